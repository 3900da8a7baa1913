package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.engine.feature.DPFFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;

/**
 * DPF date and serial both come from block 0x42: level 7 is the date and level 6 is the serial.
 */
public class TorrizaDPFFeature implements DPFFeature {
    private ITorrizaEngine engine;

    public TorrizaDPFFeature(ITorrizaEngine engine) {
        this.engine = engine;
    }

    @Override
    public SParameter getDateParameter() {
        return engine.findSParameter(0x42, 7);
    }

    @Override
    public SParameter getSerialParameter() {
        return engine.findSParameter(0x42, 6);
    }

}
