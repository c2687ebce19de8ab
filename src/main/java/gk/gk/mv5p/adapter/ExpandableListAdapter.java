package gk.gk.mv5p.adapter;

import javax.swing.JPanel;

public abstract class ExpandableListAdapter {
	private ExpandapleListAdapterListener listener;

	public void notifyDataSetChanged() {
		listener.notifyDataSetChanged();
	}

	public void notifyDataSetInvalIDated() {
		listener.notifyDataSetInvalIDated();
	}

	public void setListener(ExpandapleListAdapterListener listener) {
		this.listener = listener;
	}

	public abstract Object getChild(int groupPos, int childPos);

	public abstract int getChildrenCount(int i);

	public abstract void getChildView(int i, int i1, JPanel root, GroupView groupView);

	public abstract Object getGroup(int i);

	public abstract int getGroupCount();

	public abstract void getGroupView(int i, JPanel root, GroupView groupView);

}
