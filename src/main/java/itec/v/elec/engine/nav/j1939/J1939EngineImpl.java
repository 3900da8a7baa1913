/*
 * Drives one J1939 engine module at a fixed address. processPacket marks activity, hands DM1 to
 * the fault processor and updates the signals of every group registered under the packet's PGN.
 * Signals, their groups and the fault texts are each built once from stored records; tick asks for
 * on-request groups through queued requests. Fault gathering and clearing, DM20 and DM30 are
 * queued as EngineRequests instead of being run by the caller, so they take their turn with the
 * engine's other requests. Parameter work uses ParameterPacket and the reply accessors; getFeature
 * builds a new feature object on each call.
 */
package itec.v.elec.engine.nav.j1939;

import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.denim.DataAccess;
import itec.util.Factory;
import itec.util.adapter.Bus;
import itec.util.adapter.J1939Protocol;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;
import itec.util.adapter.SAEString;
import itec.v.elec.J1939DataFault;
import itec.v.elec.SignalPgn;
import itec.v.elec.SignalPoint;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.control.RpmControl;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.engine.feature.HeartBeatFeature;
import itec.v.elec.engine.feature.IQAProgrammingFeature;
import itec.v.elec.engine.feature.IQAResetFeature;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.feature.O2SensorCalibrationFeature;
import itec.v.elec.engine.feature.TripReportFeature;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.TorrizaEngine;
import itec.v.elec.engine.nav.TorrizaEngineImpl;
import itec.v.elec.engine.nav.TorrizaIQAFeature;
import itec.v.elec.engine.nav.TorrizaIQAResetFeature;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.feature.CDRIFFlashFeature;
import itec.v.elec.engine.nav.feature.TorrizaHeartBeatFeature;
import itec.v.elec.engine.nav.feature.TorrizaKeyCycleMonitorFeature;
import itec.v.elec.engine.nav.feature.TorrizaO2SensorCalibrationFeature;
import itec.v.elec.engine.nav.feature.TorrizaTripReportFeature;
import itec.v.elec.engine.nav.j1939.specific.ACMModule;
import itec.v.elec.engine.nav.j1939.specific.UDSModule;
import itec.v.elec.engine.nav.j1939.tasks.O2SensorCalibrationTask;
import itec.v.elec.engine.nav.odx.SODXModule;
import itec.v.elec.odx.DODXModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A J1939 engine module at address 0. Its signals and fault texts come from the engine's records in
 * the Denim store; their values come from the bus. Signals of broadcast PGNs update from the packets
 * the module sends; on-request PGNs are requested while a watched signal needs them.
 * <p>
 * Parameters are read and written with the proprietary parameter messages (PGN 0xFFDD): each message
 * starts with a command byte, then the block and the level (twice); the answer repeats those four
 * bytes, then gives the return code (byte 4), the engine's total tattletale count (bytes 5-6) and the
 * value (from byte 7). Writing needs the programming mode (command 0x6D), a password and the current
 * total tattletale count.
 */
public class J1939EngineImpl extends TorrizaEngineImpl implements J1939Engine {

	private static final Logger logger = Logger.getLogger(J1939EngineImpl.class);

	/** The PGN of the proprietary parameter messages. */
	public static final int PP_PGN = 0xFFDD;

	/** The PGN under which an EDC7 module answers the programming-mode request. */
	public static final int PP_PGN_EDC7 = 0xFFE6;

	/** The PGN that answers with the software identification after byte 0. */
	public static final int SOFTWARE_ID_PGN = 0xFEDA;

	public static final int DM20_PGN = 0xC200;

	/** A DM7 test id that asks for every test result of one SPN and FMI. */
	private static final int DM30_ALL_RESULTS_OF_SPN = 247;

	private static final int SPN_VIN = 237;

	private static final int SPN_SOFTWARE_ID = 234;

	private static final int SPN_SERIAL_NUMBER = 588;

