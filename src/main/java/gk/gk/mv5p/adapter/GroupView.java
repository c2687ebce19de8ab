/*
 * Shows one collapsible group of an expandable list as a header panel stacked above a child panel.
 * The ExpandableListAdapter fills both panels for this group's position. Clicking the header
 * toggles whether the children are visible. Child views call back through setSelect or
 * changedAuswahl, which pass the event on, with the group position, to the GroupViewListener. That
 * listener must be set first.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class GroupView extends JPanel {

	private static final long		serialVersionUID	= 1L;
	private GroupViewListener	listener;
	/**
	 * When true, the child panel is visible.
	 */
	private boolean			isCollapse;
	private final JPanel			jPanel_Name;
	private final JPanel			jPanel_Child;
	private final int				pos;
	private ExpandableListAdapter expandableListAdapter;

	public GroupView(int pos, ExpandableListAdapter expandableListAdapter) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(true);
		setBackground(Color.WHITE);

		this.pos = pos;
		this.expandableListAdapter = expandableListAdapter;

		Border border = BorderFactory.createLineBorder(Color.LIGHT_GRAY);

		jPanel_Name = new JPanel();
		jPanel_Name.setBorder(border);
		jPanel_Name.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				// Flips the current state, so alternating clicks show and hide the children.
				collapse(!isCollapse);
			}
		});
		add(jPanel_Name);

		jPanel_Child = new JPanel();
		jPanel_Child.setLayout(new BoxLayout(jPanel_Child, BoxLayout.Y_AXIS));
		add(jPanel_Child);

		// Starts with the children hidden.
		collapse(false);
		update();
	}

	public void update() {
		// Both panels are cleared before they are refilled, so repeated calls do not duplicate
		// content.
		jPanel_Name.removeAll();
		this.expandableListAdapter.getGroupView(pos, jPanel_Name, this);

		Border border = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
		
		jPanel_Child.removeAll();
		// Adds one bordered panel per child, and the adapter is asked for the count on every pass.
		for (int i = 0; i < this.expandableListAdapter.getChildrenCount(pos); i++) {
			JPanel child = new JPanel();
			child.setBorder(border);
			this.expandableListAdapter.getChildView(pos, i, child, this);
			jPanel_Child.add(child);
		}
		
	}

	/**
	 * The overloads choose the listener method by the item's type.
	 */
	public void setSelect(int childPos, EintragItem eintragItem) {
		listener.selectEintragItem(pos, childPos, eintragItem);
	}

	public void setSelect(int childPos, AuswahlItem auswahlItem) {
		listener.selectAuswahlItem(pos, childPos, auswahlItem);
	}

	public void changedAuswahl() {
		listener.changedAuswahl();
	}

	public boolean isCollapse() {
		return isCollapse;
	}

	public void collapse(boolean collapse) {
		isCollapse = collapse;
		jPanel_Child.setVisible(collapse);
	}

	public void setListener(GroupViewListener listener) {
		this.listener = listener;
	}
}
