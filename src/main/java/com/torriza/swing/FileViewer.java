/*
 * Shows a possibly huge text file as scrollable rows of monospaced text, reading each visible line
 * on demand from a DataRandomAccess. A sorted set of line and byte-offset checkpoints lets
 * getLineOffset scan from the nearest known line instead of the file start. getLineCount extends
 * those checkpoints within a time budget and estimates the rest from bytes per line. Mouse and key
 * handlers fill a set of selected row indexes, which painting highlights and the copy action joins
 * into clipboard text.
 */
package com.torriza.swing;

import com.torriza.vei.util.Resources;

import itec.randomaccess.CachedRandomAccess;
import itec.randomaccess.DataRandomAccess;
import itec.randomaccess.DataRandomAccessImpl;
import itec.randomaccess.FileRandomAccess;
import itec.randomaccess.RandomAccess;
import itec.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * This class renders a large text file line by line.
 * 
 * Usage: setFile(file)
 *        setRandomAccess(...)
 * 
 * Line offsets are cached in memory so that lines can be found without rereading the whole file.
 * 
 */
@SuppressWarnings("serial")
public class FileViewer extends JComponent {

	private static Messages msg = Messages.getMessages(Resources.class);
	/**
	 * Used only when building copied text; line counting itself looks for '\n' bytes.
	 */
	private static final String EOL = System.getProperty("line.separator");
	
	/**
	 * The maximum number of line offsets kept in the cache.
	 */
	private static final int CACHE_SIZE = 8 * 1024 * 1024;
	/**
	 * Zero-based row indexes, kept sorted so copied text follows file order.
	 */
	private Set<Integer> selectedRowIndexes = new TreeSet<Integer>();
	private DataRandomAccess file;
	private AbstractAction copyAction;
	/**
	 * Stops the mouse listener from being registered twice when init runs again.
	 */
	private boolean listenersAdded;
	/**
	 * Time in milliseconds after which getLineCount recounts; until then it returns the stored
	 * lineCount.
	 */
	private long lineCountExpires;
	private long lineCount;
	/**
	 * Millisecond budget for one counting pass, and also how long its result is reused.
	 */
	private long lineCountPeriod = 200;
	/**
	 * Checkpoints ordered by line number; the (0, 0) entry is never thinned out, so a floor lookup
	 * always finds a start.
	 */
	private final NavigableSet<Index> cache = new TreeSet<Index>();
	/**
	 * Widest row width in pixels seen while painting, used as the preferred width.
	 */
	private int maxWidth;
	
	public FileViewer() {
		super();
		this.cache.add(new Index(0 ,0));
		setMaxWidth(40);
	}
	
	/**
	 * Selects rows with the mouse.
	 */
	public class SelectionListener implements MouseListener, MouseMotionListener {
		/**
		 * Anchor row for shift-click and drag ranges; -1 until a press sets it.
		 */
		private int lastRow = -1;

		@Override
		public void mouseDragged(MouseEvent e) {
			// Rows are getRowHeight pixels tall from y 0, so y 30 at 14 pixels per row is row 2.
			int row = e.getY() / getRowHeight();

			if (lastRow < 0) {
				lastRow = row;
			}
			
			// Extends from the previous drag row, so a fast drag still fills the rows it skipped;
			// rows already selected stay selected.
			selectLastTo(row);
			lastRow = row;
		}

		/**
		 * Selects all rows between the last row and the given row.
		 * @param row
		 */
		private void selectLastTo(int row) {
			int start = Math.min(lastRow, row);
			int end   = Math.max(lastRow, row);
			
			for (int r = start; r <= end; r++) {
				selectedRowIndexes.add(r);
				repaintRow(r);
			}
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				
				int row = e.getY() / getRowHeight();
				
				// Shift adds the range from the anchor, Control toggles one row and moves the
				// anchor, and a plain click selects only that row.
				if (e.isShiftDown()) {
					selectLastTo(row);
				}
				else if (e.isControlDown()) {
					lastRow = row;
					if (selectedRowIndexes.contains(lastRow)) {
						selectedRowIndexes.remove(lastRow);
					}
					else {
						selectedRowIndexes.add(lastRow);
					}
					repaintRow(lastRow);	
				}
				else {
					selectedRowIndexes.clear();
					selectedRowIndexes.add(row);
					lastRow = row;
					resetSize();
				}
				
				repaintRow(lastRow);
			}
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				
				requestFocus();

				// Shift keeps the current anchor so the following click can extend the range from
				// it.
				if (! e.isShiftDown()) {
					lastRow = e.getY() / getRowHeight();
				}
				
