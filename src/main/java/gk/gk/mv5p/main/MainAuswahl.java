/*
 * Lays out a fixed-position Swing panel. A list of category names on the left decides which
 * grouped member view fills the expandable list on the right, and a row of buttons searches, marks
 * members as selected, or opens the email and SMS dialogs. Every view method takes the same path:
 * it walks MV5p.LISTE_DATEN or asks Abfrage, and collects members into per-group lists. It then
 * pairs each group's name and count in an AuswahlItem, uses the same name as the key in an
 * insertion-ordered map, and hands both to the shared adapter through setListen. The adapter and
 * the extended-search criteria sit in static fields, so all instances share them and each
 * constructor call replaces them. The category list stays empty until setRechte builds its model,
 * and the email and SMS buttons stay disabled until updateAnzahlAuswahl enables them.
 */
package gk.gk.mv5p.main;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.AuswahlZeitraumDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.dialog.SMSDialog;
import gk.gk.mv5p.dialog.SuchenDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MTEObject;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.konstanten.ToolTipText;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class MainAuswahl extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Category names shown on the left. Its model is empty until setRechte builds one. The
     * selected string is matched literally in the selection listener, so an entry whose text
     * matches no case there triggers no view.
     */
    private final JList<String> jListAuswahl;
    private final ExpandableList expandableList;
    /**
     * Static, so every MainAuswahl shares it and each constructor reassigns it; all show methods
     * and button handlers reach the current adapter through this field.
     */
    private static MitgliederExpandableListAdapter expandableListAdapter;
    private final JTextField jTextFieldTitel;
    private final JButton jButtonSuchen;
    private final JButton jButtonEmail;
    private final JButton jButtonSMS;
    /**
     * Holds the criteria last returned by the extended search dialog. It is handed back into the
     * next dialog and read by sucheErweitert. Being static it outlives a single panel, but each
     * constructor resets it to a fresh SuchenItem.
     */
    private static SuchenItem suchenItem;
    /**
     * Flag string last given to setRechte; it is null until then, and the extended search dialog
     * receives whatever value it holds when the button is clicked.
     */
    private String rechte;

    public MainAuswahl() {
        setPreferredSize(new Dimension(600, 700));

        // Absolute positioning: every child below is placed by setBounds in pixels, so widening or
        // moving one control means adjusting its neighbours' x and y values by hand.
        setLayout(null);

        // The extended search starts from an empty criteria object, and any criteria left in the
        // static field by another instance are discarded.
        suchenItem = new SuchenItem();

        // Created before the expandable list further down, so it is ready for setAdapter there; an
        // earlier panel's adapter is dropped from the static field at this point.
        expandableListAdapter = new MitgliederExpandableListAdapter();
        // Titel
        jTextFieldTitel = new JTextField();
        jTextFieldTitel.setBounds(5, 5, 474, 32);
        add(jTextFieldTitel);
        // Suchen
        jButtonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
        // A width of 107 + 4 makes the button end at x 600, the right edge of the preferred size.
        jButtonSuchen.setBounds(489, 5, 107 + 4, 32);
        jButtonSuchen.setToolTipText(ToolTipText.TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN);
        jButtonSuchen.addActionListener(e -> {
            // Rejects terms shorter than three characters with a message instead of searching. The
            // length is counted on the raw text, spaces included. An accepted term such as "Abc"
            // reaches sucheEinfach lowercased as "abc".
            if (jTextFieldTitel.getText().length() < 3)
                JOptionPane.showMessageDialog(MV5p.parent, "kein Suchbegriff oder Suchbegriff zu kurz!");
            else
                sucheEinfach(jTextFieldTitel.getText().toLowerCase());
        });
        add(jButtonSuchen);
        // Suchen Erweitert
        final JButton jButtonSuchen2 = new JButton(MV5p.K.ICON_SUCHEN2);
        jButtonSuchen2.setBounds(5, 47, 90, 32);
        jButtonSuchen2.setToolTipText(ToolTipText.TOOLTIP_ERWEITERTE_SUCHE);
        jButtonSuchen2.addActionListener(e -> {
            // The callback first stores the dialog's result in the static suchenItem and only then
            // runs sucheErweitert, which reads that field. Swapping the two steps would search
            // with the previous criteria. The dialog receives the current criteria and the rechte
            // string.
            SuchenDialog suchenDialog = new SuchenDialog(suchenItem, rechte, ergebnis -> {
                suchenItem = ergebnis;
                sucheErweitert();
            });
            // pack gives the dialog its final size before setLocationRelativeTo centres it by that
            // size, and setVisible comes last so the dialog appears already placed. The email, SMS
            // and period dialogs follow the same order.
            suchenDialog.pack();
            suchenDialog.setLocationRelativeTo(MV5p.parent);
            suchenDialog.setVisible(true);
        });
        add(jButtonSuchen2);
        // alle Mitgliederdaten
        final JButton jButtonAlle = new JButton(MV5p.K.ICON_ALLE);
        jButtonAlle.setBounds(105, 47, 90, 32);
        jButtonAlle.setToolTipText(ToolTipText.TOOLTIP_ALLE_MITGLIEDER);
        jButtonAlle.addActionListener(e -> {
            // Marks every member whose aktiv value is above zero and unmarks all others, so a
            // member with aktiv 0 is cleared even if it was chosen before. No group view is
            // rebuilt; only the auswahl flags change.
            for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++)
                MV5p.LISTE_DATEN.get(i).auswahl = MV5p.LISTE_DATEN.get(i).aktiv > 0;
            // Recounts first, then notifies the adapter, so the displayed rows are redrawn with
            // the new auswahl flags; the two selection buttons below end the same way.
            MV5p.parent.updateAnzahlAuswahl();
            expandableListAdapter.notifyDataSetChanged();
        });
        add(jButtonAlle);
        // alle aktive Mitglieder
        final JButton jButtonAktive = new JButton(MV5p.K.ICON_AKTIVE);
        jButtonAktive.setBounds(206, 47, 90, 32);
        jButtonAktive.setToolTipText(ToolTipText.TOOLTIP_AKTIVE_AUSWAEHLEN);
        jButtonAktive.addActionListener(e -> {
            // Uses a stricter threshold than the previous button, aktiv 6 or more. For example, a
            // member with aktiv 3 is marked by the all-members button but cleared by this one.
            for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++)
                MV5p.LISTE_DATEN.get(i).auswahl = MV5p.LISTE_DATEN.get(i).aktiv >= 6;
            MV5p.parent.updateAnzahlAuswahl();
            expandableListAdapter.notifyDataSetChanged();
        });
        add(jButtonAktive);
        // Auswahl löschen
        final JButton jButtonLoeschen = new JButton(MV5p.K.ICON_DELETE);
        jButtonLoeschen.setBounds(307, 47, 90, 32);
        jButtonLoeschen.setToolTipText(ToolTipText.TOOLTIP_AUSWAHL_LOESCHEN);
        jButtonLoeschen.addActionListener(e -> {
            // Unmarks every member whatever its aktiv value.
            for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++)
                MV5p.LISTE_DATEN.get(i).auswahl = false;
            MV5p.parent.updateAnzahlAuswahl();
            expandableListAdapter.notifyDataSetChanged();
        });
        add(jButtonLoeschen);
        // Email
        jButtonEmail = new JButton(MV5p.K.ICON_EMAIL);
        jButtonEmail.setDisabledIcon(MV5p.K.ICON_EMAIL_DISABLE);
        // Starts disabled and shows the disabled icon set above; only updateAnzahlAuswahl turns it
        // on, when it is given a positive email count.
        jButtonEmail.setEnabled(false);
        jButtonEmail.setBounds(408, 47, 90, 32);
        jButtonEmail.setToolTipText(ToolTipText.TOOLTIP_EMAIL_SENDEN);
        jButtonEmail.addActionListener(e -> {
            // Asks Abfrage for the selected members under the filter text "mit Email Adresse",
            // whereas showListeAuswahl passes an empty filter, and opens the dialog on that list.
            List<EintragItem> liste = Abfrage.getListeMitgliederAuswahl("mit Email Adresse");
            EmailDialog emailDialog = new EmailDialog(liste, false);
            emailDialog.pack();
            emailDialog.setLocationRelativeTo(MV5p.parent);
            emailDialog.setVisible(true);
        });
        add(jButtonEmail);
        // SMS
        jButtonSMS = new JButton(MV5p.K.ICON_SMS);
        jButtonSMS.setDisabledIcon(MV5p.K.ICON_SMS_DISABLE);
        // Stays disabled until updateAnzahlAuswahl finds handy numbers, the '1' at index 53 of
        // rechte and a non-empty MV5p.getSMSBn(). The dialog itself is built without any member
        // list.
        jButtonSMS.setEnabled(false);
        jButtonSMS.setBounds(508, 47, 90, 32);
        jButtonSMS.setToolTipText(ToolTipText.TOOLTIP_SMS_SENDEN);
        jButtonSMS.addActionListener(e -> {
            SMSDialog smsDialog = new SMSDialog();
            smsDialog.pack();
            smsDialog.setLocationRelativeTo(MV5p.parent);
            smsDialog.setVisible(true);
        });
        add(jButtonSMS);
        // Liste Auswahl
        jListAuswahl = new JList<>();
        // Single selection keeps at most one category driving the right-hand view at a time.
        jListAuswahl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListAuswahl.addListSelectionListener(e -> {
            // With nothing selected, getSelectedValue returns null, and String.valueOf turns that
            // into "null". That matches no case, so clearing the selection leaves the current view
            // as it is; any category text not listed below likewise does nothing.
            switch (String.valueOf(jListAuswahl.getSelectedValue())) {
            // Most categories go to showListe with their own text as the option for Abfrage.
            // Auswahl, Jugend, Rechte and MTE seit have their own builders, and Geburtstag and
            // Jubilare first ask for a period through the dialog.
            case "Auswahl":
                showListeAuswahl();
                break;
            case "Status":
                showListe("Status");
                break;
            case "Firma":
                showListe("Firma");
                break;
            case "Betrieb":
                showListe("Betrieb");
                break;
            case "Dienstort":
                showListe("Dienstort");
                break;
            case "Beruf":
                showListe("Beruf");
                break;
            case "Verteiler":
                showListe("Verteiler");
                break;
            case "Jugend":
                showListeJugend();
                break;
            case "Wahlbetrieb":
                showListe("Wahlbetrieb");
                break;
            case "Geschlecht":
                showListe("Geschlecht");
                break;
            case "Geburtstag":
                // Period kind 1 routes the dialog's answer to the birthday view and kind 2 to the
                // anniversary view.
                showDialogAuswahlZeitraum(1);
                break;
            case "Jubilare":
                showDialogAuswahlZeitraum(2);
                break;
            case "Email":
                showListe("Email");
                break;
            case "Handy":
                showListe("Handy");
                break;
            case "FamRs":
                showListe("FamRs");
                break;
            case "Rechte":
                showListeRechte();
                break;
            case "MTE seit":
                showListeMTE();
                break;
            case "Bezahlt":
                showListe("Bezahlt");
                break;
            case "Probleme":
                showListe("Probleme");
                break;
            }
        });
        final JScrollPane jScrollPaneListeAuswahl = new JScrollPane(jListAuswahl);
        // A height of 600 + 16 runs from y 89 to 705, the same span as the expandable list's pane
        // beside it.
        jScrollPaneListeAuswahl.setBounds(5, 89, 120, 600 + 16);
        // Scrolls 25 pixels per unit step, that is per arrow click or wheel unit, instead of the
        // much smaller default.
        jScrollPaneListeAuswahl.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPaneListeAuswahl);
        // Auswahl der Mitglieder
        expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {
            @Override
            public void changedAuswahl() {
                // Passes any change of auswahl flags made inside the list on to the parent's
                // selection count.
                MV5p.parent.updateAnzahlAuswahl();
            }

            // Clicking a group header triggers nothing here.
            @Override
            public void selectAuswahlItem(int groupPosition, int childPosition, AuswahlItem auswahlItem) {
            }

            @Override
            public void selectEintragItem(int groupPosition, int childPosition, EintragItem eintragItem) {
                // Looks the child up again in the adapter by group and child position instead of
                // using the passed item, so the member shown is whatever the adapter currently
                // holds at that place.
                EintragItem item = expandableListAdapter.getChild(groupPosition, childPosition);
                MV5p.parent.showMitglied(item);
            }
        });
        // Attaches the adapter created at the top of the constructor; show methods and buttons
        // reach it through the static field.
        expandableList.setAdapter(expandableListAdapter);
        expandableList.setBackground(Color.yellow);
        final JScrollPane jScrollPaneExpand = new JScrollPane(expandableList);
        jScrollPaneExpand.setBounds(130, 89, 470, 600 + 16);
        jScrollPaneExpand.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPaneExpand);
    }

    /**
     * Resets the view and rebuilds the category list from the given flag string. The adapter is
     * emptied first, so no members grouped by an earlier view stay visible. A new model is built
     * only if rechte is longer than one character; otherwise the old model stays. Entry 0 of
     * Texte.ARRAY_AUSWAHLLISTE is always offered. Each later entry i needs a '1' at position i +
     * 13, so rechte must be at least ARRAY_AUSWAHLLISTE.length + 13 characters long or charAt
     * throws.
     */
    public void setRechte(String rechte) {
        List<AuswahlItem> parents = new ArrayList<>();
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();
        expandableListAdapter.setListen(parents, hashMap);
        this.rechte = rechte;
        if (rechte.length() > 1) {
            DefaultListModel<String> model = new DefaultListModel<>();
            model.addElement(Texte.ARRAY_AUSWAHLLISTE[0]);
            // For example, at i = 1 the flag at index 14 decides and at i = 2 the one at index 15;
            // entries keep their array order, and unflagged ones are skipped.
            for (int i = 1; i < Texte.ARRAY_AUSWAHLLISTE.length; i++)
                if (rechte.charAt(i + 13) == '1')
                    model.addElement(Texte.ARRAY_AUSWAHLLISTE[i]);
            jListAuswahl.setModel(model);
        }
    }

    /**
     * Each call sets both buttons outright, so a later call with zero counts disables them again.
     * Email needs only a positive anzahlEmail. SMS needs a positive anzahlHandy, a '1' at index 53
     * of the given rechte and a non-empty MV5p.getSMSBn().
     */
    public void updateAnzahlAuswahl(int anzahlEmail, int anzahlHandy, String rechte) {
        if (anzahlEmail > 0)
            jButtonEmail.setEnabled(true);
        else
            jButtonEmail.setEnabled(false);
        // The && chain short-circuits: with anzahlHandy 0, neither charAt(53) nor getSMSBn is
        // evaluated, so a short rechte string throws only when handy numbers are counted. Index 53
        // is the same flag that showListeRechte lists as SMS.
        if (anzahlHandy > 0 && rechte.charAt(53) == '1' && !MV5p.getSMSBn().isEmpty())
            jButtonSMS.setEnabled(true);
        else
            jButtonSMS.setEnabled(false);
    }

    /**
     * Opens the period dialog and routes its answer by art: 1 to birthdays, 2 to anniversaries, 3
     * to the OG seit view; any other art value does nothing. The callback receives the period kind
     * e, read by the builders below as 0 month, 1 whole year, 2 quarter and 3 half-year. It also
     * receives year, month, quarter and half-year values and passes all of them on unchanged.
     */
    private void showDialogAuswahlZeitraum(int art) {
        AuswahlZeitraumDialog dialog = new AuswahlZeitraumDialog(art, (e, jahrInt, monatInt, quartalInt, halbjahrInt) -> {
            switch (art) {
            case 1:
                showListeGeburtstage(e, jahrInt, monatInt, quartalInt, halbjahrInt);
                break;
            case 2:
                showListeJubilare(e, jahrInt, monatInt, quartalInt, halbjahrInt);
                break;
            case 3:
                showListeOGseit(e, jahrInt, monatInt, quartalInt, halbjahrInt);
                break;
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(MV5p.parent);
        dialog.setVisible(true);
    }

    /**
     * Shows a single group "Auswahl" holding the selected members that Abfrage returns for an
     * empty filter, with the list size as its count.
     */
    private void showListeAuswahl() {
        List<AuswahlItem> parents = new ArrayList<>();
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();

        List<EintragItem> auswahlList = Abfrage.getListeMitgliederAuswahl("");
        parents.add(new AuswahlItem("Auswahl", auswahlList.size()));
        hashMap.put("Auswahl", auswahlList);

        expandableListAdapter.setListen(parents, hashMap);
    }

    /**
     * Builds the groups for one category. Abfrage supplies the group items for option, and for
     * each group the member list is then fetched by option and group name. Each group's anzahl is
     * overwritten with the fetched list's size, so the count matches the members listed under it.
     * If two groups share a name, they share one map key and the later list replaces the earlier
     * one.
     */
    private void showListe(String option) {
        List<AuswahlItem> parents = Abfrage.getListeAuswahlKurz(option);
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();
        List<EintragItem> liste;
        for (int i = 0; i < parents.size(); i++) {
            liste = Abfrage.getListeMitglieder(option, parents.get(i).name);
            parents.get(i).anzahl = liste.size();
            hashMap.put(parents.get(i).name, liste);
        }
        expandableListAdapter.setListen(parents, hashMap);
    }

    /**
     * Collects members whose status is not "Z" and whose age from TextTools.calcJahre on
     * geburtsdatum is below 30 into a single "Jugend" group. A member of 29 is included; one of 30
     * is not.
     */
    private void showListeJugend() {
        List<EintragItem> liste = new ArrayList<>();
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();
        EintragItem item;
        int alter;

        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            item = MV5p.LISTE_DATEN.get(i);
            alter = TextTools.calcJahre(item.geburtsdatum);
            if (!item.status.equals("Z") && alter < 30)
                liste.add(item);
        }
        List<AuswahlItem> geburtstagAuswahl = new ArrayList<>();
        geburtstagAuswahl.add(new AuswahlItem("Jugend", liste.size()));
        hashMap.put("Jugend", liste);

        expandableListAdapter.setListen(geburtstagAuswahl, hashMap);
    }

    /**
     * Groups non-"Z" members into round-birthday buckets for the chosen year and period. Age is
     * jahrInt minus the birth year, which is the age reached during that year regardless of the
     * day. Every bucket from 50 to 95 in steps of five, plus 100+, is always shown, even when
     * empty, in ascending order.
     */
    private void showListeGeburtstage(int e, int jahrInt, int monatInt, int quartalInt, int halbjahrInt) {
        List<EintragItem> geb50 = new ArrayList<>();
        List<EintragItem> geb55 = new ArrayList<>();
        List<EintragItem> geb60 = new ArrayList<>();
        List<EintragItem> geb65 = new ArrayList<>();
        List<EintragItem> geb70 = new ArrayList<>();
        List<EintragItem> geb75 = new ArrayList<>();
        List<EintragItem> geb80 = new ArrayList<>();
        List<EintragItem> geb85 = new ArrayList<>();
        List<EintragItem> geb90 = new ArrayList<>();
        List<EintragItem> geb95 = new ArrayList<>();
        List<EintragItem> geb100 = new ArrayList<>();
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();

        EintragItem item;
        int alter, monat;
        String[] datum;

        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            item = MV5p.LISTE_DATEN.get(i);
            if (!item.status.equals("Z")) {
                // split takes a regex, so the dot is escaped. Index 1 is read as the month and
                // index 2 as the year, and the first part is never used. A date with fewer than
                // three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
                // NumberFormatException.
                datum = item.geburtsdatum.split("\\.");
                monat = Integer.parseInt(datum[1]);
                // For example, a member born 14.03.1974 with jahrInt 2024 gives monat 3 and alter
                // 50.
                alter = jahrInt - Integer.parseInt(datum[2]);
                // e picks the period: 0 keeps members whose month TextTools.isInMonat accepts for
                // monatInt, 1 the whole year, 2 the quarter accepted by isInQuartal, and 3 the
                // half-year accepted by isInHalbJahr. The else-if chain puts a member into at most
                // one bucket. Ages of 100 or more all go to geb100, while ages such as 51 or 99
                // match nothing and are dropped.
                switch (e) {
                case 0:
                    if (TextTools.isInMonat(monat, monatInt) && alter == 50)
                        geb50.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 55)
                        geb55.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 60)
                        geb60.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 65)
                        geb65.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 70)
                        geb70.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 75)
                        geb75.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 80)
                        geb80.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 85)
                        geb85.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 90)
                        geb90.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter == 95)
                        geb95.add(item);
                    else if (TextTools.isInMonat(monat, monatInt) && alter > 99)
                        geb100.add(item);
                    break;
                case 1:
                    // With a whole year, only the age counts, so the example member above lands in
                    // the 50 bucket whatever its month.
                    if (alter == 50)
                        geb50.add(item);
                    else if (alter == 55)
                        geb55.add(item);
                    else if (alter == 60)
                        geb60.add(item);
                    else if (alter == 65)
                        geb65.add(item);
                    else if (alter == 70)
                        geb70.add(item);
                    else if (alter == 75)
                        geb75.add(item);
                    else if (alter == 80)
                        geb80.add(item);
                    else if (alter == 85)
                        geb85.add(item);
                    else if (alter == 90)
                        geb90.add(item);
                    else if (alter == 95)
                        geb95.add(item);
                    else if (alter > 99)
                        geb100.add(item);
                    break;
                case 2:
                    if (TextTools.isInQuartal(monat, quartalInt) && alter == 50)
                        geb50.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 55)
                        geb55.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 60)
                        geb60.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 65)
                        geb65.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 70)
                        geb70.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 75)
                        geb75.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 80)
                        geb80.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 85)
                        geb85.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 90)
                        geb90.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter == 95)
                        geb95.add(item);
                    else if (TextTools.isInQuartal(monat, quartalInt) && alter > 99)
                        geb100.add(item);
                    break;
                case 3:
                    if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 50)
                        geb50.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 55)
                        geb55.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 60)
                        geb60.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 65)
                        geb65.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 70)
                        geb70.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 75)
                        geb75.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 80)
                        geb80.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 85)
                        geb85.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 90)
                        geb90.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter == 95)
                        geb95.add(item);
                    else if (TextTools.isInHalbJahr(monat, halbjahrInt) && alter > 99)
                        geb100.add(item);
                    break;
                }
            }
        }
        // The parents list fixes the display order, and the LinkedHashMap keeps the same insertion
        // order, with each label doubling as the map key.
        List<AuswahlItem> geburtstagAuswahl = new ArrayList<>();
        geburtstagAuswahl.add(new AuswahlItem("50. Geburtstag", geb50.size()));
        hashMap.put("50. Geburtstag", geb50);
        geburtstagAuswahl.add(new AuswahlItem("55. Geburtstag", geb55.size()));
        hashMap.put("55. Geburtstag", geb55);
        geburtstagAuswahl.add(new AuswahlItem("60. Geburtstag", geb60.size()));
        hashMap.put("60. Geburtstag", geb60);
        geburtstagAuswahl.add(new AuswahlItem("65. Geburtstag", geb65.size()));
        hashMap.put("65. Geburtstag", geb65);
        geburtstagAuswahl.add(new AuswahlItem("70. Geburtstag", geb70.size()));
        hashMap.put("70. Geburtstag", geb70);
        geburtstagAuswahl.add(new AuswahlItem("75. Geburtstag", geb75.size()));
        hashMap.put("75. Geburtstag", geb75);
        geburtstagAuswahl.add(new AuswahlItem("80. Geburtstag", geb80.size()));
        hashMap.put("80. Geburtstag", geb80);
        geburtstagAuswahl.add(new AuswahlItem("85. Geburtstag", geb85.size()));
        hashMap.put("85. Geburtstag", geb85);
        geburtstagAuswahl.add(new AuswahlItem("90. Geburtstag", geb90.size()));
        hashMap.put("90. Geburtstag", geb90);
        geburtstagAuswahl.add(new AuswahlItem("95. Geburtstag", geb95.size()));
        hashMap.put("95. Geburtstag", geb95);
        geburtstagAuswahl.add(new AuswahlItem("100+ Geburtstag", geb100.size()));
        hashMap.put("100+ Geburtstag", geb100);

        expandableListAdapter.setListen(geburtstagAuswahl, hashMap);
    }

    /**
     * Follows the same scheme as the birthday view but works on eintrittsdatum. jahre is jahrInt
     * minus the entry year, and members go into the 25, 40, 50, 60 or more-than-60 bucket for the
     * chosen period. Members with status "Z" are skipped, and all five groups are shown even when
     * empty.
     */
    private void showListeJubilare(int e, int jahrInt, int monatInt, int quartalInt, int halbjahrInt) {
        List<EintragItem> jub25 = new ArrayList<>();
        List<EintragItem> jub40 = new ArrayList<>();
        List<EintragItem> jub50 = new ArrayList<>();
        List<EintragItem> jub60 = new ArrayList<>();
        List<EintragItem> jub60Plus = new ArrayList<>();
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();

        EintragItem item;
        int vonMonat, jahre;
        String[] datum;

        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            item = MV5p.LISTE_DATEN.get(i);
            if (!item.status.equals("Z")) {
                // Splits like the birthday view, with index 1 as the month and index 2 as the
                // year. For example, an entry of 01.07.1999 with jahrInt 2024 gives vonMonat 7 and
                // jahre 25.
                datum = item.eintrittsdatum.split("\\.");
                vonMonat = Integer.parseInt(datum[1]);
                jahre = jahrInt - Integer.parseInt(datum[2]);
                switch (e) {
                case 0:
                    // As in the birthday view, the period test is repeated in every branch, so at
                    // most one bucket takes a member. 61 years or more go to jub60Plus, while
                    // values such as 30 or 45 match no bucket.
                    if (TextTools.isInMonat(vonMonat, monatInt) && jahre == 25)
                        jub25.add(item);
                    else if (TextTools.isInMonat(vonMonat, monatInt) && jahre == 40)
                        jub40.add(item);
                    else if (TextTools.isInMonat(vonMonat, monatInt) && jahre == 50)
                        jub50.add(item);
                    else if (TextTools.isInMonat(vonMonat, monatInt) && jahre == 60)
                        jub60.add(item);
                    else if (TextTools.isInMonat(vonMonat, monatInt) && jahre > 60)
                        jub60Plus.add(item);
                    break;
                case 1:
                    if (jahre == 25)
                        jub25.add(item);
                    else if (jahre == 40)
                        jub40.add(item);
                    else if (jahre == 50)
                        jub50.add(item);
                    else if (jahre == 60)
                        jub60.add(item);
                    else if (jahre > 60)
                        jub60Plus.add(item);
                    break;
                case 2:
                    if (TextTools.isInQuartal(vonMonat, quartalInt) && jahre == 25)
                        jub25.add(item);
                    else if (TextTools.isInQuartal(vonMonat, quartalInt) && jahre == 40)
                        jub40.add(item);
                    else if (TextTools.isInQuartal(vonMonat, quartalInt) && jahre == 50)
                        jub50.add(item);
                    else if (TextTools.isInQuartal(vonMonat, quartalInt) && jahre == 60)
                        jub60.add(item);
                    else if (TextTools.isInQuartal(vonMonat, quartalInt) && jahre > 60)
                        jub60Plus.add(item);
                    break;
                case 3:
                    if (TextTools.isInHalbJahr(vonMonat, halbjahrInt) && jahre == 25)
                        jub25.add(item);
                    else if (TextTools.isInHalbJahr(vonMonat, halbjahrInt) && jahre == 40)
                        jub40.add(item);
                    else if (TextTools.isInHalbJahr(vonMonat, halbjahrInt) && jahre == 50)
                        jub50.add(item);
                    else if (TextTools.isInHalbJahr(vonMonat, halbjahrInt) && jahre == 60)
                        jub60.add(item);
                    else if (TextTools.isInHalbJahr(vonMonat, halbjahrInt) && jahre > 60)
                        jub60Plus.add(item);
                    break;
                }
            }
        }
        // Fixed order 25, 40, 50, 60, 60+; each label is used both as the group name and as the
        // map key.
        List<AuswahlItem> geburtstagAuswahl = new ArrayList<>();
        geburtstagAuswahl.add(new AuswahlItem("25. Jubiläum", jub25.size()));
        hashMap.put("25. Jubiläum", jub25);
        geburtstagAuswahl.add(new AuswahlItem("40. Jubiläum", jub40.size()));
        hashMap.put("40. Jubiläum", jub40);
        geburtstagAuswahl.add(new AuswahlItem("50. Jubiläum", jub50.size()));
        hashMap.put("50. Jubiläum", jub50);
        geburtstagAuswahl.add(new AuswahlItem("60. Jubiläum", jub60.size()));
        hashMap.put("60. Jubiläum", jub60);
        geburtstagAuswahl.add(new AuswahlItem("60+ Jubiläum", jub60Plus.size()));
        hashMap.put("60+ Jubiläum", jub60Plus);

        expandableListAdapter.setListen(geburtstagAuswahl, hashMap);
    }

    /**
     * Lists members whose inOG date falls in the chosen period, as one group named after that
     * period. Unlike the birthday and anniversary views, it compares the stored year itself with
     * jahrInt rather than a difference, and it does not skip status "Z". For a single month it
     * compares the month number directly instead of using TextTools.isInMonat.
     */
    private void showListeOGseit(int e, int jahrInt, int monatInt, int quartalInt, int halbjahrInt) {
        List<EintragItem> liste = new ArrayList<>();
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();

        EintragItem item;
        int vonMonat, jahre;
        String[] datum;

        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            item = MV5p.LISTE_DATEN.get(i);
            // inOG needs at least three dot-separated numeric parts, with index 1 taken as the
            // month and index 2 as the year; otherwise the split or parseInt throws.
            datum = item.inOG.split("\\.");
            vonMonat = Integer.parseInt(datum[1]);
            jahre = Integer.parseInt(datum[2]);

            switch (e) {
            case 0:
                if (vonMonat == monatInt && jahre == jahrInt)
                    liste.add(item);
                break;
            case 1:
                if (jahre == jahrInt)
                    liste.add(item);
                break;
            case 2:
                if (TextTools.isInQuartal(vonMonat, quartalInt) && jahre == jahrInt)
                    liste.add(item);
                break;
            case 3:
                if (TextTools.isInHalbJahr(vonMonat, halbjahrInt) && jahre == jahrInt)
                    liste.add(item);
                break;
            }
        }
        String zeitraum;
        // Builds the group label from the period. Month gives "monatInt.jahrInt", such as
        // "3.2024"; year gives just the year. Quarter adds one to quartalInt, so quartalInt 1 with
        // 2024 gives "2. Quartal 2024". Every other e value falls to default.
        switch (e) {
        case 0:
            zeitraum = monatInt + "." + jahrInt;
            break;
        case 1:
            zeitraum = String.valueOf(jahrInt);
            break;
        case 2:
            zeitraum = (quartalInt + 1) + ". Quartal " + jahrInt;
            break;
        default:
            zeitraum = (monatInt + 1) + ". Halbjahr " + jahrInt;
            break;
        }
        // One group whose label is also its map key; its count is the number of matched members
        // and may be zero.
        List<AuswahlItem> geburtstagAuswahl = new ArrayList<>();
        geburtstagAuswahl.add(new AuswahlItem(zeitraum, liste.size()));
        hashMap.put(zeitraum, liste);

        expandableListAdapter.setListen(geburtstagAuswahl, hashMap);
    }

    /**
     * Shows, for each permission flag, which members have it. Each member's rechte string is read
     * character by character, and a '1' at an index puts the member into that flag's list. Indices
     * 1 to 7, 10 to 28, 30 to 34 and 41 to 54 are read. Every member's rechte must therefore be at
     * least 55 characters long, or charAt throws. All 45 groups are always shown, even when empty.
     */
    private void showListeRechte() {
        List<EintragItem> foto = new ArrayList<>();
        List<EintragItem> tarif = new ArrayList<>();
        List<EintragItem> brApp = new ArrayList<>();
        List<EintragItem> brAdmin = new ArrayList<>();
        List<EintragItem> streik = new ArrayList<>();
        List<EintragItem> streikleiter = new ArrayList<>();
        List<EintragItem> streikAdmin = new ArrayList<>();
        List<EintragItem> status = new ArrayList<>();
        List<EintragItem> firma = new ArrayList<>();
        List<EintragItem> dienstort = new ArrayList<>();
        List<EintragItem> beruf = new ArrayList<>();
        List<EintragItem> verteiler = new ArrayList<>();
        List<EintragItem> jugend = new ArrayList<>();
        List<EintragItem> wahlbetrieb = new ArrayList<>();
        List<EintragItem> geschlecht = new ArrayList<>();
        List<EintragItem> geburtstag = new ArrayList<>();
        List<EintragItem> jubilare = new ArrayList<>();
        List<EintragItem> email = new ArrayList<>();
        List<EintragItem> handy = new ArrayList<>();
        List<EintragItem> ogSeit = new ArrayList<>();
        List<EintragItem> famRs = new ArrayList<>();
        List<EintragItem> rechteListe = new ArrayList<>();
        List<EintragItem> mteSeit = new ArrayList<>();
        List<EintragItem> bezahlt = new ArrayList<>();
        List<EintragItem> probleme = new ArrayList<>();
        List<EintragItem> betrieb = new ArrayList<>();
        List<EintragItem> dokumente = new ArrayList<>();
        List<EintragItem> rsDevk = new ArrayList<>();
        List<EintragItem> beitrag = new ArrayList<>();
        List<EintragItem> sicherheit = new ArrayList<>();
        List<EintragItem> erwMitgliederdaten = new ArrayList<>();
        List<EintragItem> termine = new ArrayList<>();
        List<EintragItem> termineBearbeiten = new ArrayList<>();
        List<EintragItem> geburtstagsbriefe = new ArrayList<>();
        List<EintragItem> vorstandslisten = new ArrayList<>();
        List<EintragItem> teilnehmerlisten = new ArrayList<>();
        List<EintragItem> mitgliederlisten = new ArrayList<>();
        List<EintragItem> etiketten = new ArrayList<>();
        List<EintragItem> serienbrief = new ArrayList<>();
        List<EintragItem> qrCode = new ArrayList<>();
        List<EintragItem> statistik = new ArrayList<>();
        List<EintragItem> upload = new ArrayList<>();
        List<EintragItem> einstellungen = new ArrayList<>();
        List<EintragItem> sms = new ArrayList<>();
        List<EintragItem> ogv = new ArrayList<>();
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();

        // Each index is tested on its own, without else, which is what lets one member count in
        // several groups.
        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(1) == '1')
                foto.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(2) == '1')
                tarif.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(3) == '1')
                brApp.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(4) == '1')
                brAdmin.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(5) == '1')
                streik.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(6) == '1')
                streikleiter.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(7) == '1')
                streikAdmin.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(10) == '1')
                status.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(11) == '1')
                firma.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(12) == '1')
                betrieb.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(13) == '1')
                dienstort.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(14) == '1')
                beruf.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(15) == '1')
                verteiler.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(16) == '1')
                jugend.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(17) == '1')
                wahlbetrieb.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(18) == '1')
                geschlecht.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(19) == '1')
                geburtstag.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(20) == '1')
                jubilare.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(21) == '1')
                email.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(22) == '1')
                handy.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(23) == '1')
                ogSeit.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(24) == '1')
                famRs.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(25) == '1')
                rechteListe.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(26) == '1')
                mteSeit.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(27) == '1')
                bezahlt.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(28) == '1')
                probleme.add(MV5p.LISTE_DATEN.get(i));

            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(30) == '1')
                dokumente.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(31) == '1')
                rsDevk.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(32) == '1')
                beitrag.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(33) == '1')
                sicherheit.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(34) == '1')
                erwMitgliederdaten.add(MV5p.LISTE_DATEN.get(i));

            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(41) == '1')
                termine.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(42) == '1')
                termineBearbeiten.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(43) == '1')
                geburtstagsbriefe.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(44) == '1')
                vorstandslisten.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(45) == '1')
                teilnehmerlisten.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(46) == '1')
                mitgliederlisten.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(47) == '1')
                etiketten.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(48) == '1')
                serienbrief.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(49) == '1')
                qrCode.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(50) == '1')
                statistik.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(51) == '1')
                upload.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(52) == '1')
                einstellungen.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(53) == '1')
                sms.add(MV5p.LISTE_DATEN.get(i));
            if (MV5p.LISTE_DATEN.get(i).rechte.charAt(54) == '1')
                ogv.add(MV5p.LISTE_DATEN.get(i));
        }
        // Labels for indices 1 to 7, in the same order as the lists filled above, so grp1[k]
        // labels the list of index k + 1.
        String[] grp1 = "Foto;Tarif;BR App;BR-Admin;Streik;Streikleiter;Streik-Admin".split(";");
        List<AuswahlItem> parents = new ArrayList<>();
        parents.add(new AuswahlItem(grp1[0], foto.size()));
        hashMap.put(grp1[0], foto);
        parents.add(new AuswahlItem(grp1[1], tarif.size()));
        hashMap.put(grp1[1], tarif);
        parents.add(new AuswahlItem(grp1[2], brApp.size()));
        hashMap.put(grp1[2], brApp);
        parents.add(new AuswahlItem(grp1[3], brAdmin.size()));
        hashMap.put(grp1[3], brAdmin);
        parents.add(new AuswahlItem(grp1[4], streik.size()));
        hashMap.put(grp1[4], streik);
        parents.add(new AuswahlItem(grp1[5], streikleiter.size()));
        hashMap.put(grp1[5], streikleiter);
        parents.add(new AuswahlItem(grp1[6], streikAdmin.size()));
        hashMap.put(grp1[6], streikAdmin);

        // Labels for indices 10 to 28, so grp2[k] labels the list of index k + 10; index 12 fills
        // betrieb, which is why Betrieb comes third here.
        String[] grp2 = "Status;Firma;Betrieb;Dienstort;Beruf;Verteiler;Jugend;Wahlbetrieb;Geschlecht;Geburtstag;Jubilare;Email;Handy;OG seit;FamRs;Rechte;MTE seit;Bezahlt;Probleme"
                .split(";");
        parents.add(new AuswahlItem(grp2[0], status.size()));
        hashMap.put(grp2[0], status);
        parents.add(new AuswahlItem(grp2[1], firma.size()));
        hashMap.put(grp2[1], firma);
        parents.add(new AuswahlItem(grp2[2], betrieb.size()));
        hashMap.put(grp2[2], betrieb);
        parents.add(new AuswahlItem(grp2[3], dienstort.size()));
        hashMap.put(grp2[3], dienstort);
        parents.add(new AuswahlItem(grp2[4], beruf.size()));
        hashMap.put(grp2[4], beruf);
        parents.add(new AuswahlItem(grp2[5], verteiler.size()));
        hashMap.put(grp2[5], verteiler);
        parents.add(new AuswahlItem(grp2[6], jugend.size()));
        hashMap.put(grp2[6], jugend);
        parents.add(new AuswahlItem(grp2[7], wahlbetrieb.size()));
        hashMap.put(grp2[7], wahlbetrieb);
        parents.add(new AuswahlItem(grp2[8], geschlecht.size()));
        hashMap.put(grp2[8], geschlecht);
        parents.add(new AuswahlItem(grp2[9], geburtstag.size()));
        hashMap.put(grp2[9], geburtstag);
        parents.add(new AuswahlItem(grp2[10], jubilare.size()));
        hashMap.put(grp2[10], jubilare);
        parents.add(new AuswahlItem(grp2[11], email.size()));
        hashMap.put(grp2[11], email);
        parents.add(new AuswahlItem(grp2[12], handy.size()));
        hashMap.put(grp2[12], handy);
        parents.add(new AuswahlItem(grp2[13], ogSeit.size()));
        hashMap.put(grp2[13], ogSeit);
        parents.add(new AuswahlItem(grp2[14], famRs.size()));
        hashMap.put(grp2[14], famRs);
        parents.add(new AuswahlItem(grp2[15], rechteListe.size()));
        hashMap.put(grp2[15], rechteListe);
        parents.add(new AuswahlItem(grp2[16], mteSeit.size()));
        hashMap.put(grp2[16], mteSeit);
        parents.add(new AuswahlItem(grp2[17], bezahlt.size()));
        hashMap.put(grp2[17], bezahlt);
        parents.add(new AuswahlItem(grp2[18], probleme.size()));
        hashMap.put(grp2[18], probleme);

        // Labels for indices 30 to 34, so grp3[k] labels the list of index k + 30.
        String[] grp3 = "Dokumente;RsDEVK;Beitrag;Sicherheit;erw. Mitgliederdaten".split(";");
        parents.add(new AuswahlItem(grp3[0], dokumente.size()));
        hashMap.put(grp3[0], dokumente);
        parents.add(new AuswahlItem(grp3[1], rsDevk.size()));
        hashMap.put(grp3[1], rsDevk);
        parents.add(new AuswahlItem(grp3[2], beitrag.size()));
        hashMap.put(grp3[2], beitrag);
        parents.add(new AuswahlItem(grp3[3], sicherheit.size()));
        hashMap.put(grp3[3], sicherheit);
        parents.add(new AuswahlItem(grp3[4], erwMitgliederdaten.size()));
        hashMap.put(grp3[4], erwMitgliederdaten);

        // Labels for indices 41 to 54, so grp4[k] labels the list of index k + 41. grp4[12],
        // "SMS", is index 53, the same flag that updateAnzahlAuswahl checks for the SMS button.
        String[] grp4 = "Termine;Termine bearbeiten;Geburtstagsbriefe;Vorstandslisten;Teilnehmerlisten;Mitgliederlisten;Etiketten;Serienbrief;QR-Code;Statistik;Upload;Einstellungen;SMS;OGV"
                .split(";");
        parents.add(new AuswahlItem(grp4[0], termine.size()));
        hashMap.put(grp4[0], termine);
        parents.add(new AuswahlItem(grp4[1], termineBearbeiten.size()));
        hashMap.put(grp4[1], termineBearbeiten);
        parents.add(new AuswahlItem(grp4[2], geburtstagsbriefe.size()));
        hashMap.put(grp4[2], geburtstagsbriefe);
        parents.add(new AuswahlItem(grp4[3], vorstandslisten.size()));
        hashMap.put(grp4[3], vorstandslisten);
        parents.add(new AuswahlItem(grp4[4], teilnehmerlisten.size()));
        hashMap.put(grp4[4], teilnehmerlisten);
        parents.add(new AuswahlItem(grp4[5], mitgliederlisten.size()));
        hashMap.put(grp4[5], mitgliederlisten);
        parents.add(new AuswahlItem(grp4[6], etiketten.size()));
        hashMap.put(grp4[6], etiketten);
        parents.add(new AuswahlItem(grp4[7], serienbrief.size()));
        hashMap.put(grp4[7], serienbrief);
        parents.add(new AuswahlItem(grp4[8], qrCode.size()));
        hashMap.put(grp4[8], qrCode);
        parents.add(new AuswahlItem(grp4[9], statistik.size()));
        hashMap.put(grp4[9], statistik);
        parents.add(new AuswahlItem(grp4[10], upload.size()));
        hashMap.put(grp4[10], upload);
        parents.add(new AuswahlItem(grp4[11], einstellungen.size()));
        hashMap.put(grp4[11], einstellungen);
        parents.add(new AuswahlItem(grp4[12], sms.size()));
        hashMap.put(grp4[12], sms);
        parents.add(new AuswahlItem(grp4[13], ogv.size()));
        hashMap.put(grp4[13], ogv);

        expandableListAdapter.setListen(parents, hashMap);
    }

    /**
     * Groups non-"Z" members by their mte_seit value cut to its first two dot-separated parts,
     * collecting blank values under "Leer". The groups are then sorted numerically by that key. A
     * group exists only for a key that occurs, so this view has no empty groups.
     */
    private void showListeMTE() {
        List<MTEObject> mteList = new ArrayList<>();
        String datum;
        int index;

        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            if (!MV5p.LISTE_DATEN.get(i).status.equals("Z")) {
                // trim makes a whitespace-only value count as blank. Any other value needs at
                // least one dot: "12.05.2019" becomes the key "12.05", while a value without a dot
                // throws ArrayIndexOutOfBoundsException at datumTeile[1].
                if (!MV5p.LISTE_DATEN.get(i).mte_seit.trim().isEmpty()) {
                    String[] datumTeile = MV5p.LISTE_DATEN.get(i).mte_seit.split("\\.");
                    datum = datumTeile[0] + "." + datumTeile[1];
                } else
                    datum = "Leer";
                // Linear search for an existing group with the same key, where -1 means none. Keys
                // in mteList are unique, so at most one j matches.
                index = -1;
                // gibt es das Datum schon?
                for (int j = 0; j < mteList.size(); j++)
                    if (mteList.get(j).datum.equals(datum))
                        index = j;
                if (index < 0) {
                    // nicht in der Liste, also neu anlegen
                    MTEObject mteObject = new MTEObject(datum);
                    mteObject.user.add(MV5p.LISTE_DATEN.get(i));
                    mteList.add(mteObject);
                } else
                    mteList.get(index).user.add(MV5p.LISTE_DATEN.get(i));
            }
        }
        // Sorting happens before the groups are built, so the parents list and the
        // insertion-ordered map both come out in key order.
        mteList.sort(new MTEComparator());

        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();
        List<AuswahlItem> parents = new ArrayList<>();
        for (int i = 0; i < mteList.size(); i++) {
            parents.add(new AuswahlItem(mteList.get(i).datum, mteList.get(i).user.size()));
            hashMap.put(mteList.get(i).datum, mteList.get(i).user);
        }

        expandableListAdapter.setListen(parents, hashMap);
    }

    /**
     * Orders MTEObject keys as decimal numbers, with "Leer" counting as 0.0 so it sorts ahead of
     * any positive key. Any other key goes through Double.parseDouble, which throws
     * NumberFormatException if it is not numeric. As decimals, "2.10" (2.1) sorts before "2.9",
     * and "1.5" and "1.50" compare equal. List.sort is stable, so equal keys keep their collection
     * order.
     */
    private static class MTEComparator implements Comparator<MTEObject> {

        @Override
        public int compare(MTEObject o1, MTEObject o2) {
            double d1, d2;

            if (o1.datum.equals("Leer"))
                d1 = 0.0;
            else
                d1 = Double.parseDouble(o1.datum);
            if (o2.datum.equals("Leer"))
                d2 = 0.0;
            else
                d2 = Double.parseDouble(o2.datum);
            return Double.compare(d1, d2);
        }
    }

    /**
     * Shows the simple search result as one "Suchen" group. The search button hands in the term
     * already lowercased and at least three characters long.
     */
    private void sucheEinfach(String titel) {
        List<EintragItem> auswahlList = Abfrage.getListeSuchenEinfach(titel);
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();

        List<AuswahlItem> parents = new ArrayList<>();
        parents.add(new AuswahlItem("Suchen", auswahlList.size()));
        hashMap.put("Suchen", auswahlList);

        expandableListAdapter.setListen(parents, hashMap);
    }

    /**
     * Runs the extended search with the criteria in the static suchenItem, which the dialog
     * callback sets just before calling this. The result is shown as one "Suchen" group that
     * replaces the current view.
     */
    private void sucheErweitert() {
        List<EintragItem> auswahlList = Abfrage.getListeSuchenErweitert(suchenItem);
        Map<String, List<EintragItem>> hashMap = new LinkedHashMap<>();

        List<AuswahlItem> parents = new ArrayList<>();
        parents.add(new AuswahlItem("Suchen", auswahlList.size()));
        hashMap.put("Suchen", auswahlList);

        expandableListAdapter.setListen(parents, hashMap);
    }

}
