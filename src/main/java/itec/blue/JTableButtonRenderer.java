/*
 * Renders a column of actions: a non-null cell value gets one shared button bearing the
 * constructor's label, and a null value falls back to a default renderer showing empty text.
 * Rendering only paints and never runs the action.
 */
package itec.blue;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell that holds an action (a Runnable) as a button with the given label; a cell
 * without an action is drawn empty.
 */
public class JTableButtonRenderer implements TableCellRenderer {
    private final JButton button;
    private final DefaultTableCellRenderer empty = new DefaultTableCellRenderer();

    public JTableButtonRenderer(String label) {
        button = new JButton(label);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value == null) {
            return empty.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        }
        // Every non-null cell gets this same button instance, so the label is the same on all
        // rows.
        return button;
    }
}
