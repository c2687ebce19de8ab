/*
 * Builds an admin panel where a district, a local group and a rights level are chosen, the
 * matching users are loaded over the network, and the result is shown grouped by local group in an
 * expandable list. The district combo box refills the group combo box through
 * erstelleListeOrtsgruppen. The search button replaces userObject and passes it through showListe
 * into the adapter. The select-all, deselect and e-mail buttons all work on the auswahl flags of
 * that same userObject. Because userObject and the adapter are static, every instance of this
 * panel shares them.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.AdminMitgliederDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AdminUserFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox<String> jComboBoxBezirk;
    private final JComboBox<String> jComboBoxOrtsgruppen;
    private final JComboBox<String> jComboBoxRechte;
    private final JButton jButtonSuchen;
    private int indexBezirk = 0;
    private final ArrayList<String> listeOrtsgruppen;
    /**
     * Holds the result of the latest search and is replaced even when that result is empty; the
     * e-mail, select-all and deselect buttons read it, so before any search they work on the
     * object created in the constructor.
     */
    private static UserObject userObject;
    /**
     * Static and replaced by each constructor call; showListe, selectMitglieder and the list
     * callbacks all reach the adapter through this field.
     */
    private static MitgliederExpandableListAdapter expandableListAdapter;
    private final ExpandableList expandableList;

    /**
     *
     * @param _listeOrtsgruppen alle Ortsgruppen, jeweils beginnend mit der Ortsgruppennummer
     */
    public AdminUserFenster(ArrayList<String> _listeOrtsgruppen) {
        listeOrtsgruppen = _listeOrtsgruppen;
        userObject = new UserObject(); // noch nichts geladen

        // Null layout: each component is placed by its own setBounds, with the filters in a
        // 300-pixel column on the left and the list and its buttons from x = 325.
        setLayout(null);

        JLabel jLabelBezirk = new JLabel("Bezirk");
        jLabelBezirk.setFont(Konstanten.FONT_ABSATZ);
        jLabelBezirk.setBackground(Konstanten.FARBE_TITEL);
        jLabelBezirk.setOpaque(true);
        jLabelBezirk.setBounds(5, 5, 300, 20);
        add(jLabelBezirk);
        JLabel jLabelOrtsgruppe = new JLabel("Ortsgruppe");
        jLabelOrtsgruppe.setFont(Konstanten.FONT_ABSATZ);
        jLabelOrtsgruppe.setBackground(Konstanten.FARBE_TITEL);
        jLabelOrtsgruppe.setOpaque(true);
        jLabelOrtsgruppe.setBounds(5, 70, 300, 20);
        add(jLabelOrtsgruppe);
        JLabel jLabelRechte = new JLabel("Rechte");
        jLabelRechte.setFont(Konstanten.FONT_ABSATZ);
        jLabelRechte.setBackground(Konstanten.FARBE_TITEL);
        jLabelRechte.setOpaque(true);
        jLabelRechte.setBounds(5, 135, 300, 20);
        add(jLabelRechte);
        jButtonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
        jComboBoxBezirk = new JComboBox<>();
        jComboBoxBezirk.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
        jComboBoxBezirk.setBounds(5, 35, 300, 25);
        // Remembers the chosen district so erstelleListeOrtsgruppen can rebuild the group choices;
        // the new model selects its first element, so the group choice falls back to "Alle".
        jComboBoxBezirk.addActionListener((ActionEvent evt) -> {
            indexBezirk = jComboBoxBezirk.getSelectedIndex();
            erstelleListeOrtsgruppen();
        });
        add(jComboBoxBezirk);
        jComboBoxOrtsgruppen = new JComboBox<>();
        jComboBoxOrtsgruppen.setBounds(5, 100, 300, 25);
        add(jComboBoxOrtsgruppen);
        jComboBoxRechte = new JComboBox<>();
        jComboBoxRechte.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_ADMIN_RECHTE));
        jComboBoxRechte.setBounds(5, 165, 300, 25);
        // Search stays disabled while rights index 0 is selected, so a search sends a rights index
        // of at least 1.
        jComboBoxRechte.addActionListener((ActionEvent evt) -> {
            if (jComboBoxRechte.getSelectedIndex() > 0) {
                jButtonSuchen.setEnabled(true);
            } else {
                jButtonSuchen.setEnabled(false);
            }
        });
        add(jComboBoxRechte);
        jButtonSuchen.setBounds(5, 210, 300, 32);
        jButtonSuchen.setEnabled(false);
        // Does nothing when Netzwerk.checkInternet reports no connection. Otherwise the selections
        // become strings: the district index, "0" for all groups or the first three characters of
        // the group entry, and the rights index. For example, district index 2 with the entry "312
        // ..." gives bezirk "2" and ortsgruppe "312".
        jButtonSuchen.addActionListener((ActionEvent evt) -> {
            if (Netzwerk.checkInternet()) {
                try {
                    String bezirk = String.valueOf(jComboBoxBezirk.getSelectedIndex());
                    String ortsgruppe = "0";
                    if (jComboBoxOrtsgruppen.getSelectedIndex() > 0) {
                        // Requires each group entry to have at least three characters, otherwise
                        // substring throws.
                        ortsgruppe = ((String) jComboBoxOrtsgruppen.getSelectedItem()).substring(0, 3);
                    }
                    String auswahl = String.valueOf(jComboBoxRechte.getSelectedIndex());
                    userObject = Netzwerk.URL_AdminUserLaden(bezirk, ortsgruppe, auswahl);
                    // The list is only rebuilt for a non-empty result; an empty one just shows the
                    // message.
                    if (userObject.isEmpty()) {
                        JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
                    } else {
                        showListe();
                    }
                } catch (IOException ex) {
                    // An IOException is only logged, the user sees no message, and userObject and
                    // the list keep their previous content.
                    Logger.getLogger(AdminUserFenster.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        add(jButtonSuchen);

        expandableListAdapter = new MitgliederExpandableListAdapter();
        // Clicking a member opens AdminMitgliederDialog for that entry together with the full
        // group list. Clicks on group headers are ignored, and a change of selection only makes
        // the adapter redraw.
        expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {
            @Override
            public void selectEintragItem(int groupPosition, int childPosition, EintragItem eintragItem) {
                // Reads the entry from the adapter by group and child position rather than using
                // the passed eintragItem.
                EintragItem eItem = expandableListAdapter.getChild(groupPosition, childPosition);
                AdminMitgliederDialog dialog = new AdminMitgliederDialog(eItem, listeOrtsgruppen);
                dialog.pack();
                dialog.setLocationRelativeTo(MV5p.parent);
                dialog.setVisible(true);
            }

            @Override
            public void selectAuswahlItem(int groupPosition, int childPosition, AuswahlItem auswahlItem) {
            }
 
            @Override
            public void changedAuswahl() {
                expandableListAdapter.notifyDataSetChanged();
            }
        });
        expandableList.setAdapter(expandableListAdapter);
        expandableList.setBackground(Color.yellow);
        JScrollPane scrollPane = new JScrollPane(expandableList);
        scrollPane.setBounds(325, 47, 466, 615);
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(scrollPane);
        JButton buttonAlle = new JButton(MV5p.K.ICON_ALLE);
        buttonAlle.setBounds(325, 5, 148, 32);
        buttonAlle.addActionListener((ActionEvent evt) -> {
            selectMitglieder(true);
        });
        add(buttonAlle);
        JButton buttonDelete = new JButton(MV5p.K.ICON_DELETE);
        buttonDelete.setBounds(483, 5, 148, 32);
        buttonDelete.addActionListener((ActionEvent evt) -> {
            selectMitglieder(false);
        });
        add(buttonDelete);
        JButton buttonEmail = new JButton(MV5p.K.ICON_EMAIL);
        buttonEmail.setBounds(643, 5, 148, 32);
        // Collects the users whose auswahl flag is set, in the order of userObject.user. The list
        // is passed to EmailDialog even when it is empty.
        buttonEmail.addActionListener((ActionEvent evt) -> {
            List<EintragItem> liste = new ArrayList<>();
            for (int i = 0; i < userObject.user.size(); i++) {
                if (userObject.user.get(i).auswahl) {
                    liste.add(userObject.user.get(i));
                }
            }
            EmailDialog dialog = new EmailDialog(liste, true);
            dialog.pack();
            dialog.setLocationRelativeTo(MV5p.parent);
            dialog.setVisible(true);
        });
        add(buttonEmail);
        // Fills the group choices once at start; indexBezirk is still 0 here, which matches the
        // district the combo box shows first.
        erstelleListeOrtsgruppen();
    }

    /**
     * Füllt die Ortsgruppen-Auswahl mit den Ortsgruppen des gewählten Bezirks.
     */
    private void erstelleListeOrtsgruppen() {
        // "Alle" always sits at index 0, and the search turns it into group "0"; the matching
        // groups follow in the order of listeOrtsgruppen.
        DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<>();
        comboModel.addElement("Alle");
        // Zeichencode der ersten Ziffer der Ortsgruppennummer ('1' bis '8')
        int ersteZiffer = 0;
        // Maps district index n to the character code of digit n+1. For example, index 2 gives 51,
        // so only entries starting with '3' are kept. Any other index leaves ersteZiffer at 0, so
        // no entry that starts with a digit matches, and only "Alle" remains.
        switch (indexBezirk) {
            case 0:
                ersteZiffer = 49;
                break;
            case 1:
                ersteZiffer = 50;
                break;
            case 2:
                ersteZiffer = 51;
                break;
            case 3:
                ersteZiffer = 52;
                break;
            case 4:
                ersteZiffer = 53;
                break;
            case 5:
                ersteZiffer = 54;
                break;
            case 6:
                ersteZiffer = 55;
                break;
            case 7:
                ersteZiffer = 56;
                break;
            default:
                break;
        }
        // Compares only the first character, so each entry must be non-empty or charAt throws.
        for (int i = 0; i < listeOrtsgruppen.size(); i++) {
            if (listeOrtsgruppen.get(i).charAt(0) == ersteZiffer) {
                comboModel.addElement(listeOrtsgruppen.get(i));
            }
        }
        jComboBoxOrtsgruppen.setModel(comboModel);
    }

    /**
     * Sets the auswahl flag of every loaded user to the given value (true from the select-all
     * button, false from the button next to it) and lets the adapter redraw; the groups themselves
     * are not rebuilt.
     */
    private void selectMitglieder(boolean auswahl) {
        for (int i = 0; i < userObject.user.size(); i++) {
            userObject.user.get(i).auswahl = auswahl;
        }
        expandableListAdapter.notifyDataSetChanged();
    }

    /**
     * Zeigt die Mitglieder nach Ortsgruppen gruppiert an. Die Ortsgruppen werden vorher absteigend sortiert.
     */
    private void showListe() {
        List<String> listOgNamen = new ArrayList<>();
        for (int i = 0; i < userObject.ogName.size(); i++) {
            if (!listOgNamen.contains(userObject.ogName.get(i))) {
                listOgNamen.add(userObject.ogName.get(i));
            }
        }
        // Negating compareTo sorts descending, so group "B" is listed before "A".
        listOgNamen.sort((String s1, String s2) -> -1 * (s1.compareTo(s2)));
        List<AuswahlItem> listAuswahlItem = new ArrayList<>();
        // LinkedHashMap keeps insertion order, so its keys follow the same descending order as
        // listAuswahlItem.
        Map<String, List<EintragItem>> listAllUser = new LinkedHashMap<>();
        for (int i = 0; i < listOgNamen.size(); i++) {
            List<EintragItem> liste = new ArrayList<>();
            for (int j = 0; j < userObject.user.size(); j++) {
                // Relies on ogName and user being parallel lists, where the name at index j
                // belongs to user j. For example, ogName ["A", "B", "A"] gives group "B" with user
                // 1 (count 1) and then "A" with users 0 and 2 (count 2).
                if (listOgNamen.get(i).equals(userObject.ogName.get(j))) {
                    liste.add(userObject.user.get(j));
                }
            }
            AuswahlItem auswahlItem = new AuswahlItem(listOgNamen.get(i), liste.size());
            listAuswahlItem.add(auswahlItem);
            listAllUser.put(listOgNamen.get(i), liste);
        }
        expandableListAdapter.setListen(listAuswahlItem, listAllUser);
    }

}
