/*
 * Empty class implementing EngineFeature, with no fields or methods.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.engine.EngineFeature;

public class DosingSystemTstFeature implements EngineFeature
{
}
