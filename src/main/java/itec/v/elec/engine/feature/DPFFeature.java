/*
 * Feature exposing two SParameter handles, named for a date and a serial number.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.engine.EngineFeature;

public interface DPFFeature extends EngineFeature {
	SParameter getDateParameter();
	SParameter getSerialParameter();
}
