package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.AFTActuatorFeature;
import itec.v.elec.engine.nav.feature.TorrizaEngineTasksFeature;

/**
 * All behaviour comes from TorrizaEngineTasksFeature; this type only tags it.
 */
public class I786AFTActuatorFeature extends TorrizaEngineTasksFeature implements AFTActuatorFeature {

	public I786AFTActuatorFeature(STask... tasks) {
		super(tasks);
	}

}
