/*
 * Runs an engine connection on three threads that setBus starts and stop ends: a reader that hands
 * every bus packet to processPacket, a worker that takes requests one by one from an unbounded
 * queue, and a timer that calls tick every 250 ms. Parameters come lazily from the data store, are
 * indexed by block and level, and are read or written through queued requests. Writes are built as
 * byte messages that carry the tool serial number, the tattletale count and a password. Listeners,
 * tasks and features sit on top, and most parameter and password state is guarded by the object's
 * own lock.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.denim.DataAccess;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.v.elec.KeyCycleDialog;
import itec.v.elec.STask;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.DataEngineParameter;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.ScriptedSignals;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.data.TorrizaData;
import itec.v.elec.engine.nav.feature.TorrizaScriptedSignals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * What the engines of this package share, whatever their bus: the engine's parameters from the
 * Denim store and their reading and writing (programming mode timing, tattletale count, customer
 * password), one request queue worked off by one thread while the engine is on a bus, a reader of the
 * bus, the listeners, the tests, the scripted signals and the features every engine offers.
 * Subclasses know their bus's messages.
 */
public abstract class TorrizaEngineImpl extends TorrizaEngine {

	private static final Logger logger = Logger.getLogger(TorrizaEngineImpl.class);

	private static final Messages messages = Messages.getMessages(Resources.class);

	/**
	 * Block numbers looked up through findSParameter: the ECM serial number and customer password
	 * at level 0, EFRC at EFRC_LEVEL.
	 */
	private static final int ECM_SERIAL_NUMBER_BLOCK = 0x58;

	private static final int EFRC_BLOCK = 82;

	private static final int EFRC_LEVEL = 1;

	private static final int CUSTOMER_PASSWORD_BLOCK = 0x57;

	/**
	 * No packet from the module for this long and the engine counts as gone, except while a key
	 * cycle that the program asked for is under way.
	 */
	private static final long TIMEOUT = 10000;

	/** The shortest gap between two parameter messages to one block. */
	private static final long PP_COMMAND_GAP = 20;

	/** The engine speed: SPN 190 on J1939, PID 190 on J1708. */
	private static final int ENGINE_SPEED = 190;

	private final DEngine dataEngine;

	/**
	 * Volatile, so send, sendAndWait and isTimedOut, which don't take the lock, see the bus that
	 * setBus installed.
	 */
	private volatile Bus bus;
	/**
	 * These three exist only while a bus is set; setBus creates them and stop ends them, both
	 * under the object's lock.
	 */
	private BusThread reader;
	private Thread worker;
	private java.util.Timer scheduler;
	/**
	 * Unbounded and kept across bus changes, so requests queued without a bus wait for the next
	 * worker.
	 */
	private final LinkedBlockingQueue<EngineRequest> requests = new LinkedBlockingQueue<EngineRequest>();
	/**
	 * Time of the last packet from the module in System.currentTimeMillis terms; isTimedOut
	 * measures from it.
	 */
	private volatile long lastActivity;

	/**
	 * Synchronized lists; notifications go through copies, so a listener may register or
	 * unregister during a callback.
	 */
	private final List<SEngine.Listener> listeners = Collections.synchronizedList(new ArrayList<SEngine.Listener>());
	private final List<TorrizaParameterWriteRequestListener> writeListeners = Collections
			.synchronizedList(new ArrayList<TorrizaParameterWriteRequestListener>());

	/**
	 * Null until the parameters are first asked for; then the sorted list, which
	 * removeParameterFromMap also edits.
	 */
	private List<TorrizaParameter> parameters;
	/**
	 * Filled in the same pass as the list, keyed by key(block, level).
	 */
	private final Map<Integer, TorrizaParameter> parametersByBlockLevel = new HashMap<Integer, TorrizaParameter>();

	private List<STask> tasks;

	/** A reset follows each change of the scripted signals, so the listeners hear of the new set. */
	private final TorrizaScriptedSignals scriptedSignals = new TorrizaScriptedSignals(this) {
		@Override
		public void reset() {
			super.reset();
			for (final SEngine.Listener l : copyListeners()) {
				l.stateRefreshed();
			}
		}
	};

	/**
	 * Insertion-ordered, so getWatchedOnRequest returns signals in the order they were added.
	 */
	private final Set<SSignal> watchedOnRequest = Collections.synchronizedSet(new LinkedHashSet<SSignal>());

