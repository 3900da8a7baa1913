package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.CustomerPasswordFeature;
import itec.v.elec.engine.feature.DPFFeature;
import itec.v.elec.engine.feature.EDRFeature;
import itec.v.elec.engine.feature.TotalTripReportFeature;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.nav.feature.J1939TorrizaCustomerPasswordFeature;
import itec.v.elec.engine.nav.feature.TorrizaDPFFeature;
import itec.v.elec.engine.nav.feature.TorrizaEDRFeature;
import itec.v.elec.engine.nav.feature.TorrizaTotalTripReportFeature;
import itec.v.elec.engine.nav.feature.TorrizaTripAccumulatorFeature;

/**
 * The big-bore EDC17 engines (i783 and the engines built on it): customer password, event data
 * recorder, trip accumulators with their total report, and the DPF service data.
 */
public class I783Engine extends FreezeFrame2013Engine {

    public I783Engine(final EngineType type) {
        super(type);
    }

    @Override
    public <T extends EngineFeature> T getFeature(final Class<T> cls) {
        if (cls == CustomerPasswordFeature.class) {
            return cls.cast(new J1939TorrizaCustomerPasswordFeature(this, false));
        } else if (cls == EDRFeature.class) {
            return cls.cast(new TorrizaEDRFeature(this));
        } else if (cls == TripAccumulatorFeature.class) {
            return cls.cast(new TorrizaTripAccumulatorFeature(this, findSParameter(0x42, 9)));
        } else if (cls == TotalTripReportFeature.class) {
            return cls.cast(new TorrizaTotalTripReportFeature(this));
        } else if (cls == DPFFeature.class) {
            return cls.cast(new TorrizaDPFFeature(this));
        }
        return super.getFeature(cls);
    }
}
