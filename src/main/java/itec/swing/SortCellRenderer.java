/*
 * Renders table header cells as a panel holding the column name, a sort-direction arrow and, for
 * the first view column, a filter icon on the left. One panel and its labels are reused for every
 * cell, so each call resets the arrow, the text, the colors and the filter icon before returning.
 * Sort state is read from the table's model only when that model is a SortedTableModel.
 */
package itec.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for sort settings
 * 
 */
public class SortCellRenderer implements TableCellRenderer {
	private JPanel panel;

	/**
	 * The same arrow icon instances are shared by every column.
	 */
	private Icon upIcon = new BevelArrowIcon(BevelArrowIcon.UP);
	private Icon downIcon = new BevelArrowIcon(BevelArrowIcon.DOWN);

	/**
	 * SortLabel reports a minimum width of 0, so a narrow column shrinks the name rather than
	 * pushing the arrow out.
	 */
	private JLabel name = new SortLabel();
	private JLabel arrow = new JLabel();
	private JLabel filterLabel;
	/**
	 * The preferred width of the bordered filter icon; SortedTableHeader uses it to tell clicks
	 * and tooltips over the icon from the rest of the header.
	 */
	public final int filterWidth;

	public SortCellRenderer() {
		this(false);
	}

	@SuppressWarnings("serial")
	static class SortLabel extends JLabel { // lets the header shrink the name
		public Dimension getMinimumSize() {
			Dimension minSize = super.getMinimumSize();
			minSize.width = 0;
			return minSize;
		}
	};

	public SortCellRenderer(boolean multiple) {
		super();
		panel = new JPanel(new BorderLayout());
		
		JPanel header=new JPanel();
		header.setLayout(new BoxLayout(header,BoxLayout.X_AXIS));
		
		header.add(name);
		header.add(Box.createHorizontalGlue());
		header.add(arrow);
		// Keeps a 6-pixel gap between the arrow and the cell's right border.
		header.add(Box.createRigidArea(new Dimension(6,0)));

		filterLabel=new JLabel(new BevelArrowIcon(BevelArrowIcon.FILTER));
		// Both parts get the header cell border, so the filter icon looks like a separate cell.
		Border border=UIManager.getBorder("TableHeader.cellBorder");
		header.setBorder(border);
		filterLabel.setBorder(border);
		
		filterWidth=filterLabel.getPreferredSize().width;
		
		panel.add(header,BorderLayout.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Cleared first because the label is reused and would otherwise keep the previous column's
		// arrow.
		arrow.setIcon(null);

		if (table.getModel() instanceof SortedTableModel) {
			SortedTableModel m = (SortedTableModel) table.getModel();
			// Sort state is kept by model column, so the view index is converted, which keeps the
			// arrow right after columns are dragged.
			int modelcolumn = table.convertColumnIndexToModel(column);
			
			if (m.isColumnSorted(modelcolumn)) {
				arrow.setIcon(m.isColumnDescending(modelcolumn) ? downIcon : upIcon);
			}
		}

		name.setText((value == null) ? "" : value.toString());

		JTableHeader header = table.getTableHeader();

		if (header != null) {
			name.setForeground(header.getForeground());
			name.setBackground(header.getBackground());
			panel.setBackground(header.getBackground());
			name.setFont(header.getFont());
		}
		
		// column is a view index, so the filter icon follows whichever column is currently
		// leftmost.
		if (column==0) {
			panel.add(filterLabel,BorderLayout.WEST);
		}else{
			panel.remove(filterLabel);
		}
		
		return panel;
	}
}
