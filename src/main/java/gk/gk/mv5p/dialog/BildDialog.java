/*
 * Lets the user pick a PNG or JPEG image, preview it and set its size, spacing and placement, then
 * writes these values into the given BildItem and hands the item to the callback. The fields
 * breite and hoehe hold the current size and are shared by the two size fields' caret listeners,
 * the file button, the reset button and the edit-mode setup. With the aspect-ratio box ticked,
 * typing one dimension rescales the other. Loading a file, or the stored path when neu is false,
 * sets both the current and the old size, and reset restores the old one. OK stays disabled until
 * an image is read or an existing item is edited, and it parses every text field again rather than
 * using the shared size fields.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.CaretEvent;
import javax.swing.filechooser.FileNameExtensionFilter;

public class BildDialog extends JDialog {

    /**
     * Called once when OK succeeds, with the item after setBild and the neu flag given to the
     * constructor, so the caller can tell a new entry from an edited one.
     */
    public static interface onFertig {
        public void onFertig(BildItem item, boolean neu);
    }
    private static final long serialVersionUID = 1L;
    /**
     * breite and hoehe are the current size that the aspect-ratio logic scales. oldBreite and
     * oldHoehe keep the size first derived from the image or stored item, so reset can return to
     * it. All four stay 0 until an image is loaded.
     */
    private float breite = 0, hoehe = 0, oldBreite = 0, oldHoehe = 0;

    /**
     * With neu true the size fields start empty and OK is disabled. With neu false every control
     * is filled from eintrag, whose pfad is read as an image file.
     */
    public BildDialog(BildItem eintrag, boolean neu, onFertig callback) {
        super(MV5p.parent, "Zeitraum", true);
        // Null layout places every child by its setBounds values. The container is inset 3 pixels,
        // so the red content pane shows as a frame around it.
        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(505, 405));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
        JPanel container = new JPanel();
        container.setLayout(null);
        container.setBounds(3, 3, 499, 399);

        //Labels
        JLabel labelBreite = new JLabel("Breite:");
        labelBreite.setBounds(5, 117, 75, 30);
        container.add(labelBreite);
        JLabel labelHoehe = new JLabel("Höhe:");
        labelHoehe.setBounds(5, 193, 75, 30);
        container.add(labelHoehe);
        JLabel labelAbstand = new JLabel("Abstand:");
        labelAbstand.setBounds(5, 232, 75, 30);
        container.add(labelAbstand);
        JLabel labelX = new JLabel("von Links:");
        labelX.setBounds(5, 273, 75, 30);
        container.add(labelX);
        JLabel labelY = new JLabel("von Oben:");
        labelY.setBounds(5, 312, 75, 30);
        container.add(labelY);
        //Labels2
        JLabel labelMmBreite = new JLabel("mm");
        labelMmBreite.setBounds(165, 117, 75, 30);
        container.add(labelMmBreite);
        JLabel labelMmHoehe = new JLabel("mm");
        labelMmHoehe.setBounds(165, 193, 75, 30);
        container.add(labelMmHoehe);
        JLabel labelMmAbstand = new JLabel("mm");
        labelMmAbstand.setBounds(165, 232, 75, 30);
        container.add(labelMmAbstand);
        JLabel labelMmLinks = new JLabel("mm");
        labelMmLinks.setBounds(165, 273, 75, 30);
        container.add(labelMmLinks);
        JLabel labelMmOben = new JLabel("mm");
        labelMmOben.setBounds(165, 312, 75, 30);
        container.add(labelMmOben);
        //RadioButtons
        JRadioButton radioButtonLinks = new JRadioButton("links");
        radioButtonLinks.setBounds(5, 82, 90, 25);
        radioButtonLinks.setSelected(true);
        container.add(radioButtonLinks);
        JRadioButton radioButtonZentriert = new JRadioButton("zentriert");
        radioButtonZentriert.setBounds(105, 82, 90, 25);
        container.add(radioButtonZentriert);
        //ButtonGroup
        ButtonGroup positionButtonGroup = new ButtonGroup();
        positionButtonGroup.add(radioButtonLinks);
        positionButtonGroup.add(radioButtonZentriert);
        //CheckBox
        JCheckBox checkBoxSeitenverhältnis = new JCheckBox("Seitenverhältnis beibehalten");
        checkBoxSeitenverhältnis.setSelected(true);
        checkBoxSeitenverhältnis.setBounds(5, 157, 231, 25);
        container.add(checkBoxSeitenverhältnis);
        //TextFields
        final JSelectTextField textFieldBreite = new JSelectTextField();
        final JSelectTextField textFieldHoehe = new JSelectTextField();
        textFieldBreite.setBounds(90, 117, 60, 30);
        // While this field has focus and the ratio box is ticked, each caret move parses the field
        // again and scales hoehe by the same factor. Example: breite 100, hoehe 50, typing 200
        // gives verhaeltnis 100/200 = 0.5 and hoehe 50/0.5 = 100, so the 2:1 ratio holds. The
        // height field's listener needs focus to act, so the setText below does not bounce back.
        textFieldBreite.addCaretListener((CaretEvent ce) -> {
                if (textFieldBreite.hasFocus() && !textFieldBreite.getText().isEmpty() && checkBoxSeitenverhältnis.isSelected()) {
                    float newBreite=0;
                    try {
                        // Commas are accepted as decimal separators by turning them into dots
                        // before parsing.
                        newBreite = Float.parseFloat(textFieldBreite.getText().replace(",", "."));
                        if (newBreite > 0) { // eine 0 oder ein Minus beim Tippen lässt das Verhältnis
                            float verhaeltnis = breite / newBreite;
                            hoehe = hoehe / verhaeltnis;
                            breite=newBreite;
                        }
                    } catch (NumberFormatException ex) {

                    }
                    // Locale.ENGLISH writes a dot as the decimal separator, so Float.parseFloat
                    // can read the text back.
                    textFieldHoehe.setText(String.format(Locale.ENGLISH, "%.2f", hoehe));
                }
            });
        container.add(textFieldBreite);
        textFieldHoehe.setBounds(90, 193, 60, 30);
        // Mirrors the width listener: a new height scales breite by the same factor. Example:
        // hoehe 50, breite 100, typing 25 gives verhaeltnis 2 and breite 50.
        textFieldHoehe.addCaretListener((CaretEvent ce) -> {
                if (textFieldHoehe.hasFocus() && !textFieldHoehe.getText().isEmpty() && checkBoxSeitenverhältnis.isSelected()) {
                     float newHoehe=0;
                    try {
                        newHoehe = Float.parseFloat(textFieldHoehe.getText().replace(",", "."));
                        if (newHoehe > 0) { // eine 0 oder ein Minus beim Tippen lässt das Verhältnis
                            float verhaeltnis = hoehe / newHoehe;
                            breite = breite / verhaeltnis;
                            hoehe=newHoehe;
                        }
                    } catch (NumberFormatException ex) {

                    }
                    textFieldBreite.setText(String.format(Locale.ENGLISH, "%.2f", breite));
                }
            });
        container.add(textFieldHoehe);
        // Spacing defaults to 2.0 and can only be edited while absolut zur Seite is unticked.
        JSelectTextField textFieldAbstand = new JSelectTextField("2.0");
        textFieldAbstand.setBounds(90, 232, 60, 30);
        container.add(textFieldAbstand);
        // The position fields start disabled at 0.0 and are enabled only by ticking absolut zur
        // Seite. OK parses them in either case.
        JSelectTextField textFieldX = new JSelectTextField("0.0");
        textFieldX.setEnabled(false);
        textFieldX.setBounds(90, 273, 60, 30);
        container.add(textFieldX);
        JSelectTextField textFieldY = new JSelectTextField("0.0");
        textFieldY.setEnabled(false);
        textFieldY.setBounds(90, 312, 60, 30);
        container.add(textFieldY);
        //Labels      
        final JLabel labelPfad = new JLabel();
        labelPfad.setBounds(47, 5, 447, 32);
        container.add(labelPfad);
        final JLabel labelVorschau = new JLabel("Vorschau");
        labelVorschau.setBounds(245, 47, 249, 290);
        container.add(labelVorschau);
        //CheckBox
        JCheckBox checkBoxAbsolut = new JCheckBox("absolut zur Seite");
        checkBoxAbsolut.setBounds(5, 47, 205, 25);
        // Switches between the two placement modes. Absolute enables the X/Y offsets and disables
        // alignment and spacing; relative does the reverse.
        checkBoxAbsolut.addActionListener((java.awt.event.ActionEvent evt) -> {
            boolean sel = checkBoxAbsolut.isSelected();
            if (sel) {
                radioButtonLinks.setEnabled(false);
                radioButtonZentriert.setEnabled(false);
                textFieldAbstand.setEnabled(false);
                textFieldX.setEnabled(true);
                textFieldY.setEnabled(true);
            } else {
                radioButtonLinks.setEnabled(true);
                radioButtonZentriert.setEnabled(true);
                textFieldAbstand.setEnabled(true);
                textFieldX.setEnabled(false);
                textFieldY.setEnabled(false);
            }

        });
        container.add(checkBoxAbsolut);
        //Button
        final JButton buttonOK = new JButton(MV5p.K.ICON_OK);
        JButton buttonDatei = new JButton(MV5p.K.ICON_DATEI);
        buttonDatei.addActionListener((ActionEvent ae) -> {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setPreferredSize(new Dimension(700, 600));
            // Offers only png, jpg and jpeg in both cases. The accept-all filter is removed, so
            // other files are not listed.
            FileNameExtensionFilter filter = new FileNameExtensionFilter(
                    "Bilder/Foto", "png", "PNG", "jpg", "JPG", "jpeg", "JPEG");
            fileChooser.addChoosableFileFilter(filter);
            fileChooser.setAcceptAllFileFilterUsed(false);
            if (fileChooser.showOpenDialog(BildDialog.this) == JFileChooser.APPROVE_OPTION) {
                try {
                    labelPfad.setText(fileChooser.getSelectedFile().getAbsolutePath());
                    File file = new File(fileChooser.getSelectedFile().getAbsolutePath());
                    BufferedImage bimg = ImageIO.read(file.getAbsoluteFile());
                    // Pixel counts are turned into sizes by a fixed factor, and edit mode uses the
                    // same factor. Both current and old values are set, so reset returns to this
                    // size.
                    oldBreite = breite = bimg.getWidth() * 0.2945833f;
                    oldHoehe = hoehe = bimg.getHeight() * 0.2945833f;
                    textFieldBreite.setText(String.format(Locale.ENGLISH, "%.2f", breite));
                    textFieldHoehe.setText(String.format(Locale.ENGLISH, "%.2f", hoehe));
                    // The preview is always 249 pixels wide. Its height is hoehe, shrunk by
                    // 249/breite when breite exceeds 249. Example: breite 300, hoehe 150 gives 150
                    // × 0.83 = 124.5, cast to 124.
                    double size=hoehe;
                    if (breite>249)
                        size=hoehe*(249f/breite);
                    labelVorschau.setIcon(new ImageIcon(
                            bimg.getScaledInstance(249, (int) size, Image.SCALE_SMOOTH)));
                    // OK becomes usable only after an image has been read without an IOException.
                    buttonOK.setEnabled(true);
                } catch (IOException ex) {
                    // The path label was set before the read, so after a failure it shows the new
                    // path while sizes, preview and OK state keep their previous values.
                    Logger.getLogger(BildDialog.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        buttonDatei.setBounds(5, 5, 32, 32);
        container.add(buttonDatei);

        JButton buttonReset = new JButton(MV5p.K.ICON_RESET);
        // Restores the size derived when the image was loaded and discards typed changes. The
        // caret listeners only rescale while their own field has focus.
        buttonReset.addActionListener((ActionEvent ae) -> {
            breite = oldBreite;
            hoehe = oldHoehe;
            textFieldBreite.setText(String.format(Locale.ENGLISH, "%.2f", breite));
            textFieldHoehe.setText(String.format(Locale.ENGLISH, "%.2f", hoehe));
        });
        buttonReset.setBounds(5, 363, 144, 32);
        container.add(buttonReset);

        JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
        buttonZurueck.addActionListener((ActionEvent ae) -> {
                // Zurück discards all input without calling the callback.
                setVisible(false);
                dispose();
        });
        buttonZurueck.setBounds(158, 363, 144, 32);
        container.add(buttonZurueck);
        buttonOK.setEnabled(false);
        // The local breite and hoehe shadow the fields, so the saved size is whatever the text
        // fields show, even with the ratio box off. Any unparsable field aborts with a message and
        // leaves the dialog open.
        buttonOK.addActionListener((ActionEvent ae) -> {
                String path = labelPfad.getText();
                float breite, hoehe, abstand, xPos, yPos;
                try {
                    breite = Float.parseFloat(textFieldBreite.getText().replace(",", "."));
                    hoehe = Float.parseFloat(textFieldHoehe.getText().replace(",", "."));
                    abstand = Float.parseFloat(textFieldAbstand.getText().replace(",", "."));
                    xPos = Float.parseFloat(textFieldX.getText().replace(",", "."));
                    yPos = Float.parseFloat(textFieldY.getText().replace(",", "."));
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(BildDialog.this, "Bitte nur Zahlen eingeben!");
                    return;
                }
                boolean absolut = checkBoxAbsolut.isSelected();
                // Position code: 0 for links, 1 for zentriert.
                int pos = 1;
                if (radioButtonLinks.isSelected())
                    pos = 0;
                eintrag.setBild(path, breite, hoehe, xPos, yPos, abstand, absolut, pos);
                // The callback runs before the dialog is hidden and disposed.
                callback.onFertig(eintrag, neu);
                setVisible(false);
                dispose();
            });
        buttonOK.setBounds(310, 363, 144, 32);
        container.add(buttonOK);
        JButton buttonHilfe = new JButton(MV5p.K.ICON_HILFE);
        buttonHilfe.addActionListener((ActionEvent ae) -> 
            MV5p.showHilfe("4021")
        );
        buttonHilfe.setBounds(462, 363, 32, 32);
        container.add(buttonHilfe);
        add(container);
        // In edit mode the ratio base comes from the image file at eintrag.pfad, while the fields
        // show the stored sizes. The first ratio-locked edit therefore follows the image's
        // proportions, not the stored ones.
        if (neu == false) {
            labelPfad.setText(eintrag.pfad);
            File file = new File(eintrag.pfad);
            try {
                BufferedImage bimg = ImageIO.read(file.getAbsoluteFile());
                oldBreite = breite = bimg.getWidth() * 0.2945833f;
                oldHoehe = hoehe = bimg.getHeight() * 0.2945833f;
                // Uses the same preview scaling as the file button, based on the image-derived
                // size.
                double size = oldHoehe;
                if (oldBreite>249)
                    size=oldHoehe*(249f/oldBreite);
                labelVorschau.setIcon(new ImageIcon(
                        bimg.getScaledInstance(249, (int) size, Image.SCALE_SMOOTH)));
            } catch (IOException ex) { // Bild nicht lesbar: das Verhältnis aus den gespeicherten Maßen
                // Without a readable image the stored sizes become the ratio base and the reset
                // target.
                oldBreite = breite = eintrag.breite;
                oldHoehe = hoehe = eintrag.hoehe;
            }
            // The fields show the stored sizes, not the image-derived values held in breite and
            // hoehe.
            textFieldBreite.setText(String.format(Locale.ENGLISH,"%.2f", eintrag.breite));
            textFieldHoehe.setText(String.format(Locale.ENGLISH,"%.2f", eintrag.hoehe));
            textFieldAbstand.setText(String.format(Locale.ENGLISH,"%.2f", eintrag.abstand));
            textFieldX.setText(String.format(Locale.ENGLISH,"%.2f", eintrag.xPosition));
            textFieldY.setText(String.format(Locale.ENGLISH,"%.2f", eintrag.yPosition));
            checkBoxAbsolut.setSelected(eintrag.absolut);
            // A stored position of 0 selects links; any other value selects zentriert.
            if (eintrag.position==0)
                radioButtonLinks.setSelected(true);
            else
                radioButtonZentriert.setSelected(true);
            // Edit mode enables OK at once, so the stored path is kept without choosing a file.
            buttonOK.setEnabled(true);
        }
    }
}
