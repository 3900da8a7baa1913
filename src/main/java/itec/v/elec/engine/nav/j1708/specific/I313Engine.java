/*
 * A J1708 engine with two extra features: a CylinderPerformanceAnalysisFeature request gets a new
 * instance that is not bound to the engine, and a flash-feature request gets an EcmIdmFlashFeature
 * bound to this engine. Each call builds a fresh object, and other lookups fall back to
 * J1708Engine.
 */
package itec.v.elec.engine.nav.j1708.specific;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.CylinderPerformanceAnalysisFeature;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.nav.j1708.J1708Engine;
import itec.v.elec.engine.nav.j1708.feature.EcmIdmFlashFeature;

public class I313Engine extends J1708Engine {
    public I313Engine(EngineType engineType) {
        super(engineType);


    }
    @Override
    public <T extends EngineFeature> T getFeature(Class<T> aClass) {
        if (CylinderPerformanceAnalysisFeature.class.isAssignableFrom(aClass)) {
            return aClass.cast(new CylinderPerformanceAnalysisFeature());
        }

        if (EngineFlashFeature.class.isAssignableFrom(aClass)) {
            return aClass.cast(new EcmIdmFlashFeature(this));
        }

        return super.getFeature(aClass);
    }
}
