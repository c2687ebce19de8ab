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
    private static SuchenExpandableListAdapter expandableListAdapter;
    private final ExpandableList expandableList;

    public SuchenDialog(SuchenItem mSuchenItem, String individuellMenu, setOk aListener) {
        super(MV5p.parent, "Zeitraum", true);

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
        jRadioButtonName.setSelected(true);
        jPanelContent.add(jRadioButtonName);

        jRadioButtonAdresse = new JRadioButton("Adresse");
        jRadioButtonAdresse.setBounds(141, 45, 126, 25);
        jPanelContent.add(jRadioButtonAdresse);

        jRadioButtonKontakt = new JRadioButton("Kontakt");
        jRadioButtonKontakt.setBounds(279, 45, 126, 25);
        jPanelContent.add(jRadioButtonKontakt);

        final ButtonGroup mBtnGrpProgramm = new ButtonGroup();
        mBtnGrpProgramm.add(jRadioButtonName);
        mBtnGrpProgramm.add(jRadioButtonAdresse);
        mBtnGrpProgramm.add(jRadioButtonKontakt);

        expandableListAdapter = new SuchenExpandableListAdapter();
        expandableList = new ExpandableList(null);
        expandableList.setAdapter(expandableListAdapter);

        JScrollPane scrollPane = new JScrollPane(expandableList);
        scrollPane.setBounds(5, 80, 400, 365);
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        jPanelContent.add(scrollPane);

        final Map<String, List<AuswahlItem>> map = new LinkedHashMap<>();
        final List<AuswahlItem> listAuswahlItem1 = new ArrayList<>();
        final List<String> listItem1 = new ArrayList<>(Arrays.asList(mSuchenItem.status.split("~")));
        final List<AuswahlItem> listSubSubItem1 = new ArrayList<>();
        int anzahl1 = 0;
        for (int i = 0; i < MV5p.LISTE_STATUS.size(); i++) {
            if (listItem1.contains(MV5p.LISTE_STATUS.get(i))) {
                listSubSubItem1.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), true));
                anzahl1++;
            } else {
                listSubSubItem1.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), false));
            }
        }
        map.put("Status", listSubSubItem1);
        listAuswahlItem1.add(new AuswahlItem("Status", anzahl1));

        final List<AuswahlItem> listSubSubItem2 = new ArrayList<>();
        final List<String> listItem2 = new ArrayList<>(Arrays.asList(mSuchenItem.firma.split("~")));
        int anzahl2 = 0;
        for (int i = 0; i < MV5p.LISTE_FIRMA.size(); i++) {
            if (listItem2.contains(MV5p.LISTE_FIRMA.get(i))) {
                listSubSubItem2.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), true));
                anzahl2++;
            } else {
                listSubSubItem2.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), false));
            }
        }
        map.put("Firma", listSubSubItem2);
        listAuswahlItem1.add(new AuswahlItem("Firma", anzahl2));

        final List<AuswahlItem> listSubSubItem3 = new ArrayList<>();
        final List<String> listItem3 = new ArrayList<>(Arrays.asList(mSuchenItem.betrieb.split("~")));
        int anzahl3 = 0;
        for (int i = 0; i < MV5p.LISTE_BETRIEB.size(); i++) {
            if (listItem3.contains(MV5p.LISTE_BETRIEB.get(i))) {
                listSubSubItem3.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), true));
                anzahl3++;
            } else {
                listSubSubItem3.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), false));
            }
        }
        map.put("Betrieb", listSubSubItem3);
        listAuswahlItem1.add(new AuswahlItem("Betrieb", anzahl3));

        final List<AuswahlItem> listSubSubItem4 = new ArrayList<>();
        final List<String> listItem4 = new ArrayList<>(Arrays.asList(mSuchenItem.dienstort.split("~")));
        int anzahl4 = 0;
        for (int i = 0; i < MV5p.LISTE_DIENSTORT.size(); i++) {
            if (listItem4.contains(MV5p.LISTE_DIENSTORT.get(i))) {
                listSubSubItem4.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), true));
                anzahl4++;
            } else {
                listSubSubItem4.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), false));
            }
        }
        map.put("Dienstort", listSubSubItem4);
        listAuswahlItem1.add(new AuswahlItem("Dienstort", anzahl4));

        final List<AuswahlItem> listSubSubItem5 = new ArrayList<>();
        final List<String> listItem5 = new ArrayList<>(Arrays.asList(mSuchenItem.beruf.split("~")));
        int anzahl5 = 0;
        for (int i = 0; i < MV5p.LISTE_BERUF.size(); i++) {
            if (listItem5.contains(MV5p.LISTE_BERUF.get(i))) {
                listSubSubItem5.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), true));
                anzahl5++;
            } else {
                listSubSubItem5.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), false));
            }
        }
        map.put("Beruf", listSubSubItem5);
        listAuswahlItem1.add(new AuswahlItem("Beruf", anzahl5));

        // Optionale Gruppen abhängig von den Menüeinstellungen
        if (individuellMenu.charAt(17) == '1') {
            final List<AuswahlItem> listSubSubItem6 = new ArrayList<>();
            final List<String> listItem6 = new ArrayList<>(Arrays.asList(mSuchenItem.wahlbetrieb.split("~")));
            int anzahl6 = 0;
            for (int i = 0; i < MV5p.LISTE_WAHLBETRIEB.size(); i++) {
                if (listItem6.contains(MV5p.LISTE_WAHLBETRIEB.get(i))) {
                    listSubSubItem6.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), true));
                    anzahl6++;
                } else {
                    listSubSubItem6.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), false));
                }
            }
            map.put("Wahlbetrieb", listSubSubItem6);
            listAuswahlItem1.add(new AuswahlItem("Wahlbetrieb", anzahl6));
        }
        if (individuellMenu.charAt(16) == '1') {
            final List<AuswahlItem> listAuswahlItem7 = new ArrayList<>();
            int anzahl7 = 0;
            if (mSuchenItem.jugend.isEmpty()) {
                listAuswahlItem7.add(new AuswahlItem("Jugend", false));
            } else {
                listAuswahlItem7.add(new AuswahlItem("Jugend", true));
                anzahl7++;
            }
            map.put("Jugend", listAuswahlItem7);
            listAuswahlItem1.add(new AuswahlItem("Jugend", anzahl7));
        }
        if (individuellMenu.charAt(18) == '1') {
            final List<String> listItem8 = new ArrayList<>(Arrays.asList(mSuchenItem.geschlecht.split("~")));
            final List<AuswahlItem> listAuswahlItem8 = new ArrayList<>();
            int anzahl8 = 0;
            if (listItem8.contains("Mann")) {
                listAuswahlItem8.add(new AuswahlItem("Mann", true));
                anzahl8++;
            } else {
                listAuswahlItem8.add(new AuswahlItem("Mann", false));
            }
            if (listItem8.contains("Frau")) {
                listAuswahlItem8.add(new AuswahlItem("Frau", true));
                anzahl8++;
            } else {
                listAuswahlItem8.add(new AuswahlItem("Frau", false));
            }
            map.put("Geschlecht", listAuswahlItem8);
            listAuswahlItem1.add(new AuswahlItem("Geschlecht", anzahl8));
        }
        expandableListAdapter.setListen(listAuswahlItem1, map);

        final JButton buttonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
        buttonSuchen.addActionListener((ActionEvent aE) -> {
            // der Hinweis im Feld ist kein Suchbegriff
            mSuchenItem.name = jSelectTextField.getText().equals("Suchbegriff min 3 Zeichen") ? "" : jSelectTextField.getText().toLowerCase();
            mSuchenItem.option = 0;
            if (this.jRadioButtonAdresse.isSelected()) {
                mSuchenItem.option = 1;
            } else if (this.jRadioButtonKontakt.isSelected()) {
                mSuchenItem.option = 2;
            }
            mSuchenItem.status = expandableListAdapter.getAuswahl(0);
            mSuchenItem.firma = expandableListAdapter.getAuswahl(1);
            mSuchenItem.betrieb = expandableListAdapter.getAuswahl(2);
            mSuchenItem.dienstort = expandableListAdapter.getAuswahl(3);
            mSuchenItem.beruf = expandableListAdapter.getAuswahl(4);
            // Wahlbetrieb, Jugend und Geschlecht gibt es nur nach den Menüeinstellungen: ihre Nummer nach dem Namen
            List<String> gruppen = new ArrayList<>(map.keySet());
            mSuchenItem.wahlbetrieb = gruppen.contains("Wahlbetrieb") ? expandableListAdapter.getAuswahl(gruppen.indexOf("Wahlbetrieb")) : "";
            mSuchenItem.jugend = gruppen.contains("Jugend") ? expandableListAdapter.getAuswahl(gruppen.indexOf("Jugend")) : "";
            mSuchenItem.geschlecht = gruppen.contains("Geschlecht") ? expandableListAdapter.getAuswahl(gruppen.indexOf("Geschlecht")) : "";
            aListener.setOk(mSuchenItem);
            setVisible(false);
            dispose();
        });
        buttonSuchen.setBounds(5, 465, 112, 32);
        jPanelContent.add(buttonSuchen);
        getRootPane().setDefaultButton(buttonSuchen);

        final JButton buttonLoeschen = new JButton(MV5p.K.ICON_DELETE);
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
            for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                expandableList.collapseGroup(i);
            }
            expandableListAdapter.resetAuswahl();
        });
        buttonLoeschen.setBounds(127, 465, 112, 32);
        jPanelContent.add(buttonLoeschen);

        final JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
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

    @FunctionalInterface
    public interface setOk {

        public void setOk(SuchenItem item);
    }
}
