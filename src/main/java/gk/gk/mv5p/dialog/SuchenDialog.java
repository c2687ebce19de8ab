/*
 * Shows a modal, borderless dialog that edits a caller's search filter object in place. The
 * constructor builds a search text field, three mutually exclusive search-mode buttons and an
 * expandable list of filter groups. Each group is filled by splitting the item's "~"-joined
 * selection string and checking every entry of a global value list against it. Five groups are
 * always present, and up to three more are added depending on flags in the menu string. The search
 * button writes text, mode and per-group selections back into the item and passes it to the
 * callback. The delete button clears the item and the widgets without closing; the back button
 * only closes.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.SuchenExpandableListAdapter;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.SuchenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class SuchenDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JSelectTextField jSelectTextField;
    private final JRadioButton jRadioButtonName;
    private final JRadioButton jRadioButtonAdresse;
    private final JRadioButton jRadioButtonKontakt;
    /**
     * Static, so all instances share it and each constructor replaces it; the button listeners
     * read it at click time, not at construction.
     */
    private static SuchenExpandableListAdapter expandableListAdapter;
    private final ExpandableList expandableList;

    public SuchenDialog(SuchenItem mSuchenItem, String individuellMenu, setOk aListener) {
        super(MV5p.parent, "Zeitraum", true);

        // A null layout means every component is placed by absolute bounds. The 410x502 content
        // panel sits 3 pixels inside the 416x508 dialog (3+410+3 = 416, 3+502+3 = 508), so the red
        // content-pane background shows as a 3-pixel frame.
        this.setLayout(null);
        this.setUndecorated(true);
        this.setPreferredSize(new Dimension(416, 508));

        this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        final JPanel jPanelContent = new JPanel();
        jPanelContent.setLayout(null);
        jPanelContent.setBounds(3, 3, 410, 502);

        // Suchbegriff soll mindestens 3 Zeichen haben
        jSelectTextField = new JSelectTextField("Suchbegriff min 3 Zeichen");
        jSelectTextField.setBounds(5, 5, 400, 30);
        jPanelContent.add(jSelectTextField);

        jRadioButtonName = new JRadioButton("Name");
        jRadioButtonName.setBounds(5, 45, 126, 25);
        // Name is the default mode and maps to option 0 when searching.
        jRadioButtonName.setSelected(true);
        jPanelContent.add(jRadioButtonName);

        jRadioButtonAdresse = new JRadioButton("Adresse");
        jRadioButtonAdresse.setBounds(141, 45, 126, 25);
        jPanelContent.add(jRadioButtonAdresse);

        jRadioButtonKontakt = new JRadioButton("Kontakt");
        jRadioButtonKontakt.setBounds(279, 45, 126, 25);
        jPanelContent.add(jRadioButtonKontakt);

        // The group allows only one of the three modes to be selected at a time.
        final ButtonGroup mBtnGrpProgramm = new ButtonGroup();
        mBtnGrpProgramm.add(jRadioButtonName);
        mBtnGrpProgramm.add(jRadioButtonAdresse);
        mBtnGrpProgramm.add(jRadioButtonKontakt);

        expandableListAdapter = new SuchenExpandableListAdapter();
        expandableList = new ExpandableList(null);
        expandableList.setAdapter(expandableListAdapter);

        JScrollPane scrollPane = new JScrollPane(expandableList);
        scrollPane.setBounds(5, 80, 400, 365);
        // Without this, mouse-wheel scrolling moves only a few pixels per step; 25 moves about one
        // row.
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        jPanelContent.add(scrollPane);

        // LinkedHashMap keeps insertion order, so the position of a key in keySet() equals the
        // position of its header in listeGruppen. The search button relies on this to find each
        // group's index.
        final Map<String, List<AuswahlItem>> map = new LinkedHashMap<>();
        final List<AuswahlItem> listeGruppen = new ArrayList<>();
        // The stored selection must not be null. Splitting "A~C" gives [A, C], so for a value list
        // [A, B, C] the loop marks A and C selected and B not, giving a count of 2. An empty
        // string splits to [""], which selects nothing unless the value list contains an empty
        // entry.
        final List<String> auswahlStatus = new ArrayList<>(Arrays.asList(mSuchenItem.status.split("~")));
        final List<AuswahlItem> listeStatus = new ArrayList<>();
        int anzahlStatus = 0;
        for (int i = 0; i < MV5p.LISTE_STATUS.size(); i++) {
            if (auswahlStatus.contains(MV5p.LISTE_STATUS.get(i))) {
                listeStatus.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), true));
                anzahlStatus++;
            } else {
                listeStatus.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), false));
            }
        }
        map.put("Status", listeStatus);
        // The group header carries how many of its entries are preselected.
        listeGruppen.add(new AuswahlItem("Status", anzahlStatus));

        final List<AuswahlItem> listeFirma = new ArrayList<>();
        final List<String> auswahlFirma = new ArrayList<>(Arrays.asList(mSuchenItem.firma.split("~")));
        int anzahlFirma = 0;
        for (int i = 0; i < MV5p.LISTE_FIRMA.size(); i++) {
            if (auswahlFirma.contains(MV5p.LISTE_FIRMA.get(i))) {
                listeFirma.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), true));
                anzahlFirma++;
            } else {
                listeFirma.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), false));
            }
        }
        map.put("Firma", listeFirma);
        listeGruppen.add(new AuswahlItem("Firma", anzahlFirma));

        final List<AuswahlItem> listeBetrieb = new ArrayList<>();
        final List<String> auswahlBetrieb = new ArrayList<>(Arrays.asList(mSuchenItem.betrieb.split("~")));
        int anzahlBetrieb = 0;
        for (int i = 0; i < MV5p.LISTE_BETRIEB.size(); i++) {
            if (auswahlBetrieb.contains(MV5p.LISTE_BETRIEB.get(i))) {
                listeBetrieb.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), true));
                anzahlBetrieb++;
            } else {
                listeBetrieb.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), false));
            }
        }
        map.put("Betrieb", listeBetrieb);
        listeGruppen.add(new AuswahlItem("Betrieb", anzahlBetrieb));

        final List<AuswahlItem> listeDienstort = new ArrayList<>();
        final List<String> auswahlDienstort = new ArrayList<>(Arrays.asList(mSuchenItem.dienstort.split("~")));
        int anzahlDienstort = 0;
        for (int i = 0; i < MV5p.LISTE_DIENSTORT.size(); i++) {
            if (auswahlDienstort.contains(MV5p.LISTE_DIENSTORT.get(i))) {
                listeDienstort.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), true));
                anzahlDienstort++;
            } else {
                listeDienstort.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), false));
            }
        }
        map.put("Dienstort", listeDienstort);
        listeGruppen.add(new AuswahlItem("Dienstort", anzahlDienstort));

        final List<AuswahlItem> listeBeruf = new ArrayList<>();
        final List<String> auswahlBeruf = new ArrayList<>(Arrays.asList(mSuchenItem.beruf.split("~")));
        int anzahlBeruf = 0;
        for (int i = 0; i < MV5p.LISTE_BERUF.size(); i++) {
            if (auswahlBeruf.contains(MV5p.LISTE_BERUF.get(i))) {
                listeBeruf.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), true));
                anzahlBeruf++;
            } else {
                listeBeruf.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), false));
            }
        }
        map.put("Beruf", listeBeruf);
        listeGruppen.add(new AuswahlItem("Beruf", anzahlBeruf));

        // Optionale Gruppen abhängig von den Menüeinstellungen
        if (individuellMenu.charAt(17) == '1') {
            final List<AuswahlItem> listeWahlbetrieb = new ArrayList<>();
            final List<String> auswahlWahlbetrieb = new ArrayList<>(Arrays.asList(mSuchenItem.wahlbetrieb.split("~")));
            int anzahlWahlbetrieb = 0;
            for (int i = 0; i < MV5p.LISTE_WAHLBETRIEB.size(); i++) {
                if (auswahlWahlbetrieb.contains(MV5p.LISTE_WAHLBETRIEB.get(i))) {
                    listeWahlbetrieb.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), true));
                    anzahlWahlbetrieb++;
                } else {
                    listeWahlbetrieb.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), false));
                }
            }
            map.put("Wahlbetrieb", listeWahlbetrieb);
            listeGruppen.add(new AuswahlItem("Wahlbetrieb", anzahlWahlbetrieb));
        }
        if (individuellMenu.charAt(16) == '1') {
            final List<AuswahlItem> listeJugend = new ArrayList<>();
            int anzahlJugend = 0;
            // Jugend is a single yes/no entry: any non-empty stored value counts as selected.
            if (mSuchenItem.jugend.isEmpty()) {
                listeJugend.add(new AuswahlItem("Jugend", false));
            } else {
                listeJugend.add(new AuswahlItem("Jugend", true));
                anzahlJugend++;
            }
            map.put("Jugend", listeJugend);
            listeGruppen.add(new AuswahlItem("Jugend", anzahlJugend));
        }
        if (individuellMenu.charAt(18) == '1') {
            // Geschlecht has two fixed entries instead of a global list; each one is selected only
            // if the stored "~"-list contains that exact word.
            final List<String> auswahlGeschlecht = new ArrayList<>(Arrays.asList(mSuchenItem.geschlecht.split("~")));
            final List<AuswahlItem> listeGeschlecht = new ArrayList<>();
            int anzahlGeschlecht = 0;
            if (auswahlGeschlecht.contains("Mann")) {
                listeGeschlecht.add(new AuswahlItem("Mann", true));
                anzahlGeschlecht++;
            } else {
                listeGeschlecht.add(new AuswahlItem("Mann", false));
            }
            if (auswahlGeschlecht.contains("Frau")) {
                listeGeschlecht.add(new AuswahlItem("Frau", true));
                anzahlGeschlecht++;
            } else {
                listeGeschlecht.add(new AuswahlItem("Frau", false));
            }
            map.put("Geschlecht", listeGeschlecht);
            listeGruppen.add(new AuswahlItem("Geschlecht", anzahlGeschlecht));
        }
        // The adapter receives both the group headers and their entries at once, in matching
        // order.
        expandableListAdapter.setListen(listeGruppen, map);

        final JButton buttonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
        buttonSuchen.addActionListener((ActionEvent aE) -> {
            // der Hinweis im Feld ist kein Suchbegriff
            mSuchenItem.name = jSelectTextField.getText().equals("Suchbegriff min 3 Zeichen") ? "" : jSelectTextField.getText().toLowerCase();
            // Modes map to 0 = Name, 1 = Adresse and 2 = Kontakt; Name is the fallback when
            // neither of the others is selected.
            mSuchenItem.option = 0;
            if (this.jRadioButtonAdresse.isSelected()) {
                mSuchenItem.option = 1;
            } else if (this.jRadioButtonKontakt.isSelected()) {
                mSuchenItem.option = 2;
            }
            // The fixed indices 0 to 4 match the order in which the five mandatory groups were
            // inserted above.
            mSuchenItem.status = expandableListAdapter.getAuswahl(0);
            mSuchenItem.firma = expandableListAdapter.getAuswahl(1);
            mSuchenItem.betrieb = expandableListAdapter.getAuswahl(2);
            mSuchenItem.dienstort = expandableListAdapter.getAuswahl(3);
            mSuchenItem.beruf = expandableListAdapter.getAuswahl(4);
            // Wahlbetrieb, Jugend und Geschlecht gibt es nur nach den Menüeinstellungen: ihre Nummer nach dem Namen
            List<String> gruppen = new ArrayList<>(map.keySet());
            // The optional groups have no fixed index. For example, with only Jugend and
            // Geschlecht enabled the keys are Status, Firma, Betrieb, Dienstort, Beruf, Jugend,
            // Geschlecht, so Jugend is group 5 and Geschlecht is group 6. A group that is switched
            // off is stored as an empty string.
            mSuchenItem.wahlbetrieb = gruppen.contains("Wahlbetrieb") ? expandableListAdapter.getAuswahl(gruppen.indexOf("Wahlbetrieb")) : "";
            mSuchenItem.jugend = gruppen.contains("Jugend") ? expandableListAdapter.getAuswahl(gruppen.indexOf("Jugend")) : "";
            mSuchenItem.geschlecht = gruppen.contains("Geschlecht") ? expandableListAdapter.getAuswahl(gruppen.indexOf("Geschlecht")) : "";
            // The callback runs before the dialog is disposed, so the caller receives the same
            // item object that was passed in, now modified.
            aListener.setOk(mSuchenItem);
            setVisible(false);
            dispose();
        });
        buttonSuchen.setBounds(5, 465, 112, 32);
        jPanelContent.add(buttonSuchen);
        // Pressing Enter anywhere in the dialog triggers a search.
        getRootPane().setDefaultButton(buttonSuchen);

        final JButton buttonLoeschen = new JButton(MV5p.K.ICON_DELETE);
        // This changes the caller's item directly, so the cleared values remain even if the dialog
        // is then left with the back button. The callback is not called and the dialog stays open.
        buttonLoeschen.addActionListener((ActionEvent e1) -> {
            mSuchenItem.option = 0;
            mSuchenItem.name = "";
            mSuchenItem.status = "";
            mSuchenItem.firma = "";
            mSuchenItem.betrieb = "";
            mSuchenItem.dienstort = "";
            mSuchenItem.beruf = "";
            mSuchenItem.jugend = "";
            mSuchenItem.geschlecht = "";
            mSuchenItem.wahlbetrieb = "";
            jSelectTextField.setText("");
            jRadioButtonName.setSelected(true);
            // Groups are collapsed before the adapter resets its selections, so the list is
            // redrawn closed with everything unselected.
            for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                expandableList.collapseGroup(i);
            }
            expandableListAdapter.resetAuswahl();
        });
        buttonLoeschen.setBounds(127, 465, 112, 32);
        jPanelContent.add(buttonLoeschen);

        final JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        // Closes without copying the widget state into the item; only changes already made by the
        // delete button persist.
        buttonZurueck.addActionListener((ActionEvent aE) -> {
            setVisible(false);
            dispose();
        });
        buttonZurueck.setBounds(249, 465, 112, 32);
        jPanelContent.add(buttonZurueck);

        final JButton buttonHilfe = new JButton(MV5p.K.ICON_HILFE);
        buttonHilfe.addActionListener((ActionEvent aE) -> {
            MV5p.showHilfe("1020");
        });
        buttonHilfe.setBounds(373, 465, 32, 32);
        jPanelContent.add(buttonHilfe);

        this.add(jPanelContent);
    }

    /**
     * Callback that receives the edited filter item when a search is confirmed.
     */
    @FunctionalInterface
    public interface setOk {

        public void setOk(SuchenItem item);
    }
}
