package com.torriza.vei.blue.navKal;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.consumer.ConsumerManager;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.Operation;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.RequestStatus;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.DataType;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gateway.data.object.Parameter;
import com.torriza.vei.gateway.data.object.Parameter.ParameterBuilder;
import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.blue.Blue;
import itec.blue.GraphicManager;
import itec.blue.SEngineConsumer;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.RangeValidator;
import itec.v.data.BlueData;
import itec.v.elec.KeyCycleDialog;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.feature.FlashFeatureProductIdentificationNumberSetter;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class ModuleRequestPanel extends JPanel implements SEngineConsumer {

	/**
	  * Messages handler. 
	  */
	 static final Messages messages = Messages.getMessages(Resources.class);
	 
	 /**
	  * {@link ModuleRequestPanel} logger.
	  */
	 static final Logger logger = Logger.getLogger(ModuleRequestPanel.class);

	 /* ***********************************************************************
	  * Data Parameter information for the module request.
	  * These values are the block and level information for the data parameters.
	  * They are needed to put the proper parameter fields in the module request.
	  */

	 /**
	  * The vin block.
	  */
	 private static final int vinBlock = 0x55;

	 /**
	  * The vin level.
	  */
	 private static final int vinLevel = 0x00;

	 /**
	  * The fuel block.
	  */
	 private static final int fuelBlock = 0x53;

	 /**
	  * The fuel level.
	  */
	 private static final int fuelLevel = 0x00;

	 /**
	  * The engine hours block.
	  */
	 private static final int hoursBlock = 0x53;

	 /**
	  * The engine hours level.
	  */
	 private static final int hoursLevel = 0x01;

	 /**
	  * The mileage block.
	  */
	 private static final int milesBlock = 0x53;

	 /**
	  * The mileage level.
	  */
	 private static final int milesLevel = 0x02;
	 
	 /**
	  * A verifier for numeric input fields.
	  */
	 private static final InputVerifier numericVerifier = new InputVerifier() {
	    @Override
	    public boolean verify(JComponent input) {
	       try {
	          // Any text that parses as a double passes. Empty text throws and fails. The cast
	          // means this verifier is only valid on text fields.
	          Double.parseDouble(((JTextField)input).getText());
	          return true;
	       } catch(NumberFormatException nfe) {
	          return false;
	       } 
	    }
	 };

	 /**
	  * Represents a field on this module request form. It has a {@link JLabel}, {@link JTextField} and {@link JLabel} for indicating errors in input.
	  * 
	  */
	 static final class FormField<FieldType extends JComponent> {
	    private static final Icon errorIcon = GraphicManager.getIcon("error", "png");
	    private static final Icon blankIcon = GraphicManager.getIcon("blank", "png");
	    
	    private final JLabel label;
	    private final FieldType field;
	    private final JLabel errorLabel = new JLabel(blankIcon);
	    private final InputVerifier inputVerifier;
	    private final String errorHint;
	    
	    private FormField(String label, FieldType field) {
	       this(label, field, null, null);
	    }
	    
	    private FormField(String label, FieldType field, InputVerifier inputVerifier, String errorHint) {
	       this.label = new JLabel(label);
	       this.field = field;
	       this.inputVerifier = inputVerifier;
	       this.errorHint = errorHint;
	    }
	    
	    /**
	     * Validates the input in this field and raises the appropriate error/warning indicators if required.
	     * @return {@code true} if the input in this field is valid. {@code false} otherwise.
	     */
	    public boolean validate() {
	       // A field without a verifier always passes, and its error label is never changed.
	       if (inputVerifier == null) {
	          return true;
	       }
	       final boolean valid = inputVerifier.verify(field);
	       errorLabel.setIcon(valid ? blankIcon : errorIcon);
	       // Clears the tooltip when the input is valid. Otherwise it uses the field's own hint,
	       // falling back to the generic hint when none was given.
	       errorLabel.setToolTipText(valid ? "" : errorHint == null ? messages.msg("ModuleRequestPanel.generic_hint") : errorHint);
	       return valid;
	    }
	    
	    public FieldType getField() {
	       return field;
	    }
	    
	    public JLabel getLabel() {
	       return label;
	    }
	    
	    public JLabel getErrorLabel() {
	       return errorLabel;
	    }
	    
	    public void setFieldEnabled(boolean enabled) {
	       field.setEnabled(enabled);
	       label.setEnabled(enabled);
	       // Resets the error icon without validating the field again.
	       errorLabel.setIcon(blankIcon);
	    }
	 }
	 
	 /**
	  * Regex pattern for blank flash case file field. 
	  */
	 private static final String caseFileBlankFlashPattern = "[a-zA-Z0-9]*";
	 
	 /**
	  * Regex pattern for upgrade case file field.
	  */
	 private static final String caseFileUpgradePattern = "[a-zA-Z0-9]+";
	 
	 /**
	  * Regex pattern for regular 17-character VINS and 8-character chassis number.
	  */
	 private static final String vinChassisPattern = "[a-zA-Z0-9]{17}|[a-zA-Z0-9]{8}";
	
	 /**
	  * The case file field. It takes optional input for the case file this module request applies to.
	  */
	 final FormField<JTextField> caseFileField = new FormField<JTextField>(messages.msg("ModuleRequestPanel.case_file_blank_flash"), new JTextField(),
	       new PatternInputVerifier(caseFileBlankFlashPattern), messages.msg("ModuleRequestPanel.case_file_hint"));

	 /**
	  * The case file field for upgrades. It takes required input for the case file this module request applies to.
	  */
	 final FormField<JTextField> caseFileUpgradeField = new FormField<JTextField>(messages.msg("ModuleRequestPanel.case_file_parameter_upgrade"), new JTextField(),
	       new PatternInputVerifier(caseFileUpgradePattern), messages.msg("ModuleRequestPanel.case_file_hint"));
	 
	 /**
	  * The VIN/Chassis field. It takes required input for the engine's vin (17 characters) or the chassis number (8 characters).
	  */
	 final FormField<JTextField> vinChassisField = new FormField<JTextField>(messages.msg("ModuleRequestPanel.vin_chassis"), new JTextField(),
	       new PatternInputVerifier(vinChassisPattern), messages.msg("ModuleRequestPanel.vin_chassis_hint"));
	 
	 /**
	  * The mileage field. It takes required input for the engine's current mileage when it goes in for flashing.
	  */
	 final FormField<JTextField> milesField = new FormField<JTextField>(messages.msg("ModuleRequestPanel.miles"), new JTextField(),
	       numericVerifier, messages.msg("ModuleRequestPanel.miles_hint"));
	 
	 /**
	  * The engine hours field. It takes required input for the engine's hours when it goes in for flashing.
	  */
	 final FormField<JTextField> hoursField = new FormField<JTextField>(messages.msg("ModuleRequestPanel.hours"), new JTextField(),
	       numericVerifier, messages.msg("ModuleRequestPanel.hours_hint"));
	 
	 /**
	  * The fuel field. It takes required numeric input for the amount of fuel in the engine when it goes in for flashing.
	  */
	 final FormField<JTextField> fuelField = new FormField<JTextField>(messages.msg("ModuleRequestPanel.fuel"), new JTextField(),
	       numericVerifier, messages.msg("ModuleRequestPanel.fuel_hint"));

	 /**
	  * Whether this module request panel is for blank flashing or not.
	  */
	 final boolean blankFlashing;
	 
	 /**
	  * The module request manager.
	  */
	 final ModuleRequestManager manager;
	 
	 /**
	  * The current engine, set through {@link #setEngine(SEngine)}.
	  */
	 SEngine engine;
	 
	 /*
	  * 
	  * CONSTRUCTION
	  * 
	  * 
	  */
	 
	 /**
	  * Creates a new ModuleRequestPanel.
	  * @param operation the operation of the request this panel is for.
	  * @throws IllegalArgumentException if {@code operation} is not either {@link Operation#ParameterUpgrade} or {@link Operation#BlankModuleFlashing} 
	  */
	 public ModuleRequestPanel(ModuleRequestManager moduleRequestManager, Operation operation) {
	    this.manager = moduleRequestManager;
	    this.blankFlashing = Operation.BlankModuleFlashing.equals(operation);
	    // A null operation throws NullPointerException here. Any operation other than the two
	    // handled below throws IllegalArgumentException.
	    switch (operation) {
	    case BlankModuleFlashing:
	       // Upgrade panels lay out only the case-file field. The other fields still exist and are
	       // cleared, but they are not shown.
	       initialize(caseFileField, vinChassisField, milesField, hoursField, fuelField);
	       break;
	    case ParameterUpgrade:
	       initialize(caseFileUpgradeField);
	       break;
	    default:
	       throw new IllegalArgumentException(messages.msg("ModuleRequestPanel.unsupported"));
	    }
	    // Registers for engine changes only after the layout is built.
	    ConsumerManager.getInstance().registerAsConsumer(this);
	 }
	 
	 /**
	  * Initialize the panel's appearance. Error icons for each field are hidden.
	  * Spaces for the error icons are blank until invalid input is found, then the icon is shown. 
	  */
	 @SuppressWarnings("unchecked")
	private void initialize(FormField<JTextField>... fields) {
	    this.setLayout(new BorderLayout());
	    
	    // 
	    // The controls panel with the save button.
	    //
	    {
	       JPanel controlsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	       // saveAction is already set here, because instance field initializers run before the
	       // constructor body.
	       controlsPanel.add(new JButton(saveAction));
	       add(controlsPanel, BorderLayout.SOUTH);
	    }
	    
	    {
	       JPanel requestParametersPanel = new JPanel();
	       
	       GroupLayout layout = new GroupLayout(requestParametersPanel);
	       requestParametersPanel.setLayout(layout);
	       layout.setAutoCreateGaps(true);
	       layout.setAutoCreateContainerGaps(true);
	       
	       GroupLayout.ParallelGroup horizontalLabelGroup = layout.createParallelGroup();
	       GroupLayout.ParallelGroup horizontalErrorLabelGroup = layout.createParallelGroup();
           GroupLayout.ParallelGroup horizontalFieldGroup = layout.createParallelGroup();
           
           GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
                
           // Each field gets one baseline-aligned row, and its label, input and error icon each go
           // in their own column. Rows appear in argument order.
           for (FormField<?> field : fields) {
              horizontalFieldGroup.addComponent(field.getField());
              horizontalLabelGroup.addComponent(field.getLabel());
              horizontalErrorLabelGroup.addComponent(field.getErrorLabel());
              verticalGroup.addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                          .addComponent(field.getLabel())
                                          .addComponent(field.getField())
                                          .addComponent(field.getErrorLabel()));
	       }
           
           // Horizontally group the labels and fields together.
	       layout.setHorizontalGroup(layout.createSequentialGroup()
	                                  .addGroup(horizontalLabelGroup)
	                                  .addGroup(horizontalFieldGroup)
	                                  .addGroup(horizontalErrorLabelGroup));
	       
	       layout.setVerticalGroup(verticalGroup);
	              
		   add(requestParametersPanel, BorderLayout.CENTER);
	    }
	 }

	 /*
	  * 
	  * INTERFACE IMPLEMENTATION
	  * 
	  * 
	  */

	 /*
	  * (non-Javadoc)
	  * @see itec.blue.SEngineConsumer#setEngine(itec.v.elec.engine.SEngine)
	  */
	 @Override
	 public void setEngine(SEngine engine) {
	    this.engine = engine;
	    updateModuleRequestPanelUI();
	 }
	 
	 /**
	  * Clears all the form fields to a default state.
	  */
	 final void clearFields() {
	    caseFileField.getField().setText("");
	    caseFileUpgradeField.getField().setText("");
	    vinChassisField.getField().setText("");
	    milesField.getField().setText("");
	    hoursField.getField().setText("");
	    fuelField.getField().setText("");
	 }
	 
	 /**
	  * Validates the form fields. Regardless of which fields were invalid, ALL fields are validated.
	  * @return {@code true} if all fields were validated. {code false} otherwise.
	  */
	 final boolean validateFields() {
	    // Uses the non-short-circuit &= so every field is validated and shows its own error icon,
	    // even after an earlier field fails.
	    boolean fieldsAreValid = true;
	    if (blankFlashing) {
	       fieldsAreValid &= caseFileField.validate();
	       fieldsAreValid &= vinChassisField.validate();
	       fieldsAreValid &= milesField.validate();
	       fieldsAreValid &= hoursField.validate();
	       fieldsAreValid &= fuelField.validate();
	    } else {
	       fieldsAreValid &= caseFileUpgradeField.validate();
	    }
	    return fieldsAreValid;
	 }
	 
	 /**
	  * Updates the UI of this panel.
	  */
	 final void updateModuleRequestPanelUI() {
	    // Swing components must be changed on the event thread, and setEngine can arrive from
	    // elsewhere. In upgrade mode the four blank-flash fields are disabled and emptied.
	    SwingUtilities.invokeLater(new Runnable() {
	       @Override
	       public void run() {
	          synchronized(ModuleRequestPanel.this) {
	             vinChassisField.setFieldEnabled(blankFlashing);
	             milesField.setFieldEnabled(blankFlashing);
	             hoursField.setFieldEnabled(blankFlashing);
	             fuelField.setFieldEnabled(blankFlashing);
	             if (!blankFlashing) {
	                vinChassisField.getField().setText("");
	                milesField.getField().setText("");
	                hoursField.getField().setText("");
	                fuelField.getField().setText("");
	             }
	          }
	       }
	    });
	 }
	 
	 
	 /*
	  * 
	  * SAVE ACTION FOR CREATING A NEW REQUEST
	  * 
	  * 
	  */
	 
	 /**
	  * Save action for the dialog. It checks to see if the values are all proper and creates the module request for saving to the DB.
	  */
	 private final Action saveAction = new AbstractAction(messages.msg("ModuleRequestPanel.save_request")) {
	    
	    @SuppressWarnings("unchecked")
		@Override
	    public void actionPerformed(ActionEvent e) {
	       // Check fields. If fields aren't valid, display error.
	       if(!validateFields()) {
	          JOptionPane.showMessageDialog(ModuleRequestPanel.this,
	                messages.msg("ModuleRequestPanel.save_error_message"),
	                messages.msg("ModuleRequestPanel.save_error_title"),
	                JOptionPane.ERROR_MESSAGE);
	          return;
	       }
	       // Disable this action while the request is built and saved.
	       setEnabled(false);
	       
	       // Progress dialog.
		   final JDialog progressDialog = new ProgressDialog((JFrame)SwingUtilities.getRoot(ModuleRequestPanel.this), messages.msg("ModuleRequestPanel.progress_dialog_message"));
			
	       // The texts are read here on the event thread, so the background work never touches
	       // Swing components. The same copies refill the fields if building or saving fails.
	       final String vinFieldText = vinChassisField.getField().getText();
           final String fuelFieldText = fuelField.getField().getText();
           final String milesFieldText = milesField.getField().getText();
           final String hoursFieldText = hoursField.getField().getText();
           final String caseFile = blankFlashing ? caseFileField.getField().getText() : caseFileUpgradeField.getField().getText();
           // Captures the engine at the moment of the click. A null engine makes the background
           // work fail at Engines.find, and that failure is reported through done().
           final ITorrizaEngine torrizaEngine = (ITorrizaEngine)engine;
	       // Build the new request and keep a COPY of the field texts here in case the save fails, so we can put this text back into the fields.
	       final SwingWorker requestWorker = new SwingWorker() {

              @Override
              protected Object doInBackground() throws Exception {
                 return runRequest();
              }
              
              final ModuleRequest runRequest() throws Exception {
                 final Operation operation = blankFlashing ? Operation.BlankModuleFlashing : Operation.ParameterUpgrade;
                 final Engines engineType = Engines.find(torrizaEngine.getDataEngine());
                 
                 boolean unsetEngine = false;
                 
                 try {
                    // If the engine is not set, try to set it once more time and wait if necessary for it to get set.
                    if (engine != torrizaEngine) {
                       Blue.getInstance().setEngineToNewEngine(torrizaEngine);
                       // Records that this worker changed the engine selection, so the finally
                       // block clears only a selection it made itself.
                       unsetEngine = true;
                       long waitForEngineToBeSet = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
                       while(engine != torrizaEngine) {
                          if (waitForEngineToBeSet < System.currentTimeMillis()) {
                             throw new Error(messages.msg("ModuleRequestPanel.failed_to_connect_to_engine"));
                          }
                          // The wait cannot be cut short by interrupting the worker thread.
                          Uninterruptibles.sleepUninterruptibly(10, TimeUnit.MILLISECONDS);
                       }
                    }
                    
                    final EngineFlashFeature engineFlashFeature = torrizaEngine.getFeature(EngineFlashFeature.class);
                    final KeyCycleMonitorFeature engineKeyCycleFeature = torrizaEngine.getFeature(KeyCycleMonitorFeature.class);
                    final KeyCycleDialog keyCycleDialog = new KeyCycleDialog(engineKeyCycleFeature, null, (Window)SwingUtilities.getRoot(ModuleRequestPanel.this));

                    // Builds the request through the flash feature and blocks this worker thread
                    // until the result is available.
                    return engineFlashFeature.runCommand(new Callable<ModuleRequest>() {

                       public ModuleRequest buildRequest() throws Exception {
                          keyCycleDialog.keyCycle(true);
                          
                          // Read the VIN if this is an upgrade request.
                          final String vin;
                          // Upgrade requests read the VIN from the engine itself. Blank-flash
                          // requests use the VIN or chassis number typed into the form.
                          if (Operation.ParameterUpgrade.equals(operation)) {
                             final ITorrizaParameter vinParameter = torrizaEngine.findSParameter(vinBlock, vinLevel);
                             vin = vinParameter.getSyncValue(10000l) == null ? null : GlobalRenderer.getDisplayString(vinParameter);
                             // A failed VIN read aborts the whole request.
                             if (vin == null) {
                                throw new Error(messages.msg("ModuleRequestPanel.failed_to_read_vin"));
                             }
                          } else {
                             vin = vinFieldText;
                          }
                          
                          // Read the calibrations of the each ECM.
                          final Map<ModuleType, String> currentCalibrations = engineFlashFeature.getCurrentCalibration();
                          
                          // Get the serial numbers.
                          final Map<ModuleType, String> moduleSerialNumbers = engineFlashFeature.getModuleSerialNumbers();
                          final Map<ModuleType, String> productIdentificationNumberMap;
                          // Product identification numbers are collected, and later attached to
                          // the request, only when the flash feature supports setting them.
                          if (engineFlashFeature instanceof FlashFeatureProductIdentificationNumberSetter) {
                             productIdentificationNumberMap = ((FlashFeatureProductIdentificationNumberSetter)engineFlashFeature).getProductIdentificationNumberMap();
                          } else {
                             productIdentificationNumberMap = null;
                          }
                          
                          // If this is a blank flash request, put up a dialog that lets
                          // The user select which ECMs will be blanked.
                          Collection<ModuleType> blankModules = new TreeSet<ModuleType>();
                          if (Operation.BlankModuleFlashing.equals(operation)) {
                             blankModules.add(engineType.getPrimaryModuleType());
                             
                             if (!engineType.getSecondaryModuleTypes().isEmpty()) {
                                // Add in the secondary modules.
                                final Collection<ModuleType> blankModuleSelectionSet = new TreeSet<ModuleType>();
                                blankModuleSelectionSet.addAll(engineType.getSecondaryModuleTypes());
                                blankModuleSelectionSet.add(engineType.getPrimaryModuleType());
                                
                                // Prompt the user on the event thread and wait for the selections.
                                final FutureTask<Collection<ModuleType>> promptTask = new FutureTask<Collection<ModuleType>>(new Callable<Collection<ModuleType>>() {
                                   @Override
                                   public Collection<ModuleType> call() throws Exception {
                                      final ModuleSelectionPrompt moduleSelectionPrompt = new ModuleSelectionPrompt((JFrame)SwingUtilities.getRoot(ModuleRequestPanel.this),
                                            messages.msg("ModuleRequestPanel.selection_prompt_title"),
                                            messages.msg("ModuleRequestPanel.selection_prompt_message"),
                                            blankModuleSelectionSet);
                                      moduleSelectionPrompt.setVisible(true);
                                      return moduleSelectionPrompt.getSelectedModules();
                                   }
                                });
                                SwingUtilities.invokeLater(promptTask);
                                
                                // Get the selections.
                                blankModules = promptTask.get();
                             }
                          }
                          
                          final Component component = new Component();
                          component.setDate(Calendar.getInstance());
                          component.setUserId(Blue.getInstance().getLogonUserId());
                          component.setServiceToolId("AU2");
                          component.setParentId(vin);
                          component.setTransactionStatus("REQ");
                          // Keeps at most the first 32 characters of the version text. For
                          // example, a 40-character title keeps characters 0 to 31.
                          component.setServiceToolVersion(Blue.getInstance().getTitleVersionInfo().substring(0, Math.min(Blue.getInstance().getTitleVersionInfo().length(), 32)));
                          // The transaction type code follows the operation: blank flashing or
                          // parameter upgrade.
                          component.setTransactionTypeCode(Operation.BlankModuleFlashing.equals(operation) ? "BNK" : "PUG");
                          
                          for(ModuleType moduleType : moduleSerialNumbers.keySet()) {
                             Module module = new Module();
                             
                             module.setModuleType(Preconditions.checkNotNull(moduleType.name()));
                             // A missing serial number fails the whole request with a
                             // NullPointerException whose message names the module.
                             module.setSerialNumber(Preconditions.checkNotNull(moduleSerialNumbers.get(moduleType), messages.msg("ModuleRequestPanel.failed_to_read_serial_number_for_module", moduleType.name())));
                             // A module is blank only for blank-flash requests and only if it was
                             // selected. Selected modules that are missing from the serial-number
                             // map get no Module entry at all.
                             module.setBlank(Operation.BlankModuleFlashing.equals(operation) && blankModules.contains(moduleType));
                             
                             // Non-blank modules carry their current calibration, which is null if
                             // the map has no entry. A blank primary module carries the typed
                             // fuel, mileage and hours. A blank secondary module carries neither.
                             if (!module.isBlank()) {
                                module.setCalibrationName(currentCalibrations.get(moduleType));
                             } else if (moduleType.equals(engineType.getPrimaryModuleType())) {
                                // Uses the texts already checked by the numeric verifier, each
                                // tagged with the unit it was typed in.
                                module.getParameters().add(buildParameter(engineType, fuelBlock, fuelLevel, fuelFieldText, BlueData.findUnit("gal")));
                                module.getParameters().add(buildParameter(engineType, milesBlock, milesLevel, milesFieldText, BlueData.findUnit("miles")));
                                module.getParameters().add(buildParameter(engineType, hoursBlock, hoursLevel, hoursFieldText, BlueData.findUnit("hr")));
                             }
                             component.getModules().add(module);
                          }

                          final ModuleRequest moduleRequest = new ModuleRequest(engineType, caseFile, moduleSerialNumbers, operation, RequestStatus.PendingRequest, component);
                          if (engineFlashFeature instanceof FlashFeatureProductIdentificationNumberSetter) {
                             moduleRequest.setModuleProductIdentificationNumbers(productIdentificationNumberMap);
                          }
                          
                          return moduleRequest;
                       }
                       
                       @Override
                       public ModuleRequest call() throws Exception {
                          return buildRequest();
                       }
                    }).get();
                 } finally {
                    // Releases the engine selection only if this worker made it.
                    if(unsetEngine) {
                       Blue.getInstance().setEngineToNewEngine(null);
                    }
                 }
              }

              final Parameter buildParameter(Engines engineType, int block, int level, String value, IUnit unit) {
                 final EngineType dataEngine = (EngineType)engineType.getDataEngine();
                 final DataEngineParameter dataParameter = findParameter(dataEngine, block, level);
                 final IValidator<?, ?> validator = dataParameter.getValueInfo().getValidator();
                 // Converts the typed value from the given unit into the parameter's display unit
                 // before turning it into a raw bus value. For example, 100 miles becomes about
                 // 160.934 when the display unit is kilometres.
                 final double valueInDisplay = new UnitValue(Double.parseDouble(value), unit).as(dataParameter.getValueInfo().getDisplayUnit());
                 if (validator instanceof RangeValidator) {
                    final long rawBusValue = ((RangeValidator<?>)validator).displayToRaw(String.valueOf(valueInDisplay));
                    final Parameter parameter = new ParameterBuilder(dataParameter.getName()).value(String.valueOf(rawBusValue))
                          .id(ModuleRequestManager.createParameterId(block, level)).build();
                    parameter.setDataType(DataType.NUMERIC);
                    return parameter;
                 } else {
                    // Only range-validated parameters can be converted to a raw value. Any other
                    // kind aborts the request, and done() reports it.
                    throw new IllegalArgumentException("Data Parameter " + block + "//" + level + " must use a RangeValidator");
                 }
              }
              
              // Finds the data parameter at the given block and level that supports the given
              // engine type.
              public DataEngineParameter findParameter(EngineType engineType, int block, int level) {
                 final EntityManager entityManager = BlueData.getDataAccess().getEntityManager();
                 final CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
                 final CriteriaQuery<DataEngineParameter> query = criteriaBuilder.createQuery(DataEngineParameter.class);
                 final Root<DataEngineParameter> root = query.from(DataEngineParameter.class);
                 query.where(
                       criteriaBuilder.equal(root.get("block"), block),
                       criteriaBuilder.equal(root.get("level"), level),
                       criteriaBuilder.isMember(engineType, root.<Collection<EngineType>>get("supportedEngineTypes"))
                 );
                 // Exactly one parameter must match block, level and engine type. As JPA
                 // specifies, no match throws NoResultException and several matches throw
                 // NonUniqueResultException.
                 return entityManager.createQuery(query).getSingleResult();
              }

              /**
               * Saves the request if it was generated successfully. If generation fails, the error is given to the service representative in a popup message.
               */
              @SuppressWarnings("unchecked")
			@Override
              protected void done() {
                 // Runs on the event thread once the background work ends. Any failure, including
                 // cancellation, lands in the catch block below.
                 try {
                    ModuleRequest moduleRequest = null;
                    try {
                       moduleRequest = (ModuleRequest)get();
                    } catch(ExecutionException ex) {
                       // Unwraps the worker's exception, so the log and the dialog show the real
                       // failure rather than the ExecutionException wrapper.
                       throw ex.getCause();
                    }
                    // The request is saved only after it was built successfully. The fields are
                    // cleared only after the save succeeds.
                    manager.saveModuleRequest(moduleRequest);
                    JOptionPane.showMessageDialog(ModuleRequestPanel.this, messages.msg("ModuleRequestPanel.request_saved"), messages.msg("ModuleRequestPanel.request_saved_title"), JOptionPane.INFORMATION_MESSAGE);
                    clearFields();
                 } catch(Throwable t) {
                    logger.warn("Error saving the request.", t);
                    // Puts back the texts captured at the click, so the user can retry without
                    // typing them again.
                    if (blankFlashing) {
                       caseFileField.getField().setText(caseFile);
                    } else {
                       caseFileUpgradeField.getField().setText(caseFile);
                    }
                    vinChassisField.getField().setText(vinFieldText);
                    milesField.getField().setText(milesFieldText);
                    hoursField.getField().setText(hoursFieldText);
                    fuelField.getField().setText(fuelFieldText);
                    // In upgrade mode this empties the four blank-flash fields again after they
                    // were refilled above.
                    updateModuleRequestPanelUI();
                    JOptionPane.showMessageDialog(ModuleRequestPanel.this,
                          messages.msg("ModuleRequestPanel.request_saved_error_message", (t.getCause() != null ? t.getCause() : t).getMessage()),
                          messages.msg("ModuleRequestPanel.request_saved_error_title"),
                          JOptionPane.ERROR_MESSAGE);
                 } finally {
                    // Always re-enables the save action and closes the progress dialog, whether
                    // the save succeeded or failed.
                    setEnabled(true);
                    progressDialog.dispose();
                 }
              }
	       };
	       
	       // Run the module request generation in the background. Updates and displays the Progress Dialog during the process.
	       requestWorker.execute();
	       // The worker is started before the dialog is shown. This ordering is safe because
	       // done() runs on the event thread, which is busy with this handler until this point.
	       progressDialog.setVisible(true);
	    }
	 };
}
