package itec.swing;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.EventQueue;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * An abstract table model that also deals with the validation of the events.
 */
public abstract class ITECAbstractTableModel
    extends AbstractTableModel
    implements LSTableModel {

    @Override
    public void fireTableChanged(TableModelEvent e) {
        // Table listeners update Swing components, so notifying from any other thread throws an
        // Error instead.
        if (!EventQueue.isDispatchThread()) {
            throw new Error("fireTableChanged should be executed in the event thread.");
        }
        super.fireTableChanged(e);
    }
    
    private static final Messages messages = Messages.getMessages(Resources.class);
    
    /**
     * Gets the column ID.
     * @param index the column index
     * @return the column ID
     */
    @Override
    public String getColumnId(int index) {
        // Uses the US text for the column name when one exists, otherwise the name itself.
        final String name = getColumnName(index);
        String us = messages.getUS(name);
        return (us==null) ? name : us;
    }

}
