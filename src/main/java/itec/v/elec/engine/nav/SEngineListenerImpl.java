package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.engine.SEngine;

import java.util.Collection;

/**
 * An adapter class that implements SEngine.Listener.  All of the methods are defined
 * but do nothing.  Subclasses can override any method to add interesting implementations.
 */
public class SEngineListenerImpl implements SEngine.Listener {

	/* (non-Javadoc)
	 * @see itec.v.elec.engine.SEngine.Listener#cancelingEngineTest(boolean)
	 */
	@Override
	public void cancelingEngineTest(final boolean start) {
	}

	/* (non-Javadoc)
	 * @see itec.v.elec.engine.SEngine.Listener#parameterRemoved(com.torriza.vei.vehicle.elec.SParameter)
	 */
	@Override
	public void parameterRemoved(final SParameter parameter) {
	}

	/* (non-Javadoc)
	 * @see itec.v.elec.engine.SEngine.Listener#stateRefreshed()
	 */
	@Override
	public void stateRefreshed() {
	}

	/* (non-Javadoc)
	 * @see itec.v.elec.engine.SEngine.Listener#updateFaults(java.util.Collection)
	 */
	@Override
	public void updateFaults(final Collection<? extends SFault> faults) {
	}

}
