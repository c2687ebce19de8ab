/*
 * Shows a modal, borderless picker with four side-by-side lists, filled from the Texte arrays
 * ARRAY_MITGLIED, ARRAY_SELBST, ARRAY_OGV and ARRAY_OG. The caller passes a getVariable callback.
 * Selecting an entry in any list hands that entry's string to the callback, then hides and
 * disposes the dialog. The back button closes the dialog without calling the callback. The
 * constructor only builds the components, so the caller must pack and show the dialog.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Dimension;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class VariablenDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    
    // Definition des Callbacks
    public interface getVariable {
        /**
         * Receives the entry string exactly as the list shows it. It runs before the dialog is
         * hidden, so the implementation executes while the modal dialog is still open.
         */
        void getVariable(String text);

    }

    public VariablenDialog(final getVariable getVariable) {
        // Modal with MV5p.parent as owner, so a caller's setVisible(true) blocks until one of the
        // handlers below disposes the dialog.
        super(MV5p.parent, "AUSWAHL", true);
        // With a null layout, every child is placed only by its setBounds call, and the preferred
        // size below is what pack uses.
        setLayout(null);
        setUndecorated(true);
        // 646 x 463 is the 640 x 457 panel plus 3 pixels on each side, so the blue content-pane
        // background shows as a 3-pixel frame around it.
        setPreferredSize(new Dimension(646, 463));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);
        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 640, 457);

        JLabel labelMitglied = new JLabel("Mitglied");
        labelMitglied.setFont(Konstanten.FONT_ABSATZ);
        labelMitglied.setBackground(Konstanten.FARBE_TITEL);
        labelMitglied.setOpaque(true);
        // Columns start every 160 pixels (5, 165, 325, 485) and are each 150 wide, leaving
        // 10-pixel gaps. The last column ends at 635, inside the 640-wide panel.
        labelMitglied.setBounds(5, 5, 150, 20);
        panel.add(labelMitglied);

        JLabel labelSelbst = new JLabel("Selbst");
        labelSelbst.setFont(Konstanten.FONT_ABSATZ);
        labelSelbst.setBackground(Konstanten.FARBE_TITEL);
        labelSelbst.setOpaque(true);
        labelSelbst.setBounds(165, 5, 150, 20);
        panel.add(labelSelbst);

        JLabel labelOGV = new JLabel("OGV/OG");
        labelOGV.setFont(Konstanten.FONT_ABSATZ);
        labelOGV.setBackground(Konstanten.FARBE_TITEL);
        labelOGV.setOpaque(true);
        labelOGV.setBounds(325, 5, 150, 20);
        panel.add(labelOGV);

        JLabel labelOrtsgruppe = new JLabel("Ortsgruppe");
        labelOrtsgruppe.setFont(Konstanten.FONT_ABSATZ);
        labelOrtsgruppe.setBackground(Konstanten.FARBE_TITEL);
        labelOrtsgruppe.setOpaque(true);
        labelOrtsgruppe.setBounds(485, 5, 150, 20);
        panel.add(labelOrtsgruppe);

        // MITGLIED
        final JList<String> mgList = new JList<String>();
        // Single selection means getSelectedValue names just the one entry the user picked.
        mgList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The model reads the Texte array on every call instead of copying it, and lists the
        // entries in array order.
        mgList.setModel(new AbstractListModel<String>() {
            @Override
            public int getSize() {
                return Texte.ARRAY_MITGLIED.length;
            }

            @Override
            public String getElementAt(int index) {
                return Texte.ARRAY_MITGLIED[index];
            }
        });
        // On a selection change, the chosen string goes to the callback first, and only then is
        // the dialog hidden and released. The other three lists repeat this pattern.
        mgList.addListSelectionListener(e -> {
            getVariable.getVariable(mgList.getSelectedValue());
            setVisible(false);
            dispose();
        });
        JScrollPane mgPane = new JScrollPane(mgList);
        // The list sits below its 20-pixel header, starting at y 35 and ending at y 400, which
        // leaves room for the button.
        mgPane.setBounds(5, 35, 150, 365);
        // Each scroll step moves 25 pixels instead of the default small increment.
        mgPane.getVerticalScrollBar().setUnitIncrement(25);
        panel.add(mgPane);

        // SELBST
        final JList<String> selbstList = new JList<String>();
        selbstList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selbstList.setModel(new AbstractListModel<String>() {
            @Override
            public int getSize() {
                return Texte.ARRAY_SELBST.length;
            }

            @Override
            public String getElementAt(int index) {
                return Texte.ARRAY_SELBST[index];
            }
        });
        selbstList.addListSelectionListener(e -> {
            getVariable.getVariable(selbstList.getSelectedValue());
            setVisible(false);
            dispose();
        });
        JScrollPane selbstPane = new JScrollPane(selbstList);
        selbstPane.setBounds(165, 35, 150, 365);
        selbstPane.getVerticalScrollBar().setUnitIncrement(25);
        panel.add(selbstPane);

        // OGV
        final JList<String> ogvList = new JList<String>();
        ogvList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ogvList.setModel(new AbstractListModel<String>() {
            @Override
            public int getSize() {
                return Texte.ARRAY_OGV.length;
            }

            @Override
            public String getElementAt(int index) {
                return Texte.ARRAY_OGV[index];
            }
        });
        ogvList.addListSelectionListener(e -> {
            getVariable.getVariable(ogvList.getSelectedValue());
            setVisible(false);
            dispose();
        });
        JScrollPane ogvPane = new JScrollPane(ogvList);
        ogvPane.setBounds(325, 35, 150, 365);
        ogvPane.getVerticalScrollBar().setUnitIncrement(25);
        panel.add(ogvPane);

        // OG
        final JList<String> ogList = new JList<String>();
        ogList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ogList.setModel(new AbstractListModel<String>() {
            @Override
            public int getSize() {
                return Texte.ARRAY_OG.length;
            }

            @Override
            public String getElementAt(int index) {
                return Texte.ARRAY_OG[index];
            }
        });
        ogList.addListSelectionListener(e -> {
            getVariable.getVariable(ogList.getSelectedValue());
            setVisible(false);
            dispose();
        });
        JScrollPane ogPane = new JScrollPane(ogList);
        ogPane.setBounds(485, 35, 150, 365);
        ogPane.getVerticalScrollBar().setUnitIncrement(25);
        panel.add(ogPane);

        // Spans all four columns (5 to 635), from y 420 to 452 inside the 457-high panel.
        JButton button = new JButton(MV5p.K.ICON_ZURUECK);
        button.setBounds(5, 420, 630, 32);
        // Closes without calling the callback, so the caller receives no value when the user backs
        // out.
        button.addActionListener(e -> {
            setVisible(false);
            dispose();
        });
        panel.add(button);

        add(panel);
    }
}
