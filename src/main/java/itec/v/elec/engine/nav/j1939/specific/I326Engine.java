/*
 * Adds nothing to J1939FreezeFrame; only the engine type passed up sets it apart.
 */
package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineType;

/**
 * i326 engines: J1939 engines with DM4 freeze frames; their tests differ in the engine test data.
 */
public class I326Engine extends J1939FreezeFrame {

    public I326Engine(final EngineType type) {
        super(type);
    }
}
