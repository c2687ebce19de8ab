package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;

/**
 * Diese Klasse stellt Funktionen zum Ver- und Entschlüsseln von Zeichenketten zur Verfügung.
 */
public class EncryptionUtil {

    /**
     * Diese Funktion codiert den String.
     *
     * @param pZeichen  Zeichenkette
     * @param pSchluessel  Schlüssel-Zeichenkette
     * @return String
     */
    public static String verschluesseln(final String pZeichen, final String pSchluessel) {
        // In debug mode the text passes through unchanged in both directions.
        if (MV5p.DEBUG) {
            return pZeichen;
        }

        char c;
        if (pZeichen == null) return null;
        char[] chars = new char[pZeichen.length()];
        for (int i = 0; i < pZeichen.length(); ++i) {
            c = pZeichen.charAt(i);
            // XOR with 0x83 is its own inverse and flips only the low byte, so 0x41 becomes 0xC2
            // and back.
            chars[i] = (char) (c ^ 0x83);
        }
        return String.valueOf(chars);
    }


    /**
     * Diese Funktion decodiert den String.
     *
     * @param pZeichen  Zeichenkette
     * @param pSchluessel  Schlüssel-Zeichenkette
     * @return String
     */
    public static String entschluesseln(final String pZeichen, final String pSchluessel) {
        // Decoding reuses encoding because applying the XOR twice restores the input.
        return verschluesseln(pZeichen, pSchluessel);
    }
}
