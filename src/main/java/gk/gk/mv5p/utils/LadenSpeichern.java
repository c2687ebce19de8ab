/*
 * Stores the application's shared lists in a data directory and rebuilds them on load, encrypting
 * each stored line with a caller-supplied password through EncryptionUtil. Setup values go into
 * one file, joined by "~". The main data file holds five "~"-joined lists followed by one entry
 * per line, and appointments and departures each get their own file with one encrypted item per
 * line. Loading reads lines in the same order the save methods write them, so both sides must
 * change together. The class also writes calendar files, template files and QR code images, and
 * reads a plain UTF-8 text file.
 */
package gk.gk.mv5p.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SpeichernItem;
import gk.gk.mv5p.item.TerminItem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import javax.imageio.ImageIO;

/**
 * Holds only static helpers; all state lives in MV5p's static lists, which the loads fill and the
 * saves read.
 */
public class LadenSpeichern {
    /**
     * Reports only whether the setup file exists; it does not check that the password can decrypt
     * it.
     */
    public static boolean checkSetup() {
        File datei = new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5");
        return datei.exists();
    }

    /**
     * Returns true whenever the setup file exists, even when decryption yields null and no value
     * is copied; it returns false only when the file is missing.
     */
    public static boolean setupLaden(String pwd) {
        File datei = new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5");
        if (datei.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(datei));
                // Only the first line is read, because setupSpeichern writes the whole setup as
                // one encrypted line.
                String buffer = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                if (buffer != null) {
                    // split drops trailing empty strings, so "a~b~~" gives two values and the
                    // later setup slots keep their current contents.
                    String[] werte = buffer.split("~");
                    if (werte.length > 0) {
                        for (int i = 0; i < werte.length; i++) {
                            // Uses set, not add, so LISTE_SETUP must already hold at least as many
                            // elements as the file has values; each value is trimmed on the way
                            // in.
                            MV5p.LISTE_SETUP.set(i, werte[i].trim());
                        }
                    }
                }
                br.close();
            } catch (IOException ioException) {
                throw new RuntimeException(ioException);
            }
            return true;
        } else return false;
    }

    //------------------------------------------
    public static void setupSpeichern(String pwd) {
        // The existing file is deleted first, so the setup is always written from scratch.
        File datei = new File(MV5p.getDatenDir() + File.separator + "46erfgvefnz5.mv5");
        datei.delete();
        try {
            // Values must not contain "~", or setupLaden would split them into extra slots.
            String dateiInhalt = String.join("~", MV5p.LISTE_SETUP);
            BufferedWriter bw = new BufferedWriter(new FileWriter(datei));
            bw.write(EncryptionUtil.verschluesseln(dateiInhalt, pwd));
            bw.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    //------------------------------------------
    public static void datenLaden(String pwd) {
        // Only the main data file gates loading: when it is missing, no list is touched, including
        // appointments and departures.
        File datei = new File(MV5p.getDatenDir() + File.separator + "srtgjvm36df.mv5");
        if (datei.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(datei))) { //Hauptdaten
                String zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                // The first five decrypted lines are required; a null from decryption here raises
                // NullPointerException, which the IOException handler does not catch.
                Objects.requireNonNull(zeile);
                // setFirma and its siblings append, so each of the five lists gets the stored
                // values added after whatever it already holds.
                setFirma(zeile);
                zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                Objects.requireNonNull(zeile);
                setBetrieb(zeile);
                zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                Objects.requireNonNull(zeile);
                setBeruf(zeile);
                zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                Objects.requireNonNull(zeile);
                setDienstort(zeile);
                zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                Objects.requireNonNull(zeile);
                setWahlbetrieb(zeile);
                // Entries are read until the decryption call yields null; empty decrypted lines
                // are skipped, so a blank line adds no entry.
                MV5p.LISTE_DATEN.clear();
                zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                while (zeile != null) {
                    if (!zeile.isEmpty()) {
                        MV5p.LISTE_DATEN.add(new EintragItem(zeile));
                    }
                    zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                }
            } catch (IOException ioException) {
                throw new RuntimeException(ioException);
            }
            String zeile;
            //Termine
            MV5p.LISTE_TERMINE.clear();
            datei = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
            if (datei.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(datei));
                    zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                    while (zeile != null) {
                        // Unlike the main entries, empty lines are not skipped here; each
                        // decrypted line becomes one TerminItem.
                        MV5p.LISTE_TERMINE.add(new TerminItem(zeile));
                        zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                    }
                    br.close();
                } catch (IOException ioException) {
                    throw new RuntimeException(ioException);
                }
            }
            //Abgänge
            MV5p.LISTE_ABGAENGE.clear();
            datei = new File(MV5p.getDatenDir() + File.separator + "jhgp\u00FCgrpndp.mv5");
            if (datei.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(datei));
                    zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                    while (zeile != null) {
                        // Departures reuse EintragItem, so their line format is the same as that
                        // of the main entries.
                        MV5p.LISTE_ABGAENGE.add(new EintragItem(zeile));
                        zeile = EncryptionUtil.entschluesseln(br.readLine(), pwd);
                    }
                    br.close();
                } catch (IOException ioException) {
                    throw new RuntimeException(ioException);
                }
            }
        }
    }

    //------------------------------------------
    public static void datenSpeichern(String pwd) {
        //Hauptdaten
        File datei = new File(MV5p.getDatenDir() + File.separator + "srtgjvm36df.mv5");
        // Deleting first means each save rewrites the main data file from scratch.
        datei.delete();
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(datei));
            // The five header lines must stay in this order (Firma, Betrieb, Beruf, Dienstort,
            // Wahlbetrieb) because datenLaden assigns them by position.
            bw.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_FIRMA), pwd));
            bw.newLine();
            bw.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_BETRIEB), pwd));
            bw.newLine();
            bw.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_BERUF), pwd));
            bw.newLine();
            bw.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_DIENSTORT), pwd));
            bw.newLine();
            bw.write(EncryptionUtil.verschluesseln(String.join("~", MV5p.LISTE_WAHLBETRIEB), pwd));
            bw.newLine();
            for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
                // Each entry's toString is encrypted as its own line, matching the line-by-line
                // read loop in datenLaden.
                bw.write(EncryptionUtil.verschluesseln(MV5p.LISTE_DATEN.get(i).toString(), pwd));
                bw.newLine();
            }
            bw.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
        //Termine
        datei = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
        // The file is written even when the list is empty, leaving an empty file that loads as an
        // empty list.
        datei.delete();
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(datei));
            for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
                bw.write(EncryptionUtil.verschluesseln(MV5p.LISTE_TERMINE.get(i).toString(), pwd));
                bw.newLine();
            }
            bw.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
        //Abgänge
        datei = new File(MV5p.getDatenDir() + File.separator + "jhgp\u00FCgrpndp.mv5");
        datei.delete();
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(datei));
            for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
                bw.write(EncryptionUtil.verschluesseln(MV5p.LISTE_ABGAENGE.get(i).toString(), pwd));
                bw.newLine();
            }
            bw.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    //------------------------------------------
    public static void terminSpeichern(String pwd) {
        // Uses the same file and format as the appointments block of datenSpeichern, but saves
        // appointments without rewriting the other two files.
        File datei = new File(MV5p.getDatenDir() + File.separator + "43dwfvpkorr.mv5");
        datei.delete();
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(datei));
            for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
                bw.write(EncryptionUtil.verschluesseln(MV5p.LISTE_TERMINE.get(i).toString(), pwd));
                bw.newLine();
            }
            bw.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    //------------------------------------------
    public static void ICSSpeichern(TerminItem item) {
        String datInhalt;
        // The ICS directory string is joined without a separator, so it must already end with one.
        // For example, von "08:15 x" and titel "T" give "08-15_x_T.ICS"; the title is used
        // unchanged.
        String dateiName = MV5p.getICSDir() + item.von.replace(":", "-").replace(" ", "_") + "_" + item.titel + ".ICS";
        File ics = new File(dateiName);
        ics.delete();
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(ics));
            // The text built by TextTools.makeICS is written as is, without encryption.
            datInhalt = TextTools.makeICS(item);
            bw.write(datInhalt);
            bw.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    //------------------------------------------
    public static Image qrSpeichern(String qrTxt, int farbschema, String topTxt, String unterTxt, boolean randAktiv, String fileName) throws WriterException {
        Color hell = null;
        Color dunkel = null;
        // Schemes 1 to 6 each assign a hell and a dunkel color: hell paints light modules and
        // text, dunkel paints dark modules and the background. In scheme 5 dunkel is white, so
        // dark modules come out white on a colored ground.
        switch (farbschema) {
            case 1 -> {
                hell = new Color(Integer.parseInt("FFFFFF", 16));
                dunkel = new Color(Integer.parseInt("000000", 16));
            }
            case 2 -> {
                hell = new Color(Integer.parseInt("FFFFFF", 16));
                dunkel = new Color(Integer.parseInt("81d41a", 16));
            }
            case 3 -> {
                hell = new Color(Integer.parseInt("FFFFFF", 16));
                dunkel = new Color(Integer.parseInt("ffd428", 16));
            }
            case 4 -> {
                hell = new Color(Integer.parseInt("FFFFFF", 16));
                dunkel = new Color(Integer.parseInt("ff0000", 16));
            }
            case 5 -> {
                hell = new Color(Integer.parseInt("81d41a", 16));
                dunkel = new Color(Integer.parseInt("FFFFFF", 16));
            }
            case 6 -> {
                hell = new Color(Integer.parseInt("81d41a", 16));
                dunkel = new Color(Integer.parseInt("000000", 16));
            }
        }
        // The QR area is always 400 by 400; the border and text bands only enlarge the canvas
        // around it.
        int wBild = 400;
        int hBild = 400;
        int randLinks = 0;
        int randOben = 0;
        // Adds a 5-pixel border on every side, giving 410 by 410 with the code offset by 5.
        if (randAktiv) {
            wBild = wBild + 2 * 5;
            hBild = hBild + 2 * 5;
            randLinks = 5;
            randOben = 5;
        }
        // The top band adds 40 pixels of height and pushes the code down by 40; the bottom band
        // adds 45 pixels but no offset, so it lies below the code. With a border and both texts
        // the canvas is 410 by 495 and the code starts at (5, 45).
        if (!topTxt.isEmpty()) {
            hBild = hBild + 40;
            randOben = randOben + 40;
        }
        if (!unterTxt.isEmpty()) {
            hBild = hBild + 45;
        }
        BufferedImage bufferedImage = new BufferedImage(wBild, hBild, BufferedImage.TYPE_INT_ARGB);
        BitMatrix matrix = new QRCodeWriter().encode(qrTxt, BarcodeFormat.QR_CODE, 400, 400);
        Graphics2D grafik = bufferedImage.createGraphics();
        grafik.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        grafik.setColor(dunkel);
        // The whole canvas, including the border and text bands, is filled with dunkel, so text
        // drawn in hell stands out against it.
        grafik.fillRect(0, 0, wBild, hBild);
        if (!topTxt.isEmpty()) {
            grafik.setColor(hell);
            grafik.setFont(new Font("Arial", Font.PLAIN, 25));
            Rectangle2D rect = grafik.getFontMetrics().getStringBounds(topTxt, grafik);
            // Centers the text horizontally; the baseline is 40 minus half the slack between the
            // 40-pixel band and the text height, and it ignores the border offset.
            grafik.drawString(topTxt, (int) (wBild - rect.getWidth()) / 2, 40 - (int) (40.0 - rect.getHeight()) / 2);
        }
        if (!unterTxt.isEmpty()) {
            grafik.setColor(hell);
            grafik.setFont(new Font("Arial", Font.PLAIN, 40));
            Rectangle2D rect = grafik.getFontMetrics().getStringBounds(unterTxt, grafik);
            // Sets the baseline 10 pixels above the bottom edge, inside the 45-pixel band.
            grafik.drawString(unterTxt, (int) (wBild - rect.getWidth()) / 2, hBild - 10);
        }
        // Paints each matrix cell as a single pixel, using drawLine from a point to itself,
        // shifted by the border and top-band offsets.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                if (matrix.get(x, y)) {
                    grafik.setColor(dunkel);
                } else {
                    grafik.setColor(hell);
                }
                grafik.drawLine(x + randLinks, y + randOben, x + randLinks, y + randOben);
            }
        }
        grafik.dispose();
        // An empty file name skips writing, and the QR directory is joined without a separator.
        // Write errors are swallowed, and the image is returned either way.
        if (!fileName.isEmpty()) {
            try (FileOutputStream outputStream = new FileOutputStream(MV5p.getQrDir() + fileName)) {
                ImageIO.write(bufferedImage, "png", outputStream);
            } catch (IOException ignore) {
            }
        }
        // Scales to 380 pixels wide and keeps the aspect ratio: 410 by 495 becomes 380 by 458 (495
        // * 380 / 410 = 458.78, truncated).
        return bufferedImage.getScaledInstance(380, (int) (hBild * (380.0 / wBild)), Image.SCALE_SMOOTH);
    }

    //------------------------------------------
    public static SpeichernItem vorlageLaden(File datei) {
        SpeichernItem vorlage;
        try {
            BufferedReader br = new BufferedReader(new FileReader(datei));
            vorlage = new SpeichernItem(br.readLine());
            br.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
        return vorlage;
    }

    //------------------------------------------
    public static void vorlageSpeichern(File datei, SpeichernItem vorlage) {
        String datName = datei.getName();
        // Any other ending gets ".MV5" appended: "plan" becomes "plan.MV5", but "plan.Mv5" becomes
        // "plan.Mv5.MV5", because only these two exact endings are accepted.
        if (!datName.endsWith(".MV5") && !datName.endsWith(".mv5")) {
            datName = datName + ".MV5";
            datei = new File(datei.getParent() + File.separator + datName);
        }
        datei.delete();
        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(datei));
            // Writes the template's toString as a single plain line, the counterpart of
            // vorlageLaden.
            bw.write(vorlage.toString());
            bw.close();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
    }

    //------------------------------------------
    public static String neuLaden() {
        // Returns the file's text with each line ending in "\n", read explicitly as UTF-8; a
        // missing file gives the empty string.
        String inhalt = "";
        File datei = new File(MV5p.getDatenDir() + File.separator + "neu.txt");
        try {
            if (datei.exists()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(datei), StandardCharsets.UTF_8));
                String zeile = in.readLine();
                while (zeile != null) {
                    inhalt = inhalt + zeile + "\n";
                    zeile = in.readLine();
                }
                in.close();
            } else inhalt = "";
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }
        return inhalt;
    }

    //------------------------------------------
    private static void setFirma(String dateiInhalt) {
        // split keeps inner empty values but drops trailing ones: "a~~b" gives three values,
        // "a~b~" gives two, and an empty line gives one empty value.
        String[] werte = dateiInhalt.split("~");
        MV5p.LISTE_FIRMA.addAll(Arrays.asList(werte));
    }

    private static void setBetrieb(String dateiInhalt) {
        String[] werte = dateiInhalt.split("~");
        MV5p.LISTE_BETRIEB.addAll(Arrays.asList(werte));
    }

    private static void setBeruf(String dateiInhalt) {
        String[] werte = dateiInhalt.split("~");
        MV5p.LISTE_BERUF.addAll(Arrays.asList(werte));
    }

    private static void setDienstort(String dateiInhalt) {
        String[] werte = dateiInhalt.split("~");
        MV5p.LISTE_DIENSTORT.addAll(Arrays.asList(werte));
    }

    private static void setWahlbetrieb(String dateiInhalt) {
        String[] werte = dateiInhalt.split("~");
        MV5p.LISTE_WAHLBETRIEB.addAll(Arrays.asList(werte));
    }
//------------------------------------------
}
