/*
 * Marker feature that adds nothing beyond EngineTasksFeature's task array.
 */
package itec.v.elec.engine.feature;

public interface ResetFeature extends EngineTasksFeature
{

}
