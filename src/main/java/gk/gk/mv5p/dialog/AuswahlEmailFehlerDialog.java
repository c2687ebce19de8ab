/*
 * Shows a modal dialog listing the e-mail error texts from Texte.ARRAY_FEHLER_EMAIL, with one
 * entry preselected. There is no OK button: each change of selection is reported at once as a list
 * index through setSelect, and the back button only closes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

/**
 * Auswahl eines Eintrags aus der Liste der E-Mail-Fehler.
 */
public class AuswahlEmailFehlerDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     *
     * @param ausgewaehlt der vorausgewählte Index
     * @param select Empfänger der Auswahl
     */
    public AuswahlEmailFehlerDialog(int ausgewaehlt, setSelect select) {
        super(MV5p.parent, "Auswahl", true);

        setLayout(null);
        setUndecorated(true);
        // The content pane is 6 pixels larger than the panel at offset 3, leaving a 3-pixel frame
        // in FARBE_RAHMEN_ROT.
        setPreferredSize(new Dimension(616, 308));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 610, 302);

        DefaultListModel<String> listModel = new DefaultListModel<>();
        String[] listeAuswahl = Texte.ARRAY_FEHLER_EMAIL;
        for (String auswahl : listeAuswahl) {
            listModel.addElement(auswahl);
        }
        JList<String> jList = new JList<>();
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList.setModel(listModel);
        // Set before the listener is added, so the preselection itself does not call setSelect.
        jList.setSelectedIndex(ausgewaehlt);
        jList.addListSelectionListener((ListSelectionEvent e) -> {
            // Passes the index into ARRAY_FEHLER_EMAIL, not the text. Events are not filtered by
            // getValueIsAdjusting, so one mouse selection may call setSelect more than once.
            select.setSelect(jList.getSelectedIndex());
        });
        JScrollPane scrollPane = new JScrollPane(jList);
        scrollPane.setBounds(5, 5, 600, 250);
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        panel.add(scrollPane);
        JButton jButtonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        jButtonZurueck.setBounds(5, 265, 600, 32);
        // Closing does not call setSelect; each choice was already reported when it was selected.
        jButtonZurueck.addActionListener((ActionEvent evt) -> {
            setVisible(false);
            dispose();
        });
        panel.add(jButtonZurueck);
        add(panel);
    }

    /**
     * Interface um den angeforderten Status an den angeforderten punkt zu
     * übertragen.
     */
    public interface setSelect {

        /**
         * Methode zum füllen mit den Daten.
         *
         * @param fehler index der fehlernummer
         */
        void setSelect(int fehler);

    }
}
