/*
 * Shows the given text as HTML in a read-only, scrollable pane inside a modal, borderless dialog,
 * with a back button that hides and disposes it.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VorschauDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public VorschauDialog(String text) {
        super(MV5p.parent, "AUSWAHL", true);
        setLayout(null);
        setUndecorated(true);
        // 606 x 616 is the 600 x 610 panel plus a 3-pixel blue frame on each side.
        setPreferredSize(new Dimension(606, 616));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 600, 610);

        JEditorPane textfeld = new JEditorPane();
        textfeld.setEditable(false);
        textfeld.setContentType("text/html");
        // The text goes into the body without escaping, so any HTML tags it contains are rendered
        // as markup.
        textfeld.setText("<html><body>" + text + "</body></html>");
        JScrollPane textPane = new JScrollPane(textfeld);
        textPane.setBounds(5, 5, 590, 553);
        textPane.getVerticalScrollBar().setUnitIncrement(25);
        panel.add(textPane);

        JButton button = new JButton(MV5p.K.ICON_ZURUECK);
        // Sits 15 pixels below the text pane, which ends at y 558, and ends at y 605 inside the
        // 610-high panel.
        button.setBounds(5, 573, 590, 32);
        button.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        panel.add(button);

        add(panel);
    }
}
