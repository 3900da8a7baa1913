/*
 * Converts between a trim-code string and bytes, exposes a per-cylinder adjustment parameter, and
 * provides a reset setter.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.engine.EngineFeature;

public interface IQAProgrammingFeature extends EngineFeature {
	byte[] encode(String serViaCrmTrimCode);
	String decode(byte[] iqa);
	SParameter getInjectorQuantityAdjustmentParameterOfCyclinder(int cylinder);

	void setResetLearnedInjectorValuesParameter();
}
