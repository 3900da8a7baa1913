/*
 * A Swing panel that lets the user pick one of the reset tasks offered by the current engine's
 * ResetFeature, optionally choose a one-byte option, confirm, and run the task off the event
 * thread. setEngine stores the engine and its feature, then schedules updateUIState, which refills
 * the task combo box. Selecting a task fills the option combo box and flips the card panel between
 * the option selector and a message card. The reset button disables itself while a run is pending.
 * After a successful execute, a shared listener re-enables the button when the task completes,
 * detaches itself and stops the task's timer.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;

import itec.blue.session.Panel;
import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.ResetFeature;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineResetTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineResetTst.ResetOption;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class ResetParametersTstPanel extends JPanel implements Element.Provider<ResetParametersTstPanel>,SEngineConsumer
{
	private static final Messages       messages = Messages.getMessages(Resources.class);
	private static final Logger         logger   = Logger.getLogger(ResetParametersTstPanel.class);

	/**
	 * Element wrapper handed out by getElement; allocate only delegates to the Panel superclass.
	 */
	public static class IDTElement extends Panel<ResetParametersTstPanel> {
		public IDTElement() {}

		public IDTElement(ResetParametersTstPanel panel) {
			super(panel);
		}

		@Override
		public ResetParametersTstPanel allocate() {
			return super.allocate();
		}
	}

	/**
	 * Created once and reused, so the object passed to addListener is the same one later passed to
	 * removeListener.
	 */
	private STask.Listener taskListener = null;

	private STask.Listener getTaskListener() {
		if(taskListener == null) taskListener = new STask.Listener(){
			public void update(STask stask) {}
			public void resultsGathered(STask stask) {}
			// Only J1939 reset tasks are handled. Removing the listener here means it fires once
			// per successful run, and the task's timer is stopped at the same time the button
			// becomes usable again.
			public synchronized void completed(STask stask) {
				if(stask instanceof J1939SEngineResetTst){
					J1939SEngineResetTst test = (J1939SEngineResetTst)stask;
					getResetButton().setEnabled(true);
					test.removeListener(getTaskListener());
					test.getTimer().stop();
					logger.info("Stop Timer: Test ID:" + test.getId());
				}
			}
		};
		return taskListener;
	}

	public Element<ResetParametersTstPanel> getElement() {
		return new IDTElement(this);
	}
	
    private JButton resetButton = null;
	private JButton getResetButton() {
		if (resetButton == null) {
			resetButton = new JButton();
			resetButton.setText(messages.msg("ResetParametersTstPanel.reset_button"));
			resetButton.setEnabled(false);
			resetButton.addActionListener(new java.awt.event.ActionListener() {   

				public void actionPerformed(java.awt.event.ActionEvent e) {   	
					STask sTask = ((TaskItem)getResetComboBox().getSelectedItem()).getTask();
					if(sTask instanceof J1939SEngineResetTst) {
						final J1939SEngineResetTst test = (J1939SEngineResetTst)sTask;
						// Tasks without options send no test data. Otherwise the chosen option's
						// value is narrowed to a single byte, so a value of 2 becomes the payload
						// {0x02}.
						if(test.getValues().length > 0) {
							test.setTestData(new byte[]{(byte)((ResetOption)getDataComboBox().getSelectedItem()).getValue()});
						}
						// Disabled before the dialog appears, so a second click cannot start
						// another run while this one is pending; done() decides when it comes
						// back.
						getResetButton().setEnabled(false);

						// showConfirmDialog returns YES_OPTION for Yes, which equals OK_OPTION, so
						// Yes passes the check below; No, Cancel or closing the dialog skip
						// execution.
						final int result = JOptionPane.showConfirmDialog(ResetParametersTstPanel.this , messages.msg("ResetParametersTstPanel.confirm_reset"));

						new SwingWorker<Void, Void>(){

							@Override
							protected Void doInBackground() throws Exception {
								// Runs on a worker thread, so the blocking test.execute() call
								// does not freeze the event dispatch thread.
								return runReset();
							}
							
							protected Void runReset() throws Exception {
								if(result == JOptionPane.OK_OPTION){
									SResponse sResponse = test.execute();
									// The completion listener is attached only when the response
									// exists and reports success; in other cases only done()
									// restores the button.
									if(sResponse!=null && sResponse.isSuccess()){
										test.addListener(getTaskListener());
									}
								}
								return null;
							}
							@Override
							protected void done() {
								// Runs on the event dispatch thread after the background step. The
								// button stays disabled while the task reports itself active, and
								// the completion listener enables it later.
								getResetButton().setEnabled(!test.isActive());
							}
													
						}.execute();

					}
				}
			});
		}
		return resetButton;
	}
	
    private JPanel nonePanel = null;
    private JPanel settingsPanel = null;
    private JLabel nonSupportedEngineLabel = null;
    private JPanel cardPanel = null;
    private JComboBox<TaskItem> resetComboBox = null;
    private JComboBox<ResetOption> dataComboBox = null;
    /**
     * Each card name doubles as the name of its panel, the constraint used to add it to the
     * CardLayout, and the key given to showCard.
     */
    private final String NONE_CARD = "NONE";
    private final String SETTINGS_CARD = "SETTINGS";

    private SEngine engine;

    private ResetFeature resetFeature = null;

    public ResetParametersTstPanel() {
        super();
        initialize();
        BlueConsumerManager.registerBlueConsumer(this);
    }

    private void initialize() {
        Insets insets = new Insets(5,5,5,5);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0D;

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = insets;
        gridBagConstraints2.anchor = GridBagConstraints.NORTH;
        gridBagConstraints2.weightx = 1.0D;

        // The card panel sits on row 1, spans both columns and carries large weights so it takes
        // the spare space; the combo box sits at row 0, column 1, and the button at row 3.
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.weightx = 100.0D;
        gridBagConstraints3.weighty = 100.0D;
        gridBagConstraints3.anchor = GridBagConstraints.NORTH;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.insets = insets;
        
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.insets = insets;

        // This replaces the NORTH anchor set above for the card row.
        gridBagConstraints3.anchor = GridBagConstraints.CENTER;

        setSize(200, 220);
        setLayout(new GridBagLayout());
        setName("ResetTestPanel");

        add(getResetComboBox(), gridBagConstraints2);
        add(getJPanel(), gridBagConstraints3);
        // Records NONE as the current card, so showCard can skip later requests for the card
        // already showing.
        showCard(NONE_CARD);
        add(getResetButton(),gridBagConstraints4);
    }

    private JLabel getNonSupportedEngineLbl() {
		if(nonSupportedEngineLabel == null){
			nonSupportedEngineLabel = new JLabel();
			nonSupportedEngineLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
        }
        return nonSupportedEngineLabel;
    }

    private JPanel getControlNonePanel() {
		if(nonePanel == null){
			nonePanel = new JPanel();
			nonePanel.setLayout(new GridBagLayout());
			nonePanel.setName(NONE_CARD);
			nonePanel.add(getNonSupportedEngineLbl());
		}
		return nonePanel;
    }

    private JPanel getControlSettingPanel() {
		if(settingsPanel == null){
			settingsPanel = new JPanel();
			settingsPanel.setLayout(new GridBagLayout());
			settingsPanel.setName(SETTINGS_CARD);
			settingsPanel.add(getDataComboBox());
		}
		return settingsPanel;
    }

    /**
     * The rebuild is posted with invokeLater so all Swing changes happen on the event dispatch
     * thread, whichever thread calls setEngine. Adding the first task selects it, which triggers
     * the combo box listener that prepares the option card.
     */
    private void updateUIState(){
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				getResetComboBox().removeAllItems();
				if(getEngine()!=null && getResetFeature()!=null) {
					for(STask task : getEngineTasks()){
						getResetComboBox().addItem(new TaskItem(task));
					}
					getNonSupportedEngineLbl().setText("");
					getResetComboBox().setEnabled(true);
					getResetButton().setEnabled(true);
				} else {
					// There are two messages: one for no detected engine, and one naming the
					// engine's description when it lacks a ResetFeature.
					if(getEngine()==null) {
						getNonSupportedEngineLbl().setText(messages.msg("ActuatorTstPanel.non_supported_engine", messages.msg("ActuatorTstPanel.engine_not_detected")));
					} else { 
						getNonSupportedEngineLbl().setText(messages.msg("ActuatorTstPanel.non_supported_engine", getEngine().getDataEngine().getDescription()));
					} 
					getResetComboBox().setEnabled(false);
					getResetButton().setEnabled(false);
				}
			}
		});
    }

    /**
     * If the engine is null or lacks a ResetFeature, the stored feature is cleared, and
     * updateUIState then disables the controls.
     */
    public void setEngine(SEngine engine) {
        this.engine = engine;
        if(engine!=null && null!=engine.getFeature(ResetFeature.class)) {
            setResetFeature(engine.getFeature(ResetFeature.class));
        } else{
            setResetFeature(null);
        }
        updateUIState();
   }

    public SEngine getEngine() {
    	return this.engine;
    }

    private JPanel getJPanel() {
    	if(cardPanel == null){
    		cardPanel = new JPanel();
    		cardPanel.setLayout(new CardLayout());
    		cardPanel.setName("jPanel");
    		cardPanel.add(getControlNonePanel(),getControlNonePanel().getName());
        	cardPanel.add(getControlSettingPanel(),getControlSettingPanel().getName());
    	}
        return cardPanel;
    }
    
    /**
     * Dereferences the feature without a check; updateUIState calls it only after confirming the
     * feature is non-null.
     */
    protected STask[] getEngineTasks() {
            return getResetFeature().getEngineTasks();
    }

    private JComboBox<ResetOption> getDataComboBox() {
		if(dataComboBox == null){
			dataComboBox = new JComboBox<ResetOption>();
			dataComboBox.setEditable(false);
        }
        return dataComboBox;
    }

    private JComboBox<TaskItem> getResetComboBox() {
		if(resetComboBox == null){
			resetComboBox = new JComboBox<TaskItem>();
			resetComboBox.setEditable(false);
			resetComboBox.setEnabled(false);
	    	resetComboBox.addActionListener(new java.awt.event.ActionListener() {
	    		public void actionPerformed(java.awt.event.ActionEvent e) {
	    			// The selection is null after removeAllItems, which falls through to the NONE
	    			// card.
	    			if(getResetComboBox().getSelectedItem() instanceof TaskItem){
		    			STask task = ((TaskItem)getResetComboBox().getSelectedItem()).getTask();		    			
		    			if(task instanceof J1939SEngineResetTst) {
		    				// Options are rebuilt only for J1939 reset tasks; other task types
		    				// leave the card and option list as they were.
		    				getDataComboBox().removeAllItems();
		    				J1939SEngineResetTst resetTask = (J1939SEngineResetTst)task;
		    				ResetOption[] options = resetTask.getValues();
		    				// An empty option array means the task takes no data, matching the
		    				// length check done before execution.
		    				if(options.length>0){
		    					showCard(SETTINGS_CARD);
		    					for(ResetOption optionItem : options){
		    						getDataComboBox().addItem(optionItem);
		    					}
		    				} else {
		    					showCard(NONE_CARD);
		    				}
		    			}
		    			// Re-selecting a task that is still running keeps the reset button
		    			// disabled.
		    			getResetButton().setEnabled(!task.isActive());
	    			} else {
	    				showCard(NONE_CARD);
	    			}
	    		}
	    	});
		}
        return resetComboBox;
    }

    private ResetFeature getResetFeature() {
        return resetFeature;
    }

    private void setResetFeature(ResetFeature actuatorFeature) {
        this.resetFeature = actuatorFeature;
    }
    
                
    /**
     * Wraps a task so the combo box shows the task's name while the item still keeps the task
     * itself.
     */
    private static class TaskItem {
            private STask task;
            
            TaskItem(STask task) {
                    this.task = task;
            }

            public String toString() {
                    return getTask().getName();
            }

            public STask getTask() {
                    return task;
            }
    }
    
    private String currentCard = null;
    
    private void showCard(String name){
		// Compares references; callers only pass the NONE_CARD or SETTINGS_CARD constants, so a
		// request for the card already shown is skipped.
		if(currentCard != name){
			((CardLayout)getJPanel().getLayout()).show(getJPanel(), name);			
			currentCard = name;
		}
    }
}
