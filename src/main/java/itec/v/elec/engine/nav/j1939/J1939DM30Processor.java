/*
 * Runs one DM30 request for a single SPN and FMI against one module and decodes the reply into
 * DM30Result objects. process builds the request packet and sends it on the given bus. It waits
 * for a reply with id 0xa400 from the same module, then splits the reply into 12-byte records.
 * Faults are decoded with the factory given at construction, and a fault the module's own table
 * lacks may be taken from the engine address instead. A null return means either no reply or a
 * reply whose length is not a multiple of 12.
 */
package itec.v.elec.engine.nav.j1939;

import itec.util.Factory;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class J1939DM30Processor {

   private static final Logger logger = Logger.getLogger(J1939DM30Processor.class);

   private final Factory<J1939Fault> faultFactory;
   private final int moduleAddress;

   public static class DM30Request {
      private final int spn;
      private final int fmi;
      private final int requestType;

      @Override
      public String toString() {
         return (spn + " " + fmi);
      }

      public DM30Request(int spn, int fmi, int requestType) {
         this.spn = spn;
         this.fmi = fmi;
         this.requestType = requestType;
      }

      public int getFmi() {
         return fmi;
      }

      public int getSpn() {
         return spn;
      }

      public int getRequestType() {
         return requestType;
      }
   }

   public J1939DM30Processor(Factory<J1939Fault> factory, int moduleAddress) {
      this.faultFactory = factory;
      this.moduleAddress = moduleAddress;
   }

   /**
    * Byte 0 is the request type and bytes 4 to 7 are 0xff. Bytes 1 and 2 hold the SPN's low 16
    * bits, low byte first. Byte 3 packs SPN bits 16 to 18 into its top three bits with the FMI in
    * its low five. Example: SPN 0x51234 with FMI 3 gives 0x34, 0x12, 0xA3.
    */
   private Packet createDM30Packet(DM30Request dmR) {

      PacketImpl request = PacketImpl.newEmptyPacket(Protocol.J1939, 0xe300 | moduleAddress, 0xf9, moduleAddress, 6);
      byte[] requestData = new byte[] { (byte) dmR.requestType, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, };
      requestData[1] = (byte) (dmR.spn & 0xff);
      requestData[2] = (byte) ((dmR.spn >> 8) & 0xff);
      requestData[3] = (byte) (((dmR.spn >> 11) & 0xe0) | (dmR.fmi & 0x1f));

      request.setData(0, requestData, 0, 8);

      return request;
   }

   /**
    * Reads moduleAddress only when a packet is tested, so setting it in the constructor after this
    * initializer is fine.
    */
   private final Bus.Filter filter = new Bus.Filter() {
      @Override
      public boolean matches(Packet candidate) {
         return candidate.getId() == 0xa400 && (candidate.getSourceAddress() == moduleAddress);
      }
   };

   private List<IJ1939Engine.DM30Result> processDM30Packet(Packet packet) {
      final int CHUNK_LENGTH = 12;
      // The length check comes first, and a bad length returns null rather than an empty list.
      if (packet.getData().length % CHUNK_LENGTH != 0) {
         logger.warn("DM30 invalid packet length: " + packet.getData().length);
         return null;
      }
      List<IJ1939Engine.DM30Result> ret = new ArrayList<>();

      int slot = 0;
      long value = 0L;
      long maxValue = 0L;
      long minValue = 0L;
      J1939Fault fault = null;
      String desc = null;

      // Records are read from byte 1 in steps of 12.
      for (int i = 1; i < packet.getData().length; i += CHUNK_LENGTH) {
         fault = J1939Fault.decodeFault(faultFactory, packet.getData(i, CHUNK_LENGTH), 0, packet.getSourceAddress());
         // When the module's own table has no entry, the same bytes are decoded again as if sent
         // by the engine address, and that fault is used when its id is not -1.
         if (fault.getJ1939DataFault() == null && packet.getSourceAddress() != IJ1939Engine.ENGINE_ADDR) {
            logger.warn(fault + "Failed to find fault in DB for source address:" + packet.getSourceAddress());
            J1939Fault equivalentFaultOnJ1939Engine = J1939Fault.decodeFault(faultFactory, packet.getData(i, CHUNK_LENGTH), 0,
                  IJ1939Engine.ENGINE_ADDR);
            if (equivalentFaultOnJ1939Engine.getId() != -1) {
               logger.warn(fault + "is using data fault from J1939Engine address: " + IJ1939Engine.ENGINE_ADDR);
               fault = equivalentFaultOnJ1939Engine;
            }
         }
         // Slot, value, maximum and minimum are 16-bit fields at record offsets 3, 5, 7 and 9.
         slot = packet.get16(i + 3);
         value = packet.get16(i + 5);
         maxValue = packet.get16(i + 7);
         minValue = packet.get16(i + 9);
         desc = fault.getMessage();
         // The result carries moduleAddress, which matches the reply's source because the filter
         // requires it.
         ret.add(new DM30ResultImpl(fault.getSpn(), fault.getFmi(), slot, value, maxValue, minValue, desc, moduleAddress));
      }

      return ret;
   }

   /**
    * timeout and tries go straight to sendAndWait; a null result means no reply, and the
    * invalid-length case also returns null.
    */
   public List<IJ1939Engine.DM30Result> process(Bus bus, DM30Request dmR, int timeout, int tries) {
      Packet response;
      if ((response = bus.sendAndWait(createDM30Packet(dmR), filter, timeout, tries)) == null) {
         logger.warn("No response from Scaled test result:" + dmR);
         return null;
      }
      return processDM30Packet(response);
   }
}
