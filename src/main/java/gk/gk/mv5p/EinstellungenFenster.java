/*
 * Puts the settings screen together as three tabs: general settings, report addresses and other
 * persons. A change listener keeps the help code that MV5p shows in line with the selected tab.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.einstellungen.EinstellungenAllgemeinFenster;
import gk.gk.mv5p.einstellungen.EinstellungenMeldeadressenFenster;
import gk.gk.mv5p.einstellungen.EinstellungenSonstigeFenster;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Hier wird das einstellungen Fenster zusammen gesetzt.
 */
public class EinstellungenFenster extends JPanel {
	private static final long serialVersionUID = 1L;


	public EinstellungenFenster() {
		MV5p.setHilfe("9010");
		
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));
		
		final JTabbedPane jTabbedPane = new JTabbedPane();
		jTabbedPane.setBounds(0, 0, 800, 700);
		
		jTabbedPane.add("Allgemein", new EinstellungenAllgemeinFenster());
		jTabbedPane.add("Meldeadressen", new EinstellungenMeldeadressenFenster());
		jTabbedPane.add("sonstige Personen", new EinstellungenSonstigeFenster());
		
        // The indices follow the order in which the tabs were added. An index of -1, when no tab
        // is selected, falls to default and keeps the previous help code.
        jTabbedPane.addChangeListener(e -> {
            switch (jTabbedPane.getSelectedIndex()) {
                case 0:
                    MV5p.setHilfe("9010");
                    break;
                case 1:
                    MV5p.setHilfe("9020");
                    break;
                case 2:
                    MV5p.setHilfe("9030");
                    break;
                default:
                    break;
            }
        });
		add(jTabbedPane);
	}
}
