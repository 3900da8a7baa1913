/*
 * Opens the simulation's store and checks that the named sessions exist under their engineering
 * names. It then loads every stored DSession through Session and checks that each one is a
 * tear-off of titled panels whose classes can be found.
 */
package itec.blue.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.serviceframework.BlueTearOff;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFPanel;

import itec.denim.DataAccess;
import itec.v.data.BlueDataAccess;
import itec.v.elec.DSession;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * The sessions of the shipped store, as a task menu item or an edition's start loads them.
 */
public class SeedSessionsTest {

    /**
     * Each session reads back through the session reader as tabs of panels that the build has; the
     * sessions that the program opens by name besides the task menus are among them.
     */
    @Test
    public void seedSessionsLoadAsPanelsOfTheBuild() throws Exception {
        Simulation.openStore();
        EntityManager em = DataAccess.getInstance().getEntityManager();
        // The program opens these sessions directly; find must return a session whose engineering
        // name equals the name looked up.
        for (String name : Arrays.asList("default", "campaign", "mwm_default", "j1708_default", "Performance", "i783TestInfo")) {
            assertEquals(name, DSession.find(em, name).getEngineeringName());
        }
        List<DSession> sessions = BlueDataAccess.getAll(em, DSession.class);
        // Keeps an empty or partly read store from passing the loop below with nothing checked.
        assertTrue(sessions.size() > 80);
        for (DSession d : sessions) {
            Session s = new Session();
            s.load(new StringReader(d.getContent()));
            assertEquals(d.getEngineeringName(), s.getName());
            BlueTearOff.TearOffElement tabs = (BlueTearOff.TearOffElement) (Object) s.getElement();
            // The session name is the assertion message, so a mismatch names the failing session;
            // every tab needs exactly one title per panel.
            assertEquals(d.getEngineeringName(), tabs.getNames().size(), tabs.getPanels().size());
            for (Element<?> panel : tabs.getPanels()) {
                // Loading with initialize false only checks that the panel class exists, without
                // running its static initializers; a missing class throws ClassNotFoundException
                // and fails the test.
                Class.forName(((SFPanel<?>) panel).getPanel(), false, getClass().getClassLoader());
            }
        }
    }
}
