/*
 * Table cell renderer that paints the cell as a solid block of the Color value, optionally framed
 * by a matte border in the table's selection or background color.
 */
package itec.blue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ColorRenderer extends JLabel implements TableCellRenderer
{
   private Border normalBorder = null;
   private Border selectedBorder = null;
   private boolean bordered = true;

   public ColorRenderer(boolean isBordered)
   {
      super();
      bordered = isBordered;
      setOpaque(true); // MUST do this for background to show up.
   }

   /**
    * The value is cast to Color. Each border is 2 px top and bottom and 5 px left and right; it is
    * built on first use and cached, so its color comes from the first table rendered in that
    * state.
    */
   @Override
   public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column)
   {
      setBackground((Color)color);
      if (bordered)
      {
         if (isSelected)
         {
            if (selectedBorder == null)
               selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
            setBorder(selectedBorder);
         }
         else
         {
            if (normalBorder == null)
               normalBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
            setBorder(normalBorder);
         }
      }
      return this;
   }
}
