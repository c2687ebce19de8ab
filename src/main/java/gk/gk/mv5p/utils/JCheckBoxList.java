/*
 * Shows a list whose elements are the JCheckBox objects themselves. The nested renderer restyles
 * each element with the list's colours, font and enabled state and returns it as the cell. A mouse
 * listener flips the checked state of the box under a press. The list's single selection only
 * marks the highlighted row, while the checked state lives in each JCheckBox of the model.
 */
package gk.gk.mv5p.utils;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Diese Klasse stellt eine CheckBox-Liste zur Verfügung.
 */
public class JCheckBoxList extends JList<JCheckBox> {
	
    /**
     * An empty 1-pixel border is used on unselected rows in place of the focus highlight border.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
    private static final long serialVersionUID = 1L;

    public JCheckBoxList() {
	    setCellRenderer(new CellRenderer());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent ev) {
                // locationToIndex gives the index of the cell nearest the point, or -1 when the
                // list has no cells.
                int index = locationToIndex(ev.getPoint());
                if (index != -1) {
                    JCheckBox cb = getModel().getElementAt(index);
                    cb.setSelected( !cb.isSelected() );
                    // Toggling a box in the model does not notify the list, so it must repaint to
                    // show the new checked state.
                    repaint();
                }
            }
        });
    }

    public JCheckBoxList(ListModel<JCheckBox> model) {
        this(); // Darstellung und Klick wie ohne Modell
		setModel(model);
    }

    protected class CellRenderer implements ListCellRenderer<JCheckBox> {

        @Override
        public Component getListCellRendererComponent(JList<? extends JCheckBox> list, JCheckBox value, int index, boolean isSelected, boolean cellHasFocus) {
            JCheckBox checkbox = value;
            checkbox.setBackground(isSelected ? getSelectionBackground() : getBackground());
            checkbox.setForeground(isSelected ? getSelectionForeground() : getForeground());
            checkbox.setEnabled(isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorderPainted(true);
            // The selected row takes the look-and-feel highlight border, and every other row keeps
            // noFocusBorder.
            checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return checkbox;
        }
    }
}
