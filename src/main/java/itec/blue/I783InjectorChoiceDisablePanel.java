/*
 * Builds a Swing panel for choosing which of six cylinders to disable and for running the matching
 * engine task. getSelectionCode maps the exact set of selected cylinder buttons to a
 * CylinderConfig code. executeTest looks that code up and runs the constant's STask on a new
 * thread, while stopTest asks the engine to stop all tests and then re-enables the controls. The
 * auto sequence steps through all twenty three-cylinder sets by clicking buttons from a worker
 * thread, and it reports each step through I783InjectorChoiceDisableTst.setSeq and the progress
 * bar. All six cylinder buttons must exist before a code is computed, and the constructor ensures
 * this by building the layout first.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;

import itec.blue.session.Panel;
import itec.util.Messages;
import itec.v.data.BlueData;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Implements SEngineConsumer so that setEngine supplies the engine used to stop tests. The
 * selection fields and the manPanel flag are static, so every instance shares them.
 */
public class I783InjectorChoiceDisablePanel extends JPanel implements Element.Provider<I783InjectorChoiceDisablePanel>, SEngineConsumer {
	/**
	 * Supplies the localized labels that the Begin, End and Auto test buttons look up each time
	 * getText is called.
	 */
	private static final Messages messages = Messages.getMessages(Resources.class);
	private static final long serialVersionUID = 1L;
	
	/**
	 * Wraps a panel for the session framework. allocate only delegates to Panel, and layout does
	 * nothing, because the panel arranges its own components in initialize.
	 */
	public static class IDTElement extends Panel<I783InjectorChoiceDisablePanel> {
		public IDTElement() {}
		public IDTElement(I783InjectorChoiceDisablePanel panel)
		{ super(panel); }
		/** {@inheritDoc} */
		@Override public I783InjectorChoiceDisablePanel allocate() { return super.allocate(); }
		/** {@inheritDoc} */
		@Override public void layout(I783InjectorChoiceDisablePanel panel) {}
	}

	/**
	 * Returns a new element wrapping this same panel on each call.
	 */
	@Override public Element<I783InjectorChoiceDisablePanel> getElement() { return new IDTElement(this); }
	
