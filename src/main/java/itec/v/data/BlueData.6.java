package itec.v.data;

import com.torriza.vei.blue.Resources;
import itec.blue.TaskMenuItem;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.Engines;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Static per-engine tables of diagnostic task menu items and the tasks each engine supports,
 * filled once per class load.
 */
public class BlueData {

	/**
	 * Labels are looked up when each menu array is built, so they take the message bundle's locale
	 * at that time.
	 */
	private static final Messages msgs = Messages.getMessages(Resources.class); 
	/**
	 * Source for both getTaskMenuItems and getSupportedTasks; an engine's menu order is the order
	 * of its array.
	 */
	private static final MapK<Engines,TaskMenuItem[]> menuItemsByEngine;
	/**
	 * These seven tables are optional per engine; getSupportedTasks reads one only after
	 * containsKeyK confirms the engine has an entry.
	 */
	private static final MapK<Engines,STask[]> actuatorTestsByEngine;
	private static final MapK<Engines,STask[]> extraTasks2;
	private static final MapK<Engines,STask[]> aftActuatorTestsByEngine;
	private static final MapK<Engines,STask[]> coolantTestsByEngine;
	private static final MapK<Engines,STask[]> extraTasks5;
	private static final MapK<Engines,STask[]> extraTasks6;
	private static final MapK<Engines,STask[]> extraTasks7;

