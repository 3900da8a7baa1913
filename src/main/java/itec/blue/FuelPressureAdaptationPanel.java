package itec.blue;

import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;

import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineActuatorTst;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Yes/No panel for the engine parameter found by (99,50). Choosing Yes writes 1 to that parameter
 * and enables the program button. Any other choice writes 0 and disables it. The engine arrives
 * through setEngine once the panel is registered as a consumer.
 */
@SuppressWarnings("serial")
public class FuelPressureAdaptationPanel extends JPanel implements SEngineConsumer {
	
	private static final Messages messages = Messages.getMessages(Resources.class);
	
	// UI Widgets
	private JPanel controlNonePanel = null;
	private JLabel resetLabel = null;
	private JLabel nonSupportedEngineLabel = null;
	private JComboBox<String> actuatorComboBox = null;
	private ITorrizaEngine engine;
	private JButton startButton = null;

	public FuelPressureAdaptationPanel() {
		super();
		initialize();
		BlueConsumerManager.registerBlueConsumer(this);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
       
		// Define constraints for label (first column)
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.CENTER;
	   
		// Define constraints for combo box (second column)
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy =0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		
		// Left at its defaults (RELATIVE), so GridBagLayout places the control-none panel right
		// after the component added before it.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.anchor = GridBagConstraints.CENTER;
		
		this.setSize(200, 220);
		this.setLayout(new GridBagLayout());
		this.setName("FuelPressureAdaptationPanel");
		
		this.add(getJLabel(), gridBagConstraints1);	
		this.add(getActuatorComboBox(), gridBagConstraints2);
		this.add(getControlNonePanel(), gridBagConstraints3);
		this.add(getStartButton(), gridBagConstraints4);
		
	
	}
	

