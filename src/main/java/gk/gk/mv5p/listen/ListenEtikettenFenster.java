/*
 * Builds a panel, laid out by absolute coordinates, where the user sets label-sheet geometry, up
 * to ten content lines and a selection mode, then has PDFTools create a PDF. Width and height,
 * whether typed or taken from the template combo, feed berechneVonLinks and berechneVonOben. These
 * store column and row counts in two labels and centre the grid on a 210 by 297 millimetre page.
 * berechneZeilen turns height, top margin and font size into the number of content lines. The
 * print button reads every field and label in one pass, so the derived values must be current
 * before it is pressed.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.VariablenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * All working state sits in Swing components; the fields below are the ones the private
 * calculation methods read or write after the constructor has finished.
 */
public class ListenEtikettenFenster extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Label width in millimetres; typing here recalculates the column count and the left offset.
	 */
	private final JSelectTextField jTextFieldBreite;
	/**
	 * Label height in millimetres; drives the row count, the top offset and the content-line
	 * count.
	 */
	private final JSelectTextField jTextFieldHoehe;
	/**
	 * Font size; divides the usable label height in berechneZeilen and is passed unchanged to the
	 * PDF call.
	 */
	private final JSelectTextField jTextFieldFont;
	private final JSelectTextField jTextFieldAbstandLinks;
	private final JSelectTextField jTextFieldAbstandOben;
	/**
	 * Left offset of the grid; berechneVonLinks overwrites it, but the user may still edit it, and
	 * printing uses whatever text it holds.
	 */
	private final JSelectTextField jTextFieldVonLinks;
	/**
	 * Top offset of the grid; berechneVonOben overwrites it, and like the left offset it stays
	 * editable.
	 */
	private final JSelectTextField jTextFieldVonOben;
	/**
	 * Start row and column are parsed with Integer.parseInt when printing, so they must hold whole
	 * numbers.
	 */
	private final JSelectTextField jTextFieldStartZeile;
	private final JSelectTextField jTextFieldStartSpalte;
	/**
	 * Number of content lines, written by berechneZeilen and never above 10; it decides how many
	 * of the ten content fields go into the PDF text.
	 */
	private final JSelectTextField jTextFieldZeilen;
	
	/**
	 * Column and row counts live only in these labels, which the user cannot edit; the print
	 * handler parses their text as the grid size.
	 */
	private final JLabel jLabelSpalten;
	private final JLabel jLabelZeilen;
	
	public ListenEtikettenFenster() {
		// Layout auf null stellen, damit setBounds benutzt werden kann
		setLayout(null);
		
		/*
		 * Beschriftungen
		 */
		// Titel
		JLabel labelVorlagen = new JLabel("Vorlagen");
		labelVorlagen.setBackground(Konstanten.FARBE_TITEL);
		labelVorlagen.setOpaque(true);
		labelVorlagen.setBounds(5, 5, 338, 20);
		add(labelVorlagen);
		
		// Titel
		JLabel labelEtiketten = new JLabel("Etiketten");
		labelEtiketten.setBackground(Konstanten.FARBE_TITEL);
		labelEtiketten.setOpaque(true);
		labelEtiketten.setBounds(5, 70, 338, 20);
		add(labelEtiketten);
		
		// Titel
		JLabel labelSeite = new JLabel("Seite");
		labelSeite.setBackground(Konstanten.FARBE_TITEL);
		labelSeite.setOpaque(true);
		labelSeite.setBounds(5, 255, 338, 20);
		add(labelSeite);
		
		// Titel
		JLabel labelAuswahl = new JLabel("Auswahl");
		labelAuswahl.setBackground(Konstanten.FARBE_TITEL);
		labelAuswahl.setOpaque(true);
		labelAuswahl.setBounds(5, 395, 338, 20);
		add(labelAuswahl);
		
		// Titel
		JLabel lableInhalt = new JLabel("Inhalt");
		lableInhalt.setBackground(Konstanten.FARBE_TITEL);
		lableInhalt.setOpaque(true);
		lableInhalt.setBounds(353, 5, 438, 20);
		add(lableInhalt);
		
		// Breite:
		JLabel labelBreite = new JLabel("Breite:");
		labelBreite.setBounds(5, 100, 80, 30);
		add(labelBreite);
		
		// Abstand Links:
		JLabel labelAbstandLinks = new JLabel("Abstand Links:");
		labelAbstandLinks.setBounds(165, 100, 108, 30);
		add(labelAbstandLinks);
		
		// Höhe:
		JLabel labelHoehe = new JLabel("Höhe:");
		labelHoehe.setBounds(5, 140, 80, 30);
		add(labelHoehe);
		
		// Abstand Oben:
		JLabel labelAbstandOben = new JLabel("Abstand Oben:");
		labelAbstandOben.setBounds(165, 140, 108, 30);
		add(labelAbstandOben);
		
		// Fontgröße:
		JLabel labelFontgroesse = new JLabel("Fontgröße:");
		labelFontgroesse.setBounds(5, 180, 80, 30);
		add(labelFontgroesse);
		
		// Zeilen:
		JLabel labelZeilenEtikett = new JLabel("Zeilen:");
		labelZeilenEtikett.setBounds(165, 180, 108, 30);
		add(labelZeilenEtikett);
		
		// Maße in Milimeter
		JLabel labelMasse = new JLabel("Maße in Milimeter");
		labelMasse.setForeground(Konstanten.FARBE_ROT);
		labelMasse.setBounds(165, 220, 149, 25);
		add(labelMasse);
		
		// von Links:
		JLabel labelVonLinks = new JLabel("von Links:");
		labelVonLinks.setBounds(5, 285, 80, 30);
		add(labelVonLinks);
		
		// Startzeile:
		JLabel labelStartzeile = new JLabel("Startzeile:");
		labelStartzeile.setBounds(165, 285, 108, 30);
		add(labelStartzeile);
		
		// von oben:
		JLabel labelVonOben = new JLabel("von Oben:");
		labelVonOben.setBounds(5, 325, 80, 30);
		add(labelVonOben);
		
		// Startspalte:
		JLabel labelStartspalte = new JLabel("Startspalte:");
		labelStartspalte.setBounds(165, 325, 108, 30);
		add(labelStartspalte);
		
		// Spalten:
		JLabel labelSpalten = new JLabel("Spalten:");
		labelSpalten.setBounds(5, 365, 80, 20);
		add(labelSpalten);
		
		// Zeilen:
		JLabel labelZeilen = new JLabel("Zeilen:");
		labelZeilen.setBounds(165, 365, 108, 20);
		add(labelZeilen);
		
		// Inhalt: Zeile 1
		JLabel labelZeile1 = new JLabel("Zeile 1:");
		labelZeile1.setBounds(355, 70, 65, 32);
		add(labelZeile1);
		
		// Inhalt: Zeile 2
		JLabel labelZeile2 = new JLabel("Zeile 2:");
		labelZeile2.setBounds(355, 112, 65, 32);
		add(labelZeile2);
		
		// Inhalt: Zeile 3
		JLabel labelZeile3 = new JLabel("Zeile 3:");
		labelZeile3.setBounds(355, 155, 65, 32);
		add(labelZeile3);
		
		// Inhalt: Zeile 4
		JLabel labelZeile4 = new JLabel("Zeile 4:");
		labelZeile4.setBounds(355, 197, 65, 32);
		add(labelZeile4);
		
		// Inhalt: Zeile 5
		JLabel labelZeile5 = new JLabel("Zeile 5:");
		labelZeile5.setBounds(355, 239, 65, 32);
		add(labelZeile5);
		
		// Inhalt: Zeile 6
		JLabel labelZeile6 = new JLabel("Zeile 6:");
		labelZeile6.setBounds(355, 281, 65, 32);
		add(labelZeile6);
		
		// Inhalt: Zeile 7
		JLabel labelZeile7 = new JLabel("Zeile 7:");
		labelZeile7.setBounds(355, 323, 65, 32);
		add(labelZeile7);
		
		// Inhalt: Zeile 8
		JLabel labelZeile8 = new JLabel("Zeile 8:");
		labelZeile8.setBounds(355, 365, 65, 32);
		add(labelZeile8);
		
		// Inhalt: Zeile 9
		JLabel labelZeile9 = new JLabel("Zeile 9:");
		labelZeile9.setBounds(355, 407, 65, 32);
		add(labelZeile9);
		
		// Inhalt: Zeile 10
		JLabel labelZeile10 = new JLabel("Zeile 10:");
		labelZeile10.setBounds(355, 454, 65, 32);
		add(labelZeile10);
		
		// The start value 3 equals floor(210 / 63.5), the column count for the default width, so
		// label and fields agree before any recalculation.
		jLabelSpalten = new JLabel("3");
		jLabelSpalten.setBounds(95, 365, 50, 20);
		add(jLabelSpalten);
		
		// The start value 8 equals floor(297 / 33.9), the row count for the default height.
		jLabelZeilen = new JLabel("8");
		jLabelZeilen.setBounds(283, 365, 50, 20);
		add(jLabelZeilen);
		
		/*
		 * CheckBoxen
		 */
		// Rahmen
		JCheckBox checkRahmen = new JCheckBox("Rahmen");
		// Its selection state is passed as the last argument to both PDF calls.
		checkRahmen.setBounds(5, 220, 130, 25);
		add(checkRahmen);
		
		/*
		 * Radio Button
		 */
		// Auswahl
		JRadioButton radioAuswahl = new JRadioButton("Auswahl");
		// The action commands "0" to "3" are what the print handler reads from the group's
		// selected model; "3" has no case in its email switch, so email stays empty for it.
		radioAuswahl.setActionCommand("0");
		radioAuswahl.setSelected(true);
		radioAuswahl.setBounds(5, 425, 338, 20);
		add(radioAuswahl);
		
		// Auswahl ohne Email Adressen
		JRadioButton radioOhneEmail = new JRadioButton("Auswahl ohne EmailAdressen");
		radioOhneEmail.setActionCommand("1");
		radioOhneEmail.setBounds(5, 460, 338, 20);
		add(radioOhneEmail);
		
		// Auswahl mit Email Adressen
		JRadioButton radioMitEmail = new JRadioButton("Auswahl mit EmailAdressen");
		radioMitEmail.setActionCommand("2");
		radioMitEmail.setBounds(5, 495, 338, 20);
		add(radioMitEmail);
		
		// Anzahl:
		JRadioButton radioAnzahl = new JRadioButton("Anzahl:");
		radioAnzahl.setActionCommand("3");
		radioAnzahl.setBounds(5, 530, 75, 30);
		add(radioAnzahl);
		
		// Gruppe
		ButtonGroup group = new ButtonGroup();
		// radioAuswahl starts selected, and user clicks in a ButtonGroup never leave it empty, so
		// group.getSelection() in the print handler always has a model to read.
		group.add(radioAuswahl);
		group.add(radioOhneEmail);
		group.add(radioMitEmail);
		group.add(radioAnzahl);
		
		
		//################### Maße ###################
		// Breite
		jTextFieldBreite = new JSelectTextField("63.5");
		jTextFieldBreite.setBounds(95, 100, 60, 30);
		// The focus check limits recalculation to user typing: when the template combo sets this
		// text, the field lacks focus, so nothing runs here and the combo calls the calculations
		// itself. The empty check skips the moment the field is cleared.
		jTextFieldBreite.addCaretListener(e -> {
			if (jTextFieldBreite.hasFocus()) {
				if (!jTextFieldBreite.getText().isEmpty()) {
					berechneVonLinks();
				}
			}
		});
		add(jTextFieldBreite);
		
		// Höhe
		jTextFieldHoehe = new JSelectTextField("33.9");
		jTextFieldHoehe.setBounds(95, 140, 60, 30);
		// Typing a height updates rows and top offset only; the content-line count follows when
		// the font or top margin is edited or a template is chosen.
		jTextFieldHoehe.addCaretListener(e -> {
			if (jTextFieldHoehe.hasFocus()) {
				if (!jTextFieldHoehe.getText().isEmpty()) {
					berechneVonOben();
				}
			}
		});
		add(jTextFieldHoehe);
		
		// Abstand Links
		jTextFieldAbstandLinks = new JSelectTextField("5");
		jTextFieldAbstandLinks.setBounds(283, 100, 60, 30);
		add(jTextFieldAbstandLinks);
		
		// Abstand Oben
		jTextFieldAbstandOben = new JSelectTextField("5");
		jTextFieldAbstandOben.setBounds(283, 140, 60, 30);
		add(jTextFieldAbstandOben);
		
		// Fontgröße
		jTextFieldFont = new JSelectTextField("10");
		jTextFieldFont.setBounds(95, 180, 60, 30);
		// A typed font size recalculates only the content-line count.
		jTextFieldFont.addCaretListener(e -> {
			if (jTextFieldFont.hasFocus()) {
				if (!jTextFieldFont.getText().isEmpty()) {
					berechneZeilen();
				}
			}
		});
		add(jTextFieldFont);
		
		// Zeilen
		jTextFieldZeilen = new JSelectTextField("4");
		jTextFieldZeilen.setBounds(283, 180, 60, 30);
		add(jTextFieldZeilen);
		
		// von Links
		jTextFieldVonLinks = new JSelectTextField("9.75");
		// 9.75 is (210 − 3 × 63.5) / 2, the left offset for the default width.
		jTextFieldVonLinks.setBounds(95, 285, 60, 30);
		add(jTextFieldVonLinks);
		
		// von Oben
		jTextFieldVonOben = new JSelectTextField("12.9");
		// 12.9 is (297 − 8 × 33.9) / 2, the top offset for the default height.
		jTextFieldVonOben.setBounds(95, 325, 60, 30);
		// This listener belongs to the top-margin field: a typed top margin recalculates the
		// content-line count.
		jTextFieldAbstandOben.addCaretListener(e -> {
			if (jTextFieldAbstandOben.hasFocus()) {
				if (!jTextFieldAbstandOben.getText().isEmpty()) {
					berechneZeilen();
				}
			}
		});
		add(jTextFieldVonOben);
		
		// Startzeile
		jTextFieldStartZeile = new JSelectTextField("1");
		jTextFieldStartZeile.setBounds(283, 285, 60, 30);
		add(jTextFieldStartZeile);
		
		// Startspalte
		jTextFieldStartSpalte = new JSelectTextField("1");
		jTextFieldStartSpalte.setBounds(283, 325, 60, 30);
		add(jTextFieldStartSpalte);
		
		// Anzahl
		JSelectTextField textFieldAnzahl = new JSelectTextField();
		// Read only when the "Anzahl:" radio button is selected and the text is not empty; it is
		// then parsed as an int.
		textFieldAnzahl.setBounds(98, 530, 50, 30);
		add(textFieldAnzahl);
		
		/*
		 * TextFelder
		 */
		// Etiketteninhalt: Zeile 1
		JSelectTextField textFieldZeile1 = new JSelectTextField();
		// The ten content fields are locals; only the closures of the content combo, the variable
		// buttons and the print handler reach them.
		textFieldZeile1.setBounds(430, 70, 319, 30);
		add(textFieldZeile1);
		
		// Etiketteninhalt: Zeile 2
		JSelectTextField textFieldZeile2 = new JSelectTextField();
		textFieldZeile2.setBounds(430, 112, 319, 30);
		add(textFieldZeile2);
		
		// Etiketteninhalt: Zeile 3
		JSelectTextField textFieldZeile3 = new JSelectTextField();
		textFieldZeile3.setBounds(430, 155, 319, 30);
		add(textFieldZeile3);
		
		// Etiketteninhalt: Zeile 4
		JSelectTextField textFieldZeile4 = new JSelectTextField();
		textFieldZeile4.setBounds(430, 197, 319, 30);
		add(textFieldZeile4);
		
		// Etiketteninhalt: Zeile 5
		JSelectTextField textFieldZeile5 = new JSelectTextField();
		textFieldZeile5.setBounds(430, 239, 319, 30);
		add(textFieldZeile5);
		
		// Etiketteninhalt: Zeile 6
		JSelectTextField textFieldZeile6 = new JSelectTextField();
		textFieldZeile6.setBounds(430, 281, 319, 30);
		add(textFieldZeile6);
		
		// Etiketteninhalt: Zeile 7
		JSelectTextField textFieldZeile7 = new JSelectTextField();
		textFieldZeile7.setBounds(430, 323, 319, 30);
		add(textFieldZeile7);
		
		// Etiketteninhalt: Zeile 8
		JSelectTextField textFieldZeile8 = new JSelectTextField();
		textFieldZeile8.setBounds(430, 365, 319, 30);
		add(textFieldZeile8);
		
		// Etiketteninhalt: Zeile 9
		JSelectTextField textFieldZeile9 = new JSelectTextField();
		textFieldZeile9.setBounds(430, 407, 319, 30);
		add(textFieldZeile9);
		
		// Etiketteninhalt: Zeile 10
		JSelectTextField textFieldZeile10 = new JSelectTextField();
		textFieldZeile10.setBounds(430, 454, 319, 30);
		add(textFieldZeile10);
		
		/*
		 * ComboBoxen
		 */
		// Vorlagen
		JComboBox<String> comboVorlagen = new JComboBox<>();
		// The template entries come from Texte.ARRAY_ETIKETTEN_VORLAGEN; the listener below
		// depends on their text format.
		comboVorlagen.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_ETIKETTEN_VORLAGEN));
		comboVorlagen.setBounds(5, 35, 338, 25);
		comboVorlagen.addActionListener(e -> {
			String item = (String) comboVorlagen.getSelectedItem();
			// Cuts the last three characters, turns decimal commas into dots and splits on "x". An
			// entry such as "63,5x33,9" plus three trailing characters yields "63.5" and "33.9".
			// Each entry must contain an "x" so that index 1 exists.
			item = item.substring(0, item.length() - 3);
			item = item.replaceAll(",", ".");
			String[] breiteHoehe = item.split("x");
			
			jTextFieldBreite.setText(breiteHoehe[0]);
			jTextFieldHoehe.setText(breiteHoehe[1]);
			
			// The three calculations run after both fields are set, because berechneZeilen reads
			// the new height; they are called here because the focus check in the field listeners
			// skips these programmatic changes.
			berechneVonLinks();
			berechneVonOben();
			berechneZeilen();
		});
		add(comboVorlagen);
		
		// Inhalt
		JComboBox<String> comboInhalt = new JComboBox<>();
		comboInhalt.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_ETIKETTEN_INHALT));
		comboInhalt.setBounds(353, 35, 438, 25);
		comboInhalt.addActionListener(e -> {
			// Index 0 clears all ten fields, and indexes 1 to 6 fill %...% placeholder templates
			// with three placeholder groups (O_, S_ and no prefix). Any other index leaves the
			// fields as they are.
			switch (comboInhalt.getSelectedIndex()) {
			case 0:
				textFieldZeile1.setText("");
				textFieldZeile2.setText("");
				textFieldZeile3.setText("");
				textFieldZeile4.setText("");
				textFieldZeile5.setText("");
				textFieldZeile6.setText("");
				textFieldZeile7.setText("");
				textFieldZeile8.setText("");
				textFieldZeile9.setText("");
				textFieldZeile10.setText("");
				break;
			case 1:
				textFieldZeile1.setText("Absender:");
				textFieldZeile2.setText("%O_VORNAME% %O_NAME%");
				textFieldZeile3.setText("%O_STRASSE%");
				textFieldZeile4.setText("%O_PLZ% %O_ORT%");
				textFieldZeile5.setText("");
				textFieldZeile6.setText("%O_LAND%");
				textFieldZeile7.setText("");
				textFieldZeile8.setText("");
				textFieldZeile9.setText("");
				textFieldZeile10.setText("");
				break;
			case 2:
				textFieldZeile1.setText("Absender:");
				textFieldZeile2.setText("%S_VORNAME% %S_NAME%");
				textFieldZeile3.setText("%S_STRASSE%");
				textFieldZeile4.setText("%S_PLZ% %S_ORT%");
				textFieldZeile5.setText("");
				textFieldZeile6.setText("%S_LAND%");
				textFieldZeile7.setText("");
				textFieldZeile8.setText("");
				textFieldZeile9.setText("");
				textFieldZeile10.setText("");
				break;
			case 3:
				textFieldZeile1.setText("Absender:");
				textFieldZeile2.setText("%VORNAME% %NAME%");
				textFieldZeile3.setText("%STRASSE%");
				textFieldZeile4.setText("%PLZ% %ORT%");
				textFieldZeile5.setText("");
				textFieldZeile6.setText("%LAND%");
				textFieldZeile7.setText("");
				textFieldZeile8.setText("");
				textFieldZeile9.setText("");
				textFieldZeile10.setText("");
				break;
			case 4:
				textFieldZeile1.setText("%O_HERRN%");
				textFieldZeile2.setText("%O_VORNAME% %O_NAME%");
				textFieldZeile3.setText("%O_STRASSE%");
				textFieldZeile4.setText("%O_PLZ% %O_ORT%");
				textFieldZeile5.setText("%O_LAND%");
				textFieldZeile6.setText("");
				textFieldZeile7.setText("");
				textFieldZeile8.setText("");
				textFieldZeile9.setText("");
				textFieldZeile10.setText("");
				break;
			case 5:
				textFieldZeile1.setText("%S_HERRN%");
				textFieldZeile2.setText("%S_VORNAME% %S_NAME%");
				textFieldZeile3.setText("%S_STRASSE%");
				textFieldZeile4.setText("%S_PLZ% %S_ORT%");
				textFieldZeile5.setText("%S_LAND%");
				textFieldZeile6.setText("");
				textFieldZeile7.setText("");
				textFieldZeile8.setText("");
				textFieldZeile9.setText("");
				textFieldZeile10.setText("");
				break;
			case 6:
				textFieldZeile1.setText("%HERRN%");
				textFieldZeile2.setText("%VORNAME% %NAME%");
				textFieldZeile3.setText("%STRASSE%");
				textFieldZeile4.setText("%PLZ% %ORT%");
				textFieldZeile5.setText("%LAND%");
				textFieldZeile6.setText("");
				textFieldZeile7.setText("");
				textFieldZeile8.setText("");
				textFieldZeile9.setText("");
				textFieldZeile10.setText("");
				break;
			}
		});
		add(comboInhalt);
		
		/*
		 * Buttons
		 */
		// Inhalt: Zeile 1
		JButton buttonVariable1 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable1.setBounds(759, 69, 32, 32);
		buttonVariable1.addActionListener(e -> {
			// Each variable button opens a new VariablenDialog whose callback appends the string
			// it passes to the end of the matching field, keeping any text already there.
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile1.setText(textFieldZeile1.getText() + s);
			});
			dlg.pack();
			// The dialog is centred over MV5p.parent, the same window the print messages use.
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable1);
		
		// Inhalt: Zeile 2
		JButton buttonVariable2 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable2.setBounds(759, 111, 32, 32);
		buttonVariable2.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile2.setText(textFieldZeile2.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable2);
		
		// Inhalt: Zeile 3
		JButton buttonVariable3 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable3.setBounds(759, 154, 32, 32);
		buttonVariable3.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile3.setText(textFieldZeile3.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable3);
		
		// Inhalt: Zeile 4
		JButton buttonVariable4 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable4.setBounds(759, 196, 32, 32);
		buttonVariable4.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile4.setText(textFieldZeile4.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable4);
		
		// Inhalt: Zeile 5
		JButton buttonVariable5 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable5.setBounds(759, 238, 32, 32);
		buttonVariable5.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile5.setText(textFieldZeile5.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable5);
		
		// Inhalt: Zeile 6
		JButton buttonVariable6 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable6.setBounds(759, 280, 32, 32);
		buttonVariable6.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile6.setText(textFieldZeile6.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable6);
		
		// Inhalt: Zeile 7
		JButton buttonVariable7 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable7.setBounds(759, 322, 32, 32);
		buttonVariable7.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile7.setText(textFieldZeile7.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable7);
		
		// Inhalt: Zeile 8
		JButton buttonVariable8 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable8.setBounds(759, 364, 32, 32);
		buttonVariable8.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile8.setText(textFieldZeile8.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable8);
		
		// Inhalt: Zeile 9
		JButton buttonVariable9 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable9.setBounds(759, 406, 32, 32);
		buttonVariable9.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile9.setText(textFieldZeile9.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable9);
		
		// Inhalt: Zeile 10
		JButton buttonVariable10 = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable10.setBounds(759, 453, 32, 32);
		buttonVariable10.addActionListener(e -> {
			VariablenDialog dlg = new VariablenDialog((s) -> {
				textFieldZeile10.setText(textFieldZeile10.getText() + s);
			});
			dlg.pack();
			dlg.setLocationRelativeTo(MV5p.parent);
			dlg.setVisible(true);
		});
		add(buttonVariable10);
		
		// Drucken
		JButton buttonDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
		buttonDrucken.setBounds(5, 580, 786, 32);
		buttonDrucken.addActionListener(e -> {
			// Every measurement is parsed after turning commas into dots, so both decimal styles
			// work; a field that is empty or not numeric throws NumberFormatException, and no PDF
			// call is reached.
			float breite = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
			float hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
			float abstandLinks = Float.parseFloat(jTextFieldAbstandLinks.getText().replace(",", "."));
			float abstandOben = Float.parseFloat(jTextFieldAbstandOben.getText().replace(",", "."));
			float vonLinks = Float.parseFloat(jTextFieldVonLinks.getText().replace(",", "."));
			float vonOben = Float.parseFloat(jTextFieldVonOben.getText().replace(",", "."));
			float font = Float.parseFloat(jTextFieldFont.getText().replace(",", "."));
			
			// Columns and rows come from the labels filled by berechneVonLinks and
			// berechneVonOben, not from any typed field.
			int spalten = Integer.parseInt(jLabelSpalten.getText());
			int zeilen = Integer.parseInt(jLabelZeilen.getText());
			
			// The comma replacement does not help here: parseInt accepts neither "1,5" nor "1.5",
			// so start row and column must be whole numbers.
			int startZeile = Integer.parseInt(jTextFieldStartZeile.getText().replace(",", "."));
			int startSpalte = Integer.parseInt(jTextFieldStartSpalte.getText().replace(",", "."));
			
			// How many content fields are joined; for example 4 takes fields 1 to 4, each ended by
			// a newline, and 0 or less gives an empty string.
			int anzahlZeilen = Integer.parseInt(jTextFieldZeilen.getText().replace(",", "."));
			
			String inhalt = "";
			
			if (anzahlZeilen > 0) inhalt += textFieldZeile1.getText() + "\n";
			if (anzahlZeilen > 1) inhalt += textFieldZeile2.getText() + "\n";
			if (anzahlZeilen > 2) inhalt += textFieldZeile3.getText() + "\n";
			if (anzahlZeilen > 3) inhalt += textFieldZeile4.getText() + "\n";
			if (anzahlZeilen > 4) inhalt += textFieldZeile5.getText() + "\n";
			if (anzahlZeilen > 5) inhalt += textFieldZeile6.getText() + "\n";
			if (anzahlZeilen > 6) inhalt += textFieldZeile7.getText() + "\n";
			if (anzahlZeilen > 7) inhalt += textFieldZeile8.getText() + "\n";
			if (anzahlZeilen > 8) inhalt += textFieldZeile9.getText() + "\n";
			if (anzahlZeilen > 9) inhalt += textFieldZeile10.getText() + "\n";
			
			String email = "";
			// The selected radio button picks a text marker for the list run: "0" keeps it empty,
			// "1" and "2" set the two email variants, and "3" falls through to empty.
			switch (group.getSelection().getActionCommand()) {
			case "0":
				break;
			case "1":
				email = "keine Email Adresse";
				break;
			case "2":
				email = "mit Email Adresse";
				break;
			}
			
			// A count run needs both the "Anzahl:" button and a non-empty count; if the count
			// field is empty, the handler makes a list run instead, with an empty email marker.
			if (radioAnzahl.isSelected() && !textFieldAnzahl.getText().isEmpty()) {
				int anzahl = Integer.parseInt(textFieldAnzahl.getText());
				
				// Whatever the PDFTools call returns is appended to the message text after the
				// confirmation line.
				JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" +
						PDFTools.makeEtikettenAnzahl(anzahl, inhalt, breite, hoehe, abstandLinks, abstandOben,
										vonLinks, vonOben, font, zeilen, spalten, startZeile, startSpalte,
										checkRahmen.isSelected()));
			} else {
				// The list run passes the email marker in place of a count; every other argument
				// matches the count run, in the same order.
				JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + 
						PDFTools.makeEtikettenListe(email, inhalt, breite, hoehe, abstandLinks, abstandOben,
										vonLinks, vonOben, font, zeilen, spalten, startZeile, startSpalte,
										checkRahmen.isSelected()));
			}
		});
		add(buttonDrucken);
	}
	
	/**
	 * Fits as many label widths as possible across 210 mm and writes the leftover margin, halved,
	 * into the left-offset field.
	 */
	private void berechneVonLinks() {
		float breite;
		try {
			breite = Float.parseFloat(jTextFieldBreite.getText().replace(",", "."));
		} catch (NumberFormatException e) { // unfertige Eingabe, z. B. nur ein Punkt
			return;
		}
		
		// Zero or negative widths are skipped, which also keeps the division by zero out.
		if (breite > 0f) {
			// Example: 210 / 63.5 = 3.307, floor 3 columns; (210 − 190.5) / 2 = 9.75.
			int spalten = (int) Math.floor(210F / breite);
			jLabelSpalten.setText(String.valueOf(spalten));
			// Locale.ENGLISH keeps a dot as the decimal sign, so the text parses again in the
			// print handler.
			jTextFieldVonLinks.setText(String.format(Locale.ENGLISH, "%.2f", (210F - (spalten * breite)) / 2F));
		}
	}
	
	/**
	 * Works like berechneVonLinks, but on the 297 mm page height with the label height.
	 */
	private void berechneVonOben() {
		float hoehe;
		try {
			hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
		} catch (NumberFormatException e) { // unfertige Eingabe, z. B. nur ein Punkt
			return;
		}
		
		if (hoehe > 0f) {
			// Example: 297 / 33.9 = 8.76, floor 8 rows; (297 − 271.2) / 2 = 12.9.
			int zeilen = (int) Math.floor(297F / hoehe);
			jLabelZeilen.setText(String.valueOf(zeilen));
			jTextFieldVonOben.setText(String.format(Locale.ENGLISH, "%.2f", (297F - (zeilen * hoehe)) / 2F));
		}
	}
	
	/**
	 * Estimates how many text lines fit on one label from its height, the top margin subtracted
	 * twice, and the font size.
	 */
	private void berechneZeilen() {
		float hoehe, abstandOben, font;
		try {
			hoehe = Float.parseFloat(jTextFieldHoehe.getText().replace(",", "."));
			abstandOben = Float.parseFloat(jTextFieldAbstandOben.getText().replace(",", "."));
			font = Float.parseFloat(jTextFieldFont.getText().replace(",", "."));
		} catch (NumberFormatException e) { // unfertige Eingabe oder leeres Feld
			return;
		}
		
		// All three inputs must be positive, so a zero font never divides and a zero top margin
		// leaves the line count as it was.
		if (hoehe > 0f && font > 0f && abstandOben > 0f) {
			// Example with the defaults: ((33.9 − 5 − 5) / 10) × 2 = 4.78, which the floor turns
			// into 4 lines.
			float wert = (((hoehe - abstandOben) - abstandOben) / font) * 2F;
			// Margins larger than half the height give a negative value, which is raised to zero
			// lines.
			if (wert < 0F) wert = 0F;
			int anzahl = (int) Math.floor(wert);
			// The cap of 10 matches the ten content fields the print handler can join.
			if (anzahl > 10) anzahl = 10;
			jTextFieldZeilen.setText(String.format(Locale.ENGLISH, "%d", anzahl));
		}
	}
}
