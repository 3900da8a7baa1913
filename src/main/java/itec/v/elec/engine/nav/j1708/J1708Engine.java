/*
 * Speaks to the J1708 engine module. processPacket turns the module's PID 194 packets into a
 * sorted fault list and its other packets into values for the signals of each PID group. The
 * groups and the sorted signal list are built together, once, from the stored PID items. tick asks
 * for the values of watched on-request signals. Fault texts are also loaded once, and the faults
 * made by the factory look them up. Parameter reads, writes and programming-mode switches wrap
 * their bodies in ParameterPacket, and the reply accessors pick the return code, the tattletale
 * count and the value out of the answer.
 */
package itec.v.elec.engine.nav.j1708;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.util.Factory;
import itec.util.adapter.Bus;
import itec.util.adapter.J1708Protocol;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.SAEString;
import itec.v.elec.J1708DataFault;
import itec.v.elec.Pid;
import itec.v.elec.PidItem;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.nav.TorrizaEngine;
import itec.v.elec.engine.nav.TorrizaEngineImpl;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.j1708.feature.IF36FlashFeature;
import itec.v.elec.engine.nav.j1708.feature.IF36KeyCycleMonitorFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A J1708 (J1587) engine module, MID 128. Its signals are the PID items of the engine in the Denim
 * store, decoded from the PIDs the module sends; on-request PIDs are asked for (PID 128) while a
 * watched signal needs them. Its faults are the diagnostic codes of PID 194. Parameters use the
 * proprietary messages of PID 254: the destination MID, the byte count, the command, the block and
 * the level (twice); the answer, to the tool's MID, repeats command and block, then gives the return
 * code (byte 4), the level (bytes 5-6), the total tattletale count (bytes 7-8) and the value (from
 * byte 9).
 */
public class J1708Engine extends TorrizaEngineImpl {

	private static final Logger logger = Logger.getLogger(J1708Engine.class);

	public static final int ENGINE_MID = 0x80;
	public static final int TOOL_MID = 0xAC;
	public static final int PID_PROPRIETARY = 0xFE;
	public static final int PID_REQUEST = 0x80;
	public static final int PID_DIAGNOSTIC_CODES = 0xC2;
	public static final int PID_CLEAR_CODES = 0xC3;
	public static final int PID_SOFTWARE_ID = 0xF0;
	private static final int PID_VIN = 237;
	private static final int PID_COMPONENT_ID = 243;

	/**
	 * A message of PID 254 to the engine: the destination MID and the byte count, then the given
	 * bytes. Its filter takes the engine's answer with the same command and block.
	 */
	public static class ParameterPacket extends TorrizaEngine.EnginePacket {
		public ParameterPacket(final byte[] body) {
			// withHeader puts two bytes in front of the body, so body byte i ends up at packet
			// byte i + 2.
			super(Protocol.J1708, PID_PROPRIETARY, TOOL_MID, ENGINE_MID, 8, withHeader(body));
		}

		private static byte[] withHeader(final byte[] body) {
			// Two bytes longer than the body: the destination MID, then the byte count. The count
			// is cast to a byte, so only its low 8 bits are kept.
			final byte[] data = new byte[body.length + 2];
			data[0] = (byte) ENGINE_MID;
			data[1] = (byte) body.length;
			System.arraycopy(body, 0, data, 2, body.length);
			return data;
		}

		@Override
		public Bus.Filter getFilter() {
			// Command and block are read at bytes 2 and 3 because withHeader put two bytes in
			// front of the body.
			final int command = get8(2);
			final int block = get8(3);
			return new Bus.Filter() {
				@Override
				public boolean matches(final Packet p) {
					// The answer must be addressed to the tool in byte 0 and be longer than 4
					// bytes, so the return code at byte 4 is there when it is read.
					return p.getSourceAddress() == ENGINE_MID && p.getId() == PID_PROPRIETARY && p.getLength() > 4
							&& p.get8(0) == TOOL_MID && p.get8(2) == command && p.get8(3) == block;
				}
			};
		}
	}

