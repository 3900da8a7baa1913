package itec.v.data;

import com.torriza.vei.blue.Resources;
import itec.blue.TaskMenuItem;
import itec.util.Messages;
import itec.v.elec.STask;
import java.util.ArrayList;
import java.util.List;

/**
 * BlueData contains the {@link TaskMenuItem} lists for the supported engines.
 */
public class BlueData {
    /**
     * Every getter below resolves its labels through this bundle on each call, so each call builds
     * new TaskMenuItem objects and a new array; callers never share an instance.
     */
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final int CONSTANT_VALUE = 46;

    /**
     * Just a collection of {@link STask} enumerations for convenience purposes.
     */
    public enum EngineTask {
        ;

        /**
         * Set only by the constructor; each constant wraps exactly one STask.
         */
        private STask task;

        EngineTask(STask task) {
            this.task = task;
        }

        /**
         * Returns the STask this constant was declared with.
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
        // The result has the same length and order as the input, and an empty argument list gives
        // an empty array. A null element throws NullPointerException at getTask(), and so does
        // passing a null array, at length.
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
        // Only two entries, both engine-running tests with no second label. The last argument must
        // differ between them.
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
        // The returned array keeps the order in which entries are added here, so reordering these
        // calls reorders the result.
        List<TaskMenuItem> list = new ArrayList<>();

        list.add(new TaskMenuItem(messages.msg("TorrizaData.coolant_test"), null, TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST, "CoolantControlValveTest"));
        // This overload takes an EngineTask and no separate null argument. Lines 74 onward use the
        // seven-argument form, which ends with a boolean.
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
        // The cast picks the STask overload. A bare null would match both the STask and the
        // EngineTask parameter, and the call would not compile.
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
        // This is the only KOER_AFTERTREATMENT test in this list; the aftertreatment entries above
        // it are all KOEO.
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.AFT_fueld_dosing_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "SCRKOERTestAFTFuelDosing_2-6", false));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.cylinder_balance"), null, TaskMenuItem.TaskType.ENGINE_RUNNING,
                TaskMenuItem.TaskCategory.TEST, "CylinderBalanceBB", true));
        // The only entry in this list with an eighth argument.
        list
                .add(new TaskMenuItem((STask) null, messages.msg("BlueData.doc_dpf_replacement_reset"), null,
                        TaskMenuItem.TaskType.KOEO_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE,
                        "SCRKOEOProcedureMaintenance_2-18", false, 35));
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DPF_regeneration"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "SCRKOERProcedureDPFRegen_2-23", false));

        // Passing a zero-length array makes toArray allocate a new array of exactly the list's
        // size.
        return list.toArray(new TaskMenuItem[] {});
    }

    /**
     * Gets the B745 {@link TaskMenuItem}s.
     * 
     * @return The B745 {@link TaskMenuItem}s.
     */
    private static TaskMenuItem[] getB745TaskMenuItems() {
        // Same entries, arguments and order as the B718 list except that the coolant entry is left
        // out. An edit to a shared entry has to be made in both lists to keep them alike.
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
        // As in the B718 list, only this entry carries the extra trailing argument.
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
        // The order here differs from the B718 and B745 lists, and the DPF regeneration entry at
        // 212 uses a different key and flag than theirs. Don't copy entries across lists by
        // position.
        List<TaskMenuItem> list = new ArrayList<>();

        list.add(new TaskMenuItem(EngineTask.KOER_AIR_MANAGEMENT_I783, messages.msg("TorrizaData.air_management_test"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.TEST, "2010BBAirManagement"));
        list.add(new TaskMenuItem(EngineTask.RELATIVE_COMPRESSION_I783, messages.msg("TorrizaData.rct"), TaskMenuItem.TaskType.ENGINE_OFF,
                TaskMenuItem.TaskCategory.TEST, "RelativeCompression"));
        list.add(new TaskMenuItem(EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, messages.msg("TorrizaData.continuous_monitor_test"),
                TaskMenuItem.TaskType.ENGINE_OFF, TaskMenuItem.TaskCategory.TEST, "ContinuousMonitor"));
        // Shares the key "Aftertreatment" with the entry at 194, so that key alone does not
        // identify which one was chosen; the EngineTask does.
        list.add(new TaskMenuItem(EngineTask.ONBOARD_FILTER_CLEANLINESS, messages.msg("TorrizaData.ob_filter_test"),
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "Aftertreatment"));
        list.add(new TaskMenuItem(EngineTask.KOER_MAF_SENSOR_TEST, messages.msg("TorrizaData.maf_sensor_calibration"),
                TaskMenuItem.TaskType.ENGINE_RUNNING, TaskMenuItem.TaskCategory.PROCEDURE, "MAFCalibrationB786"));
        list.add(new TaskMenuItem(EngineTask.DOSING_DEAERATION, messages.msg("TorrizaData.DoserSystemDeAeration"),
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "DSIDeAeration"));
        // Second entry with the key "Aftertreatment", also KOER_AFTERTREATMENT and TEST; only the
        // EngineTask and the label tell it apart from 188.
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
        // Four entries, 212 to 218, share the key "DPFRegeneration786". This one passes a null
        // STask, so anything that tells them apart by task sees no task here.
        list.add(new TaskMenuItem((STask) null, messages.msg("BlueData.DPF_regeneration"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "DPFRegeneration786", true));
        // Same key as 212 but with an EngineTask set; categories alternate between TEST and
        // PROCEDURE across this group of four.
        list.add(new TaskMenuItem(EngineTask.DPF_RESTRICTION_TEST, messages.msg("BlueData.DPF_restriction_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "DPFRegeneration786", true));
        list.add(new TaskMenuItem(EngineTask.PM_SENSOR_REGENERATION, messages.msg("BlueData.PM_sensor_regeneration"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.PROCEDURE, "DPFRegeneration786", true));
        list.add(new TaskMenuItem(EngineTask.SCR_PERFORMANCE_TEST, messages.msg("BlueData.SCR_performance_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "DPFRegeneration786", true));
        // Seven entries, 220 to 232, share the key "ResetParameters786", all KOEO_AFTERTREATMENT
        // procedures with the flag true. Only the EngineTask and label differ.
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
        // Uses the five-argument String-first form, so no STask is attached and there is no
        // trailing boolean.
        list.add(new TaskMenuItem(messages.msg("BlueData.aft_actuator_test"), null, TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
                TaskMenuItem.TaskCategory.TEST, "AFTActuator"));
        // Last entry; it has its own key and is a KOER test, not part of the reset group above.
        list.add(new TaskMenuItem(EngineTask.AFT_DOSING_SYSTEM_TEST, messages.msg("BlueData.AFT_dosing_system_test"), null,
                TaskMenuItem.TaskType.KOER_AFTERTREATMENT, TaskMenuItem.TaskCategory.TEST, "AFTDosingSystemTest786", true));

        return list.toArray(new TaskMenuItem[] {});
    }

}
