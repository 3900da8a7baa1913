/*
 * Swing panel that runs calibration updates, parameter upgrades, blank-module flashing and
 * recovery for the connected engine, and shows status lamps, a battery readout, a progress bar and
 * an HTML status pane. Engine changes arrive through setEngine, which reads the engine's features,
 * VIN, serial number and calibrations on a worker thread and swaps them into shared volatile
 * fields under the panel's lock. Module request lists arrive through moduleRequestsChanged, and
 * battery changes through update. Each of these paths ends in updateCampaignPanelUI, which
 * recomputes on the event thread which action is enabled, which lamp is lit and what the status
 * says, mainly from getCurrentModuleRequest. Both actions call flash, which runs the whole
 * sequence on its own thread: make sure the right engine type is connected, flash the changed
 * calibrations, restore the saved state, program parameters, wait for the engine to reconnect and
 * save the results through the module request manager.
 */
package com.torriza.vei.blue.navKal;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.eventbus.Subscribe;
import com.google.common.primitives.Doubles;
import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.consumer.ConsumerManager;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.Operation;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.RequestStatus;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.gordon.Flasher.ProgrammingException;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.blue.Blue;
import itec.blue.SEngineConsumer;
import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.GlobalRenderer;
import itec.v.data.BlueData;
import itec.v.elec.KeyCycleDialog;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.feature.FlashFeatureForHistoryOperations;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * The panel listens for module request changes and for battery voltage global changes, and it is
 * an engine consumer. The constructor registers the first and third roles; setEngine attaches the
 * battery listener separately for each engine.
 */
public final class CampaignPanel extends JPanel implements ModuleRequestManager.Listener, IGlobal.Listener, SEngineConsumer {
    
    /**
     * Dim level for indicator lights.
     */
    private static final String dimLevel = "45";
    
    
    /**
     * A fixed 35 by 35 opaque label whose lit or dim look lives only in its background colour. No
     * separate flag records the state, so each call to setHighlighted derives the new colour from
     * the current one.
     */
    private static class StatusLamp extends JLabel {
        
        public StatusLamp(final String text, final Color backgroundColor) {
            super(text, SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);
            setOpaque(true);
            setPreferredSize(new Dimension(35, 35));
            setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            setBackground(backgroundColor);
            // Every lamp starts dimmed, so its configured colour only appears at full strength
            // once updateCampaignPanelUI highlights it.
            setHighlighted(false);
        }
        
        public void setHighlighted(final boolean highlighted) {
            
            final Color background = getBackground();
            final int[] rgb = {background.getRed(), background.getGreen(), background.getBlue()};
            
            // Lighting raises every non-zero channel to 255, and dimming lowers every 255 channel
            // to 45; other channels stay as they are. For yellow (255,255,0), dimming gives
            // (45,45,0) and lighting restores (255,255,0). A configured channel such as 200 stays
            // 200 when dimmed and becomes 255 after the first highlight, so only colours built
            // from 0 and 255 channels return exactly to their start.
            for (int i = 0; i < rgb.length; i++) {
                if (highlighted) {
                    if (rgb[i] != 0) {
                        rgb[i] = 255;
                    }
                }
                else {
                    if (rgb[i] == 255) {
                        rgb[i] = 45;
                    }
                }
            }
            
            setBackground(new Color(rgb[0], rgb[1], rgb[2]));
        }
        
    }
    
    
    private static final Messages messages = Messages.getMessages(Resources.class);
    
    
    private static final Logger logger = Logger.getLogger(CampaignPanel.class);
    
    /**
     * This placeholder goes into the battery label whenever no voltage can be shown: while
     * flashing, with no engine or no flash feature, when no action is enabled, or when the reading
     * does not parse.
     */
    private static final String blankBatteryText = "  --.-- V";
    
    
    /**
     * The maximum number of pending history.
     */
    private static final int maxPendingHistoryCount = 75;
    
    
    /**
     * The number of hours for requests with pending history.
     */
    private static final int pendingHistoryWindowHours = 72;
    
    /**
     * The maximum time to wait for a new engine to be connected.
     */
    private static final int engineTimeoutMillis = 120 * 1000;
    
    /**
     * The maximum time to wait for the VIN to be read from the vehicle.
     */
    private static final int vinTimeoutMillis = 30 * 1000;
    
    
    /**
     * The UI components below are created lazily by their getters, so code should reach them
     * through getStatusTextPane, getBatteryLabel, getProgrammingPanel and getProgressBar rather
     * than through the fields.
     */
    private JTextPane statusTextPane;
    
    private JLabel batteryLabel;
    
    private JPanel programmingPanel;
    
    private JProgressBar progressBar;
    
    /**
     * getProgressListener caches this for one flash run, and the flashing thread's finally block
     * clears it. Each run therefore starts with a fresh listener whose scale is 1 until setRange
     * is called.
     */
    private ProgressListener progressListener;
    
    
    /**
     * The lamp lit while flashing is in progress.
     */
    private final StatusLamp waitLabel = new StatusLamp(
            messages.msg("CampaignPanel.wait"),
            messages.color("CampaignPanel.WaitColor", Color.YELLOW));
    
    /**
     * The lamp lit when an error has occurred.
     */
    private final StatusLamp errorLabel = new StatusLamp(
            messages.msg("CampaignPanel.error"),
            messages.color("CampaignPanel.ErrorColor", Color.RED));
    
    /**
     * The lamp lit when the connected engine is ready or up to date.
     */
    private final StatusLamp okLabel = new StatusLamp(
            messages.msg("Global.OK"),
            messages.color("CampaignPanel.OkColor", Color.GREEN));
    
    
    /**
     * The current text of the status label.
     */
    private String statusText = null;
    
    /**
     * Written only inside setEngine's worker, and last within the synchronized swap. A thread that
     * sees a new engine here also sees the features, VIN and calibrations read for it. The
     * flashing thread polls this field to learn that a requested engine switch has finished.
     */
    private volatile SEngine engine;
    
    /**
     * Serial numbers read from the connected modules. They are only used when
     * getCurrentModuleRequest builds a calibration update request.
     */
    private volatile Map<ModuleType, String> moduleSerialNumbers;
    
    private volatile String vin;
    
    /**
     * Null when no engine is connected or the engine has no flash feature. updateCampaignPanelUI
     * treats a connected engine without one as unsupported, and getBatteryVoltage requires it to
     * be non-null.
     */
    private volatile EngineFlashFeature flashFeature;
    
    /**
     * Passed to the KeyCycleDialog built in each flash run. setEngine rejects an engine that has a
     * flash feature but no key cycle feature.
     */
    private volatile KeyCycleMonitorFeature keyCycleFeature;
    
    /**
     * The proposed calibrations.
     */
    private volatile Map<ModuleType, String> proposedCalibration;
    
    /**
     * The existing calibrations.
     */
    private volatile Map<ModuleType, String> currentCalibration;
    
