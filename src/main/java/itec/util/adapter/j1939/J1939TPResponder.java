/*
 * Receives one J1939 transport message and rebuilds it. A request-to-send (16) or broadcast
 * announce (32) control packet allocates the result from its byte count, with one flag per data
 * packet; each data packet then copies its 7 bytes at 7*(sequence-1). For point-to-point transfers
 * the responder grants windows of missing packets with clear-to-send packets, retries them every
 * 250 ms from a timer, and acknowledges the end of the message. A sniffer follows the same steps
 * but sends nothing. The timer thread and process share packet, the flags and done, and the
 * clear-to-send methods are synchronized on this object.
 */
package itec.util.adapter.j1939;

import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.TPConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * SAE J1939 Transport Protocol Processor.
 */
public class J1939TPResponder implements TPConnection {
	private static Logger logger = Logger.getLogger(J1939TPResponder.class.getName());

	private final J1939TransportProtocol transportProtocol;
	private boolean done;
	/**
	 * Upper limit applied to the window size taken from byte 4 of the request.
	 */
	private static final int MAX_NUM_PKTS_PER_CTS = 255;

	/**
	 * Create a TransportProtocol handler.
	 */
	public J1939TPResponder(J1939TransportProtocol transportProtocol) {
		this.transportProtocol = transportProtocol;
	}

	/**
	 * The most data packets one clear-to-send may request, from byte 4 of the request capped at
	 * 255.
	 */
	private int maxWindowSize;
	/**
	 * The pending retry task; cancelScheduledCTS clears it on each control packet, each
	 * clear-to-send and on completion.
	 */
	private TimerTask scheduledCTS;

	@Override
	public boolean process(Packet p) {
		// The high byte selects the TP_CM or TP_DT message; the low byte is the destination
		// address.
		final int id = p.getId() & 0xff00;
		if (id == J1939TransportProtocol.TP_CM) {
			// Any control packet stops a pending retry; a new request restarts it through
			// sendCTSResponse.
			cancelScheduledCTS();
			int control = p.get8(0);
			switch (control) {
				case 16: // request to send
				case 32: // broadcast announce
					// Byte 3 gives the number of data packets, and every flag starts false.
					packetsReceived = new boolean[p.get8(3)];
					packetsExpected.clear();
					maxWindowSize = Math.min(p.get8(4), MAX_NUM_PKTS_PER_CTS);
					timeCounter = 0;
					done = false;
					point2point = control == 16; // BAM is broadcast
					int numBytes = p.get16(1);
					// Seven bytes per data packet bound the length, so 3 packets can carry at most
					// 21 bytes. A larger claim is logged, and no clear-to-send is sent for it.
					if (numBytes > 7 * packetsReceived.length) {
						J1939TransportProtocol.logger.warning("Illegal transport message start " + p);
						break;
					}
					// The rebuilt packet takes its PGN from bytes 5-7 and keeps the sender's
					// addresses, priority and timestamp.
					packet = PacketImpl.newFixedPacket(Protocol.J1939, p.get24(5), p.getSourceAddress(), p.getDestinationAddress(),
							p.getPriority(), p.getTimestamp(), numBytes);
					if (point2point) {
						sendCTSResponse();
					}
					break;
				case 17: // a responder should never receive a CTS
					// A sniffer sees both sides of a transfer, so there a clear-to-send from the
					// receiver is expected and ignored.
					if (!transportProtocol.isSniffer()) {
						logger.warning("TP Responder received CTS, so aborting.");
						packet = null;
						done = true;
					}
					break;
				case 255: // abort
					packet = null;
					done = true;
					break;
				// Any other control code, such as an end-of-message acknowledgement seen by a
				// sniffer, finishes the connection and keeps packet as assembled so far.
				default:
					done = true;
					break;
			}
		} else if (id == J1939TransportProtocol.TP_DT && packet != null && p.getLength() > 0) {

			int sequence = p.get8(0); // sequence number
			if (sequence != 0) {
				timeCounter = 0;
				if (point2point) {
					// Removing the number shrinks the current window; a number outside the window
					// changes nothing.
					packetsExpected.remove(sequence);
				}
				// copy data from this packet to a complete packet
				int len = Math.min(p.getLength() - 1, packet.getLength() - 7 * (sequence - 1));
					// A sequence beyond the packet count, or one whose offset lies past the end,
					// copies nothing, though done is still recomputed.
					if ((len > -1  && sequence <= packetsReceived.length)) {
						packet.copyData(7 * (sequence - 1), p, 1, len);
						packetsReceived[sequence - 1] = true;
					}					
					  
					done = true;
					for (boolean b : packetsReceived) {
						if (!b) {
							done = false;
							break;
						}
					}
				if (point2point) {
					if (done) {
						cancelScheduledCTS();
						if (!transportProtocol.isSniffer()) {
							// now send the end of transmission ack.
							PacketImpl msg = PacketImpl.newFixedPacket(Protocol.J1939, J1939TransportProtocol.TP_CM
									| packet.getSourceAddress(),
									packet.getDestinationAddress(), packet.getSourceAddress(), packet.getPriority(), p.getTimestamp(), 8);
							// Control byte 19 is the end-of-message acknowledgement that
							// J1939TPOriginator waits for, and it is addressed back to the
							// message's source.
							msg.set8(0, 19);
							msg.set16(1, packet.getLength()); // total number of bytes sent.
							msg.set8(3, packetsReceived.length); // total number of packets received
							msg.set24(5, packet.getId()); // the PDU being sent.
							transportProtocol.reply(msg, 0, null, true);
						}
					} else if (packetsExpected.isEmpty()) {
						sendCTSResponse();
					} else {
						// Part of the window is still outstanding, so the retry timer restarts and
						// the missing packet is asked for again after 250 ms.
						reScheduledCTS();
					}
				}
			} else {
				// Sequence 0 is invalid, so the connection ends with whatever has been assembled.
				done = true;
				logger.warning("TP sequence of 0");
			}



		}
		return done;
	}

