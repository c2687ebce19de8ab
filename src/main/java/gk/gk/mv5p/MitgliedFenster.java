/*
 * Builds the Swing panel that shows one member entry (EintragItem) and lets the user edit its
 * address, contact, job and remark fields. The constructor lays out every widget with absolute
 * bounds on a tall inner panel inside a scroll pane, and puts a column of action buttons beside
 * it. The unpaid-contribution counter and the email-error code live in static fields, which the
 * button and dialog lambdas update. Pressing save copies the widget values into a fresh
 * EintragItem, validates the email, and compares it with the original. Only when something changed
 * is it sent over the network; on success it is written back into the item and stored locally.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.dialog.AuswahlEmailFehlerDialog;
import gk.gk.mv5p.dialog.DokumenteDialog;
import gk.gk.mv5p.dialog.RechteDialog;
import gk.gk.mv5p.dialog.SicherheitDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

public class MitgliedFenster extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Count of unpaid contributions. It starts from item.bezahlt, the minus and plus buttons
	 * change it, and the save handler copies it into saveItem. Being static, it is shared by every
	 * instance, so building another panel resets the value this panel's lambdas see.
	 */
	private static int bezahlt;
	/**
	 * Email error code. It starts from item.fehlerEmail, the info dialog's callback replaces it,
	 * and save copies it into saveItem. It is static and shared across instances, like bezahlt.
	 */
	private static int fehlerEmail;
	private static int fehlerAdresse;

	/**
	 * Reads the item's fields once to fill the widgets. Edits stay only in the widgets and the
	 * static fields until the save button copies them out.
	 */
	public MitgliedFenster(EintragItem item) {

		// Same help id as the help button at the end of the constructor.
		MV5p.setHilfe("1050");

		// With no layout manager, each child appears only where its setBounds call places it, so a
		// moved widget needs its coordinates changed by hand.
		setLayout(null);

		// Width 800 holds the 670-wide scroll pane plus the button column, which runs from x=685
		// to 785.
		setPreferredSize(new Dimension(800, 700));

		// Daten
		bezahlt = item.bezahlt;
		// Both statics are overwritten here on every construction, before any lambda that reads
		// them is created.
		fehlerEmail = item.fehlerEmail;

		JPanel sp = new JPanel();
		sp.setLayout(null);
		// Taller than the 700-pixel scroll pane, so the content scrolls. The lowest block,
		// panBezahlt, ends at 934 + 67 = 1001.
		sp.setPreferredSize(new Dimension(650, 1008));

		// Kopf
		JLabel labelGdlId = new JLabel("GDL-ID");
		labelGdlId.setFont(Konstanten.FONT_ABSATZ);
		labelGdlId.setBackground(Konstanten.FARBE_TITEL);
		labelGdlId.setOpaque(true);
		labelGdlId.setBounds(5, 0, 80, 20);
		sp.add(labelGdlId);
		
		JLabel labelOrtsgruppe = new JLabel("Ortsgruppe");
		labelOrtsgruppe.setFont(Konstanten.FONT_ABSATZ);
		labelOrtsgruppe.setBackground(Konstanten.FARBE_TITEL);
		labelOrtsgruppe.setOpaque(true);
		labelOrtsgruppe.setBounds(95, 0, 250, 20);
		sp.add(labelOrtsgruppe);

		JLabel labelBezirk = new JLabel("Bezirk");
		labelBezirk.setFont(Konstanten.FONT_ABSATZ);
		labelBezirk.setBackground(Konstanten.FARBE_TITEL);
		labelBezirk.setOpaque(true);
		labelBezirk.setBounds(355, 0, 290, 20);
		sp.add(labelBezirk);

		JLabel labelGdlIdWert = new JLabel(item.gdl_id);
		labelGdlIdWert.setBounds(5, 30, 80, 20);
		sp.add(labelGdlIdWert);
		
		JLabel labelOgName = new JLabel(MV5p.getOgName());
		labelOgName.setBounds(95, 30, 250, 20);
		sp.add(labelOgName);
		
		JLabel labelBezirkText = new JLabel(MV5p.getBezirkText());
		labelBezirkText.setBounds(355, 30, 290, 20);
		sp.add(labelBezirkText);
		
		// Name
		JLabel labelName = new JLabel("Name");
		labelName.setFont(Konstanten.FONT_ABSATZ);
		labelName.setBackground(Konstanten.FARBE_TITEL);
		labelName.setOpaque(true);
		labelName.setBounds(5, 60, 215, 20);
		sp.add(labelName);

		JLabel labelVorname = new JLabel("Vorname");
		labelVorname.setFont(Konstanten.FONT_ABSATZ);
		labelVorname.setBackground(Konstanten.FARBE_TITEL);
		labelVorname.setOpaque(true);
		labelVorname.setBounds(235, 60, 210, 20);
		sp.add(labelVorname);

		JLabel labelGeburtstag = new JLabel("Geburtstag");
		labelGeburtstag.setFont(Konstanten.FONT_ABSATZ);
		labelGeburtstag.setBackground(Konstanten.FARBE_TITEL);
		labelGeburtstag.setOpaque(true);
		labelGeburtstag.setBounds(455, 60, 80, 20);
		sp.add(labelGeburtstag);

		JLabel labelAlter = new JLabel("Alter");
		labelAlter.setFont(Konstanten.FONT_ABSATZ);
		labelAlter.setBackground(Konstanten.FARBE_TITEL);
		labelAlter.setOpaque(true);
		labelAlter.setBounds(545, 60, 35, 20);
		sp.add(labelAlter);

		JLabel labelJugend = new JLabel("Jugend");
		labelJugend.setFont(Konstanten.FONT_ABSATZ);
		labelJugend.setBackground(Konstanten.FARBE_TITEL);
		labelJugend.setOpaque(true);
		labelJugend.setBounds(590, 60, 55, 20);
		sp.add(labelJugend);
		
		// Defaults for bezahlt == 0: no background, normal font.
		boolean opaque = false;
		Color farbe = Konstanten.FARBE_GELB;
		Font font = Konstanten.FONT_NORMAL;
		// Marks unpaid members by count. For example, 1 gives yellow, 2 gives orange, and 3 or
		// more gives red, all in the marked font. Negative values also reach the default branch
		// and turn red.
		switch (item.bezahlt) {
		case 0: // nicht markieren
			break;
		case 1:
			opaque = true;
			farbe = Konstanten.FARBE_GELB;
			font = Konstanten.FONT_MARKIERT;
			break;
		case 2:
			opaque = true;
			farbe = Konstanten.FARBE_ORANGE;
			font = Konstanten.FONT_MARKIERT;
			break;
		default:
			opaque = true;
			farbe = Konstanten.FARBE_ROT;
			font = Konstanten.FONT_MARKIERT;
			break;
		}

		// Only the name and first name labels carry the payment marking; the other labels stay
		// plain.
		JLabel labelNameWert = new JLabel(item.name);
		labelNameWert.setBounds(5, 90, 215, 20);
		labelNameWert.setFont(font);
		labelNameWert.setBackground(farbe);
		labelNameWert.setOpaque(opaque);
		sp.add(labelNameWert);

		JLabel labelVornameWert = new JLabel(item.vorname);
		labelVornameWert.setBounds(235, 90, 210, 20);
		labelVornameWert.setFont(font);
		labelVornameWert.setBackground(farbe);
		labelVornameWert.setOpaque(opaque);
		sp.add(labelVornameWert);

		JLabel labelGeburtstagWert = new JLabel(item.geburtsdatum);
		labelGeburtstagWert.setBounds(455, 90, 80, 20);
		sp.add(labelGeburtstagWert);
		
		// Age in years from the birth date, computed by TextTools.calcJahre and reused for the
		// youth flag below.
		int alter = TextTools.calcJahre(item.geburtsdatum);
		JLabel labelAlterWert = new JLabel(String.valueOf(alter));
		labelAlterWert.setBounds(545, 90, 35, 20);
		sp.add(labelAlterWert);
		
		JLabel labelJugendWert = new JLabel();
		labelJugendWert.setBounds(590, 90, 55, 20);
		sp.add(labelJugendWert);
		// The youth flag compares the age with 30. For example, an age of 29 gives "J" and 30
		// gives "N".
		if (alter < 30) {
			labelJugendWert.setText("J");
		} else {
			labelJugendWert.setText("N");
		}
		
		// Adresse
		JLabel labelStrasse = new JLabel("Strasse, Hausnummer");
		labelStrasse.setFont(Konstanten.FONT_ABSATZ);
		labelStrasse.setBackground(Konstanten.FARBE_TITEL);
		labelStrasse.setOpaque(true);
		labelStrasse.setBounds(5, 120, 598, 20);
		sp.add(labelStrasse);

		JSelectTextField jStrasse = new JSelectTextField(item.strasse);
		jStrasse.setBounds(5, 150, 598, 30);
		sp.add(jStrasse);
		
		JLabel labelLkz = new JLabel("LKZ");
		labelLkz.setFont(Konstanten.FONT_ABSATZ);
		labelLkz.setBackground(Konstanten.FARBE_TITEL);
		labelLkz.setOpaque(true);
		labelLkz.setBounds(5, 190, 100, 20);
		sp.add(labelLkz);

		JLabel labelPlz = new JLabel("PLZ");
		labelPlz.setFont(Konstanten.FONT_ABSATZ);
		labelPlz.setBackground(Konstanten.FARBE_TITEL);
		labelPlz.setOpaque(true);
		labelPlz.setBounds(115, 190, 80, 20);
		sp.add(labelPlz);

		JLabel labelWohnort = new JLabel("Wohnort");
		labelWohnort.setFont(Konstanten.FONT_ABSATZ);
		labelWohnort.setBackground(Konstanten.FARBE_TITEL);
		labelWohnort.setOpaque(true);
		labelWohnort.setBounds(205, 190, 398, 20);
		sp.add(labelWohnort);
		
		JSelectTextField jLkz = new JSelectTextField(item.lkz);
		jLkz.setBounds(5, 220, 100, 30);
		sp.add(jLkz);
		
		JSelectTextField jPlz = new JSelectTextField(item.plz);
		jPlz.setBounds(115, 220, 80, 30);
		sp.add(jPlz);
		
		JSelectTextField jOrt = new JSelectTextField(item.ort);
		jOrt.setBounds(205, 220, 398, 30);
		sp.add(jOrt);

		// Address-problem toggle. Selected means the address is flagged and shows the NEIN icon;
		// unselected shows JA. At save time its state becomes bit value 1 in probleme.
		final JToggleButton Adresse = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		Adresse.setBounds(613, 120, 32, 130);
		// Keeps the icon in step with the selection on every click, since the JToggleButton
		// constructor only set the initial icon.
		Adresse.addActionListener(e -> {
			if (((JToggleButton) e.getSource()).isSelected()) {
				Adresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
			} else {
				Adresse.setIcon(MV5p.K.ICON_CHECK_JA);
			}
		});
		// Values 1 and 3 are the probleme codes that contain the address bit, so the toggle starts
		// selected for them.
		if (item.probleme == 1 || item.probleme == 3) {
			Adresse.setSelected(true);
			Adresse.setIcon(MV5p.K.ICON_CHECK_NEIN);
		}
		sp.add(Adresse);

		// Telefon
		JLabel labelTelefon = new JLabel("Telefon");
		labelTelefon.setFont(Konstanten.FONT_ABSATZ);
		labelTelefon.setBackground(Konstanten.FARBE_TITEL);
		labelTelefon.setOpaque(true);
		labelTelefon.setBounds(5, 260, 315, 20);
		sp.add(labelTelefon);

		JLabel labelHandy = new JLabel("Handy");
		labelHandy.setFont(Konstanten.FONT_ABSATZ);
		labelHandy.setBackground(Konstanten.FARBE_TITEL);
		labelHandy.setOpaque(true);
		labelHandy.setBounds(330, 260, 315, 20);
		sp.add(labelHandy);

		JSelectTextField jTelefon = new JSelectTextField(item.telefon);
		jTelefon.setBounds(5, 290, 315, 30);
		sp.add(jTelefon);

		JSelectTextField jHandy = new JSelectTextField(item.handy);
		jHandy.setBounds(330, 290, 315, 30);
		sp.add(jHandy);

		// Email
		JLabel labelEmail = new JLabel("Email");
		labelEmail.setFont(Konstanten.FONT_ABSATZ);
		labelEmail.setBackground(Konstanten.FARBE_TITEL);
		labelEmail.setOpaque(true);
		labelEmail.setBounds(5, 330, 645, 20);
		sp.add(labelEmail);

		JSelectTextField jEmail = new JSelectTextField(item.email);
		jEmail.setBounds(5, 360, 556, 30);
		sp.add(jEmail);

		// Email-error toggle. At save time its selection adds 2 to probleme, so it acts
		// independently of the stored fehlerEmail code.
		final JToggleButton jEmailFehler = new JToggleButton(MV5p.K.ICON_CHECK_JA, false);
		jEmailFehler.setBounds(570, 359, 32, 32);
		jEmailFehler.addActionListener(e -> {
			if (((JToggleButton) e.getSource()).isSelected()) {
				jEmailFehler.setIcon(MV5p.K.ICON_CHECK_NEIN);
			} else {
				jEmailFehler.setIcon(MV5p.K.ICON_CHECK_JA);
			}
		});
		// Starts selected only when fehlerEmail is 2 or more. A stored value of 1 leaves it
		// unselected, even though the info dialog's callback would select it for 1.
		if (item.fehlerEmail > 1) {
			jEmailFehler.setSelected(true);
			jEmailFehler.setIcon(MV5p.K.ICON_CHECK_NEIN);
		}
		sp.add(jEmailFehler);
		
		JButton jInfo = new JButton(MV5p.K.ICON_INFO);
		jInfo.setBounds(613, 360, 32, 32);
		jInfo.addActionListener(e -> {
			// Opens the dialog with the current code. Its callback stores the chosen value in the
			// static field and syncs the toggle: 0 clears it, and any other value selects it.
			AuswahlEmailFehlerDialog ad = new AuswahlEmailFehlerDialog(fehlerEmail, value -> {
				fehlerEmail = value;
				if (value == 0) {
					jEmailFehler.setSelected(false);
					jEmailFehler.setIcon(MV5p.K.ICON_CHECK_JA);
				} else {
					jEmailFehler.setSelected(true);
					jEmailFehler.setIcon(MV5p.K.ICON_CHECK_NEIN);
				}
			});
			ad.pack();
			ad.setLocationRelativeTo(MV5p.parent);
			ad.setVisible(true);
		});
		sp.add(jInfo);
		
		// Daten
		JLabel labelFirma = new JLabel("Firma");
		labelFirma.setFont(Konstanten.FONT_ABSATZ);
		labelFirma.setBackground(Konstanten.FARBE_TITEL);
		labelFirma.setOpaque(true);
		labelFirma.setBounds(5, 400, 315, 20);
		sp.add(labelFirma);

		JLabel labelBetrieb = new JLabel("Betrieb");
		labelBetrieb.setFont(Konstanten.FONT_ABSATZ);
		labelBetrieb.setBackground(Konstanten.FARBE_TITEL);
		labelBetrieb.setOpaque(true);
		labelBetrieb.setBounds(330, 400, 315, 20);
		sp.add(labelBetrieb);

		JLabel labelFirmaWert = new JLabel(item.firma);
		labelFirmaWert.setBounds(5, 430, 273, 32);
		sp.add(labelFirmaWert);

		JButton jFirmaSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		jFirmaSuchen.setBounds(288, 430, 32, 32);
		jFirmaSuchen.addActionListener(e -> {
			// Each search button follows this pattern: the label's current text is the starting
			// value, and the dialog's callback writes the choice back into the label. The save
			// handler later reads the label, so the label is the only holder of the edited value.
			AuswahlDialog ad = new AuswahlDialog(labelFirmaWert.getText(), "Firma", true, value -> {
				labelFirmaWert.setText(value);
			});
			ad.pack();
			ad.setLocationRelativeTo(MV5p.parent);
			ad.setVisible(true);
		});
		sp.add(jFirmaSuchen);


		JLabel labelBetriebWert = new JLabel(item.betrieb);
		labelBetriebWert.setBounds(330, 430, 273, 32);
		sp.add(labelBetriebWert);
		
		JButton jBetriebSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		jBetriebSuchen.setBounds(613, 430, 32, 32);
		jBetriebSuchen.addActionListener(e -> {
			AuswahlDialog ad = new AuswahlDialog(labelBetriebWert.getText(), "Betrieb", true, value -> {
				labelBetriebWert.setText(value);
			});
			ad.pack();
			ad.setLocationRelativeTo(MV5p.parent);
			ad.setVisible(true);
		});
		sp.add(jBetriebSuchen);

		JLabel labelBeruf = new JLabel("Beruf");
		labelBeruf.setFont(Konstanten.FONT_ABSATZ);
		labelBeruf.setBackground(Konstanten.FARBE_TITEL);
		labelBeruf.setOpaque(true);
		labelBeruf.setBounds(5, 472, 315, 20);
		sp.add(labelBeruf);

		JLabel labelDienstort = new JLabel("Dienstort");
		labelDienstort.setFont(Konstanten.FONT_ABSATZ);
		labelDienstort.setBackground(Konstanten.FARBE_TITEL);
		labelDienstort.setOpaque(true);
		labelDienstort.setBounds(330, 472, 315, 20);
		sp.add(labelDienstort);
		
		JLabel labelBerufWert = new JLabel(item.beruf);
		labelBerufWert.setBounds(5, 502, 273, 32);
		sp.add(labelBerufWert);

		JButton jBerufSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		jBerufSuchen.setBounds(288, 502, 32, 32);
		jBerufSuchen.addActionListener(e -> {
			AuswahlDialog ad = new AuswahlDialog(labelBerufWert.getText(), "Beruf", true, value -> {
				labelBerufWert.setText(value);
			});
			ad.pack();
			ad.setLocationRelativeTo(MV5p.parent);
			ad.setVisible(true);
		});
		sp.add(jBerufSuchen);

		JLabel labelDienstortWert = new JLabel(item.dienstort);
		labelDienstortWert.setBounds(330, 502, 273, 32);
		sp.add(labelDienstortWert);
		
		JButton jDienstortSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		jDienstortSuchen.setBounds(613, 502, 32, 32);
		jDienstortSuchen.addActionListener(e -> {
			AuswahlDialog ad = new AuswahlDialog(labelDienstortWert.getText(), "Dienstort", true, value -> {
				labelDienstortWert.setText(value);
			});
			ad.pack();
			ad.setLocationRelativeTo(MV5p.parent);
			ad.setVisible(true);
		});
		sp.add(jDienstortSuchen);
		
		// Wahlbetrieb
		JLabel labelWahlbetrieb = new JLabel("Wahlbetrieb");
		labelWahlbetrieb.setFont(Konstanten.FONT_ABSATZ);
		labelWahlbetrieb.setBackground(Konstanten.FARBE_TITEL);
		labelWahlbetrieb.setOpaque(true);
		labelWahlbetrieb.setBounds(5, 544, 640, 20);
		sp.add(labelWahlbetrieb);
		
		JLabel labelWahlbetriebWert = new JLabel(item.wahlbetrieb);
		labelWahlbetriebWert.setBounds(5, 575, 598, 32);
		sp.add(labelWahlbetriebWert);
		
		JButton jWahlbetriebSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		jWahlbetriebSuchen.setBounds(613, 574, 32, 32);
		jWahlbetriebSuchen.addActionListener(e -> {
			AuswahlDialog ad = new AuswahlDialog(labelWahlbetriebWert.getText(), "Wahlbetrieb", true, value -> {
				labelWahlbetriebWert.setText(value);
			});
			ad.pack();
			ad.setLocationRelativeTo(MV5p.parent);
			ad.setVisible(true);
		});
		sp.add(jWahlbetriebSuchen);
		
		// Status
		JLabel labelStatus = new JLabel("Status");
		labelStatus.setFont(Konstanten.FONT_ABSATZ);
		labelStatus.setBackground(Konstanten.FARBE_TITEL);
		labelStatus.setOpaque(true);
		labelStatus.setBounds(5, 615, 315, 20);
		sp.add(labelStatus);

		JLabel labelGdlApp = new JLabel("GDL-App");
		labelGdlApp.setFont(Konstanten.FONT_ABSATZ);
		labelGdlApp.setBackground(Konstanten.FARBE_TITEL);
		labelGdlApp.setOpaque(true);
		labelGdlApp.setBounds(330, 615, 315, 20);
		sp.add(labelGdlApp);

		// Status and app id are display-only. The save handler does not copy them into saveItem.
		JLabel labelStatusWert = new JLabel(item.status);
		labelStatusWert.setBounds(5, 644, 315, 20);
		sp.add(labelStatusWert);

		JLabel labelAppIdWert = new JLabel(item.app_id);
		labelAppIdWert.setBounds(330, 644, 315, 20);
		sp.add(labelAppIdWert);
		
		// Bemerkungen
		JLabel labelFach = new JLabel("Fach");
		labelFach.setFont(Konstanten.FONT_ABSATZ);
		labelFach.setBackground(Konstanten.FARBE_TITEL);
		labelFach.setOpaque(true);
		labelFach.setBounds(5, 674, 640, 20);
		sp.add(labelFach);
		
		// Subject and remark are free text fields whose contents go straight into saveItem on
		// save.
		JSelectTextField jFach = new JSelectTextField(item.fach);
		jFach.setBounds(5, 704, 640, 30);
		sp.add(jFach);

		JLabel labelBemerkung = new JLabel("Bemerkung");
		labelBemerkung.setFont(Konstanten.FONT_ABSATZ);
		labelBemerkung.setBackground(Konstanten.FARBE_TITEL);
		labelBemerkung.setOpaque(true);
		labelBemerkung.setBounds(5, 744, 640, 20);
		sp.add(labelBemerkung);
		
		JSelectTextField jBemerkung = new JSelectTextField(item.bemerkung);
		jBemerkung.setBounds(5, 774, 640, 30);
		sp.add(jBemerkung);
		
		// Beitragsdaten
		JPanel Beitrag = new JPanel();
		Beitrag.setLayout(null);
		Beitrag.setBounds(5, 814, 640, 110);
		// The rights string holds one '1'/'0' flag per permission, and index 34 gates contribution
		// data. The panel is always built and added, only hidden. charAt throws if the string is
		// shorter than 35 characters.
		if (MV5p.getRechte().charAt(34) == '1') { // Berechtigung Beitragsdaten ansehen
			Beitrag.setVisible(true);
		} else {
			Beitrag.setVisible(false);
		}

		JLabel labelEintritt = new JLabel("Eintritt");
		labelEintritt.setFont(Konstanten.FONT_ABSATZ);
		labelEintritt.setBackground(Konstanten.FARBE_TITEL);
		labelEintritt.setOpaque(true);
		labelEintritt.setBounds(0, 0, 80, 20);
		Beitrag.add(labelEintritt);

		JLabel labelJahre = new JLabel("Jahre");
		labelJahre.setFont(Konstanten.FONT_ABSATZ);
		labelJahre.setBackground(Konstanten.FARBE_TITEL);
		labelJahre.setOpaque(true);
		labelJahre.setBounds(90, 0, 45, 20);
		Beitrag.add(labelJahre);

		JLabel labelInOg = new JLabel("in OG seit");
		labelInOg.setFont(Konstanten.FONT_ABSATZ);
		labelInOg.setBackground(Konstanten.FARBE_TITEL);
		labelInOg.setOpaque(true);
		labelInOg.setBounds(145, 0, 80, 20);
		Beitrag.add(labelInOg);

		JLabel labelBeitragSeit = new JLabel("Beitrag seit");
		labelBeitragSeit.setFont(Konstanten.FONT_ABSATZ);
		labelBeitragSeit.setBackground(Konstanten.FARBE_TITEL);
		labelBeitragSeit.setOpaque(true);
		labelBeitragSeit.setBounds(235, 0, 85, 20);
		Beitrag.add(labelBeitragSeit);

		JLabel labelMteSeit = new JLabel("MTE seit");
		labelMteSeit.setFont(Konstanten.FONT_ABSATZ);
		labelMteSeit.setBackground(Konstanten.FARBE_TITEL);
		labelMteSeit.setOpaque(true);
		labelMteSeit.setBounds(330, 0, 80, 20);
		Beitrag.add(labelMteSeit);
		
		// Years of membership, from the same calcJahre used for age, applied to the entry date.
		int eintrittJahre = TextTools.calcJahre(item.eintrittsdatum);
		JLabel labelEintrittJahreWert = new JLabel(String.valueOf(eintrittJahre));
		labelEintrittJahreWert.setBounds(90, 30, 45, 20);
		Beitrag.add(labelEintrittJahreWert);

		JLabel labelInOgWert = new JLabel(item.inOG);
		labelInOgWert.setBounds(145, 30, 80, 20);
		Beitrag.add(labelInOgWert);

		JLabel labelBeitragSeitWert = new JLabel(item.beitrag_seit);
		labelBeitragSeitWert.setBounds(235, 30, 85, 20);
		Beitrag.add(labelBeitragSeitWert);
		
		JLabel labelMteSeitWert = new JLabel(item.mte_seit);
		labelMteSeitWert.setBounds(330, 30, 80, 20);
		Beitrag.add(labelMteSeitWert);

		JLabel labelBeitragsgruppe = new JLabel("Beitragsgruppe");
		labelBeitragsgruppe.setFont(Konstanten.FONT_ABSATZ);
		labelBeitragsgruppe.setBackground(Konstanten.FARBE_TITEL);
		labelBeitragsgruppe.setOpaque(true);
		labelBeitragsgruppe.setBounds(0, 60, 640, 20);
		Beitrag.add(labelBeitragsgruppe);

		// The entry date sits under the "Eintritt" header at x=0. It is added after the years
		// label, but the order does not matter with absolute bounds.
		JLabel labelEintrittsdatumWert = new JLabel(item.eintrittsdatum);
		labelEintrittsdatumWert.setBounds(0, 30, 80, 20);
		Beitrag.add(labelEintrittsdatumWert);

		JLabel labelBeitragsGruppeKurzWert = new JLabel(item.beitragsGruppe_kurz);
		labelBeitragsGruppeKurzWert.setBounds(0, 90, 510, 20);
		Beitrag.add(labelBeitragsGruppeKurzWert);

		sp.add(Beitrag);

		// Bezahlt
		JPanel panBezahlt = new JPanel();
		panBezahlt.setLayout(null);
		panBezahlt.setBounds(5, 934, 640, 67);
		// Flag 27 gates the payment counter panel. It is hidden, not omitted, so its buttons still
		// exist.
		if (MV5p.getRechte().charAt(27) == '1') { // Berechtigung fuer Zahlungsmoral
			panBezahlt.setVisible(true);
		} else {
			panBezahlt.setVisible(false);
		}

		JLabel labelZahlungsmoral = new JLabel("Zahlungsmoral");
		labelZahlungsmoral.setFont(Konstanten.FONT_ABSATZ);
		labelZahlungsmoral.setBackground(Konstanten.FARBE_TITEL);
		labelZahlungsmoral.setOpaque(true);
		labelZahlungsmoral.setBounds(0, 0, 640, 20);
		panBezahlt.add(labelZahlungsmoral);

		JLabel labelNichtBezahlt = new JLabel("Anzahl nicht bezahlter Beiträge:");
		labelNichtBezahlt.setBounds(0, 30, 220, 32);
		panBezahlt.add(labelNichtBezahlt);

		// Shows the static counter value; both buttons rewrite this label after changing it.
		final JLabel labelBezahltWert = new JLabel(String.valueOf(bezahlt));
		labelBezahltWert.setBounds(225, 30, 50, 32);
		panBezahlt.add(labelBezahltWert);

		JButton jMinus = new JButton(MV5p.K.ICON_BLOCKIEREN);
		jMinus.setBounds(280, 30, 32, 32);
		jMinus.addActionListener(e -> {
			// Clamps at zero. For example, from 0 a click gives -1, which is reset to 0, so the
			// count never goes negative.
			bezahlt--;
			if (bezahlt < 0) bezahlt = 0;
			labelBezahltWert.setText(String.valueOf(bezahlt));
		});
		panBezahlt.add(jMinus);
		
		JButton jPlus = new JButton(MV5p.K.ICON_PLUS);
		jPlus.setBounds(330, 30, 32, 32);
		jPlus.addActionListener(e -> {
			// No upper bound. The new count reaches the server only if the save button is pressed
			// afterwards.
			bezahlt++;
			labelBezahltWert.setText(String.valueOf(bezahlt));
		});
		panBezahlt.add(jPlus);
		
		sp.add(panBezahlt);

		// jetzt alles zusammen
		final JScrollPane jsp = new JScrollPane(sp);
		// Scroll by 25 pixels per wheel or arrow step instead of the default single pixel.
		jsp.getVerticalScrollBar().setUnitIncrement(25);
		// The scroll pane fills the left 670 pixels; the button column starts at x=685.
		jsp.setBounds(0, 0, 670, 700);
		add(jsp);

		// neben der Scrollpane
		if (MV5p.getRechte().charAt(30) == '1' && item.aktiv != 0) {
			JButton jDokumente = new JButton(MV5p.K.ICON_DOKUMENTE);
			jDokumente.setBounds(685, 0, 100, 32);
			jDokumente.addActionListener(e -> {
				DokumenteDialog dd = new DokumenteDialog(item);
				dd.pack();
				dd.setLocationRelativeTo(MV5p.parent);
				dd.setVisible(true);
			});
			add(jDokumente);
		}

		if (MV5p.getRechte().charAt(25) == '1' && item.aktiv != 0) {
			JButton jFunktion = new JButton(MV5p.K.ICON_RECHTE);
			jFunktion.setBounds(685, 42, 100, 32);
			jFunktion.addActionListener(e -> {
				RechteDialog rd = new RechteDialog(item);
				rd.pack();
				rd.setLocationRelativeTo(MV5p.parent);
				rd.setVisible(true);
			});
			add(jFunktion);
		}

		if (MV5p.getRechte().charAt(33) == '1' && item.aktiv != 0) { // Berechtigung "sicherheit"
			JButton jSicherheit = new JButton(MV5p.K.ICON_SICHERHEIT);
			jSicherheit.setBounds(685, 84, 100, 32);
			jSicherheit.addActionListener(e -> {
				SicherheitDialog Se = new SicherheitDialog(item);
				Se.pack();
				Se.setLocationRelativeTo(MV5p.parent);
				Se.setVisible(true);				
			});
			add(jSicherheit);
		}

		// Saving gathers the edits, checks the email, and sends only when the compare reports a
		// change.
		JButton jSpeichern = new JButton(MV5p.K.ICON_SAVE);
		jSpeichern.setBounds(685, 146, 100, 32);
		jSpeichern.addActionListener(e -> {
			// übernehmen
			EintragItem saveItem = new EintragItem();
			saveItem.gdl_id = item.gdl_id;
			saveItem.strasse = jStrasse.getText();
			saveItem.lkz = jLkz.getText();
			saveItem.plz = jPlz.getText();
			saveItem.ort = jOrt.getText();
			saveItem.telefon = jTelefon.getText();
			saveItem.handy = jHandy.getText();
			saveItem.email = jEmail.getText();
			// Firma, Betrieb and Wahlbetrieb have every '&' replaced by '#' before sending;
			// Dienstort and Beruf are sent as shown.
			saveItem.firma = labelFirmaWert.getText().replace("&", "#");
			saveItem.betrieb = labelBetriebWert.getText().replace("&", "#");
			saveItem.dienstort = labelDienstortWert.getText();
			saveItem.beruf = labelBerufWert.getText();
			saveItem.fach = jFach.getText();
			saveItem.bemerkung = jBemerkung.getText();
			saveItem.wahlbetrieb = labelWahlbetriebWert.getText().replace("&", "#");
			saveItem.bezahlt = bezahlt;
			saveItem.fehlerEmail  = fehlerEmail;
			// probleme is a sum of flags: 1 for the address toggle and 2 for the email toggle. For
			// example, both selected give 0 + 1 + 2 = 3, which matches the 1-or-3 check used when
			// loading.
			saveItem.probleme = 0;
			if (Adresse.isSelected()) { // wenn nicht, dann 0
				saveItem.probleme = 1;
			}
			if (jEmailFehler.isSelected()) {
				saveItem.probleme = saveItem.probleme + 2;
			}
			// An empty email is allowed. A non-empty one that fails validation shows a message and
			// aborts the save before anything is compared or sent.
			if (!saveItem.email.isEmpty() && !Netzwerk.isValidEmailAddress(saveItem.email)) {
				JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
				return;
			}
			// Only a positive result leads to sending, and the same number is passed to the server
			// call. A result of 0 or less ends the handler without any message.
			int vergleich = item.vergleich(saveItem);
			if (vergleich > 0) {
				// Without an internet connection, the handler does nothing and shows no message.
				if(Netzwerk.checkInternet()) {
					String ret = Netzwerk.URL_MitgliedSpeichern(saveItem, vergleich);
					// Any reply other than exactly "OK" counts as a failure and leaves item
					// unchanged, so a later save compares against the old values again.
					if (!ret.equals("OK")) {
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
					} else {
						// Copies the sent values back so later compares, and the local store,
						// start from what the server accepted. The '&'-replaced forms are stored
						// here.
						item.strasse = saveItem.strasse;
						item.lkz = saveItem.lkz;
						item.plz = saveItem.plz;
						item.ort = saveItem.ort;
						item.telefon = saveItem.telefon;
						item.handy = saveItem.handy;
						item.email = saveItem.email;
						item.firma = saveItem.firma;
						item.betrieb = saveItem.betrieb;
						item.dienstort = saveItem.dienstort;
						item.beruf = saveItem.beruf;
						item.fach = saveItem.fach;
						item.bemerkung = saveItem.bemerkung;
						item.wahlbetrieb = saveItem.wahlbetrieb;
						item.probleme = saveItem.probleme;
						item.bezahlt = saveItem.bezahlt;
						item.fehlerEmail = saveItem.fehlerEmail;
						// Persists the updated data locally, using the PIN from MV5p.
						LadenSpeichern.datenSpeichern(MV5p.getPin());
					}
				}
			} // testen auf Aenderung
		});
		add(jSpeichern);

		JButton jHilfe = new JButton(MV5p.K.ICON_HILFE);
		jHilfe.setBounds(685, 208, 100, 32);
		// Opens the same help topic that the constructor set at its start.
		jHilfe.addActionListener(e -> MV5p.showHilfe("1050"));
		add(jHilfe);
	}

}
