/*
 * Builds the fixed settings for a DOC cleaning test on a J1939 engine: raw values for three pedal
 * and RPM parameters, a PID controller for exhaust gas temperature, and the entry temperature and
 * duration. All the work happens in the constructor, and the getters only return the stored
 * values.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.v.elec.engine.control.PIDControlElement;
import itec.v.elec.engine.feature.DOCCleaningTestProcedureFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class J1939CleaningTestProcedureFeature implements DOCCleaningTestProcedureFeature {

	/**
	 * Unmodifiable map from parameter to raw value; both pedal parameters get 1, and max RPM gets
	 * the requested RPM converted to that parameter's raw unit.
	 */
	private final Map<SParameter, Object> rawValuesToProgram;
	private final PIDControlElement pidControlElement;
	private final UnitValue engineTemperatureEntryCondition;
	private final UnitValue targetTemperatureUnitValue;
	private final long durationOfTestInMiliseconds;

	public J1939CleaningTestProcedureFeature(ITorrizaEngine engine,
			UnitValue maxRpmUnitValue,
			UnitValue targetExhaustGasTempUnitValue, double kp, double ki, double kd,
			UnitValue integralThresholdDeltaUnitValue,
			UnitValue engineTemperatureEntryConditionUnitValue, long durationOfTestTimeUnit) {

		// A missing engine or a missing parameter throws IllegalStateException, so a feature is
		// never built with only part of its settings.
		if(engine==null){
			throw new IllegalStateException("Cannot build " + getClass().getName() + " with null engine");
		}

		final SParameter auxPedalMode = engine.findSParameter(0x4B, 0x00);
		if(auxPedalMode==null){
			throw new IllegalStateException("Missing " + "auxPedalMode" + " parameter");
		}

		final SParameter auxPedalEnable = engine.findSParameter(0x4B, 0x04);
		if(auxPedalEnable==null){
			throw new IllegalStateException("Missing " + "auxPedalEnable" + " parameter");
		}

		final SParameter maxRPMParameter = engine.findSParameter(0x4B, 0x08);
		if(maxRPMParameter==null){
			throw new IllegalStateException("Missing " + "maxRPMParameter" + " parameter");
		}

		// Looks up the "F" unit through the data-access entity manager; the PID target and
		// integral threshold are converted to it, while the stored target temperature keeps its
		// original unit.
		final Unit fUnit = Unit.find(DataAccess.getInstance().getEntityManager(), "F");

		final Map<SParameter,Object> buildMap = new HashMap<SParameter,Object>();
		buildMap.put(auxPedalMode, 1);
		buildMap.put(auxPedalEnable, 1);
		buildMap.put(maxRPMParameter,
				maxRpmUnitValue.as(maxRPMParameter.getValueInfo()
						.getRawUnit()));

		pidControlElement = new PIDControlElement(
				targetExhaustGasTempUnitValue.as(fUnit), kp, ki, kd,
				integralThresholdDeltaUnitValue.as(fUnit)
				);

		rawValuesToProgram = Collections
				.unmodifiableMap(buildMap);

		engineTemperatureEntryCondition = engineTemperatureEntryConditionUnitValue;
		this.targetTemperatureUnitValue = targetExhaustGasTempUnitValue;
		// Stored unchanged and later returned as the duration in milliseconds.
		durationOfTestInMiliseconds = durationOfTestTimeUnit;
	}



	@Override
	public Map<SParameter, Object> getMapOfSParametersAndRawValuesToBeProgrammed() {
		return rawValuesToProgram;
	}

	@Override
	public PIDControlElement getPIDControlElement() {
		return pidControlElement;
	}

	@Override
	public UnitValue getEngineTemperatureEntryCondition() {
		return engineTemperatureEntryCondition;
	}

	@Override
	public UnitValue getTargetTemperatureUnitValue() {
		return targetTemperatureUnitValue;
	}

	@Override
	public long getDurationOfTestInMiliseconds() {
		return durationOfTestInMiliseconds;
	}

}
