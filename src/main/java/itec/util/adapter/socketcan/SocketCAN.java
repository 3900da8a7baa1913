/*
 * Bridges a Bus to the native SocketCANJni driver for J1939 traffic. connect opens one handle that
 * serves for both reading and writing, then starts two daemon threads. The writer drains packets
 * from the bus and transmits them through the synchronized send. The reader polls the driver,
 * turns each raw frame into a PacketImpl and hands it to the bus. Both threads run only while the
 * bus reports running, so disconnect clears that flag and waits before it closes the handle. With
 * flashSpeed set to SPEED_1M, the reader watches for flash commands and reopens the device at
 * another baud rate, and send rewrites one outgoing command to match.
 */
package itec.util.adapter.socketcan;

import com.google.common.util.concurrent.Uninterruptibles;

import itec.util.adapter.Adapter;
import itec.util.adapter.Bus;
import itec.util.adapter.BusDevice;
import itec.util.adapter.BusException;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Link to a socketcan that will run on linux, this class will use the
 * SocketCANJni native library for opening the socketcan.
 *
 */
public class SocketCAN extends Adapter {
	/**
	 * Log
	 */
	private final static Log logger = LogFactory.getLog(SocketCAN.class);

	/**
	 * handles for reading and writing to the adapter
	 */
	private int readHandle = 0;
	/**
	 * Both handles always hold the same value from SocketCANJni.open. Zero or negative means
	 * closed, which makes send return early, makes the reader idle and makes isConnected report
	 * false.
	 */
	private int writeHandle = 0;
	
	/**
	 * Baud-rate ioctl payloads: the constructors preset the 250K one, and setBaudRate picks one of
	 * the three by AdapterSpeed.
	 */
	private static final byte[] IOCTL_SETBAUDRATE_250K = new byte[] {4, 37};
    private static final byte[] IOCTL_SETBAUDRATE_500K = new byte[] {4, 80};
    private static final byte[] IOCTL_SETBAUDRATE_1M = new byte[] {4, 0};

	/**
	 * Only SPEED_1M changes behaviour: it turns on the flash-command monitor in the reader thread
	 * and the outgoing command rewrite in send.
	 */
	public enum AdapterSpeed implements Serializable { SPEED_250K, SPEED_500K, SPEED_1M }
	// The baud rate for communicating with the flash hardware
	private AdapterSpeed flashSpeed = AdapterSpeed.SPEED_250K;
	
	/**
	 * Holds a delay set while no handle was open; -1 means none is pending, and connect sends a
	 * pending delay once the handle exists.
	 */
	private int interpacketDelayTime = -1;
	
    /**
     * Set transport protocol
     * 0 - raw packets, no transport protocol
     * 1 - J1939 transport protocol
     * 2 - J15765 transport protocol
     */
    public static final int SET_RAW_PACKETS = 0;
    /**
     * setTransportProtocol forwards only 1 or 2; any other value, SET_RAW_PACKETS included, is
     * sent as 0.
     */
    public static final int SET_J1939TP_ENABLE = 1;
    public static final int SET_J15765TP_ENABLE = 2;

	/**
	 * create the adapter for the given device
	 */
	public SocketCAN(BusDevice adapterDevice, Bus bus) {
		// The baud-rate ioctl runs with handler 0, before any handle has been opened; connect
		// opens the device later.
		super(adapterDevice, bus);
		//pre-set the Baudrate
		SocketCANJni.ioctl(0, IOCTL_SETBAUDRATE_250K );
	}

	/**
	 * create the default version of the adapter
	 */
	public SocketCAN(Bus bus) {
		super(bus);
		//pre-set the Baudrate
		SocketCANJni.ioctl(0, IOCTL_SETBAUDRATE_250K );
	}
    
    /**
     * The field is read on every received frame and on every send, so a change applies from the
     * next packet on.
     */
    public void setFlashSpeed(AdapterSpeed flashSpeed) {
        this.flashSpeed = flashSpeed;
    }

	/**
	 * lock in the protocol you want to use
	 */
	@Override
    public Protocol getProtocol() {
		// Every received packet is built with this protocol, so the adapter only produces J1939
		// packets.
		return Protocol.J1939;
	}

