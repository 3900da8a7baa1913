/*
 * Writes chosen columns of a table model as CSV: one header row of column names, then one line per
 * model row. Each cell goes through the renderer at the same index as its column, then gets
 * quoted, so columns and renderers must be the same length.
 */
package itec.swing;

import itec.util.Depends;

import java.io.OutputStream;
import java.io.PrintWriter;

import javax.swing.table.TableModel;

/** Creates CSV files from a table model*/
@Depends.Version(1)
public class CSVSupport {
	/**Empty if the object is null, otherwise returns the {@link Object#toString()} of the object.	 */
	public final static Renderer stringRenderer = new Renderer(){
		public String toString(Object o){
			 return o==null ? "" :o.toString();
		}
	};
	public final static Renderer booleanRenderer = new Renderer(){
		public String toString(Object value){
			// A non-empty String is true when it parses to a nonzero number, so "0.5" gives TRUE
			// and "0" gives FALSE; null gives FALSE.
			boolean b =  (value != null && (value instanceof String ? !"".equals(value) && Double.parseDouble((String) value) != 0 : ((Boolean) value).booleanValue()));
			return b ? "TRUE" : "FALSE";
		}
	};
	private int[] columns;
	private Renderer[] renderers;
	private TableModel model;

	/**
	 * Creates a CSV support interface which renders the specified model.
	 */
	public CSVSupport(TableModel model, int[] columns, Renderer[] renderers) {
		this.model = model;
		this.columns = columns;
		this.renderers = renderers;
	}
	public void toStream(OutputStream out) {
		PrintWriter pw = new PrintWriter(out);
		// The first column is written without a leading comma, so columns needs at least one
		// entry.
		pw.print(escape(model.getColumnName(columns[0])));
		for (int col = 1; col < columns.length; col++) {
			pw.print(",");
			pw.print(escape(model.getColumnName(columns[col])));
		}
		pw.println();
		for (int row = 0; row < model.getRowCount(); row++) {
			pw.print(escape(renderers[0].toString(model.getValueAt(row, columns[0]))));
			for (int col = 1; col < columns.length; col++) {
				pw.print(",");
				pw.print(escape(renderers[col].toString(model.getValueAt(row, columns[col]))));
			}
			pw.println();
		}
		// Flushes but does not close, so the caller's stream stays open.
		pw.flush();
	}
	private String escape(String string) {
		// Every field is quoted and its inner quotes are doubled, so a"b becomes "a""b"; null
		// becomes "".
		return "\""+(string==null ? "" : string.replaceAll("\"", "\"\""))+"\"";
	}
	public interface Renderer {
		public String toString(Object value);
	}
}
