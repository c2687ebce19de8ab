/*
 * Stores an attachment as a path and a file name, and reads and writes it as a semicolon-separated
 * record.
 */
package gk.gk.mv5p.item;

public class AnhaengeItem
{
    public String path,dateiname;

    //Konstruktor
    public  AnhaengeItem(String path,String dateiname)
    {
        this.path=path;
        this.dateiname=dateiname;
    }

    //Konstruktor für Einlesen aus Datei
    public AnhaengeItem(String daten)
    {
        daten=daten.trim();
        String [] teile=daten.split(";");
        path=teile[0].trim();
        dateiname=teile[1].trim();
    }

     //Text für das Abspeichern
    @Override
    public String toString()
    {
        // The trailing degree sign ends each record, so SpeichernItem can split a joined list of
        // attachments on it.
        return path+";"+dateiname+"\u00b0";
    }

}