	/**
	 * connect me to the vehicle you are in ...
	 * @throws BusException
	 */
	@Override
    public synchronized void connect() throws BusException {
    	// Port 0 selects the driver's default device.
    	connect(0);
	}
	public synchronized void connect(int port) throws BusException {
		logger.debug("Connecting...");
		// An open failure is only logged, not thrown: the threads still start, and the reader
		// idles in 500 ms steps while the handle stays invalid.
		if( (readHandle = SocketCANJni.open(port)) <= 0 ) {
			logger.debug("OPN: error rc="+readHandle);
		} else {
			logger.debug("OPN: read handle="+readHandle);
		}
		//SocketCAN have one only can device,
		//the pair will be closed return the same value
		writeHandle = readHandle;

		// Threads from an earlier connect exit only after the bus stops running, which disconnect
		// and reset arrange before connecting again.
		startWriteThread();
		startReadThread();

        // Issue any custom configuration commands here.
        if (interpacketDelayTime > 0) {
            byte[] ioctlRequest = {3, 0, 0};
            // The delay is split into a high and a low byte: 1000 microseconds gives 3 and 232
            // (1000 - 768).
            ioctlRequest[1] = (byte)(interpacketDelayTime / 256);
            ioctlRequest[2] = (byte)(interpacketDelayTime - interpacketDelayTime / 256 * 256);

            // Send out the command
            SocketCANJni.ioctl(writeHandle, ioctlRequest);
        }
	}

    private void startWriteThread(){
		Thread wrThread = new Thread("SocketCANWR") {
		    @Override
		    public void run() {
				// Counts failures: +1 for each BusException and -1 for each success, down to 0.
				// Above 250 the adapter disconnects, which stops the bus and so ends this loop.
				int sendwait = 0;
		        Bus bus = getBus();
				while (bus.isRunning()) {
                try {
					// Waits at most 500 ms, so the loop rechecks bus.isRunning regularly.
					Packet p = bus.read(500);

		            if (p == null) continue;
		            try {
		            	send(p);//write method comes to be not thread safe
		            	if( sendwait>0) sendwait--;
					} catch (BusException e) {
						sendwait++;
						logger.debug(e.getMessage()+":"
			            		+" wait increased to "+sendwait);

			            //Threshold for the disconnecting
			            if ( sendwait > 250 ) {
			             	//The thread has to be stopped, cause
			             	//the write handle is going to be closed
			            	logger.fatal("Disonnecting due to too many errors.");
			            	disconnect();
			            }
		            }
		        } catch(Throwable t) {
		            // Any other error is logged and the loop goes on, so one bad packet does not
		            // end the writer.
		            logger.debug("RP1210A processing error.",t);
		        }}//while
			}
		};
		wrThread.setPriority(Thread.MAX_PRIORITY);
		wrThread.setDaemon(true);
		wrThread.start();
	}
    private void startReadThread(){
		Thread rdThread = new Thread("SocketCANRD") {
		    @Override
		    public void run() {
				// The buffer is reused for every frame; the driver fills it with the 5-byte header
				// followed by the data.
				byte[] buf = new byte[1024];
				Bus bus = getBus();
				while(true) {
				    // The bus flag is the only exit; otherwise the thread loops forever.
				    if(!bus.isRunning()) return; //end reader thread if bus not running
					if(readHandle <= 0) {
						logger.debug("IO Error - invalid handler");
						Uninterruptibles.sleepUninterruptibly(500, TimeUnit.MILLISECONDS);
						continue;
					}
					int bytesRead;
					/* Buffer Received Packages
					 *  data[0]   = PRIORITY
					 *  data[1-2] = PGN
					 *  data[3]   = SA
					 *  data[4]   = DA
					 *  data[5..] = data
					 */
					if ( (bytesRead = SocketCANJni.read(readHandle, buf, 500))<=0) {
						// A count of zero or less means a timeout or an error; both are skipped
						// without leaving the loop.
						logger.debug("Reading ... no packet");
						continue;
					}
					if(logger.isDebugEnabled()) {
						dumpBytes("RCV: [" + bytesRead + "] ", buf, 0, bytesRead);
					}

					// Java bytes are signed, so 256 is added to negatives: buf[1]=0xFE and
					// buf[2]=0xCA give PGN 0xFECA (65226).
					int pgn = (buf[1]<0) ? (256+buf[1]) : buf[1];
					pgn <<= 8;
					pgn |= (buf[2]<0) ? (256+buf[2]) : buf[2];

					int pr = buf[0];
					int sa = (buf[3]<0) ? (256+buf[3]) : buf[3];
					int da = (buf[4]<0) ? (256+buf[4]) : buf[4];
					// Everything after the 5-byte header is payload: 13 bytes read gives 8 data
					// bytes.
					int dataLen = bytesRead-5;

					if(logger.isDebugEnabled()) {
						dumpBytes("PKT: ["+dataLen+"] " + "id=" + pgn + " sa="+sa+" da="+da+" ", buf, 5, dataLen);
					}
					PacketImpl p = PacketImpl.newEmptyPacket(getProtocol(), pgn, sa, da, pr);
					p.setData(0, buf, 5, dataLen);

					// The packet is forwarded before the flash check, so the command that triggers
					// a baud change still reaches the bus.
					bus.send(p);

					//monitoring received messages - detect flash commands.
					//Switch to 1M bps when receiving 0x6c xx C800 with xx = 0x0A.
					//Switch back to 250K bps when receiving 0x6c xx C800 with xx = 0x31.
                    if ( flashSpeed == AdapterSpeed.SPEED_1M ) {

						// Received command 6C xx C800
						if ( buf[5] == 0x6C && buf[7] == (byte)0xC8 && buf[8] == 0x00 ) {

							// Switch Firefly to 1Mbps
							if ( buf[6] == 0x0A ) {
	                            // This runs on the reader thread itself, so no frames are read
	                            // while the device is closed and reopened.
	                            setBaudRate(AdapterSpeed.SPEED_1M);
							} else if (buf[6] == 0x31) {
	                            setBaudRate(AdapterSpeed.SPEED_250K);
							}
						}
					}
			}//while
		    }//run
		};
		rdThread.setDaemon(true);
		rdThread.start();
	}

