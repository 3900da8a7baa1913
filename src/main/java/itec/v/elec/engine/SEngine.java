/*
 * Declares what the rest of the program may ask of a connected engine: bus attachment, identity,
 * faults, signals, parameters, tasks and optional features, plus a listener interface for changes
 * pushed by the engine. In the implementation here, setBus starts the threads that work off
 * requests and null stops them, so reading and programming need a bus first. Programming and the
 * loading of the global list block the caller until the engine answers or the wait times out.
 */
package itec.v.elec.engine;

import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.util.adapter.Protocol;
import itec.v.elec.STask;

import java.util.Collection;
import java.util.List;

/**
 * An engine the program talks to over a bus: its faults, signals, parameters and tests, and the
 * optional features it offers. Instances come from {@link Engines#newInstance()}.
 */
public interface SEngine {

    /**
     * Thrown when the values of parameters could not be read from the engine.
     */
    class GlobalLoadException extends Exception {
        private static final long serialVersionUID = 1L;

        public GlobalLoadException(String message) {
            super(message);
        }

        public GlobalLoadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Told of changes in the engine's state.
     */
    interface Listener {
        /**
         * A test is being stopped; current tells whether only the running test is stopped.
         */
        void cancelingEngineTest(boolean current);

        /**
         * Called after a parameter is dropped from the engine's parameter list, so views can
         * remove it.
         */
        void parameterRemoved(SParameter parameter);

        /**
         * Fired, among other times, after the engine's scripted signals are reset, so listeners
         * can rebuild their signal lists.
         */
        void stateRefreshed();

        /**
         * Receives the engine's full current fault collection, not only the changes.
         */
        void updateFaults(Collection<? extends SFault> faults);
    }

    /**
     * The engine's record in the Denim store.
     */
    DEngine getDataEngine();

    Protocol getProtocol();

    Bus getBus();

    /**
     * Attaches the engine to a bus, or detaches it with null.
     */
    void setBus(Bus bus);

    /**
     * True when the engine has stopped answering.
     */
    boolean isTimedOut();

    String getVin();

    String getEngineSerialNumber();

    Collection<? extends SFault> getFaults();

    void refreshFaults();

    void clearFaults();

    Collection<? extends SSignal> getSignals();

    /**
     * In the implementation here, this is the first signal with that id, or null.
     */
    SSignal getSSignalById(int id);

    Collection<? extends SParameter> getParameters();

    /**
     * The parameters held by the given modules.
     */
    Collection<? extends SParameter> getParameters(ModuleType... moduleTypes);

    /**
     * In the implementation here, the engine's own parameters are searched first, then those of
     * its UDS module feature; null when neither has the id.
     */
    SParameter getSParameterById(int id);

    /**
     * The values that identify the engine (VIN, software, serial numbers), as shown in reports.
     */
    Collection<? extends SGlobal> getInfoGlobals();

    Collection<? extends STask> getTasks();

    /**
     * Stops the running tests; with current true only the test that runs now.
     */
    void stopTests(boolean current);

    /**
     * Writes every changed parameter to the engine.
     */
    List<? extends SResponse> programParameters(ProgressListener progressListener);

    /**
     * Writes the given parameters to the engine.
     */
    List<? extends SResponse> programParameters(ProgressListener progressListener, List<? extends SParameter> parameters);

    /**
     * Reads the values of the given parameters that are not read yet.
     */
    void ensureGlobalListLoaded(ProgressListener progressListener, List<? extends SParameter> parameters)
            throws GlobalLoadException;

    /**
     * The feature of the given type, or null when the engine lacks it.
     */
    <T extends EngineFeature> T getFeature(Class<T> featureClass);

    /**
     * True when a module of the given type answered on the bus.
     */
    boolean detected(ModuleType moduleType);

    /**
     * The implementation here ignores a listener that is already registered.
     */
    void addListener(Listener listener);

    void removeListener(Listener listener);
}
