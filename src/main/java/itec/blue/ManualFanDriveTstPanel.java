package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.session.Panel;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.BBFanTstFeature;
import itec.v.elec.engine.nav.j1939.IJ1939Engine;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineTstImpl;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Shows the fan-drive test buttons for the engine's fan control mode. The mode is read from the
 * fan mode parameter and re-read when that parameter changes.
 */
public class ManualFanDriveTstPanel extends JPanel implements Element.Provider<ManualFanDriveTstPanel>, SEngineConsumer {

	private static final Messages messages = Messages.getMessages(Resources.class);

	public static class MFDTElement extends Panel<ManualFanDriveTstPanel> {

		public MFDTElement(){}

		public MFDTElement(ManualFanDriveTstPanel panel){
			super(panel);
		}

		@Override
		public ManualFanDriveTstPanel allocate(){
			// Delegates to the superclass. MFDTElement adds no state of its own.
			return super.allocate();
		}

		/**
		 * No additional layout is needed.
		 */
		@Override
		public void layout(ManualFanDriveTstPanel panel){

		}
	}

	@Override
	public Element<ManualFanDriveTstPanel> getElement(){
		return new MFDTElement(this);
	}

	private JRadioButton getTestButton(int index){
		// Each call makes a new button, but buttons with the same index share one cached Action.
		// Every button joins the single group, so selecting any one deselects all others,
		// including Normal Operation.
		JRadioButton button = new JRadioButton(getAction(index));
		// The label is one-based, so index 0 reads as speed 1.
		button.setText(messages.msg("ManualFanDriveTstPanel.engage_speed", index+1)); //$NON-NLS-1$
		getButtonGroup().add(button);
		return button;
	}

	private JLabel getJLabel(){
		if(fanModeLabel == null){
			fanModeLabel = new JLabel();
			fanModeLabel.setName("jLabel"); //$NON-NLS-1$
		}
		return fanModeLabel;
	}

	private void setJLabel(final String text){
		fanModeLabel.setText(text);
	}

	MapK<Integer, Action> actionsByIndex = new HashMapK<Integer, Action>();

	private Action getAction(final int index){
		// Actions are created once per index and reused by every card that asks for that index.
		if(actionsByIndex.getK(index) == null){
			Action action = new AbstractAction(){
				@Override
				public void actionPerformed(ActionEvent e){
					// The index is sent as the single data byte. It ranges 0..4 for the variable
					// speed card and 0..1 for the on/off style cards.
					final STask test = new J1939SEngineTstImpl(55,
							messages.msg("ManualFanDriveTstPanel.manual_fan_speed", index+1), "ManualFanDrive", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							new byte[]{(byte)index});
					test.setEngine(getEngine());
					test.addListener(getTaskListener());
					// The test runs on its own thread so the Swing event thread is not blocked
					// while it executes.
					new Thread(ManualFanDriveTstPanel.class+" initiating procedure"){ //$NON-NLS-1$
						@Override
						public void run(){
							test.execute();
						}
					}.start();
				}
			};
			// This name is replaced by the text set in getTestButton.
			action.putValue(Action.NAME, String.valueOf(index));
			actionsByIndex.put(index, action);
		}
		return actionsByIndex.getK(index);
	}

	/**
	 * This field is the var speed control panel
	 */
	private JPanel varSpeedPanel = null;

	/**
	 * This field is the three speed control panel
	 */
	private JPanel threeSpeedPanel = null;

	/**
	 * This field is the on/off control panel
	 */
	private JPanel onOffPanel = null;

	/**
	 * This field is the on/off based on coolant temp control panel
	 */
	private JPanel coolantTempPanel = null;

	/**
	 * This field is the on/off based on temperature control retarder panel
	 */
	private JPanel tempControlRetarderPanel = null;

	/**
	 * This field is the panel for blank card
	 */
	private JPanel blankCardPanel = null;

	/**
	 * The name of the blank card
	 */
	private static final String BLANK_CARD_NAME = "blankPanel";

