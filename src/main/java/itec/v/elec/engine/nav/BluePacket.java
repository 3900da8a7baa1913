/*
 * Packet type that passes its constructor arguments straight to PacketImpl and supplies J1939
 * transport options: a fixed inter-packet delay of 8, and no action when a transfer is aborted.
 */
package itec.v.elec.engine.nav;

import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.j1939.J1939TPOptions;

public class BluePacket extends PacketImpl implements J1939TPOptions {
	public BluePacket(Protocol protocol, int id, int source, int destination, int priority, int len) {
		super(protocol, id, source, destination, priority, len);
	}

	public BluePacket(Protocol protocol, int id, int source, int destination, int priority, byte[] buffer) {
		super(protocol, id, source, destination, priority, buffer);
	}

	@Override
	public int getInterpacketDelay() {
		return 8;
	}

	@Override
	public void aborted() {
	}
}
