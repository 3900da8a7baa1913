/*
 * Implements a discrete PID controller with a fixed target. Each computeOutput call updates the
 * error, the running integral and a derivative taken against the previous call's error, then
 * returns the weighted sum kp*error + ki*integral + kd*derivative. The integral is discarded
 * whenever the error's magnitude exceeds the threshold.
 */
package itec.v.elec.engine.control;

public class PIDControlElement 
{
	private final double kp;
	private final double ki;
	private final double kd;
	
	public double getTarget()
	{
		return target;
	}
	
	private final double integralThresholdDelta;
	private final double target;
	private double error = 0.0;
	private double integral = 0.0;
	private double derivative = 0.0;
	private double preError = 0.0;

	public PIDControlElement(final double target, final double kp,
			final double ki, final double kd, final double thresholdDelta)
	{
		this.target = target;
		this.integralThresholdDelta = thresholdDelta;
		this.kp = kp;
		this.ki = ki;
		this.kd = kd;
	}
	
	// a constructor without specifying integralThresholdDelta will
	// default to some huge number
	public PIDControlElement(final double target, final double kp,
			final double ki, final double kd)
	{
		// Double.MAX_VALUE means no finite error can exceed the threshold, so this form never
		// resets the integral.
		this (target, kp, ki, kd, Double.MAX_VALUE);
	}
	
	public double computeOutput(final double currentValue, final double dt)
	{
		error = target - currentValue;
		integral += error * dt;
		// This check runs after accumulation, so the current step's contribution is dropped too.
		// For example, target 100, current 90, dt 0.1 and threshold 5 give an integral of 1.0,
		// which is then reset to 0.
		if (Math.abs(error) > integralThresholdDelta) integral = 0;
		// On the first call preError is 0, so the derivative is error/dt. A dt of 0 gives an
		// infinite or NaN derivative.
		derivative = (error - preError) / dt;
		final double output = kp * error + ki * integral + kd * derivative;
		preError = error;
		return output;
	}
}
