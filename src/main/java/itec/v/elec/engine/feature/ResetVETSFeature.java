/*
 * Feature with one boolean-returning reset call.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.engine.EngineFeature;

public interface ResetVETSFeature extends EngineFeature {
	boolean resetVehicleEvents();
}
