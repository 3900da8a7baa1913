/*
 * A J1708 engine whose parameter programming replaces the caller's ECM serial number with the
 * engine's own ECM serial-number parameter, then programs through J1708Engine.
 */
package itec.v.elec.engine.nav.j1708.specific;

import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.TorrizaResponse;
import itec.v.elec.engine.nav.j1708.J1708Engine;

public class ThreeBoxEngine extends J1708Engine {
    public ThreeBoxEngine(EngineType engineType) {
        super(engineType);
    }

    @Override
    public TorrizaResponse programParameter(TorrizaParameter parameter, byte[] toolSn, byte[] totalTattleTale, byte[] ecmSN) {
        Object ecmBytes = getECMSerialNumberParameter().getValue();
        // A null or non-array parameter value keeps the serial number that was passed in.
        if (ecmBytes instanceof byte[]) {
            ecmSN = (byte[]) ecmBytes;
        }
        return super.programParameter(parameter, toolSn, totalTattleTale, ecmSN);
    }


}
