package itec.swing;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Word complete popup box on JTextComponent.
 */
public class WordCompletion {
	/** Log all errors. */
	static final Log logger = LogFactory.getLog(WordCompletion.class);
	/** Maximum pixel sizes for popup. */
	final static int MAX_WIDTH = 200, MAX_HEIGHT = 200;
	/** Minimum wait at least in millisec to pop the word up. */
	final static long WAIT_AT_LEAST = 1000L;
	/** Component being completed. */
	private JTextComponent textArea;
	/** Set of words to test against. */
	private SortedSet<String> wordSet;
	/** Regular expression be matched against each character. */
	private Matcher regexp;
	/** Popup window. */
	private JWindow wordsPopup;
	/** Empty array for completed word set. */
	static private String[] emptyStringArray = new String[0];
	/** Completed words optimized for array access. */
	private String[] words = emptyStringArray;

	/** Word being edited at the time of completion. */
	private String word = null;

	/** Last time a key was pressed, in millis. */
	private long lastKey;
	/** Row selection in popup window or -1. */
	private int row = -1;

	/**
	 * Construct an instance
	 * @param ta text component to complete
	 * @param wordSet to search for completions
	 * @param regexp to match each character typed
	 */
	public WordCompletion(JTextComponent ta, SortedSet<String> wordSet,
			String regexp) {
		textArea = ta;
		this.wordSet = wordSet;
		// The pattern is matched against whole substrings of growing length, not single
		// characters, so it must accept a run of word characters.
		this.regexp = Pattern.compile(regexp).matcher("");
		// The popup window cannot take focus, so typing stays in the text component.
		wordsPopup = new JWindow(JOptionPane.getFrameForComponent(textArea));
		wordsPopup.setFocusableWindowState(false);
		wordsPopup.getContentPane().add(new JScrollPane(wordsTable));
		wordsPopup.setSize(MAX_WIDTH, MAX_HEIGHT);
		wordsTable.addMouseListener(new MouseAdapter() {
			// word is set whenever the popup shows rows, so its length can be cut from the clicked
			// entry.
			public void mouseClicked(MouseEvent e) {
				// Mouse based completion
				textArea.replaceSelection(words[wordsTable.rowAtPoint(e
						.getPoint())].substring(word.length()));
				words = emptyStringArray;
				word = null;
				wordsPopup.setVisible(false);
			}
		});

		textArea.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				wordsPopup.setVisible(false);
			}
		});
		textArea.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Any key press postpones the popup by at least WAIT_AT_LEAST.
				lastKey = System.currentTimeMillis();
				if (wordsPopup.isVisible()) {
					// If the popup is visible,
					// allow arrows to select and change completion,
					// and enter, escape, and right arrow reject completion
					if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						// Down from no selection (-1) picks row 0 and stops at the last row. Up
						// stops at row 0.
						row = Math.min(wordsTable.getRowCount() - 1, row + 1);
						wordsTable.setRowSelectionInterval(row, row);
						wordsTable.scrollRectToVisible(wordsTable.getCellRect(
								row, 0, true));
					} else if (e.getKeyCode() == KeyEvent.VK_UP) {
						row = Math.max(0, row - 1);
						wordsTable.setRowSelectionInterval(row, row);
						wordsTable.scrollRectToVisible(wordsTable.getCellRect(
								row, 0, true));
					} else {
						// Rejecting complete
						if (e.getKeyCode() == KeyEvent.VK_ESCAPE
								|| e.getKeyCode() == KeyEvent.VK_RIGHT
								|| e.getKeyCode() == KeyEvent.VK_ENTER) {
							// With a row selected, the key is consumed and the caret moves past
							// the inserted tail, keeping it. Otherwise the caret drops back to the
							// selection start and the key acts normally.
							if (wordsTable.getSelectedRow() >= 0) {
								// Has selection consume event
								e.consume();
								textArea.setCaretPosition(textArea
										.getSelectionEnd());
							} else {
								// No selection allow actions
								textArea.setCaretPosition(textArea
										.getSelectionStart());
							}
						}
						wordsPopup.setVisible(false);
						return;
					}
					// The chosen tail replaces the selection and is selected again from its end
					// back to the caret, so the next arrow key replaces it. For word "pri", caret
					// 3 and "print", "nt" is inserted and positions 3 to 5 are selected.
					e.consume();
					int caret = textArea.getCaretPosition();
					// Completion has new ending, selected whole word
					textArea.replaceSelection(words[row].substring(word
							.length()));
					// Restore caret
					textArea.setCaretPosition(caret + words[row].length()
							- word.length());
					textArea.moveCaretPosition(caret);
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// escape triggers the popup without waiting
					lastKey = 0;
					wordComplete();
				}
			}
		});
	}

	/**
	 * Fill the popup box with valid completions.
	 * Pop the box and return.
	 */
	public void wordComplete() {
		int caret = textArea.getCaretPosition();
		// Don't pop behind our back
		if (System.currentTimeMillis() - lastKey > WAIT_AT_LEAST
				&& textArea.getDocument().getLength() > 0) {
			word = null;
			int i = 1;

			try {
				// Find the front of the word
				while (caret - i >= 0
						&& regexp.reset(word = textArea.getText(caret - i, i))
						.matches()) {
					++i;
				}
				if (i > 1) {
					--i;
					word = textArea.getText(caret - i, i);
					// Select the rest of the word
					for (i = 1; caret + i <= textArea.getDocument().getLength()
							&& regexp.reset(textArea.getText(caret, i))
							.matches(); ++i) {
					}
					if (i > 1) {
						textArea.setCaretPosition(caret + i - 1);
						textArea.moveCaretPosition(caret);
					}
					// Collect all possible completions
					words = wordSet.subSet(word + "!", word + "~")
							.toArray(emptyStringArray);
					row = -1;
					wordsTableModel.fireTableDataChanged();
					// The popup stays hidden with no candidates, or with a single one equal to the
					// typed word.
					if (words.length <= 1
							&& (words.length != 1 || words[0] == null || word
									.equals(words[0]))) {
						// No matches
						wordsPopup.setVisible(false);
					} else {
						// Placed just below the caret line, in screen coordinates.
						Rectangle r = textArea.modelToView(textArea
								.getCaretPosition());

						Point p = textArea.getLocationOnScreen();
						p.translate(r.x, r.y + r.height);
						wordsPopup.setLocation(p);
						if (!wordsPopup.isVisible()) {
							wordsPopup.setVisible(true);
						}
						// Resize after update table model
						SwingUtilities.invokeLater(popupLater);
					}
				} else {
					wordsPopup.setVisible(false);
				}
			} catch (BadLocationException ex) {
				logger.warn("BadLocation", ex);
			}
		}
	}

	private Runnable popupLater = new Runnable() {
		public void run() {
			// Run later so the table height reflects the new rows. The height is rows plus header
			// plus 1, capped at MAX_HEIGHT: 3 rows of 16 with a 20-pixel header give 69.
			int h = Math.min(wordsTable.getHeight()
					+ wordsTable.getTableHeader().getHeight() + 1, MAX_HEIGHT);
			if (h != wordsPopup.getSize().height) {
				wordsPopup.setSize(wordsPopup.getWidth(), h);
				wordsTable.invalidate();
				wordsPopup.validate();
				wordsPopup.repaint();
			}
		}
	};

	/** Model for popup. */
	private AbstractTableModel wordsTableModel = new AbstractTableModel() {
		public int getRowCount() {
			return words.length;
		}

		public int getColumnCount() {
			return 1;
		}

		// Reads words directly, so words must be replaced before fireTableDataChanged.
		public Object getValueAt(int row, int col) {
			return words[row];
		}
	};

	/** Popup table. */
	private JTable wordsTable = new JTable(wordsTableModel) {
		/** Don't need this to fool with focus. */
		protected void configureEnclosingScrollPane() {
		}
	};
}
