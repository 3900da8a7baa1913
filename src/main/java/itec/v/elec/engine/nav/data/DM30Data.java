/*
 * Holds the fixed tables used to read DM30 results. The SLOT enum ties each numeric slot id to a
 * name and to a ValueInfo whose RangeValidator carries the bit width, resolution, offset, raw
 * bounds and units. The descriptions map ties numeric result ids to localized text. Lookups go
 * through SLOT.getSLOTById, which falls back to UNKNOWN, and through getDM30Ids, which exposes the
 * ids that have a description. The SLOT constants are built when the enum is first used, and each
 * one resolves its unit names through the DataAccess entity manager at that moment, so that access
 * must already work then.
 */
package itec.v.elec.engine.nav.data;

import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.RangeValidator;
import itec.v.ValueInfo;
import itec.v.elec.engine.nav.Resources;

import java.util.Collection;

public class DM30Data {
	
	/**
	 * This field must stay above descriptions, because static fields initialize in textual order
	 * and the descriptions initializer calls messages.msg; declared later, it would still be null
	 * at that point.
	 */
	private static final Messages messages = Messages.getMessages(Resources.class);
	
	/**
	 * Each constant gives, in order: id, name, length in bytes, resolution per raw count, offset,
	 * lowest and highest engineering value, raw unit name and display unit name. The constructor
	 * turns the engineering limits into raw-count bounds.
	 */
	public static enum SLOT {
		
		SAEct04(    0x0C,  "SAEct04",  2,  1,   0,      0,      64255,     "No_Units", "No_Units"),	
		SAEct05(    0xD0,  "SAEct05",  2,  1,   0,      0,      65535,     "No_Units", "No_Units"),
		
		SAEev03(   0xDD,  "SAEev03",  2,  100,   0,       0,      642.55,    "V",   "V"),
		SAEmc05(   0xE3,  "SAEmc05",  2,  0.1,   0,       0,      6425.5,    "g",   "g"),
		
		SAEr01(    0x20,  "SAEr01",   2,  1e-3,   0,       0,      64.255,    "No_Units",  "No_Units"),
		SAEr02(    0x1F,  "SAEr02",   1,  0.1,   0,       0,      25,        "No_Units", "No_Units"),
		SAEr03(    0x38,  "SAEr03",   1,  1,   0,       0,      250,         "No_Units", "No_Units"),
		/**
		 * Offset -3.92 with low 0 gives raw low (0 + 3.92) * 8192 = 32112.64, stored as 32112, and
		 * raw high (3.92 + 3.92) * 8192 = 64225.28, stored as 64225.
		 */
		SAEr04(    0x13E, "SAEr04",   2,  1/8192.0,   -3.92,       0,      3.92,   "No_Units",  "No_Units"),
		SAEr05(    0x16A, "SAEr05",   2,  1e-2,   0,        0,      642.55,    "No_Units", "No_Units"),
		SAEr06(    0x177, "SAEr06",   2,  1/32.0,   -1004,        -1004,     1003.96875,    "No_Units",  "No_Units"),
		
		SAEpr01(   0x34,  "SAEpr01",  2,  128,   250,     -250,    251.99,     "kPa",  "kPa"), 
		SAEpr03(   0x55,  "SAEpr03",  2,  1,     0,        0,       6425.5,     "kPa",  "kPa"),	
		SAEpr04(   0x8A,  "SAEpr04",  2,  1,     0,        0,       8031.875,   "kPa/8","kPa"), 
		SAEpr05(   0x36,  "SAEpr05",  1,  1,     0,        0,       125,        "kPa/2","kPa"),
		SAEpr06(   0x32,  "SAEpr06",  2,  1,     0,        0,       32127.5,    "kPa/2","kPa"),
		SAEpr17(   0x165, "SAEpr17",  2,  1/128.0,   0,     0,       501.9921875, "kPa",  "kPa"),
		SAEpr18(   0x163, "SAEpr18",  2,  0.1,     -3212.7, -3212.7, 3212.8,     "kPa",  "kPa"),
		SAEpc09(   0x108, "SAEpc09",  2,  1/250.0, -125,  -125,   132.02,      "percent",  "percent"),
	
