package itec.blue;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.serviceframework.BusConsumer;
import com.torriza.serviceframework.ServiceFramework;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.AccessLevels;

import itec.blue.probing.engine.ProbingEngine;
import itec.util.ApplicationPackage;
import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusException;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;
import itec.util.adapter.RP1210A;
import itec.util.adapter.RP1210ADevice;
import itec.v.data.BlueData;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;

import java.awt.Desktop;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A process that triggers prober to poll for and search for a control module.
 * 
 *
 */
public class EngineProber implements BusConsumer, SEngineConsumer {

    /**
     * Upper bound on how long forceEngineSelection polls for the adapter to report the requested
     * protocol before giving up with an Error.
     */
    private static final long protocolChangeTimeoutMs = 10 * 1000;

    /** the next time we will pop an error dialog box. */
    private static long nextErrorDialogTime = 0;

    private final List<ProbingEngine> probers;
    private final JFrame parentFrame;
    private static final Logger log = Logger.getLogger(EngineProber.class);
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final int probeRetryLimit = 10;

    private Bus bus;
    public boolean probeEnabled = false;
    private List<Protocol> protocols;
    private RP1210ADevice device;

    /**
     * Wall-clock millis before which the timer task does nothing. It is volatile because setEngine
     * and forceEngineSelection write it from threads other than the timer.
     */
    private volatile long nextProbeTime = 0;

    // the engine currently selected (or null if none)
    private volatile SEngine selectedEngine;
    /**
     * Set by the timer task on every tick. setEngine compares its caller against it to tell a call
     * made from inside probe() from any other.
     */
    private Thread probeThread;
    /**
     * Cleared to abort a probe in progress. probe() sets it to true on entry, and GatedBus and
     * tryAllEngineProbers poll it.
     */
    private volatile Boolean probeActive = false;

    /**
     * Acts as a gate to disable bus access as soon as probing is aborted, even though we may still have
     * engines probing.
     * 
     */
    private class GatedBus implements Bus {
        private Bus wrapped;
        // flips to false for good once probing has been aborted
        private boolean active = true;

        /**
         * Checks whether probing is still active and closes the gate permanently once it is not.
         */
        private boolean checkActive() {
            // Once closed, the gate stays closed even if a later probe sets probeActive to true
            // again. A prober still holding an old wrapper cannot reach the bus again.
            if (!probeActive) {
                active = false;
            }
            return active;
        }

        public GatedBus(Bus bus) {
            this.wrapped = bus;
        }

        @Override
        public Bus clone() {
            // The clone gets its own gate, starting open, around a clone of the wrapped bus.
            return new GatedBus(wrapped.clone());
        }

        @Override
        public void send(Packet packet) {
            if (checkActive()) {
                wrapped.send(packet);
            }
        }

        @Override
        public Packet sendAndWait(Packet packet, Filter filter, int timeout, int tries) {
            // When gated, nothing is sent and null is returned, so every caller of the read
            // methods must handle null.
            if (checkActive()) {
                return wrapped.sendAndWait(packet, filter, timeout, tries);
            }
            return null;
        }

        @Override
        public Packet read(int timeout) {
            if (checkActive()) {
                return wrapped.read(timeout);
            }
            return null;
        }

        @Override
        public Packet wait(Filter filter, int timeout) {
            if (checkActive()) {
                return wrapped.wait(filter, timeout);
            }
            return null;
        }

        @Override
        public void setRunning(boolean running) {
            // setRunning and isRunning pass through ungated, so the wrapped bus can still be
            // stopped after an abort.
            wrapped.setRunning(running);
        }

        @Override
        public boolean isRunning() {
            return wrapped.isRunning();
        }

        @Override
        public void close() {
            // Only stops the wrapped bus from running; the wrapped bus itself is left open.
            setRunning(false);
        }

    }

