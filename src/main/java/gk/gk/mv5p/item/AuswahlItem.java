/*
 * Holds a named choice with a flag and two counts; each constructor sets either the flag or the
 * count and zeroes the other values.
 */
package gk.gk.mv5p.item;

public class AuswahlItem {

    public String name;
    public boolean auswahl;
    public int anzahl,anzahlAuswahl;

    public AuswahlItem(String name, int anzahl)
    {
        this.name=name;
        this.anzahl=anzahl;
        this.auswahl=false;
        this.anzahlAuswahl=0;
    }

    public AuswahlItem(String name, boolean auswahl)
    {
        this.name=name;
        this.anzahl=0;
        this.auswahl=auswahl;
        this.anzahlAuswahl=0;
    }
}
