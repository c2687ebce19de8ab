/*
 * Builds a tabbed panel of up to four list panels, adding each one only when its flag in the
 * rights string from MV5p.getRechte is '1'. All four panels are created with the instance, whether
 * or not they are shown. A change listener compares the selected tab with them to pass the
 * matching code to MV5p.setHilfe.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.listen.ListenEtikettenFenster;
import gk.gk.mv5p.listen.ListenMitgliederListenFenster;
import gk.gk.mv5p.listen.ListenTeilnehmerListenFenster;
import gk.gk.mv5p.listen.ListenVorstandsListenFenster;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Erstelle und Verwalte die ganzen Listen (Vorstands-, Teilnehmer-, Mitgliederlisten und Etiketten)
 */
public class ListenFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * These are held as fields so that the listener below can recognise the selected tab by object
	 * identity.
	 */
	private final ListenVorstandsListenFenster vorstandsListenFenster = new ListenVorstandsListenFenster();
	private final ListenTeilnehmerListenFenster teilnehmerListenFenster = new ListenTeilnehmerListenFenster();
	private final ListenMitgliederListenFenster mitgliederListenFenster = new ListenMitgliederListenFenster();
	private final ListenEtikettenFenster etikettenFenster = new ListenEtikettenFenster();

	public ListenFenster() {
		// This is the first tab's code, set even when the rights leave that tab out.
		MV5p.setHilfe("3010");
		
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));

		JTabbedPane jTabbedPane = new JTabbedPane();
		jTabbedPane.setBounds(0, 0, 800, 700);

		// Positions 44 to 47 of the rights string map in order to the four tabs; charAt throws if
		// the string has fewer than 48 characters.
		if (MV5p.getRechte().charAt(44) == '1') {
			jTabbedPane.add("Vorstandslisten", vorstandsListenFenster);
		}
		if (MV5p.getRechte().charAt(45) == '1') {
			jTabbedPane.add("Teilnehmerlisten", teilnehmerListenFenster);
		}
		if (MV5p.getRechte().charAt(46) == '1') {
			jTabbedPane.add("Mitgliederlisten ", mitgliederListenFenster);
		}
		if (MV5p.getRechte().charAt(47) == '1') {
			jTabbedPane.add("Etiketten", etikettenFenster);
		}

        // Runs on every selection change; if the selected component matches none of the four
        // panels, the last code stays in place.
        jTabbedPane.addChangeListener(e -> {
            if (jTabbedPane.getSelectedComponent() == vorstandsListenFenster) {
                MV5p.setHilfe("3010");
            } else if (jTabbedPane.getSelectedComponent() == teilnehmerListenFenster) {
                MV5p.setHilfe("3020");
            } else if (jTabbedPane.getSelectedComponent() == mitgliederListenFenster) {
                MV5p.setHilfe("3030");
            } else if (jTabbedPane.getSelectedComponent() == etikettenFenster) {
                MV5p.setHilfe("3040");
            }
        });

		add(jTabbedPane);
	}
}
