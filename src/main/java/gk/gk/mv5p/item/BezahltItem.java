/*
 * Bundles the datum, name, vorname and bezahlt values, all set together by the single constructor.
 */
package gk.gk.mv5p.item;

public class BezahltItem 
{
    //Zeug für Überweisung
    public String datum,name,vorname;
    public boolean bezahlt;
    
    public BezahltItem(String datum,String name, String vorname, boolean bezahlt)
    {
        this.datum=datum;
        this.name=name;
        this.vorname=vorname;
        this.bezahlt=bezahlt;
    }
}
