/*
 * Builds a borderless modal Swing dialog where the user picks a period as a month, year, quarter
 * or half-year, each with its own combo box, all preset from today's date. The constructor places
 * every component with absolute bounds and fills the year list according to auswahl. On OK, the
 * listener reads which radio button is selected, collects all four combo values, hands them to the
 * setZeitraum receiver and closes the dialog. The back button closes it without calling the
 * receiver.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AuswahlZeitraumDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * These components are fields because the OK listener reads them after construction has
     * finished.
     */
    private final JComboBox<String> jComboBoxHalbJahr;
    private final JComboBox<String> jComboBoxJahr;
    private final JComboBox<String> jComboBoxMonat;
    private final JComboBox<String> jComboBoxQuartal;
    private final JRadioButton jRadioButtonHalbJahr;
    private final JRadioButton jRadioButtonJahr;
    private final JRadioButton jRadioButtonMonat;
    private final JRadioButton jRadioButtonQuartal;

    /**
     *
     * @param auswahl unter 3 werden Jahre ab dem Vorjahr angeboten, sonst die vergangenen 75 Jahre
     * @param zeitraum Empfänger des gewählten Zeitraums
     */
    public AuswahlZeitraumDialog(int auswahl, setZeitraum zeitraum) {
        // The dialog is modal with MV5p.parent as owner, so showing it blocks input to that owner
        // until it is closed.
        super(MV5p.parent, "Zeitraum", true);
        // With no layout manager, every component is placed by setBounds. The 526x133 size and the
        // 520x127 panel at (3,3) leave a 3-pixel strip of the red content pane as a frame around
        // the panel.
        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(526, 133));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 520, 127);
        // Calendar.MONTH is zero-based (January is 0). aktMonat is used directly as the month
        // combo index and as the basis for the quarter and half-year presets below.
        Calendar heute = Calendar.getInstance();
        int aktJahr = heute.get(Calendar.YEAR);
        int aktMonat = heute.get(Calendar.MONTH);

        jRadioButtonMonat = new JRadioButton("Monat");
        jRadioButtonMonat.setBounds(5, 5, 120, 20);
        jRadioButtonMonat.setSelected(true);
        panel.add(jRadioButtonMonat);
        jRadioButtonJahr = new JRadioButton("Jahr");
        jRadioButtonJahr.setBounds(135, 5, 120, 20);
        panel.add(jRadioButtonJahr);
        jRadioButtonQuartal = new JRadioButton("Quartal");
        jRadioButtonQuartal.setBounds(265, 5, 120, 20);
        panel.add(jRadioButtonQuartal);
        jRadioButtonHalbJahr = new JRadioButton("Halbjahr");
        jRadioButtonHalbJahr.setBounds(394, 5, 120, 20);
        panel.add(jRadioButtonHalbJahr);
        // The group keeps exactly one of the four buttons selected, and Monat is preselected, so
        // art falls back to 0.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jRadioButtonHalbJahr);
        buttonGroup.add(jRadioButtonJahr);
        buttonGroup.add(jRadioButtonMonat);
        buttonGroup.add(jRadioButtonQuartal);
        jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        jComboBoxMonat.setBounds(5, 45, 120, 25);
        jComboBoxMonat.setSelectedIndex(aktMonat);
        panel.add(jComboBoxMonat);
        DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<>();
        // For auswahl below 3 the list holds six years, from aktJahr-1 through aktJahr+4.
        // Otherwise it holds 76 years, from aktJahr-75 up to and including the current year.
        if (auswahl < 3) {
            for (int i = aktJahr - 1; i < aktJahr + 5; i++) {
                comboModel.addElement(String.valueOf(i));
            }
        } else {
            for (int i = aktJahr - 75; i < aktJahr + 1; i++) {
                comboModel.addElement(String.valueOf(i));
            }
        }
        jComboBoxJahr = new JComboBox<>();
        jComboBoxJahr.setModel(comboModel);
        jComboBoxJahr.setBounds(135, 45, 120, 25);
        // The current year is in both ranges, so this selection always matches an entry and the
        // year combo never starts empty.
        jComboBoxJahr.setSelectedItem(String.valueOf(aktJahr));
        panel.add(jComboBoxJahr);
        jComboBoxQuartal = new JComboBox<>();
        jComboBoxQuartal.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_QUARTAL));
        jComboBoxQuartal.setBounds(265, 45, 120, 25);
        // Zero-based months 0-2 map to quarter index 0, 3-5 to 1, 6-8 to 2 and 9-11 to 3. For
        // example, August (7) fails the first test and passes the second, selecting index 2.
        if (aktMonat > 8) {
            jComboBoxQuartal.setSelectedIndex(3);
        } else if (aktMonat > 5) {
            jComboBoxQuartal.setSelectedIndex(2);
        } else if (aktMonat > 2) {
            jComboBoxQuartal.setSelectedIndex(1);
        } else {
            jComboBoxQuartal.setSelectedIndex(0);
        }
        panel.add(jComboBoxQuartal);
        jComboBoxHalbJahr = new JComboBox<>();
        jComboBoxHalbJahr.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_HALBJAHR));
        jComboBoxHalbJahr.setBounds(394, 45, 120, 25);
        // Months 0-5 give half-year index 0, and months 6-11 give index 1.
        if (aktMonat > 5) {
            jComboBoxHalbJahr.setSelectedIndex(1);
        } else {
            jComboBoxHalbJahr.setSelectedIndex(0);
        }
        panel.add(jComboBoxHalbJahr);
        JButton buttonOk = new JButton(MV5p.K.ICON_OK);
        buttonOk.addActionListener((ActionEvent evt) -> {
            // art stays 0 when Monat is selected, matching the codes documented on setZeitraum.
            int art = 0;
            if (jRadioButtonJahr.isSelected()) {
                art = 1;
            } else if (jRadioButtonQuartal.isSelected()) {
                art = 2;
            } else if (jRadioButtonHalbJahr.isSelected()) {
                art = 3;
            }
            // All four values are always passed, whichever button is selected, so the receiver
            // must use the ones that fit art. The month index is shifted by one to give 1-12,
            // while quarter and half-year stay zero-based. parseInt succeeds because the year
            // model only holds strings made by String.valueOf.
            zeitraum.setZeitraum(art, Integer.parseInt((String) jComboBoxJahr.getSelectedItem()),
                    jComboBoxMonat.getSelectedIndex() + 1, jComboBoxQuartal.getSelectedIndex(), jComboBoxHalbJahr.getSelectedIndex());
            // The receiver runs before the dialog is hidden and disposed.
            setVisible(false);
            dispose();
        });
        buttonOk.setBounds(5, 90, 250, 32);
        panel.add(buttonOk);
        JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        // Closing here skips the receiver entirely, so the caller gets no period.
        buttonZurueck.addActionListener((ActionEvent evt) -> {
            setVisible(false);
            dispose();
        });
        buttonZurueck.setBounds(265, 90, 250, 32);
        panel.add(buttonZurueck);
        add(panel);
    }

    /**
     * Interface um die Daten an den angeforderten punkt zu übertragen.
     */
    public interface setZeitraum {

        /**
         * Methode zum füllen mit den Daten.
         *
         * @param art 0 = Monat, 1 = Jahr, 2 = Quartal, 3 = Halbjahr
         * @param jahr das gewählte Jahr
         * @param monat der gewählte Monat (1 bis 12)
         * @param quartal Index des gewählten Quartals
         * @param halbjahr Index des gewählten Halbjahrs
         */
        void setZeitraum(int art, int jahr, int monat, int quartal, int halbjahr);

    }
}
