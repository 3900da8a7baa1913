package itec.util.adapter.j1939;

/**
 * Options for the J1939TransportProtocol. 
 */
public interface J1939TPOptions {
    /** @return the delay between transmitted data packets */
    public int getInterpacketDelay();
    /** Inform the sender that the connection has been aborted */
    public void aborted();
}
