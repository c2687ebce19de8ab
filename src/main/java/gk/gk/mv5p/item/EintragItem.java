/*
 * Holds one member entry as public fields that default to empty strings, false or 0. It is read
 * from and written back to a text line. The main constructor splits a '~'-separated line into 40
 * fields by position, turning "yyyy-mm-dd" dates into "dd.mm.yyyy" and every '#' into '&'.
 * toString writes the same fields in the same order, joined by "~ ", and turns '&' back into '#',
 * so its output can be parsed again. vergleich grades how much two entries differ.
 */
package gk.gk.mv5p.item;

public class EintragItem
{
    //In dieser Klasse werden die Adressen mit ihrem Inhalt gespeichert.
    
    public String neu="";
    /**
     * famRs is stored in the text line as "J" for true and "N" for false.
     */
    public boolean auswahl=false,famRs=false;
    public String pc="",laptop="",mobile="",tablet="",rechte="",gdl_id="",
            app_id="",og="",eintrittsdatum="",inOG="";
    public String vorname="",name="", strasse="", lkz="", plz="", ort="", verteiler="", geburtsdatum="",
        amt="", telefon="", handy="", email="", status="",  beruf="", dienstort="",
        firma="", betrieb="", wahlbetrieb="", fach="", bemerkung="", zahlungsart="", beitrag_seit="", mte_seit="", beitragsGruppe_kurz="",
        geschlecht="";


    /**
     * These counters are read with Integer.parseInt; only fehlerAdresse falls back to 0 when its
     * text is not a number.
     */
    public  int aktiv=0,bezahlt=0,probleme=0,fehlerEmail=0,fehlerAdresse=0;
    
    //Konstruktor ohne Parameter
    public EintragItem()
    {
        
    }
    //Konstruktor mit Daten, wobei nur die wichtigsten Parameter befüllt werden.
    public EintragItem(String nameEingabe, String vornameEingabe,String rechteEingabe,String emailEingabe, String handyEingabe,String verteilerEingabe,String amtEingabe)
    {
        // trim is called on every argument, so none of them may be null.
        this.name=nameEingabe.trim();
        this.vorname=vornameEingabe.trim();
        this.rechte=rechteEingabe.trim();
        this.email=emailEingabe.trim();
        this.handy=handyEingabe.trim();
        this.verteiler=verteilerEingabe.trim();
        this.amt=amtEingabe.trim();
    }

    //Konstruktor mit Daten aus Kommunikationsfile
    public EintragItem(String daten, boolean bla)
    {
        // The line is split on "~ " (tilde and space) and needs at least four parts, read as name,
        // first name, firm and birth date.
        String [] teile=daten.split("~ ");
        gdl_id="";
        this.name=teile[0].trim();
        this.vorname=teile[1].trim();
        firma=teile[2].trim();
        geburtsdatum=teile[3].trim();
    }
    
    //Hauptkonstruktor
    public EintragItem(String daten)
    {
        // The split is on "~" alone and each part is trimmed, so toString's "~ " output and its
        // leading space parse cleanly; the line needs at least 40 parts, and parts beyond index 39
        // are ignored.
        String [] teile=daten.replace("#","&").split("~");
        this.pc=teile[0].trim();
        this.laptop=teile[1].trim();
        this.mobile=teile[2].trim();
        this.tablet=teile[3].trim();
        this.rechte=teile[4].trim();
        this.gdl_id=teile[5].trim();
        this.app_id=teile[6].trim();
        this.og=teile[7].trim();
        if(teile[8].contains("-"))
        {
            String[] datum = teile[8].trim().split("-");
            // For example "2020-03-15" splits into 2020, 03 and 15 and becomes "15.03.2020"; a
            // value with no '-' is kept as it is.
            this.eintrittsdatum= datum[2]+"."+datum[1]+"."+datum[0];
        }
        else
        {
            this.eintrittsdatum = teile[8].trim();
        }
        // Only an exact "J" after trimming sets the flag; any other value, such as "j", reads as
        // false.
        this.famRs= teile[9].trim().equals("J");
        this.og=teile[7].trim();
        if(teile[10].contains("-"))
        {
            String[] datum = teile[10].trim().split("-");
            this.inOG= datum[2]+"."+datum[1]+"."+datum[0];
        }
        else
        {
            this.inOG = teile[10].trim();
        }
        this.aktiv=Integer.parseInt(teile[11].trim());
        this.name=teile[12].trim();
        this.vorname=teile[13].trim();
        this.strasse= teile[14].trim();
        this.lkz=teile[15].trim();
        this.plz=teile[16].trim();
        this.ort=teile[17].trim();
        if(teile[18].contains("-"))
        {
            String[] datum = teile[18].trim().split("-");
            this.geburtsdatum= datum[2]+"."+datum[1]+"."+datum[0];
        }
        else
        {
            this.geburtsdatum = teile[18].trim();
        }
        this.geschlecht=teile[19].trim();
        this.telefon=teile[20].trim();
        this.handy=teile[21].trim();
        this.email=teile[22].trim();
        this.status=teile[23].trim();
        this.amt=teile[24].trim();
        this.verteiler=teile[25].trim();
        this.bemerkung=teile[26].trim();
        this.beruf=teile[27].trim();
        this.dienstort=teile[28].trim();
        this.firma=teile[29].trim();
        this.betrieb=teile[30].trim();
        this.wahlbetrieb=teile[31].trim();
        this.fach=teile[32].trim();
        this.beitragsGruppe_kurz=teile[33].trim();
        if(teile[34].contains("-"))
        {
            String[] datum = teile[34].trim().split("-");
            this.beitrag_seit= datum[2]+"."+datum[1]+"."+datum[0];
        }
        else
        {
            this.beitrag_seit = teile[34].trim();
        }
        if(teile[35].contains("-"))
        {
            String[] datum = teile[35].trim().split("-");
            this.mte_seit= datum[2]+"."+datum[1]+"."+datum[0];
        }
        else
        {
            this.mte_seit = teile[35].trim();
        }
        this.bezahlt=Integer.parseInt(teile[36].trim());
        this.probleme=Integer.parseInt(teile[37].trim());
        this.fehlerEmail=Integer.parseInt(teile[38].trim());
        try
        {
            // A non-numeric value such as an empty string gives 0 here instead of aborting the
            // whole parse.
            this.fehlerAdresse=Integer.parseInt(teile[39].trim());
        }
        catch (NumberFormatException e)
        {
            fehlerAdresse=0;
        }


    }

