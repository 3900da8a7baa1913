/*
 * Swing panel that lists modules from a ModuleTableModel in a sortable table inside a scroll pane.
 * The constructor builds the components and registers the panel with BlueConsumerManager. setBus
 * gives the bus to the model and clears its rows on the Swing event thread. setSession(null)
 * unregisters the panel and sets the bus to null. getElement wraps the panel in SMPElement, whose
 * getTable passes the panel's table to TablePanelElement.
 */
package itec.blue;

import com.torriza.serviceframework.BusConsumer;
import com.torriza.serviceframework.ModuleTableModel;
import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.vehicle.elec.SModule;

import itec.blue.session.TableElement;
import itec.blue.session.TablePanelElement;
import itec.swing.SortedTable;
import itec.util.adapter.Bus;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class SModulePanel extends JPanel implements BusConsumer, SessionConsumer, Element.Provider<SModulePanel> {
	public static class SMPElement extends TablePanelElement<SModulePanel> {
		public SMPElement(SModulePanel modulePanel) {
			super(modulePanel);
		}

		public SMPElement() {
		}

		@Override
		protected SortedTable getTable(SModulePanel p) {
			return p.getModuleTable();
		}
		
	}
	
	private JScrollPane scrollPane = null;
	private SortedTable moduleTable = null;
	private ModuleTableModel moduleTableModel;
	
	public ModuleTableModel getModuleTableModel() {
		// Created on first use, so the table and setBus share one model instance whichever asks
		// first.
		if (moduleTableModel==null) moduleTableModel = new ModuleTableModel();
		return moduleTableModel;
	}

	/**
	 * This constructor is used to create the GUI
	 */
	public SModulePanel() {
		initialize();
		// Registration comes after initialize, so the components are already built when the panel
		// is handed to the manager.
		BlueConsumerManager.registerBlueConsumer(this);
	}

	private void initialize() {
 		this.setSize(311, 205);
 		this.setLayout(new BorderLayout());
 		this.add(getJScrollPane(), BorderLayout.CENTER);
 	}

	private JScrollPane getJScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getModuleTable());
		}
		return scrollPane;
	}

	private SortedTable getModuleTable() {
		if (moduleTable == null) {
			moduleTable = new SortedTable();
			moduleTable.setBasePreferences(new TableElement());
			moduleTable.setName(getClass(), "Modules");
			moduleTable.setToolTipColumn(-1);
			moduleTable.setModel(getModuleTableModel());
			
			// Hides three model columns from the view. The indices are the ordinals of the Columns
			// constants, so the enum order in ModuleTableModel decides which columns go.
			moduleTable.removeModelColumns(new int[] {
					ModuleTableModel.Columns.PROTOCOL_COL.ordinal(), 
					ModuleTableModel.Columns.COUNT_COL.ordinal(),
					ModuleTableModel.Columns.INTERVAL_COL.ordinal()} );
			moduleTable.setPreferredCharWidths(new int[] { 6, 2, 20, 12, 6, 6 } );
		}
		return moduleTable;
	}

	public List<? extends SModule> getSModules() {
		return null;
	}

	@Override
	public void setBus(Bus bus) {
		getModuleTableModel().setBus(bus);
		// The model gets the bus on the calling thread, while clearing the rows is queued to the
		// Swing event thread and runs after any events already pending there.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				getModuleTableModel().clear();
			}
		});
	}

	@Override
	public Element<SModulePanel> getElement() {
		return new SMPElement(this);
	}

	@Override
	public void setSession(SFSession session) {
		// Only a null session is acted on; a non-null session is ignored here.
		if (session==null) {
			BlueConsumerManager.instance().unregisterAsConsumer(this);
			setBus(null);
		}
	}

}
