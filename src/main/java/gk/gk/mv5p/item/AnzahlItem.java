/*
 * Holds a year and a count, both set once by the constructor.
 */
package gk.gk.mv5p.item;

public class AnzahlItem
{
    public int jahr,anzahl;

    public AnzahlItem(int jahr,int anzahl)
    {
        this.jahr=jahr;
        this.anzahl=anzahl;

    }
}
