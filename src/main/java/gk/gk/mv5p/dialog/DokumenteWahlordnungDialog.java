/*
 * Shows a modal, borderless Swing dialog in which the user enters a function or office and picks
 * local group or district for one member entry, then passes these to MV5p.P.makeWahlordnung to
 * create a PDF. The radio buttons rewrite the location label, and the print button reads that
 * label back, so the label's current text is the location that is passed on. Either button hides
 * and disposes the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DokumenteWahlordnungDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public DokumenteWahlordnungDialog(EintragItem eintrag) {
        super(MV5p.parent, "AUSWAHL", true);
        // A null layout means every component is placed by setBounds in absolute pixels, so any
        // size change must be adjusted by hand.
        setLayout(null);

        setUndecorated(true);
        setPreferredSize(new Dimension(509, 238));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
        JPanel container = new JPanel();
        container.setLayout(null);
        // The container is inset 3 px on every side of the 509x238 dialog (509-6=503, 238-6=232),
        // so the blue content pane shows as a 3-pixel frame.
        container.setBounds(3, 3, 503, 232);
        //Lables
        JLabel labelTitel = new JLabel("Erklärung gem. Wahlordnung für die GDL");
        labelTitel.setFont(Konstanten.FONT_ABSATZ);
        labelTitel.setBackground(Konstanten.FARBE_TITEL);
        labelTitel.setOpaque(true);
        labelTitel.setBounds(5, 5, 492, 20);
        container.add(labelTitel);
        JLabel labelName = new JLabel(eintrag.name + " " + eintrag.vorname);
        labelName.setBounds(5, 35, 492, 20);
        container.add(labelName);
        // Starts with the group name to match the group radio button, which is selected by
        // default.
        final JLabel labelOrt = new JLabel(MV5p.getOgName());
        labelOrt.setBounds(5, 145, 492, 20);
        container.add(labelOrt);
        JTextField textFieldFunktion = new JTextField();
        textFieldFunktion.setBounds(5, 65, 379, 30);
        container.add(textFieldFunktion);

        JLabel labelFunktion = new JLabel("Funktion/Amt");
        labelFunktion.setBounds(394, 71, 95, 20);
        container.add(labelFunktion);
        //RadioButtons
        final JRadioButton radioButtonOG = new JRadioButton("in der Orstsgruppe");
        radioButtonOG.setBounds(5, 109, 241, 20);
        radioButtonOG.setSelected(true);
        radioButtonOG.addActionListener((ActionEvent ae) -> {
            labelOrt.setText(MV5p.getOgName());
        });
        container.add(radioButtonOG);
        final JRadioButton radioButtonBezirk = new JRadioButton("im Bezirk");
        radioButtonBezirk.setBounds(257, 109, 241, 20);
        radioButtonBezirk.addActionListener((ActionEvent ae) -> {
            labelOrt.setText(MV5p.getBezirkText());
        });
        container.add(radioButtonOG);
        container.add(radioButtonBezirk);
        //ButtonGroup
        ButtonGroup ortButtonGroup = new ButtonGroup();
        ortButtonGroup.add(radioButtonOG);
        ortButtonGroup.add(radioButtonBezirk);
        //Buttons
        JButton buttonDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
        buttonDrucken.setBounds(5, 195, 241, 32);
        buttonDrucken.addActionListener((ActionEvent ae) -> {
            String funktion = textFieldFunktion.getText();
            String ort = labelOrt.getText();
            // The type comes from the radio selection, not from the label; with the group button
            // selected it becomes "in der Orstsgruppe".
            String typ = "im Bezirk";
            if (radioButtonOG.isSelected()) {
                typ = "in der Orstsgruppe";
            }
            // The message shows the value returned by makeWahlordnung. Because the message box is
            // modal, the dialog closes only after the user dismisses it.
            JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + MV5p.P.makeWahlordnung(eintrag, funktion, typ, ort));
            setVisible(false);
            dispose();
        });
        container.add(buttonDrucken);

        JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        buttonZurueck.setBounds(257, 195, 241, 32);
        buttonZurueck.addActionListener((ActionEvent ae) -> {
            setVisible(false);
            dispose();
        });
        container.add(buttonZurueck);
        add(container);
    }
}
