/*
 * Shows a fixed-position Swing panel where the user types a list title and picks one of four
 * column sets. Clicking the print button passes the chosen set's code and the title to
 * PDFTools.makeMitgliederListe. The returned text is shown in a dialog after a fixed success
 * message. The radio buttons share a ButtonGroup, and their action commands carry the choice to
 * the click handler.
 */
package gk.gk.mv5p.listen;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.PDFTools;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//Fenster um die Mitgliederlisten auzusuchen
public class ListenMitgliederListenFenster extends JPanel
{
	private static final long serialVersionUID = 1L;

	public ListenMitgliederListenFenster()
	{
		JRadioButton rbSpalteName;
		JRadioButton rbSpalteStatus;
		JRadioButton rbSpalteDienstort;
		JRadioButton rbSpalteFirma;
		
		ButtonGroup bgSpalten;
		JButton bMitgliederliste;

		JLabel labelPanelTitel;
		JLabel labelPanelSpalten;
		
		JSelectTextField tfTitel;
		
		// With a null layout nothing is sized automatically, so every component below needs its
		// own setBounds or it will not appear.
		this.setLayout(null);
		
		labelPanelTitel = new JLabel("Titel");
		labelPanelTitel.setBackground(Konstanten.FARBE_TITEL);
		labelPanelTitel.setOpaque(true);
		labelPanelTitel.setBounds(208,5,380,20);
		this.add(labelPanelTitel);
		
		tfTitel = new JSelectTextField();
		tfTitel.setBounds(208, 35, 380, 30);
		this.add(tfTitel);
		
		labelPanelSpalten = new JLabel("Spalten");
		labelPanelSpalten.setBackground(Konstanten.FARBE_TITEL);
		labelPanelSpalten.setOpaque(true);
		labelPanelSpalten.setBounds(208,75,380,20);
		this.add(labelPanelSpalten);
		
		rbSpalteName = new JRadioButton("Name, Fach/Bemerkung");
		// The action command is the code handed to makeMitgliederListe: "0" for the shortest
		// column set, and each higher code matches a label with more columns, up to "3".
		rbSpalteName.setActionCommand("0");
		// Preselecting one button means getSelection() in the click handler never returns null,
		// and the ButtonGroup keeps exactly one selected from then on.
		rbSpalteName.setSelected(true);
		rbSpalteName.setBounds(208, 105, 380, 25);
		this.add(rbSpalteName);
		
		rbSpalteStatus = new JRadioButton("Name, Fach/Bemerkung, Status");
		rbSpalteStatus.setActionCommand("1");
		rbSpalteStatus.setBounds(208, 140, 380, 25);
		this.add(rbSpalteStatus);
		
		rbSpalteDienstort = new JRadioButton("Name, Fach/Bemerkung, Status, Dienstort");
		rbSpalteDienstort.setActionCommand("2");
		rbSpalteDienstort.setBounds(208, 175, 380, 25);
		this.add(rbSpalteDienstort);
		
		rbSpalteFirma = new JRadioButton("Name, Fach/Bemerkung, Status, Firma, Dienstort");
		rbSpalteFirma.setActionCommand("3");
		rbSpalteFirma.setBounds(208, 210, 380, 25);
		this.add(rbSpalteFirma);
		
		bgSpalten = new ButtonGroup();
		bgSpalten.add(rbSpalteName);
		bgSpalten.add(rbSpalteStatus);
		bgSpalten.add(rbSpalteDienstort);
		bgSpalten.add(rbSpalteFirma);
		
		bMitgliederliste = new JButton(MV5p.K.ICON_DRUCKEN);
		bMitgliederliste.setBounds(208, 255, 380, 32);
		bMitgliederliste.addActionListener(e -> 
		{
			// Selection and title are read at click time, so later edits are used, and the
			// returned string is appended to the confirmation message.
			String str = PDFTools.makeMitgliederListe(bgSpalten.getSelection().getActionCommand(), tfTitel.getText());
			JOptionPane.showMessageDialog(MV5p.parent, 
					"Das PDF Dokument wurde erstellt!\n" + str);
		});
		this.add(bMitgliederliste);
	}
}
