/*
 * Sets up the engines' test world. openStore brings up the program's data store and registers the
 * engine implementations once per JVM. Each Simulation then starts a j1939SIM simulator on its own
 * clone of a new bus, tells it which engine to act as, and puts a fresh engine of the chosen type
 * on another clone. close undoes the last two steps in reverse order. Tests that need only engine
 * instances, and no bus, call openStore alone.
 */
package itec.v.elec.engine.nav.j1939.specific;

import itec.blue.Blue;
import itec.blue.SEngineConsumer;
import itec.denim.DataAccess;
import itec.util.Files;
import itec.util.adapter.PacketBus;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.SimulatedEngineFeature;
import itec.v.elec.engine.nav.data.TorrizaData;

import java.io.File;

/**
 * Tools > Simulate engine as the program runs it: the Denim store that Blue's class initializer
 * opens at start (denim.derby in the install directory, made from the shipped schema and seed),
 * the engines that TorrizaData registers, the j1939SIM engine's simulator on a bus acting as the
 * chosen engine, and that engine put on the bus.
 */
public final class Simulation implements AutoCloseable {

    /**
     * Parties are only ever given bus.clone(), never this bus itself.
     */
    public final PacketBus bus = PacketBus.newInstance(false);
    public final SimulatedEngineFeature simulator;
    public final SEngine engine;

    /**
     * This flag is read and set only inside the synchronized openStore.
     */
    private static boolean open;

    public static synchronized void openStore() throws Exception {
        if (open) {
            return;
        }
        // a store left by an earlier build, made from an older seed, is made again
        File install = new File(Blue.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        File store = new File(install, "denim.derby");
        try {
            // The old store is deleted only while the store is not yet open, which getInstance
            // signals with IllegalStateException. A store already in use is never removed.
            DataAccess.getInstance();
        } catch (IllegalStateException notOpenYet) {
            if (store.lastModified() < new File(install, "classes/com/torriza/vei/denim/schema-update/schema-update-5.sql").lastModified()) {
                Files.recursiveDelete(store);
            }
        }
        // Calling a static method of Blue runs its class initializer, if it has not run yet, and
        // that initializer opens the store.
        Blue.getInstallDirectory();
        // The loop retries every 100 ms for up to 60 seconds until an entity manager is obtained,
        // and then rethrows the last IllegalStateException.
        for (long end = System.currentTimeMillis() + 60000;; Thread.sleep(100)) {
            try {
                DataAccess.getInstance().getEntityManager();
                break;
            } catch (IllegalStateException notYet) {
                if (System.currentTimeMillis() > end) {
                    throw notYet;
                }
            }
        }
        TorrizaData.registerCDRIFEngineImplementations();
        // The flag is set only after everything succeeded, so a failed attempt is made again on
        // the next call.
        open = true;
    }

    public Simulation(Engines type) throws Exception {
        openStore();
        // The simulator is running on its own bus clone, and knows the engine it imitates, before
        // that engine is put on the bus and starts asking.
        simulator = Engines.j1939SIM.newInstance().getFeature(SimulatedEngineFeature.class);
        simulator.run(bus.clone());
        engine = type.newInstance();
        ((SEngineConsumer) simulator).setEngine(engine);
        engine.setBus(bus.clone());
    }

    @Override
    public void close() {
        engine.setBus(null);
        simulator.stop();
    }
}
