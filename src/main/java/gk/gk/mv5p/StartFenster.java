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
	private final DefaultListModel<String>	defaultListModel;

	// initialisiere Start_Bildschirm
	public StartFenster() {
		MV5p.setHilfe("1000");
		setLayout(null);
		setPreferredSize(new Dimension(800, 700));

		final JLabel l1 = new JLabel("Termine");
		l1.setFont(Konstanten.FONT_ABSATZ);
		l1.setBackground(Konstanten.FARBE_TITEL);
		l1.setOpaque(true);
		l1.setBounds(0, 0, 390, 20);
		add(l1);

		final JLabel l2 = new JLabel("Veränderungen im Monat");
		l2.setFont(Konstanten.FONT_ABSATZ);
		l2.setBackground(Konstanten.FARBE_TITEL);
		l2.setOpaque(true);
		l2.setBounds(410, 0, 390, 20);
		add(l2);

		// liste Termine
		jListTermine = new JList<String>();
		jListTermine.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		defaultListModel = new DefaultListModel<String>();
		jListTermine.setModel(defaultListModel);
		jListTermine.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				int selectedIndex = jListTermine.getSelectedIndex();

				if (selectedIndex >= 0) {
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
				TerminDialog tDialog = new TerminDialog(null, () -> initTerminListe());
				tDialog.pack();
				tDialog.setLocationRelativeTo(MV5p.parent);
				tDialog.setVisible(true);
			}
		});

		if (MV5p.getRechte().charAt(42) == '1') {
			neuTerminButton.setVisible(true);
		} else {
			neuTerminButton.setVisible(false);
		}
		add(neuTerminButton);

		// Check-Liste
		Calendar cal = Calendar.getInstance();
		int Jahr = cal.get(Calendar.YEAR);
		int Monat = cal.get(Calendar.MONTH) + 1;

		// gib alle Abgänge
		List<AuswahlItem> auswahlItems = new ArrayList<AuswahlItem>();
		List<EintragItem> listAbgaenge = new ArrayList<EintragItem>();
		Map<String, List<EintragItem>> listeMap = new LinkedHashMap<String, List<EintragItem>>();

		int MonatVor = Monat - 1;
		int JahrVor = Jahr;
		if (MonatVor == 0) {
			MonatVor = 12;
			JahrVor = Jahr - 1;
		}

		for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
			// wenn Monat
			if (Integer.parseInt(MV5p.LISTE_ABGAENGE.get(i).geburtsdatum) == MonatVor) {
				listAbgaenge.add(MV5p.LISTE_ABGAENGE.get(i));
			}
		}

		auswahlItems.add(new AuswahlItem("Abgänge " + Texte.ARRAY_MONAT[MonatVor - 1] + " ", listAbgaenge.size()));
		listeMap.put("Abgänge " + Texte.ARRAY_MONAT[MonatVor - 1] + " ", listAbgaenge);

		listAbgaenge = new ArrayList<EintragItem>();
		for (int i = 0; i < MV5p.LISTE_ABGAENGE.size(); i++) {
			// wenn Monat
			if (Integer.parseInt(MV5p.LISTE_ABGAENGE.get(i).geburtsdatum) == Monat) {
				listAbgaenge.add(MV5p.LISTE_ABGAENGE.get(i));
			}
		}

		auswahlItems.add(new AuswahlItem("Abgänge " + Texte.ARRAY_MONAT[Monat - 1] + " ", listAbgaenge.size()));
		listeMap.put("Abgänge " + Texte.ARRAY_MONAT[Monat - 1] + " ", listAbgaenge);

		// gib alle Zugänge
		List<EintragItem> listMitgliederVarinderght = new ArrayList<EintragItem>();
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eI = MV5p.LISTE_DATEN.get(i);
			if (eI.inOG.isEmpty() == false) {
				String[] tmp = eI.inOG.split("\\.");
				int Tag = Integer.parseInt(tmp[1]);
				int Jahr1 = Integer.parseInt(tmp[2]);
				if (Tag == MonatVor && Jahr1 == JahrVor) {
					listMitgliederVarinderght.add(eI);
				}
			}
		}

		auswahlItems.add(new AuswahlItem("Zugänge " + Texte.ARRAY_MONAT[MonatVor - 1] + " ", listMitgliederVarinderght.size()));
		listeMap.put("Zugänge " + Texte.ARRAY_MONAT[MonatVor - 1] + " ", listMitgliederVarinderght);

		listMitgliederVarinderght = new ArrayList<EintragItem>();
		for (int i = 0; i < MV5p.LISTE_DATEN.size(); i++) {
			EintragItem eI = MV5p.LISTE_DATEN.get(i);
			if (eI.inOG.isEmpty() == false) {
				String[] tmp = eI.inOG.split("\\.");
				int Tag = Integer.parseInt(tmp[1]);
				int Jahr1 = Integer.parseInt(tmp[2]);
				if (Tag == Monat && Jahr1 == Jahr) {
					listMitgliederVarinderght.add(eI);
				}
			}
		}

		auswahlItems.add(new AuswahlItem("Zugänge " + Texte.ARRAY_MONAT[Monat - 1] + " ", listMitgliederVarinderght.size()));
		listeMap.put("Zugänge " + Texte.ARRAY_MONAT[Monat - 1] + " ", listMitgliederVarinderght);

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
		expandableList.setAdapter(expandableListAdapter);
		expandableList.setBackground(Color.yellow);

		expandableListAdapter.setListen(auswahlItems, listeMap);

		JScrollPane jScrollPaneListe = new JScrollPane(expandableList);
		jScrollPaneListe.setBounds(410, 30, 390, 670);
		jScrollPaneListe.getVerticalScrollBar().setUnitIncrement(25);

		add(jScrollPaneListe);

		initTerminListe();
	}

	public void initTerminListe() {
		defaultListModel.clear();
		// liste Termine
		for (int i = 0; i < MV5p.LISTE_TERMINE.size(); i++) {
			TerminItem tD = MV5p.LISTE_TERMINE.get(i);
			defaultListModel.addElement(tD.vonTag + "." + tD.vonMonat + " - " + tD.titel);
		}

	}
}
