/*
 * Colours a JTextArea's markup tags by giving each known tag its own background highlight, and can
 * also mark one chosen range of the text. All the work happens in the constructor. It creates one
 * painter per tag group, clears the area's existing highlights, then scans a snapshot of the text
 * once per tag and paints every occurrence. Last, it paints the range posMin to posMax if that
 * range is not empty. The only state it changes is the text area's Highlighter; the painter fields
 * and tag arrays are just read within that one call.
 */
package gk.gk.mv5p.item;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class ColorScheme
{

    //Highlighter/Farben für Text
    //NormalText
    Highlighter.HighlightPainter painterNormal ;

    //Formatierung
    String[] formatierung = {"[b","b]","[u","u]","[i","i]"};
    /**
     * Every tag in these arrays must be exactly two characters long, because the loops paint from
     * index to index+2 and resume searching at index+2; a longer tag would be only partly
     * coloured.
     */
    Highlighter.HighlightPainter painterFormatierung;

    //Farben und Markieren
    String[] farbe = {"[f","f]","[m","m]"};
    Highlighter.HighlightPainter painterFarbe;

    //Punktliste
    String[] punkteListe = {"[p", "p]","pP"};
    Highlighter.HighlightPainter painterPunkteListe;

    //Zahlenliste
    String[] zahlenListe = {"[z", "z]","zZ"};
    Highlighter.HighlightPainter painterZahlenListe;

    //Abfrageliste
    String[] abfrageListe = {"[a", "a]","aA"};
    Highlighter.HighlightPainter painterAbfrageListe;

    //Abschnitt zentrieren
    String[] center = {"[c","c]"};
    Highlighter.HighlightPainter painterCenter;

    //Bilder/Text
    String[] bild={"[B","B]"};
    Highlighter.HighlightPainter painterBild;



    /**
     * Builds the painters, then paints the tags and the optional range straight away, so a new
     * instance is created each time the text needs recolouring; posMin and posMax are document
     * offsets.
     */
    public ColorScheme(JTextArea textArea, int posMin, int posMax)
    {
        //Die einzelnen Farben werden genauer angepasst
        //Formatierung (fett kursiv unterstrichen)

            //Hellrot
            painterFormatierung = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("ffc8c8", 16)));

        //Farben/Markieren

            //Hellgrün
            painterFarbe = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("c7fe71", 16)));

        //Punktliste

            //Orange
            painterPunkteListe = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("fddd82", 16)));

        //Zahlenliste

            //Hellblau
            painterZahlenListe = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("a6d1ff", 16)));

        //Abfrageliste

            //Helllila
            painterAbfrageListe = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("df93ff", 16)));

        //Center

            //Gelb
            painterCenter = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("ffff82", 16)));

        //Bild

            //Hellgrün
            painterBild = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("9dff9e", 16)));


        //Normaler Text

            //Hellblau
            painterNormal = new DefaultHighlighter.DefaultHighlightPainter(
                    new Color(Integer.parseInt("b8cfe5", 16)));



        //Initialisieren
        int index = -1;
        // All highlights live on the area's shared Highlighter, so clearing them first stops
        // repeated calls from stacking old, shifted highlights on top of the new ones.
        Highlighter highlighter = textArea.getHighlighter();
        highlighter.removeAllHighlights();
        // The offsets found in this snapshot are passed to addHighlight as document offsets, so
        // the text must not change between the read and the painting.
        String textString = textArea.getText();




        //Formatierung
        for(String schluessel: formatierung)
        {
            //Alle Funde werden bearbeitet
            for (index = textString.indexOf(schluessel); index >= 0;
                 index = textString.indexOf(schluessel, index + 2))
            {
                try
                {
                    // For the text "ab[bx", "[b" is found at 2 and the highlight covers 2 to 4;
                    // the next search starts at 4, so even a two-character tag like "pP" in "pPpP"
                    // is painted twice, at 0 and 2.
                    highlighter.addHighlight(index, index+2, painterFormatierung);

                } catch (BadLocationException ex)
                {
                }
            }
        }

        //Farben/Markieren
        for(String schluessel: farbe)
        {
            //Alle Funde werden bearbeitet
            for (index = textString.indexOf(schluessel); index >= 0;
                 index = textString.indexOf(schluessel, index + 2))
            {

                try
                {
                    // A BadLocationException here is silently dropped, so one bad offset skips
                    // only that tag and the scan goes on.
                    highlighter.addHighlight(index, index+2, painterFarbe);

                } catch (BadLocationException ex)
                {
                }
            }
        }

        //Punkteliste
        for(String schluessel: punkteListe)
        {
            //Alle Funde werden bearbeitet
            for (index = textString.indexOf(schluessel); index >= 0;
                 index = textString.indexOf(schluessel, index + 2))
            {
                try
                {
                    highlighter.addHighlight(index, index+2, painterPunkteListe);

                } catch (BadLocationException ex)
                {
                }
            }
        }
        //Zahlenliste
        for(String schluessel: zahlenListe)
        {
            //Alle Funde werden bearbeitet
            for (index = textString.indexOf(schluessel); index >= 0;
                 index = textString.indexOf(schluessel, index + 2))
            {
                try
                {
                    highlighter.addHighlight(index, index+2, painterZahlenListe);
                } catch (BadLocationException ex)
                {
                }
            }
        }
        //Abfrageliste
        for(String schluessel: abfrageListe)
        {
            //Alle Funde werden bearbeitet
            for (index = textString.indexOf(schluessel); index >= 0;
                 index = textString.indexOf(schluessel, index + 2))
            {
                try
                {
                    highlighter.addHighlight(index, index+2, painterAbfrageListe);
                } catch (BadLocationException ex)
                {
                }
            }
        }
        //Center
        for(String schluessel: center)
        {
            //Alle Funde werden bearbeitet
            for (index = textString.indexOf(schluessel); index >= 0;
                 index = textString.indexOf(schluessel, index + 2))
            {
                try
                {
                    // The "[c" and "c]" tags get their own painter, so centred sections show in a
                    // different colour from the other groups.
                    highlighter.addHighlight(index, index+2, painterCenter);
                } catch (BadLocationException ex)
                {
                }
            }
        }
        //Bild
        for(String schluessel: bild)
        {
            //Alle Funde werden bearbeitet
            for (index = textString.indexOf(schluessel); index >= 0;
                 index = textString.indexOf(schluessel, index + 2))
            {
                try
                {
                    highlighter.addHighlight(index, index+2, painterBild);
                } catch (BadLocationException ex)
                {
                }
            }
        }

        //Normaler Text
        if(posMax> posMin)
        {
            // Only a non-empty range is painted: if posMax equals or is less than posMin, nothing
            // is added.
            try
            {
                // Überprüft ob ein bestimmter Bereich angegeben wurde, und wenn ja wird dieser neu gestaltet.
                highlighter.addHighlight(posMin, posMax , painterNormal);
            }
            catch (BadLocationException ex)
            {
                // Unlike the tag loops, a bad range here is logged at SEVERE level instead of
                // being dropped silently.
                Logger.getLogger(ColorScheme.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
