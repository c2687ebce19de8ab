/*
 * Registers a new local group (OG) in a chosen district and imports its members from a CSV file.
 * The file button first works out the next OG number from listeOrtsgruppen and rejects a name that
 * is already used. It then lets the user pick a file: loadCSV reads the header and the data lines,
 * and parse turns each line into an EintragItem with a status and an aktiv code derived from the
 * contribution group. Finally it opens MitgliederSpeichernDialog with the number, name, district,
 * donation, entries and selected period. The field spalten is set by loadCSV and checked by parse,
 * so loadCSV must run first, and a row whose column count does not match ends the program.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.JSelectTextField;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AdminNeueOGFenster extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JComboBox<String> jComboBoxBezirk;
    private final JComboBox<String> jComboBoxJahr;
    private final JComboBox<String> jComboBoxMonat;
    /**
     * Each entry is read by position: its first character is the district digit, its first three
     * characters the OG number, and the name starts at index 6.
     */
    private final ArrayList<String> listeOrtsgruppen;
    
    private final JSelectTextField jTextFieldName;
    private final JLabel jLabelGefunden;
    /**
     * Column count of the CSV header line; loadCSV sets it and parse compares every row against
     * it.
     */
    private int spalten; 

    public AdminNeueOGFenster(ArrayList<String> listeOrtsgruppen) {

        setLayout(null);
        this.listeOrtsgruppen = listeOrtsgruppen;
        
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so it is used directly as the month combo index.
        int monat = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        
        JLabel jLabel1 = new JLabel("Bezirk");
        jLabel1.setBackground(Konstanten.FARBE_TITEL);
        jLabel1.setOpaque(true);
        jLabel1.setBounds(5, 5, 260, 20);
        add(jLabel1);

        JLabel jLabel2 = new JLabel("Name");
        jLabel2.setBackground(Konstanten.FARBE_TITEL);
        jLabel2.setOpaque(true);
        jLabel2.setBounds(275, 5, 260, 20);
        add(jLabel2);

        JLabel jLabel3 = new JLabel("Spende");
        jLabel3.setBackground(Konstanten.FARBE_TITEL);
        jLabel3.setOpaque(true);
        jLabel3.setBounds(544, 5, 80, 20);
        add(jLabel3);
        
        JLabel jLabel6 = new JLabel("Monat");
        jLabel6.setBackground(Konstanten.FARBE_TITEL);
        jLabel6.setOpaque(true);
        jLabel6.setBounds(5, 85, 100, 20);
        add(jLabel6);

        JLabel jLabel7 = new JLabel("Jahr");
        jLabel7.setBackground(Konstanten.FARBE_TITEL);
        jLabel7.setOpaque(true);
        jLabel7.setBounds(115, 85, 80, 20);
        add(jLabel7);

        JLabel jLabel8 = new JLabel("original CSV Datei vom Bezirkskassierer");
        jLabel8.setBackground(Konstanten.FARBE_TITEL);
        jLabel8.setOpaque(true);
        jLabel8.setBounds(205, 85, 419, 20);
        add(jLabel8);
        
        JLabel jLabel4 = new JLabel("Parse CSV Datei");
        jLabel4.setBackground(Konstanten.FARBE_TITEL);
        jLabel4.setOpaque(true);
        jLabel4.setBounds(5, 167, 619, 20);
        add(jLabel4);
        
        JLabel jLabel5 = new JLabel("Mitglieder gefunden:");
        jLabel5.setBounds(5, 197, 145, 20);
        add(jLabel5);

        jLabelGefunden = new JLabel("");
        jLabelGefunden.setBounds(160, 197, 80, 20);
        add(jLabelGefunden);

        
        jComboBoxBezirk = new JComboBox<>();
        jComboBoxBezirk.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE));
        jComboBoxBezirk.setBounds(5, 35, 260, 30);
        add(jComboBoxBezirk);

        jComboBoxMonat = new JComboBox<>();
        jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
        jComboBoxMonat.setBounds(5, 115, 120, 32);
        jComboBoxMonat.setSelectedIndex(monat);
        add(jComboBoxMonat);
        
        DefaultComboBoxModel<String> comboBoxModelJahr = new DefaultComboBoxModel<>();
        // The loop runs exactly once, so the year combo offers only the current year.
        for (int jahr = year; jahr < year + 1; jahr++) {
            comboBoxModelJahr.addElement(String.valueOf(jahr));
        }
        jComboBoxJahr = new JComboBox<>();
        jComboBoxJahr.setModel(comboBoxModelJahr);
        jComboBoxJahr.setBounds(135, 115, 80, 32);
        jComboBoxJahr.setSelectedItem(String.valueOf(year));
        add(jComboBoxJahr);
        
        jTextFieldName = new JSelectTextField();
        jTextFieldName.setBounds(275, 35, 260, 30);
        add(jTextFieldName);

        JSelectTextField jTextFieldSpende = new JSelectTextField();
        jTextFieldSpende.setBounds(544, 35, 80, 30);
        add(jTextFieldSpende);
        
        JButton jButtonDatei = new JButton(MV5p.K.ICON_DATEI);
        jButtonDatei.setBounds(225, 115, 399, 32);
        jButtonDatei.addActionListener(event -> {
            final String ogNummer = maxOgNummer();
            final String name = jTextFieldName.getText();
            // Compares the typed name with the name part of every existing entry, exactly and
            // case-sensitively.
            if (listeOrtsgruppen.stream().anyMatch(og -> og.substring(6).equals(name))) {
                JOptionPane.showMessageDialog(MV5p.parent,"Der OG Name ist schon vergeben!");
            }
            else {
                final String spende = jTextFieldSpende.getText();
                // With an empty name the user is only told that fields are missing and no file
                // dialog opens.
                if (ogNummer.isEmpty() || name.isEmpty()) {
                    JOptionPane.showMessageDialog(MV5p.parent,"Es wurden kein Felder ausgefüllt!");
                }
                else {
                    // The district number is 1-based, e.g. the third combo entry gives "3".
                    String bezirkNummer = String.valueOf(jComboBoxBezirk.getSelectedIndex()+1);
    
                    JFileChooser fc = new JFileChooser();
                    fc.addChoosableFileFilter(new FileNameExtensionFilter("CSV-Datei","csv", "CSV"));
                    fc.setAcceptAllFileFilterUsed(false);
                    int status = fc.showOpenDialog(AdminNeueOGFenster.this);
                    if (status == JFileChooser.APPROVE_OPTION) {
                        // Disables the button once a file is approved, so the import runs once for
                        // this panel.
                        jButtonDatei.setEnabled(false);
                        ArrayList<String>alleZeilen = loadCSV(fc.getSelectedFile());
                        // parse gets the 1-based month for the inOG date, while the dialog below
                        // receives the 0-based combo index.
                        ArrayList<EintragItem>alleEintraege = parse(alleZeilen, 
                                Integer.parseInt(jComboBoxJahr.getSelectedItem().toString()),
                                jComboBoxMonat.getSelectedIndex()+1 );
                                
        
                        // The found count handed over is the text loadCSV put into jLabelGefunden,
                        // i.e. the number of data lines read.
                        MitgliederSpeichernDialog mitgliederSpeichernDialog = new MitgliederSpeichernDialog(
                                ogNummer, name, bezirkNummer, spende, alleEintraege, null, null, 
                                jLabelGefunden.getText(),
                                (String) jComboBoxJahr.getSelectedItem(), 
                                String.valueOf(jComboBoxMonat.getSelectedIndex()), 
                                "JA");
                        mitgliederSpeichernDialog.pack();
                        mitgliederSpeichernDialog.setLocationRelativeTo(MV5p.parent);
                        mitgliederSpeichernDialog.setVisible(true);
                    }
                }
            }
        });
        add(jButtonDatei);
    }

    /**
     * Berechne neue OG Nummer
     * @return Max OG Nummer + 1
     */
    private String maxOgNummer() {
        // Example: for district 2 with entries starting "201" and "203", the highest number 203
        // gives "204"; a district with no entries starts at 2*100+1 = 201.
        final int bezirkNummer = jComboBoxBezirk.getSelectedIndex()+1;
        int ogNummer = 0;
        for (int row = 0; row < listeOrtsgruppen.size(); row++) {
            // Only the first character is taken as the district, and only matching rows feed the
            // three-digit maximum.
            int bezirk = Integer.parseInt(listeOrtsgruppen.get(row).substring(0, 1));
            if (bezirk == bezirkNummer) {
                int nummer = Integer.parseInt(listeOrtsgruppen.get(row).substring(0, 3));
                if (nummer > ogNummer)
                    ogNummer = nummer;
            }
        }
        
        if (ogNummer == 0)
            ogNummer = bezirkNummer * 100 + 1;
        else
            ogNummer++;
        
        return String.valueOf(ogNummer);
    }    
    
    private ArrayList<String> loadCSV(File fCsv) {
        ArrayList<String> eintraege = new ArrayList<>();
        try {
            // Reads the file as ISO-8859-1; the first line is the header and is used only to count
            // columns.
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    Files.newInputStream(fCsv.toPath()), StandardCharsets.ISO_8859_1));
            String eintrag = br.readLine();
            eintrag = eintrag.replace("#", "&");
            // For example, the header "a;b;c" gives 3; String.split drops trailing empty fields,
            // so "a;b;;" counts 2.
            spalten = eintrag.split(";").length;
            eintrag = br.readLine();
            while (eintrag != null) {
                // Lines without any ";", such as blank lines, are skipped and not counted.
                if (eintrag.contains(";")) {
                    eintraege.add(eintrag);
                }
                eintrag = br.readLine();
            }
            br.close();
        }
        catch (IOException e) {
        }
        // Shows how many data lines were kept; this count is passed on to the dialog.
        jLabelGefunden.setText(String.valueOf(eintraege.size()));
        return eintraege;
    }

    private ArrayList<EintragItem> parse(ArrayList<String> alleZeilen, int jahr, int monat) {
        ArrayList<EintragItem> alleEintraege = new ArrayList<>();
        
        for (int row = 0; row < alleZeilen.size(); row++) {
    
            String eintrag = alleZeilen.get(row);
            // Every separator gets a following space, so "a;;b" becomes "a; ; b" before UploadItem
            // splits it.
            eintrag = eintrag.replace(";", "; ");
    
            UploadItem uploadItem = new UploadItem(eintrag, "0");
            // Spaltenzahl der Zeile muss zur Kopfzeile passen
            if (uploadItem.getSpalten() != spalten) {
                    // A single mismatched row shows the warning and exits the JVM with status 1,
                    // and nothing from this import reaches the dialog.
                    JOptionPane.showMessageDialog(MV5p.parent, "Es wurde ein Fehler in der CSV-Datei festgestellt, " +
                            "ein weiter arbeiten würde die Datenbank zerstören.\nDas Programm wird deshalb beenden.");
                    System.exit(1);
            }
            
            EintragItem eintragItem = new EintragItem();
    
            // Imported members are flagged as new and start out selected.
            eintragItem.neu = "J";
            eintragItem.auswahl = true;
            
            eintragItem.gdl_id = uploadItem.gdl_id;
            eintragItem.app_id = uploadItem.app_id;
            eintragItem.eintrittsdatum = uploadItem.eintrittsdatum;
            
            eintragItem.famRs = uploadItem.famRs;
            // The group entry date is the first of the chosen month without zero padding, e.g.
            // month 3 gives "01.3." followed by the year.
            eintragItem.inOG = "01."+monat+"."+jahr;
            
            eintragItem.name = uploadItem.name;
            eintragItem.vorname = uploadItem.vorname;
    
            eintragItem.strasse = uploadItem.strasse;
            eintragItem.lkz = uploadItem.lkz;
            eintragItem.plz = uploadItem.plz;
            eintragItem.ort = uploadItem.ort;
    
            eintragItem.geburtsdatum = uploadItem.geburtsdatum;
            eintragItem.geschlecht = uploadItem.geschlecht;
    
            eintragItem.telefon = uploadItem.telefon;
            eintragItem.handy = uploadItem.handy;
            eintragItem.email = uploadItem.email;
    
            // The switch maps exact group names to Senior (5) or Azubi (6). The contains checks
            // below then run in order and later matches overwrite earlier ones, so "Beamter
            // Elternzeit" ends as Beamter with 7. A group that matches nothing keeps EintragItem's
            // defaults.
            switch (uploadItem.beitragsGruppe_kurz) {
                case "Mindestbeitrag inaktiv":
                case "Pensionär":
                case "Rentner":
                case "Witwen/Hinterbliebene":
                case "Pensionäre mit Nebenbeschäftigung":
                    eintragItem.status = "Senior";
                    eintragItem.aktiv = 5;
                    break;
                case "Azubi":
                    eintragItem.status = "Azubi";
                    eintragItem.aktiv = 6;
                    break;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("Elternzeit")) {
                eintragItem.status = "Beitragsfrei";
                eintragItem.aktiv = 1;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("LfTv")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("D1")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("D2")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("ZC")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("ZF")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("ZG")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("Arbeit")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("Beamt")) {
                eintragItem.status = "Beamter";
                eintragItem.aktiv = 7;
            }
            if (uploadItem.beitragsGruppe_kurz.contains("Übertritt")) {
                eintragItem.status = "Arbeiter";
                eintragItem.aktiv = 7;
            }
            
            eintragItem.beruf = uploadItem.beruf;
            
            eintragItem.dienstort = uploadItem.dienstort;
            eintragItem.firma = uploadItem.firma;
            eintragItem.betrieb= uploadItem.betrieb;
            eintragItem.wahlbetrieb = uploadItem.wahlbetrieb;
            
            // Subject and remark are not in the CSV and start blank.
            eintragItem.fach = "";
            eintragItem.bemerkung = "";
            // The raw group text is kept alongside the derived status and aktiv code.
            eintragItem.beitragsGruppe_kurz = uploadItem.beitragsGruppe_kurz;
            eintragItem.beitrag_seit = uploadItem.beitrag_seit;
            eintragItem.mte_seit = uploadItem.mte_seit;
    
            alleEintraege.add(eintragItem);
        }
        return alleEintraege;
    }

}
