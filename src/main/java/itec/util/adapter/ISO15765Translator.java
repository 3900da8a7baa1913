/*
 * Carries request/response exchanges over a J1939 bus as ISO 15765-style segmented messages, in
 * frames whose ID high byte is 0xDA. The first data byte of each frame holds a type in its high
 * nibble: single, first, consecutive or flow control. sendAndWait marks its cloned bus as running
 * and sends the request through send, which splits payloads over 7 bytes into a first frame plus
 * consecutive frames paced by flow-control replies. It then collects the reply through
 * waitForResponse, which reassembles multi-frame replies and answers each first frame with flow
 * control. A repeat-request NACK triggers a resend, and a response-pending NACK extends the wait.
 */
package itec.util.adapter;

import java.util.logging.Logger;

public class ISO15765Translator {
	private static final int RESPONSE_PENDING_NACK = 0x78;
	private static final int NACK = 0x7F;
	private static final int REPEAT_REQUEST_NACK = 0x21;
	private static final Logger logger = Logger.getLogger(ISO15765Translator.class.getName());
	/**
	 * Upper bound, in ms, on each wait for a flow-control frame.
	 */
	private static final int TP_TIMEOUT = 2000;
	private final Bus bus;
	private final int moduleAddress;
	private final int serviceToolAddress;
	/**
	 * Extra ms added to the deadline on each response-pending NACK; it defaults to 1000.
	 */
	private final long repeatRequestTimeout;
	
