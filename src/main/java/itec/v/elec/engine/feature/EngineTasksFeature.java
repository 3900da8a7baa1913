/*
 * Feature contract exposing an STask array; several marker features extend it.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.EngineFeature;

public interface EngineTasksFeature extends EngineFeature
{
    public STask[] getEngineTasks();
}
