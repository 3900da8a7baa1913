/*
 * A table header that sorts on a left click over a column and opens the filters when the click
 * lands within filterWidth of the left edge. When the table is a SortedTable, it saves the table's
 * preferences after each sort and after a column resize ends. The mouse listener is attached in
 * createDefaultRenderer the first time it builds the SortCellRenderer; later calls return the
 * cached renderer without adding another listener.
 */
package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.IntList;
import itec.util.Messages;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A sorting header handles clicks and sorts in the table
 * 
 * 
 */
public class SortedTableHeader extends JTableHeader {
	

	/**
	 * Overridden so that we can determine when things are done resizing a column.
	 */
	@Override
	public void setResizingColumn(TableColumn column) {
		super.setResizingColumn(column);
		// The header sets the resizing column back to null when a drag ends, so null marks a
		// finished resize.
		if (column==null && table instanceof SortedTable) {
			((SortedTable) table).toPrefs();
		}
	}

	private static final Messages msg = Messages.getMessages(Resources.class);
	private SortCellRenderer defaultRenderer;

	public SortedTableHeader(TableColumnModel cm) {
		super(cm);
	}

	@Override
	protected TableCellRenderer createDefaultRenderer() {
		if (defaultRenderer != null) {
			return defaultRenderer;
		} else {
			defaultRenderer = new SortCellRenderer();
		}
		
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if ((e.getModifiers() & MouseEvent.BUTTON1_MASK)!=0) {
					// A single click inside the filter icon's width opens the filters instead of
					// sorting.
					if (e.getClickCount() == 1 && e.getX()<defaultRenderer.filterWidth){
						((SortedTable) table).showFilters();
					
					}else {				
						TableColumnModel columnModel = table.getColumnModel();
						// The x position gives the view column, which is converted to the model
						// column; -1 means no column, so the click is ignored.
						int col = table.convertColumnIndexToModel(columnModel.getColumnIndexAtX(e.getX()));
	
						if (e.getClickCount()==1 && col>=0) {
							// otherwise, can alter the data!
							if (table.isEditing()) {
								table.getCellEditor().stopCellEditing();
							}
							if (table.getModel() instanceof SortedTableModel) {
								SortedTableModel stm = (SortedTableModel) table.getModel();
								SortedTable stable = (SortedTable) table;
								// The selection is saved and restored around the sort so it can be
								// put back after the rows are reordered.
								IntList s=stable.saveSelection();
								stm.sortByColumn(col);
								stable.restoreSelection(s);
								
								revalidate();
								if (table instanceof SortedTable) {
									((SortedTable)table).toPrefs();
								}
							}
						}
					}
				}
			}
		});
		return defaultRenderer;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		// Over the filter area the tooltip describes the filter; elsewhere it shows the column's
		// full header text, which may be cut off in a narrow column.
		if (e.getX()<defaultRenderer.filterWidth){
			return msg.msg("SortedTableHeader.tooltip");
		}else{
			int c = columnAtPoint(e.getPoint());
			return (c >= 0) ? getColumnModel().getColumn(c).getHeaderValue().toString() : null;
		}
	}	
}
