/*
 * Static queries that filter the shared member list MV5p.LISTE_DATEN with streams and return
 * counts, new lists or a single entry, without changing the shared list. The display labels built
 * by getListeAuswahlKurz are the same strings that getListeMitglieder and
 * getListeMitgliederAuswahl compare against, so a label changed in one place must be changed in
 * the others. Many queries also limit results by the numeric aktiv field, with thresholds that
 * differ per query (not 0, above 0, above 5, above 6). getListeSuchenErweitert applies its
 * criteria in sequence, each narrowing the previous result. No state is kept between calls; each
 * call reads the list as it is at that moment.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.SuchenItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Sammlung an Abfragen auf der ungefilterten Mitgliederliste Liste {@link MV5p#LISTE_DATEN}
 */
public class Abfrage {

    /**
     * Diese Funktion zählt die Anzahl der Mitglieder
     *
     * @return int
     */
    public static int countMitglieder() {
        // Keeps entries whose aktiv is anything other than 0, so negative values are counted too;
        // getListeSonstige returns exactly the entries excluded here (aktiv == 0).
        List<EintragItem> liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.aktiv != 0).collect(Collectors.toList());
        return liste.size();
    }


    /**
     * Diese Funktion zählt ausgewählte Mitglieder
     *
     * @return int
     */
    public static int countMitgliederAuswahlAuswahl() {
        // Counts only the auswahl flag, with no aktiv filter, so an inactive entry that is
        // selected is still counted.
        List<EintragItem> liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl).collect(Collectors.toList());
        return liste.size();
    }


    /**
     * Diese Funktion erzeugt eine Liste der ausgewählten Mitglieder die den Bedingungen entsprechen
     *
     * @param pBed Auswahl Zeichenkette
     * @return List<EintragItem>
     */
    public static List<EintragItem> getListeMitgliederAuswahl(String pBed) {
        List<EintragItem> liste;
        // The case labels are the items that getListeAuswahlKurz offers for "Email" and "Handy".
        // Any other string falls to default and returns all selected entries. A null pBed throws
        // NullPointerException, as every switch on a String does.
        switch (pBed) {
            case "kein Handy":    // kein Handy
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl )
                        .filter(pL -> pL.handy.isEmpty()).collect(Collectors.toList());
                break;
            case "mit Handy":     // mit Handy
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl )
                        .filter(pL -> !pL.handy.isEmpty()).collect(Collectors.toList());
                break;
            case "mit Email Adresse":     // mit Email Adresse
                // An entry counts as having an email only when probleme is 0 or 1; in the
                // "Probleme" mapping below, 2 means an email problem and above 2 means both
                // problems. For example, an entry with an email and probleme 2 goes to the "keine
                // Email Adresse" branch instead.
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl )
                        .filter(pL -> !pL.email.isEmpty()).filter(pL -> pL.probleme <= 1).collect(Collectors.toList());
                break;
            case "keine Email Adresse":  // keine Email Adresse oder Problemadressen
                // This condition is the exact negation of the "mit Email Adresse" filter, so every
                // selected entry falls into exactly one of these two lists.
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl )
                        .filter(pL -> pL.email.isEmpty() || pL.probleme > 1)
                        .collect(Collectors.toList());
                break;
            default:    // keine Auswahl
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl )
                        .collect(Collectors.toList());
        }
        return liste;
    }


    /**
     * Diese Funktion erzeugt eine einfache AuswahlItem Liste für das aktuelle Datenfeld
     *
     * @param pBez Bezeichnung des Feldes
     * @return List<AuswahlItem> Einfache Liste fuer die Auswahlbox ohne Anzahl
     */
    public static List<AuswahlItem> getListeAuswahlKurz(String pBez) {
        // Every item is created with count 0. For the stored value lists, the values are copied in
        // list order and a final "Leer" item is appended; getListeMitglieder maps "Leer" back to
        // the empty string to find entries where that field has no value.
        List<AuswahlItem> liste = new ArrayList<>();
        switch (pBez) {
            case "Status":   // Status
                for (int i = 0; i < MV5p.LISTE_STATUS.size(); i++) liste.add(new AuswahlItem(MV5p.LISTE_STATUS.get(i), 0));
                liste.add(new AuswahlItem("Leer", 0));
                break;
            case "Firma":   // Firma
                for (int i = 0; i < MV5p.LISTE_FIRMA.size(); i++) liste.add(new AuswahlItem(MV5p.LISTE_FIRMA.get(i), 0));
                liste.add(new AuswahlItem("Leer", 0));
                break;
            case "Betrieb":   // Betrieb
                for (int i = 0; i < MV5p.LISTE_BETRIEB.size(); i++) liste.add(new AuswahlItem(MV5p.LISTE_BETRIEB.get(i), 0));
                liste.add(new AuswahlItem("Leer", 0));
                break;
            case "Dienstort":   // Dienstort
                for (int i = 0; i < MV5p.LISTE_DIENSTORT.size(); i++) liste.add(new AuswahlItem(MV5p.LISTE_DIENSTORT.get(i), 0));
                liste.add(new AuswahlItem("Leer", 0));
                break;
            case "Beruf":   // Beruf
                for (int i = 0; i < MV5p.LISTE_BERUF.size(); i++) liste.add(new AuswahlItem(MV5p.LISTE_BERUF.get(i), 0));
                liste.add(new AuswahlItem("Leer", 0));
                break;
            case "Verteiler":   // Verteiler
                // Only the distribution lists returned by MV5p.getListeVerteiler are offered;
                // unlike the value lists above, no "Leer" item is appended.
                List<String> verteiler = MV5p.getListeVerteiler(true);
                for (int i = 0; i < verteiler.size(); i++) liste.add(new AuswahlItem(verteiler.get(i), 0));
                break;
            case "Jugend":   // Jugend
                // getListeMitglieder has no "Jugend" case, so for this label it falls to its
                // default and returns an empty list; the age filter exists only in
                // getListeSuchenErweitert.
                liste.add(new AuswahlItem("Jugend", 0));
                break;
            case "Wahlbetrieb":   // Wahlbetrieb
                for (int i = 0; i < MV5p.LISTE_WAHLBETRIEB.size(); i++) liste.add(new AuswahlItem(MV5p.LISTE_WAHLBETRIEB.get(i), 0));
                liste.add(new AuswahlItem("Leer", 0));
                break;
            case "Geschlecht":   // Geschlecht
                liste.add(new AuswahlItem("Mann", 0));
                liste.add(new AuswahlItem("Frau", 0));
                break;
            case "Email":   // E-Mail
                liste.add(new AuswahlItem("keine Email Adresse", 0));
                liste.add(new AuswahlItem("mit Email Adresse", 0));
                break;
            case "Handy":   // Handy
                liste.add(new AuswahlItem("kein Handy", 0));
                liste.add(new AuswahlItem("mit Handy", 0));
                break;
            case "FamRs":
                liste.add(new AuswahlItem("Nein", 0));
                liste.add(new AuswahlItem("Ja", 0));
                break;
            case "Bezahlt":   // Bezahlt
                liste.add(new AuswahlItem("1 mal nicht", 0));
                liste.add(new AuswahlItem("2 mal nicht", 0));
                liste.add(new AuswahlItem("3 mal oder öfter nicht", 0));
                break;
            case "Probleme":  // Adressprobleme
                liste.add(new AuswahlItem("Adresse", 0));
                liste.add(new AuswahlItem("Email", 0));
                liste.add(new AuswahlItem("Beides", 0));
                break;
            // An unknown field name yields an empty list, not an exception.
            default:
                break;
        }
        return liste;
    }

    /**
     * Diese Funktion liefert ein einzelnes Mitglied gefiltert nach seiner gdl_id
     *
     * @param gdl_id das zu findende Mitglied
     * @return EintragItem das Mitglied
     */
    public static EintragItem getMitgliederID(String gdl_id) {
        // Compares with Objects.equals, so a null gdl_id matches entries whose gdl_id is null. If
        // several entries share the id, the first in list order is returned. If none matches,
        // get(0) throws IndexOutOfBoundsException, so callers must pass an id that exists.
        List<EintragItem> satz = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.gdl_id, gdl_id)).collect(Collectors.toList());
        return satz.get(0);
    }


    /**
     * Diese Funktion liefert die Mitglieder nach einer bestimmten Abfrage
     *
     * @param pBez einfache AuswahlItem Liste für das aktuelle Datenfeld
     * @param pWert Datenwert dieses Datenfeldes der einzelnen Mitglieder
     * @return List<EintragItem> Eine Liste der Mitglieder
     */
    public static List<EintragItem> getListeMitglieder(String pBez, String pWert) {
        List<EintragItem> liste = new ArrayList<>();
        String ber;
        // "Leer" stands for an empty field value, so ber becomes "" and the branches below switch
        // from an equality test to an isEmpty test. A null pWert throws NullPointerException here.
        if (!pWert.equals("Leer")) ber = pWert;
        else ber = "";
        // An unknown pBez leaves the initial empty ArrayList, so callers get an empty list, not
        // null.
        switch (pBez) {
            case "Status":
                // Status applies no aktiv limit, unlike Firma, Betrieb, Dienstort and Beruf below.
                if (!ber.isEmpty()) liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.status, ber)).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.status.isEmpty()).collect(Collectors.toList());
                break;
            case "Firma":
                // Returns only entries with aktiv above 5, both for a named value and for "Leer";
                // for example, an entry with aktiv 5 and a matching firma is left out.
                if (!ber.isEmpty()) liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.firma, ber)).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.firma.isEmpty()).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                break;
            case "Betrieb":
                if (!ber.isEmpty()) liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.betrieb, ber)).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.betrieb.isEmpty()).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                break;
            case "Dienstort":
                if (!ber.isEmpty()) liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.dienstort, ber)).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.dienstort.isEmpty()).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                break;
            case "Beruf":
                if (!ber.isEmpty()) liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.beruf, ber)).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.beruf.isEmpty()).filter(pL -> pL.aktiv > 5).collect(Collectors.toList());
                break;
            case "Verteiler":
                // No aktiv limit is applied, so inactive entries on the distribution list are
                // returned too.
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.verteiler.contains(ber)).collect(Collectors.toList());
                break;
            case "Wahlbetrieb":
                // The aktiv > 0 filter is covered by the later aktiv > 6 filter, so only entries
                // with aktiv 7 or more remain; an entry with aktiv 6 is excluded.
                if (!ber.isEmpty()) liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.wahlbetrieb, ber)).filter(pL -> pL.aktiv > 0).collect(Collectors.toList())
                        .stream().filter(pL -> pL.aktiv > 6).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.wahlbetrieb.isEmpty()).filter(pL -> pL.aktiv > 0).collect(Collectors.toList())
                        .stream().filter(pL -> pL.aktiv > 6).collect(Collectors.toList());
                break;
            case "Geschlecht":  // Geschlecht
                // Any value other than "Mann", including "Leer", selects the "w" entries.
                if (ber.equals("Mann")) liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.geschlecht, "m")).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> Objects.equals(pL.geschlecht, "w")).collect(Collectors.toList());
                break;
            case "Email":  // E-Mail
                // Only the two labels from getListeAuswahlKurz are handled; any other value leaves
                // the list empty. The same applies to the Handy case below.
                if (ber.equals("keine Email Adresse")) liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.email.isEmpty()).filter(pL -> pL.aktiv > 0)
                        .collect(Collectors.toList());
                else if (ber.equals("mit Email Adresse")) liste = MV5p.LISTE_DATEN.stream().filter(pL -> !pL.email.isEmpty()).filter(pL -> pL.aktiv > 0)
                        .collect(Collectors.toList());
                break;
            case "Handy":  // Handy
                if (ber.equals("kein Handy")) liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.handy.isEmpty()).filter(pL -> pL.aktiv > 0)
                        .collect(Collectors.toList());
                else if (ber.equals("mit Handy")) liste = MV5p.LISTE_DATEN.stream().filter(pL -> !pL.handy.isEmpty()).filter(pL -> pL.aktiv > 0)
                        .collect(Collectors.toList());
                break;
            case "FamRs":
                // Any value other than "Nein" selects entries with famRs set, always limited to
                // aktiv above 0.
                if (ber.equals("Nein")) liste = MV5p.LISTE_DATEN.stream().filter(pL -> !pL.famRs).filter(pL -> pL.aktiv > 0).collect(Collectors.toList());
                else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.famRs).filter(pL -> pL.aktiv > 0).collect(Collectors.toList());
                break;
            case "Bezahlt":   // Bezahlt
                // The labels map to counts: "1 mal nicht" gives bezahlt == 1, "2 mal nicht" gives
                // 2, and any other value, including "3 mal oder öfter nicht", gives bezahlt above
                // 2. Entries with bezahlt 0 are never returned, and no aktiv limit applies.
                switch (ber) {
                    case "1 mal nicht":
                        liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.bezahlt == 1).collect(Collectors.toList());
                        break;
                    case "2 mal nicht":
                        liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.bezahlt == 2).collect(Collectors.toList());
                        break;
                    default:
                        liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.bezahlt > 2).collect(Collectors.toList());
                        break;
                }
                break;
            case "Probleme":  // Adressprobleme
                // "Adresse" gives probleme == 1, "Email" gives 2, and any other value, including
                // "Beides", gives above 2. These are the same codes that getListeMitgliederAuswahl
                // relies on when it treats probleme above 1 as an unusable email.
                switch (ber) {
                    case "Adresse":
                        liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.probleme == 1).collect(Collectors.toList());
                        break;
                    case "Email":
                        liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.probleme == 2).collect(Collectors.toList());
                        break;
                    default:
                        liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.probleme > 2).collect(Collectors.toList());
                        break;
                }
                break;
            default:
                break;
        }
        return liste;
    }


    /**
     * Searches active entries (aktiv above 0) by surname or first name. Only the stored names are
     * lower-cased, using the default locale, while the search text is used as given, so callers
     * must pass it in lower case; for example, "Mü" never matches "Müller". An empty name returns
     * all active entries, because every string contains "".
     */
    public static List<EintragItem> getListeSuchenEinfach(String name) {
        List<EintragItem> liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.aktiv > 0).collect(Collectors.toList());
        liste = liste.stream().filter(pL -> pL.name.toLowerCase().contains(name) || pL.vorname.toLowerCase().contains(name)).collect(Collectors.toList());
        return liste;
    }


    /**
     * Starts from the entries with aktiv above 0, and each non-empty criterion of pSuchen narrows
     * the list further; empty criteria are skipped. option selects the text fields searched: 0 for
     * name and first name, 1 for street and city, any other value for phone, mobile and email. The
     * fields are lower-cased with the German locale but the search text is not, so it must already
     * be lower case.
     */
    public static List<EintragItem> getListeSuchenErweitert(SuchenItem pSuchen) {
        String name = pSuchen.name;
        List<EintragItem> liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.aktiv > 0).collect(Collectors.toList());
        if (!name.isEmpty()) {
            switch (pSuchen.option) {
                case 0:
                    liste = liste.stream().filter(pL -> pL.name.toLowerCase(Locale.GERMANY).contains(name) || pL.vorname.toLowerCase(Locale.GERMANY).contains(name)).collect(Collectors.toList());
                    break;
                case 1:
                    liste = liste.stream().filter(pL -> pL.strasse.toLowerCase(Locale.GERMANY).contains(name) || pL.ort.toLowerCase(Locale.GERMANY).contains(name)).collect(Collectors.toList());
                    break;
                default:
                    liste = liste.stream().filter(pL -> pL.telefon.toLowerCase(Locale.GERMANY).contains(name) || pL.handy.toLowerCase(Locale.GERMANY).contains(name) || pL.email.toLowerCase(Locale.GERMANY).contains(name)).collect(Collectors.toList());
                    break;
            }
        }
        if (!pSuchen.status.isEmpty()) {
            // A criterion may hold several values joined by "~"; an entry passes if its field
            // exactly equals one of them. For example, "A~B" keeps entries with status "A" or "B".
            // The same pattern repeats for each field below.
            ArrayList<String> vergleich = new ArrayList<>(Arrays.asList(pSuchen.status.split("~")));
            liste = liste.stream().filter(pL -> vergleich.contains(pL.status)).collect(Collectors.toList());
        }
        if (!pSuchen.firma.isEmpty()) {
            ArrayList<String> vergleich = new ArrayList<>(Arrays.asList(pSuchen.firma.split("~")));
            liste = liste.stream().filter(pL -> vergleich.contains(pL.firma)).collect(Collectors.toList());
        }
        if (!pSuchen.betrieb.isEmpty()) {
            ArrayList<String> vergleich = new ArrayList<>(Arrays.asList(pSuchen.betrieb.split("~")));
            liste = liste.stream().filter(pL -> vergleich.contains(pL.betrieb)).collect(Collectors.toList());
        }
        if (!pSuchen.dienstort.isEmpty()) {
            ArrayList<String> vergleich = new ArrayList<>(Arrays.asList(pSuchen.dienstort.split("~")));
            liste = liste.stream().filter(pL -> vergleich.contains(pL.dienstort)).collect(Collectors.toList());
        }
        if (!pSuchen.beruf.isEmpty()) {
            ArrayList<String> vergleich = new ArrayList<>(Arrays.asList(pSuchen.beruf.split("~")));
            liste = liste.stream().filter(pL -> vergleich.contains(pL.beruf)).collect(Collectors.toList());
        }
        if (!pSuchen.wahlbetrieb.isEmpty()) {
            ArrayList<String> vergleich = new ArrayList<>(Arrays.asList(pSuchen.wahlbetrieb.split("~")));
            liste = liste.stream().filter(pL -> vergleich.contains(pL.wahlbetrieb)).collect(Collectors.toList());
        }
        if (!pSuchen.jugend.isEmpty()) {
            // The content of jugend is ignored; any non-empty value keeps only entries for which
            // TextTools.calcJahre of the birth date is below 30.
            liste = liste.stream().filter(pL -> TextTools.calcJahre(pL.geburtsdatum) < 30).collect(Collectors.toList());
        }
        if (!pSuchen.geschlecht.isEmpty()) {
            // Tested with contains, so any text that contains "Mann" selects "m", and any other
            // non-empty text selects "w".
            if (pSuchen.geschlecht.contains("Mann")) {
                liste = liste.stream().filter(pL -> Objects.equals(pL.geschlecht, "m")).collect(Collectors.toList());
            } else {
                liste = liste.stream().filter(pL -> Objects.equals(pL.geschlecht, "w")).collect(Collectors.toList());
            }
        }
        return liste;
    }


    /**
     * Diese Funktion liefert die Mitglieder, die im angegebenen Monat Geburtstag haben
     *
     * @param monat Monat
     * @param art   Art der Liste: 1 = mit Email Adresse, 2 = alle Mitglieder, sonst = ohne Email Adresse
     * @return List<EintragItem> Eine Liste der Mitglieder
     */
    public static List<EintragItem> getListeMitgliederGeburtstag(int monat, int art) {
        List<EintragItem> liste;
        // Formats the month with two digits between dots, so monat 3 gives ".03.". Birth dates are
        // then matched by substring, which relies on them holding the month between dots.
        String datum = String.format(Locale.GERMAN, ".%02d.", monat);
        // art 1 keeps only entries with an email, 2 keeps all, and any other value keeps only
        // entries without an email; every branch also requires aktiv above 0.
        switch (art) {
            case 1:
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> !pL.email.isEmpty()).filter(pL -> pL.geburtsdatum.contains(datum)).filter(pL -> pL.aktiv > 0).collect
                        (Collectors.toList());
                break;
            case 2:
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.geburtsdatum.contains(datum)).filter(pL -> pL.aktiv > 0).collect(Collectors.toList());
                break;
            default:
                liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.email.isEmpty()).filter(pL -> pL.geburtsdatum.contains(datum)).filter(pL -> pL.aktiv > 0).collect
                        (Collectors.toList());
        }
        return liste;
    }


    /**
     * Diese Funktion liefert die Mitglieder eines Verteilers
     *
     * @param pB Bezeichnung
     * @return List<EintragItem> Eine Liste der Adressaten
     */
    public static List<EintragItem> getMitgliederVerteiler(String pB) {
        // Returns each entry whose verteiler contains pB, active or not, in list order.
        return MV5p.LISTE_DATEN.stream().filter(pL -> pL.verteiler.contains(pB)).collect(Collectors.toList());
    }


    /**
     * Diese Funktion liefert die ausgewählten Mitglieder mit oder ohne Handy
     *
     * @param pZeichenkette Datenwert dieses Datenfeldes der einzelnen Mitglieder
     * @return List<EintragItem> Eine Liste der Mitglieder
     */
    public static List<EintragItem> getListeMitgliederMobilAuswahl(String pZeichenkette) {
        List<EintragItem> liste;
        // Any argument other than "kein Handy" returns the list with a mobile number. Unlike the
        // Handy branches of getListeMitgliederAuswahl, both branches here also require aktiv above
        // 0.
        if (pZeichenkette.equals("kein Handy")) liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl ).filter(pL -> pL.handy.isEmpty()).filter(pL -> pL.aktiv > 0)
                .collect(Collectors.toList());
        else liste = MV5p.LISTE_DATEN.stream().filter(pL -> pL.auswahl).filter(pL -> !pL.handy.isEmpty()).filter(pL -> pL.aktiv > 0).collect(Collectors
                .toList());
        return liste;
    }


    /**
     * Diese Funktion liefert eine Liste der nicht aktiven Einträge
     *
     * @return satz List<EintragItem>
     */
    public static List<EintragItem> getListeSonstige() {
        // This is the exact complement of the filter in countMitglieder, so the two results
        // together cover every entry.
        return MV5p.LISTE_DATEN.stream().filter(pL -> pL.aktiv == 0).collect(Collectors.toList());
    }
}
