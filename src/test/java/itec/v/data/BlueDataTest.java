package itec.v.data;

import static org.junit.Assert.assertEquals;

import itec.v.data.BlueData.BrandEngineSet;
import itec.v.elec.engine.Engines;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The engine sets that the engine selection dialog and the prober look engines up in. (The task
 * menus are built in BlueData's class initializer, which needs the running program's window.)
 */
public class BlueDataTest {

    /** A composite set lists its children's engines in child order, repeats included. */
    @Test
    public void compositeSetListsItsChildrensEngines() {
        List<Engines> engines = BrandEngineSet.NORTH_AMERICAN_ENGINES_NO_J1708.getEngines();
        assertEquals(BrandEngineSet.MAXX.getEngines().size() + BrandEngineSet.SCR_ENGINES.getEngines().size(), engines.size());
        assertEquals(Engines.v155, engines.get(0));
        assertEquals(Arrays.asList(Engines.b718, Engines.i746, Engines.b745), engines.subList(engines.size() - 3, engines.size()));
        assertEquals(Arrays.asList(BrandEngineSet.MAXX, BrandEngineSet.SCR_ENGINES), BrandEngineSet.NORTH_AMERICAN_ENGINES_NO_J1708.getChildren());
    }
}
