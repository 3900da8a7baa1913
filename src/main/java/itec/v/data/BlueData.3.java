package itec.v.data;

import com.torriza.vei.blue.Resources;

import itec.blue.Blue;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.elec.STask;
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

/**
 * Holds the catalogue of engine service tasks that the rest of the program picks from, one
 * pre-built task object per EngineTask constant.
 */
public class BlueData {
	/**
	 * Every EngineTask label is looked up through this field. Reading it from the enum forces
	 * BlueData to initialize before the first constant is built.
	 */
	private static final Messages m = Messages.getMessages(Resources.class);
	private static final MapK<Engines, STask[]> actuatorTestsByEngine;

    /**
     * Each constant wraps exactly one task object, created once when the enum initializes and
     * shared by every use of that constant. Any state kept inside a task is shared too. Labels are
     * looked up once, at that point. The leading constructor number is not unique across
     * constants, so it cannot be used on its own to tell them apart. The third string, the code
     * list, the byte array or the trailing arguments are what differ.
     */
    public static enum EngineTask {

        /**
         * The J1939 key-on tests use leading numbers 1 to 4, all under "KOEOStandard".
         */
        KOEO_STANDARD_J1939(new J1939SEngineTstImpl(1,
                m.msg("TorrizaData.koeo_std_test"), "KOEOStandard")),
        KOEO_INJECTOR_J1939(new J1939SEngineTstImpl(2,
                m.msg("TorrizaData.koeo_inj_test"), "KOEOStandard")),
        KOEO_OUTPUT_STATE_LOW_J1939(new J1939SEngineTstImpl(3,
                m.msg("TorrizaData.koeo_output_low_test"), "KOEOStandard")),
        KOEO_OUTPUT_STATE_HIGH_J1939(new J1939SEngineTstImpl(4,
                m.msg("TorrizaData.koeo_output_high_test"), "KOEOStandard")),
        /**
         * These three constants share leading number 5 and the "KOEOStandard" string, so only the
         * label tells them apart.
         */
        KOEO_OUTPUT_STATE_TEST_GLOW_PLUG_CONTROL(
                                                 new J1939SEngineTstImpl(5, m
                                                         .msg("TorrizaData.koeo_glow_plug_test"),
                                                                         "KOEOStandard")),
        KOEO_OUTPUT_STATE_INTAKE_AIR_HEATER_CONTROL(
                                                    new J1939SEngineTstImpl(5, m
                                                            .msg("TorrizaData.koeo_intake_air_heater_test"),
                                                                            "KOEOStandard")),
        KOEO_OUTPUT_STATE_GLOW_PLUG_INTAKE_AIR_HEATER_CONTROL(
                                                              new J1939SEngineTstImpl(5, m
                                                                      .msg("TorrizaData.koeo_glow_plug_air_heater_test"),
                                                                                      "KOEOStandard")),
        /**
         * The standard test uses 6 and air management uses 8. No J1939 constant here uses 7.
         */
        KOER_STANDARD_J1939(new J1939SEngineTstImpl(6,
                m.msg("TorrizaData.koer_std_test"), "KOERStandard")),
        KOER_AIR_MANAGEMENT_J1939(new J1939SEngineTstImpl(8,
                m.msg("TorrizaData.KOER_air_mgt_test"), "KOERAirManagement")),
        
