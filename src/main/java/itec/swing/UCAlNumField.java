package itec.swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

/** Field accepting only uppercase alpha, digit and whitespace characters.
 */
public class UCAlNumField extends JTextField {
	/**
	 * Construct an instance
	 * @param cols number of columns
	 */
	public UCAlNumField(int cols) {
		super(cols);
	}
	/** 
	 * @see javax.swing.text.JTextComponent#createDefaultModel()
	 */
	protected Document createDefaultModel() {
		return new UCAlNumDocument();
	}
}
