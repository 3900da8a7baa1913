/*
 * Resets parameters for one cylinder and returns responses, reporting progress through the
 * listener; it also lists parameters for display.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.ProgressListener;
import itec.v.elec.engine.EngineFeature;

import java.util.List;

public interface IQAResetFeature extends EngineFeature {


    List<? extends SResponse> resetParametersForCylinder(int cylinder,
            ProgressListener pm);
    List<SParameter> getDisplayParameters();
}
