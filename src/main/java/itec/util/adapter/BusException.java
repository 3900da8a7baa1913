/*
 * Checked exception for bus and adapter failures; the Throwable constructor reuses the cause's
 * message.
 */
package itec.util.adapter;

public class BusException extends Exception
{
  protected BusException(){}
  
  public BusException(String msg)
  {
    super(msg);
  }
  
  public BusException(Throwable t)
  {
    super(t.getMessage(), t);
  }
  
  public BusException(String s, Throwable t)
  {
    super(s,t);
  }
}
