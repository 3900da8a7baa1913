/*
 * Assembles the globals shown in each section of a trip report for one engine, building a new list
 * on every call. Most sections branch on whether the engine has a UDSModuleFeature. When it does,
 * values come from parameters addressed by block and level. When it does not, several come from
 * SPN signals instead. Plain values are wrapped by ProxySyntheticGlobal under a message-key label.
 * Derived values are RPNSyntheticSignal instances whose operation lists are postfix expressions,
 * each push carrying a unit. Lookups go through findSPN and findParam, which log a miss and return
 * null, so a missing source reaches the list or expression as null.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.util.Messages;
import itec.v.elec.engine.feature.TripReportFeature;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.PolishOperation;
import itec.v.elec.engine.nav.PolishOperation.PolishOperator;
import itec.v.elec.engine.nav.ProxySyntheticGlobal;
import itec.v.elec.engine.nav.RPNSyntheticSignal;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.SSignalImpl;
import itec.v.elec.engine.nav.j1939.specific.I783CalCheckSyntheticSignal;
import itec.v.elec.engine.nav.j1939.specific.I783CalibrationDecoder;
import itec.v.elec.engine.nav.j1939.specific.I783CalibrationDecoder.I783CalibrationName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class TorrizaTripReportFeature implements TripReportFeature {

	private static final Logger log = Logger.getLogger(TorrizaTripReportFeature.class);
	
	private static final Messages messages = Messages.getMessages(Resources.class);
	private final ITorrizaEngine engine;
	public TorrizaTripReportFeature(ITorrizaEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * Casts the engine's signal to SSignalImpl; a null result passes through the cast, gets a
	 * warning and is returned to the caller.
	 */
	private SSignalImpl findSPN(int spn) {
		SSignalImpl signal = (SSignalImpl) engine.getSSignalById(spn);
		if (signal == null) log.warn("Failed to find expected signal " + spn + ".");
		return signal;
	}
	/**
	 * Same pattern by block and level: a miss is logged and null is returned, not thrown.
	 */
	private ITorrizaParameter findParam(int block, int level) {
		ITorrizaParameter parameter = engine.findSParameter(block, level);
		if (parameter == null) log.warn("Failed to find expected parameter " + block + "/" + level + ".");
		return parameter;
	}
	
	@Override
	public List<SGlobal> getVehicleInfoSGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
		
		// These two are added unwrapped, so a missing signal becomes a null list entry.
		globals.add(findSPN(237)); 
		globals.add(findSPN(234)); 
		// Uses the two-argument lookup; unlike the entries above, this one is left out entirely
		// when not found instead of added as null.
		SSignal acmsoftwareid = engine.getSSignalById(1635, 85);
		if (acmsoftwareid != null) {
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(acmsoftwareid, messages.msg("TorrizaTripReportFeature.acm_calibration")));
		}
		// The date is formatted once, when the list is built, with the Global.DT_FORMAT pattern,
		// so the entry holds the time of this call rather than of later reads.
		globals.add(ProxySyntheticGlobal.makeRenamedSpecialValueSyntheticGlobal(new SimpleDateFormat(messages.msg("Global.DT_FORMAT")).format(new Date()), messages.msg("TripReport.8"))); 
		return globals;
	}

	@Override
	public List<SGlobal> getDistanceSGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
		
		globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(83, 40), messages.msg("TripReport.13"))); 

		globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(83, 41), messages.msg("TripReport.14")));				
		
		// Postfix 83/40 83/41 DIV is 83/40 ÷ 83/41; for example 500 km and 200 L give 2.5 km/L.
		globals.add(new RPNSyntheticSignal(messages.msg("TripReport.15"),-50,"km/L",2, 
				PolishOperation.makePush(findParam(83, 40),"km"),
				PolishOperation.makePush(findParam(83, 41),"L"),
				PolishOperation.makeOperand(PolishOperator.DIV)));
		
		globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(1036), messages.msg("TripReport.20")));
		
		if (engine.getFeature(UDSModuleFeature.class) != null){		
			// The divisor 83/55 − 83/12 − 83/16 − 83/18 is the same hours expression as
			// TripReport.35 below. For example, 300 miles over 10 − 2 − 1 − 1 = 6 hr gives 50 mph.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.21"),-51, "mph",1, 
					PolishOperation.makePush(findParam(83, 40),"miles"),
					PolishOperation.makePush(findParam(83, 55),"hr"),
					PolishOperation.makePush(findParam(83, 12),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 18) ,"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makeOperand(PolishOperator.DIV)));
		}
		else {
			// Same shape as the UDS branch: SPN 918 replaces 83/40, SPN 1036 replaces 83/55 and
			// SPN 1037 replaces 83/12, while 83/16 and 83/18 are still read as parameters.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.21"),-51,"mph",1,
					PolishOperation.makePush(findSPN(918),"miles"),
					PolishOperation.makePush(findSPN(1036),"hr"),
					PolishOperation.makePush(findSPN(1037),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 18),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makeOperand(PolishOperator.DIV)));
		}					
		return globals;
	}

	@Override
	public List<SGlobal> getDrivingSGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
		
		if (engine.getFeature(UDSModuleFeature.class) != null){
			// The value is 83/41 − 83/11 − 83/17 − 83/15, each MINUS applied to the running
			// result. For example, 200 − 20 − 5 − 5 = 170 gal.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.22"),-50,"gal",2, 
					PolishOperation.makePush(findParam(83, 41),"gal"),
					PolishOperation.makePush(findParam(83, 11),"gal"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 17),"gal"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 15),"gal"),
					PolishOperation.makeOperand(PolishOperator.MINUS)));
			
			// The divisor is the TripReport.22 fuel expression pushed in litres: 83/40 ÷ (83/41 −
			// 83/11 − 83/17 − 83/15).
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.28"),-51, "km/L",2, 
					PolishOperation.makePush(findParam(83, 40),"km"),
					PolishOperation.makePush(findParam(83, 41),"L"),
					PolishOperation.makePush(findParam(83, 11),"L"),
					PolishOperation.makeOperand(PolishOperator.MINUS),				
					PolishOperation.makePush(findParam(83, 17),"L"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 15),"L"),
					PolishOperation.makeOperand(PolishOperator.MINUS),				
					PolishOperation.makeOperand(PolishOperator.DIV)));
			
			// 83/55 less 83/12, 83/16 and 83/18. With 10, 2, 1 and 1 this gives 6 hr, the same
			// divisor used for the mph entry.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.35"),-52,"hr",2, 
					PolishOperation.makePush(findParam(83, 55),"hr"),
					PolishOperation.makePush(findParam(83, 12),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),							
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 18),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS)));
					
			// The constant 100 stays at the bottom of the stack until the last MULT, giving 100 ×
			// ((83/55 − 83/12 − 83/16 − 83/18) ÷ 83/55). With the numbers above: 100 × 6 ÷ 10 = 60
			// percent.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.41"),-53,"percent",1, 
					PolishOperation.makeConsant(100.0, "percent"),
					PolishOperation.makePush(findParam(83, 55),"hr"),
					PolishOperation.makePush(findParam(83, 12),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 18),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),					
					PolishOperation.makePush(findParam(83, 55),"hr"),
					PolishOperation.makeOperand(PolishOperator.DIV),
					PolishOperation.makeOperand(PolishOperator.MULT)));
		}
		else {
			// The non-UDS branch substitutes SPN 1004 for 83/11, SPN 1036 for 83/55 and SPN 1037
			// for 83/12 throughout these four expressions. 83/15, 83/16, 83/17 and 83/18 stay as
			// parameters.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.22"),-50,"gal",2, 
					PolishOperation.makePush(findParam(83, 41),"gal"),
					PolishOperation.makePush(findSPN(1004),"gal"),
					PolishOperation.makeOperand(PolishOperator.MINUS),					
					PolishOperation.makePush(findParam(83, 17),"gal"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 15),"gal"),
					PolishOperation.makeOperand(PolishOperator.MINUS)));
			
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.28"),-51, "km/L",2, 
					PolishOperation.makePush(findParam(83, 40),"km"),
					PolishOperation.makePush(findParam(83, 41),"L"),
					PolishOperation.makePush(findSPN(1004),"L"),
					PolishOperation.makeOperand(PolishOperator.MINUS),				
					PolishOperation.makePush(findParam(83, 17),"L"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 15),"L"),
					PolishOperation.makeOperand(PolishOperator.MINUS),				
					PolishOperation.makeOperand(PolishOperator.DIV)));
			
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.35"),-52,"hr",2, 
					PolishOperation.makePush(findSPN(1036),"hr"),
					PolishOperation.makePush(findSPN(1037),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),							
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 18),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS)));
					
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.41"),-53,"percent",1, 
					PolishOperation.makeConsant(100.0, "percent"),
					PolishOperation.makePush(findSPN(1036),"hr"),
					PolishOperation.makePush(findSPN(1037),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),
					PolishOperation.makePush(findParam(83, 18),"hr"),
					PolishOperation.makeOperand(PolishOperator.MINUS),					
					PolishOperation.makePush(findSPN(1036),"hr"),
					PolishOperation.makeOperand(PolishOperator.DIV),
					PolishOperation.makeOperand(PolishOperator.MULT)));
		}
		return globals;
	}

	@Override
	public List<SGlobal> getIdleSGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
	
		if (engine.getFeature(UDSModuleFeature.class) != null){
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(83, 12), messages.msg("TripReport.49")));					
				
			// 100 × (83/12 ÷ 83/55). For example, 2 hr of 10 hr gives 20 percent.
			RPNSyntheticSignal idlePercent = new RPNSyntheticSignal(messages.msg("TripReport.50"),-54,"percent",1,
					PolishOperation.makeConsant(100.0, "percent"),
					PolishOperation.makePush(findParam(83, 12),"hr"),
					PolishOperation.makePush(findParam(83, 55),"hr"),
					PolishOperation.makeOperand(PolishOperator.DIV),
					PolishOperation.makeOperand(PolishOperator.MULT));
			globals.add(idlePercent);
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(83, 11), messages.msg("TripReport.110")));
		}
		else {
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(1037), messages.msg("TripReport.49")));
			
			// Same formula with SPN 1037 over SPN 1036, matching the substitutions used in
			// getDrivingSGlobals.
			RPNSyntheticSignal idlePercent = new RPNSyntheticSignal(messages.msg("TripReport.50"),-54,"percent",1,
					PolishOperation.makeConsant(100.0, "percent"),
					PolishOperation.makePush(findSPN(1037),"hr"),
					PolishOperation.makePush(findSPN(1036),"hr"),
					PolishOperation.makeOperand(PolishOperator.DIV),
					PolishOperation.makeOperand(PolishOperator.MULT));
			globals.add(idlePercent);
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(1004), messages.msg("TripReport.110")));
		}
		return globals;
	}

	@Override
	public List<SGlobal> getEventSGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
		// The first two entries are read the same way in both branches; only the third source
		// differs.
		globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(58, 7), messages.msg("TripReport.55")));
		globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(83, 45), messages.msg("TripReport.56")));
		
	
		if (engine.getFeature(UDSModuleFeature.class) != null){	
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(58, 8), messages.msg("TripReport.57")));
		}
		else {
			// Without the UDS feature the same TripReport.57 label is put on SPN 994 instead of
			// 58/8.
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(994), messages.msg("TripReport.57")));
		}
		return globals;
	}

	@Override
	public List<SGlobal> getPtoSGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
		
		if (engine.getFeature(UDSModuleFeature.class) != null){	
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(58, 14), messages.msg("TripReport.58")));
				
			// 100 × (58/14 ÷ 83/55). For example, 1 hr of 10 hr gives 10 percent.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.62"),-56,"percent",1, 
					PolishOperation.makeConsant(100.0, "percent"),
					PolishOperation.makePush(findParam(58, 14),"hr"),
					PolishOperation.makePush(findParam(83, 55),"hr"),
					PolishOperation.makeOperand(PolishOperator.DIV),
					PolishOperation.makeOperand(PolishOperator.MULT)));
			
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(58, 3), messages.msg("TripReport.67")));
		}
		else {
			// Without the UDS feature the PTO hours and fuel are sums, 83/16 + 83/18 and 83/15 +
			// 83/17, built as new synthetic signals rather than renamed single values.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.58"),-55,"hr",2,
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makePush(findParam(83, 18),"hr"),
					PolishOperation.makeOperand(PolishOperator.PLUS)));
			
			// 100 × ((83/16 + 83/18) ÷ SPN 1036). For example, (1 + 1) ÷ 10 gives 20 percent.
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.62"),-56,"percent",0,
					PolishOperation.makeConsant(100.0, "percent"),
					PolishOperation.makePush(findParam(83, 16),"hr"),
					PolishOperation.makePush(findParam(83, 18),"hr"),
					PolishOperation.makeOperand(PolishOperator.PLUS),
					PolishOperation.makePush(findSPN(1036),"hr"),
					PolishOperation.makeOperand(PolishOperator.DIV),
					PolishOperation.makeOperand(PolishOperator.MULT)));
			
			globals.add(new RPNSyntheticSignal(messages.msg("TripReport.67"),-57,"gal",2,
					PolishOperation.makePush(findParam(83, 15),"gal"),
					PolishOperation.makePush(findParam(83, 17),"gal"),
					PolishOperation.makeOperand(PolishOperator.PLUS)));
		}
	
		return globals;
	}

	@Override
	public List<SGlobal> getRegenSGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
		if (engine.getFeature(UDSModuleFeature.class) != null){	
			// These lookups go straight to getSParameterById, so a miss gets no logged warning,
			// unlike findParam.
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(engine.getSParameterById(326311), messages.msg("TripReport.71")));

			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(3734), messages.msg("TripReport.72")));
				
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(engine.getSParameterById(326317), messages.msg("TripReport.73")));
		}
		else {
			//Choose correct signal for which the calibration IDs to use
			I783CalibrationName calibrationName = I783CalibrationDecoder.I783CalibrationFactory(engine.getSSignalById(234));
			// Compares positions in the I783CalibrationName enum: calibrations declared at or
			// after P810391 read 83/70, earlier ones read SPN 3736. Reordering the enum constants
			// changes which source is chosen.
			if ( calibrationName.ordinal() >= I783CalibrationName.P810391.ordinal()){
				globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(83, 70), messages.msg("TripReport.71")));
			}
			else {
				globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(3736), messages.msg("TripReport.71")));
			}
			globals.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(3734), messages.msg("TripReport.72")));
			
			final SSignal i234Signal = engine.getSSignalById(234);
			// The renamed 83/73 value is wrapped together with signal 234 and the P810361
			// calibration name.
			globals.add(new I783CalCheckSyntheticSignal(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(83, 73), messages.msg("TripReport.73")),
					i234Signal, I783CalibrationName.P810361));
		}									
		
		return globals;
	}

	@Override
	public List<SGlobal> getDefUsedGlobals() {
		ArrayList<SGlobal> globals = new ArrayList<SGlobal>();
		if (engine.getFeature(UDSModuleFeature.class) != null){	
			globals.add(ProxySyntheticGlobal.makeFixedPrecisionGlobal(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(engine.getSParameterById(316720), messages.msg("TripReport.DEF_Used")),2));
		}
		// Without the UDS feature the list is returned empty, not null.
		return globals;
	}

}
