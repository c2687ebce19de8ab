/*
 * Shows a modal, borderless dialog with a scrollable, read-only text of changes and fixes loaded
 * through LadenSpeichern.neuLaden(), plus one button that closes it. The layout is absolute, with
 * a blue frame formed by the 3 px margin around the panel.
 */
package gk.gk.mv5p.dialog;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 ** Anzeigen von Neuerungen
 */
public class NeuDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public NeuDialog() {
		super(MV5p.parent, "AUSWAHL", true);

		this.setLayout(null);
		this.setUndecorated(true);
		// 606 x 416 is the 600 x 410 panel plus 3 px on each side, where the blue background forms
		// the border.
		this.setPreferredSize(new Dimension(606, 416));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);

		JPanel jPanel = new JPanel();
		jPanel.setLayout(null);
		jPanel.setBounds(3, 3, 600, 410);

		JLabel lblTitel = new JLabel("Erneuerungen und Fehlerbehebung");
		lblTitel.setFont(Konstanten.FONT_ABSATZ);
		lblTitel.setBackground(Konstanten.FARBE_TITEL);
		lblTitel.setOpaque(true);
		lblTitel.setBounds(5, 5, 590, 20);
		jPanel.add(lblTitel);

		JEditorPane infoPane = new JEditorPane();
		infoPane.setEditable(false);
		// Loaded once, when the dialog is built; a JEditorPane defaults to plain text, so the
		// content is shown as-is.
		infoPane.setText(LadenSpeichern.neuLaden());

		JScrollPane scrollPane = new JScrollPane(infoPane);
		scrollPane.setBounds(5, 35, 590, 333);
		// One wheel or arrow step scrolls 25 px instead of the default of a few pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jPanel.add(scrollPane);

		JButton buttonZurueck = new JButton(MV5p.K.ICON_ZURUECK);
		// y=373 is the end of the scroll pane (35+333) plus 5; the button ends at 405, inside the
		// 410 px panel.
		buttonZurueck.setBounds(5, 373, 590, 32);
		buttonZurueck.addActionListener(e -> {
			NeuDialog.this.setVisible(false);
			NeuDialog.this.dispose();
		});
		jPanel.add(buttonZurueck);

		this.add(jPanel);

	}

}
