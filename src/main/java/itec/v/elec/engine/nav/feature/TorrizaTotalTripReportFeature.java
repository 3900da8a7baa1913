/*
 * Assembles the rows of a trip report for the engine, grouped into distance, driving, event, idle,
 * PTO, regeneration and DEF-used sections. Each getter builds a fresh list on every call. The rows
 * mix engine parameters and signals shown under localized labels with computed RPNSyntheticSignal
 * values, whose postfix programs combine block 0x53 counters. The only state is the engine, used
 * for lookups; the regeneration and DEF rows depend on whether the engine offers a
 * UDSModuleFeature.
 */
package itec.v.elec.engine.nav.feature;

import static itec.v.elec.engine.nav.PolishOperation.makeConsant;
import static itec.v.elec.engine.nav.PolishOperation.makeOperand;
import static itec.v.elec.engine.nav.PolishOperation.makePush;
import static itec.v.elec.engine.nav.ProxySyntheticGlobal.makeFixedPrecisionGlobal;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.elec.engine.feature.TotalTripReportFeature;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.PolishOperation.PolishOperator;
import itec.v.elec.engine.nav.ProxySyntheticGlobal;
import itec.v.elec.engine.nav.RPNSyntheticSignal;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.SSignalImpl;
import itec.v.elec.engine.nav.j1939.specific.I783CalCheckSyntheticSignal;
import itec.v.elec.engine.nav.j1939.specific.I783CalibrationDecoder.I783CalibrationName;

import java.util.ArrayList;
import java.util.List;

public class TorrizaTotalTripReportFeature implements TotalTripReportFeature {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private final ITorrizaEngine engine;

    public TorrizaTotalTripReportFeature(ITorrizaEngine engine) {
        super();
        this.engine = engine;
    }

    /**
     * The cast requires the signal with this id to be an SSignalImpl.
     */
    private SSignalImpl findSPN(int id) {
        return (SSignalImpl) engine.getSSignalById(id);
    }

    /**
     * Shortens the many findSParameter calls below.
     */
    private ITorrizaParameter findParam(int block, int level) {
        return engine.findSParameter(block, level);
    }

