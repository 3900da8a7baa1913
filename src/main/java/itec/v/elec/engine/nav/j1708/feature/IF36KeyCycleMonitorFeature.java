/*
 * Reports the key as on when the engine answers a software-ID request sent from the tool address.
 */
package itec.v.elec.engine.nav.j1708.feature;

import com.google.common.base.Preconditions;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.nav.j1708.J1708Engine;

public class IF36KeyCycleMonitorFeature implements KeyCycleMonitorFeature {
	public IF36KeyCycleMonitorFeature(J1708Engine engine) {
		this.engine = Preconditions.checkNotNull(engine);
		this.bus = engine.getBus();
	}
	@Override
	public boolean isKeyOn() {

		Packet request = PacketImpl.newEmptyPacket(Protocol.J1708, J1708Engine.PID_SOFTWARE_ID, J1708Engine.TOOL_MID, engine.getAddress(), 8);
		
		Packet response = bus.sendAndWait(request, new Bus.Filter() {
			@Override
			public boolean matches(Packet response) {
				// Any packet from the engine's address is accepted. The protocol check looks at
				// the engine, not at the response, and the packet's PID is not compared.
				return engine.getProtocol().implementsProtocol(Protocol.J1708) 
						&& response.getSourceAddress() == engine.getAddress();
			}
		},300 ,3);
		
		// The key counts as off whenever sendAndWait returns null.
		return response != null;
	}
	private final J1708Engine engine;
	private final Bus bus;
}
