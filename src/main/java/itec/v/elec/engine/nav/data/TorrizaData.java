/*
 * Connects the engine registry and the test catalogue to Torriza-specific classes.
 * registerCDRIFEngineImplementations binds each engine constant from Engines to an implementation
 * class, and many constants share one class such as J1708Engine or I783Engine. getEngineFeatures
 * asks the EngineTestData singleton for seven kinds of task arrays for one DEngine and wraps each
 * non-null array in the matching feature object. The class keeps no state of its own; the feature
 * map exists only for the call that builds it.
 */
package itec.v.elec.engine.nav.data;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.v.elec.STask;
import itec.v.elec.engine.DEngine;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.AFTActuatorFeature;
import itec.v.elec.engine.feature.ActuatorFeature;
import itec.v.elec.engine.feature.CoolantControlFeature;
import itec.v.elec.engine.feature.KOERActuatorFeature;
import itec.v.elec.engine.feature.KOERBBDeaerationFeature;
import itec.v.elec.engine.feature.RegenerationFeature;
import itec.v.elec.engine.feature.ResetFeature;
import itec.v.elec.engine.nav.feature.TorrizaActuatorFeature;
import itec.v.elec.engine.nav.feature.TorrizaCoolantControlFeature;
import itec.v.elec.engine.nav.feature.TorrizaKOERActuatorFeature;
import itec.v.elec.engine.nav.feature.TorrizaKOERBBDeaerationFeature;
import itec.v.elec.engine.nav.i766.I766Engine;
import itec.v.elec.engine.nav.j1708.J1708Engine;
import itec.v.elec.engine.nav.j1708.specific.EcmIdmJ1708Engine;
import itec.v.elec.engine.nav.j1708.specific.I313Engine;
import itec.v.elec.engine.nav.j1708.specific.ThreeBoxEngine;
import itec.v.elec.engine.nav.j1939.specific.B718Engine;
import itec.v.elec.engine.nav.j1939.specific.B745Engine;
import itec.v.elec.engine.nav.j1939.specific.FreezeFrame2013Engine;
import itec.v.elec.engine.nav.j1939.specific.I326Engine;
import itec.v.elec.engine.nav.j1939.specific.I334Engine;
import itec.v.elec.engine.nav.j1939.specific.I367Engine;
import itec.v.elec.engine.nav.j1939.specific.I746Engine;
import itec.v.elec.engine.nav.j1939.specific.I764Engine;
import itec.v.elec.engine.nav.j1939.specific.I783Engine;
import itec.v.elec.engine.nav.j1939.specific.I786AFTActuatorFeature;
import itec.v.elec.engine.nav.j1939.specific.I786Engine;
import itec.v.elec.engine.nav.j1939.specific.I786RegenerationFeature;
import itec.v.elec.engine.nav.j1939.specific.I786ResetFeature;
import itec.v.elec.engine.nav.j1939.specific.J1939FreezeFrame;
import itec.v.elec.engine.nav.j1939.specific.J1939SimEngine;

/**
 * The Torriza engine implementations and engine features
 *
 */
public class TorrizaData {

