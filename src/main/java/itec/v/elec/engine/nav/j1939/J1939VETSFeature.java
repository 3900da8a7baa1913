package itec.v.elec.engine.nav.j1939;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.torriza.vei.vehicle.elec.IGlobal;

import itec.util.Hex;
import itec.util.Messages;
import itec.util.adapter.Packet;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.feature.VETSFeature;
import itec.v.elec.engine.nav.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Request DM4 from the engine.
 *
 */
public abstract class J1939VETSFeature implements VETSFeature {

    private static final Logger logger = Logger.getLogger(J1939VETSFeature.class);
    private static final Messages messages = Messages.getMessages(Resources.class);
    private final J1939EngineImpl engine;
    /**
     * All concurrent callers share one in-flight future. Results stay cached until clear() is
     * called.
     */
    private SettableFuture<List<VETSResult>> pendingFuture;
    private List<VETSResult> cachedResults;

    public J1939VETSFeature(J1939EngineImpl engine) {
        this.engine = Preconditions.checkNotNull(engine);
    }

    @Override
    public synchronized void clear() {
        cachedResults = null;
    }

    @Override
    public ListenableFuture<List<VETSResult>> getVehicleEvents(VETSType type) {
        // Filtering happens after the shared DM4 result completes, and a failed future stays
        // failed.
        return Futures.transform(getVehicleEvents(), new Function<List<VETSResult>, List<VETSResult>>() {
            public List<VETSResult> filterByType(List<VETSResult> vehicleEvents) {
                List<VETSResult> list = new ArrayList<VETSResult>();
                for (VETSResult vetsResult : vehicleEvents)
                    if (vetsResult.getType() == type)
                        list.add(vetsResult);
                return list;
            }

            @Override
            public List<VETSResult> apply(List<VETSResult> vehicleEvents) {
                return filterByType(vehicleEvents);
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Requests DM4 unless the results are already cached or a request is pending.
     */
    private synchronized ListenableFuture<List<VETSResult>> getVehicleEvents() {
        if (cachedResults != null) {
            return Futures.immediateFuture(cachedResults);
        }

        // While a request is in flight, later callers get the same future rather than sending
        // another DM4.
        if (pendingFuture == null) {
            pendingFuture = SettableFuture.create();

            //enqueue a request for DM4.
            engine.enqueueRequest(new EngineRequest() {
                @Override
                public void execute() {
                    try {
                        //request DM4
                        logger.info("Sending DM4 request.");
                        // Requests PGN 0xFECD (DM4) with a 3000 ms timeout. A null response means
                        // no answer arrived.
                        final Packet response = engine.request(engine.getBus(), 0xFECD, 3000);

                        // Holds the feature's monitor so that the cache and the future change
                        // together with respect to getVehicleEvents.
                        synchronized(J1939VETSFeature.this) {
                            if (response == null) {
                                logger.warn("No DM4 response.");
                                pendingFuture.setException(new Error(messages.msg("DM4FreezeFrameFeature.no_dm4_response")));
                            } else {
                                logger.info("Processing DM4 response.");
                                pendingFuture.set(cachedResults = processFreezeFramePacket(response));
                                logger.info("DM4 processing complete.");
                            }
                        }
                    } catch (Throwable t) {
                        logger.error("An error occurred while processing the DM4 response", t);
                        // A decode error fails the future and leaves cachedResults unset, so a
                        // later call asks again.
                        pendingFuture.setException(t);
                    } finally {
                        // Cleared on every outcome, so the next call after a failure sends a fresh
                        // request. After a success, the cache answers first.
                        pendingFuture = null;
                    }
                }

                @Override
                public String debugString() {
                    return getClass().getName() + ".getVehicleEvents";
                }
            });
        }

        return pendingFuture;
    }

    /**
     * If there's a freeze frame per each one of these J1939FaultCodes,
     * decode it. If it's valid, add it to a List.
     * @param packet the dm4 Packet 
     * @return a List of VETSResult objects
     */
    private List<VETSResult> processFreezeFramePacket(Packet packet) {
        // A leading 0 byte means the packet holds no freeze frames.
        if (packet.get8(0) == 0) {//0 freeze frames
            return Collections.emptyList();
        }

        //add the each valid freeze frames from the packet to the results list
        List<VETSResult> results = Lists.newArrayList();

        int i = 0;
        int record_length = 0;

        // Each record is one length byte followed by that many bytes.
        while (i < packet.getData().length) { //for each of the fault codes
            record_length = packet.get8(i);
            i++;
            // A single truncated record fails the whole packet, and results already decoded are
            // dropped.
            if (packet.getLength() < i + record_length) {
                throw new Error(messages.msg("DM4FreezeFrameFeature.truncated_dm4_response", packet));
            }

            // Lengths 25 and 117, 129, 141… pass this test. Because Java's remainder of −12 is 0,
            // lengths 105, 93… down to 9 also pass.
            if (record_length == 25 || (record_length - 117) % 12 == 0) { //VETS freeze frame?
                results.addAll(processVETSFreezeFrame(packet.getData(), i, record_length));
            }
            //offset to next freeze frame
            i += record_length;
        }

        return results;
    }

    /**
     * 
     * @param data the dm4 Packet contents (J1939Fault + FreezeFrame + ID at byte 12)
     * @param offset the beginning of this vets fault
     * @param length the length of this vets fault
     * @return an Collection of VETSResults from this vets freeze frame
     */
    private Collection<VETSResult> processVETSFreezeFrame(byte[] data, int offset, int length) {
        // Copying the record lets the offsets below start at 0.
        byte[] frame = Arrays.copyOfRange(data, offset, offset + length); //get just this freeze frame

        // Records shorter than 12 bytes raise an Error.
        if (frame.length < 12) {
            throw new Error(messages.msg("J1939VETSFeature.truncated_vets_packet", Hex.encodeToString(frame)));
        }

        J1939Fault vetsFault = J1939Fault.decodeFault(engine.getFaultFactory(), frame, 0, 0);

        // A fault that cannot be decoded contributes no results.
        if (vetsFault == null) {
            return Collections.emptyList();
        }

        // The VETS type id is read unsigned from byte 12, giving a value from 0 to 255.
        int typeID = frame[12] & 0xFF;
        VETSFeature.VETSType type = getVETSType(typeID, vetsFault.getSpn(), vetsFault.getFmi());

        // Unknown combinations of type id, SPN and FMI are logged at debug level and skipped.
        if (type != null) {
            return processVETSFreezeFrame(frame, type);
        } else {
            logger.debug("Unidentified VETS fault: " + typeID + ", " + vetsFault.getSpn() + ", " + vetsFault.getFmi());
        }

        return Collections.emptyList();
    }

    /**
     * Subclasses decode the frame body for the given type.
     */
    protected abstract Collection<VETSResult> processVETSFreezeFrame(byte[] frame, VETSFeature.VETSType type);

    @Override
    public IGlobal findSParameter(int block, int level) {
        return engine.findSParameter(block, level);
    }
}
