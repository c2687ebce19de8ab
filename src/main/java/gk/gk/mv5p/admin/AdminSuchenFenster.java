/*
 * Searches members by district, OG, search type and search term, and shows the hits grouped by OG.
 * Picking a district rebuilds the OG combo box from the names whose first character is that
 * district's digit. The search button sends the selected indexes and the term through Netzwerk and
 * stores the reply in the static userObject. showListe then groups userObject.user by the parallel
 * list userObject.ogName and passes the groups to the shared adapter. Clicking a member opens its
 * admin dialog, and the e-mail button gathers every member marked as selected.
 */
package gk.gk.mv5p.admin;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.AdminMitgliederDialog;
import gk.gk.mv5p.dialog.EmailDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Netzwerk;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 *
 * Fenster zum suchen von Mitgliedern.
 * 
 */
public class AdminSuchenFenster extends JPanel {


	private static final long serialVersionUID = 1L;
	private final JComboBox<String> jComboBoxBezirk;
	private final JComboBox<String> jComboBoxOrtsgruppen;
	private final JComboBox<String> jComboBoxWas;
	private final JButton jButtonSuchen;

	/**
	 * Selected position in the district combo box. 0 is "Alle", and k > 0 is the k-th entry of
	 * Texte.ARRAY_BEZIRKE.
	 */
	private int indexBezirk = 0;
	private final ArrayList<String> listeOrtsgruppen;
	/**
	 * Static, so all instances share it and each new panel resets it. The e-mail button reads it
	 * even before any search has run.
	 */
	private static UserObject userObject;
	/**
	 * Static like userObject. The list listener and showListe both use whichever adapter the
	 * newest panel created.
	 */
	private static MitgliederExpandableListAdapter expandableListAdapter;
	private final ExpandableList expandableList;

