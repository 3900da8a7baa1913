/*
 * Keeps a second fault processor next to the J1939 engine's own one, so that the merged active
 * faults stay apart from the DM28 permanent faults. DM1 packets from the engine's own address
 * reach that processor first; the superclass then handles every packet as usual. Fault reads,
 * refreshes and clears all go to the new processor, and its update callback sends the engine's
 * fault update to listeners. The flash feature is replaced, and every other feature comes from the
 * superclass.
 */
package itec.v.elec.engine.nav.i766;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.J1939Fault;
import itec.v.elec.engine.nav.j1939.J1939FaultProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The i766 engine: its faults are merged by the {@link I766FaultProcessor}, which asks DM29 which
 * lists hold faults and keeps the permanent (DM28) faults apart; it is flashed with the
 * {@link I766FlashFeature}.
 */
public class I766Engine extends J1939EngineImpl {

	/**
	 * Initialised after the superclass constructor has run, so the fault factory and the address
	 * it takes are already set.
	 */
	private final I766FaultProcessor faultProcessor = new I766FaultProcessor(getFaultFactory(), getAddress());

	public I766Engine(final EngineType type) {
		super(type);
		faultProcessor.addListener(new I766FaultProcessor.Listener() {
			@Override
			public void updated(final I766FaultProcessor processor) {
				sendUpdateFaults();
			}
		});
	}

	@Override
	public synchronized void setBus(final Bus bus) {
		// The processor is moved onto the new bus before the superclass is, so that it can send
		// its own requests there.
		faultProcessor.setBus(bus);
		super.setBus(bus);
	}

	@Override
	public void processPacket(final Packet packet) {
		if (packet.getId() == J1939FaultProcessor.DM1 && packet.getSourceAddress() == getAddress()) {
			faultProcessor.updateFaultList(packet);
		}
		super.processPacket(packet);
	}

	@Override
	public List<J1939Fault> getFaults() {
		// A fresh copy on each call, so callers can change it without touching the processor's
		// list.
		return new ArrayList<J1939Fault>(faultProcessor.getFaults());
	}

	@Override
	public List<J1939Fault> getPermanentFaults() {
		return faultProcessor.getDm28Faults();
	}

	@Override
	public void refreshFaults() {
		faultProcessor.refreshFaults();
	}

	@Override
	public void clearFaults() {
		faultProcessor.clearFaults();
	}

	@Override
	public <T extends EngineFeature> T getFeature(final Class<T> cls) {
		if (cls == EngineFlashFeature.class) {
			return cls.cast(new I766FlashFeature(this));
		}
		return super.getFeature(cls);
	}
}
