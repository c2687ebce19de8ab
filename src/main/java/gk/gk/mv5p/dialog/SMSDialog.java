/*
 * Builds a modal, undecorated dialog for sending one SMS text to every member returned by the "mit
 * Handy" query, either at once or at a chosen time. The constructor reads the account balance and
 * the member count once and lays out every control at fixed pixel positions. A caret listener on
 * the text area recomputes the message parts, SMS count and cost on each edit, and enables Senden
 * only while there is text and the balance covers the cost. The send handler collects the numbers,
 * calls the gateway, reports the return code and closes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SMSDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Balance in euros parsed from the gateway response; it stays 0.0 when checkInternet is false,
	 * so any nonzero cost exceeds it and Senden never enables.
	 */
	private double guthaben;

	private final JLabel jLabelKosten;

	private final JLabel jLabelAnzahl;

	/**
	 * Member count fixed at construction and used only for the cost display; the send handler
	 * queries the member list again, so the numbers actually sent to can differ from this count.
	 */
	private final int mitgliederAnzahl;

	public SMSDialog() {
		super(MV5p.parent, "AUSWAHL", true);

		if (Netzwerk.checkInternet()) {
			// A response that is not a number makes parseDouble throw NumberFormatException, so
			// the dialog is never built.
			guthaben = Double.parseDouble(Netzwerk.URL_SMSGuthaben());
		}
		mitgliederAnzahl = Abfrage.getListeMitgliederMobilAuswahl("mit Handy").size();

		int jahr;
		Calendar calendar = Calendar.getInstance();
		jahr = calendar.get(Calendar.YEAR);
		// Only the current and the next year can be picked; the first element added becomes the
		// selection, so the current year is the default.
		DefaultComboBoxModel<String> defaultComboBoxModelJahr = new DefaultComboBoxModel<>();
		defaultComboBoxModelJahr.addElement(String.valueOf(jahr));
		defaultComboBoxModelJahr.addElement(String.valueOf(jahr + 1));

		// With a null layout every component needs its own setBounds; the 450x600 panel sits 3 px
		// inside the 456x606 dialog, so the red content pane shows as a 3 px frame.
		this.setLayout(null);
		this.setUndecorated(true);
		this.setPreferredSize(new Dimension(456, 606));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 450, 600);

		JLabel jLabelTitelGuthaben = new JLabel("Guthaben, Anzahl, Kosten");
		jLabelTitelGuthaben.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitelGuthaben.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitelGuthaben.setOpaque(true);
		jLabelTitelGuthaben.setBounds(5, 5, 440, 20);
		jPanel.add(jLabelTitelGuthaben);

		JLabel jLabelGuthaben = new JLabel(String.format("%.3f \u20ac", guthaben));
		jLabelGuthaben.setBounds(5, 35, 65, 20);
		jPanel.add(jLabelGuthaben);

		jLabelAnzahl = new JLabel("0");
		jLabelAnzahl.setBounds(80, 35, 35, 20);
		jPanel.add(jLabelAnzahl);

		// 0.075 € is the price of one SMS per recipient; the value is set again at the end of the
		// constructor.
		jLabelKosten = new JLabel(String.format("%.3f \u20ac", 0.075 * mitgliederAnzahl));
		jLabelKosten.setBounds(135, 35, 65, 20);
		jPanel.add(jLabelKosten);

		JLabel jLabelTitelAbsender = new JLabel("Absender");
		jLabelTitelAbsender.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitelAbsender.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitelAbsender.setOpaque(true);
		jLabelTitelAbsender.setBounds(5, 65, 440, 20);
		jPanel.add(jLabelTitelAbsender);

		JLabel jLabelTitelNachricht = new JLabel(String.format("Nachricht %d von %d Zeichen", 0, 160));
		jLabelTitelNachricht.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitelNachricht.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitelNachricht.setOpaque(true);
		jLabelTitelNachricht.setBounds(5, 130, 440, 20);
		jPanel.add(jLabelTitelNachricht);

		JLabel jLabelTitelZeitpunkt = new JLabel("Tag, Monat, Jahr, Stunde, Minute");
		jLabelTitelZeitpunkt.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitelZeitpunkt.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitelZeitpunkt.setOpaque(true);
		jLabelTitelZeitpunkt.setBounds(5, 493, 440, 20);
		jPanel.add(jLabelTitelZeitpunkt);

		JRadioButton jRadioButtonHandy = new JRadioButton("OGV Handynummer");
		jRadioButtonHandy.setBounds(5, 95, 220, 25);
		jPanel.add(jRadioButtonHandy);

		JRadioButton jRadioButtonKennung = new JRadioButton("SMS Kennung");
		jRadioButtonKennung.setBounds(225, 95, 220, 25);
		jPanel.add(jRadioButtonKennung);

		ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonHandy);
        buttonGroup.add(jRadioButtonKennung);

		JCheckBox jCheckBoxZeitpunkt = new JCheckBox();
		jCheckBoxZeitpunkt.setBounds(5, 523, 25, 25);
		jPanel.add(jCheckBoxZeitpunkt);

		JComboBox<String> jComboBoxTag = new JComboBox<>();
		jComboBoxTag.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_TAG));
		// Calendar.DATE counts from 1 and the combo index from 0, so the 15th selects index 14.
		jComboBoxTag.setSelectedIndex(calendar.get(Calendar.DATE) - 1);
		jComboBoxTag.setBounds(40, 523, 60, 25);
		jPanel.add(jComboBoxTag);

		JComboBox<String> jComboBoxMonat = new JComboBox<>();
		jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
		// Calendar.MONTH already counts from 0, so the index maps directly.
		jComboBoxMonat.setSelectedIndex(calendar.get(Calendar.MONTH));
		jComboBoxMonat.setBounds(110, 523, 105, 25);
		jPanel.add(jComboBoxMonat);

		JComboBox<String> jComboBoxJahr = new JComboBox<>();
		jComboBoxJahr.setModel(defaultComboBoxModelJahr);
		jComboBoxJahr.setBounds(225, 523, 70, 25);
		jPanel.add(jComboBoxJahr);

		JComboBox<String> jComboBoxStunden = new JComboBox<>();
		jComboBoxStunden.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_STUNDEN));
		// Selects the index one below the current hour and wraps at midnight: hour 14 selects
		// index 13, hour 0 selects index 23.
		jComboBoxStunden.setSelectedIndex((calendar.get(Calendar.HOUR_OF_DAY) + 23) % 24);
		jComboBoxStunden.setBounds(315, 523, 60, 25);
		jPanel.add(jComboBoxStunden);

		JComboBox<String> jComboBoxMinuten = new JComboBox<>();
		jComboBoxMinuten.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MINUTEN));
		// One entry per ten minutes: minute 37 selects index 3.
		jComboBoxMinuten.setSelectedIndex(calendar.get(Calendar.MINUTE) / 10);
		jComboBoxMinuten.setBounds(385, 523, 60, 25);
		jPanel.add(jComboBoxMinuten);

		JTextArea jTextArea = new JTextArea();
	
		JButton jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
		jButtonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
		// Stays disabled until the caret listener sees non-empty text with enough balance.
		jButtonSenden.setEnabled(false);
		jButtonSenden.setBounds(5, 563, 194, 32);
		jButtonSenden.addActionListener(e -> {
			// Without a connection the click does nothing and the dialog stays open.
			if (Netzwerk.checkInternet()) {
				String smsKennung;
				// If neither radio button is selected, the else branch applies and the OGV
				// member's mobile number is the sender.
				if (jRadioButtonKennung.isSelected()) {
					smsKennung = MV5p.getSMSKennung();
				} else {
					smsKennung = Abfrage.getMitgliederID(MV5p.getOGVID()).handy;
				}
				String smsText = jTextArea.getText();
				List<EintragItem> listMitglieder = Abfrage
						.getListeMitgliederMobilAuswahl("mit Handy");
				List<String> listHandys = new ArrayList<>();
				for (int i = 0; i < listMitglieder.size(); i++) {
					listHandys.add(listMitglieder.get(i).handy);
				}
				// Numbers are sent as one comma-separated string, for example "a,b,c" for three
				// members.
				String handys = String.join(",", listHandys);
				String ergebnis;
				if (jCheckBoxZeitpunkt.isSelected()) {
					// The month comes from its index and is padded to two digits (index 2 gives
					// "03"); year, day, hour and minute are taken as the combo text, giving
					// "year-MM-day hour:minute".
					String datumZeit = String.format("%s-%s-%s %s:%s", jComboBoxJahr.getSelectedItem(),
							String.format(Locale.getDefault(), "%02d", jComboBoxMonat.getSelectedIndex() + 1),
							jComboBoxTag.getSelectedItem(), jComboBoxStunden.getSelectedItem(),
							jComboBoxMinuten.getSelectedItem());
					ergebnis = Netzwerk.URL_SMSSendenDelay(smsKennung, handys, smsText, datumZeit);
				} else {
					ergebnis = Netzwerk.URL_SMSSenden(smsKennung, handys, smsText);
				}
				// Rueckgabecode des SMS-Gateways auswerten
				switch (ergebnis) {
				case "100":
					JOptionPane.showMessageDialog(MV5p.parent, "SMS wurde vom Gateway angenommen und wird versendet.");
					break;
				case "101":
					JOptionPane.showMessageDialog(MV5p.parent, "Versand an mindestens einen Empfänger fehlgeschlagen.");
					break;
				case "500":
					JOptionPane.showMessageDialog(MV5p.parent, "Account hat zu wenig Guthaben für den Versand dieser SMSen.");
					break;
				}
				// Codes other than 100, 101 and 500 show no message, and the dialog closes after
				// every attempt whatever the result.
				setVisible(false);
				dispose();
			}
		});
		jPanel.add(jButtonSenden);

		jTextArea.addCaretListener(e -> {
			int len = jTextArea.getText().length();
			// Rounds the length up to whole 160-character parts; integer division truncates toward
			// zero, so len 0 gives (−1/160)+1 = 1 and max 160, and len 161 gives 1+1 = 2 and max
			// 320.
			int max = (((len - 1) / 160) + 1) * 160;
			jLabelTitelNachricht.setText(String.format("Nachricht %d von %d Zeichen", len, max));
			int anzahlTexte = ((len - 1) / 160) + 1;
			// Example: 20 members and 2 parts give 40 SMS at 0.075 €, i.e. 3.000 €.
			double kosten = 0.075 * mitgliederAnzahl * anzahlTexte;
			jLabelAnzahl.setText(String.valueOf(mitgliederAnzahl * anzahlTexte));
			jLabelKosten.setText(String.format("%.3f \u20ac", kosten));
			// Strictly greater, so a balance exactly equal to the cost counts as too little here.
			boolean guthabenUeber = guthaben > kosten;
			if (guthabenUeber) {
				jLabelKosten.setForeground(Konstanten.FARBE_GRUEN);
			} else {
				jLabelKosten.setForeground(Konstanten.FARBE_ROT);
			}
			// Both conditions are needed: an empty text stays blocked even with enough balance.
			if (len > 0 && guthabenUeber) {
				jButtonSenden.setEnabled(true);
			} else {
				jButtonSenden.setEnabled(false);
			}
		});

		JScrollPane jScrollPane = new JScrollPane(jTextArea);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jScrollPane.setBounds(5, 160, 440, 323);
		jPanel.add(jScrollPane);

		JButton jButtonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		jButtonZurueck.setBounds(209, 563, 194, 32);
		jButtonZurueck.addActionListener(e -> {
			setVisible(false);
			dispose();
		});
		jPanel.add(jButtonZurueck);

		JButton jButtonHilfe = new JButton(MV5p.K.ICON_HILFE);
		jButtonHilfe.setBounds(413, 563, 32, 32);
		jButtonHilfe.addActionListener((ActionEvent event) -> {
			MV5p.showHilfe("1040");
		});
		jPanel.add(jButtonHilfe);

		this.add(jPanel);

		// Sets the state for one part before any typing; this check uses kosten > guthaben, so a
		// balance equal to the cost shows green until the first caret event.
		double kosten = 0.075 * mitgliederAnzahl;
		jLabelAnzahl.setText(String.valueOf(mitgliederAnzahl));
		jLabelKosten.setText(String.format("%.3f \u20ac", kosten));
		if (kosten > guthaben) {
			jLabelKosten.setForeground(Konstanten.FARBE_ROT);
		} else {
			jLabelKosten.setForeground(Konstanten.FARBE_GRUEN);
		}

	}

}
