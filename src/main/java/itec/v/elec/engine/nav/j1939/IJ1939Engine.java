package itec.v.elec.engine.nav.j1939;

import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.util.Collection;
import java.util.List;

public interface IJ1939Engine extends ITorrizaEngine {

   /**
    * Source address used as the fallback when a DM30 fault is not found for another module.
    */
   static final int ENGINE_ADDR = 0;

   public interface DM30Result extends SGlobal {
      public int getSpn();

      public int getFmi();

      public int getSlot();

      public int getAddress();

      public long getLongValue();

      public int getIntValue();

      public long getMaximum();

      public long getMinimum();

      public String getInterpretation();
   }

   /**
    * Listeners interested in getting updates from the engine should implement this interface.
    */
   interface J1939Listener extends SEngine.Listener {
      void updateFreezeFrames();

      void dm30ResultChange(Collection<DM30Result> dm30Results);

      void dm30ResultsComplete(Collection<DM30Result> dm30Results);
   }

   /**
    * Status stays PROCESS_ERROR and the DM20 data stays null until a request sets them.
    */
   abstract class DM20DataCallback {
      public enum Status {
         OK, COMM_ERROR, INVALID_RESPONSE, PROCESS_ERROR, PROGRAMMING_MODE
      };

      /**
       * This is called when the request completes
       */

      abstract public void requestComplete();

      private Status status = Status.PROCESS_ERROR;

      public void setStatus(Status status) {
         this.status = status;
      }

      public Status getStatus() {
         return this.status;
      }

      public void setDm20Data(DM20Data dm20Data) {
         this.dm20Data = dm20Data;
      }

      public DM20Data getDM20Data() {
         return this.dm20Data;
      }

      private DM20Data dm20Data;
   }

   /**
    * The callback's requestComplete is called when the request finishes; read status before the
    * data.
    */
   void requestDM20DataAsync(DM20DataCallback callback);

   void clearDM30Results();

   /**
    * Allow Users etc to request DM30 data.
    */
   void requestDM30DataASync();

   /*
    * Returns a list of PERMANENT J1939 DTCs
    */
   List<? extends SFault> getPermanentFaults();

   /*
    * Returns a collection of all results received for DM30 activation
    */
   Collection<DM30Result> getDM30Results();
}
