/*
 * Tooltip texts for the toolbar buttons and the selection controls, held as public string
 * constants with no logic of their own.
 */
package gk.gk.mv5p.konstanten;

/* enthält die Tooltips der Toolbar und der Auswahl */
public class ToolTipText {
    public static final String TOOLTIP_AKTUALISIEREN = "Mitgliederdaten vom Server aktualisieren";
    public static final String TOOLTIP_STARTFENSTER = "Startfenster";
    public static final String TOOLTIP_GEBURTSTAG = "Geburtstagsbriefe und -listen";
    public static final String TOOLTIP_LISTEN = "Listen und Etiketten";
    public static final String TOOLTIP_SERIENBRIEF = "Serienbrief";
    public static final String TOOLTIP_QR_CODE = "QR-Code erstellen";
    public static final String TOOLTIP_STATISTIK = "Statistik";
    public static final String TOOLTIP_UPLOAD = "monatlicher Upload der Mitgliederdaten";
    public static final String TOOLTIP_EINSTELLUNGEN = "Einstellungen der OG";
    public static final String TOOLTIP_ACCOUNT = "Account";
    public static final String TOOLTIP_ADMIN = "Administration";
    public static final String TOOLTIP_INFORMATION = "Information";
    public static final String TOOLTIP_HILFE = "Hilfe";
    /**
     * Tells the user that quitting also saves, so the text must change if the quit action stops
     * saving.
     */
    public static final String TOOLTIP_BEENDEN = "Speichern und beenden";
    /**
     * The three-character minimum is only stated to the user here; this class does not enforce it,
     * so the text has to follow whatever limit the search applies.
     */
    public static final String TOOLTIP_EINFACHE_SUCHE_NACH_NAMEN = "einfache Suche nach Namen (mindestens 3 Zeichen)";
    public static final String TOOLTIP_ERWEITERTE_SUCHE = "erweiterte Suche";
    public static final String TOOLTIP_ALLE_MITGLIEDER = "alle Mitglieder auswählen";
    public static final String TOOLTIP_AKTIVE_AUSWAEHLEN = "alle aktiven Mitglieder auswählen";
    public static final String TOOLTIP_AUSWAHL_LOESCHEN = "Auswahl löschen";
    public static final String TOOLTIP_EMAIL_SENDEN = "Email an die Auswahl senden";
    public static final String TOOLTIP_SMS_SENDEN = "SMS an die Auswahl senden";
}