	/**
	 * A J1939 message from the service tool to the engine, eight bytes of 0xFF but for byte 0.
	 * With a reply PGN the filter takes the module's packet of that PGN; a negative one means no
	 * answer is awaited, and the filter is null.
	 */
	public static class EnginePacket extends TorrizaEngine.EnginePacket {
		private final int replyPgn;

		public EnginePacket(final int pgn, final int firstByte, final int replyPgn) {
			// Byte 0 is firstByte; bytes 1 to 7 are -1, that is 0xFF.
			super(Protocol.J1939, pgn, Protocol.J1939.getServiceToolAddress(), ENGINE_ADDR, 6,
					new byte[] { (byte) firstByte, -1, -1, -1, -1, -1, -1, -1 });
			// A negative reply PGN makes getFilter return null.
			this.replyPgn = replyPgn;
		}

		@Override
		public Bus.Filter getFilter() {
			if (replyPgn < 0) {
				return null;
			}
			return new Bus.Filter() {
				@Override
				public boolean matches(final Packet p) {
					return p.getId() == replyPgn && p.getSourceAddress() == ENGINE_ADDR;
				}
			};
		}
	}

	/**
	 * A J1939 request (PGN 0xEA00) for one PGN from one address (0xFF asks every module). The filter
	 * takes the answer, and gives up at once on a refusal (NACK) of the request.
	 */
	public static class RequestPacket extends TorrizaEngine.EnginePacket {
		private final int pgn;
		private final int destination;

		public RequestPacket(final int pgn, final int destination) {
			// The destination goes in the low byte of the request PGN: 0xEA00 for address 0,
			// 0xEAFF for a global request. The requested PGN follows as three bytes, low byte
			// first, so 0xFEDA is sent as DA FE 00.
			super(Protocol.J1939, 0xEA00 | (destination & 0xFF), Protocol.J1939.getServiceToolAddress(), destination, 6,
					new byte[] { (byte) pgn, (byte) (pgn >> 8), (byte) (pgn >> 16) });
			this.pgn = pgn;
			this.destination = destination;
		}

		public int getRequestedPgn() {
			return pgn;
		}

		@Override
		public Bus.Filter getFilter() {
			return new Bus.DelayAndRetryFilter() {
				private boolean from(final Packet p) {
					// With a global request, an answer from any sender is taken.
					return destination == 0xFF || p.getSourceAddress() == destination;
				}

				@Override
				public boolean matches(final Packet p) {
					return p.getId() == pgn && from(p);
				}

				@Override
				public int delayAndRetry(final Packet p) {
					// Only acknowledgement packets (PGN 0xE8xx) count. They must come from the
					// address asked, be at least 8 bytes long and name the requested PGN in bytes
					// 5 to 7; anything else is ignored.
					if ((p.getId() & 0xFF00) != 0xE800 || !from(p) || p.getLength() < 8 || p.get24(5) != pgn) {
						return IGNORE;
					}
					// Control byte 3, which J1939 uses for "cannot respond", makes the filter
					// delay by 50 and try again. Any other control byte is treated as a refusal.
					return p.get8(0) == 3 ? 50 : NACK;
				}
			};
		}
	}

	/**
	 * A message of the parameter protocol; its filter takes the module's answer to the same command,
	 * block and level.
	 */
	public static class ParameterPacket extends TorrizaEngine.EnginePacket {
		public ParameterPacket(final int address, final byte[] data) {
			super(Protocol.J1939, PP_PGN, Protocol.J1939.getServiceToolAddress(), address, 6, data);
		}

		@Override
		public Bus.Filter getFilter() {
			// The filter reads command, block and level from the packet being sent and expects
			// them back in the answer.
			final int command = get8(0);
			final int block = get8(1);
			final int level = get8(2);
			final int address = getDestinationAddress();
			return new Bus.Filter() {
				@Override
				public boolean matches(final Packet p) {
					// Answers under either PGN are taken. For the programming-mode command only
					// the command byte is checked, because bytes 1 and 2 then hold the mode and a
					// serial byte, not a block and a level.
					return (p.getId() == PP_PGN || p.getId() == PP_PGN_EDC7) && p.getSourceAddress() == address
							&& p.getLength() > 2 && p.get8(0) == command
							&& (command == PP_PROG_MODE_REQ || (p.get8(1) == block && p.get8(2) == level));
				}
			};
		}
	}

