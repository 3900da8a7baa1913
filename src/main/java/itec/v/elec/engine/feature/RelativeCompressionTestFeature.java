/*
 * Runs a test that reports progress and returns a Future yielding the resulting globals.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.ProgressListener;
import itec.v.elec.engine.EngineFeature;

import java.util.List;
import java.util.concurrent.Future;

public interface RelativeCompressionTestFeature extends EngineFeature 
{
	public Future<List<SGlobal>> execute(ProgressListener progressMonitor);
}
