package itec.v.elec.engine.nav.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.ActuatorFeature;

/**
 * Actuator feature whose engine tasks are held by TorrizaEngineTasksFeature.
 */
public class TorrizaActuatorFeature extends TorrizaEngineTasksFeature implements ActuatorFeature {

    public TorrizaActuatorFeature(STask... tasks) {
        super(tasks);
    }

}