	/**
	 * Used for every request, filter and fault decoding in this class.
	 */
	private final int address = ENGINE_ADDR;

	/**
	 * Null until getGroupsByPgn builds it together with groupsByPgn.
	 */
	private List<J1939Signal> signals;
	/**
	 * Several groups can share one PGN id when their SignalPgn values differ, so each id maps to a
	 * list.
	 */
	private Map<Integer, List<J1939SignalGroup>> groupsByPgn;

	/**
	 * Keyed by SPN; null until getDataFaults loads it.
	 */
	private Map<Integer, J1939DataFault> dataFaults;
	private final J1939FaultProcessor faultProcessor;
	/**
	 * A synchronized list, because the DM30 request adds to it while getDM30Results copies it
	 * under the list's own lock. Results pile up until clearDM30Results is called.
	 */
	private final List<IJ1939Engine.DM30Result> dm30Results = Collections.synchronizedList(new ArrayList<IJ1939Engine.DM30Result>());

	/**
	 * The last software id read; it is kept when later reads fail.
	 */
	private String softwareId;

	private UDSModule udsModule;
	/**
	 * Set on the first attempt, so a store without a module is not asked again.
	 */
	private boolean udsModuleLoaded;

	private final Factory<J1939Fault> faultFactory = new Factory<J1939Fault>() {
		@Override
		public J1939Fault newObject() {
			return new J1939Fault() {
				@Override
				public J1939DataFault getJ1939DataFault() {
					// Texts are looked up by SPN alone; null when the engine has none for that
					// SPN.
					return getDataFaults().get(getSpn());
				}
			};
		}
	};

	public J1939EngineImpl(final EngineType type) {
		super(type);
		this.faultProcessor = new J1939FaultProcessor(faultFactory, address);
		this.faultProcessor.addListener(new J1939FaultProcessor.Listener() {
			@Override
			public void changed(final J1939FaultProcessor source) {
				// getFaultProcessorListener is called on every event rather than once, so a
				// subclass override takes effect each time.
				getFaultProcessorListener().changed(source);
			}

			@Override
			public void dmsGathered(final J1939FaultProcessor source, final boolean changed) {
				getFaultProcessorListener().dmsGathered(source, changed);
			}
		});
	}

	@Override
	public synchronized void setBus(final Bus bus) {
		faultProcessor.setBus(bus);
		super.setBus(bus);
		// A UDS module that is already loaded follows the engine onto the new bus; one loaded
		// later takes the bus in getUDSModule.
		if (udsModule != null) {
			udsModule.setBus(bus);
		}
	}

	/**
	 * The UDS module of the engine: the ODX module of the Denim store that has the engine's name, as
	 * its aftertreatment control module; null when the store has none.
	 */
	private synchronized UDSModule getUDSModule() {
		if (!udsModuleLoaded) {
			udsModuleLoaded = true;
			// Looked up by the data engine's name; without a data engine no module is sought.
			final DODXModule module = getDataEngine() == null ? null
					: DODXModule.find(DataAccess.getInstance().getEntityManager(), getDataEngine().getName());
			if (module != null) {
				// Wrapped as an ACM module at ACMModule.ADDRESS, with the protocol's service tool
				// address as the sender.
				udsModule = new ACMModule(new SODXModule(module, ACMModule.ADDRESS, getProtocol().getServiceToolAddress()));
				udsModule.setBus(getBus());
			}
		}
		return udsModule;
	}

	@Override
	protected int getCancelTestId() {
		return 64;
	}

	@Override
	public Protocol getProtocol() {
		return J1939Protocol.PROTOCOL_250K;
	}

