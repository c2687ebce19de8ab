/*
 * Provides the one-line status panel. It shows six counters for members and the current selection,
 * the active local group, and a notice with the current year. The constructor lays out caption and
 * value labels left to right in a FlowLayout. Afterwards, updateAnzahlAuswahl and setAktuelleOg
 * only replace the text of the value labels kept as fields.
 */
package gk.gk.mv5p.main;

import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MainStatusBar extends JPanel
{ 
	private static final long serialVersionUID = 1L;
	/**
	 * The value labels are fields because they are the only parts rewritten after construction;
	 * the caption labels beside them are added without a reference.
	 */
	private final JLabel mitgliederAnzahl;
	private final JLabel auswahlAnzahlGesamt;
	private final JLabel auswahlAnzahlmitEmail;
	private final JLabel auswahlAnzahlohneEmail;
	private final JLabel auswahlAnzahlmitHandy;
	private final JLabel auswahlAnzahlohneHandy;
	private final JLabel aktuelleOrtsgruppe;
	
  
	public MainStatusBar()
	{ 
		super(new FlowLayout(FlowLayout.LEFT));
		
		this.setBackground(Konstanten.FARBE_GRAU);
		
		//Anzahl Mitglieder Gesamt
		this.add(new JLabel("Mitglieder:"));
		// This placeholder stays until updateAnzahlAuswahl is first called.
		mitgliederAnzahl = new JLabel("8888");
		mitgliederAnzahl.setFont(Konstanten.FONT_ABSATZ);
		// A right padding of 10 pixels separates each counter from the next caption; the last
		// counter uses 20 to set off the group name.
		mitgliederAnzahl.setBorder(new EmptyBorder(0,0, 0, 10));
		this.add(mitgliederAnzahl);
    
    	//Anzahl Mitglieder Auswahl
		this.add(new JLabel("Auswahl:"));
		auswahlAnzahlGesamt = new JLabel("8888");
		auswahlAnzahlGesamt.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlGesamt.setBorder(new EmptyBorder(0,0, 0, 10));
		this.add(auswahlAnzahlGesamt);
		
		//Anzahl mit Email
		this.add(new JLabel("mit Email:"));
		auswahlAnzahlmitEmail = new JLabel("8888");
		auswahlAnzahlmitEmail.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlmitEmail.setBorder(new EmptyBorder(0,0, 0, 10));
		this.add(auswahlAnzahlmitEmail);
		
		//Anzahl ohne Email
		this.add(new JLabel("ohne Email:"));
		auswahlAnzahlohneEmail = new JLabel("8888");
		auswahlAnzahlohneEmail.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlohneEmail.setBorder(new EmptyBorder(0,0, 0, 10));
		this.add(auswahlAnzahlohneEmail);
		
		//Anzahl mit Handy
		this.add(new JLabel("mit Handy:"));
		auswahlAnzahlmitHandy = new JLabel("8888");
		auswahlAnzahlmitHandy.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlmitHandy.setBorder(new EmptyBorder(0,0, 0, 10));
		this.add(auswahlAnzahlmitHandy);
		
		//Anzahl ohne Handy
		this.add(new JLabel("ohne Handy:"));
		auswahlAnzahlohneHandy = new JLabel("8888");
		auswahlAnzahlohneHandy.setFont(Konstanten.FONT_ABSATZ);
		auswahlAnzahlohneHandy.setBorder(new EmptyBorder(0,0, 0, 20));
		this.add(auswahlAnzahlohneHandy);
	
    	//Aktuelle Ortsgruppe
		aktuelleOrtsgruppe =  new JLabel();
		aktuelleOrtsgruppe.setForeground(Konstanten.FARBE_ROT);
		// Fixing the size at 550 by 17 keeps the year notice after it in the same place however
		// long the group text is. A JLabel cuts off text that does not fit.
		aktuelleOrtsgruppe.setMinimumSize( new Dimension(550,17) );
		aktuelleOrtsgruppe.setPreferredSize( new Dimension(550,17) );
		this.add(aktuelleOrtsgruppe);
		
		// The year is read once at construction, so the notice does not change while the program
		// runs past a year end.
		Calendar cal = Calendar.getInstance();
		int jahr = cal.get(Calendar.YEAR);
		
		JLabel programminfo = new JLabel(String.format("\u00A9 %d by Hans Beispiel", jahr));
		programminfo.setForeground(Konstanten.FARBE_ROT);
    	this.add(programminfo);
	} 

	//Setzt die Auswahlzahlen neu
	public void updateAnzahlAuswahl(int anzahlMitglieder, int anzahlAuswahl, int anzahlMitEmailAdresse, 
										 int anzahlohneEmailAdresse, int anzahlmitMobilnummer, int anzahlohneMobilnummer)
	{
		// Each count is shown as plain decimal text; nothing checks that the partial counts add up
		// to the totals.
		this.mitgliederAnzahl.setText(String.valueOf(anzahlMitglieder));
		this.auswahlAnzahlGesamt.setText(String.valueOf(anzahlAuswahl));
		this.auswahlAnzahlmitEmail.setText(String.valueOf(anzahlMitEmailAdresse));
		this.auswahlAnzahlohneEmail.setText(String.valueOf(anzahlohneEmailAdresse));
		this.auswahlAnzahlmitHandy.setText(String.valueOf(anzahlmitMobilnummer));
		this.auswahlAnzahlohneHandy.setText(String.valueOf(anzahlohneMobilnummer));
	}
	
	//Setzt die Aktuelle Ortsgruppe
	public void setAktuelleOg(String og, String ogBezeichnung)
	{
		// Joins code and name with " - ". String concatenation turns a null argument into the text
		// "null".
		this.aktuelleOrtsgruppe.setText(og + " - " + ogBezeichnung);
	}
}
