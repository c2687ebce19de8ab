/*
 * Shows a fixed-position Swing panel for printing either board lists or a cash audit list. It
 * takes a date, prefilled with today, from three separate fields, plus a free-text session fee. On
 * click it joins the date parts with dots and derives a signer label from the chosen list type. It
 * passes these to PDFTools.makeVorstandsListenListe and shows the returned text in a dialog.
 * Nothing typed is validated or parsed here.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ListenVorstandsListenFenster extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	public ListenVorstandsListenFenster()
	{
		JSelectTextField tfSitzungsgeld;
		JRadioButton rbVorstandslisten;
		JRadioButton rbKassenpruefung;
		
		JSelectTextField tfTagDatum;
		JSelectTextField tfMonatDatum;
		JSelectTextField tfJahrDatum;

		ButtonGroup bgListen;

		JButton bDrucken;
		
		JLabel labelPanelWas;
		JLabel labelPanelWann;
		JLabel labelPanelSitzungsgeld;
		JLabel labelPunkt1;
		JLabel labelPunkt2;
		
		// Calendar.getInstance() gives the current date and time in the default time zone, used
		// only to prefill the three date fields once at construction.
		Calendar c = Calendar.getInstance();
		
		this.setLayout(null);
		
		labelPanelWas = new JLabel("Was");
		labelPanelWas.setBackground(Konstanten.FARBE_TITEL);
		labelPanelWas.setOpaque(true);
		labelPanelWas.setBounds(248, 5, 300, 20);
		this.add(labelPanelWas);
		
		labelPanelWann = new JLabel("Wann");
		labelPanelWann.setBackground(Konstanten.FARBE_TITEL);
		labelPanelWann.setOpaque(true);
		labelPanelWann.setBounds(248, 105, 300, 20);
		this.add(labelPanelWann);
		
		labelPanelSitzungsgeld = new JLabel("Sitzungsgeld");
		labelPanelSitzungsgeld.setBackground(Konstanten.FARBE_TITEL);
		labelPanelSitzungsgeld.setOpaque(true);
		labelPanelSitzungsgeld.setBounds(248, 175, 300, 20);
		this.add(labelPanelSitzungsgeld);
		
		rbVorstandslisten = new JRadioButton("Vorstandslisten");
		rbVorstandslisten.setActionCommand("Vorstandslisten");
		// Preselected so that getSelection() in the click handler never returns null.
		rbVorstandslisten.setSelected(true);
		rbVorstandslisten.setBounds(248, 35, 300, 25);
		this.add(rbVorstandslisten);

		rbKassenpruefung = new JRadioButton("Kassenpr\u00fcfung");
		rbKassenpruefung.setActionCommand("Kassenpr\u00fcfung");
		rbKassenpruefung.setBounds(248, 70, 300, 25);
		this.add(rbKassenpruefung);
		
		bgListen = new ButtonGroup();
		bgListen.add(rbVorstandslisten);
		bgListen.add(rbKassenpruefung);
		
		// String.valueOf gives no zero padding, so the fifth day shows as "5", not "05".
		tfTagDatum = new JSelectTextField(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		tfTagDatum.setBounds(248, 135, 40, 30);
		this.add(tfTagDatum);
		
		labelPunkt1 = new JLabel(".");
		labelPunkt1.setBounds(291, 135, 4, 30);
		this.add(labelPunkt1);
		
		// Calendar.MONTH counts from zero, so January is 0; adding 1 makes the field show 1 for
		// January and 12 for December.
		tfMonatDatum = new JSelectTextField(String.valueOf(c.get(Calendar.MONTH)+1));
		tfMonatDatum.setBounds(298, 135, 40, 30);
		this.add(tfMonatDatum);
		
		labelPunkt2 = new JLabel(".");
		labelPunkt2.setBounds(341, 135, 4, 30);
		this.add(labelPunkt2);
		
		tfJahrDatum = new JSelectTextField(String.valueOf(c.get(Calendar.YEAR)));
		tfJahrDatum.setBounds(348, 135, 50, 30);
		this.add(tfJahrDatum);
		
		tfSitzungsgeld = new JSelectTextField();
		tfSitzungsgeld.setBounds(248, 205, 300, 30);
		this.add(tfSitzungsgeld);

		bDrucken = new JButton(MV5p.K.ICON_DRUCKEN);
		bDrucken.setBounds(248, 255, 300, 32);
		bDrucken.addActionListener(e ->
		{
			String datum;
			String art;
			String pruefer;
			
			// The three raw texts are joined unchecked, for example day "5" and month "3" give
			// "5.3." followed by the year text.
			datum = tfTagDatum.getText() + "." + tfMonatDatum.getText() + "." + tfJahrDatum.getText();
			art =  bgListen.getSelection().getActionCommand();
			
			if( art.equals("Vorstandslisten") )
			{
				pruefer = "Vorstand";
			}
			else
			{
				pruefer = "Kassenpr\u00fcfer";
			}
			
			// The session fee is passed as typed, possibly empty, and the returned string is
			// appended to the confirmation message.
			String str = PDFTools.makeVorstandsListenListe(datum, art, tfSitzungsgeld.getText(), pruefer);
			JOptionPane.showMessageDialog(MV5p.parent, 
					"Das PDF Dokument wurde erstellt!\n" + str);

		});
		this.add(bDrucken);
	}
}
