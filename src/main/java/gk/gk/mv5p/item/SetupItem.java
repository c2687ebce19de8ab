package gk.gk.mv5p.item;

public final class SetupItem 
{
    //Diese Klasse ist einfach nur ein Objekt um die Setupdaten zu speichern
    public   String ogName,ogOrt,ogUrl,bezirk,smsBn,smsPw,smsKennung, listeVerteiler,aenderungen,
            geburtstag, aktiv_a,aktiv_g;
}