	public ISO15765Translator(Bus bus, int moduleAddress, int serviceToolAddress) {
		this(bus, moduleAddress, serviceToolAddress, 1000);
	}
	public ISO15765Translator(Bus bus, int moduleAddress, int serviceToolAddress, int repeatRequestTimeout) {
		this.moduleAddress = moduleAddress;
		this.serviceToolAddress = serviceToolAddress;
		// The translator works on a clone of the given bus, and setRunning acts on that clone.
		this.bus = bus.clone();
		this.repeatRequestTimeout = repeatRequestTimeout;
	}
	private PacketImpl createJ1939Packet() {
		// Each outgoing frame starts as eight zero bytes with ID 0xDA00 | moduleAddress.
		return PacketImpl.newJ1939(false, 0xDA00 | moduleAddress, serviceToolAddress, moduleAddress, 6, 0, new byte[] {0, 0, 0, 0, 0, 0, 0, 0});
	}
	private boolean send(Packet p, final long timeout) {
		long end = System.currentTimeMillis() + timeout;
		// In a single frame, byte 0 holds the length and the payload follows, so 3 bytes b0–b2 go
		// out as 03 b0 b1 b2 00 00 00 00.
		if (p.getLength() <= 7) {
			// single frame
			PacketImpl np = createJ1939Packet();
			np.set8(0, p.getLength());
			np.setData(1, p.getData(), 0, p.getLength());
			bus.send(np);
		} else {
			// multi-frame
			PacketImpl np = createJ1939Packet();
			// The first frame carries 0x1 in the top nibble and a 12-bit length, then 6 payload
			// bytes; a 20-byte payload starts 10 14. Lengths above 0xFFF lose their high bits.
			np.set16BigEndian(0, 0x1000 | 0x0FFF & p.getLength());
			np.setData(2, p.getData(), 0, 6);
			bus.send(np);
			// Each flow-control frame allows at most blockSize consecutive frames before the next
			// one is awaited. The sequence number runs on across blocks.
			int tpTxSeq = 1;
			// Sending resumes at offset 6 because the first frame already carried 6 bytes.
			for (int offset = 6;offset < p.getLength();) {
				// wait for flow control
				Packet ack = bus.wait(new Bus.Filter() {
					@Override
					public boolean matches(Packet p) {
						return (p.getId() & 0xFF00) == 0xDA00 && p.getDestinationAddress() == serviceToolAddress && 
								p.getSourceAddress() == moduleAddress && p.get8(0) == 0x30;
					}
				}, (int)Math.min(TP_TIMEOUT, end - System.currentTimeMillis()));
				// A timeout gives null here, and the whole send fails.
				if (ack == null || ack.get8(0) != 0x30) 
					return false;
				int blockSize = ack.get8(1);
				// 6 + 586 × 7 = 4108 bytes, which covers the largest 12-bit length of 4095.
				if (blockSize == 0) blockSize = 586; // no limit: enough frames for the largest message
				int fragment = 0;
				while (fragment < blockSize && offset < p.getLength()) {
					PacketImpl fragmentPacket = createJ1939Packet();
					int len = Math.min(7, p.getLength() - offset);
					// Consecutive frames are numbered 0x21, 0x22, and so on; a 20-byte payload
					// goes out as the first frame with 6 bytes, then 0x21 and 0x22 with 7 each.
					fragmentPacket.set8(0, 0x20 + tpTxSeq);
					fragmentPacket.setData(1, p.getData(), offset, len);
					bus.send(fragmentPacket);
					offset += len;
					fragment++;
					// The sequence wraps from 15 to 0.
					tpTxSeq = (tpTxSeq + 1) & 0xF;
				}
			}
		}
		// finished sending
		return true;
	}
	
	
	/**
	 * The first wait and each resend get the full timeout. Waits after an unrelated frame get only
	 * the time left before end.
	 */
	public Packet sendAndWait(Packet request, final int timeout) {
		long end = System.currentTimeMillis() + timeout;
		try {
			bus.setRunning(true);
			Packet response = send(request, timeout) ? waitForResponse(timeout) : null;
			while (response != null) {
				// A NACK has 0x7F in byte 0 and echoes the request's service byte in byte 1. Code
				// 0x21 in byte 2 causes a resend after 50 ms; any other code is returned to the
				// caller.
				if (response.get8(0) == NACK && response.get8(1) == request.get8(0)) {
					// nack received for packet
					if (response.get8(2) == REPEAT_REQUEST_NACK) {
						Thread.sleep(50);
						response = send(request, timeout) ? waitForResponse(timeout) : null;
						continue;
					}
					return response;
				} else if (response.get8(0) == (0x40 | request.get8(0))) {
					return response;
				}
				// Any other frame is ignored. Once end has passed, waitForResponse returns null
				// and the loop stops.
				response = waitForResponse((int)(end - System.currentTimeMillis()));
			}
			return response;
		} catch (InterruptedException e) {
			// Only Thread.sleep can be interrupted here, and the interruption is rethrown
			// unchecked.
			throw new RuntimeException(e);
		} finally {
			bus.setRunning(false);
		}
	}
	/**
	 * result, tpRxSize and tpRxSeqExpected hold the state of one multi-frame reply across loop
	 * passes. Any frame that is not a single, first or consecutive frame falls through the switch.
	 */
	private Packet waitForResponse(final long full_timeout) {
		PacketImpl result = null;
		int tpRxSize = -1;
		int tpRxSeqExpected = -1;
		int timeout;
		long end = System.currentTimeMillis() + full_timeout;
		Packet p;
		// The loop ends when the deadline passes or a read returns null.
		while ((timeout = (int)(end - System.currentTimeMillis())) > 0 && (p = bus.read(timeout)) != null) {
			// Only J1939 frames with ID high byte 0xDA coming from the module to the tool are
			// considered.
			if (!p.getProtocol().implementsProtocol(Protocol.J1939)) continue;
			if ((p.getId() & 0xFF00) != 0xDA00) continue;
			if (p.getDestinationAddress() != serviceToolAddress || p.getSourceAddress() != moduleAddress) continue;
			switch (p.get8(0) >> 4) {
				case 0x1: // first frame
					// The size is the low 12 bits of the first two bytes, so 10 14 gives 20, and
					// the first 6 payload bytes follow.
					tpRxSize = 0xFFF & p.get16BigEndian(0);
					result = PacketImpl.newKWP2000(false, moduleAddress, serviceToolAddress, p.getTimestamp(), new byte[] {});
					result.setData(0, p.getData(), 2, 6);
					tpRxSeqExpected = 1;
					// This flow-control frame (0x30) has block size 0, which lets the module send
					// every remaining frame without waiting.
					bus.send(PacketImpl.newJ1939(false, 0xDA00 | moduleAddress, serviceToolAddress, moduleAddress, 6, 0, new byte[] {0x30, 0, 0, 0, 0, 0, 0, 0}));
					break;
				case 0x2: // consecutive frame
					int sequence = 0xF &p.get8(0);
					// Before any first frame the expected value is -1, which matches no nibble, so
					// a stray consecutive frame returns null rather than touching a null result.
					if (tpRxSeqExpected != sequence) {
						logger.warning("out of sequence:" + p);
						return null;
					}
					// Only the bytes still missing are copied; a 20-byte reply arrives as 6 + 7 +
					// 7.
					int lenToCopy = Math.min(7, tpRxSize - result.getLength());
					result.setData(result.getLength(), p.getData(), 1, lenToCopy);
					if (result.getLength() == tpRxSize) {
						return result;
					} else {
						tpRxSeqExpected = (tpRxSeqExpected + 1) & 0xF;
					}
					break;
				case 0x0: // single frame
					// A response-pending NACK (0x78 after 0x7F) pushes the deadline to a full
					// timeout plus repeatRequestTimeout from now.
					if (p.get8(1) == NACK && p.get8(3) == RESPONSE_PENDING_NACK) {
						// response pending nack
						end = System.currentTimeMillis() + full_timeout + repeatRequestTimeout; 
						continue;
					}
					int len = p.get8(0);
					byte[] data = p.getData(1, len);
					return PacketImpl.newKWP2000(false, moduleAddress, serviceToolAddress, p.getTimestamp(), data);
			}
		}
		return null;
	}
}
