/*
 * A test panel preset to run the inlet air heater engine task from the shared test data.
 */
package itec.blue;

import itec.v.data.BlueData;

/**
 * Test panel for the inlet air heater test.
 */
public class InletAirHeaterTstPanel extends TstPanel {

	/**
	 * Runs the inlet air heater test through the shared test panel.
	 */
	public InletAirHeaterTstPanel() {
		super();
		setSTask( BlueData.EngineTask.INLET_AIR_HEATER_TEST.getTask() );
	}
}
