/*
 * Polls a condition from the constructor: run is retried every 50 ms until it returns normally or
 * waitTime milliseconds pass, and then the last failure is rethrown as it was.
 */
package itec.util;

/**
 * This class contains a loop that will wrap a call to Thread.sleep() so that
 * upon waking it will test a condition and sleep again if the condition is not
 * satisfied. It will be tested multiple times until the maximum wait time is
 * exceeded at which time it will rethrow the latest exception. This is useful for
 * waiting for a condition without having a hardwired wait time.
 * It should be used as follows:
 * 
 * new Watch(timeOut) {
 *	 public void run() throws Exception
 *	 {
 *		 if (!conditionIsMet)
 *			 throw new Exception();
 *	 }
 * };
 * 
 * You are free to make any calls and include any code here as long as it can
 * throw an Exception.
 */
public abstract class Watch
{
	/**
	 * The code to be run by the watch dog.
	 * 
	 * @throws Exception Thrown if the condition is not met.
	 */
	public abstract void run() throws Exception;

	/**
	 * A nop for stub
	 * 
	 * @deprecated Bad idea since the user might forget to call this after
	 * construction.
	 */
	@Deprecated
	public void start(){}
	
	/**
	 * Constructor for the class
	 * 
	 * @param waitTime The maximum time to wait in milliseconds.
	 * @throws Exception Thrown if the maxiumum wait time has been exceeded.
	 */
	public Watch(int waitTime) throws Exception
	{
		long stopTime = System.currentTimeMillis() + waitTime;
		Throwable latestThrowable = null;
		// With a zero or negative waitTime the loop never runs, latestThrowable stays null, and
		// the final throw raises NullPointerException.
		while (System.currentTimeMillis() < stopTime)
		try
		{
  		run();
  		return;
		}
		catch (Throwable t)
		{
		  latestThrowable = t;
  		// The sleep comes only between failed attempts; an interrupt during it ends the wait with
  		// InterruptedException.
  		Thread.sleep(50);
		}
		if (latestThrowable instanceof Exception)
		  throw (Exception) latestThrowable;
		// Errors such as assertion failures are rethrown as they are rather than wrapped.
		throw (Error) latestThrowable;
	}
}