	private List<J1708Signal> signals;
	private Map<Integer, J1708SignalGroup> groups;
	/**
	 * Replaced whole by setFaults and read without a lock by getFaults. It starts as an empty list
	 * and is never set to null.
	 */
	private volatile List<J1708Fault> faults = Collections.emptyList();
	/**
	 * Null means not loaded yet; getDataFaults fills it once.
	 */
	private List<J1708DataFault> dataFaults;
	/**
	 * Null until a read succeeds, so each call to getSoftwareID asks again until then.
	 */
	private String softwareId;

	private final Factory<J1708Fault> faultFactory = new Factory<J1708Fault>() {
		@Override
		public J1708Fault newObject() {
			return new J1708Fault() {
				@Override
				public J1708DataFault getJ1708DataFault() {
					for (final J1708DataFault f : getDataFaults()) {
						// A fault with a SID matches on SID alone, whatever the PID; one with SID
						// -1 needs the same PID and a data fault whose SID is also -1. For
						// example, SID 5 with FMI 3 matches a data fault with SID 5 and FMI 3.
						final boolean sameCode = getSid() != -1 ? f.getSid() == getSid() : (f.getPid() == getPid() && f.getSid() == -1);
						if (sameCode && f.getFmi() == getFmi()) {
							return f;
						}
					}
					// Null when no stored text matches the code.
					return null;
				}
			};
		}
	};

	public J1708Engine() {
		this(null);
	}

	public J1708Engine(final EngineType type) {
		super(type);
	}

	@Override
	public Protocol getProtocol() {
		return J1708Protocol.PROTOCOL;
	}

	@Override
	public int getAddress() {
		return ENGINE_MID;
	}

	@Override
	protected int getCancelTestId() {
		return 48;
	}

	// ------------------------------------------------------------------ bus

	/**
	 * Takes every packet: the module's packets keep the engine alive, update the signals of each PID
	 * they carry and, for PID 194, the faults.
	 */
	@Override
	public void processPacket(final Packet packet) {
		// Packets from other MIDs, and packets with a null or non-J1708 protocol, are ignored
		// entirely.
		if (packet.getSourceAddress() != ENGINE_MID || packet.getProtocol() == null
				|| !packet.getProtocol().implementsProtocol(Protocol.J1708)) {
			return;
		}
		// Any packet from the module counts as activity, even one that then fails to decode.
		markActivity();
		if (packet.getId() == PID_DIAGNOSTIC_CODES) {
			try {
				// A malformed diagnostic packet is logged, and the current fault list stays as it
				// is.
				setFaults(J1708Fault.decodeFaults(faultFactory, packet));
			} catch (final IllegalArgumentException e) {
				logger.warn("Bad diagnostic codes " + packet, e);
			}
			// PID 194 packets never reach the signal groups.
			return;
		}
		for (final J1708SignalGroup group : getGroups().values()) {
			// An empty group has no signal to build the filter from.
			if (group.getGlobals().isEmpty()) {
				continue;
			}
			// The filter is built from the group's first signal. All signals of a group share one
			// PID, so the offset and length it finds serve every one of them.
			final MIDFilter filter = new MIDFilter(ENGINE_MID, group.getGlobals().iterator().next());
			if (filter.matches(packet)) {
				final byte[] data = packet.getData(filter.getOffset(), filter.getLength());
				for (final J1708Signal signal : group.getGlobals()) {
					// Each signal gets its own copy of the bytes, so no signal sees another's
					// changes to the array.
					signal.update(data.clone());
				}
				// The group's time is set only when a packet matched it.
				group.setLastUpdateTime(System.currentTimeMillis());
			}
		}
	}

	/**
	 * Asks the module for one PID (PID 128, the component-specific request).
	 */
	public void requestPid(final int pid) {
		// The request body is the PID wanted, then the MID being asked.
		send(PacketImpl.newPacket(Protocol.J1708, PID_REQUEST, TOOL_MID, ENGINE_MID, 8, pid, ENGINE_MID));
	}

	@Override
	protected void tick() {
		// Only the J1708 signals among the watched on-request signals are asked for, and each
		// one's requestValue does the sending.
		for (final SSignal s : getWatchedOnRequest()) {
			if (s instanceof J1708Signal) {
				((J1708Signal) s).requestValue();
			}
		}
	}

