/*
 * Simulates the selected engine's J1939 and UDS traffic on its own clone of the bus. run starts a
 * reader thread that passes each received packet to receive, and a 50 ms timer whose broadcast
 * sends due PGNs, DM1 every second and the done reports of finished tests. setEngine and emulate
 * build a whole new State and publish it through a volatile field, and each handler takes one
 * State at its start. The public read and write of parameters act on the same State as the
 * parameter messages, so values written either way read back either way.
 */
package itec.v.elec.engine.nav.j1939.specific;

import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.blue.BlueConsumerManager;
import itec.blue.SEngineConsumer;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.RangeValidator;
import itec.v.elec.J1939DataFault;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.SimulatedEngineFeature;
import itec.v.elec.engine.feature.VETSFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.data.DM30Data;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.J1939FaultProcessor;
import itec.v.elec.engine.nav.j1939.J1939Signal;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * A simulated J1939 engine module on the program's bus. It acts as the engine currently selected
 * in the program (it follows the selection as an engine consumer), building its own state from that
 * engine's records: the software identification that probing asks for, the PGNs of its signals
 * (broadcast at their rate, or sent on request, with values that move over time), its parameters
 * (read and written with the parameter messages, so a written value reads back), one active and
 * one previously active fault (DM1 broadcast, DM2, cleared by DM11 and DM3, with their freeze
 * frames), a third of its faults as a permanent fault (DM28), which no tool clears, two vehicle
 * events (in DM4, dropped by their reset) and its tests (DM7 starts a test, DM8 reports it running,
 * then done; the extended test data of a test that is done gives its measured results; DM30 gives
 * a signal's value now within its limits). Every packet comes
 * from the address of the module that sends the PGN, the engine's being 0x00.
 */
public class J1939EngineSimulator implements SimulatedEngineFeature, SEngineConsumer {

    private static final Logger logger = Logger.getLogger(J1939EngineSimulator.class);

    private static final int ENGINE = 0x00;
    private static final int REQUEST = 0xEA00;
    private static final int ACK = 0xE800;
    private static final int DM7 = 0xE300;
    private static final int DM8 = 0xFED0;
    private static final int DM30 = 0xA400;
    private static final int DM4 = 0xFECD;
    private static final int DM20 = 0xC200;
    private static final int DM24 = 0xFDB6;
    private static final int DM25 = 64951;
    private static final int TIME_DATE = 65254;
    private static final int TIME_DATE_ADJUST = 54528;
    private static final int ENGINE_DATA = 0xFF94;
    /**
     * This DM7 test id cancels the running tests rather than starting one; see dm7.
     */
    private static final int CANCEL_TEST = 64;
    /**
     * A started test is reported done this many ms after its start; since broadcast checks every
     * 50 ms, the report can come up to 50 ms later.
     */
    private static final int TEST_DURATION = 2000;

    /** UDS of the aftertreatment control module: ISO 15765 frames (PGN 0xDA00 | destination) to 0x3D. */
    private static final int ISO15765 = 0xDA00;
    private static final int ACM = 0x3D;
    /** The routine id of the DEF dosing test, and the data id of its status (0 stopped, 1 running). */
    private static final int DOSING_TEST = 0x0301;
    private static final int DOSING_TEST_STATUS = 0x0302;

    /** The vehicle identification number (SPN 237) of the simulated engine, 17 characters. */
    private static final String VIN = "1SIMULATED0000001";

    /** The battery potential (SPN 158, 168) of the simulated engine, in volts. */
    private static final double BATTERY_VOLTS = 13.8;

    /** Test ids of DM7 that ask for DM30 test results rather than start a test. */
    private static final int FIRST_DM30_TID = 245;

    /**
     * Software identifications that probing maps to each engine.
     */
    private static final Map<String, String> SOFTWARE_IDS = new HashMap<String, String>();

    /**
     * The engine code (parameter 88/1) of the big-bore engines, which probing reads after the
     * software identification.
     */
    private static final Map<String, String> ENGINE_CODES = new HashMap<String, String>();

    /** Kinds of figure the engine keeps: of its trip, of its life, hours since the last regeneration. */
    private static final int TRIP = 0, LIFE = 1, SINCE_REGENERATION = 2;

    /** Hours the simulated engine has run, in its life and on its trip, when the simulation starts. */
    private static final double LIFE_HOURS = 9010, TRIP_HOURS = 36;

    /** Engine hours between two regenerations of the particulate filter. */
    private static final double REGENERATION_INTERVAL = 25;

    /**
     * The trip and life figures the engine keeps, as their kind and their growth per hour run in the
     * raw unit of their record (hours, km, litres, seconds or counts): of an hour run, 0.2 h idle, 0.05
     * h PTO and 0.75 h driving at 80 km/h (36 L/h), with 2.5 L/h idle and 12 L/h PTO fuel.
     */
    private static final Map<Integer, double[]> SPN_FIGURES = new HashMap<Integer, double[]>();

    /** As {@link #SPN_FIGURES}, for the parameters by block and level. */
    private static final Map<Integer, double[]> PARAMETER_FIGURES = new HashMap<Integer, double[]>();

    /**
     * As {@link #SPN_FIGURES}, for the data identifiers the aftertreatment control module reads, with
     * the resolution of their raw count (regenerations, hours since the last one, litres of DEF used).
     */
    private static final Map<Integer, double[]> UDS_FIGURES = new HashMap<Integer, double[]>();

    static {
        // Several engines share one identification, so reading it back doesn't single out one of
        // them; an engine not in this table reports "SIM " and its name (see emulate).
        final String[][] ids = { { "i783", "OD10AM01" }, { "military13", "OD10AM01" }, { "i770", "OF10AM01" },
                { "i766", "OB100001" }, { "b764", "OH10AM01" }, { "b786", "OH10AM01" }, { "b716", "OR10AM01" },
                { "b718", "OK10AM01" }, { "b745", "OS10AM01" }, { "ct11", "OD10AM01" }, { "ct15", "OF10AM01" },
                { "ct718", "OK10AM01" }, { "ct764", "OH10AM01" }, { "ct745", "OS10AM01" }, { "v134", "PRS2SGB0" },
                { "v152", "PRP10001" }, { "i326", "PXG10001" }, { "i334", "PXL1A001" }, { "i355", "PXL1A001" },
                { "v155", "PVR10001" }, { "v179", "PXS1A001" }, { "i367", "PXW1A001" }, { "i746", "PXT1A001" } };
        for (final String[] id : ids) {
            SOFTWARE_IDS.put(id[0], id[1]);
        }
        // Only these engines get an engine code, and emulate adds it as the read-only parameter
        // 0x58/1 when the engine's data has none.
        ENGINE_CODES.put("ct11", "KBK11*");
        ENGINE_CODES.put("ct15", "SJJ15*");
        ENGINE_CODES.put("ct718", "JFB07*");
        ENGINE_CODES.put("ct764", "KBK07*");
        ENGINE_CODES.put("ct745", "JFB45*");
        // Each row is SPN, kind and growth per hour; for example, SPN 918 at 60 per hour is 60 ×
        // 36 = 2160 on a trip that started 36 hours back, before scaling to raw counts.
        final double[][] spns = { { 1036, TRIP, 1 }, { 1037, TRIP, 0.2 }, { 918, TRIP, 60 }, { 1004, TRIP, 0.5 },
                { 994, TRIP, 0.1 }, { 3734, TRIP, 72 }, { 247, LIFE, 1 }, { 3523, LIFE, 72 } };
        for (final double[] f : spns) {
            SPN_FIGURES.put((int) f[0], new double[] { f[1], f[2] });
        }
        // Each row is block, level, kind and growth, keyed through key; for example, 0x53/40
        // becomes 0x530028. Since-regeneration rows need no growth, because figure uses hours
        // modulo the interval for them.
        final double[][] parameters = { { 0x53, 40, TRIP, 60 }, { 0x53, 41, TRIP, 28.1 }, { 0x53, 15, TRIP, 0.36 },
                { 0x53, 16, TRIP, 0.03 }, { 0x53, 17, TRIP, 0.24 }, { 0x53, 18, TRIP, 0.02 }, { 0x53, 45, TRIP, 0.05 },
                { 0x53, 70, TRIP, 0.04 }, { 0x3A, 7, TRIP, 0.1 }, { 0x53, 73, SINCE_REGENERATION, 0 },
                { 0x53, 0, LIFE, 28.1 }, { 0x53, 1, LIFE, 1 }, { 0x53, 2, LIFE, 60 }, { 0x53, 13, LIFE, 0.6 },
                { 0x53, 14, LIFE, 0.05 }, { 0x53, 27, LIFE, 0.05 }, { 0x53, 28, LIFE, 0.01 }, { 0x53, 29, LIFE, 0.001 },
                { 0x53, 42, LIFE, 0.2 }, { 0x53, 43, LIFE, 0.5 }, { 0x53, 46, LIFE, 0.02 }, { 0x53, 66, LIFE, 0.04 },
                { 0x53, 69, SINCE_REGENERATION, 0 }, { 0x39, 53, LIFE, 0.1 }, { 0x53, 55, TRIP, 1 },
                { 0x53, 12, TRIP, 0.2 }, { 0x53, 11, TRIP, 0.5 }, { 0x3A, 8, TRIP, 0.1 }, { 0x3A, 14, TRIP, 0.05 },
                { 0x3A, 3, TRIP, 0.6 } };
        for (final double[] f : parameters) {
            PARAMETER_FIGURES.put(key((int) f[0], (int) f[1]), new double[] { f[2], f[3] });
        }
        // Each row is data id, kind, growth and resolution, and uds divides by the stored
        // resolution; for example, 0x66C7 after 36 trip hours is 0.04 × 36 = 1.44, sent as
        // round(1.44 / 1) = 1.
        final double[][] dids = { { 0x66C7, TRIP, 0.04, 1 }, { 0x66CD, SINCE_REGENERATION, 0, 0.05 },
                { 0x4150, TRIP, 0.85, 0.5 }, { 0x66C8, LIFE, 0.04, 1 }, { 0x66CE, SINCE_REGENERATION, 0, 0.05 },
                { 0xB7E2, LIFE, 0.85, 0.5 } };
        for (final double[] f : dids) {
            UDS_FIGURES.put((int) f[0], new double[] { f[1], f[2], f[3] });
        }
    }

    /** One PGN that one module sends, with the signals in it. */
    private static final class SimPgn {
        final int pgn;
        final int source;
        /**
         * The time in ms between broadcasts of this PGN.
         */
        final int rate;
        /**
         * An on-request PGN is never broadcast, only answered in request.
         */
        final boolean onRequest;
        final List<J1939Signal> signals = new ArrayList<J1939Signal>();
        /**
         * When broadcast last sent this PGN; it starts at 0, so every broadcast PGN goes out on
         * the first tick.
         */
        long lastSent;

        SimPgn(final int pgn, final int source, final int rate, final boolean onRequest) {
            this.pgn = pgn;
            this.source = source;
            this.rate = rate;
            this.onRequest = onRequest;
        }
    }

    /** One parameter: its raw bytes and its tattletale count. */
    private static final class SimParameter {
        /**
         * Encodes and decodes value; it is null for the engine code that emulate adds, whose bytes
         * are plain text.
         */
        IValueInfo valueInfo;
        byte[] value;
        /**
         * Counted up on each accepted write, and reported in both parameter reads.
         */
        int tattleTale;
        boolean customerProgrammable;
        boolean readOnly;
    }

    /** One fault: SPN, FMI, occurrence count and when it occurred (ms). */
    private static final class SimFault {
        final int spn;
        final int fmi;
        final int occurrences;
        /**
         * Taken when the fault object is made, so it is the time emulate ran; dm25 reports it as
         * the time of the fault.
         */
        final long time = System.currentTimeMillis();

        SimFault(final int spn, final int fmi, final int occurrences) {
            this.spn = spn;
            this.fmi = fmi;
            this.occurrences = occurrences;
        }
    }

    /** What the simulator acts as: rebuilt whenever another engine is selected. */
    private static final class State {
        String name;
        String softwareId;
        /**
         * Keyed by the source address in the upper 32 bits and the PGN in the lower ones, so one
         * PGN from two modules gets two entries. The insertion order fixes the order in which
         * request and dm30 search.
         */
        final Map<Long, SimPgn> pgns = new LinkedHashMap<Long, SimPgn>();
        /**
         * Keyed by key(block, level).
         */
        final Map<Integer, SimParameter> parameters = new HashMap<Integer, SimParameter>();
        final List<SimFault> active = new ArrayList<SimFault>();
        final List<SimFault> previouslyActive = new ArrayList<SimFault>();
        final List<SimFault> permanent = new ArrayList<SimFault>();
        /**
         * Maps a test id to its start time in ms. It is locked on itself because the reader thread
         * adds tests and the timer thread removes them.
         */
        final Map<Integer, Long> runningTests = new HashMap<Integer, Long>();
        /**
         * The engine-wide count that a write must quote; it starts at 1 and rises with every
         * write.
         */
        int totalTattleTale = 1;
        boolean programmingMode;
        /**
         * The difference between the time set by a time/date adjust and the system clock; it is
         * added to every time/date answer.
         */
        long clockOffset;
        long lastDM1;
        boolean extendedSession;
        /**
         * This flag can only be true while extendedSession is, because leaving that session clears
         * it.
         */
        boolean dosingTest;
        /** The VETS record of DM4 with the vehicle events the engine keeps; null once they were reset. */
        byte[] vehicleEvents;
        /** When the engine's life and its current trip began, in ms; reading a figure counts from them. */
        long lifeStart;
        long tripStart;
    }

    /**
     * Volatile so that send on the reader and timer threads sees stop's null and then sends
     * nothing.
     */
    private volatile Bus bus;
    private BusThread reader;
    private Timer timer;
    /**
     * The time base of signal values: encode and dm30 get the ms since this instant, so the value
     * curves don't restart when another engine is selected.
     */
    private final long start = System.currentTimeMillis();
    /**
     * Replaced whole by emulate; every handler reads it once into a local, so one call works on
     * one engine's State.
     */
    private volatile State state = new State();

    /**
     * Starts answering on the bus, following the engine the program selects.
     */
    @Override
    public synchronized void run(final Bus b) throws Exception {
        // A second run first tears down the previous reader, timer and registration, so only one
        // pair of threads ever answers.
        stop();
        bus = b.clone();
        reader = new BusThread(J1939EngineSimulator.class.getSimpleName(), bus) {
            @Override
            public void process(final Packet p) {
                try {
                    // A runtime failure on one packet is logged, and the reader goes on with the
                    // next packet.
                    receive(p);
                } catch (final RuntimeException e) {
                    logger.warn("Simulator failed on " + p, e);
                }
            }
        };
        reader.start();
        // The timer thread is a daemon, so it doesn't keep the JVM alive.
        timer = new Timer(J1939EngineSimulator.class.getSimpleName() + " broadcast", true);
        // The first tick comes after 50 ms and then one every 50 ms, which bounds how closely PGN
        // rates and test durations are met.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    broadcast();
                } catch (final RuntimeException e) {
                    logger.warn("Simulator broadcast failed", e);
                }
            }
        }, 50, 50);
        BlueConsumerManager.registerBlueConsumer(this);
        logger.info("Engine simulator started");
    }

    @Override
    public synchronized void stop() {
        if (reader != null) {
            reader.end();
            reader = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A set bus marks a running simulator, so a stop without a run neither unregisters nor
        // logs.
        if (bus != null) {
            BlueConsumerManager.instance().unregisterAsConsumer(this);
            bus = null;
            logger.info("Engine simulator stopped");
        }
    }

    /**
     * Acts as the given engine from now on; an engine that isn't a J1939 engine of this program
     * leaves the simulator as it is.
     */
    @Override
    public void setEngine(final SEngine engine) {
        // Any other engine leaves the current State running unchanged.
        if (engine instanceof J1939EngineImpl) {
            emulate((J1939EngineImpl) engine);
        }
    }

    /**
     * Builds the state of the given engine: its PGNs and parameters, up to three of its faults and
     * the identification that probing maps back to it.
     */
    public void emulate(final J1939EngineImpl engine) {
        // The new State is filled completely before it is published at the end, so the threads
        // never see a half-built one.
        final State s = new State();
        final Engines type = Engines.find(engine.getDataEngine());
        // An engine that matches no known engine is named by its data engine's text, and that name
        // then gives the identification "SIM " plus the name.
        s.name = type == null ? String.valueOf(engine.getDataEngine()) : type.name();
        s.softwareId = SOFTWARE_IDS.containsKey(s.name) ? SOFTWARE_IDS.get(s.name) : "SIM " + s.name;

        for (final J1939Signal signal : engine.getJ1939Signals()) {
            final int pgn = signal.getPgn().getId();
            final int source = signal.getSourceAddress();
            // For example, source 0x3D and PGN 0xFEEE give the key 0x3D0000FEEE.
            final long key = ((long) source << 32) | pgn;
            if (pgn == TIME_DATE) {
                continue; // the engine's clock gives the time and date
            }
            SimPgn p = s.pgns.get(key);
            if (p == null) {
                // The first signal seen for a PGN fixes the rate and mode for all the signals
                // grouped under it.
                final int rate = signal.getPgn().getSignalPgn().getRetransmissionRate();
                // A PGN that is on request, or that has no positive rate, is only ever sent when
                // it is requested.
                p = new SimPgn(pgn, source, rate, signal.getPgn().isOnRequest() || rate <= 0);
                s.pgns.put(key, p);
            }
            p.signals.add(signal);
        }

        for (final TorrizaParameter parameter : engine.getParameters()) {
            final SimParameter p = new SimParameter();
            p.customerProgrammable = parameter.isCustomerProgrammable();
            p.readOnly = parameter.isReadOnly();
            p.valueInfo = parameter.getValueInfo();
            p.value = initialValue(parameter, s.name);
            // A later parameter with the same block and level replaces the earlier one.
            s.parameters.put(key(parameter.getBlock(), parameter.getLevel()), p);
        }
        // The engine code has no valueInfo, so text and both reads use its bytes as they are.
        if (ENGINE_CODES.containsKey(s.name) && !s.parameters.containsKey(key(0x58, 1))) {
            final SimParameter code = new SimParameter();
            code.value = ENGINE_CODES.get(s.name).getBytes();
            code.readOnly = true;
            s.parameters.put(key(0x58, 1), code);
        }

        final List<J1939DataFault> faults = new ArrayList<J1939DataFault>(engine.getDataFaults().values());
        // Sorting by SPN gives an engine the same faults every time. The lowest SPN becomes active
        // (FMI 0, one occurrence), the next previously active (FMI 1, three occurrences) and the
        // third permanent.
        Collections.sort(faults, (a, b) -> Integer.compare(a.getSpn(), b.getSpn()));
        // With no data faults, the active fault is SPN 110 and the previously active fault is SPN
        // 100; an engine with fewer than three faults has no permanent fault.
        s.active.add(faults.size() > 0 ? new SimFault(faults.get(0).getSpn(), 0, 1) : new SimFault(110, 0, 1));
        s.previouslyActive.add(faults.size() > 1 ? new SimFault(faults.get(1).getSpn(), 1, 3) : new SimFault(100, 1, 3));
        if (faults.size() > 2) {
            s.permanent.add(new SimFault(faults.get(2).getSpn(), 0, 1));
        }
        // The life and trip starts are set back so that the figures begin at 9010 and 36 hours'
        // worth; for example, SPN 247 at 1 per hour reads 9010 straight away.
        s.lifeStart = System.currentTimeMillis() - (long) (LIFE_HOURS * 3600000);
        s.tripStart = System.currentTimeMillis() - (long) (TRIP_HOURS * 3600000);
        // The events are timed from now, so they fall 26 and 2 hours before emulate ran.
        s.vehicleEvents = vehicleEvents(System.currentTimeMillis());
        state = s;
        logger.info("Simulating " + s.name + " (" + s.softwareId + ")");
    }

    /** The software identification that the module reports. */
    public String getSoftwareId() {
        return state.softwareId;
    }

    /** Reports the given software identification from now on, as a module does after a new one was programmed. */
    public void setSoftwareId(final String softwareId) {
        // Only the current State changes, so selecting an engine again brings back that engine's
        // identification.
        state.softwareId = softwareId;
    }

    /**
     * The parameter as a read by block and level gives it: its tattletale count (two bytes, high byte
     * first), then its value; null for a parameter the engine doesn't have.
     */
    public byte[] readParameter(final int block, final int level) {
        // The lookup happens outside the lock, and the copy happens inside it, so a concurrent
        // write is never seen half done. For example, a count of 300 gives 01 2C before the value.
        final State s = state;
        final SimParameter p = s.parameters.get(key(block, level));
        if (p == null) {
            return null;
        }
        synchronized (s) {
            final byte[] data = new byte[2 + p.value.length];
            data[0] = (byte) (p.tattleTale >> 8);
            data[1] = (byte) p.tattleTale;
            System.arraycopy(p.value, 0, data, 2, p.value.length);
            return data;
        }
    }

    /**
     * Writes a parameter by block and level (the flasher's write, which restores read-only ones too),
     * counted in the tattletales as a write with the parameter messages is; false for a parameter the
     * engine doesn't have.
     */
    public boolean writeParameter(final int block, final int level, final byte[] value) {
        final State s = state;
        final SimParameter p = s.parameters.get(key(block, level));
        if (p == null) {
            return false;
        }
        synchronized (s) {
            // The value is cloned so that later changes to the caller's array don't reach the
            // parameter. Unlike a written message, this write checks no programming mode,
            // read-only flag, tattletale or password.
            p.value = value.clone();
            p.tattleTale++;
            s.totalTattleTale++;
        }
        return true;
    }

    private static int key(final int block, final int level) {
        // The block goes above the low 16 bits, which hold the level; for example, 0x58/1 gives
        // 0x580001.
        return (block << 16) | level;
    }

    /**
     * The figure's raw count now: its growth times the hours run since the trip or the life began, or
     * the hours since the last regeneration.
     */
    private static long figure(final State s, final double[] figure, final RangeValidator range) {
        // For example, a value of 2160 with offset 0 and resolution 0.05 gives 43200.
        return Math.round((figure(s, figure) - range.getOffset()) / range.getResolution());
    }

    /** The figure's value now, in the raw unit of its record. */
    private static double figure(final State s, final double[] figure) {
        // Trip figures count from tripStart; life and since-regeneration figures count from
        // lifeStart.
        final double hours = (System.currentTimeMillis() - (figure[0] == TRIP ? s.tripStart : s.lifeStart)) / 3600000.0;
        // A since-regeneration figure is the life hours modulo 25, so 9010 hours give 10; every
        // other figure grows linearly with the hours.
        return figure[0] == SINCE_REGENERATION ? hours % REGENERATION_INTERVAL : figure[1] * hours;
    }

    /**
     * The parameter's default value; the ECM serial number is made up from the engine's name, the
     * VIN (parameter 0x55/0) is the one the engine gives (SPN 237).
     */
    private static byte[] initialValue(final TorrizaParameter parameter, final String name) {
        final IValueInfo vi = parameter.getValueInfo();
        Object value = null;
        if (parameter.getBlock() == 0x58 && parameter.getLevel() == 0) {
            // The serial comes from the name's hash, so the same engine gets the same serial every
            // time. write compares this text with the password of every parameter that isn't
            // customer programmable.
            value = "SIM" + Math.abs(name.hashCode() % 100000);
        } else if (parameter.getBlock() == 0x55 && parameter.getLevel() == 0) {
            value = VIN;
        } else if (vi != null && vi.getValidator() != null) {
            value = vi.getValidator().getDefaultValue();
        }
        if (vi != null) {
            try {
                // marshalLength counts bits and is rounded up to whole bytes; for example, 12 bits
                // need 2 bytes.
                final byte[] bytes = new byte[(vi.marshalLength(value) + 7) / 8];
                vi.marshalRaw(value, bytes, 0);
                return bytes;
            } catch (final MarshalException | RuntimeException e) {
                logger.debug("No default for " + parameter.getName(), e);
            }
        }
        // When there is no value info or marshalling fails, the value's text is used, or a single
        // zero byte when there is no value at all.
        return value == null ? new byte[] { 0 } : value.toString().getBytes();
    }

    private void send(final int id, final int source, final int destination, final byte[] data) {
        // The bus is read once into a local, so a stop between the check and the send can't cause
        // a send on null; after stop, nothing is sent.
        final Bus bus = this.bus;
        if (bus != null) {
            bus.send(new PacketImpl(Protocol.J1939, id, source, destination, 6, data));
        }
    }

    private static byte[] pad(final byte[] data) {
        // Data of 8 or more bytes is returned as it is; shorter data is filled out to 8 bytes with
        // 0xFF, so {1, 2} gives 01 02 FF FF FF FF FF FF.
        if (data.length >= 8) {
            return data;
        }
        final byte[] padded = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        System.arraycopy(data, 0, padded, 0, data.length);
        return padded;
    }

    private void acknowledge(final int control, final int requester, final int pgn, final int source) {
        // The acknowledgement carries the control byte (0 positive and 1 negative, as this class
        // uses them), three 0xFF bytes, the requester's address, then the PGN, low byte first, to
        // everyone.
        send(ACK, source, 0xFF, new byte[] { (byte) control, -1, -1, -1, (byte) requester, (byte) pgn,
                (byte) (pgn >> 8), (byte) (pgn >> 16) });
    }

    // ------------------------------------------------------------------ broadcasting

    private void broadcast() {
        // One State serves the whole tick, so a concurrent emulate can't mix two engines in one
        // pass.
        final State s = state;
        final long now = System.currentTimeMillis();
        for (final SimPgn p : s.pgns.values()) {
            // For example, a 100 ms PGN last sent at time t goes out on the first tick at or after
            // t + 100, so it can be up to 50 ms late.
            if (!p.onRequest && now - p.lastSent >= p.rate) {
                p.lastSent = now;
                send(p.pgn, p.source, 0xFF, encode(p, now - start));
            }
        }
        // DM1 goes out once a second whatever the PGN list holds, carrying the active faults, or
        // the zero DTC once they were cleared.
        if (now - s.lastDM1 >= 1000) {
            s.lastDM1 = now;
            send(J1939FaultProcessor.DM1, ENGINE, 0xFF, dm(s.active));
        }
        synchronized (s.runningTests) {
            // Removing through the iterator drops finished tests during the scan, and each one
            // gets its done report in DM8.
            for (final Iterator<Map.Entry<Integer, Long>> i = s.runningTests.entrySet().iterator(); i.hasNext();) {
                final Map.Entry<Integer, Long> test = i.next();
                if (now - test.getValue() >= TEST_DURATION) {
                    i.remove();
                    send(DM8, ENGINE, 0xFF, pad(new byte[] { test.getKey().byteValue(), -1, 18 }));
                }
            }
        }
    }

    /**
     * The PGN's bytes with every signal at its bit offset, "not available" (0xFF) elsewhere; a text
     * goes as its ASCII characters, ended by '*', whatever length the field is read with.
     */
    private byte[] encode(final SimPgn p, final long time) {
        // Starting at 64 bits makes every PGN at least 8 bytes long; a field reaching further,
        // such as 20 text characters at bit 0, widens it to 160 bits, which is 20 bytes.
        int bits = 64;
        final Map<J1939Signal, Object> values = new HashMap<J1939Signal, Object>();
        for (final J1939Signal signal : p.signals) {
            final IValueInfo vi = signal.getValueInfo();
            final Object value = value(signal, vi, time);
            if (vi == null || value == null) {
                continue;
            }
            try {
                // Text is sized at 8 bits per character, whatever width the field declares.
                final int length = value instanceof String ? 8 * ((String) value).length() : vi.marshalLength(value);
                bits = Math.max(bits, signal.getSignalPoint().getBitOffset() + length);
                values.put(signal, value);
            } catch (final MarshalException e) {
                logger.debug("Can't size " + signal, e);
            }
        }
        final byte[] data = new byte[(bits + 7) / 8];
        // Bits that no signal writes stay 0xFF, which J1939 reads as not available.
        java.util.Arrays.fill(data, (byte) 0xFF);
        for (final Map.Entry<J1939Signal, Object> e : values.entrySet()) {
            try {
                if (e.getValue() instanceof String) {
                    final byte[] text = ((String) e.getValue()).getBytes(StandardCharsets.US_ASCII);
                    // Text is copied from the field's whole byte, so any bits of its offset within
                    // a byte are dropped.
                    System.arraycopy(text, 0, data, e.getKey().getSignalPoint().getBitOffset() / 8, text.length);
                    continue;
                }
                e.getKey().getValueInfo().marshalRaw(e.getValue(), data, e.getKey().getSignalPoint().getBitOffset());
            } catch (final MarshalException | RuntimeException ex) {
                logger.debug("Can't encode " + e.getKey(), ex);
            }
        }
        return data;
    }

    /**
     * A raw value that moves slowly between a fifth and two fifths of the field's range;
     * one- and two-bit fields toggle; text fields give the identification (the engine serial number,
     * SPN 588, is the ECM serial number parameter's, in a field of 16 characters); the battery
     * potential stays at a charging battery's.
     */
    private Object value(final J1939Signal signal, final IValueInfo vi, final long time) {
        final IValueInfo.ValueType type = vi == null ? null : vi.getConfigType();
        // A signal without a type gets no value, and encode skips it.
        if (type == null) {
            return null;
        }
        if (type == IValueInfo.ValueType.CHAR || type == IValueInfo.ValueType.BCDSTRING) {
            switch (signal.getId()) {
            case 234:
                // This SPN carries the software identification, so reading it gives the same text
                // as the software identification request.
                return state.softwareId + "*";
            case 237:
                return VIN + "*";
            case 588:
                final SimParameter serial = state.parameters.get(key(0x58, 0));
                // The serial is padded to 16 characters and then ended with '*'; with no serial
                // parameter, the field is 16 spaces.
                return String.format("%-16s*", serial == null ? "" : text(serial));
            case 1635:
                return String.format("%-16s", "ACM " + state.softwareId);
            default:
                // Every other text field names the engine and the SPN, so no two fields read the
                // same.
                return "SIM*" + state.name + "*" + signal.getId() + "*";
            }
        }
        // Figure SPNs are checked before the bit width, so even a narrow figure field counts up.
        if (SPN_FIGURES.containsKey(signal.getId()) && vi.getValidator() instanceof RangeValidator) {
            return figure(state, SPN_FIGURES.get(signal.getId()), (RangeValidator) vi.getValidator());
        }
        if (type.getBitWidth() <= 2) {
            // The value toggles every 2 s: 0 for times from 0 to 1999 ms, then 1 for 2000 to 3999
            // ms.
            return (time / 2000) % 2;
        }
        if ((signal.getId() == 158 || signal.getId() == 168) && vi.getValidator() instanceof RangeValidator) {
            final RangeValidator range = (RangeValidator) vi.getValidator();
            // For example, resolution 0.05 and offset 0 give round(13.8 / 0.05) = 276.
            return Math.round((BATTERY_VOLTS - range.getOffset()) / range.getResolution());
        }
        double min = 0;
        // The cap at 0xFAFFFFFF keeps even a 32-bit field below the values that J1939 reserves for
        // errors and not available.
        double max = Math.min(type.getMaxValue(), 0xFAFFFFFFL);
        if (vi.getValidator() instanceof RangeValidator) {
            min = ((RangeValidator) vi.getValidator()).getMin();
            max = Math.min(max, ((RangeValidator) vi.getValidator()).getMax());
        }
        // The period runs from 5 to 11 s by the SPN modulo 7; for example, SPN 190 gives 190 % 7 =
        // 1, which is a 6 s period.
        final double period = 5000 + (signal.getId() % 7) * 1000;
        // The value swings between 0.2 and 0.4 of the span above min; for example, min 0 and max
        // 1000 give values from 200 to 400 around 300.
        return Math.round(min + (max - min) * (0.3 + 0.1 * Math.sin(2 * Math.PI * time / period)));
    }

    // ------------------------------------------------------------------ receiving

    private void receive(final Packet p) {
        // Packets that aren't J1939 or that carry no data are ignored.
        if (p.getProtocol() == null || !p.getProtocol().implementsProtocol(Protocol.J1939) || p.getData() == null) {
            return;
        }
        final int id = p.getId();
        final int destination = p.getDestinationAddress();
        // Addressed PGNs are matched on their upper byte, so any destination in the low byte
        // matches; the length checks keep the reads within the data, and a request's first three
        // bytes name the requested PGN.
        if ((id & 0xFF00) == REQUEST && p.getLength() >= 3) {
            request(p.get24(0), destination, p.getSourceAddress());
        } else if ((id & 0xFF00) == DM7 && destination == ENGINE && p.getLength() >= 1) {
            dm7(p);
        } else if (id == J1939EngineImpl.PP_PGN && (destination == ENGINE || destination == 0xFF) && p.getLength() >= 1) {
            parameterMessage(p);
        } else if ((id & 0xFF00) == TIME_DATE_ADJUST && destination == ENGINE && p.getLength() >= 6) {
            adjustClock(p);
        } else if (id == ENGINE_DATA && p.getSourceAddress() != ENGINE && p.getLength() >= 1) {
            send(ENGINE_DATA, ENGINE, 0xFF, engineData(p.get8(0)));
        } else if (id == (ISO15765 | ACM) && p.getLength() >= 2 && p.get8(0) >> 4 == 0) {
            uds(p);
        } else if (id == VETSFeature.RESET_VETS_PGN && destination == ENGINE) {
            // A reset drops the events for this State, and DM4 leaves them out until an engine is
            // selected again.
            state.vehicleEvents = null;
            acknowledge(0, p.getSourceAddress(), id, ENGINE);
        }
    }

    /**
     * Answers a request sent to destination (0xFF asks everyone).
     */
    private void request(final int pgn, final int destination, final int requester) {
        // Signal PGNs are searched first: a signal PGN with the requested number, from the
        // addressed module (or from any module for 0xFF), is answered from that module's address,
        // and the first match ends the search.
        final State s = state;
        for (final SimPgn p : s.pgns.values()) {
            if (p.pgn == pgn && (destination == 0xFF || destination == p.source)) {
                send(p.pgn, p.source, requester, encode(p, System.currentTimeMillis() - start));
                return;
            }
        }
        // Other PGNs are only answered as the engine, so a request to another address that no
        // signal PGN matches gets no answer.
        if (destination != ENGINE && destination != 0xFF) {
            return;
        }
        switch (pgn) {
        case J1939EngineImpl.SOFTWARE_ID_PGN:
            // The answer holds a field count of 1, then the text ended by '*', padded to at least
            // 8 bytes.
            final byte[] text = (s.softwareId + "*").getBytes();
            final byte[] data = new byte[text.length + 1];
            data[0] = 1;
            System.arraycopy(text, 0, data, 1, text.length);
            send(pgn, ENGINE, requester, pad(data));
            break;
        case J1939FaultProcessor.DM1:
            send(pgn, ENGINE, requester, dm(s.active));
            break;
        case J1939FaultProcessor.DM2:
            send(pgn, ENGINE, requester, dm(s.previouslyActive));
            break;
        case J1939FaultProcessor.DM6:
        case J1939FaultProcessor.DM12:
        case J1939FaultProcessor.DM23:
        case J1939FaultProcessor.DM27:
            // These lists always go out empty, as the zero DTC with the lamp off.
            send(pgn, ENGINE, requester, dm(Collections.<SimFault> emptyList()));
            break;
        case J1939FaultProcessor.DM28:
            send(pgn, ENGINE, requester, dm(s.permanent));
            break;
        case J1939FaultProcessor.DM11:
            // Once the active list is cleared, the DM1 broadcast carries the zero DTC; the
            // permanent fault stays, since neither clear touches it.
            synchronized (s) {
                s.active.clear();
            }
            acknowledge(0, requester, pgn, ENGINE);
            break;
        case J1939FaultProcessor.DM3:
            synchronized (s) {
                s.previouslyActive.clear();
            }
            acknowledge(0, requester, pgn, ENGINE);
            break;
        case DM4:
            send(pgn, ENGINE, requester, dm4(s));
            break;
        case DM24:
            // The SPNs and lengths named here must stay in step with the records dm25 builds,
            // because a DM24 reader lays those records out by this list.
            send(pgn, ENGINE, requester, new byte[] { (byte) 190, 0, 0x1A, 2, 110, 0, 0x1A, 1,
                    (byte) 959, 3, 0x1A, 1, (byte) 960, 3, 0x1A, 1, (byte) 961, 3, 0x1A, 1,
                    (byte) 963, 3, 0x1A, 1, (byte) 962, 3, 0x1A, 1, (byte) 964, 3, 0x1A, 1 });
            break;
        case DM25:
            send(pgn, ENGINE, requester, dm25(s));
            break;
        case DM20:
            send(pgn, ENGINE, requester, new byte[] { 12, 0, 10, 0, 0x1F, 0x0C, 0, 3, 0, 10, 0 });
            break;
        case TIME_DATE:
            // The time and date follow the clock that adjustClock set.
            send(pgn, ENGINE, requester, timeDate(System.currentTimeMillis() + s.clockOffset));
            break;
        default:
            // Any other PGN asked of the engine gets a negative acknowledgement.
            acknowledge(1, requester, pgn, ENGINE);
        }
    }

    /**
     * Two lamp bytes (amber on while there are faults), then each fault's four DTC bytes; no fault
     * is one DTC of zeros.
     */
    private static byte[] dm(final List<SimFault> faults) {
        final List<SimFault> list;
        synchronized (faults) {
            // The list is copied under its own lock before the message is built.
            list = new ArrayList<SimFault>(faults);
        }
        // For example, two faults give 2 + 8 = 10 bytes; no fault gives 6 bytes, which are padded
        // to 8 around one zero DTC.
        final byte[] data = new byte[2 + 4 * Math.max(1, list.size())];
        data[0] = (byte) (list.isEmpty() ? 0x00 : 0x04);
        data[1] = (byte) 0xFF;
        for (int i = 0; i < list.size(); i++) {
            System.arraycopy(dtc(list.get(i)), 0, data, 2 + 4 * i, 4);
        }
        return pad(data);
    }

    private static byte[] dtc(final SimFault f) {
        // The SPN's low 16 bits fill bytes 0-1, its top 3 bits sit in the upper bits of byte 2
        // with the FMI below them, and the count fills the low 7 bits of byte 3; for example, SPN
        // 110, FMI 11 and count 2 give 6E 00 0B 02.
        return new byte[] { (byte) f.spn, (byte) (f.spn >> 8), (byte) (((f.spn >> 11) & 0xE0) | (f.fmi & 0x1F)),
                (byte) (f.occurrences & 0x7F) };
    }

    /**
     * A standard freeze frame (DM4) for each fault: torque mode, boost, speed, load, coolant
     * temperature and road speed at the time; after them the record of the vehicle events, which
     * the readers of standard frames skip (its DTC is no fault's).
     */
    private static byte[] dm4(final State s) {
        // Active faults come first and previously active ones after them, in the same order that
        // dm25 uses.
        final List<SimFault> faults = new ArrayList<SimFault>(s.active);
        faults.addAll(s.previouslyActive);
        final byte[] events = s.vehicleEvents;
        if (faults.isEmpty() && events == null) {
            // With nothing to report, the answer is one zero byte padded to 8.
            return pad(new byte[] { 0 });
        }
        // Each fault takes 13 bytes (a length byte of 12, its DTC and 8 bytes of frame); the
        // events take one length byte plus their record.
        final byte[] data = new byte[13 * faults.size() + (events == null ? 0 : 1 + events.length)];
        int i = 0;
        for (final SimFault f : faults) {
            data[i++] = 12;
            System.arraycopy(dtc(f), 0, data, i, 4);
            i += 4;
            final byte[] frame = { 1, 50, (byte) 0x40, 0x1F, 40, 120, 0, 0x32 };
            System.arraycopy(frame, 0, data, i, frame.length);
            i += frame.length;
        }
        if (events != null) {
            // The record's length goes in one byte; for the two events it is 141.
            data[i] = (byte) events.length;
            System.arraycopy(events, 0, data, i + 1, events.length);
        }
        return data;
    }

    /**
     * The VETS record of two events of the coolant temperature above its limit (SPN 110, FMI 11,
     * VETS type 0x19 in byte 12), 26 and 2 hours before the given time: 117 bytes, then 12 for each
     * event (from byte 115): the temperature (C/10, two bytes), how long it lasted (s, four bytes)
     * and its time on the minute (seconds, minutes, hours, day, month, year).
     */
    private static byte[] vehicleEvents(final long time) {
        final long[][] events = { { 1080, 95, 26 }, { 1120, 40, 2 } };
        // The record is 117 bytes plus 12 for each event, so two events make 141.
        final byte[] record = new byte[117 + 12 * events.length];
        // The DTC's occurrence count is the number of events.
        System.arraycopy(dtc(new SimFault(110, 11, events.length)), 0, record, 0, 4);
        record[12] = 0x19;
        for (int e = 0; e < events.length; e++) {
            final byte[] t = timeDate(time - events[e][2] * 3600000);
            // For example, 1080 gives 38 04 and 95 s gives 5F 00 00 00. Then come a zero second
            // and the minute, hour, day, month and year bytes as timeDate encodes them (day × 4,
            // year − 1985).
            final byte[] event = { (byte) events[e][0], (byte) (events[e][0] >> 8), (byte) events[e][1], 0, 0, 0, 0, t[1],
                    t[2], t[4], t[3], t[5] };
            System.arraycopy(event, 0, record, 115 + 12 * e, event.length);
        }
        return record;
    }

    /**
     * An expanded freeze frame (DM25) for each fault with the SPNs DM24 names: 190 (two bytes), 110
     * (one byte) and the time of the fault, 959-964 (a byte each, in the time/date message's
     * order).
     */
    private static byte[] dm25(final State s) {
        final List<SimFault> faults = new ArrayList<SimFault>(s.active);
        faults.addAll(s.previouslyActive);
        if (faults.isEmpty()) {
            return pad(new byte[] { 0 });
        }
        // Each record is 14 bytes: a length of 13, the DTC, SPN 190's two bytes (low byte first),
        // SPN 110's byte and six time bytes.
        final byte[] data = new byte[14 * faults.size()];
        int i = 0;
        for (final SimFault f : faults) {
            data[i++] = 13;
            System.arraycopy(dtc(f), 0, data, i, 4);
            i += 4;
            data[i++] = 0x40;
            data[i++] = 0x1F;
            data[i++] = 120;
            // Only the first six timeDate bytes are copied; the two fixed bytes after them are
            // left out.
            System.arraycopy(timeDate(f.time), 0, data, i, 6);
            i += 6;
        }
        return data;
    }

    /**
     * The extended test data of a test: its id, then what it measured, a 16-bit value (low byte
     * first) for each measurement, such as the cranking speed of each cylinder in a relative
     * compression test, 1000 rpm and 5 rpm more for each next one (in 1/8 rpm).
     */
    private static byte[] engineData(final int tid) {
        // The data is one test id byte and ten 16-bit values, 21 bytes in all.
        final byte[] data = new byte[1 + 2 * 10];
        data[0] = (byte) tid;
        for (int i = 0; i < 10; i++) {
            // For example, i = 2 gives 8080, which is 1010 rpm in 1/8 rpm, sent as 90 1F.
            final int value = 8000 + 40 * i;
            data[1 + 2 * i] = (byte) value;
            data[2 + 2 * i] = (byte) (value >> 8);
        }
        // For tests that report status, testStatus overwrites the first bytes of the measurements.
        return testStatus(tid, data);
    }

    /** Test ids whose extended data begins with status codes: air management and high pressure pump. */
    private static final int AIR_MANAGEMENT_TEST = 8;
    private static final int HIGH_PRESSURE_PUMP_TEST = 52;

    /**
     * The status bytes of a test that reports them: every step of the air management test tested
     * and passed (two bits each, 1), every pressure step of the high pressure pump test normal (0),
     * its times following in milliseconds.
     */
    private static byte[] testStatus(final int tid, final byte[] data) {
        if (tid == AIR_MANAGEMENT_TEST) {
            // Three bytes of 01 pairs cover 12 steps; they overwrite the first measurement and the
            // low byte of the second.
            data[1] = 0x55;
            data[2] = 0x55;
            data[3] = 0x55;
        } else if (tid == HIGH_PRESSURE_PUMP_TEST) {
            data[1] = 0;
            for (int i = 0; i < 8; i++) {
                // After a zero status byte come eight times from byte 2, low byte first: 1200,
                // 1250, 1300, 1350, then 800, 850, 900, 950 ms.
                final int ms = (i < 4 ? 1200 : 800) + 50 * (i % 4);
                data[2 + 2 * i] = (byte) ms;
                data[3 + 2 * i] = (byte) (ms >> 8);
            }
        }
        return data;
    }

    private static byte[] timeDate(final long time) {
        // The calendar uses the JVM's default time zone. Seconds and days are sent in quarter
        // units, so second 30 becomes 120 and day 15 becomes 60, the year counts from 1985, and
        // the last two bytes are fixed.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return new byte[] { (byte) (c.get(Calendar.SECOND) * 4), (byte) c.get(Calendar.MINUTE),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) (c.get(Calendar.MONTH) + 1),
                (byte) (c.get(Calendar.DAY_OF_MONTH) * 4), (byte) (c.get(Calendar.YEAR) - 1985), 0x7D, 0x7D };
    }

    private void adjustClock(final Packet p) {
        final Calendar c = Calendar.getInstance();
        c.clear();
        // This reverses timeDate: quarter seconds and quarter days are divided by 4, the year
        // counts from 1985, and the month goes back to zero-based.
        c.set(1985 + p.get8(5), p.get8(3) - 1, p.get8(4) / 4, p.get8(2), p.get8(1), p.get8(0) / 4);
        // Only the offset is kept, so the simulated clock runs on from the time that was set; a
        // newly emulated engine starts again at offset 0.
        state.clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * DM7: test ids from 245 up ask for DM30 test results of the SPN and FMI in bytes 1-3 (refused
     * for an SPN that has none); 64 cancels the running tests; any other id starts that test, which
     * reports done after two seconds.
     */
    private void dm7(final Packet p) {
        final State s = state;
        final int tid = p.get8(0);
        final int requester = p.getSourceAddress();
        // Test ids from 245 with at least 4 bytes go to DM30; shorter messages fall through and
        // start a test under that id.
        if (tid >= FIRST_DM30_TID && p.getLength() >= 4) {
            final byte[] record = dm30(s, p.getData(0, 4));
            if (record == null) {
                // When no ranged signal of that SPN exists, DM7 gets a negative acknowledgement.
                acknowledge(1, requester, DM7, ENGINE);
            } else {
                send(DM30, ENGINE, requester, record);
            }
            return;
        }
        if (tid == CANCEL_TEST) {
            synchronized (s.runningTests) {
                for (final Integer running : s.runningTests.keySet()) {
                    // Each running test gets its cancelled report in DM8 before the list is
                    // cleared.
                    send(DM8, ENGINE, 0xFF, pad(new byte[] { running.byteValue(), -1, 6 }));
                }
                s.runningTests.clear();
                // The cancel itself is entered as started TEST_DURATION − 200 ms ago, so broadcast
                // reports it done about 200 ms later.
                s.runningTests.put(CANCEL_TEST, System.currentTimeMillis() - TEST_DURATION + 200);
            }
        } else {
            synchronized (s.runningTests) {
                // Starting a test that is already running restarts its two seconds.
                s.runningTests.put(tid, System.currentTimeMillis());
            }
        }
        // Every start or cancel is answered at once with DM8 status 0 for its id, and the done
        // report follows later from broadcast.
        send(DM8, ENGINE, 0xFF, pad(new byte[] { (byte) tid, -1, 0 }));
    }

    /**
     * The DM30 record of the test id, SPN and FMI asked for: the scaling slot, the value, the maximum
     * and the minimum (two bytes each) of the SPN's signal, its value now and the limits of its
     * validator, in the first slot of its unit that holds them; null for an SPN without such a signal.
     */
    private byte[] dm30(final State s, final byte[] rq) {
        // The SPN is read as in a DTC: the low 16 bits from bytes 1-2 and the top 3 bits from byte
        // 3's upper bits; for example, 6E 00 0B gives 110.
        final int spn = (rq[1] & 0xFF) | (rq[2] & 0xFF) << 8 | (rq[3] & 0xE0) << 11;
        for (final SimPgn p : s.pgns.values()) {
            for (final J1939Signal signal : p.signals) {
                final IValueInfo vi = signal.getValueInfo();
                final Object value = signal.getId() == spn && vi != null && vi.getValidator() instanceof RangeValidator
                        ? value(signal, vi, System.currentTimeMillis() - start) : null;
                // Only Long values give a record, and they are only computed for a signal of that
                // SPN with a range validator.
                if (!(value instanceof Long)) {
                    continue;
                }
                final RangeValidator range = (RangeValidator) vi.getValidator();
                // Slots are tried in order, and the first one with the same raw unit in which the
                // maximum fits 0xFAFF and the minimum isn't negative is used; otherwise the search
                // moves on to the next signal.
                for (final DM30Data.SLOT slot : DM30Data.SLOT.values()) {
                    final RangeValidator scale = slot.getValueInfo() == null ? null
                            : (RangeValidator) slot.getValueInfo().getValidator();
                    if (scale == null || !scale.getRawUnitString().equals(range.getRawUnitString())) {
                        continue;
                    }
                    final long[] counts = { scaled(range, scale, (Long) value), scaled(range, scale, range.getMax()),
                            scaled(range, scale, range.getMin()) };
                    if (counts[1] <= 0xFAFF && counts[2] >= 0) {
                        // The record holds the four request bytes, the slot id (low byte first),
                        // then the value, maximum and minimum, each low byte first.
                        final byte[] record = { rq[0], rq[1], rq[2], rq[3], (byte) slot.getId(), (byte) (slot.getId() >> 8),
                                0, 0, 0, 0, 0, 0 };
                        for (int i = 0; i < counts.length; i++) {
                            record[6 + 2 * i] = (byte) counts[i];
                            record[7 + 2 * i] = (byte) (counts[i] >> 8);
                        }
                        return record;
                    }
                }
            }
        }
        return null;
    }

    /** A raw count of the signal's validator as a count of the slot's, the two of one unit. */
    private static long scaled(final RangeValidator range, final RangeValidator slot, final long raw) {
        // The conversion goes through the physical value; for example, raw 276 at 0.05 V is 13.8
        // V, which is 13800 in a 0.001 V slot with offset 0.
        return Math.round((raw * range.getResolution() + range.getOffset() - slot.getOffset())
                / slot.getResolution());
    }

    /**
     * The parameter's value as the engine shows it in text: its characters, or its number.
     */
    private static String text(final SimParameter parameter) {
        Object value = parameter.value;
        if (parameter.valueInfo != null) {
            try {
                value = parameter.valueInfo.unmarshalRaw(parameter.value, 0);
            } catch (final MarshalException | RuntimeException e) {
                value = parameter.value;
            }
        }
        // Byte values become text in the platform charset; NULs turn into spaces and the ends are
        // trimmed, so a padded serial compares equal to its typed form.
        final String text = value == null ? "" : value instanceof byte[] ? new String((byte[]) value) : value.toString();
        return text.replace('\0', ' ').trim();
    }

    /**
     * The parameter messages: programming mode, reading a value or tattletale, writing a value.
     */
    private void parameterMessage(final Packet p) {
        final State s = state;
        final int command = p.get8(0);
        final int requester = p.getSourceAddress();
        if (command == ITorrizaEngine.PP_PROG_MODE_REQ) {
            // The mode byte is optional and counts as 0 when it is missing; programming mode is on
            // only when the byte equals START_MODE, and the reply echoes the mode.
            final int mode = p.getLength() > 1 ? p.get8(1) : 0;
            s.programmingMode = mode == ITorrizaEngine.START_MODE;
            send(J1939EngineImpl.PP_PGN, ENGINE, requester,
                    new byte[] { (byte) command, (byte) mode, -1, 0, -1, -1, -1, -1 });
            return;
        }
        // The other commands need their command, block and level bytes; shorter messages get no
        // answer.
        if (p.getLength() < 3) {
            return;
        }
        final int block = p.get8(1);
        final int level = p.get8(2);
        final SimParameter parameter = s.parameters.get(key(block, level));
        int code = 0;
        byte[] value = new byte[0];
        synchronized (s) {
            if (parameter == null) {
                // An unknown parameter or an unknown command still gets a reply, with its code and
                // an empty value.
                code = 6;
            } else if (command == ITorrizaEngine.READ_PP_VAL) {
                value = read(s, block, level, parameter);
            } else if (command == ITorrizaEngine.READ_PP_TT) {
                // The tattletale goes low byte first here, unlike the high-byte-first order of
                // readParameter.
                value = new byte[] { (byte) parameter.tattleTale, (byte) (parameter.tattleTale >> 8) };
            } else if (command == ITorrizaEngine.WRITE_PP_VAL) {
                code = write(s, parameter, p);
                // A successful write of any trip figure sets tripStart to now, so every trip
                // figure counts from zero again.
                if (code == 0 && PARAMETER_FIGURES.containsKey(key(block, level))
                        && PARAMETER_FIGURES.get(key(block, level))[0] == TRIP) {
                    // a trip figure is written when the trip is reset: a new trip starts
                    s.tripStart = System.currentTimeMillis();
                }
            } else {
                code = 11;
            }
        }
        // The reply holds the command, the block, the level twice, the result code and the
        // engine-wide count (low byte first), then the value, padded to 8 bytes.
        final byte[] data = new byte[7 + value.length];
        data[0] = (byte) command;
        data[1] = (byte) block;
        data[2] = (byte) level;
        data[3] = (byte) level;
        data[4] = (byte) code;
        data[5] = (byte) s.totalTattleTale;
        data[6] = (byte) (s.totalTattleTale >> 8);
        System.arraycopy(value, 0, data, 7, value.length);
        send(J1939EngineImpl.PP_PGN, ENGINE, requester, pad(data));
    }

    /**
     * The parameter's value: a trip or life figure as the engine counts it now, any other as it is held.
     */
    private static byte[] read(final State s, final int block, final int level, final SimParameter parameter) {
        // marshalRaw writes into the held bytes in place, so the parameter keeps the last figure
        // it was read with.
        final double[] figure = PARAMETER_FIGURES.get(key(block, level));
        if (figure != null && parameter.valueInfo != null && parameter.valueInfo.getValidator() instanceof RangeValidator) {
            try {
                parameter.valueInfo.marshalRaw(figure(s, figure, (RangeValidator) parameter.valueInfo.getValidator()),
                        parameter.value, 0);
            } catch (final MarshalException | RuntimeException e) {
                logger.debug("Can't encode " + block + "/" + level, e);
            }
        }
        return parameter.value;
    }

    /**
     * Takes a written value when the engine is in programming mode, the tattletale count is the
     * current one and the password fits: the customer password (parameter 87/0) for customer
     * programmable parameters, the ECM serial number (parameter 88/0) for the others.
     */
    private static int write(final State s, final SimParameter parameter, final Packet p) {
        // The checks run in a fixed order, and the first one that fails gives the code: mode 9,
        // read-only 4, length or tattletale 2, password length 5, password 1.
        if (!s.programmingMode) {
            return 9;
        }
        if (parameter.readOnly) {
            return 4;
        }
        // The write must quote the low 16 bits of the engine-wide count in bytes 8-9.
        if (p.getLength() < 11 || p.get16(8) != (s.totalTattleTale & 0xFFFF)) {
            return 2;
        }
        final int passwordLength = p.get8(10);
        if (p.getLength() < 11 + passwordLength) {
            return 5;
        }
        // The password length is in byte 10 and the password starts at byte 11; every byte after
        // the password is the new value.
        final String password = new String(p.getData(11, passwordLength)).trim();
        // Customer programmable parameters are checked against 0x57/0 and all others against
        // 0x58/0; when that parameter is missing, only an empty password passes.
        final SimParameter expected = s.parameters.get(key(parameter.customerProgrammable ? 0x57 : 0x58, 0));
        final String wanted = expected == null ? "" : text(expected);
        if (!wanted.equals(password)) {
            return 1;
        }
        parameter.value = p.getData(11 + passwordLength, p.getLength() - 11 - passwordLength);
        parameter.tattleTale++;
        s.totalTattleTale++;
        return 0;
    }

    // ------------------------------------------------------------------ UDS

    /**
     * Answers a UDS request in one ISO 15765 single frame as the aftertreatment control module, to
     * the requester, in one single frame.
     */
    private void uds(final Packet p) {
        // The low nibble of the first byte is the length; a zero length, or one that doesn't fit
        // after that byte, is dropped.
        final int length = p.get8(0) & 0x0F;
        if (length == 0 || length >= p.getLength()) {
            return;
        }
        final byte[] answer = uds(state, p.getData(1, length));
        final byte[] frame = new byte[answer.length + 1];
        // Every answer is at most 7 bytes (a figure read is 62, two id bytes and four count
        // bytes), so it always fits one single frame.
        frame[0] = (byte) answer.length;
        System.arraycopy(answer, 0, frame, 1, answer.length);
        // The answer is sent as 0xDA00 with the requester's address, from 0x3D, to the requester.
        send(ISO15765 | p.getSourceAddress(), ACM, p.getSourceAddress(), pad(frame));
    }

    /**
     * The module's answer: DiagnosticSessionControl (0x10) to the default (1) or extended (3)
     * session, which ends a running test; RoutineControl (0x31) of the DEF dosing test, start (1)
     * with a dosing rate up to 100 % or stop (2), in the extended session only;
     * ReadDataByIdentifier (0x22) of the test's status and of the module's trip and life figures (four
     * bytes of raw count). Any other request gets a negative response
     * (0x7F, the service id, the reason).
     */
    private static byte[] uds(final State s, final byte[] rq) {
        final int sid = rq[0] & 0xFF;
        switch (sid) {
        case 0x10:
            // Session control takes exactly one session byte: 10 01 gives 50 01 and 10 03 gives 50
            // 03.
            if (rq.length != 2) {
                return nrc(sid, 0x13);
            } else if (rq[1] != 1 && rq[1] != 3) {
                return nrc(sid, 0x12);
            }
            s.extendedSession = rq[1] == 3;
            // Going to the default session stops the dosing test; asking for the extended session
            // again leaves it as it was.
            s.dosingTest &= s.extendedSession;
            return new byte[] { 0x50, rq[1] };
        case 0x22:
            if (rq.length != 3) {
                return nrc(sid, 0x13);
            } else if (UDS_FIGURES.containsKey(word(rq, 1))) {
                final double[] f = UDS_FIGURES.get(word(rq, 1));
                // For example, 0x66CD at 10 hours since regeneration, with resolution 0.05, gives
                // 200, sent as 00 00 00 C8.
                final long raw = Math.round(figure(s, f) / f[2]);
                return new byte[] { 0x62, rq[1], rq[2], (byte) (raw >> 24), (byte) (raw >> 16), (byte) (raw >> 8), (byte) raw };
            } else if (word(rq, 1) != DOSING_TEST_STATUS) {
                return nrc(sid, 0x31);
            }
            // The status id answers one byte, which is 1 while dosing.
            return new byte[] { 0x62, rq[1], rq[2], (byte) (s.dosingTest ? 1 : 0) };
        case 0x31:
            // Outside the extended session the request is refused before any format check.
            if (!s.extendedSession) {
                return nrc(sid, 0x7F);
            } else if (rq.length < 4 || rq.length != (rq[1] == 1 ? 5 : 4)) {
                return nrc(sid, 0x13);
            } else if (rq[1] != 1 && rq[1] != 2) {
                return nrc(sid, 0x12);
            } else if (word(rq, 2) != DOSING_TEST || rq[1] == 1 && (rq[4] & 0xFF) > 100) {
                return nrc(sid, 0x31);
            }
            s.dosingTest = rq[1] == 1;
            return new byte[] { 0x71, rq[1], rq[2], rq[3] };
        default:
            return nrc(sid, 0x11);
        }
    }

    private static byte[] nrc(final int sid, final int reason) {
        // For example, nrc(0x31, 0x7F) gives 7F 31 7F.
        return new byte[] { 0x7F, (byte) sid, (byte) reason };
    }

    private static int word(final byte[] data, final int offset) {
        // The word is read high byte first, so 03 01 gives 0x0301.
        return (data[offset] & 0xFF) << 8 | data[offset + 1] & 0xFF;
    }
}
