package itec.blue;

import com.torriza.serviceframework.BusConsumer;
import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.blue.Resources;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * A basic BUS traffic logger for the Blue tool.
 * 
 * Shows the BUS traffic while started with the buttons and
 * logs it to file while logging is enabled.
 *
 */
public class LogPanel extends JPanel implements BusConsumer, SessionConsumer {

	/** A BUS to listen to */
	private Bus bus;
	/** logging */
	private static final Logger log = Logger.getLogger(LogPanel.class);
	/** Messages */
	private static final Messages messages = Messages.getMessages(Resources.class);
	/** Bus Traffic log area */
	private JTextArea busTrafficTextArea = null;
	/** buffer containing traffic */
	private StringBuffer logBuffer = new StringBuffer();
	/** a listener to the bus */
	private BusThread busThread;
	/** a timer to refresh the log area */
	private Timer refreshTimer;
	/** the start log button 
	 */
	private JButton startButton = null;
	/** the stop log button */
	private JButton stopButton = null;
	/** maintains the current state of this Panel if started*/
	private boolean running = false;
	/** max buffer size */
	private static final int MAX_BUFFER_SIZE = 10240;
	/** a flag for logging to file */
	private boolean logging;

	/**
	 * This is the default constructor
	 */
	public LogPanel() {
		// The panel is fully built before it registers itself as a consumer.
		super();
		initialize();
		BlueConsumerManager.registerBlueConsumer(this);
	}

	/**
	 * This method initialises busTrafficTextArea
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getBusTrafficTextArea() {
		if (busTrafficTextArea == null) {
			busTrafficTextArea = new JTextArea();
			busTrafficTextArea.setEditable(false);
			busTrafficTextArea.setBorder(null);
			busTrafficTextArea.setMinimumSize(new Dimension(0, 16));
		}
		return busTrafficTextArea;
	}

	/**
	 * This method initialises startButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getStartButton() {
		if (startButton == null) {
			startButton = new JButton();
			startButton.setText(messages.msg("LogPanel.start")); //$NON-NLS-1$
			startButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					LogPanel.this.getStopButton().setEnabled(true);
					LogPanel.this.getStartButton().setEnabled(false);
					LogPanel.this.setRunning(true);
				}
			});
		}
		return startButton;
	}

	/**
	 * This method initialises stopButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getStopButton() {
		if (stopButton == null) {
			stopButton = new JButton();
			stopButton.setText(messages.msg("LogPanel.stop")); //$NON-NLS-1$
			stopButton.setEnabled(false);
			stopButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					LogPanel.this.getStartButton().setEnabled(true);
					LogPanel.this.getStopButton().setEnabled(false);
					LogPanel.this.setRunning(false);
				}
			});
		}
		return stopButton;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout());
		controlPanel.add(getStartButton(), null);
		controlPanel.add(getStopButton(), null);
		
		add(controlPanel, BorderLayout.NORTH);
	      
		JScrollPane trafficPane = new JScrollPane(getBusTrafficTextArea());
		add(trafficPane, BorderLayout.CENTER);
	      
		// Fires every 100 ms on the Swing event thread. The buffer is trimmed even while stopped,
		// but the text area is only refreshed while running.
		refreshTimer = new Timer(100, new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Keeps only the newest MAX_BUFFER_SIZE characters. For example, a 12000-character
				// buffer loses its first 1760. Between ticks the bus thread can grow it past the
				// limit.
				if(logBuffer.length() > MAX_BUFFER_SIZE){
					logBuffer.delete(0, logBuffer.length() - MAX_BUFFER_SIZE);
				}
				if(isRunning()){
					// The whole buffer replaces the text on each tick rather than being appended.
					getBusTrafficTextArea().setText(logBuffer.toString());
					// scroll the bottom
					getBusTrafficTextArea().scrollRectToVisible(
							new Rectangle(0, getBusTrafficTextArea().getHeight() - 1, 1, getBusTrafficTextArea().getHeight()));
				}
			}});
		
		refreshTimer.start();
	}

	/**
	 * Keep responding to the provided bus.
	 * 
	 * @param bus
	 */
	@Override
	public void setBus(Bus bus) {
		// Passing the current bus again does nothing. Otherwise the old bus is stopped before the
		// new one is stored.
		if (this.bus != bus) {
			if (this.bus != null)
				this.bus.setRunning(false);
			this.bus = bus;
			// The listener thread's own bus is stopped and the thread ended before a new one
			// starts, so at most one logger thread reads traffic.
			if (busThread != null) {
				if (busThread.getBus() != null) {
					busThread.getBus().setRunning(false);
				}
				busThread.end();
			}
			// A null bus leaves no listener thread running.
			if (this.bus != null) {
				busThread = new BusThread(getClass().getName() + " logger", this.bus) { //$NON-NLS-1$
					@Override
					public void process(Packet p) {
						// Traffic is buffered only while the text area is on screen, whether or
						// not Start was pressed. Logging to file depends only on the logging flag.
						if(LogPanel.this.getBusTrafficTextArea().isShowing()){
							logBuffer.append(p.toShortString(
									true, p.getProtocol().implementsProtocol(Protocol.J1939))+"\n");
				      	}
						if(LogPanel.this.isLogging()){
							log.info(p.toString());
						}
					}
				};
				busThread.start();
			}
		}
	}

	/**
	 * set the LogPanel in running mode,
	 * which shows the traffic in the log area.
	 * 
	 * @param boolean
	 */
	private void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * return the running mode of this panel
	 * 
	 * @return boolean
	 */
	private boolean isRunning() {
		return this.running;
	}

	/**
	 * Setting the log for file
	 * 
	 * @param boolean
	 */
	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	/** 
	 * test for logging to file
	 * 
	 * @return
	 */
	public boolean isLogging(){
		return logging;
	}

	/**
	 * If it goes away then stop working with it.
	 */
	@Override
	public void setSession(SFSession session) {		
		// A non-null session is ignored. A null session unregisters the panel and drops the bus.
		if (session == null) {
			BlueConsumerManager.instance().unregisterAsConsumer(this);
			setBus(null);
		}
	}
}