    /**
     * The engine serial number.
     */
    private volatile String engineSerialNumber;
    
    /**
     * When {@code false}, progress messages are appended to the status text.
     */
    private volatile boolean statusUpdatesEnabled = true;
    
    /**
     * True from the start of flash until its thread finishes. While it is set, setEngine skips the
     * VIN, serial number and proposal lookups, and updateCampaignPanelUI shows only the wait lamp.
     */
    private volatile boolean flashing = false;
    
    /**
     * Whether the error lamp has been lit.
     */
    private volatile boolean errorState = false;
    
    /**
     * The list of module requests.  Updated when the module request manager reports changes.
     */
    private volatile List<ModuleRequest> moduleRequests = Collections.emptyList();
    
    /**
     * Used to obtain access to the library of module requests.
     */
    private final ModuleRequestManager moduleRequestManager;
    
    /**
     * The process that will apply a calibration update or 
     * apply a parameter upgrade.
     */
    private final Action calibrationUpdateAction = new AbstractAction(
            messages.msg("CampaignPanel.calibration_update")) {

        // Both checks read values cached by setEngine, not the vehicle. If either fails, the
        // engine is reset through Blue before the error is shown.
        @Override
        public void actionPerformed(final ActionEvent e) {
            
            if (engineSerialNumber == null) {
                
                Blue.getInstance().setEngineToNewEngine(null);
                JOptionPane.showMessageDialog(CampaignPanel.this, messages.msg("CampaignPanel.missing_serial_number"),
                        messages.msg("CampaignPanel.error_while_flashing_message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (vin == null) {
                
                Blue.getInstance().setEngineToNewEngine(null);
                JOptionPane.showMessageDialog(CampaignPanel.this, messages.msg("CampaignPanel.missing_vin"),
                        messages.msg("CampaignPanel.error_while_flashing_message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // getCurrentModuleRequest is evaluated again at click time. For a plain calibration
            // update it returns a new, unsaved request built from proposedCalibration. The action
            // name passed on is whatever updateCampaignPanelUI last set: the calibration update
            // text or the parameter upgrade text.
            flash(getCurrentModuleRequest(), (String) getValue(Action.NAME));
        }
    };
    
    private final Action recoverAction = new AbstractAction(messages.msg("CampaignPanel.recover")) {
        @Override
        public void actionPerformed(final ActionEvent e) {
            
            // With an engine and a flash feature, the panel's own choice is used. Otherwise, for
            // example with no engine connected, the user picks from the downloaded requests.
            ModuleRequest moduleRequest = getCurrentModuleRequest();
            
            if (moduleRequest == null) {
                
                List<ModuleRequest> moduleRequests;
                
                // Recovery requests are offered first, and blank-module requests only when no
                // recovery request exists. Without a flash feature, getDownloadedModuleRequests
                // skips the serial number match, so every downloaded request of that kind is
                // listed.
                moduleRequests = getDownloadedModuleRequests(true);
                moduleRequests = moduleRequests.isEmpty() 
                    ? getDownloadedModuleRequests(false, Operation.BlankModuleFlashing)
                    : moduleRequests;
                
                
                // The dialog lists requests by their toString form and returns null when the user
                // cancels, which ends the action below.
                moduleRequest = (ModuleRequest) JOptionPane.showInputDialog(
                        CampaignPanel.this, "Select VIN:", "Select a VIN", 
                        JOptionPane.INFORMATION_MESSAGE, null, moduleRequests.toArray(), null);
            }
            
            if (moduleRequest == null) {
                return;
            }
            
            // This only informs the user; flashing still goes ahead, and the flashing thread then
            // creates an engine of the request's type itself.
            if (engine == null) {
                JOptionPane.showMessageDialog(CampaignPanel.this, messages.msg("ModuleRequestPanel.connect_engine_message"));
            }
            
            flash(moduleRequest, (String) getValue(Action.NAME));
        }
    };
    
    private final AutoUpgradePanel autoUpgradePanel;
    
    
    
    /**
     * The component tree is built before the panel registers with the module request manager and
     * the consumer manager. The first request list or engine callback therefore finds the lamps,
     * labels and actions already in place.
     */
    public CampaignPanel(final ModuleRequestManager moduleRequestManager, final AutoUpgradePanel autoUpgradePanel) {
        this.autoUpgradePanel = autoUpgradePanel;
        
        initialize();
        
        this.moduleRequestManager = moduleRequestManager;
        moduleRequestManager.addListener(this);
        
        ConsumerManager.getInstance().registerAsConsumer(this);
    }
    
    
    /**
     * Initiates a flash operation.  The operation is performed in the background.
     * Status is communicated to the user through modal dialogs.
     * 
     * @param moduleRequest the module request to flash
     * @param actionName the operation to display in status messages
     */
    private void flash(final ModuleRequest moduleRequest, final String actionName) {
        
        // The battery check applies only when a flash feature exists; with no engine,
        // isBatteryVoltageInRange also returns true. The null check must come first because
        // getBatteryVoltage dereferences flashFeature.
        if ((flashFeature != null) && !isBatteryVoltageInRange()) {
            
            JOptionPane.showMessageDialog(CampaignPanel.this,
                    messages.msg("CampaignPanel.battery_voltage_not_in_range"),
                    "Error Flashing", JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        
        // Set before the UI refresh, so the refresh shows the wait lamp and both actions stay
        // disabled for the whole run.
        flashing = true;
        updateCampaignPanelUI();
        
        // The operation runs on a named background thread so the event thread stays free. The
        // dialogs it shows and the status pane are how it reports to the user.
        Thread flashingThread = new Thread(CampaignPanel.class.getName() + ".flashing") {
            
            @Override
            public void run() {
                try {
                    // If the connected engine is not of the request's implementation class,
                    // including when none is connected, a new instance is created and handed to
                    // Blue. The loop then polls every 10 ms until setEngine has published that
                    // same instance, and fails after engineTimeoutMillis.
                    if (!moduleRequest.getEngine().getImplementation().isInstance(engine)) {
                        
                        final SEngine newEngine = moduleRequest.getEngine().newInstance();
                        Blue.getInstance().setEngineToNewEngine(newEngine);
                        
                        final long start = System.currentTimeMillis();
                        while (engine != newEngine) {
                            if (start + engineTimeoutMillis < System.currentTimeMillis()) {
                                throw new ProgrammingException(messages.msg("CampaignPanel.unable_to_instantiate_engine"));
                            }
                            
                            Thread.sleep(10L);
                        }
                    }
                    
                    // Created after any engine switch, so it picks up the keyCycleFeature
                    // published for the engine that will be flashed. The panel's root window is
                    // its owner.
                    final KeyCycleDialog keyCycleDialog = new KeyCycleDialog(
                            keyCycleFeature, moduleRequest,
                            (Window) SwingUtilities.getRoot(getProgrammingPanel()));
                    
                    
                    // apply the calibration update
                    {
                        // The steps are submitted through the flash feature's runCommand, and this
                        // thread blocks on the returned future. They therefore run wherever that
                        // feature executes its commands, which is also where setEngine's reads
                        // run.
                        Future<Void> runCommand = flashFeature.runCommand(new Callable<Void>() {
                            Void applyCalibrationUpdate() throws Exception {
                                
                                // Flashing is refused when the module serial numbers do not match
                                // those recorded in the request.
                                if (!flashFeature.checkModuleSerialNumbers(moduleRequest.getModuleSerialNumbers())) {
                                    throw new ProgrammingException(messages.msg("CampaignPanel.incorrect_module_id"));
                                }
                                
                                // A request with no parent id gets the VIN read by setEngine.
                                // Without a VIN the run stops before anything is written.
                                if (Strings.isNullOrEmpty(moduleRequest.getComponent().getParentId())) {
                                    if (Strings.isNullOrEmpty(vin)) {
                                        throw new ProgrammingException(messages.msg("CampaignPanel.unable_to_read_vin"));
                                    }
                                    
                                    moduleRequest.getComponent().setParentId(vin);
                                }
                                
                                Map<ModuleType, String> calibrationUpdate = new HashMap<ModuleType, String>();
                                // Only modules whose target calibration is non-empty and differs
                                // from the current one are collected. Example: current {A: X1, B:
                                // Y1} and request modules A to X2, B to Y1 give {A: X2}, so module
                                // B is not flashed. ModuleType.valueOf throws for a type name that
                                // is not an enum constant, which ends the run.
                                for (Module module : moduleRequest.getComponent().getModules()) {
                                    final String calibrationName = module.getCalibrationName();
                                    
                                    if ((calibrationName != null) && !calibrationName.isEmpty() 
                                            && !calibrationName.equals(currentCalibration.get(ModuleType.valueOf(module.getModuleType())))) {
                                        
                                        calibrationUpdate.put(ModuleType.valueOf(module.getModuleType()), calibrationName);
                                    }
                                }
                                
                                
                                // Store the from and to calibrations so they can be used with recovery.
                                if (!moduleRequest.hasToCalibration()) {
                                    // At this point both the from and to sides receive the current
                                    // calibrations. The to side is replaced by the actual update
                                    // map further down, when state is first saved.
                                    moduleRequest.setFromCalibration(currentCalibration);
                                    moduleRequest.setToCalibration(currentCalibration);
                                    
                                    moduleRequestManager.saveModuleRequest(moduleRequest);
                                }
                                
                                // The start time is set only on the in-memory request; it is
                                // persisted by the next saveModuleRequest call.
                                moduleRequest.setFlashingStarted(Calendar.getInstance());
                                
                                // With nothing to change, there is no key cycle, state read or
                                // flash, and the run goes straight on to state restore and
                                // parameter programming.
                                if (hasProposedCalibrationUpdate(calibrationUpdate)) {
                                    // Key cycle before flashing
                                    keyCycleDialog.keyCycle(true);
                                    
                                    // State is read and saved only once per request. A request
                                    // that already holds state data, for instance after an earlier
                                    // run stopped part way, keeps its saved state and
                                    // to-calibration and is flashed with the newly computed
                                    // update.
                                    if (!moduleRequest.hasFlashingStateData()) {
                                        moduleRequest.setToCalibration(calibrationUpdate);
                                        
                                        if (!moduleRequest.getOperation().equals(Operation.BlankModuleFlashing)) {
                                            updateCampaignPanelStatusText(messages.msg("CampaignPanel.save_state_message"));
                                            
                                            // Blank modules have no state to keep, so only other
                                            // operations read the engine state of the modules
                                            // being changed. The request is saved right after,
                                            // before any flashing, so the saved state survives a
                                            // failed flash.
                                            moduleRequest.setFlashingStateData(
                                                    flashFeature.readEngineState(getProgressListener(), calibrationUpdate.keySet()));
                                        }
                                        
                                        moduleRequestManager.saveModuleRequest(moduleRequest);
                                    }
                                    
                                    // From here the progress listener appends each progress
                                    // message to the status text set on the next line. Appending
                                    // is switched off again after flashing, or by the finally
                                    // block if flash throws.
                                    statusUpdatesEnabled = false;
                                    updateCampaignPanelStatusText(messages.msg("CampaignPanel.flash_state_message"));
                                    logger.info("Flashing calibration update " + calibrationUpdate);

                                    flashFeature.flash(keyCycleDialog, getProgressListener(), calibrationUpdate);
                                    statusUpdatesEnabled = true;
                                }
                                
                                return null;
                            }
                            
                            @Override
                            public Void call() throws Exception {
                                return applyCalibrationUpdate();
                            }
                        });
                        
                        // Convert ExecutionExceptions into the causes of the exception
                        try {
                            // Blocks until the command finishes. Unwrapping the ExecutionException
                            // lets the catch below find a ProgrammingException and show its own
                            // message.
                            runCommand.get();
                        }
                        catch (ExecutionException e) {
                            throw e.getCause();
                        }
                    }
                    
                    
                    // write the saved state back to the module
                    if (moduleRequest.hasFlashingStateData()) {
                        
                        // Runs whenever saved state exists, even if this run flashed nothing, so a
                        // recovered request gets its state written back. For blank modules the
                        // command only shows the status message.
                        Future<Void> writeStateCommand = flashFeature.runCommand(new Callable<Void>() {
                            Void restoreEngineState() throws Exception {
                                updateCampaignPanelStatusText(messages.msg("CampaignPanel.restore_state_message"));
                                if (!moduleRequest.getOperation().equals(Operation.BlankModuleFlashing)) {
                                    flashFeature.writeEngineState(
                                            keyCycleDialog, getProgressListener(), moduleRequest.getFlashingStateData());
                                    
                                    // Key cycle after restoring the state
                                    keyCycleDialog.keyCycle(true);
                                }
                                return null;
                            }
                            
                            @Override
                            public Void call() throws Exception {
                                return restoreEngineState();
                            }
                        });
                        
                        // Convert ExecutionExceptions into the causes of the exception
                        try {
                            writeStateCommand.get();
                        }
                        catch (ExecutionException e) {
                            throw e.getCause();
                        }
                    }
                    
                    // Blank modules and parameter upgrades need to have parameters written to them
                    if (moduleRequest.getOperation().equals(Operation.BlankModuleFlashing) || 
                            moduleRequest.getOperation().equals(Operation.ParameterUpgrade)) {
                        
                        // Only features that implement FlashFeatureForHistoryOperations can build
                        // and write the parameter list. The boolean argument tells the feature
                        // whether the target is a blank module.
                        if (flashFeature instanceof FlashFeatureForHistoryOperations) {
                            
                            final List<SParameter> parameters = ((FlashFeatureForHistoryOperations)flashFeature).getParameterList(
                                    moduleRequest.getComponent(), moduleRequest.getOperation().equals(Operation.BlankModuleFlashing));
                            
                            // The status text is set before appending is enabled, so progress
                            // messages are appended after this text.
                            updateCampaignPanelStatusText(messages.msg("CampaignPanel.programming_parameters"));
                            statusUpdatesEnabled = false;
                            ((FlashFeatureForHistoryOperations)flashFeature).programHistory(
                                    keyCycleDialog, getProgressListener(), parameters);
                            statusUpdatesEnabled = true;
                        }
                        else {
                            logger.info("Not programming parameters from gateway for non-north american engine.");
                        }
                    }
                    
                    
                    moduleRequest.setFlashingEnded(Calendar.getInstance());

                    // Drops the engine and waits up to engineTimeoutMillis, in 50 ms steps that
                    // ignore interrupts, for setEngine to publish a different non-null engine.
                    // Because setEngine assigns engine last, the reconnected engine's flash
                    // feature and calibrations are already current when the loop ends.
                    final SEngine oldEngine = engine;
                    Blue.getInstance().setEngineToNewEngine(null);

                    long start = System.currentTimeMillis();
                    // wait for a new engine to be connected
                    while (engine == null || engine == oldEngine) {
                        if (start + engineTimeoutMillis < System.currentTimeMillis()) {
                            throw new ProgrammingException(
                                    messages.msg("CampaignPanel.unable_to_connect_to_reflashed_engine"));
                        }
                        
                        Uninterruptibles.sleepUninterruptibly(50L, TimeUnit.MILLISECONDS);
                    }
                    
                    // The request's module list is rebuilt from the reconnected engine. For
                    // features without history operations it stays empty and the request is not
                    // saved here.
                    moduleRequest.getComponent().getModules().clear();
                    if (flashFeature instanceof FlashFeatureForHistoryOperations) {
                        
                        final ProgressListenerMonitor progressListenerMonitor = new ProgressListenerMonitor(null, null);
                        
                        try {
                            progressListenerMonitor.setMillisToDecideToPopup(Integer.MAX_VALUE);
                            final UnitValue milesUnitValue = ((FlashFeatureForHistoryOperations)flashFeature)
                                    .getUnitValueOfMileage(progressListenerMonitor);
                            
                            // A missing mileage raises an Error, which the catch below still
                            // handles as a failed run.
                            if (milesUnitValue == null) {
                                throw new Error(messages.msg("CampaignPanel.unable_to_read_mileage_for_pvc"));
                            }
                            
                            // Mileage is stored converted to the unit found under the name miles.
                            // The request is then marked PendingPVC with the rebuilt module list
                            // and saved.
                            moduleRequest.setMileage(milesUnitValue.as(BlueData.findUnit("miles")));
                            for (Module m : ((FlashFeatureForHistoryOperations)flashFeature)
                                    .buildModuleListWithPopulatedParameters(progressListenerMonitor)) {
                                moduleRequest.getComponent().getModules()
                                    .add(m);
                            }
                            
                            moduleRequest.updateRequestStatus(RequestStatus.PendingPVC, moduleRequest.getComponent());
                            moduleRequestManager.saveModuleRequest(moduleRequest);
                        }
                        finally {
                            progressListenerMonitor.close();
                        }
                    }
                    JOptionPane.showMessageDialog(CampaignPanel.this,
                            messages.msg("CampaignPanel.operation_completed_sucessfully_message", actionName),
                            messages.msg("CampaignPanel.operation_completed_sucessfully_title"),
                            JOptionPane.INFORMATION_MESSAGE);
                    
                }
                catch (final Throwable t) {
                    // The error lamp stays lit through later refreshes only in branches that carry
                    // the error state forward; see updateCampaignPanelUI.
                    errorState = true;
                    
                    // Searching the cause chain lets a ProgrammingException wrapped in other
                    // exceptions still supply the message shown. Otherwise the top-level
                    // throwable's message is used, which may be null.
                    final ProgrammingException pe = findCause(t, ProgrammingException.class);
                    
                    logger.error("Encountered an error while flashing.", t);
                    if (pe != null) {
                        logger.error("Encountered an Executation Exception", pe);
                    }
                    
                    JOptionPane.showMessageDialog(
                            CampaignPanel.this,
                            messages.msg("CampaignPanel.error_while_flashing_message") + ": " + 
                                (pe == null ? t.getMessage() : pe.getMessage()),
                            messages.msg("CampaignPanel.error_while_flashing_title"),
                            JOptionPane.ERROR_MESSAGE);
                    
                    updateCampaignPanelStatusText(messages.msg("CampaignPanel.error_while_flashing_message"));
                    // Resetting the engine makes the panel detect the vehicle again instead of
                    // keeping fields read before the failure.
                    Blue.getInstance().setEngineToNewEngine(null);
                }
                finally {
                    // Runs on success and on failure: it clears the flashing flag, restores direct
                    // status updates and drops the cached progress listener before a final
                    // refresh.
                    flashing = false;
                    statusUpdatesEnabled = true;
                    progressListener = null;

                    updateCampaignPanelUI();
                }
            }
            
            
            // Walks getCause recursively until it finds an instance of clazz or the chain ends in
            // null. Example: an ExecutionException whose cause is a ProgrammingException yields
            // that inner exception.
            private <T extends Throwable> T findCause(Throwable t, Class<T> clazz) {
                
                if (clazz.isInstance(t)) {
                    return clazz.cast(t);
                }
                
                return (t == null) ? null : findCause(t.getCause(), clazz);
            }
            
        };
        
        flashingThread.start();
    }
    
    /**
     * Checks to see if programming/flashing can be done.  Currently checks to see if there are 
     * too many files with pending history.
     * 
     * @return {@code true} if programming/flashing can be performed, otherwise {@code false}.
     */
    private boolean isFlashingOrProgrammingAllowed() {
        
        // Starts as allowed and is cleared by any pending-history request last changed at or
        // before the cutoff, which is now minus pendingHistoryWindowHours hours.
        boolean isFlashingOrProgrammingAllowed = true;
        
        int moduleRequestsWithPendingHistory = 0;
        final Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.HOUR, -pendingHistoryWindowHours);
        
        for (ModuleRequest moduleRequest : moduleRequests) {
            if (RequestStatus.PendingHistory.equals(moduleRequest.getRequestStatus())) {
                moduleRequestsWithPendingHistory++;
                isFlashingOrProgrammingAllowed &= (threeDaysAgo.before(moduleRequest.getLastChanged()));
            }
        }
        
        // Blocks only when both limits are broken. Example: 80 pending requests with one last
        // changed four days ago gives false. 80 pending requests all within 72 hours, or 10
        // pending requests of any age, gives true.
        return isFlashingOrProgrammingAllowed || (moduleRequestsWithPendingHistory <= maxPendingHistoryCount);
    }
    
    /**
     * Called when the engine changes.  Reads the engine's details in the background
     * and updates the panel.
     * 
     * @see itec.blue.SEngineConsumer#setEngine(itec.v.elec.engine.SEngine)
     */
    @Override
    public void setEngine(final SEngine engineToSet) {
        
        // The actions are disabled at once on the event thread, so nothing can start against stale
        // fields while the worker below reads the new engine. updateCampaignPanelUI enables them
        // again when the worker is done.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                calibrationUpdateAction.setEnabled(false);
                recoverAction.setEnabled(false);
                autoUpgradePanel.setEnabled(false);
            }
        });
        
        // A null engine gives null features, which leads to the runnable below running directly
        // and leaving the panel with no engine.
        final EngineFlashFeature flashFeatureToSet = (engineToSet == null) ? null : engineToSet.getFeature(EngineFlashFeature.class);
        final KeyCycleMonitorFeature keyCycleFeatureToSet = (engineToSet == null) ? null : engineToSet.getFeature(KeyCycleMonitorFeature.class);
        
        Thread detectEngineThread = new Thread(new Runnable() { 
            @Override
            public void run() {
                
                // While flashing, the VIN is not read, so vin is left null for an engine published
                // during a run. Otherwise tryToLoadVIN may block this worker for up to
                // vinTimeoutMillis.
                final String vinToSet = (!flashing && (engineToSet != null) && tryToLoadVIN(engineToSet, vinTimeoutMillis)) 
                    ? engineToSet.getVin() : null;
                
                if (engineToSet != null) {
                    updateCampaignPanelStatusText(messages.msg("CampaignPanel.detected"));
                    // getEngineSerialNumber is called once here with its result unused; the value
                    // that is kept is read again inside the runnable.
                    engineToSet.getEngineSerialNumber();
                }
                
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Map<ModuleType, String> currentCalibrationToSet = null;
                            
                            // An engine with a flash feature but no key cycle feature is rejected,
                            // and the catch then clears the engine fields as for any other
                            // failure.
                            if ((flashFeatureToSet != null) && (keyCycleFeatureToSet == null)) {
                                throw new IllegalArgumentException("Missing Key Cycle Feature");
                            }
                            
                            if (flashFeatureToSet != null) {
                                currentCalibrationToSet = flashFeatureToSet.getCurrentCalibration();
                            }
                            
                            Map<ModuleType, String> proposedCalibrationToSet = null;
                            
                            String engineSerialNumberToSet = null;
                            
                            // No serial number or proposal is looked up while flashing, so
                            // proposedCalibration and engineSerialNumber become null for an engine
                            // published during a run.
                            if (!flashing && (flashFeatureToSet != null) && (engineToSet != null)) {
                                engineSerialNumberToSet = engineToSet.getEngineSerialNumber();
                                proposedCalibrationToSet = flashFeatureToSet.getCalibrationUpdateProposed(
                                        engineSerialNumberToSet, currentCalibrationToSet);
                            }
                            
                            Map<ModuleType, String> moduleSerialNumbersToSet = null;
                            if (flashFeatureToSet != null) {
                                moduleSerialNumbersToSet = flashFeatureToSet.getModuleSerialNumbers();
                            }
        
                            // All values are read first and then swapped under the panel's lock,
                            // which the UI recompute also holds, so a refresh never sees a mix of
                            // old and new engine data. The battery listener moves from the old
                            // flash feature to the new one, and engine is assigned last.
                            synchronized (CampaignPanel.this) {
                                // Remove this as a listener on the old engine
                                if (flashFeature != null) {
                                    flashFeature.getBatteryVoltageGlobal().removeChangeListener(CampaignPanel.this);
                                }
                                
                                flashFeature = flashFeatureToSet;
                                keyCycleFeature = keyCycleFeatureToSet;
                                vin = vinToSet;
                                engineSerialNumber = engineSerialNumberToSet;
                                proposedCalibration = proposedCalibrationToSet;
                                currentCalibration = currentCalibrationToSet;
                                moduleSerialNumbers = moduleSerialNumbersToSet;
                                
                                // Add this as a listener on the new engine
                                if (flashFeature != null) {
                                    flashFeature.getBatteryVoltageGlobal().addChangeListener(CampaignPanel.this);
                                }
                                engine = engineToSet;
                            }
                        }
                        catch (Throwable t) {
                            // On any failure the panel is left with no engine, and the flashing,
                            // error and status flags are reset. vin, keyCycleFeature and
                            // engineSerialNumber keep their previous values.
                            logger.error("Encountered an error setting the engine.", t);
                            
                            synchronized (CampaignPanel.this) {
                                engine = null;
                                flashFeature = null;
                                proposedCalibration = null;
                                currentCalibration = null;
                                moduleSerialNumbers = null;
                                statusUpdatesEnabled = true;
                                flashing = false;
                                errorState = false;
                            }
                        }
                        finally {
                            // Runs after success or failure, so the panel always reflects the
                            // outcome.
                            updateCampaignPanelUI();
                        }
                    }
                };
                
                // Without a flash feature, the runnable runs on this worker. Otherwise it is
                // queued through the feature's runCommand, the same path flash uses, and the
                // returned future is not awaited.
                if (flashFeatureToSet == null) {
                   runnable.run() ;
                }
                else {
                    
                    flashFeatureToSet.runCommand(Executors.callable(runnable));
                }
            }
        
        }, "CampaignPanel.setEngine");
        
        detectEngineThread.start();
    }
    
