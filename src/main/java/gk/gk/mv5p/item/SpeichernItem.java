/*
 * Holds a saved template for either a printed letter or an email, and converts it to and from one
 * line of sixteen tilde-separated fields. The letter constructor and the email constructor each
 * fill their own fields and set the other kind's fields to -1, false or empty. The text
 * constructor restores the fields and rebuilds the image and attachment lists through BildItem and
 * AnhaengeItem parsing. toString writes the same sixteen-field order, so saving and loading must
 * change together.
 */
package gk.gk.mv5p.item;

import gk.gk.mv5p.MV5p;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class SpeichernItem
{
    //Speicherdaten für einen Brief
    public boolean brief;
    public int absender,empfaenger;
    public boolean  checkBoxLogo,checkBoxBriefkopf,checkBoxAdresseUeberempfaenger,checkBoxFaltmarkierung,
            checkBoxOrtDatum,checkBoxDuplex;
    public int fusszeile;
    public String fusszeilentext,text;
    public  ArrayList<BildItem> listeBilder;
    //Email daten
    public int absenderEmail;
    public String betreff;
    public ArrayList<AnhaengeItem> listeAnhaenge;
    
    //Konstruktor für Druckbrief
    public SpeichernItem(int absender,int empfaenger, boolean  checkBoxLogo,boolean  checkBoxBriefkopf,
    boolean checkBoxAdresseUeberempfaenger, boolean checkBoxFaltmarkierung,boolean checkBoxOrtDatum,
    boolean checkBoxDuplex,int fusszeile,String fusszeilentext, String text,ArrayList<BildItem> listeBilder)
    {
        this.brief=true;
        this.absender=absender;
        this.empfaenger=empfaenger;
        this.checkBoxLogo=checkBoxLogo;
        this.checkBoxBriefkopf=checkBoxBriefkopf;
        this.checkBoxAdresseUeberempfaenger=checkBoxAdresseUeberempfaenger;
        this.checkBoxFaltmarkierung=checkBoxFaltmarkierung;
        this.checkBoxOrtDatum=checkBoxOrtDatum;
        this.checkBoxDuplex=checkBoxDuplex;
        this.fusszeile=fusszeile;
        this.fusszeilentext=fusszeilentext;
        this.text=text;
        this.listeBilder=listeBilder;
        // The email-only fields get placeholder values, and listeAnhaenge stays null, which
        // toString writes as an empty field.
        this.absenderEmail=-1;
        this.betreff="";
    }
    
    //Konstruktor für Email
    public SpeichernItem(int absenderEmail,String betreff,String text, ArrayList<AnhaengeItem> listeAnhaenge)
    {
        this.brief=false;
        this.absender=-1;
        this.empfaenger=-1;
        this.checkBoxLogo=false;
        this.checkBoxBriefkopf=false;
        this.checkBoxAdresseUeberempfaenger=false;
        this.checkBoxFaltmarkierung=false;
        this.checkBoxOrtDatum=false;
        this.checkBoxDuplex=false;
        this.fusszeile=-1;
        this.fusszeilentext="";
        this.text=text;
        this.absenderEmail=absenderEmail;
        this.betreff=betreff;
        // listeBilder stays null here, and toString writes it as an empty field.
        this.listeAnhaenge=listeAnhaenge;
    }
    
    //Konstruktor String Einlesen
    public SpeichernItem(String daten)
    {
        // Input without a tilde, or with a count other than sixteen, only shows a message; every
        // field then keeps its Java default of false, 0 or null.
        if(daten.contains("~"))
        {
            String [] teile=daten.split("~");
            // The parts follow toString's order: type flag, letter settings, footer, email sender
            // and subject, images, attachments, text.
            if(teile.length==16)
            {
                this.brief=Boolean.parseBoolean(teile[0].trim());
                this.absender=Integer.parseInt(teile[1].trim());
                this.empfaenger=Integer.parseInt(teile[2].trim());
                this.checkBoxLogo=Boolean.parseBoolean(teile[3].trim());
                this.checkBoxBriefkopf=Boolean.parseBoolean(teile[4].trim());
                this.checkBoxAdresseUeberempfaenger=Boolean.parseBoolean(teile[5].trim());
                this.checkBoxFaltmarkierung=Boolean.parseBoolean(teile[6].trim());
                this.checkBoxOrtDatum=Boolean.parseBoolean(teile[7].trim());
                this.checkBoxDuplex=Boolean.parseBoolean(teile[8].trim());
                this.fusszeile=Integer.parseInt(teile[9].trim());
                this.fusszeilentext=teile[10].trim();
                this.absenderEmail=Integer.parseInt(teile[11].trim());
                this.betreff=teile[12].trim();

                // An empty images field leaves listeBilder null, which matches the null case in
                // toString.
                if(!teile[13].trim().isEmpty())
                {
                    //Bilder werden beim Abspeichern mit "|" abgeschlossen
                    String [] teilTeile=teile[13].trim().split("\\|");
                    this.listeBilder= new ArrayList<>();
                    for(String aktu: teilTeile)
                    {
                        listeBilder.add(new BildItem(aktu));
                    }
                }
                if(!teile[14].trim().isEmpty())
                {
                    // Each attachment record ends with a degree sign, so splitting yields one
                    // record per attachment, and the final separator adds no empty part.
                    String [] teilTeile=teile[14].trim().split("°");
                    this.listeAnhaenge= new ArrayList<>();
                    for(String aktu: teilTeile)
                    {
                        listeAnhaenge.add(new AnhaengeItem(aktu));
                    }
                }
                // Turns the stored "|n" markers back into line breaks; trim also removes the space
                // left after the last separator.
                this.text=teile[15].trim().replace("|n", "\n");
                System.out.println(text);
            }
            else
            {
                JOptionPane.showMessageDialog(MV5p.parent, "Datei war keine MV5 Vorlagendatei");
            }
        }
        else
        {
            JOptionPane.showMessageDialog(MV5p.parent, "Datei war keine MV5 Vorlagendatei");
        }

        
    }
    
    //Konverter
    //ACHTUNG bei Methoden in Strings keine ~ verwenden.
    @Override
    public String toString()
    {
        // Every separator is "~ " with a space, so even an empty last field stays a non-empty
        // token, and split, which drops trailing empty strings, still finds sixteen parts. For an
        // email from sender 2 with subject Hi, the text starts "false~ -1~ -1~ false~ false~
        // false~ false~ false~ false~ -1~ ~ 2~ Hi~ ".
        String ergebnis=brief+"~ "+absender +"~ "+empfaenger+"~ "
                +checkBoxLogo +"~ "+checkBoxBriefkopf +"~ "+checkBoxAdresseUeberempfaenger +"~ "+
                checkBoxFaltmarkierung +"~ "+checkBoxOrtDatum +"~ "+checkBoxDuplex+"~ "
                +fusszeile+"~ "+fusszeilentext+"~ "+absenderEmail+"~ "+betreff+"~ ";
        StringBuilder builder = new StringBuilder(ergebnis);
        if(listeBilder==null)
        {
            // A null list writes only the separator, so the text constructor reads back an empty
            // field and leaves the list null.
            builder.append("~ ");
        }
        else
        {
            for(int i=0;i<listeBilder.size();i++)
            {
                builder.append(listeBilder.get(i).toString());
            }
            builder.append("~ ");
        }
        if(listeAnhaenge==null)
        {
            builder.append("~ ");
        }
        else
        {
            for(int i=0;i<listeAnhaenge.size();i++)
            {
                builder.append(listeAnhaenge.get(i).toString());
            }
            builder.append("~ ");
        }
        // Line breaks become "|n", so the whole template stays on one line for the text
        // constructor.
        builder.append(text.replace("\n","|n"));
        return builder.toString();
    }
}
