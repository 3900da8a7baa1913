package itec.v.data;

import com.torriza.vei.blue.Resources;
import itec.blue.TaskMenuItem;
import itec.util.Messages;
import itec.v.elec.STask;
import java.util.ArrayList;
import java.util.List;

/**
 * The holder for the data needed for a Blue task controller.
 *
 * @see TaskMenuItem
 */
public class BlueData {

    /**
     * The messages object for this class.
     */
    private static final Messages messages = Messages.getMessages(com.torriza.vei.blue.Resources.class);

    /**
     * Gets an array of Torriza CT7.45 task menu items.
     */
    private static TaskMenuItem[] getCT745TaskMenuItems() {
        // Entries keep the order in which they are added. Every messages.msg call runs again on
        // each invocation, and all keys below, whether TorrizaData, Global or BlueData, go
        // through the one Resources-based messages object.
        List<TaskMenuItem> list = new ArrayList<>();
        // The CT7.45 list shares CT_AirManagement, CT_HighPressurePump, CT_EngineFanTest and
        // CT_ContMont with the CT15 list. It keeps the unprefixed MultipleCylinderCutout and
        // 2010BBActuator, as the i783/b764 list does. It has no coolant, deaeration, onboard
        // filter or DPF panel entry.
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
        // Seven-argument overload: an EngineTask first, null in the third slot and a trailing
        // boolean. The boolean is true here and for O2 sensor adaptation and cylinder balance. It
        // is false for the inlet air heater and for every aftertreatment entry.
        list.add(new TaskMenuItem(
                EngineTask.MANUAL_FAN_DRIVE,
                messages.msg("TorrizaData.engine_fan_procedure"),
                null,
                TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST,
                "CT_EngineFanTest",
                true)
        );
        // Of the entries built with a String first and five arguments, only MCCT fills the second
        // String slot with a message; the others pass null there.
        list.add(new TaskMenuItem(
                messages.msg("TorrizaData.MCCT"),
                messages.msg("TorrizaData.MCCT_open"),
                TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST,
                "MultipleCylinderCutout")
        );
        // The identifier differs by list for the same message key: CT7.45, i783/b764 and i770 use
        // "2010BBActuator", CT15 uses "CT_Actuator".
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
        // "RelativeCompression", "InletAirHeaterTest", "O2Sensor_New" and "iqa" are the only
        // identifiers shared by all four full lists. Each is a separate literal, so renaming one
        // here changes only this list.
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
        // The (STask) cast on null is what chooses the constructor overload here. A bare null has
        // no type of its own, so without the cast the call could become ambiguous or bind to a
        // different constructor. The same holds for every cast null first argument in this class.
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

        // This entry is typed ENGINE_RUNNING even though it sits between the KOER aftertreatment
        // test and the KOEO aftertreatment procedures, so the block comments around it do not
        // describe it. It lands at index 18 of the returned array (ten general entries, seven KOEO
        // tests, one KOER test). The KOEO procedure after it is the only entry that uses the
        // eight-argument overload, with the extra 35.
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

        // The zero-length array only supplies the element type; toArray returns a new
        // TaskMenuItem[] sized to the list. Here that is 21 entries: ten general, seven KOEO
        // aftertreatment tests, one KOER test, cylinder balance and two aftertreatment procedures.
        // The list and its items are rebuilt on every call, so a caller may change the returned
        // array without affecting later calls.
        return list.toArray(new TaskMenuItem[0]);
    } //getCT745TaskMenuItems

    /** Gets an array of Torriza i783 and b764 task menu items: */
    private static TaskMenuItem[] getI783AndB764TaskMenuItems() {
        // Sixteen entries. These are the fourteen entries of the i770 list, in the same order and
        // with the same identifier strings, plus cylinder balance after the onboard filter test
        // and the DOC efficiency test at the end. Each method builds its own array, so a change to
        // a shared entry must be made in both.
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
        // The array initializer runs on each call, so every caller gets a new array holding newly
        // built items and freshly looked-up messages.
        return tmi;
    } //getI783AndB764TaskMenuItems


    /** Gets an array of Torriza i770 task menu items: */
    private static TaskMenuItem[] getI770TaskMenuItems() {
        // Fourteen entries. Apart from having no cylinder balance and no DOC efficiency entry,
        // this matches the i783/b764 list item for item.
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
        // Fourteen entries in the same order and with the same message keys as the i770 list, but
        // most identifier strings differ. They carry a CT_ prefix and are sometimes renamed, for
        // example CT_EngineFanTest, CT_ContMont and CT_DPF. CoolantControlValveTest,
        // RelativeCompression, InletAirHeaterTest, O2Sensor_New and iqa are the same strings the
        // other lists use.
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
        // As in the other builders, the array and its items are new on every call.
        return tmi;
    } //getCT15TaskMenuItems


    /** Gets a limited array of Torriza i783, i770 and b764 task menu items: */
    private static TaskMenuItem[] getI783I770b764TaskMenuItemsLimited() {
        // Three entries. Unlike the full i783/b764, i770 and CT15 lists, the O2 sensor entry here
        // uses the five-argument overload, with no extra null and no trailing boolean, so it does
        // not pass the true flag given there.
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
        // Three entries. The O2 sensor entry names "O2Sensor", where every other list uses
        // "O2Sensor_New". The DPF regeneration entry repeats the last CT7.45 entry with the same
        // identifier string and flag.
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

}