	// ------------------------------------------------------------------ signals

	/**
	 * The PID items of this engine in the Denim store.
	 */
	protected List<PidItem> loadPidItems() {
		return findForEngine("SELECT i FROM PidItem i WHERE :engine MEMBER OF i.supportedEngines", PidItem.class);
	}

	private synchronized Map<Integer, J1708SignalGroup> getGroups() {
		// Built on first use, under the lock. Signals and groups are set together, which is why
		// getSignals calls this before it reads signals.
		if (groups == null) {
			final Map<Integer, J1708SignalGroup> map = new HashMap<Integer, J1708SignalGroup>();
			final List<J1708Signal> list = new ArrayList<J1708Signal>();
			// Without a data engine no items are loaded. The empty maps still count as built, so
			// nothing is loaded later.
			for (final PidItem item : getDataEngine() == null ? Collections.<PidItem> emptyList() : loadPidItems()) {
				final Pid pid = item.getPid();
				// Items with the same PID share one group, keyed by the PID's id.
				J1708SignalGroup group = map.get(pid.getId());
				if (group == null) {
					map.put(pid.getId(), group = new J1708SignalGroup(pid));
				}
				list.add(new J1708Signal(group, item, this));
			}
			// Sorted by J1708Signal's own ordering before the list is frozen.
			Collections.sort(list);
			signals = Collections.unmodifiableList(list);
			groups = map;
		}
		return groups;
	}

	/**
	 * The signals of the engine's records, then the scripted signals.
	 */
	@Override
	public List<SSignal> getSignals() {
		getGroups();
		final List<SSignal> list = new ArrayList<SSignal>(signals);
		list.addAll(getScriptedSignals());
		return list;
	}

	@Override
	public SSignal getSSignalById(final int id, final int sourceAddress) {
		// Only the module's own MID has signals; for it, the lookup by id alone is used.
		return sourceAddress == ENGINE_MID ? getSSignalById(id) : null;
	}

	// ------------------------------------------------------------------ identification

	/**
	 * The module's software identification (PID 240): its first byte gives the length of the text.
	 */
	@Override
	public String getSoftwareID() {
		if (softwareId == null) {
			final Packet request = PacketImpl.newPacket(Protocol.J1708, PID_REQUEST, TOOL_MID, ENGINE_MID, 8,
					PID_SOFTWARE_ID, ENGINE_MID);
			// The answer must come from the module under PID 240 and carry the length byte plus at
			// least one more byte.
			final Packet p = sendAndWait(request, new Bus.Filter() {
				@Override
				public boolean matches(final Packet packet) {
					return packet.getSourceAddress() == ENGINE_MID && packet.getId() == PID_SOFTWARE_ID
							&& packet.getLength() > 1;
				}
			}, 500, 3);
			// The text the length byte names must fit in the packet. With byte 0 equal to 10, the
			// packet needs at least 11 bytes, and the text is bytes 1 to 10.
			if (p != null && p.getLength() > p.get8(0)) {
				softwareId = SAEString.filter(new String(p.getData(), 1, p.get8(0))).trim();
			}
		}
		return softwareId;
	}

	@Override
	public String getVin() {
		return signalText(PID_VIN);
	}

	@Override
	public String getEngineSerialNumber() {
		return signalText(PID_COMPONENT_ID);
	}

	@Override
	public Collection<? extends SGlobal> getInfoGlobals() {
		return getInfoGlobals(PID_VIN, 234, PID_COMPONENT_ID);
	}

	// ------------------------------------------------------------------ faults

	private synchronized List<J1708DataFault> getDataFaults() {
		if (dataFaults == null) {
			// Loaded once. Without a data engine the empty list is cached and kept.
			dataFaults = getDataEngine() == null ? Collections.<J1708DataFault> emptyList()
					: findForEngine("SELECT f FROM J1708DataFault f WHERE :engine MEMBER OF f.supportedEngines",
							J1708DataFault.class);
		}
		return dataFaults;
	}

	public Factory<J1708Fault> getFaultFactory() {
		return faultFactory;
	}

