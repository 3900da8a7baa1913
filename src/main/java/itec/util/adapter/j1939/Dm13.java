/*
 * Silences a J1939 node's diagnostic traffic and keeps it silenced. start sends one DM13 packet to
 * destinationAddress, and a Timer then repeats a second packet every 5000 ms. stop cancels that
 * timer and sends the packet that resumes transmission; close simply calls stop. start must run
 * before stop or close, because the timer exists only after start.
 */
package itec.util.adapter.j1939;

import itec.util.adapter.Bus;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Dm 13 is a mechanism to initiate, and disable the ability for a given node to transmit all of the other Dm Packets (Diagnostic Messages). A node using the
 * start method of this class will be assured that only the DM13, and necessary Acknowledgement messages are transmitted.
 */
public class Dm13 implements AutoCloseable {

    //The DM13 heartbeat is repeated every 5 seconds.
    //This variable is converted to ms (5000)
    private static final double FIVE_SECONDS = 5;
    private static final double TRANSFORM = 1000;
    /**
     * 5 seconds times 1000 gives the 5000 ms delay and period of the heartbeat.
     */
    private static final long FIVE_SECONDS_IN_MS = (long) (FIVE_SECONDS * TRANSFORM);

    //Initialize or declare all of the needed variables.
    private Bus bus;

    /**
     * Both addresses go into every packet, and destinationAddress also fills the low byte of the
     * 0xdf00 packet id.
     */
    private int sourceAddress, destinationAddress;

    private Timer timer;

    /**
     * Constructor
     *
     * @param bus The Bus that will be used
     * @param sourceAddress The node's address
     * @param destinationAddress The destination address of the node we are requesting information from
     */
    public Dm13(Bus bus, int sourceAddress, int destinationAddress) {
        // Initialize and assign values to the Bus class and variables.
        this.bus = bus;
        bus.setRunning(false);
        this.sourceAddress = sourceAddress;
        this.destinationAddress = destinationAddress;

    }//end of Dm13 constructor

    /**
     * This method transmits only a single ECU into the state of sending only DM13 messages. It will make sure the single ECU remains in this state until told
     * otherwise.
     */
    public void start() {

        // Transmit the initial DM13 message
        bus.send(PacketImpl.newPacket(Protocol.J1939, 0xdf00 | destinationAddress, sourceAddress,
                destinationAddress, 6, 0x3c, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff));

        // Timer(String) runs on a non-daemon thread, so the JVM keeps running until stop cancels
        // it.
        timer = new Timer(Dm13.class.getName());

        //Set the task to transmit the heartbeat every 5 seconds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The first heartbeat follows 5000 ms after the initial packet, and it differs
                // from that packet only in its data values.
                bus.send(PacketImpl.newPacket(Protocol.J1939, 0xdf00 | destinationAddress, sourceAddress,
                        destinationAddress, 6, 0xff, 0xff, 0xff, 0x0f, 0xff, 0xff, 0xff, 0xff));
            }
        }, FIVE_SECONDS_IN_MS, FIVE_SECONDS_IN_MS);

    }//end of start method

    /**
     * This method instructs the transmission of all packets to resume.
     */
    public void stop() {
        //Stop the heartbeat.
        timer.cancel();

        //Transmit the DM13 message that resumes transmission
        bus.send(PacketImpl.newPacket(Protocol.J1939, 0xdf00 | destinationAddress, sourceAddress,
                destinationAddress, 6, 0x7d, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff));

    }//end of stop method

    /**
     * Make sure that the DM13 does not remain open if the timer object goes out of scope.
     */
    @Override
    public void close() {
        // Lets try-with-resources resume transmission; like stop, it requires start to have been
        // called first.
        stop();
    }

}//end of Dm13 class