    //Methode für Eingabe Ändernngen
    //Erzeug eine ähnlichkeit von 0 bis 2 (keine, einfache, erweiterte)
    public int vergleich(EintragItem vergleichsItem)
    {
        // The result is the highest level that any field reaches. Four fields can raise it to 1
        // and twelve to 2. The level-1 checks come first so that they can never lower a 2.
        // Example: only bemerkung differs gives 1; bemerkung and plz differ gives 2. Name, first
        // name and the other fields are not compared.
        int ergebnis=0;
        if(!fach.equals(vergleichsItem.fach))
        {
            ergebnis=1;
        }
        if(!bemerkung.equals(vergleichsItem.bemerkung))
        {
            ergebnis=1;
        }
        if(bezahlt!=vergleichsItem.bezahlt)
        {
            ergebnis=1;
        }
        if(probleme!=vergleichsItem.probleme)
        {
            ergebnis=1;
        }

        if(!strasse.equals(vergleichsItem.strasse))
        {
            ergebnis=2;
        }
        if(!lkz.equals(vergleichsItem.lkz))
        {
            ergebnis=2;
        }
        if(!plz.equals(vergleichsItem.plz))
        {
            ergebnis=2;
        }
        if(!ort.equals(vergleichsItem.ort))
        {
            ergebnis=2;
        }
        if(!telefon.equals(vergleichsItem.telefon))
        {
            ergebnis=2;
        }
        if(!handy.equals(vergleichsItem.handy))
        {
            ergebnis=2;
        }
        if(!email.equals(vergleichsItem.email))
        {
            ergebnis=2;
        }
        if(!firma.equals(vergleichsItem.firma))
        {
            ergebnis=2;
        }
        if(!betrieb.equals(vergleichsItem.betrieb))
        {
            ergebnis=2;
        }
        if(!dienstort.equals(vergleichsItem.dienstort))
        {
            ergebnis=2;
        }
        if(!beruf.equals(vergleichsItem.beruf))
        {
            ergebnis=2;
        }
        if(!wahlbetrieb.equals(vergleichsItem.wahlbetrieb))
        {
            ergebnis=2;
        }
        return ergebnis;
    }



    //Methode um Daten für die Übergabe zum Abspeichern zu konvertieren
    @Override
    public String toString()
    {
        // The output starts with a space and separates the fields with "~ ". The fields follow the
        // main constructor's indices 0 to 39, then neu is added and the line ends with "|". Dates
        // are written in the form they are stored, "dd.mm.yyyy".
        String ergebnis=" "+pc+"~ "+laptop+"~ "+mobile+"~ "+tablet+"~ "+rechte+"~ "+gdl_id+"~ "
                    +app_id+"~ "+og+"~ "+eintrittsdatum+"~ ";
        if (famRs)
        {
            ergebnis=ergebnis+"J~ ";
        }
        else
        {
            ergebnis=ergebnis+"N~ ";
        }
        ergebnis=ergebnis+inOG +"~ "+aktiv+"~ "+name+"~ "+vorname+"~ "+strasse+"~ "+lkz+"~ "+plz+"~ "+ort+"~ "+geburtsdatum+
                "~ "+geschlecht+"~ "+telefon+"~ "+handy+"~ "+email+"~ "+status+"~ "+amt+"~ "+verteiler+"~ "+bemerkung+"~ "+beruf
                + "~ " + dienstort + "~ " + firma + "~ " + betrieb + "~ "+ wahlbetrieb+"~ "+fach +"~ "
                + beitragsGruppe_kurz+"~ " + beitrag_seit+"~ "+mte_seit+"~ "+bezahlt+"~ "+probleme+"~ "+fehlerEmail
                +"~ "+fehlerAdresse+"~ "+neu+"~ |";

        // This undoes the '#' to '&' swap done when parsing: "A&B" is written as "A#B" and read
        // back as "A&B". Any '#' in a field is also written as '#'.
        return ergebnis.replace("&","#");
    }
    
    
}
