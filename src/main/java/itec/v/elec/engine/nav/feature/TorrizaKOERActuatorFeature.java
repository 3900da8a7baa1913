package itec.v.elec.engine.nav.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.KOERActuatorFeature;

/**
 * All behaviour comes from the tasks passed to TorrizaEngineTasksFeature.
 */
public class TorrizaKOERActuatorFeature extends TorrizaEngineTasksFeature implements KOERActuatorFeature {
	
	public TorrizaKOERActuatorFeature(STask... tasks) {
		super(tasks);
	}
	
}
