/*
 * Renders each row like the default renderer but adds the icon at the same index, so icons needs
 * at least as many entries as there are rows.
 */
package gk.gk.mv5p.adapter;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public class IconListRenderer extends DefaultListCellRenderer {

	private static final long		serialVersionUID	= 1L;
	private final List<ImageIcon>	icons;

	public IconListRenderer(List<ImageIcon> icons) {
		this.icons = icons;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// An index of -1 is skipped, as it points to no row.
		if (index >= 0) {
			label.setIcon(icons.get(index));
		}
		return label;
	}

}
