/*
 * Builds, when the class first initializes, the tables that tie each engine family to its
 * diagnostic tasks: menu item arrays, several kinds of actuator task arrays, and a result
 * catalogue that is built lazily on first request. The static block first installs an
 * EngineTestData object whose methods only forward to these tables. It then runs every annotated
 * registration method found on the class path, ending the program if none ran, and only after that
 * fills the arrays and maps from the shared task objects of the EngineTask enum. Menu contents
 * follow the licence package's lite flag as read during this one-time initialization.
 * BrandEngineSet groups engine families for selection, and DataKey supplies the negative result
 * codes.
 */
package itec.v.data;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.blue.Blue;
import itec.blue.TaskMenuItem;
import itec.blue.TaskMenuItem.TaskCategory;
import itec.blue.TaskMenuItem.TaskType;
import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.ChangeLog;
import itec.v.ListValidator;
import itec.v.RangeValidator;
import itec.v.ValueInfo;
import itec.v.ValueValidator;
import itec.v.elec.SResult;
import itec.v.elec.STask;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1708.tasks.J1708SEngineTstImpl;
import itec.v.elec.engine.nav.j1939.tasks.ConfigurableJ1939CleanDOCProcedure;
import itec.v.elec.engine.nav.j1939.tasks.DoserTstImpl;
import itec.v.elec.engine.nav.j1939.tasks.I334ContinuousMonitorTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939CleanDOCProcedure;
import itec.v.elec.engine.nav.j1939.tasks.J1939InhibitRegenProcedure;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineActuatorTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineDosingSystemTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineEngineRunupTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineResetTst;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineTstImpl;
import itec.v.elec.engine.nav.j1939.tasks.O2SensorCalibrationTask;
import itec.v.elec.engine.nav.tasks.ExternalInjectortst;
import itec.v.elec.engine.nav.tasks.I783InjectorDisableTst;
import itec.v.elec.engine.nav.tasks.InjectorDisableTst;
import itec.v.elec.engine.nav.tasks.RelativeCompressionTst;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Maps all engine test data to {@link STask}.
 */
public class BlueData {

    /**
     * The one message lookup object behind nearly every label in this class, the nested enums
     * included. It is declared above the static block, and static initializers run in textual
     * order, so it is already set when that block, the EngineTask constants and the DataKey
     * constants call msg on it.
     */
    private static final Messages messages = Messages
            .getMessages(Resources.class);

    /**
     * Receives the class-path scan messages: debug for each entry and each name that fails to
     * load, info for each class whose annotated method is processed, warn when one class fails and
     * fatal when the whole scan aborts.
     */
    private final static Logger logger = Logger.getLogger(BlueData.class);

    private static final int VALUE_61 = 61;
    private static final int VALUE_36 = 36;
    private static final int VALUE_12 = 12;
    private static final int VALUE_52 = 52;
    private static final int VALUE_8 = 8;
    /**
     * A compile-time constant, so the EngineTask constants that use it get the value 46 even
     * though their enum may initialize while this class's static block is still running. It is
     * also the key of the doser result group in getResultSetByTestId, which ties those result
     * entries to the task constants that start with the same number.
     */
    private static final int DOSER_SYSTEM_TEST_ID = 46;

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
     * These six maps follow the same pattern as actuatorTestsByEngine. Each is keyed by engine
     * family, written only by the puts at the end of the static block, read by the EngineTestData
     * forwarders and merged in getSupportedTasks. An engine with no put in a map has no list of
     * that kind; only b786, for example, appears in the aftertreatment, reset and regeneration
     * maps.
     */
    private static final MapK<Engines, STask[]> koerActuatorTestsByEngine;
    private static final MapK<Engines, STask[]> aftActuatorTestsByEngine;
    private static final MapK<Engines, STask[]> coolantTestsByEngine;
    private static final MapK<Engines, STask[]> koerDeaerationTestsByEngine;
    private static final MapK<Engines, STask[]> resetTestsByEngine;
    private static final MapK<Engines, STask[]> regenerationTestsByEngine;