	/**
	 * Full menu; entries that carry no task (label-first constructor or a null STask) still show
	 * in the menu but add nothing to getSupportedTasks.
	 */
	private static TaskMenuItem[] getCTTaskMenuItems() {
		return new TaskMenuItem[] {	
				new TaskMenuItem(
						msgs.msg("TorrizaData.coolant_test"),
						null, 
						TaskMenuItem.TaskType.ENGINE_RUNNING, 
						TaskMenuItem.TaskCategory.TEST,
						"CoolantControlValveTest"),
				new TaskMenuItem(
						msgs.msg("TorrizaData.KOERBBDeaeration"), 
						null,
						TaskMenuItem.TaskType.KOER_AFTERTREATMENT, 
						TaskMenuItem.TaskCategory.PROCEDURE,
						"CT_KOERBBDeAeration"),
				 	new TaskMenuItem(
				 			EngineTask.KOER_AIR_MANAGEMENT_I783,
				 			msgs.msg("TorrizaData.air_management_test"), 
				 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
				 			TaskMenuItem.TaskCategory.TEST, 
				 			"CT_AirManagement"),
			 		new TaskMenuItem(
			 				EngineTask.HIGH_PRESSURE_PUMP_I783,
			 				msgs.msg("TorrizaData.high_pressure_pump_test"), 
			 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_HighPressurePump"),
			 		new TaskMenuItem(
			 				EngineTask.MANUAL_FAN_DRIVE,
			 				msgs.msg("TorrizaData.engine_fan_procedure"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_EngineFanTest",
			 				true),
			 		new TaskMenuItem(
			 				msgs.msg("TorrizaData.MCCT"), 
			 				msgs.msg("TorrizaData.MCCT_open"),
			 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_MultipleCylinderCutout"),
			 		new TaskMenuItem( 
			 				EngineTask.ONBOARD_FILTER_CLEANLINESS,
			 				msgs.msg("TorrizaData.ob_filter_test"),
			 				TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_Aftertreatment"),
			 		new TaskMenuItem(
			 				msgs.msg("Global.actuator_test"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.TEST,
			 				"CT_Actuator"),
			 		new TaskMenuItem(	
			 				EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, 
			 				msgs.msg("TorrizaData.continuous_monitor_test"), 
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CT_ContMont"),
			 		new TaskMenuItem(
			 				EngineTask.RELATIVE_COMPRESSION_I783,
			 				msgs.msg("TorrizaData.rct"), 
			 				TaskMenuItem.TaskType.ENGINE_OFF,
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"RelativeCompression"),
			 		new TaskMenuItem(
			 				EngineTask.INLET_AIR_HEATER_TEST,
			 				msgs.msg("TorrizaData.inlet_air_heater_test"), 
			 				null,
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"InletAirHeaterTest",
			 				false),
			 		new TaskMenuItem(
			 				EngineTask.O2_SENSOR_ADAPTATION,
			 				msgs.msg("TorrizaData.o2_sensor_calibration"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_OFF,
			 				TaskMenuItem.TaskCategory.PROCEDURE, 
			 				"O2Sensor_New",
			 				true),
			 		new TaskMenuItem(
			 				(STask)null,
			 				msgs.msg("BlueData.cylinder_balance"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_RUNNING,
			 				TaskMenuItem.TaskCategory.TEST, 
			 				"CylinderBalanceBB",
			 				true),
			 		new TaskMenuItem(
			 				msgs.msg("Global.injection_quantity_adjustment"), 
			 				null, 
			 				TaskMenuItem.TaskType.ENGINE_OFF, 
			 				TaskMenuItem.TaskCategory.PROCEDURE,
			 				"iqa"),
			 		new TaskMenuItem(
			 				msgs.msg("Blue.dpf_panel"),
			 				null,
			 				TaskMenuItem.TaskType.ENGINE_OFF,
			 				TaskMenuItem.TaskCategory.PROCEDURE,
			 				"CT_DPF")
		};
	}
	
	/**
	 * Three-entry subset of the full menu, each entry built fresh rather than shared with
	 * getCTTaskMenuItems.
	 */
	private static TaskMenuItem[] getCTTaskMenuItemsLimited() {
		return new TaskMenuItem[] {
				new TaskMenuItem( 
						EngineTask.ONBOARD_FILTER_CLEANLINESS,
						msgs.msg("TorrizaData.ob_filter_test"),
						TaskMenuItem.TaskType.ENGINE_RUNNING,
						TaskMenuItem.TaskCategory.TEST, 
						"CT_Aftertreatment"),
				new TaskMenuItem(
						EngineTask.O2_SENSOR_ADAPTATION,
						msgs.msg("TorrizaData.o2_sensor_calibration"), 
						TaskMenuItem.TaskType.ENGINE_OFF, 
						TaskMenuItem.TaskCategory.PROCEDURE, 
						"O2Sensor_New"),
				new TaskMenuItem(
						msgs.msg("Blue.dpf_panel"),
						null,
						TaskMenuItem.TaskType.ENGINE_OFF,
						TaskMenuItem.TaskCategory.PROCEDURE,
						"CT_DPF")
		};
	}
	
	/**
	 * Built with a list rather than an array literal; the order of the add calls is the menu
	 * order. The (STask)null casts pick the STask-typed constructor, since a bare null would also
	 * fit the EngineTask form.
	 */
	private static TaskMenuItem[] getCT718TaskMenuItems() {
		
		List<TaskMenuItem> ct718TasksList = new ArrayList<TaskMenuItem>();
		
		ct718TasksList.add(new TaskMenuItem(
				msgs.msg("TorrizaData.coolant_test"),
				null, 
				TaskMenuItem.TaskType.ENGINE_RUNNING, 
				TaskMenuItem.TaskCategory.TEST,
				"CoolantControlValveTest"));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.KOER_AIR_MANAGEMENT_I783,
	 			msgs.msg("TorrizaData.air_management_test"), 
	 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_AirManagement.session"));
 		ct718TasksList.add(new TaskMenuItem(
 				EngineTask.HIGH_PRESSURE_PUMP_I783,
 				msgs.msg("TorrizaData.high_pressure_pump_test"), 
 				TaskMenuItem.TaskType.ENGINE_RUNNING, 
 				TaskMenuItem.TaskCategory.TEST, 
 				"CT_HighPressurePump"));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.MANUAL_FAN_DRIVE,
	 			msgs.msg("TorrizaData.engine_fan_procedure"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_EngineFanTest",
	 			true));
	 	ct718TasksList.add(new TaskMenuItem(
	 			msgs.msg("TorrizaData.MCCT"), 
	 			msgs.msg("TorrizaData.MCCT_open"),
	 			TaskMenuItem.TaskType.ENGINE_RUNNING, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_MultipleCylinderCutout"));	 
	 	ct718TasksList.add(new TaskMenuItem(
	 			msgs.msg("Global.actuator_test"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.TEST,
	 			"CT_Actuator"));
	 	ct718TasksList.add(new TaskMenuItem(	
	 			EngineTask.KOEO_CONTINUOUS_MONITOR_J1939, 
	 			msgs.msg("TorrizaData.continuous_monitor_test"), 
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CT_ContMont"));
	 	ct718TasksList.add(new TaskMenuItem(			 			 	
	 			EngineTask.RELATIVE_COMPRESSION_I783,
	 			msgs.msg("TorrizaData.rct"), 
	 			TaskMenuItem.TaskType.ENGINE_OFF,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"RelativeCompression"));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.INLET_AIR_HEATER_TEST,
	 			msgs.msg("TorrizaData.inlet_air_heater_test"), 
	 			null,
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"InletAirHeaterTest",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			EngineTask.O2_SENSOR_ADAPTATION,
	 			msgs.msg("TorrizaData.o2_sensor_calibration"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_OFF,
	 			TaskMenuItem.TaskCategory.PROCEDURE, 
	 			"O2Sensor_New",
	 			true));
	 	ct718TasksList.add(new TaskMenuItem(
	 			msgs.msg("Global.injection_quantity_adjustment"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_OFF, 
	 			TaskMenuItem.TaskCategory.PROCEDURE,
	 			"iqa"));

	 	// Aftertreatment/KOEO tasks that need to be added for 718
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.actuator_AFT_purge_air_valve"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestAFTPurgeAirValve_2-61",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.actuator_AFT_fueld_shutoff_valve"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestAFTFuelShutoffValve_2.62",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.actuator_DEF_return_valve"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFReturnValve_2-57",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.acturator_def_line_heater"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFLineHeater_2-82",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.actuator_DEF_tank_heater"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFTankHeater_2-83",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.DEF_doser_pump_override"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFDoserPumpOverride_2-81",
	 			false));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.DEF_system_leak"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOEOTestDEFSystemLeak_2-50",
	 			false));
	 	// KER tasks that need to be added for 718
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.cylinder_balance"), 
	 			null, 
	 			TaskMenuItem.TaskType.ENGINE_RUNNING,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"CylinderBalanceBB",
	 			true));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.AFT_fuel_dosing_test"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.TEST, 
	 			"SCRKOERTestAFTFuelDosing_2-6",
	 			false));
	 	// Only entry here using the constructor with the extra trailing int argument.
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.doc_dpf_replacement_reset"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOEO_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.PROCEDURE, 
	 			"SCRKOEOProcedureMaintenance_2-18",
	 			false,
	 			35));
	 	ct718TasksList.add(new TaskMenuItem(
	 			(STask)null,
	 			msgs.msg("BlueData.DPF_regeneration"), 
	 			null, 
	 			TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
	 			TaskMenuItem.TaskCategory.PROCEDURE, 
	 			"SCRKOERProcedureDPFRegen_2-23",
	 			false));
	 	
		// The zero-length array only fixes the element type; toArray allocates one of the list's
		// size.
		return ct718TasksList.toArray(new TaskMenuItem[0]);	 
	} 
	
	/**
	 * Three-entry subset; the last entry has no task, so it never reaches getSupportedTasks.
	 */
	private static TaskMenuItem[] getCT718TaskMenuItemsLimited() {
		return new TaskMenuItem[] {
				new TaskMenuItem(
						EngineTask.O2_SENSOR_ADAPTATION,
						msgs.msg("TorrizaData.o2_sensor_calibration"), 
						TaskMenuItem.TaskType.ENGINE_OFF, 
						TaskMenuItem.TaskCategory.PROCEDURE, 
						"O2Sensor_New"),
				new TaskMenuItem(
						msgs.msg("Blue.dpf_panel"),
						null,
						TaskMenuItem.TaskType.ENGINE_OFF,
						TaskMenuItem.TaskCategory.PROCEDURE,
						"CT_DPF"),
				// KER tasks that need to be added for 718
				new TaskMenuItem(
						(STask)null,
						msgs.msg("BlueData.DPF_regeneration"), 
						null, 
						TaskMenuItem.TaskType.KOER_AFTERTREATMENT,
						TaskMenuItem.TaskCategory.PROCEDURE, 
						"SCRKOERProcedureDPFRegen_2-23",
						false)
		};
	}
	
	
	/**
	 * Merges every task the engine can run into a HashSet, so a task listed in several tables
	 * counts once and the result has no order.
	 */
	private final static Collection<STask> getSupportedTasks(DEngine de) {
		Collection<STask> lst = new HashSet<>();
		
		// The engine must have a menu array; unlike getTaskMenuItems, no null check is made before
		// iterating.
		Engines engine = Engines.find(de);
		for(TaskMenuItem tmi : menuItemsByEngine.getK(engine)) {	
			// Menu items without a task are skipped, so the set never holds null from this source.
			if(tmi.getTask() != null)
				lst.add(tmi.getTask());
		} 
		
		// The key check keeps a null array out of Arrays.asList, which would throw
		// NullPointerException.
		if(actuatorTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(actuatorTestsByEngine.getK(engine)));
		
		if(extraTasks2.containsKeyK(engine))
			lst.addAll(Arrays.asList(extraTasks2.getK(engine)));
		
		if(aftActuatorTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(aftActuatorTestsByEngine.getK(engine)));
		
		if(coolantTestsByEngine.containsKeyK(engine))
			lst.addAll(Arrays.asList(coolantTestsByEngine.getK(engine)));
		
		if(extraTasks5.containsKeyK(engine))
			lst.addAll(Arrays.asList(extraTasks5.getK(engine)));
			
		if(extraTasks6.containsKeyK(engine))
			lst.addAll(Arrays.asList(extraTasks6.getK(engine)));
		
		if(extraTasks7.containsKeyK(engine))
			lst.addAll(Arrays.asList(extraTasks7.getK(engine)));
		
		// Fuel doser actuator: i746 gets its own variant, and engines not listed add nothing,
		// since there is no default branch. Switching on a null engine throws
		// NullPointerException.
		switch(engine) {
		case i334:
		case i367:
			lst.add(EngineTask.AFT_FUEL_DOSER_ACTUATOR.task);
			break;
		case i746:
			lst.add(EngineTask.AFT_FUEL_DOSER_ACTUATOR_I746.task);
			break;
		}
		
		// Adds the cancel task for the engine's bus, J1939 or J1708, plus that family's injector
		// or cylinder disable tasks. Engines not named here get none of them.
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
		// J1939 family: eight injector disables.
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
			
		// These J1708 engines get only the cancel task, with no injector disables.
		case i1300EDI:
		case i63BX:
		case v83BX:
		case i308:
		case t444e: 
			lst.add(EngineTask.CANCEL_CURRENT_TEST_J1708.task);
			break;
		// J1708 with eight injector disables; they are listed from 8 down to 1, which makes no
		// difference in a set.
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
		// Covers every subset of six cylinders: NO_CYLINDER_DISABLE, 6 singles, 15 pairs, 20
		// triples, 15 fours, 6 fives and ALL_DISABLED, 1+6+15+20+15+6+1 = 64 = 2^6. The six
		// per-injector entries are added as well, for 70 tasks plus the cancel task.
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
		// Six injector disables, but no cylinder combinations.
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
				
		return lst;
	}
	
	/**
	 * Returns a fixed-size list view over the shared static array: add and remove throw, and set
	 * writes through to the table for every caller. Null when de is null or its engine has no menu
	 * entry.
	 */
	public static Collection<TaskMenuItem> getTaskMenuItems(DEngine de){
		if(de != null) {
			TaskMenuItem[] tasks = menuItemsByEngine.getK(Engines.find(de));
			return tasks == null ? null : Arrays.asList(tasks);
		} else
			return null;
	}
	
}
