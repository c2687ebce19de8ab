/*
 * Shows one member's four stored device IDs (PC 1, PC 2, Handy, Tablet) and lets each be released
 * (cleared) or blocked (set to "Gesperrt") in a modal dialog. The member is held in a static field
 * that every constructor call replaces and that speichern reads. Every release or block click
 * changes its label and immediately sends all four values to the server through speichern. Only on
 * an "OK" answer are the member's fields updated, the local data saved and the dialog closed.
 * geraet turns a shortened label back into the full stored ID, so unchanged long IDs are not saved
 * in their truncated form.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SicherheitDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JLabel jLabelPc;

	private JLabel jLabelLaptop;

	private JLabel jLabelMobile;

	private JLabel jLabelTablet;

	/**
	 * Static, so all instances share it; opening a second dialog replaces the member the first one
	 * saves.
	 */
	private static EintragItem eintragItem;

	public SicherheitDialog(EintragItem eintragItem) {
		super(MV5p.parent, "AUSWAHL", true);

		SicherheitDialog.eintragItem = eintragItem;

		this.setLayout(null);
		this.setUndecorated(true);
		this.setPreferredSize(new Dimension(219, 288));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 213, 280);

		JLabel jLabelTitel = new JLabel("Name");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(5, 5, 208, 32);
		this.add(jLabelTitel);

		// Shows the surname followed by the first name.
		JLabel jLabelName = new JLabel(SicherheitDialog.eintragItem.name + " " + SicherheitDialog.eintragItem.vorname);
		jLabelName.setBounds(5, 35, 208, 32);
		this.add(jLabelName);

		JLabel jLabelPcText = new JLabel("PC 1:");
		jLabelPcText.setBounds(5, 65, 208, 32);
		this.add(jLabelPcText);

		JLabel jLabelLaptopText = new JLabel("PC 2:");
		jLabelLaptopText.setBounds(5, 107, 208, 32);
		this.add(jLabelLaptopText);

		JLabel jLabelMobileText = new JLabel("Handy:");
		jLabelMobileText.setBounds(5, 149, 208, 32);
		this.add(jLabelMobileText);

		JLabel jLabelTabletText = new JLabel("Tablet:");
		jLabelTabletText.setBounds(5, 193, 208, 32);
		this.add(jLabelTabletText);

		jLabelPc = new JLabel();
		jLabelPc.setBounds(56, 65, 208, 32);
		// Display rule repeated for all four devices: empty IDs leave the label blank, IDs under
		// 11 characters show whole, and longer ones show only their first 8 characters (a
		// 12-character ID shows 8).
		if (!SicherheitDialog.eintragItem.pc.isEmpty()) {
			if (SicherheitDialog.eintragItem.pc.length() < 11) {
				jLabelPc.setText(SicherheitDialog.eintragItem.pc);
			} else {
				jLabelPc.setText(SicherheitDialog.eintragItem.pc.substring(0, 8));
			}
		}
		this.add(jLabelPc);

		jLabelLaptop = new JLabel();
		jLabelLaptop.setBounds(56, 107, 208, 32);
		if (!SicherheitDialog.eintragItem.laptop.isEmpty()) {
			if (SicherheitDialog.eintragItem.laptop.length() < 11) {
				jLabelLaptop.setText(SicherheitDialog.eintragItem.laptop);
			} else {
				jLabelLaptop.setText(SicherheitDialog.eintragItem.laptop.substring(0, 8));
			}
		}
		this.add(jLabelLaptop);

		jLabelMobile = new JLabel();
		jLabelMobile.setBounds(56, 149, 208, 32);
		if (!SicherheitDialog.eintragItem.mobile.isEmpty()) {
			if (SicherheitDialog.eintragItem.mobile.length() < 11) {
				jLabelMobile.setText(SicherheitDialog.eintragItem.mobile);
			} else {
				jLabelMobile.setText(SicherheitDialog.eintragItem.mobile.substring(0, 8));
			}
		}
		this.add(jLabelMobile);

		jLabelTablet = new JLabel();
		jLabelTablet.setBounds(56, 193, 208, 32);
		if (!SicherheitDialog.eintragItem.tablet.isEmpty()) {
			if (SicherheitDialog.eintragItem.tablet.length() < 11) {
				jLabelTablet.setText(SicherheitDialog.eintragItem.tablet);
			} else {
				jLabelTablet.setText(SicherheitDialog.eintragItem.tablet.substring(0, 8));
			}
		}
		this.add(jLabelTablet);

		JButton jButtonPcFreigeben = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonPcFreigeben.setBounds(134, 65, 32, 32);
		jButtonPcFreigeben.addActionListener((ActionEvent e) -> {
			// Each release or block click saves all four devices at once, not just this one.
			jLabelPc.setText("");
			speichern();
		});
		jPanel.add(jButtonPcFreigeben);

		JButton jButtonPcBlockieren = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonPcBlockieren.setBounds(176, 65, 32, 32);
		jButtonPcBlockieren.addActionListener((ActionEvent e) -> {
			jLabelPc.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButtonPcBlockieren);

		JButton jButtonLaptopFreigeben = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonLaptopFreigeben.setBounds(134, 107, 32, 32);
		jButtonLaptopFreigeben.addActionListener((ActionEvent e) -> {
			jLabelLaptop.setText("");
			speichern();
		});
		jPanel.add(jButtonLaptopFreigeben);

		JButton jButtonLaptopBlockieren = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonLaptopBlockieren.setBounds(176, 107, 32, 32);
		jButtonLaptopBlockieren.addActionListener((ActionEvent e) -> {
			jLabelLaptop.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButtonLaptopBlockieren);

		JButton jButtonMobileFreigeben = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonMobileFreigeben.setBounds(134, 149, 32, 32);
		jButtonMobileFreigeben.addActionListener((ActionEvent e) -> {
			jLabelMobile.setText("");
			speichern();
		});
		jPanel.add(jButtonMobileFreigeben);

		JButton jButtonMobileBlockieren = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonMobileBlockieren.setBounds(176, 149, 32, 32);
		jButtonMobileBlockieren.addActionListener((ActionEvent e) -> {
			jLabelMobile.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButtonMobileBlockieren);

		JButton jButtonTabletFreigeben = new JButton(MV5p.K.ICON_FREIGEBEN);
		jButtonTabletFreigeben.setBounds(134, 192, 32, 32);
		jButtonTabletFreigeben.addActionListener((ActionEvent e) -> {
			jLabelTablet.setText("");
			speichern();
		});
		jPanel.add(jButtonTabletFreigeben);

		JButton jButtonTabletBlockieren = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jButtonTabletBlockieren.setBounds(176, 192, 32, 32);
		jButtonTabletBlockieren.addActionListener((ActionEvent e) -> {
			jLabelTablet.setText("Gesperrt");
			speichern();
		});
		jPanel.add(jButtonTabletBlockieren);

		JButton jButtonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		jButtonZurueck.setBounds(5, 243, 161, 32);
		jButtonZurueck.addActionListener((e) -> {
			setVisible(false);
			dispose();
		});
		jPanel.add(jButtonZurueck);

		JButton jButtonHilfe = new JButton(MV5p.K.ICON_HILFE);
		jButtonHilfe.setBounds(176, 243, 32, 32);
		jButtonHilfe.addActionListener((ActionEvent event) -> {
			MV5p.showHilfe("1054");
		});
		jPanel.add(jButtonHilfe);

		this.add(jPanel);

	}

	/**
	 * Reads the four labels, which hold "", "Gesperrt" or an ID, and pushes them to the server
	 * together with the static member.
	 */
	private void speichern() {
		try {
			// Without a connection nothing is sent, yet the clicked label keeps its new text.
			if (Netzwerk.checkInternet()) {
				// geraet restores full IDs that the labels show only shortened.
				String pc = geraet(jLabelPc, eintragItem.pc), laptop = geraet(jLabelLaptop, eintragItem.laptop);
				String mobile = geraet(jLabelMobile, eintragItem.mobile), tablet = geraet(jLabelTablet, eintragItem.tablet);
				String ergebnis = Netzwerk.URL_SicherheitSpeichern(eintragItem, pc, laptop, mobile, tablet);
				// The member's fields change only after the server confirms, and LadenSpeichern
				// then writes the data using the user's PIN.
				if (ergebnis.equals("OK")) {
					eintragItem.pc = pc;
					eintragItem.laptop = laptop;
					eintragItem.mobile = mobile;
					eintragItem.tablet = tablet;
					LadenSpeichern.datenSpeichern(MV5p.getPin());
					setVisible(false);
					dispose();
				} else {
					// On any answer other than "OK" the member keeps its old values while the
					// labels keep the new ones, and the dialog stays open.
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
			}
		} catch (HeadlessException e) {
			// A HeadlessException from the message dialog is logged and otherwise ignored.
			Logger.getLogger(SicherheitDialog.class.getName()).log(Level.SEVERE, null, e);
		}
	}

	/** die gespeicherte Geräte-ID, solange das Feld nur ihre ersten 8 Zeichen zeigt */
	private static String geraet(JLabel label, String gespeichert) {
		// Example: stored "ABCDEFGHIJKL" with label "ABCDEFGH" returns the full 12 characters;
		// with label "Gesperrt" or "" it returns the label text; stored IDs under 11 characters
		// always return the label text.
		return gespeichert.length() >= 11 && label.getText().equals(gespeichert.substring(0, 8)) ? gespeichert : label.getText();
	}

}