	@Override
	public int getAddress() {
		return address;
	}

	/**
	 * Sends the packet and tells whether the filter took an answer.
	 */
	public boolean requestAndWait(final Packet packet, final Bus.Filter filter, final int timeout, final int tries) {
		// Only whether an answer came matters; the packet itself is not kept.
		return sendAndWait(packet, filter, timeout, tries) != null;
	}

	/**
	 * Requests one PGN from the engine on the given bus; null when it doesn't answer or refuses.
	 */
	public Packet request(final Bus bus, final int pgn, final int timeout) {
		// No bus, no request.
		if (bus == null) {
			return null;
		}
		final RequestPacket packet = new RequestPacket(pgn, address);
		// One try. The RequestPacket filter ends the wait early on a refusal.
		return bus.sendAndWait(packet, packet.getFilter(), timeout, 1);
	}

	/**
	 * Takes every packet of the bus: the module's packets keep the engine alive, update the signals
	 * of their PGN and, for DM1, the active faults.
	 */
	@Override
	public void processPacket(final Packet packet) {
		// Activity needs the engine's address and a J1939 protocol, but the DM1 and signal
		// handling below take packets from any source.
		if (packet.getSourceAddress() == address && packet.getProtocol() != null
				&& packet.getProtocol().implementsProtocol(Protocol.J1939)) {
			markActivity();
		}
		if (packet.getId() == J1939FaultProcessor.DM1) {
			faultProcessor.processDM1(packet);
		}
		// Groups are found by the packet's id. Only signals whose source address equals the
		// packet's are updated, and a group's time is set only when at least one of them was.
		final List<J1939SignalGroup> groups = getGroupsByPgn().get(packet.getId());
		if (groups != null) {
			for (final J1939SignalGroup group : groups) {
				boolean updated = false;
				for (final J1939Signal signal : group.getGlobals()) {
					if (signal.getSourceAddress() == packet.getSourceAddress()) {
						signal.update(packet);
						updated = true;
					}
				}
				if (updated) {
					group.setLastUpdateTime(System.currentTimeMillis());
				}
			}
		}
	}

	// ------------------------------------------------------------------ signals

	/**
	 * The signal points of this engine in the Denim store.
	 */
	protected List<SignalPoint> loadSignalPoints() {
		return findForEngine("SELECT p FROM SignalPoint p WHERE :engine MEMBER OF p.engineTypes", SignalPoint.class);
	}

	private synchronized Map<Integer, List<J1939SignalGroup>> getGroupsByPgn() {
		// Built once, under the lock, from the stored signal points.
		if (groupsByPgn == null) {
			final List<J1939Signal> list = new ArrayList<J1939Signal>();
			final Map<Integer, List<J1939SignalGroup>> groups = new HashMap<Integer, List<J1939SignalGroup>>();
			final Map<SignalPgn, J1939SignalGroup> bySignalPgn = new HashMap<SignalPgn, J1939SignalGroup>();
			for (final SignalPoint point : loadSignalPoints()) {
				final SignalPgn pgn = point.getPgn();
				// Points with equal SignalPgn share a group; a new group is also listed under its
				// numeric PGN id.
				J1939SignalGroup group = bySignalPgn.get(pgn);
				if (group == null) {
					group = new J1939SignalGroup(pgn);
					bySignalPgn.put(pgn, group);
					List<J1939SignalGroup> sameId = groups.get(pgn.getId());
					if (sameId == null) {
						groups.put(pgn.getId(), sameId = new ArrayList<J1939SignalGroup>());
					}
					sameId.add(group);
				}
				list.add(new J1939Signal(group, point, this));
			}
			// Sorted by J1939Signal's own ordering before the list is frozen.
			Collections.sort(list);
			signals = Collections.unmodifiableList(list);
			groupsByPgn = groups;
		}
		return groupsByPgn;
	}

