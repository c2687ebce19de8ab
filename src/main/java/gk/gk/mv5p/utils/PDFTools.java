/*
 * Builds PDF documents for member administration with the FPDF classes and writes each one to a
 * timestamped file under MV5p.getMv5Dir(). The documents are a birthday list, birthday letters
 * followed by the same list, attendance sheets for board meetings and events, address labels (per
 * member or as identical copies) and a member table. Each public method creates its own anonymous
 * FPDF subclass whose Header and Footer decide what repeats on every page, sets document metadata,
 * draws the pages in order and calls output last. Member data comes as EintragItem lists, either
 * passed in or fetched through Abfrage. An IOException makes a method return an empty string
 * instead of a file name, while other runtime exceptions reach the caller.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.fpdf.Alignment;
import gk.gk.mv5p.fpdf.Borders;
import gk.gk.mv5p.fpdf.Coordinate;
import gk.gk.mv5p.fpdf.DrawMode;
import gk.gk.mv5p.fpdf.FPDF;
import gk.gk.mv5p.fpdf.FontStyle;
import gk.gk.mv5p.fpdf.ImageType;
import gk.gk.mv5p.fpdf.Position;
import gk.gk.mv5p.item.EintragItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PDFTools {
    /**
     * Style sets passed to setFont, where regular text passes null instead of a set. They are
     * static and shared by every document, including the anonymous subclasses below.
     */
    private static final Set<FontStyle> textStyleBold = new HashSet<>(Arrays.asList(FontStyle.BOLD));
    private static final Set<FontStyle> textStyleItalic = new HashSet<>(Arrays.asList(FontStyle.ITALIC));
    private static final Set<FontStyle> textStyleBoldItalic = new HashSet<>(Arrays.asList(FontStyle.BOLD, FontStyle.ITALIC));

    /**
     * Draws the letterhead on the current page: logo, sender block with the chair's address,
     * labelled phone, mobile and email columns, a small return-address line and gray marks. It
     * changes the left margin several times and leaves it at 20, so callers set their own margin
     * and position afterwards. An IOException after the logo silently ends the header at that
     * point, while a null ogvID or null field throws past the catch.
     */
    private static void headerOgv(FPDF pdf, EintragItem ogvID) {
        try {
            try {
                // A missing or unreadable logo is ignored by this inner catch, so the text of the
                // letterhead is still drawn.
                pdf.Image(MV5p.getDatenDir() + "logo_brief.png", 15.8f, 15, 184.2f, 24.8f, ImageType.PNG, 0);
            } catch (IOException e) { // ohne Logo weiter mit dem Absender
            }
            // OV-Vorsitzender
            pdf.setLeftMargin(135);
            // The left margin has to match the X start because the "\n" inside write returns to
            // the left margin; otherwise the street and city lines would start at the old margin.
            pdf.setXY(135, 55);
            pdf.setFont("Arial", null, 9);
            pdf.write(4, ogvID.vorname + " " + ogvID.name + "\nVorsitzender der OG " + MV5p.getOgOrt() + "\n" + ogvID.strasse, 0);
            // Uses a line height of 5 instead of 4, which leaves a little more space before the
            // postal code line.
            pdf.write(5, "\n" + ogvID.plz + " " + ogvID.ort, 0);
            // Kontakt des Ortsverbandsvorsitzenden - fett
            pdf.setXY(135, 75);
            // Labels are bold at X 135 and the values follow at X 148 from the same Y 75, so both
            // columns must add the telephone row under the same condition or their rows would
            // shift against each other.
            pdf.setFont("Arial", textStyleBold, 9);
            if (!ogvID.telefon.isEmpty())
                pdf.write(4, "Telfon:\n", 0);
            pdf.write(4, "Handy:", 0);
            pdf.write(4, "\nEmail:", 0);
            // Daten des Ortsverbandsvorsitzenden
            pdf.setLeftMargin(148);
            // The value column gets its own left margin so the line breaks inside its strings
            // return to X 148 instead of 135.
            pdf.setXY(148, 75);
            pdf.setFont("Arial", null, 9);
            if (!ogvID.telefon.isEmpty())
                pdf.write(4, TextTools.makeTelefonNummer(ogvID.telefon) + "\n", 0);
            // makeTelefonNummer formats the raw number; the mobile and email rows are written even
            // when those fields are empty.
            pdf.write(4, TextTools.makeTelefonNummer(ogvID.handy), 0);
            pdf.write(4, "\n" + ogvID.email, 0);
            // Absenderzeile
            pdf.setLeftMargin(20);
            // The margin goes back to 20, which the letter body relies on, before the one-line
            // return address at Y 47 in 7-point type with parts separated by " * ".
            pdf.setXY(20, 47);
            pdf.setFont("Arial", null, 7);
            pdf.write(4, ogvID.vorname + " " + ogvID.name + " * " + ogvID.strasse + " * " + ogvID.plz + " " + ogvID.ort, 0);
            // Einrückungsmarken
            pdf.setDrawColor(192, 192, 192);
            // The gray draw color set just above stays active for these lines; this rule runs from
            // X 20 to 110 just under the return address.
            pdf.Line(new Coordinate(20, 51), new Coordinate(110, 51));
            // Three short marks at the left edge, from X 4.5 to 8.5, at heights 100, 148.5 and
            // 200.
            pdf.Line(new Coordinate(4.5, 100), new Coordinate(8.5, 100));
            pdf.Line(new Coordinate(4.5, 148.5), new Coordinate(8.5, 148.5));
            pdf.Line(new Coordinate(4.5, 200), new Coordinate(8.5, 200));
        } catch (IOException e) {
        }
    }

    /**
     * Builds a table of the given members with row number, name, street, place, birth date and
     * age, 36 rows per page, and returns the written file name or "" on IOException. monat appears
     * only in the heading, and jahr is the current calendar year. Rows follow the list exactly in
     * its given order.
     */
    public static String makeGeburtstagsListe(int monat, List<EintragItem> mitgliederListe) {
        Calendar today = Calendar.getInstance();
        int jahr = today.get(Calendar.YEAR);

        // Empty overrides, so pages carry no automatic header or footer; each page heading is
        // drawn inside the loop.
        FPDF pdf = new FPDF() {
            @Override
            public void Header() {
            }

            @Override
            public void Footer() {
            }
        };
        try {
            pdf.setCreator("Mitgliederverwaltung Version 5 PC");
            pdf.setAuthor("© %d by Max Beispiel");
            pdf.setTitle("Geburtstagsbrief");
            pdf.setSubject("Geburtstagsbrief");
            pdf.setCompression(true);

            boolean nochweiter = true;
            int gesamt = mitgliederListe.size();
            int rest = gesamt;
            int seite = 1;
            // Page count for the "Seite x von y" text: 37 members give 37 / 36 = 1.03, rounded up
            // to 2. An empty list gives 0 here, while the do loop still draws one page with only
            // the heading.
            float rc = (float) mitgliederListe.size() / 36;
            double d = Math.ceil(rc);
            int seiten = (int) d;
            pdf.setLeftMargin(20);
            pdf.setRightMargin(20);
            // Zeitstempel bilden
            String zeit = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
            // Each pass draws one page; rest counts members not yet drawn, and seite is 1-based.
            do {
                pdf.addPage();
                pdf.setFont("Arial", null, 14);
                pdf.setY(20);
                pdf.write(8, "Nachweis Beburtstagsbriefe für " + monat + "-" + jahr + "\n", 0);
                pdf.setFont("Arial", null, 10);
                pdf.write(8, "Erstellt am: " + zeit + "\nSeite: " + seite + " von " + seiten, 0);
                pdf.setY(50);
                pdf.setFont("Arial", textStyleBold, 10);
                pdf.Cell(8, 6, "Nr.", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(37, 6, "Name", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(48, 6, "Strasse", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(54, 6, "ort", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(17, 6, "G-Datum", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(8, 6, "Al.", new Borders(false, false, false, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Ln();
                pdf.setFont("Arial", null, 10);
                // ziel is the exclusive end index of this page. When 36 or fewer members remain
                // (rest < 37), the page takes the rest and ends the loop. Example with 72 members:
                // page 1 has rest 72 and draws indices 0 to 35; page 2 has rest 36, draws 36 to
                // 71, and the loop stops.
                int ziel = seite * 36;
                if (rest < 37) {
                    ziel = gesamt;
                    nochweiter = false;
                }
                // Seite füllen
                pdf.setFont("Arial", textStyleBold, 8);
                for (int i = (seite - 1) * 36; i < ziel; i++) {
                    // calcJahreAlter must return a plain integer string, because parseInt throws
                    // NumberFormatException otherwise and that is not caught here.
                    String jahrealt = TextTools.calcJahreAlter(mitgliederListe.get(i).geburtsdatum);
                    // Marks ages of 50 and above whose text contains a 0 or has a 5 as its second
                    // digit. So 50, 55, 60, 65 or 100 get yellow, while 51 or 58 get white. Only
                    // the age cell below is drawn with fill, so the color shows only there.
                    if ((Integer.parseInt(jahrealt) > 49) && (jahrealt.contains("0") || (jahrealt.lastIndexOf("5") == 1))) {
                        pdf.setFillColor(255, 255, 0);
                    } else {
                        pdf.setFillColor(255, 255, 255);
                    }
                    // Numbering uses the list index plus one, so it continues across pages: row 37
                    // is the first row on page 2.
                    pdf.Cell(8, 6, String.valueOf(i + 1), new Borders(false, false, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                    pdf.Cell(37, 6, mitgliederListe.get(i).vorname + " " + mitgliederListe.get(i).name, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(48, 6, mitgliederListe.get(i).strasse, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(54, 6, mitgliederListe.get(i).plz + " " + mitgliederListe.get(i).ort, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(17, 6, mitgliederListe.get(i).geburtsdatum, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(8, 6, jahrealt, new Borders(true, true, false, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
                    pdf.Ln();
                }
                // After the last page rest may drop below zero; it is not read again.
                rest = rest - 36;
                seite++;
            } while (nochweiter);
            // Dateiname
            String filename = MV5p.getMv5Dir() + zeit + "_Geburtstagsliste.pdf";
            File datei = new File(filename);
            // Writing the file is the last step; an IOException here or in any drawing call above
            // leads to the empty-string return.
            pdf.output(datei);
            return filename;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Creates one letter page per member, followed by the same overview table as
     * makeGeburtstagsListe, all in one PDF, and returns its file name or "" on IOException.
     * entscheidung is shown as the month in the table heading and decides the year rollover. The
     * board chair is loaded once by the configured ID and used for every letterhead and signature.
     */
    public static String makeGeburtstagsBriefe(int entscheidung, List<EintragItem> mitgliederListe) {
        //OGvorstand
        EintragItem ogvID = Abfrage.getMitgliederID(MV5p.getOGVID());
        //Datum
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 for January up to 12 for December.
        int geburtstagfix = today.get(Calendar.MONTH) + 1;
        int jahr = today.get(Calendar.YEAR);
        // im Dezember erstellte Januar-Briefe gehören ins Folgejahr
        if (geburtstagfix == 12 && entscheidung == 1) {
            // Only the year printed in the letters and in the table heading changes; the member
            // list is chosen by the caller.
            jahr++;
        }

        //PDF
        FPDF pdf = new FPDF() {
            @Override
            public void Header() {
            }

            @Override
            public void Footer() {
            }
        };
        try {
            pdf.setCreator("Mitgliederverwaltung Version 5 PC");
            pdf.setAuthor("© %d by Max Beispiel");
            pdf.setTitle("Geburtstagsbrief");
            pdf.setSubject("Geburtstagsbrief");
            pdf.setCompression(true);
            //ein Brief je Mitglied
            for (int i = 0; i < mitgliederListe.size(); i++) {
                pdf.addPage();
                // The background picture is drawn first so the text written afterwards lies on top
                // of it. Unlike the logo in headerOgv, a missing picture throws here and the
                // method returns "".
                pdf.Image(MV5p.getDatenDir() + "geburtstag-bild-2024.png", 10, 86, 105, 190, ImageType.PNG, 0);
                headerOgv(pdf, ogvID);
                String adresse;
                String anrede;
                String anredeName;
                EintragItem mitglied = mitgliederListe.get(i);
                // Any value other than "m" gets the female salutation; a null geschlecht throws
                // NullPointerException.
                if (mitglied.geschlecht.equals("m")) {
                    anrede = "Herrn\n";
                    anredeName = "Lieber ";
                } else {
                    anrede = "Frau\n";
                    anredeName = "Liebe ";
                }
                // Address block: salutation word, full name, street, an empty line, then postal
                // code and city.
                adresse = anrede + mitglied.vorname + " " + mitglied.name + "\n" + mitglied.strasse + "\n\n" + mitglied.plz + " " + mitglied.ort;

                pdf.setFont("Arial", null, 13);
                // Starts at Y 55, below the return address at Y 47 and its rule at Y 51 drawn by
                // headerOgv.
                pdf.setXY(20, 55);
                pdf.setLeftMargin(20);
                pdf.write(5, adresse, 0);
                pdf.setFont("times", null, 12);
                // Narrower margins of 18 for the letter body; MultiCell with width 0 extends to
                // the right margin, so right and center alignment refer to this span.
                pdf.setLeftMargin(18);
                pdf.setRightMargin(18);
                pdf.setXY(18, 110);
                // The date line joins the chair's city with the first six characters of the birth
                // date and jahr, so a birth date written "dd.mm.yyyy" prints "dd.mm." followed by
                // jahr. Strings shorter than six characters throw StringIndexOutOfBoundsException.
                pdf.MultiCell(0, 8, ogvID.ort + ", den " + mitglied.geburtsdatum.substring(0, 6) + jahr, null, Alignment.RIGHT, false);
                pdf.setFont("times", textStyleItalic, 16);
                pdf.setXY(18, 130);
                // Greeting by first name with the fixed congratulation text, centered, ending with
                // the group name from MV5p.getOgName().
                pdf.MultiCell(0, 8, anredeName + mitglied.vorname + ",\n\nzu Deinem Geburtstag gratulieren wir Dir ganz herzlich!\nWir wünschen Dir den Mut, neue Dinge anzupacken, Glück und\n" +
                        "gutes Gelingen für all Deine Vorhaben.\nFür das neue Lebensjahr alles Gute, Gesundheit und viel Freude.\n\n" +
                        "Ganz herzliche Grüße von Deiner\nGDL Ortsgruppe " + MV5p.getOgName(), null, Alignment.CENTER, false);
                pdf.setFont("times", textStyleItalic, 14);
                pdf.setXY(18, 210);
                // Signature block with the chair's name below the greeting.
                pdf.MultiCell(0, 8, ogvID.vorname + " " + ogvID.name + "\nOrtsgruppen-Vorsitzender ", null, Alignment.CENTER, false);
                //Internetadresse
                pdf.setXY(18, 225);
                // Colored text for the group web address; the color is reset to black right after,
                // because text color stays set and the next letter page would inherit it.
                pdf.setTextColor(237, 125, 49);
                pdf.setFont("Arial", textStyleBoldItalic, 14);
                pdf.Cell(170, 7, MV5p.getOgUrl(), Alignment.CENTER);
                pdf.setTextColor(0, 0, 0);
            }
            //Liste und PDF speichern
            boolean nochweiter = true;
            // The table pages follow the last letter in the same document, using the same
            // 36-rows-per-page logic as makeGeburtstagsListe.
            int gesamt = mitgliederListe.size();
            int rest = gesamt;
            int seite = 1;
            float rc = (float) mitgliederListe.size() / 36;
            double d = Math.ceil(rc);
            int seiten = (int) d;
            pdf.setLeftMargin(20);
            pdf.setRightMargin(20);
            // Zeitstempel bilden
            String zeit = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
            do {
                pdf.addPage();
                pdf.setFont("Arial", null, 14);
                pdf.setY(20);
                // entscheidung and the possibly incremented jahr form the month-year text of the
                // heading.
                pdf.write(8, "Nachweis Geburtstagsbriefe für " + entscheidung + "-" + jahr + "\n", 0);
                pdf.setFont("Arial", null, 10);
                pdf.write(8, "Erstellt am: " + zeit + "\nSeite: " + seite + " von " + seiten, 0);
                pdf.setY(50);
                pdf.setFont("Arial", textStyleBold, 10);
                pdf.Cell(8, 6, "Nr.", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(37, 6, "Name", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(48, 6, "Strasse", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(54, 6, "ort", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(17, 6, "G-Datum", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(8, 6, "Al.", new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Ln();
                pdf.setFont("Arial", null, 10);
                // A page takes all remaining members once 36 or fewer are left, exactly as in the
                // list method.
                int ziel = seite * 36;
                if (rest < 37) {
                    ziel = gesamt;
                    nochweiter = false;
                }
                // Seite füllen
                pdf.setFont("Arial", textStyleBold, 8);
                for (int i = (seite - 1) * 36; i < ziel; i++) {
                    String jahrealt = TextTools.calcJahreAlter(mitgliederListe.get(i).geburtsdatum);
                    // Same highlight rule as the list method: ages of 50 and above that contain a
                    // 0 or have a 5 as their second digit.
                    if ((Integer.parseInt(jahrealt) > 49) && (jahrealt.contains("0") || (jahrealt.lastIndexOf("5") == 1))) {
                        pdf.setFillColor(255, 255, 0);
                    } else {
                        pdf.setFillColor(255, 255, 255);
                    }
                    pdf.Cell(8, 6, String.valueOf(i + 1), new Borders(false, false, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                    pdf.Cell(37, 6, mitgliederListe.get(i).vorname + " " + mitgliederListe.get(i).name, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(48, 6, mitgliederListe.get(i).strasse, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(54, 6, mitgliederListe.get(i).plz + " " + mitgliederListe.get(i).ort, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(17, 6, mitgliederListe.get(i).geburtsdatum, new Borders(false, false, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(8, 6, jahrealt, new Borders(true, true, false, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
                    pdf.Ln();
                }
                rest = rest - 36;
                seite++;
            } while (nochweiter);
            // Dateiname
            String filename = MV5p.getMv5Dir() + zeit + "_Geburtstagsbriefe.pdf";
            File datei = new File(filename);
            pdf.output(datei);
            return filename;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Builds an attendance sheet for a meeting: logo, a title with thema and datum, a table of the
     * members of the given distribution list with their office, and numbered empty rows up to 20.
     * A non-empty geldText turns the last column heading into a receipt line for an allowance.
     * Returns the file name, or "" on any IOException, which includes a missing logo.
     */
    public static String makeVorstandsListenListe(String datum, String thema, String geldText, String verteiler) {

        FPDF pdf = new FPDF() {
            //Seitenzahl
            @Override
            public void Footer() {
                // Called for each page: a red bold page number centered 15 units above the bottom
                // edge, with one border line in gray.
                setLeftMargin(20);
                setY(-15);
                setDrawColor(192, 192, 192);
                setTextColor(255, 0, 0);
                try {
                    // setFont can throw IOException, which Footer cannot pass on, so it is
                    // swallowed and the page number is then missing.
                    setFont("Arial", PDFTools.textStyleBold, 12);
                    //Cell(w, h, text, borders, position, align, fill, link)
                    Cell(0, 10, "Seite: " + pageNo(), new Borders(false, true, false, false), Position.RIGHTOF, Alignment.CENTER, false, 0);
                } catch (IOException e) {
                }
            }

            @Override
            public void Header() {
            }
        };

        try {
            pdf.setCreator("Mitgliederverwaltung Version 5 PC");
            pdf.setAuthor("© %d by Max Beispiel");
            pdf.setTitle("Teilnehmerliste");
            pdf.setSubject("Teilnehmerliste");
            pdf.setCompression(true);

            pdf.addPage(); // Neue Seite
            // The logo path is joined with File.separator here.
            pdf.Image(MV5p.getDatenDir() + File.separator + "logo_brief.png", 15.8f, 15, 184.2f, 24.8f, ImageType.PNG, 0);
            pdf.setFont("Arial", textStyleBold, 14);
            pdf.setXY(20, 50);
            pdf.setLeftMargin(20);
            pdf.write(8, "Teilnehmerliste für die " + thema + " am " + datum, 0);

            pdf.setFont("Arial", null, 10);
            pdf.setXY(20, 65);
            //HEADER Nr. | Name | Amt | Sitzungsgeld
            //Cell(w, h, text, borders, position, align, fill, link)
            pdf.Cell(10, 6, "Nr.", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            pdf.Cell(40, 6, "Name", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            pdf.Cell(60, 6, "Amt", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            // The fourth column keeps its width of 65 in both cases so the rows line up with the
            // heading.
            if (geldText.isEmpty()) {
                pdf.Cell(65, 6, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            } else {
                pdf.Cell(65, 6, "Sitzungsgeld von " + geldText + " " + '\u0080' + " erhalten", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            }
            pdf.Ln();
            // gezaehlt is the 1-based row number shared by the member rows and the empty rows that
            // follow.
            int gezaehlt = 1;
            List<EintragItem> mitgliederListe = Abfrage.getMitgliederVerteiler(verteiler);
            for (int i = 0; i < mitgliederListe.size(); i++) {
                // Fill color by payment status bezahlt: 0 white, 1 light yellow, 2 orange, any
                // other value light red. Only the name cell is drawn with fill, so the color marks
                // just that cell.
                switch (mitgliederListe.get(i).bezahlt) {
                    case 0 -> pdf.setFillColor(255, 255, 255);
                    case 1 -> pdf.setFillColor(255, 255, 128);
                    case 2 -> pdf.setFillColor(255, 128, 0);
                    default -> pdf.setFillColor(255, 102, 102);
                }
                pdf.Cell(10, 10, String.valueOf(gezaehlt), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                // The name is printed surname first; the last column stays empty.
                pdf.Cell(40, 10, mitgliederListe.get(i).name + " " + mitgliederListe.get(i).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
                pdf.Cell(60, 10, mitgliederListe.get(i).amt, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(65, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                pdf.Ln();
                gezaehlt++;
            }
            //leere Zeilen bis 20
            while (gezaehlt < 21) {
                pdf.Cell(10, 10, String.valueOf(gezaehlt), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                pdf.Cell(40, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(60, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                pdf.Cell(65, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                pdf.Ln();
                gezaehlt++;
            }
            // Zeitstempel bilden
            String zeit = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
            // Dateiname
            String filename = MV5p.getMv5Dir() + zeit + "_" + thema.replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf"; // Thema ohne Zeichen, die ein Dateiname nicht kennt
            pdf.output(new File(filename));
            return filename;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Builds an attendance sheet over several pages: 20 rows on the first page below the logo and
     * 23 rows on each continuation page, with an optional guests column and a free-text column
     * heading. With mitnamen the names are prefilled from the member selection, and the page count
     * grows until every name fits. seiten is the requested total, counting the first page.
     */
    public static String makeTeilnehmerListen(String datum, String thema, String freierText, boolean mitgast, boolean mitnamen, int seiten) {

        FPDF pdf = new FPDF() {
            //Seitenzahl
            @Override
            public void Footer() {
                setLeftMargin(20);
                setY(-15);
                setDrawColor(192, 192, 192);
                setTextColor(255, 0, 0);
                try {
                    setFont("Arial", PDFTools.textStyleBold, 12);
                    //Cell(w, h, text, borders, position, align, fill, link)
                    Cell(0, 10, "Seite: " + pageNo(), new Borders(false, true, false, false), Position.RIGHTOF, Alignment.CENTER, false, 0);
                } catch (IOException e) {
                }
            }

            @Override
            public void Header() {
            }
        };
        // -1 means names set no minimum, so the requested seiten stays unchanged.
        int mitnamenseiten = -1;
        List<EintragItem> mitgliederListe = new ArrayList<>();
        if (mitnamen) {
            // The selection is loaded only with mitnamen; otherwise the list stays empty and every
            // row is blank.
            mitgliederListe = Abfrage.getListeMitgliederAuswahl("");
            if (mitgliederListe.size() > 20) {
                // Pages needed for the names, with 20 on the first page and 23 on each later one.
                // Example with 50 members: (50 - 20) / 23 = 1.30, rounded up to 2, plus the first
                // page gives 3.
                float rc = (float) (mitgliederListe.size() - 20) / 23;
                double d = Math.ceil(rc); // angefangene Seite zählt
                mitnamenseiten = (int) d + 1;
            }
        }
        // The larger of the requested and the needed page count wins.
        if (mitnamenseiten > seiten)
            seiten = mitnamenseiten;
        // From here on, seiten counts only continuation pages; without names, a request of 0 or 1
        // gives no extra page.
        seiten = seiten - 1; //erste Seite abziehen
        try {
            pdf.setCreator("Mitgliederverwaltung Version 5 PC");
            pdf.setAuthor("© %d by Max Beispiel");
            pdf.setTitle("Teilnehmerliste");
            pdf.setSubject("Teilnehmerliste");
            pdf.setCompression(true);

            pdf.addPage(); // Neue Seite
            pdf.Image(MV5p.getDatenDir() + File.separator + "logo_brief.png", 15.8f, 15, 184.2f, 24.8f, ImageType.PNG, 0);
            pdf.setFont("Arial", textStyleBold, 14);
            pdf.setXY(20, 50);
            pdf.setLeftMargin(20);
            pdf.write(8, "Teilnehmerliste für " + thema + " am " + datum, 0);

            pdf.setFont("Arial", null, 10);
            pdf.setXY(20, 65);
            //HEADER Nr. | Name | ?Gäste | freier Text
            //Cell(w, h, text, borders, position, align, fill, link)
            pdf.Cell(10, 6, "Nr.", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            pdf.Cell(80, 6, "Name", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            if (mitgast) {
                pdf.Cell(15, 6, "Gäste", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                pdf.Cell(65, 6, freierText, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            } else {
                pdf.Cell(85, 6, freierText, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
            }
            pdf.Ln();
            // gezaehlt is the 0-based index over all rows of all pages, so numbering and name
            // lookup continue across pages.
            int gezaehlt = 0;
            // The first page always gets exactly 20 rows, whatever the list size.
            for (int i = 0; i < 20; i++) {
                // The fill color is set only when a member exists for this row, and blank name
                // cells are drawn without fill. In this loop i equals gezaehlt, so get(i) picks
                // the same member as the name cell.
                if (gezaehlt < mitgliederListe.size())
                    switch (mitgliederListe.get(i).bezahlt) {
                        case 0 -> pdf.setFillColor(255, 255, 255);
                        case 1 -> pdf.setFillColor(255, 255, 128);
                        case 2 -> pdf.setFillColor(255, 128, 0);
                        default -> pdf.setFillColor(255, 102, 102);
                    }
                pdf.Cell(10, 10, String.valueOf(gezaehlt + 1), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                if (mitnamen && gezaehlt < mitgliederListe.size()) {
                    pdf.Cell(80, 10, mitgliederListe.get(gezaehlt).name + " " + mitgliederListe.get(gezaehlt).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
                } else {
                    pdf.Cell(80, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                }
                // Cell widths match the heading above, 15 and 65 with guests or 85 without.
                if (mitgast) {
                    pdf.Cell(15, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    pdf.Cell(65, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                } else {
                    pdf.Cell(85, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                }
                pdf.Ln();
                gezaehlt++;
            }
            //weitere Seiten
            while (seiten > 0) {
                pdf.addPage();
                pdf.setFont("Arial", textStyleBold, 14);
                pdf.setXY(20, 20);
                pdf.setLeftMargin(20);
                pdf.write(8, "Teilnehmerliste für " + thema + " am " + datum, 0);
                pdf.setFont("Arial", null, 10);
                pdf.setXY(20, 35);
                //HEADER Nr. | Name | ?Gäste | freier Text
                //Cell(w, h, text, borders, position, align, fill, link)
                pdf.Cell(10, 6, "Nr.", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                pdf.Cell(80, 6, "Name", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                if (mitgast) {
                    pdf.Cell(15, 6, "Gäste", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                    pdf.Cell(65, 6, freierText, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                } else {
                    pdf.Cell(85, 6, freierText, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                }
                pdf.Ln();
                for (int i = 0; i < 23; i++) {
                    if (gezaehlt < mitgliederListe.size())
                        switch (mitgliederListe.get(gezaehlt).bezahlt) {
                            case 0 -> pdf.setFillColor(255, 255, 255);
                            case 1 -> pdf.setFillColor(255, 255, 128);
                            case 2 -> pdf.setFillColor(255, 128, 0);
                            default -> pdf.setFillColor(255, 102, 102);
                        }
                    // Example with 50 members on three pages: page 2 holds rows 21 to 43, and page
                    // 3 holds rows 44 to 66, of which 51 to 66 are blank.
                    pdf.Cell(10, 10, String.valueOf(gezaehlt + 1), new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                    if (mitnamen && gezaehlt < mitgliederListe.size()) {
                        pdf.Cell(80, 10, mitgliederListe.get(gezaehlt).name + " " + mitgliederListe.get(gezaehlt).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
                    } else {
                        pdf.Cell(80, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    }
                    if (mitgast) {
                        pdf.Cell(15, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        pdf.Cell(65, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                    } else {
                        pdf.Cell(85, 10, "", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.CENTER, false, 0);
                    }
                    pdf.Ln();
                    gezaehlt++;
                }
                seiten--;
            }
            // Zeitstempel bilden
            String zeit = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
            // Dateiname
            String filename = MV5p.getMv5Dir() + zeit + "_Teilnehmerliste.pdf";
            pdf.output(new File(filename));
            return filename;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Prints one label per member of the selection given by queryString onto a grid of anzspalte
     * columns by anzzeile rows, starting at the 1-based cell urzeile, urspalte. muster is a
     * template filled per member by TextTools.variableToText, together with the own record, the
     * chair's record, and the group name and URL. rahmen draws a frame around each cell. Returns
     * the file name or "" on IOException.
     */
    public static String makeEtikettenListe(String queryString, String muster, float etikettenbreite, float etikettenhoehe, float rechtsrandbreite, float abstandoben, float uranfangx, float uranfangy, float schriftgroesse, int anzzeile,
                                            int anzspalte, int urzeile, int urspalte, boolean rahmen) {
        EintragItem ogvID = Abfrage.getMitgliederID(MV5p.getOGVID());
        EintragItem selfID = Abfrage.getMitgliederID(MV5p.getSelfID());
        List<EintragItem> mitgliederListe = Abfrage.getListeMitgliederAuswahl(queryString);
        // Zeilenhöhe: halbe Schriftgröße
        float abstandLinksZeile = schriftgroesse / 2;
        FPDF pdf = new FPDF() {
            @Override
            public void Header() {
            }

            @Override
            public void Footer() {
            }
        };
        try {
            pdf.setCreator("Mitgliederverwaltung Version 5 PC");
            pdf.setAuthor("© %d by Max Beispiel");
            pdf.setTitle("ETIKETTEN");
            pdf.setSubject("ETIKETTEN");
            // Automatic page breaks are off, so a label near the bottom never pushes text onto a
            // new page; pages are added only by the grid logic below.
            pdf.setAutoPageBreak(false);
            pdf.setCompression(true);
            pdf.addPage();

            // The 1-based start cell becomes 0-based indices; it applies to the first page only,
            // and later pages start at the top left.
            int zeile = urzeile - 1; //Offset
            int spalte = urspalte - 1; //Offset
            pdf.setFont("Arial", null, schriftgroesse);
            for (int i = 0; i < mitgliederListe.size(); i++) {
                if (rahmen) {
                    // The frame sits at the cell origin: uranfangx + etikettenbreite * spalte
                    // across and uranfangy + etikettenhoehe * zeile down.
                    pdf.Rect(new Coordinate(uranfangx + etikettenbreite * spalte, uranfangy + etikettenhoehe * zeile), etikettenbreite, etikettenhoehe, DrawMode.SHAPE);
                }
                // String mit Variablen hineingesetzt
                String druckstring = TextTools.variableToText(muster, selfID, ogvID, mitgliederListe.get(i), MV5p.getOgName(), MV5p.getOgUrl());

                //ein Etikett
                pdf.setXY(uranfangx + etikettenbreite * spalte + rechtsrandbreite, uranfangy + etikettenhoehe * zeile + abstandoben);
                // Text starts rechtsrandbreite in from the cell's left edge and abstandoben below
                // its top, and its width removes that inset on both sides, so a cell 70 wide with
                // an inset of 5 gives 60.
                pdf.MultiCell(etikettenbreite - rechtsrandbreite * 2, abstandLinksZeile, druckstring);
                //erhöhe zeile/spalte
                spalte++;
                // The column wraps to 0 at anzspalte and moves one row down. Example with 3
                // columns and a start at row 1, column 3: the first label lands at zeile 0, spalte
                // 2, and the second at zeile 1, spalte 0.
                if (spalte == anzspalte) {
                    spalte = 0;
                    zeile++; // gehe zur nächsten Zeile
                }
                // The check runs after each label, so when the last label fills the last cell of a
                // page, one more blank page is still added at the end.
                if (zeile == anzzeile) { // Seite voll
                    zeile = 0; // beginne vorn
                    pdf.addPage();
                }
            }
            // Zeitstempel bilden
            String zeit = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
            // PDF ausgeben
            // Dateiname
            String filename = MV5p.getMv5Dir() + zeit + "_Etiketten.pdf";
            File datei = new File(filename);
            pdf.output(datei);
            return filename;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Prints anzahl identical labels with the same grid parameters as makeEtikettenListe. The
     * template is filled once, with null passed in place of a member record. Returns the file name
     * or "" on IOException.
     */
    public static String makeEtikettenAnzahl(int anzahl, String muster, float etikettenbreite, float etikettenhoehe, float rechtsrandbreite, float abstandoben, float uranfangx, float uranfangy, float schriftgroesse, int anzzeile,
                                             int anzspalte, int urzeile, int urspalte, boolean rahmen) {
        EintragItem ogvID = Abfrage.getMitgliederID(MV5p.getOGVID());
        EintragItem selfID = Abfrage.getMitgliederID(MV5p.getSelfID());
        // Zeilenhöhe: halbe Schriftgröße
        float abstandLinksZeile = schriftgroesse / 2;
        FPDF pdf = new FPDF() {
            @Override
            public void Header() {
            }

            @Override
            public void Footer() {
            }
        };
        try {
            pdf.setCreator("Mitgliederverwaltung Version 5 PC");
            pdf.setAuthor("© %d by Max Beispiel");
            pdf.setTitle("ETIKETTEN");
            pdf.setSubject("ETIKETTEN");
            pdf.setAutoPageBreak(false);
            pdf.setCompression(true);
            pdf.addPage();

            int zeile = urzeile - 1; //Offset
            int spalte = urspalte - 1; //Offset
            pdf.setFont("Arial", null, schriftgroesse);
            // fester String und mit Variablen hineinsetzen
            String druckstring = TextTools.variableToText(muster, selfID, ogvID, null, MV5p.getOgName(), MV5p.getOgUrl());
            // Grid advance works as in makeEtikettenListe; an anzahl of 0 or less leaves a single
            // blank page.
            for (int i = 0; i < anzahl; i++) {
                if (rahmen) {
                    pdf.Rect(new Coordinate(uranfangx + etikettenbreite * spalte, uranfangy + etikettenhoehe * zeile), etikettenbreite, etikettenhoehe, DrawMode.SHAPE);
                }
                //ein Etikett
                pdf.setXY(uranfangx + etikettenbreite * spalte + rechtsrandbreite, uranfangy + etikettenhoehe * zeile + abstandoben);
                pdf.MultiCell(etikettenbreite - rechtsrandbreite * 2, abstandLinksZeile, druckstring);
                //erhöhe zeile/spalte
                spalte++;
                if (spalte == anzspalte) {
                    spalte = 0;
                    zeile++; // gehe zur nächsten Zeile
                }
                if (zeile == anzzeile) { // Seite voll
                    zeile = 0; // beginne vorn
                    pdf.addPage();
                }
            }
            // Zeitstempel bilden
            String zeit = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
            // PDF ausgeben
            // Dateiname
            String filename = MV5p.getMv5Dir() + zeit + "_Etiketten.pdf";
            File datei = new File(filename);
            pdf.output(datei);
            return filename;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Builds a member table over the selection loaded with an empty query string; infotype picks
     * the columns, and inhalt gives an optional title. Header repeats the title and column
     * headings on every page, and rows are colored by payment status in the name cell. Returns the
     * file name or "" on IOException.
     */
    public static String makeMitgliederListe(String infotype, String inhalt) {
        FPDF pdf = new FPDF() {
            //Seitenzahl
            @Override
            public void Footer() {
                // Bold page number 12 units above the bottom, drawn without changing colors; a
                // font IOException is swallowed as in the other footers.
                setLeftMargin(10);
                setY(-12);
                try {
                    setFont("Arial", PDFTools.textStyleBold, 10);
                    //Cell(w, h, text, borders, position, align, fill, link)
                    Cell(0, 10, "Seite: " + pageNo(), new Borders(false, true, false, false), Position.RIGHTOF, Alignment.CENTER, false, 0);
                } catch (IOException e) {
                }
            }

            @Override
            public void Header() {
                // Runs for each new page, from addPage and from automatic page breaks alike, so
                // the headings repeat on every page.
                setLeftMargin(10);
                try {
                    //HEADER Name, Vorname | Fach/Bemerkung | ?Firma | ?Status | ?Dienstort
                    //Cell(w, h, text, borders, position, align, fill, link)
                    if (!inhalt.isEmpty()) {
                        //Titel bold
                        setFont("Arial", PDFTools.textStyleBold, 16);
                        // The title is printed only when inhalt is not empty; Position.NEXTLINE
                        // moves to the next line so the column headings start below it.
                        Cell(190, 9, inhalt, Position.NEXTLINE, Alignment.CENTER);
                    }
                    setFont("Arial", PDFTools.textStyleBold, 12);
                    Cell(55, 7, "Name, Vorname", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                    // Each layout totals 190 once the 55-wide name column is added: 135, 115 + 20,
                    // 75 + 20 + 40, or 40 + 50 + 20 + 25. Any other infotype shows only the name
                    // column, and the row switch below must use the same widths to stay aligned.
                    switch (infotype) {
                        case "0":
                            Cell(135, 7, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            break;
                        case "1":
                            Cell(115, 7, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            Cell(20, 7, "Status", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            break;
                        case "2":
                            Cell(75, 7, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            Cell(20, 7, "Status", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            Cell(40, 7, "Dienstort", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            break;
                        case "3":
                            Cell(40, 7, "Fach/Bemerkung", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            Cell(50, 7, "Firma", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            Cell(20, 7, "Status", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            Cell(25, 7, "Dienstort", new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                            break;
                    }
                    Ln();
                } catch (IOException e) {
                }
            }
        };

        try {
            pdf.setCreator("Mitgliederverwaltung Version 5 PC");
            pdf.setAuthor("© %d by Max Beispiel");
            pdf.setTitle("Mitgliederliste");
            pdf.setSubject("Mitgliederliste");
            pdf.setCompression(true);
            // Pages break 10 units above the bottom edge, and Header then draws the headings again
            // on the new page.
            pdf.setAutoPageBreak(true, 10); // Seitenumbruch automatisch bei 10mm vom unteren Rand
            pdf.addPage();
            //Seiten-Inhalt
            // Liste der ausgewählten Mitglieder
            List<EintragItem> mitgliederListe = Abfrage.getListeMitgliederAuswahl("");
            for (int i = 0; i < mitgliederListe.size(); i++) {
                // Same payment color scale as the attendance sheets; only the name cell uses fill.
                switch (mitgliederListe.get(i).bezahlt) {
                    case 0 -> pdf.setFillColor(255, 255, 255);
                    case 1 -> pdf.setFillColor(255, 255, 128);
                    case 2 -> pdf.setFillColor(255, 128, 0);
                    default -> pdf.setFillColor(255, 102, 102);
                }
                pdf.setFont("Arial", null, 10);
                pdf.Cell(55, 6, mitgliederListe.get(i).name + " " + mitgliederListe.get(i).vorname, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, true, 0);
                // Column widths per infotype repeat those in Header, so cells line up under their
                // headings.
                switch (infotype) {
                    case "0":
                        pdf.Cell(135, 6, mitgliederListe.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        break;
                    case "1":
                        pdf.Cell(115, 6, mitgliederListe.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        pdf.Cell(20, 6, mitgliederListe.get(i).status, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        break;
                    case "2":
                        pdf.Cell(75, 6, mitgliederListe.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        pdf.Cell(20, 6, mitgliederListe.get(i).status, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        pdf.Cell(40, 6, mitgliederListe.get(i).dienstort, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        break;
                    case "3":
                        pdf.Cell(40, 6, mitgliederListe.get(i).fach, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        pdf.Cell(50, 6, mitgliederListe.get(i).firma, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        pdf.Cell(20, 6, mitgliederListe.get(i).status, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        pdf.Cell(25, 6, mitgliederListe.get(i).dienstort, new Borders(true, true, true, true), Position.RIGHTOF, Alignment.LEFT, false, 0);
                        break;
                }
                pdf.Ln();
            }
            // Zeitstempel bilden
            String zeit = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
            // PDF ausgeben
            // Dateiname
            String filename = MV5p.getMv5Dir() + zeit + "_Mitgliederliste.pdf";
            File datei = new File(filename);
            pdf.output(datei);
            return filename;
        } catch (IOException e) {
            return "";
        }
    }
}
