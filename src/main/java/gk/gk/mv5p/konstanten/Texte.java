/*
 * Fixed German texts for combo boxes, plus the placeholder names used in letters. Each array is
 * read by index, so an entry's position carries its meaning, and reordering changes what a choice
 * maps to.
 */
package gk.gk.mv5p.konstanten;

/* enthält die Texte der Auswahllisten und Variablen */
public class Texte {
    /**
     * Index 0 is January, so the month number minus 1 selects the name.
     */
    public static final String[] ARRAY_MONAT = {"Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August",
            "September", "Oktober", "November", "Dezember"};
    /**
     * Index 0 is the first quarter, so the quarter number minus 1 selects the entry; the half-year
     * array below follows the same rule.
     */
    public static final String[] ARRAY_QUARTAL = {"1. Quartal", "2. Quartal", "3. Quartal", "4. Quartal"};
    public static final String[] ARRAY_HALBJAHR = {"1. Halbjahr", "2. Halbjahr"};
    /**
     * Index is the day minus 1: day 9 gives index 8 and "09".
     */
    public static final String[] ARRAY_TAG = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    // Index = Stunde - 1
    public static final String[] ARRAY_STUNDEN = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "00"};
    // Index = Minute / 10
    public static final String[] ARRAY_MINUTEN = {"00", "10", "20", "30", "40", "50"};
    // Index 0-6 = Bezirk 1-7, Index 7 = Hauptverwaltung (Code 0)
    public static final String[] ARRAY_BEZIRKE = {"Bayern", "Hessen-Thüringen-Mittelrhein", "Mitteldeutschland", "Nord", "Nord-Ost",
            "Nordrhein-Westfalen", "Süd-West", "Hauptverwaltung"};
    // Index 0 immer sichtbar, Index i bei Recht i + 13
    public static final String[] ARRAY_AUSWAHLLISTE = {"Auswahl", "Status", "Firma", "Betrieb", "Dienstort", "Beruf",
            "Verteiler", "Jugend", "Wahlbetrieb", "Geschlecht", "Geburtstag", "Jubilare", "Email", "Handy", "FamRs",
            "Rechte", "MTE seit", "Bezahlt", "Probleme"};
    /**
     * Member placeholders, 15 entries. The sender sets below have 14: they share the first
     * thirteen names with a prefix and end in AMT instead of FIRMA and DIENSORT. %LIEBER% and
     * %lIEBER% differ only in the case of one letter, so matching must be case-sensitive to tell
     * them apart.
     */
    public static final String[] ARRAY_MITGLIED = {"%LIEBER%", "%lIEBER%", "%HERR%", "%HERRN%", "%VORNAME%", "%NAME%",
            "%STRASSE%", "%PLZ%", "%ORT%", "%LAND%", "%TELEFON%", "%HANDY%", "%EMAIL%", "%FIRMA%", "%DIENSORT%"};
    /**
     * Same order as the member set with the S_ prefix, so index i names the same field for both.
     */
    public static final String[] ARRAY_SELBST = {"%S_LIEBER%", "%S_lIEBER%", "%S_HERR%", "%S_HERRN%", "%S_VORNAME%",
            "%S_NAME%", "%S_STRASSE%", "%S_PLZ%", "%S_ORT%", "%S_LAND%", "%S_TELEFON%", "%S_HANDY%", "%S_EMAIL%", "%S_AMT%"};
    /**
     * Same order again with the O_ prefix.
     */
    public static final String[] ARRAY_OGV = {"%O_LIEBER%", "%O_lIEBER%", "%O_HERR%", "%O_HERRN%", "%O_VORNAME%",
            "%O_NAME%", "%O_STRASSE%", "%O_PLZ%", "%O_ORT%", "%O_LAND%", "%O_TELEFON%", "%O_HANDY%", "%O_EMAIL%", "%O_AMT%"};
    public static final String[] ARRAY_OG = {"%OG_NAME%", "%OG_URL%"};
    // Format: <Breite>x<Höhe> mm
    public static final String[] ARRAY_ETIKETTEN_VORLAGEN = {"70x37 mm", "70x36 mm", "70x42,3 mm", "105x48 mm",
            "105x74 mm", "99,1x38,1 mm", "63,5x38,1 mm"};
    /**
     * Seven label contents, running from empty to salutation plus address, each offered for OGV,
     * self or member.
     */
    public static final String[] ARRAY_ETIKETTEN_INHALT = {"leer", "Adresse OGV", "Adresse selbst", "Adresse Mitglied",
            "Anrede und Adresse OGV", "Anrede und Adresse selbst", "Anrede und Adresse Mitglied"};
    // Index = Art in Abfrage.getListeMitgliederGeburtstag
    public static final String[] ARRAY_GEBURTSTAG_AUSWAHL = {"ohne Email Adresse", "mit Email Adresse", "alle Mitglieder"};
    public static final String[] ARRAY_GEBURTSTAG_SORTIERUNG = {"nach Geburtsdatum", "nach Alter", "nach Name"};
    public static final String[] ARRAY_WAS = {"Name, Vorname", "Straße, Ort", "Telefon, Handy, Email"};
    /**
     * Index 0 is only a prompt, not a right.
     */
    public static final String[] ARRAY_ADMIN_RECHTE = {"bitte auswählen", "Rechte", "OGV", "Admin"};
    /**
     * Index 0 stands for no error; the other entries are the error kinds.
     */
    public static final String[] ARRAY_FEHLER_EMAIL = {"kein Fehler", "Email unbekannt", "Postfach voll",
            "Email abgelehnt"};
}
