/*
 * requestFreezeFrame returns a settable future at once and queues the real work on the engine. The
 * queued task sends request 64951 with a 15000 timeout, clears that number from every known fault,
 * and splits the reply into length-prefixed frames that the subclass parses into one
 * fault-to-results multimap. When no reply arrives, a DM4 feature whose parsing calls back into
 * this subclass is created, and its outcome is forwarded to the same future. Errors inside the
 * queued task end as the future's exception.
 */
package itec.v.elec.engine.nav.j1939;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import itec.util.Messages;
import itec.util.adapter.Packet;
import itec.v.elec.SResult;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.feature.TorrizaFreezeFrameFeature;

import org.apache.log4j.Logger;

/**
 * Requests freeze frames with DM25 and falls back to DM4 when no DM25 response arrives.  The only abstract method forces the subclass to process the freeze frame data.
 */
public abstract class DM25FreezeFrameFeature extends TorrizaFreezeFrameFeature {
    private static final Logger log = Logger.getLogger(DM25FreezeFrameFeature.class);
    private static final Messages messages = Messages.getMessages(Resources.class);


    /**
     * Must not be null; it supplies the request queue, the bus and the fault list for both the
     * DM25 path and the DM4 fallback.
     */
    private final J1939EngineImpl engine;

    public DM25FreezeFrameFeature(J1939EngineImpl engine) {
        this.engine = Preconditions.checkNotNull(engine);
    }


    /**
     * Process the expanded freeze frame of the given length starting at start.
     */
    protected abstract ListMultimap<IFreezeFrameFault, SResult> processExtendedFreezeFrame(byte[] frameBytes, int start, int length);

    @Override
    public ListenableFuture<ListMultimap<IFreezeFrameFault, SResult>> requestFreezeFrame() {
        final SettableFuture<ListMultimap<IFreezeFrameFault, SResult>> future = SettableFuture.create();

        engine.enqueueRequest(new EngineRequest() {
            @Override
            public String debugString() {
                return getClass().getName() + ".requestFreezeFrame";
            }

            @Override
            public void execute() {
                try {
                    log.info("Sending DM25 request.");
                    final Packet response = engine.request(engine.getBus(), 64951, 15000);

                    if (response != null) {
                        log.info("Processing DM25 response.");
                        // This runs before parsing, so the clearing cannot undo anything the
                        // subclass's parser sets on these faults.
                        for (final J1939Fault fault : engine.getFaults()) {
                            fault.removeDm(64951);
                        }
                        future.set(processFreezeFrame(response));
                        log.info("DM25 processing complete.");
                    } else {
                        log.warn("No DM25 response, requesting DM4.");
                        // The anonymous DM4 feature parses each frame with this instance's
                        // processExtendedFreezeFrame, so both protocols give results of the same
                        // shape.
                        Futures.addCallback(new DM4FreezeFrameFeature(engine) {
                            @Override
                            protected ListMultimap<IFreezeFrameFault, SResult> processExtendedFreezeFrame(byte[] data, int offset, int length) {
                                return DM25FreezeFrameFeature.this.processExtendedFreezeFrame(data, offset, length);
                            }
                        }.requestFreezeFrame(), new FutureCallback<ListMultimap<IFreezeFrameFault, SResult>>() {
                            @Override
                            public void onSuccess(ListMultimap<IFreezeFrameFault, SResult> result) {
                                future.set(result);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // A DM4 failure is wrapped in an Error whose message says that
                                // neither DM4 nor DM25 answered, with the DM4 cause kept.
                                future.setException(new Error(messages.msg("DM25FreezeFrameFeature.no_dm4_or_dm25"), t));
                            }
                        }, MoreExecutors.directExecutor());
                    }
                } catch (Throwable t) {
                    log.error("An error occurred while processing the DM25 response", t);
                    future.setException(t);
                }
            }
        });


        return future;
    }

    /**
     * Walks the payload frame by frame: the data 3,a,b,c,2,d,e parses offset 1 with length 3, then
     * offset 5 with length 2, and the loop ends at index 7.
     */
    private ListMultimap<IFreezeFrameFault, SResult> processFreezeFrame(Packet response) {
        final ListMultimap<IFreezeFrameFault, SResult> freezeFrameMap = ArrayListMultimap.create();

        //If the faults length is zero, then no more faults need request from DM25
        if (response.get8(0) == 0) {
            return freezeFrameMap;
        }

        int length = 0;
        // Each step is the frame length read inside the body plus the length byte skipped there,
        // so a zero length advances by that one byte only.
        for (int i = 0; i < response.getData().length; i += length) {

            // each frame starts with its length byte
            length = response.get8(i++);


            // A declared length that runs past the packet end aborts the whole parse with an
            // Error, which the queued task turns into a failed future.
            if (response.getLength() < i + length) {
                throw new Error(messages.msg("DM25FreezeFrameFeature.truncated_dm25_response", response));
            }

            freezeFrameMap.putAll(processExtendedFreezeFrame(response.getData(), i, length));
        }
        return freezeFrameMap;
    }



}