				if (! e.isControlDown() && ! e.isShiftDown()) {
					selectedRowIndexes.clear();
					resetSize();
					repaint();
				}
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * Sets the file to render.
	 * 
	 * @param source
	 * @throws IOException
	 */
	public void setFile(File source) throws IOException  {
		File indexFile = File.createTempFile(getClass().getName(), ".index");
		indexFile.deleteOnExit();
		
		CachedRandomAccess cachedRandomAccess = new CachedRandomAccess(new FileRandomAccess(indexFile), 32, 1024);		
		cachedRandomAccess = new CachedRandomAccess(new FileRandomAccess(source), 32, 1024);
		cachedRandomAccess.setCacheTimeout(200);

		// Wraps the cached source in the DataRandomAccess interface that line reading and offset
		// scanning use.
		DataRandomAccess file = new DataRandomAccessImpl(cachedRandomAccess);
		
		init(file);
	}

	/**
	 * Sets the data to render. The index is currently not used.
	 * 
	 * @param data
	 * @param index
	 * @throws IOException
	 */
	public void setRandomAccess(RandomAccess data, RandomAccess index) throws IOException {
		// Data that already implements DataRandomAccess is used as it is; anything else is
		// wrapped.
		init(data instanceof DataRandomAccess ? (DataRandomAccess)data : new DataRandomAccessImpl(data));
	}

	/**
	 * Does the actual work when setting up the component.
	 * 
	 * @param data
	 * @throws IOException
	 */
	private void init(DataRandomAccess data) throws IOException {
		// Does not clear the offset cache or the selection, and each call adds another key
		// listener and a new popup.
		file = data;
		
		lineCount = 1;
		
		// Row height follows the font size, so with this 12-point font each row is 14 pixels tall.
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		setFocusable(true);
		
		SelectionListener mouseListener = new SelectionListener();
		
		if (! listenersAdded) {
			listenersAdded = true;
			addMouseMotionListener(mouseListener);
			addMouseListener(mouseListener);
		}
		// Keys act on release: Escape clears the selection, Ctrl+A selects rows 0 up to
		// getLineCount minus one, and Ctrl+C copies.
		addKeyListener(new KeyAdapter() {

			@Override
            public void keyReleased(KeyEvent e) {
				switch (e.getKeyCode()) {
				case KeyEvent.VK_ESCAPE:
					selectedRowIndexes.clear();
					repaint();
					break;
				case KeyEvent.VK_A:
					if (e.isControlDown()) {
						for (int i = 0; i < getLineCount(); i++) {
							selectedRowIndexes.add(i);
						}
						repaint();
					}
					break;
				case KeyEvent.VK_C:
					if (e.isControlDown()) {
						getCopyAction().actionPerformed(null);
					}
					break;
				}
				
            }
			
		});
		
		final JPopupMenu m = new JPopupMenu();
		m.add(new JMenuItem(getCopyAction()));
		
		setComponentPopupMenu(m);
	}

	/**
     * @return the action copying the selected text to the system clipboard
     */
    private Action getCopyAction() {
    	if (copyAction == null) {
	    	// Created once and shared by the popup item and Ctrl+C, so both copy the same
	    	// selection.
	    	copyAction = new AbstractAction(msg.msg("Global.copy")) {
				@Override
                public void actionPerformed(ActionEvent e) {
	                Clipboard systemClipboard = getToolkit().getSystemClipboard();
	                systemClipboard.setContents(new StringSelection(getSelectedText()), null);
                }
			};
    	}
	    return copyAction;
    }

	/**
     * @return the selected lines, each followed by a line separator
     */
    public String getSelectedText() {
		
    	StringBuilder sb = new StringBuilder();
		
		// Appends in ascending row order; a line that cannot be read appends the text "null".
		for (int i : selectedRowIndexes) {
			sb.append(getLine(i));
			sb.append(EOL);
		}
		
	    return sb.toString();
    }

	/**
	 * Repaints a specific row.
	 * @param row
	 */
	private void repaintRow(int row) {
		this.repaint(10, 0, row * getRowHeight() + 2, getWidth(), (row + 1) * getRowHeight());
		this.invalidate();
	}

