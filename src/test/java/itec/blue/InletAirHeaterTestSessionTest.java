package itec.blue;

import static itec.blue.OnDisplay.answer;
import static itec.blue.OnDisplay.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.serviceframework.BlueTearOff;
import com.torriza.serviceframework.sessions.SFPanel;
import com.torriza.vei.blue.Resources;

import itec.blue.session.Session;
import itec.util.BluePackage;
import itec.util.Messages;
import itec.v.data.BlueData;
import itec.v.elec.STask;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.SimulatedEngineFeature;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Tests > Inlet air heater test loads its session and leaves the start to the session's test
 * panel; the engine is the i783 that Tools > Simulate engine simulates on the program's bus.
 */
@RunWith(OnDisplay.class)
public class InletAirHeaterTestSessionTest {

    private static final Messages messages = Messages.getMessages(Resources.class);

    @Test
    public void theSessionsPanelRunsTheTestToTheEnginesResult() throws Exception {
        Blue blue = OnDisplay.startBlue(BluePackage.SMX_PRO);
        Simulation.openStore();
        Class.forName(BlueData.class.getName());
        Engines.j1939SIM.newInstance().getFeature(SimulatedEngineFeature.class).run(blue.getBusClone());
        // the engine chosen in the engine selection dialog, as the prober gives it to the program
        BlueConsumerManager.instance().setEngine(Engines.i783.newInstance());

        Session session = new Session();
        session.load(Session.getReaderForSession("InletAirHeaterTest"));
        BlueTearOff.TearOffElement tabs = (BlueTearOff.TearOffElement) (Object) session.getElement();
        JButton start = find((TstPanel) ((SFPanel<?>) tabs.getPanels().get(0)).allocate(), JButton.class);
        assertTrue(start.isEnabled());
        SwingUtilities.invokeAndWait(start::doClick);
        // the engine reports the test done: the program tells its result
        answer(messages.msg("STaskImpl.diag_test_complete"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        assertEquals(STask.RTNCODE_SUCCESS, BlueData.EngineTask.INLET_AIR_HEATER_TEST.getTask().getReturnCode());
    }
}
