/*
 * Shows the data of one new member from an upload in a modal, borderless dialog, read-only, with a
 * single button that closes it. The constructor copies the fields of the given UploadItem into
 * labels, so later changes to the item do not update the dialog. All placement is absolute:
 * headers and values sit at fixed pixel bounds in a panel inset 3 px inside a red content pane,
 * which shows as a frame. The constructor neither sizes nor shows the dialog, and the preferred
 * size only takes effect if the dialog is packed before being shown.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 ** Anzeige der Daten eines neuen Mitglieds aus dem Upload
 */
public class MitgliederUploadNeuDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public MitgliederUploadNeuDialog(UploadItem uploadItem) {
		// Modal with MV5p.parent as owner, so a caller that shows the dialog blocks until it is
		// hidden; the title is never visible because the dialog is undecorated.
		super(MV5p.parent, "AUSWAHL", true);

		// With a null layout every component needs explicit bounds, or it stays zero-sized and
		// invisible.
		this.setLayout(null);
		this.setUndecorated(true);
		// 646 x 538 is the 640 x 532 panel plus a 3 px margin on each side, where the red
		// background shows through as the border.
		this.setPreferredSize(new Dimension(646, 538));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 640, 532);

		JLabel lblName = new JLabel("Name");
		lblName.setFont(Konstanten.FONT_ABSATZ);
		lblName.setBackground(Konstanten.FARBE_TITEL);
		// Opaque is needed, or the FARBE_TITEL background of the header is not painted.
		lblName.setOpaque(true);
		lblName.setBounds(5, 5, 310, 20);
		jPanel.add(lblName);

		JLabel lblVorname = new JLabel("Vorname");
		lblVorname.setFont(Konstanten.FONT_ABSATZ);
		lblVorname.setBackground(Konstanten.FARBE_TITEL);
		lblVorname.setOpaque(true);
		// Two-column grid: left column at x=5 and right column at x=325, each 310 wide with a 10
		// px gap, ending at 635 inside the 640 px panel.
		lblVorname.setBounds(325, 5, 310, 20);
		jPanel.add(lblVorname);

		// Rows step by 30 px: a header at y, its value at y+30, the next header at y+60 (5, 35,
		// 65, 95, ...).
		JLabel valName = new JLabel(uploadItem.name);
		valName.setBounds(5, 35, 310, 20);
		jPanel.add(valName);

		JLabel valVorname = new JLabel(uploadItem.vorname);
		valVorname.setBounds(325, 35, 310, 20);
		jPanel.add(valVorname);

		JLabel lblStrasse = new JLabel("Strasse, Hausnummer");
		lblStrasse.setFont(Konstanten.FONT_ABSATZ);
		lblStrasse.setBackground(Konstanten.FARBE_TITEL);
		lblStrasse.setOpaque(true);
		// Full-width row: 630 px spans both columns (5 to 635).
		lblStrasse.setBounds(5, 65, 630, 20);
		jPanel.add(lblStrasse);

		JLabel valStrasse = new JLabel(uploadItem.strasse);
		valStrasse.setBounds(5, 95, 630, 20);
		jPanel.add(valStrasse);

		JLabel lblLkz = new JLabel("LKZ");
		lblLkz.setFont(Konstanten.FONT_ABSATZ);
		lblLkz.setBackground(Konstanten.FARBE_TITEL);
		lblLkz.setOpaque(true);
		// Three-column row: LKZ 5–105, PLZ 115–195, Wohnort 205–630.
		lblLkz.setBounds(5, 125, 100, 20);
		jPanel.add(lblLkz);

		JLabel lblPlz = new JLabel("PLZ");
		lblPlz.setFont(Konstanten.FONT_ABSATZ);
		lblPlz.setBackground(Konstanten.FARBE_TITEL);
		lblPlz.setOpaque(true);
		lblPlz.setBounds(115, 125, 80, 20);
		jPanel.add(lblPlz);

		JLabel lblWohnort = new JLabel("Wohnort");
		lblWohnort.setFont(Konstanten.FONT_ABSATZ);
		lblWohnort.setBackground(Konstanten.FARBE_TITEL);
		lblWohnort.setOpaque(true);
		lblWohnort.setBounds(205, 125, 425, 20);
		jPanel.add(lblWohnort);

		JLabel valLkz = new JLabel(uploadItem.lkz);
		// The value is only 50 px wide under a 100 px header, so a longer country code is cut off.
		valLkz.setBounds(5, 155, 50, 20);
		jPanel.add(valLkz);

		JLabel valPlz = new JLabel(uploadItem.plz);
		valPlz.setBounds(115, 155, 80, 20);
		jPanel.add(valPlz);

		JLabel valOrt = new JLabel(uploadItem.ort);
		valOrt.setBounds(205, 155, 425, 20);
		jPanel.add(valOrt);

	    JLabel lblTelefon = new JLabel("Telefon");
	    lblTelefon.setFont(Konstanten.FONT_ABSATZ);
	    lblTelefon.setBackground(Konstanten.FARBE_TITEL);
	    lblTelefon.setOpaque(true);
	    lblTelefon.setBounds(5, 185, 310, 20);
	    jPanel.add(lblTelefon);
		
		JLabel lblHandy = new JLabel("Handy");
		lblHandy.setFont(Konstanten.FONT_ABSATZ);
		lblHandy.setBackground(Konstanten.FARBE_TITEL);
		lblHandy.setOpaque(true);
		lblHandy.setBounds(325, 185, 310, 20);
		jPanel.add(lblHandy);

		JLabel valTelefon = new JLabel(uploadItem.telefon);
		valTelefon.setBounds(5, 215, 310, 20);
		jPanel.add(valTelefon);

		JLabel valHandy = new JLabel(uploadItem.handy);
		valHandy.setBounds(325, 215, 310, 20);
		jPanel.add(valHandy);

		JLabel lblEmail = new JLabel("Email");
		lblEmail.setFont(Konstanten.FONT_ABSATZ);
		lblEmail.setBackground(Konstanten.FARBE_TITEL);
		lblEmail.setOpaque(true);
		lblEmail.setBounds(5, 245, 630, 20);
		jPanel.add(lblEmail);

		JLabel valEmail = new JLabel(uploadItem.email);
		valEmail.setBounds(5, 275, 630, 20);
		jPanel.add(valEmail);

		JLabel lblFirma = new JLabel("Firma");
		lblFirma.setFont(Konstanten.FONT_ABSATZ);
		lblFirma.setBackground(Konstanten.FARBE_TITEL);
		lblFirma.setOpaque(true);
		lblFirma.setBounds(5, 305, 310, 20);
		jPanel.add(lblFirma);

		JLabel lblBetrieb = new JLabel("Betrieb");
		lblBetrieb.setFont(Konstanten.FONT_ABSATZ);
		lblBetrieb.setBackground(Konstanten.FARBE_TITEL);
		lblBetrieb.setOpaque(true);
		lblBetrieb.setBounds(325, 305, 310, 20);
		jPanel.add(lblBetrieb);

		JLabel valFirma = new JLabel(uploadItem.firma);
		valFirma.setBounds(5, 335, 310, 20);
		jPanel.add(valFirma);

		JLabel valBetrieb = new JLabel(uploadItem.betrieb);
		valBetrieb.setBounds(325, 335, 310, 20);
		jPanel.add(valBetrieb);

		JLabel lblBeruf = new JLabel("Beruf");
		lblBeruf.setFont(Konstanten.FONT_ABSATZ);
		lblBeruf.setBackground(Konstanten.FARBE_TITEL);
		lblBeruf.setOpaque(true);
		lblBeruf.setBounds(5, 365, 310, 20);
		jPanel.add(lblBeruf);

		JLabel lblDienstort = new JLabel("Dienstort");
		lblDienstort.setFont(Konstanten.FONT_ABSATZ);
		lblDienstort.setBackground(Konstanten.FARBE_TITEL);
		lblDienstort.setOpaque(true);
		lblDienstort.setBounds(325, 365, 310, 20);
		jPanel.add(lblDienstort);

		JLabel valBeruf = new JLabel(uploadItem.beruf);
		valBeruf.setBounds(5, 395, 310, 20);
		jPanel.add(valBeruf);

		JLabel valDienstort = new JLabel(uploadItem.dienstort);
		valDienstort.setBounds(325, 395, 310, 20);
		jPanel.add(valDienstort);
		
		JLabel lblWahlbetrieb = new JLabel("Wahlbetrieb");
		lblWahlbetrieb.setFont(Konstanten.FONT_ABSATZ);
		lblWahlbetrieb.setBackground(Konstanten.FARBE_TITEL);
		lblWahlbetrieb.setOpaque(true);
		lblWahlbetrieb.setBounds(5, 425, 630, 20);
		jPanel.add(lblWahlbetrieb);

		JLabel valWahlbetrieb = new JLabel(uploadItem.wahlbetrieb);
		// Taller than the other values (32 px), ending at y=487, just above the button at 495.
		valWahlbetrieb.setBounds(5, 455, 630, 32);
		jPanel.add(valWahlbetrieb);

		JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		// The button spans 495 to 527, leaving 5 px to the bottom of the 532 px panel.
		buttonZurueck.setBounds(5, 495, 630, 32);
		buttonZurueck.addActionListener(e -> {
			// Hiding ends the modal wait of the caller, and dispose frees the native resources of
			// the window.
			MitgliederUploadNeuDialog.this.setVisible(false);
			MitgliederUploadNeuDialog.this.dispose();
		});
		jPanel.add(buttonZurueck);

		this.add(jPanel);
	}
}