	/**
	 * Counts the lines for at most lineCountPeriod milliseconds; beyond that the count is
	 * estimated from the file size.
	 */
	public synchronized long getLineCount() {
		long now = System.currentTimeMillis();
		
		// Recounts only after the previous result has expired, so frequent repainting does not
		// rescan the file.
		if (lineCountExpires < now) {
			
			try {
				// Resumes from the highest checkpoint, so each pass continues where the previous
				// pass stopped.
				Index last = cache.last();
				this.file.setPosition(last.offset);
				long lc = last.line;
				InputStream in = this.file.inputStream();
				for (int c = in.read(); c != -1; c = in.read()) {
					if (c == '\n') {
						lc++;
						// Records a checkpoint for every newline found, using the file position
						// after that newline.
						putLineOffset(lc, file.getPosition());
					}
					if (System.currentTimeMillis() - now > lineCountPeriod) {
						synchronized (this) {
							last = cache.last();
							double ratio = (double)last.line / last.offset;
							lc = (long)(file.size() * ratio);
						}
						break;
					}
				}
				// A changed count changes the preferred height, so the layout is invalidated.
				if (lc != lineCount) {
					resetSize();
				}
				lineCount = lc;
			}
			catch (IOException e) {
				throw new Error("Failed to calculate size.", e);
			}
			finally {
				// Set even when reading fails, so the next attempt waits a full period.
				lineCountExpires = now + lineCountPeriod;
			}
		}
		return lineCount;
	}
	
