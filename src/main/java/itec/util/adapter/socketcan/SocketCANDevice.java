/*
 * Describes the SocketCAN bus device. All three of its name strings come from the same localized
 * message key, and it supports only J1939, which is also its default protocol. The constructor is
 * private, so instances come only from getDefaultDevice, which builds a new one on each call.
 */
package itec.util.adapter.socketcan;

import com.torriza.vei.adapter.Resources;

import itec.util.Messages;
import itec.util.adapter.BusDevice;
import itec.util.adapter.Protocol;

import java.util.Collections;

public class SocketCANDevice extends BusDevice {
	private static Messages msg = Messages.getMessages(Resources.class);

	/**
	 * construct a new device, doesn't really matter its not found yet and
	 * thus not ready for use for talking to the hardware
	 */
	private SocketCANDevice() {
		super(
			msg.msg("SocketCAN.deviceName"),
			msg.msg("SocketCAN.deviceName"),
			msg.msg("SocketCAN.deviceName"),
			Collections.singletonList( Protocol.J1939 ),
			Protocol.J1939
		);
	}

	/**
	 * get the <code>DEFAULT</code> device configuration for SocketCAN
	 * @return the default device configuration.
	 */
	public static BusDevice getDefaultDevice() {
		return new SocketCANDevice();
	}
}
