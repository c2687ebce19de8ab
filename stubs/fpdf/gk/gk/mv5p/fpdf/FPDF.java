/*
 * Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), a Java port of FPDF that no registry
 * serves. Only the members MV5p calls, written from its callers and drawn through PDFBox:
 * millimetres on A4 portrait, cells, multi-cells and flowing text with line wrapping, lines,
 * rectangles, PNG/JPEG images, the standard fonts, margins, automatic page breaks calling
 * Header()/Footer(), page numbers and output to a file. Text is cp1252 as in FPDF ((char) 128 = €).
 */
package gk.gk.mv5p.fpdf;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public abstract class FPDF {
    private static final float K = 72f / 25.4f; // Punkte je Millimeter
    private static final float BREITE = 210, HOEHE = 297;

    private final PDDocument doc = new PDDocument();
    private final PDDocumentInformation info = new PDDocumentInformation();
    private final Map<String, PDImageXObject> bilder = new HashMap<>();
    private PDPageContentStream cs;
    private int seite;
    private float x, y, lasth;
    private float lMargin = 10, tMargin = 10, rMargin = 10, bMargin = 20;
    private final float cMargin = 1;
    private boolean autoPageBreak = true, inKopfFuss, kompression = true;
    private PDType1Font font = new PDType1Font(FontName.HELVETICA);
    private float fontSize = 12;
    private Color drawColor = Color.BLACK, fillColor = Color.BLACK, textColor = Color.BLACK;

    public abstract void Header();

    public abstract void Footer();

    // ------------------------------------------------------------ Dokument und Seiten
    public void setCreator(String s) {
        info.setCreator(s);
    }

    public void setAuthor(String s) {
        info.setAuthor(s);
    }

    public void setTitle(String s) {
        info.setTitle(s);
    }

    public void setSubject(String s) {
        info.setSubject(s);
    }

    public void setCompression(boolean kompression) {
        this.kompression = kompression;
    }

    public void addPage() throws IOException {
        PDType1Font f = font;
        float groesse = fontSize;
        Color d = drawColor, fi = fillColor, t = textColor;
        if (seite > 0)
            fuss();
        PDPage page = new PDPage(PDRectangle.A4);
        doc.addPage(page);
        cs = new PDPageContentStream(doc, page);
        seite++;
        x = lMargin;
        y = tMargin;
        inKopfFuss = true;
        Header();
        inKopfFuss = false;
        font = f;
        fontSize = groesse;
        drawColor = d;
        fillColor = fi;
        textColor = t;
    }

    private void fuss() throws IOException {
        inKopfFuss = true;
        Footer();
        inKopfFuss = false;
        cs.close();
    }

    public int pageNo() {
        return seite;
    }

    public void output(File datei) throws IOException {
        if (seite > 0)
            fuss();
        doc.setDocumentInformation(info);
        doc.save(datei, kompression ? CompressParameters.DEFAULT_COMPRESSION : CompressParameters.NO_COMPRESSION);
        doc.close();
    }

    // ------------------------------------------------------------ Position und Ränder
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x >= 0 ? x : BREITE + x;
    }

    public void setY(float y) {
        this.x = lMargin;
        this.y = y >= 0 ? y : HOEHE + y;
    }

    public void setXY(float x, float y) {
        setY(y);
        setX(x);
    }

    public void setLeftMargin(float m) {
        lMargin = m;
        if (seite > 0 && x < m)
            x = m;
    }

    public void setRightMargin(float m) {
        rMargin = m;
    }

    public void setMargins(float links, float oben) {
        lMargin = links;
        tMargin = oben;
        rMargin = links;
    }

    public void setAutoPageBreak(boolean auto) {
        setAutoPageBreak(auto, 0);
    }

    public void setAutoPageBreak(boolean auto, float rand) {
        autoPageBreak = auto;
        bMargin = rand;
    }

    public void Ln() {
        Ln(lasth);
    }

    public void Ln(float h) {
        x = lMargin;
        y += h;
    }

    // ------------------------------------------------------------ Farben und Schrift
    public void setDrawColor(int r, int g, int b) {
        drawColor = new Color(r, g, b);
    }

    public void setFillColor(int r, int g, int b) {
        fillColor = new Color(r, g, b);
    }

    public void setTextColor(int r, int g, int b) {
        textColor = new Color(r, g, b);
    }

    @SuppressWarnings("rawtypes")
    public void setFont(String familie, Set stil, float groesse) throws IOException {
        boolean fett = stil != null && stil.contains(FontStyle.BOLD), kursiv = stil != null && stil.contains(FontStyle.ITALIC);
        String name = switch (familie.toLowerCase()) {
            case "times" -> fett && kursiv ? "TIMES_BOLD_ITALIC" : fett ? "TIMES_BOLD" : kursiv ? "TIMES_ITALIC" : "TIMES_ROMAN";
            case "courier" -> "COURIER" + (fett && kursiv ? "_BOLD_OBLIQUE" : fett ? "_BOLD" : kursiv ? "_OBLIQUE" : "");
            default -> "HELVETICA" + (fett && kursiv ? "_BOLD_OBLIQUE" : fett ? "_BOLD" : kursiv ? "_OBLIQUE" : "");
        };
        font = new PDType1Font(FontName.valueOf(name));
        fontSize = groesse;
    }

    public float getStringWidth(String s) {
        try {
            return font.getStringWidth(text(s)) / 1000 * fontSize / K;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** cp1252 wie FPDF; was die Standardschrift nicht kennt, wird zu '?' */
    private String text(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= 0x80 && c <= 0x9F)
                c = new String(new byte[]{(byte) c}, Charset.forName("windows-1252")).charAt(0);
            if (c < 32)
                c = ' ';
            try {
                font.encode(String.valueOf(c));
            } catch (IOException | IllegalArgumentException e) {
                c = '?';
            }
            sb.append(c);
        }
        return sb.toString();
    }

    // ------------------------------------------------------------ Zeichnen
    public void Line(Coordinate von, Coordinate bis) {
        try {
            cs.setStrokingColor(drawColor);
            // The line width is fixed at 0.2 mm, FPDF's default, and this stub offers no setter to
            // change it.
            cs.setLineWidth(0.2f * K);
            cs.moveTo((float) von.x * K, (HOEHE - (float) von.y) * K);
            cs.lineTo((float) bis.x * K, (HOEHE - (float) bis.y) * K);
            cs.stroke();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The mode argument is ignored here, so the rectangle is always only outlined. FPDF fills it
     * for a fill mode, and both fills and outlines it for the combined mode.
     */
    public void Rect(Coordinate ecke, float w, float h, DrawMode modus) {
        try {
            cs.setStrokingColor(drawColor);
            cs.setLineWidth(0.2f * K);
            cs.addRect((float) ecke.x * K, (HOEHE - (float) ecke.y - h) * K, w * K, h * K);
            cs.stroke();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The type and link arguments are ignored here: PDFBox reads the file without the type hint,
     * and no clickable area is made, whereas FPDF uses both.
     */
    public void Image(String datei, float x, float y, float w, float h, ImageType typ, int link) throws IOException {
        PDImageXObject bild = bilder.get(datei);
        if (bild == null) {
            bild = PDImageXObject.createFromFile(datei, doc);
            bilder.put(datei, bild);
        }
        if (w == 0 && h == 0)
            w = bild.getWidth() * 25.4f / 96;
        if (w == 0)
            w = h * bild.getWidth() / bild.getHeight();
        if (h == 0)
            h = w * bild.getHeight() / bild.getWidth();
        cs.drawImage(bild, x * K, (HOEHE - y - h) * K, w * K, h * K);
    }

    // ------------------------------------------------------------ Text
    public void Cell(float w, float h, String txt, Alignment align) throws IOException {
        Cell(w, h, txt, null, Position.RIGHTOF, align, false, 0);
    }

    public void Cell(float w, float h, String txt, Position ln, Alignment align) throws IOException {
        Cell(w, h, txt, null, ln, align, false, 0);
    }

    /**
     * The link argument is ignored here, so no clickable area is produced as FPDF would make for a
     * link. Any position other than NEXTLINE is handled like RIGHTOF.
     */
    public void Cell(float w, float h, String txt, Borders rahmen, Position ln, Alignment align, boolean fill, int link) throws IOException {
        zelle(w, h, txt, rahmen, ln == Position.NEXTLINE ? 1 : 0, align, fill);
    }

    /** ln: 0 rechts daneben, 1 Anfang der nächsten Zeile, 2 darunter */
    private void zelle(float w, float h, String txt, Borders rahmen, int ln, Alignment align, boolean fill) throws IOException {
        if (y + h > HOEHE - bMargin && autoPageBreak && !inKopfFuss) {
            float x0 = x;
            addPage();
            x = x0;
        }
        if (w == 0)
            w = BREITE - rMargin - x;
        if (fill) {
            cs.setNonStrokingColor(fillColor);
            cs.addRect(x * K, (HOEHE - y - h) * K, w * K, h * K);
            cs.fill();
        }
        if (rahmen != null) {
            if (rahmen.left)
                Line(new Coordinate(x, y), new Coordinate(x, y + h));
            if (rahmen.top)
                Line(new Coordinate(x, y), new Coordinate(x + w, y));
            if (rahmen.right)
                Line(new Coordinate(x + w, y), new Coordinate(x + w, y + h));
            if (rahmen.bottom)
                Line(new Coordinate(x, y + h), new Coordinate(x + w, y + h));
        }
        if (txt != null && !txt.isEmpty()) {
            float breite = getStringWidth(txt);
            float dx = align == Alignment.RIGHT ? w - cMargin - breite : align == Alignment.CENTER ? (w - breite) / 2 : cMargin;
            cs.beginText();
            cs.setFont(font, fontSize);
            cs.setNonStrokingColor(textColor);
            cs.newLineAtOffset((x + dx) * K, (HOEHE - (y + h / 2 + 0.3f * fontSize / K)) * K);
            cs.showText(text(txt));
            cs.endText();
        }
        lasth = h;
        if (ln == 0) {
            x += w;
        } else {
            y += h;
            if (ln == 1)
                x = lMargin;
        }
    }

    public void MultiCell(float w, float h, String txt) throws IOException {
        MultiCell(w, h, txt, null, Alignment.LEFT, false);
    }

    public void MultiCell(float w, float h, String txt, Borders rahmen, Alignment align, boolean fill) throws IOException {
        if (w == 0)
            w = BREITE - rMargin - x;
        java.util.List<String> zeilen = new java.util.ArrayList<>();
        for (String absatz : txt.replace("\r", "").split("\n", -1))
            umbrechen(absatz, w - 2 * cMargin, zeilen);
        for (int i = 0; i < zeilen.size(); i++) {
            Borders b = rahmen == null ? null
                    : new Borders(rahmen.left, rahmen.top && i == 0, rahmen.right, rahmen.bottom && i == zeilen.size() - 1);
            zelle(w, h, zeilen.get(i), b, 2, align, fill);
        }
        x = lMargin;
    }

    /** bricht einen Absatz an Leerzeichen um, zu lange Wörter zeichenweise */
    private void umbrechen(String absatz, float max, java.util.List<String> zeilen) {
        String rest = absatz;
        while (getStringWidth(rest) > max) {
            int ende = rest.length();
            while (ende > 1 && getStringWidth(rest.substring(0, ende)) > max)
                ende--;
            int leer = rest.lastIndexOf(' ', ende);
            if (leer > 0)
                ende = leer;
            zeilen.add(rest.substring(0, ende));
            rest = rest.substring(leer > 0 ? ende + 1 : ende);
        }
        zeilen.add(rest);
    }

    /** fließender Text ab der aktuellen Position; neue Zeilen beginnen am linken Rand */
    public void write(float h, String txt, int link) throws IOException {
        String[] absaetze = txt.replace("\r", "").split("\n", -1);
        for (int a = 0; a < absaetze.length; a++) {
            String rest = absaetze[a];
            while (true) {
                float max = BREITE - rMargin - x - 2 * cMargin;
                if (getStringWidth(rest) <= max)
                    break;
                int ende = rest.length();
                while (ende > 0 && getStringWidth(rest.substring(0, ende)) > max)
                    ende--;
                int leer = rest.lastIndexOf(' ', ende);
                if (leer < 0 && x > lMargin) { // Wort passt nicht mehr in diese Zeile
                    x = lMargin;
                    y += h;
                    continue;
                }
                ende = leer > 0 ? leer : Math.max(ende, 1);
                zelle(BREITE - rMargin - x, h, rest.substring(0, ende), null, 1, Alignment.LEFT, false);
                rest = rest.substring(leer > 0 ? ende + 1 : ende);
            }
            if (a < absaetze.length - 1) {
                zelle(BREITE - rMargin - x, h, rest, null, 1, Alignment.LEFT, false);
            } else if (!rest.isEmpty()) {
                zelle(getStringWidth(rest), h, rest, null, 0, Alignment.LEFT, false);
            }
        }
    }
}
