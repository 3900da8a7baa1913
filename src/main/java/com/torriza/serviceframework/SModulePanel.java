/*
 * Shows the modules heard on the bus in a sorted, scrollable table backed by a ModuleTableModel.
 * The panel registers itself as a consumer with the shared SFConsumerManager, so a new bus reaches
 * setBus, which hands it to the model and then clears the old rows. The nested SMPElement exposes
 * the panel's table through getElement. The scroll pane, table and model are each created lazily
 * on first use.
 */
package com.torriza.serviceframework;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFTableElement;
import com.torriza.serviceframework.sessions.SFTablePanelElement;

import itec.swing.SortedTable;
import itec.util.adapter.Bus;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The module panel.
 */
public class SModulePanel extends JPanel implements BusConsumer, Element.Provider<SModulePanel> {
	
	/**
	 * Session element that gives SFTablePanelElement access to this panel's module table.
	 */
	public static class SMPElement extends SFTablePanelElement<SModulePanel, SFTableElement> {

		/**
		 * No-arg constructor that calls no explicit super constructor, so no panel is bound.
		 */
		public SMPElement() {

		}
		
		public SMPElement(SModulePanel modulePanel) {
			super(SFTableElement.class, modulePanel);
		}

		@Override
		protected SortedTable getTable(SModulePanel p) {
			return p.getModuleTable();
		}
	
	}
	
    private static final long serialVersionUID = -7206096542579285948L;
    
    /** The scroll pane. */
    private JScrollPane jScrollPane = null;
    
    /** The module table. */
    private SortedTable moduleTable = null;
    
    /** The table model. */
    private ModuleTableModel moduleTableModel;

    /**
     * Constructor for SModulePanel.
     */
    public SModulePanel() {
        initialize();
        // Registration follows initialize, so the table and model already exist when consumer
        // values are delivered.
        SFConsumerManager.getInstance().registerAsConsumer(this);
    }

    @Override
    public Element<SModulePanel> getElement() {
    	return new SMPElement(this);
    }

    /**
     * This method initializes jScrollPane. 
     *
     * @return the scroll pane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getModuleTable());
        }
        return jScrollPane;
    }

    /**
     * Gets the module table.
     *
     * @return the module table
     */
    private SortedTable getModuleTable() {
        if (moduleTable == null) {
            moduleTable = new SortedTable();
            // Base preferences and the name are set before the model is attached.
            moduleTable.setBasePreferences(new SFTableElement());
            moduleTable.setName(getClass(), "Modules");
            moduleTable.setToolTipColumn(-1);
            moduleTable.setModel(getModuleTableModel());
            // Protocol, count and interval stay in the model but are removed from the view, by
            // enum ordinal.
            moduleTable.removeModelColumns(new int[]{ModuleTableModel.Columns.PROTOCOL_COL.ordinal(), ModuleTableModel.Columns.COUNT_COL.ordinal(), ModuleTableModel.Columns.INTERVAL_COL.ordinal()});
            moduleTable.setPreferredCharWidths(new int[]{6, 2, 20, 12, 6, 6});
        }
        return moduleTable;
    }

    /**
     * Gets the table model.
     *
     * @return the table model
     */
    public ModuleTableModel getModuleTableModel() {
        if (moduleTableModel == null) {
            moduleTableModel = new ModuleTableModel();
        }
        return moduleTableModel;
    }

    /**
     * This method initializes this pane.
     */
    private void initialize() {
        // Default size only; the BorderLayout centre fills the panel with the scroll pane.
        this.setSize(311, 205);
        this.setLayout(new BorderLayout());
        this.add(getJScrollPane(), BorderLayout.CENTER);
    }
    
    @Override
    public void setBus(Bus bus) {
    	// The model ends any old bus thread and, for a non-null bus, starts a new one.
    	getModuleTableModel().setBus(bus);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	// clear posts its own task, so the rows are emptied one more Swing event later.
            	getModuleTableModel().clear();
            }
        });
    }
        
}
