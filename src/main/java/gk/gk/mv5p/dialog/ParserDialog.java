/*
 * Builds a PDF letter, or a mail merge for many recipients, on a background thread while a small
 * undecorated modal dialog shows progress. The constructor chooses an FPDF subclass whose Footer
 * matches the footer mode. For each recipient it adds a page and lays out the optional logo,
 * letterhead, place and date line, fold marks and the parsed body text through schleifeParser.
 * Progress reaches the label and bar through SwingUtilities.invokeLater. The sender's own entry
 * and the OGV entry are loaded into static fields before the worker starts, because the variable
 * replacement in schleifeParser reads them. The finished file is written under a timestamped name,
 * then the dialog hides and disposes itself.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.fpdf.Alignment;
import gk.gk.mv5p.fpdf.Borders;
import gk.gk.mv5p.fpdf.Coordinate;
import gk.gk.mv5p.fpdf.FPDF;
import gk.gk.mv5p.fpdf.FontStyle;
import gk.gk.mv5p.fpdf.ImageType;
import gk.gk.mv5p.fpdf.Position;
import gk.gk.mv5p.item.BildItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.ParserItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Dialog whose constructor both builds the progress view and starts the worker thread that
 * produces the PDF; the caller only has to make it visible.
 */
public class ParserDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    // Variablen
    private String path;
    /**
     * Static, so every ParserDialog shares it and each new dialog overwrites it. It is set in the
     * constructor before the worker thread starts, and schleifeParser reads it when it replaces
     * variables.
     */
    private static EintragItem selbst;     // Eintrag des selbst ausgewählten Mitglieds
    private static EintragItem ogv;        // Eintrag des ausgewählten OGV aus den Optionen
    private final JLabel jLabelWas;
    private final JLabel jLabelWer;
    private final JProgressBar jProgressBar;

    /**
     * Precondition: mitglieder must hold at least one entry, because the preview path still reads
     * index 0. absender must also hold one when the letterhead or the place and date line is
     * enabled. modus below 2 selects the OGV letterhead and any other value the member letterhead.
     * fusszeile 0 means no footer, and 1 to 6 select the layouts handled in Footer.
     */
    public ParserDialog( boolean serienbrief,
                         List<EintragItem> absender,
                         int modus,
                         List<EintragItem> mitglieder,
                         boolean mitLogo,
                         boolean mitBriefkopf,
                         boolean mitGdl,
                         boolean mitFalzmarken,
                         boolean mitOrtDatum,
                         boolean mitSeitenpaar,
                         int fusszeile,
                         String fusszeilenText,
                         ArrayList<ParserItem> parserItems,
                         ArrayList<BildItem> bilder
    ) {
        // Modal, so the caller's setVisible(true) blocks until the worker thread hides and
        // disposes the dialog at the end of the runnable.
        super(MV5p.parent, "", true);
        // Both lookups run on the calling thread before the worker starts, so schleifeParser sees
        // filled fields.
        selbst = Abfrage.getMitgliederID( MV5p.getSelfID() );
        ogv = Abfrage.getMitgliederID( MV5p.getOGVID() );


        // Absolute layout. The red content-pane background shows as a 3-pixel frame because the
        // panel is inset by 3 on each side (378 - 2*3 = 372).
        setLayout(null);
        setUndecorated(true);
        setPreferredSize(new Dimension(378, 137));
        getContentPane().setBackground(Konstanten.FARBE_RAHMEN_ROT);

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(3, 3, 372, 131);

        JLabel icon = new JLabel(MV5p.K.ICON_WARTEN);
        icon.setBounds(5, 5, 101, 121);
        panel.add(icon);

        JLabel titel = new JLabel("Erstelle die Serienbriefe");
        titel.setFont(Konstanten.FONT_TITEL);
        titel.setBounds(136, 5, 230, 20);
        panel.add(titel);

        jLabelWas = new JLabel();
        jLabelWas.setBounds(136, 40, 230, 20);
        panel.add(jLabelWas);

        jLabelWer = new JLabel();
        jLabelWer.setBounds(136, 72, 230, 20);
        panel.add(jLabelWer);

        jProgressBar = new JProgressBar();
        jProgressBar.setStringPainted(true);
        jProgressBar.setBounds(136, 106, 230, 20);
        panel.add(jProgressBar);


        // Runs off the event dispatch thread so the dialog stays responsive. Every Swing update
        // inside it is therefore posted through SwingUtilities.invokeLater.
        Runnable runnable = () -> {
            // Vertical start of the body text in millimetres. Each page resets it, and the logo,
            // letterhead and place and date options move it down in turn.
            float y = 20.0f;

            // Computed once, so every page and the footer of every page show the same date.
            String datum = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date());

            // Fußzeile Einstellungen für Seitenzahl
            FPDF pdf;
            // Mode 0 gets empty Header and Footer overrides, so pages carry no footer at all.
            if (fusszeile == 0) {
                pdf = new FPDF() {
                    @Override
                    public void Header() {
                    }

                    @Override
                    public void Footer() {
                    }
                };

            } else {
                pdf = new FPDF() {
                    @Override
                    public void Header() {
                    }

                    // FPDF calls this for each page, so pageNo() gives the number of the page
                    // being closed. It draws a grey line from x 20 to 190, which spans the 170 mm
                    // text width between the margins, then one of the text layouts.
                    @Override
                    public void Footer() {
                        this.setLeftMargin(20.0f);
                        this.setY(-20.0f);
                        this.setDrawColor(192, 192, 192);
                        this.setTextColor(192, 192, 192);
                        this.Line(new Coordinate(20.0f, 278.0f), new Coordinate(190.0f, 278.0f));

                        // An IOException from setFont or Cell is swallowed here, so that page
                        // simply gets a partial or empty footer and PDF generation goes on.
                        try {
                            this.setFont("Arial", null, 12.0f);

                            String s;
                            float breite;

                            switch (fusszeile) {
                                case 1: // mittig
                                    this.Cell(170.0f, 10.0f, "Seite: " + this.pageNo(), Alignment.CENTER);
                                    break;

                                // The page label gets a cell exactly as wide as its text and the
                                // free text takes the rest. For example, a label 15 mm wide leaves
                                // 170 - 15 = 155 mm for the right-aligned text.
                                case 2: // links
                                    s = "Seite: " + this.pageNo();
                                    breite = this.getStringWidth(s);
                                    this.Cell(breite, 10.0f, s, Alignment.LEFT);
                                    this.Cell(170.0f - breite, 10.0f, fusszeilenText, Alignment.RIGHT);
                                    break;

                                case 3: // rechts
                                    s = "Seite: " + this.pageNo();
                                    breite = this.getStringWidth(s);
                                    this.Cell(170.0f - breite, 10.0f, fusszeilenText, Alignment.LEFT);
                                    this.Cell(breite, 10.0f, s, Alignment.RIGHT);
                                    break;

                                case 4: // Text nur mittig
                                    this.Cell(170.0f, 10.0f, fusszeilenText, Alignment.CENTER);
                                    break;

                                // Three cells that always add up to 170 mm. For example, label 15
                                // and date 20 leave 135 mm for the centred text.
                                case 5: // mittig + Datum

                                    s = "Seite: " + this.pageNo();
                                    float breiteSeite = this.getStringWidth(s);
                                    float breiteDatum = this.getStringWidth(datum);

                                    this.Cell(breiteSeite, 10.0f, s, Alignment.LEFT);
                                    this.Cell(170.0f - breiteSeite - breiteDatum, 10.0f, fusszeilenText, Alignment.CENTER);
                                    this.Cell(breiteDatum, 10.0f, datum, Alignment.RIGHT);
                                    break;

                                // Same split as mode 5 but mirrored: the date sits at the left and
                                // the page label at the right.
                                case 6: // links + Datum

                                    s = "Seite: " + this.pageNo();
                                    breiteSeite = this.getStringWidth(s);
                                    breiteDatum = this.getStringWidth(datum);

                                    this.Cell(breiteDatum, 10.0f, datum, Alignment.LEFT);
                                    this.Cell(170.0f - breiteDatum - breiteSeite, 10.0f, fusszeilenText, Alignment.CENTER);
                                    this.Cell(breiteSeite, 10.0f, s, Alignment.RIGHT);
                                    break;
                            }
                        } catch (IOException ignore) {
                        }
                    }
                };
            }
            try {

                pdf.setCreator("Mitgliederverwaltung Version 5 PC");
                pdf.setAuthor("\u00a9 %d by Max Mustermann");
                pdf.setTitle("Serienbrief");
                pdf.setSubject("Serienbrief");
                pdf.setCompression(true);

                // Both branches are identical except for the letterhead: briefkopfogv below 2 and
                // briefkopfMitglied otherwise.
                if (modus < 2) {
                    // Mehrere oder Ein Empfänger
                    int size;
                    // Without serienbrief only the first member is rendered, which serves as the
                    // preview.
                    if (serienbrief) {
                        size = mitglieder.size();
                    } else {
                        size = 1;
                    }

                    SwingUtilities.invokeLater(() -> setMax(size));
                    for (int i = 0; i < size; i++) {
                        // Members whose probleme is 1 or 3 get no page. They still count in the
                        // progress maximum, so the bar can stop short of full.
                        if (mitglieder.get(i).probleme != 1 && mitglieder.get(i).probleme != 3) {
                            // current is copied to a final local because the lambda runs later on
                            // the event thread and cannot capture the changing loop variable.
                            final int current = i;
                            SwingUtilities.invokeLater(() -> {
                                // Update per Runnable
                                setMax(size);
                                setProgress(current);
                                setWer((current+1) + "/" + mitglieder.size() + " " + mitglieder.get(current).vorname + " - " + mitglieder.get(current).name);
                            });

                            pdf.addPage();
                            // Reset for each page so the offsets of the previous recipient do not
                            // carry over.
                            y = 20.0f;

                            if (mitLogo) {
                                logo(pdf);
                                // Each enabled block overrides y instead of adding to it: 20
                                // plain, 60 after the logo, 100 after the letterhead. The date
                                // line then adds 8, for example 100 + 8 = 108.
                                y = 60.0f;
                            }

                            if (mitBriefkopf) {
                                briefkopfogv(pdf, absender.get(0), mitglieder.get(i), mitGdl);
                                y = 100.0f;
                            }

                            if (mitOrtDatum) {
                                ortDatum(pdf, y, absender.get(0).ort, datum);
                                y += 8.0f;
                            }

                            if (mitFalzmarken) {
                                // Fold marks are drawn after the letterhead. They only set the
                                // draw colour and do not move the cursor, so they do not affect y.
                                faltmarkierungen(pdf);
                            }

                            // Jetzt kommen die Variablen
                            schleifeParser(pdf, y, parserItems, mitglieder.get(i), mitSeitenpaar, bilder);


                        }
                    }


                } else {
                    int size;
                    if (serienbrief) {
                        size = mitglieder.size();
                    } else {
                        size = 1;
                    }

                    SwingUtilities.invokeLater(() -> setMax(size));

                    for (int i = 0; i < size; i++) {
                        if (mitglieder.get(i).probleme != 1 && mitglieder.get(i).probleme != 3) {
                            final int current = i;
                            SwingUtilities.invokeLater(() -> {
                                setMax(size);
                                setProgress(current);
                                setWer((current+1) + "/" + mitglieder.size() + " " + mitglieder.get(current).vorname + " - " + mitglieder.get(current).name);
                            });

                            pdf.addPage();
                            y = 20.0f;

                            if (mitLogo) {
                                logo(pdf);
                                y = 60.0f;
                            }

                            if (mitBriefkopf) {
                                briefkopfMitglied(pdf, absender.get(0), mitglieder.get(i), mitGdl);
                                y = 100.0f;
                            }

                            if (mitOrtDatum) {
                                ortDatum(pdf, y, absender.get(0).ort, datum);
                                y += 8.0f;
                            }

                            if (mitFalzmarken) {
                                faltmarkierungen(pdf);
                            }

                            // Jetzt kommen die Variablen
                            schleifeParser(pdf, y, parserItems, mitglieder.get(i), mitSeitenpaar, bilder);


                        }
                    }
                }

                // Timestamp with second resolution, so runs in different seconds produce different
                // file names.
                String zeitstempel = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());

                // Mail merges go to the main data directory and previews to the preview directory.
                if (serienbrief) {
                    this.path = MV5p.getMv5Dir() + zeitstempel + "_Serienbrief.pdf";
                } else {
                    this.path = MV5p.getVorschauDir() + zeitstempel + "_vorschau.pdf";
                }

                pdf.output(new File(path));
                JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + path);

            } catch (IOException e) {
                // Any IOException in the layout methods or in output ends the whole run here. No
                // file path is reported and the dialog is still closed below.
                JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument konnte nicht erstellt werden!");
            }

            // Reached on success and on failure, so the blocked modal caller always returns.
            this.setVisible(false);
            this.dispose();
        };


        // Started before the panel is added. Progress posted through invokeLater only runs on the
        // event thread and finds the components in place.
        new Thread(runnable).start();


        add(panel);

    }


    private void setMax(int max) {
        jProgressBar.setMaximum(max);
    }


    private void setWer(String text) {
        jLabelWer.setText(text);
    }


    private void setProgress(int wert) {
        jProgressBar.setValue(wert);
    }


    private void logo(FPDF pdf) {
        try {
            pdf.Image(MV5p.getDatenDir() + "logo_brief.png", 15.8f, 15.0f, 184.2f, 24.8f, ImageType.PNG, 0);
        } catch (IOException ignore) {
        }
    }


    /**
     * OGV letterhead. It writes a 9-pt sender block at x 135 with name, office, street and
     * postcode with town, then phone and mail icons with the mobile number and email at x 141.
     * These are always printed, even when a value is empty. After that comes the optional one-line
     * return address and the 13-pt recipient address at x 20. The left margin is changed before
     * each write because write wraps back to the current left margin.
     */
    private void briefkopfogv(FPDF pdf, EintragItem absender, EintragItem empfaenger, boolean gdl) throws IOException {
        // Absenderdaten
        pdf.setLeftMargin(135.0f);
        pdf.setXY(135.0f, 55.0f);
        pdf.setTextColor(0, 0, 0);
        pdf.setFont("Arial", null, 9.0f);
        // The trailing newline leaves the cursor on the next line, so the postcode and town line
        // follows directly.
        String daten = absender.vorname + " " + absender.name + "\n" + absender.amt + "\n" + absender.strasse + "\n";
        pdf.write(4.0f, daten, 0);
        String zeile = absender.plz + " " + absender.ort;

        pdf.write(5.0f, zeile, 0);

        // The icons sit 4 mm apart (75.3 and 79.3), matching the 4 mm line height of the contact
        // text that starts at y 75.
        pdf.Image(MV5p.getDatenDir() + "telefon.png", 136.5f, 75.3f, 3.0f, 3.0f, ImageType.PNG, 0);
        pdf.Image(MV5p.getDatenDir() + "mail.png", 136.5f, 79.3f, 3.0f, 3.0f, ImageType.PNG, 0);

        pdf.setLeftMargin(141.0f);
        pdf.setXY(141.0f, 75.0f);

        String kontakt = TextTools.makeTelefonNummer(absender.handy) + "\n" + absender.email;
        pdf.write(4.0f, kontakt, 0);


        if (gdl) {
            // Absenderzeile
            pdf.setXY(20.0f, 47.0f);
            pdf.setFont("Arial", null, 7.0f);
            pdf.setTextColor(0, 0, 0);
            zeile = "GDL * " + absender.vorname + " " + absender.name + " * " + absender.strasse + " * " + absender.plz + " " + absender.ort;
            // Only the bottom border is set, which underlines the compact return address above the
            // recipient address.
            pdf.Cell(90.0f, 4.0f, zeile, new Borders(false, false, false, true), Position.NEXTLINE, Alignment.LEFT, false, 0);
        }


        // Adresse
        String adresse = empfaenger.vorname + " " + empfaenger.name + "\n" + empfaenger.strasse;

        pdf.setTextColor(0, 0, 0);
        pdf.setFont("Arial", null, 13.0f);
        pdf.setXY(20.0f, 60.0f);
        pdf.setLeftMargin(20.0f);
        pdf.write(5.5f, adresse, 0);

        // The postcode and town line is pinned to y 75 regardless of how many lines the name and
        // street took.
        pdf.setY(75.0f);
        String plzOrt = empfaenger.plz + " " + empfaenger.ort;
        pdf.write(5.0f, plzOrt, 0);

    }


    /**
     * Member letterhead. It works like the OGV one, but has no office line and prints phone and
     * email only when they are present. The mobile number wins over the landline, and the email
     * moves up to the phone's slot when there is no number.
     */
    private void briefkopfMitglied(FPDF pdf, EintragItem absender, EintragItem empfaenger, boolean gdl) throws IOException {
        // Absenderdaten
        pdf.setLeftMargin(135.0f);
        pdf.setXY(135.0f, 55.0f);
        pdf.setTextColor(0, 0, 0);
        pdf.setFont("Arial", null, 9.0f);
        String daten = absender.vorname + " " + absender.name + "\n" + absender.strasse + "\n";
        pdf.write(4.0f, daten, 0);
        String zeile = absender.plz + " " + absender.ort;

        pdf.write(5.0f, zeile, 0);

        String kontakt = "";

        pdf.setLeftMargin(141.0f);
        pdf.setXY(141.0f, 70.0f);
        // The mobile number takes precedence. The landline is only used when the mobile number is
        // empty, and with both empty no phone line or icon appears.
        if (absender.handy.isEmpty()) {
            if (!absender.telefon.isEmpty()) {
                kontakt = absender.telefon;
            }

        } else {
            kontakt = absender.handy;
        }

        if (!kontakt.isEmpty()) {
            kontakt = TextTools.makeTelefonNummer(kontakt) + "\n";
            pdf.Image(MV5p.getDatenDir() + "telefon.png", 136.5f, 70.3f, 3.0f, 3.0f, ImageType.PNG, 0);

            pdf.write(4.0f, kontakt, 0);
        }

        float yEmail;

        if (kontakt.isEmpty()) {
            yEmail = 70.0f;
        } else {
            yEmail = 74.0f;
        }
        if (!absender.email.isEmpty()) {
            pdf.setY(yEmail);
            pdf.Image(MV5p.getDatenDir() + "mail.png", 136.5f, yEmail + 0.3f, 3.0f, 3.0f, ImageType.PNG, 0);
            pdf.write(4.0f, absender.email, 0);
        }


        if (gdl) {
            // Absenderzeile
            pdf.setXY(20.0f, 47.0f);
            pdf.setFont("Arial", null, 7.0f);
            pdf.setTextColor(0, 0, 0);
            zeile = "GDL * " + absender.vorname + " " + absender.name + " * " + absender.strasse + " * " + absender.plz + " " + absender.ort;
            pdf.Cell(90.0f, 4.0f, zeile, new Borders(false, false, false, true), Position.NEXTLINE, Alignment.LEFT, false, 0);
        }


        // Adresse
        String adresse = empfaenger.vorname + " " + empfaenger.name + "\n" + empfaenger.strasse;

        pdf.setTextColor(0, 0, 0);
        pdf.setFont("Arial", null, 13.0f);
        pdf.setXY(20.0f, 60.0f);
        pdf.setLeftMargin(20.0f);
        pdf.write(5.5f, adresse, 0);

        pdf.setY(75.0f);
        String plzOrt = empfaenger.plz + " " + empfaenger.ort;
        pdf.write(5.0f, plzOrt, 0);

    }


    /**
     * Right-aligns "place, den date" in a 170 mm cell starting at x 20, so the text ends at the
     * right margin at x 190.
     */
    private void ortDatum(FPDF pdf, float y, String ort, String datum) throws IOException {
        // Ort und Datum
        pdf.setXY(20.0f, y);
        pdf.setDrawColor(192, 192, 192);
        pdf.setFont("Arial", null, 12.0f);
        pdf.Cell(170.0f, 6.0f, ort + ", den " + datum, Alignment.RIGHT);

    }


    /**
     * Short grey ticks in the left edge. 148.5 is half of a 297 mm page height; the other two
     * positions are fixed at 100 and 200.
     */
    private void faltmarkierungen(FPDF pdf) {
        // Falts Marken
        pdf.setDrawColor(192, 192, 192);
        pdf.Line(new Coordinate(4.5, 100.0), new Coordinate(8.5, 100.0));
        pdf.Line(new Coordinate(4.5, 148.5), new Coordinate(8.5, 148.5));
        pdf.Line(new Coordinate(4.5, 200.0), new Coordinate(8.5, 200.0));

    }


    /**
     * Renders the body for one recipient. Item i carries the formatting switch that follows the
     * text of item i-1, so the loop writes the previous text and then applies the current switch.
     * The text of the last item is written after the loop. Precondition: parserItems is not empty,
     * because the last element is read unconditionally.
     */
    private void schleifeParser(
                                FPDF pdf, float y,
                                List<ParserItem> parserItems,
                                EintragItem empfaenger,
                                boolean doppelseitig,
                                ArrayList<BildItem> bilder) throws IOException {
        // Parser immer gleich
        // je Empfänger eine eigene Kopie, denn nach einem Bild wird der Zeilenumbruch des folgenden Textes entfernt
        parserItems = parserItems.stream().map(p -> new ParserItem(p.funktion, p.text)).toList();

        // Style sets for setFont. Passing null instead selects the regular style.
        Set<FontStyle> fett = new HashSet<>(); fett.add(FontStyle.BOLD);
        Set<FontStyle> kursiv = new HashSet<>(); kursiv.add(FontStyle.ITALIC);

        String schriftart = "Arial";
        int linkeKante = 20;
        // Current number of a numbered list. It is reset when a list opens and incremented for
        // each further item.
        int listennummer = 1;

        pdf.setMargins(20.0f, 20.0f);
        pdf.setXY(linkeKante, y);
        pdf.setDrawColor(0, 0, 0);
        // Yellow fill colour, used only by the highlighted cell of function 10.
        pdf.setFillColor(255, 255, 0);
        pdf.setTextColor(0, 0, 0);
        pdf.setFont(schriftart, null, 12.0f);

        // Adds 6 mm of space between the header blocks and the body.
        pdf.Ln(6.0f);

        for (int i = 1; i < parserItems.size(); i++) {
            // Placeholders in the text are replaced with data from the recipient, the sender's own
            // entry, the OGV entry and the group name and URL.
            String s = TextTools.variableToText(parserItems.get(i - 1).text, selbst, ogv, empfaenger, MV5p.getOgName(), MV5p.getOgUrl());
            int funktion = parserItems.get(i).funktion;
            // Function 0 resets both the colour and the font to plain black 12 pt after writing.
            if (funktion == 0) {
                pdf.write(5.5f, s, 0);
                pdf.setTextColor(0, 0, 0);
                pdf.setFont(schriftart, null , 12.0f);
            }

            if (funktion == 1) {
                pdf.write(5.5f, s, 0);
                pdf.setFont(schriftart, fett , 12.0f);
            }

            if (funktion == 2) {
                pdf.write(5.5f, s, 0);
                pdf.setFont(schriftart, null , 12.0f);
            }

            if (funktion == 3) {
                pdf.write(5.5f, s, 0);
            }

            // Underlined inline cell. Example: x at 50 and text width 20 give breite 51, a 21.5 mm
            // cell, and the cursor set to 20 + 51 + 1.1 = 72.1 for the text that follows.
            if (funktion == 4) {
                float breite = pdf.getX() + 1.0f;
                pdf.setX(breite);
                pdf.Cell(pdf.getStringWidth(s) + 1.5f, 5.0f, s, new Borders(false, false, false, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                pdf.setX(pdf.getStringWidth(s) + breite + 1.1f);
            }

            if (funktion == 5) {
                pdf.write(5.5f, s, 0);
                pdf.setFont(schriftart, kursiv , 12.0f);
            }

            if (funktion == 6) {
                pdf.write(5.5f, s, 0);
                pdf.setFont(schriftart, null , 12.0f);
            }

            if (funktion == 7) {
                pdf.write(5.5f, s, 0);
                pdf.setTextColor(255, 0, 0);
            }

            if (funktion == 8) {
                pdf.write(5.5f, s, 0);
                pdf.setTextColor(0, 0, 0);
            }

            if (funktion == 9) {
                pdf.write(5.5f, s, 0);
            }

            // Like function 4 but without a border and with fill enabled, so the text appears on
            // the yellow fill colour.
            if (funktion == 10) {
                float breite = pdf.getX() + 1.0f;
                pdf.setX(breite);
                pdf.Cell(pdf.getStringWidth(s) + 1.5f, 5.0f, s, null, Position.RIGHTOF, Alignment.CENTER, true, 0);
                pdf.setX(pdf.getStringWidth(s) + breite + 1.1f);
            }

            // Opens a bullet list. The indent grows by 10, and the bullet is drawn 4.5 mm left of
            // the new margin. For example, margin 30 puts the bullet at x 25.5, nudged 0.5 below
            // the current line.
            if (funktion == 11) {
                pdf.write(5.5f, s, 0);
                linkeKante = linkeKante + 10;
                pdf.setLeftMargin(linkeKante);

                pdf.Image(MV5p.getDatenDir() + "punkt.png", linkeKante - 4.5f, pdf.getY() + 0.5f, 3.0f, 3.0f, ImageType.PNG,  0);

            }

            // Next bullet item at the current indent. It does not change the margin.
            if (funktion == 12) {
                pdf.write(5.5f, s, 0);
                pdf.Image(MV5p.getDatenDir() + "punkt.png", linkeKante - 4.5f, pdf.getY() + 0.5f, 3.0f, 3.0f, ImageType.PNG,  0);
            }

            // Closes a bullet list by undoing the 10 mm indent and moving the cursor back to it.
            if (funktion == 13) {
                pdf.write(5.5f, s, 0);
                linkeKante = linkeKante - 10;
                pdf.setLeftMargin(linkeKante);
                pdf.setX(linkeKante);
            }

            // Opens a numbered list. The indent grows by 12 and "1." is written 7 mm left of it.
            // For example, margin 32 puts the number at x 25. The cursor then returns to the
            // margin for the item text.
            if (funktion == 14) {
                pdf.write(5.5f, s, 0);
                listennummer = 1;
                linkeKante = linkeKante + 12;
                pdf.setLeftMargin(linkeKante);
                pdf.setX(linkeKante - 7);
                pdf.write(4.0f, listennummer + ".", 0);
                pdf.setX(linkeKante);
            }

            // Next numbered item. It increments the counter and writes it in the same number
            // column.
            if (funktion == 15) {
                pdf.write(5.5f, s, 0);
                listennummer = listennummer + 1;
                pdf.setX(linkeKante - 7);
                pdf.write(4.0f, listennummer + ".", 0);
                pdf.setX(linkeKante);
            }

            // Closes a numbered list. The 12 mm must match the indent added by function 14, or
            // later lines drift.
            if (funktion == 16) {
                pdf.write(5.5f, s, 0);
                linkeKante = linkeKante - 12;
                pdf.setLeftMargin(linkeKante);
                pdf.setX(linkeKante);
            }

            // Checkbox list. It uses the same 10 mm indent and icon offset as the bullet list,
            // with a check icon instead of a bullet.
            if (funktion == 21) {
                pdf.write(5.5f, s, 0);
                linkeKante = linkeKante + 10;
                pdf.setLeftMargin(linkeKante);
                pdf.Image(MV5p.getDatenDir() + "check.png", linkeKante - 4.5f, pdf.getY() + 0.5f, 3.0f, 3.0f, ImageType.PNG,  0);

            }

            if (funktion == 22) {
                pdf.write(5.5f, s, 0);
                pdf.Image(MV5p.getDatenDir() + "check.png", linkeKante - 4.5f, pdf.getY() + 0.5f, 3.0f, 3.0f, ImageType.PNG,  0);
            }

            if (funktion == 23) {
                pdf.write(5.5f, s, 0);
                linkeKante = linkeKante - 10;
                pdf.setLeftMargin(linkeKante);
                pdf.setX(linkeKante);
            }

            if (funktion == 17) {
                pdf.write(5.5f, s, 0);
            }

            // Writes the text as a centred 170 mm line, 4 mm below the current line, with a line
            // break after it.
            if (funktion == 18) {
                pdf.Ln(4.0f);
                pdf.Cell(170.0f, 5.0f, s, Position.NEXTLINE, Alignment.CENTER);
            }

            if (funktion == 19) {
                pdf.write(5.5f, s, 0);
            }

            // The text of an image item is an index into bilder. Non-numeric, empty or
            // out-of-range text is printed as plain text instead.
            if (funktion == 20) {
                // Bild

                int indexBild;
                if (!s.isEmpty()) {
                    try {
                        indexBild = Integer.parseInt(s);
                    } catch (NumberFormatException e) {
                        indexBild = -1;
                    }

                } else {
                    indexBild = -1;
                }

                if (indexBild < 0 || indexBild >= bilder.size()) {
                    // dann ist das Bild nicht in Nummern Folge
                    pdf.write(5.5f, s, 0);

                } else {
                   // Bild in Nummer Folge

                    BildItem item = bilder.get(indexBild);

                    // A missing image file skips the image silently. The line break that follows
                    // is then kept, because the trimming below only runs inside this block.
                    if (new File(item.pfad).exists()) {
                        if (item.absolut) {
                            // Absolutangabe
                            pdf.Image( item.pfad, item.xPosition, item.yPosition, item.breite, item.hoehe, item.type,  0);

                        } else {
                            // es handelt sich um ein Bild wie im Internet.
                            float xPos;
                            // Position 1 centres the image on the 210 mm page width. For example,
                            // breite 100 gives (210 - 100) / 2 = 55. Any other value places it at
                            // the left margin, 20.
                            if (item.position == 1) {
                                xPos = (210.0f - item.breite) / 2.0f;

                            } else {
                                xPos = 20.0f;

                            }

                            // abstand is applied above and below. The cursor ends at yPos + hoehe
                            // + abstand so the following text starts under the image.
                            float yPos = pdf.getY() + item.abstand;
                            pdf.Image( item.pfad, xPos, yPos, item.breite, item.hoehe, item.type,  0);

                            pdf.setY(yPos + item.hoehe + item.abstand);

                        }

                        // Wenn das nachfolgende Item ein Zeilenumbruch enthält, so ist dieser überflüssig,
                        // da das Layout bestimmt, welche y-Koordinate als nächstes genutzt wird

                        if (i + 1 < parserItems.size()) {
                            // Trimming changes only this recipient's copy of the items, which is
                            // why the list was copied at the top of this method. The original
                            // items keep their newline for the next recipient.
                            String naechsterText = parserItems.get(i + 1).text;
                            if (!naechsterText.isEmpty() && naechsterText.charAt(0) == '\n') {
                                // nimm den Rest
                                parserItems.get(i + 1).text = naechsterText.substring(1);
                            }
                        }
                    }


                }

            }

            // After a line break the cursor goes back to the current indent so wrapped list text
            // stays aligned.
            if (s.endsWith("\n")) {
                pdf.setX(linkeKante);
            }
        }
        // Text danach ausgeben
        String text = TextTools.variableToText(parserItems.get(parserItems.size()-1).text, selbst, ogv, empfaenger, MV5p.getOgName(), MV5p.getOgUrl());
        // The loop only writes the texts of items 0 to size-2, so the final item's text is written
        // here.
        pdf.write(5.5f, text,  0);

        if (doppelseitig) {
            // wenn Seitenpaar gefordert mache dies voll
            int seite = pdf.pageNo();
            // An odd page count gets one blank page. For example, 3 pages become 4, so with duplex
            // printing the next recipient's letter starts on a new sheet.
            if ( (seite % 2) != 0 ) {
                // Jetzt eine leere Seite hinzufügen
                pdf.addPage();
            }
        }

    }


}
