/*
 * Asks the engine for the DM4 freeze-frame group and turns the reply into freeze-frame results
 * keyed by fault. requestFreezeFrame queues the bus request on the engine and returns a future at
 * once; the queued request fills that future later. The reply holds length-prefixed frames, and
 * processFreezeFrame walks them and chooses a frame type from each frame's length. Every frame
 * gets its standard fields read here, and longer frames are also passed to the subclass's
 * processExtendedFreezeFrame. Fault lookup, signal lookup and the bus all go through the shared
 * engine.
 */
package itec.v.elec.engine.nav.j1939;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import itec.util.Hex;
import itec.util.Messages;
import itec.util.adapter.Packet;
import itec.v.elec.SResult;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.feature.TorrizaFreezeFrameFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class DM4FreezeFrameFeature extends TorrizaFreezeFrameFeature {

   private static final Logger logger = Logger.getLogger(DM4FreezeFrameFeature.class);

   private static final Messages messages = Messages.getMessages(Resources.class);

   /**
    * Required at construction (checkNotNull throws on null); used for queueing, the bus request,
    * fault lookup and signal lookup.
    */
   private final J1939EngineImpl engine;

   public DM4FreezeFrameFeature(J1939EngineImpl engine) {
      this.engine = Preconditions.checkNotNull(engine);
   }

   @Override
   public ListenableFuture<ListMultimap<IFreezeFrameFault, SResult>> requestFreezeFrame() {
      // The future is returned before the queued request runs, so callers must wait on it rather
      // than expect a result on return.
      final SettableFuture<ListMultimap<IFreezeFrameFault, SResult>> future = SettableFuture.create();

      engine.enqueueRequest(new EngineRequest() {
         @Override
         public String debugString() {
            return getClass().getName() + ".requestFreezeFrame";
         }

         @Override
         public void execute() {
            try {
               logger.info("Sending DM4 request.");
               // Waits up to 3000 for the reply; a null return is treated as no reply.
               Packet response = engine.request(engine.getBus(), 0xfecd, 3000);

               if (null != response) {
                  logger.info("Processing DM4 response.");
                  future.set(processFreezeFrame(response));
                  logger.info("DM4 processing complete.");
               } else {
                  logger.warn("No DM4 response.");
                  // A missing reply fails the future instead of leaving it pending, so waiting
                  // callers always get an outcome.
                  future.setException(new Error(messages.msg("DM4FreezeFrameFeature.no_dm4_response")));
               }
            } catch (Throwable t) {
               logger.error("An error occurred while processing the DM4 response", t);
               future.setException(t);
            }
         }
      });

      return future;
   }

   private ListMultimap<IFreezeFrameFault, SResult> processFreezeFrame(final Packet packet) {
      ListMultimap<IFreezeFrameFault, SResult> results = ArrayListMultimap.create();

      // A first byte of zero means no frames follow, and an empty multimap is returned.
      if (0 == packet.get8(0)) {
         return results;
      }

      // Each frame is one length byte followed by that many bytes; for data [12, 12 bytes, 25, 25
      // bytes], offset goes 0, then 13 (frame at 1..12), then 39 (frame at 14..38).
      for (int offset = 0, length = 0; offset < packet.getData().length; offset += length) {
         length = packet.get8(offset);
         offset++;

         // Throws when a frame's declared length runs past the packet; requestFreezeFrame reports
         // this through the future.
         if (packet.getLength() < (offset + length)) {
            throw new Error(messages.msg("DM4FreezeFrameFeature.truncated_dm4_response", packet));
         }

         // Extended frames also carry the standard fields, so the cases fall through.
         switch (getFFType(length)) {
         case Type3:

         case Type2:
            results.putAll(processExtendedFreezeFrame(packet.getData(), offset, length));

         case Type1:
            results.putAll(processStandardFreezeFrame(packet.getData(), offset, length));

            break;
         }
      }

      return results;
   }

   private enum FreezeFrameType {
      Type1, Type2, Type3,

      ;

      public static FreezeFrameType[] copyValues() {
         return values().clone();
      }

      public static FreezeFrameType fromName(String name) {
         return Enum.valueOf(FreezeFrameType.class, name);
      }
   }

   /**
    * Examples: length 25 or 117 gives Type3, 12 gives Type1, 20 gives Type2.
    */
   private static FreezeFrameType getFFType(final int length) {
      if ((25 == length) || (0 == ((length - 117) % 12))) {
         return FreezeFrameType.Type3;
      } else {
         if (length < 13) {
            return FreezeFrameType.Type1;
         } else {
            return FreezeFrameType.Type2;
         }
      }
   }

   private static final int STANDARD_FF_LENGTH = 12;

   protected abstract ListMultimap<IFreezeFrameFault, SResult> processExtendedFreezeFrame(byte[] data, int offset, int length);

   /**
    * Keys the results by the fault the engine finds for this frame and this group; a frame with no
    * matching fault yields an empty multimap after a warning.
    */
   private ListMultimap<IFreezeFrameFault, SResult> processStandardFreezeFrame(byte[] data, int offset, int length) {
      byte[] frame = Arrays.copyOfRange(data, offset, offset + length);

      J1939Fault fault = engine.getAssociatedFFFault(frame, 0xfecd);
      ListMultimap<IFreezeFrameFault, SResult> results = ArrayListMultimap.create();

      if (null == fault) {
         logger.warn("Received freeze frame information for a missing fault: " + Hex.encodeToString(frame));

         return results;
      }

      List<SResult> group = getStandardFreezeFrameFields();
      // Only the first 12 bytes hold the standard fields; if the frame is shorter, copyOfRange
      // pads the rest with zeros.
      SResult.updateResults(group, Arrays.copyOfRange(frame, 0, STANDARD_FF_LENGTH));
      results.putAll(fault, group);

      return results;
   }

   /**
    * A field is left out when the engine has no signal for its id, so the list can have fewer than
    * six entries.
    */
   private List<SResult> getStandardFreezeFrameFields() {
      List<SResult> results = new ArrayList<SResult>();
      SResult result = null;

      if (null != (result = createResultFromSignal(899, SResult.createResultOffset(4, 1, 0))))
         results.add(result);

      if (null != (result = createResultFromSignal(102, SResult.createResultOffset(5, 1, 0))))
         results.add(result);

      if (null != (result = createResultFromSignal(190, SResult.createResultOffset(6, 2, 0))))
         results.add(result);

      if (null != (result = createResultFromSignal(92, SResult.createResultOffset(8, 1, 0))))
         results.add(result);

      if (null != (result = createResultFromSignal(110, SResult.createResultOffset(9, 1, 0))))
         results.add(result);

      if (null != (result = createResultFromSignal(84, SResult.createResultOffset(10, 2, 0))))
         results.add(result);

      return results;
   }

   /**
    * Returns null when the engine has no signal for the id, so subclasses calling it must check
    * for null.
    */
   protected SResult createResultFromSignal(int spn, int offset) {
      J1939Signal j1939Signal = (J1939Signal) engine.getSSignalById(spn);

      if (null != j1939Signal) {
         return new SResult(j1939Signal, offset);
      }

      return null;
   }
}
