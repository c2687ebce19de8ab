/*
 * Shows a two-level checkable list in Swing and reads back which entries are ticked. Groups are
 * AuswahlItem entries, and each group's children are looked up in a map by the group item's name.
 * Clicking a child flips its auswahl flag, swaps its icon and recounts the group's ticked children
 * into anzahl, which the group header shows as "name (count)". Callers read the selection either
 * as "~"-joined child names or as a string of 1s and 0s, one per child. setListen must supply both
 * lists before any child is accessed.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.konstanten.Konstanten;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SuchenExpandableListAdapter extends ExpandableListAdapter {

    /**
     * Children per group, keyed by the group item's name; every group name in listeGroup needs an
     * entry here, otherwise getChild and getChildrenCount call get on a null list.
     */
    private Map<String, List<AuswahlItem>> listeChild = null;
    private List<AuswahlItem>  listeGroup = null;
    
    public SuchenExpandableListAdapter() {
    }

    /**
     * Takes both lists by reference and invalidates the adapter, so the base adapter rebuilds
     * every view from the new data.
     */
    public final void setListen(List<AuswahlItem> listeGroup, Map<String, List<AuswahlItem>> listeChild) {
        this.listeGroup = listeGroup;
        this.listeChild = listeChild;
        notifyDataSetInvalidated();
    }


    /**
     * zurücksetzen der Auswahlfelder
     */
    public void resetAuswahl() {
        // Clears every child's flag, then recounts each group so its anzahl drops to 0 and the
        // headers match the cleared children.
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                getChild(g, c).auswahl = false;
            }
            selectedChild(g);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Example: children A (ticked), B, C (ticked) give "A~C"; a group with nothing ticked, or an
     * index at or beyond getGroupCount, gives "".
     */
    public String getAuswahl(int group) {
        if (group < getGroupCount()) {
            List<String> liste = new ArrayList<>();
            for (int child = 0; child < getChildrenCount(group); child++) {
                AuswahlItem ai = getChild(group, child);
                if (ai.auswahl)
                    liste.add(ai.name);
            }
            return String.join("~",liste);
        }
        return "";
    }
    
    @Override
    public AuswahlItem getChild(int groupPosition, int childPosition) {
        // Resolves the group's name first, then indexes that group's child list; for example,
        // group 1 named "X" returns listeChild.get("X").get(childPosition).
        return listeChild.get( listeGroup.get(groupPosition).name).get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listeChild.get(listeGroup.get(groupPosition).name).size();
    }

    @Override
    public void getChildView(final int groupPos, final int childPosition, JPanel panel, GroupView group) {
        final AuswahlItem childItem = getChild(groupPos, childPosition);
        // A new label is built on each call, but the listener captures the shared AuswahlItem, so
        // a click changes the same object that getAuswahl and getAuswahlRechte later read.
        final JLabel lb= new JLabel(childItem.name);
        lb.setHorizontalAlignment(SwingConstants.LEFT);
        if (childItem.auswahl)
            lb.setIcon(MV5p.K.ICON_CHECKED);
        else 
            lb.setIcon(MV5p.K.ICON_CHECK);
        lb.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                childItem.auswahl = !childItem.auswahl;
                if (childItem.auswahl)
                    lb.setIcon(MV5p.K.ICON_CHECKED);
                else 
                    lb.setIcon(MV5p.K.ICON_CHECK);
                // Recounting after each toggle keeps the header's "(count)" in step with the
                // ticked children.
                selectedChild(groupPos);
            }            
        });

        panel.setLayout(new GridLayout(0,1));
        // Caps each child row at 25 pixels high so the rows stack tightly in the one-column grid.
        panel.setMaximumSize(new Dimension(5000,25));
        panel.add(lb);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listeGroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Before setListen the list is null; returning 0 lets resetAuswahl and getAuswahl run as
        // no-ops instead of failing.
        if (listeGroup != null)
            return listeGroup.size();
        else
            return 0;
    }

    @Override
    public void getGroupView(int groupPosition, JPanel panel, GroupView group) {
        AuswahlItem groupItem = (AuswahlItem) getGroup(groupPosition);
        // The header shows the ticked count kept by selectedChild, e.g. "Nord (2)".
        JLabel lb= new JLabel(groupItem.name+" ("+groupItem.anzahl+")");
        lb.setHorizontalAlignment(SwingConstants.LEFT);
        panel.setLayout(new GridLayout(0,1));
        panel.setMinimumSize(new Dimension(5000,25));
        panel.setMaximumSize(new Dimension(5000,25));
        panel.setBackground(Konstanten.FARBE_UEBERSCHRIFT);
        panel.add(lb);
    }

    /**
     * Recomputes anzahl from scratch; for example, three children with the first and last ticked
     * set anzahl to 2.
     */
    private void selectedChild(int group) {
        AuswahlItem groupItem = (AuswahlItem) getGroup(group);
        groupItem.anzahl = 0;
        for (int child = 0; child < getChildrenCount(group); child++) {
            AuswahlItem ai = getChild(group, child);
            if (ai.auswahl) 
                groupItem.anzahl++;
        }
        notifyDataSetChanged();
    }
    
    /**
     * Auswahl der Gruppe als Folge von "1" (ausgewählt) und "0"
     */
    public StringBuilder getAuswahlRechte(int group) {
        // One character per child in list order; ticked, not ticked, ticked gives "101". The
        // builder is returned so the caller can keep appending.
        StringBuilder sb = new StringBuilder();
        for (int child = 0; child < getChildrenCount(group); child++) {
            AuswahlItem ai = getChild(group, child);
            if (ai.auswahl) 
                sb.append("1");
            else
                sb.append("0");
        }
        return sb;
    }
}
