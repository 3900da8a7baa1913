package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineType;

/**
 * i326 engines: the i334 engine's features; their tests differ in the engine test data.
 */
public class I326Engine extends I334Engine {

    public I326Engine(final EngineType type) {
        super(type);
    }
}
