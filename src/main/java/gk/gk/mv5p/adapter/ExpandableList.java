/*
 * Shows the groups of an ExpandableListAdapter as a vertical stack of GroupView panels and passes
 * their clicks and selection changes on to one ExpandableListListener. The adapter gets this panel
 * as its listener in setAdapter. After that, notifyDataSetInvalidated rebuilds every GroupView
 * from the adapter, while notifyDataSetChanged only asks the existing ones to update. Until an
 * adapter is set, the panel stays empty and root is null.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ExpandableList extends JPanel implements ExpandapleListAdapterListener, GroupViewListener {

	private static final long	serialVersionUID	= 1L;
	public transient ExpandableListAdapter	expandableListAdapter;
	private JPanel root;
	/**
	 * May be null; each forwarding method checks it before calling.
	 */
	public transient ExpandableListListener	listener	= null;

	public ExpandableList(ExpandableListListener listener) {
		expandableListAdapter = null;
		setLayout(new BorderLayout());
		this.listener = listener;
		init();

	}

	@Override
	public void notifyDataSetChanged() {
		// Keeps the current GroupViews and refreshes them in place, so it suits changes to item
		// state but does not pick up a changed number of groups.
		update();
		revalidate();
	}

	@Override
	public void notifyDataSetInvalidated() {
		// Discards all GroupViews and builds new ones, which is needed when groups are added or
		// removed.
		init();
		revalidate();
	}

	@Override
	public void selectEintragItem(int groupPos, int childPos, EintragItem eintragItem) {
		if (listener != null) {
			listener.selectEintragItem(groupPos, childPos, eintragItem);
		}
	}

	@Override
	public void selectAuswahlItem(int groupPos, int childPos, AuswahlItem auswahlItem) {
		if (listener != null) {
			listener.selectAuswahlItem(groupPos, childPos, auswahlItem);
		}
	}

	@Override
	public void changedAuswahl() {
		if (listener != null) {
			listener.changedAuswahl();
		}
	}

	public void setAdapter(ExpandableListAdapter expandableListAdapter) {
		this.expandableListAdapter = expandableListAdapter;
		this.expandableListAdapter.setListener(this);
		// Builds the views right away from whatever the adapter holds; an adapter with no groups
		// yields an empty root.
		init();
	}

	public ExpandableListAdapter getAdapter() {
		return expandableListAdapter;
	}

	public boolean collapseGroup(int i) {
		// Indexes outside 0 to the number of groups minus 1 are ignored.
		if (i >= 0 && i <= root.getComponentCount() - 1) {
			GroupView groupView = (GroupView) root.getComponent(i);
			if (groupView.isCollapse()) {
				groupView.collapse(false);
			}

			return false;
		} else {
			return false;
		}
	}

	public boolean expandGroup(int i) {
		if (i >= 0 && i <= root.getComponentCount() - 1) {
			GroupView groupView = (GroupView) root.getComponent(i);
			if (!groupView.isCollapse()) { // isCollapse(): die Kinder sind zu sehen
				groupView.collapse(true);
			}

			return false;
		} else {
			return false;
		}
	}

	public boolean isGroupExpanded(int i) {
		if (i >= 0 && i <= root.getComponentCount() - 1) {
			GroupView groupView = (GroupView) root.getComponent(i);
			return groupView.isCollapse();
		} else {
			return false;
		}
	}

	private void init() {
		if (expandableListAdapter != null) {
			// removeAll drops the old root before a new one is added, so repeated calls do not
			// stack panels.
			removeAll();
			root = new JPanel();
			root.setLayout(new BoxLayout(root, BoxLayout.Y_AXIS));
			add(root);

			for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
				// One GroupView per group index, each reporting back to this panel.
				GroupView groupView = new GroupView(i, expandableListAdapter);
				groupView.setListener(this);
				root.add(groupView);
			}
		}
	}

	private void update() {
		if (expandableListAdapter != null) {
			for (int i = 0; i < root.getComponentCount(); i++) {
				((GroupView) root.getComponent(i)).update();
			}
		}
	}

	public interface ExpandableListListener {

		public void selectEintragItem(int groupPos, int childPos, EintragItem eintragItem);

		public void selectAuswahlItem(int groupPos, int childPos, AuswahlItem auswahlItem);

		public void changedAuswahl();

	}
}
