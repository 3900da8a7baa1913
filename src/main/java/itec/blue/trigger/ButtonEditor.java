/*
 * Serves the remove column as both its renderer and its editor. One button only paints cells, and
 * another, carrying a listener, acts as the live editor. Pressing the edit button stops editing,
 * after which the table stores getCellEditorValue's TRUE in the cell.
 */
package itec.blue.trigger;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the remove column of the condition table as a button; pressing it ends the edit, which
 * sets the cell and so removes the row.
 */
@SuppressWarnings("serial")
public class ButtonEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * A separate button for painting, so painted cells never carry the edit button's listener or
     * pressed state.
     */
    private final JButton renderButton = new JButton(messages.msg("ButtonEditor.remove"));
    private final JButton editButton = new JButton(messages.msg("ButtonEditor.remove"));

    public ButtonEditor() {
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return renderButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        return Boolean.TRUE;
    }
}
