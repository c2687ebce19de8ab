package gk.gk.mv5p.item;

public class ParserItem
{
    //Objekt aus Funktionsnummer und zugehörigem Text
    public  int funktion;
    public String text;
    
    //Konstruktor mit Daten
    public ParserItem(int funktion,String text)
    {
        this.funktion=funktion;
        this.text=text;
    }
    //Konstruktor ohne Daten
    public ParserItem(int funktion)
    {
        this.funktion=funktion;
        this.text="";
    }
    
    //Setzt den Text
    public void setText(String text)
    {
        this.text=text;
    }
}