		SAEtm05(   0x40,  "SAEtm05",  2,  1,    0,        0,      64255,     "s",    "s"),	
		SAEtm02(   0x84,  "SAEtm02",  2,  1,    0,        0,      64255,     "ms",   "s"),	
		SAEtm18(   0x13F, "SAEtm18",  2,  0.1,      0,        0,      6425.5,  "µs",   "µs"),
		SAEtm22(   0x161, "SAEtm22",  2,  0.1,   -3212.7, -3212.7, 3212.8,     "µs",   "µs"),
		MOOtm01(   0x14D, "MOOtm01",  2,  1,   0,    0,         64255,          "s",    "s"),
		
		/**
		 * Traced through the constructor: raw low is (-273 + 273) * 32 = 0, and raw high is
		 * (1734.96875 + 273) * 32 = 64255 exactly, because both the resolution and the fraction
		 * are powers of two.
		 */
		SAEtp02(   0x44,  "SAEtp02",  2,  1/32.0,    -273,    -273,    1734.96875,	"C",    "C"),
		SAEtp04(   0x166, "SAEtp04",  2,  0.0078125,    -273,    -273,    228.9921875,	"C",    "C"),	
		
		SAEpc07(   0xFB,  "SAEpc07",  2,  0.1,  0, -100,    100,        "percent",  "percent"),
		SAEpc20(   0x14E, "SAEpc20",  2,  0.001,  0, -32,    32.255,    "percent",  "percent"),
		
		SAEfm04(   0x168, "SAEfm04",  2,  0.1,    -3212.7, -3212.7,  3212.8,   "kg/hr",   "kg/hr"),
		SAEfm05(   0x169, "SAEfm05",  2,  1,      -32127,   -32127,     32128, "kg/hr",   "kg/hr"),
		SAEfg01(   0x12,  "SAEfg01",  2,  0.05,   0,        0,          3212.75, "kg/hr",   "kg/hr"),
		
		SAEma09(   0x164, "SAEma09",  2,  10,   0,      0,     642550,          "mg",     "mg"),		
		SAEma10(   0x16B, "SAEma10",  2,  1/64.0,   0,      0,     1003.984375, "g",     "g"),
		  
		SAEpr09(   0x33,  "SAEpr09",  2,  1/256.0,   0,      0,      250.996,   "MPa",     "MPa"), 
		
		SAEpr9999( 0x189, "SAEpr9999", 2, 3.5176,  -102.0104,  -102.0104,  124.012988, "MPa",     "MPa"),
		SAEr9999(  0x18A, "SAEr9999", 1,  0.01,   -300,   -300,       342.55,     "No_Units",     "No_Units"),
		
		SAEen02(   0x162, "SAEen02",  2,  10,   0,     0,     642550,           "J",    "J"),
		
		SAEdp01(   0x167, "SAEdp01",  2,  40,   0,     0,     1606.375,         "kPa",    "kPa"),
		
		/**
		 * UNKNOWN has id -1, a null name and a null ValueInfo, so a caller of getSLOTById must
		 * check for it before using getValueInfo or getName.
		 */
		UNKNOWN();

		private final int id;
		private final String name;
		private final ValueInfo valueInfo;
		
		/**
		 * Used only by UNKNOWN, so no unit lookup or validator is created for it.
		 */
		private SLOT(){
			this.id = -1;
			this.name = null;
			this.valueInfo = null;
		}
		
		/**
		 * The raw bounds are (low - offset) / res and (high - offset) / res, converted to long.
		 * Both unit names are resolved here, during enum initialization, through the shared entity
		 * manager, so a failure there surfaces when SLOT is first touched.
		 */
		private SLOT(final int id, final String name, final int dlength, double res, double offset, double low, double high, final String rawUOM, final String dispUOM){
			this.id = id;
			this.name = name;
			this.valueInfo = new ValueInfo();
			// The long cast truncates toward zero, so a fractional bound loses its fraction:
			// 32112.64 becomes 32112, and a negative value such as -0.5 would become 0.
			final RangeValidator rv = new RangeValidator((long)((low-offset)/res), (long)((high-offset)/res));
			rv.setRawUnit(Unit.find(DataAccess.getInstance().getEntityManager(), rawUOM));
			rv.setDisplayUnit(Unit.find(DataAccess.getInstance().getEntityManager(), dispUOM));
			rv.setResolution(res);
			rv.setOffset(offset);
			// The value type is picked by bit width, at 8 bits per byte: a length of 2 asks for 16
			// bits and a length of 1 asks for 8.
			valueInfo.setConfigType(IValueInfo.ValueType.find(8*dlength, false, true));
			valueInfo.setValidator(rv);
		}

		public int getId() {
			return this.id;
		}