	/**
	 * initialize builds the full component tree, including all six cylinder buttons, before the
	 * panel is handed to BlueConsumerManager.
	 */
	public I783InjectorChoiceDisablePanel() { initialize(); BlueConsumerManager.registerBlueConsumer(this); }
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setSize(300, 200);
		this.setMinimumSize(new Dimension(475,425));
		// getJScrollPane calls getJPanel, so this one line creates the grid panel, every button
		// and the progress bar.
		this.add(getJScrollPane(), BorderLayout.CENTER);
	}
	/**
	 * A radio button that is placed in no ButtonGroup here, so each click or doClick toggles it on
	 * or off on its own; the auto sequence relies on a second click to clear a cylinder.
	 */
	private static class CylinderButton extends JRadioButton {
		/**
		 * Both icons are static and shared by every cylinder button; selectedIcon is shown while a
		 * button is selected.
		 */
		public static ImageIcon icon = GraphicManager.getIcon("26px_circle");
		public static ImageIcon selectedIcon = GraphicManager.getIcon("26px_circle_off");
		/**
		 * Holds the label apart from the button's own text, because setAction with an action that
		 * has no name would otherwise blank it; getText returns this value instead.
		 */
		private String text = "";
		public CylinderButton() { super(); setOpaque(false); setIcon(icon); setSelectedIcon(selectedIcon); }
		public CylinderButton(String text) { this(); this.text = text; }
		@Override public String getText() { return text; }
	}
	
	/**
	 * Created once by getJPanel and then reused as the scroll pane's view.
	 */
	private JPanel panel = null;
	private JScrollPane scrollPane;
	/**
	 * This method initializes panel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Builds the panel only on the first call, and later calls return the same instance.
		// Column 1 holds the pictures and the cylinder buttons, and column 2 holds the controls.
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			panel.setName("jPanel");
			ImageIcon spacer = GraphicManager.getIcon("topSpacer");
			ImageIcon engineBlock = GraphicManager.getIcon("engine_block_choice");
			
			panel.add(new JLabel(spacer), getGBConstraints(1, 0));
			
			// The engine picture shares cell (1,0) with the spacer, spans rows 0 to 6 and is
			// anchored to the top, so the buttons placed in rows 1 to 6 of the same column lie
			// over the picture.
			GridBagConstraints gb = getGBConstraints(1, 0);
			gb.gridheight = 7;
			gb.anchor = GridBagConstraints.NORTH;
			panel.add(new JLabel(engineBlock), gb);
			

			// Cylinders 1 to 6 go one per row. Creating them here fills cylinderButtons, which
			// getSelectionCode and the auto sequence then read without null checks.
			panel.add(getCylinderButton(1), getGBConstraints(1, 1));
			panel.add(getCylinderButton(2), getGBConstraints(1, 2));
			panel.add(getCylinderButton(3), getGBConstraints(1, 3));
			panel.add(getCylinderButton(4), getGBConstraints(1, 4));
			panel.add(getCylinderButton(5), getGBConstraints(1, 5));
			panel.add(getCylinderButton(6), getGBConstraints(1, 6));
			
			// From top to bottom, column 2 holds Begin in row 3, End in row 4, Auto test in row 5
			// and the progress bar in row 6; the rows are assigned in a different order from the
			// source.
			GridBagConstraints gb1 = getGBConstraints(2, 3);
			GridBagConstraints gb2 = getGBConstraints(2, 5);
			
			gb1.anchor = GridBagConstraints.WEST;
			panel.add(getBeginButton(),gb1);
			
			gb2.anchor = GridBagConstraints.WEST;
			panel.add(getAutoTestButton(), gb2);
			
			GridBagConstraints gb3 = getGBConstraints(2, 4);
			gb3.anchor = GridBagConstraints.WEST;
			panel.add(getEndButton(),gb3);
			
			GridBagConstraints gb4 = getGBConstraints(2, 6);
			gb4.anchor = GridBagConstraints.WEST;
			panel.add(getJProgressBar(),gb4);
			

		}
		return panel;
	}
	/**
	 * This method creates a GridBagConstraints
	 * 
	 * @param x column origin (0 is first column).
	 * @param y row origin (0 is first row).
	 * @return GridBagConstraints for gridx = x and gridy = y.
	 */
	private GridBagConstraints getGBConstraints(int x, int y) {
		// All other fields keep the GridBagConstraints defaults: one cell wide and high, centered,
		// with zero weight. Callers set anchor or gridheight themselves when they need something
		// else.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;     //location of the radioButton on the screen
		gbc.gridy = y;     //location of the radioButton on the screen
		return gbc;
	}	
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		// Created once, with the grid panel as its view.
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getJPanel());
			scrollPane.setViewportView(getJPanel());
		}
		return scrollPane;
	}
	/**
	 * Indices 0 to 5 hold cylinders 1 to 6. getJPanel fills them at construction, and
	 * getSelectionCode, the Begin action and the auto worker use them directly.
	 */
	private CylinderButton[] cylinderButtons = new CylinderButton[6];
	/**
	 * Holds the most recently clicked cylinder button, set by its action; it does not follow the
	 * buttons' selected state.
	 */
	private JRadioButton selectedButton;
	private JButton endButton;
	/**
	 * Set false when an auto run starts and true by the End button; the auto worker polls it
	 * through getStopFlag.
	 */
	private boolean stopFlag;
	private JButton beginButton;
	/**
	 * Takes a cylinder number from 1 to 6; any other value indexes outside the array and throws.
	 * The button is created on first use, together with an action that records it as the last one
	 * clicked.
	 */
	private JRadioButton getCylinderButton(int cylinder) {
		int i = cylinder - 1;
		if (cylinderButtons[i] == null) {
			cylinderButtons[i] = new CylinderButton(Integer.toString(cylinder));
			cylinderButtons[i].setAction(getCylinderAction(cylinderButtons[i]));
		}
		return cylinderButtons[i];
	}
	
	/**
	 * Runs after the radio button has already toggled itself on a click. It only updates
	 * selectedButton and does not start a test.
	 */
	private AbstractAction getCylinderAction(final JRadioButton button) {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (button != getSelectedButton()) setSelectedButton(button);
			}
		};
	}
	
	private JRadioButton getSelectedButton() { return selectedButton; }
	private void setSelectedButton(JRadioButton button) {
		selectedButton = button;
	}

	private void setStopFlag(boolean flag) {
		stopFlag = flag;
	}
	
	private boolean getStopFlag() {
		// A worker that is no longer the current auto run also treats itself as stopped.
		return stopFlag || Thread.currentThread() != autoThread;
	}

	/**
	 * This method initializes the end button
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getEndButton() {
		// The label comes from messages on each getText call, so the action set below cannot
		// replace it.
		if (endButton == null) {
			endButton = new JButton() {
				@Override public String getText() { return messages.msg("I783InjectorChoiceDisablePanel.end_test"); }
			};
			endButton.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// stopTest runs on its own thread and re-enables every control once the engine
					// stops. The task queued next runs on the event thread: it disables End,
					// raises the stop flag, sets the sequence to -2 and restores the cylinder
					// enabled states saved by Begin.
					stopTest();
					
					SwingUtilities.invokeLater(new Runnable() { public void run() {
					getEndButton().setEnabled(false);
					// Makes the auto worker break out at its next check. A worker sleeping in one
					// of its ten-second waits sees the flag only after it wakes.
					setStopFlag(true);
					I783InjectorChoiceDisableTst.setSeq(-2);
					// enabledStates[2] to [7] belong to cylinders 1 to 6, the same mapping the
					// Begin action writes.
					getCylinderButton(1).setEnabled(enabledStates[2]);
					getCylinderButton(2).setEnabled(enabledStates[3]);
					getCylinderButton(3).setEnabled(enabledStates[4]);
					getCylinderButton(4).setEnabled(enabledStates[5]);
					getCylinderButton(5).setEnabled(enabledStates[6]);
					getCylinderButton(6).setEnabled(enabledStates[7]);
				}});}
			});
		}
		return endButton;
	}
	
	/**
	 * The selection is read inside the new thread, so the task that runs matches the buttons
	 * selected when that thread starts. The thread name is the Class toString followed directly by
	 * the text.
	 */
	private void executeTest() {
		Thread t = new Thread(I783InjectorChoiceDisablePanel.class + "Executing test") { public void run() {
			CylinderConfig.fromCode(getConfigCode()).test.execute();
		}};
		t.start();
	}
	
	/**
	 * Stops the tests on a new thread so the caller, often the event thread, does not wait. The
	 * finally block re-enables every control even if stopTests throws. getEngine returns null
	 * until setEngine has been called.
	 */
	private void stopTest() {
		Thread t = new Thread(I783InjectorChoiceDisablePanel.class + " Stopping test") { public void run() {
			try { getEngine().stopTests(true); }
			finally {
				// Reset the widgets.
				getEndButton().setEnabled(true);
				getBeginButton().setEnabled(true);
				getAutoTestButton().setEnabled(true);
				getCylinderButton(1).setEnabled(true);
				getCylinderButton(2).setEnabled(true);
				getCylinderButton(3).setEnabled(true);
				getCylinderButton(4).setEnabled(true);
				getCylinderButton(5).setEnabled(true);
				getCylinderButton(6).setEnabled(true);
			}
		}};
		t.start();
	}
	
	/**
	 * Indices 2 to 7 hold the enabled state of cylinders 1 to 6, captured when Begin is pressed
	 * and restored by End.
	 */
	private boolean[] enabledStates = new boolean[8];
	private JButton autoTestButton;
	
	/**
	 * This method initializes the begin button
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBeginButton() {
		if (beginButton == null) {
			beginButton = new JButton() {
				@Override public String getText() { return messages.msg("I783InjectorChoiceDisablePanel.begin_test"); }
			};
		
			beginButton.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Saves each cylinder's enabled state before disabling it, so End can restore
					// exactly what was enabled instead of enabling every cylinder.
					enabledStates[2] = getCylinderButton(1).isEnabled();
					enabledStates[3] = getCylinderButton(2).isEnabled();
					enabledStates[4] = getCylinderButton(3).isEnabled();
					enabledStates[5] = getCylinderButton(4).isEnabled();
					enabledStates[6] = getCylinderButton(5).isEnabled();
					enabledStates[7] = getCylinderButton(6).isEnabled();
					// The disabling is queued on the event thread, while executeTest starts the
					// task right away.
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						for (CylinderButton cylinderButton : cylinderButtons) {
							cylinderButton.setEnabled(false);
						}
						// Only Begin is disabled here; End and Auto test keep whatever state they
						// had.
						getBeginButton().setEnabled(false);
					}});
					executeTest();
				}
			});
		}
		return beginButton;
		
	}
	/**
	 * This method initializes the auto test button
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAutoTestButton() {
		if (autoTestButton == null) {
			autoTestButton = new JButton() {
				@Override public String getText() { return messages.msg("I783InjectorChoiceDisablePanel.autotest"); }
				};
			
			autoTestButton.setAction(new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					try {
						// autoTestSeq returns as soon as its worker thread has started, so the
						// event thread is not held for the whole run.
						autoTestSeq();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			});
		}
		return autoTestButton;
	}
	private JProgressBar progressBar = null;
	/**
	 * This method initializes jProgressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getJProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.setPreferredSize(new Dimension(200,25));
			progressBar.setStringPainted(true);
			progressBar.setMinimum(0);
			// The maximum of 20 equals the number of three-cylinder sets the auto sequence visits,
			// C(6,3) = 20, so the bar is full after the last set.
			progressBar.setMaximum(20);
			progressBar.setValue(0);
		}
		return progressBar;
	}


	/**
	 * The auto worker writes the zero-based indices of the three cylinders under test here. The
	 * values are static, so every instance shares them and static getters expose them.
	 */
	private static int firstSelection = 0;
	private static int secondSelection = 0;
	private static int thirdSelection = 0;
	
	public void setFirstSelection(int selection) {
		firstSelection = selection;
	}
	
	public static int getFirstSelection() {
		return firstSelection;
	}
	
	public void setSecondSelection(int selection) {
		secondSelection = selection;
	}
	public static int getSecondSelection() {
		return secondSelection;
	}
	
	private void setThirdSelection(int selection) {
		thirdSelection = selection;
	}
	
	public static int getThirdSelection() {
		return thirdSelection;
	}

	private long startCoolantTemp;
	
	public void setStartCoolantTemp(long coolant) {
		startCoolantTemp = coolant;
	}
	
	public long getStartCoolantTemp() {
		return startCoolantTemp;
	}
	
	/**
	 * Static and shared by every instance; the auto run sets it true both when it starts and when
	 * it finishes.
	 */
	private static boolean manPanel=false;

	public static void setManPanel(boolean manPanel) {
		I783InjectorChoiceDisablePanel.manPanel = manPanel;
	}

	public static boolean getManPanel() {
		return manPanel;
	}

	/**
	 * Step counter for the auto run. It is -1 during the baseline test, then 0, and it rises by
	 * one for each tested set up to 20. Each change is copied to
	 * I783InjectorChoiceDisableTst.setSeq.
	 */
	private int sequence;
	/**
	 * Holds the current auto worker. It is volatile so that an earlier worker's getStopFlag sees
	 * the replacement and stops.
	 */
	private volatile Thread autoThread;
	/**
	 * Clicks all cylinders when button is pressed
	 * @throws InterruptedException 
	 */
	private void autoTestSeq() throws InterruptedException {
		// Resets the shared counter, the progress bar and the flags on the calling thread. The
		// worker resets the counter and the bar again after it has waited for any earlier run.
		sequence = -1;//Initializes sequence to -1
		I783InjectorChoiceDisableTst.setSeq(sequence);
		progressBar.setValue(0);
		setManPanel(true);
		setStopFlag(false);
		// Captured before autoThread is replaced at the end of this method. The new worker joins
		// it, so auto runs execute one after another, and the earlier worker sees through
		// getStopFlag that it is no longer current and breaks out.
		final Thread previous = autoThread;
		Runnable runner = new Runnable() { 
			public void run() {
				if (previous != null) { try { previous.join(); } catch(InterruptedException ie) { new Error("Unexpected error",ie); } }
				getAutoTestButton().setEnabled(false);
				getBeginButton().setEnabled(false);
				sequence = -1;
				I783InjectorChoiceDisableTst.setSeq(sequence);
				progressBar.setValue(0);
				// The baseline run executes whatever the buttons select at this moment, which is
				// ALL_ENABLED when none is selected. All tests are stopped after ten seconds,
				// followed by a second ten-second wait.
				executeTest();
				try { Thread.sleep(10000); } catch(InterruptedException ie) { new Error("Unexpected error",ie); }
				getEngine().stopTests(true);//Stop all tests.
				try { Thread.sleep(10000); } catch(InterruptedException ie) { new Error("Unexpected error",ie); }
				// The counter moves from -1 to 0 before the first set is tested.
				sequence++;//Increments sequence
				I783InjectorChoiceDisableTst.setSeq(sequence);

				firstSelection = 0;
				// The three nested loops pick indices i < j < k from 0 to 5, which covers all 20
				// three-cylinder sets in the order 012, 013, 014, 015, 023 and so on up to 345.
				// Each level clicks its button on entry and again on exit, so the three chosen
				// buttons are selected together when executeTest runs.
				while(firstSelection <=3) {//First loop sequence runs through numbers 0-3.
					setFirstSelection(firstSelection);
					// A break leaves only the current loop. The enclosing loop then clicks its own
					// button off, advances and reaches its own check, so a stop unwinds level by
					// level, calling stopTest and setting -2 at each level it reaches.
					if (getStopFlag()) {
						stopTest();
						I783InjectorChoiceDisableTst.setSeq(-2);
						break;
					}
					cylinderButtons[firstSelection].doClick();	
					secondSelection = firstSelection + 1;
					while(secondSelection <=4) {//Second loop sequence runs through numbers 1-4.
						setSecondSelection(secondSelection);
						if (getStopFlag()) {
							stopTest();
							I783InjectorChoiceDisableTst.setSeq(-2);
							break;
						}
						cylinderButtons[secondSelection].doClick();
						thirdSelection = secondSelection + 1;
						while(thirdSelection <=5) {//Third loop sequence runs through numbers 2-5.
							setThirdSelection(thirdSelection);
							if (getStopFlag()) {
								stopTest();
								I783InjectorChoiceDisableTst.setSeq(-2);
								break;
							}
							cylinderButtons[thirdSelection].doClick();	
							// Worked example: on the first pass indices 0, 1 and 2 are selected,
							// which getSelectionCode maps to CYL1_CYL2_CLY3. After that test the
							// counter becomes 1 and the bar shows 1 of 20.
							executeTest();
							try { Thread.sleep(10000); } catch(InterruptedException ie) { new Error("Unexpected error",ie); }
							getEngine().stopTests(true);
							sequence++;//Increments sequence
							I783InjectorChoiceDisableTst.setSeq(sequence);
							// Reads back the value that was just set, so the bar follows the
							// shared counter.
							progressBar.setValue(I783InjectorChoiceDisableTst.getSeq());
							try { Thread.sleep(10000); } catch(InterruptedException ie) { new Error("Unexpected error",ie); }
							cylinderButtons[thirdSelection].doClick();//Sets cylinders to unclick
							thirdSelection ++;//Increment third loop
						}
						cylinderButtons[secondSelection].doClick();//Sets cylinders to unclick
						secondSelection ++;//Increment second loop
					
				
					}
					cylinderButtons[firstSelection].doClick();//Sets cylinders to unclick
					firstSelection = firstSelection + 1;//Incrementing first loop
				
				}
				// Reached after all 20 sets or after a stop. It re-enables Auto test and Begin and
				// sets the sequence to -2.
				getAutoTestButton().setEnabled(true);
				getBeginButton().setEnabled(true);
				I783InjectorChoiceDisableTst.setSeq(-2);
				setManPanel(true);
			}};
	    // autoThread is assigned before start, so the worker finds itself current in getStopFlag
	    // from its very first check.
	    Thread t = new Thread(runner, "Auto Cutout");
	    autoThread = t;
	    t.start();
	}
	
	/**
	 * Pairs each disable code with the engine task that carries it out. There is one constant for
	 * each non-empty subset of the six cylinders, with ALL_DISABLED for all six, plus ALL_ENABLED
	 * for none: 64 constants, matching every code getSelectionCode can return.
	 */
	enum CylinderConfig {
		CYL1_INJ1((byte) 0xFE, BlueData.EngineTask.CYLINDER_1_DISABLE_IBB783.getTask()),
		CYL2_INJ5((byte) 0xEF, BlueData.EngineTask.CYLINDER_2_DISABLE_IBB7831.getTask()),
		CYL3_INJ3((byte) 0xFB, BlueData.EngineTask.CYLINDER_3_DISABLE_IBB7831.getTask()),
		CYL4_INJ6((byte) 0xDF, BlueData.EngineTask.CYLINDER_4_DISABLE_IBB7831.getTask()),
		CYL5_INJ2((byte) 0xFD, BlueData.EngineTask.CYLINDER_5_DISABLE_IBB7831.getTask()),
		CYL6_INJ4((byte) 0xF7, BlueData.EngineTask.CYLINDER_6_DISABLE_IBB7831.getTask()),
		CYL1_CYL2((byte) 0xEE, BlueData.EngineTask.CYL1_CYL2.getTask()),
		CYL1_CYL3((byte) 0xFA, BlueData.EngineTask.CYL1_CYL3.getTask()),
		CYL1_CYL4((byte) 0xDE, BlueData.EngineTask.CYL1_CYL4.getTask()),
		CYL1_CYL5((byte) 0xFC, BlueData.EngineTask.CYL1_CYL5.getTask()),
		CYL1_CYL6((byte) 0xF6, BlueData.EngineTask.CYL1_CYL6.getTask()),
		CYL2_CYL3((byte) 0xEB, BlueData.EngineTask.CYL2_CYL3.getTask()),
		CYL2_CYL4((byte) 0xCF, BlueData.EngineTask.CYL2_CYL4.getTask()),
		CYL2_CYL5((byte) 0xED, BlueData.EngineTask.CYL2_CYL5.getTask()),
		CYL2_CYL6((byte) 0xE7, BlueData.EngineTask.CYL2_CYL6.getTask()),
		CYL3_CYL4((byte) 0xDB, BlueData.EngineTask.CYL3_CYL4.getTask()),
		CYL3_CYL5((byte) 0xF9, BlueData.EngineTask.CYL3_CYL5.getTask()),
		CYL3_CYL6((byte) 0xF3, BlueData.EngineTask.CYL3_CYL6.getTask()),
		CYL4_CYL5((byte) 0xDD, BlueData.EngineTask.CYL4_CYL5.getTask()),
		CYL4_CYL6((byte) 0xD7, BlueData.EngineTask.CYL4_CYL6.getTask()),
		CYL5_CYL6((byte) 0xF5, BlueData.EngineTask.CYL5_CYL6.getTask()),
		CYL1_CYL2_CLY3((byte) 0xEA, BlueData.EngineTask.CYL1_CYL2_CLY3.getTask()),
		CYL1_CYL2_CLY4((byte) 0xCE, BlueData.EngineTask.CYL1_CYL2_CLY4.getTask()),
		CYL1_CYL2_CLY5((byte) 0xEC, BlueData.EngineTask.CYL1_CYL2_CLY5.getTask()),
		CYL1_CYL2_CLY6((byte) 0xE6, BlueData.EngineTask.CYL1_CYL2_CLY6.getTask()),
		CYL1_CYL3_CLY4((byte) 0xDA, BlueData.EngineTask.CYL1_CYL3_CLY4.getTask()),
		CYL1_CYL3_CLY5((byte) 0xF8, BlueData.EngineTask.CYL1_CYL3_CLY5.getTask()),
		CYL1_CYL3_CLY6((byte) 0xF2, BlueData.EngineTask.CYL1_CYL3_CLY6.getTask()),
		CYL1_CYL4_CLY5((byte) 0xDC, BlueData.EngineTask.CYL1_CYL4_CLY5.getTask()),
		CYL1_CYL4_CLY6((byte) 0xD6, BlueData.EngineTask.CYL1_CYL4_CLY6.getTask()),
		CYL1_CYL5_CLY6((byte) 0xF4, BlueData.EngineTask.CYL1_CYL5_CLY6.getTask()),
		CYL2_CYL3_CLY4((byte) 0xCB, BlueData.EngineTask.CYL2_CYL3_CLY4.getTask()),
		CYL2_CYL3_CLY5((byte) 0xE9, BlueData.EngineTask.CYL2_CYL3_CLY5.getTask()),
		CYL2_CYL3_CLY6((byte) 0xE3, BlueData.EngineTask.CYL2_CYL3_CLY6.getTask()),
		CYL2_CYL4_CLY5((byte) 0xCD, BlueData.EngineTask.CYL2_CYL4_CLY5.getTask()),
		CYL2_CYL4_CLY6((byte) 0xC7, BlueData.EngineTask.CYL2_CYL4_CLY6.getTask()),
		CYL2_CYL5_CLY6((byte) 0xE5, BlueData.EngineTask.CYL2_CYL5_CLY6.getTask()),
		CYL3_CYL4_CLY5((byte) 0xD9, BlueData.EngineTask.CYL3_CYL4_CLY5.getTask()),
		CYL3_CYL4_CLY6((byte) 0xD3, BlueData.EngineTask.CYL3_CYL4_CLY6.getTask()),
		CYL3_CYL5_CLY6((byte) 0xF1, BlueData.EngineTask.CYL3_CYL5_CLY6.getTask()),
		CYL4_CYL5_CLY6((byte) 0xD5, BlueData.EngineTask.CYL4_CYL5_CLY6.getTask()),
		CYL1_CYL2_CLY3_CYL4((byte) 0xCA, BlueData.EngineTask.CYL1_CYL2_CLY3_CYL4.getTask()),
		CYL1_CYL2_CLY3_CYL5((byte) 0xE8, BlueData.EngineTask.CYL1_CYL2_CLY3_CYL5.getTask()),
		CYL1_CYL2_CLY3_CYL6((byte) 0xE2, BlueData.EngineTask.CYL1_CYL2_CLY3_CYL6.getTask()),
		CYL1_CYL2_CLY4_CYL5((byte) 0xCC, BlueData.EngineTask.CYL1_CYL2_CLY4_CYL5.getTask()),
		CYL1_CYL2_CLY4_CYL6((byte) 0xC6, BlueData.EngineTask.CYL1_CYL2_CLY4_CYL6.getTask()),
		CYL1_CYL2_CLY5_CYL6((byte) 0xE4, BlueData.EngineTask.CYL1_CYL2_CLY5_CYL6.getTask()),
		CYL1_CYL3_CLY4_CYL5((byte) 0xD8, BlueData.EngineTask.CYL1_CYL3_CLY4_CYL5.getTask()),
		CYL1_CYL3_CLY5_CYL6((byte) 0xF0, BlueData.EngineTask.CYL1_CYL3_CLY5_CYL6.getTask()),
		CYL1_CYL3_CLY4_CYL6((byte) 0xD2, BlueData.EngineTask.CYL1_CYL3_CLY4_CYL6.getTask()),
		CYL1_CYL4_CLY5_CYL6((byte) 0xD4, BlueData.EngineTask.CYL1_CYL4_CLY5_CYL6.getTask()),
		CYL2_CYL3_CLY4_CYL5((byte) 0xC9, BlueData.EngineTask.CYL2_CYL3_CLY4_CYL5.getTask()),
		CYL2_CYL3_CLY4_CYL6((byte) 0xC3, BlueData.EngineTask.CYL2_CYL3_CLY4_CYL6.getTask()),
		CYL2_CYL3_CLY5_CYL6((byte) 0xE1, BlueData.EngineTask.CYL2_CYL3_CLY5_CYL6.getTask()),
		CYL2_CYL4_CLY5_CYL6((byte) 0xC5, BlueData.EngineTask.CYL2_CYL4_CLY5_CYL6.getTask()),
		CYL3_CYL4_CLY5_CYL6((byte) 0xD1, BlueData.EngineTask.CYL3_CYL4_CLY5_CYL6.getTask()),
		CYL1_CYL2_CLY3_CYL4_CYL5((byte) 0xC8, BlueData.EngineTask.CYL1_CYL2_CLY3_CYL4_CYL5.getTask()),
		CYL1_CYL2_CLY3_CYL4_CYL6((byte) 0xC2, BlueData.EngineTask.CYL1_CYL2_CLY3_CYL4_CYL6.getTask()),
		CYL1_CYL2_CLY3_CYL5_CYL6((byte) 0xE0, BlueData.EngineTask.CYL1_CYL2_CLY3_CYL5_CYL6.getTask()),
		CYL1_CYL2_CLY4_CYL5_CYL6((byte) 0xC4, BlueData.EngineTask.CYL1_CYL2_CLY4_CYL5_CYL6.getTask()),
		CYL1_CYL3_CLY4_CYL5_CYL6((byte) 0xD0, BlueData.EngineTask.CYL1_CYL3_CLY4_CYL5_CYL6.getTask()),
		CYL2_CYL3_CLY4_CYL5_CYL6((byte) 0xC1, BlueData.EngineTask.CYL2_CYL3_CLY4_CYL5_CYL6.getTask()),
		ALL_DISABLED((byte) 0xC0, BlueData.EngineTask.ALL_DISABLED.getTask()),
		ALL_ENABLED((byte) 0xff, BlueData.EngineTask.NO_CYLINDER_DISABLE_IBB783.getTask());
		
		
		/**
		 * Set by the constructor; fromCode matches on this value.
		 */
		public byte code;
		public STask test;
		
		public static CylinderConfig[] copyValues() { return values().clone(); }
		/**
		 * Enum.valueOf throws IllegalArgumentException for a name that is not a constant.
		 */
		public static CylinderConfig fromName(String name) {
			return Enum.valueOf(CylinderConfig.class, name);
		}
		
		CylinderConfig(byte code) {
			this.code = code;
		}
		CylinderConfig(byte code, STask test) {
			this.code = code;
			this.test = test;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code matches. A
		 * code with no match yields ALL_ENABLED rather than null, so executeTest always receives a
		 * constant.
		 */
		public static CylinderConfig fromCode(byte code) {
			for (CylinderConfig config : Arrays.asList(CylinderConfig.copyValues())) {
				if (config.code == code) return config;
			}
			return ALL_ENABLED;
		}
	}

	/**
	 * With a bank of 0xFF, calculateConfigCode returns the selection code unchanged for every
	 * byte, because -1 ^ ~x equals x; fromCode therefore receives exactly the code
	 * getSelectionCode chose.
	 */
	private byte getConfigCode() {
		byte bankCode = (byte) 0xff;
		return calculateConfigCode(bankCode, getSelectionCode());
	}

	/**
	 * Checks subsets from largest to smallest, so the first match is the exact set of selected
	 * buttons. For a selection of size m, each larger check needs an unselected button and fails,
	 * and among the size-m checks only the one naming those buttons passes. Example: with buttons
	 * 1 and 4 selected (indices 0 and 3), every check of three or more fails, CYL1_CYL2 and
	 * CYL1_CYL3 fail, and CYL1_CYL4 is returned.
	 */
	private byte getSelectionCode() {

		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected() && cylinderButtons[5].isSelected()) return CylinderConfig.ALL_DISABLED.code;
		// The five-cylinder sets, each leaving out one index.
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected()) return CylinderConfig.CYL1_CYL2_CLY3_CYL4_CYL5.code;		
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[5].isSelected()) return CylinderConfig.CYL1_CYL2_CLY3_CYL4_CYL6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()) return CylinderConfig.CYL1_CYL2_CLY3_CYL5_CYL6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()) return CylinderConfig.CYL1_CYL2_CLY4_CYL5_CYL6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()) return CylinderConfig.CYL1_CYL3_CLY4_CYL5_CYL6.code;
		if (cylinderButtons[1].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()) return CylinderConfig.CYL2_CYL3_CLY4_CYL5_CYL6.code;
		
		// The four-cylinder sets, reached only when no five-cylinder set matched.
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected() && cylinderButtons[3].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY3_CYL4.code;		
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected() && cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY3_CYL5.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY3_CYL6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY4_CYL5.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY4_CYL6.code;
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[4].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY5_CYL6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL1_CYL3_CLY4_CYL5.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL3_CLY4_CYL6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[4].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL3_CLY5_CYL6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL4_CLY5_CYL6.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL2_CYL3_CLY4_CYL5.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL2_CYL3_CLY4_CYL6.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[4].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL2_CYL3_CLY5_CYL6.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL2_CYL4_CLY5_CYL6.code;	
		if (cylinderButtons[2].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected() && cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL3_CYL4_CLY5_CYL6.code;	
		
		// The three-cylinder sets; these are the codes the auto sequence produces.
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY3.code;		
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[3].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY4.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY5.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[1].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL2_CLY6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected()
				) return CylinderConfig.CYL1_CYL3_CLY4.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL1_CYL3_CLY5.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL3_CLY6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL1_CYL4_CLY5.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL4_CLY6.code;	
		if (cylinderButtons[0].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL5_CLY6.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected()
				) return CylinderConfig.CYL2_CYL3_CLY4.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL2_CYL3_CLY5.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[2].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL2_CYL3_CLY6.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL2_CYL4_CLY5.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL2_CYL4_CLY6.code;	
		if (cylinderButtons[1].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL2_CYL5_CLY6.code;	
		if (cylinderButtons[2].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL3_CYL4_CLY5.code;	
		if (cylinderButtons[2].isSelected() && cylinderButtons[3].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL3_CYL4_CLY6.code;	
		if (cylinderButtons[2].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL3_CYL5_CLY6.code;	
		if (cylinderButtons[3].isSelected() && cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL4_CYL5_CLY6.code;	
		
		
		
		// The two-cylinder sets.
		if (cylinderButtons[0].isSelected()
				&& cylinderButtons[1].isSelected()
				) return CylinderConfig.CYL1_CYL2.code;
		if (cylinderButtons[0].isSelected()
				&& cylinderButtons[2].isSelected()
				) return CylinderConfig.CYL1_CYL3.code;
		if (cylinderButtons[0].isSelected()
				&& cylinderButtons[3].isSelected()
				) return CylinderConfig.CYL1_CYL4.code;
		if (cylinderButtons[0].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL1_CYL5.code;
		if (cylinderButtons[0].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL1_CYL6.code;
		if (cylinderButtons[1].isSelected()
				&& cylinderButtons[2].isSelected()
				) return CylinderConfig.CYL2_CYL3.code;
		if (cylinderButtons[1].isSelected()
				&& cylinderButtons[3].isSelected()
				) return CylinderConfig.CYL2_CYL4.code;
		if (cylinderButtons[1].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL2_CYL5.code;
		if (cylinderButtons[1].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL2_CYL6.code;
		if (cylinderButtons[2].isSelected()
				&& cylinderButtons[3].isSelected()
				) return CylinderConfig.CYL3_CYL4.code;
		if (cylinderButtons[2].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL3_CYL5.code;
		if (cylinderButtons[2].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL3_CYL6.code;
		if (cylinderButtons[3].isSelected()
				&& cylinderButtons[4].isSelected()
				) return CylinderConfig.CYL4_CYL5.code;
		if (cylinderButtons[3].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL4_CYL6.code;
		if (cylinderButtons[4].isSelected()
				&& cylinderButtons[5].isSelected()
				) return CylinderConfig.CYL5_CYL6.code;
		// A single selected cylinder.
		if (cylinderButtons[0].isSelected()) return CylinderConfig.CYL1_INJ1.code;
		if (cylinderButtons[1].isSelected()) return CylinderConfig.CYL2_INJ5.code;
		if (cylinderButtons[2].isSelected()) return CylinderConfig.CYL3_INJ3.code;
		if (cylinderButtons[3].isSelected()) return CylinderConfig.CYL4_INJ6.code;
		if (cylinderButtons[4].isSelected()) return CylinderConfig.CYL5_INJ2.code;
		if (cylinderButtons[5].isSelected()) return CylinderConfig.CYL6_INJ4.code;
		// No button is selected, so every cylinder stays enabled.
		return CylinderConfig.ALL_ENABLED.code;
	}
	
	// Combines the bank code with the selected cylinder code.
	private static final byte calculateConfigCode(byte bankCode, byte selectionCode) {
		// Computes bankCode ^ ~selectionCode as a byte. For selectionCode 0xEE, ~selectionCode has
		// low byte 0x11; a bank of 0xFF gives 0xFF ^ 0x11 = 0xEE, and a bank of 0x00 gives 0x11.
		return (byte) (bankCode ^ ~selectionCode);
	}
	
	/**
	 * Supplied through SEngineConsumer.setEngine and null until then; stopTest and the auto worker
	 * read it.
	 */
	private SEngine engine;
	@Override
	public void setEngine(SEngine engine) { this.engine = engine; }
	private SEngine getEngine() { return engine; }
}
