/*
 * Draws a cell as right-aligned text, unless the value is itself a component, which is returned as
 * is, without the default renderer's colours or border.
 */
package itec.blue.trigger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the value column of the condition table: a component is drawn as itself, any other value
 * as right-aligned text, the way its editor shows it.
 */
@SuppressWarnings("serial")
public class ComponentRenderer extends DefaultTableCellRenderer {

    public ComponentRenderer() {
        // Set once here, since the default renderer reuses this one label for every text cell.
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Component) {
            return (Component) value;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
