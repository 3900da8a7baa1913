/*
 * Receives a JBus's connect and disconnect events, and communication failures with recovery
 * seconds.
 */
package itec.util.bus;

public interface BusConnectivityListener {

    void busConnected(JBus source);

    void busDisconnected(JBus source);

    void busCommunicationException(BusException busException, int recoverySeconds);
}
