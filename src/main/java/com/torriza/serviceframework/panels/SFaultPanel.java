/*
 * Panel that shows a module's faults in a sorted table above a button row for clearing them. Each
 * sub-component is built lazily by its getter on first call, and initialize wires the scroll pane
 * and button panel into a BorderLayout. One SFaultTableModel is shared by the table, the clear
 * button and getSFaults, so all three see the same module. SFPElement saves and restores the
 * table's settings through SFTablePanelElement, reading the table from getFaultTable.
 */
package com.torriza.serviceframework.panels;

import com.torriza.serviceframework.Resources;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFTableElement;
import com.torriza.serviceframework.sessions.SFTablePanelElement;
import com.torriza.vei.vehicle.elec.SFault;

import itec.swing.CheckmarkRenderer;
import itec.swing.SortedTable;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is the default JPanel you might want to show to display faults.
 * 
 * This JPanel will show you all the faults on a connected module.
 */

public class SFaultPanel extends JPanel implements Element.Provider<SFaultPanel> {

	/**
	 * Session element for this panel's table state; getTable tells the base class which
	 * SortedTable to read from and restore into.
	 */
	public static class SFPElement extends SFTablePanelElement<SFaultPanel, SFTableElement>{
		
		public SFPElement() {
		}

		public SFPElement(SFaultPanel panel) {
			super(SFTableElement.class, panel);
		}

		@Override
		protected SortedTable getTable(SFaultPanel panel) {
			return panel.getFaultTable();
		}
	}
	
	private static final long serialVersionUID = 8538881705508604777L;
	private static final Messages msg   = Messages.getMessages(Resources.class);

	private JScrollPane jScrollPane = null;
	private SortedTable faultTable = null;
	private SFaultTableModel faultTableModel;
	private JPanel faultsButtonPanel = null;
	private JButton clearFaultsButton = null;

	
	/**
	 * This is the default constructor
	 */
	public SFaultPanel() {
		super();
		initialize();
	}


	/**
	 * This method initializes clearFaultsButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getClearFaultsButton() {
		if (clearFaultsButton == null) {
			clearFaultsButton = new JButton();
			clearFaultsButton.setText(msg.msg("SFaultPanel.clear_dtcs"));
			clearFaultsButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Clear the faults off the event dispatch thread
						new Thread(SFaultPanel.class.getName() + ".Clear DTCs"){
							public void run() {
								// No repaint is needed here because clearFaults posts its own
								// fireTableDataChanged through SwingUtilities.invokeLater.
								getFaultTableModel().clearFaults();
							}
							
						}.start();
				}
			});
		}
	return clearFaultsButton;
	}

	public Element<SFaultPanel> getElement() {
		return new SFPElement(this);
		
	}	

	/**
	 * This method initializes faultsButtonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getFaultsButtonPanel() {
		if (faultsButtonPanel == null) {
			faultsButtonPanel = new JPanel();
			faultsButtonPanel.setLayout(new FlowLayout());
			faultsButtonPanel.add(getClearFaultsButton(), null);
		}
		return faultsButtonPanel;
	}


	/**
	 * This method initializes faultTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public SortedTable getFaultTable() {
		// The first call builds the table and, through getFaultTableModel, the model as well;
		// later calls return the same table.
		if (faultTable == null) {
			faultTable = new SortedTable();
			faultTable.setBasePreferences(new SFTableElement());
			faultTable.setName(getClass(), "Faults.4");
			// The ordinal of MESSAGE_COL is used as the model column index whose text is offered
			// as a tooltip.
			faultTable.setToolTipColumn(SFaultTableModel.Columns.MESSAGE_COL.ordinal());
			faultTable.setModel(getFaultTableModel());
			
			// The ID, occurrence count and address columns are removed by their model index, taken
			// from the enum ordinals, so a reorder of Columns changes which columns these are.
			faultTable.removeModelColumns(new int[]{
						SFaultTableModel.Columns.ID_COL.ordinal(),
						SFaultTableModel.Columns.OC_COL.ordinal(),
						SFaultTableModel.Columns.ADDRESS_COL.ordinal(),
					});
			
			// Preferred widths are given in characters, one entry per column in order.
			faultTable.setPreferredCharWidths(new int[]{
					3,3,3,3,3,3,3,50,10,4,
			});
			CheckmarkRenderer renderer = new CheckmarkRenderer();
			// Cells of Boolean type are drawn with a checkmark renderer.
			faultTable.setDefaultRenderer(Boolean.class, renderer);
			
		}
		return faultTable;
	}


	/**
	 * This method initializes faultTableModel	
	 * 	
	 * @return com.torriza.serviceframework.panels.SFaultTableModel	
	 */
	private SFaultTableModel getFaultTableModel() {
		if (faultTableModel == null) {
			// Building the model registers it as a consumer, so its module arrives later through
			// setSModule rather than here.
			faultTableModel = new SFaultTableModel();
		}
	return faultTableModel;
	}


	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// Calling getFaultTable here builds the table and model on first use if they do not
			// exist yet.
			jScrollPane.setViewportView(getFaultTable());
		}
		return jScrollPane;
	}


	/**
	 * @return Returns the faults.
	 */
	public List<? extends SFault> getSFaults() {
	    // Returns the model's fresh sorted copy, or an empty list while no module is set.
	    return getFaultTableModel().getFaults();
	}


	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        // BorderLayout gives the table's scroll pane all spare space in the center and keeps the
        // button row at the bottom.
        this.setSize(311, 205);
        this.setLayout(new BorderLayout());
        this.add(getJScrollPane(), BorderLayout.CENTER);
        this.add(getFaultsButtonPanel(), BorderLayout.SOUTH);
       
	}

}
