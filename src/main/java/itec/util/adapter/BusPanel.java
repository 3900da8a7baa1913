/*
 * Displays a live, filterable text log of bus packets in a Swing panel. A BusThread polls a clone
 * of the set bus and calls processPacket, which counts packets, updates a smoothed rate, applies
 * the regex filter, formats a line and queues it in the shared append list. A 200 ms Swing timer
 * drains that list into dataRA, which is either a cached temp file or a fixed-size cyclic memory
 * buffer. It then repaints the FileViewer, which reads the same store, and can scroll to the end.
 * Lines are either plain or, for J1939 packets, in the vector format, which adds a header queued
 * by logheader.
 */
package itec.util.adapter;

import com.torriza.swing.FileViewer;

import itec.randomaccess.CachedRandomAccess;
import itec.randomaccess.CyclicBufferRandomAccess;
import itec.randomaccess.FileRandomAccess;
import itec.randomaccess.PosIndependentRandomAccess;
import itec.randomaccess.RandomAccess;
import itec.util.Files;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generic panel for reading/logging CAN (and other) bus message logs
 */
public class BusPanel extends JPanel {
	//-------------------------------------------------
	private enum FilterState {
		/**
		 * Pass keeps only lines in which the filter regex is found, Block drops those lines, and
		 * None turns filtering off.
		 */
		Pass, Block, None
	}
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final Log logger = LogFactory.getLog(BusPanel.class);
	private static final long serialVersionUID = 1L;
	
	private JScrollPane logScrollPane = null;
	private FileViewer logFileViewer = null;
	private Bus bus = null;
	
	private JPanel topPanel = null;
	
	private JToggleButton hexCheckBox = null;
	
	private JButton clearButton = null;
	private JButton saveButton = null;
	private JToggleButton runningCheckBox = null;
	/**
	 * Wall-clock base for the timestamps in logged lines; clear() resets it.
	 */
	private long start = System.currentTimeMillis();

	private JToggleButton popOutToggleButton = null;

	private JPanel mainPanel = null;

	/**
	 * Store that the timer writes lines into and the viewer, save and clear read or reset. The
	 * constructor sets it once: a CachedRandomAccess over a temp file or a
	 * CyclicBufferRandomAccess.
	 */
	private transient RandomAccess dataRA;
	/**
	 * The underlying data file in file mode; null in memory-buffer mode.
	 */
	private transient FileRandomAccess fileRandomAccess;
	/**
	 * Line index file for the FileViewer; null in memory-buffer mode.
	 */
	private transient RandomAccess indexRA;
	/**
	 * Lines waiting to be written. The bus thread adds to it and the Swing timer empties it;
	 * iterating a synchronizedList requires holding its lock by hand.
	 */
	private List<String> append = Collections.synchronizedList(new ArrayList<String>());
	/*
	 * Message Filter
	 */
	private JLabel filterLabel = null;
	private JTextField filterTextField = null;
	
	private JComboBox<FilterState> filterStateComboBox = null;
	private JPanel buttonPanel = null;
	private JPanel filterRatePanel = null;

	private transient BusThread thread;

	private Packet lastPacket;

	/**
	 * Packets seen since the last clear, counted before the filter is applied.
	 */
	private long count;

	/**
	 * Smoothed gap between packets, which the rate label reads as milliseconds. At its start value
	 * of 1 the label shows 1000.00 msgs/s until packets arrive.
	 */
	private double period = 1;

	/**
	 * Each new gap makes up one part in RATE_WEIGHT of the smoothed period.
	 */
	private static int RATE_WEIGHT = 100;
	
	/**
	 * Last filter text, kept so calcPattern recompiles only when the text changes.
	 */
	private String filterStr;
	private Pattern pattern;
	private JToggleButton scrollingCheckBox = null;

	private JLabel rateLabel = null;

	private JLabel countLabel = null;

	private Action saveAction;

	private boolean useVectorFormat = false;
	
