/*
 * Builds the tree of globals from a simulated engine's signals, runs a search on one group's name
 * and then clears it. It then checks three things against their values from before the search: the
 * root's child count, the group's place after the search folder and the group's own child count.
 */
package itec.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.util.Collections;

import org.junit.Test;

/**
 * The tree of globals by group, with its search folder.
 */
public class GlobalTreeTableModelTest {

    /** A search that finds a group by its name leaves the group and its globals in the tree once the search is cleared. */
    @Test
    public void aGroupFoundBySearchStaysInTheTree() throws Exception {
        Simulation.openStore();
        GlobalTreeTableModel model = new GlobalTreeTableModel();
        model.setGlobals(Engines.i783.newInstance().getSignals());
        // the search folder is child 0, the groups follow
        GlobalTreeNodes.GlobalGroupTreeNode group = null;
        // The loop overwrites group on every match, so the chosen group is the last named,
        // non-empty child of the root that is not at index 0.
        for (GlobalTreeNodes.GlobalGroupTreeNode g : Collections.list(model.getRoot().children())) {
            if (g.getParent() == model.getRoot() && g.getGroupname() != null && g.getChildCount() > 0 && model.getRoot().getIndex(g) > 0) {
                group = g;
            }
        }
        assertTrue(group != null);
        int groups = model.getRoot().getChildCount();
        int globals = group.getChildCount();

        model.generateSearchedGlobalsNodes(group.getGroupname());
        model.clearSearchResults();

        assertEquals(groups, model.getRoot().getChildCount());
        assertTrue(model.getRoot().getIndex(group) > 0);
        assertEquals(globals, group.getChildCount());
    }
}
