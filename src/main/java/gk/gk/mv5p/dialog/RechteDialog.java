/*
 * Builds a modal, undecorated dialog that edits one member entry's distribution lists, office text
 * and 63-position rights string, and can request a new password mail. The constructor places every
 * component with absolute bounds. It fills the distribution list from MV5p.getListeVerteiler(true)
 * and creates 63 checkboxes whose list index equals the character index in the rights string.
 * Finally it loads item.rechte into those boxes through setRechte, which the preset buttons also
 * use. Saving turns the checkboxes back into a string and sends it with the lists and office via
 * Netzwerk. Only on an "OK" reply does it write the values into the item and store the data
 * locally.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Nothing is returned to the caller; results are written into the passed item, and every exit path
 * hides and disposes the dialog.
 */
public class RechteDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JCheckBoxList jListVerteiler;
	/**
	 * Index i holds the checkbox for character i of the rights string. Positions 0, 8, 9, 29, 35
	 * to 40 and 55 to 60 get no label and are never added to a panel, yet they are still loaded,
	 * changed by presets and saved with the rest.
	 */
	private final transient List<JCheckBox> listeCheckBox = new ArrayList<>();

	public RechteDialog(EintragItem item) {
		super(MV5p.parent, "AUSWAHL", true);
		this.setLayout(null);
		this.setUndecorated(true);

		// Dialog-Größe 601 x 611
		this.setPreferredSize(new Dimension(601, 611));
		// The inner panel sits at x=3 and is 595 wide inside a 601-wide dialog, so a 3-pixel strip
		// of this colour shows as a frame around the undecorated window.
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(3, 3, 595, 605);

		JLabel jLabelName = new JLabel("Name");
		jLabelName.setFont(Konstanten.FONT_ABSATZ);
		jLabelName.setBackground(Konstanten.FARBE_TITEL);
		jLabelName.setOpaque(true);
		jLabelName.setBounds(5, 5, 585, 20);
		panel.add(jLabelName);

		JLabel jLabelItem = new JLabel(item.name + " " + item.vorname);
		jLabelItem.setBounds(5, 35, 585, 20);
		panel.add(jLabelItem);

		JLabel jLabelVerteiler = new JLabel("Verteiler");
		jLabelVerteiler.setFont(Konstanten.FONT_ABSATZ);
		jLabelVerteiler.setBackground(Konstanten.FARBE_TITEL);
		jLabelVerteiler.setOpaque(true);
		jLabelVerteiler.setBounds(5, 65, 230, 20);
		panel.add(jLabelVerteiler);

		JLabel jLabelRechte = new JLabel("Rechte");
		jLabelRechte.setFont(Konstanten.FONT_ABSATZ);
		jLabelRechte.setBackground(Konstanten.FARBE_TITEL);
		jLabelRechte.setOpaque(true);
		jLabelRechte.setBounds(250, 65, 340, 20);
		panel.add(jLabelRechte);

		JLabel jLabelAmt = new JLabel("Amt");
		jLabelAmt.setFont(Konstanten.FONT_ABSATZ);
		jLabelAmt.setBackground(Konstanten.FARBE_TITEL);
		jLabelAmt.setOpaque(true);
		jLabelAmt.setBounds(5, 401, 230, 20);
		panel.add(jLabelAmt);

		JLabel jLabelPasswort = new JLabel("neues Passwort vergeben");
		jLabelPasswort.setFont(Konstanten.FONT_ABSATZ);
		jLabelPasswort.setBackground(Konstanten.FARBE_TITEL);
		jLabelPasswort.setOpaque(true);
		jLabelPasswort.setBounds(5, 481, 230, 20);
		panel.add(jLabelPasswort);

		// links mit Verteiler
		DefaultListModel<JCheckBox> mModelVerteiler = new DefaultListModel<>();
		// Each distribution list name becomes a checkbox, pre-ticked when item.verteiler contains
		// its text; the test is a substring check on the stored '#'-joined string.
		for (int i = 0; i < MV5p.getListeVerteiler(true).size(); i++) {
			JCheckBox jcb = new JCheckBox(MV5p.getListeVerteiler(true).get(i));
			if (item.verteiler.contains(jcb.getText())) {
				jcb.setSelected(true);
			}
			mModelVerteiler.addElement(jcb);
		}

		jListVerteiler = new JCheckBoxList();
		jListVerteiler.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListVerteiler.setModel(mModelVerteiler);
		final JScrollPane jListVerteilerScrollPane = new JScrollPane(jListVerteiler);
		jListVerteilerScrollPane.setBounds(5, 95, 230, 301);
		jListVerteilerScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jListVerteilerScrollPane);

		// links Amt
		final JSelectTextField jsAmt = new JSelectTextField(item.amt);
		jsAmt.setBounds(5, 436, 230, 30);
		panel.add(jsAmt);

		final JButton jButtonPasswort = new JButton(MV5p.K.ICON_SENDEN);
		jButtonPasswort.setBounds(5, 516, 230, 32);
		// Requests a new password mail for item.gdl_id; nothing happens when checkInternet fails,
		// and only the reply "OK" counts as success.
		jButtonPasswort.addActionListener(ev -> {
			if (Netzwerk.checkInternet()) {
				String txt = Netzwerk.URL_MitgliedNeuesPasswort(item.gdl_id); // Email versenden
				if(txt.equals("OK")) {
					JOptionPane.showMessageDialog(MV5p.parent, "Email wurde versendet");
				} else {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Versenden der Email");
				}
			}
		});
		panel.add(jButtonPasswort);

		// rechts mit Rechte
		int j;
		// Width shared by every rights row and section heading.
		int w = 210;
		JPanel panelRechte = new JPanel();
		panelRechte.setLayout(null);
		// The labelled rows and five headings end at y = 1300, inside this height, which exceeds
		// the 453-pixel scroll pane so the column scrolls.
		panelRechte.setPreferredSize(new Dimension(w, 1400));

		JLabel jLabelExtern = new JLabel("Extern");
		jLabelExtern.setFont(Konstanten.FONT_ABSATZ);
		jLabelExtern.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelExtern.setOpaque(true);
		jLabelExtern.setBounds(0, 0, w, 25);
		panelRechte.add(jLabelExtern);

		int y = 25;
		// All 63 boxes are created up front so each section below can address them by fixed index.
		for (int i = 0; i < 63; i++) {
			listeCheckBox.add(new JCheckBox(""));
		}
		// ---------------------------------- extern
		j = 1;
		List<String> liste = new ArrayList<>(Arrays.asList(
				"Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";")));
		for (int i = 0; i < liste.size(); i++) {
			listeCheckBox.get(j).setBounds(0, y, w, 25);
			listeCheckBox.get(j).setText(liste.get(i));
			panelRechte.add(listeCheckBox.get(j));
			y += 25;
			j++;
		}

		// ---------------------------------- Auswahl
		JLabel jLabelAuswahl = new JLabel("Auswahl");
		jLabelAuswahl.setFont(Konstanten.FONT_ABSATZ);
		jLabelAuswahl.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelAuswahl.setOpaque(true);
		jLabelAuswahl.setBounds(0, y, w, 25);
		panelRechte.add(jLabelAuswahl);

		y += 25;
		// Auswahl occupies indices 10 to 28.
		j = 10;
		liste = new ArrayList<>(Arrays.asList(("Status;Firma;Betrieb;Dienstort;Beruf;Verteiler;Jugend;"
						+ "Wahlbetrieb;Geschlecht;Geburtstag;Jubilare;Email;Handy;OG seit;FamRs;Rechte;MTE seit;Bezahlt;Probleme")
						.split(";")));
		for (int i = 0; i < liste.size(); i++) {
			listeCheckBox.get(j).setBounds(0, y, w, 25);
			listeCheckBox.get(j).setText(liste.get(i));
			panelRechte.add(listeCheckBox.get(j));
			y += 25;
			j++;
		}

		// ---------------------------------- Mitglied
		JLabel jLabelMitglied = new JLabel("Mitglied");
		jLabelMitglied.setFont(Konstanten.FONT_ABSATZ);
		jLabelMitglied.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelMitglied.setOpaque(true);
		jLabelMitglied.setBounds(0, y, w, 25);
		panelRechte.add(jLabelMitglied);

		y += 25;
		// Mitglied occupies indices 30 to 34.
		j = 30;
		liste = new ArrayList<>(Arrays.asList("Dokumente;RsDEVK;Beitrag;Sicherheit;erw. Mitgliederdaten".split(";")));
		for (int i = 0; i < liste.size(); i++) {
			listeCheckBox.get(j).setBounds(0, y, w, 25);
			listeCheckBox.get(j).setText(liste.get(i));
			panelRechte.add(listeCheckBox.get(j));
			y += 25;
			j++;
		}

		// ---------------------------------- Funktion
		JLabel jLabelFunktion = new JLabel("Funktion");
		jLabelFunktion.setFont(Konstanten.FONT_ABSATZ);
		jLabelFunktion.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelFunktion.setOpaque(true);
		jLabelFunktion.setBounds(0, y, w, 25);
		panelRechte.add(jLabelFunktion);

		y += 25;
		// Funktion occupies indices 41 to 54, so OGV is index 54, the position read when saving.
		j = 41;
		liste = new ArrayList<>(Arrays.asList(("Termine;Termine bearbeiten;Geburtstagsbriefe;"
				+ "Vorstandslisten;Teilnehmerlisten;Mitgliederlisten;Etiketten;"
				+ "Serienbrief;QR-Code;Statistik;Upload;Einstellungen;SMS;OGV").split(";")));
		for (int i = 0; i < liste.size(); i++) {
			listeCheckBox.get(j).setBounds(0, y, w, 25);
			listeCheckBox.get(j).setText(liste.get(i));
			panelRechte.add(listeCheckBox.get(j));
			y += 25;
			j++;
		}

		// ---------------------------------- Admin
		JLabel jLabelAdmin = new JLabel("Admin");
		jLabelAdmin.setFont(Konstanten.FONT_ABSATZ);
		jLabelAdmin.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		jLabelAdmin.setOpaque(true);
		jLabelAdmin.setBounds(0, y, w, 25);
		panelRechte.add(jLabelAdmin);

		y += 25;
		// Admin is index 61 and AdminPlus index 62, matching the charAt(62) checks.
		j = 61;
		liste = new ArrayList<>(Arrays.asList("Admin;AdminPlus".split(";")));
		for (int i = 0; i < liste.size(); i++) {
			listeCheckBox.get(j).setBounds(0, y, w, 25);
			listeCheckBox.get(j).setText(liste.get(i));
			// These two boxes are ticked from item.rechte here and disabled unless
			// MV5p.getRechte() has a '1' at position 62. setRechte skips disabled boxes, so
			// without that right neither the initial load nor any preset changes them.
			listeCheckBox.get(j).setSelected(item.rechte.charAt(j) == '1');
			if (MV5p.getRechte().charAt(62) == '1') { // AdminPlus
				listeCheckBox.get(j).setEnabled(true);
			} else {
				listeCheckBox.get(j).setEnabled(false);
			}
			panelRechte.add(listeCheckBox.get(j));
			y += 25;
			j++;
		}

		final JScrollPane jRechteScrollPane = new JScrollPane(panelRechte);
		jRechteScrollPane.setBounds(250, 95, 230, 453);
		// One scroll unit equals one 25-pixel row.
		jRechteScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		panel.add(jRechteScrollPane);

		JButton jButtonKeine = new JButton("keine");
		jButtonKeine.setBounds(490, 95, 100, 32);
		jButtonKeine.addActionListener(ev -> {
			// Clears every enabled box, hidden positions included.
			setRechte("000000000000000000000000000000000000000000000000000000000000000");
		});
		panel.add(jButtonKeine);

		JButton jButtonMitglied = new JButton("Mitglied");
		jButtonMitglied.setBounds(490, 135, 100, 32);
		jButtonMitglied.addActionListener(ev -> {
			// Presets are positional: here characters 3 and 5 are '1', which ticks BR App and
			// Streik and clears all other enabled boxes.
			setRechte("000101000000000000000000000000000000000000000000000000000000000");
		});
		panel.add(jButtonMitglied);

		JButton jButtonEinfach = new JButton("Einfach");
		jButtonEinfach.setBounds(490, 175, 100, 32);
		jButtonEinfach.addActionListener(ev -> {
			setRechte("000101000011111100000000000000000000000001100000000000000000000");
		});
		panel.add(jButtonEinfach);

		JButton jButtonJugend = new JButton("Jugend");
		jButtonJugend.setBounds(490, 215, 100, 32);
		jButtonJugend.addActionListener(ev -> {
			setRechte("000101000011111111100000000000000000000001100100010000000000000");
		});
		panel.add(jButtonJugend);

		JButton jButtonFrauen = new JButton("Frauen");
		jButtonFrauen.setBounds(490, 255, 100, 32);
		jButtonFrauen.addActionListener(ev -> {
			setRechte("000101000011111100100000000000000000000001100100010000000000000");
		});
		panel.add(jButtonFrauen);

		JButton jButtonBR = new JButton("BR");
		jButtonBR.setBounds(490, 295, 100, 32);
		jButtonBR.addActionListener(ev -> {
			setRechte("000110000011111101100000000000000000000001100100010000000000000");
		});
		panel.add(jButtonBR);

		JButton jButtonSenioren = new JButton("Senioren");
		jButtonSenioren.setBounds(490, 335, 100, 32);
		jButtonSenioren.addActionListener(ev -> {
			setRechte("000100000011111100011000000000000000000001110100100000000000000");
		});
		panel.add(jButtonSenioren);

		JButton jButtonPlus = new JButton("Plus");
		jButtonPlus.setBounds(490, 375, 100, 32);
		jButtonPlus.addActionListener(ev -> {
			setRechte("000101000011111111111111111110111110000001111111111111000000000");
		});
		panel.add(jButtonPlus);

		JButton jButtonOGV = new JButton("OGV");
		jButtonOGV.setBounds(490, 415, 100, 32);
		jButtonOGV.addActionListener(ev -> {
			setRechte("000111110011111111111111111110111110000001111111111111100000000");
		});
		panel.add(jButtonOGV);

		JButton jButtonAdmin = new JButton("Admin");
		// The Admin preset is usable only with the same position-62 right that unlocks the two
		// admin boxes.
		if (MV5p.getRechte().charAt(62) == '1') { // AdminPlus
			jButtonAdmin.setEnabled(true);
		} else {
			jButtonAdmin.setEnabled(false);
		}
		jButtonAdmin.setBounds(490, 455, 100, 32);
		jButtonAdmin.addActionListener(ev -> {
			setRechte("011111111111111111111111111111111111111111111111111111011111110");
		});
		panel.add(jButtonAdmin);

		final JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
		jButtonSpeichern.setBounds(5, 568, 267, 32);
		jButtonSpeichern.addActionListener(ev -> {
			// Collects ticked distribution names in list order and joins them with '#', the same
			// string later stored in item.verteiler.
			List<String> selectedValuesList = new ArrayList<>();
			for (int i = 0; i < mModelVerteiler.size(); i++) {
				JCheckBox jcb = mModelVerteiler.getElementAt(i);
				if (jcb.isSelected())
					selectedValuesList.add(jcb.getText());
			}
			String verteiler = String.join("#", selectedValuesList);
			// Taken from the rights before this edit: true when the entry already had any '1',
			// which later decides whether a password mail goes out.
			boolean erstOGV = item.rechte.contains("1");

			StringBuilder sbRechte = new StringBuilder();
			// Builds the new rights string, one '0' or '1' per box including hidden ones; disabled
			// admin boxes contribute the state loaded from item.rechte.
			for (int i = 0; i < listeCheckBox.size(); i++) {
				if (listeCheckBox.get(i).isSelected()) {
					sbRechte.append("1");
				} else {
					sbRechte.append("0");
				}
			}

			final String mitglied_OG_ID;
			// Position 54 is the OGV box; when ticked the entry's gdl_id is sent as the OG id,
			// otherwise an empty string.
			if (sbRechte.toString().charAt(54) == '1') {
				mitglied_OG_ID = item.gdl_id;
			} else {
				mitglied_OG_ID = "";
			}

			// Without a connection nothing is sent, yet the dialog still closes below, so the
			// edits are dropped.
			if (Netzwerk.checkInternet()) {
				String txt = Netzwerk.URL_MitgliedRechteSpeichern(item, sbRechte.toString(), verteiler,
						jsAmt.getText(), mitglied_OG_ID, String.valueOf(erstOGV));
				// Only an "OK" reply updates the item and local storage; on any other reply the
				// item keeps its old values.
				if (txt.equals("OK")) {
					// auch im Eintrag speichern
					item.verteiler = verteiler;
					item.rechte = sbRechte.toString();
					item.amt = jsAmt.getText();
					LadenSpeichern.datenSpeichern(mitglied_OG_ID);

					// setOGVID is called only when the OGV box was ticked, since the id is empty
					// otherwise.
					if (!mitglied_OG_ID.isEmpty()) {
						MV5p.parent.setOGVID(mitglied_OG_ID);
					}

					// Passwort an neuen OGV senden
					if (erstOGV == false && sbRechte.toString().contains("1")) { // neuer OGV?
						txt = Netzwerk.URL_MitgliedNeuesPasswort(item.gdl_id); // Email versenden
						if(txt.equals("OK")) {
							JOptionPane.showMessageDialog(MV5p.parent, "Email wurde versendet");
						} else {
							JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Versenden der Email");
						}
					}
				} else {
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
			}
			// Reached in every case, whether saving succeeded, failed or was skipped.
			setVisible(false);
			dispose();
		});
		panel.add(jButtonSpeichern);

		JButton jButtonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		jButtonZurueck.setBounds(283, 568, 265, 32);
		jButtonZurueck.addActionListener(ev -> {
			setVisible(false);
			dispose();
		});
		panel.add(jButtonZurueck);

		JButton jButtonHilfe = new JButton(MV5p.K.ICON_HILFE);
		jButtonHilfe.setBounds(558, 568, 32, 32);
		jButtonHilfe.addActionListener(ev -> {
			MV5p.showHilfe("1053");
		});
		panel.add(jButtonHilfe);

		add(panel);

		// Rechte_Init:
		setRechte(item.rechte);
	}

	/**
	 * Sets box i from character i of rechte for i from 0 to 62 and leaves disabled boxes
	 * untouched. rechte needs at least 63 characters, or charAt throws
	 * StringIndexOutOfBoundsException. The method relies on the constructor having already created
	 * all boxes and set the admin boxes' enabled state.
	 */
	private void setRechte(String rechte) {
		for (int i = 0; i < 63; i++) {
			if (listeCheckBox.get(i).isEnabled()) // ohne AdminPlus bleiben Admin und AdminPlus, wie sie sind
				listeCheckBox.get(i).setSelected(rechte.charAt(i) == '1');
		}
	}
}
