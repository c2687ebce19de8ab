/*
 * Lays out a fixed form for making a QR code: the text on the left, one of six colour schemes, an
 * optional frame, a caption above and one below, and a target file name. All controls are created
 * and wired in the constructor, and titel only adds heading strips. The create button reads the
 * controls and passes them to LadenSpeichern.qrSpeichern. Whatever that call returns is shown in
 * the right-hand label, and an encoding failure ends in a message dialog instead.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.adapter.IconListRenderer;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.JSelectTextField;
import gk.gk.mv5p.utils.LadenSpeichern;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import com.google.zxing.WriterException;

/**
 * QR-Code aus einem Text erstellen, im QR-Ordner speichern und anzeigen
 */
public class QRCodeFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	public QRCodeFenster() {
		// The same help key is used again in the help button's listener below; both must stay
		// equal or the button opens a different page.
		MV5p.setHilfe("5000");
		// With no layout manager every component needs its own setBounds, and the preferred size
		// tells the surrounding container how much room these absolute positions take.
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));

		titel("Text des QR-Codes", 5);

		JTextArea textArea = new JTextArea();
		textArea.setLineWrap(true);
		JScrollPane scrollText = new JScrollPane(textArea);
		scrollText.setBounds(5, 35, 390, 250);
		add(scrollText);

		titel("Farben und Rahmen", 295);

		// Farbschemata 1-6 von LadenSpeichern.qrSpeichern
		List<ImageIcon> bilder = new ArrayList<>();
		bilder.add(MV5p.K.ICON_WEISS_SCHWARZ);
		bilder.add(MV5p.K.ICON_WEISS_GRUEN);
		bilder.add(MV5p.K.ICON_WEISS_GELB);
		bilder.add(MV5p.K.ICON_WEISS_ROT);
		bilder.add(MV5p.K.ICON_GRUEN_WEISS);
		bilder.add(MV5p.K.ICON_GRUEN_SCHWARZ);
		// The names must stay in the same order as the icons above and as the scheme numbers,
		// because the selected index 0 to 5 is passed on as scheme 1 to 6.
		JComboBox<String> comboFarbe = new JComboBox<>(new String[]{"weiß-schwarz", "weiß-grün", "weiß-gelb", "weiß-rot", "grün-weiß",
				"grün-schwarz"});
		comboFarbe.setRenderer(new IconListRenderer(bilder));
		comboFarbe.setBounds(5, 325, 250, 25);
		add(comboFarbe);

		JCheckBox checkRahmen = new JCheckBox("Rahmen");
		checkRahmen.setBounds(265, 325, 130, 25);
		add(checkRahmen);

		String[] titel = {"Text oben", "Text unten", "Dateiname im QR-Ordner"};
		JSelectTextField[] felder = {new JSelectTextField(), new JSelectTextField(), new JSelectTextField("qrcode.png")};
		// Rows are 75 pixels apart: headings at 360, 435 and 510, each with its field 30 pixels
		// below.
		for (int i = 0; i < felder.length; i++) {
			titel(titel[i], 360 + i * 75);
			felder[i].setBounds(5, 390 + i * 75, 390, 30);
			add(felder[i]);
		}

		JLabel labelBild = new JLabel("", SwingConstants.CENTER);
		labelBild.setBounds(405, 35, 390, 560);
		add(labelBild);

		JButton buttonErstellen = new JButton(MV5p.K.ICON_QR_ON);
		buttonErstellen.setBounds(5, 663, 748, 32);
		buttonErstellen.addActionListener(e -> {
			try {
				labelBild.setIcon(new ImageIcon(LadenSpeichern.qrSpeichern(textArea.getText(), comboFarbe.getSelectedIndex() + 1,
						felder[0].getText(), felder[1].getText(), checkRahmen.isSelected(), felder[2].getText())));
			} catch (WriterException | IllegalArgumentException ex) {
				// Either exception leaves the label showing the previous image, because setIcon is
				// never reached when qrSpeichern throws.
				JOptionPane.showMessageDialog(MV5p.parent, "Der QR-Code konnte nicht erstellt werden!");
			}
		});
		add(buttonErstellen);

		JButton buttonHilfe = new JButton(MV5p.K.ICON_HILFE);
		buttonHilfe.setBounds(763, 663, 32, 32);
		buttonHilfe.addActionListener(e -> MV5p.showHilfe("5000"));
		add(buttonHilfe);
	}

	/**
	 * Heading strip for the left column, 390 pixels wide at x 5, matching the width of the fields
	 * below it.
	 */
	private void titel(String text, int y) {
		JLabel label = new JLabel(text);
		label.setFont(Konstanten.FONT_ABSATZ);
		label.setBackground(Konstanten.FARBE_TITEL);
		label.setOpaque(true);
		label.setBounds(5, y, 390, 20);
		add(label);
	}
}
