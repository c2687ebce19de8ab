/*
 * Builds an admin panel of five tabs from data fetched over the network in the constructor. The
 * list from Netzwerk.URL_AdminOGListeLaden goes to four tab panels and the item from
 * URL_AdminMeldeadressenLaden goes to the fifth. If the connection check fails, nothing is added;
 * if loading fails, a dialog is shown instead of tabs.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.admin.AdminMeldeadressenFenster;
import gk.gk.mv5p.admin.AdminNeueOGFenster;
import gk.gk.mv5p.admin.AdminOGVerwaltenFenster;
import gk.gk.mv5p.admin.AdminSuchenFenster;
import gk.gk.mv5p.admin.AdminUserFenster;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AdminFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	private ArrayList<String> listeOrtsgruppen = null;

	private transient MeldeadressenItem meldeadressenItem;

	public AdminFenster() {
		MV5p.setHilfe("0000");
		// With a null layout every child needs explicit bounds, which is why the tab pane is sized
		// to the full 800 by 700 preferred size.
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));
		try {
			// When this check fails, the panel stays empty and no message is shown.
			if(Netzwerk.checkInternet())
			{
				listeOrtsgruppen = Netzwerk.URL_AdminOGListeLaden();
				meldeadressenItem = Netzwerk.URL_AdminMeldeadressenLaden();

				// An empty list skips all five tabs, even though the Meldeadressen item was
				// already loaded.
				if (!listeOrtsgruppen.isEmpty()) {
					JTabbedPane jTabbedPane = new JTabbedPane();
					jTabbedPane.setBounds(0, 0, 800, 700);

					// The same list object is passed to each of the four OG-based tabs.
					jTabbedPane.add("OG Verwalten", new AdminOGVerwaltenFenster(listeOrtsgruppen));
					jTabbedPane.add("neue OG", new AdminNeueOGFenster(listeOrtsgruppen));
					jTabbedPane.add("User", new AdminUserFenster(listeOrtsgruppen));
					jTabbedPane.add("Suchen", new AdminSuchenFenster(listeOrtsgruppen));
					jTabbedPane.add("Meldeadressen", new AdminMeldeadressenFenster(meldeadressenItem));

					add(jTabbedPane);
				} else {
					JOptionPane.showMessageDialog(MV5p.parent, "Es ist ein Fehler beim Laden der Daten aufgetreten oder es sind keine Daten vorhanden!\n Deshalb können nicht alle Statistiken abgerufen werden.");
				}
			}
		} catch (IOException e) {
			// An IOException from either load leaves the panel without tabs.
			Logger.getLogger(AdminFenster.class.getName()).log(Level.SEVERE, null, e);
			JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
		}
	}
}
