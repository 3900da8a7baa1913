/*
 * Lets JPackets be sent, awaited and received over an adapter packet bus. connect starts a
 * BusThread on a separate clone of the bus, which wraps each arriving Packet in a JPacket and
 * hands it to a snapshot of the registered JListeners. Connectivity listeners are told about
 * connect and disconnect. send, sendAndWait and process all require that thread to be alive, and
 * sendAndWait and process share one lock.
 */
package itec.util.bus;

import com.google.common.collect.Lists;
import com.torriza.vei.adapter.Resources;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JBus  {

    /**
     * Reuses the caller's response object: each candidate packet is copied into it before the
     * request judges it, so after a match the response holds the matching packet.
     */
    static final class JPacketFilter implements Bus.Filter {

        private final JPacket request;
        private final JPacket response;

        JPacketFilter(JPacket request, JPacket response) {
            this.request = request;
            this.response = response;
        }

        public boolean matches(Packet p) {
            response.setPacket(p);
            return request.matches(response);
        }

    }

    protected static Log logger = LogFactory.getLog(JBus.class);
    private static final Messages msg = Messages.getMessages(Resources.class);
    private Collection<BusConnectivityListener> connectivityListeners = Collections.synchronizedList(Lists.<BusConnectivityListener>newArrayList());
    private Collection<JListener> listeners = Collections.synchronizedList(Lists.<JListener>newArrayList());
    private final PacketBus bus;
    private final Object sendAndWaitSync = new Object();
    private BusThread listenerThread;

    public JBus(Bus bus) {
        // The given bus is cloned and an echo-enabled copy is derived from the clone, so the
        // caller's object is not reconfigured; the cast fails unless the clone is a PacketBus.
        this.bus = ((PacketBus) bus.clone()).cloneWithEcho(true);
    }

    public JBus(JBus bus) {
        this(bus.bus);
    }

    public boolean isConnected() {
        // A thread that has ended on its own also reads as disconnected, even though
        // listenerThread is still set.
        return listenerThread != null && listenerThread.isAlive();
    }

    public boolean canConnect() {
        return true;
    }

    public synchronized void connect() throws BusException {
        //only start a listener thread if not already connected
        if (!isConnected()) {
            // The thread reads from its own clone of the bus, separate from the one used for
            // sending.
            listenerThread = new BusThread("JBus", bus.clone()) {

                public void process(Packet p) {
                    JBus.this.processIncoming(new JPacket(p));
                }

            };
            listenerThread.start();
            fireConnected();
        }
    }

    private void processIncoming(JPacket message) {
        // Iterating over a copy lets listeners add or remove listeners during delivery; one
        // listener's BusException is logged and the rest still get the message.
        for (JListener listener : Lists.newArrayList(listeners)) {
            try {
                listener.messageArrived(message);
            } catch (BusException e) {
                logger.fatal("Failed to process:" + message, e);
            }
        }
    }

    public synchronized void disconnect() throws BusException {
        //if we started the bus
        if (listenerThread != null) {
            listenerThread.end();
        }
        listenerThread = null;
        // The sending bus is stopped and disconnect is reported even when no thread was ever
        // started.
        bus.setRunning(false);

        fireDisconnected();
    }

    public void stop() throws BusException {
        disconnect();
    }

    protected void fireDisconnected() {
        for (BusConnectivityListener listener : Lists.newArrayList(connectivityListeners)) {
            listener.busDisconnected(this);
        }
    }

    protected void fireConnected() {
        for (BusConnectivityListener listener : Lists.newArrayList(connectivityListeners)) {
            listener.busConnected(this);
        }
    }

    /**
     * Disconnect and then reconnect to the bus, if currently connected.
     *
     * @throws BusException
     */
    public void reset() throws BusException {
        if (isConnected()) {
            disconnect();
            connect();
        }
    }

    public void addListener(JListener listener) {
        listeners.add(listener);
    }

    public void removeListener(JListener listener) {
        listeners.remove(listener);
    }

    public void removeConnectivitylistener(BusConnectivityListener listener) {
        connectivityListeners.remove(listener);
    }

    public void addConnectivitylistener(BusConnectivityListener listener) {
        connectivityListeners.add(listener);
    }

    public void send(JPacket jp) throws BusException {
        if (!isConnected()) {
            throw new BusException(msg.msg("JBus.Not_connected"));
        }
        bus.send(jp.getPacket());
    }

    public boolean sendAndWait(JPacket packet, JPacket response, int timeout, int retries) throws BusException {
        if (!isConnected()) {
            throw new BusException(msg.msg("JBus.Not_connected"));
        }
        // Serializes exchanges with process; the attempt count is 1 + retries, so retries = 2
        // passes 3 to bus.sendAndWait.
        synchronized (sendAndWaitSync) {
            Packet p = bus.sendAndWait(packet.getPacket(),
                    new JPacketFilter(packet, response),
                    timeout, 1 + retries);
            // A null result means no packet matched in time; this is only logged at debug level
            // and reported as false.
            if (p != null) {
                return true;
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Failed msg " + packet);
        }
        return false;
    }

    void process(JPacketProcessor processor) throws BusException {
        if (!isConnected()) {
            throw new BusException(msg.msg("JBus.Not_connected"));
        }
        synchronized (sendAndWaitSync) {
            // The lock is reentrant, so the processor can call sendAndWait on this bus from the
            // same thread while other threads' exchanges wait.
            processor.doProcessing(this);
        }
    }

    public int getAddress() {
        return -1;
    }

    public Bus getBus() {
        return bus;
    }
}
