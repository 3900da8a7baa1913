/*
 * Shows DM30 results from a J1939 engine in a sortable table placed above a row of Refresh and
 * Clear buttons, inside a vertical split pane. When setEngine receives an IJ1939Engine, the panel
 * attaches a listener to it, loads any results the engine already holds and enables the buttons.
 * Refresh clears the results, calls requestDM30DataASync and disables the buttons until the
 * listener reports that the results are complete. The Swing components are built lazily by their
 * getters on first use. The nested element saves and restores the divider position and the table
 * layout.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.DM30TableModel.Columns;
import itec.blue.session.Panel;
import itec.blue.session.TableElement;
import itec.swing.SortedTable;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.j1939.IJ1939Engine;
import itec.v.elec.engine.nav.j1939.IJ1939Engine.DM30Result;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class DM30Panel extends JPanel implements Element.Provider<DM30Panel>, SEngineConsumer {
    
    private static final Messages messages = Messages.getMessages(Resources.class);

	private SortedTable resultTable;
	private JButton refreshButton;
	private DM30TableModel resultTableModel;
	/**
	 * Holds the current engine only while it is an IJ1939Engine and is null otherwise; every
	 * button handler checks it before using it.
	 */
	private IJ1939Engine engine;
	private JSplitPane mainSplitPane;
	private JPanel controlPanel;
	private JScrollPane tableScrollPane;
	private JButton clearButton;
	
	/**
	 * Saved layout state for the panel. The second constructor captures the divider location and
	 * the table preferences from a live panel, and layout applies them to a panel again.
	 */
	public static class DM30Element extends Panel<DM30Panel> {
        
        private int split1;
        private TableElement tableElement;

        /**
         * Leaves split1 at 0 and tableElement null, which layout treats as nothing saved.
         */
        public DM30Element() {
            super();
        }

        public DM30Element(DM30Panel dm30Panel) {
            super(dm30Panel);
            this.split1 = dm30Panel.getMainSplitPane().getDividerLocation();
            this.tableElement = new TableElement(dm30Panel.getResultTable());
        }

        @Override
        public DM30Panel allocate() {
            return super.allocate();
        }

        @Override
        public void layout(DM30Panel panel) {
            // A split of 0 or less means no position was saved, so Integer.MAX_VALUE moves the
            // divider toward the bottom instead of placing it at the top edge, where it would hide
            // the table.
            panel.getMainSplitPane().setDividerLocation(split1 > 0 ? split1 : Integer.MAX_VALUE);
            if (tableElement!=null) {
                tableElement.layout(panel.getResultTable());
            }
        }

        public int getSplit1() {
            return split1;
        }

        public void setSplit1(int split1) {
            this.split1 = split1;
        }

        public TableElement getTableElement() {
            return tableElement;
        }

        public void setTableElement(TableElement tableElement) {
            this.tableElement = tableElement;
        }

    }
	
    @Override
    public Element<DM30Panel> getElement() {
        // Each call takes a new snapshot of the current divider location and table state.
        return new DM30Element(this);
    }
	
    /**
     * This is the default constructor
     */
    public DM30Panel() {
        super();
        initialize();
        // Registers only after initialize has built the split pane, table and buttons.
        BlueConsumerManager.registerBlueConsumer(this);
    }


    @Override
    public void setEngine(SEngine newEngine) {
        // Detaches from the previous engine first so that it stops sending events here. This
        // happens even when the new engine is the same object, which is then attached again below,
        // or when the new engine is rejected.
        if(engine != null)
            engine.removeListener(listener);
        // Any engine that is not an IJ1939Engine, including null, is handled as no engine.
        if (newEngine != null && newEngine instanceof IJ1939Engine) {
            this.engine = (IJ1939Engine)newEngine;
            engine.addListener(listener);
            // Empties the table before loading, so rows from a previous engine never remain. If
            // the new engine holds no results yet, the table stays empty.
            getResultTableModel().clearResults();
            updateButtonState(true);
            if(engine.getDM30Results() != null) {
                getResultTableModel().setResults(engine.getDM30Results());
            }
        } else {
            // The field is nulled before clearResults runs, so the detached engine keeps its
            // stored results and only the table is emptied.
            this.engine = null;
            clearResults();
            updateButtonState(false);
        }
        
    }

    public IJ1939Engine getEngine() {
        return engine;
    }


    /**
     * This method initializes this
     * 
     */
    public void initialize() {
        this.setSize(311, 282);
        this.setLayout(new BorderLayout());
        this.add(getMainSplitPane(), BorderLayout.CENTER);
    }


    private JSplitPane getMainSplitPane() {
        if (mainSplitPane == null) {
            mainSplitPane = new JSplitPane();
            mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            // A resize weight of 0.0 gives all extra height to the bottom control panel. The
            // initial divider at 60 pixels is replaced when a saved element is laid out.
            mainSplitPane.setResizeWeight(0.0);
            mainSplitPane.setDividerLocation(60);
            mainSplitPane.setPreferredSize(new Dimension(278, 500));
            mainSplitPane.setTopComponent(getTableScrollPane());
            mainSplitPane.setBottomComponent(getControlPanel());
        }
        return mainSplitPane;
    }


    private JScrollPane getTableScrollPane() {
        if (tableScrollPane == null) {
            tableScrollPane = new JScrollPane();
            // A zero minimum size lets the divider shrink the table area to nothing.
            tableScrollPane.setMinimumSize(new Dimension(0, 0));
            tableScrollPane.setViewportView(getResultTable());
        }
        return tableScrollPane;
    }

    private SortedTable getResultTable() {
		if (resultTable == null) {
			resultTable = new SortedTable();
			resultTable.setBasePreferences(new TableElement());
			resultTable.setName(getClass(), "DM30 Results");
			resultTable.setToolTipColumn(-1);
			resultTable.setModel(getResultTableModel());
			resultTable.setCancelEditOnChange(false);
			// Cells whose column class is IGlobal, which is the value column, are drawn by
			// GlobalRenderer; the model supplies the whole row object for those cells.
			resultTable.setDefaultRenderer(IGlobal.class,  new GlobalRenderer());

			// Widths are set by enum ordinal, so they follow the declaration order of
			// DM30TableModel.Columns. SLOT_COL and ADDRESS get no preferred width.
			resultTable.setPreferredCharWidth(Columns.ID_COL.ordinal(), 3);
			resultTable.setPreferredCharWidth(Columns.SPN_COL.ordinal(), 3);
			resultTable.setPreferredCharWidth(Columns.FMI_COL.ordinal(), 3);
			resultTable.setPreferredCharWidth(Columns.MESSAGE_COL.ordinal(), 15);
			resultTable.setPreferredCharWidth(Columns.RAW_VALUE_COL.ordinal(), 5);
			resultTable.setPreferredCharWidth(Columns.VALUE_COL.ordinal(), 6);
			resultTable.setPreferredCharWidth(Columns.UOM_COL.ordinal(), 5);
			resultTable.setPreferredCharWidth(Columns.MAX_COL.ordinal(), 6);
			resultTable.setPreferredCharWidth(Columns.MIN_COL.ordinal(), 6);
			resultTable.setPreferredCharWidth(Columns.INTERPRETATION.ordinal(), 10);
			
		}
		return resultTable;
	}


    private DM30TableModel getResultTableModel() {
		if (resultTableModel == null)
			resultTableModel = new DM30TableModel();
		return resultTableModel;
	}

	/**
	 * This method initializes controlPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getControlPanel() {
		if (controlPanel == null) {

            controlPanel = new JPanel();
            controlPanel.setMinimumSize(new Dimension(0, 0));
            controlPanel.setPreferredSize(new Dimension(278, 78));
            controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            controlPanel.add(getRefreshButton());
            controlPanel.add(getClearButton());
		}
		return controlPanel;
	}
  
	protected JButton getClearButton() {
        if (clearButton == null) {
            clearButton = new JButton(messages.msg("Global.clear"));
            clearButton.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    clearResults();
                    
                }
            });
        }
        return clearButton;
    }

    /**
     * Clears both the engine's stored DM30 results, when an engine is attached, and the table, so
     * a later setEngine call with the same engine finds nothing stale to reload.
     */
    private void clearResults() {
        if(getEngine()!=null){
            getEngine().clearDM30Results();
        }
        getResultTableModel().clearResults();
    }
    
    /** 
     * This method initializes refreshButton	
     * 	
     * @return javax.swing.JButton	
     */
    protected JButton getRefreshButton() {
		if (refreshButton == null) {
			refreshButton = new JButton(messages.msg("Global.refresh"));
			refreshButton.addActionListener(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Without an engine, Refresh does nothing. With one, it clears the old results
                    // first, sends the request and leaves both buttons disabled until
                    // dm30ResultsComplete enables them again.
                    if (getEngine() != null) {
                        clearResults();
                        getEngine().requestDM30DataASync();
                        updateButtonState(false);
                    }
                    
                }
            });
		}
		return refreshButton;
	}


    private void updateButtonState(boolean enable) {
        getRefreshButton().setEnabled(enable);
        getClearButton().setEnabled(enable);
    }

    /**
     * Only the two DM30 callbacks act, and the other callbacks are empty. Each DM30 callback
     * replaces the whole table with the collection it receives.
     */
    private IJ1939Engine.J1939Listener listener = new IJ1939Engine.J1939Listener() {

        @Override
        public void stateRefreshed() {
            
        }

        @Override
        public void updateFaults(Collection<? extends SFault> results) {
            
        }

        @Override
        public void parameterRemoved(SParameter param) {
            
        }

        @Override
        public void dm30ResultChange(Collection<DM30Result> dataIds) {
            getResultTableModel().setResults(dataIds);
            // Partial results keep both buttons disabled while the request is still running.
            updateButtonState(false);
        }

        @Override
        public void dm30ResultsComplete(Collection<DM30Result> dataIds) {
            getResultTableModel().setResults(dataIds);
            // The final result set enables Refresh and Clear again.
            updateButtonState(true);
        }
        
        @Override
        public void cancelingEngineTest(boolean canceling) {
            
        }

        @Override
        public void updateFreezeFrames() {
            
        }

    };
    
}