	/**
	 * This method initializes
	 * 
	 */
	public BusPanel() {
		this(-1);
	}
	
	/**
	 * This method initializes
	 * 
	 * @param memoryBuffer size of memory buffer or -1 for file based buffer
	 */
	public BusPanel(int memoryBuffer) {
		super();

		// A negative size selects a temp-file store; the file and its .index companion are deleted
		// when the JVM exits. If creating the file fails, the error is only logged.
		if (memoryBuffer < 0) {
			try {
				File f = File.createTempFile("packet-", ".log");
				f.deleteOnExit();
				setFileRandomAccess(f);
			} catch (IOException e) {
				logger.error("Failed to open file for packet logging.", e);
			}
		} else
			setBufferRandomAccess(memoryBuffer);
		// Building the components creates the FileViewer over the store chosen above, so the store
		// must be set first.
		initialize();
		
		// A Swing timer, so writing, repainting and label updates all run on the event thread
		// every 200 ms.
		new Timer(200, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!append.isEmpty()) {
					try {
						OutputStream outputStream = dataRA.outputStream();
						// Holding the list lock across the copy and the clear means a packet
						// queued between them cannot be dropped unwritten.
						synchronized (append) {
							for (String s : append)
								outputStream.write(s.getBytes());
							append.clear();
							outputStream.close();
						}
					} catch (IOException ioe) {
						logger.warn("Failed to append packets", ioe);
					}

					// While hidden, lines are still written but the viewer is not repainted.
					if (isShowing()) {
						FileViewer fileViewer = getFileViewer();
						fileViewer.invalidate();
						fileViewer.repaint();

						if (getScrollingCheckBox().isSelected())
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									FileViewer fileViewer = getFileViewer();
									fileViewer.scrollRectToVisible(new Rectangle(0, fileViewer.getHeight(), 1, 1));
								}
							});
					}
				}
				// With period 20 the label reads "50.00 msgs/s".
				rateLabel.setText(String.format("%4.2f msgs/s", 1000. / period));
				countLabel.setText(count + " msgs");
			}
		}).start();
	}

	//-------------------------------------------------
	private Pattern calcPattern(String filterStr) {
		// Recompiles only on changed, non-null text. An invalid regex sets pattern to null and
		// colours the field yellow, so processPacket drops every packet while Pass or Block is
		// selected.
		if (filterStr != null && !filterStr.equals(this.filterStr)) {
			try {
				pattern = Pattern.compile(filterStr, Pattern.CASE_INSENSITIVE);
				getFilterTextField().setBackground(SystemColor.text);
			} catch (PatternSyntaxException e) {
				pattern = null;
				getFilterTextField().setBackground(SystemColor.YELLOW);
			}
			this.filterStr = filterStr;
		}
		return pattern;
	}
	
	/**
	 * Empties the store and the pending queue, resets the viewer's index, queues the vector header
	 * again if that format is on, and restarts the time, count and rate.
	 */
	public void clear() {
		try {
			// The store is truncated and reset while the viewer's monitor is held.
			synchronized (getFileViewer()) {
				dataRA.setPosition(0);
				dataRA.truncate();
				append.clear();
	
				// Invalidate index
				FileViewer fileViewer = getFileViewer();
				fileViewer.reset();
	
				fileViewer.invalidate();
				fileViewer.repaint();
				
				logheader();
			}
		} catch (Exception e) {
			logger.error("Failed to truncate file for packet logging.", e);
		}

		start = System.currentTimeMillis();
		count = 0;
		period = 1;
	}

	public Bus getBus() {
		return bus;
	}
	
	protected JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// The inner getButtonPanel() returns the field just assigned, so the BoxLayout targets
			// this same panel.
			buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
			buttonPanel.add(getRunningCheckBox(), null);
			buttonPanel.add(getScrollingCheckBox(), null);
			buttonPanel.add(getHexCheckBox(), null);
			buttonPanel.add(getPopOutToggleButton(), null);
			buttonPanel.add(getClearButton(), null);
			buttonPanel.add(getSaveButton(), null);
		}
		return buttonPanel;
	}
	
	/**
	 * This method initializes clearButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("Clear Log");
			clearButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					clear();
				}
				
			});
		}
		return clearButton;
	}

	/**
	 * Flushes cached pages so the returned file holds every line written so far; returns null in
	 * memory-buffer mode.
	 */
	public FileRandomAccess 
	getFileRandomAccess() throws IOException 
	{
		dataRA.flush();
		return fileRandomAccess;
	}
	
	/**
	 * This method initializes logFileViewer
	 * 
	 * @return com.torriza.swing.FileViewer
	 */
	private FileViewer getFileViewer() {
		if (logFileViewer == null) {
			try {
				logFileViewer = new FileViewer() {
					private static final long serialVersionUID = -1112334293858624432L;
					
					@Override
					protected Color background(int row, String str) {
						if (isRowSelected(row))
							return SystemColor.textHighlight;
						int splitPos = str.indexOf(' ');
						String prefix = splitPos > 0 ? str.substring(0,splitPos).trim() : "";
						final PacketTyper.PacketClasses pktClass = PacketTyper.getPacketType(prefix).getPacketClass();
						int c;
						switch (pktClass) {
						default:
							c = 0xCCCCCC;
							break;
						case ERROR:
							c = 0xFF0000;
							break;
						case CONTROL:
							c = 0xFFFF00;
							break;
						case APPLICATION:
							c = 0xFF00;
							break;
						case REQUEST:
							c = 0xFF00FF;
							break;
						case DATA:
							c = 0xFF;
							break;
						case PINGPONG:
							c = 0xFFFF;
							break;
						}
						return getColor(row, c);
					}
					
					private Color getColor(int row, int c) {
						// Looks up a system property named by the decimal base value. It falls
						// back to the base ORed with a light grey that alternates by row: DATA
						// (0xFF) gives 0xCCCCFF on even rows and 0xDDDDFF on odd rows.
						return Color.getColor(String.valueOf(c), c | (row % 2 == 0 ? 0xCCCCCC : 0xDDDDDD));
					}

					@Override
					protected Graphics style(Graphics g, int row, String str) {
						if (isRowSelected(row)) {
							// Highlight
							g = g.create();
							g.setColor(SystemColor.window);
						}
						return g;
					}
				};
				// In memory mode this first runs from setBufferRandomAccess, while indexRA is
				// still null.
				logFileViewer.setRandomAccess(new PosIndependentRandomAccess(dataRA), indexRA);
			} catch (IOException e) {
				logger.error("Failed to allocate FileViewer for packet logging.", e);
			}
		}
		return logFileViewer;
	}

	//---------------------------------
	private JPanel getFilterRatePanel() {
		if (filterRatePanel == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.anchor = GridBagConstraints.EAST;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.weightx = 1.0D;
			countLabel = new JLabel();
			countLabel.setText("COUNT");
			countLabel.setBorder(BorderFactory.createTitledBorder("Count"));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0D;
			rateLabel = new JLabel();
			rateLabel.setText("RATE");
			rateLabel.setBorder(BorderFactory.createTitledBorder("Rate"));
			filterRatePanel = new JPanel();
			filterRatePanel.setLayout(new GridBagLayout());
			// getTopPanel creates filterLabel just before it calls this method.
			filterRatePanel.add(filterLabel, null);
			filterRatePanel.add(getFilterTextField(), null);
			filterRatePanel.add(getFilterStateComboBox(), null);
			// The rate and count labels exist only once this panel is built, which initialize does
			// before the constructor starts the timer that updates them.
			filterRatePanel.add(rateLabel, gridBagConstraints11);
			filterRatePanel.add(countLabel, new GridBagConstraints());
		}
		return filterRatePanel;
	}
	
	protected JComboBox<FilterState> getFilterStateComboBox() {
		if (filterStateComboBox == null) {
			filterStateComboBox = new JComboBox<BusPanel.FilterState>(FilterState.values());
			// None is the default, so every packet is logged until a filter mode is chosen.
			filterStateComboBox.setSelectedItem(FilterState.None);
		}
		
		return filterStateComboBox;
	}

	/**
	 * This method initializes filterTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	protected JTextField getFilterTextField() {
		if (filterTextField == null) {
			filterTextField = new JTextField();
			filterTextField.setColumns(18);
		}
		return filterTextField;
	}

	/**
	 * This method initializes hexCheckBox
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getHexCheckBox() {
		if (hexCheckBox == null) {
			hexCheckBox = new JToggleButton();
			hexCheckBox.setText("Hex");
			// isHex is read for each packet, so toggling affects only lines logged afterwards.
			hexCheckBox.setSelected(true);
		}
		return hexCheckBox;
	}

	/**
	 * This method initializes logScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getLogScrollPane() {
		if (logScrollPane == null) {
			logScrollPane = new JScrollPane();
			logScrollPane.setViewportView(getFileViewer());
			logScrollPane.getVerticalScrollBar().setUnitIncrement(40);
			logScrollPane.getViewport().setBackground(SystemColor.window);
		}
		return logScrollPane;
	}
	
	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(getTopPanel(), BorderLayout.NORTH);
			mainPanel.add(getLogScrollPane(), BorderLayout.CENTER);
		}
		return mainPanel;
	}

	/**
	 * This method initializes popOutToggleButton
	 * 
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getPopOutToggleButton() {
		if (popOutToggleButton == null) {
			popOutToggleButton = new JToggleButton();
			popOutToggleButton.setText("Pop Out");
			popOutToggleButton.setName("popoutDialog");
			popOutToggleButton.addActionListener(new ActionListener() {
				JFrame f;

				@Override
				public void actionPerformed(ActionEvent e) {
					// A Swing component has only one parent, so making the main panel the frame's
					// content moves it out of this panel; the else branch adds it back.
					if (popOutToggleButton.isSelected()) {
						f = new JFrame("Bus Log");
						f.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosing(WindowEvent e) {
								// Clicking the button deselects it and runs the else branch, which
								// puts the panel back.
								popOutToggleButton.doClick();
							}
						});
						f.setContentPane(getMainPanel());
						f.setBounds(getRootPane().getBounds());
						f.setVisible(true);
					} else {
						f.setVisible(false);

						add(getMainPanel(), BorderLayout.CENTER);
					}

					invalidate();
					repaint();
				}
			});
		}
		return popOutToggleButton;
	}
	
	public boolean getRunning() {
		return getRunningCheckBox().isSelected();
	}
	
	/**
	 * This method initializes runningCheckBox
	 * 
	 * @return javax.swing.JToggleButton
	 */
	protected JToggleButton getRunningCheckBox() {
		if (runningCheckBox == null) {
			runningCheckBox = new JToggleButton();
			runningCheckBox.setText("Running");
			runningCheckBox.setSelected(false);
			runningCheckBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Reflects the user's toggle into setRunning, which starts or stops polling.
					setRunning(runningCheckBox.isSelected());
				}
			});
		}
		return runningCheckBox;
	}
	
	/**
	 * This method initializes saveButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new JButton(getSaveSessionAction());
		}
		return saveButton;
	}

	protected Action getSaveSessionAction() {
		if (saveAction == null) {
			saveAction = new AbstractAction("Save...") {

				@Override
				public void actionPerformed(ActionEvent e) {
					JFileChooser jFileChooser = new JFileChooser();
					if (JFileChooser.APPROVE_OPTION == jFileChooser.showSaveDialog(BusPanel.this))
						try {
							File file = jFileChooser.getSelectedFile();
							// A name without .asc or .txt gets the extension for the current
							// format; for example, "run" becomes "run.asc" in vector mode.
							if (!file.getName().endsWith(".asc") && !file.getName().endsWith(".txt"))
								file = new File(file + (useVectorFormat ? ".asc" : ".txt"));
							OutputStream out = new FileOutputStream(file);
							snapshotLogTo(out);
							out.close();
						} catch (Exception e1) {
							logger.error("Failed to save session.", e1);
						}
				}};
		}
		return saveAction;
	}

	/**
	 * Copies the whole store from position 0. Both this and the timer's flush run on the event
	 * thread, so they cannot interleave. Lines still waiting in append are not included.
	 */
	public void snapshotLogTo(OutputStream os) throws IOException {
		if (SwingUtilities.isEventDispatchThread()) {
			dataRA.setPosition(0);
			Files.copy(dataRA.inputStream(), os);
		} else
			throw new IllegalStateException("Must be called from the Swing thread");
	}

	private JToggleButton getScrollingCheckBox() {
		if (scrollingCheckBox == null) {
			scrollingCheckBox = new JToggleButton();
			scrollingCheckBox.setText("Scroll");
			scrollingCheckBox.setSelected(true);
		}
		return scrollingCheckBox;
	}

	private String getShortString(Packet p) {
		String shortString = "Error: Vector format is not implemented for this protocol";
		// In vector mode only J1939 packets get a real line. Other packets keep the error text,
		// which the filter still tests but processPacket never logs.
		if (useVectorFormat) {
			if (p.getProtocol().implementsProtocol(Protocol.J1939))
				shortString = J1939Protocol.PROTOCOL.toVectorShortString(p, true, isHex());
		}
		else
			shortString = p.toShortString(true, isHex());
		return shortString;
	}

	/**
	 * This method initializes topPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTopPanel() {
		if (topPanel == null) {
			filterLabel = new JLabel();
			filterLabel.setText("Filter");
			topPanel = new JPanel();
			// As in getButtonPanel, the inner call returns the panel just assigned.
			topPanel.setLayout(new BoxLayout(getTopPanel(), BoxLayout.Y_AXIS));
			topPanel.add(getButtonPanel(), null);
			topPanel.add(getFilterRatePanel(), null);
		}
		return topPanel;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		setSize(424, 260);
		setLayout(new BorderLayout());
		add(getMainPanel(), BorderLayout.CENTER);
	}

	public boolean isHex() {
		return getHexCheckBox().isSelected();
	}

	/**
	 * The header lines are queued, not written. clear empties the queue before calling this, so
	 * the header comes first there.
	 */
	private void logheader() throws IOException {
		if (useVectorFormat) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"EEE HH:mm:ss a yyyy");
			String formattedDate = sdf.format(cal.getTime());
			append.add("date " + formattedDate + LINE_SEPARATOR);
			append.add("base hex  timestamps absolute" + LINE_SEPARATOR);
			append.add("internal events logged" + LINE_SEPARATOR);
			append.add("Begin Triggerblock " + formattedDate + LINE_SEPARATOR); 
		}
	}
	
	private static final String DATE_FMT = "EEE HH:mm:ss a yyyy";

	/**
	 * Runs from the constructor before initialize, so the getFileViewer call here creates the
	 * viewer. There is no index file in this mode.
	 */
	private void setBufferRandomAccess(int memoryBuffer) {
		dataRA = new CyclicBufferRandomAccess(memoryBuffer);
		try {
			getFileViewer().setRandomAccess(new PosIndependentRandomAccess(dataRA), null);
		} catch (IOException e) {
			logger.fatal("Failed to resize buffer.", e);
		}
		indexRA = null;
		fileRandomAccess = null;
	}

		/**
		 * Stops the given bus; polling instead runs on the clone that start() makes.
		 */
		public void setBus(Bus bus) {
		this.bus = bus;
		if (bus != null)
			bus.setRunning(false);
	}

	public void setFileRandomAccess(File f) throws IOException {
		fileRandomAccess = new FileRandomAccess(f);
		// 32 pages of 4096 bytes give a 128 KiB cache for each of the data and index files.
		dataRA = new CachedRandomAccess(fileRandomAccess, 32 /*32 pages*/, 4096 /* 4k */);

		f = new File(f.getAbsolutePath() + ".index");
		f.deleteOnExit();
		indexRA = new CachedRandomAccess(new FileRandomAccess(f), 32 /* pages 32 */, 4096 /* 4k */);
	}

	/**
	 * Clicks only when the state differs, so the listener moves the panel exactly once.
	 */
	public void setPopout(boolean p) {
		if (getPopOutToggleButton().isSelected() != p)
			getPopOutToggleButton().doClick();
	}
	
	/**
	 * Starts or stops polling first, then updates the toggle. Off the event thread, invokeAndWait
	 * blocks until the toggle is set; interrupts and failures are ignored. setSelected fires no
	 * action event, so this does not call back into setRunning.
	 */
	public void setRunning(boolean r) {
		if (r)
			start();
		else
			stop();
		if (SwingUtilities.isEventDispatchThread())
			synchronizeRunningCheckbox(r);
		else
			try {
				SwingUtilities.invokeAndWait(() -> synchronizeRunningCheckbox(r));
			} catch (InterruptedException | InvocationTargetException e) {}
	}

	private void synchronizeRunningCheckbox(boolean running) {
		runningCheckBox.setSelected(running);
	}

	/**
	 * Passing true queues a fresh header on every call; passing false queues nothing.
	 */
	public void setUseVectorFormat(boolean v) {
		useVectorFormat = v;
		try {
			logheader();
		} catch (IOException e) {
			logger.warn("Failed to log header.", e);
		}
	}
	
	/*
	 * Updates the rate statistics, applies the filter and queues the packet for the log
	 */
	protected synchronized void processPacket(final Packet p) {
		count++;
		// The first packet gives a gap of 0. With period 10 and a gap of 110, period becomes
		// (10·99 + 110) / 100 = 11.
		double deltaT = p.getSystemTime() - (lastPacket == null ? p.getSystemTime() : lastPacket.getSystemTime());
		period = ((period * (RATE_WEIGHT - 1) + deltaT) / RATE_WEIGHT);
		lastPacket = p;

		FilterState state = (FilterState) getFilterStateComboBox().getSelectedItem();
		String shortString = getShortString(p);

		if (state != FilterState.None) {
			Pattern filterPattern = calcPattern(getFilterTextField().getText());
			boolean block = FilterState.Block == state;
			// In Pass mode (block false) the method returns when the pattern is not found; in
			// Block mode it returns when it is found.
			if (filterPattern == null || filterPattern.matcher(shortString).find() == block) return;
		}
		
		if (useVectorFormat) {
			if (p.getProtocol().implementsProtocol(Protocol.J1939)) 
				append.add(String.format("% 11.6f %s%s", (System.currentTimeMillis() - start) / 1000., shortString, LINE_SEPARATOR));
		}
		else {
			String prefix = PacketTyper.getPacketType(p).toString();
			// The type name is left-justified in 13 columns, then a tab, the milliseconds since
			// start right-aligned in 10 columns, a tab, and the packet text.
			append.add(String.format("%-13s \t%10d \t%s%s", prefix,
					System.currentTimeMillis() - start, shortString, LINE_SEPARATOR));
		}
	}

	/**
	 * Start the polling thread, retrying every second until a bus is set
	 */
	protected final void start() {
		// With no bus yet, a one-shot 1 s timer retries start until a bus is set.
		if (getBus() == null) {
			Timer timer = new Timer(1000, new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					start();
				}});
			timer.setRepeats(false);
			timer.start();
			return;
		}

		// Each call creates a new thread over a fresh clone, so the bus held by this panel stays
		// stopped.
		thread = new BusThread(BusPanel.class.getName(), getBus().clone()) {
			@Override
			public void process(Packet p) {
				processPacket(p);
			}
		};
		thread.start();
	}

	/**
	 * Stop the polling thread
	 */
	protected final void stop() {
		// Only marks the clone stopped; the thread exits once its current read returns.
		if (thread != null)
			thread.end();
	}
}
