package itec.v.elec.engine;

/**
 * A unit of work that an engine runs from its request queue, one at a time, so that requests on
 * the bus do not interleave.
 */
public interface EngineRequest {

    /**
     * Runs the request on the engine's request thread.
     */
    void execute();

    /**
     * A short text that names the request in the log.
     */
    String debugString();
}
