/*
 * Splits markup text into a flat list of ParserItem tokens in one left-to-right pass run by the
 * constructor. Openers are a bracket plus a letter, closers are a letter plus a bracket, and list
 * entries are a doubled letter such as pP. Each recognised marker flushes the collected text into
 * the current item and appends an item with a numeric type code. The constructor and both check
 * methods share the cursor index, the buffer tmpText and the target indexListe, and the checks
 * advance index to consume a marker's second character.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.item.ParserItem;

import java.util.ArrayList;

public class Tokizierer {
    /**
     * Start items carry the text that follows them up to the next marker. After a closer, a type-0
     * item takes the text.
     */
    ArrayList<ParserItem> liste;
    String text;
    /**
     * Characters collected since the last marker, until they are flushed into liste at indexListe.
     */
    StringBuilder tmpText;
    /**
     * Starts at -1 because the loop increments it before reading a character.
     */
    int index = -1;
    /**
     * Item that receives the next flushed text. After each marker it points at the newest item.
     */
    int indexListe;
    /**
     * While set, the only markers recognised are c] and the pP, zZ and aA list entries, and every
     * other bracket stays text.
     */
    boolean centerAktiv = false;
    /**
     * Makes checkFunktionEnde also step over the ']' after a closing letter.
     */
    boolean indexAdd = false;

    public Tokizierer(String text){
        this.text = text;
        liste = new ArrayList<ParserItem>();
        tmpText = new StringBuilder();
        liste.add(new ParserItem(0,""));
        liste.add(new ParserItem(0));
        indexListe = liste.size()-1;
        if(text.contains("[")){
            // indexListe still points at the second item, so text before the first marker is
            // flushed there. This third item only gets text if nothing is recognised and the final
            // flush reaches it.
            liste.add(new ParserItem(0));
            do {
                index++;
                char akt = text.charAt(index);
                // Inside centring a '[' falls through to the text branch.
                if(akt=='['&&!centerAktiv){
                    checkFunktionBeginn(akt);
                }else if(centerAktiv&&akt=='c'&&index+1<text.length()&&text.charAt(index+1)==']'){
                    liste.get(indexListe).text = tmpText.toString();
                    liste.add(new ParserItem(18)); // Zentrierung Ende
                    centerAktiv = false;
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(0));
                    indexListe = liste.size()-1;
                    index++;
                }else if(!centerAktiv&&akt==']'&&index>0&&"buifmpzaB".contains(String.valueOf(text.charAt(index-1)))){ // im zentrierten Text bleiben Auszeichnungen Text
                    checkFunktionEnde(akt);
                }else if(!centerAktiv&&"buifmpzaB".contains(String.valueOf(akt))&&index+1<text.length()&&text.charAt(index+1)==']'){
                    indexAdd = true;
                    checkFunktionEnde(akt);
                }else if(akt=='p'&&index+1<text.length()&&text.charAt(index+1)=='P'){
                    liste.get(indexListe).text = tmpText.toString();
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(12)); // Punkteliste, neuer Eintrag
                    indexListe = liste.size()-1;
                    index++;
                }else if(akt=='z'&&index+1<text.length()&&text.charAt(index+1)=='Z'){
                    liste.get(indexListe).text = tmpText.toString();
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(15)); // Zahlenliste, neuer Eintrag
                    indexListe = liste.size()-1;
                    index++;
                }else if(akt=='a'&&index+1<text.length()&&text.charAt(index+1)=='A'){
                    liste.get(indexListe).text = tmpText.toString();
                    tmpText = new StringBuilder();
                    liste.add(new ParserItem(22)); // Buchstabenliste, neuer Eintrag
                    indexListe = liste.size()-1;
                    index++;
                }
                else{
                    tmpText.append(akt);
                }
            }while(index<text.length()-1);
            // The last item is the current target after any marker.
            liste.get(liste.size()-1).text = tmpText.toString();
        }else{
            liste.add(new ParserItem(0,text));
        }
    }

    /**
     * Returns the field itself, so callers share the list.
     */
    public ArrayList<ParserItem> getListe(){
        return liste;
    }

    /**
     * Called with index on a '['. It picks the start code from the next character, flushes pending
     * text, appends the start item as the new target and consumes the letter. For an unknown
     * letter only the '[' is kept as text, and the letter is read on the next loop turn.
     */
    private void checkFunktionBeginn(char token){
        // '[' as last character starts no tag
        if(index+1>=text.length()){
            tmpText.append(token);
            return;
        }
        switch (text.charAt(index+1)){
            case 'b':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(1)); // Fett Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'B':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(19)); // Tabulator Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'i':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(5)); // Kursiv Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'u':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(3)); // Unterstrichen Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'f':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(7)); // Farbe Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'm':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(9)); // Marker Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'c':
                liste.get(indexListe).text = tmpText.toString();
                // Only this opener sets centring, and the constructor clears it at c].
                centerAktiv = true;
                tmpText = new StringBuilder();
                liste.add(new ParserItem(17)); // Zentrierung Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'p':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(11)); // Punkteliste Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'z':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(14)); // Zahlenliste Start
                indexListe = liste.size()-1;
                index++;
                break;
            case 'a':
                liste.get(indexListe).text = tmpText.toString();
                tmpText = new StringBuilder();
                liste.add(new ParserItem(21)); // Buchstabenliste Start
                indexListe = liste.size()-1;
                index++;
                break;
            default:
                tmpText.append(token);
                break;
        }
    }

    /**
     * Each closer adds its end item and then a fresh type-0 item, so text after a closer never
     * joins the start item. A ']' token falls to the default branch and is kept as text.
     */
    private void checkFunktionEnde(char token){
        switch (token){
            case 'b':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(2)); // Fett Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'B':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(20)); // Tabulator Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'i':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(6)); // Kursiv Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'u':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(4)); // Unterstrichen Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'f':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(8)); // Farbe Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'm':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(10)); // Marker Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'p':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(13)); // Punkteliste Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'z':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(16)); // Zahlenliste Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            case 'a':
                liste.get(indexListe).text = tmpText.toString();
                liste.add(new ParserItem(23)); // Buchstabenliste Ende
                tmpText = new StringBuilder();
                liste.add(new ParserItem(0));
                indexListe = liste.size()-1;
                break;
            default:
                tmpText.append(token);
                indexAdd = false;
                break;
        }
        // Steps over the ']' after the closing letter, so the loop resumes behind the marker.
        if(indexAdd){
            indexAdd = false;
            index++;
        }
    }
}
