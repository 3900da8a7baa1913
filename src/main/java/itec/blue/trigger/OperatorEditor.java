package itec.blue.trigger;

import itec.swing.SortedTable;
import itec.swing.SortedTableModel;
import itec.v.ListValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Operator editor is a combo box allowing the selection of
 * a pull-down list of operator values such as greater than or less than.
 */
@SuppressWarnings("serial")
public class OperatorEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
	private JComboBox<Criterion.Operator> comboBox;
	
    /**
     * Returns a combo box of operators for rows that have a signal; signals with a
     * ListValidator offer no less than or greater than.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
    		boolean isSelected, int row, int column) {
        Criterion criterion = ((ConditionTableModel)((SortedTableModel)table.getModel()).getModel()).getCriteria().get(((SortedTable)table).getUnsortedRow(row));

        if (criterion.getSGlobal() != null) {
        	// A new combo box holding all operators is built for each edit.
        	comboBox = new JComboBox<Criterion.Operator>(Criterion.Operator.values());
        	
    	    if (criterion.getSGlobal().getValueInfo() != null) 
                if ((criterion.getSGlobal().getValueInfo().getValidator() instanceof ListValidator)) {
                	// Signals with a list validator only allow equal and not equal.
                	comboBox.removeItem(Criterion.Operator.LESS_THAN);
                	comboBox.removeItem(Criterion.Operator.GREATER_THAN);
                }
	        
	        // Set the initial value.
	        comboBox.setSelectedItem(value);
    		comboBox.addActionListener(this);
        } else {
        	// Rows with no signal get no operator editor.
        	comboBox = null;
        }
	        
        return comboBox;
    }

    public Criterion.Operator getCellEditorValue() {
        // Return the editor's value only. 
        return comboBox == null ? null : comboBox.getItemAt(comboBox.getSelectedIndex());
    }
    
	/**
	* Override the actionPerformed method to stop the editing. 
	*/
	public void actionPerformed(ActionEvent e) { 
	    stopCellEditing();
	}
}
