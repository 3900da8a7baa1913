package itec.v.elec.engine.nav.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.KOERBBDeaerationFeature;

/**
 * All behaviour comes from the tasks passed to TorrizaEngineTasksFeature.
 */
public class TorrizaKOERBBDeaerationFeature extends TorrizaEngineTasksFeature implements KOERBBDeaerationFeature {
	
	public TorrizaKOERBBDeaerationFeature(STask... tasks) {
		super(tasks);
	}
	
}
