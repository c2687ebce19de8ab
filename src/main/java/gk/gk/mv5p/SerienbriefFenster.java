/*
 * Builds the form-letter panel: the letter text with placeholders on the left, and the sender,
 * letterhead, letter elements, footer and images on the right. The state of these controls is what
 * a template holds. setVorlage copies a SpeichernItem into them, the save button builds one back
 * from them, and the constructor starts from a default one in the same way. The image list bilder
 * is shared by the list view, the image dialog callback, saving and letter creation, and
 * zeigeBilder redraws the list from it after each change. Preview and PDF both run through
 * erstellen, which collects the selected members and hands everything to ParserDialog.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.BildDialog;
import gk.gk.mv5p.dialog.ParserDialog;
import gk.gk.mv5p.dialog.VariablenDialog;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Tokizierer;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Serienbrief an die Auswahl: Text mit Formatierungen und Variablen, Bilder, Briefkopf und Fußzeile
 */
public class SerienbriefFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextArea textArea = new JTextArea();
	private final JRadioButton radioSelbst = new JRadioButton("selbst");
	private final JRadioButton radioOgv = new JRadioButton("OGV");
	private final JRadioButton radioVorstand = new JRadioButton("Vorstand");
	private final JRadioButton radioMitglied = new JRadioButton("Mitglied");
	private final JCheckBox checkLogo = new JCheckBox("Logo");
	private final JCheckBox checkBriefkopf = new JCheckBox("Briefkopf");
	private final JCheckBox checkGdl = new JCheckBox("Absenderzeile über der Adresse");
	private final JCheckBox checkFalzmarken = new JCheckBox("Falzmarken");
	private final JCheckBox checkOrtDatum = new JCheckBox("Ort und Datum");
	private final JCheckBox checkSeitenpaar = new JCheckBox("Seitenpaar (doppelseitig)");
	/**
	 * The selected index is what a template stores and what ParserDialog receives, so the order of
	 * these seven entries is part of the template format.
	 */
	private final JComboBox<String> comboFusszeile = new JComboBox<>(new DefaultComboBoxModel<>(new String[]{"keine Fußzeile",
			"Seite mittig", "Seite links, Text rechts", "Text links, Seite rechts", "Text mittig", "Seite, Text, Datum",
			"Datum, Text, Seite"}));
	private final JSelectTextField textFieldFusszeile = new JSelectTextField();
	/**
	 * Not final because setVorlage swaps in the list of a loaded template; position i in this list
	 * is the image that the placeholder [BiB] refers to.
	 */
	private ArrayList<BildItem> bilder = new ArrayList<>();
	private final DefaultListModel<String> modelBilder = new DefaultListModel<>();

	public SerienbriefFenster() {
		MV5p.setHilfe("4000");
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));

		JLabel labelText = new JLabel("Serienbrief an die Auswahl");
		labelText.setFont(Konstanten.FONT_ABSATZ);
		labelText.setBackground(Konstanten.FARBE_TITEL);
		labelText.setOpaque(true);
		labelText.setBounds(5, 5, 520, 20);
		add(labelText);

		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		JScrollPane scrollText = new JScrollPane(textArea);
		scrollText.setBounds(5, 35, 520, 613);
		scrollText.getVerticalScrollBar().setUnitIncrement(25);
		add(scrollText);

		// Right column from top to bottom: headings at 5, 65 and 125, each radio pair 30 pixels
		// below its heading, and six check boxes from 155 in steps of 30, the last at 305. The
		// footer heading follows at 335.
		titel("Absender", 5);
		gruppe(radioSelbst, radioOgv, 35);
		titel("Briefkopf", 65);
		gruppe(radioVorstand, radioMitglied, 95);
		titel("Briefelemente", 125);
		JCheckBox[] checkBoxen = {checkLogo, checkBriefkopf, checkGdl, checkFalzmarken, checkOrtDatum, checkSeitenpaar};
		for (int i = 0; i < checkBoxen.length; i++) {
			checkBoxen[i].setBounds(535, 155 + i * 30, 260, 25);
			add(checkBoxen[i]);
		}
		titel("Fußzeile", 335);
		comboFusszeile.setBounds(535, 365, 260, 25);
		add(comboFusszeile);
		textFieldFusszeile.setBounds(535, 400, 260, 30);
		add(textFieldFusszeile);

		titel("Bilder [B0B], [B1B] ...", 440);
		JList<String> listBilder = new JList<>(modelBilder);
		JScrollPane scrollBilder = new JScrollPane(listBilder);
		scrollBilder.setBounds(535, 470, 260, 136);
		add(scrollBilder);
		// Choosing an entry opens the image dialog for that image and then clears the selection,
		// so the same entry can be chosen again. Clearing fires another event with index -1, which
		// the index check skips, and the adjusting check keeps a drag from opening several
		// dialogs.
		listBilder.addListSelectionListener(e -> {
			int index = listBilder.getSelectedIndex();
			if (!e.getValueIsAdjusting() && index >= 0) {
				zeigeBildDialog(bilder.get(index), false);
				listBilder.clearSelection();
			}
		});
		JButton buttonBild = new JButton(MV5p.K.ICON_PLUS);
		buttonBild.setBounds(535, 616, 260, 32);
		// A new BildItem enters bilder only if the dialog's callback reports it as new; a
		// cancelled dialog leaves the list unchanged.
		buttonBild.addActionListener(e -> zeigeBildDialog(new BildItem(), true));
		add(buttonBild);

		JButton buttonVariable = new JButton(MV5p.K.ICON_VARIABLE);
		buttonVariable.setBounds(5, 663, 120, 32);
		buttonVariable.addActionListener(e -> {
			// Each chosen variable is inserted at the caret rather than appended to the end.
			VariablenDialog dialog = new VariablenDialog(variable -> textArea.insert(variable, textArea.getCaretPosition()));
			dialog.pack();
			dialog.setLocationRelativeTo(MV5p.parent);
			dialog.setVisible(true);
		});
		add(buttonVariable);

		JButton buttonLaden = new JButton(MV5p.K.ICON_DATEI);
		buttonLaden.setBounds(135, 663, 120, 32);
		buttonLaden.addActionListener(e -> {
			JFileChooser fc = vorlagenDialog();
			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				SpeichernItem vorlage = LadenSpeichern.vorlageLaden(fc.getSelectedFile());
				// A template whose brief flag is false is read but not applied, and the user gets
				// no message.
				if (vorlage.brief)
					setVorlage(vorlage);
			}
		});
		add(buttonLaden);

		JButton buttonSpeichern = new JButton(MV5p.K.ICON_SAVE);
		buttonSpeichern.setBounds(265, 663, 120, 32);
		buttonSpeichern.addActionListener(e -> {
			JFileChooser fc = vorlagenDialog();
			if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				// The sender is stored as 1 for OGV and 0 otherwise, and the recipient type as 2
				// for Mitglied and 0 otherwise; setVorlage reads them back with the same tests.
				LadenSpeichern.vorlageSpeichern(fc.getSelectedFile(), new SpeichernItem(radioOgv.isSelected() ? 1 : 0,
						radioMitglied.isSelected() ? 2 : 0, checkLogo.isSelected(), checkBriefkopf.isSelected(), checkGdl.isSelected(),
						checkFalzmarken.isSelected(), checkOrtDatum.isSelected(), checkSeitenpaar.isSelected(),
						comboFusszeile.getSelectedIndex(), textFieldFusszeile.getText(), textArea.getText(), bilder));
			}
		});
		add(buttonSpeichern);

		JButton buttonVorschau = new JButton(MV5p.K.ICON_VORSCHAU);
		buttonVorschau.setBounds(395, 663, 130, 32);
		buttonVorschau.addActionListener(e -> erstellen(false));
		add(buttonVorschau);

		JButton buttonPdf = new JButton(MV5p.K.ICON_PDF);
		buttonPdf.setBounds(535, 663, 218, 32);
		buttonPdf.addActionListener(e -> erstellen(true));
		add(buttonPdf);

		JButton buttonHilfe = new JButton(MV5p.K.ICON_HILFE);
		buttonHilfe.setBounds(763, 663, 32, 32);
		buttonHilfe.addActionListener(e -> MV5p.showHilfe("4000"));
		add(buttonHilfe);

		// Defaults: own sender, Vorstand letterhead, and logo, letterhead, sender line, fold marks
		// and place/date all on. Duplex is off, there is no footer, and the text and image list
		// start empty.
		setVorlage(new SpeichernItem(0, 0, true, true, true, true, true, false, 0, "", "", new ArrayList<>()));
	}

	private void titel(String text, int y) {
		JLabel label = new JLabel(text);
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(535, y, 260, 20);
		add(label);
	}

	/**
	 * The group only links the two buttons so that selecting one clears the other; it is not kept,
	 * because the buttons themselves are read later.
	 */
	private void gruppe(JRadioButton links, JRadioButton rechts, int y) {
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(links);
		buttonGroup.add(rechts);
		links.setBounds(535, y, 125, 25);
		rechts.setBounds(670, y, 125, 25);
		add(links);
		add(rechts);
	}

	/**
	 * Static because it needs no panel state; open and save both start in the template folder with
	 * the filter set to the mv5 extension.
	 */
	private static JFileChooser vorlagenDialog() {
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File(MV5p.getVorlagenDir()));
		fc.setFileFilter(new FileNameExtensionFilter("MV5 Vorlagen", "mv5", "MV5"));
		return fc;
	}

	/**
	 * For an existing image the callback only redraws the list, so the changes show only if the
	 * dialog altered the very object it was given.
	 */
	private void zeigeBildDialog(BildItem item, boolean neu) {
		BildDialog dialog = new BildDialog(item, neu, (bild, istNeu) -> {
			if (istNeu) {
				bilder.add(bild);
			}
			zeigeBilder();
		});
		dialog.pack();
		dialog.setLocationRelativeTo(MV5p.parent);
		dialog.setVisible(true);
	}

	private void zeigeBilder() {
		// The list is rebuilt in full. With three images it reads "[B0B] name", "[B1B] name" and
		// "[B2B] name", each number being the image's position in bilder.
		modelBilder.clear();
		for (int i = 0; i < bilder.size(); i++) {
			modelBilder.addElement("[B" + i + "B] " + bilder.get(i).dateiName);
		}
	}

	private void setVorlage(SpeichernItem vorlage) {
		// Each radio pair is set both ways explicitly: any sender value but 1 selects selbst, and
		// any recipient value but 2 selects Vorstand.
		radioOgv.setSelected(vorlage.absender == 1);
		radioSelbst.setSelected(vorlage.absender != 1);
		radioMitglied.setSelected(vorlage.empfaenger == 2);
		radioVorstand.setSelected(vorlage.empfaenger != 2);
		checkLogo.setSelected(vorlage.checkBoxLogo);
		checkBriefkopf.setSelected(vorlage.checkBoxBriefkopf);
		checkGdl.setSelected(vorlage.checkBoxAdresseUeberempfaenger);
		checkFalzmarken.setSelected(vorlage.checkBoxFaltmarkierung);
		checkOrtDatum.setSelected(vorlage.checkBoxOrtDatum);
		checkSeitenpaar.setSelected(vorlage.checkBoxDuplex);
		// JComboBox throws IllegalArgumentException for an index outside -1 to 6. A template with
		// such a footer value therefore stops loading here, with the controls above already
		// changed.
		comboFusszeile.setSelectedIndex(vorlage.fusszeile);
		textFieldFusszeile.setText(vorlage.fusszeilentext);
		textArea.setText(vorlage.text);
		// A template without an image list gets an empty one, so bilder is never null afterwards.
		bilder = vorlage.listeBilder == null ? new ArrayList<>() : vorlage.listeBilder;
		zeigeBilder();
	}

	/** Serienbrief für alle ausgewählten Mitglieder oder Vorschau für das erste */
	private void erstellen(boolean serienbrief) {
		// An empty selection ends here with a message, before any dialog is built.
		List<EintragItem> mitglieder = Abfrage.getListeMitgliederAuswahl("");
		if (mitglieder.isEmpty()) {
			JOptionPane.showMessageDialog(MV5p.parent, "Es sind keine Mitglieder ausgewählt!");
			return;
		}
		List<EintragItem> absender = new ArrayList<>();
		// The sender list holds one entry: the member record for either the OGV id or the user's
		// own id, chosen by the radio button.
		absender.add(Abfrage.getMitgliederID(radioOgv.isSelected() ? MV5p.getOGVID() : MV5p.getSelfID()));
		// serienbrief is true for the PDF button and false for the preview. The text is tokenised
		// anew on every call, so the current text is always what gets used.
		ParserDialog dialog = new ParserDialog(serienbrief, absender, radioMitglied.isSelected() ? 2 : 0, mitglieder,
				checkLogo.isSelected(), checkBriefkopf.isSelected(), checkGdl.isSelected(), checkFalzmarken.isSelected(),
				checkOrtDatum.isSelected(), checkSeitenpaar.isSelected(), comboFusszeile.getSelectedIndex(),
				textFieldFusszeile.getText(), new Tokizierer(textArea.getText()).getListe(), bilder);
		dialog.pack();
		dialog.setLocationRelativeTo(MV5p.parent);
		dialog.setVisible(true);
	}
}