	/**
	 * The signals of the engine's records.
	 */
	public List<J1939Signal> getJ1939Signals() {
		// Makes sure signals has been built before it is read.
		getGroupsByPgn();
		return signals;
	}

	/**
	 * The signals of the engine's records, then the scripted signals.
	 */
	@Override
	public List<SSignal> getSignals() {
		final List<SSignal> list = new ArrayList<SSignal>(getJ1939Signals());
		list.addAll(getScriptedSignals());
		return list;
	}

	@Override
	public SSignal getSSignalById(final int id, final int sourceAddress) {
		// A linear scan over every signal, scripted ones included; the first with a matching id
		// and source address wins.
		for (final SSignal signal : getSignals()) {
			if (signal.getId() == id && signal.getSourceAddress() == sourceAddress) {
				return signal;
			}
		}
		return null;
	}

	/**
	 * Queues a request for the group's PGN from the given address.
	 */
	@Override
	public void requestSignal(final J1939SignalGroup group, final int sourceAddress) {
		// Queued; the group's id is the PGN that is requested.
		enqueueRequest(new J1939SendSignalRequest(new RequestPacket(group.getId(), sourceAddress), this, group));
	}

	@Override
	protected void tick() {
		for (final SSignal signal : getWatchedOnRequest()) {
			if (signal instanceof J1939Signal) {
				final J1939SignalGroup group = ((J1939Signal) signal).getPgn();
				// Groups that are not due for a refresh are skipped.
				if (group.needsRefreshRateUpdate()) {
					group.requestTo(this, signal.getSourceAddress());
				}
			}
		}
	}

	// ------------------------------------------------------------------ identification

	/**
	 * The text the module gives for PGN 0xFEDA after byte 0, '*' separators as spaces, read on each
	 * call (a flash changes it); the last one read while it doesn't answer.
	 */
	@Override
	public String getSoftwareID() {
		// Asked anew on every call, with a timeout of 1000 and one try.
		final Packet p = request(getBus(), SOFTWARE_ID_PGN, 1000);
		if (p != null && p.getLength() > 1) {
			final byte[] d = p.getData();
			// Byte 0 is skipped. The rest goes through SAEString.filter, its '*' characters become
			// spaces and the ends are trimmed.
			softwareId = SAEString.filter(new String(d, 1, d.length - 1)).replace('*', ' ').trim();
		}
		return softwareId;
	}

	/**
	 * The VIN, asked of the module when none has come yet (its PGN is sent on request).
	 */
	@Override
	public String getVin() {
		final SSignal vin = getSSignalById(SPN_VIN);
		// The VIN's PGN is requested only when no value has come yet; the reply, which may be
		// null, is handed to the signal.
		if (vin instanceof J1939Signal && vin.getCachedValue() == null) {
			((J1939Signal) vin).update(request(getBus(), ((J1939Signal) vin).getPgn().getId(), 1000));
		}
		// Either way, the text comes from the signal's cached value.
		return signalText(SPN_VIN);
	}

	@Override
	public String getEngineSerialNumber() {
		return signalText(SPN_SERIAL_NUMBER);
	}

	/**
	 * VIN, software identification, serial number and ECM serial number, those the engine has.
	 */
	@Override
	public Collection<? extends SGlobal> getInfoGlobals() {
		return getInfoGlobals(SPN_VIN, SPN_SOFTWARE_ID, SPN_SERIAL_NUMBER);
	}

	// ------------------------------------------------------------------ faults

	/**
	 * The engine's fault texts by SPN.
	 */
	public synchronized Map<Integer, J1939DataFault> getDataFaults() {
		if (dataFaults == null) {
			final Map<Integer, J1939DataFault> map = new HashMap<Integer, J1939DataFault>();
			// A later record with the same SPN replaces an earlier one.
			for (final J1939DataFault f : loadDataFaults()) {
				map.put(f.getSpn(), f);
			}
			dataFaults = map;
		}
		return dataFaults;
	}

