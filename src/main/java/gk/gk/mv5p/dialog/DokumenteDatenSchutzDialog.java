/*
 * Collects a function or office text for one member. On Drucken it passes the member and that text
 * to MV5p.P.makeDatenschutzvereinbarung, shows the returned text in a confirmation message and
 * closes. The member's name is shown read-only, and zurück closes without creating anything.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DokumenteDatenSchutzDialog extends JDialog {


    public static interface setSelect  {
        public void setSelect(String what);
    } 
    private static final long serialVersionUID = 1L;

    public DokumenteDatenSchutzDialog(EintragItem eintrag) {
        // The dialog is modal on MV5p.parent, so the caller's setVisible(true) blocks until it
        // closes.
        super(MV5p.parent, "AUSWAHL", true);
        // Null layout with absolute bounds. The container's 3-pixel inset leaves the blue content
        // pane visible as a frame.
        setLayout(null);

        setUndecorated(true);
        setPreferredSize(new Dimension(509, 158));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
        JPanel container = new JPanel();
        container.setLayout(null);
        container.setBounds(3, 3, 503, 152);
        //Lables
        JLabel labelTitel = new JLabel("Datenschutzerklärung");
        labelTitel.setFont(Konstanten.FONT_ABSATZ);
        labelTitel.setBackground(Konstanten.FARBE_TITEL);
        labelTitel.setOpaque(true);
        labelTitel.setBounds(5, 5, 492, 20);
        container.add(labelTitel);
        // First name comes before last name here.
        JLabel labelName = new JLabel(eintrag.vorname + " " + eintrag.name);
        labelName.setBounds(5, 35, 492, 20);
        container.add(labelName);
        JTextField textFieldFunktion = new JTextField();
        textFieldFunktion.setBounds(5, 65, 379, 30);
        container.add(textFieldFunktion);

        JLabel labelFunktion = new JLabel("Funktion/Amt");
        labelFunktion.setBounds(394, 71, 95, 20);
        container.add(labelFunktion);
        //Buttons
        JButton buttonDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
        buttonDrucken.setBounds(5, 115, 241, 32);
        buttonDrucken.addActionListener((ActionEvent ae) -> {
            // The function text is passed exactly as typed, including empty, with no trimming or
            // check in this dialog.
            String funktion = textFieldFunktion.getText();
            // The success line is followed by the string returned from document creation, and the
            // message appears before this dialog closes.
            JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + MV5p.P.makeDatenschutzvereinbarung(eintrag, funktion));
            setVisible(false);
            dispose();
        });
        container.add(buttonDrucken);

        JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        buttonZurueck.setBounds(257, 115, 241, 32);
        buttonZurueck.addActionListener((ActionEvent ae) -> {
            setVisible(false);
            dispose();
        });
        container.add(buttonZurueck);
        add(container);
    }
}
