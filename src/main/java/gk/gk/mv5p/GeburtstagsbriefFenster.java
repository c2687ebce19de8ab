/*
 * Shows the members whose birthday falls in a chosen month and prints birthday letters or a
 * birthday list for them as PDF. Each of the three combo boxes (month, selection, sort order)
 * calls init, which queries Abfrage again, sorts the result and rebuilds the list model. The
 * result is kept in the static field liste. The two PDF buttons pass that same list, with the
 * 1-based month, to PDFTools, so they always print whatever the last init loaded.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Texte;
import gk.gk.mv5p.utils.Abfrage;
import gk.gk.mv5p.utils.PDFTools;
import gk.gk.mv5p.utils.TextTools;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dieses Fenster erzeugt die Geburtstagbriefe und Listen er Mitglieder die in einem Monat Geburtstag haben.
 */
public class GeburtstagsbriefFenster extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JComboBox<String> jComboBoxMonat;
	private final JComboBox<String> jComboBoxAuswahl;
	private final JComboBox<String> jComboBoxSortierung;
	private final JList<String> jList;

	/**
	 * Static, so it is shared by every instance and holds the result of the most recent init from
	 * any of them.
	 */
	private static List<EintragItem> liste;

	public GeburtstagsbriefFenster() {
		MV5p.setHilfe("2000");
		
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));
		
		// Calendar.MONTH is zero-based, like the combo index; in March it is 2, which selects the
		// third month entry.
		int monat = Calendar.getInstance().get(Calendar.MONTH);

		jList = new JList<>();
		jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(jList);
		scrollPane.setBounds(62, 0, 405, 700);
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		add(scrollPane);
		
		jComboBoxMonat = new JComboBox<>();
		jComboBoxMonat.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_MONAT));
		jComboBoxMonat.setBounds(487, 0, 250, 30);
		// The index is set before the listener is attached; otherwise init would run while the
		// other two combo boxes are still null.
		jComboBoxMonat.setSelectedIndex(monat);
		jComboBoxMonat.addActionListener(e -> init());
		add(jComboBoxMonat);
		
		jComboBoxAuswahl = new JComboBox<>();
		jComboBoxAuswahl.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_GEBURTSTAG_AUSWAHL));
		jComboBoxAuswahl.setBounds(487, 40, 250, 30);
		jComboBoxAuswahl.addActionListener(e -> init());
		add(jComboBoxAuswahl);
		
		jComboBoxSortierung = new JComboBox<>();
		jComboBoxSortierung.setModel(new DefaultComboBoxModel<>(Texte.ARRAY_GEBURTSTAG_SORTIERUNG));
		jComboBoxSortierung.setBounds(487, 80, 250, 30);
		jComboBoxSortierung.addActionListener(e -> init());
		add(jComboBoxSortierung);

		JButton buttonPDFGeburtstagsbriefe = new JButton(MV5p.K.ICON_DRUCKEN);
		buttonPDFGeburtstagsbriefe.setText("Geburtstagsbriefe");
		buttonPDFGeburtstagsbriefe.setBounds(487, 130, 250, 32);
		buttonPDFGeburtstagsbriefe.addActionListener(e -> {
			// The selected index is zero-based, so adding 1 turns it into the month number, for
			// example index 2 into 3 for March.
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeGeburtstagsBriefe(jComboBoxMonat.getSelectedIndex() + 1, liste));
		});
		add(buttonPDFGeburtstagsbriefe);

		JButton buttonPDFGeburtstagsliste = new JButton(MV5p.K.ICON_DRUCKEN);
		buttonPDFGeburtstagsliste.setText("Geburtstagliste");
		buttonPDFGeburtstagsliste.setBounds(487, 182, 250, 32);
		buttonPDFGeburtstagsliste.addActionListener(e -> {
			JOptionPane.showMessageDialog(MV5p.parent, "Das PDF Dokument wurde erstellt!\n" + PDFTools.makeGeburtstagsListe(jComboBoxMonat.getSelectedIndex() + 1, liste));
		});
		add(buttonPDFGeburtstagsliste);
		
		// init runs last because it reads all three combo boxes.
		init();
	}

	private void init(){

		int monat = jComboBoxMonat.getSelectedIndex();
		int auswahl = jComboBoxAuswahl.getSelectedIndex();
		int sortierung = jComboBoxSortierung.getSelectedIndex();

		// The month is passed 1-based and the selection as the raw combo index.
		liste = Abfrage.getListeMitgliederGeburtstag(monat+1, auswahl);

		if (!liste.isEmpty()) {

			switch (sortierung) {
//			Nach Geburtsdatum
				case 0:
					// This is a plain string comparison, so with a day-first date the day decides
					// first and the year decides last.
					liste.sort(new Geburt_Comparator());
					break;
//				Nach dem Alter
				case 1:
					liste.sort(new Alter_Comparator());
					break;
//				Nach dem Name
				case 2:
					liste.sort(new Name_Comparator());
					break;
				default:
					break;
			}

			DefaultListModel<String> listModel = new DefaultListModel<>();
			for (int i = 0; i < liste.size(); i++) {
				// The age is marked with "*" when it is over 49 and either contains a 0 or has its
				// last "5" at position 1. So 50, 60 and 100 are marked, 65 is marked because "65"
				// has its 5 at index 1, and 61 is not marked.
				String alter = TextTools.calcJahreAlter(liste.get(i).geburtsdatum);
				String text;
				if (Integer.parseInt(alter) > 49 && (alter.contains("0") || alter.lastIndexOf("5") == 1))
					text = "* " + alter;
				else
					text = alter;
				listModel.addElement(text + " - " + liste.get(i).geburtsdatum + " - " + liste.get(i).name + " " + liste.get(i).vorname);
			}

			jList.setModel(listModel);
		} else {
			// An empty result replaces the model, so no entries from an earlier month remain
			// visible.
			jList.setModel(new DefaultListModel<>());
		}
	}

	private static class Geburt_Comparator implements Comparator<EintragItem>{
		@Override
		public int compare(EintragItem o1, EintragItem o2) {
			return o1.geburtsdatum.compareTo(o2.geburtsdatum);
		}
	}
	private static class Name_Comparator implements Comparator<EintragItem>{
		@Override
		public int compare(EintragItem o1, EintragItem o2) {
			return (o1.name + " " + o1.vorname).compareTo(o2.name + " " + o2.vorname) ;
		}
	}
	private static class Alter_Comparator implements Comparator<EintragItem>{
		@Override
		public int compare(EintragItem o1, EintragItem o2) {
			// The year is the third dot-separated part of the date, so ascending years put the
			// oldest members first. A date without two dots or with a non-numeric year throws
			// while sorting.
			int o1Jahr = Integer.parseInt(o1.geburtsdatum.split("\\.")[2]);
			int o2Jahr = Integer.parseInt(o2.geburtsdatum.split("\\.")[2]);
			return Integer.compare(o1Jahr, o2Jahr);
		}
	}
}
