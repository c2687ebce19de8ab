/*
 * Lists the documents that can be produced for one member and acts as soon as an entry is
 * selected. Two entries build a PDF directly through MV5p.P and show the returned text; the other
 * two open a modal follow-up dialog that collects extra input. The family legal-protection entry
 * appears only when the member's famRs is set and the rights string from MV5p.getRechte has '1' at
 * index 31. Selecting an entry is the only trigger; there is no confirm button.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class DokumenteDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public DokumenteDialog(EintragItem eintrag) {
        super(MV5p.parent, "DOKUMENTE", true);
        setLayout(null);

        setUndecorated(true);
        setPreferredSize(new Dimension(416, 428));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);
        JPanel container = new JPanel();
        container.setLayout(null);
        container.setBounds(3, 3, 410, 422);

        JLabel labelTitel = new JLabel("Name");
        labelTitel.setFont(Konstanten.FONT_ABSATZ);
        labelTitel.setBackground(Konstanten.FARBE_TITEL);
        labelTitel.setOpaque(true);
        labelTitel.setBounds(5, 5, 400, 20);
        add(labelTitel);
        // Last name comes before first name here, unlike the data-protection dialog.
        JLabel labelName = new JLabel(eintrag.name + " " + eintrag.vorname);
        labelName.setBounds(5, 35, 400, 20);
        add(labelName);
        DefaultListModel<String> listItems = new DefaultListModel<>();
        // charAt(31) needs a rights string of at least 32 characters; a shorter one throws
        // StringIndexOutOfBoundsException while the dialog is being built.
        if (eintrag.famRs && MV5p.getRechte().charAt(31) == '1') {
            listItems.addElement("DEVK Familienrechtsschutz");
        }
        // These three entries are always added, so the list holds three or four items.
        listItems.addElement("Arbeitsrechtsschutz");
        listItems.addElement("Datenschutzerklärung");
        listItems.addElement("Erklärung gem. Wahlordnung für die GDL");
        final JList<String> listDok = new JList<>();
        listDok.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listDok.setModel(listItems);
        listDok.addListSelectionListener((ListSelectionEvent lse) -> {
            // getValueIsAdjusting filters the intermediate events of a mouse drag, and the null
            // check skips cleared selections, so each finished selection acts once. The selection
            // stays set, so picking the same entry again fires no new event.
            if (!lse.getValueIsAdjusting() && listDok.getSelectedValue() != null) {
                // The cases must match the labels added above character for character; renaming an
                // entry means changing both places.
                switch (listDok.getSelectedValue()) {
                    case "Arbeitsrechtsschutz":
                        JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + MV5p.P.makeGDLRechtsschutzAntrag(eintrag));
                        break;
                    case "Datenschutzerklärung": {
                        // setVisible blocks here because the sub-dialog is modal, and this list
                        // dialog stays open after it returns.
                        DokumenteDatenSchutzDialog dial = new DokumenteDatenSchutzDialog(eintrag);
                        dial.pack();
                        dial.setLocationRelativeTo(MV5p.parent);
                        dial.setVisible(true);
                    }
                    break;
                    case "Erklärung gem. Wahlordnung für die GDL": {
                        DokumenteWahlordnungDialog dial = new DokumenteWahlordnungDialog(eintrag);
                        dial.pack();
                        dial.setLocationRelativeTo(MV5p.parent);
                        dial.setVisible(true);
                    }
                    break;
                    case "DEVK Familienrechtsschutz":
                        JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + MV5p.P.makeDEVKRechtsschutzAntrag(eintrag));
                        break;
                }
            }
        });
        final JScrollPane scrollPaneList = new JScrollPane(listDok);
        scrollPaneList.setBounds(5, 65, 400, 300);
        // Scroll steps from the wheel or arrows move 25 pixels.
        scrollPaneList.getVerticalScrollBar().setUnitIncrement(25);
        container.add(scrollPaneList);
        JButton zurueckButton = new JButton(MV5p.K.ICON_ZURUECK);
        zurueckButton.setBounds(5, 385, 353, 32);
        // Zurück is the only way to close the dialog, and dispose releases its window resources.
        zurueckButton.addActionListener((ActionEvent ae) -> {
            setVisible(false);
            dispose();
        });
        container.add(zurueckButton);
        JButton hilfeButton = new JButton(MV5p.K.ICON_HILFE);
        hilfeButton.setBounds(368, 385, 32, 32);
        hilfeButton.addActionListener((ActionEvent ae) ->
            MV5p.showHilfe("1051")
        );
        container.add(hilfeButton);
        add(container);
    }
}
