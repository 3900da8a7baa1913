package itec.blue;

import itec.v.data.BlueData;

/**
 * Test panel for the O2 sensor adaptation task.
 */
public class O2SensorCalibrationTstPanel extends TstPanel {

	/**
	 * Runs the O2 sensor adaptation task through the shared test panel.
	 */
	public O2SensorCalibrationTstPanel() {
		super();		
		// Get the task associated with this TstPanel
		setSTask( BlueData.EngineTask.O2_SENSOR_ADAPTATION.getTask() );
	}
}
