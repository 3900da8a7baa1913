/*
 * Fetches and decodes the DM24 supported-parameter list from one module address on a bus.
 * getDm24ResultsSynchronous is the entry point: it sends the request, decodes the reply into
 * DM24SPNSupport records and caches the list. Later calls return that cache unless forceRefresh is
 * set. The cache is a plain field with no locking.
 */
package itec.v.elec.engine.nav.j1939;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class J1939DM24Processor {

   private static final Logger logger = Logger.getLogger(J1939DM24Processor.class);

   private final int dm24Pgn = 0xfdb6;

   private int address;

   /**
    * Null until the first fetch; after that it stays non-null, even when the module does not
    * answer.
    */
   private List<DM24SPNSupport> spnSupport = null;
   private Bus bus;

   private boolean moduleSupport;

    public boolean getModuleSupport() {
       return moduleSupport;
    }
   public  J1939DM24Processor(Bus bus, int address) {
      this.bus = bus;
      this.address = address;
   }

   private Packet requestDM24() {
      // The request's three data bytes carry the DM24 group number, addressed to the module
      // through the identifier's low byte.
      PacketImpl request = PacketImpl.newEmptyPacket(Protocol.J1939, 0xea00 | address, 0xf9, address, 6);
      request.set24(0, dm24Pgn);
      Bus.Filter filter = new Bus.DelayAndRetryFilter() {
         @Override
         public boolean matches(Packet response) {
            return dm24Pgn == response.getId() && (response.getSourceAddress() == address);
         }

         @Override
         public int delayAndRetry(Packet response) {
            // For an acknowledgement that names the DM24 group, returns 50 when its first byte is
            // 3 and -2 otherwise; other packets return -1. The Bus decides what these codes mean.
            if (0xe800 == (response.getId() & 0xff00) && // ACK packet
            response.get24(5) == dm24Pgn) {
               return (response.get8(0) == 0x3) ? 50 : -2;
            }
            return -1;
         }
      };
      Packet reply = bus.sendAndWait(request, filter, 15000, 1);
      // An acknowledgement that gets through as the reply is treated as no reply, so callers only
      // ever see real DM24 data or null.
      return reply == null || 0xe800 == (reply.getId() & 0xff00) ? null : reply;
   }

   private void processDM24Packet(Packet packet) {
      final int CHUNK_LENGTH = 4;
      int spn;
      int length = 0;
      // Records are 4 bytes: the SPN's low 16 bits, a byte whose top three bits are the SPN's
      // high bits and whose low bits are flags, and a data length. A cleared flag bit means the
      // property holds.
      for (int i = 0; i < packet.getData().length; i += CHUNK_LENGTH) {
         // Example: bytes 0x34, 0x12, 0xA3 give 0x1234 | (0xA0 << 11) = 0x51234; the low bits 011
         // make isScaled true and both other flags false.
         spn = packet.get16(i) | ((packet.get8(i + 2) & 0xe0) << 11);
         int flags = packet.get8(i + 2);
         boolean isScaled = (flags & (1 << 2)) == 0;
         boolean isDataStream = (flags & (1 << 1)) == 0;
         boolean isFF = (flags & (1 << 0)) == 0;
         length = packet.get8(i + 3);

         // Appends to the list reset at 365, so this must only run after that reset.
         spnSupport.add(new DM24SPNSupport(spn, isScaled, isDataStream, isFF, length));
      }
   }

   /*
    * Sends a synchronous DM24 request when no results are cached or forceRefresh is set
    */
   public List<DM24SPNSupport> getDm24ResultsSynchronous(boolean forceRefresh) {
      // An empty list from a failed request is still cached, so the request is not resent until
      // forceRefresh is passed.
      if ((spnSupport == null || forceRefresh)) {
         spnSupport = new ArrayList<DM24SPNSupport>();
         logger.debug("Sending DM24 Request.");
         Packet response = requestDM24();

         if (response != null) {
            logger.debug("Processing Dm24 Repsonse.");
            logger.debug(response);
            processDM24Packet(response);
         } else {
            logger.debug("No Dm24 Repsonse.");
         }
      }
      // Returns the cached list itself, so a later refresh replaces it while callers keep the old
      // one.
      return spnSupport;
   }

   public interface Listener {
      public void dm24Gathered(J1939DM24Processor dm24Processor);
   }
}
