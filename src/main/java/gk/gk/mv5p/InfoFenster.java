/*
 * Shows a read-only text view below a coloured title bar. The text is filled once, at
 * construction, with the string returned by LadenSpeichern.neuLaden.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * weitere Informationen über MV5p
 * 
 * Erneuerungen und Fehlerbehebung
 *
 */
public class InfoFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	public InfoFenster() {
		setLayout(null);

		setPreferredSize(new Dimension(800, 700));

		JLabel jLabelTitel = new JLabel("Erneuerungen und Fehlerbehebung");
		jLabelTitel.setFont(Konstanten.FONT_ABSATZ);
		jLabelTitel.setBackground(Konstanten.FARBE_TITEL);
		// A JLabel is transparent by default, so without this its background colour would not be
		// painted.
		jLabelTitel.setOpaque(true);
		jLabelTitel.setBounds(5, 5, 790, 20);
		add(jLabelTitel);

		JEditorPane jEditorPane = new JEditorPane();
		jEditorPane.setEditable(false);
		jEditorPane.setText(LadenSpeichern.neuLaden());
		JScrollPane editorScrollPane = new JScrollPane(jEditorPane);
		// Starts at y 35, below the title that ends at y 25, and reaches y 695 of the 700 height.
		editorScrollPane.setBounds(5, 35, 790, 660);
		// Makes each unit scroll step move 25 pixels.
		editorScrollPane.getVerticalScrollBar().setUnitIncrement(25);

		add(editorScrollPane);
	}
}
