package itec.blue.trigger;

import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.swing.SortedTable;
import itec.swing.SortedTableModel;
import itec.swing.TableComboBox;
import itec.v.ListValidator;
import itec.v.ListValidatorTableModel;
import itec.v.RangeValidator;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * The table editor for the value column of the condition table in ConditionPanel.<p> 
 *      This editor defines 2 types of editor used to edit cell in the conditionTable:
 *  1.TableComboBox; 2.JFormattedTextField. The type of
 *  editor used to edit cell depends on the type of validator defined for the SGlobal 
 *  signal:<p>
 *          1. TableComboBox if the validator for signal is ListValidator;<p>
 *          2. TextField if the validator for signal is RangeValidator.
 */

@SuppressWarnings("serial")
public class ComparableEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
    private JComponent editorComponent; 
    private Criterion criterion;
    
	/**
	* Get the Table Cell Editor Component based on different validator itec.swing.TableComboBox,
	*  if the validator for signal is ListValidator;JTextField if the validator for signal is RangeValidator.
	* @param  Jtable. The condition table.
	* @param  value.  The value of the cell.
	* @param  isSelected.  Whether this cell is selected
	* @param  row.  The row number of this cell.
	* @param  column.  The column number of this cell.    
	*/
	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table, Object value,
	        boolean isSelected, int row, int column) {
        // The view row is mapped to the row of the model's criteria. The criterion is kept so
        // getCellEditorValue can convert the result using its signal's value info.
        criterion = ((ConditionTableModel)((SortedTableModel)table.getModel()).getModel()).getCriteria().get(((SortedTable)table).getUnsortedRow(row));
        // Reset on every call so a component from an earlier cell is never reused. It stays null
        // when the signal is unset or its validator is neither a list nor a range.
        editorComponent = null; 
        
        if (criterion.getSGlobal() != null) { 
            // Set the editor for this table cell if the value is known.
            IValueInfo valueInfo     = criterion.getSGlobal().getValueInfo(); 
            IValidator<?,?> validator = valueInfo == null ? null : valueInfo.getValidator(); 
        
            if (validator instanceof ListValidator) { 
                // Combo box listing the values allowed by the validator. 
                TableComboBox comboBox = new TableComboBox(JOptionPane.getFrameForComponent(table), 400, 400);
                // Column 0 is shown to the user and used as the tooltip. Column 1 is what getValue
                // returns, and getCellEditorValue passes it through rawToDisplay.
                comboBox.setDisplayColumn(0);
                comboBox.setValueColumn(1); 
                comboBox.setBorder(BorderFactory.createLineBorder(SystemColor.windowBorder));
                comboBox.setStrict(true);
                comboBox.getTable().setPreferredCharWidths(new int[]{30, 6});
                comboBox.setFont(table.getFont());
                comboBox.setHorizontalAlignment(JTextField.RIGHT);
                comboBox.setToolTipColumn(0);
                comboBox.setTableModel(new ListValidatorTableModel(validator)); 
                comboBox.setValue(value);
                comboBox.addActionListener(this);
                editorComponent = comboBox;
            } else if (validator instanceof RangeValidator) { 
                // The value column holds Criterion.getRight, a String or null, so this cast holds.
                String display = (String) value; 
                // Formats with thousands grouping and two decimals, e.g. 1234.5 shows as 1,234.50.
                final JFormattedTextField jTextField = new JFormattedTextField(new DecimalFormat("###,##0.00"));
                // Set the initial value on the text field. 
                if (display != null) { 
                    // setText shows the stored display string as it is, without parsing it through
                    // the format.
                    jTextField.setText(display);
                } 
                // Implement the actionPerformed method to just stop editing 
                //  when the interaction is complete. 
                jTextField.addActionListener(this);
                editorComponent = jTextField;
            } else { 
                editorComponent = null; 
            } 
        } 
        return editorComponent;
    }
    
    
	/**
	* Get right data format of the current cell editor.
	*/	
    public Object getCellEditorValue() {
    	Object toReturn = null; 
        // Return the new data value based on the type of table editor. 
        if (editorComponent instanceof JTextField) { 
            toReturn = ((JTextField) editorComponent).getText();
        } else if (editorComponent instanceof TableComboBox) { 
            toReturn = ((TableComboBox) editorComponent).getValue();
        } 
        
        // Translate between whatever format this editor returns (display, raw, or real)
        // and actual display format for consideration by ConditionTableModel.
        IValueInfo valueInfo = criterion.getSGlobal() == null ? null : criterion.getSGlobal().getValueInfo(); 
        // With no signal or no value info, the editor's result is returned unconverted.
        if (valueInfo == null) { 
            return toReturn;
        } 
        if (valueInfo.getValidator() instanceof ListValidator) { 
            // List editors yield the raw value from column 1, so it is converted to display form.
            return valueInfo.rawToDisplay(toReturn); 
        } 
        return valueInfo.displayToDisplay(toReturn); 
    } 

    
	/**
	* Stops editing when the editor component fires an action.
	*/
	public void actionPerformed(ActionEvent e) { 
	    // Any action from either editor commits the edit, so pressing Enter or picking an entry
	    // ends editing.
	    stopCellEditing();
	}
}
