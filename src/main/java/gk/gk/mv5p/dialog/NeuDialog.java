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
		this.setPreferredSize(new Dimension(606, 416));
		this.getContentPane().setBackground(Konstanten.FARBE_RAHMEN_BLAU);

		JPanel jp = new JPanel();
		jp.setLayout(null);
		jp.setBounds(3, 3, 600, 410);

		JLabel lblName = new JLabel("Erneuerungen und Fehlerbehebung");
		lblName.setFont(Konstanten.FONT_ABSATZ);
		lblName.setBackground(Konstanten.FARBE_TITEL);
		lblName.setOpaque(true);
		lblName.setBounds(5, 5, 590, 20);
		jp.add(lblName);

		JEditorPane infoPane = new JEditorPane();
		infoPane.setEditable(false);
		infoPane.setText(LadenSpeichern.neuLaden());

		JScrollPane scrollPane = new JScrollPane(infoPane);
		scrollPane.setBounds(5, 35, 590, 333);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		jp.add(scrollPane);

		JButton b01 = new JButton(MV5p.K.ICON_ZURUECK);
		b01.setBounds(5, 373, 590, 32);
		b01.addActionListener(e -> {
			NeuDialog.this.setVisible(false);
			NeuDialog.this.dispose();
		});
		jp.add(b01);

		this.add(jp);

	}

}
