package com.meltatia.keytool.model.components;

import com.meltatia.keytool.model.editor.JComponentCellEditor;
import com.meltatia.keytool.model.renderer.JComponentCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose cells show their own value as a tool tip.
 */
public class ToolTipJTable extends JTable{
    public ToolTipJTable(){
        super();
        setRowHeight(20);
        // Commits a cell edit in progress when the table loses focus, so a typed value is kept
        // when the user clicks elsewhere.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setDefaultRenderer(JComponent.class, new JComponentCellRenderer());
        setDefaultEditor(JComponent.class, new JComponentCellEditor());
    }

    /**
     * Unlike the no-argument constructor, this one sets no row height, no focus-lost commit and no
     * JComponent renderer or editor.
     */
    public ToolTipJTable(int numRows, int numColumns){
        super(numRows, numColumns);
    }

    /**
     * Sets the tool tip of every rendered cell from the cell's value, which also
     * clears any tool tip left on the shared renderer by a previous cell.
     *
     * @param renderer
     * @param rowIndex
     * @param colIndex
     * @return
     */
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex) {
        Component c = super.prepareRenderer(renderer, rowIndex, colIndex);
        Object o = getValueAt(rowIndex, colIndex);
        String toolTip = null;
        if (o == null) {
            toolTip = null;
        } else if (o instanceof Icon || "".equals(o.toString())) {
            toolTip = null;
        } else {
            toolTip = o.toString();
        }
        // This cast assumes every renderer returns a JComponent; any other component throws
        // ClassCastException.
        ((JComponent)c).setToolTipText(toolTip);
        return c;
    }
}
