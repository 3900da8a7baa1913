/*
 * A J1708 engine that answers any request for the engine flash feature type, or a subtype of it,
 * with a new EcmIdmFlashFeature bound to this engine; every other feature lookup goes to
 * J1708Engine.
 */
package itec.v.elec.engine.nav.j1708.specific;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.nav.j1708.J1708Engine;
import itec.v.elec.engine.nav.j1708.feature.EcmIdmFlashFeature;

public class EcmIdmJ1708Engine extends J1708Engine {
    public EcmIdmJ1708Engine() {
    }

    public EcmIdmJ1708Engine(EngineType engineType) {
        super(engineType);
    }

    @Override
    public <T extends EngineFeature> T getFeature(Class<T> aClass) {
        if (EngineFlashFeature.class.isAssignableFrom(aClass)) {
            return aClass.cast(new EcmIdmFlashFeature(this));
        }
        return super.getFeature(aClass);
    }
}
