/*
 * Builds a new total trip report or DPF feature object on each request and leaves every other
 * feature to the i764 engine, so these two features keep no state between calls.
 */
package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.DPFFeature;
import itec.v.elec.engine.feature.TotalTripReportFeature;
import itec.v.elec.engine.nav.feature.TorrizaDPFFeature;
import itec.v.elec.engine.nav.feature.TorrizaTotalTripReportFeature;

/**
 * The big-bore EDC17 engines (i783 and the engines built on it): the i764 engine's features and
 * extended test data, with the total trip report and the DPF service data.
 */
public class I783Engine extends I764Engine {

    public I783Engine(final EngineType type) {
        super(type);
    }

    @Override
    public <T extends EngineFeature> T getFeature(final Class<T> cls) {
        // The class is compared exactly, so a request by a subtype or supertype of these feature
        // types falls through to the superclass.
        if (cls == TotalTripReportFeature.class) {
            return cls.cast(new TorrizaTotalTripReportFeature(this));
        } else if (cls == DPFFeature.class) {
            return cls.cast(new TorrizaDPFFeature(this));
        }
        return super.getFeature(cls);
    }
}
