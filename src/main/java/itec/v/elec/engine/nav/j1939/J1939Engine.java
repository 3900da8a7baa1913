package itec.v.elec.engine.nav.j1939;

import itec.util.Factory;

/**
 * Adds signal-group requests and access to the configured fault factory.
 */
public interface J1939Engine extends IJ1939Engine {

   /**
    * Requests the Data for the specified signal group.
    * 
    * @param j1939SignalGroup The {@link J1939SignalGroup}
    * 
    * @param sourceAddress The address of the module to request it from.
    */
   public void requestSignal(J1939SignalGroup j1939SignalGroup, int sourceAddress);

   /**
    * @return the {@link Factory} that this {@link J1939Engine} has been configured with
    */
   public Factory<J1939Fault> getFaultFactory();
}