	/**
	 * The J1939 fault texts of this engine in the Denim store.
	 */
	protected List<J1939DataFault> loadDataFaults() {
		return findForEngine("SELECT f FROM J1939DataFault f WHERE :engine MEMBER OF f.supportedEngines", J1939DataFault.class);
	}

	@Override
	public Factory<J1939Fault> getFaultFactory() {
		return faultFactory;
	}

	@Override
	public List<J1939Fault> getFaults() {
		return faultProcessor.getFaults();
	}

	@Override
	public List<? extends SFault> getPermanentFaults() {
		return faultProcessor.getPermanentFaults();
	}

	@Override
	public void refreshFaults() {
		// Queued, so gathering runs in order with the engine's other requests.
		enqueueRequest(new EngineRequest() {
			@Override
			public void execute() {
				faultProcessor.gatherDms();
			}

			@Override
			public String debugString() {
				return "gather faults";
			}
		});
	}

	/**
	 * Clears the active faults (DM11), then the previously active ones (DM3), and reads them again.
	 */
	@Override
	public void clearFaults() {
		enqueueRequest(new EngineRequest() {
			@Override
			public void execute() {
				// Active faults are cleared before inactive ones, within one queued request.
				faultProcessor.clearActiveFaults();
				faultProcessor.clearInactiveFaults();
			}

			@Override
			public String debugString() {
				return "clear faults";
			}
		});
	}

	/**
	 * What a change of the fault list does; the listeners hear of the new list.
	 */
	protected J1939FaultProcessor.Listener getFaultProcessorListener() {
		// Both events only send the fault update; a subclass can override this to react
		// differently.
		return new J1939FaultProcessor.Listener() {
			@Override
			public void changed(final J1939FaultProcessor source) {
				sendUpdateFaults();
			}

			@Override
			public void dmsGathered(final J1939FaultProcessor source, final boolean changed) {
				sendUpdateFaults();
			}
		};
	}

	public void clearFreezeFrameData() {
		final FreezeFrameFeature feature = getFeature(FreezeFrameFeature.class);
		// Does nothing when the engine offers no freeze-frame feature.
		if (feature != null) {
			feature.clear();
		}
	}