	/**
	 * This field is the label for the panel.
	 */
	private JLabel fanModeLabel = null;

	/**
	 * This field is the panel for the card
	 */
	private JPanel cardPanel = null;

	/**
	 * This field is the text field contain the mode name
	 */
	private JTextField modeTextField = null;

	private SEngine engine;

	private ButtonGroup buttonGroup = null;

	/**
	 * This is the default constructor
	 */
	public ManualFanDriveTstPanel() {
		super();
		initialize();
		BlueConsumerManager.registerBlueConsumer(this);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		/*
		 * Assembling the layout:
		 * 
		 * 0,0 -						JLabel
		 * 0,1 -                        JTextField
		 * 0,2 - 						Normal Operation
		 * 0,3 - 						JPanel
		 */
		GridBagConstraints gbcLabel = getGridBagConstraints(0,0);
		GridBagConstraints gbcTxtMode = getGridBagConstraints(0,1);
		GridBagConstraints gbcNormal = getGridBagConstraints(0,2);
		GridBagConstraints gbcPanel = getGridBagConstraints(0,3);
		// Only the card panel takes extra space, and it stays anchored to the top.
		gbcPanel.weightx = 100;
		gbcPanel.weighty = 100;
		gbcPanel.anchor = GridBagConstraints.NORTH;

		this.setSize(200, 220);
		this.setLayout(new GridBagLayout());
		this.setName("MFDTPanel");
		this.add(getJLabel(), gbcLabel);
		this.add(getJTextField(), gbcTxtMode);
		this.add(getNormalButton(), gbcNormal);
		// Builds the card panel lazily and starts on the blank card, with Normal Operation
		// selected and disabled.
		showCard(BLANK_CARD_NAME);
		this.add(getJPanel(), gbcPanel);
	}

	private JRadioButton normalButton;

	private JRadioButton getNormalButton(){
		if(normalButton == null){
			normalButton = new JRadioButton(messages.msg("ManualFanDriveTstPanel.normal_operation_button_text")); //$NON-NLS-1$
			normalButton.addActionListener(new AbstractAction(){
				@Override
				public void actionPerformed(ActionEvent e){
					// Without an engine, Normal Operation does nothing.
					if(getEngine() != null){
						// All buttons in the group are disabled while the engine stops its tests,
						// then re-enabled. This runs on the event thread.
						Enumeration<AbstractButton> buttons = getButtonGroup().getElements();
						while(buttons.hasMoreElements()){
							buttons.nextElement().setEnabled(false);
						}
						getEngine().stopTests(true); 
						buttons = getButtonGroup().getElements();
						while(buttons.hasMoreElements()){
							buttons.nextElement().setEnabled(true);
						}
					}
				}
			});
			getButtonGroup().add(normalButton);
		}
		return normalButton;
	}

	public STask.Listener getTaskListener(){
		return taskListener;
	}

	/**
	 * One listener instance is shared by every started test. On completion it selects Normal
	 * Operation and detaches itself from that test.
	 */
	private STask.Listener taskListener = new STask.Listener(){

		@Override
		public void update(STask test){
			// nothing required here
		}

		@Override
		public void resultsGathered(STask test){
			// nothing required here
		}

		@Override
		public void completed(STask test){
			// at completion of the test, the engine is returned to normal operation
			getNormalButton().setSelected(true);
			// release reference to this surrogate listener
			test.removeListener(getTaskListener());
		}
	};

	/**
	 * Utility method to get GridBagConstraints.
	 * @param x - grid position x
	 * @param y - grid position y
	 * @return a GridBagConstraints with all the other fields to their default values set.
	 */
	private GridBagConstraints getGridBagConstraints(int x, int y){
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		return gbc;
	}

