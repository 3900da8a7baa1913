package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineType;

/**
 * i746 engines: the i334 engine's features; their tests differ in the engine test data.
 */
public class I746Engine extends I334Engine {

    public I746Engine(final EngineType type) {
        super(type);
    }
}
