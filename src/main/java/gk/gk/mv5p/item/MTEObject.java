package gk.gk.mv5p.item;

import java.util.ArrayList;

public class MTEObject 
{
    //Diese Klasse beschreibt ein MTE-Objekt
    
    public String datum;
    public ArrayList <EintragItem> user;
    
    //Konstruktor
    public MTEObject (String datum)
    {
        this.datum=datum;
        user= new ArrayList<>();
    }
    
    //Methode um einen User hinzuzufügen
    public void add(EintragItem singleUser)
    {
        user.add(singleUser);
    }
    
    //Flag für ein leeres MTE-Objekt
    public boolean isEmpty()
    {
        return datum.isEmpty();
    }
}
