/*
 * Shows one member found by the admin search as a modal, frameless dialog with twelve label/value
 * rows and a back button that closes it. The content pane is 3 pixels larger than the inner panel
 * on every side, so its red background shows as a border. Before display, the local group code is
 * expanded to its full list entry.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Zeigt die Daten eines Mitglieds aus der Admin-Suche
 */
public class AdminMitgliederDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * @param item das gefundene Mitglied
     * @param listeOrtsgruppen die Ortsgruppen als "NNN Name"
     */
    public AdminMitgliederDialog(EintragItem item, ArrayList<String> listeOrtsgruppen) {
        super(MV5p.parent, "MITGLIED", true);

        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(456, 466));
        // A 456 × 466 pane and a 450 × 460 panel placed at (3, 3) leave a 3-pixel red margin on
        // every side.
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 450, 460);

        JLabel labelTitel = new JLabel(item.vorname + " " + item.name);
        labelTitel.setFont(Konstanten.FONT_ABSATZ);
        labelTitel.setBackground(Konstanten.FARBE_TITEL);
        labelTitel.setOpaque(true);
        labelTitel.setBounds(5, 5, 440, 20);
        panel.add(labelTitel);

        // Each list entry that begins with the code replaces the shown value, so the last match
        // wins. For example, code 12 checked against "120 A" and "125 B" shows "125 B"; with no
        // match the bare code stays.
        String ortsgruppe = item.og;
        for (String og : listeOrtsgruppen) {
            if (og.startsWith(item.og)) {
                ortsgruppe = og;
            }
        }
        String[][] zeilen = {{"GDL-ID:", item.gdl_id}, {"Ortsgruppe:", ortsgruppe}, {"Status:", item.status},
                {"Straße:", item.strasse}, {"Ort:", item.plz + " " + item.ort}, {"Geburtsdatum:", item.geburtsdatum},
                {"Eintritt:", item.eintrittsdatum}, {"Telefon:", item.telefon}, {"Handy:", item.handy},
                {"Email:", item.email}, {"Firma:", item.firma}, {"Amt:", item.amt}};
        // Rows start at 35 and step by 30, so the twelfth sits at 365 and ends above the button at
        // 423.
        for (int i = 0; i < zeilen.length; i++) {
            JLabel label = new JLabel(zeilen[i][0]);
            label.setBounds(5, 35 + i * 30, 110, 25);
            panel.add(label);
            JLabel wert = new JLabel(zeilen[i][1]);
            wert.setBounds(120, 35 + i * 30, 325, 25);
            panel.add(wert);
        }

        JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        buttonZurueck.setBounds(5, 423, 440, 32);
        // Hiding and then disposing closes the dialog and releases its window resources.
        buttonZurueck.addActionListener((ActionEvent evt) -> {
            setVisible(false);
            dispose();
        });
        panel.add(buttonZurueck);

        add(panel);
    }
}
