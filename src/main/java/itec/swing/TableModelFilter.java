/*
 * Row filter over a TableModel; activate reports OK, CLEAR or CANCEL from its optional
 * interaction.
 */
package itec.swing;

import java.awt.Component;

import javax.swing.table.TableModel;

public interface TableModelFilter
{
    public static final int OK = 0;
    public static final int CLEAR = 1;
    public static final int CANCEL = 2;

    public boolean matches(TableModel model, int row);

    public String getName();

    public int activate(Component c);
}
