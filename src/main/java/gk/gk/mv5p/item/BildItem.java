/*
 * Describes an image placed on a letter: its path, file name, image type, size, position, spacing
 * and flags. An instance comes from the parameter constructor, from the empty constructor followed
 * by setBild, or from a saved record. toString writes that record in the field order the text
 * constructor reads. When built from a path, the type comes from the file extension; when read
 * from text, it comes from the stored type field.
 */
package gk.gk.mv5p.item;

import gk.gk.mv5p.fpdf.ImageType;

import java.io.File;

public class BildItem
{
    public String pfad;
    public String dateiName;
    public ImageType type;
    public float breite,hoehe;
    public float xPosition,yPosition;
    public float abstand;
    public boolean absolut;
    public int position;

    //Leerer Konstruktor, wird benötigt wenn ein BildItem-Objekt mit leerem Konstruktor erzeugt wird
    //Achtung danach muss die Methode setBild() verwendet werden.
    public BildItem()
    {};

    //Konstruktor mit Parametern
    public BildItem(String pfad,float breite,float hoehe,float xPosition,float yPosition,float abstand,boolean absolut,int position )
    {
        File bildDatei = new File(pfad);
        this.pfad=pfad;
        this.dateiName=bildDatei.getName();
        // Only a fully lower-case or fully upper-case .png ending gives PNG; a mixed case such as
        // .Png, or any other extension, falls back to JPEG.
        if (dateiName.endsWith(".png")||dateiName.endsWith(".PNG"))
        {
            this.type=ImageType.PNG;
        }
        else
        {
            this.type=ImageType.JPEG;
        }
        this.breite=breite;
        this.hoehe=hoehe;
        this.xPosition=xPosition;
        this.yPosition=yPosition;
        this.abstand=abstand;
        this.absolut=absolut;
        this.position=position;
    }

    //Konstruktor zum Einlesen aus Text
    public BildItem(String daten)
    {
        daten=daten.trim();
        // The record needs at least ten fields. A missing field throws
        // ArrayIndexOutOfBoundsException, and a malformed number throws NumberFormatException.
        String [] teile=daten.split(";");
        this.pfad=teile[0].trim();
        this.dateiName=teile[1].trim();
        // The stored type is compared with the text "PNG"; any other value becomes JPEG.
        if(teile[2].trim().equals("PNG"))
        {
            this.type=ImageType.PNG;
        }
        else
        {
            this.type=ImageType.JPEG;
        }
        this.breite=Float.parseFloat(teile[3].trim());
        this.hoehe=Float.parseFloat(teile[4].trim());
        this.xPosition=Float.parseFloat(teile[5].trim());
        this.yPosition=Float.parseFloat(teile[6].trim());
        this.abstand=Float.parseFloat(teile[7].trim());
        this.absolut=Boolean.parseBoolean(teile[8].trim());
        this.position=Integer.parseInt(teile[9].trim());
    }

    //Methode für den leeren Konstruktor
    public void setBild(String pfad,float breite,float hoehe,float xPosition,float yPosition,float abstand,boolean absolut,int position)
    {
        File bildDatei = new File(pfad);
        this.pfad=pfad;
        this.dateiName=bildDatei.getName();
        // Uses the same extension rule as the parameter constructor, so both ways of building from
        // a path give the same type.
        if (dateiName.endsWith(".png")||dateiName.endsWith(".PNG"))
        {
            this.type=ImageType.PNG;
        }
        else
        {
            this.type=ImageType.JPEG;
        }
        this.breite=breite;
        this.hoehe=hoehe;
        this.xPosition=xPosition;
        this.yPosition=yPosition;
        this.abstand=abstand;
        this.absolut=absolut;
        this.position=position;
    }

    //Text für die Übergabe zum Abspeichern
    @Override
    public String toString()
    {
        // The closing "|" ends each record, so SpeichernItem can split a concatenated list of
        // images on it.
        return pfad+";"+dateiName+";"+type+";"+breite+";"+hoehe+";"+xPosition+";"+yPosition+";"+abstand+";"+absolut+";"+position+";|";
    }
}
