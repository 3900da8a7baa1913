/*
 * Provides a Swing panel that runs a diagnostic test on a UDS module: it executes a chosen start
 * service and, later, a stop service, and shows the request parameters of both as one editable
 * table. setEngine picks up the module feature and schedules parse, which builds the services, the
 * parameter list and the watched status signal. startTest may show a warning and count down a
 * delay on the slider before beginTest submits the start service, and a one-second countdown can
 * end the test through stopTest. Users with the SOFTWARE engine level get a right-click menu for
 * services, status signal, labels, visibility and value descriptions. The nested element copies
 * this setup out of a panel, and allocate writes it back into a new one.
 */
package itec.blue;

import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.uom.IValidator;

import itec.biz.access.BlueAccess;
import itec.blue.session.Panel;
import itec.swing.SortedTable;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.util.WrapK;
import itec.v.GlobalEditor;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.odx.SODXMessage;
import itec.v.elec.engine.nav.odx.SODXParameter;
import itec.v.elec.engine.nav.odx.SODXSParameter;
import itec.v.elec.engine.nav.odx.SODXSSignal;
import itec.v.elec.engine.nav.odx.SODXService;
import itec.v.elec.odx.DODXResponse;
import itec.v.elec.odx.DODXService;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class UDSTestPanel extends JPanel implements SessionConsumer, Element.Provider<UDSTestPanel>, SEngineConsumer {	

	
	/**
	 * Maps a parameter name to its raw-value-to-display-text descriptions. parse(SODXService)
	 * hands each parameter's entry to the SODXSParameter it builds, and the remap dialog edits
	 * these maps in place.
	 */
	public 	 MapK<String, MapK<Long,String>> descriptionsByParameter = new HashMapK<String, MapK<Long,String>>();
	
	
	/**
	 * Holds a panel's configuration in plain fields. The constructor reads it from a live panel,
	 * and allocate writes the same values into a newly allocated one.
	 */
	public static class UDSTestPanelElement extends Panel<UDSTestPanel> {
		
		/**
		 * Holds one parameter's raw-to-display descriptions as a plain Map with getter and setter,
		 * used in place of the MapK values of descriptionsByParameter.
		 */
		public static class Renames {
			private Map<Long,String> map = new HashMap<Long,String>();

			public Map<Long, String> getMap() {
				return map;
			}

			public void setMap(Map<Long, String> map) {
				this.map = map;
			}			
		}

		private String startServiceName;
		
		private String stopServiceName;
		
		private String timeRemaining;
		
		private String warningString;
		
		/**
		 * Default texts come from the messages. The panel constructor replaces them with the
		 * buttons' current texts.
		 */
		private String startLabel = messages.msg("UDSTestPanel.Begin_Test");
		
		private String stopLabel  = messages.msg("UDSTestPanel.End_Test");
		
		/**
		 * DID of the status signal the panel watches; null means no signal is watched.
		 */
		private Integer statusSignalDid;

		/**
		 * Parameter name to its description map; stays null when the source panel had no
		 * descriptions map.
		 */
		private Map<String, Renames> remappingSelection;
		
		/**
		 * Parameter name to the value that parameter gets when parse rebuilds the table.
		 */
		private Map<String, Object> defaultParameterValues = new HashMap<String, Object>();
		
		private boolean showDelayTimer;
		
		private boolean showTimeRemaining;
		
		/**
		 * Stored inverted, so the default false keeps the stop button shown.
		 */
		private boolean hideStopTestButton;
		
		public UDSTestPanelElement() {
		}

		/**
		 * Labels and remaining time are read from the widgets, so renamed buttons and the field's
		 * current text are what get stored.
		 */
		public UDSTestPanelElement(UDSTestPanel comp) {
			super(comp);
			this.startServiceName = comp.startServiceName;
			this.startLabel 	  = comp.startButton.getText();
			this.stopServiceName = comp.stopServiceName;
			this.stopLabel		 = comp.stopButton.getText();
			this.statusSignalDid = comp.statusSignalDid;
			this.showDelayTimer  = comp.isShowDelayTimer();
			this.showTimeRemaining = comp.isShowTimeRemaining();
			this.timeRemaining 	 = comp.timeRemainingField.getText();
			this.hideStopTestButton = !comp.isShowEndTestButton();
			// Stores the current value of every table parameter by name, so values the user edited
			// become the defaults of a rebuilt panel. Example: parameter X edited to 5 is saved as
			// X→5, and parse(SODXService) later sets it to 5 instead of its own default.
			for (SODXSParameter p:comp.signalParameters) this.defaultParameterValues.put(p.getName(), p.getValue());
			this.warningString   = comp.warningString;

			// Each MapK is copied entry by entry into a new Renames, so the element holds its own
			// maps rather than the panel's.
			if (comp.descriptionsByParameter!=null) {
				this.remappingSelection = new HashMap<String, UDSTestPanelElement.Renames>();
				for (Map.Entry<String,MapK<Long,String>> e:comp.descriptionsByParameter.entrySet()) {
					Renames a = new Renames();
					a.getMap().putAll(e.getValue());
					this.remappingSelection.put(e.getKey(), a);
				}
			}

		}
		
		@Override
		public void layout(UDSTestPanel comp) {
			super.layout(comp);
		}

		/**
		 * Applies the stored values to the panel from super.allocate. The default values map is
		 * handed over by reference, so panel and element share it afterwards. Stop button
		 * visibility is the inverse of hideStopTestButton.
		 */
		@Override
		public UDSTestPanel allocate() {
			UDSTestPanel p = super.allocate();
			p.startServiceName = this.getStartServiceName();
			p.stopServiceName  = this.getStopServiceName();
			p.statusSignalDid  = this.getStatusSignalDid();
			p.startButton.setText(this.getStartLabel());
			p.stopButton.setText(this.getStopLabel());
			p.warningString = this.warningString;
			p.defaultParameterValues = this.defaultParameterValues;
			p.showDelayTime(this.showDelayTimer);
			p.showTimeRemaining(this.showTimeRemaining);
			p.setTimeRemaining(this.timeRemaining);
			p.showEndTestButton(!this.hideStopTestButton);
			// Skipped when remappingSelection is null, so the panel keeps the empty descriptions
			// map it was created with.
			if (this.remappingSelection!=null) {
				p.descriptionsByParameter = new HashMapK<String, MapK<Long,String>>();
				// Each Renames map is wrapped with WrapK.wrap to give the panel the MapK type it
				// reads.
				for (Map.Entry<String,Renames> e:this.remappingSelection.entrySet() ) 
					p.descriptionsByParameter.put(e.getKey(), WrapK.wrap(e.getValue().getMap()));				
			}
			return p;
		}

		public String getStartLabel() {
			return startLabel;
		}

		public void setStartLabel(String startLabel) {
			this.startLabel = startLabel;
		}

		public String getStopLabel() {
			return stopLabel;
		}
		public void setStopLabel(String stopLabel) {
			this.stopLabel = stopLabel;
		}
		public boolean getHideStopTestButton() {
			return hideStopTestButton;
		}

		public void setHideStopTestButton(boolean hideStopTestButton) {
			this.hideStopTestButton = hideStopTestButton;
		}

		public Map<String, Object> getDefaultParameterValues() {
			return defaultParameterValues;
		}

		/**
		 * Alias of getTimeRemaining; setRemainingTime and setTimeRemaining likewise both write the
		 * same timeRemaining field.
		 */
		public String getRemainingTime() {
			return timeRemaining;
		}

		public Map<String, Renames> getRemappingSelection() {
			return remappingSelection;
		}

		public boolean getShowDelayTimer() {
			return showDelayTimer;
		}

		public boolean getShowTimeRemaining() {
			return showTimeRemaining;
		}

		public String getStartServiceName() {
			return startServiceName;
		}

		public Integer getStatusSignalDid() {
			return statusSignalDid;
		}

		public String getStopServiceName() {
			return stopServiceName;
		}

		public String getTimeRemaining() {
			return timeRemaining;
		}

		public String getWarningString() {
			return warningString;
		}

		/**
		 * Inverse view of hideStopTestButton; setShowStopTestButton is its setter.
		 */
		public boolean isShowStopTestButton() {
			return !hideStopTestButton;
		}

		public void setDefaultParameterValues(Map<String, Object> defaultParameterValues) {
			this.defaultParameterValues = defaultParameterValues;
		}

		public void setRemainingTime(String remainingTime) {
			this.timeRemaining = remainingTime;
		}

		public void setRemappingSelection(Map<String, Renames> remappingSelection) {
			this.remappingSelection = remappingSelection;
		}

		public void setShowDelayTimer(boolean showDelayTimer) {
			this.showDelayTimer = showDelayTimer;
		}

		public void setShowStopTestButton(boolean showStopTestButton) {
			this.hideStopTestButton = !showStopTestButton;
		}

		public void setShowTimeRemaining(boolean showTimeRemaining) {
			this.showTimeRemaining = showTimeRemaining;
		}

		public void setStartServiceName(String startServiceName) {
			this.startServiceName = startServiceName;
		}

		public void setStatusSignalDid(Integer statusSignalDid) {
			this.statusSignalDid = statusSignalDid;
		}

		public void setStopServiceName(String stopServiceName) {
			this.stopServiceName = stopServiceName;
		}

		public void setTimeRemaining(String timeRemaining) {
			this.timeRemaining = timeRemaining;
		}

		public void setWarningString(String warningString) {
			this.warningString = warningString;
		}
	}

	private static final Logger			logger = Logger.getLogger(UDSTestPanel.class);

	/**
	 * Parameter name to the value applied when parse rebuilds the table. A name not found here
	 * falls back to the parameter's own default value.
	 */
	public Map<String,Object>			defaultParameterValues = new HashMap<String,Object>();

	private static final Messages messages = Messages.getMessages(Resources.class);

	private JLabel 						sliderLabel;
	
	private JSlider						timeSlider;
	
	/**
	 * The button's text can be replaced from the menu or by allocate, so the element reads the
	 * label back from the button and not from the messages.
	 */
	private JButton						startButton = new JButton(new AbstractAction(messages.msg("UDSTestPanel.Begin_Test")) { //$NON-NLS-1$
													public void actionPerformed(ActionEvent e) {
														startTest();
													}
												});

	/**
	 * Signal found by statusSignalDid in the last parse; its updates reach the status bar through
	 * signalListener.
	 */
	private SODXSSignal					statusSignal;

	private final JButton				stopButton  = new JButton(new AbstractAction(messages.msg("UDSTestPanel.End_Test")) { //$NON-NLS-1$
													public void actionPerformed(ActionEvent e) {
														stopTest();
													}
												});

	/**
	 * Parameters shown in the table, refilled by parse from the start service's request and then
	 * the stop service's. The table model reads this same list.
	 */
	private final List<SODXSParameter>	signalParameters = new ArrayList<SODXSParameter>();

	private SODXSParameterTableModel	parameterTableModel = new SODXSParameterTableModel(signalParameters);

	private UDSModuleFeature 			moduleFeature;

	private String 						startServiceName;

	private String 						stopServiceName;

	private Integer 					statusSignalDid;

	/**
	 * Built by parse from startServiceName. When null, the start button is disabled and the remap
	 * dialog does nothing.
	 */
	private SODXService					startService;

	private SODXService					stopService;

	private JPanel 						delayTimePanel;

	private JPanel 						timeRemainingPanel;

	private JTextField 					timeRemainingField = new JTextField(6);

	/**
	 * Created in init. It runs once per second while the countdown is shown, from beginTest until
	 * resetTimeRemaining stops it.
	 */
	private Timer						countdownTimer;

	private JScrollPane 				parameterScrollPane;

	/**
	 * Last accepted text of the time-remaining field, restored by resetTimeRemaining when a
	 * countdown ends.
	 */
	private String 						defaultTimeRemaining;

	private String 						warningString;

	//-- Constructors ------------------------------------------------------------
	
	public UDSTestPanel() {
		BlueConsumerManager.registerBlueConsumer(this);
		init();
	}

	@Override
	public Element<UDSTestPanel> getElement() {
		return new UDSTestPanelElement(this);
	}

	//-- Methods ------------------------------------------------------------
	
	private BlueAccess getPermissions() {
		return Blue.getInstance().getPermissions();
	}

	/**
	 * Collects the short name of every diagnostic service in the module and sorts them for the
	 * selection dialogs. It needs moduleFeature to be set, which the right-click handler checks
	 * before opening the menu.
	 */
	private List<String> getServiceNames() {
		List<String> list = new ArrayList<String>();
		for (DODXService s:moduleFeature.getSODXModule().getDModule().getServices()) list.add(s.getDIAGSERVICE().getSHORTNAME());
		Collections.sort(list);
		return list;
	}

	/**
	 * Created lazily together with the slider; the slider's change listener keeps this label
	 * showing its value.
	 */
	private JLabel getSliderLabelTime() {
		if (sliderLabel==null) {
			sliderLabel = new JLabel();
			sliderLabel.setText(Integer.toString(getSliderTime().getValue()));
		}
		return sliderLabel;
	}

	private JSlider getSliderTime() {
		if (timeSlider == null) {
			// The delay is in whole seconds, from 0 to 15, because startTest counts down one second
			// per step.
			timeSlider = new JSlider(JSlider.HORIZONTAL, 0, 15, 0);
			timeSlider.setMajorTickSpacing(5);
			timeSlider.setPaintTicks(true);
			timeSlider.setPaintLabels(true);
			timeSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					getSliderLabelTime().setText(Integer.toString(getSliderTime().getValue()));
				}
			});
		}
		return timeSlider;
	}

	/**
	 * Built once, from init. The field takes a number that may be preceded by digits and a colon,
	 * such as 5, 1:30 or :45.
	 */
	private Component getTimeRemainingPanel() {
    	if (timeRemainingPanel==null) {
    		timeRemainingPanel = new JPanel(new FlowLayout());
			timeRemainingPanel.add(new JLabel(messages.msg("UDSTestPanel.Time_remaining"))); //$NON-NLS-1$
			// Only users with the SOFTWARE level can type a time; others see whatever
			// setTimeRemaining put there.
			timeRemainingField.setEditable(isSOFTWARE());
			timeRemainingField.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					// An invalid entry turns the field yellow and takes focus back, so the user
					// cannot leave until the text matches. A valid entry becomes the value the
					// countdown resets to.
					if (!timeRemainingField.getText().matches("(\\d*:)?\\d+")) {
						timeRemainingField.setBackground(Color.YELLOW);
						timeRemainingField.requestFocus();

					} else {
						timeRemainingField.setBackground(SystemColor.text);
						defaultTimeRemaining = timeRemainingField.getText();
					}
				}
			});
			timeRemainingPanel.add(timeRemainingField);
			timeRemainingPanel.add(new JLabel(messages.msg("UDSTestPanel.mm_ss"))); //$NON-NLS-1$
    	}
		return timeRemainingPanel;
	}

    private void init() {
		BoxLayout mgr = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(mgr);
		
		// The table's name key is the class name. Cells of type SODXSParameter use the global
		// renderer and editor.
		SortedTable table = new SortedTable(UDSTestPanel.class.getName(), parameterTableModel);
		table.setToolTipColumn(-1);
		table.setDefaultRenderer (SODXSParameter.class, new GlobalRenderer(true));
		table.setDefaultEditor   (SODXSParameter.class, new GlobalEditor  ());	
		add(parameterScrollPane = new JScrollPane(table));

		delayTimePanel = new JPanel(new FlowLayout());
		delayTimePanel.add(new JLabel(messages.msg("UDSTestPanel.Delay_Time")));
		delayTimePanel.add(getSliderTime());
		delayTimePanel.add(getSliderLabelTime());
		add(delayTimePanel);
		
		add(getTimeRemainingPanel());

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(startButton);
		buttonPanel.add(stopButton);
		add(buttonPanel);
		
		// Each tick parses the field as minutes:seconds, subtracts one second and writes the
		// result back, so the field itself holds the countdown state.
		countdownTimer = new Timer(1000, null);
		countdownTimer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String [] parts = timeRemainingField.getText().split(":");
				long timeRemainingSeconds = 0;
				if (parts.length>0) {
					try {
						// Example: "1:05" gives 65, then 64, written as "1:4" because seconds are
						// not zero-padded. Text without a colon, such as "5", is read as minutes:
						// 300, then "4:59". ":30" has an empty first part read as 0, giving 30.
						timeRemainingSeconds =  60L*(parts[0].isEmpty()?0L:Long.parseLong(parts[0]))+(parts.length>1?Long.parseLong(parts[1]):0L);
					} catch (NumberFormatException nfe) {}
				}
				timeRemainingSeconds = timeRemainingSeconds-1;
				// Reaching zero restores the field and stops the timer. The stop service is sent
				// only when the end-test button is visible.
				if (timeRemainingSeconds<=0) {
					resetTimeRemaining();
					if (isShowEndTestButton()) stopTest();
				} else timeRemainingField.setText((timeRemainingSeconds/60)+":"+(timeRemainingSeconds%60));
			}
		});
		
		// The configuration menu exists only for users with the SOFTWARE engine level, and opens
		// only on a right click once a module feature is set.
		if (isSOFTWARE()) {
			this.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (SwingUtilities.isRightMouseButton(e) && moduleFeature!=null) {
						JPopupMenu menu = new JPopupMenu();
						JMenuItem startMenu = new JMenuItem(new AbstractAction(messages.msg("UDSTestPanel.Select_Start_Service...")) {
							public void actionPerformed(ActionEvent e) {
								final JDialog d = new JDialog(SwingUtilities.getWindowAncestor(UDSTestPanel.this),  messages.msg("UDSTestPanel.Select_Start_Service"));
								d.setContentPane(new Selection(getServiceNames(), new Selection.SelectionListener() {
									@Override
									public void onSelect(String str) {
										// The chosen name becomes the start service, and parse
										// rebuilds the services and parameter table at once.
										startServiceName = str;
										parse();
										d.setVisible(false);
									}}));
								d.setSize(200,400);
								d.setVisible(true);
							}
						});
						menu.add(startMenu);
						JMenuItem stopMenu = new JMenuItem(new AbstractAction(messages.msg("UDSTestPanel.Select_Stop_Service...")) {
							public void actionPerformed(ActionEvent e) {
								final JDialog d = new JDialog(SwingUtilities.getWindowAncestor(UDSTestPanel.this), messages.msg("UDSTestPanel.Select_Stop_Service"));
								d.setContentPane(new Selection(getServiceNames(), new Selection.SelectionListener() {
									@Override
									public void onSelect(String str) {
										stopServiceName = str;
										parse();
										d.setVisible(false);
									}}));
								d.setSize(200,400);
								d.setVisible(true);
							}
						});
						menu.add(stopMenu);
						JMenuItem monitorMenu = new JMenuItem(new AbstractAction(messages.msg("UDSTestPanel.Select_Status_Signal...")) { //$NON-NLS-1$
							public void actionPerformed(ActionEvent e) {
								final JDialog d = new JDialog(SwingUtilities.getWindowAncestor(UDSTestPanel.this),
										messages.msg("UDSTestPanel.Select_Status_Signal")); //$NON-NLS-1$
								// Signals are sorted by name but listed by their parameter short
								// name. onSelect finds the signal again by the chosen name's
								// position, so both lists must keep the same order.
								List<SODXSSignal> signals = new ArrayList<SODXSSignal>(moduleFeature.getSignals());
								Collections.sort(signals, new Comparator() {
									public int compareSignals(SODXSSignal o1, SODXSSignal o2) {
										return o1.getName().compareTo(o2.getName());
									}
									@Override
									public int compare(Object o1, Object o2) {
										return compareSignals((SODXSSignal) o1, (SODXSSignal) o2);
									}
								});
								List<String> names = new ArrayList<String>();
								for (SODXSSignal n:signals) names.add(n.getDParameter().getShortName());
								d.setContentPane(new Selection(names , new Selection.SelectionListener() {
									@Override
									public void onSelect(String str) {
										// If short names repeat, indexOf returns the first, so the
										// first signal with that name is chosen.
										statusSignalDid = signals.get(names.indexOf(str)).getDid();
										getValue(str);
										parse();
										d.setVisible(false);
									}}));
								d.pack();
								d.setVisible(true);
							}
						});
						menu.add(monitorMenu);

						JCheckBoxMenuItem showTimeRemainingMenu = new JCheckBoxMenuItem(messages.msg("UDSTestPanel.Shot_Time_Remaining")); //$NON-NLS-1$
						// A model backed by the panel's own state makes the check box show the
						// current visibility and change it directly, with no separate selected
						// flag.
						showTimeRemainingMenu.setModel(new JToggleButton.ToggleButtonModel() {
							public boolean isSelected() {
								return isShowTimeRemaining();
							}

							public void setSelected(boolean b) {
								showTimeRemaining(b);
							}
						});
						menu.add(showTimeRemainingMenu);
						
						JCheckBoxMenuItem showDelayTimeMenuItem = new JCheckBoxMenuItem(messages.msg("UDSTestPanel.Show_Delay_Time")); //$NON-NLS-1$
						showDelayTimeMenuItem.setModel(new JToggleButton.ToggleButtonModel() {
							public boolean isSelected() {
								return isShowDelayTimer();
							}
							public void setSelected(boolean b) {
								showDelayTime(b);
							}
						});
						menu.add(showDelayTimeMenuItem);
						menu.add(showTimeRemainingMenu);
						
						JCheckBoxMenuItem showEndTestButtonMenuItem = new JCheckBoxMenuItem(messages.msg("UDSTestPanel.Show_End_Test_Button"));
						showEndTestButtonMenuItem.setModel(new JToggleButton.ToggleButtonModel() {
							public boolean isSelected() {
								return isShowEndTestButton();
							}
							public void setSelected(boolean b) {
								showEndTestButton(b);
							}
						});
						menu.add(showEndTestButtonMenuItem);

						
						JCheckBoxMenuItem warningMenu = new JCheckBoxMenuItem(messages.msg("UDSTestPanel.Warning_Message..."));
						// The check box shows whether a warning is set. Toggling it either way
						// asks for the text, and a cancelled or blank answer removes the warning.
						warningMenu.setModel(new JToggleButton.ToggleButtonModel() {
							public boolean isSelected() {
								return warningString!=null;
							}

							public void setSelected(boolean b) {
								String w = JOptionPane.showInputDialog(UDSTestPanel.this, messages.msg("UDSTestPanel.Warning_to_show"), warningString);
								warningString = (w==null||w.trim().isEmpty())?null:w.trim();
							}
						});
						menu.add(warningMenu);

						menu.add(new JMenuItem(new AbstractAction(messages.msg("UDSTestPanel.Remap_Selection..."))  {
							public void actionPerformed(ActionEvent e) {
								showRemapSelectionDialog();
							}
						}));
						
						menu.add(new JMenuItem(new AbstractAction(messages.msg("UDSTestPanel.Set_Start_Button_Text..."))  {
							public void actionPerformed(ActionEvent e) {
								// Cancelling keeps the current text; any other answer, even an
								// empty one, replaces it.
								String s = JOptionPane.showInputDialog(messages.msg("UDSTestPanel.Set_Start_Button_Text"));
								if (s!=null) startButton.setText(s);
							}
						}));
						menu.add(new JMenuItem(new AbstractAction(messages.msg("UDSTestPanel.Set_Stop_Button_Text..."))  {
							public void actionPerformed(ActionEvent e) {
								String s = JOptionPane.showInputDialog(messages.msg("UDSTestPanel.Set_Stop_Button_Text"));
								if (s!=null) stopButton.setText(s);
							}
						}));
						menu.show(UDSTestPanel.this, e.getX(), e.getY());
					}
					super.mouseClicked(e);
				}
			});			
		}
	}


    /**
     * The delay panel's visibility is itself the setting, which the element saves and restores.
     */
    public boolean isShowDelayTimer(){
    	return delayTimePanel.isVisible();
    }

    private boolean isShowEndTestButton(){
    	return stopButton.isVisible();
    }
	
    public boolean isShowTimeRemaining(){
    	return timeRemainingPanel.isVisible();
    }
    
	/**
	 * Whether the user holds the SOFTWARE access level for the engine family. It gates the
	 * editable time field, the configuration menu and the tooltips.
	 */
	private boolean isSOFTWARE() {
		return getPermissions().hasLevel(AccessLevels.SOFTWARE.getLevel(), Access.Family.ENGINE);
	}

	/**
	 * Every message goes to the status bar; only messages with a throwable are also logged as
	 * warnings.
	 */
	private void log(final String message, Throwable t) {
		if (t!=null) logger.warn(message,t);
		Blue.getInstance().setStatusBarText(message);
	}
	
	/**
	 * Rebuilds everything that depends on the chosen services and signal: services with their
	 * parameters, button states, table visibility and the watched status signal. The stop button
	 * is always disabled here and is enabled again only by startTest.
	 */
	@SuppressWarnings("unchecked")
	private void parse() {
		this.signalParameters.clear();
		if (moduleFeature!=null && startServiceName!=null) {
			parse(this.startService = moduleFeature.createService(startServiceName));
		} else this.startService = null;
		// The start button is enabled only when a start service was created.
		startButton.setEnabled(startService != null);
		
		if (moduleFeature!=null && stopServiceName!= null) {
			parse(this.stopService = moduleFeature.createService(stopServiceName));
		} else this.stopService = null;
		if (isSOFTWARE()) stopButton.setToolTipText(stopServiceName);
		stopButton.setEnabled(false);
		// The table is hidden when no parameter is visible to this user; invalidate and doLayout
		// re-lay the panel for that change.
		if (parameterScrollPane!=null) {
			parameterScrollPane.setVisible(signalParameters.size()>0);
			invalidate();
			doLayout();
		}
		this.parameterTableModel.fireTableDataChanged();
		// The previous signal is unwatched and loses the listener before the new lookup, so
		// changing the DID does not leave two signals reporting.
		if (this.statusSignal!=null) {
			this.statusSignal.setWatched(this, false);
			this.statusSignal.removeChangeListener(signalListener);
		}
		if (moduleFeature!=null && statusSignalDid!=null) {
			this.statusSignal = moduleFeature.getSignalByDid(statusSignalDid);
			// An unknown DID is only reported in the status bar, and statusSignal stays null.
			if (this.statusSignal==null) {
				log(messages.msg("UDSTestPanel.DID_not_found_", statusSignalDid), null);
			} else {
				this.statusSignal.addChangeListener(signalListener);
				this.statusSignal.refresh();
				this.statusSignal.setWatched(this, true);
			}
		}
		if (isSOFTWARE()) this.startButton.setToolTipText(messages.msg("UDSTestPanel.status__", startServiceName, statusSignal==null?null:statusSignal.getName())); //$NON-NLS-1$
	}
	
	/**
	 * Builds one table entry per request parameter, each carrying that name's descriptions. Its
	 * value comes from defaultParameterValues, else from the parameter's own default. Constant
	 * parameters, and those needing a higher level than the user's engine level, get a value but
	 * stay out of the table. Example: a parameter needing level 3 is hidden at user level 2 and
	 * shown at 3.
	 */
	private void parse(final SODXService service) {
		for (SODXParameter p:service.getRequest().getParameters()) {
			SODXSParameter odxp =new SODXSParameter(moduleFeature, p.getParameter().getName(), null, service,
					descriptionsByParameter.getK(p.getParameter().getName())) {

						// Overridden so every built parameter reports that it is not write-only.
						@Override
						public boolean isWriteOnly() {
							return false;
						}
					}; 
			Object aValue = defaultParameterValues.get(odxp.getName());
			if (aValue==null) aValue = odxp.getDefaultValue();
			odxp.setValue(aValue);
			if (!p.getParameter().getEnhanced().isConstant() && 
				(p.getParameter().getAccessLevel()==null || p.getParameter().getAccessLevel().getLevel()<=getPermissions().getLevel(Access.Family.ENGINE))) 
				signalParameters.add(odxp);
		}
	}
	
	/**
	 * Stops the countdown and restores the last accepted time text. It runs when the countdown
	 * reaches zero, on stop, and when the start throws.
	 */
	private void resetTimeRemaining() {
		countdownTimer.stop();
		timeRemainingField.setText(defaultTimeRemaining);
	}

	/**
	 * Takes the UDS feature from the engine, or null when there is no engine. parse is deferred to
	 * the event thread, so the widgets are rebuilt there.
	 */
	@Override
	public void setEngine(SEngine e) {
		this.moduleFeature = e==null?null:e.getFeature(UDSModuleFeature.class);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { parse(); }
		});							
	}

	@Override
	public void setSession(SFSession session) {
		// Only detaches the listener; statusSignal stays set and watched.
		if (this.statusSignal!=null) {
			this.statusSignal.removeChangeListener(signalListener);
		}
	}

	/**
	 * Sets both the shown text and the reset value, so a restored panel counts down from, and
	 * returns to, the same time.
	 */
	public void setTimeRemaining(String timeRemaining) {
		this.timeRemainingField.setText(timeRemaining);
		this.defaultTimeRemaining = timeRemaining;
	}

	private void showDelayTime(boolean selected) {
		delayTimePanel.setVisible(selected);
	}
	
    private void showEndTestButton(boolean b) {
    	stopButton.setVisible(b);
	}

	private void showTimeRemaining(boolean selected) {
		getTimeRemainingPanel().setVisible(selected);
	}

	/**
	 * Enables the stop button before any delay so the user can stop early. With the delay panel
	 * shown and a slider value above zero the start is deferred; otherwise beginTest runs at once.
	 */
	public void startTest() {
		if (warningString!=null) {
			int answer = JOptionPane.showOptionDialog(UDSTestPanel.this, warningString, messages.msg("UDSTestPanel.WARNING"),
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
					new Object[] { messages.msg("UDSTestPanel.Begin_Test"), messages.msg("UDSTestPanel.Cancel_Test") }, null);

			// index 1 is the cancel option, and closing the dialog also cancels
			if (1==answer || JOptionPane.CLOSED_OPTION==answer) return;
		}
		stopButton.setEnabled(true);
		
		if (isShowDelayTimer() && getSliderTime().getValue()>0) {
			log(messages.msg("UDSTestPanel.Counting_down_delay_timer"), null); //$NON-NLS-1$
			// The slider counts down once per second. If its value changes between steps, the
			// delay ends without starting the countdown timer or sending the start
			// service.
			final int[] time = {getSliderTime().getValue()};
			final Timer delayTimer = new Timer(1000, null);
			delayTimer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (time[0]!=getSliderTime().getValue()) { delayTimer.stop(); return; }
					getSliderTime().setValue(--time[0]);
					if (time[0]<=0) { delayTimer.stop(); beginTest(); }
				}
			});
			delayTimer.start();
			return;
		}
		beginTest();
	}

	/**
	 * Starts the countdown on the event thread, then hands the start service to the module's
	 * submit method. There programming mode starts before the service runs. A null or non-positive
	 * response shows the service's error string; a thrown failure also resets the countdown and
	 * disables the stop button.
	 */
	private void beginTest() {
		if (isShowTimeRemaining()) countdownTimer.start();
		
		moduleFeature.getSODXModule().submit(new Runnable() {
			public void run() {
				log(messages.msg("UDSTestPanel.Starting_test_", startService.getDODXService().getName()), null); //$NON-NLS-1$
				try {
					moduleFeature.startProgrammingMode();
					SODXMessage m = startService.execute();
					if (m==null || !((DODXResponse)m.getMessage()).isPositive()) {
						SafeOptionPane.showMessageDialog(UDSTestPanel.this, 
								startService.getErrorString(), 
								messages.msg("UDSTestPanel.Error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
					} else 
					log(messages.msg("UDSTestPanel.Started_test_", startService.getDODXService().getName()), null); //$NON-NLS-1$
				} catch (Throwable t) {
					log(messages.msg("UDSTestPanel.Test_failed_to_start_", t.getMessage()), t); //$NON-NLS-1$
					if (timeRemainingField.isVisible()) resetTimeRemaining();
					stopButton.setEnabled(false);
				}
			}
		});		
	}
	
	/**
	 * Without a stop service, only the slider and countdown are reset. Otherwise the slider goes
	 * to 0, which also cancels a running delay, and the stop service is submitted like the start
	 * service. The countdown resets at once, not after the response.
	 */
	public void stopTest() {
		if (stopService==null) {
			getSliderTime().setValue(0);
			resetTimeRemaining();
			return;
		}
		log(messages.msg("UDSTestPanel.Stopping_test_", stopService.getDODXService().getName()), null); //$NON-NLS-1$
		getSliderTime().setValue(0);
		moduleFeature.getSODXModule().submit(new Runnable() {
			public void run() {
				try {
					moduleFeature.startProgrammingMode();
					SODXMessage m = stopService.execute();
					if (m==null || !((DODXResponse)m.getMessage()).isPositive()) {
						SafeOptionPane.showMessageDialog(UDSTestPanel.this, 
								stopService.getErrorString(), 
								messages.msg("UDSTestPanel.Error"), JOptionPane.ERROR_MESSAGE, null); //$NON-NLS-1$
					}
					// Logged after an error dialog as well, whatever the response.
					log(messages.msg("UDSTestPanel.Stopped_test_", stopService.getDODXService().getName()), null); //$NON-NLS-1$
				} catch (Throwable t) {
					log(messages.msg("UDSTestPanel.Test_failed_to_stop_", t.getMessage()), t); //$NON-NLS-1$
				}
			}
		});

		try {
			resetTimeRemaining();
		} catch (Throwable t) {
			log(messages.msg("UDSTestPanel.Test_failed_reset_timer_", t.getMessage()), t); //$NON-NLS-1$
		}
	}

	/**
	 * On each update, writes the status signal's name, value and display string to the status bar.
	 * It reads statusSignal at call time, so it reports whichever signal parse last set.
	 */
	private IGlobal.Listener signalListener = new IGlobal.Listener() {
		@Override
		public void update(IGlobal global) {
			final String message = messages.msg("UDSTestPanel.value_", statusSignal.getName(), statusSignal.getValue(), GlobalRenderer.getDisplayStringWithUOM(statusSignal));
			log(message, null);
		}
	}; 


	
	/**
	 * Edits value descriptions for start-service parameters that have validators. The dialog is
	 * modal, so setVisible blocks until Close; parse then rebuilds the table so new parameters
	 * carry the edited descriptions.
	 */
	private void showRemapSelectionDialog() {
		if (startService==null) return;
		final JDialog 	dialog 		= new JDialog( SwingUtilities.getWindowAncestor(UDSTestPanel.this),
				 messages.msg("UDSTestPanel.Selection_Mapping"));
		dialog.setModal(true);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		final List<SODXParameter> parameters = startService.getRequest().getParameters();
		final DefaultTableModel parameterModel = new DefaultTableModel(new String []{messages.msg("UDSTestPanel.Parameter")},0);
		for (SODXParameter p:parameters) {
			if (p.getParameter().getEnhanced().getValidators()!=null) {
				parameterModel.addRow(new Object[]{p.getParameter().getName()});
			}
		}
		final SortedTable parameterTable = new SortedTable(UDSTestPanel.class.getName()+".remap", parameterModel);
		panel.add(new JScrollPane(parameterTable));
		
		// Only the display column is editable. An edit is written into the selected parameter's
		// map under the raw value from column 0, then stored in the row.
		final DefaultTableModel valueModel = new DefaultTableModel(new String []{messages.msg("UDSTestPanel.Raw"), messages.msg("UDSTestPanel.Display")},0) {
			public boolean isCellEditable(int row, int column) { return column==1; };
			public void setValueAt(Object aValue, int row, int column) {
				if (column==1) {
					String parameterName = (String) parameterTable.getValueAt(parameterTable.getSelectedRow(), 0);
					// The selection listener creates this map before any rows appear, so an edited
					// row always has one.
					MapK<Long, String> descriptions = descriptionsByParameter.getK(parameterName);
					Long key = (Long)getValueAt(row,0);
					String description = aValue==null?null:((String)aValue);
					descriptions.put(key,description);
				}
				super.setValueAt(aValue, row, column);
			}
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return columnIndex==0?Long.class:String.class;
			}
		};
		parameterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate selection events are ignored; each final change clears the value
				// rows and refills them.
				if (e.getValueIsAdjusting()) return;	
				valueModel.setRowCount(0);
				if (parameterTable.getSelectedRow()>=0) {
					SODXParameter param = null;
					// The view row is converted to a model row because the table can be sorted.
					String name = (String)parameterModel.getValueAt(parameterTable.convertRowIndexToModel(parameterTable.getSelectedRow()),0);
					for (SODXParameter p:parameters) {
						if (p.getParameter().getName().equals(name)) {
							param = p;
							break;
						}
					};
					if (param==null) throw new IllegalStateException(messages.msg("UDSTestPanel.parameter_not_found_", name));
					MapK<Long,String> descriptions = descriptionsByParameter.getK(name);
					// A parameter without descriptions gets an empty map here, so edits in the
					// value table have a map to go into.
					if(descriptions==null) {
						descriptionsByParameter.put(name, descriptions = new HashMapK<Long, String>());
					}
					// One row per validator, keyed by its default value. A stored description
					// wins; otherwise the validator's rawToDisplay text is shown.
					for (IValidator<Long, String> v:param.getParameter().getEnhanced().getValidators()) {
						String description = descriptions.getK(v.getDefaultValue());
						if (description==null) description = v.rawToDisplay(v.getDefaultValue());
						valueModel.addRow(new Object[]{v.getDefaultValue(),description});
					}
				};
			}
		});
		panel.add(new JScrollPane(new SortedTable(UDSTestPanel.class.getName()+".value", valueModel)));
		panel.add(new JButton(new AbstractAction(messages.msg("UDSTestPanel.Close")) {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		}));
		dialog.setSize(400,400);
		dialog.setContentPane(panel);
		dialog.setVisible(true);
		parse();
	}

}