	private boolean forceProgramming;
	private String customerPassword;
	/**
	 * Passwords marked as used, which setNewCustomerPassword skips.
	 */
	private final Set<String> usedPasswords = new LinkedHashSet<String>();
	/**
	 * -1 means the count is not known, and getTotalTattleTale then reads it from the engine.
	 */
	private volatile int totalTattleTale = -1;
	/**
	 * For each block, when the last parameter message went out; delayPPProgCommand spaces messages
	 * by it.
	 */
	private final Map<Integer, Long> lastPPMessageTimes = new HashMap<Integer, Long>();

	protected TorrizaEngineImpl(final EngineType type) {
		// The cast throws ClassCastException when the type given is not a DEngine.
		this.dataEngine = (DEngine) type;
	}


	@Override
	public DEngine getDataEngine() {
		return dataEngine;
	}

	@Override
	public Bus getBus() {
		return bus;
	}

	/**
	 * Starts reading the bus and working off the request queue, then gathers the faults; null stops
	 * both. Requests queued meanwhile wait for the next bus.
	 */
	@Override
	public synchronized void setBus(final Bus bus) {
		// The same bus again, including null twice, does nothing, so the threads are not
		// restarted.
		if (this.bus == bus) {
			return;
		}
		// Ends the threads of the previous bus before the next one is installed.
		stop();
		this.bus = bus;
		if (bus == null) {
			return;
		}
		// Resetting the activity time gives the module the full TIMEOUT to answer on the new bus
		// before isTimedOut reports it gone.
		lastActivity = System.currentTimeMillis();
		// The reader works on a clone of the bus, and it logs a RuntimeException from
		// processPacket instead of letting it leave process.
		reader = new BusThread(getClass().getSimpleName() + " reader", bus.clone()) {
			@Override
			public void process(final Packet p) {
				try {
					processPacket(p);
				} catch (final RuntimeException e) {
					logger.warn("Failed to process " + p, e);
				}
			}
		};
		reader.start();
		worker = new Thread(getClass().getSimpleName() + " requests") {
			@Override
			public void run() {
				// Passing the thread itself lets work notice when stop or a later setBus has
				// replaced it.
				work(this);
			}
		};
		worker.setDaemon(true);
		worker.start();
		// A daemon timer: the first tick comes after 250 ms, then one every 250 ms.
		scheduler = new java.util.Timer(getClass().getSimpleName() + " scheduler", true);
		scheduler.schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 250, 250);
		// Faults are refreshed last, after all three threads are running.
		refreshFaults();
	}

	/**
	 * Runs with the lock held from setBus. The interrupt wakes the worker from its queue wait; a
	 * request it is already executing ends early only if that request checks the interrupt.
	 */
	private void stop() {
		if (reader != null) {
			reader.end();
			reader = null;
		}
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
		if (scheduler != null) {
			scheduler.cancel();
			scheduler = null;
		}
	}

	private void work(final Thread self) {
		// Loops only while this thread is still the current worker, as stop clears the field.
		while (worker == self) {
			final EngineRequest request;
			try {
				request = requests.take();
			} catch (final InterruptedException e) {
				return;
			}
			// A request taken just after this worker was replaced goes back onto the queue for the
			// next worker; it rejoins at the tail, behind requests queued meanwhile.
			if (worker != self) {
				requests.add(request);
				return;
			}
			try {
				request.execute();
			} catch (final Throwable t) {
				logger.warn("Request failed: " + request.debugString(), t);
			}
		}
	}

	/**
	 * Queues the request; one made on the request thread itself (a read inside a running command)
	 * runs at once, as that thread cannot wait for itself.
	 */
	@Override
	public void enqueueRequest(final EngineRequest request) {
		// On the worker, the request executes at once and any exception reaches the caller instead
		// of the worker's log.
		if (Thread.currentThread() == worker) {
			request.execute();
		} else {
			requests.add(request);
		}
	}

	/**
	 * Queues the request and waits until it has run, or the timeout (ms) has passed.
	 */
	@Override
	public void requestAndWait(final EngineRequest request, final int timeout) {
		final CountDownLatch done = new CountDownLatch(1);
		enqueueRequest(countingDown(request, done));
		try {
			// The wait ends at the timeout even if the request hasn't run; the request stays
			// queued and still runs later.
			done.await(timeout, TimeUnit.MILLISECONDS);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The request, counting done down once it has run, however it ends. */
	private static EngineRequest countingDown(final EngineRequest request, final CountDownLatch done) {
		return new EngineRequest() {
			@Override
			public void execute() {
				try {
					request.execute();
				} finally {
					// In finally, so a waiter is released even when the request throws.
					done.countDown();
				}
			}

			@Override
			public String debugString() {
				return request.debugString();
			}
		};
	}

	@Override
	public void send(final Packet message) {
		// A local copy, because setBus may set the field to null between the check and the send;
		// with no bus the message is dropped, and sendAndWait gives null.
		final Bus bus = this.bus;
		if (bus != null) {
			bus.send(message);
		}
	}

	@Override
	public Packet sendAndWait(final Packet packet, final Bus.Filter filter, final int timeout, final int tries) {
		final Bus bus = this.bus;
		return bus == null ? null : bus.sendAndWait(packet, filter, timeout, tries);
	}

	@Override
	public boolean isTimedOut() {
		// Example: with a bus and the last packet 12000 ms ago, 12000 > TIMEOUT gives true unless
		// a key cycle is under way; without a bus the answer is always false.
		return bus != null && !KeyCycleDialog.isUnderWay() && System.currentTimeMillis() - lastActivity > TIMEOUT;
	}

	/**
	 * A packet from the module arrived: the engine is alive.
	 */
	protected void markActivity() {
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * Takes every packet of the bus, on the reader thread.
	 */
	public abstract void processPacket(Packet packet);

	/**
	 * Runs every quarter second while the engine is on a bus.
	 */
	protected void tick() {
	}

	/**
	 * The id of the engine's test that cancels the running test.
	 */
	protected abstract int getCancelTestId();

	/**
	 * Tells the write listeners how a write of the parameter went.
	 */
	protected void notifyWriteListeners(final ITorrizaParameter parameter, final SResponse response, final Object value) {
		// Iterates a copy, so a listener may unregister itself in requestComplete.
		for (final TorrizaParameterWriteRequestListener l : new ArrayList<TorrizaParameterWriteRequestListener>(writeListeners)) {
			l.requestComplete(parameter, response, value);
		}
	}

	public void sendUpdateFaults() {
		// Read once, so every listener receives the same collection.
		final Collection<? extends SFault> faults = getFaults();
		for (final SEngine.Listener l : copyListeners()) {
			l.updateFaults(faults);
		}
	}


	private static int key(final int block, final int level) {
		// The block goes in the upper bits and the level in the low 16: block 82, level 1 gives 82
		// × 65536 + 1 = 5373953.
		return (block << 16) | level;
	}

	/**
	 * The records of the Denim store that the query, with this engine as its :engine, selects.
	 */
	protected <T> List<T> findForEngine(final String query, final Class<T> cls) {
		// The query must declare :engine, as setParameter binds this engine's record to it.
		return DataAccess.getInstance().getEntityManager().createQuery(query, cls)
				.setParameter("engine", getDataEngine()).getResultList();
	}

	/**
	 * The engine parameters of this engine in the Denim store.
	 */
	protected List<DataEngineParameter> loadDataEngineParameters() {
		// Selects the parameters whose supportedEngineTypes include this engine's record.
		return findForEngine("SELECT p FROM DataEngineParameter p WHERE :engine MEMBER OF p.supportedEngineTypes",
				DataEngineParameter.class);
	}

	@Override
	public SSignal getSSignalById(final int id) {
		// A linear scan of getSignals; the first signal with the id wins.
		for (final SSignal signal : getSignals()) {
			if (signal.getId() == id) {
				return signal;
			}
		}
		return null;
	}

	@Override
	public boolean isRunning() {
		final SSignal speed = getSSignalById(ENGINE_SPEED);
		final Object value = speed == null ? null : speed.getValue();
		// Running needs a numeric engine speed above 0 on a signal that hasn't timed out; a
		// missing signal, a null or text value, or 0 all give false.
		return value instanceof Number && ((Number) value).doubleValue() > 0 && !speed.isTimedout();
	}

	/**
	 * The value of the signal with that id as trimmed text; null without one.
	 */
	protected String signalText(final int id) {
		final SSignal s = getSSignalById(id);
		final Object v = s == null ? null : s.getValue();
		return v == null ? null : v.toString().trim();
	}

	/**
	 * The signals of the given ids that the engine has, then the ECM serial number parameter.
	 */
	protected Collection<? extends SGlobal> getInfoGlobals(final int... ids) {
		// The signals follow the order of the ids, ids the engine lacks are skipped, and the ECM
		// serial number parameter, when present, comes last.
		final List<SGlobal> list = new ArrayList<SGlobal>();
		for (final int id : ids) {
			final SSignal s = getSSignalById(id);
			if (s != null) {
				list.add(s);
			}
		}
		final TorrizaParameter ecm = getECMSerialNumberParameter();
		if (ecm != null) {
			list.add(ecm);
		}
		return list;
	}

	@Override
	public void addWatchedOnRequestSSignal(final SSignal watched) {
		watchedOnRequest.add(watched);
	}

	@Override
	public void removeWatchedOnRequestSSignal(final SSignal watched) {
		watchedOnRequest.remove(watched);
	}

	/**
	 * The signals watched that the engine sends on request only, as they are now.
	 */
	protected List<SSignal> getWatchedOnRequest() {
		// The copy is taken under the set's own lock, because iterating a synchronized set
		// requires it.
		synchronized (watchedOnRequest) {
			return new ArrayList<SSignal>(watchedOnRequest);
		}
	}

	/**
	 * Built once under the object's lock: each stored parameter is wrapped and indexed by block
	 * and level, and the list is sorted with the subclass's comparator. Two stored parameters with
	 * the same block and level both stay in the list, but the map keeps the later one.
	 */
	private synchronized List<TorrizaParameter> getTorrizaParameters() {
		if (parameters == null) {
			final List<TorrizaParameter> list = new ArrayList<TorrizaParameter>();
			for (final DataEngineParameter p : loadDataEngineParameters()) {
				final TorrizaParameter parameter = new TorrizaParameter(this, p);
				list.add(parameter);
				parametersByBlockLevel.put(key(p.getBlock(), p.getLevel()), parameter);
			}
			Collections.sort(list, getSpecialOrderParameterComparator());
			parameters = list;
		}
		return parameters;
	}

	@Override
	public synchronized List<TorrizaParameter> getParameters() {
		// A copy, so callers can't change the cached list.
		return new ArrayList<TorrizaParameter>(getTorrizaParameters());
	}

	/**
	 * This module's parameters for its primary module type, and those of the UDS modules for the
	 * other types.
	 */
	@Override
	public Collection<? extends SParameter> getParameters(final ModuleType... moduleTypes) {
		final List<SParameter> list = new ArrayList<SParameter>();
		// Example: for i313, whose primary type is NECM2, a call with NECM2 and IDM2 returns this
		// engine's parameters plus the UDS feature's IDM2 parameters. When the record matches no
		// constant, this engine's parameters are always included and every requested type goes to
		// the UDS feature.
		final Engines engines = Engines.find(getDataEngine());
		final List<ModuleType> types = Arrays.asList(moduleTypes);
		if (engines == null || types.contains(engines.getPrimaryModuleType())) {
			list.addAll(getParameters());
		}
		final UDSModuleFeature uds = getFeature(UDSModuleFeature.class);
		if (uds != null) {
			final List<ModuleType> others = new ArrayList<ModuleType>(types);
			if (engines != null) {
				others.remove(engines.getPrimaryModuleType());
			}
			// The UDS feature is asked only when a type other than the primary remains.
			if (!others.isEmpty()) {
				list.addAll(uds.getParameters(others.toArray(new ModuleType[others.size()])));
			}
		}
		return list;
	}

	@Override
	public synchronized TorrizaParameter findSParameter(final int block, final int level) {
		// Called for its side effect: it fills the map on first use.
		getTorrizaParameters();
		return parametersByBlockLevel.get(key(block, level));
	}

	/**
	 * The parameter of that id: one of this module's, else one of its UDS module's (whose ids are
	 * 300000 and the data identifier).
	 */
	@Override
	public SParameter getSParameterById(final int id) {
		for (final TorrizaParameter p : getTorrizaParameters()) {
			if (p.getId() == id) {
				return p;
			}
		}
		final UDSModuleFeature uds = getFeature(UDSModuleFeature.class);
		return uds == null ? null : uds.getParameter(id);
	}

	@Override
	public synchronized void removeParameterFromMap(final TorrizaParameter engineParameter) {
		// Removes the parameter from the cached list itself, not a copy, so later getParameters
		// calls leave it out; listeners are told after both removals.
		getTorrizaParameters().remove(engineParameter);
		parametersByBlockLevel.remove(key(engineParameter.getBlock(), engineParameter.getLevel()));
		for (final SEngine.Listener l : copyListeners()) {
			l.parameterRemoved(engineParameter);
		}
	}

	@Override
	public TorrizaParameter getECMSerialNumberParameter() {
		return findSParameter(ECM_SERIAL_NUMBER_BLOCK, 0);
	}

	/**
	 * The ECM serial number as read so far; null until it is read.
	 */
	public String getECMSerialNumber() {
		final TorrizaParameter p = getECMSerialNumberParameter();
		final Object value = p == null ? null : p.getCachedValue();
		// A byte array becomes text in the platform's default charset and is trimmed; any other
		// value uses toString.
		if (value instanceof byte[]) {
			return new String((byte[]) value).trim();
		}
		return value == null ? null : value.toString().trim();
	}

	/**
	 * The password for parameters that aren't customer programmable: the ECM serial number's
	 * characters.
	 */
	@Override
	public byte[] getECMSerialNumberPassword() {
		final String sn = getECMSerialNumber();
		// An empty array until the serial number is read, never null.
		return sn == null ? new byte[0] : sn.getBytes();
	}

	@Override
	public TorrizaParameter getEFRCParameter() {
		return findSParameter(EFRC_BLOCK, EFRC_LEVEL);
	}

	/**
	 * Queues a read of the parameter's value; a parameter that needs the programming mode is read
	 * inside it.
	 */
	@Override
	public void requestParameterValue(final TorrizaParameter engineParameter) {
		final TorrizaParameterReadRequest read = new TorrizaParameterReadRequest(engineParameter, false,
				PARAMETER_READ_TIMEOUT, PARAMETER_READ_TRIES);
		if (!engineParameter.isRequirePPMode()) {
			enqueueRequest(read);
			return;
		}
		// Entering the mode, reading and leaving it happen in one queued request, so no other
		// queued request runs in between. When startPPProgMode fails the read is skipped, and the
		// finally block leaves the mode even if the read throws.
		enqueueRequest(new EngineRequest() {
			@Override
			public void execute() {
				if (startPPProgMode(engineParameter.getBlock())) {
					try {
						setInPPProgMode(engineParameter, true);
						read.execute();
					} finally {
						setInPPProgMode(engineParameter, false);
						endPPProgMode();
					}
				}
			}

			@Override
			public String debugString() {
				return read.debugString() + " in programming mode";
			}
		});
	}

	@Override
	public void requestParameterTattleTale(final TorrizaParameter engineParameter) {
		enqueueRequest(new TorrizaParameterReadRequest(engineParameter, true, PARAMETER_READ_TIMEOUT, PARAMETER_READ_TRIES));
	}

	@Override
	public void setTotalTattleTale(final TorrizaParameter engineParameter, final int totalTattleTale) {
		// Negative counts are ignored, so this call never makes a known count unknown.
		if (totalTattleTale >= 0) {
			this.totalTattleTale = totalTattleTale;
		}
	}

	@Override
	public void resetTotalTattleTale() {
		totalTattleTale = -1;
	}

	/**
	 * The engine's total tattletale count, two bytes low first; read from the engine (with the ECM
	 * serial number's tattletale) when not known.
	 */
	@Override
	public byte[] getTotalTattleTale() {
		if (totalTattleTale < 0) {
			final TorrizaParameter ecm = getECMSerialNumberParameter();
			if (ecm != null) {
				// This read goes out on the calling thread through sendAndWait, not through the
				// request queue.
				final TorrizaEngine.EnginePacket packet = createParameterRequestPacket(ecm, true);
				final Packet response = sendAndWait(packet, packet.getFilter(), PARAMETER_READ_TIMEOUT, PARAMETER_READ_TRIES);
				if (response != null) {
					setTotalTattleTale(ecm, getTotalTattleTales(response));
				}
			}
		}
		// Two bytes, low first: a total of 300 gives 44 and 1; an unknown total gives 0 and 0.
		final int total = Math.max(totalTattleTale, 0);
		return new byte[] { (byte) total, (byte) (total >> 8) };
	}

	/**
	 * A read that needs the programming mode enters it for that read alone, so the engine keeps no
	 * mode state to change here.
	 */
	@Override
	public void setInPPProgMode(final TorrizaParameter parameter, final boolean inMode) {
	}

	@Override
	public void setLstPPModeMsgTime(final int block, final long time) {
		synchronized (lastPPMessageTimes) {
			lastPPMessageTimes.put(block, time);
		}
	}

	/**
	 * Waits until the shortest gap since the last parameter message to the block has passed.
	 */
	@Override
	public void delayPPProgCommand(final int block) {
		final Long last;
		synchronized (lastPPMessageTimes) {
			last = lastPPMessageTimes.get(block);
		}
		if (last != null) {
			// Example: last message at 1000 ms and now 1005 ms give 1000 + 20 - 1005 = 15 ms of
			// sleep. A block with no recorded message doesn't wait, and an interrupt ends the wait
			// early with the flag restored.
			final long wait = last + PP_COMMAND_GAP - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * A message of the parameter protocol to the engine with the given data; its filter takes the
	 * engine's answer.
	 */
	protected abstract TorrizaEngine.EnginePacket createParameterPacket(byte[] data);

	/**
	 * Writes one parameter: command, block and level, the tool serial number, the total tattletale
	 * count, the password (its length first) and the value. Customer programmable parameters take the
	 * customer password, the others the ECM serial number password.
	 */
	@Override
	public TorrizaResponse programParameter(final TorrizaParameter parameter, final byte[] toolSn,
			final byte[] totalTattleTale, final byte[] ecmSN) {
		final byte[] value;
		try {
			value = parameter.getValueAsBytes();
		} catch (final com.torriza.vei.vehicle.uom.MarshalException e) {
			// A value that can't be marshalled returns code -1 with its message; nothing is sent
			// and the write listeners aren't told.
			return new TorrizaResponse(-1, e.getMessage());
		}
		// Kept before sending, so the listeners get the value that was written.
		final Object written = parameter.getValue();
		byte[] password = parameter.isCustomerProgrammable() ? getCustomerPassword() : ecmSN;
		if (password == null) {
			password = new byte[0];
		}
		// Header of 4 bytes, tool serial number 4, tattletale 2, password length 1, then the
		// password and the value: a 6-byte password and a 2-byte value make 19 bytes.
		final byte[] data = new byte[4 + 4 + 2 + 1 + password.length + value.length];
		int i = 0;
		data[i++] = (byte) WRITE_PP_VAL;
		data[i++] = (byte) parameter.getBlock();
		data[i++] = (byte) parameter.getLevel();
		data[i++] = (byte) parameter.getLevel();
		for (int j = 0; j < 4; j++) {
			// A tool serial number shorter than 4 bytes is padded with zeros; a longer one is cut
			// to 4.
			data[i++] = toolSn != null && j < toolSn.length ? toolSn[j] : 0;
		}
		data[i++] = totalTattleTale != null && totalTattleTale.length > 0 ? totalTattleTale[0] : 0;
		data[i++] = totalTattleTale != null && totalTattleTale.length > 1 ? totalTattleTale[1] : 0;
		data[i++] = (byte) password.length;
		System.arraycopy(password, 0, data, i, password.length);
		i += password.length;
		System.arraycopy(value, 0, data, i, value.length);

		final TorrizaEngine.EnginePacket packet = createParameterPacket(data);
		final Packet reply = sendAndWait(packet, packet.getFilter(), PARAMETER_READ_TIMEOUT, PARAMETER_READ_TRIES);
		// The send time is kept even when no reply came, so the next message to this block still
		// waits PP_COMMAND_GAP.
		setLstPPModeMsgTime(parameter.getBlock(), System.currentTimeMillis());
		final TorrizaResponse response;
		if (reply == null) {
			response = new TorrizaResponse(-1, messages.msg("Global.timeout"));
		} else {
			final int code = getReturnCode(reply);
			// A reply also carries the engine's tattletale total, which replaces the known count
			// unless it is negative.
			setTotalTattleTale(parameter, getTotalTattleTales(reply));
			response = new TorrizaResponse(code, getPPMessage(code));
		}
		notifyWriteListeners(parameter, response, written);
		return response;
	}

	/**
	 * Writes the dirty parameters on the request queue and waits for the responses.
	 */
	@Override
	public List<? extends SResponse> programParameters(final ProgressListener progressListener) {
		return program(new TorrizaParameterWriteRequest(progressListener, this));
	}

	@Override
	public List<? extends SResponse> programParameters(final ProgressListener progressListener,
			final List<? extends SParameter> parameters) {
		return program(new TorrizaParameterWriteRequest(progressListener, this, parameters));
	}

	private List<? extends SResponse> program(final TorrizaParameterWriteRequest request) {
		final List<TorrizaResponse> result = new ArrayList<TorrizaResponse>();
		final CountDownLatch done = new CountDownLatch(1);
		// The listener collects the responses. The countingDown wrapper also counts the latch down
		// once the request has run, so the result is empty if the request ends without reporting.
		request.addListener(new TorrizaEngineRequest.RequestCompleteListener<TorrizaResponse>() {
			@Override
			public void requestComplete(final List<TorrizaResponse> responses, final TorrizaEngineRequest r) {
				result.addAll(responses);
				done.countDown();
			}
		});
		final Bus onBus = bus;
		// Without a bus the write isn't queued, and a timeout response comes back at once.
		if (onBus == null) {
			return Collections.singletonList(new TorrizaResponse(-1, messages.msg("Global.timeout")));
		}
		final EngineRequest queued = countingDown(request, done);
		enqueueRequest(queued);
		try {
			// Waits in slices of the read timeout. When the bus has changed and the request is
			// still in the queue, it is taken out and a timeout response is returned; a request
			// that is already running is waited for.
			while (!done.await(PARAMETER_READ_TIMEOUT, TimeUnit.MILLISECONDS)) {
				if (bus != onBus && requests.remove(queued)) {
					return Collections.singletonList(new TorrizaResponse(-1, messages.msg("Global.timeout")));
				}
			}
		} catch (final InterruptedException e) {
			// After an interrupt, the responses gathered so far are returned.
			Thread.currentThread().interrupt();
		}
		return result;
	}

	/**
	 * Reads every given parameter that has no value yet, waiting up to the read timeout for each.
	 */
	@Override
	public void ensureGlobalListLoaded(final ProgressListener progressListener, final List<? extends SParameter> parameters)
			throws GlobalLoadException {
		if (progressListener != null) {
			progressListener.setRange(0, parameters.size());
		}
		int i = 0;
		for (final SParameter p : parameters) {
			if (progressListener != null) {
				if (progressListener.isCanceled()) {
					throw new GlobalLoadException(messages.msg("J1939EngineImpl.load_canceled"));
				}
				// Progress counts every parameter, including those skipped below.
				progressListener.setProgress(p.getName(), i++);
			}
			if (p.isWriteOnly() || p.getCachedValue() != null) {
				continue;
			}
			// The engine's own parameters wait up to timeout times tries for a reply; others are
			// read through getValue.
			final Object value = p instanceof ITorrizaParameter
					? ((ITorrizaParameter) p).getSyncValue((long) PARAMETER_READ_TIMEOUT * PARAMETER_READ_TRIES)
					: p.getValue();
			if (value == null) {
				// The first parameter that yields no value ends the load with an exception naming
				// it.
				throw new GlobalLoadException(messages.msg("J1939EngineImpl.load_failed", p.getName()));
			}
		}
	}

	@Override
	public void setForceProgramming(final boolean forceProgramming) {
		this.forceProgramming = forceProgramming;
	}

	@Override
	public boolean isForceProgramming() {
		return forceProgramming;
	}

	@Override
	public synchronized void setCustomerPassword(final String password) {
		customerPassword = password;
	}

	/**
	 * The customer password to program with; when none is set, the next one not yet refused.
	 */
	@Override
	public synchronized byte[] getCustomerPassword() {
		if (customerPassword == null) {
			setNewCustomerPassword();
		}
		// Null once every candidate has been used; programParameter then sends an empty password.
		return customerPassword == null ? null : customerPassword.getBytes();
	}

	@Override
	public synchronized void markCurrentPasswordAsUsed() {
		if (customerPassword != null) {
			// Remembers the used password and clears it, so the next getCustomerPassword picks a
			// new candidate.
			usedPasswords.add(customerPassword);
			customerPassword = null;
		}
	}

	/**
	 * Takes the next candidate that the engine hasn't refused: the value of the engine's customer
	 * password parameter, then no password at all. None left leaves the password null.
	 */
	@Override
	public synchronized void setNewCustomerPassword() {
		customerPassword = null;
		final List<String> candidates = new ArrayList<String>();
		final TorrizaParameter stored = findSParameter(CUSTOMER_PASSWORD_BLOCK, 0);
		// The stored password is a candidate only while its parameter is not dirty and has a
		// cached value.
		if (stored != null && !stored.isDirty()) {
			final Object value = stored.getCachedValue();
			if (value != null) {
				candidates.add(value instanceof byte[] ? new String((byte[]) value).trim() : value.toString().trim());
			}
		}
		candidates.add("");
		// Example: a stored value of ABC gives ABC first; once ABC is marked used, the empty
		// password; once that too is marked used, null.
		for (final String candidate : candidates) {
			if (!usedPasswords.contains(candidate)) {
				customerPassword = candidate;
				return;
			}
		}
	}

	@Override
	public void addTorrizaParameterWriteRequestListener(final TorrizaParameterWriteRequestListener listener) {
		writeListeners.add(listener);
	}

	@Override
	public void removeTorrizaParameterWriteRequestListener(final TorrizaParameterWriteRequestListener listener) {
		writeListeners.remove(listener);
	}


	/**
	 * The engine's tests and procedures, each set to run on this engine.
	 */
	@Override
	public synchronized Collection<? extends STask> getTasks() {
		// Built once; when EngineTestData has no instance yet, or no tasks for the record, the
		// list kept is empty.
		if (tasks == null) {
			final EngineTestData data = EngineTestData.getInstance();
			final Collection<STask> supported = data == null ? null : data.getSupportedTasks(getDataEngine());
			tasks = supported == null ? new ArrayList<STask>() : new ArrayList<STask>(supported);
			for (final STask task : tasks) {
				task.setEngine(this);
			}
		}
		return tasks;
	}

	/**
	 * Tells the listeners, then stops the running tests: the engine's cancel test when it has
	 * one, otherwise every active test is set inactive.
	 */
	@Override
	public void stopTests(final boolean current) {
		for (final SEngine.Listener l : copyListeners()) {
			l.cancelingEngineTest(current);
		}
		for (final STask task : getTasks()) {
			// When the cancel test exists, it runs on the calling thread, and the method returns
			// without deactivating the other tasks.
			if (task.getId() == getCancelTestId()) {
				task.setEngine(this);
				task.execute();
				return;
			}
		}
		for (final STask task : getTasks()) {
			if (task.isActive()) {
				task.setActive(false);
			}
		}
	}


	/**
	 * The first of the engine's tasks that is a cls; null when none is, or before the tests are
	 * known.
	 */
	protected <T> T findTask(final Class<T> cls) {
		// Checked before getTasks, which would otherwise build and keep an empty task list while
		// the test data has no instance.
		if (EngineTestData.getInstance() == null) {
			return null;
		}
		for (final STask task : getTasks()) {
			if (cls.isInstance(task)) {
				return cls.cast(task);
			}
		}
		return null;
	}

	/**
	 * The engine's scripted signals, which its signals include.
	 */
	protected List<? extends SSignal> getScriptedSignals() {
		return scriptedSignals.getScriptedSignals();
	}

	/**
	 * The features of every engine here: its scripted signals, a task that is itself the feature
	 * (the relative compression test) and the features its tests give.
	 */
	@Override
	public <T extends EngineFeature> T getFeature(final Class<T> cls) {
		// The order is scripted signals, then a task of the class, then the engine features from
		// the data; the last is returned only when it is an instance of cls.
		if (cls == ScriptedSignals.class) {
			return cls.cast(scriptedSignals);
		}
		final T task = findTask(cls);
		if (task != null) {
			return task;
		}
		final EngineFeature feature = getDataEngine() == null || EngineTestData.getInstance() == null ? null
				: TorrizaData.getEngineFeatures(getDataEngine()).getK(cls);
		return cls.isInstance(feature) ? cls.cast(feature) : null;
	}

	@Override
	public void addListener(final SEngine.Listener listener) {
		// A listener already registered is not added again, so it is told only once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(final SEngine.Listener listener) {
		listeners.remove(listener);
	}

	protected List<SEngine.Listener> copyListeners() {
		// The copy is taken under the list's lock, and callers iterate it without holding the
		// lock.
		synchronized (listeners) {
			return new ArrayList<SEngine.Listener>(listeners);
		}
	}
}
