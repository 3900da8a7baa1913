package itec.v.elec.engine.feature;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.util.List;

/**
 * This provide methods for the o2 sensor calibration feature
 *
 */
public interface O2SensorCalibrationFeature extends EngineFeature
{
	/**
	 * refresh the o2s parameters associated with the calibration
	 */
	public void refreshParameters();
	
	/**
	 * Returns the parameters that can be programmed.
	 */
	public List<ITorrizaParameter> getParametersToBeProgrammedMap();
}
