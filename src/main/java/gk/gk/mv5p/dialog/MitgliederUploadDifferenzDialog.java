/*
 * Shows a modal side-by-side comparison of an uploaded member record u and an existing entry e, so
 * the user can choose per field which value to keep. Each field shows u's value above and e's
 * value 20 px below, and the lower label is highlighted when the two strings differ. Arrow buttons
 * copy the upper text into the lower label, and the lower labels are what gets saved. The save
 * button writes those texts and several fields taken directly from u into e, derives status and
 * aktiv from the contribution group, runs the ok callback and closes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MitgliederUploadDifferenzDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Callback run on save after e has been fully overwritten; it takes no arguments, so the
	 * caller reads the result from the EintragItem it passed in.
	 */
	public interface ok {
		void ok();
	}
	
	/**
	 * e is changed in place on save and u is only read; jahr and monat serve only to build inOG.
	 * equals is called on u's string fields, so they must not be null, while a null in e just
	 * counts as a difference.
	 */
	public MitgliederUploadDifferenzDialog(UploadItem u, EintragItem e,
			int jahr,
			int monat,
			ok ok) {
		super(MV5p.parent, "AUSWAHL", true);
		setLayout(null);
		setUndecorated(true);
		setPreferredSize(new Dimension(646, 678));
		// The panel is 6 px smaller than the dialog (646 - 640, 678 - 672) and inset by 3 px, so
		// the red content pane forms a 3 px frame.
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
		
		JPanel rahmen = new JPanel();
		rahmen.setLayout(null);
		rahmen.setBounds(3, 3, 640, 672);
		
			// jLabelX is reassigned for every header and for the name line because those labels
			// are never read again; only the compared labels keep their own variables.
			JLabel jLabelX = new JLabel("Name");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 5, 630, 20);
			rahmen.add(jLabelX);

			// The name is shown only from u, with no comparison or copy button, and save always
			// takes name and vorname from u.
			jLabelX = new JLabel(u.name + " " + u.vorname);
			jLabelX.setBounds(5, 35, 630, 20);
			rahmen.add(jLabelX);

			jLabelX = new JLabel("Strasse, Hausnummer");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 65, 7630, 20);
			rahmen.add(jLabelX);

			// Each field pairs a U label with u's value on top and an S label with e's value
			// below; on save only the S label's text is written into e.
			JLabel jLabelStrasseU = new JLabel(u.strasse);
			jLabelStrasseU.setBounds(47, 95, 508, 20);
			rahmen.add(jLabelStrasseU);

			JLabel jLabelStrasseS = new JLabel(e.strasse);
			// Highlighting is decided once here; copying with the arrow button changes the text
			// but leaves the highlight as it was.
			if (!u.strasse.equals(e.strasse)) {
				jLabelStrasseS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelStrasseS.setOpaque(true);
			}
			jLabelStrasseS.setBounds(47, 115, 508, 20);
			rahmen.add(jLabelStrasseS);

			JButton jButtonRunterStrasse = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterStrasse.setBounds(5, 95, 32, 40);
			// Copies only the label text; nothing reaches e until save is pressed.
			jButtonRunterStrasse.addActionListener(event -> jLabelStrasseS.setText(jLabelStrasseU.getText()));
			rahmen.add(jButtonRunterStrasse);

			jLabelX = new JLabel("LKZ, PLZ, Wohnort");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 145, 630, 20);
			rahmen.add(jLabelX);

			JLabel jLabelLKZU = new JLabel(u.lkz);
			jLabelLKZU.setBounds(5, 175, 100, 20);
			rahmen.add(jLabelLKZU);

			JLabel jLabelLKZS = new JLabel(e.lkz);
			if (!u.lkz.equals(e.lkz)) {
				jLabelLKZS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelLKZS.setOpaque(true);
			}
			jLabelLKZS.setBounds(5, 195, 100, 20);
			rahmen.add(jLabelLKZS);

			JLabel jLabelPLZU = new JLabel(u.plz);
			jLabelPLZU.setBounds(157, 175, 50, 20);
			rahmen.add(jLabelPLZU);

			JLabel jLabelPLZS = new JLabel(e.plz);
			if (!u.plz.equals(e.plz)) {
				jLabelPLZS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelPLZS.setOpaque(true);
			}
			jLabelPLZS.setBounds(157, 195, 50, 20);
			rahmen.add(jLabelPLZS);

			JLabel jLabelOrtU = new JLabel(u.ort);
			jLabelOrtU.setBounds(217, 175, 418, 20);
			rahmen.add(jLabelOrtU);

			JLabel jLabelOrtS = new JLabel(e.ort);
			if (!u.ort.equals(e.ort)) {
				jLabelOrtS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelOrtS.setOpaque(true);
			}
			jLabelOrtS.setBounds(217, 195, 418, 20);
			rahmen.add(jLabelOrtS);

			// One button takes over the whole address line, copying LKZ, PLZ and Ort together.
			JButton jButtonRunterLKZ = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterLKZ.setBounds(5, 175, 32, 40);
			jButtonRunterLKZ.addActionListener(event -> {
				jLabelLKZS.setText(jLabelLKZU.getText());
				jLabelPLZS.setText(jLabelPLZU.getText());
				jLabelOrtS.setText(jLabelOrtU.getText());
			});
			rahmen.add(jButtonRunterLKZ);

			jLabelX = new JLabel("Telefon");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 225, 310, 20);
			rahmen.add(jLabelX);

			jLabelX = new JLabel("Handy");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(325, 225, 310, 20);
			rahmen.add(jLabelX);

			JLabel jLabelTelefonU = new JLabel(u.telefon);
			jLabelTelefonU.setBounds(47, 255, 263, 20);
			rahmen.add(jLabelTelefonU);

			JLabel jLabelTelefonS = new JLabel(e.telefon);
			if (!u.telefon.equals(e.telefon)) {
				jLabelTelefonS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelTelefonS.setOpaque(true);
			}
			jLabelTelefonS.setBounds(47, 275, 263, 20);
			rahmen.add(jLabelTelefonS);

			JLabel jLabelHandyU = new JLabel(u.handy);
			jLabelHandyU.setBounds(367, 255, 310, 20);
			rahmen.add(jLabelHandyU);

			JLabel jLabelHandyS = new JLabel(e.handy);
			if (!u.handy.equals(e.handy)) {
				jLabelHandyS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelHandyS.setOpaque(true);
			}
			jLabelHandyS.setBounds(367, 275, 263, 20);
			rahmen.add(jLabelHandyS);

			// Telefon and Handy each have their own button, so either can be taken over without
			// the other.
			JButton jButtonRunterTelefon = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterTelefon.setBounds(5, 255, 32, 40);
			jButtonRunterTelefon.addActionListener(event -> jLabelTelefonS.setText(jLabelTelefonU.getText()));
			rahmen.add(jButtonRunterTelefon);

			JButton jButtonRunterHandy = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterHandy.setBounds(325, 255, 32, 40);
			jButtonRunterHandy.addActionListener(event -> jLabelHandyS.setText(jLabelHandyU.getText()));
			rahmen.add(jButtonRunterHandy);

			jLabelX = new JLabel("Email");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 305, 630, 20);
			rahmen.add(jLabelX);

			JLabel jLabelEmailU = new JLabel(u.email);
			jLabelEmailU.setBounds(47, 335, 583, 20);
			rahmen.add(jLabelEmailU);

			JLabel jLabelEmailS = new JLabel(e.email);
			if (!u.email.equals(e.email)) {
				jLabelEmailS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelEmailS.setOpaque(true);
			}
			jLabelEmailS.setBounds(47, 355, 583, 20);
			rahmen.add(jLabelEmailS);

			JButton jButtonRunterEmail = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterEmail.setBounds(5, 335, 32, 40);
			jButtonRunterEmail.addActionListener(event -> jLabelEmailS.setText(jLabelEmailU.getText()));
			rahmen.add(jButtonRunterEmail);

			jLabelX = new JLabel("Firma");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 385, 310, 20);
			rahmen.add(jLabelX);

			jLabelX = new JLabel("Betrieb");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(325, 385, 310, 20);
			rahmen.add(jLabelX);

			JLabel jLabelFirmaU = new JLabel(u.firma);
			jLabelFirmaU.setBounds(47, 415, 263, 20);
			rahmen.add(jLabelFirmaU);

			JLabel jLabelFirmaS = new JLabel(e.firma);
			if (!u.firma.equals(e.firma)) {
				jLabelFirmaS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelFirmaS.setOpaque(true);
			}
			jLabelFirmaS.setBounds(47, 435, 263, 20);
			rahmen.add(jLabelFirmaS);

			JLabel jLabelBetriebU = new JLabel(u.betrieb);
			jLabelBetriebU.setBounds(367, 415, 263, 20);
			rahmen.add(jLabelBetriebU);

			JLabel jLabelBetriebS = new JLabel(e.betrieb);
			if (!u.betrieb.equals(e.betrieb)) {
				jLabelBetriebS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelBetriebS.setOpaque(true);
			}
			jLabelBetriebS.setBounds(367, 435, 263, 20);
			rahmen.add(jLabelBetriebS);

			JButton jButtonRunterFirma = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterFirma.setBounds(5, 415, 32, 40);
			jButtonRunterFirma.addActionListener(event -> jLabelFirmaS.setText(jLabelFirmaU.getText()));
			rahmen.add(jButtonRunterFirma);

			JButton jButtonRunterBetrieb = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterBetrieb.setBounds(325, 415, 32, 40);
			jButtonRunterBetrieb.addActionListener(event -> jLabelBetriebS.setText(jLabelBetriebU.getText()));
			rahmen.add(jButtonRunterBetrieb);

			jLabelX = new JLabel("Beruf");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 465, 310, 20);
			rahmen.add(jLabelX);

			jLabelX = new JLabel("Dienstort");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(281, 465, 710, 20);
			rahmen.add(jLabelX);

			JLabel jLabelBerufU = new JLabel(u.beruf);
			jLabelBerufU.setBounds(47, 495, 263, 20);
			rahmen.add(jLabelBerufU);

			JLabel jLabelBerufS = new JLabel(e.beruf);
			if (!u.beruf.equals(e.beruf)) {
				jLabelBerufS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelBerufS.setOpaque(true);
			}
			jLabelBerufS.setBounds(47, 515, 263, 20);
			rahmen.add(jLabelBerufS);

			JLabel jLabelDienstortU = new JLabel(u.dienstort);
			jLabelDienstortU.setBounds(367, 495, 263, 20);
			rahmen.add(jLabelDienstortU);

			JLabel jLabelDienstortS = new JLabel(e.dienstort);
			if (!u.dienstort.equals(e.dienstort)) {
				jLabelDienstortS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelDienstortS.setOpaque(true);
			}
			jLabelDienstortS.setBounds(367, 515, 263, 20);
			rahmen.add(jLabelDienstortS);

			JButton jButtonRunterBeruf = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterBeruf.setBounds(5, 495, 32, 40);
			jButtonRunterBeruf.addActionListener(event -> jLabelBerufS.setText(jLabelBerufU.getText()));
			rahmen.add(jButtonRunterBeruf);

			JButton jButtonRunterDienstort = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterDienstort.setBounds(325, 495, 32, 40);
			jButtonRunterDienstort.addActionListener(event -> jLabelDienstortS.setText(jLabelDienstortU.getText()));
			rahmen.add(jButtonRunterDienstort);

			jLabelX = new JLabel("Wahlbetrieb");
			jLabelX.setFont(Konstanten.FONT_ABSATZ);
			jLabelX.setBackground(Konstanten.FARBE_TITEL);
			jLabelX.setOpaque(true);
			jLabelX.setBounds(5, 545, 710, 20);
			rahmen.add(jLabelX);

			JLabel jLabelWahlbetriebU = new JLabel(u.wahlbetrieb);
			jLabelWahlbetriebU.setBounds(47, 575, 583, 20);
			rahmen.add(jLabelWahlbetriebU);

			// Same pattern as the other fields: e's value below, highlighted when it differs from
			// u's.
			JLabel jLabelWahlbetriebS = new JLabel(e.wahlbetrieb);
			if (!u.wahlbetrieb.equals(e.wahlbetrieb)) {
				jLabelWahlbetriebS.setBackground(Konstanten.FARBE_MARKIERT);
				jLabelWahlbetriebS.setOpaque(true);
			}
			jLabelWahlbetriebS.setBounds(47, 595, 583, 20);
			rahmen.add(jLabelWahlbetriebS);

			JButton jButtonRunterWahlbetrieb = new JButton(MV5p.K.ICON_RUNTER);
			jButtonRunterWahlbetrieb.setBounds(5, 575, 32, 40);
			jButtonRunterWahlbetrieb.addActionListener(event -> jLabelWahlbetriebS.setText(jLabelWahlbetriebU.getText()));
			rahmen.add(jButtonRunterWahlbetrieb);

			JButton jButtonSave = new JButton(MV5p.K.ICON_SAVE);
			jButtonSave.setBounds(5, 635, 588, 32);
			// Fields without a label (ids, dates, family, gender, contribution data) are always
			// overwritten from u, whatever the user chose.
			jButtonSave.addActionListener(event -> {
				e.neu = "";
				e.auswahl = true;
				e.gdl_id = u.gdl_id;
				e.app_id = u.app_id;
				e.eintrittsdatum = u.eintrittsdatum;
				e.famRs = u.famRs;
				// int concatenation adds no zero padding, so monat 3 gives "01.3." followed by
				// jahr.
				e.inOG = "01." + monat + "." + jahr;

				// Matches exact group names only; a name not listed leaves status and aktiv as
				// they were in e unless a substring check below matches.
				switch (u.beitragsGruppe_kurz) {
					case "Pensionär", "Rentner", "Witwen/Hinterbliebene", "Mindestbeitrag inaktiv" -> {
						e.status = "Senior";
						e.aktiv = 5;
					}
					case "Azubi" -> {
						e.status = "Azubi";
						e.aktiv = 6;
					}
				}
				// These substring checks run after the switch and override it, and the later
				// checks win. For example, a group containing both "Beamter" and "Übertritt" ends
				// as Arbeiter with aktiv 7, because the "Übertritt" check comes last.
				if (u.beitragsGruppe_kurz.contains("LfTv")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("D2")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("ZC")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("ZF")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("ZG")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("Arbeit")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("Arbeit")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("Beamter")) {
					e.status = "Beamter";
					e.aktiv = 7;
				}
				if (u.beitragsGruppe_kurz.contains("Übertritt")) {
					e.status = "Arbeiter";
					e.aktiv = 7;
				}

				// Chosen values come from the S labels, so an untouched label keeps e's old value
				// and a copied one carries u's value.
				e.auswahl = true;
				e.name = u.name;
				e.vorname = u.vorname;
				e.strasse = jLabelStrasseS.getText();
				e.lkz = jLabelLKZS.getText();
				e.plz = jLabelPLZS.getText();
				e.ort = jLabelOrtS.getText();
				e.geburtsdatum = u.geburtsdatum;
				e.geschlecht = u.geschlecht;
				e.telefon = jLabelTelefonS.getText();
				e.handy = jLabelHandyS.getText();
				e.email = jLabelEmailS.getText();
				e.beruf = jLabelBerufS.getText();
				e.dienstort = jLabelDienstortS.getText();
				e.firma = jLabelFirmaS.getText();
				e.betrieb = jLabelBetriebS.getText();
				e.wahlbetrieb = jLabelWahlbetriebS.getText();
				e.beitragsGruppe_kurz = u.beitragsGruppe_kurz;
				e.beitrag_seit = u.beitrag_seit;
				e.mte_seit = u.mte_seit;

				// Runs before the dialog is hidden, so the callback sees the updated e while this
				// modal dialog is still showing.
				ok.ok();

				setVisible(false);
				dispose();
			});
			rahmen.add(jButtonSave);

			JButton jButtonHilfe = new JButton(MV5p.K.ICON_HILFE);
			jButtonHilfe.setBounds(603, 635, 32, 32);
			// Opens help topic "7010"; the dialog stays open.
			jButtonHilfe.addActionListener(event -> MV5p.showHilfe("7010"));
			rahmen.add(jButtonHilfe);

		add(rahmen);
		// Pressing Enter triggers save, taking over the S labels exactly as they stand.
		getRootPane().setDefaultButton(jButtonSave);
	}
}
