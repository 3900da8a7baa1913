package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.RegenerationFeature;
import itec.v.elec.engine.nav.feature.TorrizaEngineTasksFeature;

/**
 * All behaviour comes from TorrizaEngineTasksFeature; this type only tags it.
 */
public class I786RegenerationFeature extends TorrizaEngineTasksFeature implements RegenerationFeature {

	public I786RegenerationFeature(STask... tasks) {
		super(tasks);
	}

}
