/*
 * Keeps one merged list of J1939 faults for a single source address and tags each fault with the
 * DM messages that currently report it. updateFaultList starts a worker thread. The thread reads a
 * configuration reply, takes DM1 from the passed packet, requests the other DMs over the bus given
 * to setBus, and merges each result through updateDms and findExisting. DM28 results are held
 * apart in their own list. Listeners are called after each merge step on the worker thread, and
 * around clearFaults and refreshFaults.
 */
package itec.v.elec.engine.nav.i766;

import itec.util.Factory;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.nav.j1939.J1939Fault;
import itec.v.elec.engine.nav.j1939.J1939FaultProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class I766FaultProcessor {
	/**
	 * Synchronized because the worker thread writes it while callers read it through getFaults. In
	 * this class entries are removed only by clearFaults and refreshFaults; updateDms changes only
	 * their DM tags.
	 */
	private List<J1939Fault> faults = Collections
			.synchronizedList(new ArrayList<J1939Fault>());
	private List<J1939Fault> dm28Faults = new ArrayList<J1939Fault>();
	private Factory<J1939Fault> faultFactory;
	private int address;
	private List<Listener> listeners = new ArrayList<Listener>();

	public interface Listener {
		void updated(I766FaultProcessor processor);
	}

	public I766FaultProcessor(Factory<J1939Fault> factory, int addr) {
		faultFactory = factory;
		address = addr;
	}

	private Bus bus;
	private Packet lastPacket;
	private Thread updateThread = null;

	/**
	 * The call is dropped, not queued, while an earlier update thread is still alive, when no bus
	 * is set, or when the data equals that of the last packet handled.
	 */
	public synchronized void updateFaultList(final Packet newPacket) {
		final Bus bus = this.bus;

		if (updateThread != null && updateThread.isAlive())
			return;

		if (bus == null)
			return;

		if (lastPacket != null
				&& Arrays.equals(newPacket.getData(), lastPacket.getData()))
			return;

		updateThread = new Thread() {
			@Override
			public void run() {
				lastPacket = newPacket;

				boolean reqDM6 = true;
				boolean reqDM27 = true;
				boolean reqDM12 = true;
				boolean reqDM23 = true;
				boolean reqDM28 = true;

				Packet p = requestPgn(bus, 40448);
				if (p != null) {
					byte[] d = p.getData();
					if (d != null && d.length > 4) {
						// A reply of at least five bytes switches DM6, DM27, DM12, DM23 and DM28
						// by bytes 0 to 4. With no reply or a shorter one, every DM is requested.
						// A switched-off DM is merged as an empty list, which strips its tag from
						// all faults.
						reqDM6 = p.get8(0) > 0;
						reqDM27 = d[1] > 0;
						reqDM12 = d[2] > 0;
						reqDM23 = d[3] > 0;
						reqDM28 = d[4] > 0;
					}
				}

				List<J1939Fault> emptyList = Collections.emptyList();
				// The active list comes from the packet passed in, not from a request. A
				// null packet counts as no active faults.
				updateDms(J1939FaultProcessor.DM1, faults,
						newPacket == null ? emptyList : J1939Fault.decodeFaults(faultFactory, newPacket));
				updateDms(J1939FaultProcessor.DM2, faults, getFaults(bus, J1939FaultProcessor.DM2));
				updateDms(J1939FaultProcessor.DM6, faults,
						reqDM6 ? getFaults(bus, J1939FaultProcessor.DM6) : emptyList);
				updateDms(J1939FaultProcessor.DM12, faults,
						reqDM12 ? getFaults(bus, J1939FaultProcessor.DM12) : emptyList);
				updateDms(J1939FaultProcessor.DM23, faults,
						reqDM23 ? getFaults(bus, J1939FaultProcessor.DM23) : emptyList);
				updateDms(J1939FaultProcessor.DM27, faults,
						reqDM27 ? getFaults(bus, J1939FaultProcessor.DM27) : emptyList);

				dm28Faults = reqDM28 ? getFaults(bus, J1939FaultProcessor.DM28) : emptyList;

				notifyListeners();
			}
		};

		updateThread.start();
	}

	private List<J1939Fault> getFaults(Bus bus, int pgn) {
		return J1939Fault.decodeFaults(faultFactory, requestPgn(bus, pgn));
	}

	/**
	 * Sends a request for pgn to this address and waits for a reply whose id is pgn from that
	 * address. delayAndRetry looks only at 0xe800-type packets naming the same pgn in bytes 5 to
	 * 7: byte 0 equal to 3 gives 50, any other value gives -2, and every other packet gives -1.
	 */
	private Packet requestPgn(Bus bus, final int pgn) {
		PacketImpl request = PacketImpl.newEmptyPacket(Protocol.J1939,
				0xea00 | address, 249, address, 6);
		request.set24(0, pgn);

		Bus.Filter filter = new Bus.DelayAndRetryFilter() {
			@Override
			public boolean matches(Packet p) {
				return pgn == p.getId()
						&& p.getSourceAddress() == address;
			}

			@Override
			public int delayAndRetry(Packet p) {
				if ((p.getId() & 0xff00) != 0xe800)
					return -1;

				if (p.get24(5) != pgn)
					return -1;

				return p.get8(0) == 3 ? 50 : -2;
			}
		};

		Packet p = bus.sendAndWait(request, filter, 500, 10);
		// A 0xe800-type answer is returned as null, the same as no reply.
		return p == null || (p.getId() & 0xff00) == 0xe800 ? null : p;
	}

	/**
	 * Tags each fault in dmFaults with pgn and adds unseen ones to list, then removes the pgn tag
	 * from entries with no same-type match. Example: A tagged DM1 and DM2, then a DM1 reply
	 * holding only B, leaves A tagged DM2 and adds B tagged DM1.
	 */
	private void updateDms(int pgn, Collection<J1939Fault> list,
			List<J1939Fault> dmFaults) {

		for (J1939Fault f : dmFaults)
			findExisting(f, list).addDm(pgn);

		synchronized (list) {
			nextFault: for (J1939Fault f : list) {
				for (J1939Fault g : dmFaults) {
					if (g.isSameType(f))
						continue nextFault;
				}

				f.removeDm(pgn);
			}
		}

		notifyListeners();
	}

	public J1939Fault findExisting(J1939Fault f) {
		return findExisting(f, faults);
	}

	/**
	 * Returns the stored same-type entry, or appends fault and returns it, so tags land on the
	 * listed instance.
	 */
	private J1939Fault findExisting(J1939Fault fault, Collection<J1939Fault> list) {
		if (fault == null)
			return null;

		synchronized (list) {
			for (J1939Fault f : list) {
				if (f.isSameType(fault))
					return f;
			}

			list.add(fault);
			return fault;
		}
	}

	public void requestFaults() {
		updateFaultList(lastPacket);
	}

	/**
	 * The live synchronized list, not a copy; iteration needs a lock on it.
	 */
	public List<J1939Fault> getFaults() {
		return faults;
	}

	public void setBus(Bus bus) {
		this.bus = bus;
	}

	/**
	 * Resetting lastPacket stops the next update being skipped as a duplicate and makes it run
	 * with a null packet, so its DM1 list is empty. Replies to DM3 and DM11 are ignored.
	 */
	public void clearFaults() {
		faults.clear();
		lastPacket = null;

		notifyListeners();

		Bus bus = this.bus;

		if (bus != null) {
			requestPgn(bus, J1939FaultProcessor.DM3);
			requestPgn(bus, J1939FaultProcessor.DM11);
			requestFaults();
		}

		notifyListeners();
	}

	public void refreshFaults() {
		faults.clear();
		lastPacket = null;

		notifyListeners();

		requestFaults();

		notifyListeners();
	}

	private void notifyListeners() {
		for (Listener o : listeners) {
			o.updated(this);
		}
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public List<J1939Fault> getDm28Faults() {
		return dm28Faults;
	}
}
