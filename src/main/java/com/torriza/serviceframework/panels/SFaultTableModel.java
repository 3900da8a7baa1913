/*
 * Table model that lists the faults of the SModule it is given, one row per fault sorted by id and
 * one column per Columns constant. Columns holds each column's title, type and how its value is
 * read from a fault, and the column methods index into Columns.values() by ordinal. The model
 * registers itself as a consumer when built and receives its module through setSModule, which
 * moves the change listener to the new module. Fault changes are merged by a one-shot 200 ms timer
 * into one refresh, while other changes post their refresh with invokeLater. Rows are read again
 * from the module on every call.
 */
package com.torriza.serviceframework.panels;

import com.torriza.serviceframework.Resources;
import com.torriza.serviceframework.SFConsumerManager;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SModule;

import itec.swing.LSTableModel;
import itec.util.Messages;
import itec.util.SAEModuleNames;
import itec.util.adapter.Protocol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

public class SFaultTableModel extends AbstractTableModel implements SModuleConsumer, LSTableModel {
	private static final long serialVersionUID = -8087116247248961790L;

	/**
	 * Declaration order fixes the model column index: the ordinal of each constant is the column
	 * number used by getColumnClass, getColumnName and getValueAt.
	 */
	public enum Columns{
		ID_COL(msg.msg("SFaultTableModel.id"),Integer.class){Object getValue(SFault f){return f.getId();}},
		WHAT_COL(msg.msg("SFaultTableModel.spn"),Integer.class){Object getValue(SFault f){return f.getWhat();}},
		HOW_COL(msg.msg("SFaultTableModel.fmi"),Integer.class){Object getValue(SFault f){return f.getHow();}},
		TYPE_COL(msg.msg("SFaultTableModel.type"),String.class){
			Object getValue(SFault f){
				// A null status, or any status other than the four listed, shows an empty cell.
				if(f.getFaultStatus() != null){
					switch (f.getFaultStatus()){
	    
	                    case PENDING: return msg.msg("SFaultTableModel.pending"); //$NON-NLS-1$
	    
	                    case HEALING:  return msg.msg("SFaultTableModel.healing"); //$NON-NLS-1$
	    
	                    case ACTIVE: return msg.msg("SFaultTableModel.active"); //$NON-NLS-1$
	    
	                    case PREVIOUSLY_ACTIVE:   return msg.msg("SFaultTableModel.prev_active"); //$NON-NLS-1$
	    
	                    default:
	                    	return "";
					}
				}
				return "";
			}
		},
		OC_COL(msg.msg("SFaultTableModel.count"),String.class){Object getValue(SFault f){
			// A negative occurrence count shows the localized n/a text in place of the number.
			return (f.getOccurrenceCount()<0?msg.msg("SFaultTableModel.na"):f.getOccurrenceCount());
			}},
		MESSAGE_COL(msg.msg("SFaultTableModel.message"),String.class){Object getValue(SFault f){return f.getMessage();}},
		/**
		 * The module name is looked up from the fault's address using J1939 naming.
		 */
		MODULE_COL(msg.msg("SFaultTableModel.module"),String.class){Object getValue(SFault f){return SAEModuleNames.getSAEName(f.getModuleAddress(),Protocol.J1939);}},
		ADDRESS_COL(msg.msg("SFaultTableModel.address"),Integer.class){Object getValue(SFault f){return f.getModuleAddress();}}
		;
		String title;
		Class<?> type;
		Columns(String title, Class<?> type){
			this.title = title;
			this.type = type;
		}
		abstract Object getValue(SFault f);
	}

	private static final Messages msg   = Messages.getMessages(Resources.class);

    private SModule module;

    private SModule.Listener listener = new SModule.Listener(){
		// The first faultsChanged starts this timer, and later calls while it runs are dropped, so
		// a burst of notifications within 200 ms gives one refresh, fired on the Swing event
		// thread.
		private Timer pending = new Timer(200, new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				fireTableDataChanged();
			}
		});
		{pending.setRepeats(false);}
		
    	public void faultsChanged(SModule source) {
    		if(!pending.isRunning()) pending.restart();
    	}

		public void parametersChanged(SModule module) {}
		public void signalsChanged(SModule module) {}};
		
	public SFaultTableModel() {
		super();
		SFConsumerManager.getInstance().registerAsConsumer(this);
	}
	
	/**
     * Clears all the faults on the current module. 
     */
    public void clearFaults(){
    	// With no module set, nothing happens, not even a refresh.
    	if(module!=null){
    		module.clearInactiveFaults();
    		module.clearActiveFaults();
    		
            // The refresh is posted to the event thread because SFaultPanel calls clearFaults from
            // a worker thread.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    fireTableDataChanged();
                }});
    	}
	}
    
	
	public Class<?> getColumnClass(int column) {
		return Columns.values()[column].type;
	}
    
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return Columns.values().length;
	}
	
	public String getColumnId(int index) {
		return msg.getUS(getColumnName(index));
	}

	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return Columns.values()[column].title;
	}	
	
	/**
     * @return Returns the faults.
     */
    public List<SFault> getFaults() {
    	if (module==null){
    		return Collections.emptyList();
    	}
        // A copy is sorted so the module's own collection is not reordered; the ids are compared
        // by subtraction, so ids 3 and 7 give -4 and 3 sorts first.
        List<SFault> list = new ArrayList<SFault>(module.getFaults());
        Collections.sort(list, new Comparator<SFault>(){
            public int compare(SFault o1, SFault o2) {
                return o1.getId() - o2.getId();
            }});
        return list;
    }


	public int getRowCount() {
		// Each call copies and sorts all faults, and so does every getValueAt call, so row order
		// is worked out again on each read.
		return getFaults()==null?0:getFaults().size();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		return Columns.values()[columnIndex].getValue(getFaults().get(rowIndex));
	}	
    
    
    public void setSModule(SModule smodule){
        // The listener moves from the old module to the new one, so only the current module
        // triggers refreshes; null detaches the old module without attaching anything.
        if(module!=null) module.removeListener(listener);
    	module = smodule ; 
        if(module!=null) module.addListener(listener);
        // The refresh goes through invokeLater, so table listeners are notified on the event
        // thread whichever thread calls this.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                fireTableDataChanged();
            }});
    }


}
