/*
 * Presents one column, headed by a message-resource string, whose rows are the strings a subclass
 * returns from getFilter; a null filter or any column other than 0 yields null, and subclasses
 * also supply the row count.
 */
package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import javax.swing.table.AbstractTableModel;

/** Model for a table of filter names. */
public abstract class FilterTableModel
        extends AbstractTableModel
{
    private static final Messages msg = Messages.getMessages(Resources.class);

    protected final String[] header =
    {
        msg.msg("FilterTableModel.Filter_Header")
    };

    public int getColumnCount()
    {
        return header.length;
    }

    public String getColumnName(int i)
    {
        return header[i];
    }

    protected abstract String getFilter(int row);

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        String filter = getFilter(rowIndex);

        if (filter == null)
            return null;

        switch (columnIndex)
        {
        case 0:
            return filter;
        default:
            return null;
        }
    }

}
