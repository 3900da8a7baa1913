/*
 * Checks a list of parameters and returns responses; the wildcards accept any SParameter and
 * SResponse subtypes.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.engine.EngineFeature;

import java.util.List;

public interface GreenhouseGasFeature extends EngineFeature {
	List<? extends SResponse> checkGreenhouseGasParameters(List<? extends SParameter> parameters);

}
