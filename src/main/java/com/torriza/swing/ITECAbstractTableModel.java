/*
 * Table model base that refuses to fire change events outside the Swing event thread:
 * fireTableChanged throws an Error there, so listeners are only ever notified on that thread.
 */
package com.torriza.swing;

import java.awt.EventQueue;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public abstract class ITECAbstractTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 7473053178520243429L;

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#fireTableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void fireTableChanged(TableModelEvent e) {
		if (!EventQueue.isDispatchThread()) {
			throw new Error("fireTableChanged should be executed in the event thread.");
		}
		super.fireTableChanged(e);
	}

}
