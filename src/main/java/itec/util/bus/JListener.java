/*
 * Receives each incoming JBus packet; JBus logs a thrown BusException and continues.
 */
package itec.util.bus;

public interface JListener {

    void messageArrived(JPacket p) throws BusException;
}