	private JButton getStartButton() {
		if(startButton == null){
			startButton = new JButton();
			startButton.setText("Program Engine");
			// Stays disabled until Yes is chosen in the combo box.
			startButton.setEnabled(false);
			startButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e){

					// With no engine set, a click does nothing.
					if(getEngine() == null){
						return;
					}
					
					//Attempt to program the engine
					new Thread(IQAPanel.class.getName() + " Program Parameters"){
						@Override
						public void run(){
							
							//Create a Progress Listener Monitor to show progress while programming
							ProgressListenerMonitor pl = new ProgressListenerMonitor(FuelPressureAdaptationPanel.this, messages.msg("FuelPressureAdaptationPanel.title"));
							
							//Try and program, Wrap it inside this try to ensure that the pl is closed
							try{						
								// Declared outside the loop so the while condition can read them.
								// They are set only on the failure path, because success returns.
								String dlgMessage;
								String dlgTitle;
								int dlgOptions;
								// Each Yes in the failure dialog programs again with the same
								// monitor. No ends the loop.
								do{

									//Get a list of programming responses
									List<? extends SResponse> resp = getEngine().programParameters(pl);

									//Determine if it was a Success without Failure
									if(resp.get(0).isSuccess()){

										//Show a Programming Success dialog
										SafeOptionPane.showMessageDialog(FuelPressureAdaptationPanel.this, messages.msg("Global.programming_success"), messages.msg("IQAPanel.programming_success_title"), JOptionPane.INFORMATION_MESSAGE, null);
										
										// Returning from inside the try still runs the finally
										// block, which closes the monitor and refreshes the UI.
										return;
									}

									//Otherwise pop up a dialog with all of the Error Messages from those SResponses
									//appended to the dialog message
									StringBuilder sb = new StringBuilder();
									// Messages of all responses are joined with newlines, e.g. two
									// responses "A" and "B" give "A\nB".
									for(SResponse sr : resp){
										if(sb.length()>0){
											sb.append("\n");
										}
										sb.append(sr.getMessage());
									}
									dlgMessage = messages.msg("Global.programming_failure", sb.toString());
									dlgTitle = messages.msg("Global.programming_failure_title");
									dlgOptions = JOptionPane.YES_NO_OPTION;
								}while( JOptionPane.YES_OPTION == SafeOptionPane.showConfirmDialog(FuelPressureAdaptationPanel.this, dlgMessage, dlgTitle, dlgOptions));

							}finally{
								//Close the Progress Listener Monitor.
								pl.close();
								
								// Update the UI
								updateUIState();
							}
						}
					}.start();
				}
			});
		}
		return startButton;
	}
	

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel() {
		if (resetLabel == null) {
			resetLabel = new JLabel();
			resetLabel.setText(messages.msg("FuelPressureAdaptationPanel.reset"));
			resetLabel.setName("jLabel");
			
		}
		return resetLabel;
	}
	

	/** Bold label shown inside the control-none panel */
	private JLabel getNonSupportedEngineLbl(){
		if(nonSupportedEngineLabel==null){
			nonSupportedEngineLabel = new JLabel();
			nonSupportedEngineLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		}
		return nonSupportedEngineLabel;
	}
	
	/** Panel named after the NONE control type, holding the non-supported engine label */
	private JPanel getControlNonePanel(){
		if(controlNonePanel==null){
			controlNonePanel = new JPanel();
			controlNonePanel.setLayout(new GridBagLayout());
			controlNonePanel.setName(J1939SEngineActuatorTst.ControlType.NONE.name());
			controlNonePanel.add(getNonSupportedEngineLbl());
		}
		return controlNonePanel;
	}
	

	/** 
	 * Rebuilds the UI on the AWT Event Thread. While no engine is set, a
	 * Detecting label is shown; otherwise the controls are laid out again
	 * and the combo box is enabled.
	 */
	private void updateUIState(){
		// Deferred to the event thread because it is called both from setEngine and from the
		// programming thread.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				
				//Clear whatever remains on the UI
				removeAll();

				// Without an engine, the grid is replaced by a BorderLayout holding only the
				// detecting label.
				if(getEngine()==null ){
					//No engine yet: show a detecting label
					JLabel label = new JLabel(messages.msg("TripReport.detecting"));
					// Three times the default size, e.g. 12pt becomes 36pt.
					label.setFont(label.getFont().deriveFont((float)(label.getFont().getSize()*3)));
					setLayout(new BorderLayout());
					add(label, BorderLayout.CENTER);
				}else{
					// Resets the GridBagLayout and adds the same cached widgets again, so the
					// combo selection and the button state are kept.
					initialize();
					getActuatorComboBox().setEnabled(true);
					if(messages.msg("Global.yes").equals(getActuatorComboBox().getSelectedItem())){
						engine.findSParameter(99,50).setValue(1L);
					}
					getActuatorComboBox().addActionListener(new ActionListener(){
					
				 		@Override
				 		public void actionPerformed(ActionEvent e){
				 			if(getEngine()!= null){
				 				// Compares against the localized Yes text, so the items and this
				 				// check must use the same message key.
				 				if(getActuatorComboBox().getSelectedItem().equals(messages.msg("Global.yes"))){
				 					engine.findSParameter(99,50).setValue(1L);
				 	 				getStartButton().setEnabled(true);
				 				}else{
				 					engine.findSParameter(99,50).setValue(0L);
				 	 				getStartButton().setEnabled(false);
				 				    }	
				 			}
				 			
				 			
				 		}

				    });
				}
		    }
		});
	}


/*------------------------------------Setters and Getters----------------------------------------*/
	@Override
	public void setEngine(SEngine e) {
		// The engine must implement ITorrizaEngine or the cast throws. A null passes the cast and
		// shows the detecting label.
		engine = (ITorrizaEngine)e;
		updateUIState();
	}
	public SEngine getEngine(){
		return engine;
	}
	private JComboBox<String> getActuatorComboBox(){
		if(actuatorComboBox == null){
			actuatorComboBox = new JComboBox<String>();
			
			//Add Yes and No to the Combo Box
			getActuatorComboBox().addItem(messages.msg("Global.no"));
			getActuatorComboBox().addItem(messages.msg("Global.yes"));
			// Not editable, so the selection is always one of the two localized strings.
			actuatorComboBox.setEditable(false);
			
			// Disabled until an engine is set
			actuatorComboBox.setEnabled(false);	
		}
		return actuatorComboBox;		
	}
	
}
