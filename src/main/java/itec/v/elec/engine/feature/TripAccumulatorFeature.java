/*
 * Resets trip accumulators, tests and programs reset parameters with progress reporting, and
 * reports whether an activity report exists; programResetDate takes an AWT Window.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.SResponse;

import itec.util.ProgressListener;
import itec.v.elec.engine.EngineFeature;

import java.awt.Window;

public interface TripAccumulatorFeature extends EngineFeature 
{
	SResponse resetTripAccumulators();
	boolean testResetParameters(ProgressListener pm);
	void programResetDate(ProgressListener pm, Window window);
	boolean hasActivityReport();

}
