/*
 * Builds a bar chart of how many entries share each year value that TextTools.calcJahre returns
 * for the entry date, skipping entries whose status is "Z". The constructor counts the entries of
 * MV5p.LISTE_DATEN into "<n> Jahre" items in ascending order. The inner panel's paintComponent
 * reads these back, scales from the largest count and the largest year value, and draws slots
 * starting at year 0. Buttons save the inner panel as a PNG at scale 1, 1.5 or 2.
 */
package gk.gk.mv5p.statistik;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.TextTools;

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
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Verteilung der Jahre seit dem Eintritt als Balkendiagramm
 */
public class StatistikGDLFenster extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final JPanel jPanel;
	
	/**
	 * Konstruktor
	 */
	public StatistikGDLFenster()
	{
		int i;
		int j;
    	List<Integer> jahreListe;
    	List<EintragItem> gruppenListe;
    	List<AuswahlItem> gruppen;
    	EintragItem eintragItem;
    	int jahre;
    	
		// Null layout, so children are placed only through setBounds.
		setLayout(null);

		// Statistik GDL der aktuellen Liste
		jahreListe = new ArrayList<>();
		// Distinct year values only; each one later drives a full pass over the list to count its
		// entries.
		for (i=0; i<MV5p.LISTE_DATEN.size(); i++)
		{
			eintragItem = MV5p.LISTE_DATEN.get(i);

			jahre = TextTools.calcJahre(eintragItem.eintrittsdatum);
			if (!eintragItem.status.equals("Z") && !jahreListe.contains(jahre))
				jahreListe.add(jahre);
		}
		
		// Ergebnis sortieren
		jahreListe.sort(Comparator.comparingInt(jahr -> jahr));

		// Bezugsmerkmale abarbeiten und die Anzahl ermitteln
    	gruppen = new ArrayList<>();
		for (i=0; i<jahreListe.size(); i++)
		{
			// Alle Einträge holen, bei denen das Eintrittsdatum auf das
    		// gefundene Jahre passen
    		gruppenListe = new ArrayList<>();
    		for (j=0; j<MV5p.LISTE_DATEN.size(); j++)
    		{
    			eintragItem = MV5p.LISTE_DATEN.get(j);
        		jahre = TextTools.calcJahre(eintragItem.eintrittsdatum);
        		// Unboxing makes this a numeric comparison, because jahre is an int.
        		if (!eintragItem.status.equals("Z") && jahreListe.get(i) == jahre)
    				gruppenListe.add(eintragItem);
    		}
    		// Items are added in ascending order of years, which paintComponent relies on when it
    		// takes the last item as the largest value.
    		gruppen.add(new AuswahlItem(jahreListe.get(i) + " Jahre", gruppenListe.size()));
		}
		
		// Counts are fixed at construction; repaints do not re-read MV5p.LISTE_DATEN.
		jPanel = new JPanel()
		{
			@Override
			protected void paintComponent(Graphics graphics)
			{
				super.paintComponent(graphics);
				int textBasis;
				Graphics2D g2d = (Graphics2D)graphics;
				g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
				g2d.setFont(graphics.getFont().deriveFont(Font.BOLD));
				
				int hoeheAlter;
 		    	int breiteBalken;
 		    	int max = 0;
 		    	for (int k2=0; k2<gruppen.size(); k2++)
 		    	{
 		    		if (gruppen.get(k2).anzahl > max)
 		    			max = gruppen.get(k2).anzahl;
 		    	}
 		    	
 		    	// Pixels per entry, e.g. a largest count of 20 gives 580 / 20 = 29 px.
 		    	hoeheAlter = 580 / Math.max(max, 1); // niemand gezählt
 		    	// The last item holds the largest value, minus one; no groups yield 0. A largest
 		    	// value of 41 gives jahre = 40 and 770 / 40 = 19 px per year.
 		    	int jahre = gruppen.isEmpty() ? 0 : Integer.parseInt(gruppen.get(gruppen.size() - 1).name.replace(" Jahre", "")) - 1;
 		    	breiteBalken = 770 / Math.max(jahre, 1); // längste Mitgliedschaft bis zu einem Jahr
 		    	
 		    	FontMetrics fontMetrics = g2d.getFontMetrics();
 		    	g2d.drawLine(30, 0, 30, 590);
 		    	g2d.drawLine(20, 590, 20 + 750, 590);
         		      		
 		    	Rectangle2D rect = fontMetrics.getStringBounds("1", graphics);
 		    	int mitte = 33;
 		    	int faktorY = 590;
 		    	textBasis = (int)rect.getHeight() - 3 + faktorY + 10;
         		// Ticks at 0, 5, 10 … while below jahre + 7; with jahre = 40 the last tick is 45.
         		for (int k2=0; k2<jahre + 7; k2+=5)
         		{
         			g2d.drawLine(mitte, faktorY, mitte, 600);
 		    		// Digits of each label are stacked vertically under the tick, each centered on
 		    		// it.
 		    		for (int k1=0, z=0; k1<String.valueOf(k2).toCharArray().length; k1++, z+=(int)rect.getHeight()-3)
 		    		{
 		    			rect = fontMetrics.getStringBounds(String.valueOf(String.valueOf(k2).toCharArray()[k1]), graphics);
 		    			g2d.drawString(String.valueOf(String.valueOf(k2).toCharArray()[k1]), mitte - (int)rect.getCenterX(), textBasis + z);
 		    		}
 		    		mitte = mitte + 5 * breiteBalken;
         		}
         			
         		int z = 590;
         		// Fixed value labels 0 to 75, each 5 * hoeheAlter px above the previous one,
         		// independent of the largest count.
         		for (int k2=0; k2<80; k2+=5)
         		{
         			g2d.drawLine(20, z, 20 + 10, z);
         			rect = fontMetrics.getStringBounds(String.valueOf(k2), graphics);
 		    		g2d.drawString(String.valueOf(k2), 7 - (int)rect.getCenterX(), z + (int)(rect.getHeight() / 2.0) - 2);
 		    		z -= 5 * hoeheAlter;
         		}
 		    			
         		mitte = 0 + 30;
         		faktorY = 590;
         		// Slots run from year 0 up to jahre + 1, the largest value itself; with jahre = 40
         		// that is 0 to 41, each advancing breiteBalken whether or not a bar exists.
         		for (int k2=0; k2<(jahre + 1) + 1; k2++)
         		{
         			for (int k1=0; k1<gruppen.size(); k1++)
         			{
         				// First item whose name matches the year; break, because names are unique.
         				if (gruppen.get(k1).name.equals(k2 + " Jahre"))
         				{
         					int hoehe = gruppen.get(k1).anzahl * hoeheAlter;
         					// Only the exact values 25, 40, 50 and 60 get the marked color.
         					if ((k2 == 25) || (k2 == 40) || (k2 == 50) || (k2 == 60))
         						g2d.setColor(Konstanten.FARBE_STATISTIK_MARKIERT);
         					else
         						g2d.setColor(Konstanten.FARBE_STATISTIK);
         					// Bars rise from y = 590: 4 entries at 29 px each span y = 474 to 590.
         					g2d.fillRect(mitte, 0 + faktorY - hoehe, breiteBalken, hoehe);
         					g2d.setColor(Color.black);
         					g2d.drawRect(mitte, 0 + faktorY - hoehe, breiteBalken, hoehe);
         					break;
         				}
         			}
         			mitte = mitte + breiteBalken;
         		}
			}
		};
		// Fixed chart area; the button row below it starts at y = 637.
		jPanel.setBounds(0, 0, 795, 635);
		jPanel.setBackground(Konstanten.FARBE_WEISS);
		add(jPanel);
		
		// Button
		JButton jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1:1");
		// Buttons at x 0, 266 and 531, with widths 266, 265 and 265.
		jButton.setBounds(0, 640 - 3, 800 / 3, 32);
		jButton.addActionListener(e -> save(1));
		add(jButton);
		
		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("1,5:1");
		jButton.setBounds(800 / 3, 640 - 3, 800 / 3 - 1, 32);
		jButton.addActionListener(e -> save(1.5));
		add(jButton);
		
		jButton = new JButton(MV5p.K.ICON_SAVE);
		jButton.setText("2:1");
		jButton.setBounds(531, 640 - 3, 800 / 3 - 1, 32);
		jButton.addActionListener(e -> save(2));
		add(jButton);
	}

	/**
	 * Speichert das Fenster als PNG-File
	 *
	 * @param massstab Größe des Bildes
	 */
	private void save(double massstab)
	{
		Dimension size = jPanel.getSize();
		// One extra pixel per side absorbs rounding down, e.g. 635 * 1.5 = 952.5 gives 952 + 1 =
		// 953.
		BufferedImage image = new BufferedImage((int)(size.width * massstab) + 1, (int)(size.height * massstab) + 1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Scale first, then paint, so the fixed chart coordinates fill the enlarged image.
		g2d.transform(AffineTransform.getScaleInstance(massstab, massstab));
		jPanel.paint(g2d);
		g2d.dispose();

		// Second-resolution timestamp; saves within the same second share a file name.
		String dateiname = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY).format(new Date());
		// Directory string and file name are concatenated as they are.
		File file = new File(MV5p.getMv5Dir() + dateiname +"_Statistik_GDL.png");
		try
		{
			ImageIO.write(image, "png", file);
		}
		catch (IOException e)
		{
			// Failure is only reported in a dialog and not passed on.
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
		}
	}
}
