package itec.v.data;

import com.torriza.vei.blue.Resources;

import itec.blue.Blue;
import itec.blue.TaskMenuItem;
import itec.blue.TaskMenuItem.TaskCategory;
import itec.blue.TaskMenuItem.TaskType;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.ChangeLog;
import itec.v.elec.SResult;
import itec.v.elec.STask;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.Engines;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Maps all engine test data to {@link STask}.
 */
public class BlueData {

    /**
     * Declared before the static block that uses it. Java runs static initializers in source
     * order, and a simple-name read of a static field declared further down is rejected at compile
     * time.
     */
    private static final Messages messages = Messages
            .getMessages(Resources.class);

    /**
     * Declared ahead of the static block for the same reason as messages: the class path scan logs
     * through it.
     */
    private final static Logger logger = Logger.getLogger(BlueData.class);

    private static final int VALUE_61 = 61;
    private static final int VALUE_36 = 36;
    private static final int VALUE_12 = 12;
    private static final int VALUE_52 = 52;
    private static final int VALUE_8 = 8;
    private static final int VALUE_46 = 46;

    /** Hash map Integer result id. */
    private static MapK<Integer, SResult> resultsByEngineTestId;

    /** Hash map Result id (Integer) to Collection of Results. */
    private static MapK<Integer, Collection<SResult>> resultCollectionsByTestId;

    /** Actuator tasks for the I783, B716, B764 and CT764. */
    private static final STask[] standardActuatorTasks;

    /** B718 and CT718 actuator tasks, without the fuel doser actuators. */
    private static final STask[] reducedActuatorTasks;

    /** B745 and CT745 actuator tests subset. */
    private static final STask[] b745ActuatorTasks;

    /** B786 actuator tests. */
    private static final STask[] coldStartActuatorTasks;

    /** Aftertreatment specific actuator test. */
    private static final STask[] aftPurgeTasks;

    /** Aftertreatment specific reset/maintenance tests. */
    private static final STask[] aftResetTasks;

    /** Aftertreatment specific regeneration tests. */
    private static final STask[] regenerationTasks;

    /** KOER specific version of the coolant actuator tests. */
    private static final STask[] koerCoolantTasks;

    /** Aftertreatment specific de-aeration tests. */
    private static final STask[] aftDeaerationTasks;

    /** KOER specific version of the actuator tests. */
    private static final STask[] koerActuatorTasks;

    /** CT11 specific version of the actuator tests. */
    private static final STask[] ct11ActuatorTasks;

    /** CT15 specific version of the actuator tests. */
    private static final STask[] ct15ActuatorTasks;

    /** KOER actuator tests for the I770 and CT15. */
    private static final STask[] i770KoerActuatorTasks;

    /** I770 specific version of the actuator tests. */
    private static final STask[] i770ActuatorTasks;
    
    /** I334 and I367 doser actuator test. */
    public static final STask[] doserActuatorTasks;
    
    /** I746 doser actuator test. */
    private static final STask[] doserI746ActuatorTasks;

    /** Map of test lists by {@link Engines} to support EngineTasks and non-enum tests. */
    private static final MapK<Engines, TaskMenuItem[]> menuItemsByEngine;

    /** Map of test lists by {@link Engines}.*/
    private static final MapK<Engines, STask[]> actuatorTestsByEngine;
    /**
     * Read by getKOERActuatorTests and filled at the end of the static block.
     */
    private static final MapK<Engines, STask[]> koerActuatorTestsByEngine;
    /**
     * Read by getAFTActuatorTests; only b786 gets an entry.
     */
    private static final MapK<Engines, STask[]> aftActuatorTestsByEngine;
    /**
     * Read by getCoolantTests.
     */
    private static final MapK<Engines, STask[]> coolantTestsByEngine;
    /**
     * Read by getKOERDaerationTests.
     */
    private static final MapK<Engines, STask[]> koerDeaerationTestsByEngine;
    /**
     * Read by getResetTests; only b786 gets an entry.
     */
    private static final MapK<Engines, STask[]> resetTestsByEngine;
    /**
     * Read by getRegenerationTests; only b786 gets an entry.
     */
    private static final MapK<Engines, STask[]> regenerationTestsByEngine;

