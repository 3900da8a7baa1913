package itec.swing;

import itec.swing.print.TablePrintable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * A TableCell renderer for a boolean value. This is a {@link JCheckBox} with added betterments for
 * display in a table.
 */
public class BooleanRenderer extends JCheckBox implements TableCellRenderer {
	protected Border focusBorder;
	protected Color focusFor, focusBack;

	/** Uses the specified {@link Icon} for check and no icon for uncheck */
	public BooleanRenderer(final Icon i) {
		this();
		this.setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
			}
			public int getIconWidth() {
				return i.getIconWidth();
			}
			public int getIconHeight() {
				return i.getIconHeight();
			}
		});
		this.setSelectedIcon(i);
	}

	/**
	 * Uses the specified icons instead of a native checkbox.
	 */
	public BooleanRenderer(Icon s, Icon u) {
		this();
		this.setIcon(u);
		this.setSelectedIcon(s);
	}

	/**
	 * Use a native checkbox.
	 */
	public BooleanRenderer() {
		focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
		focusFor = UIManager.getColor("Table.focusCellForeground");
		focusBack = UIManager.getColor("Table.focusCellBackground");

		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setBorderPaintedFlat(true);
	}
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}
		else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		if (hasFocus) {
			setBorder(focusBorder);
			setBorderPainted(true);
			// Focus colours are used only on editable cells.
			if (table.isCellEditable(row, column)) {
				super.setForeground(focusFor);
				super.setBackground(focusBack);
			}
		}
		else {
			setBorderPainted(false);
			setBorder(null);
		}
		// Null is unchecked. An empty string is unchecked, and any other string is parsed as a
		// number, so "0" is unchecked and "2" is checked. A non-numeric string throws
		// NumberFormatException. Any other value must be a Boolean.
		setSelected((value != null && (value instanceof String ? !"".equals(value) && Double.parseDouble((String) value) != 0 : ((Boolean) value).booleanValue())));
		// The column is converted to model order, and read-only cells render disabled.
		setEnabled(table.getModel().isCellEditable(row, table.convertColumnIndexToModel(column)));
		return this;
	}

	/**
	 * A printable view of the checkmark.
	 */
	public static class Print implements TablePrintable.Renderer {
		private int height = 12;
		private int width = 12;
		private boolean drawBox;

		public Print() {
			this(true, 12, 12);
		}
		/**
		 * Creates a printable bolean value, for a table which may not get a border
		 * drawn, or to duplicate the icon style.
		 * @param drawBox if true, the box around the check is printed, regardless if the box is checked or not.
		 */
		public Print(boolean drawBox) {
			this(drawBox, 12, 12);
		}
		/**
		 * Creates a printable bolean value, for a table which may not get a border
		 * drawn, or to duplicate the icon style.
		 * @param drawBox if true, the box around the check is printed, regardless if the box is checked or not.
		 */
		public Print(boolean drawBox, int width, int height) {
			this(width, height);
			this.drawBox = drawBox;
		}
		/**
		 * Overrides the default height and width.
		 * @param w the width of the area to draw
		 * @param h the height of the area to draw.
		 */
		public Print(int w, int h) {
			// Non-positive sizes keep the 12-pixel default.
			if (w > 0)
				width = w;
			if (h > 0)
				height = h;
		}

		public int getWidth(Graphics g, Object value) {
			return width;
		}
		public int getHeight(Graphics g, Object value) {
			return height;
		}
		/** The checkmark shape. */
		private static Polygon checkmark = new Polygon(new int[] { 0, 4, 9, 4, 0 }, new int[] { 5, 9, 0, 7, 5 }, 5);
		public void print(Graphics g, Object value) {
			Graphics2D g2 = (Graphics2D) g;
			double cmw = checkmark.getBounds().width;
			g2.translate((width - cmw) / 2d, (height - checkmark.getBounds().height) / 2d);
			g2.setStroke(new BasicStroke(0.25f));
			// The box is drawn for any non-null value, checked or not.
			if (drawBox && value != null)
				g2.draw(checkmark.getBounds());

			// A comma list becomes one number per part, with empty parts as null. For "1,,0,2" two
			// checks are drawn, each 9 pixels right of the last. Zeros and blanks take no space,
			// and a non-integer part throws NumberFormatException.
			if (value instanceof String) {
				String[] s = ((String) value).split(",");
				value = new Number[s.length];
				for (int i = 0; i < s.length; i++) {
					((Number[]) value)[i] = s[i].length()>0? new Integer(s[i]) : null;
				}
			}
			if (value instanceof Number) {
				if (((Number) value).intValue() != 0)
					g.fillPolygon(checkmark);
			}
			else if (value instanceof Number[]) {
				Number[] values = (Number[]) value;
				for (int i = 0; i < values.length; i++) {
					if (values[i] != null && values[i].intValue() != 0) {
						g.fillPolygon(checkmark);
						g2.translate(cmw, 0);
					}
				}
			}
			else if (value != null && (Boolean) value) {
				g.fillPolygon(checkmark);
			}

		}

		public void setWidth(int width) {
			this.width = width;
		}
		public String string(Object value) {
			return value.toString();
		}
	};
}
