/*
 * Computes the same PID output as PIDControlElement but never resets the integral. Error, integral
 * and previous error persist across calls on the same object.
 */
package itec.v.elec.engine.control;

public class PidController 
{
	private final double kp;
	private final double ki;
	private final double kd;
	
	private double error;
	private double integral;
	private double derivative;
	private double preError;
	
	private final double setPoint;

	public PidController(final double setPoint, final double kp, final double ki, final double kd)
	{
		this.setPoint = setPoint;
		this.kp = kp;
		this.ki = ki;
		this.kd = kd;
	}
	
	public double computeOutput(final double currentValue, final double dt)
	{
		error = setPoint - currentValue;
		integral += error * dt;
		// The first call sees preError 0, so the derivative equals error/dt.
		derivative = (error - preError) / dt;
		preError = error;
		
		return kp * error + ki * integral + kd * derivative;
	}
}
