/*
 * Fills eight text slots from "index~text" lines, where the index counts from 1; a line without
 * text after the tilde is skipped.
 */
package gk.gk.mv5p.item;

public class MeldeadressenItem 
{
    public String[] meldeListe= {"","","","","","","",""};
    
    public void add(String daten)
    {
        String [] teile=daten.trim().split("~");
        int index = Integer.parseInt(teile[0])-1;
        if(teile.length>1)
        {
            meldeListe[index]=teile[1].trim();
        }
    }
}
