/*
 * Holds the URLs for the member server and the SMS gateway as constants and String.format
 * templates. Both base addresses come from JVM system properties with built-in defaults, and the
 * other server constants are built on SERVER_BASIS. Most server templates take the API base first,
 * then a filled AUTHENTIFIZIERUNG fragment, then their own parameters in order.
 */
package gk.gk.mv5p.konstanten;

/* enthält die Urls für den Server */
public class Urls {
// server, Basis aus -Dmv5p.server
    public static final String SERVER_BASIS = System.getProperty("mv5p.server", "https://vereinsserver.example/");
    /**
     * URI.create runs during class initialisation, so a malformed -Dmv5p.server value makes the
     * first use of any constant fail. getHost returns null when the value has no host part.
     */
    public static final String SERVER_CHECK = java.net.URI.create(SERVER_BASIS).getHost();
    public static final String SERVER = SERVER_BASIS + "api5/";
    public static final String SERVER_HILFE = "%shilfe/p/%s.html";
    public static final String SERVER_JAR = SERVER_BASIS + "app/";
// Allgemein
    public static final String AUTHENTIFIZIERUNG = "bn=%s&pw=%s&sid=%s&og=%s&type=p";
    public static final String ACCOUNT_CHECK = "%saccount_check.php?%s";
    public static final String ACCOUNT_PASSWORT_SPEICHERN = "%saccount_passwort_speichern.php?%s&id=%s&nbn=%s&npw=%s";
    public static final String ADMIN_OG_LISTE_LADEN = "%sadmin_og_liste_laden.php?%s";
    public static final String ADMIN_OG_LOESCHEN = "%sadmin_og_loeschen.php?%s&ognummer=%s&letzter=%s";
    public static final String ADMIN_OG_RECHTE_LOESCHEN = "%sadmin_og_rechte_loeschen.php?%s&ognummer=%s&letzter=%s";
    public static final String ADMIN_MITGLIED_SUCHEN = "%sadmin_mitglied_suchen.php?%s&bezirk=%s&ogs=%s&was=%s&suche=%s";
    public static final String ADMIN_MELDEADRESSEN_LADEN = "%sadmin_meldeadressen_laden.php?%s";
    public static final String ADMIN_USER_LADEN = "%sadmin_user_laden.php?%s&bezirk=%s&ogs=%s&rechte=%s";
    public static final String ADMIN_MELDEADRESSEN_SPEICHERN = "%sadmin_meldeadressen_speichern.php?%s&letzter=%s";
    public static final String MAIN_NEUE_OG_SPEICHERN = "%smain_neue_og_speichern.php?%s&letzter=%s";
    public static final String MAIN_OG_LADEN = "%smain_og_laden_2.php?%s";
    public static final String MAIN_OG_TERMINE_LADEN = "%smain_og_termine_laden.php?%s";
    public static final String MAIN_OG_SPEICHERN_START = "%smain_og_speichern_start.php?%s";
    public static final String MAIN_OG_SPEICHERN_UPDATE = "%smain_og_speichern_update.php?%s";
    public static final String MAIN_OG_SPEICHERN_INSERT = "%smain_og_speichern_insert.php?%s";
    public static final String MAIN_OG_SPEICHERN_ABGAENGE = "%smain_og_speichern_abgaenge.php?%s";
    /**
     * Unlike the other main_og_speichern templates, this one also takes monat, jahr, anzahl and
     * letzter after the auth fragment.
     */
    public static final String MAIN_OG_SPEICHERN_ENDE = "%smain_og_speichern_ende.php?%s&monat=%s&jahr=%s&anzahl=%s&letzter=%s";
    public static final String MAIN_OG_ABGAENGE_LADEN = "%smain_og_abgaenge_laden.php?%s";
    public static final String EINSTELLUNGEN_SPEICHERN = "%seinstellungen_speichern.php?%s&ogname=%s&ogort=%s&ogurl=%s&bezirk=%s&smsbn=%s&smspw=%s&smskennung=%s&verteiler=%s&amail=%s&gmail=%s&aktiv_a=%s&aktiv_g=%s&letzter=%s";
    public static final String EINSTELLUNGEN_PERSON_LOESCHEN = "%seinstellungen_person_loeschen.php?%s&id=%s&letzter=%s";
    public static final String EINSTELLUNGEN_PERSON_SPEICHERN = "%seinstellungen_person_speichern.php?%s&name=%s&vorname=%s&email=%s&handy=%s&bemerkung=%s&wahlbetrieb=%s&verteiler=%s&rechte=%s&pc=%s&laptop=%s&mobile=%s&tablet=%s&id=%s&letzter=%s";
    public static final String MITGLIED_RECHTE_SPEICHERN = "%smitglied_rechte_speichern.php?%s&id=%s&rechte=%s&verteiler=%s&amt=%s&email=%s&ogv=%s&neu=%s&letzter=%s";
    public static final String MITGLIED_NEUES_PASSWORT = "%smitglied_neues_passwort.php?%s&id=%s";
    public static final String MITGLIED_SICHERHEIT_SPEICHERN = "%smitglied_sicherheit_speichern.php?%s&id=%s&pc=%s&laptop=%s&mobile=%s&tablet=%s&letzter=%s";
    public static final String MITGLIED_SPEICHERN = "%smitglied_speichern.php?%s&id=%s&strasse=%s&lkz=%s&plz=%s&ort=%s&telefon=%s&handy=%s&email=%s&firma=%s&betrieb=%s&dienstort=%s&beruf=%s&fach=%s&bemerkung=%s&wahlBetrieb=%s&bezahlt=%s&probleme=%s&fehlerEmail=%s&fehlerAdresse=%s&vergleich=%s&letzter=%s";
    public static final String MITGLIEDER_ANZAHL_LADEN = "%smitglieder_anzahl_laden.php?%s";
    public static final String TERMIN_LOESCHEN = "%stermin_loeschen.php?%s&id=%s&letzter=%s";
    public static final String TERMIN_SPEICHERN = "%stermin_speichern.php?%s&id=%s&tij=%s&von=%s&bis=%s&titel=%s&bemerkung=%s&ort=%s&letzter=%s";
    /**
     * Begins with '@', so appending it to a local part such as EMAIL_VORSTAND gives a full
     * address.
     */
    public static final String EMAIL_DOMAIN = "@vereinsserver.example";
    public static final String EMAIL_VORSTAND = "vorstand";
    public static final String EMAIL_BETRIEBSRAT = "betriebsrat";
    public static final String EMAIL_STREIK = "streik";
    public static final String EMAIL_ADMIN = "admin";
// Sms77, Basis aus -Dmv5p.sms
    public static final String SMS_BASIS = System.getProperty("mv5p.sms", "https://gateway.sms77.io/api/");
    /**
     * The SMS base is already part of these templates, so the first %s is u, not a base address.
     */
    public static final String URL_SMS_CHECK_GUTHABEN = SMS_BASIS + "balance?u=%s&p=%s";
    public static final String URL_SMS_SENDEN = SMS_BASIS + "sms?u=%s&p=%s&from=%s&to=%s&text=%s&type=1&flash=0";
    /**
     * Same parameter order as URL_SMS_SENDEN, plus delay as the sixth argument.
     */
    public static final String URL_SMS_SENDEN_DELAY = SMS_BASIS + "sms?u=%s&p=%s&from=%s&to=%s&text=%s&delay=%s&type=1&flash=0";
}