    static {
        // Installed before the class-path scan, so any registration code that asks EngineTestData
        // for data already reaches this object. The forwarders read the static maps, which are
        // only assigned near the end of this block and read as null until then. These forwarders
        // must therefore not be used before the block completes, including from inside a
        // registration method.
        EngineTestData.setInstance(new EngineTestData() {            
            /**
             * Gets {@link SResult}s by test id.
             */
            @Override
            public Collection<SResult> getResultSetByTestId(int id) {
                // Forwards to the synchronized lazy builder, so whichever caller comes first pays
                // for building the whole result catalogue, unit lookups included. A nonzero id
                // selects one of the five groups and 0 returns every result.
                return BlueData.getResultSetByTestId(id);
            }

            @Override
            public Collection<STask> getSupportedTasks(DEngine dataEngine) {
                // Each call returns a new set assembled from every per-engine table plus the
                // protocol-specific extras, so callers can change it freely.
                return BlueData.getSupportedTasks(dataEngine);
            }

            @Override
            public STask[] getActuatorTests(DEngine dataEngine) {
                // Each of these seven forwarders turns the engine object into its Engines constant
                // with Engines.find and looks that up in a single map. What comes back is the
                // stored array itself, not a copy, so a caller that writes into it changes the
                // list for every later caller and for getSupportedTasks.
                return BlueData.actuatorTestsByEngine.getK(Engines.find(dataEngine));
            }

            @Override
            public STask[] getKOERActuatorTests(DEngine dataEngine) {
                return BlueData.koerActuatorTestsByEngine.getK(Engines.find(dataEngine));
            }

            @Override
            public STask[] getCoolantTests(DEngine dataEngine) {
                return BlueData.coolantTestsByEngine.getK(Engines.find(dataEngine));
            }

            @Override
            public STask[] getKOERDaerationTests(DEngine dataEngine) {
                // Reads koerDeaerationTestsByEngine, which every engine with a KOER actuator list
                // receives, always holding the same aftDeaerationTasks array.
                return BlueData.koerDeaerationTestsByEngine.getK(Engines.find(dataEngine));
            }

            @Override
            public STask[] getRegenerationTests(DEngine dataEngine) {
                // Only b786 is put into regenerationTestsByEngine, with the four
                // regenerationTasks.
                return BlueData.regenerationTestsByEngine.getK(Engines.find(dataEngine));
            }

            @Override
            public STask[] getResetTests(DEngine dataEngine) {
                // Only b786 is put into resetTestsByEngine, with the seven aftResetTasks.
                return BlueData.resetTestsByEngine.getK(Engines.find(dataEngine));
            }

            @Override
            public STask[] getAFTActuatorTests(DEngine dataEngine) {
                // Only b786 is put into aftActuatorTestsByEngine, with the five aftPurgeTasks.
                return BlueData.aftActuatorTestsByEngine.getK(Engines.find(dataEngine));
            }
        });
        
        // Set before any engine registration or task construction in this block. Nothing in this
        // class sets it back to true.
        ChangeLog.enabled = false;
        
        // Registers the engine implementations found on the system class path.
        var scanned = false;
        
        // One try surrounds the whole loop. An error while reading one class-path entry, for
        // example an entry that is neither a directory nor a readable jar, therefore stops the
        // scan of every later entry. Engines registered before the error still count toward the
        // check below.
        try {
            // The system class loader of current Java versions is no URLClassLoader, so the
            // entries of the system class path are read from java.class.path.
            for (final var path : System.getProperty("java.class.path").split(File.pathSeparator)) {
                // Converted to a URL only for the log line and then back to a File. The round trip
                // percent-encodes and decodes characters such as spaces, so the file reached is
                // the same path in absolute form.
                final var url = new File(path).toURI().toURL();
                logger.debug("Loading from :" + url);

                final var file = Paths.get(url.toURI()).toFile();

                // Directory entries are walked recursively, without following symbolic links.
                // Every path in the tree, including the root itself and every subdirectory, is
                // offered to registerEngines relative to the root, for example
                // itec/v/elec/engine/nav/Foo.class.
                if (file.isDirectory()) {
                    final var root = file.toPath();

                    // Compound assignment has the lowest precedence, so this reads scanned =
                    // scanned | (count > 0). The filter keeps only the paths whose registration
                    // ran, and count() makes the lazy stream visit every path, so all registration
                    // for this directory happens during this one statement.
                    scanned |= Files.walk(root)
                        .map(p -> registerEngines(root.relativize(p).toString()))
                        .filter(i -> i)
                        .count() > 0;
                    
                } else {
                    // Any other entry is opened as a jar and closed again by try-with-resources.
                    // Jar entry names always use '/' as separator and are offered in the order the
                    // archive lists them.
                    try (final var jar = new JarFile(file)) {
                        final var entries = jar.entries();

                        while (entries.hasMoreElements()) {
                            final var entry = entries.nextElement();
                            
                            // Every entry is checked even after one succeeded; the |= keeps an
                            // earlier true value.
                            scanned |= registerEngines(entry.getName());
                        }
                    }
                }
            }
        } catch (final Throwable t) {
            // Logged as fatal but not rethrown, so the decision below depends only on whether
            // something registered before the failure.
            logger.fatal("Failed to load engine implementations.", t);
        }
        
        // With no engine registered, a modal error dialog is shown on the object
        // Blue.getInstance() returns, and once it is dismissed the JVM ends with status -1.
        // Nothing after this point runs in that case.
        if (!scanned) {
            JOptionPane.showMessageDialog(Blue.getInstance(),
                    "No Engines Registered.", "Exiting", JOptionPane.ERROR_MESSAGE);
            
            System.exit(-1);
        }

        // If no registration method has already touched EngineTask, this first use initializes
        // that enum here. Every constant then builds its task object, and INJECTOR_PERFORMANCE
        // reads the licence package from Blue.getInstance(). The arrays built below only hold
        // references to those shared objects, so one task appears in several arrays and maps. This
        // array has 14 entries and is shared by i783, b716, b764 and ct764.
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

        // The standard list without AFT_FUEL_DOSER_ACTUATOR_IBB and
        // AFT_FUEL_SHUTOFF_VALVE_ACTUATOR: 12 tasks in the same relative order. It is used for
        // b718 and ct718.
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

        // Ten tasks. The B745 forms of the EGR and ETV actuators, whose objects set their own
        // resolution and conversion, replace the standard ones, and both coolant valves and both
        // AFT actuators are left out. This matches b745 receiving no coolant list below.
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

        // Only the two cold start actuators. b786 is the one engine given this array, as its plain
        // actuator list.
        coldStartActuatorTasks = asSTasks(
                EngineTask.COLD_START_FUEL_SOLENOID_ACTUATOR,
                EngineTask.COLD_START_FUEL_IGNITER_ACTUATOR);

        // Unlike most actuator constants, which start with 34, these five tasks have their own
        // leading numbers: 28, 32, 62, 45 and 56 in array order. They reach b786 only through
        // aftActuatorTestsByEngine.
        aftPurgeTasks = asSTasks(
                EngineTask.AFT_PURGE_AIR_VALVE,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE, EngineTask.DEF_LINE_HEATER,
                EngineTask.DEF_TANK_HEATER_CONTROL, EngineTask.AFT_FUEL_INJECTION);

        // Seven entries for b786's reset map. Six are J1939SEngineResetTst objects, two of which,
        // AFT_MAINTENANCE and SCR_MAINTENANCE, carry option lists. THERMAL_CYCLE_COUNT_RESET is a
        // plain J1939SEngineTstImpl with the Reset_Parameter_ECM key.
        aftResetTasks = asSTasks(
                EngineTask.DPF_DEGREENING, EngineTask.DPF_INITIALIZATION,
                EngineTask.RESET_SOOT_LEVEL, EngineTask.AFT_MAINTENANCE,
                EngineTask.SCR_MAINTENANCE, EngineTask.AFT_TRIP_RESET,
                EngineTask.THERMAL_CYCLE_COUNT_RESET);

        // Four tasks, all built with the DPF_Regeneration_ECM key and the leading numbers 35, 38,
        // 39 and 50. They reach b786 through regenerationTestsByEngine.
        regenerationTasks = asSTasks(
                EngineTask.ROLLING_DPF_REGENERATION, EngineTask.DPF_RESTRICTION_TEST,
                EngineTask.PM_SENSOR_REGENERATION, EngineTask.SCR_PERFORMANCE_TEST);

        // The KOER coolant forms carry the CoolantControlValveTest key and pass 180000 as their
        // last constructor argument, where the plain coolant actuators pass 5000. Here the flow
        // valve comes before the mixer valve; the actuator lists have the opposite order.
        koerCoolantTasks = asSTasks(
                EngineTask.COOLANT_FLOW_VALVE_ACTUTATOR_KOER,
                EngineTask.COOLANT_MIXER_VALVE_ACTUATOR_KOER);

        // Both deaeration forms use the KOERBBDeAeration key. Every engine that gets a KOER
        // actuator list below also gets this array.
        aftDeaerationTasks = asSTasks(
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_IBB_DEAREATION,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_DEAREATION);

        // Thirteen KOER forms, all built with the KOERAct key. This is the standard list minus the
        // fuel rail pressure actuator, which has no KOER constant in EngineTask.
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

        // The same 14 constants in the same order as standardActuatorTasks, but a separate array
        // object. An element changed here affects ct11 only.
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

        // Thirteen tasks: the standard list without the exhaust back pressure valve.
        // i770ActuatorTasks below holds the same constants in the same order, again as a separate
        // array.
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

        // The KOER list without its exhaust back pressure valve: 12 tasks. i770 and ct15 both map
        // to this one array in koerActuatorTestsByEngine.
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

        // Public, unlike the other arrays, and shared by i334 and i367 through
        // actuatorTestsByEngine. Both tasks in it pass 61 as their final constructor argument, the
        // same number the doser system test passes last.
        doserActuatorTasks = asSTasks(
                EngineTask.AFT_FUEL_DOSER_ACTUATOR,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR);

        // The I746 forms of the doser and shutoff valve actuators. getSupportedTasks adds
        // AFT_FUEL_DOSER_ACTUATOR_I746 again for i746, and the set keeps that object only once.
        doserI746ActuatorTasks = asSTasks(
                EngineTask.AFT_FUEL_DOSER_ACTUATOR_I746,
                EngineTask.AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR_I746);

        // Each engine below is put exactly once, either in the full or in the lite branch. Some
        // engines named in BrandEngineSet, such as P418V50, P800V24 and j1708SIM, get no entry
        // here at all.
        menuItemsByEngine = new HashMapK<>();
        
        // The three NP engines each get one item with no task. The cast to EngineTask picks that
        // constructor overload, since a bare null would match more than one of them.
        // getSupportedTasks skips items whose getTask() is null.
        menuItemsByEngine.put(Engines.NP600E3, new TaskMenuItem[] {
                new TaskMenuItem((EngineTask) null, messages.msg("TorrizaData.rct"),
                TaskType.ENGINE_OFF, TaskCategory.TEST, "JNDRelativeCompressionTest")});

        menuItemsByEngine.put(Engines.NP820E4, new TaskMenuItem[] {
                new TaskMenuItem((EngineTask) null, messages.msg("TorrizaData.rct"),
                TaskType.ENGINE_OFF, TaskCategory.TEST, "JNDRelativeCompressionTest")});

        menuItemsByEngine.put(Engines.NP600E5, new TaskMenuItem[] {
                new TaskMenuItem((EngineTask) null, messages.msg("TorrizaData.rct"),
                TaskType.ENGINE_OFF, TaskCategory.TEST, "JNDRelativeCompressionTest")});
        
        // The licence package is asked again before each engine below. Its answer is used only
        // during this one-time initialization, so a licence change later in the run does not alter
        // these arrays. In every lite branch only a few basic items remain.
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Eight J1708 items: five typed ENGINE_OFF and three typed ENGINE_RUNNING. Several
            // items share one key, for example KOEOStandard is used for standard, injector and
            // both output state tests.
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
            // Two items, the first and sixth of the full list.
            menuItemsByEngine.put(Engines.i63BX, new TaskMenuItem[]{
                new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                        messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                        TaskCategory.TEST, "KOEOStandard"),
                new TaskMenuItem(EngineTask.KOER_STANDARD,
                        messages.msg("TorrizaData.koer_std_test"),
                        TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // The same eight items in the same order as i63BX. New TaskMenuItem objects are built
            // for each engine, so no item is shared between engines, although the tasks inside
            // them are.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Same eight items again, for i308.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Same eight items again, for t444e.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Twelve items. Compared with the eight J1708 items above it adds inlet air heater,
            // relative compression, air management, injector disable and injector performance,
            // drops KOER_INJECTOR, and lists output state high before low. The injector disable
            // item has no task; the per-cylinder J1708 disable tasks come into the supported set
            // only through the switch in getSupportedTasks.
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
            menuItemsByEngine.put(Engines.v126, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Fifteen items: v126's list plus the three VGT output state items, with air
            // management placed before continuous monitor and output state low before high. The
            // injector performance item uses the overload with a null third argument and a
            // trailing false.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // The v128 list without injector performance, 14 items; the heater item uses the glow
            // plug label key instead.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Like v128, 15 items, but the task-less injector disable item uses the CPAReplacedCCT
            // key and sits before air management.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // v128's 15 items with continuous monitor placed before air management.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // First J1939 engine here: the _J1939 constants replace the J1708 ones, relative
            // compression uses the eight codes 64010 to 64080, and aftertreatment items are typed
            // KOER_AFTERTREATMENT. DOC_CLEANING_I6 uses the longest overload, ending in false and
            // 50. Because i326 is in the J1939 case of getSupportedTasks, the eight J1939 injector
            // disable tasks come with it.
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
            // Three items, one for each menu group named in the comments.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Nineteen items. The KOEO injector item passes null as its key.
            // KOER_DOSER_AFT_SYSTEM_TEST starts with 46, the key of the doser result group. The
            // task-less doser actuator item means the doser actuator tasks reach the supported set
            // through actuatorTestsByEngine and the first switch in getSupportedTasks instead.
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
            // Five items: standard KOEO and KOER, the filter test, MAF calibration and dosing
            // deaeration.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Item for item the same 19 entries as the full i334 list; only the engine key
            // differs.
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
            // The same five items as the i334 lite list.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Starts like the i334 list, but its task-less doser actuator item uses the DCU label
            // and the DSIActuators_i746 key, and it has no onboard filter item. After MAF, fuel
            // pressure adaptation and CEOM reset it adds seven task-less SCR items; the last
            // passes 35 as its final argument.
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
            // Five items; the DPF regeneration item reuses the SCR procedure key of the full list.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Uses RELATIVE_COMPRESSION_V134, whose codes differ from the J1939 set, and the glow
            // plug output state constant. The INHIBIT_DPR_REGENERATION item passes the key default
            // followed by true and 50; DOC_CLEANING_V8 passes false and 35.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Twelve items, labelled with the shorter standard_test style keys. Its fuel pressure
            // adaptation item uses the key FuelPressureAdaptation, whereas i334, i367 and i746 use
            // FuelPressureAdaptation2.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // The same 12 items as v152, in the same order; the lite list likewise matches v152's.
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
        
                        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Uses the combined glow plug and intake air heater constant, which shares leading
            // number 5 with the other two output state constants. It has no air management or VGT
            // items but keeps injector disable, DPF regeneration inhibit and injector performance.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Twelve items, all engine-off or engine-running tests, with no aftertreatment item;
            // continuous monitor comes last.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // Built around the plain J1939 tasks ACTUATORS, ENGINE_RUNUP with codes 63000 to
            // 63110, and HIGH_PRESSURE_PUMP with codes 62000 to 62150, plus three aftertreatment
            // tests. The task-less injector disable item is matched by the i766 case in
            // getSupportedTasks, which adds the six IBB disable tasks.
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
            // Keeps the four aftertreatment items and drops relative compression, actuators,
            // run-up, high pressure pump and injector disable.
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
            
        // Put the same way for lite and full packages. Keys carry a MIL_ prefix, and the I783
        // forms of relative compression, air management and high pressure pump are used, so their
        // results come from the DataKey codes of the result catalogue. INLET_AIR_HEATER_TEST has a
        // null key in the enum; this item supplies InletAirHeaterTest.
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
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // The same J1708 constants as i63BX, but the engine-off items and the KOEO continuous
            // monitor carry PERK_ keys, while the three engine-running items keep the plain keys.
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
            // Two items, as in the other J1708 lite lists, with the PERK_ key on the KOEO standard
            // test.
            menuItemsByEngine.put(Engines.i1300EDI, new TaskMenuItem[] {
                    new TaskMenuItem(EngineTask.KOEO_STANDARD_J1708,
                            messages.msg("TorrizaData.koeo_std_test"), TaskType.ENGINE_OFF,
                            TaskCategory.TEST, "PERK_KOEOStandard"),
                    new TaskMenuItem(EngineTask.KOER_STANDARD,
                            messages.msg("TorrizaData.koer_std_test"),
                            TaskType.ENGINE_RUNNING, TaskCategory.TEST, "KOERStandard")
            });
        }
        
        if (!Blue.getInstance().getLicenseApplicationPackage().isLite()) {
            // The fifteen v128 constants with PERK_ keys on most items. Unlike i1300EDI, its KOER
            // continuous monitor also uses PERK_ContMon.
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
            // Two items, KOEO standard with the PERK_ key and KOER standard.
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
        
        // The twelve IBB and CT families take their lists from the helper methods further down.
        // Helpers are called once per engine, so engines sharing a helper still get separate
        // arrays and item objects: b716 and i770 both use the i770 list, ct764 and ct11 both use
        // the generic CT list, and i783 and b764 share one builder.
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
            // In the lite package ct15 and ct745 fall back to the generic limited CT list, and
            // b718, b745 and b786 share one limited list that includes a DPF regeneration
            // procedure.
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
        
        // Put the same way for every licence package. Two actuator items pass null for the
        // TaskType, and procedures used by different engine families sit together in this one
        // list.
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
        
        // Only P800V32 gets the two P800 items; P800V24, also listed in GLOBAL and MWM, gets no
        // menu entry.
        menuItemsByEngine.put(Engines.P800V32, getP800V30TaskMenuItems());
        
        // Each map is written only by the puts that follow. An engine absent from a map gets no
        // list of that kind from the EngineTestData forwarders or from getSupportedTasks.
        actuatorTestsByEngine = new HashMapK<>();
        koerActuatorTestsByEngine = new HashMapK<>();
        aftActuatorTestsByEngine = new HashMapK<>();
        coolantTestsByEngine = new HashMapK<>();
        koerDeaerationTestsByEngine = new HashMapK<>();
        resetTestsByEngine = new HashMapK<>();
        regenerationTestsByEngine = new HashMapK<>();
        
        // These four families share the same array objects in every map, so a change to one
        // element of those arrays is seen by all four engines.
        for (Engines eng : Arrays.asList(
                Engines.i783, Engines.b716, Engines.b764, Engines.ct764)) {
            actuatorTestsByEngine.put(eng, standardActuatorTasks);
            koerActuatorTestsByEngine.put(eng, koerActuatorTasks);
            coolantTestsByEngine.put(eng, koerCoolantTasks);
            koerDeaerationTestsByEngine.put(eng, aftDeaerationTasks);
        }

        // ct745 is in this loop and again in the next one, which puts b745ActuatorTasks for it
        // into actuatorTestsByEngine. Its coolantTestsByEngine entry comes only from this loop,
        // since the next loop makes no coolant put.
        for (Engines eng : Arrays.asList(
                Engines.b718, Engines.ct718, Engines.ct745)) {
            actuatorTestsByEngine.put(eng, reducedActuatorTasks);
            koerActuatorTestsByEngine.put(eng, koerActuatorTasks);
            coolantTestsByEngine.put(eng, koerCoolantTasks);
            koerDeaerationTestsByEngine.put(eng, aftDeaerationTasks);
        }
        
        // No coolant put here, which matches b745ActuatorTasks containing no coolant valve tasks.
        for (Engines eng : Arrays.asList(
                Engines.b745, Engines.ct745)) {
            actuatorTestsByEngine.put(eng, b745ActuatorTasks);
            koerActuatorTestsByEngine.put(eng, koerActuatorTasks);
            koerDeaerationTestsByEngine.put(eng, aftDeaerationTasks);
        }
        
        // b786 is the one engine with entries in every map except coolant: cold start actuators,
        // the full KOER list, AFT purge tasks, deaeration, reset and regeneration.
        actuatorTestsByEngine.put(Engines.b786, coldStartActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.b786,koerActuatorTasks);
        aftActuatorTestsByEngine.put(Engines.b786, aftPurgeTasks);
        koerDeaerationTestsByEngine.put(Engines.b786, aftDeaerationTasks);
        resetTestsByEngine.put(Engines.b786, aftResetTasks);
        regenerationTestsByEngine.put(Engines.b786, regenerationTasks);
        
        // i770 uses its own plain list and the reduced KOER list, which ct15 reuses below.
        actuatorTestsByEngine.put(Engines.i770, i770ActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.i770, i770KoerActuatorTasks);
        coolantTestsByEngine.put(Engines.i770, koerCoolantTasks);
        koerDeaerationTestsByEngine.put(Engines.i770, aftDeaerationTasks);
        
        // ct11 gets the separate copy of the standard list and the shared KOER, coolant and
        // deaeration arrays.
        actuatorTestsByEngine.put(Engines.ct11, ct11ActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.ct11, koerActuatorTasks);
        coolantTestsByEngine.put(Engines.ct11, koerCoolantTasks);
        koerDeaerationTestsByEngine.put(Engines.ct11, aftDeaerationTasks);
        
        // The doser engines only get a plain actuator list. i746 has its own doser array, while
        // i334 and i367 share the public doserActuatorTasks.
        actuatorTestsByEngine.put(Engines.i334, doserActuatorTasks);
        actuatorTestsByEngine.put(Engines.i367, doserActuatorTasks);
        actuatorTestsByEngine.put(Engines.i746, doserI746ActuatorTasks);
        
        // ct15 combines its own plain list with the i770 KOER list.
        actuatorTestsByEngine.put(Engines.ct15, ct15ActuatorTasks);
        koerActuatorTestsByEngine.put(Engines.ct15, i770KoerActuatorTasks);
        coolantTestsByEngine.put(Engines.ct15, koerCoolantTasks);
        koerDeaerationTestsByEngine.put(Engines.ct15, aftDeaerationTasks);
    }

    /**
     * Converts a class-path or jar entry name into a class name and, for classes under
     * itec.v.elec.engine, calls every method annotated with
     * Engines.RegistersEngineImplementations. It returns true if at least one such call returned
     * normally. For example, itec/v/elec/engine/nav/Foo.class becomes itec.v.elec.engine.nav.Foo.
     * Directories and non-class resources inside the package produce names that cannot be loaded;
     * those end in the ClassNotFoundException branch and return false.
     */
    private static boolean registerEngines(String name) {
    	boolean found = false;
    	
    	// Both slash kinds are mapped to dots, so Windows directory paths and jar entry names give
    	// the same form. The second pattern is a regular expression anchored at the end, which
    	// removes the trailing class suffix.
    	name = name.replaceAll("[/\\\\]", ".").replaceAll(".class$", "");
    	
    	// only scan classes of the engine package
    	if ( name.startsWith("itec.v.elec.engine") ) {
			// loadClass through the system class loader only loads the class; its static
			// initializers run when the first annotated static method is invoked.
			try {
				// load the class
				Class<?> dialog = ClassLoader.getSystemClassLoader().loadClass(name);
																							
				// getDeclaredMethods covers private and static methods of this class but not
				// inherited ones, and its order is unspecified. When a class has several annotated
				// methods, their call order is therefore not fixed. A private annotated method
				// fails with IllegalAccessException, which the Throwable branch logs.
				for ( Method method : dialog.getDeclaredMethods() ) {
					// Reflection only sees the annotation if its retention is RUNTIME; methods
					// carrying other annotations are ignored.
					if ( method.getAnnotation(Engines.RegistersEngineImplementations.class) != null ) {
						logger.info("Processing engines from: " + name);
						// invoke(null) works only for static methods with no parameters. An
						// instance method throws NullPointerException and a method with parameters
						// throws IllegalArgumentException, both caught below, and an exception
						// from the method itself arrives wrapped in InvocationTargetException.
						// found is set only after the call returns.
						method.invoke(null);
						found = true;
					}
				}
			}
			catch ( ClassNotFoundException notFound ) {
				// Expected for directory paths and resources inside the package, hence only debug
				// level.
				logger.debug("class not found:" + name);
			}
			catch ( Throwable failure ) {
				// The failure is logged and the scan continues with the next entry. Because the
				// loop over methods is inside this try, a failure also skips the remaining
				// annotated methods of the same class, and any earlier success in it still counts.
				logger.warn("Failed to scan: " + name, failure);
			}
		}	
    	
    	return found;
    }
    
    /**
     * Named groups of engine families, each with a message key for its display name and an access
     * level number. Later constants can be built from earlier ones, and then expose their
     * children's engines in order. Several constants share a message key: MAXX and both
     * NORTH_AMERICAN sets use one, GLOBAL and MWM another.
     */
    public enum BrandEngineSet {
    	SCR_ENGINES("EngineSelectionDialog.scr_engines",
			0,
			Engines.b718,
			Engines.i746,
			Engines.b745
		),
    	PREMAXX("EngineSelectionDialog.pre_maxxforce",
    		0,
			Engines.i63BX,
			Engines.v83BX,
			Engines.i308,
			Engines.t444e,
			Engines.i313,
			Engines.v126,
			Engines.v128
		),
		MAXX("EngineSelectionDialog.north_america",
			0,
			Engines.v155,
			Engines.v134,
			Engines.v152,
			Engines.v179,
			Engines.i326,
			Engines.i334,
			Engines.i367,
			Engines.i766,
			Engines.i783,	
			Engines.b764,
			Engines.i770
		),
		GLOBAL("EngineSelectionDialog.global",
			0,
			Engines.P418V50,
			Engines.i341,
			Engines.P625V13,
			Engines.P800V24,
			Engines.P800V32,
			Engines.P1090V52,
			Engines.NP600E3,
			Engines.NP820E4,
			Engines.NP600E5,
			Engines.b716
		),
		CAT("EngineSelectionDialog.cat",
			0,
			Engines.ct11,
			Engines.ct15,
			Engines.ct764,
			Engines.ct718,
			Engines.ct745
		),
		/**
		 * The only constant with access level 50; every other one passes 0.
		 */
		ENG_MAXX("EngineSelectionDialog.engineering",
			50,
			Engines.b786,
			Engines.j1939SIM,
			Engines.j1708SIM
		),
		MILI("EngineSelectionDialog.mili",
			0,
			Engines.military13
		),
		PERK("EngineSelectionDialog.perk",
			0,
			Engines.i1300EDI,
			Engines.i1600EDI
		),
		/**
		 * Both engines also appear in GLOBAL and MWM; an engine may belong to several sets.
		 */
		JND("EngineSelectionDialog.jnd",
			0,
			Engines.NP820E4,
			Engines.P1090V52
		),
		/**
		 * Composite set: its engines are PREMAXX's, then MAXX's, then SCR_ENGINES', rebuilt by
		 * getEngines on each call. Children must be declared above, since an enum constant's
		 * arguments cannot name a constant declared later.
		 */
		NORTH_AMERICAN_ENGINES("EngineSelectionDialog.north_america",
			0,
			PREMAXX,
			MAXX,
			SCR_ENGINES
		),
		/**
		 * Same as the previous set without PREMAXX.
		 */
		NORTH_AMERICAN_ENGINES_NO_J1708("EngineSelectionDialog.north_america",
			0,
			MAXX,
			SCR_ENGINES
		),
		/**
		 * GLOBAL's ten engines minus b716, in the same order, shown under GLOBAL's message key.
		 */
		MWM("EngineSelectionDialog.global",
			0,
			Engines.P418V50,
			Engines.i341,
			Engines.P625V13,
			Engines.P800V24,
			Engines.P800V32,
			Engines.P1090V52,
			Engines.NP600E3,
			Engines.NP820E4,
			Engines.NP600E5
		)
		;
		
		/**
		 * Flattened, unmodifiable list built once in the constructor; getEngines returns it only
		 * for sets without children.
		 */
		private final List<Engines> engines;
		private final String messageKey;
		private final int accessLevel;
		/**
		 * Not final, but assigned only in the constructor. An empty list marks a leaf set.
		 */
		private List<BrandEngineSet> children;

		/**
		 * Builds the flattened list: children's engines are copied in order with no duplicate
		 * check, then the set's own engines are appended unless already present. For example, a
		 * leaf given b718 twice stores it once, while a parent whose two children both hold
		 * NP820E4 stores it twice. Each composite or leaf constructor passes an empty list for the
		 * other kind, so one of the two loops does nothing.
		 */
		BrandEngineSet(String messageKey, int accessLevel, List<BrandEngineSet> children, List<Engines> engines) {
			this.messageKey = messageKey;
			this.accessLevel = accessLevel;
			this.children = children;
			
			List<Engines> list = new ArrayList<Engines>();
			
			// Reading bes.getEngines() here relies on every child constant having been fully
			// constructed earlier in declaration order.
			if ( children.isEmpty() == false ) {
				for ( BrandEngineSet bes : children ) {
					for ( Engines e : bes.getEngines() ) {
						list.add(e);
					}
				}
			}
			
			for ( Engines et : engines ) {
				if ( list.contains(et) == false ) {
					list.add(et);
				}
			}
			
			// Wrapped so callers cannot add or remove engines. The only modifiable list is this
			// local one, which nothing else keeps.
			this.engines = Collections.unmodifiableList(list);
		}
		
		/**
		 * Leaf constructor: the varargs array becomes a fixed list and there are no children.
		 */
		BrandEngineSet(String messageKey, int accessLevel, Engines ...engines) {
			this(messageKey, accessLevel, Collections.<BrandEngineSet>emptyList(), Collections.unmodifiableList(Arrays.asList(engines)));
		}
		
		/**
		 * Composite constructor: the parameter named engines holds the child sets, and the set's
		 * own engine list is empty.
		 */
		BrandEngineSet(String name, int accessLevel, BrandEngineSet ...engines) {
			this(name, accessLevel, Collections.unmodifiableList(Arrays.asList(engines)), Collections.<Engines>emptyList());
		}
		
		/**
		 * For composite sets the list is rebuilt from the children on every call, a new
		 * unmodifiable list each time. Its contents match the stored one, since both copy
		 * children's engines in order without removing duplicates. Leaf sets return the same
		 * stored list object every time.
		 */
		public List<Engines> getEngines() {
			if ( children.isEmpty() == false ) {
				List<Engines> list = new ArrayList<Engines>();
				
				for ( BrandEngineSet bes : children ) {
					for ( Engines e : bes.getEngines() ) {
						list.add(e);
					}
				}
				
				return Collections.unmodifiableList(list);
			}
			else {
				return engines;
			}
		}
		
		/**
		 * Looked up on every call, so it always reflects what messages returns for the key at that
		 * moment.
		 */
		public String getName() {
			return messages.msg(messageKey);
		}
		
		public int getAccessLevel() {
			return accessLevel;
		}
		
		/**
		 * Returns the unmodifiable child list, or the shared empty list for leaves, so callers can
		 * test isEmpty to tell the two kinds apart.
		 */
		public List<BrandEngineSet> getChildren() {
			return children;
		}
    }
    
    /**
     * Searches every catalogue entry in turn, building the catalogue first if needed, and returns
     * the first entry whose id matches, or null if none does. The entries are created with
     * negative DataKey codes as their first constructor argument; FAULT_ID, for example, is
     * created with -10034. Synchronized on the class, like the builder it calls.
     */
    public synchronized static SGlobal getTestResultById(int id) {
    	for ( SResult result : getResultSetByTestId(0) ) {
    		if ( result.getId() == id ) {
    			return result;
    		}
    	}
    	
    	return null;
    }
    
	/**
	 * Builds the result catalogue on the first call and answers every call from it: a nonzero id
	 * selects one of the five groups keyed by task id, and 0 returns every result. The lazy check
	 * tests resultCollectionsByTestId, which is assigned last, so if building throws part way the
	 * next call starts over with a fresh result map. An id with no group gets whatever getK
	 * returns for a missing key.
	 */
	private synchronized static Collection<SResult> getResultSetByTestId(int id) {
		if ( resultCollectionsByTestId == null ) {
			// Created first, so each block below can put into it. A rebuild after a failed attempt
			// replaces it.
			resultsByEngineTestId = new HashMapK<Integer, SResult>();
			
			// Placeholder that each doser block overwrites before use.
			DataKey result = DataKey.UNKNOWN;
			
			{
				// DOSER_ST_ERRMSK0 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK0;
				// The nine doser entries differ only in key, failure text and offset. In block
				// order their offsets are (1,1,0), (1,1,1), (2,1,2), (1,1,3), (1,1,4), (2,1,4),
				// (1,1,6), (2,1,5) and (2,1,6).
				int offset = SResult.createResultOffset(1, 1, 0);
				// Every doser entry uses the same success text; makeDoserSTResult maps value 0 to
				// it and 1 to the failure text.
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.Doser_Stuck");
				// Keyed by the same DataKey code that the entry stores as its id, so lookups by a
				// group's member codes find it.
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK1 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK1;
				int offset = SResult.createResultOffset(1, 1, 1);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.Doser_Shutoff_Stuck");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK10 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK10;
				// Mask 10 comes right after mask 1 here, following the array order of
				// KOER_DOSER_AFT_SYSTEM_TEST; the insertion order does not affect the groups,
				// which use their own arrays.
				int offset = SResult.createResultOffset(2, 1, 2);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.FDP_high");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK3 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK3;
				int offset = SResult.createResultOffset(1, 1, 3);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.Valve_leaking");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK4 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK4;
				int offset = SResult.createResultOffset(1, 1, 4);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.valve_stuck");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK12 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK12;
				int offset = SResult.createResultOffset(2, 1, 4);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.injector_plugged");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK6 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK6;
				int offset = SResult.createResultOffset(1, 1, 6);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.injector_leaking");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK13 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK13;
				int offset = SResult.createResultOffset(2, 1, 5);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.biased_pressure1");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// DOSER_ST_ERRMSK14 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK14;
				int offset = SResult.createResultOffset(2, 1, 6);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.biased_pressure2");
				resultsByEngineTestId.put(result.getCode(), makeDoserSTResult(result, offset, posResult, negResult));
			}
			
			{
				// ERT Test
				ValueInfo vi = new ValueInfo();
				
				// One ValueInfo serves both the run-up and the run-down entry, so changing its
				// validator or type later changes both. The two units are fetched from the data
				// access layer at this point, so building the catalogue needs a working entity
				// manager.
				vi.setValidator(new RangeValidator(
					0L,
					0L,
					64255L,
					findUnit("ms"),
					findUnit("s")
				));				
		    	// Sixteen-bit unsigned type. The validator's upper bound, 64255, lies below the
		    	// type's maximum of 65535.
		    	vi.setConfigType(IValueInfo.ValueType.U16);
				
		    	// Run-up and run-down differ only in code, label, abbreviation and the first
		    	// offset argument, 1 versus 3.
		    	resultsByEngineTestId.put(
					DataKey.I783_ERT_RUNUP.getCode(),
					new SResult(
						DataKey.I783_ERT_RUNUP.getCode(), 
						messages.msg("TorrizaData.ert_speed_increase"), 
						"ERT_RUNUP", 
						"", 
						vi, 
						SResult.createResultOffset(1, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_ERT_RUNDOWN.getCode(),
					new SResult(
						DataKey.I783_ERT_RUNDOWN.getCode(), 
						messages.msg("TorrizaData.ert_speed_decrease"), 
						"ERT_RUNDOWN", 
						"", 
						vi, 
						SResult.createResultOffset(3, 2, 0)
					)		
				);
			}
	    	
			{
				// RCT Test
				ValueInfo vi = new ValueInfo();
				
				// Units RPM/8 and RPM are fetched by name, and the six cylinder entries share this
				// one ValueInfo.
				RangeValidator rv = new RangeValidator(
					0L,
					0L,
					64255L,
					findUnit("RPM/8"),
					findUnit("RPM")
				);
				
				vi.setValidator(rv);
		    	vi.setConfigType(IValueInfo.ValueType.U16);
				
		    	// Entries are put for cylinders 1, 5, 3, 6, 2 and 4, with the first offset
		    	// argument rising 1, 3, 5, 7, 9, 11 in that order, so cylinder 5 gets 3 and
		    	// cylinder 4 gets 11. The group with key 12 lists the same codes by cylinder
		    	// number instead.
		    	resultsByEngineTestId.put(
					DataKey.I783_RCT_CYLINDER1.getCode(),
					new SResult(DataKey.I783_RCT_CYLINDER1.getCode(), 
						messages.msg("TorrizaData.rct_cylinder", Integer.valueOf(1)), 
						"RCT_CYLINDER1", 
						"", 
						vi, 
						SResult.createResultOffset(1, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_RCT_CYLINDER5.getCode(),
					new SResult(DataKey.I783_RCT_CYLINDER5.getCode(), 
						messages.msg("TorrizaData.rct_cylinder", Integer.valueOf(5)), 
						"RCT_CYLINDER5", 
						"", 
						vi, 
						SResult.createResultOffset(3, 2, 0)
					)		
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_RCT_CYLINDER3.getCode(),
					new SResult(DataKey.I783_RCT_CYLINDER3.getCode(), 
						messages.msg("TorrizaData.rct_cylinder", Integer.valueOf(3)), 
						"RCT_CYLINDER3", 
						"", 
						vi, 
						SResult.createResultOffset(5, 2, 0)
					)		
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_RCT_CYLINDER6.getCode(),
					new SResult(DataKey.I783_RCT_CYLINDER6.getCode(), 
						messages.msg("TorrizaData.rct_cylinder", Integer.valueOf(6)), 
						"RCT_CYLINDER6", 
						"", 
						vi, 
						SResult.createResultOffset(7, 2, 0)
					)		
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_RCT_CYLINDER2.getCode(),
					new SResult(DataKey.I783_RCT_CYLINDER2.getCode(), 
						messages.msg("TorrizaData.rct_cylinder", Integer.valueOf(2)), 
						"RCT_CYLINDER2", 
						"", 
						vi, 
						SResult.createResultOffset(9, 2, 0)
					)		
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_RCT_CYLINDER4.getCode(),
					new SResult(DataKey.I783_RCT_CYLINDER4.getCode(), 
						messages.msg("TorrizaData.rct_cylinder", Integer.valueOf(4)), 
						"RCT_CYLINDER4", 
						"", 
						vi, 
						SResult.createResultOffset(11, 2, 0)
					)		
				);
			}
	    	
			{
				// HPPT Test
				ValueInfo vi = new ValueInfo();
				
				// Three listed values, 0 to 2, each with its own text; the type set next is U2.
				List<ValueValidator> lv = new ArrayList<ValueValidator>();
				lv.add(new ValueValidator(0L, messages.msg("TorrizaData.Normal")));
				lv.add(new ValueValidator(1L, messages.msg("TorrizaData.Too_slow")));
				lv.add(new ValueValidator(2L, messages.msg("TorrizaData.Too_fast")));
	
				vi.setValidator(new ListValidator(lv));
		    	// The four status entries share this ValueInfo and differ only in code, label and
		    	// the third offset argument, 0, 2, 4 and 6.
		    	vi.setConfigType(IValueInfo.ValueType.U2);
				
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_STATUS1.getCode(),
					new SResult(DataKey.I783_HPPT_STATUS1.getCode(),
						messages.msg("TorrizaData.pressure_inc_1"), 
						"HPPT_STATUS1",
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_STATUS2.getCode(),
					new SResult(DataKey.I783_HPPT_STATUS2.getCode(),
						messages.msg("TorrizaData.pressure_inc_2"), 
						"HPPT_STATUS2",
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 2)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_STATUS3.getCode(),
					new SResult(DataKey.I783_HPPT_STATUS3.getCode(),
						messages.msg("TorrizaData.pressure_inc_3"), 
						"HPPT_STATUS3",
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 4)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_STATUS4.getCode(),
					new SResult(DataKey.I783_HPPT_STATUS4.getCode(),
						messages.msg("TorrizaData.pressure_inc_4"), 
						"HPPT_STATUS4",
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 6)
					)
				);
		    	
		    	// A new ValueInfo for the eight time entries, so their range validator does not
		    	// replace the list validator that the status entries keep.
		    	vi = new ValueInfo();
				
				RangeValidator rv = new RangeValidator(
					0L,
					0L,
					64255L,
					findUnit("ms"),
					findUnit("s")
				);
				
				vi.setValidator(rv);
		    	vi.setConfigType(IValueInfo.ValueType.U16);
		    	
		    	// Increase times take first offset arguments 2, 4, 6 and 8, and decrease times 10,
		    	// 12, 14 and 16.
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_INCREASE_TIME1.getCode(),
					new SResult(
						DataKey.I783_HPPT_INCREASE_TIME1.getCode(),
						messages.msg("TorrizaData.hppt_inc_1"), 
						"HPPT_INCREASE_TIME1",
						"", 
						vi, 
						SResult.createResultOffset(2, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_INCREASE_TIME2.getCode(),
					new SResult(
						DataKey.I783_HPPT_INCREASE_TIME2.getCode(),
						messages.msg("TorrizaData.hppt_inc_2"), 
						"HPPT_INCREASE_TIME2",
						"", 
						vi, 
						SResult.createResultOffset(4, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_INCREASE_TIME3.getCode(),
					new SResult(
						DataKey.I783_HPPT_INCREASE_TIME3.getCode(),
						messages.msg("TorrizaData.hppt_inc_3"), 
						"HPPT_INCREASE_TIME3",
						"", 
						vi, 
						SResult.createResultOffset(6, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_INCREASE_TIME4.getCode(),
					new SResult(
						DataKey.I783_HPPT_INCREASE_TIME4.getCode(),
						messages.msg("TorrizaData.hppt_inc_4"), 
						"HPPT_INCREASE_TIME4",
						"", 
						vi, 
						SResult.createResultOffset(8, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_DECREASE_TIME1.getCode(),
					new SResult(
						DataKey.I783_HPPT_DECREASE_TIME1.getCode(),
						messages.msg("TorrizaData.hppt_dec_1"), 
						"HPPT_DECREASE_TIME1",
						"", 
						vi, 
						SResult.createResultOffset(10, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_DECREASE_TIME2.getCode(),
					new SResult(
						DataKey.I783_HPPT_DECREASE_TIME2.getCode(),
						messages.msg("TorrizaData.hppt_dec_2"), 
						"HPPT_DECREASE_TIME2",
						"", 
						vi, 
						SResult.createResultOffset(12, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_DECREASE_TIME3.getCode(),
					new SResult(
						DataKey.I783_HPPT_DECREASE_TIME3.getCode(),
						messages.msg("TorrizaData.hppt_dec_3"), 
						"HPPT_DECREASE_TIME3",
						"", 
						vi, 
						SResult.createResultOffset(14, 2, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_HPPT_DECREASE_TIME4.getCode(),
					new SResult(
						DataKey.I783_HPPT_DECREASE_TIME4.getCode(),
						messages.msg("TorrizaData.hppt_dec_4"), 
						"HPPT_DECREASE_TIME4",
						"", 
						vi, 
						SResult.createResultOffset(16, 2, 0)
					)
				);
			}
	    	
			{
				// AMT Test
				ValueInfo vi = new ValueInfo();
				
				// Four values, 0 to 3; value 3 is labelled with the Global.reserved text.
				List<ValueValidator> lv = new ArrayList<ValueValidator>();
				lv.add(new ValueValidator(0L, messages.msg("TorrizaData.not_tested")));
				lv.add(new ValueValidator(1L, messages.msg("TorrizaData.test_ok")));
				lv.add(new ValueValidator(2L, messages.msg("TorrizaData.test_failed")));
				lv.add(new ValueValidator(3L, messages.msg("Global.reserved")));
	
				vi.setValidator(new ListValidator(lv));
		    	vi.setConfigType(IValueInfo.ValueType.U2);
				
		    	// The ten AMT entries share this list validator. They step through first offset
		    	// arguments 1, 2 and 3 with third arguments 0, 2, 4 and 6, so the boost 2 off
		    	// entry, for example, gets (2, 1, 6).
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_THROTTLE_ON.getCode(),
					new SResult(
						DataKey.I783_AMT_THROTTLE_ON.getCode(), 
						messages.msg("TorrizaData.intake_throttle_on"), 
						"AMT_THROTTLE_ON", 
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_THROTTLE_OFF.getCode(),
					new SResult(
						DataKey.I783_AMT_THROTTLE_OFF.getCode(), 
						messages.msg("TorrizaData.intake_throttle_off"), 
						"AMT_THROTTLE_OFF", 
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 2)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_EGR_ON.getCode(),
					new SResult(
						DataKey.I783_AMT_EGR_ON.getCode(), 
						messages.msg("TorrizaData.egr_valve_on"), 
						"AMT_EGR_ON", 
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 4)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_EGR_OFF.getCode(),
					new SResult(
						DataKey.I783_AMT_EGR_OFF.getCode(), 
						messages.msg("TorrizaData.egr_valve_off"), 
						"AMT_EGR_OFF", 
						"", 
						vi, 
						SResult.createResultOffset(1, 1, 6)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_BOOST1_ON.getCode(),
					new SResult(
						DataKey.I783_AMT_BOOST1_ON.getCode(), 
						messages.msg("TorrizaData.boost_con_on", Integer.valueOf(1)), 
						"AMT_BOOST1_ON", 
						"", 
						vi, 
						SResult.createResultOffset(2, 1, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_BOOST1_OFF.getCode(),
					new SResult(
						DataKey.I783_AMT_BOOST1_OFF.getCode(), 
						messages.msg("TorrizaData.boost_con_off", Integer.valueOf(1)), 
						"AMT_BOOST1_OFF", 
						"", 
						vi, 
						SResult.createResultOffset(2, 1, 2)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_BOOST2_ON.getCode(),
					new SResult(
						DataKey.I783_AMT_BOOST2_ON.getCode(), 
						messages.msg("TorrizaData.boost_con_on", Integer.valueOf(2)), 
						"AMT_BOOST2_ON", 
						"", 
						vi, 
						SResult.createResultOffset(2, 1, 4)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_BOOST2_OFF.getCode(),
					new SResult(
						DataKey.I783_AMT_BOOST2_OFF.getCode(), 
						messages.msg("TorrizaData.boost_con_off", Integer.valueOf(2)), 
						"AMT_BOOST2_OFF", 
						"", 
						vi, 
						SResult.createResultOffset(2, 1, 6)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_BRAKE_ON.getCode(),
					new SResult(
						DataKey.I783_AMT_BRAKE_ON.getCode(), 
						messages.msg("TorrizaData.engine_brake_on"), 
						"AMT_BRAKE_ON", 
						"", 
						vi, 
						SResult.createResultOffset(3, 1, 0)
					)
				);
		    	
		    	resultsByEngineTestId.put(
					DataKey.I783_AMT_BRAKE_OFF.getCode(),
					new SResult(
						DataKey.I783_AMT_BRAKE_OFF.getCode(), 
						messages.msg("TorrizaData.engine_brake_off"), 
						"AMT_BRAKE_OFF", 
						"", 
						vi, 
						SResult.createResultOffset(3, 1, 2)
					)
				);
		    	
		    	// Stored with the AMT ValueInfo and offset (115, 2, 0), but placed in no group
		    	// below, so only a call with id 0 or getTestResultById reaches it.
		    	resultsByEngineTestId.put(
					DataKey.FAULT_ID.getCode(),
					new SResult(
						DataKey.FAULT_ID.getCode(), 
						messages.msg("I783Engine.fault_id"), 
						"FAULT_ID", 
						"", 
						vi, 
						SResult.createResultOffset(115, 2, 0)
					)
				);
			}
			
			// Temporary table from group id to member codes, used only to build
			// resultCollectionsByTestId. The keys are the leading ids of the task constants that
			// list these codes: 46 for the doser system test, 36 for the I783 run-up tests, 12 for
			// relative compression, 52 for the high pressure pump and 8 for air management. A
			// request for 12 therefore returns the I783 cylinder entries, even though
			// RELATIVE_COMPRESSION_J1939 also starts with 12.
			MapK<Integer,Integer[]> groupResultsMap = new HashMapK<Integer,Integer[]>();
			
			// Members are ordered by mask number, 0, 1, 3, 4, 6, 10, 12, 13, 14, which is not the
			// order used in the doser system test constant.
			groupResultsMap.put(
				DOSER_SYSTEM_TEST_ID,
				new Integer[] {
					DataKey.DOSER_ST_ERRMSK0.getCode(),
					DataKey.DOSER_ST_ERRMSK1.getCode(),
					DataKey.DOSER_ST_ERRMSK3.getCode(),
					DataKey.DOSER_ST_ERRMSK4.getCode(),
					DataKey.DOSER_ST_ERRMSK6.getCode(),
					DataKey.DOSER_ST_ERRMSK10.getCode(),
					DataKey.DOSER_ST_ERRMSK12.getCode(),
					DataKey.DOSER_ST_ERRMSK13.getCode(),
					DataKey.DOSER_ST_ERRMSK14.getCode()
				}
			);
			
			groupResultsMap.put(
				36, 
				new Integer[] {
					DataKey.I783_ERT_RUNUP.getCode(),
					DataKey.I783_ERT_RUNDOWN.getCode()
				}
			);
			
			// Members ordered by cylinder number, unlike the put order above.
			groupResultsMap.put(
				12, 
				new Integer[] {
					DataKey.I783_RCT_CYLINDER1.getCode(),
					DataKey.I783_RCT_CYLINDER2.getCode(),
					DataKey.I783_RCT_CYLINDER3.getCode(),
					DataKey.I783_RCT_CYLINDER4.getCode(),
					DataKey.I783_RCT_CYLINDER5.getCode(),
					DataKey.I783_RCT_CYLINDER6.getCode()
				}
			);
			
			// Decrease times first, then increase times, then statuses. HIGH_PRESSURE_PUMP_I783
			// lists the same twelve codes with the three groups in the reverse order.
			groupResultsMap.put(
				52, 
				new Integer[] {
					DataKey.I783_HPPT_DECREASE_TIME1.getCode(),
					DataKey.I783_HPPT_DECREASE_TIME2.getCode(),
					DataKey.I783_HPPT_DECREASE_TIME3.getCode(),
					DataKey.I783_HPPT_DECREASE_TIME4.getCode(),
					DataKey.I783_HPPT_INCREASE_TIME1.getCode(),
					DataKey.I783_HPPT_INCREASE_TIME2.getCode(),
					DataKey.I783_HPPT_INCREASE_TIME3.getCode(),
					DataKey.I783_HPPT_INCREASE_TIME4.getCode(),
					DataKey.I783_HPPT_STATUS1.getCode(),
					DataKey.I783_HPPT_STATUS2.getCode(),
					DataKey.I783_HPPT_STATUS3.getCode(),
					DataKey.I783_HPPT_STATUS4.getCode()
				}
			);
			
			// Listed alphabetically by name, off before on, instead of the on/off pairs used by
			// KOER_AIR_MANAGEMENT_I783.
			groupResultsMap.put(
				8, 
				new Integer[] {
					DataKey.I783_AMT_BOOST1_OFF.getCode(),
					DataKey.I783_AMT_BOOST1_ON.getCode(),
					DataKey.I783_AMT_BOOST2_OFF.getCode(),
					DataKey.I783_AMT_BOOST2_ON.getCode(),
					DataKey.I783_AMT_BRAKE_OFF.getCode(),
					DataKey.I783_AMT_BRAKE_ON.getCode(),
					DataKey.I783_AMT_EGR_OFF.getCode(),
					DataKey.I783_AMT_EGR_ON.getCode(),
					DataKey.I783_AMT_THROTTLE_OFF.getCode(),
					DataKey.I783_AMT_THROTTLE_ON.getCode()
				}
			);
			
			// Assigned only after every entry exists; this assignment is what marks the catalogue
			// as built.
			resultCollectionsByTestId = new HashMapK<Integer,Collection<SResult>>();
			
			Set<Integer> ids = groupResultsMap.keySet();
			
			// Each group becomes a new ArrayList in its array order. Every code listed in the
			// groups was put into resultsByEngineTestId above, so no group gets a missing entry.
			for ( Integer groupId : ids ) {
				Collection<SResult> resultSet = new ArrayList<SResult>();
				
				for ( Integer resultId : groupResultsMap.getK(groupId) ) {
					resultSet.add(resultsByEngineTestId.getK(resultId));
				}
				
				resultCollectionsByTestId.put(groupId, resultSet);
			}
		}

		// A nonzero id is answered from the groups, each an ArrayList created once by the build
		// above.
		if ( id != 0 ) {
			return resultCollectionsByTestId.getK(id);
		}
		
		// id 0 stands for all results
		return resultsByEngineTestId.values();
	}
	
	/**
	 * Builds one doser entry with the one-bit type and a two-value list validator, 0 for posResult
	 * and 1 for negResult. Name, abbreviation and description come from the DataKey, so only keys
	 * built with the three-argument DataKey constructor give non-empty texts. Each call makes its
	 * own ValueInfo.
	 */
	private static SResult makeDoserSTResult(DataKey result, int offset, String posResult, String negResult) {
		ValueInfo vi = new ValueInfo();
			
		vi.setConfigType(IValueInfo.ValueType.U1);
		
		List<ValueValidator> lv = new ArrayList<ValueValidator>();
		lv.add(new ValueValidator(0L, posResult));
		lv.add(new ValueValidator(1L, negResult));
	
		vi.setValidator(new ListValidator(lv));
		
		return new SResult(
			result.getCode(),
			result.getDisplayName(), 
			result.getAbbr(), 
			result.getDesc(),
			vi,
			offset
		);
	}

    /**
     * Just a collection of {@link STask} enumerations for convenience purposes.
     * Each constant wraps exactly one task object, created once when the enum initializes and
     * shared by every use of that constant. Any state kept inside a task is shared too. Labels are
     * looked up once, at that point. The leading constructor number is not unique across
     * constants, so it cannot be used on its own to tell them apart. The third string, the code
     * list, the byte array or the trailing arguments are what differ.
     */
    public static enum EngineTask {

        /**
         * The J1939 KOEO and KOER tests use leading numbers 1 to 11; the three output state
         * variants all pass 5, and the two air management constants both pass 8.
         */
        KOEO_STANDARD_J1939(new J1939SEngineTstImpl(1,
                messages.msg("TorrizaData.koeo_std_test"), "KOEOStandard")),
        KOEO_INJECTOR_J1939(new J1939SEngineTstImpl(2,
                messages.msg("TorrizaData.koeo_inj_test"), "KOEOStandard")),
        KOEO_OUTPUT_STATE_LOW_J1939(new J1939SEngineTstImpl(3,
                messages.msg("TorrizaData.koeo_output_low_test"), "KOEOStandard")),
        KOEO_OUTPUT_STATE_HIGH_J1939(new J1939SEngineTstImpl(4,
                messages.msg("TorrizaData.koeo_output_high_test"), "KOEOStandard")),
        /**
         * These three output state constants differ only in their label; all pass 5 and the
         * KOEOStandard key.
         */
        KOEO_OUTPUT_STATE_TEST_GLOW_PLUG_CONTROL(
                                                 new J1939SEngineTstImpl(5, messages
                                                         .msg("TorrizaData.koeo_glow_plug_test"),
                                                                         "KOEOStandard")),
        KOEO_OUTPUT_STATE_INTAKE_AIR_HEATER_CONTROL(
                                                    new J1939SEngineTstImpl(5, messages
                                                            .msg("TorrizaData.koeo_intake_air_heater_test"),
                                                                            "KOEOStandard")),
        KOEO_OUTPUT_STATE_GLOW_PLUG_INTAKE_AIR_HEATER_CONTROL(
                                                              new J1939SEngineTstImpl(5, messages
                                                                      .msg("TorrizaData.koeo_glow_plug_air_heater_test"),
                                                                                      "KOEOStandard")),
        KOER_STANDARD_J1939(new J1939SEngineTstImpl(6,
                messages.msg("TorrizaData.koer_std_test"), "KOERStandard")),
        KOER_AIR_MANAGEMENT_J1939(new J1939SEngineTstImpl(8,
                messages.msg("TorrizaData.KOER_air_mgt_test"), "KOERAirManagement")),
        
        /**
         * Adds the ten AMT result codes in on/off pairs. The catalogue group with key 8 holds the
         * same codes in another order.
         */
        KOER_AIR_MANAGEMENT_I783(new J1939SEngineTstImpl(8,
                messages.msg("TorrizaData.KOER_air_mgt_test"),
            "KOERAirManagement", new Integer[] { 
			        DataKey.I783_AMT_THROTTLE_ON.getCode(),
			        DataKey.I783_AMT_THROTTLE_OFF.getCode(),
			        DataKey.I783_AMT_EGR_ON.getCode(),
			        DataKey.I783_AMT_EGR_OFF.getCode(),
			        DataKey.I783_AMT_BOOST1_ON.getCode(),
			        DataKey.I783_AMT_BOOST1_OFF.getCode(),
			        DataKey.I783_AMT_BOOST2_ON.getCode(),
			        DataKey.I783_AMT_BOOST2_OFF.getCode(),
			        DataKey.I783_AMT_BRAKE_ON.getCode(),
			        DataKey.I783_AMT_BRAKE_OFF.getCode()
		})),
        KOER_VGT_OUTPUT_STATE_LOW_J1939(new J1939SEngineTstImpl(9,
                messages.msg("TorrizaData.koer_vgt_low_test"), "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_MEDIUM_J1939(new J1939SEngineTstImpl(10,
                messages.msg("TorrizaData.koer_vgt_med_test"), "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_HIGH_J1939(new J1939SEngineTstImpl(11,
                messages.msg("TorrizaData.koer_vgt_high_test"), "KOERAirManagement")),
        /**
         * Wrapped in RelativeCompressionTst; the eight result codes run from 64010 to 64080 in
         * steps of 10.
         */
        RELATIVE_COMPRESSION_J1939(new RelativeCompressionTst(new J1939SEngineTstImpl(12,
                messages.msg("TorrizaData.rct"), "RelativeCompression", new Integer[] {
                64010, 64020, 64030, 64040, 64050, 64060, 64070, 64080 }))),

        /**
         * Same wrapper and leading number, with each code one higher than above and 64031 moved to
         * seventh place.
         */
        RELATIVE_COMPRESSION_V134(new RelativeCompressionTst(
                new J1939SEngineTstImpl(12, messages.msg("TorrizaData.rct"),
                                        "RelativeCompression", new Integer[] {
                                                64011, 64021, 64041, 64051,
                                                64061, 64071, 64031, 64081 }))),
                                                
        /**
         * Six DataKey codes instead of numeric ones; they are the members of catalogue group 12.
         */
        RELATIVE_COMPRESSION_I783(new RelativeCompressionTst(
                new J1939SEngineTstImpl(12, messages.msg("TorrizaData.rct"),
                    "RelativeCompression", new Integer[] {
						DataKey.I783_RCT_CYLINDER1.getCode(),
						DataKey.I783_RCT_CYLINDER2.getCode(),
						DataKey.I783_RCT_CYLINDER3.getCode(),
						DataKey.I783_RCT_CYLINDER4.getCode(),
						DataKey.I783_RCT_CYLINDER5.getCode(),
						DataKey.I783_RCT_CYLINDER6.getCode() }))),

        /**
         * Each wraps a J1939 task whose leading number is the cylinder number plus 12, so cylinder
         * 1 uses 13 and cylinder 8 uses 20. getSupportedTasks adds all eight for every engine in
         * its J1939 case.
         */
        INJECTOR_1_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 1,
                                                 new J1939SEngineTstImpl(13,
                                                         messages.msg("TorrizaData.injector_disable_1"),
                                                                         "InjectorDisable"))),
        INJECTOR_2_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 2,
                                                 new J1939SEngineTstImpl(14,
                                                         messages.msg("TorrizaData.injector_disable_2"),
                                                                         "InjectorDisable"))),
        INJECTOR_3_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 3,
                                                 new J1939SEngineTstImpl(15,
                                                         messages.msg("TorrizaData.injector_disable_3"),
                                                                         "InjectorDisable"))),
        INJECTOR_4_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 4,
                                                 new J1939SEngineTstImpl(16,
                                                         messages.msg("TorrizaData.injector_disable_4"),
                                                                         "InjectorDisable"))),
        INJECTOR_5_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 5,
                                                 new J1939SEngineTstImpl(17,
                                                         messages.msg("TorrizaData.injector_disable_5"),
                                                                         "InjectorDisable"))),
        INJECTOR_6_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 6,
                                                 new J1939SEngineTstImpl(18,
                                                         messages.msg("TorrizaData.injector_disable_6"),
                                                                         "InjectorDisable"))),
        INJECTOR_7_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 7,
                                                 new J1939SEngineTstImpl(19,
                                                         messages.msg("TorrizaData.injector_disable_7"),
                                                                         "InjectorDisable"))),
        INJECTOR_8_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 8,
                                                 new J1939SEngineTstImpl(20,
                                                         messages.msg("TorrizaData.injector_disable_8"),
                                                                         "InjectorDisable"))),

        /**
         * Leading number 31 and the ContinuousMonitor key, used by the v134, v152, v155, i335 and
         * IBB/CT menus.
         */
        KOEO_CONTINUOUS_MONITOR_J1939(new J1939SEngineTstImpl(31,
                messages.msg("TorrizaData.KOEO_con_mon_test"), "ContinuousMonitor")),

        /**
         * Same number, label and key as the previous constant, but built by
         * I334ContinuousMonitorTst; the i334, i367 and i746 menus use this one.
         */
        KOEO_CONTINUOUS_MONITOR_I334(new I334ContinuousMonitorTst(31,
                messages.msg("TorrizaData.KOEO_con_mon_test"), "ContinuousMonitor")),

        /**
         * The mask codes are not in suffix order (0, 1, 10, 3, 4, 12, 6, 13, 14), and the array is
         * passed in exactly this order. The id DOSER_SYSTEM_TEST_ID is also used by AFI_FLOW_TEST and
         * AFT_DOSING_SYSTEM_TEST.
         */
        KOER_DOSER_AFT_SYSTEM_TEST(new J1939SEngineTstImpl(DOSER_SYSTEM_TEST_ID,
                messages.msg("TorrizaData.doser_aft_system_test"), "DSISystem",
                new Integer[] {
                        DataKey.DOSER_ST_ERRMSK0.getCode(),
                        DataKey.DOSER_ST_ERRMSK1.getCode(),
                        DataKey.DOSER_ST_ERRMSK10.getCode(),
                        DataKey.DOSER_ST_ERRMSK3.getCode(),
                        DataKey.DOSER_ST_ERRMSK4.getCode(),
                        DataKey.DOSER_ST_ERRMSK12.getCode(),
                        DataKey.DOSER_ST_ERRMSK6.getCode(),
                        DataKey.DOSER_ST_ERRMSK13.getCode(),
                        DataKey.DOSER_ST_ERRMSK14.getCode()}, 61)),

        /**
         * Leading number 33; the onboard filter test appears in most J1939 and IBB menus, always
         * through this one shared object.
         */
        ONBOARD_FILTER_CLEANLINESS(
                                   new J1939SEngineTstImpl(33, messages
                                           .msg("TorrizaData.ob_filter_test"),
                                                           "Aftertreatment")),
        /**
         * Carries a four-byte array, the single result code 61, a pretest message and the numbers
         * 61 and 1. Its leading number 47 is also that of AFS_LEAK_TEST.
         */
        DOSING_DEAERATION(new J1939SEngineTstImpl( 47,
                    messages.msg("TorrizaData.DoserSystemDeAeration"),                                                                            
                "DSIDeAeration", 
                new byte[] { 
			        (byte)0x00, (byte)0x96, 
			        (byte)0x17, (byte)0x70 
			    }, 
			    new Integer[] { 61 }, 
			    messages.msg("TorrizaData.DSDA_pretest"), 
			    61, 1)),
                                                                         
        /**
         * Plain test with leading number 34, the number nearly all actuator constants below also
         * use; its key 2008BBActuator is what sets it apart from them.
         */
        ACTUATORS(new J1939SEngineTstImpl(34,
                messages.msg("TorrizaData.2008bbactuators_test"), "2008BBActuator")),
        /**
         * Actuator constants come in pairs: the plain form uses the 2010BBActuator key, and the
         * KOER form uses KOERAct with the same fourth argument, 110 here, and the same control
         * type. The KOER forms feed the koerActuatorTasks arrays.
         */
        EGR_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.egr_position"), "2010BBActuator", 110,
                                                          J1939SEngineActuatorTst.ControlType.ANALOG)),
        EGR_POSITION_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.egr_position"), "KOERAct", 110,
                                                               J1939SEngineActuatorTst.ControlType.ANALOG)),
        /**
         * The braces create an anonymous subclass whose instance initializer runs after the
         * J1939SEngineActuatorTst constructor, so resolution 0.0122 and conversion 0 are applied
         * once that constructor has finished. Its fourth argument is 109, where the standard EGR
         * constant passes 110.
         */
        B745_EGR_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,
        	messages.msg("TorrizaData.egr_position"), "2010BBActuator", 109,
                                                               J1939SEngineActuatorTst.ControlType.ANALOG) {

                                   {
                                       setResolution(0.0122);
                                       setConversion(0);
        }
    }),
        ETV_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,                                                     
                messages.msg("TorrizaData.etv_position"), "2010BBActuator", 142,
                                                          J1939SEngineActuatorTst.ControlType.ANALOG)),
        /**
         * Same pattern with fourth argument 154, where ETV_POSITION_ACTUATOR passes 142.
         */
        B745_ETV_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,                                                     
                messages.msg("TorrizaData.etv_position"), "2010BBActuator", 154,
                                                               J1939SEngineActuatorTst.ControlType.ANALOG) {

                                   {
                                       setResolution(0.0122);
                                       setConversion(0);
        }
	}),
        ETV_POSITION_ACTUATOR_KOER(
                 new J1939SEngineActuatorTst(
                        34,
                        messages.msg("TorrizaData.etv_position"),
                        "KOERAct",
                        142,
                        J1939SEngineActuatorTst.ControlType.ANALOG
                )
        ),
        EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.exhaust_bp_valve"), "2010BBActuator", 114,
                J1939SEngineActuatorTst.ControlType.ANALOG)),
        EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR_KOER(
                new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.exhaust_bp_valve"), "KOERAct", 114,
                J1939SEngineActuatorTst.ControlType.ANALOG)),
        /**
         * No KOER form exists for this actuator, which is why the KOER lists have one entry fewer.
         */
        FUEL_RAIL_PRESSURE_CTL_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.fuel_rail_pressure_ctl"),
                "2010BBActuator", 82, J1939SEngineActuatorTst.ControlType.ANALOG)),

        /**
         * These AFTActuator constructors take no fourth number, and each has its own leading
         * number: 28 here, 32 for the fuel shutoff valve and 56 for fuel injection.
         */
        AFT_PURGE_AIR_VALVE(new J1939SEngineActuatorTst(28,
                messages.msg("BlueData.hydrocarbon_air_shutoff"), "AFTActuator",
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        AFT_FUEL_SHUTOFF_VALVE(new J1939SEngineActuatorTst(32,
                messages.msg("BlueData.hydrocarbon_fuel_shutoff"), "AFTActuator",
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        /**
         * Another anonymous subclass, this time with resolution 0.01 and conversion 0.
         * HYDROCARBON_INJECTOR_TEST shares leading number 56 and the label key, but is a plain
         * test with a one-byte array.
         */
        AFT_FUEL_INJECTION(new J1939SEngineActuatorTst(56,
                messages.msg("BlueData.hydrocarbon_injector_test"), "AFTActuator",
                J1939SEngineActuatorTst.ControlType.ANALOG) {

            {
                setResolution(0.01);
                setConversion(0);
            }
        }),
        /**
         * The doser forms add a trailing 61 and use the 2010DSIActuators key; the IBB forms below
         * omit the 61 and use the BB keys.
         */
        AFT_FUEL_DOSER_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.aft_fuel_doser"), "2010DSIActuators", 127,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 61)),

        AFT_FUEL_DOSER_ACTUATOR_I746(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.aft_fuel_doser_I746"), "2010DSIActuators",
                127, J1939SEngineActuatorTst.ControlType.DIGITAL, 61)),
	AFT_FUEL_INJECTOR_ACTUATOR(new J1939SEngineActuatorTst(34,                                                           
			messages.msg("TorrizaData.aft_fuel_injector"), "2010DSIActuators", 127,
			J1939SEngineActuatorTst.ControlType.DIGITAL, 61)),
        AFT_FUEL_DOSER_ACTUATOR_IBB(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.aft_fuel_doser"), "2010BBActuator", 127,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
	AFT_FUEL_DOSER_ACTUATOR_IBB_KOER(new J1939SEngineActuatorTst(34,
			messages.msg("TorrizaData.aft_fuel_doser"), "KOERAct", 127,
			J1939SEngineActuatorTst.ControlType.DIGITAL)),
	/**
	 * The deaeration forms use the KOERBBDeAeration key, the same key as the task-less deaeration
	 * items in the i783, b764 and i770 menus.
	 */
	AFT_FUEL_DOSER_ACTUATOR_IBB_DEAREATION(
			new J1939SEngineActuatorTst(34, messages
					.msg("TorrizaData.aft_fuel_doser"),
					"KOERBBDeAeration", 127,
					J1939SEngineActuatorTst.ControlType.DIGITAL)),
	AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR(
			new J1939SEngineActuatorTst(34, messages
					.msg("TorrizaData.aft_fuel_shutoff"),
					"2010DSIActuators", 138,
					J1939SEngineActuatorTst.ControlType.ONOFF, 61)), 
        AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR_I746(
                                                               new J1939SEngineActuatorTst(
                                                                               34,
                                                                               messages.msg("TorrizaData.aft_fuel_shutoff_I746"),
                                                                               "2010DSIActuators",
                                                                               138,
                                                                               J1939SEngineActuatorTst.ControlType.ONOFF,
                                                                               61)),
        AFT_FUEL_SHUTOFF_VALVE_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.aft_fuel_shutoff"), "2010BBActuator", 138,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_KOER(
                new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.aft_fuel_shutoff"), "KOERAct", 138,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_DEAREATION(
                new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.aft_fuel_shutoff"), "KOERBBDeAeration", 138,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        COLD_START_FUEL_SOLENOID_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.fuel_solenoid"), "2010BBActuator", 124,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        COLD_START_FUEL_SOLENOID_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.fuel_solenoid"), "KOERAct", 124,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        COLD_START_FUEL_IGNITER_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.fuel_igniter"), "2010BBActuator", 126,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        COLD_START_FUEL_IGNITER_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.fuel_igniter"), "KOERAct", 126,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        /**
         * The plain coolant actuators pass 0, 0, 5000 after the control type; their KOER forms
         * pass 0, 0, 180000 and the CoolantControlValveTest key.
         */
        COOLANT_MIXER_VALVE_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.coolant_mixer_valve"), "2010BBActuator", 95,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0, 5000)),        
        COOLANT_FLOW_VALVE_ACTUTATOR(new J1939SEngineActuatorTst(34,
        	messages.msg("TorrizaData.coolant_flow"), "2010BBActuator", 96,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0, 5000)),
        COOLANT_FLOW_VALVE_ACTUTATOR_KOER(new J1939SEngineActuatorTst(34,
                                                                      messages.msg("TorrizaData.coolant_flow"),
                                                                      "CoolantControlValveTest",
                                                                      96,
                                                                      J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0,
                                                                      180000)),
        COOLANT_MIXER_VALVE_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.coolant_mixer_valve"), "CoolantControlValveTest", 95,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0, 180000)),                
        /**
         * The label is built with 1 as a message argument; the brake 2 constants pass 2.
         */
        ENGINE_COMPRESSION_BRAKE_1_ACTUATOR(new J1939SEngineActuatorTst(34,
		messages.msg("TorrizaData.engine_comp_brake", 1),	"2010BBActuator", 46,
		J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_COMPRESSION_BRAKE_1_ACTUATOR_KOER(new J1939SEngineActuatorTst(
                34, messages.msg("TorrizaData.engine_comp_brake", 1), "KOERAct", 46,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_COMPRESSION_BRAKE_2_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.engine_comp_brake", 2), "2010BBActuator", 47,
                                                                        J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_COMPRESSION_BRAKE_2_ACTUATOR_KOER(new J1939SEngineActuatorTst(
                34, 
                messages.msg("TorrizaData.engine_comp_brake", 2), "KOERAct", 47,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_FAN_CONTROL_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.engine_fan"), "2010BBActuator", 119,
                                                                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        ENGINE_FAN_CONTROL_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.engine_fan"), "KOERAct", 119,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        TC2_WASTEGATE_CONTROL_ACTUATOR(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.tc2_wastegate"), "2010BBActuator", 143,
                                                                   J1939SEngineActuatorTst.ControlType.DIGITAL)),
        TC2_WASTEGATE_CONTROL_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                messages.msg("TorrizaData.tc2_wastegate"), "KOERAct", 143,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),

        /**
         * Constants 35, 38, 39 and 50 share the DPF_Regeneration_ECM key and together form
         * regenerationTasks.
         */
        ROLLING_DPF_REGENERATION(new J1939SEngineTstImpl(35,
                messages.msg("BlueData.rolling_DPF_regeneration"),
                                                         "DPF_Regeneration_ECM")),
       
        /**
         * Twelve numeric result codes, 63000 to 63110 in steps of 10, and a warning message; the
         * i766 menu uses this run-up test.
         */
        ENGINE_RUNUP(new J1939SEngineTstImpl(36,
                messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp",
                new Integer[] {
                63000, 63010, 63020, 63030, 63040, 63050, 63060, 63070, 63080, 63090, 63100, 63110}, messages.msg("TorrizaData.engine_running_warning"))),

	/**
	 * Each I783 run-up constant carries a two-byte array, the single ERT run-up code and a
	 * trailing number: 0 here and the cylinder number in the constants below. Only this one passes
	 * the running-engine warning.
	 */
	ENGINE_RUNUP_I783_ALL_CYLINDERS(new J1939SEngineEngineRunupTst(36,
                messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp",
                new byte[] { (byte)0xff, (byte)0xff },
                new Integer[] { DataKey.I783_ERT_RUNUP.getCode() }, 
                messages.msg("TorrizaData.engine_running_warning"), 0)),
    ENGINE_RUNUP_I783_CYLINDER_1(new J1939SEngineEngineRunupTst(36,
                messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp",
                new byte[] { (byte)0x00, (byte)0xff },
                new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },1)),
    ENGINE_RUNUP_I783_CYLINDER_2(new J1939SEngineEngineRunupTst(36,
        messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x04, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },2)),
    ENGINE_RUNUP_I783_CYLINDER_3(new J1939SEngineEngineRunupTst(36,
        messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x02, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },3)),
    ENGINE_RUNUP_I783_CYLINDER_4(new J1939SEngineEngineRunupTst(36,
        messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x05, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },4)),
    ENGINE_RUNUP_I783_CYLINDER_5(new J1939SEngineEngineRunupTst(36,
        messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x01, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },5)),   
    ENGINE_RUNUP_I783_CYLINDER_6(new J1939SEngineEngineRunupTst(36,
        messages.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x03, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },6)),

        
        /**
         * The six IBB forms use leading numbers 37, 41, 39, 42, 38 and 40 for cylinders 1 to 6, so
         * the number does not follow the cylinder order. i766 gets these through
         * getSupportedTasks.
         */
        INJECTOR_1_DISABLE_IBB(
                               new InjectorDisableTst(
                                               1,
                                               new J1939SEngineTstImpl(37,
                                                       messages.msg("TorrizaData.injector_disable_1"),
                                                                       "InjectorDisable"))),
        INJECTOR_2_DISABLE_IBB(
                               new InjectorDisableTst(
                                               2,
                                               new J1939SEngineTstImpl(41,
                                                       messages.msg("TorrizaData.injector_disable_2"),
                                                                       "InjectorDisable"))),
        INJECTOR_3_DISABLE_IBB(
                               new InjectorDisableTst(
                                               3,
                                               new J1939SEngineTstImpl(39,
                                                       messages.msg("TorrizaData.injector_disable_3"),
                                                                       "InjectorDisable"))),
        INJECTOR_4_DISABLE_IBB(
                               new InjectorDisableTst(
                                               4,
                                               new J1939SEngineTstImpl(42,
                                                       messages.msg("TorrizaData.injector_disable_4"),
                                                                       "InjectorDisable"))),
        INJECTOR_5_DISABLE_IBB(
                               new InjectorDisableTst(
                                               5,
                                               new J1939SEngineTstImpl(38,
                                                       messages.msg("TorrizaData.injector_disable_5"),
                                                                       "InjectorDisable"))),
        INJECTOR_6_DISABLE_IBB(
                               new InjectorDisableTst(
                                               6,
                                               new J1939SEngineTstImpl(40,
                                                       messages.msg("TorrizaData.injector_disable_6"),
                                                                       "InjectorDisable"))),
        /**
         * All IBB783 forms share leading number 37 and differ only in their two-byte array. Here
         * it is 0xfe, which is 0xff minus the cylinder 1 bit listed in the comment further down;
         * cylinders 2 to 6 below follow the same rule.
         */
        INJECTOR_1_DISABLE_IBB783(
                new InjectorDisableTst(1,
                       new J1939SEngineTstImpl(37,
                               messages.msg("TorrizaData.injector_disable_1"),
                               "InjectorDisable",
							   new byte[] { 0x00, (byte)0xfe }))),
							   
		INJECTOR_2_DISABLE_IBB783(
						new InjectorDisableTst(2,
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.injector_disable_2"),
									"InjectorDisable",
									new byte[] { 0x00, (byte)0xef }))),
									
		INJECTOR_3_DISABLE_IBB783(
						new InjectorDisableTst(3,
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.injector_disable_3"),
									"InjectorDisable",
							new byte[] { 0x00, (byte)0xfb }))),
							
		INJECTOR_4_DISABLE_IBB783(
						new InjectorDisableTst(4,
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.injector_disable_4"),
										"InjectorDisable",
										new byte[] { 0x00, (byte)0xdf }))),
												
		INJECTOR_5_DISABLE_IBB783(
						new InjectorDisableTst(5,
						new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.injector_disable_5"),
										"InjectorDisable",
										new byte[] { 0x00, (byte)0xfd }))),
										
		INJECTOR_6_DISABLE_IBB783(
						new InjectorDisableTst(6,
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.injector_disable_6"),
										"InjectorDisable",
										new byte[] { 0x00, (byte)0xf7 }))),										
										
		// Second byte is 0xff minus the bits of the disabled cylinders:
		// 1 = 0x01, 2 = 0x10, 3 = 0x04, 4 = 0x20, 5 = 0x02, 6 = 0x08.
		NO_CYLINDER_DISABLE_IBB783(
						new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.none_disabled"),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)0xff }))),
		/**
		 * The cast is needed because 0xff - 0x01 is the int 254, outside the byte range; the cast
		 * stores it as -2, the same bit pattern 0xfe.
		 */
		CYLINDER_1_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",1,1),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x01) }))),																		
								
		/**
		 * 0x11 is the sum of the cylinder 1 and 2 bits, 0x01 + 0x10, so the byte is 0xee; the
		 * label receives both cylinder numbers as arguments.
		 */
		CYL1_CYL2(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",1,2),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x11) }))),							
										
										
		CYL1_CYL3(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",1,3),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x05) }))),
										
		CYL1_CYL4(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",1,4),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x21) }))),										

		CYL1_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",1,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x03) }))),										

						
		CYL1_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",1,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x09) }))),
										
		/**
		 * 0x01 + 0x10 + 0x04 = 0x15, giving 0xea.
		 */
		CYL1_CYL2_CLY3(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.triple_cylinder_disable",1,2,3),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x15) }))),
										
		CYL1_CYL2_CLY4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,2,4),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x31) }))),
										
		CYL1_CYL2_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,2,5),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x13) }))),										
		
		/**
		 * 0x04 + 0x20 + 0x08 = 0x2c, giving 0xd3.
		 */
		CYL3_CYL4_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",3,4,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x2c) }))),									
		
		CYL1_CYL2_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,2,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x19) }))),
									
		CYL1_CYL3_CLY4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,3,4),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x25) }))),
										
		CYL1_CYL3_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,3,5),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x07) }))),
									
		CYL1_CYL3_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,3,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x0d) }))),										

		CYL1_CYL4_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,4,5),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x23) }))),										
								
		CYL1_CYL4_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									messages.msg("TorrizaData.triple_cylinder_disable",1,4,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x29) }))),										
		
		CYL1_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",1,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x0b) }))),										
										
		CYL2_CYL3_CLY4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",2,3,4),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x34) }))),										
		
		CYL2_CYL3_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",2,3,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x16) }))),										
		
		CYL2_CYL3_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",2,3,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x1c) }))),										

		CYL2_CYL4_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",2,4,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x32) }))),
										
		CYL2_CYL4_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",2,4,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x38) }))),									
	
		CYL2_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",2,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x1a) }))),										
		
		CYL3_CYL4_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",3,4,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x26) }))),
									
		CYL3_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",3,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x0e) }))),
								
		CYL4_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.triple_cylinder_disable",4,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x2a) }))),
		
		/**
		 * Four bits: 0x01 + 0x10 + 0x04 + 0x20 = 0x35, so the byte is 0xca.
		 */
		CYL1_CYL2_CLY3_CYL4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,2,3,4),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x35) }))),
							
		CYL1_CYL2_CLY3_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,2,3,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x17) }))),
							
		CYL1_CYL2_CLY3_CYL6(		new I783InjectorDisableTst(
								new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,2,3,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1d) }))),	

		CYL1_CYL3_CLY4_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,3,4,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x27) }))),
							
		CYL1_CYL3_CLY4_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,3,4,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2d) }))),	
		
		CYL1_CYL4_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,4,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2b) }))),
		
		CYL2_CYL3_CLY4_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",2,3,4,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x36) }))),
		
		CYL2_CYL3_CLY4_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",2,3,4,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3c) }))),	
		
		CYL3_CYL4_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",3,4,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2e) }))),
							
		CYL1_CYL3_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,3,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x0f) }))),

		CYL1_CYL2_CLY4_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,2,4,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x33) }))),

		CYL1_CYL2_CLY4_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,2,4,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x39) }))),

		CYL1_CYL2_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",1,2,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1b) }))),
							
		CYL2_CYL3_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",2,3,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1e) }))),
							
		CYL2_CYL4_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.quad_cylinder_disable",2,4,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3a) }))),
							
		
		/**
		 * Five bits: 0x01 + 0x10 + 0x04 + 0x20 + 0x02 = 0x37, and 0xff - 0x37 = 0xc8, so of the
		 * six cylinder bits only 0x08 stays set.
		 */
		CYL1_CYL2_CLY3_CYL4_CYL5(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("BlueData.cylinder_6_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x37) }	))),

		CYL1_CYL2_CLY3_CYL4_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("BlueData.cylinder_5_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3d) }	))),
							
		CYL1_CYL2_CLY3_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("BlueData.cylinder_4_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1f) }	))),

		CYL1_CYL2_CLY4_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("BlueData.cylinder_3_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3b) }	))),
							
		CYL1_CYL3_CLY4_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("BlueData.cylinder_2_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2f) }	))),
		
		CYL2_CYL3_CLY4_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("BlueData.cylinder_1_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3e) }	))),
							
		/**
		 * All six cylinder bits, 0x3f, are cleared, so the byte is 0xc0 and only the two high
		 * bits, which no cylinder uses, remain set.
		 */
		ALL_DISABLED(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							messages.msg("TorrizaData.all_disabled"),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x3f) }	))),
		/**
		 * Written as the literal 0xef, the same value as 0xff - 0x10. The label receives 2 and 5
		 * as arguments.
		 */
		CYLINDER_2_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",2,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xef }))),
								
		/**
		 * 0x10 + 0x04 = 0x14, giving 0xeb.
		 */
		CYL2_CYL3(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",2,3),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x14) }))),										
										
		CYL2_CYL4(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",2,4),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x30) }))),										
										
		CYL2_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",2,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x12) }))),
		CYL2_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",2,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x18) }))),
		CYLINDER_3_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",3,3),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfb }))),
								
		CYL3_CYL4(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",3,4),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x24) }))),
										
		CYL3_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",3,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x06) }))),															
										
		CYL3_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",3,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x0c) }))),	
										
		CYLINDER_4_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",4,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xdf }))),
								
		CYL4_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",4,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x22) }))),	
										
		CYL4_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",4,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x28) }))),			
	
		CYLINDER_5_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",5,2),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfd }))),
								
		CYL5_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										messages.msg("TorrizaData.double_cylinder_disable",5,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x0a) }))),
										
		CYLINDER_6_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",6,4),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xf7 }))),
												
		/**
		 * Same arguments as CYLINDER_2_DISABLE_IBB7831, but a separate enum constant, so it holds
		 * a separate task object.
		 */
		CYLINDER_2_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",2,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xef }))),
								
		CYLINDER_3_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",3,3),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfb }))),
								
		CYLINDER_4_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",4,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xdf }))),
								
		CYLINDER_5_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",5,2),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfd }))),
		CYLINDER_6_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								messages.msg("TorrizaData.single_cylinder_disable",6,4),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xf7 }))),
								
        
        /**
         * Leading number 38, shared with INJECTOR_5_DISABLE_IBB; the two are told apart by their
         * task classes and keys.
         */
        DPF_RESTRICTION_TEST(new J1939SEngineTstImpl(38,
                messages.msg("BlueData.DPF_restriction_test"),
                                                     "DPF_Regeneration_ECM")),
        PM_SENSOR_REGENERATION(new J1939SEngineTstImpl(39,
                messages.msg("BlueData.PM_sensor_regeneration"),
                                                       "DPF_Regeneration_ECM")),
        /**
         * Leading number 44; menus add this MAF task with the MAFCalibration key, except b786,
         * which uses MAFCalibrationB786.
         */
        KOER_MAF_SENSOR_TEST(new J1939SEngineTstImpl(44,
                messages.msg("TorrizaData.KOER_MAF_test"), "MAFCalibration")),
        /**
         * Control type NONE and no fourth number; the task goes into aftPurgeTasks.
         */
        DEF_TANK_HEATER_CONTROL(new J1939SEngineActuatorTst(45,
                messages.msg("BlueData.DEF_tank_heater_control"), "AFTActuator",
                                                            J1939SEngineActuatorTst.ControlType.NONE)),
        /**
         * A plain test with the doser id but no result codes of its own; the i766 menus show it.
         */
        AFI_FLOW_TEST(new J1939SEngineTstImpl(DOSER_SYSTEM_TEST_ID,
                messages.msg("TorrizaData.AFI_flow_test"), "Aftertreatment")),
        /**
         * Null key, SYSTEM_TEST mode and 0. b786's menu gives it the AFTDosingSystemTest786 key.
         */
        AFT_DOSING_SYSTEM_TEST(new J1939SEngineDosingSystemTst(DOSER_SYSTEM_TEST_ID,
                messages.msg("BlueData.AFT_dosing_system_test"), null,
                                                               J1939SEngineDosingSystemTst.TestMode.SYSTEM_TEST,
                                                               0)),
        /**
         * Leading number 47, also used by DOSING_DEAERATION.
         */
        AFS_LEAK_TEST(new J1939SEngineTstImpl(47,
                messages.msg("TorrizaData.AFS_leak_test"), "Aftertreatment")),
        AFT_SYSTEM_LEAK_TEST(new J1939SEngineTstImpl(48,
                messages.msg("TorrizaData.AFT_leak_test"), "Aftertreatment")),
        SCR_PERFORMANCE_TEST(new J1939SEngineTstImpl(50,
                messages.msg("BlueData.SCR_performance_test"),
                                                     "DPF_Regeneration_ECM")),

        /**
         * LAMBDA_SENSOR_ADAPTATION and O2_SENSOR_ADAPTATION both use 51 with a null key; the O2
         * form is built by O2SensorCalibrationTask.
         */
        LAMBDA_SENSOR_ADAPTATION(new J1939SEngineTstImpl(51,
                messages.msg("TorrizaData.lamda_sensor"), null)),
        O2_SENSOR_ADAPTATION(
                             new O2SensorCalibrationTask(
                                             51,
                                             messages.msg("TorrizaData.o2_sensor_calibration"), 
                                             null)),

        /**
         * Sixteen codes, 62000 to 62150 in steps of 10. The label is a fixed English string rather
         * than a message lookup.
         */
        HIGH_PRESSURE_PUMP(new J1939SEngineTstImpl(52, "High Pressure Pump",
		"HighPressurePump", new Integer[] {
	        62000, 62010, 62020, 62030, 62040, 62050, 62060, 62070, 62080, 62090, 62100, 62110, 62120, 62130, 62140, 62150 
		}, messages.msg("TorrizaData.engine_running_warning"))),
		
	    /**
	     * The I783 form lists statuses, then increase times, then decrease times, which is the
	     * reverse of the group order in catalogue group 52.
	     */
	    HIGH_PRESSURE_PUMP_I783(new J1939SEngineTstImpl(52,
            messages.msg("TorrizaData.high_pressure_pump_test"), "HighPressurePump",
	            new Integer[] {
                DataKey.I783_HPPT_STATUS1.getCode(),
                DataKey.I783_HPPT_STATUS2.getCode(),
                DataKey.I783_HPPT_STATUS3.getCode(),
                DataKey.I783_HPPT_STATUS4.getCode(),
                DataKey.I783_HPPT_INCREASE_TIME1.getCode(),
                DataKey.I783_HPPT_INCREASE_TIME2.getCode(),
                DataKey.I783_HPPT_INCREASE_TIME3.getCode(),
                DataKey.I783_HPPT_INCREASE_TIME4.getCode(),
                DataKey.I783_HPPT_DECREASE_TIME1.getCode(), 
                DataKey.I783_HPPT_DECREASE_TIME2.getCode(), 
                DataKey.I783_HPPT_DECREASE_TIME3.getCode(), 
                DataKey.I783_HPPT_DECREASE_TIME4.getCode()
                
    }, messages.msg("TorrizaData.engine_running_warning"))),

        /**
         * Leading number 53; this task and the other reset tasks below make up aftResetTasks.
         */
        DPF_DEGREENING(new J1939SEngineResetTst(53,
                messages.msg("BlueData.DPF_degreening"), "Reset_Parameter_ECM")),
        DPF_INITIALIZATION(new J1939SEngineResetTst(54,
                messages.msg("BlueData.DPF_initialization"), "DPF_Regeneration_ECM")),
        MANUAL_FAN_DRIVE(new J1939SEngineTstImpl(55,
                messages.msg("Global.manual_fan_drive"), "ManualFanDrive", new byte[]{
                0})),
        HYDROCARBON_INJECTOR_TEST(
                                  new J1939SEngineTstImpl(
                                          56,
                                          messages.msg("BlueData.hydrocarbon_injector_test"),
                                                          null, new byte[] {
                                          0 })),
        INLET_AIR_HEATER_TEST(new J1939SEngineTstImpl(57,
                messages.msg("TorrizaData.inlet_air_heater_test"), null)),
        /**
         * Null key and four reset options in the order given; SCR_MAINTENANCE below does the same
         * with four replacement options.
         */
        AFT_MAINTENANCE(
                        new J1939SEngineResetTst(
                                         58,
                                         messages.msg("BlueData.AFT_maintenance"),
                                                         null,
                                                         new J1939SEngineResetTst.ResetOption[] {
                                                         J1939SEngineResetTst.ResetOption.RESET_ALL,
                                                         J1939SEngineResetTst.ResetOption.RESET_FACEPLUGGING,
                                                         J1939SEngineResetTst.ResetOption.RESET_ASH_LOAD,
                                                         J1939SEngineResetTst.ResetOption.RESET_DOSER })),
        RESET_SOOT_LEVEL(new J1939SEngineResetTst(59,
                messages.msg("BlueData.reset_soot_level"), "Reset_Parameter_ECM")),
        SCR_MAINTENANCE(
                        new J1939SEngineResetTst(
                                         60,
                                         messages.msg("BlueData.SCR_maintenance"),
                                                         null,
                                                         new J1939SEngineResetTst.ResetOption[] {
                                                         J1939SEngineResetTst.ResetOption.CATALYST_REPLACED,
                                                         J1939SEngineResetTst.ResetOption.DOSING_SYSTEM_REPLACED,
                                                         J1939SEngineResetTst.ResetOption.SYSTEM_OUT_NOX_REPLACED,
                                                         J1939SEngineResetTst.ResetOption.ENGINE_OUT_NOX_REPLACED })),
        /**
         * Leading number 61, also the trailing number passed by several doser constants.
         */
        AFT_TRIP_RESET(new J1939SEngineResetTst(61,
                messages.msg("BlueData.AFT_trip_reset"), "Reset_Parameter_ECM")),
        DEF_LINE_HEATER(new J1939SEngineActuatorTst(62,
                messages.msg("BlueData.DEF_line_heater_control"), "AFTActuator",
                                                        J1939SEngineActuatorTst.ControlType.NONE)),
        THERMAL_CYCLE_COUNT_RESET(
                                  new J1939SEngineTstImpl(
                                          63,
                                          messages.msg("BlueData.thermal_cycle_count_reset"),
                                                          "Reset_Parameter_ECM")),
        /**
         * Leading number 64 with a null key; CANCEL_CURRENT_TEST_DOSER uses the same number
         * through DoserTstImpl. getSupportedTasks adds this J1939 form for every engine in its
         * J1939 and IBB cases.
         */
        CANCEL_CURRENT_TEST_J1939(
                                  new J1939SEngineTstImpl(
                                          64,
                                          messages.msg("TorrizaData.cancel_test"),
                                                          null)),
        CANCEL_CURRENT_TEST_DOSER(
                                                              new DoserTstImpl(
                                                                               64,
                                                                               messages.msg("TorrizaData.cancel_test"),
                                                null)),
        /**
         * The J1708 forms use the cylinder number plus 1, so 2 to 9.
         */
        INJECTOR_1_DISABLE(
                           new InjectorDisableTst(
                                           1,
                                           new J1708SEngineTstImpl(
                                                           2,
                                                           messages.msg("TorrizaData.injector_disable_1"),
                                                                   "InjectorDisable"))),
        INJECTOR_2_DISABLE(
                           new InjectorDisableTst(
                                           2,
                                           new J1708SEngineTstImpl(
                                                           3,
                                                           messages.msg("TorrizaData.injector_disable_2"),
                                                                   "InjectorDisable"))),
        INJECTOR_3_DISABLE(
                           new InjectorDisableTst(
                                           3,
                                           new J1708SEngineTstImpl(
                                                           4,
                                                           messages.msg("TorrizaData.injector_disable_3"),
                                                                   "InjectorDisable"))),
        INJECTOR_4_DISABLE(
                           new InjectorDisableTst(
                                           4,
                                           new J1708SEngineTstImpl(
                                                           5,
                                                           messages.msg("TorrizaData.injector_disable_4"),
                                                                   "InjectorDisable"))),
        INJECTOR_5_DISABLE(
                           new InjectorDisableTst(
                                           5,
                                           new J1708SEngineTstImpl(
                                                           6,
                                                           messages.msg("TorrizaData.injector_disable_5"),
                                                                   "InjectorDisable"))),
        INJECTOR_6_DISABLE(
                           new InjectorDisableTst(
                                           6,
                                           new J1708SEngineTstImpl(
                                                           7,
                                                           messages.msg("TorrizaData.injector_disable_6"),
                                                                   "InjectorDisable"))),
        INJECTOR_7_DISABLE(
                           new InjectorDisableTst(
                                           7,
                                           new J1708SEngineTstImpl(
                                                           8,
                                                           messages.msg("TorrizaData.injector_disable_7"),
                                                                   "InjectorDisable"))),
        INJECTOR_8_DISABLE(
                           new InjectorDisableTst(
                                           8,
                                           new J1708SEngineTstImpl(
                                                           9,
                                                           messages.msg("TorrizaData.injector_disable_8"),
                                                                   "InjectorDisable"))),
        /**
         * Leading number 48, the stop/cancel label, a null key and an extra null.
         * getSupportedTasks adds it for every engine in its J1708 cases.
         */
        CANCEL_CURRENT_TEST_J1708(
                                  new J1708SEngineTstImpl(
                                          48,
                                          messages.msg("TorrizaData.exec_stop_cancel_test"),
                                                          null, null)),
        /**
         * J1708 KOER tests use the consecutive numbers 66 to 72.
         */
        KOER_STANDARD(new J1708SEngineTstImpl(66,
                messages.msg("TorrizaData.koer_std_test"), "KOERStandard")),
        KOER_INJECTOR(new J1708SEngineTstImpl(67,
                messages.msg("TorrizaData.KOER_injector_test"), "KOERInjectorTest")),
        KOER_CONTINUOUS_MONITOR(new J1708SEngineTstImpl(68,
                messages.msg("TorrizaData.KOER_cmt"), "ContinuousMonitor")),
        KOER_AIR_MANAGEMENT(new J1708SEngineTstImpl(69,
                messages.msg("TorrizaData.KOER_air_mgt_test"), "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_LOW(
                                  new J1708SEngineTstImpl(
                                          70,
                                          messages.msg("TorrizaData.koer_vgt_low_test"),
                                                          "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_MEDIUM(
                                     new J1708SEngineTstImpl(
                                             71,
                                             messages.msg("TorrizaData.koer_vgt_med_test"),
                                                             "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_HIGH(
                                   new J1708SEngineTstImpl(
                                           72,
                                           messages.msg("TorrizaData.koer_vgt_high_test"),
                                                           "KOERAirManagement")),
        /**
         * The same eight codes, 64010 to 64080, as RELATIVE_COMPRESSION_J1939, wrapped the same
         * way but built on the J1708 task class with number 83.
         */
        RELATIVE_COMPRESSION(new RelativeCompressionTst(
                new J1708SEngineTstImpl(83, messages.msg("TorrizaData.rct"),
                                        "RelativeCompression", new Integer[] {
                                                64010, 64020, 64030, 64040,
                                                64050, 64060, 64070, 64080 }))),
        /**
         * J1708 KOEO tests use the consecutive numbers 84 to 89.
         */
        KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE(
                                                     new J1708SEngineTstImpl(
                                                             84,
                                                             messages.msg("TorrizaData.koeo_glow_plug_air_heater_test"),
                                                                             "KOEOStandard")),
        KOEO_OUTPUT_STATE_LOW(
                              new J1708SEngineTstImpl(
                                      85,
                                      messages.msg("TorrizaData.koeo_output_low_test"),
                                                      "KOEOStandard")),
        KOEO_OUTPUT_STATE_HIGH(
                               new J1708SEngineTstImpl(
                                       86,
                                       messages.msg("TorrizaData.koeo_output_high_test"),
                                                       "KOEOStandard")),
        KOEO_CONTINUOUS_MONITOR(
                                new J1708SEngineTstImpl(
                                        87,
                                        messages.msg("TorrizaData.KOEO_con_mon_test"),
                                                        "ContinuousMonitor")),
        KOEO_INJECTOR_J1708(
                            new J1708SEngineTstImpl(88,
                                    messages.msg("TorrizaData.koeo_inj_test"),
                                                    "KOEOStandard")),
        KOEO_STANDARD_J1708(new J1708SEngineTstImpl(89,
                messages.msg("TorrizaData.koeo_std_test"), "KOEOStandard")),
        
        /**
         * 8001 is shared with DOC_CLEANING_I6, which uses the configurable class and the
         * DOC_Cleaning_i326 key.
         */
        DOC_CLEANING_V8(new J1939CleanDOCProcedure(8001,
                messages.msg("TorrizaData.DOC_clean_proc"),"DOC_Cleaning",
                messages.msg("TorrizaData.DOC_caution"))),

		DOC_CLEANING_I6(
			new ConfigurableJ1939CleanDOCProcedure(
				8001, messages.msg("TorrizaData.DOC_clean_proc"),
				"DOC_Cleaning_i326", "")),

        /**
         * Leading number 8002. Only the label is passed; the DPR inhibit procedure items supply
         * the key default themselves.
         */
        INHIBIT_DPR_REGENERATION(new J1939InhibitRegenProcedure(8002,
                messages.msg("TorrizaData.inhibit_DPF_regen_proc"))),        

		/**
		 * Leading number -1. Reads the licence package while EngineTask initializes, so
		 * Blue.getInstance() must already return an instance with a licence package at that time.
		 * A failure here aborts the enum's initialization, and every later use of EngineTask then
		 * fails with NoClassDefFoundError.
		 */
		INJECTOR_PERFORMANCE(new ExternalInjectortst(
				-1,
				messages.msg("TorrizaData.injector_perf_test"),
				"InjectorPerformanceTest",
				null,
				Blue.getInstance().getLicenseApplicationPackage().injectorPerformanceApplication)),
		;

        /**
         * Every constant passes exactly one task. The field is not final, but nothing assigns it
         * after this.
         */
        private EngineTask(STask task) {
            this.task = task;
        }

        private STask task;

        /**
         * Returns the same object on each call; getSupportedTasks reads the field directly instead
         * of calling this.
         */
        public STask getTask() {
            return task;
        }
    }

    /**
     * Translates an array of {@link EngineTask}s into an array of their respective {@link STask}s.
     * 
     * @param engineTasks The tasks to be translated.
     * @return The translated tasks.
     */
    private static STask[] asSTasks(EngineTask... engineTasks) {
        // The result has one slot per argument, in the same order. An empty call gives an empty
        // array, and a null argument throws NullPointerException at getTask.
        STask[] sTasks = new STask[engineTasks.length];
        for (int i = 0; i < engineTasks.length; i++) {
            sTasks[i] = engineTasks[i].getTask();
        }
        return sTasks;
    }

    /**
     * Gets the P800 {@link TaskMenuItem}s.
     * 
     * @return The P800 {@link TaskMenuItem}s.
     */
    private static TaskMenuItem[] getP800V30TaskMenuItems() {
        // Two task-less engine-running items, built anew on each call.
        return new TaskMenuItem[] { new TaskMenuItem(messages.msg("P800Test.CCTTestName"), null, TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST, "P800CCTTst"), new TaskMenuItem(messages.msg("P800Test.HPPTestName"), null,
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "P800HPPTst") };
    }

    /**
     * Gets the B718 {@link TaskMenuItem}s.
     * 
     * @return The B718 {@link TaskMenuItem}s.
     */
    private static TaskMenuItem[] getB718TaskMenuItems() {
        // Built in a list and converted at the end; 22 items, beginning with the coolant test and
        // ending with two SCR procedures.
        List<TaskMenuItem> list = new ArrayList<>();

        // The first item has no task and the CoolantControlValveTest key, the same key the KOER
        // coolant actuator tasks carry.
        list.add(new TaskMenuItem(messages.msg("TorrizaData.coolant_test"), null, TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST, "CoolantControlValveTest"));
        // The I783 forms of air management and high pressure pump tie this menu to the DataKey
        // results. The item key 2010BBAirManagement differs from the KOERAirManagement key given
        // to the task constant.
        list.add(new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_I783, messages.msg("TorrizaData.air_management_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "2010BBAirManagement"));
        list.add(new TaskMenuItem(EngineTask.HIGH_PRESSURE_PUMP_I783, messages.msg("TorrizaData.high_pressure_pump_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "HighPressurePump"));
        list.add(new TaskMenuItem(EngineTask.MANUAL_FAN_DRIVE, messages.msg("TorrizaData.engine_fan_procedure"), null,
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "EngineFan", true));
        list.add(new TaskMenuItem(messages.msg("TorrizaData.MCCT"), messages.msg("TorrizaData.MCCT_open"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "MultipleCylinderCutout"));
        list.add(new TaskMenuItem(messages.msg("Global.actuator_test"), null, TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST, "2010BBActuator"));
        list.add(new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, messages.msg("TorrizaData.continuous_monitor_test"),
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.TEST, "ContinuousMonitor"));
        list.add(new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_I783, messages.msg("TorrizaData.rct"), TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST, "RelativeCompression"));
        // INLET_AIR_HEATER_TEST has a null key in the enum; this item supplies InletAirHeaterTest.
        list.add(new TaskMenuItem(EngineTask.INLET_AIR_HEATER_TEST, messages.msg("TorrizaData.inlet_air_heater_test"), null,
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.TEST, "InletAirHeaterTest", false));
        list.add(new TaskMenuItem(EngineTask.O2_SENSOR_ADAPTATION, messages.msg("TorrizaData.o2_sensor_calibration"), null,
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.PROCEDURE, "O2Sensor_New", true));
        list.add(new TaskMenuItem(messages.msg("Global.injection_quantity_adjustment"), null, TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.PROCEDURE, "iqa"));
        // These aftertreatment items are task-less and pass null in the third position. The keys
        // are passed through unchanged, including the one ending in _2.62 with a dot.
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.actuator_AFT_purge_air_valve"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestAFTPurgeAirValve_2-61", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.AFT_fuel_shutoff_valve"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestAFTFuelShutoffValve_2.62", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_return_valve"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFReturnValve_2-57", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_line_heater"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFLineHeater_2-82", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_tank_heater"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFTankHeater_2-83", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_doser_pump_override"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFDoserPumpOverride_2-81", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_system_leak"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFSystemLeak_2-50", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.AFT_fueld_dosing_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOERTestAFTFuelDosing_2-6", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.cylinder_balance"), null, TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST, "CylinderBalanceBB", true));
        list
                .add(new TaskMenuItem((STask) null, messages.msg("BlueData.doc_dpf_replacement_reset"), null,
                        TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE,
                        "SCRKOEOProcedureMaintenance_2-18", false, 35));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DPF_regeneration"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "SCRKOERProcedureDPFRegen_2-23", false));

        // toArray with an empty array allocates a new array of the right size and type.
        return list.toArray(new TaskMenuItem[] {});
    }

    /**
     * Gets the B745 {@link TaskMenuItem}s.
     * 
     * @return The B745 {@link TaskMenuItem}s.
     */
    private static TaskMenuItem[] getB745TaskMenuItems() {
        // The B718 list without its first coolant item: 21 items, otherwise identical in content
        // and order. This matches b745 having no coolant actuators and no coolant map entry.
        List<TaskMenuItem> list = new ArrayList<>();

        list.add(new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_I783, messages.msg("TorrizaData.air_management_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "2010BBAirManagement"));
        list.add(new TaskMenuItem(EngineTask.HIGH_PRESSURE_PUMP_I783, messages.msg("TorrizaData.high_pressure_pump_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "HighPressurePump"));
        list.add(new TaskMenuItem(EngineTask.MANUAL_FAN_DRIVE, messages.msg("TorrizaData.engine_fan_procedure"), null,
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "EngineFan", true));
        list.add(new TaskMenuItem(messages.msg("TorrizaData.MCCT"), messages.msg("TorrizaData.MCCT_open"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "MultipleCylinderCutout"));
        list.add(new TaskMenuItem(messages.msg("Global.actuator_test"), null, TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST, "2010BBActuator"));
        list.add(new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, messages.msg("TorrizaData.continuous_monitor_test"),
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.TEST, "ContinuousMonitor"));
        list.add(new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_I783, messages.msg("TorrizaData.rct"), TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST, "RelativeCompression"));
        list.add(new TaskMenuItem(EngineTask.INLET_AIR_HEATER_TEST, messages.msg("TorrizaData.inlet_air_heater_test"), null,
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.TEST, "InletAirHeaterTest", false));
        list.add(new TaskMenuItem(EngineTask.O2_SENSOR_ADAPTATION, messages.msg("TorrizaData.o2_sensor_calibration"), null,
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.PROCEDURE, "O2Sensor_New", true));
        list.add(new TaskMenuItem(messages.msg("Global.injection_quantity_adjustment"), null, TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.PROCEDURE, "iqa"));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.actuator_AFT_purge_air_valve"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestAFTPurgeAirValve_2-61", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.AFT_fuel_shutoff_valve"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestAFTFuelShutoffValve_2.62", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_return_valve"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFReturnValve_2-57", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_line_heater"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFLineHeater_2-82", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_tank_heater"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFTankHeater_2-83", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_doser_pump_override"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFDoserPumpOverride_2-81", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DEF_system_leak"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOEOTestDEFSystemLeak_2-50", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.AFT_fueld_dosing_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOERTestAFTFuelDosing_2-6", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.cylinder_balance"), null, TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST, "CylinderBalanceBB", true));
        list
                .add(new TaskMenuItem((STask) null, messages.msg("BlueData.doc_dpf_replacement_reset"), null,
                        TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE,
                        "SCRKOEOProcedureMaintenance_2-18", false, 35));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DPF_regeneration"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "SCRKOERProcedureDPFRegen_2-23", false));

        return list.toArray(new TaskMenuItem[] {});
    }

    /**
     * Gets the B786 {@link TaskMenuItem}s.
     * 
     * @return The B786 {@link TaskMenuItem}s.
     */
    private static TaskMenuItem[] getB786TaskMenuItems() {
        // The longest list. The DPF restriction, PM sensor and SCR performance tasks, shared with
        // regenerationTasks, use the DPFRegeneration786 key, and the seven tasks of aftResetTasks
        // use ResetParameters786, all with true as their boolean argument.
        List<TaskMenuItem> list = new ArrayList<>();

        list.add(new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_I783, messages.msg("TorrizaData.air_management_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "2010BBAirManagement"));
        list.add(new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_I783, messages.msg("TorrizaData.rct"), TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST, "RelativeCompression"));
        list.add(new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, messages.msg("TorrizaData.continuous_monitor_test"),
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.TEST, "ContinuousMonitor"));
        list.add(new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS, messages.msg("TorrizaData.ob_filter_test"),
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "Aftertreatment"));
        // The key MAFCalibrationB786 differs from the MAFCalibration key of the other menus and of
        // the task constant.
        list.add(new TaskMenuItem(EngineTask.KOER_MAF_SENSOR_TEST, messages.msg("TorrizaData.maf_sensor_calibration"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.PROCEDURE, "MAFCalibrationB786"));
        list.add(new TaskMenuItem(EngineTask.DOSING_DEAERATION, messages.msg("TorrizaData.DoserSystemDeAeration"),
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "DSIDeAeration"));
        list.add(new TaskMenuItem(EngineTask.AFT_SYSTEM_LEAK_TEST, messages.msg("TorrizaData.AFT_leak_test"),
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "Aftertreatment"));
        list.add(new TaskMenuItem(EngineTask.O2_SENSOR_ADAPTATION, messages.msg("TorrizaData.o2_sensor_calibration"), null,
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.PROCEDURE, "O2Sensor_New", true));
        list.add(new TaskMenuItem(EngineTask.HIGH_PRESSURE_PUMP_I783, messages.msg("TorrizaData.high_pressure_pump_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "HighPressurePump"));
        list.add(new TaskMenuItem(EngineTask.MANUAL_FAN_DRIVE, messages.msg("TorrizaData.engine_fan_procedure"), null,
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "EngineFan", true));
        list.add(new TaskMenuItem(EngineTask.INLET_AIR_HEATER_TEST, messages.msg("TorrizaData.inlet_air_heater_test"), null,
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.TEST, "InletAirHeaterTest", false));
        list.add(new TaskMenuItem(messages.msg("Global.injection_quantity_adjustment"), null, TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.PROCEDURE, "iqa"));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.cylinder_balance"), null, TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST, "CylinderBalanceBB", true));
        list.add(new TaskMenuItem(messages.msg("TorrizaData.MCCT"), messages.msg("TorrizaData.MCCT_open"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "MultipleCylinderCutout"));
        list.add(new TaskMenuItem(messages.msg("Global.actuator_test"), null, TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST, "2010BBActuator"));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DPF_regeneration"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "DPFRegeneration786", true));
        list.add(new TaskMenuItem(EngineTask.DPF_RESTRICTION_TEST, messages.msg("BlueData.DPF_restriction_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "DPFRegeneration786", true));
        list.add(new TaskMenuItem(EngineTask.PM_SENSOR_REGENERATION, messages.msg("BlueData.PM_sensor_regeneration"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "DPFRegeneration786", true));
        list.add(new TaskMenuItem(EngineTask.SCR_PERFORMANCE_TEST, messages.msg("BlueData.SCR_performance_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "DPFRegeneration786", true));
        list.add(new TaskMenuItem(EngineTask.DPF_DEGREENING, messages.msg("BlueData.DPF_degreening"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "ResetParameters786", true));
        list.add(new TaskMenuItem(EngineTask.DPF_INITIALIZATION, messages.msg("BlueData.DPF_initialization"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "ResetParameters786", true));
        list.add(new TaskMenuItem(EngineTask.AFT_MAINTENANCE, messages.msg("BlueData.AFT_maintenance"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "ResetParameters786", true));
        list.add(new TaskMenuItem(EngineTask.RESET_SOOT_LEVEL, messages.msg("BlueData.reset_soot_level"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "ResetParameters786", true));
        list.add(new TaskMenuItem(EngineTask.SCR_MAINTENANCE, messages.msg("BlueData.SCR_maintenance"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "ResetParameters786", true));
        list.add(new TaskMenuItem(EngineTask.AFT_TRIP_RESET, messages.msg("BlueData.AFT_trip_reset"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "ResetParameters786", true));
        list.add(new TaskMenuItem(EngineTask.THERMAL_CYCLE_COUNT_RESET, messages.msg("BlueData.thermal_cycle_count_reset"), null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "ResetParameters786", true));
        // A task-less item with the AFTActuator key, the same key the aftPurgeTasks constants
        // carry.
        list.add(new TaskMenuItem(messages.msg("BlueData.aft_actuator_test"), null, TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST, "AFTActuator"));
        // AFT_DOSING_SYSTEM_TEST has a null key in the enum; this item supplies
        // AFTDosingSystemTest786.
        list.add(new TaskMenuItem(EngineTask.AFT_DOSING_SYSTEM_TEST, messages.msg("BlueData.AFT_dosing_system_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "AFTDosingSystemTest786", true));

        return list.toArray(new TaskMenuItem[] {});
    }

    /**
     * Gets an array of Torriza CT7.45 task menu items.
     */
    private static TaskMenuItem[] getCT745TaskMenuItems() {
        // Entries keep the order in which they are added. Every messages.msg call runs again on
        // each invocation, and all keys below, whether TorrizaData, Global or BlueData, go
        // through the one Resources-based messages object.
        List<TaskMenuItem> list = new ArrayList<>();
        // CT forms of the run tests use CT_ keys, such as CT_AirManagement here.
        list.add(new TaskMenuItem(
                EngineTask.KOER_AIR_MANAGEMENT_I783,
                messages.msg("TorrizaData.air_management_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST,
                "CT_AirManagement")
        );
        list.add(new TaskMenuItem(
                EngineTask.HIGH_PRESSURE_PUMP_I783,
                messages.msg("TorrizaData.high_pressure_pump_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST,
                "CT_HighPressurePump")
        );
        list.add(new TaskMenuItem(
                EngineTask.MANUAL_FAN_DRIVE,
                messages.msg("TorrizaData.engine_fan_procedure"),
                null,
                TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST,
                "CT_EngineFanTest",
                true)
        );
        list.add(new TaskMenuItem(
                messages.msg("TorrizaData.MCCT"),
                messages.msg("TorrizaData.MCCT_open"),
                TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST,
                "MultipleCylinderCutout")
        );
        // Unlike getCTTaskMenuItems, the actuator item keeps the 2010BBActuator key rather than
        // CT_Actuator.
        list.add(new TaskMenuItem(
                messages.msg("Global.actuator_test"),
                null,
                TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST,
                "2010BBActuator")
        );
        list.add(new TaskMenuItem(
                EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                messages.msg("TorrizaData.continuous_monitor_test"),
                TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST,
                "CT_ContMont")
        );
        list.add(new TaskMenuItem(
                EngineTask.RELATIVE_COMPRESSION_I783,
                messages.msg("TorrizaData.rct"),
                TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST,
                "RelativeCompression")
        );
        list.add(new TaskMenuItem(
                EngineTask.INLET_AIR_HEATER_TEST,
                messages.msg("TorrizaData.inlet_air_heater_test"),
                null,
                TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST,
                "InletAirHeaterTest",
                false)
        );
        list.add(new TaskMenuItem(
                EngineTask.O2_SENSOR_ADAPTATION,
                messages.msg("TorrizaData.o2_sensor_calibration"),
                null,
                TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.PROCEDURE,
                "O2Sensor_New",
                true)
        );
        list.add(new TaskMenuItem(
                messages.msg("Global.injection_quantity_adjustment"),
                null,
                TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.PROCEDURE,
                "iqa")
        );
        // KOEO aftertreatment tests
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.actuator_AFT_purge_air_valve"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOEOTestAFTPurgeAirValve_2-61",
                false)
        );
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.AFT_fuel_shutoff_valve"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOEOTestAFTFuelShutoffValve_2.62",
                false)
        );
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.DEF_return_valve"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOEOTestDEFReturnValve_2-57",
                false)
        );
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.DEF_line_heater"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOEOTestDEFLineHeater_2-82",
                false)
        );
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.DEF_tank_heater"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOEOTestDEFTankHeater_2-83",
                false)
        );
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.DEF_doser_pump_override"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOEOTestDEFDoserPumpOverride_2-81",
                false)
        );
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.DEF_system_leak"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOEOTestDEFSystemLeak_2-50",
                false)
        );
        // KOER aftertreatment tests
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.AFT_fueld_dosing_test"),
                null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST,
                "SCRKOERTestAFTFuelDosing_2-6",
                false)
        );

        list.add(new TaskMenuItem(
            (STask) null,
            messages.msg("BlueData.cylinder_balance"),
            null,
            TaskMenuItem.TaskType.ENGINE_RUNNING,
            TaskMenuItem.TaskCategory.TEST,
            "CylinderBalanceBB",
            true)
        );


        // KOEO aftertreatment procedures
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.doc_dpf_replacement_reset"),
                null,
                TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.PROCEDURE,
                "SCRKOEOProcedureMaintenance_2-18",
                false,
                35)
        );
        // KOER aftertreatment procedures
        list.add(new TaskMenuItem(
                (STask) null,
                messages.msg("BlueData.DPF_regeneration"),
                null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.PROCEDURE,
                "SCRKOERProcedureDPFRegen_2-23",
                false)
        );

        // ct745 gets this list only in the full package; lite packages use the limited CT list.
        return list.toArray(new TaskMenuItem[0]);
    } //getCT745TaskMenuItems

    /** Gets an array of Torriza i783 and b764 task menu items: */
    private static TaskMenuItem[] getI783AndB764TaskMenuItems() {
        // Sixteen items in one array literal, built on each call. i783 and b764 each call it, so
        // they hold distinct arrays with the same contents.
        TaskMenuItem[] tmi = {
                        new TaskMenuItem(
                                messages.msg("TorrizaData.coolant_test"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_RUNNING,
                                TaskMenuItem.TaskCategory.TEST,
                                "CoolantControlValveTest"
                        ),

                        new TaskMenuItem(
                                messages.msg("TorrizaData.KOERBBDeaeration"),
                                null,
                                TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                                TaskMenuItem.TaskCategory.PROCEDURE,
                                "KOERBBDeAeration"
                        ),

                        new TaskMenuItem(
                                EngineTask.KOER_AIR_MANAGEMENT_I783,
                                messages.msg("TorrizaData.air_management_test"),
                                TaskMenuItem.TaskType.ENGINE_RUNNING,
                                TaskMenuItem.TaskCategory.TEST,
                                "2010BBAirManagement"
                        ),

                        new TaskMenuItem(
                                EngineTask.HIGH_PRESSURE_PUMP_I783,
                                messages.msg("TorrizaData.high_pressure_pump_test"),
                                TaskMenuItem.TaskType.ENGINE_RUNNING,
                                TaskMenuItem.TaskCategory.TEST,
                                "HighPressurePump"
                        ),

                        new TaskMenuItem(
                                EngineTask.MANUAL_FAN_DRIVE,
                                messages.msg("TorrizaData.engine_fan_procedure"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_RUNNING,
                                TaskMenuItem.TaskCategory.TEST,
                                "EngineFan",
                                true
                        ),

                        new TaskMenuItem(
                                messages.msg("TorrizaData.MCCT"),
                                messages.msg("TorrizaData.MCCT_open"),
                                TaskMenuItem.TaskType.ENGINE_RUNNING,
                                TaskMenuItem.TaskCategory.TEST,
                                "MultipleCylinderCutout"
                        ),

                        new TaskMenuItem(
                                EngineTask.ONBOARD_FILTER_CLEANLINESS,
                                messages.msg("TorrizaData.ob_filter_test"),
                                TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                                TaskMenuItem.TaskCategory.TEST,
                                "Aftertreatment"
                        ),

                        new TaskMenuItem(
                                (STask) null,
                                BlueData.messages.msg("BlueData.cylinder_balance"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_RUNNING,
                                TaskMenuItem.TaskCategory.TEST,
                                "CylinderBalanceBB",
                                true
                        ),

                        new TaskMenuItem(
                                messages.msg("Global.actuator_test"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_OFF,
                                TaskMenuItem.TaskCategory.TEST,
                                "2010BBActuator"
                        ),

                        new TaskMenuItem(
                                EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                                messages.msg("TorrizaData.continuous_monitor_test"),
                                TaskMenuItem.TaskType.ENGINE_OFF,
                                TaskMenuItem.TaskCategory.TEST,
                                "ContinuousMonitor"
                        ),

                        new TaskMenuItem(
                                EngineTask.RELATIVE_COMPRESSION_I783,
                                messages.msg("TorrizaData.rct"),
                                TaskMenuItem.TaskType.ENGINE_OFF,
                                TaskMenuItem.TaskCategory.TEST,
                                "RelativeCompression"
                        ),

                        new TaskMenuItem(
                                EngineTask.INLET_AIR_HEATER_TEST,
                                messages.msg("TorrizaData.inlet_air_heater_test"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_OFF,
                                TaskMenuItem.TaskCategory.TEST,
                                "InletAirHeaterTest",
                                false
                        ),

                        new TaskMenuItem(
                                EngineTask.O2_SENSOR_ADAPTATION,
                                messages.msg("TorrizaData.o2_sensor_calibration"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_OFF,
                                TaskMenuItem.TaskCategory.PROCEDURE,
                                "O2Sensor_New",
                                true
                        ),

                        new TaskMenuItem(
                                messages.msg("Global.injection_quantity_adjustment"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_OFF,
                                TaskMenuItem.TaskCategory.PROCEDURE,
                                "iqa"
                        ),

                        new TaskMenuItem(
                                messages.msg("Blue.dpf_panel"),
                                null,
                                TaskMenuItem.TaskType.ENGINE_OFF,
                                TaskMenuItem.TaskCategory.PROCEDURE,
                                "DPF_Service"
                        ),

                        new TaskMenuItem(
                                (STask) null,
                                messages.msg("BlueData.doc_efficiency_test"),
                                null,
                                TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                                TaskMenuItem.TaskCategory.TEST,
                                "docefficiencybb",
                                false
                        )
                };
        // The caller stores this array directly in menuItemsByEngine.
        return tmi;
    } //getI783AndB764TaskMenuItems


    /** Gets an array of Torriza i770 task menu items: */
    private static TaskMenuItem[] getI770TaskMenuItems() {
        // The i783 list without the cylinder balance and DOC efficiency items: 14 items, used for
        // b716 and i770.
        TaskMenuItem[] tmi = {
                new TaskMenuItem(
                        messages.msg("TorrizaData.coolant_test"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_RUNNING,
                        TaskMenuItem.TaskCategory.TEST,
                        "CoolantControlValveTest"
                ),

                new TaskMenuItem(
                        messages.msg("TorrizaData.KOERBBDeaeration"),
                        null,
                        TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "KOERBBDeAeration"
                ),

                new TaskMenuItem(
                        EngineTask.KOER_AIR_MANAGEMENT_I783,
                        messages.msg("TorrizaData.air_management_test"),
                        TaskMenuItem.TaskType.ENGINE_RUNNING,
                        TaskMenuItem.TaskCategory.TEST,
                        "2010BBAirManagement"
                ),

                new TaskMenuItem(
                        EngineTask.HIGH_PRESSURE_PUMP_I783,
                        messages.msg("TorrizaData.high_pressure_pump_test"),
                        TaskMenuItem.TaskType.ENGINE_RUNNING,
                        TaskMenuItem.TaskCategory.TEST,
                        "HighPressurePump"
                ),

                new TaskMenuItem(
                        EngineTask.MANUAL_FAN_DRIVE,
                        messages.msg("TorrizaData.engine_fan_procedure"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_RUNNING,
                        TaskMenuItem.TaskCategory.TEST,
                        "EngineFan",
                        true
                ),

                new TaskMenuItem(
                        messages.msg("TorrizaData.MCCT"),
                        messages.msg("TorrizaData.MCCT_open"),
                        TaskMenuItem.TaskType.ENGINE_RUNNING,
                        TaskMenuItem.TaskCategory.TEST,
                        "MultipleCylinderCutout"
                ),

                new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"),
                        TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                        TaskMenuItem.TaskCategory.TEST,
                        "Aftertreatment"
                ),

                new TaskMenuItem(
                        messages.msg("Global.actuator_test"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.TEST,
                        "2010BBActuator"
                ),

                new TaskMenuItem(
                        EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                        messages.msg("TorrizaData.continuous_monitor_test"),
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.TEST,
                        "ContinuousMonitor"
                ),

                new TaskMenuItem(
                        EngineTask.RELATIVE_COMPRESSION_I783,
                        messages.msg("TorrizaData.rct"),
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.TEST,
                        "RelativeCompression"
                ),

                new TaskMenuItem(
                        EngineTask.INLET_AIR_HEATER_TEST,
                        messages.msg("TorrizaData.inlet_air_heater_test"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.TEST,
                        "InletAirHeaterTest",
                        false
                ),

                new TaskMenuItem(
                        EngineTask.O2_SENSOR_ADAPTATION,
                        messages.msg("TorrizaData.o2_sensor_calibration"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "O2Sensor_New",
                        true
                ),

                new TaskMenuItem(
                        messages.msg("Global.injection_quantity_adjustment"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "iqa"
                ),

                new TaskMenuItem(
                        messages.msg("Blue.dpf_panel"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "DPF_Service"
                )
        };
        return tmi;
    } //getI770TaskMenuItems

    /** Gets an array of Torriza CT15 task menu items: */
    private static TaskMenuItem[] getCT15TaskMenuItems() {
        // The i770 list with CT_ keys on most screens; coolant, relative compression, inlet air
        // heater, O2 and injection quantity adjustment keep the shared keys.
        TaskMenuItem[] tmi = {
                new TaskMenuItem(
                    messages.msg("TorrizaData.coolant_test"),
                    null,
                    TaskMenuItem.TaskType.ENGINE_RUNNING,
                    TaskMenuItem.TaskCategory.TEST,
                    "CoolantControlValveTest"
                ),

                new TaskMenuItem(
                    messages.msg("TorrizaData.KOERBBDeaeration"),
                    null,
                    TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                    TaskMenuItem.TaskCategory.PROCEDURE,
                    "CT_KOERBBDeAeration"
                ),

                new TaskMenuItem(
                    EngineTask.KOER_AIR_MANAGEMENT_I783,
                    messages.msg("TorrizaData.air_management_test"),
                    TaskMenuItem.TaskType.ENGINE_RUNNING,
                    TaskMenuItem.TaskCategory.TEST,
                    "CT_AirManagement"
                ),

                new TaskMenuItem(
                    EngineTask.HIGH_PRESSURE_PUMP_I783,
                    messages.msg("TorrizaData.high_pressure_pump_test"),
                    TaskMenuItem.TaskType.ENGINE_RUNNING,
                    TaskMenuItem.TaskCategory.TEST,
                    "CT_HighPressurePump"
                ),

                new TaskMenuItem(
                    EngineTask.MANUAL_FAN_DRIVE,
                    messages.msg("TorrizaData.engine_fan_procedure"),
                    null,
                    TaskMenuItem.TaskType.ENGINE_RUNNING,
                    TaskMenuItem.TaskCategory.TEST,
                    "CT_EngineFanTest",
                    true
                ),

                new TaskMenuItem(
                    messages.msg("TorrizaData.MCCT"),
                    messages.msg("TorrizaData.MCCT_open"),
                    TaskMenuItem.TaskType.ENGINE_RUNNING,
                    TaskMenuItem.TaskCategory.TEST,
                    "CT_MultipleCylinderCutout"
                ),

                new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"),
                        TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                        TaskMenuItem.TaskCategory.TEST,
                        "CT_Aftertreatment"
                ),

                new TaskMenuItem(
                    messages.msg("Global.actuator_test"),
                    null,
                    TaskMenuItem.TaskType.ENGINE_OFF,
                    TaskMenuItem.TaskCategory.TEST,
                    "CT_Actuator"
                ),

                new TaskMenuItem(
                    EngineTask.KOEO_CONTINUOUS_MONITOR_J1939,
                    messages.msg("TorrizaData.continuous_monitor_test"),
                    TaskMenuItem.TaskType.ENGINE_OFF,
                    TaskMenuItem.TaskCategory.TEST,
                    "CT_ContMont"
                ),

                new TaskMenuItem(
                    EngineTask.RELATIVE_COMPRESSION_I783,
                    messages.msg("TorrizaData.rct"),
                    TaskMenuItem.TaskType.ENGINE_OFF,
                    TaskMenuItem.TaskCategory.TEST,
                    "RelativeCompression"
                ),

                new TaskMenuItem(
                        EngineTask.INLET_AIR_HEATER_TEST,
                        messages.msg("TorrizaData.inlet_air_heater_test"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.TEST,
                        "InletAirHeaterTest",
                        false
                ),

                new TaskMenuItem(
                    EngineTask.O2_SENSOR_ADAPTATION,
                    messages.msg("TorrizaData.o2_sensor_calibration"),
                    null,
                    TaskMenuItem.TaskType.ENGINE_OFF,
                    TaskMenuItem.TaskCategory.PROCEDURE,
                    "O2Sensor_New",
                    true
                ),

                new TaskMenuItem(
                        messages.msg("Global.injection_quantity_adjustment"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "iqa"
                ),

                new TaskMenuItem(
                        messages.msg("Blue.dpf_panel"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "CT_DPF"
                )
        };
        return tmi;
    } //getCT15TaskMenuItems


    /** Gets a limited array of Torriza i783, i770 and b764 task menu items: */
    private static TaskMenuItem[] getI783I770b764TaskMenuItemsLimited() {
        // Three items for lite packages. The O2 item uses the shorter constructor, without the
        // trailing boolean that the full lists pass as true.
        TaskMenuItem[] tmi = {
                new TaskMenuItem(
                        EngineTask.ONBOARD_FILTER_CLEANLINESS,
                        messages.msg("TorrizaData.ob_filter_test"),
                        TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                        TaskMenuItem.TaskCategory.TEST,
                        "Aftertreatment"
                ),

                new TaskMenuItem(
                        EngineTask.O2_SENSOR_ADAPTATION,
                        messages.msg("TorrizaData.o2_sensor_calibration"),
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "O2Sensor_New"
                ),

                new TaskMenuItem(
                        messages.msg("Blue.dpf_panel"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "DPF_Service"
                )
        };
        return tmi;
    } //getI783I770b764TaskMenuItemsLimited


    /** Gets a limited array of Torriza b718, b745 and b786 vehicle task menu items: */
    private static TaskMenuItem[] getB718B745B786TaskMenuItemsLimited() {
        // The same kind of list for the b families, but the O2 item uses key O2Sensor rather than
        // O2Sensor_New, and a DPF regeneration procedure replaces the filter test.
        TaskMenuItem[] tmi = {
                new TaskMenuItem(
                        EngineTask.O2_SENSOR_ADAPTATION,
                        messages.msg("TorrizaData.o2_sensor_calibration"),
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "O2Sensor"
                ),

                new TaskMenuItem(
                        messages.msg("Blue.dpf_panel"),
                        null,
                        TaskMenuItem.TaskType.ENGINE_OFF,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "DPF_Service"
                ),
                // KOER aftertreatment procedures
                new TaskMenuItem(
                        (STask) null,
                        messages.msg("BlueData.DPF_regeneration"),
                        null,
                        TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
                        TaskMenuItem.TaskCategory.PROCEDURE,
                        "SCRKOERProcedureDPFRegen_2-23",
                        false)
        };
        return tmi;
    } //getB718B745B786TaskMenuItemsLimited

	/**
	 * Fifteen items: the CT15 list plus cylinder balance. ct764 and ct11 each receive their own
	 * copy.
	 */
	private static TaskMenuItem[] getCTTaskMenuItems() {
		return new TaskMenuItem[] {	
				new TaskMenuItem(
						messages.msg("TorrizaData.coolant_test"),
						null, 
						TaskMenuItem.TaskType.ENGINE_RUNNING, 
						TaskMenuItem.TaskCategory.TEST,
						"CoolantControlValveTest"),
				new TaskMenuItem(
						messages.msg("TorrizaData.KOERBBDeaeration"), 
						null,
						TaskMenuItem.TaskType.KOER_AFTERTREATMENT, 
						TaskMenuItem.TaskCategory.PROCEDURE,
						"CT_KOERBBDeAeration"),
				 	new TaskMenuItem(
				 			EngineTask.KOER_AIR_MANAGEMENT_I783,
				 			messages.msg("TorrizaData.air_management_test"), 
				 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
				 			TaskMenuItem.TaskCategory.TEST, 
				 			"CT_AirManagement"),
			 		new TaskMenuItem(
			 				EngineTask.HIGH_PRESSURE_PUMP_I783,
			 				messages.msg("TorrizaData.high_pressure_pump_test"), 
			 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_HighPressurePump"),
			 		new TaskMenuItem(
			 				EngineTask.MANUAL_FAN_DRIVE,
			 				messages.msg("TorrizaData.engine_fan_procedure"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_EngineFanTest",
			 				true),
			 		new TaskMenuItem(
			 				messages.msg("TorrizaData.MCCT"), 
			 				messages.msg("TorrizaData.MCCT_open"),
			 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_MultipleCylinderCutout"),
			 		new TaskMenuItem( 
			 				EngineTask.ONBOARD_FILTER_CLEANLINESS,
			 				messages.msg("TorrizaData.ob_filter_test"),
			 				TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_Aftertreatment"),
			 		new TaskMenuItem(
			 				messages.msg("Global.actuator_test"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.TEST,
			 				"CT_Actuator"),
			 		new TaskMenuItem(	
			 				EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, 
			 				messages.msg("TorrizaData.continuous_monitor_test"), 
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_ContMont"),
			 		new TaskMenuItem(
			 				EngineTask.RELATIVE_COMPRESSION_I783,
			 				messages.msg("TorrizaData.rct"), 
			 				TaskMenuItem.TaskType.ENGINE_OFF,
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"RelativeCompression"),
			 		new TaskMenuItem(
			 				EngineTask.INLET_AIR_HEATER_TEST,
			 				messages.msg("TorrizaData.inlet_air_heater_test"), 
			 				null,
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"InletAirHeaterTest",
			 				false),
			 		new TaskMenuItem(
			 				EngineTask.O2_SENSOR_ADAPTATION,
			 				messages.msg("TorrizaData.o2_sensor_calibration"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_OFF,
			 				TaskMenuItem.TaskCategory.PROCEDURE, 
			 				"O2Sensor_New",
			 				true),
			 		new TaskMenuItem(
			 				(STask)null,
			 				messages.msg("BlueData.cylinder_balance"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_RUNNING,
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CylinderBalanceBB",
			 				true),
			 		new TaskMenuItem(
			 				messages.msg("Global.injection_quantity_adjustment"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.PROCEDURE,
			 				"iqa"),
			 		new TaskMenuItem(
			 				messages.msg("Blue.dpf_panel"),
			 				null,
			 				TaskMenuItem.TaskType.ENGINE_OFF,
			 				TaskMenuItem.TaskCategory.PROCEDURE,
			 				"CT_DPF")
		};
	}
	
	/**
	 * Lite list for ct764, ct11, ct15 and ct745, returned as a new array on each call.
	 */
	private static TaskMenuItem[] getCTTaskMenuItemsLimited() {
		return new TaskMenuItem[] {
				new TaskMenuItem( 
						EngineTask.ONBOARD_FILTER_CLEANLINESS,
						messages.msg("TorrizaData.ob_filter_test"),
						TaskMenuItem.TaskType.ENGINE_RUNNING,
						TaskMenuItem.TaskCategory.TEST, 
						"CT_Aftertreatment"),
				new TaskMenuItem(
						EngineTask.O2_SENSOR_ADAPTATION,
						messages.msg("TorrizaData.o2_sensor_calibration"), 
						TaskMenuItem.TaskType.ENGINE_OFF, 
						TaskMenuItem.TaskCategory.PROCEDURE, 
						"O2Sensor_New"),
				new TaskMenuItem(
						messages.msg("Blue.dpf_panel"),
						null,
						TaskMenuItem.TaskType.ENGINE_OFF,
						TaskMenuItem.TaskCategory.PROCEDURE,
						"CT_DPF")
		};
	}
	
	/**
	 * Twenty-two items like the B718 list, with CT_ keys on the engine screens. Its air management
	 * key ends in .session, unlike the CT_AirManagement key of the other CT lists.
	 */
	private static TaskMenuItem[] getCT718TaskMenuItems() {
		
		List<TaskMenuItem> ct718TasksList = new ArrayList<TaskMenuItem>();
		
		ct718TasksList.add(new TaskMenuItem(
				messages.msg("TorrizaData.coolant_test"),
				null, 
				TaskMenuItem.TaskType.ENGINE_RUNNING, 
				TaskMenuItem.TaskCategory.TEST,
				"CoolantControlValveTest"));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.KOER_AIR_MANAGEMENT_I783,
	 			messages.msg("TorrizaData.air_management_test"), 
	 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_AirManagement.session"));
 		ct718TasksList.add(new TaskMenuItem(
 				EngineTask.HIGH_PRESSURE_PUMP_I783,
 				messages.msg("TorrizaData.high_pressure_pump_test"), 
 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
 				TaskMenuItem.TaskCategory.TEST, 
 				"CT_HighPressurePump"));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.MANUAL_FAN_DRIVE,
	 			messages.msg("TorrizaData.engine_fan_procedure"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_EngineFanTest",
	 			true));
	 	ct718TasksList.add(new TaskMenuItem(
	 			messages.msg("TorrizaData.MCCT"), 
	 			messages.msg("TorrizaData.MCCT_open"),
	 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_MultipleCylinderCutout"));	 
	 	ct718TasksList.add(new TaskMenuItem(
	 			messages.msg("Global.actuator_test"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.TEST,
	 			"CT_Actuator"));
	 	ct718TasksList.add(new TaskMenuItem(	
	 			EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, 
	 			messages.msg("TorrizaData.continuous_monitor_test"), 
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_ContMont"));
	 	ct718TasksList.add(new TaskMenuItem(			 			 	
	 			EngineTask.RELATIVE_COMPRESSION_I783,
	 			messages.msg("TorrizaData.rct"), 
	 			TaskMenuItem.TaskType.ENGINE_OFF,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"RelativeCompression"));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.INLET_AIR_HEATER_TEST,
	 			messages.msg("TorrizaData.inlet_air_heater_test"), 
	 			null,
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"InletAirHeaterTest",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.O2_SENSOR_ADAPTATION,
	 			messages.msg("TorrizaData.o2_sensor_calibration"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_OFF,
	 			TaskMenuItem.TaskCategory.PROCEDURE, 
	 			"O2Sensor_New",
	 			true));
	 	ct718TasksList.add(new TaskMenuItem(
	 			messages.msg("Global.injection_quantity_adjustment"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.PROCEDURE,
	 			"iqa"));

	 	// Aftertreatment/KOEO tasks that need to be added for 718
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.actuator_AFT_purge_air_valve"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestAFTPurgeAirValve_2-61",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.actuator_AFT_fueld_shutoff_valve"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestAFTFuelShutoffValve_2.62",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.actuator_DEF_return_valve"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFReturnValve_2-57",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.acturator_def_line_heater"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFLineHeater_2-82",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.actuator_DEF_tank_heater"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFTankHeater_2-83",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.DEF_doser_pump_override"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFDoserPumpOverride_2-81",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.DEF_system_leak"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFSystemLeak_2-50",
	 			false));
	 	// KER tasks that need to be added for 718
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.cylinder_balance"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_RUNNING,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CylinderBalanceBB",
	 			true));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.AFT_fuel_dosing_test"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOERTestAFTFuelDosing_2-6",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.doc_dpf_replacement_reset"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.PROCEDURE, 
	 			"SCRKOEOProcedureMaintenance_2-18",
	 			false,
	 			35));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			messages.msg("BlueData.DPF_regeneration"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.PROCEDURE, 
	 			"SCRKOERProcedureDPFRegen_2-23",
	 			false));
	 	
		return ct718TasksList.toArray(new TaskMenuItem[0]);	 
	} 
	
	/**
	 * Three items, mirroring the b family lite list but with the CT_DPF key and the O2Sensor_New
	 * key.
	 */
	private static TaskMenuItem[] getCT718TaskMenuItemsLimited() {
		return new TaskMenuItem[] {
				new TaskMenuItem(
						EngineTask.O2_SENSOR_ADAPTATION,
						messages.msg("TorrizaData.o2_sensor_calibration"), 
						TaskMenuItem.TaskType.ENGINE_OFF, 
						TaskMenuItem.TaskCategory.PROCEDURE, 
						"O2Sensor_New"),
				new TaskMenuItem(
						messages.msg("Blue.dpf_panel"),
						null,
						TaskMenuItem.TaskType.ENGINE_OFF,
						TaskMenuItem.TaskCategory.PROCEDURE,
						"CT_DPF"),
				// KER tasks that need to be added for 718
				new TaskMenuItem(
						(STask)null,
						messages.msg("BlueData.DPF_regeneration"), 
						null, 
						TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
						TaskMenuItem.TaskCategory.PROCEDURE, 
						"SCRKOERProcedureDPFRegen_2-23",
						false)
		};
	}
	
	
	/**
	 * Collects every task object reachable for the engine: the menu items' tasks, every per-engine
	 * array, then protocol-specific extras chosen by two switches. A HashSet is used, so the same
	 * object reached through several tables is kept once and the result has no order. Neither
	 * switch has a default, so engines not listed in a switch get no extras from it.
	 */
	private final static Collection<STask> getSupportedTasks(DEngine de) {
		Collection<STask> lst = new HashSet<>();
		
		// Resolved once and used for every lookup below.
		Engines engine = Engines.find(de);
		// Only items built with a task contribute. Task-less items, such as the injector disable
		// entries whose per-cylinder tasks come from the second switch, add nothing here.
		for(TaskMenuItem tmi : menuItemsByEngine.getK(engine)) {	
			if(tmi.getTask() != null)
				lst.add(tmi.getTask());
		} 
		
		// containsKeyK guards each lookup, so engines without an array of that kind are skipped.
		if(actuatorTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(actuatorTestsByEngine.getK(engine)));
		
		if(koerActuatorTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(koerActuatorTestsByEngine.getK(engine)));
		
		if(aftActuatorTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(aftActuatorTestsByEngine.getK(engine)));
		
		if(coolantTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(coolantTestsByEngine.getK(engine)));
		
		if(koerDeaerationTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(koerDeaerationTestsByEngine.getK(engine)));
			
		if(resetTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(resetTestsByEngine.getK(engine)));
		
		if(regenerationTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(regenerationTestsByEngine.getK(engine)));
		
		// The doser actuator for i334, i367 and i746 is already in their actuator arrays, so
		// adding it again leaves the set unchanged.
		switch(engine) {
		case i334:
		case i367:
			lst.add(EngineTask.AFT_FUEL_DOSER_ACTUATOR.task);
			break;
		case i746:
			lst.add(EngineTask.AFT_FUEL_DOSER_ACTUATOR_I746.task);
			break;
		}
		
		// Adds the cancel task for the engine's protocol family and, for most groups, the matching
		// injector disable tasks.
		switch(engine) {
		
		case i334:
		case i367:
		case i746:
		case i326:
		case v134: 
		case v152:
		case v155:
		case i335:
		case v179:
		case j1939SIM:
			
			lst.add(EngineTask.CANCEL_CURRENT_TEST_J1939.task);
			lst.addAll(Arrays.asList(
					asSTasks(
							EngineTask.INJECTOR_1_DISABLE_J1939, 
							EngineTask.INJECTOR_2_DISABLE_J1939, 
							EngineTask.INJECTOR_3_DISABLE_J1939, 
							EngineTask.INJECTOR_4_DISABLE_J1939, 
							EngineTask.INJECTOR_5_DISABLE_J1939, 
							EngineTask.INJECTOR_6_DISABLE_J1939, 
							EngineTask.INJECTOR_7_DISABLE_J1939, 
							EngineTask.INJECTOR_8_DISABLE_J1939)));
			
			break;
			
		// None of these J1708 engines has an injector disable item in its menu, so only the cancel
		// task is added.
		case i1300EDI:
		case i63BX:
		case v83BX:
		case i308:
		case t444e: 
			lst.add(EngineTask.CANCEL_CURRENT_TEST_J1708.task);
			break;
		// The J1708 engines with an injector disable item get the eight J1708 disable tasks, added
		// from cylinder 8 down to 1; the set does not keep that order anyway.
		case i313:
		case i341:
		case v126:
		case v128:
		case v136:
		case i1600EDI:
			
			lst.add(EngineTask.CANCEL_CURRENT_TEST_J1708.task);
			lst.addAll(Arrays.asList(asSTasks(
					EngineTask.INJECTOR_8_DISABLE, 
					EngineTask.INJECTOR_7_DISABLE, 
					EngineTask.INJECTOR_6_DISABLE, 
					EngineTask.INJECTOR_5_DISABLE, 
					EngineTask.INJECTOR_4_DISABLE, 
					EngineTask.INJECTOR_3_DISABLE, 
					EngineTask.INJECTOR_2_DISABLE, 
					EngineTask.INJECTOR_1_DISABLE)));
			
			break;
		// The IBB and CT families and military13 get 70 I783 cutout tasks: the six per-cylinder
		// forms, none disabled, each single cylinder, every pair, triple, quadruple and quintuple,
		// and all six.
		case i783:
		case b716:
		case ct718:
		case ct764:
		case ct745:
		case ct11:
		case ct15:
		case i770:
		case b718:
		case b764:
		case b745:
		case b786:
		case military13:
			
			lst.add(EngineTask.CANCEL_CURRENT_TEST_J1939.task);
			lst.addAll(Arrays.asList(
					asSTasks(
							EngineTask.INJECTOR_1_DISABLE_IBB783, 
							EngineTask.INJECTOR_2_DISABLE_IBB783,
							EngineTask.INJECTOR_3_DISABLE_IBB783,
							EngineTask.INJECTOR_4_DISABLE_IBB783,
							EngineTask.INJECTOR_5_DISABLE_IBB783,
							EngineTask.INJECTOR_6_DISABLE_IBB783,
							EngineTask.NO_CYLINDER_DISABLE_IBB783,
							EngineTask.CYLINDER_1_DISABLE_IBB783,
							EngineTask.CYLINDER_2_DISABLE_IBB7831,
							EngineTask.CYLINDER_3_DISABLE_IBB7831,
							EngineTask.CYLINDER_4_DISABLE_IBB7831,
							EngineTask.CYLINDER_5_DISABLE_IBB7831,
							EngineTask.CYLINDER_6_DISABLE_IBB7831,
							EngineTask.CYL1_CYL2,
							EngineTask.CYL1_CYL3,
							EngineTask.CYL1_CYL4,
							EngineTask.CYL1_CYL5,
							EngineTask.CYL1_CYL6,
							EngineTask.CYL2_CYL3,
							EngineTask.CYL2_CYL4,
							EngineTask.CYL2_CYL5,
							EngineTask.CYL2_CYL6,
							EngineTask.CYL3_CYL4,
							EngineTask.CYL3_CYL5,
							EngineTask.CYL3_CYL6,
							EngineTask.CYL4_CYL5,
							EngineTask.CYL4_CYL6,
							EngineTask.CYL5_CYL6,
							EngineTask.CYL1_CYL2_CLY3,
							EngineTask.CYL1_CYL2_CLY4,
							EngineTask.CYL1_CYL2_CLY5,
							EngineTask.CYL1_CYL2_CLY6,
							EngineTask.CYL3_CYL4_CLY6,
							EngineTask.CYL1_CYL3_CLY4,
							EngineTask.CYL1_CYL3_CLY5,
							EngineTask.CYL1_CYL3_CLY6,
							EngineTask.CYL1_CYL4_CLY5,
							EngineTask.CYL1_CYL4_CLY6,
							EngineTask.CYL1_CYL5_CLY6,
							EngineTask.CYL2_CYL3_CLY4,
							EngineTask.CYL2_CYL3_CLY5,
							EngineTask.CYL2_CYL3_CLY6,
							EngineTask.CYL2_CYL4_CLY5,
							EngineTask.CYL2_CYL4_CLY6,
							EngineTask.CYL2_CYL5_CLY6,
							EngineTask.CYL3_CYL4_CLY5,
							EngineTask.CYL3_CYL5_CLY6,
							EngineTask.CYL4_CYL5_CLY6,
							EngineTask.CYL1_CYL2_CLY3_CYL4,
							EngineTask.CYL1_CYL2_CLY3_CYL5,
							EngineTask.CYL1_CYL2_CLY3_CYL6,
							EngineTask.CYL1_CYL3_CLY4_CYL5,
							EngineTask.CYL1_CYL3_CLY4_CYL6,
							EngineTask.CYL1_CYL4_CLY5_CYL6,
							EngineTask.CYL2_CYL3_CLY4_CYL5,
							EngineTask.CYL1_CYL3_CLY5_CYL6,
							EngineTask.CYL1_CYL2_CLY4_CYL5,
							EngineTask.CYL1_CYL2_CLY4_CYL6,
							EngineTask.CYL1_CYL2_CLY5_CYL6,
							EngineTask.CYL2_CYL3_CLY4_CYL6,
							EngineTask.CYL2_CYL3_CLY5_CYL6,
							EngineTask.CYL2_CYL4_CLY5_CYL6,
							EngineTask.CYL3_CYL4_CLY5_CYL6,
							EngineTask.CYL1_CYL2_CLY3_CYL4_CYL5,
							EngineTask.CYL1_CYL2_CLY3_CYL4_CYL6,
							EngineTask.CYL1_CYL2_CLY3_CYL5_CYL6,
							EngineTask.CYL1_CYL2_CLY4_CYL5_CYL6,
							EngineTask.CYL1_CYL3_CLY4_CYL5_CYL6,
							EngineTask.CYL2_CYL3_CLY4_CYL5_CYL6,
							EngineTask.ALL_DISABLED)));
			
			break;
		// i766 alone gets the six older IBB disable tasks with their non-sequential leading
		// numbers.
		case i766:
			
			lst.add(EngineTask.CANCEL_CURRENT_TEST_J1939.task);
			lst.addAll(Arrays.asList(
					asSTasks(
							EngineTask.INJECTOR_1_DISABLE_IBB, 
							EngineTask.INJECTOR_2_DISABLE_IBB,
							EngineTask.INJECTOR_3_DISABLE_IBB,
							EngineTask.INJECTOR_4_DISABLE_IBB,
							EngineTask.INJECTOR_5_DISABLE_IBB,
							EngineTask.INJECTOR_6_DISABLE_IBB)));
			
			break;
		}
				
		// A new set on each call, so callers may change it without affecting the tables, although
		// the task objects inside are the shared ones.
		return lst;
	}
	
	/**
	 * Returns the engine's menu as a fixed-size list view over the array getK returned, or null
	 * when de is null or no array is stored. Writing through the list with set changes that stored
	 * array for all later callers; add and remove throw UnsupportedOperationException.
	 */
	public static Collection<TaskMenuItem> getTaskMenuItems(DEngine de){
		if(de != null) {
			TaskMenuItem[] tasks = menuItemsByEngine.getK(Engines.find(de));
			return tasks == null ? null : Arrays.asList(tasks);
		} else
			return null;
	}

	/**
	 * Keys of the result catalogue. Each code is derived from the constant's position, so
	 * inserting, removing or reordering constants changes the codes of every later constant and of
	 * the results and task arrays built from them.
	 */
	private static enum DataKey {
		I783_ERT_RUNUP,
		I783_ERT_RUNDOWN,
		I783_RCT_CYLINDER1,
		I783_RCT_CYLINDER2,
		I783_RCT_CYLINDER3,
		I783_RCT_CYLINDER4,
		I783_RCT_CYLINDER5,
		I783_RCT_CYLINDER6,
		I783_HPPT_STATUS1,
		I783_HPPT_STATUS2,
		I783_HPPT_STATUS3,
		I783_HPPT_STATUS4,
		I783_HPPT_INCREASE_TIME1,
		I783_HPPT_INCREASE_TIME2,
		I783_HPPT_INCREASE_TIME3,
		I783_HPPT_INCREASE_TIME4,
		I783_HPPT_DECREASE_TIME1,
		I783_HPPT_DECREASE_TIME2,
		I783_HPPT_DECREASE_TIME3,
		I783_HPPT_DECREASE_TIME4,
		I783_AMT_THROTTLE_ON,
		I783_AMT_THROTTLE_OFF,
		I783_AMT_EGR_ON,
		I783_AMT_EGR_OFF,
		I783_AMT_BOOST1_ON,
		I783_AMT_BOOST1_OFF,
		I783_AMT_BOOST2_ON,
		I783_AMT_BOOST2_OFF,
		I783_AMT_BRAKE_ON,
		I783_AMT_BRAKE_OFF,
		VETS_SET_ID,
		VETS_DATA1,
		VETS_DATA2,
		FAULT_ID,
		
		DOSER_QT_QDOSTST,
		DOSER_QT_DQDEMDES,
		/**
		 * Only these nine constants set a display name, abbreviation and description. The
		 * abbreviations are the fixed strings given here, while name and description are message
		 * lookups made when DataKey initializes.
		 */
		DOSER_ST_ERRMSK0(messages.msg("TorrizaData.DOSER_ST_ERRMSK0_name"), "HCIMON_mskSysTstErrMsk0", 
				messages.msg("TorrizaData.DOSER_ST_ERRMSK0_desc")),
		DOSER_ST_ERRMSK1(messages.msg("TorrizaData.DOSER_ST_ERRMSK1_name"), "HCIMON_mskSysTstErrMsk1",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK1_desc")),
		DOSER_ST_ERRMSK10(messages.msg("TorrizaData.DOSER_ST_ERRMSK10_name"), "HCIMON_mskSysTstErrMsk10",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK10_desc")),
		DOSER_ST_ERRMSK3(messages.msg("TorrizaData.DOSER_ST_ERRMSK3_name"), "HCIMON_mskSysTstErrMsk3",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK0_desc")),
		DOSER_ST_ERRMSK4(messages.msg("TorrizaData.DOSER_ST_ERRMSK4_name"), "HCIMON_mskSysTstErrMsk4",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK0_desc")),
		DOSER_ST_ERRMSK12(messages.msg("TorrizaData.DOSER_ST_ERRMSK12_name"), "HCIMON_mskSysTstErrMsk12",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK12_desc")),
		DOSER_ST_ERRMSK6(messages.msg("TorrizaData.DOSER_ST_ERRMSK6_name"), "HCIMON_mskSysTstErrMsk6",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK6_desc")),
		DOSER_ST_ERRMSK13(messages.msg("TorrizaData.DOSER_ST_ERRMSK13_name"), "HCIMON_mskSysTstErrMsk13",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK1_desc")),
		DOSER_ST_ERRMSK14(messages.msg("TorrizaData.DOSER_ST_ERRMSK14_name"), "HCIMON_mskSysTstErrMsk14",
				messages.msg("TorrizaData.DOSER_ST_ERRMSK1_desc")),
		/**
		 * Last constant, code -10046; it serves as the starting value of the doser placeholder in
		 * getResultSetByTestId.
		 */
		UNKNOWN;
		
		/**
		 * These stay empty unless the three-argument constructor sets them.
		 */
		private String name = "";
		private String abbr = "";
		private String desc = "";
		
		/**
		 * Returns a new array on each call, so callers may change it without affecting the enum.
		 */
		public static DataKey[] all() {
			return values().clone();
		}
		
		/**
		 * Needs the exact, case-sensitive constant name; an unknown name throws
		 * IllegalArgumentException and null throws NullPointerException.
		 */
		public static DataKey byName(String name) {
			return Enum.valueOf(DataKey.class, name);
		}
		
		private DataKey() {}
		
		private DataKey(String name, String abbr, String desc) {
			this.name = name;
			this.abbr = abbr;
			this.desc = desc;
		}
		
		/**
		 * Negative code derived from the ordinal, starting at -10001.
		 */
		public int getCode() { 
			// For example, I783_ERT_RUNUP, ordinal 0, gives -10001, FAULT_ID, ordinal 33, gives
			// -10034, and UNKNOWN, ordinal 45, gives -10046. All codes are negative, so they never
			// equal the positive result codes such as 64010 or 63000 used in other task constants.
			return -10000 - ordinal() - 1; 
		}
		
		public String getDisplayName() {
			return name;
		}
		
		public String getAbbr() {
			return abbr;
		}
		
		public String getDesc() {
			return desc;
		}
	}
	
	/**
	 * Finds Unit by name.
	 */
	public static IUnit findUnit(String name) {
		// Looks the unit up by name as the key of the Unit entity, through the data access
		// singleton. The result catalogue uses it for ms, s, RPM/8 and RPM while it is being
		// built.
		return getDataAccess().getEntityManager().find(Unit.class, name);
	}
	
	/**
	 * Gets DataAccess singleton instance.
	 */
	public static DataAccess getDataAccess() {
		// Each call asks DataAccess for its instance; nothing is cached in this class.
		return DataAccess.getInstance();
	}
}
