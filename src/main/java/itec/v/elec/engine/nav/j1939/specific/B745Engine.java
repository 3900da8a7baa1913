/*
 * An I783 engine with nothing of its own; only its engine type sets it apart.
 */
package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineType;

/**
 * b745 engines: the features of the I783 engine; their tests differ in the engine test data.
 */
public class B745Engine extends I783Engine {

    public B745Engine(final EngineType type) {
        super(type);
    }
}
