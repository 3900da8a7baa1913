package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.ResetFeature;
import itec.v.elec.engine.nav.feature.TorrizaEngineTasksFeature;

/**
 * All behaviour comes from TorrizaEngineTasksFeature; this type only tags it.
 */
public class I786ResetFeature extends TorrizaEngineTasksFeature implements ResetFeature {

	public I786ResetFeature(STask... tasks) {
		super(tasks);
	}

}