	/**
	 * This method initializes the variable speed panel
	 * 
	 * @return var speed panel
	 */
	private JPanel getVarSpeedPanel() {
		if (varSpeedPanel == null) {
			varSpeedPanel = new JPanel();
			varSpeedPanel.setLayout(new GridBagLayout());
			varSpeedPanel.setName("varSpeedPanel"); //$NON-NLS-1$
			// Five speed buttons use indexes 0..4 in rows 1..5.
			for(int i = 0; i < 5; ++i){
				varSpeedPanel.add(getTestButton(i), getGridBagConstraints(0,i+1));
			}
		}
		return varSpeedPanel;
	}

	/**
	 * This method initializes the 3 speed control panel
	 * 
	 * @return threeSpeedPanel
	 */
	private JPanel getThreeSpeedPanel() {
		if (threeSpeedPanel == null) {
			threeSpeedPanel = new JPanel();
			threeSpeedPanel.setLayout(new GridBagLayout());
			threeSpeedPanel.setName("threeSpeedPanel"); //$NON-NLS-1$
			for(int i = 0; i < 3; ++i){
				threeSpeedPanel.add(getTestButton(i), getGridBagConstraints(0,i+1));
			}
		}
		return threeSpeedPanel;
	}

	/**
	 * This method initializes the on/off control panel
	 * 
	 * @return the onOffPanel
	 */
	private JPanel getOnOffPanel() {
		if (onOffPanel == null) {
			onOffPanel = new JPanel();
			onOffPanel.setLayout(new GridBagLayout());
			onOffPanel.setName("onOffPanel"); //$NON-NLS-1$
			// Index 0 turns the fan off and index 1 turns it on; the default speed labels are
			// replaced.
			JRadioButton button = getTestButton(0);
			button.setText(messages.msg("ManualFanDriveTstPanel.turn_fan_off")); //$NON-NLS-1$
			onOffPanel.add(button, getGridBagConstraints(0,1));
			button = getTestButton(1);
			button.setText(messages.msg("ManualFanDriveTstPanel.turn_fan_on")); //$NON-NLS-1$
			onOffPanel.add(button, getGridBagConstraints(0,2));
		}
		return onOffPanel;
	}

	/**
	 * This method initializes the Base the fan on independent coolant temperature panel
	 * 
	 * @return the coolantTemp on/off panel
	 */
	private JPanel getCoolantTempPanel(){
		if (coolantTempPanel == null) {
			coolantTempPanel = new JPanel();
			coolantTempPanel.setLayout(new GridBagLayout());
			coolantTempPanel.setName("coolantTempPanel"); //$NON-NLS-1$
			JRadioButton button = getTestButton(0);
			button.setText(messages.msg("ManualFanDriveTstPanel.turn_coolant_temp_off")); //$NON-NLS-1$
			coolantTempPanel.add(button, getGridBagConstraints(0,1));
			button = getTestButton(1);
			button.setText(messages.msg("ManualFanDriveTstPanel.turn_coolant_temp_on")); //$NON-NLS-1$
			coolantTempPanel.add(button, getGridBagConstraints(0,2));
		}
		return coolantTempPanel;
	}

	/**
	 * This method initializes the base the fan speed on the temperature control retarder panel
	 * 
	 * @return the tempControlRetarder on/off panel
	 */
	private JPanel getTempControlRetarderPanel() {
		if (tempControlRetarderPanel == null) {
			tempControlRetarderPanel = new JPanel();
			tempControlRetarderPanel.setLayout(new GridBagLayout());
			tempControlRetarderPanel.setName("tempControlRetarderPanel");	//$NON-NLS-1$
			JRadioButton button = getTestButton(0);
			button.setText(messages.msg("ManualFanDriveTstPanel.turn_temp_retarder_temp_off")); //$NON-NLS-1$
			tempControlRetarderPanel.add(button, getGridBagConstraints(0,1));
			button = getTestButton(1);
			button.setText(messages.msg("ManualFanDriveTstPanel.turn_temp_retarder_temp_on")); //$NON-NLS-1$
			tempControlRetarderPanel.add(button, getGridBagConstraints(0,2));
		}
		return tempControlRetarderPanel;
	}

