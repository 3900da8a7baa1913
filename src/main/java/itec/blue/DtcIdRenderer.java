/*
 * Formats DTC ID values for a table cell and for printing. Null, empty text and the text "-1"
 * become the Global.NA message, and anything else is shown by its toString, right-aligned in the
 * table. DtcId pairs an ID string with a rank, so that sorting orders by ID first and by rank
 * second.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.swing.print.TablePrintable;
import itec.util.Messages;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a DTC ID using default strategy, unless the given DTC ID value is not set.
 */
@SuppressWarnings("serial")
public class DtcIdRenderer
extends DefaultTableCellRenderer {

	private static final int VALUE_UNSET = -1;
	private static final int VALUE_ZERO = 0;
	private static final int VALUE_ONE = 1;
	public static final String NA_VALUE = "-1";
	
	private static final Messages messages = Messages.getMessages(Resources.class);
	
	/**
	 * Wrapper for various DTC Id representations that helps compare them correctly.
	 */
	public static class DtcId implements Comparable<DtcId> {

		private String dtcId;
		private int rank;
		
		public DtcId(String dtcId, int rank) {
			this.dtcId = dtcId;
			this.rank = rank;
		}

		public String getDtcId() {
			return dtcId;
		}
		
		/**
		 * Null IDs sort before non-null ones, equal IDs fall back to the rank difference, and
		 * different IDs use String order. For example, ("P0100", 2) against ("P0100", 5) gives 2 -
		 * 5 = -3, so the lower rank comes first.
		 */
		@Override
		public int compareTo(DtcId other) {
			if(dtcId == null && other == null) {
				return 0;
			}
			
			if(dtcId == null && other != null) {
				return other.getDtcId() == null ? rank - other.rank : -1;
			}
			
			if(other == null) {
				return 1;
			}
			
			if(dtcId.equals(other.getDtcId())) {
				return rank - other.rank;
			} else {
				return other.getDtcId() == null ? 1 : dtcId.compareTo(other.getDtcId());
			}
		}
		
		@Override
		public String toString() {
			return dtcId;
		}

	}

	public DtcIdRenderer() {
		super();
		setHorizontalAlignment(RIGHT);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = dtcToString(value);
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
	
	/**
	 * The checks run on value.toString(), so an Integer -1 and the String "-1" both render as the
	 * NA message.
	 */
	public static String dtcToString(Object value) {
		if(value == null) {
			return messages.msg("Global.NA");
		}
		
		if(value.toString().length() == 0) {
			return messages.msg("Global.NA");
			
		}
		if(NA_VALUE.equals(value.toString())) {
			return messages.msg("Global.NA");
		}
		
		return value.toString();
	}
	
	public static class DtcPrintRenderer
	extends TablePrintable.TextRenderer {

		public DtcPrintRenderer(int width) {
			super(width, true);
		}
		
		@Override
		protected String toString(Object value) {
			// Delegates so that printed tables show the same NA substitution as the on-screen
			// renderer.
			return dtcToString(value);
		}
		
	}
	
}
