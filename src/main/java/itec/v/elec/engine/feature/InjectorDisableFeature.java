/*
 * Supplies an STask for a given injector number.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.STask;
import itec.v.elec.engine.EngineFeature;

public interface InjectorDisableFeature extends EngineFeature
{
	STask getInjectorDisable(final int injectorNumber);
}
