package itec.swing;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Limit text to uppercase alphanumerics and whitespace.
 */
public class UCAlNumDocument extends PlainDocument {

	/** Insert only letters, digits and whitespace, converted to UC
	 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
		if (text == null) return;
		char[] upper = text.toCharArray();
		int i;
		// Characters are uppercased up to the first rejected one. That character and everything
		// after it are dropped with a single beep, so "ab-c" inserts "AB".
		for (i=0;i<upper.length;++i) {
			if (!Character.isLetterOrDigit(upper[i]) && !Character.isWhitespace(upper[i])) {
				Toolkit.getDefaultToolkit().beep();
				break;
			}
			upper[i] = Character.toUpperCase(upper[i]);
		}
		// Nothing is inserted for empty text or when the first character is rejected.
		if (i > 0) {
			super.insertString(offs, new String(upper, 0, i), attributes);
		}
	}

}
