/*
 * Builds a settings panel with two side-by-side editors for e-mail address lists, one for birthday
 * notices and one for change notices, each a list, a text field and buttons to add, replace,
 * delete or clear entries. Both lists start from the address lists held by MV5p, and each checkbox
 * starts checked when MV5p's matching active flag is non-empty. Edits only touch the local list
 * models until the full-width save button packs both lists and checkboxes into a SetupItem and
 * sends it through Netzwerk. Only when the server answers "OK" are MV5p's values updated and the
 * setup stored locally. resetButtons is the shared way back from edit mode to add mode for both
 * sides at once.
 */
package gk.gk.mv5p.einstellungen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.HeadlessException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class EinstellungenMeldeadressenFenster extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so every instance of this panel shares it; each save click replaces it with a fresh
     * SetupItem.
     */
    private static SetupItem setupItem;

    /**
     * The add and replace buttons share the same bounds and only one is visible at a time, so the
     * selection state of the list decides which one the user sees.
     */
    private final JButton jButtonNeuGeburtstag;
    private final JButton jButtonSaveGeburtstag;
    private final JButton jButtonDeleteGeburtstag;

    private final JButton jButtonNeuAenderungen;
    private final JButton jButtonSaveAenderungen;
    private final JButton jButtonDeleteAenderungen;

    private final JList<String> jListGeburtstag = new JList<>();
    private final JList<String> jListAenderungen = new JList<>();

    private final JSelectTextField jTextFieldGeburtstag;
    private final JSelectTextField jTextFieldAenderungen;

    public EinstellungenMeldeadressenFenster() {
        super();

        // A null layout means every component below is placed by the absolute pixel bounds passed
        // to setBounds.
        setLayout(null);

        // Geburtstags Meldung
        JLabel jLabelGeburtstag = new JLabel("Meldeadressen Geburtstag");
        jLabelGeburtstag.setFont(Konstanten.FONT_ABSATZ);
        jLabelGeburtstag.setBackground(Konstanten.FARBE_TITEL);
        jLabelGeburtstag.setOpaque(true);
        jLabelGeburtstag.setBounds(5, 5, 387, 20);
        add(jLabelGeburtstag);

        JCheckBox jCheckBoxGeburtstag = new JCheckBox("Mail an Mitglied");
        // The stored flag is "J" or empty (see the save handler), so any non-empty value checks
        // the box.
        jCheckBoxGeburtstag.setSelected(!MV5p.getGeburtstagAktivExtern().isEmpty());
        jCheckBoxGeburtstag.setBounds(5, 35, 387, 25);
        add(jCheckBoxGeburtstag);

        jTextFieldGeburtstag = new JSelectTextField();
        jTextFieldGeburtstag.setBounds(5, 538, 387, 30);
        add(jTextFieldGeburtstag);

        // The model is effectively final so the button and list lambdas below can capture it; the
        // list and the save handler read the same instance.
        final DefaultListModel<String> modelGeburtstag = new DefaultListModel<>();
        if (!MV5p.getGeburtstagOg().isEmpty()) {
            for (int i = 0; i < MV5p.getGeburtstagOg().size(); i++) {
                modelGeburtstag.addElement(MV5p.getGeburtstagOg().get(i));
            }
        }

        jButtonNeuGeburtstag = new JButton(MV5p.K.ICON_NEU);
        jButtonNeuGeburtstag.setBounds(5, 578, 122, 32);
        // Add mode: an empty field is ignored silently, an invalid address or one already in the
        // model only shows a dialog, and only a new valid address is appended and the panel reset.
        jButtonNeuGeburtstag.addActionListener((e) -> {
            String mailAdresse = jTextFieldGeburtstag.getText();
            if (!mailAdresse.isEmpty()) {
                // Gültigkeit prüfen, dann ob die MailAdresse schon vorhanden ist.
                if (Netzwerk.isValidEmailAddress(mailAdresse)) {
                    if (modelGeburtstag.contains(mailAdresse)) {
                        JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
                    } else {
                        modelGeburtstag.addElement(mailAdresse);
                        resetButtons();
                    }
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
                }
            }
        });
        add(jButtonNeuGeburtstag);

        jButtonDeleteGeburtstag = new JButton(MV5p.K.ICON_DELETE);
        jButtonDeleteGeburtstag.setBounds(137, 578, 123, 32);
        jButtonDeleteGeburtstag.setEnabled(false);
        jButtonDeleteGeburtstag.addActionListener((e) -> {
            // With nothing selected getSelectedValue returns null and removeElement finds no
            // match, so the model stays unchanged.
            modelGeburtstag.removeElement(jListGeburtstag.getSelectedValue());
            resetButtons();
        });
        add(jButtonDeleteGeburtstag);

        JButton jButtonClearGeburtstag = new JButton(MV5p.K.ICON_CLEAR);
        jButtonClearGeburtstag.setBounds(270, 578, 122, 32);
        // Clear does not touch the model; it only empties both text fields and returns both sides
        // to add mode.
        jButtonClearGeburtstag.addActionListener((e) -> {
            resetButtons();
        });
        add(jButtonClearGeburtstag);

        jButtonSaveGeburtstag = new JButton(MV5p.K.ICON_AKTUALISIEREN);
        jButtonSaveGeburtstag.setBounds(5, 578, 122, 32);
        jButtonSaveGeburtstag.setVisible(false);
        // Replace mode: the edited text is checked like a new entry, then appended at the end and
        // the selected entry removed, so an edited address moves to the bottom of the list. Saving
        // the text unchanged counts as a duplicate and only shows the dialog.
        jButtonSaveGeburtstag
        .addActionListener((e) -> {
            String mailAdresse = jTextFieldGeburtstag.getText();
            if (!mailAdresse.isEmpty()) {
                // Gültigkeit prüfen, dann ob die MailAdresse schon vorhanden ist.
                if (Netzwerk.isValidEmailAddress(mailAdresse)) {
                    if (modelGeburtstag.contains(mailAdresse)) {
                        JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
                    } else {
                        modelGeburtstag.addElement(mailAdresse);
                        modelGeburtstag.removeElement(jListGeburtstag.getSelectedValue());
                        resetButtons();
                    }
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
                }
            }
        });
        add(jButtonSaveGeburtstag);

        jListGeburtstag.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListGeburtstag.setModel(modelGeburtstag);
        // Selecting a row copies it into the field and swaps the add button for the replace
        // button. The idx >= 0 check skips events where the selection is cleared, for example
        // after the selected row is removed.
        jListGeburtstag.addListSelectionListener((e) -> {
            int idx = jListGeburtstag.getSelectedIndex();
            if (idx >= 0) {
                jTextFieldGeburtstag.setText(jListGeburtstag.getSelectedValue());
                jButtonNeuGeburtstag.setVisible(false);
                jButtonSaveGeburtstag.setVisible(true);
                jButtonDeleteGeburtstag.setEnabled(true);
            }
        });
        final JScrollPane scrollPaneGeburtstag = new JScrollPane();
        scrollPaneGeburtstag.setViewportView(jListGeburtstag);
        scrollPaneGeburtstag.setBounds(5, 65, 387, 458);
        scrollPaneGeburtstag.getVerticalScrollBar().setUnitIncrement(25);
        add(scrollPaneGeburtstag);

        // Änderungs Meldung
        JLabel jLabelAenderungen = new JLabel("Meldeadressen Änderungen");
        jLabelAenderungen.setFont(Konstanten.FONT_ABSATZ);
        jLabelAenderungen.setBackground(Konstanten.FARBE_TITEL);
        jLabelAenderungen.setOpaque(true);
        jLabelAenderungen.setBounds(403, 5, 388, 20);
        add(jLabelAenderungen);

        JCheckBox jCheckBoxAenderungen = new JCheckBox("Meldung an Bezirk und HV");
        // Same "J" or empty rule as the birthday checkbox.
        jCheckBoxAenderungen.setSelected(!MV5p.getAenderungenAktivExtern().isEmpty());
        jCheckBoxAenderungen.setBounds(403, 35, 388, 25);
        add(jCheckBoxAenderungen);

        final DefaultListModel<String> modelAenderungen = new DefaultListModel<>();
        // Unlike the birthday list there is no isEmpty check; with an empty list the loop simply
        // does not run.
        for (int i = 0; i < MV5p.getAenderungenOg().size(); i++) {
            modelAenderungen.addElement(MV5p.getAenderungenOg().get(i));
        }

        jTextFieldAenderungen = new JSelectTextField();
        jTextFieldAenderungen.setBounds(403, 538, 388, 30);
        add(jTextFieldAenderungen);

        jButtonNeuAenderungen = new JButton(MV5p.K.ICON_NEU);
        jButtonNeuAenderungen.setBounds(403, 578, 122, 32);
        jButtonNeuAenderungen.addActionListener((e) -> {
            String mailAdresse = jTextFieldAenderungen.getText();
            if (!mailAdresse.isEmpty()) {
                // Gültigkeit prüfen, dann ob die MailAdresse schon vorhanden ist.
                if (Netzwerk.isValidEmailAddress(mailAdresse)) {
                    if (modelAenderungen.contains(mailAdresse)) {
                        JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
                    } else {
                        modelAenderungen.addElement(mailAdresse);
                        resetButtons();
                    }
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
                }
            }
        });
        add(jButtonNeuAenderungen);

        jButtonDeleteAenderungen = new JButton(MV5p.K.ICON_DELETE);
        jButtonDeleteAenderungen.setEnabled(false);
        jButtonDeleteAenderungen.setBounds(535, 578, 123, 32);
        jButtonDeleteAenderungen.addActionListener((e) -> {
            modelAenderungen.removeElement(jListAenderungen.getSelectedValue());
            resetButtons();
        });
        add(jButtonDeleteAenderungen);

        JButton jButtonClearAenderungen = new JButton(MV5p.K.ICON_CLEAR);
        jButtonClearAenderungen.setBounds(688, 578, 122, 32);
        jButtonClearAenderungen.addActionListener((e) -> {
            resetButtons();
        });
        add(jButtonClearAenderungen);

        jButtonSaveAenderungen = new JButton(MV5p.K.ICON_AKTUALISIEREN);
        jButtonSaveAenderungen.setBounds(403, 578, 122, 32);
        jButtonSaveAenderungen.setVisible(false);
        jButtonSaveAenderungen
        .addActionListener((e) -> {
            String mailAdresse = jTextFieldAenderungen.getText();
            if (!mailAdresse.isEmpty()) {
                // Gültigkeit prüfen, dann ob die MailAdresse schon vorhanden ist.
                if (Netzwerk.isValidEmailAddress(mailAdresse)) {
                    if (modelAenderungen.contains(mailAdresse)) {
                        JOptionPane.showMessageDialog(MV5p.parent, "Email Adresse ist schon vorhanden!");
                    } else {
                        modelAenderungen.addElement(mailAdresse);
                        modelAenderungen.removeElement(jListAenderungen.getSelectedValue());
                        resetButtons();
                    }
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "keine gültige Email Adresse!");
                }
            }
        });
        add(jButtonSaveAenderungen);

        jListAenderungen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jListAenderungen.setModel(modelAenderungen);
        // Mirrors the birthday list listener for the change-notice side.
        jListAenderungen.addListSelectionListener((e) -> {
            int idx = jListAenderungen.getSelectedIndex();
            if (idx >= 0) {
                jTextFieldAenderungen.setText(jListAenderungen.getSelectedValue());
                jButtonNeuAenderungen.setVisible(false);
                jButtonSaveAenderungen.setVisible(true);
                jButtonDeleteAenderungen.setEnabled(true);
            }
        });
        final JScrollPane scrollPaneAenderungen = new JScrollPane();
        scrollPaneAenderungen.setViewportView(jListAenderungen);
        scrollPaneAenderungen.setBounds(403, 70, 388, 458);
        scrollPaneAenderungen.getVerticalScrollBar().setUnitIncrement(25);
        add(scrollPaneAenderungen);

        JButton buttonSpeichern = new JButton(MV5p.K.ICON_SAVE);
        buttonSpeichern.setBounds(5, 630, 786, 32);
        buttonSpeichern.addActionListener((e) -> {
            // All other settings are copied unchanged from MV5p so the server receives a complete
            // record and only the address lists and the two flags differ from the current state.
            setupItem = new SetupItem();
            setupItem.ogName = MV5p.getOgName();
            setupItem.ogOrt = MV5p.getOgOrt();
            setupItem.ogUrl = MV5p.getOgUrl();
            setupItem.bezirk = MV5p.getBezirk();
            setupItem.smsBn = MV5p.getSMSBn();
            setupItem.smsPw = MV5p.getSMSPw();
            setupItem.smsKennung = MV5p.getSMSKennung();
            setupItem.listeVerteiler = MV5p.getListeVerteilerText();
            // The model is copied into an array in display order so the stored order matches what
            // the user sees.
            String[] elemGeburtstag = new String[modelGeburtstag.getSize()];
            for (int i = 0; i < modelGeburtstag.getSize(); i++) {
                elemGeburtstag[i] = modelGeburtstag.getElementAt(i);
            }
            setupItem.geburtstag = String.join(";", elemGeburtstag);
            // The flag is stored as "J" for checked and as an empty string for unchecked, which is
            // what the constructor's isEmpty test expects on the next load.
            if (jCheckBoxGeburtstag.isSelected()) {
                setupItem.aktiv_g = "J";
            } else {
                setupItem.aktiv_g = "";
            }

            String[] elemAenderungen = new String[modelAenderungen.getSize()];
            for (int i = 0; i < modelAenderungen.getSize(); i++) {
                elemAenderungen[i] = modelAenderungen.getElementAt(i);
            }
            // Joined the same way as the birthday list.
            setupItem.aenderungen = String.join(";", elemAenderungen);
            if (jCheckBoxAenderungen.isSelected()) {
                setupItem.aktiv_a = "J";
            } else {
                setupItem.aktiv_a = "";
            }

            try {
                // Without a connection the handler does nothing and shows no message, so the edits
                // stay only in the list models.
                if (Netzwerk.checkInternet()) {
                    String erg = Netzwerk.URL_EinstellungenSpeichern(setupItem);
                    // MV5p's values and the local setup file are updated only after the server
                    // confirms with "OK", so on any other answer local state stays in line with
                    // the last successful save.
                    if (erg.equals("OK")) {
                        MV5p.setAenderungenOg(setupItem.aenderungen);
                        MV5p.setGeburtstagOg(setupItem.geburtstag);
                        MV5p.setAenderungenAktivExtern(setupItem.aktiv_a);
                        MV5p.setGeburtstagAktivExtern(setupItem.aktiv_g);
                        // Runs after the four setters so the stored setup includes the new lists
                        // and flags.
                        LadenSpeichern.setupSpeichern(MV5p.getPin());
                    } else {
                        JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
                    }
                }
            } catch (HeadlessException ex) {
                Logger.getLogger(EinstellungenMeldeadressenFenster.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        add(buttonSpeichern);

    }

    /**
     * Resets both sides together, so finishing an action on one list also clears the field and
     * leaves edit mode on the other. The list selection itself is not cleared here.
     */
    private void resetButtons() {
        jButtonNeuGeburtstag.setVisible(true);
        jButtonSaveGeburtstag.setVisible(false);
        jButtonDeleteGeburtstag.setEnabled(false);
        jButtonNeuAenderungen.setVisible(true);
        jButtonSaveAenderungen.setVisible(false);
        jButtonDeleteAenderungen.setEnabled(false);
        jTextFieldGeburtstag.setText("");
        jTextFieldAenderungen.setText("");
    }

}
