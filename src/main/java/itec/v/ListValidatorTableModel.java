/*
 * Shows a validator's choices, taken from getValidators, as a read-only two-column Swing table
 * with one row per choice.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.IValidator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The choices of a list validator as table rows: column 0 the text shown, column 1 the raw value.
 */
@SuppressWarnings("serial")
public class ListValidatorTableModel extends AbstractTableModel {

    private final List<IValidator<Long, String>> choices = new ArrayList<IValidator<Long, String>>();

    public ListValidatorTableModel(IValidator<?, ?> validator) {
        // The choices are copied once here, so later changes to the validator's list do not
        // appear. A null validator or a null list gives an empty table.
        if (validator != null && validator.getValidators() != null)
            choices.addAll(validator.getValidators());
    }

    @Override
    public int getRowCount() {
        return choices.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : Long.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        IValidator<Long, String> v = choices.get(row);
        // Column 0 passes the choice's default value through that same choice's rawToDisplay, so
        // each row is formatted by its own choice.
        return column == 0 ? v.rawToDisplay(v.getDefaultValue()) : v.getDefaultValue();
    }
}
