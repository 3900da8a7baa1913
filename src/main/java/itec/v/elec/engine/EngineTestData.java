/*
 * Keeps one process-wide EngineTestData in a static field that setInstance writes and getInstance
 * reads. The abstract queries return test results by test id and, for a given DEngine, the
 * supported tasks and the test arrays of each kind, all answered by a subclass.
 */
package itec.v.elec.engine;

import itec.v.elec.SResult;
import itec.v.elec.STask;

import java.util.Collection;

/**
 * The tests and test results that engines offer, by engine. The program's data class registers the
 * one instance at start; engines read it through {@link #getInstance()}.
 */
public abstract class EngineTestData {

    /**
     * Starts null, so getInstance returns null until setInstance runs, and each later setInstance
     * replaces the instance engines see.
     */
    private static EngineTestData instance;

    public static EngineTestData getInstance() {
        return instance;
    }

    public static void setInstance(EngineTestData engineTestData) {
        instance = engineTestData;
    }

    /**
     * The results reported under the given test id; id 0 gives every result.
     */
    public abstract Collection<SResult> getResultSetByTestId(int id);

    /**
     * Every task the engine can run.
     */
    public abstract Collection<STask> getSupportedTasks(DEngine dataEngine);

    /**
     * The tests of each kind for the engine, or null when it has none of that kind.
     */
    public abstract STask[] getActuatorTests(DEngine dataEngine);

    /**
     * Like the getters above, each of these returns null for an engine with no tests of its kind.
     */
    public abstract STask[] getKOERActuatorTests(DEngine dataEngine);

    public abstract STask[] getCoolantTests(DEngine dataEngine);

    public abstract STask[] getKOERDaerationTests(DEngine dataEngine);

    public abstract STask[] getRegenerationTests(DEngine dataEngine);

    public abstract STask[] getResetTests(DEngine dataEngine);

    public abstract STask[] getAFTActuatorTests(DEngine dataEngine);
}
