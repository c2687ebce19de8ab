/*
 * Shows a panel for picking one OG from a name list and acting on it. The left column of buttons
 * fills the list, either with every name or with those whose first character is a given digit from
 * '1' to '8', and a label above the list shows which filter is active. The right column acts on
 * the selected entry: it reads the entry's first three characters as the OG number and the text
 * from index 6 on as its name. "Wechseln" stores both in MV5p and starts loading members, and the
 * two delete buttons send only the number through Netzwerk.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.utils.Netzwerk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 *
 * Fenster zum verwalten der Ortsgruppen.
 * 
 */
public class AdminOGVerwaltenFenster extends JPanel {


	private static final long serialVersionUID = 1L;
	
	/**
	 * Replaced by a fresh model on every filter press, so the list only ever shows the result of
	 * the latest button.
	 */
	private DefaultListModel<String> defaultListModel;
	

	
	/**
	 * Every name in ogNamen must be non-empty for the filters and at least six characters long for
	 * "Wechseln". The listeners keep a reference to the list rather than a copy, so they see any
	 * later change to it at the next press.
	 */
	public AdminOGVerwaltenFenster(ArrayList<String> ogNamen) {
		
		// With no layout manager, each component is placed only by its setBounds call and stays
		// invisible without one.
		setLayout(null);
				
		// Shows nothing and offers nothing to select until one of the filter buttons has been
		// pressed.
		JList<String> ogListe = new JList<String>();
		ogListe.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane jScrollPaneOgListe = new JScrollPane();
		jScrollPaneOgListe.setViewportView(ogListe);
		jScrollPaneOgListe.setBounds(275, 35, 306, 627);
		jScrollPaneOgListe.getVerticalScrollBar().setUnitIncrement(25);
		add(jScrollPaneOgListe);
		
		
		// Starts empty and shows the caption of the last filter button pressed.
		final JLabel ogLabel = new JLabel("");
		ogLabel.setBackground(Konstanten.FARBE_TITEL);
		ogLabel.setOpaque(true);
		ogLabel.setBounds(275, 5, 306, 20);
		add(ogLabel);
		
		
		JButton alleButton = new JButton("Alle");
		alleButton.setBounds(5, 35, 250, 32);
		// "Alle" copies the names in their given order, without filtering.
		alleButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Alle");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(alleButton);
		
		JButton bayernButton = new JButton("Bayern");
		bayernButton.setBounds(5, 77, 250, 32);
		// Each region button repeats this loop with its own digit, from '1' for the top button
		// down to '8', and keeps the names whose first character is that digit.
		bayernButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Bayern");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				// Calls charAt(0), which throws StringIndexOutOfBoundsException on an empty name.
				if(ogNamen.get(i).charAt(0) == '1')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(bayernButton);
		
		JButton hessenButton = new JButton("Hessen-Thüringen-Mittelrhein");
		hessenButton.setBounds(5, 119, 250, 32);
		hessenButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Hessen-Thüringen-Mittelrhein");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				if(ogNamen.get(i).charAt(0) == '2')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(hessenButton);
		
		JButton mitteldeutschlandButton = new JButton("Mitteldeutschland");
		mitteldeutschlandButton.setBounds(5, 161, 250, 32);
		mitteldeutschlandButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Mitteldeutschland");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				if(ogNamen.get(i).charAt(0) == '3')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(mitteldeutschlandButton);
		
		JButton nordButton = new JButton("Nord");
		nordButton.setBounds(5, 203, 250, 32);
		nordButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Nord");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				if(ogNamen.get(i).charAt(0) == '4')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(nordButton);
		
		JButton nordostButton = new JButton("Nord-Ost");
		nordostButton.setBounds(5, 245, 250, 32);
		nordostButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Nord-Ost");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				if(ogNamen.get(i).charAt(0) == '5')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(nordostButton);
		
		JButton nordrheinWestfalenButton = new JButton("Nordrhein-Westfalen");
		nordrheinWestfalenButton.setBounds(5, 287, 250, 32);
		nordrheinWestfalenButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Nordrhein-Westfalen");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				if(ogNamen.get(i).charAt(0) == '6')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(nordrheinWestfalenButton);
		
		JButton suedwestButton = new JButton("Süd-West");
		suedwestButton.setBounds(5, 329, 250, 32);
		suedwestButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Süd-West");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				if(ogNamen.get(i).charAt(0) == '7')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(suedwestButton);
		
		JButton hauptverwaltungButton = new JButton("Hauptverwaltung");
		hauptverwaltungButton.setBounds(5, 371, 250, 32);
		hauptverwaltungButton.addActionListener(e->{
			int i = 0;
			ogLabel.setText("Hauptverwaltung");
			defaultListModel = new DefaultListModel<>();
			while(i < ogNamen.size()) {
				if(ogNamen.get(i).charAt(0) == '8')
					defaultListModel.addElement(ogNamen.get(i));
				i++;
			}
			ogListe.setModel(defaultListModel);
		});
		add(hauptverwaltungButton);
		

		
		// Wechseln
		JButton mitgliederLadenButton = new JButton(MV5p.K.ICON_AKTUALISIEREN);
		mitgliederLadenButton.setText("Wechseln");
		mitgliederLadenButton.setBounds(601, 35, 190, 32);
		// Warns when nothing is selected. Without an internet connection, nothing further happens.
		mitgliederLadenButton.addActionListener(e->{
			if(ogListe.getSelectedValue() == null)
				JOptionPane.showMessageDialog(MV5p.parent, "Es ist keine OG ausgewählt!");
			else if(Netzwerk.checkInternet()) {
				// For an entry "101 - Musterstadt", substring(0, 3) gives "101" and substring(6)
				// gives "Musterstadt". The number and name are set before the dialog is created so
				// that the dialog and the callback can use them.
				MV5p.setOgNummer(ogListe.getSelectedValue().substring(0, 3));
				MV5p.setOgName(ogListe.getSelectedValue().substring(6));
				// When loading finishes, the callback calls fertigLadenOG(false) on MV5p.parent.
				new MitgliederLadenDialog(() -> MV5p.parent.fertigLadenOG(false));
			}
		});
		add(mitgliederLadenButton);
		
		// Rechte löschen
		JButton rechteLoeschenButton = new JButton(MV5p.K.ICON_FREIGEBEN);
		rechteLoeschenButton.setText("Rechte löschen");
		rechteLoeschenButton.setBounds(601, 119, 190, 32);
		rechteLoeschenButton.addActionListener(e->{
			if(ogListe.getSelectedValue() == null)
				JOptionPane.showMessageDialog(MV5p.parent, "Es ist keine OG ausgewählt!");
			else if(Netzwerk.checkInternet())
				try {
					// Only the three-character number is sent. The list is not rebuilt afterwards,
					// so the entry stays visible.
					Netzwerk.URL_AdminOGRechteLoeschen(ogListe.getSelectedValue().substring(0, 3));
				} catch (IOException ex) {
					// A failed request is logged at SEVERE level and reported to the user. The
					// list stays as it was.
					Logger.getLogger(AdminOGVerwaltenFenster.class.getName()).log(Level.SEVERE, null, ex);
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Löschen");
				}
		});
		add(rechteLoeschenButton);
		
		// OG löschen
		JButton ogLoeschenButton = new JButton(MV5p.K.ICON_DELETE);
		ogLoeschenButton.setText("OG löschen");
		ogLoeschenButton.setBounds(601, 203, 190, 32);
		ogLoeschenButton.addActionListener(e->{
			if(ogListe.getSelectedValue() == null)
				JOptionPane.showMessageDialog(MV5p.parent, "Es ist keine OG ausgewählt!");
			else if(Netzwerk.checkInternet())
				try {
					// Sends the same three-character number as the rights deletion, but to the OG
					// deletion request.
					Netzwerk.URL_AdminOGLoeschen(ogListe.getSelectedValue().substring(0, 3));
				} catch (IOException ex) {
					Logger.getLogger(AdminOGVerwaltenFenster.class.getName()).log(Level.SEVERE, null, ex);
					JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Löschen");
				}
		});
		add(ogLoeschenButton);

	}
}
