/*
 * Feature type combining EngineFeature with STask, declaring no members of its own.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.EngineFeature;

public interface HighPressurePumpTestFeature extends EngineFeature, STask
{

}
