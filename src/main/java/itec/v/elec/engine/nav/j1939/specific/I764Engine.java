/*
 * Adapts the 2013 freeze-frame J1939 engine by filtering its fault list, relaying extended test
 * data and supplying its own feature objects. In processPacket, a packet with id 65232 carrying
 * 0x12 in byte 2 queues a request packet with id ENGINE_DATA_PACKET_ID. Incoming packets with that
 * id from other sources update EngineTestData result groups. getFeature returns the shared
 * sartModule and vetsFeature fields, returns this engine for VETS reset, and builds several other
 * features fresh on each call. resetVehicleEvents sends the reset packet and waits for an
 * acknowledgement, and setBus keeps the SART module on its own bus clone.
 */
package itec.v.elec.engine.nav.j1939.specific;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.SResult;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.CustomerPasswordFeature;
import itec.v.elec.engine.feature.DutyCycleFeature;
import itec.v.elec.engine.feature.EDRFeature;
import itec.v.elec.engine.feature.EngineAbuseFeature;
import itec.v.elec.engine.feature.ResetVETSFeature;
import itec.v.elec.engine.feature.SART;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.feature.VETSFeature;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.feature.J1939TorrizaCustomerPasswordFeature;
import itec.v.elec.engine.nav.feature.TorrizaEDRFeature;
import itec.v.elec.engine.nav.feature.TorrizaTripAccumulatorFeature;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.J1939Fault;
import itec.v.elec.engine.nav.j1939.J1939FaultProcessor;
import itec.v.elec.engine.nav.j1939.J1939SendPacketRequest;
import itec.v.elec.engine.nav.j1939.J1939VETSFeature;
import itec.v.elec.engine.nav.j1939.SARTModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class I764Engine extends FreezeFrame2013Engine implements ResetVETSFeature {

	/**
	 * Used both as the id of the packet queued for an id 65232 request and as the id of incoming
	 * extended test data packets.
	 */
	private static final int ENGINE_DATA_PACKET_ID = 0xff94;

    @Override
	public List<J1939Fault> getFaults() {
    	// SPN 354 FMI 3, 4 are removed from the faults reported by the superclass
    	List<J1939Fault> faultsPassedThrough = new ArrayList<J1939Fault>(super.getFaults());
    	// Works on a copy so the superclass's list is left unchanged, and removes through the
    	// iterator so the loop does not fail on modification.
    	Iterator<J1939Fault> faultIterator = faultsPassedThrough.iterator();
		while (faultIterator.hasNext()) {
			J1939Fault fault = faultIterator.next();
    		if (fault.getSpn() == 354) {
    			// For example, SPN 354 with FMI 3 or 4 is dropped, while SPN 354 FMI 2 or SPN 355
    			// FMI 3 passes through.
    			if (fault.getFmi() == 3 || fault.getFmi() == 4) {
    				faultIterator.remove();
    			}
    		}
    	}
    	return faultsPassedThrough;
    }

	private static final Messages messages = Messages.getMessages(Resources.class);
	/**
	 * Created once in the constructor with this engine, and returned by getFeature(SART.class) on
	 * every call.
	 */
	private final SART sartModule;

	public I764Engine(EngineType type) {
		super(type);
		this.sartModule = new SARTModule(this);
	}

	@Override
	public void setBus(Bus bus) {
		super.setBus(bus);
		// The SART module gets a clone of the bus rather than the same object, and a null bus is
		// passed on as null because it cannot be cloned.
		this.sartModule.setBus(bus == null ? null : bus.clone());
	}

	@Override
	public void processPacket(Packet packet) {
		if(packet.getId() == 65232) {
			// Only byte 2 equal to 0x12 triggers the request; any other id 65232 packet just
			// reaches the superclass.
			if(packet.get8(2) == 0x12) {
				//send extended test engine data off vehicle broadcast
				enqueueRequest(new J1939SendPacketRequest(new J1939EngineImpl.EnginePacket(ENGINE_DATA_PACKET_ID, packet.get8(0) ,-1), this));
			}
		}
		/**
		 * Extended test data from engine.
		 */
		else if (packet.getId() == ENGINE_DATA_PACKET_ID) {
			// Data is taken only from sources other than the protocol's service tool address and
			// only when data is present. The first data byte selects the result group, and an
			// unknown id (a null group) is skipped.
			if (
					packet.getSourceAddress() != packet.getProtocol().getServiceToolAddress() &&
					packet.getData() != null					
			) {
				Collection<SResult> group = EngineTestData.getInstance().getResultSetByTestId(packet.getData()[0]);
				if(group != null) SResult.updateResults(group, packet.getData());
			}
		}
		// Runs for every packet, including both ids handled above, so superclass processing is
		// never skipped.
		super.processPacket(packet);
	}

	/**
	 * This shared instance is returned by getFeature. Its methods read vetsTypes only when called,
	 * so that field may be declared further down.
	 */
	private final VETSFeature vetsFeature = new J1939VETSFeature(this) {
		public List<VETSType> getVETSTypes() {
			return I764Engine.this.vetsTypes;
		}
		public VETSType getVETSType(int type, int spn, int fmi) {
			// getFeature hands back vetsFeature here and in I786Engine, so the search runs over
			// vetsTypes. The first entry whose equals(type, spn, fmi) holds wins; with no match
			// the result is null.
			VETSFeature ve = I764Engine.this.getFeature(VETSFeature.class);
			if(ve != null)
				for(VETSType eventType : ve.getVETSTypes())
					if(eventType.equals(type, spn, fmi))
						return eventType;
			return null;
		}
		protected Collection<VETSResult> processVETSFreezeFrame(byte[] frame, VETSType type) {
			// may be multiple frames worth of data in a single packet
			List<VETSResult> list = new ArrayList<VETSResult>();
			final int eventSize = 12;
			final int freeze_frame_offset = 115;
			// Slots are 12 bytes long and start at byte 115. For a 151-byte frame, slots start at
			// 115, 127 and 139, since 139 + 12 = 151. A frame shorter than 127 bytes gives an
			// empty list.
			for (int i = freeze_frame_offset; i + eventSize <= frame.length; i += eventSize) {
				for(int j = 0; j < eventSize; ++j) {
					// An all-zero slot counts as empty and is skipped. The first non-zero byte
					// adds one result for the slot and stops checking it.
					if(frame[i + j] != 0) {
						list.add(type.newResult(frame, i));
						break;
					}
				}
			}
			return list;
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public <T extends EngineFeature> T getFeature(Class<T> cls) {
		// Password, EDR, trip accumulator, engine abuse and duty cycle features are new objects on
		// each call. SART and VETS give the shared fields, ResetVETSFeature gives this engine, and
		// any other class goes to the superclass.
		if(cls == CustomerPasswordFeature.class)
			return cls.cast(new J1939TorrizaCustomerPasswordFeature(this, false));
		else if(cls == SART.class)
			return cls.cast(sartModule);
		else if(cls == VETSFeature.class)
			return cls.cast(vetsFeature);
		else if(cls == EDRFeature.class)
			return cls.cast(new TorrizaEDRFeature(this));
		else if(cls == ResetVETSFeature.class)
			return cls.cast(this);
		else if (cls == TripAccumulatorFeature.class)
			return cls.cast(new TorrizaTripAccumulatorFeature(this, findSParameter(0x42,9)));
		else if (cls == EngineAbuseFeature.class)
			return cls.cast(new EngineAbuseFeature(){});
		else if (cls == DutyCycleFeature.class)
			return cls.cast(new DutyCycleFeature(){});
		else
			return super.getFeature(cls);
	}

	@Override
	protected J1939FaultProcessor.Listener getFaultProcessorListener() {
		return new J1939FaultProcessor.Listener() {

			public void changed(J1939FaultProcessor source) {
				I764Engine.this.sendUpdateFaults();
			}

			public void dmsGathered(J1939FaultProcessor source, boolean changed) {
				// Freeze frame data is cleared before faults are resent, whether or not changed is
				// true.
				I764Engine.this.clearFreezeFrameData();
				I764Engine.this.sendUpdateFaults();
			}
		};
	}

	@Override
	protected int getEndPPProgModeTimeout() {
		return 20 * 1000;
	}
	
	/**
	 * getVETSType matches each entry by type 0x19, an SPN and an FMI. The display labels come from
	 * the Resources message bundle.
	 */
	private final List<VETSFeature.VETSType> vetsTypes = Arrays.asList(
			new VETSFeature.VETSType(0x19,  2588,		0, "kph/100",     "mph", "No_Units", "No_Units", messages.msg("I783Engine.4")),
			new VETSFeature.VETSType(0x19,  2588,		15, "kph/100",    "mph", "No_Units", "No_Units", messages.msg("I783Engine.9")), 
			new VETSFeature.VETSType(0x19,  2589,		0, "kph/100",     "mph", "No_Units", "No_Units", messages.msg("I783Engine.14")),
			new VETSFeature.VETSType(0x19,  2589,		15, "kph/100",    "mph", "No_Units", "No_Units", messages.msg("I783Engine.19")),
			new VETSFeature.VETSType(0x19,   190,		11, "RPM/2",      "RPM", "No_Units", "No_Units", messages.msg("I783Engine.24")),
			new VETSFeature.VETSType(0x19,   190,		15, "RPM/2",      "RPM", "No_Units", "No_Units", messages.msg("I783Engine.29")),
			new VETSFeature.VETSType(0x19,   110, 	11, "C/10",       "F", "s",      "s", messages.msg("I783Engine.34")),
			new VETSFeature.VETSType(0x19,   110,		15, "C/10",       "F", "s",      "s", messages.msg("I783Engine.39")),
			new VETSFeature.VETSType(0x19,   100,		11, "hPa",        "psi", "s",    "s", messages.msg("I783Engine.44")),
			new VETSFeature.VETSType(0x19,   100,		17, "hPa",        "psi", "s",    "s", messages.msg("I783Engine.49")),
			new VETSFeature.VETSType(0x19,   175,		11, "C/10",       "F", "s",      "s", messages.msg("I783Engine.1")),
			new VETSFeature.VETSType(0x19,   175,		15, "C/10",       "F", "s",      "s", messages.msg("I783Engine.2")),
			new VETSFeature.VETSType(0x19,  1810,		0, "kph/s/65360", "mph/s", "No_Units", "No_Units", messages.msg("I783Engine.54")),
			new VETSFeature.VETSType(0x19,  1810,		15, "kph/s/65360","mph/s", "No_Units", "No_Units", messages.msg("I783Engine.0"))
			);

	public boolean resetVehicleEvents() {
		// Sent from the service tool address; the filter below compares reply bytes 5-7 against
		// this packet's id.
		PacketImpl packet = PacketImpl.newPacket(Protocol.J1939, VETSFeature.RESET_VETS_PGN, Protocol.J1939.getServiceToolAddress(), 	0, 7,0x0, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff);
		Bus.Filter filter = new Bus.DelayAndRetryFilter(){
			@Override
			public int delayAndRetry(Packet reply) {
				// Replies must be acknowledgements (0xE8xx) naming this packet's PGN in bytes 5-7,
				// addressed to the service tool or to 0xff. Only control byte 0 matches; a
				// non-zero control byte gives NACK, and any other packet IGNORE.
				return isSaeOrI783Reply(reply) && reply.get8(0) != 0 ? NACK : IGNORE;
			}
			// The two checks differ only in the destination in byte 4: the service tool address or
			// 0xff.
			private boolean isSaeOrI783Reply(Packet reply) {
				boolean sae = ((reply.getId() & 0xff00) == 0xe800 && reply.get24(5) == packet.getId() && reply.get8(4) == Protocol.J1939.getServiceToolAddress());
				boolean i783 = ((reply.getId() & 0xff00) == 0xe800 && reply.get24(5) == packet.getId() && reply.get8(4) == 0xff);
				return sae | i783;
			}
			@Override
			public boolean matches(Packet reply) {
				return isSaeOrI783Reply(reply) && reply.get8(0) == 0;
			}
		};
		// The boolean comes straight from requestAndWait for this packet and filter.
		return requestAndWait(packet, filter, 5000, 3);
	}
}