	/**
	 * set the baud rate on the driver, this is a SocketCAN only function
	 */
	private synchronized void setBaudRate(AdapterSpeed speed) {
		logger.debug("Set Baud Rate to " + speed);

		// The handle is closed, reconfigured and reopened under the object lock, so send cannot
		// write on a handle that is being replaced. Between close and reopen both handles are 0.
		try {
			if (readHandle > 0) {
				SocketCANJni.close(readHandle);
				readHandle = 0;
			}
			if (writeHandle > 0) {
				SocketCANJni.close(writeHandle);
				writeHandle = 0;
			}
			// The baud ioctl is issued with handler 0 while the device is closed, as in the
			// constructors.
			if (speed == AdapterSpeed.SPEED_1M) {
				//set to 1M bps
		        SocketCANJni.ioctl(0, IOCTL_SETBAUDRATE_1M);	
			}
			else if (speed == AdapterSpeed.SPEED_500K) {
				//set to 500K bps
		        SocketCANJni.ioctl(0, IOCTL_SETBAUDRATE_500K);	
			}
			else {
				//set to 250K bps
		        SocketCANJni.ioctl(0, IOCTL_SETBAUDRATE_250K);	
			}

			// Always reopens device 0, even if connect was given another port.
			if ( (readHandle = SocketCANJni.open(0)) <= 0 ) {
				logger.debug("OPN: error rc="+readHandle);
			} else {
				logger.debug("OPN: read handle="+readHandle);
			}
			writeHandle = readHandle;

		} catch (Exception e) {
			// Failures are only logged, so the method never throws.
			logger.error("setBaudRate: " + e.getMessage(), e);
		}
	}
	/**
	 * send a packet to the vehicle, retrying up to 3 times
	 */
	private synchronized void send(Packet pkt) throws BusException {
		// Returns without error while no handle is open, so packets the writer drains at that time
		// are dropped.
		if (writeHandle <= 0) return;

		int retries = 0;

		if(logger.isDebugEnabled()) {
			dumpBytes("SND: [" + pkt.getLength() + "] ", pkt.getData(), 0, pkt.getLength());
		}
		// The post-increment gives attempts with retries at 0, 1 and 2. If all three writes return
		// nonzero, the method ends without an exception.
		while(retries++ < 3) {
			byte[] data = pkt.getData();
			// Missing, empty or over-1200-byte payloads are logged and dropped rather than sent.
			if (data == null || data.length == 0 || data.length > 1200) {
				logger.info("Bad packet: data=" + (data==null ? "NULL" : pkt.toString()));
				return;
			}

            if ( flashSpeed == AdapterSpeed.SPEED_1M && data.length > 3 ) {
            	// Trap 250K transmit command for 1M
                if (data[0] == 0x6C && data[1] == 0x30 && data[2] == (byte)0xC8 && data[3] == (byte)0xFF) {
                	// This makes 6C 30 C8 FF go out as 6C 0A C8 FF.
                	data[1] = 0x0A;
                }
            }

			if (SocketCANJni.write(writeHandle, pkt.getPriority(),
					pkt.getId(), pkt.getSourceAddress(), pkt.getDestinationAddress(),
					data, data.length) == 0) {
				return;//data transmitted
			}
		}
	}

