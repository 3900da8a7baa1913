/*
 * Checks whether the engine's key is on by sending a J1939 request to the engine's address and
 * waiting briefly for a reply from that address.
 */
package itec.v.elec.engine.nav.feature;

import com.google.common.base.Preconditions;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.nav.j1939.IJ1939Engine;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;

public class TorrizaKeyCycleMonitorFeature implements KeyCycleMonitorFeature {

	private final IJ1939Engine engine;
	/**
	 * Read once in the constructor, so later calls keep using this bus even if engine.getBus()
	 * would now return another.
	 */
	private final Bus bus;

	public TorrizaKeyCycleMonitorFeature(IJ1939Engine engine) {
		this.engine = Preconditions.checkNotNull(engine);
		this.bus = engine.getBus();
	}

	/**
	 * The request built below ORs the engine address into the low byte of 0xea00, addressing it to
	 * that engine alone.
	 */
	@Override
	public boolean isKeyOn() {
		// request PGN 65242 from the engine; any reply from it means the key is on
		PacketImpl packet = PacketImpl.newJ1939(true, 0xea00 | engine.getAddress(), 0xf9, engine.getAddress(), 6,
				System.currentTimeMillis(), new byte[3]);
		// The three data bytes carry the requested PGN.
		packet.set24(0, J1939EngineImpl.SOFTWARE_ID_PGN);
        // The filter accepts any packet from the engine's address, not only a reply to this
        // request; a null result means nothing matched and counts as key off.
        Packet response = bus.sendAndWait(packet,
                new Bus.Filter() {
                    @Override
                    public boolean matches(Packet response) {
                        return response.getSourceAddress() == engine.getAddress();
                    }
                }, 300, 1);

		return null != response;
	}

}
