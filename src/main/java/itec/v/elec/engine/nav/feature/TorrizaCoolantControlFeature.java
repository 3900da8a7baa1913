package itec.v.elec.engine.nav.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.CoolantControlFeature;

/**
 * Coolant control feature whose engine tasks are held by TorrizaEngineTasksFeature.
 */
public class TorrizaCoolantControlFeature extends TorrizaEngineTasksFeature implements CoolantControlFeature {

    public TorrizaCoolantControlFeature(STask... tasks) {
        super(tasks);
    }

}
