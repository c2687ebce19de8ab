/*
 * Supplies an ExpandableList with groups from a list of AuswahlItem and children from a map keyed
 * by each group's name, drawing each as a label with a check icon. A click in the leftmost 21
 * pixels of a label toggles its auswahl flag; a click elsewhere selects a child, or opens or
 * closes a group. Toggling a group sets every child to the same value and calls
 * notifyDataSetChanged so the child labels redraw.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MitgliederExpandableListAdapter extends ExpandableListAdapter {

	private Map<String, List<EintragItem>> listeChild	= null;
	private List<AuswahlItem>			listeGroup	= null;

	/**
	 * Replaces both lists and forces a full rebuild through notifyDataSetInvalidated; the list's
	 * adapter must already be set.
	 */
	public void setListen(List<AuswahlItem> listeGroup, Map<String, List<EintragItem>> listeChild) {
		this.listeGroup = listeGroup;
		this.listeChild = listeChild;
		notifyDataSetInvalidated();
	}

	@Override
	public EintragItem getChild(int groupPos, int childPos) {
		// Every group name must be a key of the map, otherwise get returns null and the next call
		// throws.
		return listeChild.get(listeGroup.get(groupPos).name).get(childPos);
	}

	@Override
	public int getChildrenCount(int groupPos) {
		return listeChild.get(listeGroup.get(groupPos).name).size();
	}

	@Override
	public void getChildView(final int groupPos, final int childPos, JPanel root, final GroupView groupView) {
		final EintragItem eintragItem = getChild(groupPos, childPos);
		final JLabel jLabel = new JLabel(eintragItem.name + " " + eintragItem.vorname, SwingConstants.LEFT);
		if (eintragItem.auswahl)
			jLabel.setIcon(MV5p.K.ICON_CHECKED);
		else
			jLabel.setIcon(MV5p.K.ICON_CHECK);

		jLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {

				// The first 21 pixels are taken as the check icon's area: a click there flips
				// auswahl, swaps the icon at once and passes the change on through
				// groupView.changedAuswahl; any other click selects the child.
				if (evt.getX() < 21) {
					eintragItem.auswahl = !eintragItem.auswahl;
					if (eintragItem.auswahl)
						jLabel.setIcon(MV5p.K.ICON_CHECKED);
					else
						jLabel.setIcon(MV5p.K.ICON_CHECK);

					groupView.changedAuswahl();
				} else {
					groupView.setSelect(childPos, eintragItem);
				}
			}
		});

		// A one-column grid with a maximum height of 25 keeps each row at one label's height.
		root.setLayout(new GridLayout(0, 1));
		root.setMaximumSize(new Dimension(5000, 25));
		root.add(jLabel);
	}

	@Override
	public Object getGroup(int groupPos) {
		return listeGroup.get(groupPos);
	}

	@Override
	public int getGroupCount() {
		// Before setListen there are no groups, so a rebuild at that point creates nothing.
		if (listeGroup != null) {

			return listeGroup.size();
		} else
			return 0;
	}

	@Override
	public void getGroupView(final int groupPos, JPanel root, final GroupView groupView) {
		final AuswahlItem auswahlItem = (AuswahlItem) getGroup(groupPos);
		final JLabel jLabel = new JLabel(auswahlItem.name + " (" + auswahlItem.anzahl + ")", SwingConstants.LEFT);
		jLabel.setFont(Konstanten.FONT_ABSATZ);
		if (auswahlItem.auswahl)
			jLabel.setIcon(MV5p.K.ICON_CHECKED);
		else
			jLabel.setIcon(MV5p.K.ICON_CHECK);

		jLabel.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {

				if (evt.getX() < 21) {
					// The group's check toggles only while groupView.isCollapse() is true;
					// otherwise the click does nothing.
					if (groupView.isCollapse()) {
						auswahlItem.auswahl = !auswahlItem.auswahl;
						setAuswahl(groupPos, auswahlItem.auswahl);
						groupView.changedAuswahl();
					}
				} else {
					groupView.collapse(!groupView.isCollapse());
				}
			}
		});

		root.setLayout(new GridLayout(0, 1));
		root.setMaximumSize(new Dimension(5000, 25));
		root.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
		root.add(jLabel);
	}

	private void setAuswahl(int groupPos, boolean auswahl) {
		// Sets each child of the group to the same flag, then notifyDataSetChanged lets the list
		// refresh its existing group views.
		for (int i = 0; i < getChildrenCount(groupPos); i++) {
			(getChild(groupPos, i)).auswahl = auswahl;
		}

		notifyDataSetChanged();
	}
}
