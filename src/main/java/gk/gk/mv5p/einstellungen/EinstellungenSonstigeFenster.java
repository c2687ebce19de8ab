/*
 * Builds a Swing panel for editing the persons returned by Abfrage.getListeSonstige. Selecting a
 * row in the left list copies that entry into the form: its text fields, the distribution-list
 * checkboxes, two rights checkboxes and four device lock labels. The save button (jButtonNeu)
 * reads the form back, encodes the rights as a character string and sends everything through
 * Netzwerk.URL_EinstellungenPersonSpeichern. When the server returns a non-empty ID, it either
 * appends a new EintragItem or updates the existing one, then persists with
 * LadenSpeichern.datenSpeichern. The delete button removes the entry on the server, then from
 * MV5p.LISTE_DATEN, from the local list and from the display model. The listeners share
 * selectIndexPerson and the two checkbox models, and both models are replaced whenever a person is
 * selected or the form is cleared.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.AuswahlDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.JCheckBoxList;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.io.Serial;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * - Name, Telefon, Email<br>
 * - Versand eines neuen Passworts per eMail<br>
 * - PC, Laptop, Handy, Tablet ..... Sperre für die App<br>
 * - Verteiler ..... Auswahl der Verteiler<br>
 * - Rechte ..... Auswahl der Rechte<br>
 *
 */
public class EinstellungenSonstigeFenster extends JPanel {
	@Serial
	private static final long serialVersionUID = 1L;

	/**
	 * Not final because selection and clear() replace these models with new ones; the listeners
	 * read the fields at run time, so they always work on the models currently shown by
	 * jListVerteiler and jListRechte.
	 */
	private DefaultListModel<JCheckBox> defaultListModelVerteiler, defaultListModelRechte;
	private final JCheckBoxList jListVerteiler, jListRechte;
	private final JButton jButtonSenden;
	private final JLabel jLabelID, jLabelWahlbetrieb, jLabelPc1, jLabelPc2, jLabelMobile, jLabelTablet;
	private final JSelectTextField jTextFieldName, jTextFieldVorname, jTextFieldEmail, jTextFieldTelefon, jTextFieldBemerkung;
	private final JButton jButtonNeu;
	/**
	 * Row index of the selected person, or -1 after clear(). The save handler uses it to overwrite
	 * that row's display text, so it only makes sense while listeSonstige and the display model
	 * stay index-aligned.
	 */
	private int selectIndexPerson = -1;
	/**
	 * Rights names parsed from riInit; only the first two appear as checkboxes, and their order
	 * decides which character of the rights string each one controls.
	 */
	private final transient List<String> listeRechte;

