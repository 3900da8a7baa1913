/*
 * Builds a new editor component each time a cell starts editing, and keeps the global's value info
 * and that component in fields that the later calls read. A choice box is built when the validator
 * offers a non-empty list of sub-validators, with each one's default value in display form as an
 * item. Otherwise a right-aligned text field is built. Enter in the field or a pick in the box
 * calls stopCellEditing, which checks the text with isValidText and beeps instead of ending the
 * edit when the check fails. getCellEditorValue then turns the same text into a raw value.
 */
package itec.v;

import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits the value of a global held in a table cell: a choice box for values with a list of
 * choices, a text field for the others. The value handed to the table is the raw value of what
 * was typed or chosen; text that the global's validator refuses keeps the editor open.
 */
@SuppressWarnings("serial")
public class GlobalEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    private IValueInfo valueInfo;
    private JComboBox<String> comboBox;
    private JTextField textField;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        IGlobal global = value instanceof IGlobal ? (IGlobal) value : null;
        // This is null when the cell holds no global; the text is then taken as it is, and every
        // text passes the check.
        valueInfo = global == null ? null : global.getValueInfo();
        String current = global == null ? (value == null ? "" : value.toString()) : GlobalRenderer.getDisplayString(global);
        IValidator<?, ?> validator = valueInfo == null ? null : valueInfo.getValidator();
        List<? extends IValidator<Long, String>> choices = validator == null ? null : validator.getValidators();
        // Both are cleared so that getText reads only the component made by this call, never one
        // left from an earlier cell.
        comboBox = null;
        textField = null;
        if (choices != null && !choices.isEmpty()) {
            comboBox = new JComboBox<String>();
            for (IValidator<Long, String> c : choices)
                comboBox.addItem(c.rawToDisplay(c.getDefaultValue()));
            // The current text is selected only if it equals one of the choice texts. The listener
            // is added after this, so setting the start value does not end the edit at once.
            comboBox.setSelectedItem(current);
            comboBox.setFont(table.getFont());
            comboBox.addActionListener(this);
            return comboBox;
        }
        textField = new JTextField(current);
        textField.setFont(table.getFont());
        textField.setHorizontalAlignment(JTextField.RIGHT);
        textField.addActionListener(this);
        return textField;
    }

    private String getText() {
        if (comboBox != null)
            return (String) comboBox.getSelectedItem();
        return textField == null ? null : textField.getText();
    }

    @SuppressWarnings("unchecked")
    private boolean isValidText(String text) {
        if (valueInfo == null || valueInfo.getValidator() == null)
            return true;
        return ((IValidator<Object, Object>) valueInfo.getValidator()).isValidDisplayValue(text)
                && valueInfo.displayToRaw(text) != null;
    }

    /**
     * The raw value of the text (the text itself for a global without value info).
     */
    @Override
    public Object getCellEditorValue() {
        String text = getText();
        // A global without value info gets the text itself; otherwise the value info converts it,
        // which for checked text is non-null.
        return valueInfo == null ? text : valueInfo.displayToRaw(text);
    }

    @Override
    public boolean stopCellEditing() {
        // Returning false keeps the editor open, so the user can correct the text.
        if (!isValidText(getText())) {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        return super.stopCellEditing();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
    }
}
