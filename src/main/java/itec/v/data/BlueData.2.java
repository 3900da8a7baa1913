package itec.v.data;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.ListValidator;
import itec.v.RangeValidator;
import itec.v.ValueInfo;
import itec.v.ValueValidator;
import itec.v.elec.SResult;
import itec.v.elec.STask;
import itec.v.elec.engine.Engines;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds the engine brand sets and a lazily built table of engine test results, keyed by result
 * code and grouped by test id.
 */
public class BlueData {
	private static final Messages messages = Messages.getMessages(Resources.class);
	private static final Logger logger = Logger.getLogger(BlueData.class);
	
	/**
	 * Test id under which the doser results are grouped. The other group ids below are written as
	 * literals.
	 */
	private static final int DOSER_ST_GROUP = 46;
	
	private static MapK<Integer, SResult> resultsByEngineTestId;
	private static MapK<Integer, Collection<SResult>> resultCollectionsByTestId;
    
    /**
     * Returns true if at least one annotated method of the named class ran. Names outside the
     * engine package are ignored and return false.
     */
    private static boolean registerEngines(String name) {
    	boolean found = false;
    	
    	// Turns a class-file path into a binary class name. For example,
    	// "itec/v/elec/engine/Foo.class" or "itec\v\elec\engine\Foo.class" becomes
    	// "itec.v.elec.engine.Foo". The package prefix test and loadClass both need this form.
    	name = name.replaceAll("[/\\\\]", ".").replaceAll(".class$", "");
    	
    	// only scan classes of the engine package
    	if ( name.startsWith("itec.v.elec.engine") ) {
			try {
				// load the class
				Class<?> dialog = ClassLoader.getSystemClassLoader().loadClass(name);
																							
				for ( Method method : dialog.getDeclaredMethods() ) {
					if ( method.getAnnotation(Engines.RegistersEngineImplementations.class) != null ) {
						logger.info("Processing engines from: " + name);
						// The receiver is null, so annotated methods must be static. An instance
						// method throws here and is logged as a scan failure below. found is set
						// only after invoke returns normally.
						method.invoke(null);
						found = true;
					}
				}
			}
			catch ( ClassNotFoundException notFound ) {
				logger.debug("class not found:" + name);
			}
			catch ( Throwable failure ) {
				// Any other failure is logged, including one thrown by the registering method
				// itself, and false or the current result is returned. This method never throws.
				logger.warn("Failed to scan: " + name, failure);
			}
		}	
    	
    	return found;
    }
    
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
		JND("EngineSelectionDialog.jnd",
			0,
			Engines.NP820E4,
			Engines.P1090V52
		),
		/**
		 * Composite sets name other constants as children, so they must be declared after those
		 * constants. Java rejects a forward reference in an enum constant's arguments.
		 */
		NORTH_AMERICAN_ENGINES("EngineSelectionDialog.north_america",
			0,
			PREMAXX,
			MAXX,
			SCR_ENGINES
		),
		/**
		 * Shares its message key with MAXX and NORTH_AMERICAN_ENGINES, so getName does not tell
		 * these three apart. GLOBAL and MWM likewise share one key.
		 */
		NORTH_AMERICAN_ENGINES_NO_J1708("EngineSelectionDialog.north_america",
			0,
			MAXX,
			SCR_ENGINES
		),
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
		 * Unmodifiable. For sets without children this is the only list getEngines returns.
		 */
		private final List<Engines> engines;
		private final String messageKey;
		/**
		 * Only ENG_MAXX sets a nonzero level (50).
		 */
		private final int accessLevel;
		private List<BrandEngineSet> children;

		/**
		 * The children's engines come first, in child order, followed by this set's own engines
		 * that are not already present. Engines repeated across different children are kept twice.
		 */
		BrandEngineSet(String messageKey, int accessLevel, List<BrandEngineSet> children, List<Engines> engines) {
			this.messageKey = messageKey;
			this.accessLevel = accessLevel;
			this.children = children;
			
			List<Engines> list = new ArrayList<Engines>();
			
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
			
			this.engines = Collections.unmodifiableList(list);
		}
		
		BrandEngineSet(String messageKey, int accessLevel, Engines ...engines) {
			this(messageKey, accessLevel, Collections.<BrandEngineSet>emptyList(), Collections.unmodifiableList(Arrays.asList(engines)));
		}
		
		/**
		 * The varargs here are child sets. This overload is chosen when every argument after the
		 * access level is a BrandEngineSet.
		 */
		BrandEngineSet(String name, int accessLevel, BrandEngineSet ...engines) {
			this(name, accessLevel, Collections.unmodifiableList(Arrays.asList(engines)), Collections.<Engines>emptyList());
		}
		
		/**
		 * A set with children builds a fresh list from them on every call instead of returning the
		 * stored one. For example, NORTH_AMERICAN_ENGINES yields PREMAXX's 7, then MAXX's 11, then
		 * SCR_ENGINES' 3, 21 in all.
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
		 * The text is resolved on every call. Result labels, by contrast, are fetched once, when
		 * the result table is built.
		 */
		public String getName() {
			return messages.msg(messageKey);
		}
		
		public int getAccessLevel() {
			return accessLevel;
		}
		
