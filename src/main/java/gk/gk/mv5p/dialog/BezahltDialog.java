/*
 * Shows a modal dialog with a member's name, first name and birthday, plus the count of unpaid
 * contributions before and after a one-step change. The new count is computed once in the
 * constructor from item.bezahlt and altAnzahl. The getAnzahl callback receives the old count from
 * the back button or the new count from OK.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.BezahltItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Die Anzahl der nicht bezahlten Beiträge ändern
 */
public class BezahltDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Proposed count, fixed in the constructor and shown in the neu label.
     */
    private int neuAnzahl;

    /**
     *
     * @param item das betroffene Mitglied
     * @param geburtstag der angezeigte Geburtstag
     * @param altAnzahl die bisherige Anzahl nicht bezahlter Beiträge
     * @param anzahl Empfänger der übernommenen Anzahl
     */
    public BezahltDialog(BezahltItem item, String geburtstag, int altAnzahl, getAnzahl anzahl) {
        super(MV5p.parent, "AUSWAHL", true);
        // A member not marked as paid gets one more unpaid contribution, and a paid one gets one
        // fewer, never below 0. For example, altAnzahl 2 gives 3 when bezahlt is false and 1 when
        // it is true, while altAnzahl 0 with bezahlt true stays 0.
        neuAnzahl = altAnzahl + 1;
        if (item.bezahlt) {
            neuAnzahl = altAnzahl - 1;
            if (neuAnzahl < 0) {
                neuAnzahl = 0;
            }
        }

        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(546, 148));
        // The 6-pixel difference between the dialog and the panel at offset 3 shows as a 3-pixel
        // FARBE_RAHMEN_ROT frame.
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 540, 142);

        JLabel labelName = new JLabel("Name");
        labelName.setFont(Konstanten.FONT_ABSATZ);
        labelName.setBackground(Konstanten.FARBE_TITEL);
        labelName.setOpaque(true);
        labelName.setBounds(5, 5, 215, 20);
        // The labels are added to the dialog itself rather than to panel, so their bounds count
        // from the content pane's edge. The buttons sit inside panel and are shifted by its
        // 3-pixel offset.
        add(labelName);
        JLabel labelNameWert = new JLabel(item.name);
        labelNameWert.setBounds(5, 35, 215, 20);
        add(labelNameWert);
        JLabel labelVorname = new JLabel("Vorname");
        labelVorname.setFont(Konstanten.FONT_ABSATZ);
        labelVorname.setBackground(Konstanten.FARBE_TITEL);
        labelVorname.setOpaque(true);
        labelVorname.setBounds(235, 5, 215, 20);
        add(labelVorname);
        JLabel labelVornameWert = new JLabel(item.vorname);
        labelVornameWert.setBounds(235, 35, 215, 20);
        add(labelVornameWert);
        JLabel labelGeb = new JLabel("Geburtstag");
        labelGeb.setFont(Konstanten.FONT_ABSATZ);
        labelGeb.setBackground(Konstanten.FARBE_TITEL);
        labelGeb.setOpaque(true);
        labelGeb.setBounds(455, 5, 80, 20);
        add(labelGeb);
        JLabel labelGebWert = new JLabel(geburtstag);
        labelGebWert.setBounds(455, 35, 80, 20);
        add(labelGebWert);
        JLabel labelHinweis = new JLabel("Anzahl nicht bezahlter Beiträge:");
        labelHinweis.setBounds(5, 65, 220, 20);
        add(labelHinweis);
        JLabel labelAlt = new JLabel("alt:");
        labelAlt.setBounds(235, 65, 20, 20);
        add(labelAlt);
        JLabel labelAltWert = new JLabel(String.valueOf(altAnzahl));
        labelAltWert.setBounds(265, 65, 30, 20);
        add(labelAltWert);
        JLabel labelNeu = new JLabel("neu:");
        labelNeu.setBounds(305, 65, 30, 20);
        add(labelNeu);
        JLabel labelNeuWert = new JLabel(String.valueOf(neuAnzahl));
        labelNeuWert.setBounds(345, 65, 30, 20);
        add(labelNeuWert);

        JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        buttonZurueck.setBounds(5, 105, 260, 32);
        buttonZurueck.addActionListener((ActionEvent evt) -> {
            // Back still calls the callback, with the unchanged altAnzahl, so the caller receives
            // a count from either button.
            anzahl.getAnzahl(altAnzahl);
            setVisible(false);
            dispose();
        });
        panel.add(buttonZurueck);
        JButton buttonOk = new JButton(MV5p.K.ICON_OK);
        buttonOk.setBounds(275, 105, 260, 32);
        buttonOk.addActionListener((ActionEvent evt) -> {
            anzahl.getAnzahl(neuAnzahl);
            setVisible(false);
            dispose();
        });
        panel.add(buttonOk);
        add(panel);
    }

    /**
     * Interface um die Daten an den angeforderten punkt zu übertragen.
     */
    public interface getAnzahl {

        /**
         * Methode zum füllen mit den Daten.
         *
         * @param anzahl die übernommene Anzahl nicht bezahlter Beiträge
         */
        void getAnzahl(int anzahl);

    }
}
