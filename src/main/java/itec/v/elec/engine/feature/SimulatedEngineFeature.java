package itec.v.elec.engine.feature;

import itec.util.adapter.Bus;
import itec.v.elec.engine.EngineFeature;

/**
 * Indicates an engine feature that is capable of acting like a device and
 * responding to protocols.
 *
 */
public interface SimulatedEngineFeature extends EngineFeature {
	/**
	 * Simulates a device attached to the given bus.
	 *
	 * @param b a {@link Bus} to attach to
	 */
	void run(Bus b) throws Exception;

	/**
	 * Stops simulating this device
	 */
	void stop();
}