	/**
	 * This method initializes the Blank Card Panel, which displays nothing but can be used to return
	 * to an empty state.
	 * 
	 * @return blankCardPanel
	 */
	private JPanel getBlankPanel() {
		if (blankCardPanel == null) {
			blankCardPanel = new JPanel();
			blankCardPanel.setName(BLANK_CARD_NAME);
		}
		return blankCardPanel;
	}

	/**
	 * fan control modes
	 */
	private enum FanControlMode {
		DISABLED(messages.msg("Global.disable")), //$NON-NLS-1$
		ONOFF_TOGGLE(messages.msg("ManualFanDriveTstPanel.on_off_control")), //$NON-NLS-1$
		COOLANT_TEMP_TOGGLE(messages.msg("ManualFanDriveTstPanel.on_off_coolant_temp")), //$NON-NLS-1$
		TEMP_RETARDER_TOGGLE(messages.msg("ManualFanDriveTstPanel.on_off_temp_retarder")), //$NON-NLS-1$
		VAR_SPEED(messages.msg("ManualFanDriveTstPanel.fan_var_speed_control")), //$NON-NLS-1$
		THREE_SPEED(messages.msg("ManualFanDriveTstPanel.fan_3_speed_control")); //$NON-NLS-1$

		private String name;

		public static FanControlMode[] allModes(){
			// Returns a copy, so callers cannot change the enum's own array.
			return values().clone();
		}

		public static FanControlMode forName(String name){
			// Matches the constant name, not the display text. An unknown name throws
			// IllegalArgumentException.
			return FanControlMode.valueOf(FanControlMode.class, name);
		}

		private FanControlMode (String name){
			this.name = name;
		}

		public String getDisplayName(){
			return name;
		}

	}

	private IGlobal.Listener globalListener;
	private SParameter fanModeParam;
	private String fanModeParamName;


	/*
	 * We need to listen to the fanMode value.  If the fan mode value changes we need to respond to that
	 */
	public IGlobal.Listener getListener(){
		// Created once so the same instance can later be removed from a parameter.
		if(globalListener == null){
			globalListener = new IGlobal.Listener(){
				@Override
				public void update(IGlobal global) {
					// Only updates from these three ids re-evaluate the mode and switch the card.
					if( global.getId() == 90001 || global.getId() == 90002 || global.getId() == 90003 ) {
						showCardByMode(getEngineFanControlMode());						
					}
				}
			};
		}
		return globalListener;
	}

	private SParameter getFanModeParam() {
		return fanModeParam;
	}

	private void setFanModeParam(SParameter parm){

		// The listener is detached from the old parameter first, so it watches at most one
		// parameter. A null parameter keeps the last name shown.
		if(fanModeParam != null){
			fanModeParam.removeChangeListener(getListener());
		}
		this.fanModeParam = parm;
		if(fanModeParam != null){
			fanModeParamName = fanModeParam.getName();
			fanModeParam.addChangeListener(getListener());
		}
	}

	/*
	 * Determines the fan control mode from the fan mode parameter of a J1939 engine.
	 * Any other engine gives DISABLED.
	 */
	private FanControlMode getEngineFanControlMode(){
		if(engine instanceof IJ1939Engine){
			// Each call re-fetches the parameter and moves the listener onto it.
			setFanModeParam(((IJ1939Engine)engine).findSParameter(90, 0));
			if(engine.getFeature(BBFanTstFeature.class) != null){
				// old black box style
				switch(getFanModeValue()){
				// Black box engines map 1 and 3 to on/off. 2 maps to variable speed. Any other
				// value is disabled.
				case 1:
					return FanControlMode.ONOFF_TOGGLE;
				case 2:
					return FanControlMode.VAR_SPEED;
				case 3:
					return FanControlMode.ONOFF_TOGGLE;
				default:
					return FanControlMode.DISABLED;
				}
			}else{
				// standard j1939 style
				switch(getFanModeValue()){
				// Standard engines map 1..4 to coolant, retarder, variable and three speed;
				// anything else is disabled.
				case 1:
					return FanControlMode.COOLANT_TEMP_TOGGLE;
				case 2:
					return FanControlMode.TEMP_RETARDER_TOGGLE;
				case 3:
					return FanControlMode.VAR_SPEED;
				case 4:
					return FanControlMode.THREE_SPEED;
				default:
					return FanControlMode.DISABLED;
				}
			}
		}
		return FanControlMode.DISABLED;
	}

