/*
 * Builds the start screen as a fixed-layout panel with two columns. The left column lists
 * appointments from MV5p.LISTE_TERMINE and has a button for a new one. The right column is an
 * expandable list of departures and arrivals for last month and this month. Clicking an
 * appointment or the button opens a TerminDialog that gets initTerminListe as a callback, which it
 * can use to rebuild the left list from the shared MV5p data. The right list is filled once in the
 * constructor: four groups are built in order and handed to a MitgliederExpandableListAdapter, and
 * its clicks are passed on to MV5p.parent.
 */
package gk.gk.mv5p;

import gk.gk.mv5p.adapter.ExpandableList;
import gk.gk.mv5p.adapter.MitgliederExpandableListAdapter;
import gk.gk.mv5p.dialog.TerminDialog;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.konstanten.Konstanten;
import gk.gk.mv5p.konstanten.Texte;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class StartFenster extends JPanel {

	private static final long		serialVersionUID	= 1L;

	private JList<String>			jListTermine;
	/**
	 * Holds one display string per entry of MV5p.LISTE_TERMINE, in the same order, so a row index
	 * is also an index into that list.
	 */
	private final DefaultListModel<String>	defaultListModel;

	// initialisiere Start_Bildschirm
	public StartFenster() {
		MV5p.setHilfe("1000");
		// With a null layout every child is placed by setBounds; the left column spans x 0 to 390
		// and the right one x 410 to 800, matching the 800 by 700 preferred size.
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));

		final JLabel jLabelTermine = new JLabel("Termine");
		jLabelTermine.setFont(Konstanten.FONT_ABSATZ);
		jLabelTermine.setBackground(Konstanten.FARBE_TITEL);
		jLabelTermine.setOpaque(true);
		jLabelTermine.setBounds(0, 0, 390, 20);
		add(jLabelTermine);

		final JLabel jLabelVeraenderungen = new JLabel("Veränderungen im Monat");
		jLabelVeraenderungen.setFont(Konstanten.FONT_ABSATZ);
		jLabelVeraenderungen.setBackground(Konstanten.FARBE_TITEL);
		jLabelVeraenderungen.setOpaque(true);
		jLabelVeraenderungen.setBounds(410, 0, 390, 20);
		add(jLabelVeraenderungen);

		// liste Termine
		jListTermine = new JList<String>();
		jListTermine.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		defaultListModel = new DefaultListModel<String>();
		jListTermine.setModel(defaultListModel);
		jListTermine.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				int selectedIndex = jListTermine.getSelectedIndex();

				// clearSelection below fires this listener again with index -1, which this check
				// skips; clearing lets the same row be clicked again to reopen it.
				if (selectedIndex >= 0) {
				// Relies on the model rows being in the same order as LISTE_TERMINE, as
				// initTerminListe builds them.
				final	TerminItem tD = MV5p.LISTE_TERMINE.get(selectedIndex);
				TerminDialog tDialog = new TerminDialog(tD, () -> initTerminListe());
				tDialog.pack();
				tDialog.setLocationRelativeTo(MV5p.parent);
				tDialog.setVisible(true);
				jListTermine.clearSelection();
				}

			}
		});

		// liste Termine scrollbar
		JScrollPane jScrollPaneTermine = new JScrollPane();
		jScrollPaneTermine.setViewportView(jListTermine);
		jScrollPaneTermine.setBounds(0, 30, 390, 626);
		jScrollPaneTermine.getVerticalScrollBar().setUnitIncrement(25);

		// The scroll pane is shown only when the character at index 41 of the rights string is
		// '1'; the list and its listener are created either way.
		if (MV5p.getRechte().charAt(41) == '1') {
			jScrollPaneTermine.setVisible(true);
		} else {
			jScrollPaneTermine.setVisible(false);
		}
		add(jScrollPaneTermine);

		// Neuer Buuton
		JButton neuTerminButton = new JButton(MV5p.K.ICON_NEU);
		neuTerminButton.setBounds(0, 668, 390, 32);
		neuTerminButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// A null item is passed for a new appointment, and the callback lets the dialog
				// refresh the list.
				TerminDialog tDialog = new TerminDialog(null, () -> initTerminListe());
				tDialog.pack();
				tDialog.setLocationRelativeTo(MV5p.parent);
				tDialog.setVisible(true);
			}
		});

		// Same rule as for the list, using the character at index 42.
		if (MV5p.getRechte().charAt(42) == '1') {
			neuTerminButton.setVisible(true);
		} else {
			neuTerminButton.setVisible(false);
		}
		add(neuTerminButton);

		// Check-Liste
		Calendar cal = Calendar.getInstance();
		int jahr = cal.get(Calendar.YEAR);
		int monat = cal.get(Calendar.MONTH) + 1;

		// gib alle Abgänge
		List<AuswahlItem> auswahlItems = new ArrayList<AuswahlItem>();
		List<EintragItem> listAbgaenge = new ArrayList<EintragItem>();
		Map<String, List<EintragItem>> listeMap = new LinkedHashMap<String, List<EintragItem>>();

		// Previous month and its year: for monat 3 this gives 2 in the same year, while in January
		// (monat 1) monatVor becomes 12 and jahrVor becomes jahr - 1.
		int monatVor = monat - 1;
		int jahrVor = jahr;
		if (monatVor == 0) {
			monatVor = 12;
			jahrVor = jahr - 1;
		}

		// Only the month is compared here: geburtsdatum of each LISTE_ABGAENGE entry is parsed as
		// an int, so a non-numeric value throws NumberFormatException, and the year is not
		// checked.
		for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
			// wenn Monat
			if (Integer.parseInt(MV5p.LISTE_ABGAENGE.get(i).geburtsdatum) == monatVor) {
				listAbgaenge.add(MV5p.LISTE_ABGAENGE.get(i));
			}
		}

		// The same text is the group's name and the map key; the adapter finds a group's children
		// with listeChild.get(name), so the two must match exactly. monatVor runs from 1 to 12,
		// hence the index monatVor - 1 into ARRAY_MONAT.
		auswahlItems.add(new AuswahlItem("Abgänge " + Texte.ARRAY_MONAT[monatVor - 1] + " ", listAbgaenge.size()));
		listeMap.put("Abgänge " + Texte.ARRAY_MONAT[monatVor - 1] + " ", listAbgaenge);

		// A fresh list is needed here, because adding to the previous one would change the list
		// already stored in the map.
		listAbgaenge = new ArrayList<EintragItem>();
		for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
			// wenn Monat
			if (Integer.parseInt(MV5p.LISTE_ABGAENGE.get(i).geburtsdatum) == monat) {
				listAbgaenge.add(MV5p.LISTE_ABGAENGE.get(i));
			}
		}

		auswahlItems.add(new AuswahlItem("Abgänge " + Texte.ARRAY_MONAT[monat - 1] + " ", listAbgaenge.size()));
		listeMap.put("Abgänge " + Texte.ARRAY_MONAT[monat - 1] + " ", listAbgaenge);

		// gib alle Zugänge
		List<EintragItem> listZugaenge = new ArrayList<EintragItem>();
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eI = MV5p.LISTE_DATEN.get(i);
			if (eI.inOG.isEmpty() == false) {
				// inOG is split on dots, with index 1 read as the month and index 2 as the year;
				// "05" parses to 5. Entries with an empty inOG are skipped, and a value with fewer
				// than three parts would throw.
				String[] datum = eI.inOG.split("\\.");
				int monatInOG = Integer.parseInt(datum[1]);
				int jahrInOG = Integer.parseInt(datum[2]);
				// Unlike the departures, arrivals must match both month and year.
				if (monatInOG == monatVor && jahrInOG == jahrVor) {
					listZugaenge.add(eI);
				}
			}
		}

		auswahlItems.add(new AuswahlItem("Zugänge " + Texte.ARRAY_MONAT[monatVor - 1] + " ", listZugaenge.size()));
		listeMap.put("Zugänge " + Texte.ARRAY_MONAT[monatVor - 1] + " ", listZugaenge);

		listZugaenge = new ArrayList<EintragItem>();
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eI = MV5p.LISTE_DATEN.get(i);
			if (eI.inOG.isEmpty() == false) {
				String[] datum = eI.inOG.split("\\.");
				int monatInOG = Integer.parseInt(datum[1]);
				int jahrInOG = Integer.parseInt(datum[2]);
				if (monatInOG == monat && jahrInOG == jahr) {
					listZugaenge.add(eI);
				}
			}
		}

		auswahlItems.add(new AuswahlItem("Zugänge " + Texte.ARRAY_MONAT[monat - 1] + " ", listZugaenge.size()));
		listeMap.put("Zugänge " + Texte.ARRAY_MONAT[monat - 1] + " ", listZugaenge);

		// Groups were added in the order previous departures, current departures, previous
		// arrivals, current arrivals; the LinkedHashMap keeps its keys in that same order.
		final MitgliederExpandableListAdapter expandableListAdapter = new MitgliederExpandableListAdapter();

		ExpandableList expandableList = new ExpandableList(new ExpandableList.ExpandableListListener() {

			@Override
			public void changedAuswahl() {
				MV5p.parent.updateAnzahlAuswahl();
			}

			@Override
			public void selectAuswahlItem(int groupPos, int childPos, AuswahlItem auswahlItem) {
			}

			@Override
			public void selectEintragItem(int groupPos, int childPos, EintragItem eintragItem) {
				EintragItem meineAuswahl = expandableListAdapter.getChild(groupPos, childPos);
				MV5p.parent.showMitglied(meineAuswahl);
			}

		});
		// setAdapter registers the list as the adapter's listener, so it must run before
		// setListen, whose notifyDataSetInvalidated call goes to that listener and builds the
		// groups.
		expandableList.setAdapter(expandableListAdapter);
		expandableList.setBackground(Color.yellow);

		expandableListAdapter.setListen(auswahlItems, listeMap);

		JScrollPane jScrollPaneListe = new JScrollPane(expandableList);
		jScrollPaneListe.setBounds(410, 30, 390, 670);
		jScrollPaneListe.getVerticalScrollBar().setUnitIncrement(25);

		add(jScrollPaneListe);

		// Fills the appointment list for the first time.
		initTerminListe();
	}

	public void initTerminListe() {
		// Rebuilds the model from scratch so it mirrors LISTE_TERMINE row for row. Each row reads
		// vonTag.vonMonat - titel; for example, vonTag 3 and vonMonat 5 give "3.5 - " followed by
		// the title.
		defaultListModel.clear();
		// liste Termine
		for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
			TerminItem tD = MV5p.LISTE_TERMINE.get(i);
			defaultListModel.addElement(tD.vonTag + "." + tD.vonMonat + " - " + tD.titel);
		}

	}
}
