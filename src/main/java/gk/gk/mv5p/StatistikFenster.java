/*
 * Builds an 800x700 statistics panel whose tabs show the Alter, GDL, Jahre and Gesamt views.
 * Member counts are fetched once over the network, and only after an internet check succeeds; the
 * same item is passed to both the Jahre and Gesamt tabs. If no item is obtained, those two tabs
 * are left out and the user is told so. A change listener keeps the help id in step with the
 * selected tab.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.statistik.StatistikAlterFenster;
import gk.gk.mv5p.statistik.StatistikGDLFenster;
import gk.gk.mv5p.statistik.StatistikGesamtFenster;
import gk.gk.mv5p.statistik.StatistikJahreFenster;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StatistikFenster extends JPanel {

	private static final long serialVersionUID = 1L;

	public StatistikFenster() {
		// Sets the help id for the first tab, because the listener only reacts to later tab
		// changes.
		MV5p.setHilfe("6010");
		// With a null layout the tabbed pane gets its size only from setBounds below.
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));
		// hole Anzahl der Mitglieder

		StatistikItem statistikJahreItem = null;
		try {
			if (Netzwerk.checkInternet()) {
				statistikJahreItem = Netzwerk.URL_MitgliederAnzahlLaden();
			}
		} catch (IOException ex) {
			// The exception is logged under the StatistikJahreFenster logger, and the item stays
			// null.
			Logger.getLogger(StatistikJahreFenster.class.getName()).log(Level.SEVERE, null, ex);
		}

		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBounds(0, 0, 800, 700);

		tabbedPane.add("Alter", new StatistikAlterFenster());
		tabbedPane.add("GDL", new StatistikGDLFenster());

		// The item is null when there is no connection, when loading throws, or when the loader
		// itself returns null.
		if (statistikJahreItem == null) {
			JOptionPane.showMessageDialog(MV5p.parent,
					"Es ist ein Fehler beim Laden der Daten aufgetreten oder es sind keine Daten vorhanden!\n Deshalb könnden nicht alle Statistiken abgerufen werden.");
		} else {
			tabbedPane.add("Jahre", new StatistikJahreFenster(statistikJahreItem));
			tabbedPane.add("Gesamt", new StatistikGesamtFenster(statistikJahreItem));
		}

		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				// Indices follow the order in which tabs were added. With only two tabs, cases 2
				// and 3 never occur, and any other index leaves the help id unchanged.
				switch (tabbedPane.getSelectedIndex()) {
					case 0:
						MV5p.setHilfe("6010");
						break;
					case 1:
						MV5p.setHilfe("6020");
						break;
					case 2:
						MV5p.setHilfe("6030");
						break;
					case 3:
						MV5p.setHilfe("6040");
						break;
				}

			}
		});

		add(tabbedPane);
	}
}