    /**
     * Status indicating whether an engine is searching, found, not needed or not connected
     */
    public enum ProbeStatus {
        /**
         * Message and details are looked up once, when the enum is first initialised.
         */
        PROBE_NOT_NEEDED(messages.msg("EngineProber.probe_not_need_key"), messages.msg("EngineProber.probe_not_need_value")),
        PROBE_SEARCHING_FOR_ENGINE(messages.msg("EngineProber.searching_engine_key"), messages.msg("EngineProber.searching_engine_value")),
        CABLE_NOT_CONNECTED(messages.msg("EngineProber.cable_not_connected_key"), messages.msg("EngineProber.cable_not_connected_value"));

        private String message;
        private String details;

        private ProbeStatus(String message, String details) {
            this.message = message;
            this.details = details;
        }

        public String getDetails() {
            return details;
        }

        @Override
        public String toString() {
            return message;
        }

    }

    /**
     * Sets new engine probe status
     * 
     * @param newStatus new engine probe status
     */
    private void setProbeStatus(ProbeStatus newStatus) {
        // The status is published through the manager and not kept on this instance.
        BlueConsumerManager.instance().setNewProbeStatus(newStatus);
    }

    /**
     * Constructs Engine Prober with the given frame and list of probers
     * 
     * @param parentFrame parent frame for any popups
     * @param probers the engine probers to try
     */
    public EngineProber(JFrame parentFrame, List<ProbingEngine> probers) {
        // register the prober with the blue consumer manager
        BlueConsumerManager.registerBlueConsumer(this);
        this.parentFrame = parentFrame;
        this.probers = probers;
        // first probe no earlier than 5 seconds from now
        nextProbeTime = System.currentTimeMillis() + 5000;
        // Daemon timer, so it never keeps the JVM alive. It ticks every 500 ms from now, but the
        // nextProbeTime check makes real work wait about 5 s.
        Timer probeTimer = new Timer(EngineProber.class.getName() + " probe", true);
        probeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // java.util.Timer runs all ticks on one thread, so this stays the same thread.
                // While probe() runs on it, no further ticks fire.
                probeThread = Thread.currentThread();
                if (probeEnabled && nextProbeTime <= System.currentTimeMillis()) {
                    SEngine engine = getCurrentlySelectedEngine();
                    // Simulated engines need no adapter, so ticks do nothing while one is
                    // selected.
                    if (!isSimulatedEngine(engine)) {
                        if (!getBusAdapter().isConnected()) {
                            setProbeStatus(ProbeStatus.CABLE_NOT_CONNECTED);
                            // force connection
                            try {
                                // Connection is retried on every tick until the adapter reports it
                                // is connected.
                                getBusAdapter().connect(false);
                            } catch (BusException ex) {
                                log.warn("failed to set adapter protocol", ex);
                            }
                            // no engine selected, try and detect one.
                        } else if (engine == null) {
                            probe();
                            // timed out, return to probe operation
                        } else if (engine.isTimedOut()) {
                            // null = reject engine.
                            selectNewEngine(null);
                            probe();
                        } else {
                            setProbeStatus(ProbeStatus.PROBE_NOT_NEEDED);
                        }
                    }
                }
            }
        }, 0, 500);
    }

    /**
     * Currently selected engine instance (or null if none)
     */
    public synchronized SEngine getCurrentlySelectedEngine() {
        return selectedEngine;
    }

    /**
     * Replaces the selected engine, moving the bus from the old engine to the new one
     */
    private synchronized void selectNewEngine(SEngine engine) {
        // if we are switching, detach the previous engine from the bus
        if (selectedEngine != null) {
            selectedEngine.setBus(null);
        }
        selectedEngine = engine;
        if (selectedEngine != null) {
            selectedEngine.setBus(bus);
        }
        // The new thread reads the field when it runs, not the value passed in here.
        new Thread() {

            @Override
            public void run() {
                BlueConsumerManager.instance().setEngine(selectedEngine);
            }

        }.start(); // Do this so consumers do not lock up the probe process
    }

    /**
     * Prober returns the engine, but is the engine detected valid for this license set?
     * 
     * @param engine selected engine type detected by probing {@link Engines} enum
     * @return true if the engine is valid.
     */
    private boolean validateEngineType(Engines engine) {

        List<BlueData.BrandEngineSet> engTypes = null;
        // Engineering access accepts any engine. Otherwise the engine must appear in one of the
        // startup package's engine sets. A missing package or a missing set list rejects it.
        if (Blue.getInstance().getAccessLevel() >= AccessLevels.ENGINEERING.getLevel()) {
            return true;
        } else {
            ApplicationPackage appPack = Blue.getInstance().getStartUpApplicationPackage();
            if (appPack != null) {
                if (Blue.getInstance().getAccessLevel() >= AccessLevels.ENGINEERING.getLevel()) {
                    engTypes = appPack.allowedEngineSets;
                } else {
                    engTypes = appPack.engineSets;
                }

                // Engines from all brand sets are flattened into one list. An empty list rejects
                // every engine.
                List<Engines> engines = new ArrayList<Engines>();
                if (engTypes != null) {
                    for (BlueData.BrandEngineSet brandSet : engTypes) {
                        engines.addAll(brandSet.getEngines());
                    }
                    return engines.contains(engine);
                } else {
                    return false;
                }
            } else {
                return false;
            }

        }

    }

    /**
     * Begins probing operation
     */
    public void startProbe() {
        // Only enables the timer task. Probing begins on the next tick once nextProbeTime has
        // passed.
        probeEnabled = true;
    }

    /**
     * Cancels a probe operation
     */
    public void cancelProbe() {
        // Disabling stops future ticks, and the abort stops a probe that is already running.
        this.probeEnabled = false;
        abortProbingThread();
    }

    /**
     * Forces cancellation of the probing thread.
     */
    private void abortProbingThread() {
        // this forces the thread to bail.
        probeActive = false;
    }

    /**
     * Returns cached copies of the adapter device's protocols, refreshed whenever the device changes.
     * 
     * @return available protocols.
     * 
     */
    private List<Protocol> getProtocols() {
        // The cache is rebuilt whenever the adapter's device is a different object, compared by
        // identity.
        if (protocols == null || device != getBusAdapter().getDevice()) {
            device = getBusAdapter().getDevice();
            // Copied, so later changes to the device's own list do not alter the cache.
            protocols = new ArrayList<Protocol>(device.getProtocols());
            for (int index = 0; index < protocols.size(); index++) {
                protocols.set(index, protocols.get(index));
            }
        }
        return protocols;
    }

    /**
     * Attempts to find an available protocol that implements the given protocol and sets it on the adapter.
     * 
     * @param protocol the requested protocol
     * @return true if a match is found and set, else false.
     */
    private boolean setProtocol(Protocol protocol) {
        // The first available protocol that implements the request wins. A BusException from the
        // adapter is only logged, and Blue is still given the match and true is returned.
        log.info("Protocol changing to: " + protocol);
        RP1210A busAdapter = getBusAdapter();
        for (Protocol p : getProtocols()) {
            // matches? then set
            if (p.implementsProtocol(protocol)) {
                try {
                    busAdapter.setAddress(p.getServiceToolAddress());
                    busAdapter.setProtocol(p);
                } catch (BusException ex) {
                    log.warn("failed to set adapter protocol", ex);
                }
                Blue.getInstance().setProtocol(p);
                log.info("Protocol changed to: " + p);
                return true;
            }
        }
        return false;
    }

    /**
     * Engine selection dialog for choosing and engine type.
     * 
     * @param simulatorMode is this running from the simulator or Blue?
     */
    public void selectEngineManually(boolean simulatorMode) {
        Blue instance = Blue.getInstance();
        EngineSelectionDialog dialog = new EngineSelectionDialog(parentFrame, simulatorMode, instance.getLicenseApplicationPackage(), instance.getAccessLevel());
        dialog.setVisible(true);
        // A null selection, from Cancel or from closing the window, rejects the current engine so
        // probing resumes.
        if (dialog.getSelectedEngine() != null) {
            // set address (if need be) and protocol
            SEngine selectedEngine = dialog.getSelectedEngine().newInstance();
            // Simulated engines skip the adapter protocol change.
            if (!isSimulatedEngine(selectedEngine)) {
                setProtocol(selectedEngine.getProtocol());
            }
            selectNewEngine(selectedEngine);

        } else {
            // null rejects the engine and starts probing
            selectNewEngine(null);
        }
    }

    /**
     * After a user selects an engine, they expect it to go online once found.
     * 
     * @param engine the engine chosen by the user, or null to reject the current one
     */
    public void forceEngineSelection(SEngine engine) {
        // the user's selection should be honored, so hold off probing for 30 seconds
        nextProbeTime = System.currentTimeMillis() + 30000;
        // Abort first so that a running probe cannot replace the user's choice.
        abortProbingThread();
        if (engine != null) {
            if (!isSimulatedEngine(engine)) {
                if (!getProtocol().implementsProtocol(engine.getProtocol())) {
                    setProtocol(engine.getProtocol());
                }
            }
            // setProtocol only requests the change, so wait until the adapter reports the protocol
            long start = System.currentTimeMillis();
            // Polls every 50 ms for up to 10 s, about 200 polls, and the sleeps ignore interrupts.
            // A simulated engine leaves the loop at once.
            while (!isSimulatedEngine(engine) && !Blue.getInstance().getBusAdapter().getProtocol().implementsProtocol(engine.getProtocol())) {
                if (protocolChangeTimeoutMs < System.currentTimeMillis() - start) {
                    // An Error, not an Exception, so callers catching Exception do not stop it.
                    // The selection is left unchanged when it is thrown.
                    throw new Error(messages.msg("EngineProber.Failed_to_change_protocol"));
                }
                Uninterruptibles.sleepUninterruptibly(50, TimeUnit.MILLISECONDS);
            }
            selectNewEngine(engine);
        } else {
            // null rejects the engine and starts probing
            selectNewEngine(null);
        }
    }

    /**
     * Helper to access protocol
     */
    private Protocol getProtocol() {
        return getBusAdapter().getProtocol();
    }

    /**
     * Helper to access the bus adapter
     */
    private RP1210A getBusAdapter() {
        return Blue.getInstance().getBusAdapter();
    }

    /**
     * Begin probing operation.
     */
    private void probe() {
        // Set on entry so that an earlier abort does not end this new probe.
        probeActive = true;
        try {
            setProbeStatus(ProbeStatus.PROBE_SEARCHING_FOR_ENGINE);
            int loop = 0;
            ApplicationPackage appPack = Blue.getInstance().getLicenseApplicationPackage();
            // search for an engine
            // make passes unless we find something
            while (loop < 2 || appPack.isFlasherVariant) {

                long start = System.currentTimeMillis();
                // Returns on success or on abort, including an abort that arrived while the
                // probers were running.
                if (tryAllEngineProbers() || !probeActive) {
                    return;
                }
                // has any activity from any engine occurred since we started this
                // loop? then count this pass.
                if (Blue.getInstance().getLastEngineActivity() > start) {
                    loop++;
                }

            }
            // We have exhausted all protocols, and came up blank. Offer manual selection if allowed.
            if (appPack.hasCompression) {
                // invokeAndWait blocks the timer thread until the modal dialog closes, so no ticks
                // run meanwhile.
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        selectEngineManually(false);
                        if (getCurrentlySelectedEngine() != null) {
                            setProbeStatus(ProbeStatus.PROBE_NOT_NEEDED);
                        }
                    }

                });
            } else {
                // Shows at most one of these dialogs every 60 s. An invalid-engine message resets
                // the shared throttle to 10 s instead.
                if (nextErrorDialogTime < System.currentTimeMillis()) {
                    // offer to open the article when a web browser is available
                    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                        if (JOptionPane.showOptionDialog(ServiceFramework.getWindow(),
                                messages.msg("EngineProber.failed_detection_and_no_manual_selection", appPack.productName),
                                messages.msg("Global.message"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { messages.msg("Global.OK"),
                                        messages.msg("Global.open_IKNOW_article") }, null) == JOptionPane.NO_OPTION) {
                            Desktop.getDesktop().browse(
                                    new URI("https://support.example/service_kb/DocTool/ArticleViewer.aspx?ControlID=7292&SEQLanguage=1001"));
                        }
                    } else {
                        JOptionPane.showMessageDialog(ServiceFramework.getWindow(),
                                messages.msg("EngineProber.failed_detection_and_no_manual_selection", appPack.productName));
                    }
                    // only 1 error shown per minute
                    nextErrorDialogTime = System.currentTimeMillis() + 60000;
                }
            }
        } catch (Throwable ex) {
            log.warn("Failed to probe the engine.", ex);
        }
    }

    /**
     * Attempts to find an engine.
     * 
     * @return true if we've found something or probing was aborted, else false;
     */
    private boolean tryAllEngineProbers() {
        // Probers are tried in list order. For each prober, every device protocol that implements
        // its desired protocol is tried in device order.
        for (final ProbingEngine probingEngine : probers) {
            Iterable<Protocol> desiredProtocols = Iterables.filter(Blue.getInstance().getBusAdapter().getDevice().getProtocols(), new Predicate() {

                public boolean matchesDesired(Protocol p) {
                    return p.implementsProtocol(probingEngine.getDesiredProtocol());
                }

                @Override
                public boolean apply(Object input) {
                    return matchesDesired((Protocol) input);
                }
            });

            for (Protocol desiredProtocol : desiredProtocols) {
                // the loop may still be running after an abort, so we need to bail out
                if (!probeActive) {
                    return true;
                } else if (setProtocol(desiredProtocol)) {
                    // wrap the bus so the prober loses access once probing is aborted
                    Bus gatedBus = new GatedBus(bus);
                    String engineName = probingEngine.findEngine(gatedBus);
                    // findEngine may block. probeActive is checked again afterwards because an
                    // abort may have arrived meanwhile, and any result is then discarded.
                    if (!probeActive) {
                        return true;
                    }
                    if (engineName != null) {
                        // A name unknown to Engines is ignored and probing moves on.
                        Engines foundEngine = Engines.find(engineName);
                        if (foundEngine != null) {
                            log.info("Engine found: " + foundEngine);
                            if (validateEngineType(foundEngine)) {
                                setProbeStatus(ProbeStatus.PROBE_NOT_NEEDED);
                                selectNewEngine(foundEngine.newInstance());
                                // been successfully found, stop all other operations.
                                probeActive = false;
                                return true;
                            } else {
                                // An engine outside the license is not selected and probing moves
                                // on to the next protocol. At most one message is shown every 10
                                // s.
                                ApplicationPackage appPack = Blue.getInstance().getLicenseApplicationPackage();
                                if (appPack != null && nextErrorDialogTime < System.currentTimeMillis()) {
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(),
                                            messages.msg("EngineProber.invalid_engine_for_application", foundEngine.getDataEngine().getDescription(), appPack.productName));
                                    // at most 1 error shown every 10 seconds
                                    nextErrorDialogTime = System.currentTimeMillis() + 10000;
                                }
                            }
                        }
                    }
                }
            }

        }
        return false;
    }

    /**
     * Does the given engine represent a simulated engine?
     * 
     * @param engine engine to check, may be null
     * @return true if the engine is not null and simulated
     */
    private boolean isSimulatedEngine(SEngine engine) {
        // Null counts as not simulated, so the caller then treats the adapter as needed.
        return engine != null && engine.getDataEngine().isSimulated();
    }

    /**
     * Stores the bus used for probing and for the selected engine
     */
    @Override
    public void setBus(Bus bus) {
        // The new bus reaches an engine only on the next selectNewEngine call.
        this.bus = bus;
        // we close the port and we want to cancel operation.
        if (bus == null) {
            abortProbingThread();
        }
    }

    /**
     * If null, trigger a probe operation, otherwise we are delegating the probe operation to the 'selection'
     * activity
     * 
     * @param engine engine currently selected to be online (or null if there is none... i.e. do a probe)
     */
    @Override
    public void setEngine(SEngine engine) {
        // if the probe thread did not set the engine, go ahead and
        // forcibly stop the probe thread to quit whatever it was doing.
        if (Thread.currentThread() != this.probeThread) {
            abortProbingThread();
        }
        // only set the time to probe again if the engine is RESET to null
        if (engine == null) {
            // A reset to null delays the next probe by 2 s. A non-null engine leaves nextProbeTime
            // as it is.
            this.nextProbeTime = System.currentTimeMillis() + 2000;
        }
    }

}
