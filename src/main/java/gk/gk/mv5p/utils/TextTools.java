/*
 * Static helpers with no shared state: year differences from dates written as day.month.year,
 * grouping of phone digits, 1-based month range tests, conversion of the two-character bracket
 * markup to plain text or HTML, filling letter templates from EintragItem records, and building an
 * iCalendar event from a TerminItem. Within this class, only variableToText calls another method
 * here (getLand), and makeICS takes the event UID from MV5p.parent.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TextTools {
    /**
     * Counts completed years from a day.month.year string to today: the year difference drops by
     * one while this year's month and day are still before the start date. Example: from
     * 15.08.2000 on 10.08.2024 gives 24, then the equal month with 10 < 15 makes 23. Fewer than
     * three dot-separated parts, or a part that is not a number, makes the indexing or parseInt
     * throw.
     */
    public static int calcJahre(String vonDate){
        Calendar now = Calendar.getInstance();
        int jetztJahr = now.get(Calendar.YEAR);
        // Calendar months start at 0, so +1 matches the 1-based month in the string.
        int jetztMonat = now.get(Calendar.MONTH)+1;
        int jetztTag = now.get(Calendar.DAY_OF_MONTH);

        int jahre;
        String[] datum = vonDate.split("\\.");
        int vonTag = Integer.parseInt(datum[0]);
        int vonMonat = Integer.parseInt(datum[1]);
        int vonJahr = Integer.parseInt(datum[2]);
        jahre = jetztJahr-vonJahr;
        if(jetztMonat<vonMonat){
            jahre--;
        }else if(jetztMonat==vonMonat){
            if(jetztTag<vonTag) {
                jahre--;
            }
        }
        return jahre;
    }

    /**
     * Only the year part is used, so month and day are ignored: for 31.12.2000 this gives 24
     * anywhere in 2024, where calcJahre gives 23 before the 31st of December.
     */
    public static String calcJahreAlter(String date){
        int jetztJahr = Calendar.getInstance().get(Calendar.YEAR);
        int jahr = Integer.parseInt(date.split("\\.")[2]);
        return String.valueOf(jetztJahr-jahr);
    }

    /**
     * Appends a space after every fourth character, and strings shorter than four come back
     * unchanged. When the length is a multiple of four the result ends in a space: 01234567
     * becomes "0123 4567 ".
     */
    public static String makeTelefonNummer(String nr){
        if(nr.length()<4){
            return nr;
        }
        int pos = 0;
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<nr.length();i++){
            builder.append(nr.charAt(i));
            pos++;
            if(pos==4){
                builder.append(" ");
                pos=0;
            }
        }
        return builder.toString();
    }


    public static boolean isInMonat(int monat, int cmp){
        return monat == cmp;
    }

    /**
     * quartal is 0-based and monat 1-based, with exclusive bounds: quartal 1 tests 3 < monat < 7,
     * so months 4 to 6. A quartal outside 0 to 3 keeps the defaults and tests months 1 to 3.
     */
    public static boolean isInQuartal(int monat, int quartal){
        int von = 0;
        int bis = 4;
        switch (quartal){
            case 0:
                von=0;
                bis=4;
                break;
            case 1:
                von=3;
                bis=7;
                break;
            case 2:
                von=6;
                bis=10;
                break;
            case 3:
                von=9;
                bis=13;
                break;
        }
        return monat>von&&monat<bis;
    }

    /**
     * hj of 0 or below tests months 1 to 6, and any positive hj tests months 7 to 12.
     */
    public static boolean isInHalbJahr(int monat, int hj){
        int von = 0;
        int bis = 7;
        if(hj>0){
            von=6;
            bis=13;
        }
        return monat>von&&monat<bis;
    }

    public static String convertSonderzeichen(String text){
        return text.replace("Ä","&Auml;").replace("Ö","&Ouml;").replace("Ü","&Uuml;").replace("ä","&auml;").replace("ö","&ouml;").replace("ü","&uuml;").replace("ß","&szlig;");
    }

    /**
     * Removes each opening marker (bracket plus letter) and each closing marker (letter plus
     * bracket), matched anywhere in the text. List markers leave a visible prefix instead: [p
     * gives "* ", pP gives "<*", [z gives "** ", zZ gives "**". With mitBR every newline becomes
     * <BR>.
     */
    public static String makePlain(String text, boolean mitBR){
        // replaceAll takes a regular expression, so the opening bracket is escaped while the
        // closing bracket needs no escape.
        text = text.replaceAll("\\[b","");
        text = text.replaceAll("b]","");
        text = text.replaceAll("\\[u","");
        text = text.replaceAll("u]","");
        text = text.replaceAll("\\[i","");
        text = text.replaceAll("i]","");
        text = text.replaceAll("\\[f","");
        text = text.replaceAll("f]","");
        text = text.replaceAll("\\[m","");
        text = text.replaceAll("m]","");
        text = text.replaceAll("\\[c","");
        text = text.replaceAll("c]","");
        text = text.replaceAll("\\[p","* ");
        text = text.replaceAll("p]","");
        text = text.replaceAll("pP","<*");
        text = text.replaceAll("\\[z","** ");
        text = text.replaceAll("z]","");
        text = text.replaceAll("zZ","**");
        if(mitBR) {
            text = text.replaceAll("\n", "<BR>");
        }
        return text;
    }

    /**
     * Inline markers become tags first. The list rules then consume the newline that ends their
     * line, so only the newlines still left turn into <BR> in the last step.
     */
    public static String makeHTML(String text){

        text = text.replaceAll("\\[b","<b>");
        text = text.replaceAll("b]","</b>");
        text = text.replaceAll("\\[u","<u>");
        text = text.replaceAll("u]","</u>");
        text = text.replaceAll("\\[i","<i>");
        text = text.replaceAll("i]","</i>");
        text = text.replaceAll("\\[f","<span style=\"color: red\">");
        text = text.replaceAll("f]","</span>");
        text = text.replaceAll("\\[m","<span style=\"background-color:#ffcc00\">");
        text = text.replaceAll("m]","</span>");
        text = text.replaceAll("\\[c","<span style=\"text-align: center\">");
        text = text.replaceAll("c]","</span>");
        // The lazy group uses '.', which does not cross a newline, so $1 is the rest of the line:
        // "[pone\n" becomes "<ul><li>one</li>".
        text = text.replaceAll("\\[p(.*?)\n","<ul><li>$1</li>");
        // A p] with no newline right after it is left in the text.
        text = text.replaceAll("p]\n","</ul>");
        text = text.replaceAll("pP(.*?)\n","<li>$1</li>");
        text = text.replaceAll("\\[z(.*?)\n","<ol><li>$1</li>");
        text = text.replaceAll("z]\n","</ol>");
        text = text.replaceAll("zZ(.*?)\\n","<li>$1</li>");

        text = text.replaceAll("\n","<BR>");

        return text;
    }

    /**
     * Only the code GR maps to a name, and every other code gives an empty string.
     */
    public static String getLand(String lkz){
        String landText = "";
        if(lkz.equals("GR")){
            landText = "GREECE";
        }
        return landText;
    }

    /**
     * Fills placeholders in passes: %OG_ from the two strings, %S_ from von, %O_ from an, and
     * unprefixed ones from fremder. Gender "m" selects the male salutation words, and any other
     * value selects the female ones. String.replace throws on a null replacement, so each field
     * used must be non-null. When fremder is null, the unprefixed placeholders stay in the text.
     */
    public static String variableToText(String text, EintragItem von, EintragItem an,EintragItem fremder,String ogName, String ogURL){
        text = text.replace("%OG_NAME%", ogName);
        text = text.replace("%OG_URL%", ogURL);
        text = text.replace("€", String.valueOf((char)128));

        String landVon = getLand(von.lkz);
        String anredeKlein;
        String anrede;
        String hochkommaAnrede;
        String anredeKleinGeschrieben;
        if (von.geschlecht.equals("m")) {
            anrede = "Herr";
            hochkommaAnrede = "Herrn";
            anredeKlein = "Lieber";
            anredeKleinGeschrieben = "lieber";
        } else {
            anrede = "FRAU";
            hochkommaAnrede = "FRAU";
            anredeKlein = "Liebe";
            anredeKleinGeschrieben = "liebe";
        }
        text = text.replace("%S_lIEBER%",anredeKleinGeschrieben);
        text = text.replace("%S_LIEBER%",anredeKlein);
        text = text.replace("%S_HERR%",anrede);
        text = text.replace("%S_HERRN%",hochkommaAnrede);
        text = text.replace("%S_NAME%",von.name);
        text = text.replace("%S_VORNAME%",von.vorname);
        text = text.replace("%S_STRASSE%",von.strasse);
        text = text.replace("%S_LAND%",landVon);
        text = text.replace("%S_PLZ%",von.plz);
        text = text.replace("%S_ORT%",von.ort);
        text = text.replace("%S_TELEFON%",von.telefon);
        text = text.replace("%S_HANDY%",von.handy);
        text = text.replace("%S_EMAIL%",von.email);
        text = text.replace("%S_AMT%",von.amt);

        String landAN = getLand(an.lkz);
        // The salutation variables are reassigned here, so the %O_ words follow an's gender and
        // not von's.
        if (an.geschlecht.equals("m")) {
            anrede = "Herr";
            hochkommaAnrede = "Herrn";
            anredeKlein = "Lieber";
            anredeKleinGeschrieben = "lieber";
        } else {
            anrede = "FRAU";
            hochkommaAnrede = "FRAU";
            anredeKlein = "Liebe";
            anredeKleinGeschrieben = "liebe";
        }
        text = text.replace("%O_lIEBER%",anredeKleinGeschrieben);
        text = text.replace("%O_LIEBER%",anredeKlein);
        text = text.replace("%O_HERR%",anrede);
        text = text.replace("%O_HERRN%",hochkommaAnrede);
        text = text.replace("%O_NAME%",an.name);
        text = text.replace("%O_VORNAME%",an.vorname);
        text = text.replace("%O_STRASSE%",an.strasse);
        text = text.replace("%O_LAND%",landAN);
        text = text.replace("%O_PLZ%",an.plz);
        text = text.replace("%O_ORT%",an.ort);
        text = text.replace("%O_TELEFON%",an.telefon);
        text = text.replace("%O_HANDY%",an.handy);
        text = text.replace("%O_EMAIL%",an.email);
        text = text.replace("%O_AMT%",an.amt);

        // Only this person supplies %FIRMA% and %DIENSORT%. It has no %AMT% placeholder.
        if(fremder!=null) {
            String landFremd = getLand(fremder.lkz);
            if (fremder.geschlecht.equals("m")) {
                anrede = "Herr";
                hochkommaAnrede = "Herrn";
                anredeKlein = "Lieber";
                anredeKleinGeschrieben = "lieber";
            } else {
                anrede = "FRAU";
                hochkommaAnrede = "FRAU";
                anredeKlein = "Liebe";
                anredeKleinGeschrieben = "liebe";
            }
            text = text.replace("%lIEBER%",anredeKleinGeschrieben);
            text = text.replace("%LIEBER%",anredeKlein);
            text = text.replace("%HERR%",anrede);
            text = text.replace("%HERRN%",hochkommaAnrede);
            text = text.replace("%NAME%",fremder.name);
            text = text.replace("%VORNAME%",fremder.vorname);
            text = text.replace("%STRASSE%",fremder.strasse);
            text = text.replace("%LAND%",landFremd);
            text = text.replace("%PLZ%",fremder.plz);
            text = text.replace("%ORT%",fremder.ort);
            text = text.replace("%TELEFON%",fremder.telefon);
            text = text.replace("%HANDY%",fremder.handy);
            text = text.replace("%EMAIL%",fremder.email);
            text = text.replace("%FIRMA%",fremder.firma);
            text = text.replace("%DIENSORT%",fremder.dienstort);
        }
        return text;
    }

    /**
     * Builds a single-event iCalendar text with \n line ends. DTSTAMP is the current UTC time to
     * the minute. DTSTART and DTEND are local times without Z, pasted from TerminItem strings with
     * %s, so those fields must already be zero-padded: year 2024, month 03, day 05, hour 09,
     * minute 30 give 20240305T093000.
     */
    public static String makeICS(TerminItem termin){
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC")); // DTSTAMP mit Z ist UTC
        int jahrDTStamp = now.get(Calendar.YEAR);
        int monatDTStamp = now.get(Calendar.MONTH)+1;
        int tagDTStamp = now.get(Calendar.DAY_OF_MONTH);
        int stundeDTStamp = now.get(Calendar.HOUR_OF_DAY);
        int minuteDTStamp = now.get(Calendar.MINUTE);

        // Seconds are fixed at 00: 7 March 2024, 9:05 UTC gives 20240307T090500Z.
        String DTSTAMP = String.format(Locale.getDefault(),"%04d%02d%02dT%02d%02d00Z",jahrDTStamp,monatDTStamp,tagDTStamp,stundeDTStamp,minuteDTStamp);
        // Beginn und Ende in Ortszeit, also ohne Z
        String DTSTart = String.format(Locale.getDefault(),"%s%s%sT%s%s00",termin.vonJahr,termin.vonMonat,termin.vonTag,termin.vonStunde,termin.vonMinute);
        String DTEND = String.format(Locale.getDefault(),"%s%s%sT%s%s00",termin.bisJahr,termin.bisMonat,termin.bisTag,termin.bisStunde,termin.bisMinute);
        // The two characters |n become backslash plus n, which iCalendar text reads as a line
        // break. A real newline would end the DESCRIPTION line.
        String bemerkung = termin.bemerkung.replace("|n","\\n");


        String ics = "BEGIN:VCALENDAR\n";
        ics = ics+"METHOD:PUBLISH\n";
        ics = ics+"PRODID:MV5t\n";
        ics = ics+"VERSION:2.0\n";
        ics = ics+"BEGIN:VEVENT\n";
        ics = ics+"CATEGORIES:TERMIN\n";
        ics = ics+"DESCRIPTION:"+bemerkung+"\n";
        ics = ics+"DTEND:"+DTEND+"\n";
        ics = ics+"DTSTAMP:"+DTSTAMP+"\n";
        ics = ics+"DTstart:"+DTSTart+"\n";
        ics = ics+"LOCATION:"+termin.ort+"\n";
        ics = ics+"PRIORITY:3\n";
        ics = ics+"SEQUENCE:0\n";
        ics = ics+"SUMMARY:"+termin.titel+"\n";
        // The UID is the result of MV5p.parent.makeMD5 for termin.von, followed by a fixed domain
        // part.
        ics = ics+"UID:"+MV5p.parent.makeMD5(termin.von)+"@vereinsapp.example\n";
        ics = ics+"END:VEVENT\n";
        ics = ics+"END:VCALENDAR\n";

        return ics;
    }

}
