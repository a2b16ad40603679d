package com.meltatia.keytool.model.renderer;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws an Icon value as an icon and any other value as its text.
 */
public class IconTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		if (value instanceof Icon) {
			setIcon((Icon) value);
			setText("");
		} else {
			// The renderer is shared by every cell, so an icon left by an earlier cell is cleared.
			setIcon(null);
			super.setValue(value);
		}
	}
}
