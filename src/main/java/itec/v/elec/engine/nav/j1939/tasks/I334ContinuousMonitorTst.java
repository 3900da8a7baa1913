/*
 * Runs a prerequisite J1939 test with the same id, name and session and the same engine. Its own
 * test runs only when the prerequisite returns code 0. If its own test then fails, it marks the
 * prerequisite inactive.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.vehicle.SResponse;

public class I334ContinuousMonitorTst extends J1939SEngineTstImpl
{

	J1939SEngineTstImpl prerequisiteTest;

	public I334ContinuousMonitorTst(int id, String name, String sessionName)
	{
		super(id, name, sessionName);
		prerequisiteTest = new J1939SEngineTstImpl(id, name, sessionName);
	}

	@Override
	public SResponse execute()
	{
		prerequisiteTest.setEngine(getEngine());
		SResponse prerequisiteResponse = prerequisiteTest.execute();
		if (prerequisiteResponse.getCode() == 0)
		{
			setShowCompletionDialog(true);
			SResponse response = super.execute();

			if (response.getCode() != 0)
				prerequisiteTest.setActive(false);
			return response;
		}
		return prerequisiteResponse;
	}

	@Override
	protected int getModuleDefaultAddress()
	{
		return 0x3d;
	}

}
