package itec.swing;

/**
 * A model that is used with a LSTable
 *         
 */
public interface LSTableModel {
	/**
	 * @return the id for the specified column
	 * @param col
	 *            col in the model, not the view
	 */
	public String getColumnId(int col);
}