	/**
	 * The known fault whose DTC starts the freeze frame, the frame of the message pgn; null when the
	 * engine doesn't list that fault.
	 */
	public J1939Fault getAssociatedFFFault(final byte[] frame, final int pgn) {
		// The DTC is decoded from the start of the frame using the engine's address; a frame with
		// no decodable DTC gives null.
		final J1939Fault decoded = J1939Fault.decodeFault(faultFactory, frame, 0, address);
		if (decoded == null) {
			return null;
		}
		for (final J1939Fault fault : getFaults()) {
			// The first current fault of the same type as the decoded one is returned.
			if (fault.isSameType(decoded)) {
				return fault;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ DM20 and DM30

	@Override
	public void requestDM20DataAsync(final DM20DataCallback callback) {
		enqueueRequest(new EngineRequest() {
			@Override
			public void execute() {
				try {
					// A timeout of 2000 and one try; no answer is reported as a communication
					// error.
					final Packet p = request(getBus(), DM20_PGN, 2000);
					if (p == null) {
						callback.setStatus(DM20DataCallback.Status.COMM_ERROR);
					} else if (p.getLength() < 4 || (p.getLength() - 4) % 7 != 0) {
						callback.setStatus(DM20DataCallback.Status.INVALID_RESPONSE);
					} else {
						// A LinkedHashSet keeps the reply's order and drops duplicate systems.
						final Set<DM20Data.DM20SystemData> systems = new LinkedHashSet<DM20Data.DM20SystemData>();
						for (int i = 4; i + 7 <= p.getLength(); i += 7) {
							// A 19-bit SPN: bytes i and i+1 give the low 16 bits, and the top 3
							// bits of byte i+2 give bits 16 to 18. For example, 0x6E, 0x00, 0x20
							// give 110 + (0x20 << 11) = 65646.
							final int spn = p.get8(i) | (p.get8(i + 1) << 8) | ((p.get8(i + 2) & 0xE0) << 11);
							// Then come the two 16-bit counts DM20 gives for each monitor, at i+3
							// and i+5.
							systems.add(new DM20Data.DM20SystemData(spn, p.get16(i + 3), p.get16(i + 5)));
						}
						// The header's two 16-bit counts come from bytes 0 to 3.
						callback.setDm20Data(new DM20Data(p.get16(0), p.get16(2), systems));
						callback.setStatus(DM20DataCallback.Status.OK);
					}
				} finally {
					// requestComplete is called on every path, including when an exception is
					// thrown.
					callback.requestComplete();
				}
			}

			@Override
			public String debugString() {
				return "DM20";
			}
		});
	}

	@Override
	public void clearDM30Results() {
		dm30Results.clear();
	}

	/**
	 * Asks the module for the test results (DM30) of each fault it lists; the J1939 listeners hear
	 * of each fault's results and of the end.
	 */
	@Override
	public void requestDM30DataASync() {
		enqueueRequest(new EngineRequest() {
			@Override
			public void execute() {
				// A new processor for each run, using the same factory and address as the engine.
				final J1939DM30Processor processor = new J1939DM30Processor(faultFactory, address);
				for (final J1939Fault fault : getFaults()) {
					// One DM30 per current fault, asking for all results of its SPN and FMI, with
					// a timeout of 1000 and 2 tries. A null result means nothing is stored or
					// reported for that fault.
					final List<IJ1939Engine.DM30Result> results = processor.process(getBus(),
							new J1939DM30Processor.DM30Request(fault.getSpn(), fault.getFmi(), DM30_ALL_RESULTS_OF_SPN), 1000, 2);
					if (results != null) {
						dm30Results.addAll(results);
						// Listeners are reached through a copy, so the list can change during the
						// callbacks.
						for (final SEngine.Listener l : copyListeners()) {
							if (l instanceof IJ1939Engine.J1939Listener) {
								((IJ1939Engine.J1939Listener) l).dm30ResultChange(results);
							}
						}
					}
				}
				// The final report holds every stored result, including those from earlier runs
				// that were not cleared.
				final Collection<IJ1939Engine.DM30Result> all = getDM30Results();
				for (final SEngine.Listener l : copyListeners()) {
					if (l instanceof IJ1939Engine.J1939Listener) {
						((IJ1939Engine.J1939Listener) l).dm30ResultsComplete(all);
					}
				}
			}

			@Override
			public String debugString() {
				return "DM30";
			}
		});
	}

	@Override
	public Collection<IJ1939Engine.DM30Result> getDM30Results() {
		synchronized (dm30Results) {
			// Copied under the list's own lock, because iterating a synchronized list needs that
			// lock.
			return new ArrayList<IJ1939Engine.DM30Result>(dm30Results);
		}
	}

	@Override
	public TorrizaEngine.EnginePacket createParameterRequestPacket(final TorrizaParameter engineParameter, final boolean tattleTale) {
		final int block = engineParameter.getBlock();
		final int level = engineParameter.getLevel();
		// Command, block, the level twice, then four 0xFF bytes. For example, block 5 and level 2
		// give cmd 05 02 02 FF FF FF FF.
		return new ParameterPacket(address, new byte[] { (byte) (tattleTale ? READ_PP_TT : READ_PP_VAL), (byte) block,
				(byte) level, (byte) level, -1, -1, -1, -1 });
	}

	@Override
	public byte[] getValue(final Packet reply) {
		// The value starts at byte 7, so an 8-byte reply gives one byte; fewer than 7 bytes give
		// null.
		return reply.getLength() < 7 ? null : reply.getData(7, reply.getLength() - 7);
	}

	@Override
	public int getReturnCode(final Packet reply) {
		return reply.getLength() < 5 ? -1 : reply.get8(4);
	}

	@Override
	public int getTotalTattleTales(final Packet reply) {
		// Bytes 5 and 6 as one 16-bit count; -1 when the reply is too short.
		return reply.getLength() < 7 ? -1 : reply.get16(5);
	}

	private boolean ppMode(final int mode, final int reason, final int timeout) {
		// Command, mode, the four tool serial bytes, the reason, then 0xFF.
		final byte[] data = new byte[] { (byte) PP_PROG_MODE_REQ, (byte) mode, TOOL_SN[0], TOOL_SN[1], TOOL_SN[2],
				TOOL_SN[3], (byte) reason, -1 };
		final ParameterPacket packet = new ParameterPacket(address, data);
		final Bus.Filter filter = new Bus.Filter() {
			@Override
			public boolean matches(final Packet p) {
				// Unlike ParameterPacket's filter, this one also needs the answer to repeat the
				// mode in byte 1 and to be longer than 3 bytes. The result is then read at byte 3,
				// not byte 4.
				return (p.getId() == PP_PGN || p.getId() == PP_PGN_EDC7) && p.getSourceAddress() == address
						&& p.getLength() > 3 && p.get8(0) == PP_PROG_MODE_REQ && p.get8(1) == mode;
			}
		};
		final Packet response = sendAndWait(packet, filter, timeout, 2);
		// The time is stored whether or not an answer came.
		setLstPPModeMsgTime(reason, System.currentTimeMillis());
		return response != null && response.get8(3) == 0;
	}

	@Override
	public boolean startPPProgMode(final int reason) {
		return ppMode(START_MODE, reason, 2000);
	}

	@Override
	public boolean endPPProgMode() {
		// The timeout comes from getEndPPProgModeTimeout, so a subclass can lengthen it.
		return ppMode(END_MODE, 0xFF, getEndPPProgModeTimeout());
	}

	/**
	 * How long the engine may take to leave the programming mode, in ms.
	 */
	protected int getEndPPProgModeTimeout() {
		return 5000;
	}

	@Override
	protected TorrizaEngine.EnginePacket createParameterPacket(final byte[] data) {
		return new ParameterPacket(address, data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends EngineFeature> T getFeature(final Class<T> cls) {
		// A new feature object is built on every call, so a caller that needs the same instance
		// must keep it.
		if (cls == HeartBeatFeature.class) {
			return cls.cast(new TorrizaHeartBeatFeature(this));
		} else if (cls == TripReportFeature.class) {
			return cls.cast(new TorrizaTripReportFeature(this));
		} else if (cls == RpmControl.class) {
			return cls.cast(new RemotePedalRpmControl(this));
		} else if (cls == KeyCycleMonitorFeature.class) {
			return cls.cast(new TorrizaKeyCycleMonitorFeature(this));
		} else if (cls == EngineFlashFeature.class && Engines.find(getDataEngine()) != null) {
			return cls.cast(new CDRIFFlashFeature(this, Engines.find(getDataEngine()).getPrimaryModuleType()));
		} else if (cls == O2SensorCalibrationFeature.class && findTask(O2SensorCalibrationTask.class) != null) {
			return cls.cast(new TorrizaO2SensorCalibrationFeature(this));
		} else if (cls == UDSModuleFeature.class) {
			// The lazily loaded UDS module; null when the store has none.
			return cls.cast(getUDSModule());
		} else if (isEDC17()) {
			if (cls == IQAProgrammingFeature.class) {
				return cls.cast(new TorrizaIQAFeature(this));
			} else if (cls == IQAResetFeature.class) {
				return cls.cast(new TorrizaIQAResetFeature(this));
			}
		}
		return super.getFeature(cls);
	}

	/**
	 * True for the big-bore engines of EDC17 modules: their injectors take quantity adjustment codes.
	 */
	private boolean isEDC17() {
		final Engines engine = Engines.find(getDataEngine());
		return engine != null && engine.getPrimaryModuleType() == ModuleType.EDC17;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + getDataEngine() + ")";
	}
}
