package itec.v.elec.engine.control;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.ProgressListener;
import itec.v.elec.engine.EngineFeature;

/**
 * Each implementation binds T to its own State type, so restore() accepts only the kind of value
 * that its store() produced.
 */
public interface RpmControl<T extends RpmControl.State> extends EngineFeature
{
	/**
	 * Carries no methods; callers treat it as an opaque snapshot.
	 */
	public static interface State
	{
		// a marker interface for the RPM control(s) to keep
		// their state
	}
	
	/**
	 * Inputs are one global to drive, an RPM ceiling, a ramp-rate range and a target speed.
	 */
	public abstract void init(SGlobal rpmGlobal, UnitValue maxRpm, double minRampRate, double maxRampRate, double targetSpeed);
	
	/**
	 * Stores the state of RPM controler into T (for later {@link #restore(ProgressListener, State)}.
	 * 
	 * The implementation is free to choose the way how this state is represented.
	 * 
	 * @param progressMonitor - progress monitoring for the storage operation
	 * @return the internal state of the control
	 */
	public abstract T store(ProgressListener progressMonitor);
	
	/**
	 * Restores the state of the engine control object.
	 * 
	 * The positive value should be returned if the operation on the implemnting object has
	 * succeeded.
	 */
	public abstract boolean restore(ProgressListener progressMonitor, T t);
	
	public abstract void stop();
	
	public abstract void start();
}
