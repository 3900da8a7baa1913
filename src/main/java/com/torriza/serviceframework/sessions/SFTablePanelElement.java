package com.torriza.serviceframework.sessions;

import itec.swing.SortedTable;

import java.awt.Component;

/**
 * Panel element that also keeps the settings of the panel's table, so layout can restore them.
 */
public abstract class SFTablePanelElement<T extends Component, TE_T extends SFTableElement> extends SFPanel<T> {
	private TE_T				 											table;
	
    public SFTablePanelElement() {}
    
    /**
     * @param cls
     * @param panel
     */
    public SFTablePanelElement(Class<TE_T> cls, T panel) {
    	super(panel);
    	try {
			// TE_T needs a public constructor taking a SortedTable. getTable is abstract and runs
			// inside this constructor, before subclass fields are set.
			table = cls.getConstructor(SortedTable.class).newInstance(getTable(panel));
		}
		catch (Exception e) {
			throw new IllegalStateException("Unable to allocate " + cls.getName());
		}
    }
	
	/**
     * @param panel
     * @return the table of the panel
     */
    protected abstract SortedTable getTable(T panel);
	
	/**
     * @return the table
     */
    public TE_T getTableElement() {
		return table;
    }
	
	/* (non-Javadoc)
	 * @see com.torriza.serviceframework.sessions.SFPanel#layout(java.awt.Component)
	 */
	@Override
	public void layout(T panel) {
		// Needs a table element, set either by the constructor or by setTableElement.
		table.layout(getTable(panel));
	}
    
	/**
     * @param table the table to set
     */
    public void setTableElement(TE_T table) {
    	this.table = table;
    }
}