	@Override
    public synchronized boolean isConnected() {
		// Also false while setBaudRate has the device closed, not only after disconnect.
		return (readHandle > 0 && writeHandle > 0);
	}

	/**
	 * do a reset on this adapter
	 * 1.) drop the connection
	 * 2.) wait a second and
	 * 3.) reconnect it to the vehicle
	 * @throws BusException if the comm fails for any reason
	 */
	@Override
    public synchronized void reset() throws BusException {
		// disconnect stops the bus so the old threads exit; running is then set again so the
		// threads started by connect keep looping.
		disconnect();
		Uninterruptibles.sleepUninterruptibly(1, TimeUnit.SECONDS);
		getBus().setRunning(true);
		connect();
	}

	/**
	 * drop the connection to the vehicle bus, no more comm will happen until
	 * we call connect.
	 */
	@Override
    public synchronized void disconnect() {
		// The flag is cleared first, then a one-second wait gives both threads time to leave their
		// 500 ms waits before the handle is closed.
		getBus().setRunning(false);
	    Uninterruptibles.sleepUninterruptibly(1, TimeUnit.SECONDS);
	    
		if (readHandle > 0) {
			SocketCANJni.close(readHandle);
			readHandle = 0;
		}
		if (writeHandle > 0) {
			SocketCANJni.close(writeHandle);
			writeHandle = 0;
		}
	}

	/**
	 * for debugging, dump all bytes I read/write in the form of packet
	 * @param hdr
	 * @param data
	 * @param offset
	 * @param length
	 */
	public void dumpBytes(String hdr, byte[] data, int offset, int length) {
		String str = "" + hdr;
		for(int i=offset; i<offset+length; i++) {
			// Each byte is printed unsigned with two hex digits: -1 gives 0xff, and 5 gives 0x05.
			String hex = Integer.toHexString((data[i] < 0) ? (256+data[i]) : data[i]);
			hex = ((hex.length()==1) ? ("0x0"+hex) : ("0x" + hex)) + " ";
			str = str + hex;
		}
		logger.debug(str);
	}

    @Override
    public boolean isUseInternalTP() {
        return false;
    }

    /**
     * Set post-packet transmission delay
     */
    public void setInterpacketDelayTime(int microSecond) throws BusException {
        // 10000 microseconds is the largest delay accepted; it encodes as the bytes 39 and 16.
        if (microSecond > 10000) {
            logger.error("setInterpacketDelayTime: " + microSecond);
            throw new BusException("setInterpacketDelayTime over 10 millisecond: " + microSecond);
        }

        // With a handle open, the delay is sent at once and not stored, so a later connect does
        // not reapply it. Otherwise it is kept for connect.
        if (writeHandle > 0) {
            byte[] ioctlRequest = {3, 0, 0};
            ioctlRequest[1] = (byte)(microSecond / 256);
            ioctlRequest[2] = (byte)(microSecond - microSecond / 256 * 256);

            // Send out the command
            SocketCANJni.ioctl(writeHandle, ioctlRequest);
        } else {
            interpacketDelayTime = microSecond;
        }
    }

    /**
     * Set transport protocol
     * 0 - raw packets, no transport protocol
     * 1 - J1939 transport protocol
     * 2 - J15765 transport protocol
     */
    public void setTransportProtocol(int tpProtocol) {
        byte[] ioctlTpProtocol = {5, 0};
        if (tpProtocol == SET_J1939TP_ENABLE || tpProtocol == SET_J15765TP_ENABLE)
            ioctlTpProtocol[1] = (byte)tpProtocol;

        // Send out the command
        SocketCANJni.ioctl(writeHandle, ioctlTpProtocol);
    }
}
