/*
 * Supplies the inputs for a test procedure: a PID control element, parameters mapped to raw values
 * for programming, entry and target temperatures as UnitValues, and a duration in milliseconds.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.control.PIDControlElement;

import java.util.Map;

public interface DOCCleaningTestProcedureFeature extends EngineFeature {
	PIDControlElement getPIDControlElement();

	Map<SParameter, Object> getMapOfSParametersAndRawValuesToBeProgrammed();

	UnitValue getEngineTemperatureEntryCondition();

	UnitValue getTargetTemperatureUnitValue();

	long getDurationOfTestInMiliseconds();
}
