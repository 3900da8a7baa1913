/*
 * Presents a list of Criterion objects as table rows, with one column for each constant of the
 * Columns enum. Each constant holds its title and class, which getColumnClass returns so the table
 * can pick an editor, and its own getValue and setValue for one field of a Criterion. The
 * constructor copies the criteria of a Condition into the model's own list. add and remove change
 * that list and fire row events, and assemble builds a new Condition from the complete rows.
 * Setting a value turns on the dialog's save button, and removing the last row turns it off.
 */
package itec.blue.trigger;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.swing.ITECAbstractTableModel;
import itec.util.Messages;
import itec.v.elec.SGlobals;
import itec.v.elec.engine.SEngine;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Table Model for a Condition. Each row is a Criterion with SIGNAL name, OPERATOR
 *  (e.g., greater than, less than, etc.), VALUE, UNIT and remove columns.
 *  (See Criterion class for further details.)
 */
public class ConditionTableModel extends ITECAbstractTableModel {
	private static final Messages messages = Messages.getMessages(Resources.class);
	
	/**
	 * The order of the constants is the model's column order, so reordering them changes column
	 * indices, including the DEL_COL check in setValueAt.
	 */
	public enum Columns {
		LEFT_COL(messages.msg("ConditionTableModel.signal_column_title"), SSignal.class) {
			Object getValue(Criterion criterion) { return criterion != null ? criterion.getSGlobal() : null; }
			void setValue(Criterion criterion, Object value) {
				// A null value is ignored, which keeps the old signal, and setting the id rebinds
				// the criterion to the engine's signal with that id.
				if (value != null)
					criterion.setSignalId(((SGlobal)value).getId());
			}
		},
		OP_COL(messages.msg("ConditionTableModel.operator_column_title"), Criterion.Operator.class) {
			Object getValue(Criterion criterion) { return criterion != null ? criterion.getOperator() : null; }
			void setValue(Criterion criterion, Object value) {
				if (value != null)
					criterion.setOperator((Criterion.Operator)value);
			}
		},
		RIGHT_COL(messages.msg("ConditionTableModel.value_column_title"), Comparable.class) {
			Object getValue(Criterion criterion) { return criterion != null ? criterion.getRight() : null; }
			void setValue(Criterion criterion, Object value) {
				if (value != null) {
					// The value is stored as text; Criterion converts it to a raw number only when
					// it is evaluated.
					criterion.setRight(value.toString());
					TriggerDialog.saveButton.setEnabled(true);
				}
			}
		},
		UNIT_COL(messages.msg("ConditionTableModel.unit_column_title"), String.class) {
			Object getValue(Criterion criterion) {
				// An id of 0 shows a null cell, an id the engine does not resolve shows an empty
				// string, and otherwise the signal's display unit is shown.
				if (criterion.getSignalId() == 0) { return null; } 
				if (criterion.getSGlobal() == null) { return ""; } 
				return SGlobals.getDisplayUnit(criterion.getSGlobal()); 
			}
			void setValue(Criterion criterion, Object value) { } 
		}, 
		/**
		 * Removal is handled in setValueAt by deleting the row, not through this setValue.
		 */
		DEL_COL(messages.msg("ConditionTableModel.remove_column_title"), JButton.class) {
			Object getValue(Criterion criterion) { return null; }
			void setValue(Criterion criterion, Object value) { }
		};
		
		String title;
		Class<?> type;
		
		Columns(String titleText, Class<?> columnType) {
			title = titleText;
			type = columnType;
		}
		
		abstract Object getValue(Criterion criterion);
		abstract void setValue(Criterion criterion, Object value);		
	}
	
    /**
     * Only references are copied, so the Criterion objects are shared with the given Condition
     * while the list itself is separate.
     */
    public ConditionTableModel(Condition condition) {
        if (condition != null)
            for (Criterion criterion : condition.getCriteria())
                getCriteria().add(criterion);
    }

    public Condition assemble() {
        Condition condition = new Condition();
        
        for (Criterion criterion : getCriteria()) {
            // Incomplete rows are skipped; a row whose operator was never chosen, for example, is
            // left out, and each kept criterion gets a listener through addCriterion.
            if (criterion.getSGlobal() == null || criterion.getOperator() == null || criterion.getRight() == null) {
                continue;
            }
            
            condition.addCriterion(criterion);
        }
        
        return condition;
    }

	public Class<?> getColumnClass(int index) {
		// The index selects the enum constant directly; for example, index 2 is RIGHT_COL, whose
		// class is Comparable, so ComparableEditor edits it.
		return Columns.values()[index].type;
	}
	
	public int getColumnCount() {
		return Columns.values().length;
	}
	
	public String getColumnName(int index) {		
		return Columns.values()[index].title;
	}

	private List<Criterion> criteria = new ArrayList<Criterion>();
	
	public void add(SEngine engine) {
	  getCriteria().add(new Criterion(engine));
	  // The new row is last, so with two rows already present the insert event covers index 2
	  // only.
	  fireTableRowsInserted(getCriteria().size()-1, getCriteria().size()-1);
	}
    
	public List<Criterion> getCriteria() { return criteria; }
    
	public int getRowCount() { return criteria.size(); }
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Criterion criterion = getCriteria().get(rowIndex);
		
		if (criterion != null)
			return Columns.values()[columnIndex].getValue(criterion);
		
		return null;
	}
	
	public void remove(int index) {
		getCriteria().remove(index);
		fireTableRowsDeleted(index,index);
		
		if (getRowCount()==0)
			TriggerDialog.saveButton.setEnabled(false);
	}
	              
	/**
	 * Every cell accepts edits, including the unit column, whose setValue ignores them.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    return true;
	}
	

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	    // Any edit of the remove column deletes the row; other edits go to the column's setValue
	    // and then refresh the whole row, so the unit cell follows a change of signal.
	    if (Columns.DEL_COL.ordinal() == columnIndex) { 
			remove(rowIndex);
	    } else { 
	    	Columns.values()[columnIndex].setValue(getCriteria().get(rowIndex), value); 
	    	fireTableRowsUpdated(rowIndex, rowIndex); 
	    } 
	}
}