		public String getName() {
			return this.name;
		}

		public ValueInfo getValueInfo() {
			return this.valueInfo;
		}
		
		/**
		 * Scans values() in declaration order and returns the first constant with that id. Any id
		 * not listed ends on UNKNOWN, and -1 also yields UNKNOWN because that is its own id.
		 */
		public static SLOT getSLOTById(final int id)
		{
			for (final SLOT s : SLOT.values())
			{
				if (s.getId()==id)
					return s;
			}
			return UNKNOWN;
		}
	}
	
	/**
	 * The ids come from the keys of descriptions, so an id is returned here exactly when it has a
	 * description text. The SLOT ids are a separate numbering and are not part of this collection.
	 */
	public static Collection<Integer> getDM30Ids()
	{
		return DM30Data.descriptions.keySet();
	}
	
	/**
	 * Filled once, at class initialization, by an instance initializer in an anonymous subclass.
	 * Every text is fetched through messages at that moment, not on each lookup.
	 */
	private static final MapK<Integer,String> descriptions = new HashMapK<Integer, String>(){
		{
			put(10216,DM30Data.messages.msg("TorrizaData.intake_pressure_overboost"));
			put(10218,DM30Data.messages.msg("TorrizaData.intake_pressure_underboost"));
				
			put(11016,DM30Data.messages.msg("TorrizaData.coolant_above_obd_max"));
			put(11017,DM30Data.messages.msg("TorrizaData.coolant_below_min_closedloop_enable"));
			put(11018,DM30Data.messages.msg("TorrizaData.coolant_below_obd_min"));
			
			// The per-index entries reuse one message key with an argument from 1 to 6. The low
			// and high entries for the same index differ only in the last two digits of the id.
			put(65116,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_low",1));
			put(65118,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_high",1));
		
			put(65216,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_low",2));
			put(65218,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_high",2));
			
			put(65316,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_low",3));
			put(65318,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_high",3));
			
			put(65416,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_low",4));
			put(65418,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_high",4));
			
			put(65516,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_low",5));
			put(65518,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_high",5));
			
			put(65616,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_low",6));
			put(65618,DM30Data.messages.msg("TorrizaData.inj_quantity_timing_high",6));
			
			put(72402,DM30Data.messages.msg("TorrizaData.o2s_slow_response"));
			put(72420,DM30Data.messages.msg("TorrizaData.o2s_above_max"));
			put(72421,DM30Data.messages.msg("TorrizaData.o2s_below_min"));

			put(117316,DM30Data.messages.msg("TorrizaData.tc2cit_above_desired"));
			
			// Same pattern for misfire: one message key with argument 1 to 6, and the ids step by
			// 100 from one index to the next.
			put(132331,DM30Data.messages.msg("TorrizaData.misfire_cylinder",1));
			put(132431,DM30Data.messages.msg("TorrizaData.misfire_cylinder",2));
			put(132531,DM30Data.messages.msg("TorrizaData.misfire_cylinder",3));
			put(132631,DM30Data.messages.msg("TorrizaData.misfire_cylinder",4));
			put(132731,DM30Data.messages.msg("TorrizaData.misfire_cylinder",5));
			put(132831,DM30Data.messages.msg("TorrizaData.misfire_cylinder",6));
			
			put(263016,DM30Data.messages.msg("TorrizaData.cac_outlet_temp"));
			
			put(265920,DM30Data.messages.msg("TorrizaData.egr_high_flow"));
			put(265921,DM30Data.messages.msg("TorrizaData.egr_low_flow"));
			
			put(322300,DM30Data.messages.msg("TorrizaData.o2s_temp_above_max"));
			put(322301,DM30Data.messages.msg("TorrizaData.o2s_temp_below_min"));
			
			put(325100,DM30Data.messages.msg("TorrizaData.dpfdp_high"));
			put(325121,DM30Data.messages.msg("TorrizaData.dpfdp_low"));
			
			put(475204,DM30Data.messages.msg("TorrizaData.egr_outlet_temp_above"));
			
			put(476610,DM30Data.messages.msg("TorrizaData.dpf_regen_response_slow"));
			put(476620,DM30Data.messages.msg("TorrizaData.dpf_regen_deviation_above"));
			put(476621,DM30Data.messages.msg("TorrizaData.dpf_regen_deviation_below"));
			
			put(531931,DM30Data.messages.msg("TorrizaData.dpf_incomplete_regen"));

		}
	};

}
