/*
 * Builds the panel where the user edits a trigger condition as rows of a table, with the table in
 * the centre and an add button below it. The table's data comes from a ConditionTableModel that is
 * created once, from the condition passed in, and shared by the button, the table and assemble.
 * The table gets one editor and renderer per column class. Signal cells use a combo box over the
 * trigger signals, operator cells use OperatorEditor, value cells use ComparableEditor and remove
 * cells use ButtonEditor. Both the add button and an empty table being shown append a Criterion
 * bound to the engine, and assemble returns a Condition built from the finished rows.
 */
package itec.blue.trigger;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.swing.SortedTable;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
* Panel used to define the "WHEN" part of trigger. 
*/

public class ConditionPanel extends JPanel {
	private static final Messages messages = Messages.getMessages(Resources.class);

	private static final long serialVersionUID = 1L;
	private JPanel controlPanel = null;
	private JButton addCriteriaButton = null;
	private JScrollPane conditionPane = null;
	private JTable conditionTable = null;
	private List<SGlobal> triggerSignals;
	private Condition condition;
	private SEngine engine;
	private ConditionTableModel tableModel;
	/**
	* Creates the panel for the given engine, trigger signals and condition.
	*/
	public ConditionPanel(SEngine engine, List<SGlobal> triggerSignals, Condition condition) {
		this.engine = engine;
		// A null list is replaced with an empty one so that getConditionTable can call toArray on
		// it without a null check.
		this.triggerSignals = triggerSignals == null ? new ArrayList<SGlobal>() : triggerSignals;
		this.condition = condition;
		// This runs after the fields are set, because building the table reads triggerSignals and
		// building the model reads condition.
		initialize();
	}

	/**
	* Sets up layout, border and child components.
	*/
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setMaximumSize(new Dimension(750,350));	 
		this.setBorder(BorderFactory.createTitledBorder(null, messages.msg("ConditionPanel.instructions"), 
		        TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, 
		        new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
		this.add(getControlPanel(), BorderLayout.SOUTH);
		// getConditionPane creates the table, and through it the model, on first use.
		this.add(getConditionPane(), BorderLayout.CENTER);
	}

	/**
	* This method initializes controlPanel.
	*/    
	private JPanel getControlPanel() {
		if ( controlPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.LEFT);
			controlPanel = new JPanel();
			controlPanel.setLayout(flowLayout);
			controlPanel.add(getAddCriteria(), null);
	   }   
	   return controlPanel;
	}

	/**
	* This method initializes addCriteriaButton.
	*/ 	
	private JButton getAddCriteria() {
		if ( addCriteriaButton == null) {
			addCriteriaButton = new JButton();
			addCriteriaButton.setName("addCriteria");
			addCriteriaButton.setText(messages.msg("ConditionPanel.add_criteria"));
			addCriteriaButton.addActionListener(new ActionListener() { 
			    public void actionPerformed(ActionEvent e) {    
			        // Each click appends a new criterion for the engine and fires a row insert, so
			        // the table shows the new, still empty row.
			        getConditionTableModel().add(engine);
			     }
			});
		}
		return addCriteriaButton;
	}

	/**
	* This method initializes conditionPane.
	*/
	private JScrollPane getConditionPane() {
		if (conditionPane == null) {
			conditionPane = new JScrollPane();
			conditionPane.setViewportView(getConditionTable());
		}
		return conditionPane;
	}

	/**
	* This method initializes conditionTable.
	*/
	@SuppressWarnings("unchecked")
    private JTable getConditionTable() {
		if ( conditionTable == null) {
			conditionTable = new SortedTable();
			conditionTable.setColumnSelectionAllowed(true);
			conditionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The model is set before any column is read, since getColumn(0) below needs the
			// model's columns to exist.
			conditionTable.setModel(getConditionTableModel());

			// One ButtonEditor instance is both the editor and the renderer for the remove column.
			ButtonEditor bEditor = new ButtonEditor();
		    conditionTable.setDefaultEditor(JButton.class, bEditor);
		    conditionTable.setDefaultRenderer(JButton.class, bEditor);
		    // The editors are chosen by the class that the model's getColumnClass returns for each
		    // column, which matches the types declared in ConditionTableModel.Columns.
		    conditionTable.setDefaultEditor(Comparable.class, new ComparableEditor());
		    conditionTable.setDefaultRenderer(Comparable.class, new ComponentRenderer());
		    conditionTable.setDefaultEditor(Criterion.Operator.class, new OperatorEditor());
		    conditionTable.setDefaultRenderer(Criterion.Operator.class, new DefaultTableCellRenderer());
		    // The combo box holds SGlobal objects, and the chosen one reaches LEFT_COL.setValue,
		    // which stores its id on the criterion.
		    conditionTable.setDefaultEditor(SSignal.class, new DefaultCellEditor(new JComboBox(triggerSignals.toArray(new SGlobal[0]))));
		    conditionTable.setDefaultRenderer(SSignal.class, new DefaultTableCellRenderer());
		    conditionTable.getColumnModel().getColumn(0).setPreferredWidth(300);
		    // This standard Swing client property makes the table stop editing when it loses
		    // focus, so a typed value is committed rather than dropped.
		    conditionTable.putClientProperty("terminateEditOnFocusLost", true);

		    conditionTable.addAncestorListener(new AncestorListener() {
		        public void ancestorAdded(AncestorEvent event) {
		            // If the table is shown with no rows, a blank criterion is added so the user
		            // starts with one row.
		            if (getConditionTable().getRowCount() == 0)
		                getConditionTableModel().add(engine);
		               
		            // With exactly one row, for example the blank row just added, editing of its
		            // signal cell starts after pending events are handled and the combo popup
		            // opens, so the user picks a signal first.
		            if (getConditionTable().getRowCount() == 1)
		                SwingUtilities.invokeLater(new Runnable() {
		                    public void run() {
		                        // The column index is looked up by title because the view column
		                        // may have been moved.
		                        int signalColumnIndex = conditionTable.getColumnModel().getColumnIndex(
		                                ConditionTableModel.Columns.LEFT_COL.title);
		                        getConditionTable().editCellAt(0, signalColumnIndex);
		                        ((JComboBox) getConditionTable().getEditorComponent()).showPopup();
		                     }
		                });
		        }

		        public void ancestorMoved(AncestorEvent event) { } 
		        public void ancestorRemoved(AncestorEvent event) { } 
		    });     
		}         
	   	return conditionTable;
	}

	/**
	 * The model is created lazily and then reused, so every caller works on the same list of
	 * criteria.
	 */
	private ConditionTableModel getConditionTableModel() {
		if (tableModel==null)
		    tableModel = new ConditionTableModel(condition);
		
		return tableModel;
	}
	
	public void setTriggerSignals(List<SGlobal> triggerSignals) {
		this.triggerSignals = triggerSignals;
		
		// Only the editor used for later edits changes, and rows that already hold a signal keep
		// it.
		getConditionTable().setDefaultEditor(SSignal.class, new DefaultCellEditor(new JComboBox(triggerSignals.toArray())));
	}
	
	public Condition assemble() {
	    // The result holds only the rows that have a signal, an operator and a value.
	    return getConditionTableModel().assemble();
	}
}