        /**
         * Same leading number, label and string as KOER_AIR_MANAGEMENT_J1939. The only difference
         * is this code list, taken from DataKey as ON/OFF pairs in this order.
         */
        KOER_AIR_MANAGEMENT_I783(new J1939SEngineTstImpl(8,
                m.msg("TorrizaData.KOER_air_mgt_test"),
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
        /**
         * The low, medium and high VGT tests are 9, 10 and 11, all under "KOERAirManagement" like
         * the air management test.
         */
        KOER_VGT_OUTPUT_STATE_LOW_J1939(new J1939SEngineTstImpl(9,
                m.msg("TorrizaData.koer_vgt_low_test"), "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_MEDIUM_J1939(new J1939SEngineTstImpl(10,
                m.msg("TorrizaData.koer_vgt_med_test"), "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_HIGH_J1939(new J1939SEngineTstImpl(11,
                m.msg("TorrizaData.koer_vgt_high_test"), "KOERAirManagement")),
        /**
         * Eight codes in steps of 10, from 64010 to 64080, listed in ascending order.
         */
        RELATIVE_COMPRESSION_J1939(new RelativeCompressionTst(new J1939SEngineTstImpl(12,
                m.msg("TorrizaData.rct"), "RelativeCompression", new Integer[] {
                64010, 64020, 64030, 64040, 64050, 64060, 64070, 64080 }))),

        /**
         * Same leading number and label as the J1939 variant, but every code ends in 1. The list
         * is not ascending: 64031 comes after 64071. Whatever reads this array gets them in
         * exactly this order.
         */
        RELATIVE_COMPRESSION_V134(new RelativeCompressionTst(
                new J1939SEngineTstImpl(12, m.msg("TorrizaData.rct"),
                                        "RelativeCompression", new Integer[] {
                                                64011, 64021, 64041, 64051,
                                                64061, 64071, 64031, 64081 }))),
                                                
        /**
         * Only six codes here, against eight in the other relative compression variants. They come
         * from DataKey and are listed in cylinder order.
         */
        RELATIVE_COMPRESSION_I783(new RelativeCompressionTst(
                new J1939SEngineTstImpl(12, m.msg("TorrizaData.rct"),
                    "RelativeCompression", new Integer[] {
						DataKey.I783_RCT_CYLINDER1.getCode(),
						DataKey.I783_RCT_CYLINDER2.getCode(),
						DataKey.I783_RCT_CYLINDER3.getCode(),
						DataKey.I783_RCT_CYLINDER4.getCode(),
						DataKey.I783_RCT_CYLINDER5.getCode(),
						DataKey.I783_RCT_CYLINDER6.getCode() }))),

        /**
         * The J1939 injector tests use leading number 12 plus the injector number, so injector 5
         * maps to 17. The first InjectorDisableTst argument repeats the injector number, and the
         * two must stay in step.
         */
        INJECTOR_1_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 1,
                                                 new J1939SEngineTstImpl(13,
                                                         m.msg("TorrizaData.injector_disable_1"),
                                                                         "InjectorDisable"))),
        INJECTOR_2_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 2,
                                                 new J1939SEngineTstImpl(14,
                                                         m.msg("TorrizaData.injector_disable_2"),
                                                                         "InjectorDisable"))),
        INJECTOR_3_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 3,
                                                 new J1939SEngineTstImpl(15,
                                                         m.msg("TorrizaData.injector_disable_3"),
                                                                         "InjectorDisable"))),
        INJECTOR_4_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 4,
                                                 new J1939SEngineTstImpl(16,
                                                         m.msg("TorrizaData.injector_disable_4"),
                                                                         "InjectorDisable"))),
        INJECTOR_5_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 5,
                                                 new J1939SEngineTstImpl(17,
                                                         m.msg("TorrizaData.injector_disable_5"),
                                                                         "InjectorDisable"))),
        INJECTOR_6_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 6,
                                                 new J1939SEngineTstImpl(18,
                                                         m.msg("TorrizaData.injector_disable_6"),
                                                                         "InjectorDisable"))),
        INJECTOR_7_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 7,
                                                 new J1939SEngineTstImpl(19,
                                                         m.msg("TorrizaData.injector_disable_7"),
                                                                         "InjectorDisable"))),
        INJECTOR_8_DISABLE_J1939(
                                 new InjectorDisableTst(
                                                 8,
                                                 new J1939SEngineTstImpl(20,
                                                         m.msg("TorrizaData.injector_disable_8"),
                                                                         "InjectorDisable"))),

        /**
         * Both continuous monitor constants use 31 with the same label and string. They differ
         * only in the task class built.
         */
        KOEO_CONTINUOUS_MONITOR_J1939(new J1939SEngineTstImpl(31,
                m.msg("TorrizaData.KOEO_con_mon_test"), "ContinuousMonitor")),

        /**
         * This variant uses I334ContinuousMonitorTst instead of J1939SEngineTstImpl, with
         * otherwise identical arguments.
         */
        KOEO_CONTINUOUS_MONITOR_I334(new I334ContinuousMonitorTst(31,
                m.msg("TorrizaData.KOEO_con_mon_test"), "ContinuousMonitor")),

        /**
         * The mask codes are not in suffix order (0, 1, 10, 3, 4, 12, 6, 13, 14), and the array is
         * passed in exactly this order. The leading number 46 is also used by AFI_FLOW_TEST and
         * AFT_DOSING_SYSTEM_TEST.
         */
        KOER_DOSER_AFT_SYSTEM_TEST(new J1939SEngineTstImpl(46,
                m.msg("TorrizaData.doser_aft_system_test"), "DSISystem",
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
         * Leading number 33, under "Aftertreatment".
         */
        ONBOARD_FILTER_CLEANLINESS(
                                   new J1939SEngineTstImpl(33, m
                                           .msg("TorrizaData.ob_filter_test"),
                                                           "Aftertreatment")),
        /**
         * This is the only J1939SEngineTstImpl constant here that passes a byte array, a code
         * list, a pretest message and two trailing integers together. It shares 47 with
         * AFS_LEAK_TEST.
         */
        DOSING_DEAERATION(new J1939SEngineTstImpl( 47,
                    m.msg("TorrizaData.DoserSystemDeAeration"),                                                                            
                "DSIDeAeration", 
                new byte[] { 
			        (byte)0x00, (byte)0x96, 
			        (byte)0x17, (byte)0x70 
			    }, 
			    new Integer[] { 61 }, 
			    m.msg("TorrizaData.DSDA_pretest"), 
			    61, 1)),
                                                                         
        /**
         * Leading number 34 is shared by every "2010BBActuator", "KOERAct", "2010DSIActuators" and
         * deaeration actuator below. Those are told apart by the string and the integer after it.
         */
        ACTUATORS(new J1939SEngineTstImpl(34,
                m.msg("TorrizaData.2008bbactuators_test"), "2008BBActuator")),
        /**
         * Most actuators come in pairs: a "2010BBActuator" entry and a "_KOER" entry using
         * "KOERAct" with the same integer. Changing one of a pair does not change the other.
         */
        EGR_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.egr_position"), "2010BBActuator", 110,
                                                          J1939SEngineActuatorTst.ControlType.ANALOG)),
        EGR_POSITION_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.egr_position"), "KOERAct", 110,
                                                               J1939SEngineActuatorTst.ControlType.ANALOG)),
        /**
         * The anonymous subclass's initializer block runs after the J1939SEngineActuatorTst
         * constructor returns. Its settings therefore replace whatever the constructor set.
         * getClass() on this task is not J1939SEngineActuatorTst itself.
         */
        B745_EGR_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,
        	m.msg("TorrizaData.egr_position"), "2010BBActuator", 109,
                                                               J1939SEngineActuatorTst.ControlType.ANALOG) {

                                   {
                                       // This resolution and conversion apply only to this
                                       // constant and to B745_ETV_POSITION_ACTUATOR.
                                       // EGR_POSITION_ACTUATOR keeps the constructor's values.
                                       setResolution(0.0122);
                                       setConversion(0);
        }
    }),
        ETV_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,                                                     
                m.msg("TorrizaData.etv_position"), "2010BBActuator", 142,
                                                          J1939SEngineActuatorTst.ControlType.ANALOG)),
        /**
         * Uses 154 where ETV_POSITION_ACTUATOR uses 142, and carries the same overriding
         * initializer as B745_EGR_POSITION_ACTUATOR.
         */
        B745_ETV_POSITION_ACTUATOR(new J1939SEngineActuatorTst(34,                                                     
                m.msg("TorrizaData.etv_position"), "2010BBActuator", 154,
                                                               J1939SEngineActuatorTst.ControlType.ANALOG) {

                                   {
                                       setResolution(0.0122);
                                       setConversion(0);
        }
	}),
        /**
         * The KOER pair of ETV_POSITION_ACTUATOR. It uses 142, not the B745 value, and has no
         * resolution override.
         */
        ETV_POSITION_ACTUATOR_KOER(
                 new J1939SEngineActuatorTst(
                        34,
                        m.msg("TorrizaData.etv_position"),
                        "KOERAct",
                        142,
                        J1939SEngineActuatorTst.ControlType.ANALOG
                )
        ),
        EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.exhaust_bp_valve"), "2010BBActuator", 114,
                J1939SEngineActuatorTst.ControlType.ANALOG)),
        EXHAUST_BACK_PRESSURE_VALVE_ACTUATOR_KOER(
                new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.exhaust_bp_valve"), "KOERAct", 114,
                J1939SEngineActuatorTst.ControlType.ANALOG)),
        FUEL_RAIL_PRESSURE_CTL_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.fuel_rail_pressure_ctl"),
                "2010BBActuator", 82, J1939SEngineActuatorTst.ControlType.ANALOG)),

        /**
         * The aftertreatment actuators use the constructor without the integer argument. Their
         * leading numbers (28, 32, 56) are their own and are not 34.
         */
        AFT_PURGE_AIR_VALVE(new J1939SEngineActuatorTst(28,
                m.msg("BlueData.hydrocarbon_air_shutoff"), "AFTActuator",
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        AFT_FUEL_SHUTOFF_VALVE(new J1939SEngineActuatorTst(32,
                m.msg("BlueData.hydrocarbon_fuel_shutoff"), "AFTActuator",
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        /**
         * Shares leading number 56 and its label with HYDROCARBON_INJECTOR_TEST, but builds an
         * actuator task. The initializer block overrides resolution and conversion after
         * construction.
         */
        AFT_FUEL_INJECTION(new J1939SEngineActuatorTst(56,
                m.msg("BlueData.hydrocarbon_injector_test"), "AFTActuator",
                J1939SEngineActuatorTst.ControlType.ANALOG) {

            {
                setResolution(0.01);
                setConversion(0);
            }
        }),
        /**
         * The "2010DSIActuators" entries take a trailing 61 that the "2010BBActuator" entries with
         * the same integer 127 do not.
         */
        AFT_FUEL_DOSER_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.aft_fuel_doser"), "2010DSIActuators", 127,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 61)),

        /**
         * Identical to AFT_FUEL_DOSER_ACTUATOR except for the label key.
         */
        AFT_FUEL_DOSER_ACTUATOR_I746(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.aft_fuel_doser_I746"), "2010DSIActuators",
                127, J1939SEngineActuatorTst.ControlType.DIGITAL, 61)),
	/**
	 * Identical to AFT_FUEL_DOSER_ACTUATOR except for the label key.
	 */
	AFT_FUEL_INJECTOR_ACTUATOR(new J1939SEngineActuatorTst(34,                                                           
			m.msg("TorrizaData.aft_fuel_injector"), "2010DSIActuators", 127,
			J1939SEngineActuatorTst.ControlType.DIGITAL, 61)),
        /**
         * Same integer 127 as the DSI doser entries, but under "2010BBActuator" and without the
         * trailing 61.
         */
        AFT_FUEL_DOSER_ACTUATOR_IBB(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.aft_fuel_doser"), "2010BBActuator", 127,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
	AFT_FUEL_DOSER_ACTUATOR_IBB_KOER(new J1939SEngineActuatorTst(34,
			m.msg("TorrizaData.aft_fuel_doser"), "KOERAct", 127,
			J1939SEngineActuatorTst.ControlType.DIGITAL)),
	/**
	 * The deaeration entries reuse the doser and shutoff integers (127, 138) under
	 * "KOERBBDeAeration".
	 */
	AFT_FUEL_DOSER_ACTUATOR_IBB_DEAREATION(
			new J1939SEngineActuatorTst(34, m
					.msg("TorrizaData.aft_fuel_doser"),
					"KOERBBDeAeration", 127,
					J1939SEngineActuatorTst.ControlType.DIGITAL)),
	/**
	 * Shutoff valve uses 138 with ONOFF control, plus the trailing 61 used by the other DSI
	 * entries.
	 */
	AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR(
			new J1939SEngineActuatorTst(34, m
					.msg("TorrizaData.aft_fuel_shutoff"),
					"2010DSIActuators", 138,
					J1939SEngineActuatorTst.ControlType.ONOFF, 61)), 
        AFT_FUEL_SHUTOFF_VALVE_DOSER_ACTUATOR_I746(
                                                               new J1939SEngineActuatorTst(
                                                                               34,
                                                                               m.msg("TorrizaData.aft_fuel_shutoff_I746"),
                                                                               "2010DSIActuators",
                                                                               138,
                                                                               J1939SEngineActuatorTst.ControlType.ONOFF,
                                                                               61)),
        AFT_FUEL_SHUTOFF_VALVE_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.aft_fuel_shutoff"), "2010BBActuator", 138,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_KOER(
                new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.aft_fuel_shutoff"), "KOERAct", 138,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        AFT_FUEL_SHUTOFF_VALVE_ACTUATOR_DEAREATION(
                new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.aft_fuel_shutoff"), "KOERBBDeAeration", 138,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        /**
         * Cold start solenoid is 124 and igniter is 126, each with a KOER pair.
         */
        COLD_START_FUEL_SOLENOID_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.fuel_solenoid"), "2010BBActuator", 124,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        COLD_START_FUEL_SOLENOID_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.fuel_solenoid"), "KOERAct", 124,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        COLD_START_FUEL_IGNITER_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.fuel_igniter"), "2010BBActuator", 126,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        COLD_START_FUEL_IGNITER_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.fuel_igniter"), "KOERAct", 126,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        /**
         * The bench coolant valve entries end in 5000. Their "CoolantControlValveTest"
         * counterparts use the same integers (95, 96) and end in 180000, which is 36 times larger.
         */
        COOLANT_MIXER_VALVE_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.coolant_mixer_valve"), "2010BBActuator", 95,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0, 5000)),        
        COOLANT_FLOW_VALVE_ACTUTATOR(new J1939SEngineActuatorTst(34,
        	m.msg("TorrizaData.coolant_flow"), "2010BBActuator", 96,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0, 5000)),
        /**
         * Same valve integer 96 as COOLANT_FLOW_VALVE_ACTUTATOR. Only the string and the last
         * argument (180000 instead of 5000) differ.
         */
        COOLANT_FLOW_VALVE_ACTUTATOR_KOER(new J1939SEngineActuatorTst(34,
                                                                      m.msg("TorrizaData.coolant_flow"),
                                                                      "CoolantControlValveTest",
                                                                      96,
                                                                      J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0,
                                                                      180000)),
        COOLANT_MIXER_VALVE_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.coolant_mixer_valve"), "CoolantControlValveTest", 95,
                J1939SEngineActuatorTst.ControlType.DIGITAL, 0, 0, 180000)),                
        /**
         * The brake number is passed into the label format. Brake 1 uses 46 and brake 2 uses 47,
         * and the label number must stay in step with that integer.
         */
        ENGINE_COMPRESSION_BRAKE_1_ACTUATOR(new J1939SEngineActuatorTst(34,
		m.msg("TorrizaData.engine_comp_brake", 1),	"2010BBActuator", 46,
		J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_COMPRESSION_BRAKE_1_ACTUATOR_KOER(new J1939SEngineActuatorTst(
                34, m.msg("TorrizaData.engine_comp_brake", 1), "KOERAct", 46,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_COMPRESSION_BRAKE_2_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.engine_comp_brake", 2), "2010BBActuator", 47,
                                                                        J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_COMPRESSION_BRAKE_2_ACTUATOR_KOER(new J1939SEngineActuatorTst(
                34, 
                m.msg("TorrizaData.engine_comp_brake", 2), "KOERAct", 47,
                J1939SEngineActuatorTst.ControlType.ONOFF)),
        ENGINE_FAN_CONTROL_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.engine_fan"), "2010BBActuator", 119,
                                                                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        ENGINE_FAN_CONTROL_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.engine_fan"), "KOERAct", 119,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),
        TC2_WASTEGATE_CONTROL_ACTUATOR(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.tc2_wastegate"), "2010BBActuator", 143,
                                                                   J1939SEngineActuatorTst.ControlType.DIGITAL)),
        TC2_WASTEGATE_CONTROL_ACTUATOR_KOER(new J1939SEngineActuatorTst(34,
                m.msg("TorrizaData.tc2_wastegate"), "KOERAct", 143,
                J1939SEngineActuatorTst.ControlType.DIGITAL)),

        /**
         * DPF_Regeneration_ECM is shared with DPF_RESTRICTION_TEST, PM_SENSOR_REGENERATION,
         * SCR_PERFORMANCE_TEST and DPF_INITIALIZATION.
         */
        ROLLING_DPF_REGENERATION(new J1939SEngineTstImpl(35,
                m.msg("BlueData.rolling_DPF_regeneration"),
                                                         "DPF_Regeneration_ECM")),
       
        /**
         * Twelve codes in steps of 10, from 63000 to 63110. This constant also passes the engine
         * running warning.
         */
        ENGINE_RUNUP(new J1939SEngineTstImpl(36,
                m.msg("TorrizaData.engine_runup_test"), "EngineRunUp",
                new Integer[] {
                63000, 63010, 63020, 63030, 63040, 63050, 63060, 63070, 63080, 63090, 63100, 63110}, m.msg("TorrizaData.engine_running_warning"))),

	/**
	 * Of the I783 runup constants, only this one passes the running warning. It is also the only
	 * one with 0xff in the first byte and a trailing 0.
	 */
	ENGINE_RUNUP_I783_ALL_CYLINDERS(new J1939SEngineEngineRunupTst(36,
                m.msg("TorrizaData.engine_runup_test"), "EngineRunUp",
                new byte[] { (byte)0xff, (byte)0xff },
                new Integer[] { DataKey.I783_ERT_RUNUP.getCode() }, 
                m.msg("TorrizaData.engine_running_warning"), 0)),
    /**
     * The trailing integer equals the cylinder number in the constant name. The first byte does
     * not follow cylinder order (cylinder 2 uses 0x04, cylinder 5 uses 0x01), so keep each byte
     * and integer pair together when editing.
     */
    ENGINE_RUNUP_I783_CYLINDER_1(new J1939SEngineEngineRunupTst(36,
                m.msg("TorrizaData.engine_runup_test"), "EngineRunUp",
                new byte[] { (byte)0x00, (byte)0xff },
                new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },1)),
    ENGINE_RUNUP_I783_CYLINDER_2(new J1939SEngineEngineRunupTst(36,
        m.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x04, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },2)),
    ENGINE_RUNUP_I783_CYLINDER_3(new J1939SEngineEngineRunupTst(36,
        m.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x02, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },3)),
    ENGINE_RUNUP_I783_CYLINDER_4(new J1939SEngineEngineRunupTst(36,
        m.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x05, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },4)),
    ENGINE_RUNUP_I783_CYLINDER_5(new J1939SEngineEngineRunupTst(36,
        m.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x01, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },5)),   
    ENGINE_RUNUP_I783_CYLINDER_6(new J1939SEngineEngineRunupTst(36,
        m.msg("TorrizaData.engine_runup_test"), "EngineRunUp", 
        new byte[] { (byte)0x03, (byte)0xff },
        new Integer[] { DataKey.I783_ERT_RUNUP.getCode() },6)),

        
        /**
         * The IBB leading numbers are not in injector order: 1 maps to 37, 5 to 38, 3 to 39, 6 to
         * 40, 2 to 41 and 4 to 42. Numbers 38 and 39 are also used by DPF_RESTRICTION_TEST and
         * PM_SENSOR_REGENERATION.
         */
        INJECTOR_1_DISABLE_IBB(
                               new InjectorDisableTst(
                                               1,
                                               new J1939SEngineTstImpl(37,
                                                       m.msg("TorrizaData.injector_disable_1"),
                                                                       "InjectorDisable"))),
        INJECTOR_2_DISABLE_IBB(
                               new InjectorDisableTst(
                                               2,
                                               new J1939SEngineTstImpl(41,
                                                       m.msg("TorrizaData.injector_disable_2"),
                                                                       "InjectorDisable"))),
        INJECTOR_3_DISABLE_IBB(
                               new InjectorDisableTst(
                                               3,
                                               new J1939SEngineTstImpl(39,
                                                       m.msg("TorrizaData.injector_disable_3"),
                                                                       "InjectorDisable"))),
        INJECTOR_4_DISABLE_IBB(
                               new InjectorDisableTst(
                                               4,
                                               new J1939SEngineTstImpl(42,
                                                       m.msg("TorrizaData.injector_disable_4"),
                                                                       "InjectorDisable"))),
        INJECTOR_5_DISABLE_IBB(
                               new InjectorDisableTst(
                                               5,
                                               new J1939SEngineTstImpl(38,
                                                       m.msg("TorrizaData.injector_disable_5"),
                                                                       "InjectorDisable"))),
        INJECTOR_6_DISABLE_IBB(
                               new InjectorDisableTst(
                                               6,
                                               new J1939SEngineTstImpl(40,
                                                       m.msg("TorrizaData.injector_disable_6"),
                                                                       "InjectorDisable"))),
        /**
         * All I783 injector constants use leading number 37. The second byte selects cylinders,
         * using the bit values listed above NO_CYLINDER_DISABLE_IBB783. For example, injector 2
         * gives 0xff - 0x10 = 0xef.
         */
        INJECTOR_1_DISABLE_IBB783(
                new InjectorDisableTst(1,
                       new J1939SEngineTstImpl(37,
                               m.msg("TorrizaData.injector_disable_1"),
                               "InjectorDisable",
							   new byte[] { 0x00, (byte)0xfe }))),
							   
		INJECTOR_2_DISABLE_IBB783(
						new InjectorDisableTst(2,
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.injector_disable_2"),
									"InjectorDisable",
									new byte[] { 0x00, (byte)0xef }))),
									
		INJECTOR_3_DISABLE_IBB783(
						new InjectorDisableTst(3,
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.injector_disable_3"),
									"InjectorDisable",
							new byte[] { 0x00, (byte)0xfb }))),
							
		INJECTOR_4_DISABLE_IBB783(
						new InjectorDisableTst(4,
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.injector_disable_4"),
										"InjectorDisable",
										new byte[] { 0x00, (byte)0xdf }))),
												
		INJECTOR_5_DISABLE_IBB783(
						new InjectorDisableTst(5,
						new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.injector_disable_5"),
										"InjectorDisable",
										new byte[] { 0x00, (byte)0xfd }))),
										
		INJECTOR_6_DISABLE_IBB783(
						new InjectorDisableTst(6,
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.injector_disable_6"),
										"InjectorDisable",
										new byte[] { 0x00, (byte)0xf7 }))),										
										
		// Second byte is 0xff minus the bits of the disabled cylinders:
		// 1 = 0x01, 2 = 0x10, 3 = 0x04, 4 = 0x20, 5 = 0x02, 6 = 0x08.
		NO_CYLINDER_DISABLE_IBB783(
						new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.none_disabled"),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)0xff }))),
		/**
		 * 0xff - 0x01 = 0xfe. The label takes two numbers, and in the single-cylinder labels the
		 * second does not equal the first (2 goes with 5, 4 with 6).
		 */
		CYLINDER_1_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",1,1),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x01) }))),																		
								
		/**
		 * The cylinder bits never overlap, so adding them equals OR-ing them. Cylinders 1 and 2
		 * give 0x01 + 0x10 = 0x11, and 0xff - 0x11 = 0xee.
		 */
		CYL1_CYL2(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",1,2),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x11) }))),							
										
										
		CYL1_CYL3(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",1,3),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x05) }))),
										
		CYL1_CYL4(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",1,4),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x21) }))),										

		CYL1_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",1,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x03) }))),										

						
		CYL1_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",1,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x09) }))),
										
		/**
		 * 0x01 + 0x10 + 0x04 = 0x15, so the second byte is 0xea.
		 */
		CYL1_CYL2_CLY3(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.triple_cylinder_disable",1,2,3),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x15) }))),
										
		CYL1_CYL2_CLY4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,2,4),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x31) }))),
										
		CYL1_CYL2_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,2,5),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x13) }))),										
		
		/**
		 * Declared among the triples that include cylinder 1, so values() returns it out of
		 * numeric order.
		 */
		CYL3_CYL4_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",3,4,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x2c) }))),									
		
		CYL1_CYL2_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,2,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x19) }))),
									
		CYL1_CYL3_CLY4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,3,4),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x25) }))),
										
		CYL1_CYL3_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,3,5),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x07) }))),
									
		CYL1_CYL3_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,3,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x0d) }))),										

		CYL1_CYL4_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,4,5),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x23) }))),										
								
		CYL1_CYL4_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
									m.msg("TorrizaData.triple_cylinder_disable",1,4,6),
									"I783InjectorDisable",
									new byte[] { 0x00, (byte)(0xff-0x29) }))),										
		
		CYL1_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",1,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x0b) }))),										
										
		CYL2_CYL3_CLY4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",2,3,4),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x34) }))),										
		
		CYL2_CYL3_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",2,3,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x16) }))),										
		
		CYL2_CYL3_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",2,3,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x1c) }))),										

		CYL2_CYL4_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",2,4,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x32) }))),
										
		CYL2_CYL4_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",2,4,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x38) }))),									
	
		CYL2_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",2,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x1a) }))),										
		
		CYL3_CYL4_CLY5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",3,4,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x26) }))),
									
		CYL3_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",3,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x0e) }))),
								
		CYL4_CYL5_CLY6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.triple_cylinder_disable",4,5,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x2a) }))),
		
		/**
		 * 0x01 + 0x10 + 0x04 + 0x20 = 0x35, so the second byte is 0xca.
		 */
		CYL1_CYL2_CLY3_CYL4(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,2,3,4),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x35) }))),
							
		CYL1_CYL2_CLY3_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,2,3,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x17) }))),
							
		CYL1_CYL2_CLY3_CYL6(		new I783InjectorDisableTst(
								new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,2,3,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1d) }))),	

		CYL1_CYL3_CLY4_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,3,4,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x27) }))),
							
		CYL1_CYL3_CLY4_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,3,4,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2d) }))),	
		
		CYL1_CYL4_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,4,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2b) }))),
		
		CYL2_CYL3_CLY4_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",2,3,4,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x36) }))),
		
		CYL2_CYL3_CLY4_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",2,3,4,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3c) }))),	
		
		CYL3_CYL4_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",3,4,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2e) }))),
							
		CYL1_CYL3_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,3,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x0f) }))),

		CYL1_CYL2_CLY4_CYL5(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,2,4,5),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x33) }))),

		CYL1_CYL2_CLY4_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,2,4,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x39) }))),

		CYL1_CYL2_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",1,2,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1b) }))),
							
		CYL2_CYL3_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",2,3,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1e) }))),
							
		CYL2_CYL4_CLY5_CYL6(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.quad_cylinder_disable",2,4,5,6),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3a) }))),
							
		
		/**
		 * 0xff - 0x37 = 0xc8. After clearing the bits for cylinders 1 to 5, the only cylinder bit
		 * still set is 0x08.
		 */
		CYL1_CYL2_CLY3_CYL4_CYL5(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("BlueData.cylinder_6_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x37) }	))),

		CYL1_CYL2_CLY3_CYL4_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("BlueData.cylinder_5_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3d) }	))),
							
		CYL1_CYL2_CLY3_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("BlueData.cylinder_4_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x1f) }	))),

		CYL1_CYL2_CLY4_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("BlueData.cylinder_3_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3b) }	))),
							
		CYL1_CYL3_CLY4_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("BlueData.cylinder_2_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x2f) }	))),
		
		CYL2_CYL3_CLY4_CYL5_CYL6(
							new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("BlueData.cylinder_1_disabled"),
							"I783InjectorDisable",
							new byte[] { 0x00, (byte)(0xff-0x3e) }	))),
							
		/**
		 * All six bits sum to 0x3f, so the byte is 0xc0. Every I783 mask keeps 0xc0 set, because
		 * no cylinder bit lies outside 0x3f.
		 */
		ALL_DISABLED(		new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
							m.msg("TorrizaData.all_disabled"),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)(0xff-0x3f) }	))),
		/**
		 * Same leading number, label and mask as CYLINDER_2_DISABLE_IBB783 below. The two are
		 * separate constants, so an edit to one does not reach the other.
		 */
		CYLINDER_2_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",2,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xef }))),
								
		/**
		 * 0x10 + 0x04 = 0x14, so the second byte is 0xeb.
		 */
		CYL2_CYL3(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",2,3),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x14) }))),										
										
		CYL2_CYL4(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",2,4),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x30) }))),										
										
		CYL2_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",2,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x12) }))),
		CYL2_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",2,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x18) }))),
		/**
		 * Same arguments as CYLINDER_3_DISABLE_IBB783 and INJECTOR_3_DISABLE_IBB783's mask, 0xff -
		 * 0x04 = 0xfb.
		 */
		CYLINDER_3_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",3,3),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfb }))),
								
		CYL3_CYL4(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",3,4),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x24) }))),
										
		CYL3_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",3,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x06) }))),															
										
		CYL3_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",3,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x0c) }))),	
										
		/**
		 * Same arguments as CYLINDER_4_DISABLE_IBB783, with mask 0xff - 0x20 = 0xdf.
		 */
		CYLINDER_4_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",4,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xdf }))),
								
		CYL4_CYL5(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",4,5),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x22) }))),	
										
		CYL4_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",4,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x28) }))),			
	
		/**
		 * Same arguments as CYLINDER_5_DISABLE_IBB783, with mask 0xff - 0x02 = 0xfd.
		 */
		CYLINDER_5_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",5,2),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfd }))),
								
		CYL5_CYL6(			new I783InjectorDisableTst(
							new J1939SEngineTstImpl(37,
										m.msg("TorrizaData.double_cylinder_disable",5,6),
										"I783InjectorDisable",
										new byte[] { 0x00, (byte)(0xff-0x0a) }))),
										
		/**
		 * Same arguments as CYLINDER_6_DISABLE_IBB783, with mask 0xff - 0x08 = 0xf7.
		 */
		CYLINDER_6_DISABLE_IBB7831(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",6,4),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xf7 }))),
												
		/**
		 * These five repeat the CYLINDER_n_DISABLE_IBB7831 constants exactly.
		 */
		CYLINDER_2_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",2,5),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xef }))),
								
		CYLINDER_3_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",3,3),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfb }))),
								
		CYLINDER_4_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",4,6),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xdf }))),
								
		CYLINDER_5_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",5,2),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xfd }))),
		CYLINDER_6_DISABLE_IBB783(new I783InjectorDisableTst(
						new J1939SEngineTstImpl(37,
								m.msg("TorrizaData.single_cylinder_disable",6,4),
								"I783InjectorDisable",
								new byte[] { 0x00, (byte)0xf7 }))),
								
        
        /**
         * Leading number 38 is also used by INJECTOR_5_DISABLE_IBB.
         */
        DPF_RESTRICTION_TEST(new J1939SEngineTstImpl(38,
                m.msg("BlueData.DPF_restriction_test"),
                                                     "DPF_Regeneration_ECM")),
        /**
         * Leading number 39 is also used by INJECTOR_3_DISABLE_IBB.
         */
        PM_SENSOR_REGENERATION(new J1939SEngineTstImpl(39,
                m.msg("BlueData.PM_sensor_regeneration"),
                                                       "DPF_Regeneration_ECM")),
        KOER_MAF_SENSOR_TEST(new J1939SEngineTstImpl(44,
                m.msg("TorrizaData.KOER_MAF_test"), "MAFCalibration")),
        /**
         * ControlType.NONE, and the constructor has no integer argument. DEF_LINE_HEATER follows
         * the same pattern.
         */
        DEF_TANK_HEATER_CONTROL(new J1939SEngineActuatorTst(45,
                m.msg("BlueData.DEF_tank_heater_control"), "AFTActuator",
                                                            J1939SEngineActuatorTst.ControlType.NONE)),
        AFI_FLOW_TEST(new J1939SEngineTstImpl(46,
                m.msg("TorrizaData.AFI_flow_test"), "Aftertreatment")),
        /**
         * Passes null where other tasks pass a string, and selects SYSTEM_TEST mode with a
         * trailing 0.
         */
        AFT_DOSING_SYSTEM_TEST(new J1939SEngineDosingSystemTst(46,
                m.msg("BlueData.AFT_dosing_system_test"), null,
                                                               J1939SEngineDosingSystemTst.TestMode.SYSTEM_TEST,
                                                               0)),
        AFS_LEAK_TEST(new J1939SEngineTstImpl(47,
                m.msg("TorrizaData.AFS_leak_test"), "Aftertreatment")),
        AFT_SYSTEM_LEAK_TEST(new J1939SEngineTstImpl(48,
                m.msg("TorrizaData.AFT_leak_test"), "Aftertreatment")),
        SCR_PERFORMANCE_TEST(new J1939SEngineTstImpl(50,
                m.msg("BlueData.SCR_performance_test"),
                                                     "DPF_Regeneration_ECM")),

        /**
         * LAMBDA_SENSOR_ADAPTATION and O2_SENSOR_ADAPTATION both use 51 with a null string. They
         * differ only in the task class built.
         */
        LAMBDA_SENSOR_ADAPTATION(new J1939SEngineTstImpl(51,
                m.msg("TorrizaData.lamda_sensor"), null)),
        O2_SENSOR_ADAPTATION(
                             new O2SensorCalibrationTask(
                                             51,
                                             m.msg("TorrizaData.o2_sensor_calibration"), 
                                             null)),

        /**
         * The label is a fixed English string rather than an m lookup, so it does not follow the
         * message bundle. Sixteen codes in steps of 10, from 62000 to 62150.
         */
        HIGH_PRESSURE_PUMP(new J1939SEngineTstImpl(52, "High Pressure Pump",
		"HighPressurePump", new Integer[] {
	        62000, 62010, 62020, 62030, 62040, 62050, 62060, 62070, 62080, 62090, 62100, 62110, 62120, 62130, 62140, 62150 
		}, m.msg("TorrizaData.engine_running_warning"))),
		
	    /**
	     * Twelve DataKey codes in three groups of four: status, increase time and decrease time.
	     * Each group is listed in ascending suffix order.
	     */
	    HIGH_PRESSURE_PUMP_I783(new J1939SEngineTstImpl(52,
            m.msg("TorrizaData.high_pressure_pump_test"), "HighPressurePump",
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
                
    }, m.msg("TorrizaData.engine_running_warning"))),

        /**
         * The reset tasks use leading numbers 53, 54, 58, 59, 60 and 61, each as its own
         * J1939SEngineResetTst.
         */
        DPF_DEGREENING(new J1939SEngineResetTst(53,
                m.msg("BlueData.DPF_degreening"), "Reset_Parameter_ECM")),
        DPF_INITIALIZATION(new J1939SEngineResetTst(54,
                m.msg("BlueData.DPF_initialization"), "DPF_Regeneration_ECM")),
        MANUAL_FAN_DRIVE(new J1939SEngineTstImpl(55,
                m.msg("Global.manual_fan_drive"), "ManualFanDrive", new byte[]{
                0})),
        HYDROCARBON_INJECTOR_TEST(
                                  new J1939SEngineTstImpl(
                                          56,
                                          m.msg("BlueData.hydrocarbon_injector_test"),
                                                          null, new byte[] {
                                          0 })),
        INLET_AIR_HEATER_TEST(new J1939SEngineTstImpl(57,
                m.msg("TorrizaData.inlet_air_heater_test"), null)),
        /**
         * The reset options are passed in this order, with RESET_ALL first.
         */
        AFT_MAINTENANCE(
                        new J1939SEngineResetTst(
                                         58,
                                         m.msg("BlueData.AFT_maintenance"),
                                                         null,
                                                         new J1939SEngineResetTst.ResetOption[] {
                                                         J1939SEngineResetTst.ResetOption.RESET_ALL,
                                                         J1939SEngineResetTst.ResetOption.RESET_FACEPLUGGING,
                                                         J1939SEngineResetTst.ResetOption.RESET_ASH_LOAD,
                                                         J1939SEngineResetTst.ResetOption.RESET_DOSER })),
        RESET_SOOT_LEVEL(new J1939SEngineResetTst(59,
                m.msg("BlueData.reset_soot_level"), "Reset_Parameter_ECM")),
        /**
         * Four replacement options, passed in this order, with a null string like AFT_MAINTENANCE.
         */
        SCR_MAINTENANCE(
                        new J1939SEngineResetTst(
                                         60,
                                         m.msg("BlueData.SCR_maintenance"),
                                                         null,
                                                         new J1939SEngineResetTst.ResetOption[] {
                                                         J1939SEngineResetTst.ResetOption.CATALYST_REPLACED,
                                                         J1939SEngineResetTst.ResetOption.DOSING_SYSTEM_REPLACED,
                                                         J1939SEngineResetTst.ResetOption.SYSTEM_OUT_NOX_REPLACED,
                                                         J1939SEngineResetTst.ResetOption.ENGINE_OUT_NOX_REPLACED })),
        AFT_TRIP_RESET(new J1939SEngineResetTst(61,
                m.msg("BlueData.AFT_trip_reset"), "Reset_Parameter_ECM")),
        DEF_LINE_HEATER(new J1939SEngineActuatorTst(62,
                m.msg("BlueData.DEF_line_heater_control"), "AFTActuator",
                                                        J1939SEngineActuatorTst.ControlType.NONE)),
        /**
         * Under "Reset_Parameter_ECM" like the reset tasks, but built as a plain
         * J1939SEngineTstImpl.
         */
        THERMAL_CYCLE_COUNT_RESET(
                                  new J1939SEngineTstImpl(
                                          63,
                                          m.msg("BlueData.thermal_cycle_count_reset"),
                                                          "Reset_Parameter_ECM")),
        /**
         * Both J1939 cancel constants use 64 with the same label. The doser one builds a
         * DoserTstImpl instead.
         */
        CANCEL_CURRENT_TEST_J1939(
                                  new J1939SEngineTstImpl(
                                          64,
                                          m.msg("TorrizaData.cancel_test"),
                                                          null)),
        CANCEL_CURRENT_TEST_DOSER(
                                                              new DoserTstImpl(
                                                                               64,
                                                                               m.msg("TorrizaData.cancel_test"),
                                                null)),
        /**
         * The J1708 injector tests use leading number injector + 1, so injector 8 maps to 9. The
         * J1708 numbers do not line up with the J1939 ones.
         */
        INJECTOR_1_DISABLE(
                           new InjectorDisableTst(
                                           1,
                                           new J1708SEngineTstImpl(
                                                           2,
                                                           m.msg("TorrizaData.injector_disable_1"),
                                                                   "InjectorDisable"))),
        INJECTOR_2_DISABLE(
                           new InjectorDisableTst(
                                           2,
                                           new J1708SEngineTstImpl(
                                                           3,
                                                           m.msg("TorrizaData.injector_disable_2"),
                                                                   "InjectorDisable"))),
        INJECTOR_3_DISABLE(
                           new InjectorDisableTst(
                                           3,
                                           new J1708SEngineTstImpl(
                                                           4,
                                                           m.msg("TorrizaData.injector_disable_3"),
                                                                   "InjectorDisable"))),
        INJECTOR_4_DISABLE(
                           new InjectorDisableTst(
                                           4,
                                           new J1708SEngineTstImpl(
                                                           5,
                                                           m.msg("TorrizaData.injector_disable_4"),
                                                                   "InjectorDisable"))),
        INJECTOR_5_DISABLE(
                           new InjectorDisableTst(
                                           5,
                                           new J1708SEngineTstImpl(
                                                           6,
                                                           m.msg("TorrizaData.injector_disable_5"),
                                                                   "InjectorDisable"))),
        INJECTOR_6_DISABLE(
                           new InjectorDisableTst(
                                           6,
                                           new J1708SEngineTstImpl(
                                                           7,
                                                           m.msg("TorrizaData.injector_disable_6"),
                                                                   "InjectorDisable"))),
        INJECTOR_7_DISABLE(
                           new InjectorDisableTst(
                                           7,
                                           new J1708SEngineTstImpl(
                                                           8,
                                                           m.msg("TorrizaData.injector_disable_7"),
                                                                   "InjectorDisable"))),
        INJECTOR_8_DISABLE(
                           new InjectorDisableTst(
                                           8,
                                           new J1708SEngineTstImpl(
                                                           9,
                                                           m.msg("TorrizaData.injector_disable_8"),
                                                                   "InjectorDisable"))),
        /**
         * Passes null for both trailing arguments.
         */
        CANCEL_CURRENT_TEST_J1708(
                                  new J1708SEngineTstImpl(
                                          48,
                                          m.msg("TorrizaData.exec_stop_cancel_test"),
                                                          null, null)),
        /**
         * The J1708 KOER tests use 66 to 72 in declaration order.
         */
        KOER_STANDARD(new J1708SEngineTstImpl(66,
                m.msg("TorrizaData.koer_std_test"), "KOERStandard")),
        KOER_INJECTOR(new J1708SEngineTstImpl(67,
                m.msg("TorrizaData.KOER_injector_test"), "KOERInjectorTest")),
        KOER_CONTINUOUS_MONITOR(new J1708SEngineTstImpl(68,
                m.msg("TorrizaData.KOER_cmt"), "ContinuousMonitor")),
        KOER_AIR_MANAGEMENT(new J1708SEngineTstImpl(69,
                m.msg("TorrizaData.KOER_air_mgt_test"), "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_LOW(
                                  new J1708SEngineTstImpl(
                                          70,
                                          m.msg("TorrizaData.koer_vgt_low_test"),
                                                          "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_MEDIUM(
                                     new J1708SEngineTstImpl(
                                             71,
                                             m.msg("TorrizaData.koer_vgt_med_test"),
                                                             "KOERAirManagement")),
        KOER_VGT_OUTPUT_STATE_HIGH(
                                   new J1708SEngineTstImpl(
                                           72,
                                           m.msg("TorrizaData.koer_vgt_high_test"),
                                                           "KOERAirManagement")),
        /**
         * The same eight codes, in the same order, as RELATIVE_COMPRESSION_J1939, but built on
         * J1708SEngineTstImpl with 83.
         */
        RELATIVE_COMPRESSION(new RelativeCompressionTst(
                new J1708SEngineTstImpl(83, m.msg("TorrizaData.rct"),
                                        "RelativeCompression", new Integer[] {
                                                64010, 64020, 64030, 64040,
                                                64050, 64060, 64070, 64080 }))),
        /**
         * The J1708 KOEO tests use 84 to 89. Standard is the highest at 89, unlike the J1939 order
         * where it is 1.
         */
        KOEO_INLET_AIR_HEATER_GLOW_PLUG_OUTPUT_STATE(
                                                     new J1708SEngineTstImpl(
                                                             84,
                                                             m.msg("TorrizaData.koeo_glow_plug_air_heater_test"),
                                                                             "KOEOStandard")),
        KOEO_OUTPUT_STATE_LOW(
                              new J1708SEngineTstImpl(
                                      85,
                                      m.msg("TorrizaData.koeo_output_low_test"),
                                                      "KOEOStandard")),
        KOEO_OUTPUT_STATE_HIGH(
                               new J1708SEngineTstImpl(
                                       86,
                                       m.msg("TorrizaData.koeo_output_high_test"),
                                                       "KOEOStandard")),
        KOEO_CONTINUOUS_MONITOR(
                                new J1708SEngineTstImpl(
                                        87,
                                        m.msg("TorrizaData.KOEO_con_mon_test"),
                                                        "ContinuousMonitor")),
        KOEO_INJECTOR_J1708(
                            new J1708SEngineTstImpl(88,
                                    m.msg("TorrizaData.koeo_inj_test"),
                                                    "KOEOStandard")),
        KOEO_STANDARD_J1708(new J1708SEngineTstImpl(89,
                m.msg("TorrizaData.koeo_std_test"), "KOEOStandard")),
        
        /**
         * Both DOC cleaning constants use 8001. The V8 one is a J1939CleanDOCProcedure that passes
         * the caution message.
         */
        DOC_CLEANING_V8(new J1939CleanDOCProcedure(8001,
                m.msg("TorrizaData.DOC_clean_proc"),"DOC_Cleaning",
                m.msg("TorrizaData.DOC_caution"))),

		/**
		 * Built as a ConfigurableJ1939CleanDOCProcedure under its own "DOC_Cleaning_i326" string.
		 */
		DOC_CLEANING_I6(
			new ConfigurableJ1939CleanDOCProcedure(
				8001, m.msg("TorrizaData.DOC_clean_proc"),
				"DOC_Cleaning_i326", "")),

        /**
         * This constant uses 8002 and passes only a leading number and a label.
         */
        INHIBIT_DPR_REGENERATION(new J1939InhibitRegenProcedure(8002,
                m.msg("TorrizaData.inhibit_DPF_regen_proc"))),        

		/**
		 * Blue.getInstance() runs while the enum initializes. If it throws, EngineTask fails to
		 * initialize and no constant can be used afterwards. This is the only constant with a
		 * negative leading number.
		 */
		INJECTOR_PERFORMANCE(new ExternalInjectortst(
				-1,
				m.msg("TorrizaData.injector_perf_test"),
				"InjectorPerformanceTest",
				null,
				Blue.getInstance().getLicenseApplicationPackage().injectorPerformanceApplication)),
		/**
		 * The constant list ends at this semicolon, so new constants go above it. Inserting one in
		 * the middle shifts the ordinal of every later constant and the order values() returns.
		 */
		;

        /**
         * Stores the given task as is. Nothing rejects null.
         */
        private EngineTask(STask task) {
            this.task = task;
        }

        /**
         * Set once per constant by the constructor. No other shown code assigns it.
         */
        private STask task;
    }
}
