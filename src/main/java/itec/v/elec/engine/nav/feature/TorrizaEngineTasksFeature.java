/*
 * Stores the STask array given to the constructor and returns that same array, uncopied, from
 * getEngineTasks for each subclass.
 */
package itec.v.elec.engine.nav.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.feature.EngineTasksFeature;

public abstract class TorrizaEngineTasksFeature implements EngineTasksFeature {
    private final STask[] tasks;

    public TorrizaEngineTasksFeature(STask... tasks) {
        this.tasks = tasks;
    }

    @Override
    public STask[] getEngineTasks() {
        return tasks;
    }

}