		public List<BrandEngineSet> getChildren() {
			return children;
		}
    }
    
    public synchronized static SGlobal getTestResultById(int id) {
    	// Linear scan over all results (id 0), which also builds the tables on first use. Returns
    	// null when no result has this id.
    	for ( SResult result : getResultSetByTestId(0) ) {
    		if ( result.getId() == id ) {
    			return result;
    		}
    	}
    	
    	return null;
    }
    
	private synchronized static Collection<SResult> getResultSetByTestId(int id) {
		// Builds both tables on the first call only. Both entry points are synchronized on the
		// class, so no caller sees a half-built table. The check is on resultCollectionsByTestId,
		// which is assigned only after every single result has been put. If building throws before
		// that, the next call starts over with a fresh result map.
		if ( resultCollectionsByTestId == null ) {
			resultsByEngineTestId = new HashMapK<Integer, SResult>();
			
			DataKey result = DataKey.UNKNOWN;
			
			{
				// DOSER_ST_ERRMSK0 - Doser St Test
				result = DataKey.DOSER_ST_ERRMSK0;
				// Each doser block differs only in its key, offset and fault text. ERRMSK10, 12,
				// 13 and 14 use 2 as the first offset argument; the others use 1.
				int offset = SResult.createResultOffset(1, 1, 0);
				String posResult = messages.msg("TorrizaData.succeeded");
				String negResult = messages.msg("TorrizaData.Doser_Stuck");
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
				
				vi.setValidator(new RangeValidator(
					0L,
					0L,
					64255L,
					findUnit("ms"),
					findUnit("s")
				));				
		    	vi.setConfigType(IValueInfo.ValueType.U16);
				
		    	// Run-up and run-down share one ValueInfo instance, so changing its validator or
		    	// type affects both.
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
				
				RangeValidator rv = new RangeValidator(
					0L,
					0L,
					64255L,
					findUnit("RPM/8"),
					findUnit("RPM")
				);
				
				vi.setValidator(rv);
		    	vi.setConfigType(IValueInfo.ValueType.U16);
				
		    	// The cylinders are put in the order 1, 5, 3, 6, 2, 4, while the first offset
		    	// argument rises 1, 3, 5, 7, 9, 11, so cylinder numbers and offsets do not run in
		    	// step. The group below lists the cylinders 1 to 6.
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
				
				// One list-validated U2 instance is shared by all four status results.
				List<ValueValidator> lv = new ArrayList<ValueValidator>();
				lv.add(new ValueValidator(0L, messages.msg("TorrizaData.Normal")));
				lv.add(new ValueValidator(1L, messages.msg("TorrizaData.Too_slow")));
				lv.add(new ValueValidator(2L, messages.msg("TorrizaData.Too_fast")));
	
				vi.setValidator(new ListValidator(lv));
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
		    	
		    	// A new ValueInfo is needed here rather than changing the existing one. The four
		    	// status results above still hold the list-validated U2 instance, and mutating it
		    	// would give them this millisecond range too.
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
				
				// Shared by every AMT result and by FAULT_ID below.
				List<ValueValidator> lv = new ArrayList<ValueValidator>();
				lv.add(new ValueValidator(0L, messages.msg("TorrizaData.not_tested")));
				lv.add(new ValueValidator(1L, messages.msg("TorrizaData.test_ok")));
				lv.add(new ValueValidator(2L, messages.msg("TorrizaData.test_failed")));
				lv.add(new ValueValidator(3L, messages.msg("Global.reserved")));
	
				vi.setValidator(new ListValidator(lv));
		    	vi.setConfigType(IValueInfo.ValueType.U2);
				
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
		    	
		    	// FAULT_ID reuses the AMT list validator and appears in no group below. It is
		    	// reachable only through the id 0 collection, for example by getTestResultById.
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
			
			// Maps each test id to the result codes grouped under it. Every code listed must have
			// been put above. A group's collection follows the order of its array here, not the
			// order the results were put.
			MapK<Integer,Integer[]> groupResultsMap = new HashMapK<Integer,Integer[]>();
			
			groupResultsMap.put(
				DOSER_ST_GROUP,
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
			
			resultCollectionsByTestId = new HashMapK<Integer,Collection<SResult>>();
			
			Set<Integer> ids = groupResultsMap.keySet();
			
			for ( Integer groupId : ids ) {
				Collection<SResult> resultSet = new ArrayList<SResult>();
				
				for ( Integer resultId : groupResultsMap.getK(groupId) ) {
					resultSet.add(resultsByEngineTestId.getK(resultId));
				}
				
				resultCollectionsByTestId.put(groupId, resultSet);
			}
		}

		// Any nonzero id is looked up as a group key (46, 36, 12, 52 or 8). Id 0 returns every
		// registered result, including those outside any group.
		if ( id != 0 ) {
			return resultCollectionsByTestId.getK(id);
		}
		
		// id 0 stands for all results
		return resultsByEngineTestId.values();
	}
	
	/**
	 * Builds a one-bit result where 0 shows the success text and 1 the fault text. The name,
	 * abbreviation and description come from the DataKey, unlike the inline results, which pass a
	 * literal abbreviation and an empty description.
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
			result.getName3(), 
			result.getAbbr(), 
			result.getDesc(),
			vi,
			offset
		);
	}


	private static final STask[] aftDeaerationTasks;
}
