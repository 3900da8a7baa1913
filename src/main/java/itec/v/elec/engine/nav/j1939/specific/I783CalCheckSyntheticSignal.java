/*
 * A synthetic signal whose condition holds when the calibration decoded from the checked global is
 * at or after the compare calibration in I783CalibrationName declaration order, or is UNKNOWN.
 */
package itec.v.elec.engine.nav.j1939.specific;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.v.elec.engine.nav.j1939.SyntheticConditionalSignal;

public class I783CalCheckSyntheticSignal extends SyntheticConditionalSignal {
	public I783CalCheckSyntheticSignal(SGlobal passGlobal, SGlobal calibrationSignal, I783CalibrationDecoder.I783CalibrationName calLevel) {
		super(passGlobal, calibrationSignal, calLevel);
	}

	@Override
	protected boolean isConditionMet() {
		 I783CalibrationDecoder.I783CalibrationName cal = I783CalibrationDecoder.I783CalibrationFactory(getCheckGlobal());
		 // Example: with compare P8103412, a decoded P810361 or UNKNOWN is met, but P810346 is
		 // not.
		 return cal.ordinal() >= ((I783CalibrationDecoder.I783CalibrationName) getCompareValue()).ordinal() || cal.equals(I783CalibrationDecoder.I783CalibrationName.UNKNOWN);
	}
}
