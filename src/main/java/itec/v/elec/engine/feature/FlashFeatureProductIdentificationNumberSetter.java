/*
 * Set and get pair for product identification numbers keyed by module type; this interface does
 * not extend EngineFeature.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.gordon.DEngine;

import java.util.Map;

public interface FlashFeatureProductIdentificationNumberSetter {
	public void setProductIdentificationNumberMap(Map<DEngine.ModuleType, String> pinMap);
	public Map<DEngine.ModuleType, String> getProductIdentificationNumberMap();

}
