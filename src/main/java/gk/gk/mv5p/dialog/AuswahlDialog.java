/*
 * Shows a modal, undecorated dialog for picking one value from one of the MV5p lists, chosen by
 * the auswahl key, and echoes the picked value into a text field below the list. Only the OK
 * button passes the text field's content to the setSelect callback. The back button closes the
 * dialog without calling it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Einen Auswahl Dialog anzeigen.
 */
public class AuswahlDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     *
     * @param vorgabe der vorbelegte Text
     * @param auswahl welche Liste angezeigt wird
     * @param newItem ob der Text frei bearbeitet werden darf
     * @param select Empfänger der Auswahl
     */
    public AuswahlDialog(String vorgabe, String auswahl, boolean newItem, setSelect select) {
        // Modal with MV5p.parent as owner, so setVisible(true) blocks the caller until a button
        // disposes the dialog.
        super(MV5p.parent, "Auswahl", true);
        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(456, 508));
        // The content pane is 6 pixels larger than the panel placed at offset 3, so its background
        // shows as a 3-pixel frame.
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 450, 502);
        JSelectTextField textFieldAuswahl = new JSelectTextField(vorgabe);
        textFieldAuswahl.setBounds(5, 415, 440, 30);
        // When newItem is false the user cannot type a value, only take one from the list.
        textFieldAuswahl.setEditable(newItem);
        panel.add(textFieldAuswahl);

        List<String> listeAuswahl;
        // Matching is exact and case-sensitive, and any other key falls back to LISTE_WAHLBETRIEB;
        // a null key throws in the String switch.
        switch (auswahl) {
            case "Firma":
                listeAuswahl = MV5p.LISTE_FIRMA;
                break;
            case "Betrieb":
                listeAuswahl = MV5p.LISTE_BETRIEB;
                break;
            case "Beruf":
                listeAuswahl = MV5p.LISTE_BERUF;
                break;
            case "Dienstort":
                listeAuswahl = MV5p.LISTE_DIENSTORT;
                break;
            default:
                listeAuswahl = MV5p.LISTE_WAHLBETRIEB;
                break;
        }

        DefaultListModel<String> listModel = new DefaultListModel<>();
        for (int i = 0; i < listeAuswahl.size(); i++) {
            listModel.addElement(listeAuswahl.get(i));
        }

        JList<String> jList = new JList<>();
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList.setModel(listModel);
        // Each selection overwrites the text field, including anything typed before it.
        jList.addListSelectionListener((ListSelectionEvent e) -> {
            textFieldAuswahl.setText(jList.getSelectedValue());
        });
        JScrollPane scrollPane = new JScrollPane(jList);
        scrollPane.setBounds(5, 5, 440, 400);
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        panel.add(scrollPane);

        JButton buttonOk = new JButton(MV5p.K.ICON_OK);
        buttonOk.setBounds(5, 465, 140, 32);
        // Reports the field's current content, which is still vorgabe if the user changed nothing.
        buttonOk.addActionListener((ActionEvent evt) -> {
            select.setSelect(textFieldAuswahl.getText());
            setVisible(false);
            dispose();
        });
        panel.add(buttonOk);
        JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        buttonZurueck.setBounds(155, 465, 140, 32);
        buttonZurueck.addActionListener((ActionEvent e) -> {
            setVisible(false);
            dispose();
        });
        panel.add(buttonZurueck);
        JButton buttonHilfe = new JButton(MV5p.K.ICON_HILFE);
        buttonHilfe.setBounds(305, 465, 140, 32);
        buttonHilfe.addActionListener((ActionEvent e) -> {
            MV5p.showHilfe("1055");
        });
        panel.add(buttonHilfe);
        add(panel);
    }

    /**
     * Interface um die Daten an den angeforderten punkt zu übertragen.
     */
    public interface setSelect {

        /**
         * Methode zum füllen mit den Daten.
         *
         * @param auswahl der ausgewählte Wert
         */
        void setSelect(String auswahl);

    }
}
