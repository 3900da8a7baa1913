/*
 * Replaces the engine's freeze frame feature with one that decodes each DM25 record using the SPN
 * list read from DM24. For each record, the fault is found from the record's DTC. The supported
 * SPNs are then placed one after another from byte 4, at their DM24 lengths, and updateResults
 * fills their values from the record. The DM24 processor is created lazily for the current bus and
 * address, and it is dropped when the bus changes so that the next decode builds a fresh one.
 */
package itec.v.elec.engine.nav.j1939.specific;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import itec.util.Hex;
import itec.v.elec.SResult;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.engine.nav.j1939.DM24SPNSupport;
import itec.v.elec.engine.nav.j1939.DM25FreezeFrameFeature;
import itec.v.elec.engine.nav.j1939.J1939DM24Processor;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.J1939Fault;
import itec.v.elec.engine.nav.j1939.J1939Signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * An engine of the 2013 emissions level: its freeze frames are the expanded freeze frames of DM25
 * (DM4 when the module doesn't answer DM25), laid out as DM24 tells: after the DTC, each SPN that
 * DM24 marks as supported in freeze frames, with the length DM24 gives.
 */
public class FreezeFrame2013Engine extends J1939EngineImpl {

    private static final Logger logger = Logger.getLogger(FreezeFrame2013Engine.class);

    private static final int DM25 = 64951;

    private J1939DM24Processor dm24Processor;

    public FreezeFrame2013Engine(final EngineType type) {
        super(type);
    }

    /**
     * DM24 results are asked for on every decoded record. Only the SPNs marked as supported in
     * expanded freeze frames are kept, in DM24's order, which is the order of their bytes in each
     * record.
     */
    private synchronized List<DM24SPNSupport> getFreezeFrameSpns() {
        if (dm24Processor == null) {
            dm24Processor = new J1939DM24Processor(getBus(), getAddress());
        }
        final List<DM24SPNSupport> spns = new ArrayList<DM24SPNSupport>();
        for (final DM24SPNSupport s : dm24Processor.getDm24ResultsSynchronous(false)) {
            if (s.isSupportedExpandedFreezeFrameSupport()) {
                spns.add(s);
            }
        }
        return spns;
    }

    private final DM25FreezeFrameFeature freezeFrameFeature = new DM25FreezeFrameFeature(this) {
        @Override
        protected ListMultimap<IFreezeFrameFault, SResult> processExtendedFreezeFrame(final byte[] data, final int start,
                final int length) {
            // The record is copied out so that the offsets below count from its own first byte,
            // not from the start of the message.
            final byte[] frame = Arrays.copyOfRange(data, start, start + length);
            final ListMultimap<IFreezeFrameFault, SResult> multimap = ArrayListMultimap.create();
            final J1939Fault fault = getAssociatedFFFault(frame, DM25);
            if (fault == null) {
                logger.warn("FF for unknown fault:" + Hex.encodeToString(frame));
                return multimap;
            }
            final List<SResult> group = new ArrayList<SResult>();
            // Bytes 0-3 hold the DTC, so the first SPN starts at 4; for example, SPN lengths 2 and
            // 1 place the SPNs at offsets 4 and 6.
            int offset = 4;
            for (final DM24SPNSupport spn : getFreezeFrameSpns()) {
                // An SPN that would run past the record ends the layout, so a short record yields
                // only the SPNs that fit; for example, a 7-byte record with lengths 2 and 2 keeps
                // only the first (4+2=6 fits, 6+2=8 doesn't).
                if (offset + spn.getLength() > frame.length) {
                    break;
                }
                // An SPN with no known signal still moves the offset on, which keeps the SPNs
                // after it aligned.
                final J1939Signal signal = (J1939Signal) getSSignalById(spn.getId());
                if (signal != null) {
                    group.add(new SResult(signal, SResult.createResultOffset(offset, spn.getLength(), 0)));
                }
                offset += spn.getLength();
            }
            SResult.updateResults(group, frame);
            multimap.putAll(fault, group);
            return multimap;
        }
    };

    @Override
    public synchronized void setBus(final itec.util.adapter.Bus bus) {
        super.setBus(bus);
        // Clearing the processor makes the next decode build one for the new bus; both methods
        // lock the engine, so the swap can't interleave with a DM24 read.
        dm24Processor = null;
    }

    @Override
    public <T extends EngineFeature> T getFeature(final Class<T> cls) {
        // A request for FreezeFrameFeature or any subtype of it gets this one DM25 feature
        // instance, shared across calls.
        if (FreezeFrameFeature.class.isAssignableFrom(cls)) {
            return cls.cast(freezeFrameFeature);
        }
        return super.getFeature(cls);
    }
}
