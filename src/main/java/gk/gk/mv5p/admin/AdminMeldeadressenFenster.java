/*
 * Edits the per-district lists of report email addresses held in a MeldeadressenItem and uploads
 * them. Each district's list is one string at meldeListe[indexBezirk] in which every address ends
 * with ";". The district combo rebuilds the JList from that string. Picking an entry loads it into
 * the text field, swaps the New button for Save (same position) and enables Delete. New appends,
 * Save replaces and Delete removes, each matching whole addresses by putting ";" on both sides.
 * Edits change only the in-memory array until the save button sends the whole item through
 * Netzwerk.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.HeadlessException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class AdminMeldeadressenFenster extends JPanel {
    private static final long serialVersionUID = 1L;
    
    /**
     * All edits write straight into this item's meldeListe array, so the caller's object holds the
     * changes too.
     */
    private final transient MeldeadressenItem meldeadressenItem;
    private final JButton jButtonNeuAenderungen;
    private final JButton jButtonSaveAenderungen;
    private final JButton jButtonDeleteAenderungen;
    private JList<String> jListAenderungen;
    private JSelectTextField jTextFieldAenderungen;

    /**
     * Index of the chosen district, used both in the combo and in meldeListe.
     */
    private int indexBezirk = 0;
    /**
     * Address of the selected list entry; Save replaces it and Delete removes it. The selection
     * listener sets it to null when the selection is cleared.
     */
    private String adresse;


    public AdminMeldeadressenFenster(MeldeadressenItem parentMeldeadressenItem) {
        this.meldeadressenItem = parentMeldeadressenItem;
        
        // Absolute layout: every component below is placed with setBounds.
        setLayout(null);

        jTextFieldAenderungen = new JSelectTextField();
        jTextFieldAenderungen.setBounds(178, 529, 383, 30);
        add(jTextFieldAenderungen);

        jButtonSaveAenderungen = new JButton(MV5p.K.ICON_AKTUALISIEREN);
        jButtonSaveAenderungen.setBounds(178, 578, 121, 32);
        // Save starts hidden and sits on the same bounds as New, so only one of the two shows at a
        // time.
        jButtonSaveAenderungen.setVisible(false);
        jButtonSaveAenderungen.addActionListener(event -> {
            // This local adresse holds the edited text, while this.adresse is the original entry
            // being replaced.
            final String adresse = jTextFieldAenderungen.getText();
            if (adresse.isEmpty() || Netzwerk.isValidEmailAddress(adresse) == false) {
                JOptionPane.showMessageDialog(MV5p.parent,"keine Email Adresse");
            }
            else if (!(";" + parentMeldeadressenItem.meldeListe[indexBezirk]).contains(";" + adresse + ";")) { // ganze Adressen vergleichen
                // Example: "a;b;" with b selected and "c" typed becomes ";a;b;", then ";a;c;",
                // then "a;c;" once the added leading ";" is dropped.
                parentMeldeadressenItem.meldeListe[indexBezirk] = (";" + parentMeldeadressenItem.meldeListe[indexBezirk]).replace(";" + this.adresse + ";", ";" + adresse + ";").substring(1);
                erstelleModel();
                
                // reset
                resetButtons();
            }
            else {
                JOptionPane.showMessageDialog(MV5p.parent,"Email Adresse ist schon vorhanden!");
            }
        });
        add(jButtonSaveAenderungen);

        jButtonNeuAenderungen = new JButton(MV5p.K.ICON_NEU);
        jButtonNeuAenderungen.setBounds(178, 578, 121, 32);
        jButtonNeuAenderungen.addActionListener(event -> {
            final String adresse = jTextFieldAenderungen.getText();
            if (adresse.isEmpty() || Netzwerk.isValidEmailAddress(adresse) == false) {
                JOptionPane.showMessageDialog(MV5p.parent,"keine Email Adresse");
            }
            else if (parentMeldeadressenItem.meldeListe[indexBezirk].isEmpty()) {
                parentMeldeadressenItem.meldeListe[indexBezirk] = adresse + ";";
                erstelleModel();
                
                // reset
                resetButtons();
            }
            else if (!(";" + parentMeldeadressenItem.meldeListe[indexBezirk]).contains(";" + adresse + ";")) { // ganze Adressen vergleichen
                // Appending "address;" keeps every entry ending in ";", which the matching and the
                // split in erstelleModel rely on.
                parentMeldeadressenItem.meldeListe[indexBezirk] += adresse + ";";
                erstelleModel();
                
                // reset
                resetButtons();
            }
            else {
                JOptionPane.showMessageDialog(MV5p.parent,"Email Adresse ist schon vorhanden!");
            }
        });
        add(jButtonNeuAenderungen);
        
        jButtonDeleteAenderungen = new JButton(MV5p.K.ICON_DELETE);
        jButtonDeleteAenderungen.setBounds(309, 578, 121, 32);
        jButtonDeleteAenderungen.setEnabled(false);
        jButtonDeleteAenderungen.addActionListener(event -> {
            // Example: deleting b from "a;b;c;" gives ";a;b;c;", then ";a;c;", then "a;c;";
            // deleting the only entry "a;" leaves "".
            parentMeldeadressenItem.meldeListe[indexBezirk] = (";" + parentMeldeadressenItem.meldeListe[indexBezirk]).replace(";" + adresse + ";", ";").substring(1);
            // Collapses any doubled separator left behind after the removal.
            parentMeldeadressenItem.meldeListe[indexBezirk] = parentMeldeadressenItem.meldeListe[indexBezirk].replace(";;",";");
            // A lone ";" is turned into "", so the next New goes through the empty-list branch.
            if (parentMeldeadressenItem.meldeListe[indexBezirk].equals(";"))
                parentMeldeadressenItem.meldeListe[indexBezirk] = "";
            erstelleModel();
            
            // reset
            resetButtons();
        });
        add(jButtonDeleteAenderungen);
        JButton jButtonClearAenderungen = new JButton(MV5p.K.ICON_CLEAR);
        jButtonClearAenderungen.setBounds(440, 578, 121, 32);
        // Clearing returns the panel to add mode and drops the list selection.
        jButtonClearAenderungen.addActionListener(event -> {
            jTextFieldAenderungen.setText("");
            jButtonNeuAenderungen.setVisible(true);
            jButtonSaveAenderungen.setVisible(false);
            jButtonDeleteAenderungen.setEnabled(false);
            jListAenderungen.clearSelection();
        });
        add(jButtonClearAenderungen);

        jListAenderungen = new JList<>();
        jListAenderungen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListAenderungen.addListSelectionListener((ListSelectionEvent event) -> {
            // This runs before the index check, so adresse becomes null whenever the selection is
            // cleared, for example when a new model is set.
            adresse = jListAenderungen.getSelectedValue();
            if (jListAenderungen.getSelectedIndex() > -1) {
                // Splitting the same string as erstelleModel keeps the array index aligned with
                // the list index, because split drops the trailing empty piece.
                String[] adressen = parentMeldeadressenItem.meldeListe[indexBezirk].split(";");
                jTextFieldAenderungen.setText(adressen[jListAenderungen.getSelectedIndex()]);
                jButtonNeuAenderungen.setVisible(false);
                jButtonSaveAenderungen.setVisible(true);
                jButtonDeleteAenderungen.setEnabled(true);
            }
        });

        JScrollPane jScrollPane = new JScrollPane();
        jScrollPane.setViewportView(jListAenderungen);
        jScrollPane.setBounds(178, 70, 383, 439);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(25);
        add(jScrollPane);

        JComboBox<String> comboBoxBezirk = new JComboBox<>();
        // The district names come from Texte.ARRAY_BEZIRKE, and their index is the index into
        // meldeListe.
        comboBoxBezirk.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
        comboBoxBezirk.setBounds(178, 5, 383, 25);
        comboBoxBezirk.addActionListener(event -> {
            // Switching district rebuilds the list from that district's string and returns to add
            // mode.
            indexBezirk = comboBoxBezirk.getSelectedIndex();
            erstelleModel();
            resetButtons();
        });
        add(comboBoxBezirk);

        JLabel jLabelTitel = new JLabel("Meldeadressen Änderungen");
        jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
        jLabelTitel.setOpaque(true);
        jLabelTitel.setBounds(178, 40, 383, 20);
        add(jLabelTitel);

        JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
        jButtonSpeichern.setBounds(178, 630, 383, 32);
        jButtonSpeichern.addActionListener(event -> {
            try {                
                // The upload runs only if the internet check passes. Any reply other than "OK"
                // shows an error, and exceptions are only logged.
                if (Netzwerk.checkInternet()) {
                    String ret = Netzwerk.URL_AdminMeldeadressenSpeichern(parentMeldeadressenItem);
                    if (!ret.equals("OK"))
                        JOptionPane.showMessageDialog(MV5p.parent,"Fehler beim Speichern");
                }
            } catch (HeadlessException | IOException ex) {
                Logger.getLogger(AdminMeldeadressenFenster.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        add(jButtonSpeichern);
        
        // starten mit dem ersten Bezirk
        comboBoxBezirk.setSelectedIndex(0);
    }

    /**
     * baut die Liste der Meldeadressen des gewählten Bezirks neu auf
     */
    private void erstelleModel() {
        DefaultListModel<String> listModel = new DefaultListModel<>();
        // "a;b;" splits into "a" and "b"; an empty string splits into one empty element, so an
        // empty district shows a single blank row.
        String [] adressen = meldeadressenItem.meldeListe[indexBezirk].split(";");
        for (String eintrag : adressen) {
            listModel.addElement(eintrag);
        }
        jListAenderungen.setModel(listModel);
        // Clears the text field after every rebuild, so no stale address is left to edit.
        jTextFieldAenderungen.setText("");
    }
    
    /**
     * Back to add mode: New is visible, Save is hidden and Delete is disabled.
     */
    private void resetButtons() {
        jButtonNeuAenderungen.setVisible(true);
        jButtonSaveAenderungen.setVisible(false);
        jButtonDeleteAenderungen.setEnabled(false);
    }
}
