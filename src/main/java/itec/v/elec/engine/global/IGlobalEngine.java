package itec.v.elec.engine.global;

import itec.v.elec.engine.SEngine;

/**
 * The base interface for global engines.
 */
public interface IGlobalEngine extends SEngine {
}