    /**
     * Each engine constant appears once in this method, so no binding here replaces another one.
     * Several constants share a class: i783, b716, i770, ct11, ct15 and military13 all map to
     * I783Engine.
     */
    @Engines.RegistersEngineImplementations
    public static void registerCDRIFEngineImplementations() {

        Engines.registerImplementation(Engines.i63BX, ThreeBoxEngine.class);
        Engines.registerImplementation(Engines.v83BX, ThreeBoxEngine.class);
        Engines.registerImplementation(Engines.i308, J1708Engine.class);
        Engines.registerImplementation(Engines.t444e, J1708Engine.class);
        Engines.registerImplementation(Engines.i313, I313Engine.class);
        Engines.registerImplementation(Engines.i341, J1708Engine.class);
        Engines.registerImplementation(Engines.v126, EcmIdmJ1708Engine.class);
        Engines.registerImplementation(Engines.v128, EcmIdmJ1708Engine.class);
        // These three engines use the generic J1939FreezeFrame class rather than a model-specific
        // engine class.
        Engines.registerImplementation(Engines.v155, J1939FreezeFrame.class);
        Engines.registerImplementation(Engines.v134, J1939FreezeFrame.class);
        Engines.registerImplementation(Engines.v152, J1939FreezeFrame.class);
        Engines.registerImplementation(Engines.i326, I326Engine.class);
        Engines.registerImplementation(Engines.i334, I334Engine.class);
        Engines.registerImplementation(Engines.i766, I766Engine.class);
        Engines.registerImplementation(Engines.i783, I783Engine.class);
        Engines.registerImplementation(Engines.i355, I334Engine.class);
        Engines.registerImplementation(Engines.b718, B718Engine.class);
        Engines.registerImplementation(Engines.b716, I783Engine.class);
        Engines.registerImplementation(Engines.b745, B745Engine.class);
        Engines.registerImplementation(Engines.ct745, B745Engine.class);
        Engines.registerImplementation(Engines.i770, I783Engine.class);
        Engines.registerImplementation(Engines.ct764, I764Engine.class);
        Engines.registerImplementation(Engines.ct718, B718Engine.class);
        Engines.registerImplementation(Engines.ct11, I783Engine.class);
        Engines.registerImplementation(Engines.ct15, I783Engine.class);
        Engines.registerImplementation(Engines.military13, I783Engine.class);
        Engines.registerImplementation(Engines.i1300EDI, J1708Engine.class);
        Engines.registerImplementation(Engines.i1600EDI, I313Engine.class);
        
        // b764 shares I764Engine with ct764, while b786 is the only engine bound to I786Engine.
        Engines.registerImplementation(Engines.b764, I764Engine.class);
        Engines.registerImplementation(Engines.b786, I786Engine.class);
        Engines.registerImplementation(Engines.i367, I367Engine.class);
        Engines.registerImplementation(Engines.i746, I746Engine.class);
        Engines.registerImplementation(Engines.v179, FreezeFrame2013Engine.class);
        
        Engines.registerImplementation(Engines.v136, J1708Engine.class);
        Engines.registerImplementation(Engines.i335, EcmIdmJ1708Engine.class);
        
        // The J1939 simulator has its own class, while the J1708 simulator uses the same
        // J1708Engine as real engines such as i308 and t444e.
        Engines.registerImplementation(Engines.j1939SIM, J1939SimEngine.class);
        Engines.registerImplementation(Engines.j1708SIM, J1708Engine.class);
    }

    /**
     * Builds a new map and new feature objects on every call. Keys are the generic feature
     * classes, so callers look features up by base type; values are the Torriza or I786
     * subclasses.
     */
    public static MapK<Class<? extends EngineFeature>, EngineFeature> getEngineFeatures(final DEngine dataEngine) {
        // Engine features
        final EngineTestData engineTestData = EngineTestData.getInstance();
        // All seven arrays are fetched from the singleton before any feature is built, each for
        // the same DEngine. A null result leaves that feature out of the map below.
        final STask[] actuatorTests = engineTestData
                .getActuatorTests(dataEngine);
        final STask[] koerActuatorTests = engineTestData
                .getKOERActuatorTests(dataEngine);
        final STask[] aftActuatorTests = engineTestData.getAFTActuatorTests(dataEngine);
        final STask[] coolantTests = engineTestData.getCoolantTests(dataEngine);
        final STask[] koerDaerationTests = engineTestData
                .getKOERDaerationTests(dataEngine);
        final STask[] resetTests = engineTestData.getResetTests(dataEngine);
        final STask[] regenerationTests = engineTestData.getRegenerationTests(dataEngine);

        // A new map is built on each call. An engine for which every array is null gets an empty
        // map, not null.
        final MapK<Class<? extends EngineFeature>, EngineFeature> featureMap = new HashMapK<Class<? extends EngineFeature>, EngineFeature>();
        
        // Only null is checked here. An empty array still produces a feature object, simply one
        // with no tasks.
        if(actuatorTests != null) {
            featureMap.put(ActuatorFeature.class, new TorrizaActuatorFeature(
                    actuatorTests));
        }
        
        if(koerActuatorTests != null) {
            featureMap
                    .put(KOERActuatorFeature.class,
                            new TorrizaKOERActuatorFeature(koerActuatorTests));
        }
        
        // The AFT actuator, reset and regeneration features always use the I786 classes, whatever
        // the engine, whenever the catalogue returns an array for them. The other four features
        // use the Torriza classes.
        if (aftActuatorTests != null) {
            featureMap.put(AFTActuatorFeature.class, new I786AFTActuatorFeature(aftActuatorTests));
        }
        
        if (coolantTests != null) {
            featureMap.put(CoolantControlFeature.class,
                    new TorrizaCoolantControlFeature(coolantTests));
        }
        
        if(koerDaerationTests != null) {
            featureMap
            .put(KOERBBDeaerationFeature.class, new TorrizaKOERBBDeaerationFeature(
                    koerDaerationTests));
        }
        
        if (resetTests != null) {
            // ResetFeature is the key, so code asking for the generic reset feature receives the
            // I786 implementation.
            featureMap.put(ResetFeature.class,
                    new I786ResetFeature(resetTests));
        }

        if (regenerationTests != null) {
            featureMap.put(RegenerationFeature.class,
                    new I786RegenerationFeature(regenerationTests));
        }
        
        return featureMap;
    }
}
