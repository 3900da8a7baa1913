package itec.util.adapter;

import com.torriza.vei.adapter.Resources;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import itec.util.Hex;
import itec.util.Messages;
import itec.util.bus.RP1210AErrors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RP1210A implements RP1210AErrors
{

	private final static Log logger = LogFactory.getLog(RP1210A.class);
	private final static Messages msg = Messages.getMessages(Resources.class);

	//------ API COMMANDS
	// SEND COMMAND Definitions
	private static final int CMD_RESET_DEVICE = 0x00;
	private static final int CMD_SET_ALL_FILTER_STATES_TO_PASS = 0x03;
	private static final int CMD_SET_ECHO_TRANSMITTED_MESSAGES = 0x10;
	private static final int CMD_PROTECT_J1939_ADDRESS = 0x13;
	private static final int CMD_Set_BlockTimeout = 0xD7;
	
	static final int PACKET_BUFFER_SIZE = 0x800;

	private short clientId = -1;
	private RP1210ADevice device;
	private Bus bus;
	private int address;
	private boolean claimAddress;
	/** Set to true if the Adapter should have
	 * it's internal TP feature enabled.
	 * When this is enabled the outgoing packets are
	 * also packetized by the protocol (see repacketize).
	 */
	private boolean useInternalTP = true;

	//DLL Entry Points
	private int dll_handle;
	private int ClientConnectPtr;
	private int ClientDisconnectPtr;
	private int SendMessagePtr;
	private int ReadMessagePtr;
	private int SendCommandPtr;
	private int GetErrorMsgPtr;
	private int IoctlPtr;

	private char dllMajorVersion;
	private char dllMinorVersion;
	protected char apiMajorVersion;
	protected char apiMinorVersion;
	private Thread thread;
	private Timer reconnectTimer;

	public int getAddress() {
		return address;
	}
	
	public synchronized void setAddress(int address) {
		if(this.address != address) {
			this.address = address;
			// Only a TransportProtocol bus is told the new address. Nothing reconnects, so an
			// address protected at connect time stays until the next connect.
			if(bus instanceof TransportProtocol)
				((TransportProtocol) bus).setAddress(address);
		}
	}

	/** Change the Bus that this is working with.
	 */
	private void setBus(Bus bus)
	{
		// The new bus starts not running; only the processing thread's clone is set running.
		if(this.bus != bus) {
			if(this.bus != null) this.bus.setRunning(false);
			this.bus = bus;
			this.bus.setRunning(false);
		}
	}

	private synchronized Bus repacketize(Bus bus)
	{
		// Always returns a clone, so the caller's bus is never handed to the protocol.
		if(this.isUseInternalTP() && this.getProtocol()!=null) {
			// let the protocol packetize the outgoing packets
			bus = getProtocol().Packetize(bus.clone(), this.address);
		} else {
			bus = bus.clone();
		}
		return bus;
	}

	public RP1210A(RP1210ADevice device,Bus bus)
	{
		// The bus is set before the device because setDevice passes the address on to the bus when
		// it is a TransportProtocol.
		this(bus);
		setDevice(device);
	}

	public RP1210A(Bus bus)
	{
		setBus(bus);
	}

	/**
	 * Get the protocol we are set to work with.<br>
	 * Will be null if no device has<br>
	 * been selected yet.
	 * 
	 * @return Protocol for this RP1210A device<br>.
	 *         This may be null.
	 */
	public Protocol getProtocol()
	{
		RP1210ADevice device=getDevice();
		if(device==null)
			return null;
		return device.getProtocol();
	}
	
	/** Set protocol and reconnect if the client is connected.
	 * @param protocol the new protocol to set.
	 * @throws BusException - if no RP1210a device has been selected.
	 */
	public synchronized void setProtocol(Protocol protocol) throws BusException
	{
		RP1210ADevice device = this.getDevice(); 
		if(device == null) 
			throw new BusException("Impossible to set a protocol without having selected an RP1210a device first.");
		
		// A protocol change while connected needs a full reconnect so ClientConnect gets the new
		// connection string. A failure there becomes an Error.
		if(this.isClientConnected()) {
			try {
				this.disconnect();
				device.setProtocol(protocol);
				this.connect();
			} catch (BusException e) {
				throw new Error("Failed to reset TP handling.", e);
			}
		} else {
			device.setProtocol(protocol);
		}
	}
	
	private synchronized void send(Packet outgoing) throws BusException
	{
		checkConnection();
		short stat = getProtocol().sendMessage(this, outgoing);
		checkStatus(stat);
	}
	
	private synchronized Packet read() throws BusException
	{
		checkConnection();
		return getProtocol().readMessage(this);		
	}

	/** Read in a full message as seen on the bus
	 * This does include the Header prefix that is at
	 * the front of the message but is not on the bus.<br>
	 * @param message the buffer to read the data into. 
	 * This must be large enough to hold any data that
	 * is waiting to be read in.
	 * @return the number of bytes actually read into the
	 * passed in buffer.<br>
	 * A zero indicates that no data was read in.
	 * @throws BusException
	 */
	public short readMessage(byte[] message) throws BusException
	{
		short len = ReadMessage(clientId, message, (short)message.length, (short)0);
		// ERR_RX_QUEUE_FULL is logged as RX full and gets exactly one retry.
		if(-len==ERR_RX_QUEUE_FULL) {
			logger.warn("RX full: "+System.currentTimeMillis());
			// retry once more
			len = ReadMessage(clientId, message, (short)message.length, (short)0);
		}
		// A negative length carries an error code. checkStatus throws for codes above 127; smaller
		// codes return 0 as if no data came.
		if(len<0) {
			checkStatus(-len);
			return 0;
		}
		return len;
	}

	private final native short ClientConnect(short deviceID, String fpchClientCommand,
		int index, short lAppWindowHandle);

	private final native short Ioctl(short clientId, long ioctlID, 
		int inputPointer,int outputPointer);
	public short Ioctl(long ioctlID,Memory input,Memory output)
	{
		// Returns ERR_INVALID_COMMAND without calling the DLL when no Ioctl entry point is known.
		// Null buffers are passed as 0.
		if(this.IoctlPtr==0) {
			return ERR_INVALID_COMMAND;
		}
		return Ioctl(clientId, ioctlID, 
				(int)((input==null)?0:Pointer.nativeValue(input)),
				(int)((output==null)?0:Pointer.nativeValue(output)));		
	}
	/**
	 * Instructs the API to close the connection to the physical device.
	 * 
	 * @param clientId
	 *            - The client ID returned from RP1210_ClientConnect
	 * @return 0 if successful, otherwise called
	 *         RP1210_GetErrorMsg(long nErrorNumber) for more information
	 */
	private final native short ClientDisconnect(short clientId);

	/**
	 * This routine instructs the API to send a message.
	 * 
	 * @param clientId
	 *            - The client ID returned from RP1210_ClientConnect
	 * @param message
	 *            - the message to send
	 * @param size
	 *            - number of bytes in message
	 * @return 0 or positive indicates the command was completed successfully.
	 *         Negative indicates failure and the not absolute value is the
	 *         according RP1210A error code.
	 */
	private final native short SendMessage(short clientId, byte[] message,short size);
	/**
	 * This routine instructs the API to send a message.
	 * 
	 * @param message
	 *            - the message to send
	 * @return 0 or positive indicates the command was completed successfully.
	 *         Negative indicates failure and the not absolute value is the
	 *         according RP1210A error code.
	 */
	public short SendMessage(byte[] message)
	{
		return SendMessage(clientId, message, (short)message.length);
	}
	
	/**
	 * This routine instructs the API to allow the application to receive
	 * data.
	 * 
	 * @param clientId
	 *            - The client ID returned from RP1210_ClientConnect
	 * @param message
	 *            - buffer for the received message
	 * @param messageSize
	 *            - size of the buffer
	 * @param blocking
	 *            - whether the call should block
	 * @return 0 if no message is available.
	 *         &gt;0 If a message is available.  It indicates the number of bytes
	 *         returned.  Negative indicates failure and the not absolute value
	 *         is the according RP1210A error code.
	 */
	private final native short ReadMessage(short clientId, byte[] message,
			short messageSize, short blocking);

	/** The SendCommand routine instructs the API to send a command to the
	 * RP1210 DLL or to the hardware device.
	 * 
	 * @param commandNumber - The command number
	 * @param clientId - The client ID returned from RP1210_ClientConnect
	 * @param clientCommand - the command data
	 * @param messageSize - number of bytes in the command data
	 * @return 0 on success, otherwise an RP1210A error code.
	 */
	private final native short SendCommand(short commandNumber,short clientId, byte[] clientCommand,
			short messageSize);
	
	public short SendCommand(short commandNumber, byte[] clientCommand,
			short messageSize)
	{
		return SendCommand(commandNumber,clientId, clientCommand, messageSize);
	}
	///
	// This functions returns the Windows directory as a Java String
	///
	public static final native String GetWindowsDirectory();

	private final native String GetErrorMsg(short errorNumber);

	private final native void LoadDll(String s) throws BusException;

	private final native void FreeDll(int dll_handle);

	static {
		// The DLL is copied under its fixed name into a new private directory inside the temp
		// directory. If that fails, a uniquely
		// named temp file is tried instead. A load failure is only logged, and native calls then
		// throw UnsatisfiedLinkError.
		File dllFile = null;
		try {
			// copy the .dll from the jar and save it to the temporary directory.
			String libname = new String("RP1210A_Adaptor.dll");
			File dllDir = Files.createTempDirectory("RP1210A").toFile();
			dllDir.deleteOnExit();
			dllFile = new File(dllDir, libname);
			forceCopy(RP1210A.class.getResourceAsStream(libname), dllFile);
		} catch(Throwable t1) {
			try {
				dllFile = File.createTempFile("RP1210A_Adaptor", ".dll");
				forceCopy(RP1210A.class.getResourceAsStream("RP1210A_Adaptor.dll"), dllFile);
			} catch(IOException ioe) {
				ioe.printStackTrace();
				dllFile = null;
			}
		}
		if(dllFile == null) {
			logger.warn("RP1210A_Adaptor.dll not found");
		} else {
			try {
				System.load(dllFile.getAbsolutePath());
			} catch(Throwable t) {
				logger.warn("Unable to load library:" + dllFile);
				t.printStackTrace();
			}
		}
	}

	private static void forceCopy(InputStream input, File destination) throws IOException
	{
		// The old file is deleted first so a stale copy is replaced. The new copy is removed when
		// the JVM exits.
		destination.delete();
		OutputStream output = new FileOutputStream(destination);
		byte[] buf = new byte[5120];
		int len;
		while((len = input.read(buf)) >= 0) {
			output.write(buf, 0, len);
		}
		output.close();
		destination.deleteOnExit();
	}

	/**
	 * Gets the device this class should connect to.
	 * 
	 * @return the RP1210ADevice that we should connect to.<br>
	 *         This may be null.
	 */
	public RP1210ADevice getDevice()
	{
		return device;
	}
	
	/** Set the device to use as an RP1210a device.
	 * 
	 * @param device
	 *            the RP1210A device to use.
	 */
	public void setDevice(RP1210ADevice device)
	{
		// Null to null counts as unchanged. When connected, it disconnects, swaps the device and
		// reconnects. Failures are only logged, which can leave it disconnected.
		if((device == null)?this.device != null:!device.equals(this.device)) {
			if(this.isConnected()) {
				try {
					this.disconnect();
				} catch(BusException t) {
					logger.warn("Failed to disconnect.", t);
				}
				this.device = device;
				try {
					this.connect();
				} catch(BusException t) {
					logger.warn("Failed to reconnect.", t);
				}
			} else {
				this.device = device;
			}
		}
		// Runs even when the device is unchanged, so the address always returns to the protocol's
		// service tool address and sniffer mode is dropped.
		if(device!=null) setAddress(device.getProtocol().getServiceToolAddress());
	}

	public boolean canConnect()
	{
		return getDevice() != null || RP1210ADevice.getDefaultDevice() != null;
	}

	/**
	 * Throws BusException for any status outside 0..127 and returns normally otherwise.
	 * ERR_INVALID_CLIENT_ID and ERR_CLIENT_DISCONNECTED first forget the client id, so the
	 * disconnect below skips ClientDisconnect for a client that is already gone.
	 */
	private synchronized void checkStatus(int stat) throws BusException
	{
		/*
		 * Any status outside 0..127 (other than ERR_QUEUE_FULL) disconnects
		 * and schedules a reconnect.
		 */
		if(stat == ERR_INVALID_CLIENT_ID || stat == ERR_CLIENT_DISCONNECTED) {
			// we were disconnected at this point!
			resetClientId();
		}
		if(stat == ERR_QUEUE_FULL) {
			// report the status to the caller without reconnecting
			String str = "RP1210A STATUS: " + getErrMsg(stat); 
			logger.warn(str);
			throw new BusException(str);
		}
		// Any status above 127 or below 0 closes the client and the DLL, schedules one reconnect
		// 10 seconds later, and throws. disconnect() must run before the new Timer is made,
		// because disconnect() cancels and nulls reconnectTimer; in the other order the fresh
		// timer would be cancelled at once.
		if(stat > 127 || stat<0) {
			disconnect();
			reconnectTimer = new Timer("RP1210A reconnect");
			reconnectTimer.schedule(new TimerTask() {
				@Override public void run()
				{
					try {
						// The task clears the timer field before connect(). A disconnect() during
						// that connect then finds no timer to cancel, and a later failure can
						// schedule a new one.
						reconnectTimer.cancel();
						reconnectTimer = null;
						connect();
					} catch(Throwable t) {
						logger.warn("RP1210A FAILED TO RECONNECT", t);
					}
				}
			}, 10*1000);
			String errMsg = "RP1210A WILL RECONNECT in 10 seconds: " + getErrMsg(stat); 
			logger.warn(errMsg);
			throw new BusException(errMsg);
		}
	}

	/** Makes sure that the client is connected,
	 * connecting it if needed.
	 * @throws BusException
	 */
	private void checkConnection() throws BusException
	{
		// Connects the client on demand and throws if the DLL is not loaded.
		connectClient();
	}

	private synchronized boolean connectClient() throws BusException
	{
		// Without internal TP, a non-sniffer claims its address itself.
		return connectClient(!useInternalTP && !isSniffer());
	}
	
	private synchronized boolean connectClient(boolean claimAddress)
	 throws BusException
	{
		if(!isDLLConnected()) throw new BusException(msg.msg("RP1210A.Not_connected"));
		if(isClientConnected()) return true;
		// The buffer size comes from the system property "itec.util.adapter.RP1210A.buffersize"
		// and defaults to 0. A non-numeric value throws NumberFormatException.
		int buffersize=Integer.parseInt(System.getProperty(RP1210A.class.getName()+".buffersize", "0"));
		short internalTP = (short)(useInternalTP ? 1 : 0);
		int stat = ClientConnect(getDevice().getID(), getProtocol()
				.getProtocolConnectionString(), buffersize, internalTP);
		checkStatus(stat);

		// checkStatus has already thrown for anything outside 0..127, so the id kept here is in
		// that range.
		clientId = (short) stat;
		if(isClientConnected()) {
			// turn off echoing of transmitted messages
			int rtn=SendCommand((short)CMD_SET_ECHO_TRANSMITTED_MESSAGES, clientId, new byte[] {0}, (short)1);
			if(rtn!=0) {
				logger.warn("CMD_SET_ECHO_TRANSMITTED_MESSAGES: "+this.getErrMsg(rtn));
			}
			
			// We need to make sure we see all receive data
			rtn=SendCommand((short)CMD_SET_ALL_FILTER_STATES_TO_PASS, clientId, new byte[] {}, (short)0);
			if(rtn!=0) {
				logger.warn("CMD_SET_ALL_FILTER_STATES_TO_PASS: "+this.getErrMsg(rtn));
			}
			
			// Claims only on a J1939 protocol, and only when the caller asked or when internal TP
			// is off and this is not a sniffer.
			this.claimAddress = getDevice().getProtocol()
				.implementsProtocol(Protocol.J1939)
				&& (claimAddress || !isUseInternalTP() && !isSniffer());

			if(this.claimAddress) {
				// The buffer holds 10 bytes: byte 0 is the address, bytes 1..8 are the NAME, and
				// byte 9 is left 0. A NAME longer than 9 bytes makes arraycopy throw.
				byte[] buf = new byte[10];
				buf[0] = (byte)getAddress();
				byte[] name = getAddressClaimName();
				System.arraycopy(name, 0, buf, 1, name.length);
				int rtn1 = SendCommand((short)CMD_PROTECT_J1939_ADDRESS, clientId,
					buf, (short) buf.length);
				// The listed codes abort the connect. Any other nonzero result leads to sending
				// the Address Claimed message directly.
				switch(rtn1) {
					case 0:
						break;
					case ERR_DLL_NOT_INITIALIZED:
					case ERR_INVALID_CLIENT_ID:
					case ERR_HARDWARE_NOT_RESPONDING:
					case ERR_ADDRESS_CLAIM_FAILED:
					case ERR_BUS_OFF:
					case ERR_ADDRESS_LOST:
						throw new BusException("Failed to claim address with (addres,NAME,0) "
							+Hex.encodeToString(buf)+" : "+rtn1);
					default:
						sendAddressClaimed();
						break;
				}
			}
			if(getProtocol() != null) getProtocol().postConnectInitialize(this);
			logger.debug("Connected Client on " + this);
			return true;
		}
		logger.debug("Client Failed to Connect");
		return false;
	}

	private byte[] addressClaimName = new byte[] {(byte)0x00,(byte)0x00,(byte)0x60,(byte)0x05,(byte)0x00,(byte)0x81,(byte)0x00,(byte)0x00};
	
	public void connect() throws BusException
	{
		connect(false);
	}

	public synchronized void connect(boolean claimAddress) throws BusException
	{
		connectDLL();
		connectClient(claimAddress);
		startProcessingThread();
	}

	private void startProcessingThread()
	{
		// repacketize clones again, so the thread works on its own copy of the bus. That copy is
		// packetized by the protocol when internal TP is on.
		final Bus busClone = repacketize(bus.clone());

		thread = new Thread("RP1210A")
		{
			@Override public void run()
			{
				try {
					busClone.setRunning(true);
					int sendwait = 0;
					long nextSend = 0;
					// The loop ends only when disconnectDLL() clears or replaces the thread field,
					// since this condition checks nothing else.
					while(RP1210A.this.thread == this) {
						try {
							long now = System.currentTimeMillis();
							int sendCount = 0;
							// now is read once per pass. With sendwait 0, nextSend equals now and
							// sending continues. After a failure, nextSend moves past now and the
							// pass ends. Example: three straight failures give sendwait 3, which
							// holds the next send for at least 3 ms; each later success lowers it
							// by 1.
							while(busClone.isRunning() && now >= nextSend) {
								// Caps one pass at 51 packets (counts 0 through 50) so reading
								// from the adapter still gets a turn.
								if(sendCount > 50) {
									logger.warn("sendCount high: " + sendCount);
									break;
								}
								Packet p = busClone.read(0);
								if(p == null) break;

								try {
									send(p);
									if(sendwait > 0) sendwait--;
								} catch(BusException e) {
									sendwait++;
									logger.warn(e.getMessage()+ ": wait increased to " + sendwait);
									// More than 250 net send failures disconnects, and that also
									// ends this loop because disconnect clears the thread field.
									if(sendwait > 250) {
										sendwait = 128;
										disconnect();
									}
								}
								nextSend = now + sendwait;
								sendCount++;
							}

							Packet p;
							try {
								// A read failure is logged at debug and treated as no packet, so
								// polling goes on.
								p = read();
							} catch (BusException e) {
								logger.debug("Failed to read from adapter: "+ e.getMessage());
								p = null;
							}
							if(p != null) {
								handleAddressClaim(p);
								busClone.send(p);
							} 
						} catch(Throwable t) {
							// An error in one pass is logged and the loop continues.
							logger.warn("RP1210A processing error.", t);
						}
					}
				} finally {
					// Stops the clone however the loop ends.
					busClone.setRunning(false);
				}
			}

			private void handleAddressClaim(Packet p) throws BusException
			{
				if(RP1210A.this.claimAddress										// We are claiming addresses
					&& !p.getProtocol().implementsProtocol(Protocol.J1939)		// This is not J1939
				) {
					// We are claiming address but this has not been set up to do so.
					//
					// This requires that we react to PGN 0xEE00 when the sender
					// address matches our address.
					if(p.getId() == 0xEEFF && p.getSourceAddress() == getAddress()){
						// Another device claims the same address.
						// I'm going to assume that the device with the smallest 
						// name value will win this competition.
						boolean loseAddress = false;
						// Compares the two 8-byte NAMEs from byte 0. The first differing byte
						// decides, and equal NAMEs keep the address.
						for(int i = 0; i < 8; i++){
							// compare each of the 8 bytes
							if(p.get8(i) > getAddressClaimName()[i]){
								// the other name is larger, we keep the address
								break;
							}else{
								if(p.get8(i) < getAddressClaimName()[i]){
									// The colliding ECU has a more important name than the address claim thread. 
									// The address thread will lose the address.
									loseAddress = true;
									break;
								}
							}
						}
						// On a loss this waits a random 0..152 ms, sends from address 0xFE with
						// our NAME, waits 200 ms, then disconnects.
						if(loseAddress){
							// after a random delay send "Cannot Claim Address"
							// and disconnect the adapter.
							new Timer().schedule(new TimerTask(){
								@Override
								public void run() {		
									// send the address cannot be claimed message.
									PacketImpl p = PacketImpl.newEmptyPacket(getProtocol(), 0xEEFF, 0xFE, 0xFF, (byte)6);
									// set the data to the address name
									p.setData(0, getAddressClaimName(), 0, 8);
									try {
										send(p);
										Thread.sleep(200);
										disconnect();
									} catch (Exception e) {
										logger.error("Failed to send \"Cannot Claim Address\" message and disconnect.",e);
									}					
								}          
							}, (int)(Math.random() * 153));
							return;
						}
						// We won the contention if we reach here, need to resend our address claim.
						sendAddressClaimed();
					}else if((p.getId() & 0xFF00) == 0xEA00 && (p.get24(0) == 0xEE0000) && (p.getDestinationAddress() == 0xFF || p.getDestinationAddress() == getAddress())){
						// this is a request for address claim
						sendAddressClaimed();
					}else{
						// this is a message that doesn't pertain to address claiming, ignore
						return;
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();		
	}

	private void sendAddressClaimed() throws BusException
	{
		// Declare that this is the address we use by sending
		// a "Address Claimed" PGN
		PacketImpl p = PacketImpl.newEmptyPacket(getProtocol(),
			0xEEFF,
			this.getAddress(),
			0xFF, (byte)6);
		// The data is the 8-byte NAME, sent from our address to 0xFF.
		p.setData(0, this.getAddressClaimName(), 0, 8);
		this.send(p);
	}

	private synchronized void connectDLL() throws BusException
	{
		if(isDLLConnected()) {
			logger.debug("DLL already Connected");
			return;
		}
		RP1210ADevice d = getDevice();
		if(dll_handle == 0) {
			if(d == null) throw new BusException(msg.msg("RP1210A.Couldn__t_find_an_communication_device_to_talk_to_J1939_bus"));
			LoadDll(d.getProduct());
		}

		// dll_handle is checked again after LoadDll; a value still at 0 means loading failed.
		if(dll_handle == 0) {
			throw new BusException(msg.msg("RP1210A.Unknown_error_loading_communication_link"));
		}
		if(isDLLConnected()) {
			logger.debug("Connected on " + this);
		}
	}

	private boolean isDLLConnected()
	{
		return dll_handle != 0;
	}

	public synchronized boolean isConnected()
	{
		return isDLLConnected() && isClientConnected();
	}
	
	private boolean isClientConnected()
	{
		return clientId != -1;
	}

	private void resetClientId()
	{
		clientId = -1;
	}

	/**
	 * Reconnects after the reset command so the echo, filter and address-claim setup in
	 * connectClient runs again. The reset command's status is ignored.
	 */
	public synchronized void reset() throws BusException
	{
		if(isDLLConnected()) {
			disconnectClient();
			connectClient();
			SendCommand((short)CMD_RESET_DEVICE, clientId, new byte[] {}, (short)0);
			disconnectClient();
			connectClient();
		}
	}

	private synchronized String getErrMsg(int errNum)
	{
		String m = isDLLConnected() ? GetErrorMsg((short) errNum) : null;
		if(m==null || m.length()==0) {
			switch(errNum) {
			case 128:
				return msg.msg("RP1210A.128");
			case 129:
				return msg.msg("RP1210A.129");
			case 130:
				return msg.msg("RP1210A.130");
			case 131:
				return msg.msg("RP1210A.131");
			case 132:
				return msg.msg("RP1210A.132");
			case 133:
				return msg.msg("RP1210A.133");
			case 134:
				return msg.msg("RP1210A.134");
			case 135:
				return msg.msg("RP1210A.135");
			case 136:
				return msg.msg("RP1210A.136");
			case 137:
				return msg.msg("RP1210A.137");
			case 138:
				return msg.msg("RP1210A.138");
			case 139:
				return msg.msg("RP1210A.139");
			case 140:
				return msg.msg("RP1210A.140");
			case 141:
				return msg.msg("RP1210A.141");
			case 142:
				return msg.msg("RP1210A.142");
			case 143:
				return msg.msg("RP1210A.143");
			case 144:
				return msg.msg("RP1210A.144");
			case 145:
				return msg.msg("RP1210A.145");
			case 146:
				return msg.msg("RP1210A.146");
			case 147:
				return msg.msg("RP1210A.147");
			case 148:
				return msg.msg("RP1210A.148");
			case 149:
				return msg.msg("RP1210A.149");
			case 150:
				return msg.msg("RP1210A.150");
			case 151:
				return msg.msg("RP1210A.151");
			case 152:
				return msg.msg("RP1210A.152");
			case 153:
				return msg.msg("RP1210A.153");
			case 154:
				return msg.msg("RP1210A.154");
			case 155:
				return msg.msg("RP1210A.155");
			case 156:
				return msg.msg("RP1210A.156");
			case 157:
				return msg.msg("RP1210A.157");
			case 158:
				return msg.msg("RP1210A.158");
			case 159:
				return msg.msg("RP1210A.159");
			case 160:
				return msg.msg("RP1210A.160");
			case 161:
				return msg.msg("RP1210A.161");
			case 163:
				return msg.msg("RP1210A.163");
				
			default:
				return msg.msg("RP1210A.Unknown_communcation_link_error_",errNum);
			}
		}
		return m;
	}

	public char getMajorVersion()
	{
		return dllMajorVersion;
	}

	public char getMinorVersion()
	{
		return dllMinorVersion;
	}

	/**
	 * Order: stop the bus, close the client, free the DLL (which also stops the thread), then drop
	 * any pending reconnect.
	 */
	public synchronized void disconnect() throws BusException
	{
		bus.setRunning(false);
		disconnectClient();
		disconnectDLL();
		if(reconnectTimer != null) {
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
	}

	private void disconnectDLL()
	{
		if(this.thread != null) {
			// The field is cleared before the interrupt so the loop's own check ends the thread.
			Thread old = thread;
			thread = null;
			old.interrupt();
		}
		if(isDLLConnected()) {
			synchronized(this) {
				FreeDll(dll_handle);
				dll_handle = 0;
			}
			logger.debug("Disconnected DLL on " + this);
		} else {
			logger.debug("DLL Disconnected on " + this);
		}
	}

	private synchronized void disconnectClient() throws BusException
	{
		if(isClientConnected()) {
			// When this throws on a failing status, clientId stays set and the client still counts
			// as connected.
			int stat = ClientDisconnect(clientId);
			if(stat<0 || stat>127) {
				String errMsg = getErrMsg(stat); 
				logger.warn(errMsg);
				throw new BusException(errMsg);
			}
			resetClientId();
			logger.debug("Disconnected Client on " + this);
		} else {
			logger.debug("Client Disconnected on " + this);
		}
	}

	public Bus getBus()
	{
		return bus;
	}

	public synchronized void change(Protocol newProtocol,RP1210ADevice newDevice) throws BusException
	{
		// Compares by identity, so an equal but distinct device still triggers a reconnect.
		if(newDevice != getDevice() || newProtocol != getDevice().getProtocol()) {
			logger.debug("Start Changing " + this);
			boolean connected = isConnected();
			if(connected) disconnect();
			this.device = newDevice;
			newDevice.setProtocol(newProtocol);
			if(connected) connect();
			logger.debug("End Changing " + this);
		}
	}

	public synchronized void setUseInternalTP(boolean nextBool)
	{
		// The TP flag goes to ClientConnect and decides repacketizing, so changing it while
		// connected needs a reconnect.
		if(useInternalTP!=nextBool) {
			useInternalTP=nextBool;
			if(this.isClientConnected()) {
				try {
					this.disconnect();
					this.connect();
				} catch (BusException e) {
					throw new Error("Failed to reset TP handling.", e);
				}
			}
		}
	}

	/**
	 * @return the current value of the use internal TP feature
	 */
	public boolean isUseInternalTP()
	{
		return useInternalTP;
	}

	/**
	 * This devise listens to network traffic but
	 * does not do anything but report what it receives.
	 * @return true if this is only listening
	 */
	public boolean isSniffer()
	{
		// Address -1 marks a sniffer; setSniffer(false) sets the J1939 service tool address.
		return address == -1;
	}

	public void setSniffer(boolean b)
	{
		setAddress(b ? -1 : J1939Protocol.SERVICE_TOOL_ADDRESS);
	}

	public byte[] getAddressClaimName() {
		return addressClaimName;
	}

	public void setAddressClaimName(byte[] addressClaimName) {
		// The assert runs only with assertions enabled. The array is kept, not copied, so later
		// edits by the caller change the NAME that gets sent.
		assert(addressClaimName.length==8);
		this.addressClaimName = addressClaimName;
	}

}