    @Override
    public List<SGlobal> getDistanceSGlobals() {
        ArrayList<SGlobal> sgArray = new ArrayList<SGlobal>();

        // Block 0x53 levels 2 and 0 are shown as they are, followed by their quotient as a derived
        // figure.
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 2), messages.msg("TripReport.13")));
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 0), messages.msg("TripReport.14")));
        // In postfix order this pushes distance, pushes fuel, then divides: 500 km over 100 L
        // gives 5.0 km/L.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.15"), -50, "km/L",
                2,
                makePush(findParam(0x53, 2), "km"),
                makePush(findParam(0x53, 0), "L"),
                makeOperand(PolishOperator.DIV)));

        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(247), messages.msg("TripReport.20")));
        // Average speed is level 2 over the hours left after taking levels 42 and 14 from level 1:
        // 600 miles with 20, 4 and 1 hr gives 600 / (20 - 4 - 1) = 40 mph. Level 2 is pushed as km
        // above and as miles here, with the unit string set per push.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.21"), -51, "mph",
                1,
                makePush(findParam(0x53, 2), "miles"),
                makePush(findParam(0x53, 1), "hr"),
                makePush(findParam(0x53, 42), "hr"),
                makeOperand(PolishOperator.MINUS),
                makePush(findParam(0x53, 14), "hr"),
                makeOperand(PolishOperator.MINUS),
                makeOperand(PolishOperator.DIV)));

        return sgArray;
    }

    @Override
    public List<SGlobal> getDrivingSGlobals() {
        ArrayList<SGlobal> sgArray = new ArrayList<SGlobal>();

        // Level 0 minus level 43, then minus level 13, applied left to right: 120 - 10 - 5 = 105
        // gal. The km/L rows push the same level 0 as L.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.22"), -50, "gal",
                2,
                makePush(findParam(0x53, 0), "gal"),
                makePush(findParam(0x53, 43), "gal"),
                makeOperand(PolishOperator.MINUS),
                makePush(findParam(0x53, 13), "gal"),
                makeOperand(PolishOperator.MINUS)));

        // The same subtraction serves as the divisor: 500 km over (120 - 10 - 5) L is about 4.76
        // km/L.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.28"), -51, "km/L",
                2,
                makePush(findParam(0x53, 2), "km"),
                makePush(findParam(0x53, 0), "L"),
                makePush(findParam(0x53, 43), "L"),
                makeOperand(PolishOperator.MINUS),
                makePush(findParam(0x53, 13), "L"),
                makeOperand(PolishOperator.MINUS),
                makeOperand(PolishOperator.DIV)));

        // Level 1 hours with levels 42 and 14 removed, the same divisor as the average speed in
        // getDistanceSGlobals.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.35"), -52, "hr",
                2,
                makePush(findParam(0x53, 1), "hr"),
                makePush(findParam(0x53, 42), "hr"),
                makeOperand(PolishOperator.MINUS),
                makePush(findParam(0x53, 14), "hr"),
                makeOperand(PolishOperator.MINUS)));

        // The constant 100 is pushed first and multiplied last, after the driving hours are
        // divided by level 1: 100 * ((20 - 4 - 1) / 20) = 75 percent.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.41"), -53, "percent",
                1,
                makeConsant(Double.valueOf(100), "percent"),
                makePush(findParam(0x53, 1), "hr"),
                makePush(findParam(0x53, 42), "hr"),
                makeOperand(PolishOperator.MINUS),
                makePush(findParam(0x53, 14), "hr"),
                makeOperand(PolishOperator.MINUS),
                makePush(findParam(0x53, 1), "hr"),
                makeOperand(PolishOperator.DIV),
                makeOperand(PolishOperator.MULT)));

        return sgArray;
    }

    @Override
    public List<SGlobal> getEventSGlobals() {
        ArrayList<SGlobal> sgArray = new ArrayList<SGlobal>();

        // The first event row comes from block 0x39; the rest come from block 0x53.
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x39, 53), messages.msg("TripReport.55")));
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 27), messages.msg("TripReport.56")));
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 46), messages.msg("TripReport.113")));
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 28), messages.msg("TripReport.114")));
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 29), messages.msg("TripReport.115")));

        return sgArray;
    }

    @Override
    public List<SGlobal> getIdleSGlobals() {
        ArrayList<SGlobal> sgArray = new ArrayList<SGlobal>();

        // Level 42 is one of the hour terms subtracted from level 1 in the driving rows.
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 42), messages.msg("TripReport.49")));

        // Idle share is 100 * (level 42 / level 1); with 4 of 20 hr that is 20 percent.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.50"), -54, "percent",
                1,
                makeConsant(Double.valueOf(100), "percent"),
                makePush(findParam(0x53, 42), "hr"),
                makePush(findParam(0x53, 1), "hr"),
                makeOperand(PolishOperator.DIV),
                makeOperand(PolishOperator.MULT)));

        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 43), messages.msg("TripReport.110")));

        return sgArray;
    }

    @Override
    public List<SGlobal> getPtoSGlobals() {
        ArrayList<SGlobal> sgArray = new ArrayList<SGlobal>();

        // Level 14 here and level 13 below are the PTO terms removed in the driving rows.
        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 14), messages.msg("TripReport.58")));

        // Same pattern as the idle share: 1 hr of 20 gives 5 percent.
        sgArray.add(new RPNSyntheticSignal(messages.msg("TripReport.62"), -57, "percent",
                1,
                makeConsant(Double.valueOf(100), "percent"),
                makePush(findParam(0x53, 14), "hr"),
                makePush(findParam(0x53, 1), "hr"),
                makeOperand(PolishOperator.DIV),
                makeOperand(PolishOperator.MULT)));

        sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 13), messages.msg("TripReport.67")));

        return sgArray;
    }

    @Override
    public List<SGlobal> getRegenSGlobals() {
        ArrayList<SGlobal> sgArray = new ArrayList<SGlobal>();

        // Both branches use the labels TripReport.71, .72 and .73, so the rows keep the same names
        // whichever source is used.
        if (engine.getFeature(UDSModuleFeature.class) != null) {
            // With a UDSModuleFeature present, the first and third rows come from parameters
            // looked up by id rather than by block and level.
            sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(engine.getSParameterById(0x4FAA8), messages.msg("TripReport.71")));
            sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(3523), messages.msg("TripReport.72")));
            sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(engine.getSParameterById(0x4FAAE), messages.msg("TripReport.73")));
        } else {
            // Otherwise block 0x53 levels 66 and 69 are each wrapped in
            // I783CalCheckSyntheticSignal together with signal 234 and a calibration name.
            sgArray.add(new I783CalCheckSyntheticSignal(
                    ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 66), messages.msg("TripReport.71")),
                    engine.getSSignalById(234),
                    I783CalibrationName.P810391));

            // Signal 3523 is read the same way on both paths.
            sgArray.add(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findSPN(3523), messages.msg("TripReport.72")));

            sgArray.add(new I783CalCheckSyntheticSignal(
                    ProxySyntheticGlobal.makeRenamedSyntheticGlobal(findParam(0x53, 69), messages.msg("TripReport.73")),
                    engine.getSSignalById(234),
                    I783CalibrationName.P810381));
        }

        return sgArray;
    }

    @Override
    public List<SGlobal> getDefUsedGlobals() {
        ArrayList<SGlobal> sgArray = new ArrayList<SGlobal>();

        // Without a UDSModuleFeature this section is returned empty.
        if (engine.getFeature(UDSModuleFeature.class) != null) {
            // The renamed parameter is wrapped by makeFixedPrecisionGlobal with 2 as its second
            // argument.
            sgArray.add(makeFixedPrecisionGlobal(ProxySyntheticGlobal.makeRenamedSyntheticGlobal(
                    engine.getSParameterById(0x54BC2), messages.msg("TripReport.DEF_Used")), 2));

        }

        return sgArray;
    }

}
