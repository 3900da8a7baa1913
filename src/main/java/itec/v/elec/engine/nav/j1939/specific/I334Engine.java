package itec.v.elec.engine.nav.j1939.specific;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.CylinderPerformanceAnalysisFeature;

/**
 * i334 engines: J1939 engines with DM4 freeze frames; their tests differ in the engine test data.
 * Their cylinder cutout test gave way to the cylinder performance analysis, as on the i326, i367
 * and i746 built on them.
 */
public class I334Engine extends J1939FreezeFrame {

    public I334Engine(final EngineType type) {
        super(type);
    }

    @Override
    public <T extends EngineFeature> T getFeature(final Class<T> cls) {
        if (cls == CylinderPerformanceAnalysisFeature.class) {
            return cls.cast(new CylinderPerformanceAnalysisFeature());
        }
        return super.getFeature(cls);
    }
}
