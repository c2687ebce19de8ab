/*
 * Builds a form panel for printing attendance lists: the left column picks the occasion, and the
 * right column holds the date, a remark, a page count and two options. Clicking the print button
 * reads every field and passes the values to PDFTools.makeTeilnehmerListen, then shows the
 * returned text in a dialog. The controls are constructor locals that only the button's listener
 * reads later. The layout is absolute, so setBounds fixes every control's position and size.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//Fenster um Liste mit Teilnehmerauswahlen drucken zu können
public class ListenTeilnehmerListenFenster extends JPanel
{
	private static final long serialVersionUID = 1L;
		
	
	/**
	 * Creates and places all controls. They can stay locals because Java lets the lambda below
	 * capture them, and each one is assigned exactly once.
	 */
	public ListenTeilnehmerListenFenster()
	{
		ButtonGroup bgListenAuswahl;
		
		JSelectTextField tfStamm_S;
		JSelectTextField tfStamm_M;
		JSelectTextField tfStamm_L;
		JSelectTextField tfStamm_Y;
	
		JSelectTextField tfBemerkung;
		JRadioButton rbMitgliederversammlung;
		JRadioButton rbJahreshauptversammlung;
		JRadioButton rbWeihnachtsfeier;
		JRadioButton rbJubilarfeier;
		JRadioButton rbStammtisch;
		JRadioButton rbSonstiges;
		
		JLabel labelWannTag;
		JLabel labelWannMonat;
		JLabel labelListe;
		
		JSelectTextField tfSonstiges;
		
		JCheckBox cbGaeste;
		JCheckBox cbAuswahl;
		
		JButton bListe;
		
		JLabel labelPanelWas;
		JLabel labelPanelWann;
		JLabel labelPanelBemerkung;
		 
		// Read once at construction, so the date fields show the day the panel was built, not the
		// day of printing.
		Calendar c = Calendar.getInstance();
		
		// With a null layout no manager moves or resizes anything, so resizing the panel leaves
		// every control where setBounds put it.
		this.setLayout(null);
		
		
		labelPanelWas = new JLabel("Was");
		labelPanelWas.setBackground(Konstanten.FARBE_TITEL);
		labelPanelWas.setOpaque(true);
		labelPanelWas.setBounds(60, 5, 335, 20);
		this.add(labelPanelWas);
		
		labelPanelWann = new JLabel("Wann");
		labelPanelWann.setBackground(Konstanten.FARBE_TITEL);
		labelPanelWann.setOpaque(true);
		labelPanelWann.setBounds(415, 5, 330, 20);
		this.add(labelPanelWann);
		
		labelPanelBemerkung = new JLabel("Bemerkung");
		labelPanelBemerkung.setBackground(Konstanten.FARBE_TITEL);
		labelPanelBemerkung.setOpaque(true);
		labelPanelBemerkung.setBounds(415, 75, 330, 20);
		this.add(labelPanelBemerkung);
		
		rbMitgliederversammlung = new JRadioButton("Mitgliederversammlung");
		rbMitgliederversammlung.setActionCommand("Mitgliederversammlung");
		// Preselecting one button means the group always has a selection, and the listener relies
		// on that when it calls getSelection().
		rbMitgliederversammlung.setSelected(true);
		rbMitgliederversammlung.setBounds(60, 35, 335, 20);
		this.add(rbMitgliederversammlung);

		rbJahreshauptversammlung = new JRadioButton("Jahreshauptversammlung");
		rbJahreshauptversammlung.setActionCommand("Jahreshauptversammlung");
		rbJahreshauptversammlung.setBounds(60, 70, 335, 20);
		this.add(rbJahreshauptversammlung);
		
		rbWeihnachtsfeier = new JRadioButton("Weihnachtsfeier");
		rbWeihnachtsfeier.setActionCommand("Weihnachtsfeier");
		rbWeihnachtsfeier.setBounds(60, 105, 335, 20);
		this.add(rbWeihnachtsfeier);

		rbJubilarfeier = new JRadioButton("Jubilarfeier");
		rbJubilarfeier.setActionCommand("Jubilarfeier");
		rbJubilarfeier.setBounds(60, 140, 335, 20);
		this.add(rbJubilarfeier);
	
		rbStammtisch = new JRadioButton ("Stammtisch");
		rbStammtisch.setActionCommand("Stammtisch");
		rbStammtisch.setBounds(60, 175, 335, 20);
		this.add(rbStammtisch);
		
		// This button has no label of its own; the text field just to its right at x 85 takes that
		// role. Its action command is the marker the listener checks for.
		rbSonstiges = new JRadioButton();
		rbSonstiges.setActionCommand("sonstiges");
		rbSonstiges.setBounds(60, 210, 20, 30);
		this.add(rbSonstiges);
	
		bgListenAuswahl = new ButtonGroup();
		bgListenAuswahl.add(rbMitgliederversammlung);
		bgListenAuswahl.add(rbJahreshauptversammlung);
		bgListenAuswahl.add(rbWeihnachtsfeier);
		bgListenAuswahl.add(rbJubilarfeier);
		bgListenAuswahl.add(rbStammtisch);
		bgListenAuswahl.add(rbSonstiges);
		
		tfSonstiges = new JSelectTextField();
		tfSonstiges.setBounds(85, 210, 305, 30);
		this.add(tfSonstiges);
		
		tfStamm_S = new JSelectTextField(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
		tfStamm_S.setBounds(415, 35, 40, 30);
		this.add(tfStamm_S);
		
		labelWannTag = new JLabel(".");
		labelWannTag.setBounds(458, 35, 5, 30);
		this.add(labelWannTag);
		
		// Calendar.MONTH counts from 0, so the +1 makes January show as 1.
		tfStamm_M = new JSelectTextField(String.valueOf(c.get(Calendar.MONTH)+1));
		tfStamm_M.setBounds(465, 35, 40, 30);
		this.add(tfStamm_M);
		
		labelWannMonat = new JLabel(".");
		labelWannMonat.setBounds(508, 35, 5, 30);
		this.add(labelWannMonat);
		
		tfStamm_L = new JSelectTextField(String.valueOf(c.get(Calendar.YEAR)));
		tfStamm_L.setBounds(515, 35, 50, 30);
		this.add(tfStamm_L);
	
		tfBemerkung = new JSelectTextField();
		tfBemerkung.setBounds(415, 105, 331, 30);
		this.add(tfBemerkung);

		labelListe = new JLabel("Seiten:"); 
		labelListe.setBounds(415, 145, 54, 30);
		this.add(labelListe);
		
		// The page count starts at 1, and the listener parses this text as an int.
		tfStamm_Y = new JSelectTextField("1");
		tfStamm_Y.setBounds(469, 145, 60, 30);
		this.add(tfStamm_Y);
	
		cbGaeste = new JCheckBox("G\u00e4ste");
		cbGaeste.setBounds(415, 185, 330, 20);
		this.add(cbGaeste);
	
		cbAuswahl = new JCheckBox("Auswahl");
		cbAuswahl.setBounds(415, 220, 330, 20);
		this.add(cbAuswahl);
		
		bListe = new JButton(MV5p.K.ICON_DRUCKEN);
		bListe.setBounds(60, 265, 686, 32);
		bListe.addActionListener(e ->
		{
			int anzSeiten;
			String stamm_s; 
			String bemerkung;
			String listeTyp;
			
			// Joins day, month and year as typed, with dots and no padding or validation. A day of
			// 5 and a month of 3 give "5.3." followed by the year.
			stamm_s = tfStamm_S.getText() + "." + tfStamm_M.getText() + "." + tfStamm_L.getText();
			listeTyp = bgListenAuswahl.getSelection().getActionCommand();
			// For the free-choice button the typed text replaces the marker, so the list type can
			// be any string, including an empty one.
			if( listeTyp.equals("sonstiges") )			
				listeTyp = tfSonstiges.getText();
			bemerkung = tfBemerkung.getText();
			try {
				// Only non-numeric text is rejected here; zero or negative counts go on to the PDF
				// call unchanged.
				anzSeiten = Integer.parseInt(tfStamm_Y.getText());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(MV5p.parent, "Die Anzahl der Seiten ist keine Zahl!");
				// Returning here means makeTeilnehmerListen is not called when the page count is
				// not a number.
				return;
			}
			String str = PDFTools.makeTeilnehmerListen(stamm_s, listeTyp, 
												bemerkung, cbGaeste.isSelected(), 
												cbAuswahl.isSelected(), anzSeiten);
	
			
			// Shown after makeTeilnehmerListen returns, with its returned text on a new line.
			JOptionPane.showMessageDialog(MV5p.parent, 
					"Das PDF Dokument wurde erstellt!\n" + str);
			
		});
		this.add(bListe);
	}
}