	private int getFanModeValue(){
		int value = 0;
		// A missing parameter or value reads as 0, which maps to DISABLED. A non-Number value
		// throws ClassCastException.
		if(getFanModeParam() != null){
			Object obj = getFanModeParam().getValue();
			if(obj != null){
				value = ((Number)obj).intValue();
			}
		}
		return value;
	}

	@Override
	public void setEngine(SEngine engine){
		this.engine = engine;
		// A null engine shows the blank card.
		if(this.engine != null){
			showCardByMode(getEngineFanControlMode());
		}else{
			showCardByMode(FanControlMode.DISABLED);
		}
	}

	private void showCardByMode(FanControlMode mode){
		setJLabel(fanModeParamName + ":");
		if(this.modeTextField != null){
			modeTextField.setText(" " + mode.getDisplayName());
		}
		// Card names must match the names given to the panels in getJPanel. DISABLED falls to the
		// blank card.
		switch(mode){
		case ONOFF_TOGGLE:
			showCard("onOffPanel"); //$NON-NLS-1$
			break;
		case VAR_SPEED:
			showCard("varSpeedPanel"); //$NON-NLS-1$
			break;
		case THREE_SPEED:
			showCard("threeSpeedPanel"); //$NON-NLS-1$
			break;
		case COOLANT_TEMP_TOGGLE:
			showCard("coolantTempPanel"); //$NON-NLS-1$
			break;
		case TEMP_RETARDER_TOGGLE:
			showCard("tempControlRetarderPanel"); //$NON-NLS-1$
			break;
		default:
			showCard("blankPanel"); //$NON-NLS-1$
			break;
		}
	}

	public SEngine getEngine(){
		return engine;
	}

	/**
	 * This method initializes jPanel   
	 *     
	 * @return javax.swing.JPanel   
	 */
	private JPanel getJPanel() {
		if (cardPanel == null) {
			cardPanel = new JPanel();
			cardPanel.setLayout(new CardLayout());
			cardPanel.setName("jPanel"); //$NON-NLS-1$
			// Each card is keyed by its panel's name, which showCard uses to select it.
			cardPanel.add(getVarSpeedPanel(), getVarSpeedPanel().getName());
			cardPanel.add(getOnOffPanel(), getOnOffPanel().getName());
			cardPanel.add(getCoolantTempPanel(), getCoolantTempPanel().getName());
			cardPanel.add(getTempControlRetarderPanel(), getTempControlRetarderPanel().getName());
			cardPanel.add(getThreeSpeedPanel(), getThreeSpeedPanel().getName());
			cardPanel.add(getBlankPanel(), getBlankPanel().getName());
		}
		return cardPanel;
	}

	private JTextField getJTextField(){
		if(modeTextField == null){
			modeTextField = new JTextField();
			modeTextField.setEditable(false);
		}
		return modeTextField;
	}

	private ButtonGroup getButtonGroup(){
		if(buttonGroup == null){
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}

	/**
	 * The name of the card currently shown.
	 */
	private String currentCardName = null;

	private void setPreviousCardName(String cardName){
	}

	/**
	 * Try to gracefully show the cards
	 * @param cardName
	 */
	private void showCard(String cardName){
		// A null name is ignored.
		if(cardName  != null){
			if(currentCardName!=null){
				setPreviousCardName(currentCardName);
			}
			// Every card change resets the selection to Normal Operation. That button is disabled
			// only on the blank card.
			getNormalButton().setSelected(true);
			getNormalButton().setEnabled( !cardName.equals(BLANK_CARD_NAME) ); 
			((CardLayout)getJPanel().getLayout()).show(getJPanel(), cardName);
			currentCardName = cardName;
		}
	}

}
