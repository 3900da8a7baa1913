package itec.v.data;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.uom.IUnit;
import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.util.Messages;

import org.apache.log4j.Logger;

public class BlueData {
	
	private static final Messages messages = Messages.getMessages(Resources.class);
	private static final Logger logger = Logger.getLogger(BlueData.class);
	
	private static final int DIAG_COUNT_LIMIT = 61;
	private static final int DIAG_BATCH_SIZE = 36;
	
	/**
	 * Constants declared without arguments keep empty strings for display name, abbreviation and
	 * description.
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
		 * These message lookups run once, when DataKey is first initialized, so the texts stay
		 * fixed from then on.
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
		UNKNOWN;
		
		private String name = "";
		private String abbr = "";
		private String desc = "";
		
		public static DataKey[] all() {
			// Returns a fresh array, so a caller changing it does not affect other callers.
			return values().clone();
		}
		
		public static DataKey byName(String name) {
			// Throws IllegalArgumentException for a name that matches no constant and
			// NullPointerException for null. It never falls back to UNKNOWN.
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
			// Codes follow declaration order. DOSER_QT_QDOSTST, at ordinal 34, gives -10035, and
			// UNKNOWN, at ordinal 45, gives -10046. Inserting or reordering constants shifts the
			// code of every constant after that point.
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
		return getDataAccess().getEntityManager().find(Unit.class, name);
	}
	
	/**
	 * Gets DataAccess singleton instance.
	 */
	public static DataAccess getDataAccess() {
		return DataAccess.getInstance();
	}
	
}
