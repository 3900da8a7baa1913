/*
 * Acts as the cell editor for button cells: starting an edit returns the button and queues the
 * cell's value to be run.
 */
package itec.blue;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Runs the action (a Runnable) of a button cell when the cell is clicked. The cell's value does
 * not change.
 */
@SuppressWarnings("serial")
public class JTableButtonEditor extends AbstractCellEditor implements TableCellEditor {
    private final JButton button = new JButton();
    private Object value;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        final Object action = value;
        // Deferred so the table can finish installing the editor. Editing stops before the action
        // runs, and a value that is not a Runnable does nothing.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fireEditingStopped();
                if (action instanceof Runnable) {
                    ((Runnable) action).run();
                }
            }
        });
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        // Returning the value unchanged means that stopping the edit writes the same object back.
        return value;
    }
}
