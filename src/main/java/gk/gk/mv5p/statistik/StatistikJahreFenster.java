/*
 * Draws a yearly statistics chart: twelve monthly bars for one year, taken from a StatistikItem,
 * with the year as a heading, plus arrow buttons for the previous and next year and three buttons
 * that save the chart as a PNG at 1x, 1.5x or 2x scale. The arrow buttons change aktuellesJahr and
 * call setJahr, which refreshes the button labels and enabled states and repaints the chart panel.
 * The chart panel's paintComponent reads aktuellesJahr on every paint, so a repaint is enough to
 * switch years. save reuses the same painting by rendering the panel into an image.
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
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class StatistikJahreFenster extends JPanel
{
    private static final long serialVersionUID = 1L;

    private JPanel jPanel = null;
    private JButton jButtonAb = null;
    private JButton jButtonAuf = null;
    
    private transient StatistikItem statistikItem = null;
    
    /**
     * Year currently shown; it starts at the data's max, and setJahr disables an arrow button
     * whenever a step would leave the min..max range.
     */
    private int aktuellesJahr;
    
    public StatistikJahreFenster(StatistikItem statistikItem)
    {
    	// With a null layout every child is placed by its setBounds call below: the chart fills
    	// 795x635, and the button row sits at y 637.
    	setLayout(null);

        this.statistikItem = statistikItem;
        
    	aktuellesJahr = statistikItem.max;
    	
    	jPanel = new JPanel()
        {
			@Override
			protected void paintComponent(Graphics g)
        	{
	    		super.paintComponent(g);
	    		
	            int[] hoehen = new int[12];
	            
	            // The counts for the displayed year; the bar loop reads anzahl[0] to anzahl[11],
	            // so anzahl must have at least 12 entries.
	            StatistikItem.JahreItem item = statistikItem.get(aktuellesJahr);
	    		
	    		// Methode um bessere Schriftqualität zu haben
				Graphics2D g2 = (Graphics2D)g;
				g2.setRenderingHints(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON));
				Font f = g.getFont();
				g2.setFont(f.deriveFont(Font.BOLD));
				
				// Anzahl suchen, maximum
				int maxAnzahl = 0;
				for(int i = 0; i < item.anzahl.length; i++)
					if(item.anzahl[i] > maxAnzahl)
						maxAnzahl = item.anzahl[i];
				
				// In both branches below, the largest count ends up 550 px tall. Counts above 550
				// are scaled proportionally, and otherwise every count is shifted by 550 - max.
				int abzug = maxAnzahl - 550;
				
				for(int i = 0; i < item.anzahl.length; i++)
				{
					if(item.anzahl[i] > 0)
					{
						// Example: with max 1100, a count of 550 gives 550*550/1100 = 275 px. Zero
						// counts are skipped and keep the array's default height of 0.
						hoehen[i] = abzug > 0 ? item.anzahl[i] * 550 / maxAnzahl : item.anzahl[i] - abzug; // über 550 skaliert
					}
				}
				
				// Balkenbreite
				int br = 65;
				
				FontMetrics fontMetrics = g2.getFontMetrics();
				
				// Abstand zum nächsten Zeichen berechnen
		    	Rectangle2D rectangle2D = fontMetrics.getStringBounds("1", g);
		    	int hoehe;
		    	int y;
				
				// X-Achsenbeschriftung
				hoehe = (int)rectangle2D.getHeight() - 3;
				y = 600 + hoehe;
				int x = 37;
				for(int i = 1; i < 13; i++)
				{
					// Each character of the month number is drawn on its own row, so "10" to "12"
					// appear as vertically stacked digits.
					char[] monat = String.valueOf(i).toCharArray();
					
					for(int ii = 0; ii < monat.length; ii++)
					{
						rectangle2D = fontMetrics.getStringBounds(String.valueOf(monat[ii]), g);
						g2.drawString(String.valueOf(monat[ii]), x - (int) rectangle2D.getCenterX() + 1, hoehe * ii + y);
					}
					x += br;
				}
				
				// Balken zeichnen
				x = 7;
				// Common baseline for all bars; each bar grows upward from y 595 by its height.
				y = 595;
				for(int i = 0; i < hoehen.length; i++)
				{
					g2.setColor(Konstanten.FARBE_STATISTIK);
					g2.fillRect(x, y - hoehen[i], br, hoehen[i]);
					g2.setColor(Color.black);
					g2.drawRect(x, y - hoehen[i], br, hoehen[i]);
					
					rectangle2D = fontMetrics.getStringBounds(String.valueOf(item.anzahl[i]), g);
					
					int textX = x - (int) rectangle2D.getCenterX() + 30;
					
					int textY;
					
					// If the bar is shorter than the text, the count goes just above the baseline
					// in the current black. Otherwise it goes inside the top of the bar in
					// FARBE_WEISS.
					if(hoehen[i] < rectangle2D.getHeight())
					{
						textY = y - 5;
					}
					else
					{
						textY = y - hoehen[i] + (int) rectangle2D.getHeight() + 5;
						g2.setColor(Konstanten.FARBE_WEISS);
					}
					
					g2.drawString(String.valueOf(item.anzahl[i]), textX, textY);
					
					x += br;
				}
				
				// Über der Tabelle das aktuelle Jahr
				g2.setColor(Color.black);
				g2.setFont(f.deriveFont(22));
				// The Arial font set here is the one used for measuring and drawing the heading,
				// which is centred on x 397, about the middle of the 795-wide panel.
				g2.setFont(new Font("Arial", Font.BOLD, 22));
				rectangle2D = g2.getFontMetrics().getStringBounds(String.valueOf(aktuellesJahr), g);
				g2.drawString(String.valueOf(aktuellesJahr), (int) (397 - rectangle2D.getCenterX() ), (int) (rectangle2D.getHeight() + 5));
        	}
        };
        
    	jPanel.setBounds(0, 0, 795, 635);
    	jPanel.setBackground(Konstanten.FARBE_WEISS);
    	add(jPanel);

        jButtonAb = new JButton(MV5p.K.ICON_LINKS);
    	jButtonAb.setBounds(0, 637, 151, 32);
    	jButtonAb.addActionListener(event -> {
				aktuellesJahr--;

				setJahr();
			});
    	add(jButtonAb);
    	
    	jButtonAuf = new JButton(MV5p.K.ICON_RECHTS);
    	jButtonAuf.setBounds(644, 637, 151, 32);
    	jButtonAuf.addActionListener(event -> {
				aktuellesJahr++;

				setJahr();
			});
    	add(jButtonAuf);
    	
    	JButton jButtonSpeichern = new JButton(MV5p.K.ICON_SAVE);
    	jButtonSpeichern.setText("1:1");
    	jButtonSpeichern.setBounds(171, 637, 151, 32);
    	jButtonSpeichern.addActionListener(event -> save(1.0));
    	add(jButtonSpeichern);
    	
    	JButton jButtonSpeichern150 = new JButton(MV5p.K.ICON_SAVE);
    	jButtonSpeichern150.setText("1,5:1");
    	jButtonSpeichern150.setBounds(322, 637, 151, 32);
    	jButtonSpeichern150.addActionListener(event -> save(1.5));
    	add(jButtonSpeichern150);
    	
    	JButton jButtonSpeichern200 = new JButton(MV5p.K.ICON_SAVE);
    	jButtonSpeichern200.setText("2:1");
    	jButtonSpeichern200.setBounds(473, 637, 151, 32);
    	jButtonSpeichern200.addActionListener(event -> save(2.0));
    	add(jButtonSpeichern200);
    	
    	// Must run after the buttons and the panel exist, because it uses them. Since the year
    	// starts at max, the next-year button starts disabled.
    	setJahr();
    }
    
    private void save(double scale)
    {
    	// The scaled size is truncated to int, so 1 px is added to each side. For example, 795*1.5
    	// = 1192.5 becomes 1193 px wide.
    	Dimension d = jPanel.getSize();
    	// Bild erzeugen
    	BufferedImage image = new BufferedImage((int)(d.width * scale) + 1, (int)(d.height * scale) + 1, BufferedImage.TYPE_INT_RGB);

    	// Grafik holen
		Graphics2D g2 = image.createGraphics();

		// Methoden um bessere Bildqualität zu bekommen
	    g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
	        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
	        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Scalieren
		AffineTransform af = AffineTransform.getScaleInstance(scale, scale);
		// The scale is applied before painting, so the panel draws at its usual coordinates and
		// the whole image is enlarged.
		g2.transform(af);

		// Zeichnen lassen
		jPanel.paint(g2);

		// Speicher entsorgen
		g2.dispose();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.GERMANY);

    	// The file is named by the current time down to the second, so saves in the same second
    	// use the same name.
    	File file = new File(MV5p.getMv5Dir() + sdf.format(new Date()) +"_Statistik_Jahr.png");

    	// Speichern
		try
		{
			ImageIO.write(image, "png", file);
		}
		catch(@SuppressWarnings("unused") IOException e)
		{
			// If writing fails, only a dialog is shown; the image is not kept.
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Speichern");
		}
    }
    
    private void setJahr()
    {
    	if(aktuellesJahr - 1 < statistikItem.min)
    		jButtonAb.setEnabled(false);
    	else
    		jButtonAb.setEnabled(true);
    	
    	if(aktuellesJahr + 1 > statistikItem.max)
    		jButtonAuf.setEnabled(false);
    	else
    		jButtonAuf.setEnabled(true);
    	
    	jButtonAb.setText(String.valueOf(aktuellesJahr - 1));
    	jButtonAuf.setText(String.valueOf(aktuellesJahr + 1));
    	
    	jPanel.revalidate();
    	// The repaint triggers paintComponent, which reads the new aktuellesJahr.
    	jPanel.repaint();
    }
}
