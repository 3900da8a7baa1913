/*
 * Marker interface extending EngineFeature, with no members of its own.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.engine.EngineFeature;

public interface RequiresKeyCycleAfterParameterProgramming extends EngineFeature {

}
