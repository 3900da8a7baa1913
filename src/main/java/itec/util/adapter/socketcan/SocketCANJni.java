/*
 * Exposes the native SocketCAN driver as static methods keyed by an integer handler. A caller
 * opens a device to get a handler, passes it to read, write and ioctl, and finally closes it.
 * SocketCAN also calls ioctl with handler 0 before opening, to set the baud rate. The class keeps
 * no state of its own.
 */
package itec.util.adapter.socketcan;

/**
 * Socket CAN - J1939 Adapter
 *
 */
public class SocketCANJni {
	static {
		// Runs once, the first time the class is used. If the native library cannot be found, the
		// JVM throws UnsatisfiedLinkError at that point, and every later use of the class fails.
		System.loadLibrary("SocketCANJni");
	}
	/*
	 * Opens the default CAN device
	 * Parameters
	 *  device the device to be selected for reception,
	 *  0 for using the default
	 * Returns handler value, that will be used in the other calls
	 * */
	public native static int open(int device);

	/*
	 * Returns a packet from Socket CAN device
	 * Parameters
	 *  handler returned by open call,
	 *  data packet to be filled in and returned
	 *  timeout value in milliseconds
	 * Returns
	 *  0 - nothing received in the timeout passed
	 *  >0 - length of the received packet.
	 * The packet will be composed by
	 *  data[0]   = PRIORITY
	 *  data[1-2] = PGN
	 *  data[3]   = SA
	 *  data[4]   = DA
	 *  data[5..] = data
	 */
	public native static int read(int handler, byte[] data, int timeout);

	/*
	 * Write a packet to the Socket CAN device
	 * Parameters
	 *  handler returned by open call,
	 *  priority byte
	 *  PGN
	 *  SOURCE ADDRESS
	 *  DESTINATION ADDRESS
	 *  packet data to be delivered for the stack
	 *  data size
	 * Returns
	 *  0 - packet delivered to the driver
	 *  -1 - invalid parameters
	 *  -2 - write error
	 */
	public native static int write(int handler, int priority, int pgn, int source, int destination, byte[] data, int datacount);

	/**
	 * Close the handler previously obtained
	 * Parameters
	 *  handler returned by open call
	 */
	public native static void close(int handler);

	/*
	 * Send ioctl request.

	 * Parameters
	 * 		handler returned by open call,
	 * 		ioctl command request
	 *
	 *  Currently support following controls:
	 *
	 * 		Adjust inter-packet delay:
	 * 		byte[] ioctlRequest = {3, 0, 0} 		// 3 is fixed for inter-packet delay command
	 * 		ioctlRequest[1] = (byte)(interpacketDelay / 256);
	 * 		ioctlRequest[2] = (byte)(interpacketDelay - interpacketDelay / 256 * 256);
	 *
	 * 		Adjust baudrate
	 * 		byte[] ioctlBaudrate = {4, 0}           // 4 is fixed for baudrate command
	 *
	 * 		byte[] ioctlBaudrate = {4, 37};  // 250 Kbps
	 * 		or
	 * 		byte[] ioctlBaudrate = {4, 80};  // 500 Kbps
	 * 		or
	 * 		byte[] ioctlBaudrate = {4, 0};   // 1M bps
	 */
	public native static void ioctl(int handler, byte[] data);
}

// EOF
