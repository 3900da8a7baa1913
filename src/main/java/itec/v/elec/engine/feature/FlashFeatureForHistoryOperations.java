/*
 * Standalone contract, not an EngineFeature, for history operations: it picks parameters per
 * component, programs them with a key-cycle handle and progress reporting, builds modules with
 * populated parameters and reads mileage as a UnitValue.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.ProgressListener;

import java.util.List;
import java.util.concurrent.ExecutionException;

public interface FlashFeatureForHistoryOperations
{
    List<SParameter> getParameterList(Component component, boolean programAgain);
    /**
     * Declares checked InterruptedException and ExecutionException, so every caller must handle
     * interruption and failed asynchronous work.
     */
    void programHistory(KeyCycleMonitorFeature.CanCycleKey key, ProgressListener progress,
                        List<SParameter> parameters)
       throws InterruptedException, ExecutionException;
    List<Module> buildModuleListWithPopulatedParameters(ProgressListener progress);
    public UnitValue getUnitValueOfMileage(ProgressListener progress);
}
