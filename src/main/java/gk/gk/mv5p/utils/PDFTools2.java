/*
 * Fills PDF templates from the data directory with a member's details and saves the personalised
 * copy into the working directory. Each public method returns the saved path, or an empty string
 * on failure. Two methods stamp text and signature lines at fixed page positions through appended
 * content streams. The other two fill named AcroForm fields. Positions are measured in millimetres
 * from the top edge and converted to PDF points counted from the bottom, so each y is the page
 * height minus an offset. The stamping methods share the x and y fields and the drawing helpers.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.DokumenteDialog;
import gk.gk.mv5p.item.EintragItem;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

/**
 * One instance holds the date formats and the x and y cursor fields. Each public method sets x and
 * y before drawing, so no method depends on values left by an earlier call.
 */
public class PDFTools2 {
    
    /**
     * Prefixes saved file names so they sort chronologically. With one-second resolution, two
     * documents of the same kind for the same member within one second get the same path.
     */
    private final SimpleDateFormat dateFormatYYYYMMTT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);
    /**
     * Day.month.year form, used for today's date in the place-and-date form field.
     */
    private final SimpleDateFormat dateFormatTTMMYYYY = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

    /**
     * Cap height of 12 pt Helvetica in points. It raises signature lines to the top of the capital
     * letters of a baseline at the same millimetre offset.
     */
    private final float capHeight12;

    private float marginLeft = mmToPt(20);    
    private float marginRight = mmToPt(20);
    private float width;          // max. Breite für Zeilenumbrüche
    private float x;
    private float y;
    
    /**
     * Equals 72 / 25.4, because a PDF point is 1/72 inch. For example, 20 mm × 2.8346 ≈ 56.69 pt.
     */
    private static final double MM_TO_PT_FACTOR = 2.834645669291339;
    
    public PDFTools2() {
        // The font descriptor gives cap height in units of 1/1000 em, and getCapHeight returns a
        // float, so the division is not integer division. With Helvetica's 718 units, 718 / 1000 ×
        // 12 ≈ 8.62 pt.
        capHeight12 = (new PDType1Font(Standard14Fonts.FontName.HELVETICA)).getFontDescriptor().getCapHeight() / 1000 * 12;
    }
    
    /**
     * Stamps the member's name and three text lines onto page 0 of the template, then adds one
     * signature line with its label. The name, inhalt1 and inhalt3 are bold 14 pt; inhalt2 is
     * plain 12 pt.
     */
    public String makeWahlordnung(EintragItem eintrag, String inhalt1, String inhalt2, String inhalt3) {
        PDDocument document = null;
        try {
            document = Loader.loadPDF(new File(MV5p.getDatenDir() + "Wahlordnung.pdf"));
            // falls das Dokument geschützt ist, wird es entschlüsselt
            if (document.isEncrypted()) {
                try {
                    // Removal takes effect when the document is saved. If it fails, the early
                    // return still passes through the finally block, which closes the loaded
                    // document.
                    document.setAllSecurityToBeRemoved(true);
                } catch (Exception ex) {
                    return "";
                }
            }
            PDPage page = document.getPage(0);
            float height = page.getMediaBox().getHeight();
            // APPEND adds the new operators after the page's existing content, and the first flag
            // compresses them. The last flag wraps the existing content in save/restore, so its
            // graphics state does not shift or recolour the stamped text.
            PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
            
            x = mmToPt(10);
            // On a page 841.89 pt tall, 86.8 mm ≈ 246.05 pt, so y ≈ 595.84 pt from the bottom.
            y = height - mmToPt(86.8);
            writeText(contentStream, x, y, eintrag.vorname + " " + eintrag.name, 1, 14);
            
            y = height - mmToPt(101.4);            
            writeText(contentStream, x, y, inhalt1, 1, 14);

            y = height - mmToPt(109);            
            writeText(contentStream, x, y, inhalt2);

            y = height - mmToPt(115.9);            
            writeText(contentStream, x, y, inhalt3, 1, 14);

            // Unterschriftslein
            y = height - mmToPt(145.9)+capHeight12;
            // The line sits capHeight12 above a baseline at 145.9 mm, and its label's baseline is
            // 2 mm (≈5.67 pt) lower at 147.9 mm. The third argument is the absolute end x (190 mm
            // ≈ 538.58 pt), not a length.
            drawHLine(contentStream, x, y, mmToPt(190), 1, Color.BLACK);

            y = height - mmToPt(147.9);
            writeText(contentStream, x, y, "Ort, Datum, Unterschrift");

            // The stream must be closed before saving so that its operators are written into the
            // page.
            contentStream.close();
                        
            var timeStamp = dateFormatYYYYMMTT.format(new Date());            
            // The file name is appended to the directory string with no separator added, so the
            // separator must come from that string.
            var pfad = MV5p.getMv5Dir() + timeStamp + "_" + eintrag.vorname + "_" + eintrag.name + "_Erklärung_Wahlordnung.pdf";
            
            document.save(pfad);                
            return pfad;                
            
        } catch (IOException ex) {
            // An IOException from loading, drawing or saving is only logged; control then falls
            // through to the final empty-string return.
            Logger.getLogger(DokumenteDialog.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (document != null) {
                try {
                    // Errors while closing are ignored, so they never replace the method's result.
                    document.close();
                } catch (IOException ex) {
                }
            }
        }
        return "";
    }
    
    public String makeDatenschutzvereinbarung(EintragItem eintrag, String inhalt1) {
        // Any gender value other than "m" keeps the feminine title for the chairperson; the same
        // rule applies to the member's salutation below.
        var ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
        String ogvText = "Vorsitzende";
        if (ogv.geschlecht.equals("m")) {
            ogvText = "Vorsitzender";
        }
        String formalAnspr = "Frau";
        String formalAnsprPronomen = "Sie";
        if (eintrag.geschlecht.equals("m")) {
            formalAnspr = "Herr";
            formalAnsprPronomen = "Er";
        }
        PDDocument document = null;
        try {
            document = Loader.loadPDF(new File(MV5p.getDatenDir() + "Datenschutzerklärung.pdf"));
            // falls das Dokument geschützt ist, wird es entschlüsselt
            if (document.isEncrypted()) {
                try {
                    document.setAllSecurityToBeRemoved(true);
                } catch (Exception ex) {
                    return "";
                }
            }

            // Pages 0, 1 and 2 are stamped in turn. Each page gets its own stream, which is closed
            // before the next page's stream is opened.
            PDPage page = document.getPage(0);
            float height = page.getMediaBox().getHeight();
            PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
            
            x = mmToPt(20);
            y = height - mmToPt(76.8);
            writeText(contentStream, x, y, formalAnspr + " " + eintrag.vorname + " " + eintrag.name, 1, 14);
            
            // Text
            y = height - mmToPt(91.3);            
            writeText(contentStream, x, y, inhalt1, 1, 14);
            
            // Unterschriftslein
            y = height - mmToPt(176.6)+capHeight12;
            drawHLine(contentStream, x, y, mmToPt(190), 1, Color.BLACK);
            
            y = height - mmToPt(178.6);
            writeText(contentStream, x, y, "Ort, Datum, Unterschrift");
            
            contentStream.close();
           
            page = document.getPage(1);
            // Height is read again for each page, so every y offset is taken from that page's own
            // top edge.
            height = page.getMediaBox().getHeight();
            contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
            
            x = mmToPt(20);
            y = height - mmToPt(81.2);
            writeText(contentStream, x, y, formalAnspr + " " + eintrag.vorname + " " + eintrag.name, 1, 14);
            
            y = height - mmToPt(105.7);
            // Writes only the pronoun (Sie or Er), at its own position inside the template's
            // sentence.
            writeText(contentStream, x, y, formalAnsprPronomen, 1, 14);
            
            // Unterschriftslein BV
            y = height - mmToPt(166.1)+capHeight12;
            drawHLine(contentStream, x, y, mmToPt(190), 1, Color.BLACK);
            
            y = height - mmToPt(168.1);
            writeText(contentStream, x, y, "Ort, Datum, Unterschrift " + ogvText + " " + ogv.vorname + " " + ogv.name);

            // Unterschriftslein MV
            y = height - mmToPt(219.7)+capHeight12;
            drawHLine(contentStream, x, y, mmToPt(190), 1, Color.BLACK);
            
            y = height - mmToPt(221.7);
            writeText(contentStream, x, y, "Ort, Datum, Unterschrift  " + eintrag.vorname + " " + eintrag.name);
           
            contentStream.close();
            
            page = document.getPage(2);
            height = page.getMediaBox().getHeight();
            contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
            
            // On this page the first name is indented to 31.8 mm (≈90.14 pt). x is then reset to
            // 20 mm, because the lines and labels below use x as their start.
            x = mmToPt(31.8);
            y = height - mmToPt(106.3);
            writeText(contentStream, x, y, formalAnspr + " " + eintrag.vorname + " " + eintrag.name, 1, 14);

            x = mmToPt(20);
            y = height - mmToPt(178.4);
            writeText(contentStream, x, y, formalAnspr + " " + eintrag.vorname + " " + eintrag.name, 1, 14);
            
            // Unterschriftslein BV
            y = height - mmToPt(229.9)+capHeight12;
            drawHLine(contentStream, x, y, mmToPt(190), 1, Color.BLACK);
            
            y = height - mmToPt(231.9);
            writeText(contentStream, x, y, "Ort, Datum, Unterschrift " + ogvText + " " + ogv.vorname + " " + ogv.name);

            // Unterschriftslein MV
            y = height - mmToPt(254.3)+capHeight12;
            drawHLine(contentStream, x, y, mmToPt(190), 1, Color.BLACK);
            
            y = height - mmToPt(256.3);
            writeText(contentStream, x, y, "Ort, Datum, Unterschrift  " + eintrag.vorname + " " + eintrag.name);
           
            contentStream.close();
            
            var timeStamp = dateFormatYYYYMMTT.format(new Date());            
            var pfad = MV5p.getMv5Dir() + timeStamp + "_" + eintrag.vorname + "_" + eintrag.name + "_Datenschutzerklärung.pdf";
            
            document.save(pfad);                
            return pfad;                
            
        } catch (IOException ex) {
            Logger.getLogger(DokumenteDialog.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (document != null) {
                try {
                    document.close();
                } catch (IOException ex) {
                }
            }
        }
        return "";
    }
    
    /**
     * Fills the template's form fields with the member's name, address, phone and joining date,
     * plus the chairperson's town and today's date. It saves the result and returns its path.
     */
    public String makeDEVKRechtsschutzAntrag(EintragItem eintrag) {        
        var ogv = Abfrage.getMitgliederID(MV5p.getOGVID());
        String jetzt = dateFormatTTMMYYYY.format(new Date());
                
        PDDocument document = null;
        try {
            document = Loader.loadPDF(new File(MV5p.getDatenDir() + "DEVK_Rechtsschutz.pdf"));
            // falls das Dokument geschützt ist, wird es entschlüsselt
            if (document.isEncrypted()) {
                try {
                    document.setAllSecurityToBeRemoved(true);
                } catch (Exception ex) {
                    // Thrown inside the outer try, so it is caught by the catch below, logged, and
                    // the method returns an empty string.
                    throw new Exception("The document is encrypted and we can't decrypt it.", ex);
                }
            }
            // Get the form
            PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();
            // Without a form nothing is saved, and the method reaches the final empty-string
            // return.
            if (acroForm != null) {
                // Field names must match the template's fully qualified names exactly. Name parts
                // are joined with a single space.
                acroForm.getField("name").setValue(eintrag.vorname+" "+eintrag.name);
                acroForm.getField("plz").setValue(eintrag.plz+" "+eintrag.ort);
                acroForm.getField("tel_privat").setValue(eintrag.handy);
                acroForm.getField("dat.2").setValue("dat 2");
                acroForm.getField("dat.3").setValue("dat 3");                
                acroForm.getField("dat.1").setValue(eintrag.eintrittsdatum); // Mitglied in der GDL seit
                acroForm.getField("straße").setValue(eintrag.strasse);
                // Combines the chairperson's town with today's date in day.month.year form.
                acroForm.getField("Ort_Dat.1").setValue(ogv.ort+" "+jetzt);
                
                var timeStamp = dateFormatYYYYMMTT.format(new Date());            
                var pfad = MV5p.getMv5Dir() + timeStamp + "_" + eintrag.vorname + "_" + eintrag.name + "_DEVK_Rechtsschutz.pdf";                
                
                document.save(pfad);                
                return pfad;
            }            
        } catch (Exception ex) {
            Logger.getLogger(DokumenteDialog.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (document != null) {
                try {
                    document.close();
                } catch (IOException ex) {
                }
            }
        }
        return "";
    }
    
    public String makeGDLRechtsschutzAntrag(EintragItem eintrag) {        
        // Haus-Nummer wird gesucht 
        String[] strasse = eintrag.strasse.split(" ");
        String hausNr;
        if (strasse[strasse.length-1].matches("\\d+.*")) { // auch 12a oder 12-14
            hausNr = strasse[strasse.length-1];
            strasse[strasse.length-1] = "";
        } else if (strasse.length > 1 && strasse[strasse.length-2].matches("\\d+")) { // 12 a
            hausNr = strasse[strasse.length-2]+" "+strasse[strasse.length-1];
            strasse[strasse.length-1] = "";
            strasse[strasse.length-2] = "";
        } else { // ohne Hausnummer
            hausNr = "";
        }
        // The tokens cleared above are still joined, so "Am Ring 12 a" becomes "Am Ring" followed
        // by two spaces.
        String strASAmt = String.join(" ", strasse);
        
        PDDocument document = null;
        try {
            document = Loader.loadPDF(new File(MV5p.getDatenDir() + "Arbeitsrechtsschutz.pdf"));
            // falls das Dokument geschützt ist, wird es entschlüsselt
            if (document.isEncrypted()) {
                try {
                    document.setAllSecurityToBeRemoved(true);
                } catch (Exception ex) {
                    throw new Exception("The document is encrypted and we can't decrypt it.", ex);
                }
            }
            // Get the form
            PDAcroForm acroForm = document.getDocumentCatalog().getAcroForm();
            if (acroForm != null) {
                // liste alle Felder auf
                for (PDField field : acroForm.getFieldTree()) {
                    System.out.println("Field Name: " + field.getFullyQualifiedName());
                }
                acroForm.getField("Name").setValue(eintrag.name);
                acroForm.getField("Vorname").setValue(eintrag.vorname);
                acroForm.getField("Straße").setValue(strASAmt);
                acroForm.getField("HausNr").setValue(hausNr);
                acroForm.getField("PLZ").setValue(eintrag.plz);
                acroForm.getField("Ort").setValue(eintrag.ort);
                acroForm.getField("EMail privat").setValue(eintrag.email);
                acroForm.getField("Telefon").setValue(eintrag.telefon);
                acroForm.getField("Mobil").setValue(eintrag.handy);
                // The local group and district texts come from application-wide settings, not from
                // the member entry.
                acroForm.getField("Ortsgruppe").setValue(MV5p.getOgName());
                acroForm.getField("Bezirk").setValue(MV5p.getBezirkText());
                acroForm.getField("GDLMitglied seit").setValue(eintrag.eintrittsdatum);
                
                var timeStamp = dateFormatYYYYMMTT.format(new Date());            
                var pfad = MV5p.getMv5Dir() + timeStamp + "_" + eintrag.vorname + "_" + eintrag.name + "_Arbeitsrechtsschutz.pdf";                
                
                document.save(pfad);                
                return pfad;
            }            
        } catch (Exception ex) {
            Logger.getLogger(DokumenteDialog.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (document != null) {
                try {
                    document.close();
                } catch (IOException ex) {
                }
            }
        }
        return "";
    }
    
    /**
     * Narrows to float because the PDFBox coordinate methods take float.
     */
    private float mmToPt(double mm) {
        return (float) (mm * MM_TO_PT_FACTOR);
    }

    /**
     * Inverse of mmToPt; for example, 56.69 pt / 2.8346 ≈ 20 mm.
     */
    private double ptToMm(float pt) {
        return pt / MM_TO_PT_FACTOR;
    }
    /**
     * Draws a horizontal line at height y from x to the absolute xEnd. The width dick is in
     * points. The stroking colour stays set on the stream for later strokes.
     */
    private void drawHLine(PDPageContentStream contentStream, float x, float y, float xEnd, float dick, Color farbe) throws IOException {
        contentStream.setStrokingColor(farbe);
        contentStream.setLineWidth(dick);
        contentStream.moveTo(x, y);
        contentStream.lineTo(xEnd, y);
        contentStream.stroke();        
    }
    
    /**
     * Plain Helvetica at 12 pt in black.
     */
    private void writeText(PDPageContentStream contentStream, float x, float y, String str) throws IOException {
        writeText(contentStream, x, y, str, 0, 12, Color.BLACK);
    }
    
    private void writeText(PDPageContentStream contentStream, float x, float y, String str, int style) throws IOException {        
        writeText(contentStream, x, y, str, style, 12, Color.BLACK);
    }
    
    private void writeText(PDPageContentStream contentStream, float x, float y, String str, int style, int height) throws IOException {        
        writeText(contentStream, x, y, str, style, height, Color.BLACK);
    }
    
    /**
     * Style 0 is plain, 1 bold, 2 oblique and 3 bold oblique Helvetica. Other values select no
     * font. Each call creates a new font object.
     */
    private void writeText(PDPageContentStream contentStream, float x, float y, String str, int style, int height, Color farbe) throws IOException {
        contentStream.beginText();
        contentStream.setNonStrokingColor(farbe);
        switch (style) {
            case 0:
                contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), height);
                break;
            case 1:
                contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), height);
                break;
            case 2:
                contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_OBLIQUE), height);
                break;
            case 3:        
                contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE), height);
                break;
        }                    
        // At the start of a text object the text matrix is the identity, so this offset puts the
        // baseline at absolute (x, y).
        contentStream.newLineAtOffset(x, y); // Einrückung und Höhe des Textes
        contentStream.showText(str);
        contentStream.endText();
    }
    
    /**
     * Breaks text into lines at spaces, keeping each line no wider than width. It then writes the
     * lines downward in one text object.
     */
    private void writeMultiLine(PDPageContentStream contentStream, float x, float y, String str, int style, int height, Color farbe) throws IOException {        
        PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        // Line spacing is 1.5 times the font size; for example, 12 pt gives 18 pt.
        float leading = 1.5f * height;

        String text = "I am trying to create a PDF file with a lot of text contents in the document. I am using PDFBox";
        
        // Text wortweise in Zeilen aufteilen, die nicht breiter als width sind
        List<String> lines = new ArrayList<String>();
        // lastSpace marks the end of the longest prefix known to fit, or −1 when none has been
        // measured since the last break.
        int lastSpace = -1;
        while (text.length() > 0)
        {
            int spaceIndex = text.indexOf(' ', lastSpace + 1);
            if (spaceIndex < 0)
            {
                spaceIndex = text.length();
            }
            String subString = text.substring(0, spaceIndex);
            // Glyph widths are in 1/1000 em, so the width is size × units / 1000. For example,
            // 5000 units at 12 pt is 60 pt.
            float size = height * font.getStringWidth(subString) / 1000;
            if (size > width)
            {
                // If even the first word is too wide, the break goes after that word, so the word
                // gets a line of its own.
                if (lastSpace < 0)
                {
                    lastSpace = spaceIndex;
                }
                subString = text.substring(0, lastSpace);
                lines.add(subString);
                // trim drops the space left at the break, so the next line starts at a word.
                text = text.substring(lastSpace).trim();
                System.out.printf("'%s' is line\n", subString);
                lastSpace = -1;
            }
            else if (spaceIndex == text.length())
            {
                lines.add(text);
                System.out.printf("'%s' is line\n", text);
                text = "";
            }
            else
            {
                lastSpace = spaceIndex;
            }
        }

        contentStream.beginText();
        contentStream.setFont(font, height);
        contentStream.newLineAtOffset(x,x);
        for (String s: lines)
        {
            contentStream.showText(s);
            // Each offset is relative to the start of the previous line, so every line moves down
            // by one leading.
            contentStream.newLineAtOffset(0, -leading);
        }
        contentStream.endText();

        contentStream.close();
    }
    
    
}
