package com.meltatia.keytool.model.editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a cell whose value is a component through that component itself, which is also the
 * edited value.
 */
public class JComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

	private Component component;

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		component = (Component) value;
		return component;
	}

	public Object getCellEditorValue() {
		return component;
	}
}
