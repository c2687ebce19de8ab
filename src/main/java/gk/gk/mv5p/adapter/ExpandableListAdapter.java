/*
 * Base for the data behind an ExpandableList: subclasses supply groups and children and fill each
 * row panel.
 */
package gk.gk.mv5p.adapter;

import javax.swing.JPanel;

public abstract class ExpandableListAdapter {
	/**
	 * Set by ExpandableList.setAdapter; both notify methods call it without a null check, so that
	 * call must come first.
	 */
	private ExpandapleListAdapterListener listener;

	public void notifyDataSetChanged() {
		listener.notifyDataSetChanged();
	}

	public void notifyDataSetInvalidated() {
		listener.notifyDataSetInvalidated();
	}

	public void setListener(ExpandapleListAdapterListener listener) {
		this.listener = listener;
	}

	public abstract Object getChild(int groupPos, int childPos);

	public abstract int getChildrenCount(int groupPos);

	public abstract void getChildView(int groupPos, int childPos, JPanel root, GroupView groupView);

	public abstract Object getGroup(int groupPos);

	public abstract int getGroupCount();

	public abstract void getGroupView(int groupPos, JPanel root, GroupView groupView);

}
