/*
 * Draws one bar pair per year of a StatistikItem: for each year's anzahl array it takes the
 * largest value and the smallest positive value, and paints the minimum bar in the marked color
 * over the maximum bar. The constructor fills minMaxItemListe and the overall largest value
 * maximal. paintComponent turns values into pixel heights by subtracting one common offset, so
 * that maximal reaches 590 px. The chart sits in a scroll pane sized to the number of years, and
 * two buttons save it as a PNG at scale 1 or 1.5.
 */
package gk.gk.mv5p.statistik;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Minimum und Maximum aller Jahre im Vergleich
 */
public class StatistikGesamtFenster extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	/**
	 * One entry per year from statistikItem.min to statistikItem.max, in that order; transient
	 * keeps it out of Java serialization.
	 */
	private transient List<MinMaxItem> minMaxItemListe;
	/**
	 * Span of years; the list and every paint loop have jahre + 1 entries, e.g. min 5 and max 9
	 * give five.
	 */
	private int jahre;
	/**
	 * Largest single value over all years and slots; it sets the height offset used in
	 * paintComponent.
	 */
	private int maximal;

	/**
	 * Konstruktor
	 * 
	 * @param statistikItem Statistikdaten
	 */
	public StatistikGesamtFenster(StatistikItem statistikItem)
	{
		int i;
		int breiteBalken;
		StatistikItem.JahreItem jahreItem;

		minMaxItemListe = new ArrayList<>();
		setLayout(null);

		jahre = statistikItem.max - statistikItem.min;
		maximal = 0;
		
		// Minimum und Maximum je Jahr ermitteln
		for (i=statistikItem.min; i<(statistikItem.max + 1); i++)
		{
			jahreItem = statistikItem.get(i);

			// Start value for the minimum search; slots of 0 are ignored for it, so a year with
			// only zeros keeps min 20000 and max 0.
			int min = 20000;
			int max = 0;
			for (int k1=0; k1<jahreItem.anzahl.length; k1++)
			{
				if (jahreItem.anzahl[k1] > max)
					max = jahreItem.anzahl[k1];
				if (jahreItem.anzahl[k1] < min && jahreItem.anzahl[k1] > 0)
					min = jahreItem.anzahl[k1];
				if (jahreItem.anzahl[k1] > maximal)
					maximal = jahreItem.anzahl[k1];
			}
			// Entries are added in year order, so index k1 in paintComponent equals i minus
			// statistikItem.min.
			minMaxItemListe.add(new MinMaxItem(jahreItem.jahr, min, max));
		}

		// Breite eines Balkens
		breiteBalken = 65;
		jPanel = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics graphics)
			{
				super.paintComponent(graphics);
				Graphics2D g2d = (Graphics2D)graphics;
				g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));

				// The scale is 1 px per unit with a shift: maximal 700 gives abzug 110, so a value
				// of 650 becomes 540 px high and 700 becomes 590.
				int abzug = maximal - 590;
				// Heights are recomputed on every paint and stored in the items; a value of 0
				// leaves its height unchanged.
				for (int k1=0; k1<(jahre + 1); k1++)
				{
					if (minMaxItemListe.get(k1).max > 0)
						minMaxItemListe.get(k1).maxY = minMaxItemListe.get(k1).max - abzug;
					if (minMaxItemListe.get(k1).min > 0)
						minMaxItemListe.get(k1).minY = minMaxItemListe.get(k1).min - abzug;
				}

				FontMetrics fontMetrics = g2d.getFontMetrics();

				Rectangle2D rect = fontMetrics.getStringBounds("1", graphics);
				int mitte = 37;
				int faktorY = 590;
				// Baseline for the year labels, below y = 590; the bars end at y = 610.
				int textBasis = faktorY + (int)rect.getHeight() - 3 + 10;
				g2d.setFont(graphics.getFont().deriveFont(Font.BOLD));
				for (int k1=0; k1<(jahre + 1); k1++)
				{
					// Each label is centered around mitte + 1, and mitte steps by 65 in step with
					// the bars that start at x = 7.
					rect = fontMetrics.getStringBounds(String.valueOf(minMaxItemListe.get(k1).jahr), graphics);
					g2d.drawString(String.valueOf(minMaxItemListe.get(k1).jahr), mitte - (int)rect.getCenterX() + 1, textBasis + (int)rect.getHeight() - 3);
					mitte = mitte + breiteBalken;
				}

				mitte = 7;
				faktorY = 610;
				// The max bar is drawn first and the min bar over its lower part, so the unmarked
				// top shows the gap between the two values.
				for (int k1=0; k1<(jahre + 1); k1++)
				{
					g2d.setColor(Konstanten.FARBE_STATISTIK);
					g2d.fillRect(mitte, 0 + faktorY - minMaxItemListe.get(k1).maxY, breiteBalken, minMaxItemListe.get(k1).maxY);
					g2d.setColor(Color.black);
					g2d.drawRect(mitte, 0 + faktorY - minMaxItemListe.get(k1).maxY, breiteBalken, minMaxItemListe.get(k1).maxY);

					g2d.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
					g2d.fillRect(mitte, 0 + faktorY - minMaxItemListe.get(k1).minY, breiteBalken, minMaxItemListe.get(k1).minY);
					g2d.setColor(Color.black);
					g2d.drawRect(mitte, 0 + faktorY - minMaxItemListe.get(k1).minY, breiteBalken, minMaxItemListe.get(k1).minY);

					// The max value is centered about 30 px into the bar and 3 px above its top;
					// the min value sits one text height below the top of the min bar, inside it.
					int textX = mitte - (int)fontMetrics.getStringBounds(String.valueOf(minMaxItemListe.get(k1).max), graphics).getCenterX() + 30;
					int textY = 0 + faktorY - minMaxItemListe.get(k1).maxY;
					textY = textY - 3;
					g2d.drawString(String.valueOf(minMaxItemListe.get(k1).max), textX, textY);
					rect = fontMetrics.getStringBounds(String.valueOf(minMaxItemListe.get(k1).min), graphics);
					textX = mitte - (int)rect.getCenterX() + 30;
					textY = 0 + faktorY - minMaxItemListe.get(k1).minY;
					textY = textY + (int)rect.getHeight();
					g2d.drawString(String.valueOf(minMaxItemListe.get(k1).min), textX, textY);
					mitte = mitte + breiteBalken;
				}
			}
		};
		jPanel.setBackground(Konstanten.FARBE_WEISS);
		// Width fits all bars plus 7 px on each side: 12 years give 12 * 65 + 14 = 794 px, and the
		// scroll pane scrolls once this exceeds its width.
		jPanel.setPreferredSize(new Dimension((jahre + 1) * breiteBalken + 14, 590)); // jahre + 1 Balken ab x = 7
		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.setBounds(0, 0, 795, 635);
		jScrollPane.setViewportView(jPanel);
		add(jScrollPane);
		
		// Button
		JButton jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1:1");
		// Two buttons, 398 and 397 px wide, side by side at x 0 and 398.
		jButton.setBounds(0, 640 - 3, 795 / 2 + 1, 32);
		jButton.addActionListener(e -> save(1));
		add(jButton);

		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1,5:1");
		jButton.setBounds(795 / 2 + 1, 640 - 3, 795 / 2, 32);
		jButton.addActionListener(e -> save(1.5));
		add(jButton);
	}

	/**
	 * Speichert das Fenster als PNG-File
	 *
	 * @param massstab Größe des Bildes
	 */
	private void save(double massstab)
	{
		// Size of the panel as laid out in the viewport, not of its visible part, so bars scrolled
		// out of view are included.
		Dimension size = jPanel.getSize();
		// One pixel is added to each side after truncating the scaled size.
		BufferedImage image = new BufferedImage((int)(size.width * massstab) + 1, (int)(size.height * massstab) + 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Scaling before painting keeps the chart's fixed coordinates valid in the larger image.
		g2d.transform(AffineTransform.getScaleInstance(massstab, massstab));
		jPanel.paint(g2d);
		g2d.dispose();

		String dateiname = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
		// Timestamped name per save, joined to the directory string by plain concatenation.
		File file = new File(MV5p.getMv5Dir() + dateiname +"_Statistik_Gesamt.png");
		try
		{
			ImageIO.write(image, "png", file);
		}
		catch (IOException e)
		{
			// Errors are shown in a dialog and otherwise dropped.
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
		}
	}

	/**
	 * One year's smallest positive value and largest value, plus their pixel heights, which
	 * paintComponent writes on each repaint.
	 */
	private class MinMaxItem
	{
		public int jahr;
		public int min;
		public int max;
		public int minY;
		public int maxY;
		
		public MinMaxItem(int jahr, int min, int max)
		{
			this.jahr = jahr;
			this.min = min;
			this.max = max;
		}
	}
}
