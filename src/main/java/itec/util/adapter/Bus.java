package itec.util.adapter;

/**
 * Root of all EI interaction (read/write access to COM)
 */
public interface Bus extends AutoCloseable
{
  public interface Filter
  {
    boolean matches(Packet packet);
  }

  static interface DelayAndRetryFilter extends Filter
  {
    /**
     * These are return codes of delayAndRetry. A positive value is a wait in milliseconds.
     */
    static final int NACK = -2;
    static final int IGNORE = -1;
    static final int RETRY = 0;

    /**
     * @return number of milliseconds to wait, or NACK, IGNORE, or RETRY
     */
    int delayAndRetry(Packet packet);
  }

  Bus clone();

  void send(Packet packet);

  Packet sendAndWait(Packet packet, Filter filter, int timeout, int retries);

  Packet read(int timeout);

  Packet wait(Filter filter, int timeout);

  void setRunning(boolean running);

  boolean isRunning();
}
