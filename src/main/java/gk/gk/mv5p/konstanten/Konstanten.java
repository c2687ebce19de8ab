/*
 * Holds the shared colours, Arial fonts and icon set of the interface. Colours and fonts are
 * static constants, while the icons are instance fields created by leer, so they are reached
 * through an instance such as MV5p.K.
 */
package gk.gk.mv5p.konstanten;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/* enthält Farben, Schriften und Icons (die Icons sind leere Platzhalter) */
public class Konstanten {
// Farben
    public static final Color FARBE_TITEL = new Color(0xD0DCF0);
    /**
     * Colours are given as 0xRRGGBB without alpha, so every one is fully opaque; FARBE_WEISS
     * reuses Color.WHITE.
     */
    public static final Color FARBE_UEBERSCHRIFT = new Color(0xB0C4E8);
    public static final Color FARBE_MARKIERT = new Color(0xFFE9A0);
    public static final Color FARBE_RAHMEN_ROT = new Color(0xC00000);
    public static final Color FARBE_RAHMEN_BLAU = new Color(0x1F4E9C);
    public static final Color FARBE_RAHMEN_GRUEN = new Color(0x2E8B2E);
    public static final Color FARBE_ROT = new Color(0xD00000);
    public static final Color FARBE_GELB = new Color(0xFFF3A0);
    public static final Color FARBE_GRUEN = new Color(0xB8E0B0);
    public static final Color FARBE_ORANGE = new Color(0xFFC070);
    public static final Color FARBE_WEISS = Color.WHITE;
    public static final Color FARBE_GRAU = new Color(0xDDDDDD);
    public static final Color FARBE_STATISTIK = new Color(0x4A7EC8);
    public static final Color FARBE_STATISTIK_MARKIERT = new Color(0xE07020);
// Schriften
    public static final Font FONT_TITEL = new Font("Arial", Font.BOLD, 16);
    /**
     * Font sizes step from 16 for titles to 14 for paragraphs and 12 for normal and marked text,
     * all Arial.
     */
    public static final Font FONT_ABSATZ = new Font("Arial", Font.BOLD, 14);
    public static final Font FONT_MARKIERT = new Font("Arial", Font.BOLD, 12);
    public static final Font FONT_NORMAL = new Font("Arial", Font.PLAIN, 12);
// Icons
    public final ImageIcon ICON_ACCOUNT = leer(), ICON_ADMIN = leer(), ICON_AKTIVE = leer(), ICON_AKTUALISIEREN = leer(),
            ICON_ALLE = leer(), ICON_BLOCKIEREN = leer(), ICON_BRIEF = leer(), ICON_CENTER = leer(),
            ICON_CHECK = leer(), ICON_CHECKED = leer(), ICON_CHECK_JA = leer(), ICON_CHECK_NEIN = leer(), ICON_CLEAR = leer(),
            ICON_COPY = leer(), ICON_CSV = leer(), ICON_DATEI = leer(), ICON_DELETE = leer(), ICON_DOKUMENTE = leer(),
            ICON_DRUCKEN = leer(), ICON_EMAIL = leer(), ICON_EMAIL_DISABLE = leer(), ICON_FONT_BOLD = leer(),
            ICON_FONT_ITALIC = leer(), ICON_FONT_UNDERLINED = leer(), ICON_FREIGEBEN = leer(), ICON_GEBURTSTAG = leer(),
            ICON_HILFE = leer(), ICON_INFO = leer(), ICON_LINKS = leer(), ICON_LISTEN = leer(), ICON_MARKIERUNG_FARBE = leer(),
            ICON_NEU = leer(), ICON_NUMMER_LISTE = leer(), ICON_NUMMER_LISTE_EINTRAG = leer(), ICON_OK = leer(), ICON_PDF = leer(),
            ICON_PLUS = leer(), ICON_POWER = leer(), ICON_PUNKTE_LISTE = leer(), ICON_PUNKTE_LISTE_EINTRAG = leer(),
            ICON_QR_ON = leer(), ICON_RECHTE = leer(), ICON_RECHTS = leer(), ICON_RESET = leer(), ICON_RUNTER = leer(),
            ICON_SAVE = leer(), ICON_SENDEN = leer(), ICON_SENDEN_DISABLE = leer(), ICON_SETTING = leer(),
            ICON_SICHERHEIT = leer(), ICON_SMS = leer(), ICON_SMS_DISABLE = leer(), ICON_START = leer(), ICON_STATISTIK = leer(),
            ICON_SUCHEN = leer(), ICON_SUCHEN2 = leer(), ICON_TEXT_FARBE = leer(), ICON_UPLOAD = leer(), ICON_VARIABLE = leer(),
            ICON_VORSCHAU = leer(), ICON_VORSCHAU_DISABLE = leer(), ICON_ZURUECK = leer();
    // QR-Farbschemata: 0 = kein QR, 1-6 wie LadenSpeichern.qrSpeichern
    public final ImageIcon ICON_KEIN_QR = leer(), ICON_WEISS_SCHWARZ = leer(), ICON_WEISS_GRUEN = leer(), ICON_WEISS_GELB = leer(),
            ICON_WEISS_ROT = leer(), ICON_GRUEN_WEISS = leer(), ICON_GRUEN_SCHWARZ = leer();
    /**
     * Sized icons whose dimensions set the space they take in a layout, e.g. 800 by 391 pixels for
     * the background.
     */
    public final ImageIcon ICON_BACKGROUND = leer(800, 391), ICON_PIN = leer(218, 40), ICON_WARTEN = leer(101, 121);

    /**
     * Each call builds a new image, so every icon field is a separate object even though all of
     * them look the same.
     */
    private static ImageIcon leer() {
        return leer(24, 24);
    }

    /**
     * A new TYPE_INT_ARGB image starts with every pixel zero, i.e. fully transparent, at the given
     * width and height.
     */
    private static ImageIcon leer(int breite, int hoehe) {
        return new ImageIcon(new BufferedImage(breite, hoehe, BufferedImage.TYPE_INT_ARGB));
    }
}
