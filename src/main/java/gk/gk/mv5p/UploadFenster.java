/*
 * Reconciles the in-memory member list MV5p.LISTE_DATEN with a monthly member CSV export and a PDF
 * payment report, for the month and year picked in two combo boxes. The CSV button calls loadCSV
 * and then parseCSV. parseCSV sorts the rows into additions, changed members and departures
 * (members no row matched), and collects the entries to insert and update. The PDF button calls
 * loadPDF, which keeps the report lines that name a known member and splits them into paid and
 * unpaid. Clicking a difference, paid or unpaid entry opens a dialog whose callback removes that
 * entry. Saving goes ahead only when those three counters all read 0.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.dialog.BezahltDialog;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.dialog.MitgliederUploadDifferenzDialog;
import gk.gk.mv5p.dialog.MitgliederUploadNeuDialog;
import gk.gk.mv5p.item.BezahltItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class UploadFenster extends JPanel {

    private static final long serialVersionUID = 1L;
    private final JLabel jLabelGefunden;
    private final JLabel jLabelAbgang;
    private final JLabel jLabelZugang;
    private final JLabel jLabelDifferenz;
    private final JLabel jLabelNichtBezahlt;
    private final JLabel jLabelBezahlt;

    private final JList<String> jListAbgaenge;
    private final JList<String> jListZugaenge;
    private final JList<String> jListDifferenz;
    private final JList<String> jListNichtBezahlt;
    private final JList<String> jListBezahlt;

    /**
     * These lists are static, so every instance of this panel shares them. Each holds the items
     * behind one JList in the same order as that list's model, so a selected row index also
     * indexes the matching item here.
     */
    private final static List<UploadItem> listeAbgaenge = new ArrayList<>();
    private final static List<UploadItem> listeZugaenge = new ArrayList<>();
    private final static List<UploadItem> listeDifferenz = new ArrayList<>();
    private final static List<BezahltItem> listeNichtBezahlt = new ArrayList<>();
    private final static List<BezahltItem> listeBezahlt = new ArrayList<>();

    /**
     * Each model entry is the "vorname name" text for the item at the same index in the matching
     * static list. The removal callbacks delete from both at one index so that the pairing holds.
     */
    private final DefaultListModel<String> defaultListModelAbgaenge = new DefaultListModel<>();
    private final DefaultListModel<String> defaultListModelZugaenge = new DefaultListModel<>();
    private final DefaultListModel<String> defaultListModelDifferenz = new DefaultListModel<>();
    private final DefaultListModel<String> defaultListModelNichtBezahlt = new DefaultListModel<>();
    private final DefaultListModel<String> defaultListModelBezahlt = new DefaultListModel<>();
    /**
     * Holds existing members found again in the CSV, plus every member with status "Z". Together
     * with insertListe it is handed to the save dialog; parseCSV only ever appends to it.
     */
    private final ArrayList<EintragItem> updateListe;
    /**
     * Holds one new EintragItem per CSV row whose gdl_id matched no member.
     */
    private final ArrayList<EintragItem> insertListe;

    /**
     * Column count of the CSV header line. loadCSV sets it, and parseCSV requires every data row
     * to have exactly this many columns, so loadCSV must run first, as the CSV button does.
     */
    private int spalten;

    public UploadFenster() {
        MV5p.setHilfe("7000");

        this.updateListe = new ArrayList<>();
        this.insertListe = new ArrayList<>();

        setLayout(null);
        setPreferredSize(new Dimension(800, 700));

        // Calendar.MONTH is zero-based and is used unchanged as the month combo index. Elsewhere
        // that index plus one is passed on as the month number, so index 0 becomes month 1.
        Calendar cal = Calendar.getInstance();
        int aktuellerMonat = cal.get(Calendar.MONTH);
        int aktuellesJahr = cal.get(Calendar.YEAR);

        // The year box offers only the current and the next year and starts on the current one,
        // because the first element added to an empty DefaultComboBoxModel becomes selected.
        DefaultComboBoxModel<String> defaultComboBoxModelJahr = new DefaultComboBoxModel<>();
        defaultComboBoxModelJahr.addElement(String.valueOf(aktuellesJahr));
        defaultComboBoxModelJahr.addElement(String.valueOf(aktuellesJahr + 1));

        JComboBox<String> jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        jComboBoxMonat.setBounds(5, 39, 120, 25);
        jComboBoxMonat.setSelectedIndex(aktuellerMonat);
        add(jComboBoxMonat);
        JComboBox<String> jComboBoxJahr = new JComboBox<>();
        jComboBoxJahr.setModel(defaultComboBoxModelJahr);
        jComboBoxJahr.setBounds(135, 39, 70, 25);
        add(jComboBoxJahr);

        JLabel jLabelTitle = new JLabel("Monat und Datei auswählen");
        jLabelTitle.setFont(Konstanten.FONT_ABSATZ);
        jLabelTitle.setBackground(Konstanten.FARBE_TITEL);
        jLabelTitle.setOpaque(true);
        jLabelTitle.setBounds(5, 5, 786, 20);
        add(jLabelTitle);

        JLabel jLabel = new JLabel("Mitglieder gefunden:");
        jLabel.setBounds(5, 77, 145, 20);
        add(jLabel);
        // Shows how many data rows loadCSV kept. The save dialog receives this text as it stands.
        jLabelGefunden = new JLabel("0");
        jLabelGefunden.setBounds(160, 77, 50, 20);
        add(jLabelGefunden);

        /**
         * ************************************************************************
         * Abgänge **************************************************************************
         */
        JLabel jLabelAbgaenge = new JLabel("Abgänge:");
        jLabelAbgaenge.setBounds(5, 107, 70, 20);
        add(jLabelAbgaenge);
        // The counters start at "-1" and the save button parses them. Difference, unpaid and paid
        // therefore block saving until both a CSV and a PDF have been processed.
        jLabelAbgang = new JLabel("-1");
        jLabelAbgang.setBounds(85, 107, 30, 20);
        add(jLabelAbgang);
        jListAbgaenge = new JList<>();
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedIndex names the one chosen
        // row.
        jListAbgaenge.setSelectionMode(0);
        // The index is -1 when the selection is cleared, and then nothing opens. This dialog only
        // shows the departure; nothing is removed from the list, so departures never block saving.
        jListAbgaenge.addListSelectionListener((e) -> {
            int selectedIndex = jListAbgaenge.getSelectedIndex();
            if (selectedIndex >= 0) {
                UploadItem ui = listeAbgaenge.get(selectedIndex);
                MitgliederUploadNeuDialog d = new MitgliederUploadNeuDialog(ui);
                d.pack();
                d.setLocationRelativeTo(MV5p.parent);
                d.setVisible(true);
            }
        });
        JScrollPane jsP = new JScrollPane();
        jsP.setViewportView(jListAbgaenge);
        jsP.setBounds(5, 137, 190, 506);
        // Scrolls 25 pixels per wheel notch or arrow click instead of the default small step.
        jsP.getVerticalScrollBar().setUnitIncrement(25);
        add(jsP);

        /**
         * ************************************************************************
         * Zugänge **************************************************************************
         */
        JLabel jLabelZugaenge = new JLabel("Zugänge:");
        jLabelZugaenge.setBounds(205, 107, 70, 20);
        add(jLabelZugaenge);
        jLabelZugang = new JLabel("-1");
        jLabelZugang.setBounds(285, 107, 30, 20);
        add(jLabelZugang);
        jListZugaenge = new JList<>();
        jListZugaenge.setSelectionMode(0);
        // Additions only display details as well. The new members were already put into
        // insertListe by parseCSV.
        jListZugaenge.addListSelectionListener((e) -> {
            int selectedIndex = jListZugaenge.getSelectedIndex();
            if (selectedIndex >= 0) {
                UploadItem ui = listeZugaenge.get(selectedIndex);
                MitgliederUploadNeuDialog d = new MitgliederUploadNeuDialog(ui);
                d.pack();
                d.setLocationRelativeTo(MV5p.parent);
                d.setVisible(true);
            }
        });
        jsP = new JScrollPane();
        jsP.setViewportView(jListZugaenge);
        jsP.setBounds(205, 137, 190, 506);
        jsP.getVerticalScrollBar().setUnitIncrement(25);
        add(jsP);

        /**
         * ************************************************************************
         * Differenz **************************************************************************
         */
        JLabel jLabelDifferenzen = new JLabel("Differenz:");
        jLabelDifferenzen.setBounds(405, 107, 70, 20);
        add(jLabelDifferenzen);
        jLabelDifferenz = new JLabel("-1");
        jLabelDifferenz.setBounds(485, 107, 30, 20);
        add(jLabelDifferenz);
        jListDifferenz = new JList<>();
        jListDifferenz.setSelectionMode(0);
        jListDifferenz.addListSelectionListener((e) -> {
            int selectedIndex = jListDifferenz.getSelectedIndex();
            if (selectedIndex >= 0) {
                UploadItem ui = listeDifferenz.get(selectedIndex);
                // parseCSV only lists a row here after finding a member with the same gdl_id, so
                // at least one match exists and get(0) takes the first one.
                EintragItem ei = MV5p.LISTE_DATEN.stream().filter(n -> Objects.equals(n.gdl_id, ui.gdl_id)).collect(Collectors.toList()).get(0);
                // The month is the combo index plus one, so it runs from 1 to 12. The callback
                // uses the index captured when the dialog opened and removes that row from the
                // item list and the model. It then refreshes the counter, and once the counter
                // reaches 0 this list no longer blocks saving.
                MitgliederUploadDifferenzDialog d = new MitgliederUploadDifferenzDialog(ui, ei, Integer.parseInt((String) jComboBoxJahr.getSelectedItem()), jComboBoxMonat.getSelectedIndex() + 1, () -> {
                    listeDifferenz.remove(selectedIndex);
                    defaultListModelDifferenz.remove(selectedIndex);
                    jLabelDifferenz.setText(String.valueOf(listeDifferenz.size()));
                });
                d.pack();
                d.setLocationRelativeTo(MV5p.parent);
                d.setVisible(true);
            }
        });
        jsP = new JScrollPane();
        jsP.setViewportView(jListDifferenz);
        jsP.setBounds(405, 137, 190, 506);
        jsP.getVerticalScrollBar().setUnitIncrement(25);
        add(jsP);

        /**
         * ************************************************************************
         * Nicht bezahlt **************************************************************************
         */
        JLabel jLabelNichtBezahlt1 = new JLabel("nicht bezahlt:");
        jLabelNichtBezahlt1.setBounds(605, 107, 90, 20);
        add(jLabelNichtBezahlt1);
        jLabelNichtBezahlt = new JLabel("-1");
        jLabelNichtBezahlt.setBounds(705, 107, 30, 20);
        add(jLabelNichtBezahlt);
        jListNichtBezahlt = new JList<>();
        jListNichtBezahlt.setSelectionMode(0);
        jListNichtBezahlt.addListSelectionListener((e) -> {
            int selectedIndex = jListNichtBezahlt.getSelectedIndex();
            if (selectedIndex >= 0) {
                BezahltItem bi = listeNichtBezahlt.get(selectedIndex);
                // Matching is by substring on both names: an item name "Ann" also matches a stored
                // "Anna". When several members match, a warning appears and one dialog is opened
                // for each match in turn. Each dialog writes its result into that member's bezahlt
                // field.
                List<EintragItem> treffer = MV5p.LISTE_DATEN.stream()
                        .filter((n)
                                -> n.name.contains(bi.name) && n.vorname.contains(bi.vorname))
                        .collect(Collectors.toList());
                if (treffer.size() > 1) {
                    JOptionPane.showMessageDialog(MV5p.parent, " Es wurden mehrere Mitglieder mit diesen Namen gefunden!");
                }
                for (int i = 0; i < treffer.size(); i++) {
                    EintragItem ei = treffer.get(i);
                    BezahltDialog bezahltDialog = new BezahltDialog(bi, ei.geburtsdatum, ei.bezahlt, (b) -> {
                        ei.bezahlt = b;
                        // Removes the row captured at selection time from the items, the model and
                        // the counter, so that the unpaid counter can reach 0 for saving.
                        listeNichtBezahlt.remove(selectedIndex);
                        defaultListModelNichtBezahlt.remove(selectedIndex);
                        jLabelNichtBezahlt.setText(String.valueOf(listeNichtBezahlt.size()));
                    });
                    bezahltDialog.pack();
                    bezahltDialog.setLocationRelativeTo(MV5p.parent);
                    bezahltDialog.setVisible(true);
                }
            }
        });
        jsP = new JScrollPane();
        jsP.setViewportView(jListNichtBezahlt);
        jsP.setBounds(605, 137, 190, 233);
        jsP.getVerticalScrollBar().setUnitIncrement(25);
        add(jsP);

        /**
         * ************************************************************************
         * Bezahlt **************************************************************************
         */
        JLabel jLabelBezahlt1 = new JLabel("bezahlt:");
        jLabelBezahlt1.setBounds(605, 380, 60, 20);
        add(jLabelBezahlt1);
        jLabelBezahlt = new JLabel("-1");
        jLabelBezahlt.setBounds(675, 380, 30, 20);
        add(jLabelBezahlt);
        jListBezahlt = new JList<>();
        jListBezahlt.setSelectionMode(0);
        jListBezahlt.addListSelectionListener((e) -> {
            int selectedIndex = jListBezahlt.getSelectedIndex();
            if (selectedIndex >= 0) {
                BezahltItem bi = listeBezahlt.get(selectedIndex);
                // Cuts the name at its first space before matching. The item itself is changed, so
                // a stored "X Y" stays "X" for every later click and dialog. Unpaid entries are
                // matched without this shortening.
                if (bi.name.contains(" ")) {
                    bi.name = bi.name.split(" ")[0];
                }
                List<EintragItem> treffer = MV5p.LISTE_DATEN.stream()
                        .filter((n)
                                -> n.name.contains(bi.name) && n.vorname.contains(bi.vorname))
                        .collect(Collectors.toList());
                if (treffer.size() > 1) {
                    JOptionPane.showMessageDialog(MV5p.parent, " Es wurden mehrere Mitglieder mit diesen Namen gefunden!");
                }
                for (int i = 0; i < treffer.size(); i++) {
                    EintragItem ei = treffer.get(i);
                    BezahltDialog bezahltDialog = new BezahltDialog(bi, ei.geburtsdatum, ei.bezahlt, (b) -> {
                        ei.bezahlt = b;
                        listeBezahlt.remove(selectedIndex);
                        defaultListModelBezahlt.remove(selectedIndex);
                        jLabelBezahlt.setText(String.valueOf(listeBezahlt.size()));
                    });
                    bezahltDialog.pack();
                    bezahltDialog.setLocationRelativeTo(MV5p.parent);
                    bezahltDialog.setVisible(true);
                }
            }
        });
        jsP = new JScrollPane();
        jsP.setViewportView(jListBezahlt);
        jsP.setBounds(605, 410, 190, 233);
        jsP.getVerticalScrollBar().setUnitIncrement(25);
        add(jsP);

        /**
         * *******************************************************************************
         * Button für CSV-Datei
         * ******************************************************************************
         */
        final JButton buttonCSV = new JButton(MV5p.K.ICON_CSV);
        buttonCSV.setBounds(215, 35, 285, 32);
        // The button is disabled once a file is chosen, so one panel compares only one CSV. It is
        // re-enabled only when loadCSV returns null, so that another file can be picked.
        buttonCSV.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter("CSV-Datei", "csv", "CSV");
            fc.addChoosableFileFilter(filter);
            // With the accept-all filter switched off, the chooser only lists files ending in csv
            // or CSV.
            fc.setAcceptAllFileFilterUsed(false);
            int returnVal = fc.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                buttonCSV.setEnabled(false);
                ArrayList<String> csvListe = loadCSV(fc.getSelectedFile());
                if (csvListe == null) // nicht lesbar: nichts abgleichen, eine andere Datei wählen
                    buttonCSV.setEnabled(true);
                else
                    parseCSV(csvListe, Integer.parseInt((String) jComboBoxJahr.getSelectedItem()), jComboBoxMonat.getSelectedIndex() + 1);
            }
        });
        this.add(buttonCSV);

        /**
         * *******************************************************************************
         * Button für PDF-Datei
         * ******************************************************************************
         */
        final JButton buttonPDF = new JButton(MV5p.K.ICON_PDF);
        buttonPDF.setBounds(510, 35, 285, 32);
        buttonPDF.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            FileNameExtensionFilter filter = new FileNameExtensionFilter("PDF-Datei", "pdf", "PDF");
            fc.addChoosableFileFilter(filter);
            fc.setAcceptAllFileFilterUsed(false);
            int returnVal = fc.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The PDF button stays disabled after a file is chosen, whatever loadPDF then
                // finds.
                buttonPDF.setEnabled(false);
                loadPDF(fc.getSelectedFile());
            }
        });
        this.add(buttonPDF);

        /**
         * *******************************************************************************
         * Button Speichern
         * ******************************************************************************
         */
        final JButton buttonSpeichern = new JButton(MV5p.K.ICON_SAVE);
        buttonSpeichern.setBounds(5, 663, 786, 32);
        buttonSpeichern.addActionListener(e -> {
            // All three counters must read exactly 0, checked in the order difference, unpaid,
            // paid, and the first non-zero one names the list that is still open. Since they start
            // at -1, saving needs a processed CSV and PDF and every listed entry handled through
            // its dialog.
            if (Integer.parseInt(jLabelDifferenz.getText()) == 0) {
                if (Integer.parseInt(jLabelNichtBezahlt.getText()) == 0) {
                    if (Integer.parseInt(jLabelBezahlt.getText()) == 0) {
                        try {
                            // When checkInternet returns false, nothing is shown and the button
                            // stays enabled. When it returns true, the button is disabled before
                            // the dialog opens, so each panel saves once.
                            if (Netzwerk.checkInternet()) {
                                buttonSpeichern.setEnabled(false);
                                MitgliederSpeichernDialog mitgliederSpeichernDialog = new MitgliederSpeichernDialog(MV5p.getOgNummer(),
                                        "",
                                        "",
                                        "",
                                        updateListe,
                                        insertListe,
                                        listeAbgaenge,
                                        jLabelGefunden.getText(),
                                        (String) jComboBoxJahr.getSelectedItem(),
                                        String.valueOf(jComboBoxMonat.getSelectedIndex()),
                                        "");
                                mitgliederSpeichernDialog.pack();
                                mitgliederSpeichernDialog.setLocationRelativeTo(MV5p.parent);
                                mitgliederSpeichernDialog.setVisible(true);
                            }
                        } catch (HeadlessException ex) {
                            // A HeadlessException from building or showing the dialog without a
                            // display is only logged.
                            Logger.getLogger(UploadFenster.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    } else {
                        JOptionPane.showMessageDialog(MV5p.parent, "Liste Bezahlt ist noch nicht abgearbeitet!");
                    }
                } else {
                    JOptionPane.showMessageDialog(MV5p.parent, "Liste nicht Bezahlt ist noch nicht abgearbeitet!");
                }
            } else {
                JOptionPane.showMessageDialog(MV5p.parent, "Liste Differenz ist noch nicht abgearbeitet!");
            }
        });
        this.add(buttonSpeichern);
    }

    /**
     * Reads the file as ISO-8859-1. The first line is the header and only sets spalten. Every
     * later line that contains a ';' is kept, which skips blank lines. On any IOException it shows
     * a message and returns null; otherwise it sets the found counter to the number of kept rows.
     */
    private ArrayList<String> loadCSV(File file) {
        String satz;
        ArrayList<String> list = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.ISO_8859_1))) {

            satz = br.readLine();
            // An empty file is turned into an EOFException, which is an IOException, so it ends in
            // the same catch block and the caller gets null.
            if (satz == null) // leere Datei
                throw new EOFException(file.getName());
            // String.split drops trailing empty fields, so a header "a;b;c" counts 3 while "a;b;;"
            // counts 2. The '#' to '&' swap leaves the count unchanged because neither character
            // is the separator.
            spalten = satz.replace("#", "&").split(";").length;
            satz = br.readLine();
            while (satz != null) {
                if (satz.contains(";")) {
                    list.add(satz);
                }
                satz = br.readLine();
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Lesen der CSV-Datei");
            return null;
        }
        jLabelGefunden.setText(String.valueOf(list.size()));
        return list;
    }

    /**
     * Clears both payment item lists, then reads the PDF text with PDFBox and splits it at line
     * feeds. The first line must contain "OG-Monatsbericht"; otherwise only a message appears.
     * Entries are collected in temp first and then filtered against LISTE_DATEN.
     */
    private void loadPDF(File fileInput) {
        listeNichtBezahlt.clear();
        listeBezahlt.clear();
        String satz[];
        try (PDDocument document = Loader.loadPDF(fileInput)) {
            PDFTextStripper stripper = new PDFTextStripper();
            satz = stripper.getText(document).split("\n");
            List<BezahltItem> temp = new ArrayList<>();
            if (satz[0].contains("OG-Monatsbericht")) {
                for (String line : satz) {

                    // Only lines starting with "01." are entries. Each one has the euro sign
                    // removed and is split at single spaces: token 1 must be "0", token 2 is the
                    // whole-number amount, and the name tokens start at index 4.
                    if (line.startsWith("01.")) {
                        line = line.replace("€", "");
                        String[] splitt = line.split(" ");
                        int betrag = Integer.parseInt(splitt[2].trim());
                        if (splitt[1].equals("0")) {
                            // With seven or more tokens, the position of the comma decides how the
                            // name tokens are split. For [d,0,25,t,"N,","V1","V2"], token 4 holds
                            // the comma, so the second argument is "N" and the third is "V1 V2".
                            // For [d,0,25,t,"N1","N2,","V"], the second argument is "N1 N2" and
                            // the third is "V".
                            if (splitt.length > 6) {
                                if (splitt[4].contains(",")) {
                                    temp.add(new BezahltItem(splitt[0], splitt[4].replace(",", "").trim(), splitt[5].trim() + " " + splitt[6].trim(), betrag > 0));
                                } else {
                                    temp.add(new BezahltItem(splitt[0], splitt[4].trim() + " " + splitt[5].replace(",", "").trim(), splitt[6].trim(), betrag > 0));
                                }
                            } else {
                                // Six tokens give the second argument from token 4 without its
                                // comma and the third from token 5. An amount above 0, such as 25,
                                // marks the entry as paid; 0 marks it unpaid.
                                temp.add(new BezahltItem(splitt[0], splitt[4].replace(",", "").trim(), splitt[5].trim(), betrag > 0));
                            }
                        }
                    }
                }
                // Keeps only the entries whose name and vorname are substrings of at least one
                // member's names. The paid flag then decides whether an entry goes to the paid or
                // the unpaid list. Entries without a matching member are dropped silently.
                for (int i = 0; i < temp.size(); i++) {
                    String vorname = temp.get(i).vorname;
                    String name = temp.get(i).name;
                    List<EintragItem> collect = MV5p.LISTE_DATEN.stream()
                            .filter((n)
                                    -> n.name.contains(name) && n.vorname.contains(vorname))
                            .collect(Collectors.toList());
                    if (!collect.isEmpty()) {
                        if (temp.get(i).bezahlt) {
                            listeBezahlt.add(temp.get(i));
                            defaultListModelBezahlt.addElement(temp.get(i).vorname + " " + temp.get(i).name);
                        } else {
                            listeNichtBezahlt.add(temp.get(i));
                            defaultListModelNichtBezahlt.addElement(temp.get(i).vorname + " " + temp.get(i).name);
                        }
                    }
                }
                // Setting the models and counters here moves the two counters from -1 to the real
                // counts, so saving now waits only for them to reach 0.
                jListNichtBezahlt.setModel(defaultListModelNichtBezahlt);
                jLabelNichtBezahlt.setText(String.valueOf(listeNichtBezahlt.size()));
                jListBezahlt.setModel(defaultListModelBezahlt);
                jLabelBezahlt.setText(String.valueOf(listeBezahlt.size()));
            } else {
                JOptionPane.showMessageDialog(MV5p.parent, "falsche PDF-Datei");
            }
        } catch (IOException ex) {
            // A read error is only logged. No message appears, and the PDF button stays disabled.
            Logger.getLogger(UploadFenster.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Marks the members, walks the CSV rows once, and then derives the departures from the marks,
     * so the first loop must run before the rows. Rows are matched to members by gdl_id.
     */
    private void parseCSV(ArrayList<String> csvListe, int year, int month) {

        /**
         * Alle Mitglieder als nicht ausgewählt markieren, außer Anwärter
         */
        for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
            EintragItem ei = MV5p.LISTE_DATEN.get(i);
            // auswahl works as the "still present" mark. Only status "Z" members start marked;
            // each of them also gets neu "N" and is queued for update without needing a CSV row.
            ei.auswahl = ei.status.equals("Z");
            if (ei.status.equals("Z")) {
                ei.neu = "N";
                ei.auswahl = true;
                updateListe.add(ei);
            }
        }

        // Only the three item lists are reset here. The departure list is rebuilt completely from
        // the marks after the row loop.
        listeZugaenge.clear();
        listeAbgaenge.clear();
        listeDifferenz.clear();

        /**
         * Länge CSV - Liste 1x durchlaufen
         */
        for (int i = 0; i < csvListe.size(); i++) {
            String satz = csvListe.get(i);
            satz = satz.replace(";", "; ");
            // temporäres Objekt erstellen
            UploadItem ui = new UploadItem(satz, MV5p.getOgSpende());
            // Überprüfen ob Spalten übereinstimmen, sonst Programm beenden
            if (ui.getSpalten() != spalten) {
                JOptionPane.showMessageDialog(MV5p.parent, "Es wurde ein Fehler in der CSV-Datei festgestellt, ein weiter arbeiten würde die Datenbank zerstören.\nDas Programm wird deshalb beenden.");
                System.exit(1);
            }
            EintragItem ei = new EintragItem();
            // Ist Mitglied bereits in der Datenbank?
            List<EintragItem> collect = MV5p.LISTE_DATEN.stream()
                    .filter((n)
                            -> n.gdl_id.equals(ui.gdl_id))
                    .collect(Collectors.toList());
            // No member has this gdl_id, so the row becomes an addition. A fresh EintragItem
            // receives fixed defaults, the row's data and an inOG value built without zero
            // padding: month 3 gives "01.3." followed by the year.
            if (collect.isEmpty()) {

                /**
                 * ********************************************************************************************************
                 * nicht in Datenbank, dann Zugang
                 * *********************************************************************************************************
                 */
                listeZugaenge.add(ui);
                defaultListModelZugaenge.addElement(ui.vorname + " " + ui.name);
                ei.neu = "J";
                ei.pc = "GESPERRT";
                ei.laptop = "GESPERRT";
                ei.mobile = "GESPERRT";
                ei.tablet = "GESPERRT";
                ei.rechte = "000000000000000000000000000000000000000000000000000000000000000";
                ei.gdl_id = ui.gdl_id;
                ei.app_id = ui.app_id;
                ei.og = MV5p.getOgNummer();
                ei.eintrittsdatum = ui.eintrittsdatum;
                ei.famRs = ui.famRs;
                ei.inOG = "01." + month + "." + year;

                // The status comes from an exact-name switch followed by contains checks. Each
                // later match overwrites an earlier one, so a group text containing both
                // "Elternzeit" and "Arbeit" ends as "Arbeiter" with aktiv 7. If nothing matches,
                // status and aktiv keep the values the new EintragItem came with.
                switch (ui.beitragsGruppe_kurz) {
                    case "Mindestbeitrag inaktiv":
                    case "Pensionär":
                    case "Rentner":
                    case "Witwen/Hinterbliebene":
                    case "Pensionäre mit Nebenbeschäftigung":
                        ei.status = "Senior";
                        ei.aktiv = 5;
                        break;
                    case "Azubi":
                        ei.status = "Azubi";
                        ei.aktiv = 6;
                        break;
                }

                if (ui.beitragsGruppe_kurz.contains("Elternzeit")) {
                    ei.status = "Beitragsfrei";
                    ei.aktiv = 1;
                }

                if (ui.beitragsGruppe_kurz.contains("LfTv")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("D1")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("D2")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("ZC")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("ZF")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("ZG")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("IN")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("Arbeit")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("Arbeit")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                // For additions, a group containing "Beamte" sets status "Beamte". The update
                // branch below sets "Beamter" for the same text.
                if (ui.beitragsGruppe_kurz.contains("Beamte")) {
                    ei.status = "Beamte";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("Übertritt")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }

                ei.name = ui.name;
                ei.vorname = ui.vorname;
                ei.strasse = ui.strasse;
                ei.lkz = ui.lkz;
                ei.plz = ui.plz;
                ei.ort = ui.ort;
                ei.geburtsdatum = ui.geburtsdatum;
                ei.geschlecht = ui.geschlecht;
                ei.telefon = ui.telefon;
                ei.handy = ui.handy;
                ei.email = ui.email;
                ei.beruf = ui.beruf;
                ei.betrieb = ui.betrieb;
                ei.dienstort = ui.dienstort;
                ei.firma = ui.firma;
                ei.wahlbetrieb = ui.wahlbetrieb;
                ei.beitragsGruppe_kurz = ui.beitragsGruppe_kurz;
                ei.beitrag_seit = ui.beitrag_seit;
                ei.mte_seit = ui.mte_seit;
                // Only additions go into insertListe. They appear in the additions list and are
                // never compared for differences.
                insertListe.add(ei);
            } else {
                /**
                 * ********************************************************************************************************
                 * bereits in Datenbank, dann aktualisieren
                 * *********************************************************************************************************
                 */
                ei = collect.get(0);
                ei.neu = "N";
                ei.auswahl = true;
                ei.app_id = ui.app_id;
                ei.wahlbetrieb = ui.wahlbetrieb;
                ei.famRs = ui.famRs;
                // This branch has fewer rules than the additions branch. "Pensionäre mit
                // Nebenbeschäftigung", "Elternzeit", "D1" and "IN" match none of them, so such
                // groups leave the stored status and aktiv as they were.
                switch (ui.beitragsGruppe_kurz) {
                    case "Mindestbeitrag inaktiv":
                    case "Pensionär":
                    case "Rentner":
                    case "Witwen/Hinterbliebene":
                        ei.status = "Senior";
                        ei.aktiv = 5;
                        break;
                    case "Azubi":
                        ei.status = "Azubi";
                        ei.aktiv = 6;
                        break;
                }
                if (ui.beitragsGruppe_kurz.contains("LfTv")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("D2")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("ZC")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("ZF")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("ZG")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("Arbeit")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("Arbeit")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("Beamte")) {
                    ei.status = "Beamter";
                    ei.aktiv = 7;
                }
                if (ui.beitragsGruppe_kurz.contains("Übertritt")) {
                    ei.status = "Arbeiter";
                    ei.aktiv = 7;
                }
                ei.beitragsGruppe_kurz = ui.beitragsGruppe_kurz;
                ei.beitrag_seit = ui.beitrag_seit;
                ei.mte_seit = ui.mte_seit;
                updateListe.add(ei);
            }
            /**
             * ********************************************************************************************************
             * Vergleich mit Datenbank (Differenz)
             * *********************************************************************************************************
             */
            if (!collect.isEmpty()) {
                // collect.get(0) is the same object as ei, which was just changed above. The
                // comparison therefore sees the copied fields already equal to the row. Rows for
                // which vergleich returns true are listed as differences and must be handled
                // before saving.
                if (ui.vergleich(collect.get(0))) {
                    listeDifferenz.add(ui);
                    defaultListModelDifferenz.addElement(ui.vorname + " " + ui.name);
                }
            }
        }

        // Members still unmarked were neither status "Z" nor matched by any row, so they count as
        // departures. A minimal UploadItem carries only name, vorname, firma and wahlbetrieb for
        // display and for the save dialog.
        List<EintragItem> collect = MV5p.LISTE_DATEN.stream().filter((n) -> !n.auswahl).collect(Collectors.toList());
        for (int i = 0; i < collect.size(); i++) {
            UploadItem ui = new UploadItem();
            ui.name = collect.get(i).name;
            ui.vorname = collect.get(i).vorname;
            ui.firma = collect.get(i).firma;
            ui.wahlbetrieb = collect.get(i).wahlbetrieb;
            listeAbgaenge.add(ui);
            defaultListModelAbgaenge.addElement(collect.get(i).vorname + " " + collect.get(i).name);
        }

        /**
         * Listenausgabe Abgaenge
         */
        jListAbgaenge.setModel(defaultListModelAbgaenge);
        jLabelAbgang.setText(String.valueOf(listeAbgaenge.size()));

        /**
         * Listenausgabe Zugaenge
         */
        jListZugaenge.setModel(defaultListModelZugaenge);
        jLabelZugang.setText(String.valueOf(listeZugaenge.size()));

        /**
         * Listenausgabe Differenzen
         */
        jListDifferenz.setModel(defaultListModelDifferenz);
        jLabelDifferenz.setText(String.valueOf(listeDifferenz.size()));

    }

}