	/**
	 * Konstruktor
	 *
	 *
	 * @param listeOrtsgruppen Liste aller Ortsgruppen
	 */
	public AdminSuchenFenster(ArrayList<String> listeOrtsgruppen) {
		
		this.listeOrtsgruppen = listeOrtsgruppen;
		// Starts empty so that the e-mail button and showListe can run before any search.
		userObject = new UserObject(); // noch keine Suche

		
		setLayout(null);
		
		//Beschriftung Was
		JLabel jLabel1 = new JLabel("Was");	
		jLabel1.setFont(Konstanten.FONT_ABSATZ);
		jLabel1.setBackground(Konstanten.FARBE_TITEL);
		jLabel1.setOpaque(true);
		jLabel1.setBounds(5, 5, 300, 20);
		add(jLabel1);
		
		//Beschriftung Bezirke
		JLabel jLabel2 = new JLabel("Bezirk");	
		jLabel2.setFont(Konstanten.FONT_ABSATZ);
		jLabel2.setBackground(Konstanten.FARBE_TITEL);
		jLabel2.setOpaque(true);
		jLabel2.setBounds(5, 112, 300, 20);
		add(jLabel2);
		
		//Beschriftung Ortsgruppen
		JLabel jLabel3 = new JLabel("Ortsgruppe");	
		jLabel3.setFont(Konstanten.FONT_ABSATZ);
		jLabel3.setBackground(Konstanten.FARBE_TITEL);
		jLabel3.setOpaque(true);
		jLabel3.setBounds(5, 177, 300, 20);
		add(jLabel3);
		
		jButtonSuchen = new JButton(MV5p.K.ICON_SUCHEN);
		
		jComboBoxWas = new JComboBox<>();
		jComboBoxWas.setModel(
				new DefaultComboBoxModel<>(Texte.ARRAY_WAS));
		jComboBoxWas.setBounds(5, 35, 300, 25);
		jComboBoxWas.addActionListener((java.awt.event.ActionEvent evt) -> {
		});
		add(jComboBoxWas);
		
		jComboBoxOrtsgruppen = new JComboBox<>();
		// Bezirke Laden und "Alle" einfügen
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>(Texte.ARRAY_BEZIRKE);
		// Inserting "Alle" at position 0 shifts each district up by one. The selected index is
		// then both the district code sent to the server and the digit used for filtering.
		model.insertElementAt("Alle",0);
		
		jComboBoxBezirk = new JComboBox<>();
		jComboBoxBezirk.setModel(model);
		jComboBoxBezirk.setBounds(5, 142, 300, 25);
		jComboBoxBezirk.setSelectedIndex(0);
		// Each district change rebuilds the OG combo box and so discards any OG picked earlier.
		jComboBoxBezirk.addActionListener((java.awt.event.ActionEvent evt) -> {
			indexBezirk = jComboBoxBezirk.getSelectedIndex();
			erstelleListeOrtsgruppen();
		});
		add(jComboBoxBezirk);

		// Empty until the first district change, so a search before then sends OG number "0".
		jComboBoxOrtsgruppen.setBounds(5, 207, 300, 25);
		add(jComboBoxOrtsgruppen);
		
		JTextField jTextFieldSuchbegriff = new JTextField();
		jTextFieldSuchbegriff.setBounds(5, 70, 300, 32);
		add(jTextFieldSuchbegriff);

		jButtonSuchen.setBounds(5, 252, 300, 32);
		jButtonSuchen.addActionListener((java.awt.event.ActionEvent evt) -> {
			if(Netzwerk.checkInternet()){
				try {

					String bezirk = String.valueOf(jComboBoxBezirk.getSelectedIndex());
					String ogNummer = "0";
					// Index 0 is "Alle" and -1 means an empty box, and both keep "0". Otherwise
					// the first three characters of the entry are sent.
					if(jComboBoxOrtsgruppen.getSelectedIndex() > 0)
						ogNummer = ((String) jComboBoxOrtsgruppen.getSelectedItem()).substring(0, 3);
					String suchart = String.valueOf(jComboBoxWas.getSelectedIndex());
					String suchbegriff = jTextFieldSuchbegriff.getText();
					// Terms of up to three characters are rejected: "abc" fails and "abcd" passes.
					// An empty term is also caught by the length check.
					if(suchbegriff.isEmpty() || suchbegriff.length() <= 3)
						JOptionPane.showMessageDialog(MV5p.parent, "kein Suchbegriff oder Suchbegriff zu kurz!");
					else{
						// The reply replaces the shared userObject before it is checked, even when
						// the search fails.
						userObject = Netzwerk.URL_AdminMitgliedSuchen(bezirk,ogNummer,suchart,suchbegriff);
						if(userObject.isEmpty())
							JOptionPane.showMessageDialog(MV5p.parent, "Fehler beim Laden");
						else if(userObject.ogName.get(0).equals("Leer")){
							JOptionPane.showMessageDialog(MV5p.parent, "Suche war nicht erfolgreich");
							userObject.ogName.clear();
							userObject.user.clear();
							showListe();
						}
						else
							showListe();
					}
				} catch (IOException ex) {
					// An IOException is only logged. No message is shown and the list keeps its
					// previous content.
					Logger.getLogger(AdminSuchenFenster.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		});
		add(jButtonSuchen);
		
		// Liste der Mitglieder
		expandableListAdapter = new MitgliederExpandableListAdapter();
		expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {

			@Override
			public void selectEintragItem(int groupPosition, int childPosition, EintragItem item) {
				// Takes the entry from the adapter by its position and ignores the item argument.
				EintragItem eintragItem = expandableListAdapter.getChild(groupPosition, childPosition);
				AdminMitgliederDialog adminMitgliederDialog = new AdminMitgliederDialog(eintragItem,listeOrtsgruppen);
				adminMitgliederDialog.pack();
				adminMitgliederDialog.setLocationRelativeTo(MV5p.parent);
				adminMitgliederDialog.setVisible(true);
			}
			
			@Override
			public void changedAuswahl() {
				// Redraws the list after an item's selection changes.
				expandableListAdapter.notifyDataSetChanged();
			}

			@Override
			public void selectAuswahlItem(int groupPosition, int childPosition, AuswahlItem item) {
			}


			
		});		

		expandableList.setAdapter(expandableListAdapter);	
		expandableList.setBackground(Color.yellow);
		
		JScrollPane jScrollPane = new JScrollPane(expandableList);
		jScrollPane.setBounds(325, 47, 466, 615);
		jScrollPane.getVerticalScrollBar().setUnitIncrement(25);				
		add(jScrollPane);
		
		
		JButton emailButton = new JButton(MV5p.K.ICON_EMAIL);
		emailButton.setBounds(325, 5, 466, 32);
		emailButton.addActionListener(e -> {
					List<EintragItem> emailListe = new ArrayList<>();
					// Only entries whose auswahl flag is set are collected. Before any search the
					// list is empty, and the dialog still opens.
					for (int i = 0; i < userObject.user.size(); i++) {
						if (userObject.user.get(i).auswahl) {
							emailListe.add(userObject.user.get(i));
						}
					}
					EmailDialog adminEmailDialog = new EmailDialog(emailListe, true);
					adminEmailDialog.pack();
					adminEmailDialog.setLocationRelativeTo(MV5p.parent);
					adminEmailDialog.setVisible(true);
				});
		add(emailButton);
				



	}


	// <editor-fold defaultstate="collapsed" desc="Listener für widgets">
	
	/**
	 * Erstellt die Liste der Ortsgruppen passend zum ausgewählten Bezirk.
	 */
	private void erstelleListeOrtsgruppen(){
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		if( indexBezirk > 0){
			model.addElement("Alle");
			// Adding 48 turns the index into its digit character: index 3 gives '3', which matches
			// names starting with "3". This only holds for indexes 1 to 9.
			char bezirk = (char) (indexBezirk + 48);
			for(int i = 0; i < listeOrtsgruppen.size();i++)
				if(listeOrtsgruppen.get(i).charAt(0) == bezirk)
					model.addElement(listeOrtsgruppen.get(i));
		}
		// For "Alle" (index 0) the model stays empty, so no OG can be chosen.
		jComboBoxOrtsgruppen.setModel(model);
	}
	// </editor-fold>
	
	/**
	 * Erstellt die Liste der gefundenen Mitglieder.
	 */
	private void showListe(){
		
		//Liste der OG extrahieren
		List<String> listOG = new ArrayList<>();
		// Collects each OG name once, keeping the order of first appearance.
		for(int i = 0; i < userObject.ogName.size(); i++)
			if(!listOG.contains(userObject.ogName.get(i)))
				listOG.add(userObject.ogName.get(i));
		// Liste der OG sortieren
		listOG.sort((String s1, String s2) -> {
				// Negating compareTo sorts in descending order: "A", "C", "B" becomes "C", "B",
				// "A".
				return s1.compareTo(s2) * -1;
			});

		
		//Gruppenliste erstellen
		List<AuswahlItem> arrayList = new ArrayList<>();

		//Liste der Mitglieder
		Map<String, List<EintragItem>> listEintragItems = new LinkedHashMap<>(); 
		
		for(int i = 0; i < listOG.size(); i++){
			// Mitgliederliste zuweisen
			List<EintragItem> list = new ArrayList<>();
			// user and ogName are parallel lists: entry j of user belongs to the OG at position j
			// in ogName. ogName must be at least as long as user.
			for(int j = 0; j < userObject.user.size(); j++){
				if(listOG.get(i).equals(userObject.ogName.get(j)))
					list.add(userObject.user.get(j));
			}
			
			// Element wird erstellt
			arrayList.add(new AuswahlItem(listOG.get(i), list.size()));
			// A LinkedHashMap keeps the groups in the sorted order.
			listEintragItems.put(listOG.get(i), list);
		}
		
		// Replaces the adapter's content. After the "Leer" case, both collections are empty.
		expandableListAdapter.setListen(arrayList, listEintragItems);
		
	}
}