    static {
        // The instance is registered before any of the maps below are assigned. Its methods read
        // the static fields only when called, so they return real data once this static block has
        // finished. If anything run later in this block calls back through the instance, it reads
        // map fields that are still null and throws NullPointerException inside class
        // initialization.
        EngineTestData.setInstance(new EngineTestData() {            
            /**
             * Gets {@link SResult}s by test id.
             */
            @Override
            public Collection<SResult> getResultSetByTestId(int id) {
                // Must stay qualified with BlueData. Unqualified, the name resolves to this
                // anonymous class's own getResultSetByTestId(int), because Java searches the
                // innermost class that declares a method of that name. The call would then recurse
                // into itself until the stack overflows, and the static lookup would never be
                // reached.
                return BlueData.getResultSetByTestId(id);
            }

            // Returns whatever the static getSupportedTasks produces for this engine.
            @Override
            public Collection<STask> getSupportedTasks(DEngine dataEngine) {
                // Qualified for the same reason as getResultSetByTestId above. An unqualified
                // getSupportedTasks(dataEngine) would resolve to this override and call itself.
                return BlueData.getSupportedTasks(dataEngine);
            }

            // Reads the map when called, not when the instance is created, so it sees the entries
            // stored later in this block. It is filled for 14 engines: the i783 group, b718,
            // ct718, b745, ct745, b786, i770, ct11, ct15, i334, i367 and i746.
            @Override
            public STask[] getActuatorTests(DEngine dataEngine) {
                return BlueData.actuatorTestsByEngine.getK(Engines.find(dataEngine));
            }

            // Filled for twelve engines. i770 and ct15 get i770KoerActuatorTasks; the other ten,
            // including b786, get koerActuatorTasks.
            @Override
            public STask[] getKOERActuatorTests(DEngine dataEngine) {
                return BlueData.koerActuatorTestsByEngine.getK(Engines.find(dataEngine));
            }

            // Filled for ten engines, all with koerCoolantTasks; b745 and b786 have no entry.
            @Override
            public STask[] getCoolantTests(DEngine dataEngine) {
                return BlueData.coolantTestsByEngine.getK(Engines.find(dataEngine));
            }

            // Filled for the same twelve engines as the KOER actuator map, all with
            // aftDeaerationTasks.
            @Override
            public STask[] getKOERDaerationTests(DEngine dataEngine) {
                return BlueData.koerDeaerationTestsByEngine.getK(Engines.find(dataEngine));
            }

            // Only b786 has an entry.
            @Override
            public STask[] getRegenerationTests(DEngine dataEngine) {
                return BlueData.regenerationTestsByEngine.getK(Engines.find(dataEngine));
            }

            // Only b786 has an entry.
            @Override
            public STask[] getResetTests(DEngine dataEngine) {
                return BlueData.resetTestsByEngine.getK(Engines.find(dataEngine));
            }

            // Only b786 has an entry.
            @Override
            public STask[] getAFTActuatorTests(DEngine dataEngine) {
                return BlueData.aftActuatorTestsByEngine.getK(Engines.find(dataEngine));
            }
        });
        
        // Switched off before the engine scan and the menu building below, so both run with
        // ChangeLog disabled.
        ChangeLog.enabled = false;
        
        // Registers the engine implementations found on the system class path.
        var scanned = false;
        
        // Any exception or error from here on ends the whole scan, including one caused by a
        // single unusable class path entry. The remaining entries are skipped. Engines already
        // registered before the failure still count toward scanned.
        try {
            final var l = ClassLoader.getSystemClassLoader();

            // The cast succeeds only when the system class loader is a URLClassLoader. Otherwise
            // it throws ClassCastException, and the catch below turns that into a fatal log entry.
            // scanned then stays false and the program exits below.
            for (final var u : ((URLClassLoader) l).getURLs()) {
                logger.debug("Loading from :" + u);

                // Paths.get(URI) throws for a URI it cannot map to a path, for example one whose
                // scheme has no installed file system provider. Such a throw ends the scan like
                // any other failure.
                final var u_f = Paths.get(u.toURI()).toFile();

                // Anything that is not a directory is opened as a jar, including a path that does
                // not exist on disk. JarFile throws for those, which also ends the scan.
                if (u_f.isDirectory()) {
                    final var u_p = u_f.toPath();

                    // Names are made relative to the class path root, which gives them the same
                    // shape as jar entry names. For root /app/classes and file
                    // /app/classes/itec/v/X.class the name is itec/v/X.class. On Windows the
                    // separator comes out as a backslash, while jar entry names always use a
                    // forward slash. The walk also visits the root itself and every subdirectory.
                    // The filter keeps only the paths registerEngines accepted, so count() is the
                    // number of registrations from this root. Without the filter, every walked
                    // path would be counted and any non-empty directory would set scanned. count()
                    // consumes the whole stream, so registerEngines runs once for every path.
                    scanned |= Files.walk(u_p)
                        .map(p -> registerEngines(u_p.relativize(p).toString()))
                        .filter(i -> i)
                        .count() > 0;
                    
                } else {
                    // try-with-resources closes the jar even when registerEngines throws. The
                    // exception still propagates to the outer catch and stops the scan.
                    try (final var jar = new JarFile(u_f)) {
                        final var entries = jar.entries();

                        while (entries.hasMoreElements()) {
                            final var entry = entries.nextElement();
                            
                            // |= evaluates its right side every time, so every jar entry is
                            // offered to registerEngines even after scanned is already true.
                            // Writing scanned = scanned || registerEngines(...) would stop
                            // registering after the first success. Directory entries, whose names
                            // end in a slash, are passed as well.
                            scanned |= registerEngines(entry.getName());
                        }
                    }
                }
            }
        } catch (final Throwable t) {
            // Catches Throwable, not just Exception, so an error thrown while registering is
            // logged instead of failing class initialization. Whether the program continues is
            // decided only by scanned below.
            logger.fatal("Failed to load engine implementations.", t);
        }
        
        // Reached both when the scan failed and when it completed without registering anything.
        // showMessageDialog is modal, so the process exits only after the user closes the dialog.
        if (!scanned) {
            JOptionPane.showMessageDialog(Blue.getInstance(),
                    "No Engines Registered.", "Exiting", JOptionPane.ERROR_MESSAGE);
            
            // Ends the JVM during class initialization, so nothing below runs. On POSIX systems
            // the status -1 is reported as 255.
            System.exit(-1);
        }

        // 14 tasks. ct11ActuatorTasks lists exactly the same tasks in the same order.
        // reducedActuatorTasks is this list without the two AFT_ entries. ct15ActuatorTasks and
        // i770ActuatorTasks drop only EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR.
        standardActuatorTasks = asSTasks(
                EngineTask.EGR_POSITION_ACTUATOR, EngineTask.ETV_POSITION_ACTUATOR,
                EngineTask.EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR,
                EngineTask.FUEL_RAIL_PRESSURE_CTL_ACTUATOR,
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR,
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR);

        // 12 tasks: standardActuatorTasks without AFT_FUEL_DOSER_ACTUATOR_IBB and
        // AFT_FUEL_SHUTOFF_VALVE_ACTUATOR, with the rest in the same order. b718 and ct718 keep
        // it; ct745 is given it and then overwritten.
        reducedActuatorTasks = asSTasks(
                EngineTask.EGR_POSITION_ACTUATOR, EngineTask.ETV_POSITION_ACTUATOR,
                EngineTask.EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR,
                EngineTask.FUEL_RAIL_PRESSURE_CTL_ACTUATOR,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR,
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR);

        // 10 tasks. EGR and ETV use the B745_ variants, and both the coolant pair and the two AFT
        // entries are absent. Because the later loop overrides the earlier one, both b745 and
        // ct745 end up with this list.
        b745ActuatorTasks = asSTasks(
                EngineTask.B745_EGR_POSITION_ACTUATOR,
                EngineTask.B745_ETV_POSITION_ACTUATOR,
                EngineTask.EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR,
                EngineTask.FUEL_RAIL_PRESSURE_CTL_ACTUATOR,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR);

        // Only the two cold start actuators; b786 is the only engine given this list.
        coldStartActuatorTasks = asSTasks(
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR);

        // Read through getAFTActuatorTests. In this block only b786 is mapped to it.
        aftPurgeTasks = asSTasks(
                EngineTask.AFT_PURGE_AIR_VALVE,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE, EngineTask.DEF_LINE_HEATER,
                EngineTask.DEF_TANK_HEATER_CONTROL, EngineTask.AFT_FUEL_INJECTION);

        // Read through getResetTests; only b786 is mapped to it.
        aftResetTasks = asSTasks(
                EngineTask.DPF_DEGREENING, EngineTask.DPF_INITIALIZATION,
                EngineTask.RESET_SOOT_LEVEL, EngineTask.AFT_MAINTENANCE,
                EngineTask.SCR_MAINTENANCE, EngineTask.AFT_TRIP_RESET,
                EngineTask.THERMAL_CYCLE_COUNT_RESET);

        // Read through getRegenerationTests; only b786 is mapped to it.
        regenerationTasks = asSTasks(
                EngineTask.ROLLING_DPF_REGENERATION, EngineTask.DPF_RESTRICTION_TEST,
                EngineTask.PM_SENSOR_REGENERATION, EngineTask.SCR_PERFORMANCE_TEST);

        // The two coolant actuators in their _KOER form. Every engine with an entry in
        // coolantTestsByEngine gets this array; b745 and b786 get none.
        koerCoolantTasks = asSTasks(
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR_KOER,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR_KOER);

        // The deaeration variants of the two AFT fuel actuators. Every engine in
        // koerDeaerationTestsByEngine is mapped to this array.
        aftDeaerationTasks = asSTasks(
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB_DEAREATION,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_DEAREATION);

        // 13 tasks: the _KOER counterpart of each standard actuator except
        // FUEL_RAIL_PRESSURE_CTL_ACTUATOR, which has no _KOER entry here. The order follows
        // standardActuatorTasks.
        koerActuatorTasks = asSTasks(
                EngineTask.EGR_POSITION_ACTUATOR_KOER,
                EngineTask.ETV_POSITION_ACTUATOR_KOER,
                EngineTask.EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR_KOER,
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB_KOER,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_KOER,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR_KOER,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR_KOER,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR_KOER,
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR_KOER,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR_KOER,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR_KOER,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR_KOER,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR_KOER);

        // Same 14 tasks, in the same order, as standardActuatorTasks, but produced by its own
        // asSTasks call.
        ct11ActuatorTasks = asSTasks(
                EngineTask.EGR_POSITION_ACTUATOR, EngineTask.ETV_POSITION_ACTUATOR,
                EngineTask.EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR,
                EngineTask.FUEL_RAIL_PRESSURE_CTL_ACTUATOR,
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR,
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR);

        // 13 tasks: standardActuatorTasks without EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR.
        // i770ActuatorTasks has the same content.
        ct15ActuatorTasks = asSTasks(
                EngineTask.EGR_POSITION_ACTUATOR, EngineTask.ETV_POSITION_ACTUATOR,
                EngineTask.FUEL_RAIL_PRESSURE_CTL_ACTUATOR,
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR,
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR);

        // 12 tasks: koerActuatorTasks without EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR_KOER. Both i770
        // and ct15 are mapped to it.
        i770KoerActuatorTasks = asSTasks(
                EngineTask.EGR_POSITION_ACTUATOR_KOER,
                EngineTask.ETV_POSITION_ACTUATOR_KOER,
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB_KOER,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_KOER,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR_KOER,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR_KOER,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR_KOER,
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR_KOER,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR_KOER,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR_KOER,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR_KOER,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR_KOER);

        // Same content and order as ct15ActuatorTasks.
        i770ActuatorTasks = asSTasks(
                EngineTask.EGR_POSITION_ACTUATOR, EngineTask.ETV_POSITION_ACTUATOR,
                EngineTask.FUEL_RAIL_PRESSURE_CTL_ACTUATOR,
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR,
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR,
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_1_ACTUATOR,
                EngineTask.ENGINE_COMPRESSION_BRAKE_2_ACTUATOR,
                EngineTask.ENGINE_FAN_CONTROL_ACTUATOR,
                EngineTask.TC2_WASTEGATE_CONTROL_ACTUATOR);

        // Mapped to i334 and i367. Unlike the other task arrays, it is declared public.
        doserActuatorTasks = asSTasks(
                EngineTask.AFT_FUEL_DOSER_ACTUATOR,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR);

        // The _I746 counterparts of the two doser tasks; only i746 is mapped to it.
        doserI746ActuatorTasks = asSTasks(
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_I746,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR_I746);

        // Each engine gets exactly one put. Where an engine appears in both license branches, only
        // one branch runs. An engine with no put in this block has no entry in this map.
        menuItemsByEngine = new HashMapK<>();
        
        // The (EngineTask) cast is required. With a bare null, both the EngineTask-first and the
        // String-first constructors apply and the call does not compile. The three NP engines are
        // not license-gated, and each gets the same single relative compression item with the
        // JNDRelativeCompressionTest identifier.
        menuItemsByEngine.put(Engines.NP600E3, new TaskMenuItem[] {
                new TaskMenuItem((EngineTask) null, messages.msg("TorrizaData.rct"),
                TaskType.ENGINE_OFF, TaskCategory.TEST, "JNDRelativeCompressionTest")});

        // Same single item as NP600E3, built by its own constructor call.
        menuItemsByEngine.put(Engines.NP820E4, new TaskMenuItem[] {
                new TaskMenuItem((EngineTask) null, messages.msg("TorrizaData.rct"),
                TaskType.ENGINE_OFF, TaskCategory.TEST, "JNDRelativeCompressionTest")});

        // Same single item as NP600E3 and NP820E4.
        menuItemsByEngine.put(Engines.NP600E5, new TaskMenuItem[] {
                new TaskMenuItem((EngineTask) null, messages.msg("TorrizaData.rct"),
                TaskType.ENGINE_OFF, TaskCategory.TEST, "JNDRelativeCompressionTest")});
        
        // isLite() is evaluated once per engine while the class initializes. The menus are
        // therefore fixed for the life of the JVM, and a license change afterwards is not picked
        // up until the next start. In full mode i63BX gets 8 items: five KOEO and three KOER
        // tests, all J1708 or non-suffixed tasks.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i63BX, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_INJECTOR,
                            messages.msg("TorrizaData.KOER_injector_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERInjectorTest"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor")
            });
        } else {
            // Lite keeps 2 of the 8 items: KOEO_STANDARD_J1708 and KOER_STANDARD. Most lite
            // branches below keep the same pair.
            menuItemsByEngine.put(Engines.i63BX, new TaskMenuItem[]{
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                        messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                        TaskCategory.TEST, "KOEOStandard"),
                new TaskMenuItem(EngineTask.KOER_STANDARD,
                        messages.msg("TorrizaData.koer_std_test"),
                        TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // The full and lite v83BX lists repeat i63BX's entry for entry. Each list is built in its
        // own array literal, so an edit to one engine's list does not reach the others.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v83BX, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_INJECTOR,
                            messages.msg("TorrizaData.KOER_injector_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERInjectorTest"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor")
            });
        } else {
            menuItemsByEngine.put(Engines.v83BX, new TaskMenuItem[]{
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                        messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                        TaskCategory.TEST, "KOEOStandard"),
                new TaskMenuItem(EngineTask.KOER_STANDARD,
                        messages.msg("TorrizaData.koer_std_test"),
                        TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // Same 8 full and 2 lite items as i63BX.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i308, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_INJECTOR,
                            messages.msg("TorrizaData.KOER_injector_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERInjectorTest"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor")
            });
        } else {
            menuItemsByEngine.put(Engines.i308, new TaskMenuItem[]{
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                        messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                        TaskCategory.TEST, "KOEOStandard"),
                new TaskMenuItem(EngineTask.KOER_STANDARD,
                        messages.msg("TorrizaData.koer_std_test"),
                        TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // Same 8 full and 2 lite items as i63BX and v83BX.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.t444e, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_INJECTOR,
                            messages.msg("TorrizaData.KOER_injector_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERInjectorTest"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor")
            });
        } else {
            menuItemsByEngine.put(Engines.t444e, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // The full list has 12 items. Unlike the other J1708 engines, OUTPUT_STATE_HIGH is listed
        // before OUTPUT_STATE_LOW. The injector disable item passes two message strings and no
        // EngineTask, which selects the String-first constructor. INJECTOR_PERFORMANCE uses the
        // seven-argument form with a null third argument and false, as it does everywhere it
        // appears.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v126, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE,
                            messages.msg("TorrizaData.koeo_inlet_air_heater_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT,
                            messages.msg("TorrizaData.KOER_air_mgt_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(EngineTask.INJECTOR_PERFORMANCE,
                            messages.msg("TorrizaData.injector_perf_test"), 
                            null,
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorPerformanceTest", false)
            });
        } else {
            // Lite keeps the KOEO and KOER standard pair.
            menuItemsByEngine.put(Engines.v126, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // 15 items: v126's twelve tasks plus the three KOER_VGT output states. Here LOW comes
        // before HIGH, and KOER_AIR_MANAGEMENT comes before KOER_CONTINUOUS_MONITOR. The VGT items
        // reuse the KOERAirManagement identifier.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v128, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE,
                            messages.msg("TorrizaData.koeo_inlet_air_heater_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT,
                            messages.msg("TorrizaData.KOER_air_mgt_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koer_vgt_low_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM,
                            messages.msg("TorrizaData.koer_vgt_med_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koer_vgt_high_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.INJECTOR_PERFORMANCE,
                            messages.msg("TorrizaData.injector_perf_test"), 
                            null, 
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorPerformanceTest", false)
            });
        } else {
            menuItemsByEngine.put(Engines.v128, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // 14 items: v128's list without INJECTOR_PERFORMANCE. The inlet air heater item looks up
        // koeo_glow_plug_air_heater_test instead of koeo_inlet_air_heater_test.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v136, new TaskMenuItem[]{
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),                    
                    new TaskMenuItem(EngineTask.KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE,
                            messages.msg("TorrizaData.koeo_glow_plug_air_heater_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),                    
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT,
                            messages.msg("TorrizaData.KOER_air_mgt_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koer_vgt_low_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM,
                            messages.msg("TorrizaData.koer_vgt_med_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koer_vgt_high_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement")
            });
        } else {
            menuItemsByEngine.put(Engines.v136, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // 15 items: the same tasks as v128 in a different order. The injector disable item carries
        // the CPAReplacedCCT identifier, where v128 and i341 carry InjectorDisable.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i313, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE,
                            messages.msg("TorrizaData.koeo_inlet_air_heater_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "CPAReplacedCCT"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT,
                            messages.msg("TorrizaData.KOER_air_mgt_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koer_vgt_low_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM,
                            messages.msg("TorrizaData.koer_vgt_med_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koer_vgt_high_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.INJECTOR_PERFORMANCE,
                            messages.msg("TorrizaData.injector_perf_test"), 
                            null, 
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorPerformanceTest", false)
            });
        } else {
            menuItemsByEngine.put(Engines.i313, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // 15 items with the same tasks as v128 and i313. KOER_CONTINUOUS_MONITOR comes before
        // KOER_AIR_MANAGEMENT, and the injector disable item uses InjectorDisable.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i341, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE,
                            messages.msg("TorrizaData.koeo_inlet_air_heater_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT,
                            messages.msg("TorrizaData.KOER_air_mgt_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koer_vgt_low_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM,
                            messages.msg("TorrizaData.koer_vgt_med_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koer_vgt_high_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.INJECTOR_PERFORMANCE,
                            messages.msg("TorrizaData.injector_perf_test"), 
                            null, 
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "InjectorPerformanceTest", false)
            });
        } else {
            menuItemsByEngine.put(Engines.i341, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // The first engine in this block built on the _J1939 task variants. The full list has 17
        // items. The cylinder cutout item is built from two message strings and carries
        // CPAReplacedCCT. DOC_CLEANING_I6 uses the eight-argument form with a null third argument.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i326, new TaskMenuItem[] {
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.koeo_std_test"), 
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_INJECTOR_J1939,
                        messages.msg("TorrizaData.koeo_inj_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_LOW_J1939, 
                        messages.msg("TorrizaData.koeo_output_low_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                        messages.msg("TorrizaData.koeo_output_high_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_INTAKE_AIR_HEATER_CONTROL, 
                        messages.msg("TorrizaData.koeo_intake_air_heater_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.RELATIVE_COMPRESSION_J1939,
                        messages.msg("TorrizaData.rct"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "RelativeCompression"),
                    new TaskMenuItem(
                        EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                        messages.msg("TorrizaData.KOEO_con_mon_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "ContinuousMonitor"),
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939,
                        messages.msg("TorrizaData.koer_std_test"),
                        TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(
                        messages.msg("TorrizaData.cylinder_cutout_test"),
                        messages.msg("TorrizaData.injector_disable_tests_open"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "CPAReplacedCCT"),
                    new TaskMenuItem(
                        EngineTask.KOER_AIR_MANAGEMENT_J1939,
                        messages.msg("TorrizaData.KOER_air_mgt_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERAirManagement"),
                    new TaskMenuItem(
                        EngineTask.KOER_VGT_OUTPUT_STATE_LOW_J1939,
                        messages.msg("TorrizaData.koer_vgt_low_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERAirManagement"),
                    new TaskMenuItem(
                        EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM_J1939,
                        messages.msg("TorrizaData.koer_vgt_med_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERAirManagement"),
                    new TaskMenuItem(
                        EngineTask.KOER_VGT_OUTPUT_STATE_HIGH_J1939,
                        messages.msg("TorrizaData.koer_vgt_high_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERAirManagement"),
                    new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "Aftertreatment"),
                    new TaskMenuItem(
                        EngineTask.DOC_CLEANING_I6,
                        messages.msg("TorrizaData.DOC_clean_proc"),
                        null,
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "DOC_Cleaning_i326",
                        false, 50),
                    new TaskMenuItem(
                        EngineTask.INJECTOR_PERFORMANCE, 
                        messages.msg("TorrizaData.injector_perf_test"), 
                        null, 
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "InjectorPerformanceTest", 
                        false)
            });
        } else {
            // Lite keeps 3 items: the KOEO and KOER standard tests and the onboard filter
            // cleanliness test.
            menuItemsByEngine.put(Engines.i326, new TaskMenuItem[] {
                    // KOEO Menu
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.koeo_std_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                        
                    // KOER Menu
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939,
                        messages.msg("TorrizaData.koer_std_test"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "KOERStandard"),
                        
                    // Aftertreatment Menu
                    new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "Aftertreatment")
                });
        }
        
        // The full list has 19 items. KOEO_INJECTOR_J1939 is the only item in it with a null
        // identifier. The doser actuator item uses the String-first form with a null second
        // argument and KOEO_AFTERTREATMENT. The last two items pass (STask) null, which selects
        // the constructor whose first parameter is an STask.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i334, new TaskMenuItem[] {
                    // KOEO Menu
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                        messages.msg("TorrizaData.output_state_low_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                        messages.msg("TorrizaData.output_state_high_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_INTAKE_AIR_HEATER_CONTROL,
                        messages.msg("TorrizaData.intake_air_heater_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_INJECTOR_J1939,
                        messages.msg("TorrizaData.injector_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        null),
                    new TaskMenuItem(
                        EngineTask.KOER_DOSER_AFT_SYSTEM_TEST, 
                        messages.msg("TorrizaData.doser_aft_system_test"), 
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "DSISystem"),                        
                    new TaskMenuItem(
                        EngineTask.DOSING_DEAERATION,
                        messages.msg("TorrizaData.DoserSystemDeAeration"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "DSIDeAeration"),
                    new TaskMenuItem(
                        EngineTask.KOEO_CONTINUOUS_MONITOR_I334,
                        messages.msg("TorrizaData.continuous_monitor_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "ContinuousMonitor"),
                    new TaskMenuItem(     
                        messages.msg("Global.doser_actuator_test"),    
                        null,
                        TaskType.KOEO_AFTERTREATMENT,
                        TaskCategory.TEST, 
                        "2010DSIActuators"),
                    new TaskMenuItem(
                        EngineTask.RELATIVE_COMPRESSION_J1939,
                        messages.msg("TorrizaData.relative_compression_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "RelativeCompression"),
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939,
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERStandard"),                    
                    new TaskMenuItem(
                        messages.msg("TorrizaData.cylinder_cutout_test"),
                        messages.msg("TorrizaData.cylinder_cutout_test_open"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "CPAReplacedCCT"),
                    new TaskMenuItem(
                        EngineTask.KOER_AIR_MANAGEMENT_J1939,
                        messages.msg("TorrizaData.air_management_test"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "KOERAirManagement"),                        
                    
                    // Aftertreatment Menu
                    new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"), 
                        TaskType.KOER_AFTERTREATMENT,
                        TaskCategory.TEST, 
                        "Aftertreatment"),
                    new TaskMenuItem(
                        EngineTask.KOER_MAF_SENSOR_TEST,
                        messages.msg("TorrizaData.maf_sensor_calibration"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE, 
                        "MAFCalibration"),
                    new TaskMenuItem(
                        messages.msg("BlueData.Injector_CEOM_Reset"), 
                        null,
                        TaskType.ENGINE_OFF, 
                        TaskCategory.PROCEDURE, 
                        "InjectorCEOMReset"),
                    new TaskMenuItem(
                        messages.msg("TorrizaData.FPA"),
                        null,
                        TaskType.ENGINE_OFF,
                        TaskCategory.PROCEDURE,
                        "FuelPressureAdaptation2"),
                    new TaskMenuItem(
                        (STask) null,
                        messages.msg("BlueData.doc_efficiency_test"),
                        null,
                        TaskType.KOER_AFTERTREATMENT,
                        TaskCategory.TEST,
                        "DOCEfficiency", false, 50),
                    new TaskMenuItem(
                        (STask) null,
                        messages.msg("BlueData.air_management_performance_test"),
                        null,
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST,
                        "AirManagementPerformance", false, 50)
            });
        } else {
            // Lite keeps 5 items. DOSING_DEAERATION is a PROCEDURE in the full list but a TEST
            // here; the i367 and i746 lite lists do the same.
            menuItemsByEngine.put(Engines.i334, new TaskMenuItem[] {
                    // KOEO Menu
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    
                    // KOER Menu
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERStandard"),
                        
                    // Aftertreatment Menu
                    new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "Aftertreatment"),
                    new TaskMenuItem(
                        EngineTask.KOER_MAF_SENSOR_TEST,
                        messages.msg("TorrizaData.maf_sensor_calibration"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE, 
                        "MAFCalibration"),                        
                    new TaskMenuItem(
                        EngineTask.DOSING_DEAERATION,
                        messages.msg("TorrizaData.DoserSystemDeAeration"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "DSIDeAeration")
            });
        }
        
        // Entry for entry the same as the i334 lists in both branches. The lists are built
        // separately, so edits to i334 do not carry over.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i367, new TaskMenuItem[] {
                    // KOEO Menu
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                        messages.msg("TorrizaData.output_state_low_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                        messages.msg("TorrizaData.output_state_high_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_INTAKE_AIR_HEATER_CONTROL,
                        messages.msg("TorrizaData.intake_air_heater_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_INJECTOR_J1939,
                        messages.msg("TorrizaData.injector_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        null),
                    new TaskMenuItem(
                        EngineTask.KOER_DOSER_AFT_SYSTEM_TEST, 
                        messages.msg("TorrizaData.doser_aft_system_test"), 
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "DSISystem"),                        
                    new TaskMenuItem(
                        EngineTask.DOSING_DEAERATION,
                        messages.msg("TorrizaData.DoserSystemDeAeration"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "DSIDeAeration"),
                    new TaskMenuItem(
                        EngineTask.KOEO_CONTINUOUS_MONITOR_I334,
                        messages.msg("TorrizaData.continuous_monitor_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "ContinuousMonitor"),
                    new TaskMenuItem(     
                        messages.msg("Global.doser_actuator_test"),    
                        null,
                        TaskType.KOEO_AFTERTREATMENT,
                        TaskCategory.TEST, 
                        "2010DSIActuators"),
                    new TaskMenuItem(
                        EngineTask.RELATIVE_COMPRESSION_J1939,
                        messages.msg("TorrizaData.relative_compression_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "RelativeCompression"),
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939,
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERStandard"),                    
                    new TaskMenuItem(
                        messages.msg("TorrizaData.cylinder_cutout_test"),
                        messages.msg("TorrizaData.cylinder_cutout_test_open"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "CPAReplacedCCT"),
                    new TaskMenuItem(
                        EngineTask.KOER_AIR_MANAGEMENT_J1939,
                        messages.msg("TorrizaData.air_management_test"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "KOERAirManagement"),                        
                    
                    // Aftertreatment Menu
                    new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"), 
                        TaskType.KOER_AFTERTREATMENT,
                        TaskCategory.TEST, 
                        "Aftertreatment"),
                    new TaskMenuItem(
                        EngineTask.KOER_MAF_SENSOR_TEST,
                        messages.msg("TorrizaData.maf_sensor_calibration"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE, 
                        "MAFCalibration"),
                    new TaskMenuItem(
                        messages.msg("BlueData.Injector_CEOM_Reset"), 
                        null,
                        TaskType.ENGINE_OFF, 
                        TaskCategory.PROCEDURE, 
                        "InjectorCEOMReset"),
                    new TaskMenuItem(
                        messages.msg("TorrizaData.FPA"),
                        null,
                        TaskType.ENGINE_OFF,
                        TaskCategory.PROCEDURE,
                        "FuelPressureAdaptation2"),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.doc_efficiency_test"), 
                        null, 
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "DOCEfficiency", false, 50),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.air_management_performance_test"), 
                        null, 
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "AirManagementPerformance", false, 50)
            });
        } else {
            // Same 5 items as the i334 lite list, including DOSING_DEAERATION as a TEST.
            menuItemsByEngine.put(Engines.i367, new TaskMenuItem[] {
                    // KOEO Menu
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    
                    // KOER Menu
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERStandard"),
                        
                    // Aftertreatment Menu
                    new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "Aftertreatment"),
                    new TaskMenuItem(
                        EngineTask.KOER_MAF_SENSOR_TEST,
                        messages.msg("TorrizaData.maf_sensor_calibration"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE, 
                        "MAFCalibration"),                                                
                    new TaskMenuItem(
                        EngineTask.DOSING_DEAERATION,
                        messages.msg("TorrizaData.DoserSystemDeAeration"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "DSIDeAeration")
            });
        }
        
        // 23 items. Compared with i334, this list has no onboard filter, DOC efficiency or air
        // management performance items. Its doser item uses doser_dcuactuator_test with
        // DSIActuators_i746, and it adds seven (STask) null items for DEF and DPF work. Of those
        // seven, only the last passes a trailing number.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i746, new TaskMenuItem[] {
                    // KOEO Menu
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                        messages.msg("TorrizaData.output_state_low_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                        messages.msg("TorrizaData.output_state_high_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_OUTPUT_STATE_INTAKE_AIR_HEATER_CONTROL,
                        messages.msg("TorrizaData.intake_air_heater_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "KOEOStandard"),
                    new TaskMenuItem(
                        EngineTask.KOEO_INJECTOR_J1939,
                        messages.msg("TorrizaData.injector_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        null),
                    new TaskMenuItem(
                        EngineTask.KOER_DOSER_AFT_SYSTEM_TEST, 
                        messages.msg("TorrizaData.doser_aft_system_test"), 
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "DSISystem"),                        
                    new TaskMenuItem(
                        EngineTask.DOSING_DEAERATION,
                        messages.msg("TorrizaData.DoserSystemDeAeration"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "DSIDeAeration"),
                    new TaskMenuItem(
                        EngineTask.KOEO_CONTINUOUS_MONITOR_I334,
                        messages.msg("TorrizaData.continuous_monitor_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "ContinuousMonitor"),
                    new TaskMenuItem(     
                        messages.msg("Global.doser_dcuactuator_test"),    
                        null,
                        TaskType.KOEO_AFTERTREATMENT,
                        TaskCategory.TEST, 
                        "DSIActuators_i746"),
                    new TaskMenuItem(
                        EngineTask.RELATIVE_COMPRESSION_J1939,
                        messages.msg("TorrizaData.relative_compression_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "RelativeCompression"),
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939,
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERStandard"),                    
                    new TaskMenuItem(
                        messages.msg("TorrizaData.cylinder_cutout_test"),
                        messages.msg("TorrizaData.cylinder_cutout_test_open"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "CPAReplacedCCT"),
                    new TaskMenuItem(
                        EngineTask.KOER_AIR_MANAGEMENT_J1939,
                        messages.msg("TorrizaData.air_management_test"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "KOERAirManagement"),                        
                    new TaskMenuItem(
                        EngineTask.KOER_MAF_SENSOR_TEST,
                        messages.msg("TorrizaData.maf_sensor_calibration"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE, 
                        "MAFCalibration"),
                    new TaskMenuItem(
                        messages.msg("TorrizaData.FPA"),
                        null,
                        TaskType.ENGINE_OFF,
                        TaskCategory.PROCEDURE,
                        "FuelPressureAdaptation2"),
                    new TaskMenuItem(
                        messages.msg("BlueData.Injector_CEOM_Reset"), 
                        null,
                        TaskType.ENGINE_OFF, 
                        TaskCategory.PROCEDURE, 
                        "InjectorCEOMReset"),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.actuator_DEF_reverting_valve"), 
                        null, 
                        TaskType.KOEO_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "SCRKOEOTestDEFReturnValve_2-57", false),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.actuator_DEF_line_heater"), 
                        null, 
                        TaskType.KOEO_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "SCRKOEOTestDEFLineHeater_2-82", false),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.actuator_DEF_tank_heater"), 
                        null, 
                        TaskType.KOEO_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "SCRKOEOTestDEFTankHeater_2-83", false),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.DEF_supply_pump_override"), 
                        null, 
                        TaskType.KOEO_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "SCRKOEOTestDEFDoserPumpOverride_2-81", false),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.DEF_system_leak"), 
                        null, 
                        TaskType.KOEO_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "SCRKOEOTestDEFSystemLeak_2-50", false),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.DPF_regeneration"), 
                        null, 
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "SCRKOERProcedureDPFRegen_2-23", false),
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.doc_dpf_replacement_reset"), 
                        null, 
                        TaskType.KOEO_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "SCRKOEOProcedureMaintenance_2-18", false, 35)
            });
        } else {
            // Lite keeps 5 items. This is the only lite list with a DPF regeneration procedure,
            // and the only one whose MAF calibration sits under the KOER block without an
            // aftertreatment filter test.
            menuItemsByEngine.put(Engines.i746, new TaskMenuItem[] {
                    // KOEO Menu
                    new TaskMenuItem(
                        EngineTask.KOEO_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "KOEOStandard"),

                    // KOER Menu
                    new TaskMenuItem(
                        EngineTask.KOER_STANDARD_J1939, 
                        messages.msg("TorrizaData.standard_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "KOERStandard"),
                    new TaskMenuItem(
                        EngineTask.KOER_MAF_SENSOR_TEST,
                        messages.msg("TorrizaData.maf_sensor_calibration"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE, 
                        "MAFCalibration"),                                       
                    new TaskMenuItem(
                        EngineTask.DOSING_DEAERATION,
                        messages.msg("TorrizaData.DoserSystemDeAeration"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.TEST, 
                        "DSIDeAeration"),
                        
                    // DPR Menu
                    new TaskMenuItem(
                        (STask) null, 
                        messages.msg("BlueData.dpf_regeneration"), 
                        null, 
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "SCRKOERProcedureDPFRegen_2-23", false)
            });
        }
        
        // 16 items. RELATIVE_COMPRESSION_V134 is an engine-specific task in the seven-argument
        // form. INHIBIT_DPR_REGENERATION passes true and the identifier default, as in v155 and
        // j1939SIM.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v134, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                            messages.msg("TorrizaData.koeo_std_test"), 
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1939,
                            messages.msg("TorrizaData.koeo_inj_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                            messages.msg("TorrizaData.koeo_output_low_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                            messages.msg("TorrizaData.koeo_output_high_test"), 
                            TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),                    
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_TEST_GLOW_PLUG_CONTROL,
                            messages.msg("TorrizaData.koeo_glow_plug_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                            messages.msg("TorrizaData.KOEO_con_mon_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "ContinuousMonitor"),                    
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.koer_std_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_J1939,
                            messages.msg("TorrizaData.KOER_air_mgt_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),                        
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_LOW_J1939,
                            messages.msg("TorrizaData.koer_vgt_low_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM_J1939,
                            messages.msg("TorrizaData.koer_vgt_med_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_HIGH_J1939,
                            messages.msg("TorrizaData.koer_vgt_high_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),                            
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"), 
                            TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),
                    new TaskMenuItem(EngineTask.DOC_CLEANING_V8,
                            messages.msg("TorrizaData.DOC_clean_proc"),
                            null,
                            TaskType.KOER_AFTERTREATMENT, 
                            TaskCategory.PROCEDURE, 
                            "DOC_Cleaning",
                            false, 
                            35),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_V134,
                            messages.msg("TorrizaData.relative_compression_test"), null,
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression", false, 50),
                    new TaskMenuItem(EngineTask.INHIBIT_DPR_REGENERATION,
                            messages.msg("TorrizaData.inhibit_DPF_regen_proc"),
                            null,
                            TaskType.KOER_AFTERTREATMENT, 
                            TaskCategory.PROCEDURE, 
                            "default",
                            true, 50)
            });
        } else {
            // Lite keeps 3 items: the KOEO and KOER standard tests and the onboard filter
            // cleanliness test.
            menuItemsByEngine.put(Engines.v134, new TaskMenuItem[]{
                    // KOEO Menu
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    
                    // KOER Menu                    
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.koer_std_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),

                    // Aftertreatment Menu
                    new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment")
            });
        }
        
        // 12 items. The cylinder cutout item carries the InjectorDisable identifier. Fuel pressure
        // adaptation runs FuelPressureAdaptation, not the FuelPressureAdaptation2 used by i334,
        // i367 and i746.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v152, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                            messages.msg("TorrizaData.standard_test"), 
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                            messages.msg("TorrizaData.output_state_low_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                            messages.msg("TorrizaData.output_state_high_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_TEST_GLOW_PLUG_CONTROL,
                            messages.msg("TorrizaData.intake_air_heater_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                            messages.msg("TorrizaData.continuous_monitor_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "ContinuousMonitor"),                    
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_J1939,
                            messages.msg("TorrizaData.relative_compression_test"), 
                            TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.standard_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_J1939,
                            messages.msg("TorrizaData.air_management_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(
                            messages.msg("TorrizaData.cylinder_cutout_test"),
                            messages.msg("TorrizaData.cylinder_cutout_test_open"), 
                            TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(
                            EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), 
                            TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),
                    new TaskMenuItem(EngineTask.KOER_MAF_SENSOR_TEST,
                            messages.msg("TorrizaData.maf_sensor_calibration"), TaskType.ENGINE_RUNNING,
                            TaskCategory.PROCEDURE, "MAFCalibration"),
                    new TaskMenuItem(
                            messages.msg("TorrizaData.FPA"),
                            null,
                            TaskType.ENGINE_OFF,
                            TaskCategory.PROCEDURE,
                            "FuelPressureAdaptation")
                    });
        } else {
            // Lite keeps 4 items, with MAF calibration added to the usual three.
            menuItemsByEngine.put(Engines.v152, new TaskMenuItem[]{                    
                // KOEO Menu
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.standard_test"), 
                        TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                        
                    // KOER Menu
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.standard_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),

                    // Aftertreatment Menu
                    new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),
                    new TaskMenuItem(EngineTask.KOER_MAF_SENSOR_TEST,
                            messages.msg("TorrizaData.maf_sensor_calibration"), TaskType.ENGINE_RUNNING,
                            TaskCategory.PROCEDURE, "MAFCalibration")
            });
        }
        
        // Same lists as v152 in both branches, built separately.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v179, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                            messages.msg("TorrizaData.standard_test"), 
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                            messages.msg("TorrizaData.output_state_low_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                            messages.msg("TorrizaData.output_state_high_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_TEST_GLOW_PLUG_CONTROL,
                            messages.msg("TorrizaData.intake_air_heater_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                            messages.msg("TorrizaData.continuous_monitor_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "ContinuousMonitor"),                    
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_J1939,
                            messages.msg("TorrizaData.relative_compression_test"), 
                            TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.standard_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_J1939,
                            messages.msg("TorrizaData.air_management_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(
                            messages.msg("TorrizaData.cylinder_cutout_test"),
                            messages.msg("TorrizaData.cylinder_cutout_test_open"), 
                            TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(
                            EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), 
                            TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),                    
                    new TaskMenuItem(EngineTask.KOER_MAF_SENSOR_TEST,
                            messages.msg("TorrizaData.maf_sensor_calibration"), TaskType.ENGINE_RUNNING,
                            TaskCategory.PROCEDURE, "MAFCalibration"),
                    new TaskMenuItem(
                            messages.msg("TorrizaData.FPA"),
                            null,
                            TaskType.ENGINE_OFF,
                            TaskCategory.PROCEDURE,
                            "FuelPressureAdaptation")
            });
        } else {
            // Same 4 lite items as v152.
            menuItemsByEngine.put(Engines.v179, new TaskMenuItem[]{                    
                // KOEO Menu
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.standard_test"), 
                        TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                        
                    // KOER Menu
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.standard_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),

                    // Aftertreatment Menu
                    new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),
                    new TaskMenuItem(EngineTask.KOER_MAF_SENSOR_TEST,
                            messages.msg("TorrizaData.maf_sensor_calibration"), TaskType.ENGINE_RUNNING,
                            TaskCategory.PROCEDURE, "MAFCalibration")
            });
        }
        
                        
        // 12 items. The heater test uses the combined
        // KOEO_OUTPUT_STATE_GLOW_PLUG_INTAKE_AIR_HEATER_CONTROL task. INHIBIT_DPR_REGENERATION is
        // built as in v134.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.v155, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                            messages.msg("TorrizaData.koeo_std_test"), 
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1939,
                            messages.msg("TorrizaData.koeo_inj_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                            messages.msg("TorrizaData.koeo_output_low_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                            messages.msg("TorrizaData.koeo_output_high_test"), 
                            TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_GLOW_PLUG_INTAKE_AIR_HEATER_CONTROL,
                            messages.msg("TorrizaData.koeo_glow_plug_air_heater_test"), 
                            TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.koer_std_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_J1939,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                            messages.msg("TorrizaData.KOEO_con_mon_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "ContinuousMonitor"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(
                            EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), 
                            TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),
                    new TaskMenuItem(EngineTask.INHIBIT_DPR_REGENERATION,
                            messages.msg("TorrizaData.inhibit_DPF_regen_proc"),
                            null,
                            TaskType.KOER_AFTERTREATMENT, 
                            TaskCategory.PROCEDURE, 
                            "default",
                            true, 50),
                    new TaskMenuItem(EngineTask.INJECTOR_PERFORMANCE,
                            messages.msg("TorrizaData.injector_perf_test"), 
                            null, 
                            TaskType.ENGINE_RUNNING, 
                            TaskCategory.TEST, 
                            "InjectorPerformanceTest", false)
                    });
        } else {
            // Lite keeps 3 items, the same as the v134 lite list.
            menuItemsByEngine.put(Engines.v155, new TaskMenuItem[]{
                // KOEO Menu
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                        TaskCategory.TEST, "KOEOStandard"),
                        
                    // KOER Menu
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.koer_std_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),

                    // Aftertreatment Menu
                    new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS,
                            messages.msg("TorrizaData.ob_filter_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment")
            });
        }
        
        // 12 items and no aftertreatment entry, so even the full list has no onboard filter test.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i335, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                            messages.msg("TorrizaData.koeo_std_test"), 
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1939,
                            messages.msg("TorrizaData.koeo_inj_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW_J1939,
                            messages.msg("TorrizaData.koeo_output_low_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH_J1939,
                            messages.msg("TorrizaData.koeo_output_high_test"), 
                            TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.koer_std_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_J1939,
                            messages.msg("TorrizaData.KOER_air_mgt_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_LOW_J1939,
                            messages.msg("TorrizaData.koer_vgt_low_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM_J1939,
                            messages.msg("TorrizaData.koer_vgt_med_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_HIGH_J1939,
                            messages.msg("TorrizaData.koer_vgt_high_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERAirManagement"),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_J1939,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                            messages.msg("TorrizaData.KOEO_con_mon_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "ContinuousMonitor")
                    });
        } else {
            // Lite keeps only the KOEO and KOER standard tests.
            menuItemsByEngine.put(Engines.i335, new TaskMenuItem[]{
                // KOEO Menu
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                        TaskCategory.TEST, "KOEOStandard"),
                        
                    // KOER Menu
                    new TaskMenuItem(EngineTask.KOER_STANDARD_J1939,
                            messages.msg("TorrizaData.koer_std_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "KOERStandard")
            });
        }
        
        // 9 items. Neither branch has a KOEO or KOER standard test. ACTUATORS runs the
        // 2008BBActuator identifier, which j1939SIM also uses.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i766, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_J1939,
                            messages.msg("TorrizaData.rct"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "RelativeCompression"),
                            
                    new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"), 
                        TaskType.KOER_AFTERTREATMENT,
                        TaskCategory.TEST, 
                        "Aftertreatment"),
                        
                    new TaskMenuItem(EngineTask.ACTUATORS,
                            messages.msg("TorrizaData.actuators_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "2008BBActuator"),

                    new TaskMenuItem(EngineTask.ENGINE_RUNUP,
                            messages.msg("TorrizaData.engine_runup_test"), TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "EngineRunUp"),

                    new TaskMenuItem(EngineTask.AFI_FLOW_TEST,
                            messages.msg("TorrizaData.AFI_flow_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),
                    new TaskMenuItem(EngineTask.AFS_LEAK_TEST,
                            messages.msg("TorrizaData.AFS_leak_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),                            
                    new TaskMenuItem(EngineTask.AFT_SYSTEM_LEAK_TEST,
                            messages.msg("TorrizaData.AFT_leak_test"), TaskType.KOER_AFTERTREATMENT,
                            TaskCategory.TEST, "Aftertreatment"),
                    new TaskMenuItem(EngineTask.HIGH_PRESSURE_PUMP,
                            messages.msg("TorrizaData.high_pressure_pump_test"),
                            TaskType.ENGINE_RUNNING, 
                            TaskCategory.TEST, 
                            "HighPressurePump"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "InjectorDisable")
            });
        } else {
            // Lite keeps the four KOER_AFTERTREATMENT items and drops the engine-off and
            // engine-running tests.
            menuItemsByEngine.put(Engines.i766, new TaskMenuItem[] {
                // Aftertreatment Menu
                new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS,
                    messages.msg("TorrizaData.ob_filter_test"), 
                    TaskType.KOER_AFTERTREATMENT,
                    TaskCategory.TEST, 
                    "Aftertreatment"),
                    
                new TaskMenuItem(EngineTask.AFI_FLOW_TEST,
                        messages.msg("TorrizaData.AFI_flow_test"), TaskType.KOER_AFTERTREATMENT,
                        TaskCategory.TEST, "Aftertreatment"),
                new TaskMenuItem(EngineTask.AFS_LEAK_TEST,
                        messages.msg("TorrizaData.AFS_leak_test"), TaskType.KOER_AFTERTREATMENT,
                        TaskCategory.TEST, "Aftertreatment"),                            
                new TaskMenuItem(EngineTask.AFT_SYSTEM_LEAK_TEST,
                        messages.msg("TorrizaData.AFT_leak_test"), TaskType.KOER_AFTERTREATMENT,
                        TaskCategory.TEST, "Aftertreatment")
            });
        }
            
        // Not license-gated, so lite and full mode get the same 8 items. The tests use the _I783
        // variants of relative compression, air management and high pressure pump.
        // MANUAL_FAN_DRIVE passes true and INLET_AIR_HEATER_TEST passes false in the
        // seven-argument form.
        menuItemsByEngine.put(Engines.military13, new TaskMenuItem[] {
                new TaskMenuItem(
                        messages.msg("Global.actuator_test"),
                        null,
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "MIL_2010Act"),
                        
                new TaskMenuItem(
                        EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                        messages.msg("TorrizaData.continuous_monitor_test"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.TEST, 
                        "MIL_ContMon"),
                
                new TaskMenuItem(
                        EngineTask.RELATIVE_COMPRESSION_I783,
                        messages.msg("TorrizaData.rct"),
                        TaskType.ENGINE_OFF, 
                        TaskCategory.TEST, 
                        "MIL_RelComp"),
                
                new TaskMenuItem(
                        EngineTask.KOER_AIR_MANAGEMENT_I783,
                        messages.msg("TorrizaData.air_management_test"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "MIL_AirMan"),
                
                new TaskMenuItem(
                        EngineTask.HIGH_PRESSURE_PUMP_I783,
                        messages.msg("TorrizaData.high_pressure_pump_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "MIL_HighPressurePump"),
                
                new TaskMenuItem(
                        EngineTask.INLET_AIR_HEATER_TEST,
                        messages.msg("TorrizaData.inlet_air_heater_test"), 
                        null, 
                        TaskType.ENGINE_OFF, 
                        TaskCategory.PROCEDURE, 
                        "InletAirHeaterTest", 
                        false),
                    
                new TaskMenuItem(
                        EngineTask.MANUAL_FAN_DRIVE,
                        messages.msg("TorrizaData.engine_fan_procedure"),
                        null,
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE,
                        "MIL_EngineFan",
                        true),
                        
                new TaskMenuItem(
                        messages.msg("Global.injection_quantity_adjustment"),
                        null,
                        TaskType.ENGINE_OFF, 
                        TaskCategory.PROCEDURE, 
                        "MIL_iqa")                        
                
        });
        
        // Same 8 tasks as i63BX. The KOEO items carry PERK_ identifiers, while the KOER items keep
        // the standard ones.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i1300EDI, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_ContMon"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_INJECTOR,
                            messages.msg("TorrizaData.KOER_injector_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERInjectorTest"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "ContinuousMonitor")
            });
        } else {
            menuItemsByEngine.put(Engines.i1300EDI, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "PERK_KOEOStandard")
            });
        }
        
        // 15 items with the same tasks as v128. Most items carry PERK_ identifiers.
        // RelativeCompression, KOERStandard, InjectorDisable and InjectorPerformanceTest keep the
        // plain ones.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i1600EDI, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INJECTOR_J1708,
                            messages.msg("TorrizaData.koeo_inj_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOEO_con_mon_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_ContMon"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koeo_output_low_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koeo_output_high_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE,
                            messages.msg("TorrizaData.koeo_inlet_air_heater_test"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION,
                            messages.msg("TorrizaData.rct"),
                            TaskType.ENGINE_OFF, TaskCategory.TEST, "RelativeCompression"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard"),
                    new TaskMenuItem(EngineTask.KOER_CONTINUOUS_MONITOR,
                            messages.msg("TorrizaData.KOER_cmt"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "PERK_ContMon"),
                    new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT,
                            messages.msg("TorrizaData.KOER_air_mgt_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "PERK_KOERAirManagement"),
                    new TaskMenuItem(messages.msg("TorrizaData.injector_disable_tests"),
                            messages.msg("TorrizaData.injector_disable_tests_open"),
                            TaskType.ENGINE_RUNNING,
                            TaskCategory.TEST, "InjectorDisable"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_LOW,
                            messages.msg("TorrizaData.koer_vgt_low_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "PERK_KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_MEDIUM,
                            messages.msg("TorrizaData.koer_vgt_med_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "PERK_KOERAirManagement"),
                    new TaskMenuItem(EngineTask.KOER_VGT_OUTPUT_STATE_HIGH,
                            messages.msg("TorrizaData.koer_vgt_high_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "PERK_KOERAirManagement"),
                    new TaskMenuItem(EngineTask.INJECTOR_PERFORMANCE,
                            messages.msg("TorrizaData.injector_perf_test"), 
                            null, 
                            TaskType.ENGINE_RUNNING, 
                            TaskCategory.TEST, 
                            "InjectorPerformanceTest", false)
            });
        } else {
            // Lite keeps the KOEO and KOER standard pair.
            menuItemsByEngine.put(Engines.i1600EDI, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), 
                            TaskType.ENGINE_OFF, 
                            TaskCategory.TEST, 
                            "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"), 
                            TaskType.ENGINE_RUNNING, 
                            TaskCategory.TEST, 
                            "KOERStandard")
            });
        }
        
        // Twelve engines take their lists from builder methods. In full mode b716 shares i770's
        // builder and i783 shares b764's, while ct764 and ct11 both use getCTTaskMenuItems.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            menuItemsByEngine.put(Engines.i783, getI783AndB764TaskMenuItems());
            menuItemsByEngine.put(Engines.b716, getI770TaskMenuItems());
            menuItemsByEngine.put(Engines.ct718, getCT718TaskMenuItems());
            menuItemsByEngine.put(Engines.ct764, getCTTaskMenuItems());
            menuItemsByEngine.put(Engines.ct11, getCTTaskMenuItems());
            menuItemsByEngine.put(Engines.ct15, getCT15TaskMenuItems());
            menuItemsByEngine.put(Engines.ct745, getCT745TaskMenuItems());
            menuItemsByEngine.put(Engines.i770, getI770TaskMenuItems());
            menuItemsByEngine.put(Engines.b718, getB718TaskMenuItems());
            menuItemsByEngine.put(Engines.b745, getB745TaskMenuItems());
            menuItemsByEngine.put(Engines.b786, getB786TaskMenuItems());
            menuItemsByEngine.put(Engines.b764, getI783AndB764TaskMenuItems());
        } else {
            // In lite mode the twelve engines share four builders. i783, b716, i770 and b764 use
            // one. ct718 has its own. ct764, ct11, ct15 and ct745 share getCTTaskMenuItemsLimited.
            // b718, b745 and b786 share the last one.
            menuItemsByEngine.put(Engines.i783, getI783I770b764TaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.b716, getI783I770b764TaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.ct718, getCT718TaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.ct764, getCTTaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.ct11, getCTTaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.ct15, getCTTaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.ct745, getCTTaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.i770, getI783I770b764TaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.b718, getB718B745B786TaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.b745, getB718B745B786TaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.b786, getB718B745B786TaskMenuItemsLimited());
            menuItemsByEngine.put(Engines.b764, getI783I770b764TaskMenuItemsLimited());
        }
        
        // Not license-gated; 15 items. The 2008BBActuator and 2010BBActuator items pass a null
        // TaskType. The list has no KOER standard test. It mixes J1939 tests with the _I783 high
        // pressure pump and DOC_CLEANING_V8.
        menuItemsByEngine.put(Engines.j1939SIM, new TaskMenuItem[] {
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1939,
                        messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                        TaskCategory.TEST, "KOEOStandard"),
                    
                new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_J1939,
                        messages.msg("TorrizaData.KOER_air_mgt_test"), TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, "KOERAirManagement"),
                        
                new TaskMenuItem(EngineTask.MANUAL_FAN_DRIVE,
                        messages.msg("Global.manual_fan_drive"),
                        null,
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "ManualFanDrive",
                        true),
                
                new TaskMenuItem(
                        messages.msg("TorrizaData.2008bbactuators_test"),
                        null, 
                        null,
                        TaskCategory.TEST, 
                        "2008BBActuator"),
                
                new TaskMenuItem(
                        messages.msg("Global.actuator_test"),
                        null, 
                        null,
                        TaskCategory.TEST, 
                        "2010BBActuator"),
                        
                new TaskMenuItem(
                        messages.msg("TorrizaData.engine_runup_test"), 
                        null, 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "EngineRunUp"),
                        
                new TaskMenuItem(
                        EngineTask.O2_SENSOR_ADAPTATION, 
                        messages.msg("TorrizaData.o2_sensor_calibration"), 
                        TaskType.ENGINE_OFF,
                        TaskCategory.PROCEDURE, 
                        "O2Sensor"),                        
                        
                new TaskMenuItem(
                        messages.msg("Blue.dpf_panel"), 
                        null, 
                        TaskType.ENGINE_OFF,
                        TaskCategory.PROCEDURE, 
                        "DPF_Service"),
                    
                new TaskMenuItem(
                        EngineTask.INHIBIT_DPR_REGENERATION,
                        messages.msg("TorrizaData.inhibit_DPF_regen_proc"),
                        null,
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "default",
                        true, 
                        50),
                        
                new TaskMenuItem(
                        EngineTask.KOER_MAF_SENSOR_TEST,
                        messages.msg("TorrizaData.maf_sensor_calibration"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.PROCEDURE, 
                        "MAFCalibration"),
                    
                new TaskMenuItem(
                        messages.msg("TorrizaData.FPA"),
                        null,
                        TaskType.ENGINE_OFF,
                        TaskCategory.PROCEDURE,
                        "FuelPressureAdaptation"),
                
                new TaskMenuItem(
                        EngineTask.DOSING_DEAERATION,
                        messages.msg("TorrizaData.DoserSystemDeAeration"),
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "DSIDeAeration"),
                        
                new TaskMenuItem(
                        EngineTask.DOC_CLEANING_V8,
                        messages.msg("TorrizaData.DOC_clean_proc"),
                        null,
                        TaskType.KOER_AFTERTREATMENT, 
                        TaskCategory.PROCEDURE, 
                        "DOC_Cleaning", 
                        false, 
                        35),
                        
                new TaskMenuItem(
                        messages.msg("TorrizaData.injector_disable_tests"),
                        messages.msg("TorrizaData.injector_disable_tests_open"), 
                        TaskType.ENGINE_RUNNING,
                        TaskCategory.TEST, 
                        "InjectorDisable"),                        
                    
                new TaskMenuItem(
                        EngineTask.HIGH_PRESSURE_PUMP_I783,
                        messages.msg("TorrizaData.high_pressure_pump_test"),
                        TaskType.ENGINE_RUNNING, 
                        TaskCategory.TEST, 
                        "HighPressurePump")
        });
        
        // Not license-gated. P800V32 gets the list built by getP800V30TaskMenuItems.
        menuItemsByEngine.put(Engines.P800V32, getP800V30TaskMenuItems());
        
        // All seven maps start empty here. An engine left out of one of them has no entry for that
        // kind of test.
        actuatorTestsByEngine = new HashMapK<>();
        koerActuatorTestsByEngine = new HashMapK<>();
        aftActuatorTestsByEngine = new HashMapK<>();
        coolantTestsByEngine = new HashMapK<>();
        koerDeaerationTestsByEngine = new HashMapK<>();
        resetTestsByEngine = new HashMapK<>();
        regenerationTestsByEngine = new HashMapK<>();
        
        // These four engines get the full 14-task actuator list plus the shared KOER, coolant and
        // deaeration lists. They get no aft, reset or regeneration lists.
        for (Engines eng : Arrays.asList(
                Engines.i783, Engines.b716, Engines.b764, Engines.ct764)) {
            actuatorTestsByEngine.put(eng, standardActuatorTasks);
            koerActuatorTestsByEngine.put(eng, koerActuatorTasks);
            coolantTestsByEngine.put(eng, koerCoolantTasks);
            koerDeaerationTestsByEngine.put(eng, aftDeaerationTasks);
        }

        // ct745 is listed in this loop and in the next one, so the order of the two loops matters.
        // The next loop replaces ct745's actuator entry with b745ActuatorTasks. It stores no
        // coolant list, so the koerCoolantTasks entry set here stays. If this loop ran after the
        // next, ct745 would end up with reducedActuatorTasks instead.
        for (Engines eng : Arrays.asList(
                Engines.b718, Engines.ct718, Engines.ct745)) {
            actuatorTestsByEngine.put(eng, reducedActuatorTasks);
            koerActuatorTestsByEngine.put(eng, koerActuatorTasks);
            coolantTestsByEngine.put(eng, koerCoolantTasks);
            koerDeaerationTestsByEngine.put(eng, aftDeaerationTasks);
        }
        
        // b745 gets no coolant entry. For ct745, the KOER and deaeration puts store the same
        // arrays the previous loop already stored, so only its actuator entry changes.
        for (Engines eng : Arrays.asList(
                Engines.b745, Engines.ct745)) {
            actuatorTestsByEngine.put(eng, b745ActuatorTasks);
            koerActuatorTestsByEngine.put(eng, koerActuatorTasks);
            koerDeaerationTestsByEngine.put(eng, aftDeaerationTasks);
        }
        
        // In this block b786 is the only engine given aft, reset and regeneration lists. Its
        // actuator list holds only the two cold start tasks, and it has no coolant entry.
        actuatorTestsByEngine.put(Engines.b786, coldStartActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.b786,koerActuatorTasks);
        aftActuatorTestsByEngine.put(Engines.b786, aftPurgeTasks);
        koerDeaerationTestsByEngine.put(Engines.b786, aftDeaerationTasks);
        resetTestsByEngine.put(Engines.b786, aftResetTasks);
        regenerationTestsByEngine.put(Engines.b786, regenerationTasks);
        
        // i770 uses its own 13-task actuator list and 12-task KOER list, both without the exhaust
        // back pressure valve.
        actuatorTestsByEngine.put(Engines.i770, i770ActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.i770, i770KoerActuatorTasks);
        coolantTestsByEngine.put(Engines.i770, koerCoolantTasks);
        koerDeaerationTestsByEngine.put(Engines.i770, aftDeaerationTasks);
        
        // ct11 ends up with the same content as the i783 group, since ct11ActuatorTasks lists the
        // same tasks as standardActuatorTasks.
        actuatorTestsByEngine.put(Engines.ct11, ct11ActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.ct11, koerActuatorTasks);
        coolantTestsByEngine.put(Engines.ct11, koerCoolantTasks);
        koerDeaerationTestsByEngine.put(Engines.ct11, aftDeaerationTasks);
        
        // The doser engines get only an actuator list; they have no entry in the KOER, coolant or
        // deaeration maps.
        actuatorTestsByEngine.put(Engines.i334, doserActuatorTasks);
        actuatorTestsByEngine.put(Engines.i367, doserActuatorTasks);
        actuatorTestsByEngine.put(Engines.i746, doserI746ActuatorTasks);
        
        // ct15 shares i770's KOER list. Its actuator array is built separately but holds the same
        // tasks as i770ActuatorTasks.
        actuatorTestsByEngine.put(Engines.ct15, ct15ActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.ct15, i770KoerActuatorTasks);
        coolantTestsByEngine.put(Engines.ct15, koerCoolantTasks);
        koerDeaerationTestsByEngine.put(Engines.ct15, aftDeaerationTasks);
    }
}
