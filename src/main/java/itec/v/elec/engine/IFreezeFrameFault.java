package itec.v.elec.engine;

import com.torriza.vei.vehicle.elec.SFault;

/**
 * A fault for which the engine can report a freeze frame; it is the key under which
 * {@link itec.v.elec.engine.feature.FreezeFrameFeature} returns the frame.
 */
public interface IFreezeFrameFault extends SFault {
}