    /**
     * Polls getVin every 10 ms, ignoring interrupts, until it is non-null or timeout milliseconds
     * have passed; true means the VIN is available. With a 30000 ms timeout that is at most about
     * 3000 polls.
     */
    private static boolean tryToLoadVIN(final itec.v.elec.engine.SEngine engine, final long timeout) {
        final long start = System.currentTimeMillis();
        while (engine.getVin() == null) {
            if (start + timeout < System.currentTimeMillis()) {
                return false;
            }
            
            Uninterruptibles.sleepUninterruptibly(10L, TimeUnit.MILLISECONDS);
        }
        
        return true;
    }
    
    /**
     * Called on changes of the battery voltage global that setEngine subscribes to. Every change
     * triggers a full panel recompute on the event thread.
     */
    @Override
    public void update(final IGlobal voltageGlobal) {
        updateCampaignPanelUI();
    }
    
    /**
     * Reads the voltage through its display string and parses it with Doubles.tryParse, so an
     * empty string or any text that is not a plain number yields null. Requires flashFeature to be
     * non-null.
     */
    private Double getBatteryVoltage() {
        
        SGlobal batteryVoltageGlobal = flashFeature.getBatteryVoltageGlobal();
        
        
        final String batteryVoltageString = GlobalRenderer.getDisplayString(batteryVoltageGlobal);
        
        return (Strings.isNullOrEmpty(batteryVoltageString) ? null : Doubles.tryParse(batteryVoltageString));
    }
    