	private void setFaults(final List<J1708Fault> newFaults) {
		// Both lists are sorted, so equals does not depend on the order the module sent the codes
		// in; the same codes in a new order cause no update.
		Collections.sort(newFaults);
		if (!newFaults.equals(faults)) {
			// newFaults is sorted in place and wrapped, not copied, so the caller's list becomes
			// the stored one.
			faults = Collections.unmodifiableList(newFaults);
			sendUpdateFaults();
		}
	}

	@Override
	public List<J1708Fault> getFaults() {
		return faults;
	}

	@Override
	public void refreshFaults() {
		requestPid(PID_DIAGNOSTIC_CODES);
	}

	/**
	 * Asks the module to clear all its codes (PID 195, "clear all" in the code byte), then reads
	 * them again.
	 */
	@Override
	public void clearFaults() {
		send(PacketImpl.newPacket(Protocol.J1708, PID_CLEAR_CODES, TOOL_MID, ENGINE_MID, 8, 3, ENGINE_MID, 0, 0xC0));
		// The list is emptied at once, without waiting for the module, and listeners hear of it if
		// there were faults. refreshFaults then asks for PID 194, so the module's real list
		// replaces the empty one when it answers.
		setFaults(new ArrayList<J1708Fault>());
		refreshFaults();
	}

	// ------------------------------------------------------------------ parameters

	@Override
	public TorrizaEngine.EnginePacket createParameterRequestPacket(final TorrizaParameter parameter, final boolean tattleTale) {
		// The level is sent twice. ParameterPacket adds the MID and the count in front, so the
		// command lands at packet byte 2, where the filter looks for it.
		return new ParameterPacket(new byte[] { (byte) (tattleTale ? READ_PP_TT : READ_PP_VAL), (byte) parameter.getBlock(),
				(byte) parameter.getLevel(), (byte) parameter.getLevel() });
	}

	@Override
	public byte[] getValue(final Packet reply) {
		// Fewer than 9 bytes means no value. A 12-byte reply gives the 3 bytes at 9 to 11.
		return reply.getLength() < 9 ? null : reply.getData(9, reply.getLength() - 9);
	}

	@Override
	public int getReturnCode(final Packet reply) {
		// Returns -1 when the reply is too short to hold byte 4.
		return reply.getLength() < 5 ? -1 : reply.get8(4);
	}

	@Override
	public int getTotalTattleTales(final Packet reply) {
		// Reads bytes 7 and 8 as one 16-bit count; returns -1 when the reply is too short.
		return reply.getLength() < 9 ? -1 : reply.get16(7);
	}

	private boolean ppMode(final int mode, final int reason) {
		// The body holds the command, the mode, the four tool serial bytes and the reason. The
		// mode sits where getFilter reads the block, so the answer must repeat the mode.
		final ParameterPacket packet = new ParameterPacket(new byte[] { (byte) PP_PROG_MODE_REQ, (byte) mode, TOOL_SN[0],
				TOOL_SN[1], TOOL_SN[2], TOOL_SN[3], (byte) reason });
		final Packet response = sendAndWait(packet, packet.getFilter(), 2000, 2);
		// The time is stored whether or not the module answered.
		setLstPPModeMsgTime(reason, System.currentTimeMillis());
		// Success only when an answer came and its return code at byte 4 is 0.
		return response != null && response.get8(4) == 0;
	}

	@Override
	public boolean startPPProgMode(final int reason) {
		return ppMode(START_MODE, reason);
	}

	@Override
	public boolean endPPProgMode() {
		return ppMode(END_MODE, 0xFF);
	}

	@Override
	protected TorrizaEngine.EnginePacket createParameterPacket(final byte[] data) {
		return new ParameterPacket(data);
	}

	// ------------------------------------------------------------------ features

	@Override
	public <T extends EngineFeature> T getFeature(final Class<T> cls) {
		if (cls == KeyCycleMonitorFeature.class) {
			// Key-cycle monitoring is always offered. Flashing is offered only when Engines knows
			// the data engine.
			return cls.cast(new IF36KeyCycleMonitorFeature(this));
		} else if (cls == EngineFlashFeature.class && Engines.find(getDataEngine()) != null) {
			return cls.cast(new IF36FlashFeature(this));
		}
		return super.getFeature(cls);
	}
}
