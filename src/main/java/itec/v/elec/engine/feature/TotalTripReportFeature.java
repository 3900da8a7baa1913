/*
 * Supplies lists of globals grouped by distance, driving, idle, events, PTO, regeneration and DEF;
 * it does not extend TripReportFeature.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.v.elec.engine.EngineFeature;

import java.util.List;

public interface TotalTripReportFeature extends EngineFeature {
	List<SGlobal> getDistanceSGlobals();
	List<SGlobal> getDrivingSGlobals();
	List<SGlobal> getIdleSGlobals();
	List<SGlobal> getEventSGlobals();
	List<SGlobal> getPtoSGlobals();
	List<SGlobal> getRegenSGlobals();
	List<SGlobal> getDefUsedGlobals();
}
