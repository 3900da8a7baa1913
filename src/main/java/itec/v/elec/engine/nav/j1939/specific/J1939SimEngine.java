/*
 * Makes the J1939 engine answer requests for SimulatedEngineFeature with its own simulator, and
 * hands every other feature request to the J1939 base engine.
 */
package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.SimulatedEngineFeature;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;

/**
 * The engine of Tools > Simulate engine: a J1939 engine whose {@link SimulatedEngineFeature} puts a
 * simulated engine module on the bus.
 */
public class J1939SimEngine extends J1939EngineImpl {

    /**
     * Created together with the engine, so every lookup returns this same simulator instance.
     */
    private final J1939EngineSimulator simulator = new J1939EngineSimulator();

    public J1939SimEngine(final EngineType type) {
        super(type);
    }

    @Override
    public <T extends EngineFeature> T getFeature(final Class<T> cls) {
        // Compares class identity, so only a request for exactly SimulatedEngineFeature gets the
        // simulator; requests for its subtypes go to the base engine.
        if (cls == SimulatedEngineFeature.class) {
            return cls.cast(simulator);
        }
        return super.getFeature(cls);
    }
}