	//data received  in the last TIMEOUT milliseconds before a CTS response is created.
	// if no data is sent, then there will be a time out.
	private int timeCounter = 0;

	private synchronized void reScheduledCTS() {
		final long TIMEOUT = 1250;
		final int RETRY_TIME = 250;
		cancelScheduledCTS();
		// Each tick resends the clear-to-send. sendCTSResponse replaces this task with a fresh
		// one, so the elapsed time carries over only through the timeCounter field; five ticks
		// without data (5 x 250 = 1250) end the connection.
		transportProtocol.schedule(scheduledCTS = new TimerTask() {

			@Override
			public void run() {
				sendCTSResponse();
				timeCounter += RETRY_TIME;
				if (timeCounter >= TIMEOUT) {
					done = true;
					cancelScheduledCTS();
				}

			}

		}, RETRY_TIME, RETRY_TIME);

	}

	private synchronized void cancelScheduledCTS() {
		if (scheduledCTS != null) {
			scheduledCTS.cancel();
			scheduledCTS = null;
		}
	}

	private Set<Integer> packetsExpected = Collections.synchronizedSet(new TreeSet<Integer>());

	private synchronized void sendCTSResponse() {
		// find the first unprocessed packet
		cancelScheduledCTS();
		int start;
		// start is the 0-based index of the first missing packet, or the packet count if none is
		// missing.
		for (start = 0; start < packetsReceived.length; start++) {
			if (!packetsReceived[start])
				break;
		}
		int windowSize;
		packetsExpected.clear();
		// The window covers consecutive missing packets from start, stopping at maxWindowSize or
		// at the first packet already held. With 5 packets, packets 1 and 2 held and a limit of 2,
		// it asks for packets 3 and 4.
		for (windowSize = 0; windowSize < maxWindowSize && start + windowSize < packetsReceived.length && !packetsReceived[start + windowSize]; windowSize++) {
			// packetsExpected holds 1-based sequence numbers so they match the numbers in the data
			// packets.
			packetsExpected.add(start + windowSize + 1);
		}
		// now send the clear to send response
		PacketImpl msg = new PacketImpl(Protocol.J1939, J1939TransportProtocol.TP_CM | packet.getSourceAddress(), packet.getDestinationAddress(),
				packet.getSourceAddress(),
				packet.getPriority(), 8);
		msg.set8(0, 17);
		msg.set8(1, windowSize);
		// 1-based, so index 2 is sent as 3.
		msg.set8(2, start + 1); // next data packet number
		msg.set24(5, packet.getId()); // the PDU being sent.
		if (!transportProtocol.isSniffer())
			transportProtocol.reply(msg, 0, null, true);
		// Every clear-to-send, whether sent or suppressed for a sniffer, arms the retry timer.
		reScheduledCTS();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Packet getPacket() {
		// Null after an abort; before done it holds only the data copied so far.
		return packet;
	}

	private PacketImpl packet;
	private boolean point2point;
	/**
	 * One flag per data packet, indexed by sequence minus one.
	 */
	private boolean[] packetsReceived;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDone() {
		return done;
	}

	private Collection<Packet> queue = Collections.synchronizedCollection(new ArrayList<Packet>());

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<Packet> getQueue() {
		return queue;
	}

}