	public EinstellungenSonstigeFenster() {
		super();
		// With a null layout every component is placed by absolute setBounds coordinates, so the
		// positions below are offsets from posX and posY.
		this.setLayout(null);

		// Splitting on ";" yields seven names, for example index 0 "Foto" and index 1 "Tarif".
		String riInit = "Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin";
		listeRechte = new ArrayList<>(Arrays.asList(riInit.split(";")));

		/* Titel 
		 * ############################################ */
		int posX = 265;
		JLabel jLabelTitel = new JLabel("ID");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(posX, 5, 531, 20);
		add(jLabelTitel);
		// posY is the vertical origin of the form; the title rows sit at posY+30, +100, +170 and
		// +242, so "Name" lands at 35+30=65.
		int posY = 35;
		jLabelTitel = new JLabel("Name");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(posX, posY + 30, 531, 20);
		add(jLabelTitel);
		jLabelTitel = new JLabel("Email, Handy");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(posX, posY + 100, 531, 20);
		add(jLabelTitel);
		jLabelTitel = new JLabel("Wahlbetrieb, BEMERKUNG");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(posX, posY + 170, 531, 20);
		add(jLabelTitel);

		jLabelTitel = new JLabel("Verteiler");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(posX, posY + 242, 150, 20);
		add(jLabelTitel);
		jLabelTitel = new JLabel("Rechte");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(posX + 155, posY + 242, 150, 20);
		add(jLabelTitel);

		jLabelTitel = new JLabel("Sicherheits ID");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(posX + 319, posY + 242, 207, 20);
		add(jLabelTitel);

		// Captions for the four device rows, spaced 42 pixels apart (272, 314, 356, 398); the
		// status labels and the unlock/lock buttons created later use the same offsets.
		jLabelTitel = new JLabel("PC 1:");
		jLabelTitel.setBounds(posX + 319, posY + 272, 48, 32);
		add(jLabelTitel);
		jLabelTitel = new JLabel("PC 2:");
		jLabelTitel.setBounds(posX + 319, posY + 314, 48, 32);
		add(jLabelTitel);
		jLabelTitel = new JLabel("Handy:");
		jLabelTitel.setBounds(posX + 319, posY + 356, 48, 32);
		add(jLabelTitel);
		jLabelTitel = new JLabel("Tablet:");
		jLabelTitel.setBounds(posX + 319, posY + 398, 48, 32);
		add(jLabelTitel);

		/* Inhalt 
		 * ############################################ */

		posX = 265;
		posY = 35;
		jLabelID = new JLabel();
		jLabelID.setBounds(posX, 35, 531, 20);
		add(jLabelID);
		jLabelWahlbetrieb = new JLabel();
		jLabelWahlbetrieb.setBounds(posX, posY + 200, 531, 32);
		add(jLabelWahlbetrieb);
		// Device status labels start as "Gesperrt". Their text is the value sent on save, and the
		// save handler compares it against this exact string.
		jLabelPc1 = new JLabel("Gesperrt");
		jLabelPc1.setBounds(posX + 375, posY + 272, 65, 32);
		add(jLabelPc1);
		jLabelPc2 = new JLabel("Gesperrt");
		jLabelPc2.setBounds(posX + 375, posY + 314, 65, 32);
		add(jLabelPc2);
		jLabelMobile = new JLabel("Gesperrt");
		jLabelMobile.setBounds(posX + 375, posY + 356, 65, 32);
		add(jLabelMobile);
		jLabelTablet = new JLabel("Gesperrt");
		jLabelTablet.setBounds(posX + 375, posY + 398, 65, 32);
		add(jLabelTablet);

		/* -------------------------------------------------------------------- */

		jTextFieldName = new JSelectTextField();
		jTextFieldName.setBounds(posX, posY + 60, 260, 30);
		this.add(jTextFieldName);
		jTextFieldVorname = new JSelectTextField();
		jTextFieldVorname.setBounds(posX + 269, posY + 60, 260, 30);
		this.add(jTextFieldVorname);
		jTextFieldEmail = new JSelectTextField();
		jTextFieldEmail.setBounds(posX, posY + 130, 260, 30);
		this.add(jTextFieldEmail);
		jTextFieldTelefon = new JSelectTextField();
		jTextFieldTelefon.setBounds(posX + 269, posY + 130, 260, 30);
		this.add(jTextFieldTelefon);
		jTextFieldBemerkung = new JSelectTextField();
		jTextFieldBemerkung.setBounds(posX + 269, posY + 200, 260, 30);
		this.add(jTextFieldBemerkung);

		// -----------------------------------------------------------------------
		jButtonSenden = new JButton(MV5p.K.ICON_SENDEN);
		jButtonSenden.setDisabledIcon(MV5p.K.ICON_SENDEN_DISABLE);
		// Hidden until a person with a non-empty ID is selected, because the request sends the ID
		// shown in jLabelID.
		jButtonSenden.setVisible(false);
		jButtonSenden.setText("Passwort");
		jButtonSenden.setBounds(posX + 319, posY + 543, 207, 32);
		jButtonSenden.addActionListener(e -> {
			// Each handler that contacts the server does nothing at all when checkInternet returns
			// false.
			if (Netzwerk.checkInternet()) {
				// The server call returns a string, and only the exact text "OK" counts as
				// success.
				if (Netzwerk.URL_MitgliedNeuesPasswort(jLabelID.getText()).equals("OK"))
					JOptionPane.showMessageDialog(MV5p.parent, "Email wurde versendet");
				else
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Versenden der Email");
			}
		});
		this.add(jButtonSenden);

		defaultListModelVerteiler = new DefaultListModel<>();
		// getListeVerteiler(false) is called twice on each pass; the checkbox labels are that
		// list's strings, in order.
		for (int i = 0; i < MV5p.getListeVerteiler(false).size(); i++)
			defaultListModelVerteiler.addElement(new JCheckBox(MV5p.getListeVerteiler(false).get(i)));
		jListVerteiler = new JCheckBoxList();
		jListVerteiler.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		jListVerteiler.setModel(defaultListModelVerteiler);
		JScrollPane scrollPaneVerteiler = new JScrollPane();
		scrollPaneVerteiler.setViewportView(jListVerteiler);
		scrollPaneVerteiler.setBounds(posX, posY + 272, 150, 303);
		// Erhöht des scrollen
		scrollPaneVerteiler.getVerticalScrollBar().setUnitIncrement(25);
		this.add(scrollPaneVerteiler);

		List<String> listeRechte = new ArrayList<>(Arrays.asList(riInit.split(";")));
		defaultListModelRechte = new DefaultListModel<>();
		// Only the first two rights are offered as checkboxes; index 0 and index 1 of the split
		// list.
		defaultListModelRechte.addElement(new JCheckBox(listeRechte.get(0)));
		defaultListModelRechte.addElement(new JCheckBox(listeRechte.get(1)));
		jListRechte = new JCheckBoxList();
		jListRechte.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		jListRechte.setModel(defaultListModelRechte);
		JScrollPane scrollPaneRechte = new JScrollPane();
		scrollPaneRechte.setViewportView(jListRechte);
		scrollPaneRechte.setBounds(posX + 160, posY + 272, 150, 303);
		scrollPaneRechte.getVerticalScrollBar().setUnitIncrement(25);
		this.add(scrollPaneRechte);

		DefaultListModel<String> defaultListModel = new DefaultListModel<>();
		// listeSonstige and defaultListModel are filled in the same order, so visible row i is
		// entry i of listeSonstige. The select, save and delete handlers all rely on this
		// alignment.
		List<EintragItem> listeSonstige = Abfrage.getListeSonstige();
		for (int i = 0; i < listeSonstige.size(); i++) {
			defaultListModel.addElement(listeSonstige.get(i).vorname + " " + listeSonstige.get(i).name);
		}

		posY = 600;
		jButtonNeu = new JButton(MV5p.K.ICON_NEU);
		jButtonNeu.setBounds(posX, posY + 30, 170, 32);
		// Creates a new person when jLabelID is empty; otherwise it updates the person with that
		// ID.
		jButtonNeu.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				String riGdlID = jLabelID.getText();
				String riName = jTextFieldName.getText();
				String riVorname = jTextFieldVorname.getText();
				String riEmail = jTextFieldEmail.getText();
				String riTelefon = jTextFieldTelefon.getText();
				String riBemerkung = jTextFieldBemerkung.getText();
				String riWahlbetrieb = jLabelWahlbetrieb.getText();
				String riPc = jLabelPc1.getText();
				String riLaptop = jLabelPc2.getText();
				String riMobile = jLabelMobile.getText();
				String riTablet = jLabelTablet.getText();

				List<String> selectedCheckBoxVerteiler = new ArrayList<>();
				for (int i = 0; i < defaultListModelVerteiler.size(); i++) {
					JCheckBox checkbox = defaultListModelVerteiler.getElementAt(i);
					if (checkbox.isSelected()) {
						selectedCheckBoxVerteiler.add(checkbox.getText());
					}
				}
				// Checked distribution lists are joined with ";", e.g. "A;C" when boxes A and C
				// are checked; with nothing checked the result is "".
				String riVerteiler = String.join(";", selectedCheckBoxVerteiler);

				// The rights string is 64 characters long, all '0' before any checkbox is applied.
				String riRechte = "0000000000000000000000000000000000000000000000000000000000000000";
				for (int i = 0; i < defaultListModelRechte.size(); i++) {
					JCheckBox checkbox = defaultListModelRechte.getElementAt(i);
					String recht = checkbox.getText();
					// The box labelled like listeRechte.get(0) maps to index 1 and any other box
					// to index 3; a checked box replaces that character with '1'. With both
					// checked the string becomes "0101" followed by 60 zeros.
					int pos = recht.equals(listeRechte.get(0)) ? 1 : 3;
					if (checkbox.isSelected())
						riRechte = riRechte.substring(0, pos) + "1" + riRechte.substring(pos + 1);
				}

				// If any right is granted, the PC 1 and Handy locks are cleared only when they
				// read "Gesperrt", and PC 2 and Tablet keep their current values. With no rights
				// granted, all four devices are set to "Gesperrt".
				if (riRechte.contains("1")) {
					if (riPc.equals("Gesperrt")) riPc = "";
					if (riMobile.equals("Gesperrt")) riMobile = "";
				} else {
					riPc = "Gesperrt";
					riLaptop = "Gesperrt";
					riMobile = "Gesperrt";
					riTablet = "Gesperrt";
				}

				// An empty email is accepted. A non-empty one must pass isValidEmailAddress,
				// otherwise nothing is sent and the form stays as it is.
				if (!riEmail.isEmpty() && !Netzwerk.isValidEmailAddress(riEmail)) {
					JOptionPane.showMessageDialog(MV5p.parent, "keine Email Adresse");
				} else {
					String newID = Netzwerk.URL_EinstellungenPersonSpeichern(riName, riVorname, riEmail, riTelefon, riBemerkung,
							riWahlbetrieb, riVerteiler, riRechte, riPc, riLaptop, riMobile, riTablet, riGdlID);

					// An empty returned ID is treated as a failed save; on success, a new entry
					// takes the returned ID as its gdl_id.
					if (!newID.isEmpty()) {
						if (riGdlID.isEmpty()) {
							EintragItem item = new EintragItem();
							// New entries get aktiv 0, famRs false and a fixed inOG date string;
							// the other fields come straight from the form.
							item.aktiv = 0;

							item.gdl_id = newID;
							item.name = riName;
							item.vorname = riVorname;
							item.email = riEmail;
							item.handy = riTelefon;
							item.fach = riBemerkung;

							item.wahlbetrieb = riWahlbetrieb;
							item.verteiler = riVerteiler;
							item.famRs = false;
							item.inOG = "01.01.2009";
							item.rechte = riRechte;
							item.pc = riPc;
							item.laptop = riLaptop;
							item.mobile = riMobile;
							item.tablet = riTablet;

							// The entry is added to both the global data list and the local list,
							// and a display row is appended, so index alignment is kept.
							MV5p.LISTE_DATEN.add(item);
							listeSonstige.add(item);
							defaultListModel.addElement(jTextFieldVorname.getText() + " " + jTextFieldName.getText());
						} else {
							// Looks up the entry in the global data by ID and edits it in place;
							// the display row at selectIndexPerson is then replaced with the new
							// name.
							EintragItem item = Abfrage.getMitgliederID(riGdlID);

							item.aktiv = 0;

							item.name = riName;
							item.vorname = riVorname;
							item.email = riEmail;
							item.handy = riTelefon;
							item.fach = riBemerkung;

							item.wahlbetrieb = riWahlbetrieb;
							item.verteiler = riVerteiler;
							item.rechte = riRechte;
							item.pc = riPc;
							item.laptop = riLaptop;
							item.mobile = riMobile;
							item.tablet = riTablet;
							defaultListModel.set(selectIndexPerson, jTextFieldVorname.getText() + " " + jTextFieldName.getText());
						}

						// Persists all data with the PIN from MV5p.getPin, then resets the form;
						// clear() also sets selectIndexPerson back to -1.
						LadenSpeichern.datenSpeichern(MV5p.getPin());
						clear();
					} else
						JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				}
			}
		});
		this.add(jButtonNeu);

		/* Personen
		 * ################################################ */
		JList<String> jList = new JList<>();
		jList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		jList.setModel(defaultListModel);
		jList.addListSelectionListener(e -> {
			// The selection listener fires on every selection change; this check skips events
			// where nothing is selected and getSelectedIndex returns -1.
			if (jList.getSelectedIndex() >= 0) {
				// wird für speichern verwendet
				selectIndexPerson = jList.getSelectedIndex();
				//Eintrag auslesen
				EintragItem item = listeSonstige.get(jList.getSelectedIndex());

				// The password button is shown only for entries that already have an ID.
				jButtonSenden.setVisible(!item.gdl_id.isEmpty());

				jLabelID.setText(item.gdl_id);
				jTextFieldName.setText(item.name);
				jTextFieldVorname.setText(item.vorname);
				jTextFieldEmail.setText(item.email);
				jTextFieldTelefon.setText(item.handy);

				jTextFieldBemerkung.setText(item.fach);

				jLabelWahlbetrieb.setText(item.wahlbetrieb);
				jLabelPc1.setText(item.pc);
				jLabelPc2.setText(item.laptop);
				jLabelMobile.setText(item.mobile);
				jLabelTablet.setText(item.tablet);

				// Each selection builds a new checkbox model. A distribution list is checked when
				// its label is among the entry's ";"-separated verteiler values, e.g. verteiler
				// "A;C" checks the boxes labelled A and C.
				defaultListModelVerteiler = new DefaultListModel<>();
				for (int i = 0; i < MV5p.getListeVerteiler(false).size(); i++) {
					JCheckBox chkbox = new JCheckBox(MV5p.getListeVerteiler(false).get(i));
					chkbox.setSelected(Arrays.asList(item.verteiler.split(";")).contains(chkbox.getText()));
					defaultListModelVerteiler.addElement(chkbox);
				}
				jListVerteiler.setModel(defaultListModelVerteiler);

				defaultListModelRechte = new DefaultListModel<>();
				JCheckBox chkboxR = new JCheckBox(listeRechte.get(0));
				// Reads rights characters 1 and 3, the same positions the save handler writes, so
				// item.rechte needs at least four characters.
				chkboxR.setSelected((item.rechte.charAt(1) == '1'));
				defaultListModelRechte.addElement(chkboxR);

				chkboxR = new JCheckBox(listeRechte.get(1));
				chkboxR.setSelected((item.rechte.charAt(3) == '1'));
				defaultListModelRechte.addElement(chkboxR);
				jListRechte.setModel(defaultListModelRechte);
				// The save icon marks that the button now updates the selected entry; the delete
				// and clear handlers switch it back to ICON_NEU.
				jButtonNeu.setIcon(MV5p.K.ICON_SAVE);
			}
		});

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(jList);
		// The person list sits at the left edge, before the form's posX of 265.
		scrollPane.setBounds(5, 5, 250, 657);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		this.add(scrollPane);

		posY = 35;
		// Each device row gets two buttons: unlock sets the status label to "" and lock sets it to
		// "Gesperrt". Nothing is sent until the person is saved.
		JButton button = new JButton(MV5p.K.ICON_FREIGEBEN);
		button.setBounds(posX + 450, posY + 272, 32, 32);
		button.addActionListener(e -> jLabelPc1.setText(""));
		this.add(button);
		button = new JButton(MV5p.K.ICON_BLOCKIEREN);
		button.setBounds(posX + 492, posY + 272, 32, 32);
		button.addActionListener(e -> jLabelPc1.setText("Gesperrt"));
		this.add(button);
		// --------------------------------
		button = new JButton(MV5p.K.ICON_FREIGEBEN);
		button.setBounds(posX + 450, posY + 314, 32, 32);
		button.addActionListener(e -> jLabelPc2.setText(""));
		this.add(button);
		button = new JButton(MV5p.K.ICON_BLOCKIEREN);
		button.setBounds(posX + 492, posY + 314, 32, 32);
		button.addActionListener(e -> jLabelPc2.setText("Gesperrt"));
		this.add(button);
		// --------------------------------
		button = new JButton(MV5p.K.ICON_FREIGEBEN);
		button.setBounds(posX + 450, posY + 356, 32, 32);
		button.addActionListener(e -> jLabelMobile.setText(""));
		this.add(button);
		button = new JButton(MV5p.K.ICON_BLOCKIEREN);
		button.setBounds(posX + 492, posY + 356, 32, 32);
		button.addActionListener(e -> jLabelMobile.setText("Gesperrt"));
		this.add(button);
		// --------------------------------
		button = new JButton(MV5p.K.ICON_FREIGEBEN);
		button.setBounds(posX + 450, posY + 398, 32, 32);
		button.addActionListener(e -> jLabelTablet.setText(""));
		this.add(button);
		button = new JButton(MV5p.K.ICON_BLOCKIEREN);
		button.setBounds(posX + 492, posY + 398, 32, 32);
		button.addActionListener(e -> jLabelTablet.setText("Gesperrt"));
		this.add(button);
		// --------------------------------

		posY = 600;
		JButton jButtonLoeschen = new JButton(MV5p.K.ICON_DELETE);
		jButtonLoeschen.setBounds(posX + 177, posY + 30, 170, 32);
		// Deletes the person whose ID is currently shown in jLabelID.
		jButtonLoeschen.addActionListener(e -> {
			if (Netzwerk.checkInternet()) {
				String idd = jLabelID.getText();
				if (Netzwerk.URL_EinstellungenPersonLoeschen(idd).equals("OK")) {

					// Removes only the first entry in the global data whose gdl_id matches.
					for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
						if (MV5p.LISTE_DATEN.get(i).gdl_id.equals(idd)) {
							MV5p.LISTE_DATEN.remove(i);
							break;
						}
					}

					LadenSpeichern.datenSpeichern(MV5p.getPin());
					// Liste und Anzeige gleich halten
					for (int i = listeSonstige.size() - 1; i >= 0; i--) {
						// Iterating from the end keeps the indices still to be visited valid after
						// a removal, and removing the same i from both lists keeps them aligned.
						if (listeSonstige.get(i).gdl_id.equals(idd)) {
							listeSonstige.remove(i);
							defaultListModel.remove(i);
						}
					}

					// Resets the form like clear(), but keeps the current checkbox models and only
					// unchecks their boxes; selectIndexPerson is left unchanged.
					jButtonSenden.setVisible(false);

					jLabelID.setText("");
					jTextFieldName.setText("");
					jTextFieldVorname.setText("");
					jTextFieldEmail.setText("");
					jTextFieldTelefon.setText("");
					jTextFieldBemerkung.setText("");

					jLabelWahlbetrieb.setText("");
					jLabelPc1.setText("Gesperrt");
					jLabelPc2.setText("Gesperrt");
					jLabelMobile.setText("Gesperrt");
					jLabelTablet.setText("Gesperrt");

					for (int i = 0; i < defaultListModelVerteiler.size(); i++) {
						JCheckBox checkbox = defaultListModelVerteiler.getElementAt(i);
						checkbox.setSelected(false);
					}
					for (int i = 0; i < defaultListModelRechte.size(); i++) {
						JCheckBox checkbox = defaultListModelRechte.getElementAt(i);
						checkbox.setSelected(false);
					}
				} else
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
				// Runs after both success and failure, as long as the internet check passed.
				jButtonNeu.setIcon(MV5p.K.ICON_NEU);
			}
		});
		this.add(jButtonLoeschen);
		// The variable is reused for the clear button, which resets the icon and the form without
		// contacting the server.
		jButtonLoeschen = new JButton(MV5p.K.ICON_CLEAR);
		jButtonLoeschen.setBounds(posX + 355, posY + 30, 170, 32);
		jButtonLoeschen.addActionListener(e -> {
			jButtonNeu.setIcon(MV5p.K.ICON_NEU);
			clear();
		});
		this.add(jButtonLoeschen);

		// -----------------------------------------------------------
		jButtonLoeschen = new JButton(MV5p.K.ICON_SUCHEN);
		// Opens an AuswahlDialog with the current Wahlbetrieb value and passes
		// jLabelWahlbetrieb::setText as its callback, so that label holds the value saved later.
		jButtonLoeschen.setBounds(493, 235, 32, 32);
		jButtonLoeschen.addActionListener(e -> {
			AuswahlDialog wahl = new AuswahlDialog(jLabelWahlbetrieb.getText(), "Wahlbetrieb", true,
					jLabelWahlbetrieb::setText);
			wahl.pack();
			wahl.setLocationRelativeTo(MV5p.parent);
			wahl.setVisible(true);
		});
		this.add(jButtonLoeschen);
	}

	/**
	 * Resets the form to the state for entering a new person: no selection, password button
	 * hidden, empty fields, all four devices "Gesperrt", and fresh checkbox models with nothing
	 * checked. Replacing the models rather than unchecking them means the save handler no longer
	 * sees the checkboxes of a previously selected person.
	 */
	private void clear() {
		selectIndexPerson = -1;
		jButtonSenden.setVisible(false);

		jLabelID.setText("");
		jTextFieldName.setText("");
		jTextFieldVorname.setText("");
		jTextFieldEmail.setText("");
		jTextFieldTelefon.setText("");
		jTextFieldBemerkung.setText("");

		jLabelWahlbetrieb.setText("");
		jLabelPc1.setText("Gesperrt");
		jLabelPc2.setText("Gesperrt");
		jLabelMobile.setText("Gesperrt");
		jLabelTablet.setText("Gesperrt");
		defaultListModelVerteiler = new DefaultListModel<>();

		defaultListModelVerteiler = new DefaultListModel<>();
		for (int i = 0; i < MV5p.getListeVerteiler(false).size(); i++)
			defaultListModelVerteiler.addElement(new JCheckBox(MV5p.getListeVerteiler(false).get(i)));
		jListVerteiler.setModel(defaultListModelVerteiler);
		defaultListModelRechte = new DefaultListModel<>();
		defaultListModelRechte.addElement(new JCheckBox(listeRechte.get(0)));
		defaultListModelRechte.addElement(new JCheckBox(listeRechte.get(1)));
		jListRechte.setModel(defaultListModelRechte);
	}
}
