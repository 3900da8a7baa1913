/*
 * Swing panel that lets a user pick a dosing-system test mode and a delay value, then runs a
 * J1939SEngineDosingSystemTst against the current engine. The panel registers itself with
 * BlueConsumerManager on construction. setEngine stores the engine and queues updateUIState on the
 * event thread; that method enables the mode box and start button only when the engine has a
 * DosingSystemTstFeature, and otherwise writes an explanation into the unsupported-engine label.
 * Pressing start builds the test from the selected mode and slider value, disables the button and
 * executes the test in a SwingWorker. The button is re-enabled by the worker's done() when the
 * test did not start, or by the shared task listener when a started test completes.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;

import itec.blue.session.Panel;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.DosingSystemTstFeature;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineActuatorTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineDosingSystemTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineTstImpl;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class DosingTstPanel extends JPanel implements Element.Provider<DosingTstPanel>, SEngineConsumer {
	
	/**
	 * Session element that wraps this panel; both constructors and allocate only delegate to
	 * Panel.
	 */
	public static class IDTElement extends Panel<DosingTstPanel> {

		public IDTElement() {
			super();
		}

		public IDTElement(DosingTstPanel panel) {
			super(panel);
		}

		@Override
		public DosingTstPanel allocate() {
			return super.allocate();
		}
	}

	private static final Messages messages = Messages.getMessages(Resources.class);
	private static final Logger logger = Logger.getLogger(DosingTstPanel.class);
	private JPanel controlNonePanel = null;
	/**
	 * Created lazily by getTaskListener and then reused, so the instance that completed removes is
	 * the same object the start handler added.
	 */
	private STask.Listener taskListener;

	public DosingTstPanel() {
		super();
		initialize();
		BlueConsumerManager.registerBlueConsumer(this);
	}

	private void initialize() {
		Insets insets = new Insets(5, 5, 5, 5);

		GridBagConstraints gbcPanel = new GridBagConstraints(); 
		gbcPanel.gridx = 0;  
		gbcPanel.weightx = 100.0;
		gbcPanel.weighty = 100.0;
		gbcPanel.anchor = GridBagConstraints.NORTH;  
		gbcPanel.gridy = 1;
		gbcPanel.gridwidth = 2;
		gbcPanel.insets = insets;

		GridBagConstraints gbcStartBtn = new GridBagConstraints(); 
		gbcStartBtn.gridx = 0;  
		gbcStartBtn.gridy = 3;
		gbcStartBtn.gridwidth = 2;
		gbcStartBtn.insets = insets;
		gbcPanel.anchor = GridBagConstraints.CENTER;  

		GridBagConstraints gbcTimerPanel = new GridBagConstraints(); 
		gbcTimerPanel.gridx = 0;  
		gbcTimerPanel.weightx = 100.0;
		gbcTimerPanel.weighty = 100.0;
		gbcTimerPanel.anchor = GridBagConstraints.NORTH;  
		gbcTimerPanel.gridy = 2;
		gbcTimerPanel.gridwidth = 2;
		gbcTimerPanel.insets = insets;
		

		this.setSize(200, 220);
		this.setLayout(new GridBagLayout());
		this.setName("ActuatorTestPanel");
		// Row 1 holds the card panel across two columns, and its weights let it take the spare
		// space; the start button goes in row 3 at its natural size.
		this.add(getJPanel(), gbcPanel);
		this.add(getStartButton(), gbcStartBtn);
		
	}

	// UI Components
	private JLabel nonSupportedEngineLbl = null;
	/**
	 * The text is set only by updateUIState, which fills it in when the engine is missing or
	 * unsupported.
	 */
	private JLabel getNonSupportedEngineLbl() {
		if(nonSupportedEngineLbl == null) {
			nonSupportedEngineLbl = new JLabel();
			nonSupportedEngineLbl.setFont(new Font("Dialog", Font.BOLD, 18));
		}
		return nonSupportedEngineLbl;
	}
	private JPanel getControlNonePanel() {
		if(controlNonePanel == null) {
			controlNonePanel = new JPanel();
			controlNonePanel.setLayout(new GridBagLayout());
			// Named after ControlType.NONE so the card panel can select it by that name.
			controlNonePanel.setName(J1939SEngineActuatorTst.ControlType.NONE.name());
			controlNonePanel.add(getNonSupportedEngineLbl());
		}
		return controlNonePanel;
	}
	private JPanel cardPanel = null;
	private JComboBox<J1939SEngineDosingSystemTst.TestMode> testDataComboBox = null;
	private STask.Listener getTaskListener() {
		if(taskListener==null) {
			taskListener = new STask.Listener() {

				@Override
				public void update(STask task) {
				}

				@Override
				public void resultsGathered(STask task) {
				}

				// When a test finishes, this re-enables the start button, detaches the listener
				// and stops the test's timer. Tasks that are not J1939SEngineTstImpl are
				// ignored.
				@Override
				public synchronized void completed(STask task) {
					if(task instanceof J1939SEngineTstImpl) {
						J1939SEngineTstImpl test = (J1939SEngineTstImpl)task;						
						getStartButton().setEnabled(true);
						// Removing the listener inside the callback ties each registration to one
						// run; the next start attaches it again.
						test.removeListener(getTaskListener());	
						test.getTimer().stop();
						
						logger.info("Stop Timer: Test ID:"+test.getId());
					}
					
				}
				
			};
		
			
		}
		return taskListener;
	}
	  
	@Override
	public Element<DosingTstPanel> getElement() {
		// Each call returns a new element bound to this same panel.
		return new  IDTElement(this);
	}
	


	// Business Data
	private SEngine engine;
	MapK<Integer, STask> tasks = new HashMapK<>();

	private JButton startButton = null;
	private JButton getStartButton() {
		if (startButton == null) {
			startButton = new JButton();
			startButton.setText(messages.msg("ActuatorTstPanel.start_test"));
			// Starts disabled; updateUIState enables it once an engine with the dosing feature is
			// set.
			startButton.setEnabled(false);
			startButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Collect parameters from the panel
					J1939SEngineDosingSystemTst.TestMode mode = (J1939SEngineDosingSystemTst.TestMode) getTestDataComboBox().getSelectedItem();
					// Built afresh on each click from the current selection and slider value; with
					// the slider untouched the value passed is 120.
					J1939SEngineDosingSystemTst test = new J1939SEngineDosingSystemTst(46, 
							messages.msg("BlueData.AFT_dosing_system_test"),
							null, mode, getSlider().getValue());
					test.setEngine(getEngine());
					// Disabled before the worker starts, so a second click cannot launch another
					// test while this one is running.
					getStartButton().setEnabled(false);
					// Switch to background thread for the dosing system test
					new SwingWorker<Void, Void>() {
						// Set in the background thread only after a successful execute, and read
						// in done() to decide who re-enables the button.
						private boolean started = false;

						protected Void runTest() throws Exception {
							SResponse response = test.execute();

							// A null or unsuccessful response means the test did not start, so no
							// listener is attached and done() restores the button.
							if (response == null || !response.isSuccess()) {
								return null;
							}
							// The listener is attached only after execute returns; its completed
							// callback then re-enables the button and stops the test's timer.
							test.addListener(getTaskListener());
							started = true;
							return null;
						}

						@Override
						protected void done() {
							// A started test re-enables the button through the completion listener.
							if (!started) {
								getStartButton().setEnabled(true);
							}
						}

						// Runs runTest off the event thread; if it throws, started stays false, so
						// done() still re-enables the button.
						@Override
						protected Void doInBackground() throws Exception {
							return runTest();
						}
					}.execute();

				}
			});
		}
		return startButton;
	}
	/**
	 * invokeLater makes every component change happen on the event thread, whatever thread
	 * setEngine was called from.
	 */
	private void updateUIState() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A missing engine, or one without DosingSystemTstFeature, counts as unsupported;
				// the label then gets either the not-detected message or the engine's description.
				if (getEngine() == null || getEngine().getFeature(DosingSystemTstFeature.class) == null) {
					if (getEngine() == null) {
						getNonSupportedEngineLbl().setText(
								messages.msg("DosingTstPanel.non_supported_engine",
								messages.msg("DosingTstPanel.engine_not_detected")));
					} else {
						getNonSupportedEngineLbl().setText(
								messages.msg("DosingTstPanel.non_supported_engine",
								getEngine().getDataEngine().getDescription()));
					}

					// Only the mode box and the start button are toggled; the slider stays enabled
					// in both branches.
					getTestDataComboBox().setEnabled(false);
					getStartButton().setEnabled(false);
				} else {
					getTestDataComboBox().setEnabled(true);
					getStartButton().setEnabled(true);
				}
			}
		});
	}
	@Override
	public void setEngine(SEngine e) {
		// Stored before updateUIState so that the queued UI update reads the new engine.
		this.engine = e;
		if (e == null || e.getFeature(DosingSystemTstFeature.class) == null) {
			
		}
		updateUIState();
	}

	public SEngine getEngine() {
		return engine;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Cards are keyed by the ControlType names set on each sub-panel; CardLayout shows the
		// first card added, the analog controls.
		if(cardPanel == null) {
			cardPanel = new JPanel();
			cardPanel.setLayout(new CardLayout());
			cardPanel.setName("jPanel");
			cardPanel.add(getControlAnalogPanel(), getControlAnalogPanel().getName());
			cardPanel.add(getControlNonePanel(), getControlNonePanel().getName());
		}
		return cardPanel;
	}
	private JPanel controlAnalogPanel = null;
	private JSlider slider = null;
	private JPanel getControlAnalogPanel() {
		if(controlAnalogPanel == null) {
			controlAnalogPanel = new JPanel();
			controlAnalogPanel.setLayout(new BorderLayout());
			controlAnalogPanel.setName(J1939SEngineActuatorTst.ControlType.ANALOG.name());
			
			// The slider sits in the centre, with its caption to the west and the live value label
			// to the east; the mode selector row goes below them in the same sub-panel.
			JPanel sub = new JPanel();
			BorderLayout subLayout = new BorderLayout();
			subLayout.setHgap(5);
			sub.setLayout(subLayout);
			controlAnalogPanel.add(sub, BorderLayout.CENTER);
			
			sub.add(new JLabel(messages.msg("DosingTstPanel.delay_time")), BorderLayout.WEST);
			sub.add(getSlider(), BorderLayout.CENTER);						
			sub.add(getSliderLabel(), BorderLayout.EAST);

			BorderLayout comboLayout = new BorderLayout();
			comboLayout.setHgap(5);
			comboLayout.setVgap(5);
			
			JPanel comboBoxPanel = new JPanel(comboLayout);
			comboBoxPanel.add(new JLabel(messages.msg("DosingTstPanel.test_mode")), BorderLayout.WEST);
			comboBoxPanel.add(getTestDataComboBox(), BorderLayout.CENTER);
			
			sub.add(comboBoxPanel, BorderLayout.SOUTH);
		}
		return controlAnalogPanel;
	}
	private JLabel sliderLabel;
	private JSlider getSlider() {
		if(slider == null) {
			// Range 0 to 300 with a starting value of 2 * 60 = 120; major ticks every 60 put
			// labels at 0, 60, 120, 180, 240 and 300, with minor ticks every 30.
			slider = new JSlider(JSlider.HORIZONTAL, 0, 300, 2 * 60);
			slider.setMajorTickSpacing(60);
			slider.setMinorTickSpacing(30);
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			// Keeps the value label in step with the slider; moving it to 180, for example,
			// reformats delay_time_label with 180.
			slider.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					getSliderLabel().setText(messages.msg("DosingTstPanel.delay_time_label", getSlider().getValue()));
				}
				
			});
		}
		return slider;
	}
	private JLabel getSliderLabel() {
		if(sliderLabel == null) {
			sliderLabel = new JLabel();
			// Initialised from the slider's current value, so the label is correct before any
			// change event fires.
			sliderLabel.setText(messages.msg("DosingTstPanel.delay_time_label", getSlider().getValue()));
		}
		
		return sliderLabel;
	}
	private JComboBox<J1939SEngineDosingSystemTst.TestMode> getTestDataComboBox() {
		if(testDataComboBox == null) {
			testDataComboBox = new JComboBox<J1939SEngineDosingSystemTst.TestMode>();
			// One entry per TestMode constant in declaration order; the first one added becomes
			// the initial selection.
			for(J1939SEngineDosingSystemTst.TestMode item : J1939SEngineDosingSystemTst.TestMode.values())
				testDataComboBox.addItem(item);
			testDataComboBox.setEditable(false);
		}
		return testDataComboBox;
	}




	
}
