/*
 * A settings panel that lets the user edit the organisation's name, place, URL, district, SMS
 * credentials and a list of distributor entries, then save them. The constructor copies the
 * current values from MV5p into the shared SetupItem and fills the fields and the list model from
 * it. The list buttons and the list selection keep the single text field, the add button and the
 * delete button in step. Saving reads the fields back into the SetupItem and sends it through
 * Netzwerk. Only when the reply is "OK" are the values written back to MV5p and stored locally.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class EinstellungenAllgemeinFenster extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Static, so every instance of this panel shares one item, and each new panel overwrites it in
     * the constructor.
     */
    private static SetupItem setupItem;

    public EinstellungenAllgemeinFenster() {
	super();
	setLayout(null);

	// Snapshot of the current settings; the save handler later sends this same object, so fields
	// not shown here stay filled.
	setupItem = new SetupItem();
	setupItem.ogName = MV5p.getOgName();
	setupItem.ogOrt = MV5p.getOgOrt();
	setupItem.ogUrl = MV5p.getOgUrl();
	setupItem.bezirk = MV5p.getBezirk();
	setupItem.smsBn = MV5p.getSMSBn();
	setupItem.smsPw = MV5p.getSMSPw();
	setupItem.smsKennung = MV5p.getSMSKennung();
	setupItem.listeVerteiler = MV5p.getListeVerteilerText();

	JLabel ogLabel = new JLabel("Einstellungen der OG");
	ogLabel.setFont(Konstanten.FONT_ABSATZ);
	ogLabel.setBackground(Konstanten.FARBE_TITEL);
	ogLabel.setOpaque(true);
	ogLabel.setBounds(5, 5, 466, 20);
	add(ogLabel);

	JLabel verteilerLabel = new JLabel("Verteiler");
	verteilerLabel.setFont(Konstanten.FONT_ABSATZ);
	verteilerLabel.setBackground(Konstanten.FARBE_TITEL);
	verteilerLabel.setOpaque(true);
	verteilerLabel.setBounds(491, 5, 300, 20);
	add(verteilerLabel);

	JLabel nameLabel = new JLabel("Name:");
	nameLabel.setBounds(5, 35, 150, 30);
	add(nameLabel);

	JLabel ortLabel = new JLabel("Ort:");
	ortLabel.setBounds(5, 75, 150, 30);
	add(ortLabel);

	JLabel urlLabel = new JLabel("URL:");
	urlLabel.setBounds(5, 115, 150, 30);
	add(urlLabel);

	JLabel bezirkLabel = new JLabel("Bezirk:");
	bezirkLabel.setBounds(5, 155, 150, 30);
	add(bezirkLabel);

	JLabel kennungLabel = new JLabel("SMS Kennung:");
	kennungLabel.setBounds(5, 230, 150, 30);
	add(kennungLabel);

	JLabel smsbnLabel = new JLabel("SMS Benutzername:");
	smsbnLabel.setBounds(5, 270, 150, 30);
	add(smsbnLabel);

	JLabel smspwlLabel = new JLabel("SMS Passwort:");
	smspwlLabel.setBounds(5, 310, 150, 30);
	add(smspwlLabel);

	final JComboBox<String> bezirkbox = new JComboBox<String>();
	bezirkbox.setModel(new DefaultComboBoxModel<String>(Texte.ARRAY_BEZIRKE));
	// Selects the district by its display text, not by the stored bezirk code.
	bezirkbox.setSelectedItem(MV5p.getBezirkText());
	bezirkbox.setBounds(165, 155, 308, 25);
	add(bezirkbox);

	final JSelectTextField nameField = new JSelectTextField(setupItem.ogName);
	nameField.setBounds(165, 35, 308, 30);
	add(nameField);

	final JSelectTextField ortField = new JSelectTextField(setupItem.ogOrt);
	ortField.setBounds(165, 75, 308, 30);
	add(ortField);

	final JSelectTextField urlField = new JSelectTextField(setupItem.ogUrl);
	urlField.setBounds(165, 115, 308, 30);
	add(urlField);

	final JTextField kennungField = new JTextField(setupItem.smsKennung);
	kennungField.setBounds(165, 230, 308, 30);
	add(kennungField);

	final JSelectTextField smsbnField = new JSelectTextField(setupItem.smsBn);
	smsbnField.setBounds(165, 270, 308, 30);
	add(smsbnField);

	final JSelectTextField smspwField = new JSelectTextField(setupItem.smsPw);
	smspwField.setBounds(165, 310, 308, 30);
	add(smspwField);

	final JSelectTextField textField = new JSelectTextField();
	textField.setBounds(491, 538, 300, 30);
	add(textField);
	final DefaultListModel<String> listModel = new DefaultListModel<String>();

	// Befuellen
	if (!setupItem.listeVerteiler.isEmpty()) {
	    // The isEmpty check is needed because splitting an empty string yields one empty element,
	    // which would show as a blank list entry. Loaded entries are trimmed, but entries added by
	    // the user are not.
	    String[] data = setupItem.listeVerteiler.split("°");
	    for (String item : data) {
		listModel.addElement(item.trim());
	    }
	}

	final JButton newButton = new JButton(MV5p.K.ICON_NEU);
	newButton.setBounds(491, 578, 93, 32);
	// Adds the typed text unless it is empty or an exact, case-sensitive match of an existing
	// entry; on success the field is cleared for the next entry.
	newButton.addActionListener(e -> {
	    String item = textField.getText();
	    if (!item.isEmpty()) {
		if (listModel.contains(item)) {
		    JOptionPane.showMessageDialog(MV5p.parent, "Verteiler ist schon vorhanden!");
		} else {
		    listModel.addElement(item);
		    textField.setText("");
		}
	    }
	});
	add(newButton);

	final JButton delButton = new JButton(MV5p.K.ICON_DELETE);
	delButton.setBounds(595, 578, 93, 32);
	delButton.setEnabled(false);
	// Removes the first entry equal to the field's text, not the selected index, so if the text
	// was edited after selecting, no entry may match and the list stays unchanged.
	delButton.addActionListener(e -> {
	    listModel.removeElement(textField.getText());
	    textField.setText("");
	    newButton.setEnabled(true);
	    delButton.setEnabled(false);
	});
	add(delButton);

	JButton clearButton = new JButton(MV5p.K.ICON_CLEAR);
	clearButton.setBounds(698, 578, 93, 32);
	clearButton.addActionListener(e -> {
	    textField.setText("");
	    newButton.setEnabled(true);
	    delButton.setEnabled(false);
	});
	add(clearButton);

	final JList<String> list = new JList<String>();
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	list.setModel(listModel);
	list.addListSelectionListener(e -> {
	    // Deselection, such as after an entry is removed, reports index -1; the guard keeps the
	    // field and buttons from being reset to a null value.
	    if (list.getSelectedIndex() >= 0) {
		textField.setText(list.getSelectedValue());
		newButton.setEnabled(false);
		delButton.setEnabled(true);
	    }
	});
	JScrollPane listPane = new JScrollPane();
	listPane.setViewportView(list);
	listPane.setBounds(491, 35, 300, 493);
	listPane.getVerticalScrollBar().setUnitIncrement(25);
	add(listPane);

	JButton saveButton = new JButton(MV5p.K.ICON_SAVE);
	saveButton.setBounds(5, 630, 786, 32);
	saveButton.addActionListener(e -> {
	    // These four values are not edited here; copying them from MV5p makes the upload carry
	    // their current values.
	    setupItem.aenderungen = MV5p.getAenderungenOgText();
	    setupItem.geburtstag = MV5p.getGeburtstagOgText();
	    setupItem.aktiv_a = MV5p.getAenderungenAktivExtern();
	    setupItem.aktiv_g = MV5p.getGeburtstagAktivExtern();
	    setupItem.ogName = nameField.getText();
	    setupItem.ogOrt = ortField.getText();
	    setupItem.ogUrl = urlField.getText();
	    setupItem.smsBn = smsbnField.getText();
	    setupItem.smsPw = smspwField.getText();
	    setupItem.smsKennung = kennungField.getText();
	    // Kennungen of 12 or more characters are rejected with a message, and nothing is sent.
	    if (setupItem.smsKennung.length() < 12) {
		// Maps the 0-based combo index to a code: index 0 gives "1", index 6 gives "7", and index
		// 7 gives 8, which wraps to "0".
		int b = bezirkbox.getSelectedIndex() + 1;
		if (b > 7) {
		    b = 0;
		}
		setupItem.bezirk = String.valueOf(b);

		// Rebuilds the stored text by joining the entries with "°", the same separator used when
		// loading.
		final String[] verteiler = new String[listModel.getSize()];
		for (int i = 0; i < listModel.getSize(); i++) {
		    verteiler[i] = listModel.getElementAt(i);
		}
		setupItem.listeVerteiler = String.join("°", verteiler);

		// If checkInternet returns false, nothing is sent or stored, and no message is shown.
		if (Netzwerk.checkInternet()) {
		    String result = Netzwerk.URL_EinstellungenSpeichern(setupItem);

		    // MV5p and the local file change only after the server answers exactly "OK", so a
		    // failed save leaves the old settings in effect.
		    if (result.equals("OK")) {
			MV5p.setOgName(setupItem.ogName);
			MV5p.setOgOrt(setupItem.ogOrt);
			MV5p.setOgUrl(setupItem.ogUrl);
			MV5p.setSMSBn(setupItem.smsBn);
			MV5p.setSMSPw(setupItem.smsPw);
			MV5p.setSMSKennung(setupItem.smsKennung);
			MV5p.setBezirk(setupItem.bezirk);
			MV5p.setListeVerteiler(setupItem.listeVerteiler);
			// Persists the updated MV5p values using the current PIN.
			LadenSpeichern.datenSpeichern(MV5p.getPin());
		    } else {
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
		    }
		}
	    } else {
		JOptionPane.showMessageDialog(MV5p.parent, "Die SMS Kennung ist zu lange!");
	    }

	});
	add(saveButton);

    }
}