    /**
     * Checks to make sure that the battery voltage level is in the acceptable range for flashing.
     * 
     * @return {@code true} if it is safe to flash the current engine, otherwise {@code false}.
     */
    private boolean isBatteryVoltageInRange() {
        final Double batteryVoltage = getBatteryVoltage();
        
        // Both bounds are inclusive. Example: 10.5 and 15.5 pass, while 10.4 or a null reading
        // fail. With no engine the check passes whatever the reading.
        return (engine == null) || 
                (batteryVoltage != null) && (10.5 <= batteryVoltage) && (batteryVoltage <= 15.5);
    }
    
    private void updateCampaignPanelUI() {
        
        // Posts the recompute to the event thread and stores its result back into errorState; this
        // is how the error lamp survives or is cleared from one refresh to the next. Any thread
        // may call this.
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                errorState = updateCampaignPanelUI(flashing, errorState);
            }
        });
    }
    
    
    /**
     * Returns a list of downloaded module requests that match the connected modules.  
     * 
     * @param isRecovery
     *            if {@code true}, only return request for recovery, 
     *            if{@code false}, only retrieve requests for non-recovery operations
     * @param operationsArray
     *            The set of operation to include when matching module
     *            requests, or an empty array to include all operations.
     * @return the request list
     */
    private List<ModuleRequest> getDownloadedModuleRequests(final boolean isRecovery, Operation... operationsArray) {
        
        List<ModuleRequest> moduleRequests = new ArrayList<ModuleRequest>();
        
        final List<Operation> operations = Arrays.asList(operationsArray);
        
        // Iterates the list last delivered by moduleRequestsChanged. A request is kept only if its
        // operation is wanted, its status is ParametersAndCalibrationDownloaded, its recovery kind
        // matches and, when a flash feature is present, its module serial numbers match the
        // connected modules.
        for (ModuleRequest moduleRequest : this.moduleRequests) {
            if (!operations.isEmpty() && !operations.contains(moduleRequest.getOperation())) {
                continue;
            }
            
            if (!RequestStatus.ParametersAndCalibrationDownloaded.equals(moduleRequest.getRequestStatus())) {
                continue;
            }
            
            // Recovery requests are the ones that already have a target calibration
            if (moduleRequest.hasToCalibration() != isRecovery) {
                continue;
            }
            
            // With no flash feature the serial number filter is skipped, so with no engine
            // connected every downloaded request of the wanted kind is returned.
            if ((flashFeature != null) && !flashFeature.checkModuleSerialNumbers(moduleRequest.getModuleSerialNumbers())) {
                continue;
            }
            
            moduleRequests.add(moduleRequest);
        }
        
        return moduleRequests;
    }
    
    
    /**
     * Picks the request the connected engine should act on, in this order: a recovery request,
     * then a blank-module request, then a parameter upgrade, and last a calibration update built
     * from proposedCalibration. Returns null without an engine and flash feature, or when nothing
     * applies.
     */
    private ModuleRequest getCurrentModuleRequest() {
        if ((engine == null) || (flashFeature == null)) {
            return null;
        }
        
        List<ModuleRequestManager.ModuleRequest> recoveryModuleRequests = getDownloadedModuleRequests(true);
        if (!recoveryModuleRequests.isEmpty()) {
            
            return recoveryModuleRequests.iterator().next();
        }
        
        List<ModuleRequestManager.ModuleRequest> blankModuleRequests = getDownloadedModuleRequests(false, 
                Operation.BlankModuleFlashing);
        if (!blankModuleRequests.isEmpty()) {
            
            // Only the first blank-module request is checked. It is used only if its engine's
            // primary module type equals that of the connected engine; otherwise the search moves
            // on to parameter upgrades.
            ModuleRequest blankModuleRequest = blankModuleRequests.iterator().next();
            if (Engines.find(engine.getDataEngine())
                    .getPrimaryModuleType().equals(
                            blankModuleRequest.getEngine().getPrimaryModuleType())) {
                
                return blankModuleRequest;
            }
        }
        
        List<ModuleRequestManager.ModuleRequest> parameterUpgradeModuleRequests = getDownloadedModuleRequests(false, 
                Operation.ParameterUpgrade);
        if (!parameterUpgradeModuleRequests.isEmpty()) {
            
            return parameterUpgradeModuleRequests.iterator().next();
        }
        
        
        // The request built here is new and unsaved on every call. It carries the proposed
        // calibration name per module type, the connected modules' serial numbers, and the current
        // date, user id and tool name. It is saved only once a flash of it starts.
        if (hasProposedCalibrationUpdate(proposedCalibration)) {
            
            Component component = new Component();
            component.setDate(Calendar.getInstance());
            component.setUserId(Blue.getInstance().getLogonUserId());
            component.setServiceToolId(Blue.getInstance().getAppName());
            component.setEngineSerialNumber(engineSerialNumber);
            
            for (ModuleType moduleType : proposedCalibration.keySet()) {
                Module module = new Module(moduleType.name());
                module.setCalibrationName(proposedCalibration.get(moduleType));
               
                component.getModules().add(module);
            }
            
            return new ModuleRequest(Engines.find(engine.getDataEngine()), null, 
                    moduleSerialNumbers, Operation.CalibrationUpdate, 
                    RequestStatus.ParametersAndCalibrationDownloaded, component);
        }
        
        return null;
    }
    
    /**
     * True when the map has at least one non-empty value. Example: {A: null, B: ""} gives false
     * and {A: X2} gives true; a null or empty map gives false.
     */
    private boolean hasProposedCalibrationUpdate(Map<ModuleType, String> calibrationMap) {
        if ((calibrationMap == null) || calibrationMap.isEmpty()) {
            return false;
        }
        
        for (String calibration : calibrationMap.values()) {
            if (!Strings.isNullOrEmpty(calibration)) {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Recomputes actions, lamps, status text, battery display and panel colour from the shared
     * fields, synchronized with setEngine's swap. It returns the error state to keep: the previous
     * one only when no engine is connected or a recovery request applies, and false in every other
     * branch, including while flashing.
     */
    private synchronized boolean updateCampaignPanelUI(final boolean flashing, 
            final boolean inErrorState) {
        
        boolean errorState = false;
        
        // Both actions start disabled, and each branch below enables at most the one that fits.
        calibrationUpdateAction.setEnabled(false);
        recoverAction.setEnabled(false);
        autoUpgradePanel.setEnabled(!flashing);
        
        if (flashing) {
            okLabel.setHighlighted(false);
            waitLabel.setHighlighted(true);
            
            // While flashing, the programming panel loses its colour and the battery reading is
            // blanked.
            getProgrammingPanel().setBackground(null);
            getBatteryLabel().setText(blankBatteryText);
        }
        else {
            waitLabel.setHighlighted(false);
            
            // verify that there are fewer than maxPendingHistory
            setEnabled(isFlashingOrProgrammingAllowed());
            // When pending history blocks the panel, both actions stay disabled and the user is
            // told to upload history.
            if (!isFlashingOrProgrammingAllowed()) {
                updateCampaignPanelStatusText(messages.msg("CampaignPanel.upload_history"));
            }
            else if (engine == null) {
                // Without an engine, only the recover action can be enabled. It is named for
                // recovery when recovery requests exist and for blank-module flashing otherwise.
                // In error state the status text is left alone, so the failure message stays
                // visible.
                boolean hasRecoveryFiles = !getDownloadedModuleRequests(true).isEmpty();
                boolean hasBlankModuleRequest = 
                        !getDownloadedModuleRequests(false, Operation.BlankModuleFlashing).isEmpty();
                
                recoverAction.setEnabled(hasRecoveryFiles || hasBlankModuleRequest);
                
                if (hasRecoveryFiles) {
                    recoverAction.putValue(Action.NAME, messages.msg("CampaignPanel.recover"));
                }
                else if (hasBlankModuleRequest) {
                    recoverAction.putValue(Action.NAME, messages.msg("CampaignPanel.flash_blank_module"));
                }
                
                errorState = inErrorState;
                
                if (!inErrorState) {
                    updateCampaignPanelStatusText(messages.msg("CampaignPanel.no_engine_detected"));
                }
                getBatteryLabel().setText(blankBatteryText);
            }
            else if (flashFeature == null) {
                // A connected engine without a flash feature is reported as unsupported.
                updateCampaignPanelStatusText(messages.msg("CampaignPanel.engine_not_supported"));
                getBatteryLabel().setText(blankBatteryText);
            }
            else {
                ModuleRequest moduleRequest = getCurrentModuleRequest();
                
                if (moduleRequest == null) {
                    // No request applies, so the OK lamp is lit and the current calibrations are
                    // listed joined by commas, for example "A: X1,B: Y1".
                    final List<String> currentStrings = new ArrayList<String>();
                    for (ModuleType moduleType : currentCalibration.keySet()) {
                        currentStrings.add(String.format("%s: %s", moduleType.toString(), currentCalibration.get(moduleType)));
                    }
                    
                    okLabel.setHighlighted(true);
                    updateCampaignPanelStatusText(messages.msg("CampaignPanel.update_not_needed", Joiner.on(',').join(currentStrings)));
                }
                else if (moduleRequest.hasToCalibration()) {
                    // A request with a to-calibration is offered for recovery only; the
                    // calibration update action stays disabled.
                    recoverAction.setEnabled(true);
                    recoverAction.putValue(Action.NAME, messages.msg("CampaignPanel.recover"));
                    
                    errorState = inErrorState;
                    
                    if (!inErrorState) {
                        updateCampaignPanelStatusText(messages.msg("CampaignPanel.recovery_available"));
                    }
                }
                else if (Operation.BlankModuleFlashing.equals(moduleRequest.getOperation())) {
                    
                    recoverAction.setEnabled(true);
                    recoverAction.putValue(Action.NAME, messages.msg("CampaignPanel.flash_blank_module"));
                    
                    okLabel.setHighlighted(true);
                }
                else if (Operation.CalibrationUpdate.equals(moduleRequest.getOperation())) {
                    
                    // This branch is reached only for the request getCurrentModuleRequest builds
                    // from proposedCalibration, so that map is non-null here. One HTML block per
                    // module type shows the existing and new versions, skipping types with no
                    // proposal.
                    calibrationUpdateAction.setEnabled(true);
                    calibrationUpdateAction.putValue(Action.NAME, messages.msg("CampaignPanel.calibration_update"));
                    
                    okLabel.setHighlighted(true);
                    
                    StringBuffer proposedUpdateString = new StringBuffer();
                    for (ModuleType moduleType : currentCalibration.keySet()) {
                        if (proposedCalibration.get(moduleType) != null) {
                            proposedUpdateString.append("<div style='padding-bottom:3px;'>");
                            proposedUpdateString.append(
                                    messages.msg("CampaignPanel.existing_software_version", 
                                            moduleType.toString(), currentCalibration.get(moduleType)));
                            proposedUpdateString.append(
                                    messages.msg("CampaignPanel.new_software_version", 
                                            moduleType.toString(), proposedCalibration.get(moduleType)));
                            proposedUpdateString.append("</div>");
                        }
                    }
                    
                    updateCampaignPanelStatusText(messages.msg("CampaignPanel.ready_for_update", proposedUpdateString.toString()));
                }
                else if (Operation.ParameterUpgrade.equals(moduleRequest.getOperation())) {
                    
                    calibrationUpdateAction.setEnabled(true);
                    calibrationUpdateAction.putValue(Action.NAME, messages.msg("CampaignPanel.parameter_upgrade"));
                    
                    okLabel.setHighlighted(true);
                    updateCampaignPanelStatusText(messages.msg("CampaignPanel.ready_for_parameter_upgrade"));
                }
                else {
                    throw new IllegalStateException("Unhandled module request state.");
                }
                
                // Neither action is available
                if (!calibrationUpdateAction.isEnabled() && !recoverAction.isEnabled()) {
                    // Nothing to flash: clear the status background
                    getProgrammingPanel().setBackground(null);
                    
                    getBatteryLabel().setText(blankBatteryText);
                }
                else {
                    // The panel colour grades the voltage: null or below 10.5 is red, 10.5 up to
                    // below 12.5 is yellow, and 12.5 and above is green. Example: 12.0 gives
                    // yellow and 13.2 gives green. This grading has no upper limit, unlike
                    // isBatteryVoltageInRange, which is what flash checks.
                    Double batteryVoltage = getBatteryVoltage();
                    
                    final Color statusColor;
                    if ((batteryVoltage != null) && !(batteryVoltage < 10.5)) {
                        if (batteryVoltage < 12.5) {
                            statusColor = messages.color("CampaignPanel.WarningColor", Color.YELLOW);
                        }
                        else {
                            statusColor = messages.color("CampaignPanel.OkColor", Color.GREEN);
                        }
                    }
                    else {
                        statusColor = messages.color("CampaignPanel.ErrorColor", Color.RED);
                    }
                    
                    getProgrammingPanel().setBackground(statusColor);
                    
                    // Double.toString shows the parsed value, such as 12.6, in place of the
                    // placeholder.
                    getBatteryLabel().setText((batteryVoltage == null) ? blankBatteryText : batteryVoltage.toString());
                }
            }
            
            // Outside a run, the progress bar is reset to an empty 0 to 1 range.
            getProgressBar().setMaximum(1);
            getProgressBar().setMinimum(0);
            getProgressBar().setValue(0);
        }
        
        // The lamp follows the returned state, so it is dimmed in every branch that does not carry
        // the error forward.
        errorLabel.setHighlighted(errorState);
        
        return errorState;
    }
    
    
    /**
     * Lazily creates one listener per flash run; the flashing thread clears it at the end of each
     * run.
     */
    private ProgressListener getProgressListener() {
        if (progressListener == null) {
            progressListener = new ProgressListener() {
                
                private double scale = 1;
                
                @Override
                public void setProgress(final String msg, final double progress) {
                    // Progress messages reach the status pane only while statusUpdatesEnabled is
                    // false, and they are appended to the current status text.
                    if (!statusUpdatesEnabled) {
                        updateProgressListenerStatusText(msg);
                    }
                    getProgressBar().setValue((int)(progress * scale));
                }
                
                @Override
                public void setRange(final double min, final double max) {
                    // Maps any range onto 400 bar steps. Example: setRange(0, 2) gives a scale of
                    // 200 and a bar from 0 to 400, and setProgress(msg, 1.5) then sets 300.
                    scale = 400 / (max - min);
                    getProgressBar().setMinimum((int)(min * scale));
                    getProgressBar().setMaximum((int)(max * scale));
                    getProgressBar().setValue((int)(min * scale));
                }
                
                @Override
                public boolean isCanceled() {
                    return false;
                }
            };
        }
        
        return progressListener;
    }
    
    private void updateCampaignPanelStatusText(final String campaignPanelStatusText) {
        
        // Does nothing when the text equals the last one, compared null-safely. Otherwise it
        // stores the raw text in statusText, so progress messages can be appended to it, and wraps
        // it in HTML using the panel's font family and size.
        if (!Objects.equal(statusText, campaignPanelStatusText)) {
            
            StringBuilder builder = new StringBuilder();
            
            builder.append("<HTML><BODY style='font-family: ");
            builder.append(getFont().getFamily());
            builder.append("; font-size:");
            builder.append(getFont().getSize());
            builder.append("pt;'><CENTER>");
                
            statusText = campaignPanelStatusText;
            
            builder.append(campaignPanelStatusText);
            
            builder.append("</CENTER></BODY></HTML>");
            
            updateStatusLabel(builder.toString());
        }
    }
    
    private void updateProgressListenerStatusText(final String progressListenerStatusText) {
        
        // Builds the same HTML wrapper around statusText followed directly by the progress
        // message, without storing the result, so each progress message replaces the one before.
        updateStatusLabel(
            "<HTML><BODY style='font-family: " + getFont().getFamily() + "; font-size:" + getFont().getSize() +
            "pt;'><CENTER>" + statusText + progressListenerStatusText + "</CENTER></BODY></HTML>");
    }
    
    private void updateStatusLabel(final String text) {
        // Always hands the text to the event thread, so status changes from worker threads are
        // applied in the order they were posted.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getStatusTextPane().setText(text);
            }
        });
    }
    
    /**
     * Lays out a single bordered control block: the programming panel and the lamp row on the
     * first grid row, the progress bar across both columns below them, and the scrolling status
     * pane at the bottom.
     */
    private void initialize() {
        
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        JScrollPane statusPane = new JScrollPane(getStatusTextPane(), 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        statusPane.setPreferredSize(new Dimension(300, 130));
        statusPane.setBorder(BorderFactory.createEmptyBorder());
        statusPanel.add(statusPane);
        // The 130 pixel strut keeps the flow row as tall as the scroll pane.
        statusPanel.add(Box.createVerticalStrut(130));
        
        JPanel statusLabelPanel = new JPanel();
        statusLabelPanel.setMinimumSize(new Dimension(150, 40));
        statusLabelPanel.add(errorLabel);
        statusLabelPanel.add(waitLabel);
        statusLabelPanel.add(okLabel);
        statusLabelPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        
        
        JPanel controlsPanel = new JPanel();
        controlsPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        controlsPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        controlsPanel.add(getProgrammingPanel(), gbc);
        
        gbc.gridx = 1;
        controlsPanel.add(statusLabelPanel, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        controlsPanel.add(getProgressBar(), gbc);

        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        controlsPanel.add(statusPanel, gbc);
        
        
        setLayout(new GridBagLayout());
        add(controlsPanel);
    }
    
    private JPanel getProgrammingPanel() {
        if (programmingPanel == null) {
            
            // Grid positions: the calibration update button at column 0 row 0, the recover button
            // below it, the battery caption at column 1 row 1 and the battery value at column 1
            // row 0. The insets are changed just before the value is added, so only the value gets
            // the wider right margin.
            programmingPanel = new JPanel(new GridBagLayout());
            programmingPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(2, 2, 2, 3);
            gbc.gridheight = 1;
            gbc.fill = GridBagConstraints.BOTH;
            
            
            programmingPanel.add(new JButton(calibrationUpdateAction), gbc);
            gbc.gridy = 1;
            programmingPanel.add(new JButton(recoverAction), gbc);
            gbc.gridx = 1;
            programmingPanel.add(new JLabel(messages.msg("CampaignPanel.battery_text"), SwingConstants.CENTER), gbc);
            
            gbc.gridy = 0;
            gbc.insets = new Insets(2, 3, 2, 5);
            programmingPanel.add(getBatteryLabel(), gbc);
            
            programmingPanel.setBounds(programmingPanel.getLocation().x, 
                    programmingPanel.getLocation().y, 
                    programmingPanel.getWidth(), 
                    programmingPanel.getHeight());
        }
        
        return programmingPanel;
    }
    
    private JLabel getBatteryLabel() {
        if (batteryLabel == null) {
            
            batteryLabel = new JLabel(blankBatteryText, SwingConstants.CENTER);
            batteryLabel.setToolTipText(messages.msg("CampaignPanel.battery_voltage"));
            batteryLabel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.BLACK), 
                    BorderFactory.createEmptyBorder(2, 5, 2, 5)));
        }
        return batteryLabel;
    }
    
    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
            progressBar.setStringPainted(true);
        }
        
        return progressBar;
    }
    
    private JTextPane getStatusTextPane() {
        if (statusTextPane == null) {
            statusTextPane = new JTextPane();
            // The HTML content type lets the status strings, which are wrapped in HTML tags and
            // may contain div blocks, render as markup. The pane is read-only and uses the system
            // control colour.
            statusTextPane.setContentType("text/html");
            statusTextPane.setBorder(BorderFactory.createEmptyBorder());
            statusTextPane.setBackground(SystemColor.control);
            statusTextPane.setEditable(false);
        }
        
        return statusTextPane;
    }
    
    @Override
    @Subscribe
    public void moduleRequestsChanged(final List<ModuleRequest> moduleRequests) {
        // The new request list arrives through the listener interface and, through the Subscribe
        // annotation, from a Guava event bus. The reference is stored as given, and every request
        // filter in the panel reads it.
        this.moduleRequests = moduleRequests;
        updateCampaignPanelUI();
    }
}