	public void resetSize() {
		// invalidate has to run on the event thread; calls from any other thread are queued there.
		if (SwingUtilities.isEventDispatchThread()) {
			invalidate();
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
                public void run() {
					invalidate();
                }
			});
		}
	}
	
	/**
	 * Checkpoint pairing a zero-based line with the byte offset where it starts. It is compared by
	 * line only, so two entries for the same line count as equal in the TreeSet.
	 */
	class Index implements Comparable<Index> {
		long line, offset;
		
		Index(long line, long offset) {
			this.line = line;
			this.offset = offset;
		}

		@Override
        public int compareTo(Index o) {
	        return (int)(line - o.line);
        }
		
		@Override
		public String toString() {
			return "(" + line + ", " + offset + ")";
		}
	}
	
	private synchronized void putLineOffset(long linecount, long position) {
		if (cache.size() > CACHE_SIZE) {
			Iterator<Index> i = cache.iterator();
			long minDistance = Long.MAX_VALUE;
			Index minItem = null, current, last;
			last = i.next();
			while (i.hasNext()) {
				current = i.next();
				long d = current.line - last.line;
				if (d < minDistance) {
					minItem = current;
					minDistance = d;
				}
				last = current;
			}
			cache.remove(minItem);
		}
		// An entry for a line already present is not added, because the TreeSet keeps the existing
		// one.
		cache.add(new Index(linecount, position));
	}

	private synchronized long getLineOffset(long line) throws IOException {
		// Starts at the nearest checkpoint at or before the line, then reads byte by byte and
		// counts '\n' until it reaches the line.
		Index startingPoint = cache.floor(new Index(line, 0));
		
		long currentLine = startingPoint.line;
		file.setPosition(startingPoint.offset);
		for (;line > currentLine;) {
			try {
				if (file.readByte() == '\n') {
					currentLine++;
				}
			}
			catch (EOFException e) {
				// Reaching the end of the file stops the scan with the position at the end and
				// schedules a layout refresh.
				resetSize();
				break;
			}
		}
		
		// Stores the result so the next lookup of a nearby line starts from here.
		putLineOffset(currentLine, file.getPosition());
		
		return file.getPosition();
	}
	
	
	/**
	 * @param row
	 */
    public void selectRow(int row) {
		selectedRowIndexes.clear();
		selectedRowIndexes.add(row);
		resetSize();
		repaint();
    }
	
    public void selectRange(int start, int end) {
		selectedRowIndexes.clear();
    	
    	for (int row = start; row <= end; row++) {
    		selectedRowIndexes.add(row);
    	}
		resetSize();
		repaint();
    }

	public void scrollToRow(int row) {
		scrollRectToVisible(new Rectangle(0, row * getRowHeight() + 2, getWidth(), (row + 1) * getRowHeight()));
	}
    
    /**
	 * Returns the line at the index.
	 * 
	 * @param index
	 * @return the line, or null if it could not be read
	 */
	public synchronized String getLine(int index) {
		try {
			long lineOffset = getLineOffset(index); 
			if (lineOffset < 0) {
				return "";
			}
			
			file.setPosition(lineOffset);
			
			return file.readLine();
		}
		catch (IOException e) {
			// Read failures yield null, which paintComponent takes as the end of the rows to draw.
			return null;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	@Override
    public Dimension getMaximumSize() {
	    // Minimum and maximum follow the preferred size, so layouts keep the full virtual height.
	    return getPreferredSize();
    }

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	@Override
    public Dimension getMinimumSize() {
	    return getPreferredSize();
    }

	/**
     * @return the maxWidth
     */
    public int getMaxWidth() {
    	return maxWidth;
    }

	/**
     * @param w the maxWidth to set
     */
    private void setMaxWidth(int w) {
    	this.maxWidth = w;
    }

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
    public Dimension getPreferredSize() {
	    // Height is lines × row height, masked to 31 bits so the cast stays non-negative; for
	    // example, 1000000 lines at 14 pixels gives 14000000.
	    return new Dimension(getMaxWidth(), (int) (0x7fffffffL & getLineCount() * getRowHeight()));
    }

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected synchronized void paintComponent(Graphics g) {
		Rectangle r = g.getClipBounds();
		
		int rowHeight = getRowHeight();
		
		// Only rows inside the clip are drawn, and none past the counted lines. With clip y 140
		// and height 280 at 14 pixels, rows 10 to 30 are painted.
		long lastRow = Math.min((r.y + r.height) / rowHeight + 1, getLineCount());
		
		Color textcolor = g.getColor();
	    for (int row = r.y / rowHeight; row < lastRow; row++) {
	    	String str = getLine(row);
	    	
	    	if (str == null) return;
	    	
	    	// render text
	    	g.setColor(SystemColor.text);
	    	// The base colour fills the band first; the selection-aware background then starts one
	    	// pixel lower, leaving the band's top pixel in the base colour.
	    	g.fillRect(r.x, row * rowHeight + 2, r.width, rowHeight);
	    	g.setColor(background(row, str));
	    	g.fillRect(r.x, row * rowHeight + 3, r.width, rowHeight - 1);
	    	g.setColor(textcolor);
			
			// Baseline sits at the bottom of the row; the Graphics comes from style so subclasses
			// can restyle it.
			style(g, row, str).drawString(str, 0, (row + 1) * rowHeight);
			
	    	// calculate width
			int w = (int) g.getFontMetrics().getStringBounds(str, g).getWidth();
			// A row wider than any seen before widens the component, so the horizontal scroll
			// range grows as lines are painted.
			if (w > getMaxWidth()) {
				setMaxWidth(w);
				setSize(w, getHeight());
			}
			
		}
	}

	/**
     * @param row 
     * @param str 
     * @return the background color of the row
     */
    protected Color background(int row, String str) {
	    // Subclasses can override this and style to colour rows by their content.
	    return isRowSelected(row) ? SystemColor.textHighlight : SystemColor.text;
    }

	/**
     * @param g
     * @param row
     * @param str
     * @return the graphics to draw the row's text with
     */
    protected Graphics style(Graphics g, int row, String str) {
    	if (isRowSelected(row)) {
    		// Selected rows draw on a copy, so the colour change does not carry over to later rows
    		// drawn with the original Graphics.
    		g = g.create();
    		g.setColor(SystemColor.window);
    	}
    	return g;
    }

	/**
	 * @return an unmodifiable view of the selectedRowIndexes
	 */
	public Set<Integer> getSelectedRowIndexes() {
		return Collections.unmodifiableSet(selectedRowIndexes);
	}

	/**
     * @param row
     * @return whether the row is selected
     */
    public boolean isRowSelected(int row) {
	    return selectedRowIndexes.contains(row);
    }

	/**
     * @return the height of a row in pixels
     */
    private int getRowHeight() {
	    // Font size plus two pixels of spacing; every row-to-pixel conversion uses this value.
	    return getFont().getSize() + 2;
    }

	/**
	 * Demo: another thread writes one million numbered lines to a test file while a frame displays
	 * it.
	 */
	public static void main(String[] args) throws Exception {
		final File TESTFILE = new File("somefile.txt");
		
		final JFrame f = new JFrame();
		
		FileViewer view = new FileViewer();
		
		new Thread() {
			public void run() {
				try {
					FileWriter fw = new FileWriter(TESTFILE);
					for (int i = 0; i < 1000 * 1000; i++) {
						fw.write(String.format("line: \t%08d \t%082x\n", i, i));
					}
					fw.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		view.setFile(TESTFILE);
		
		f.getContentPane().add(new JScrollPane(view, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
            public void run() {
				f.setSize(500, 500);
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				f.setVisible(true);
            }
		});
	}

    /**
     * Clears the selection, width and checkpoints but keeps the current data; the (0, 0)
     * checkpoint is put back so lookups still have a floor.
     */
    public synchronized void  reset() {
	    selectedRowIndexes.clear();
	    setMaxWidth(40);
	    lineCount = 1;
	    cache.clear();
	    this.cache.add(new Index(0 ,0));
    }

	/**
     * @return the lineCountPeriod
     */
    public long getLineCountPeriod() {
    	return lineCountPeriod;
    }

	/**
     * @param lineCountPeriod the lineCountPeriod to set
     */
    public void setLineCountPeriod(long lineCountPeriod) {
    	// Changes both the counting budget and how long a count is reused, from the next expiry
    	// onward.
    	this.lineCountPeriod = lineCountPeriod;
    }	
}
