/*
 * Runs UDS services of the simulated i783's ODX module and converts one of its parameters between
 * counts and hours. Every service call goes through onModule, which submits it to the module and
 * blocks on the returned future.
 */
package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.nav.odx.SODXMessage;
import itec.v.elec.engine.nav.odx.SODXParameter;
import itec.v.elec.engine.nav.odx.SODXService;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Tools > UDS Services on the simulated i783: the engine's ODX module from the store, sent through
 * the engine simulator on the program's bus.
 */
public class ACMModuleTest {

    private static <T> T onModule(UDSModuleFeature uds, Callable<T> task) throws Exception {
        return uds.getSODXModule().submit(task).get();
    }

    @Test
    public void validRequestIsAnsweredAndInvalidOneRefused() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            UDSModuleFeature uds = sim.engine.getFeature(UDSModuleFeature.class);
            SODXService start = uds.createService("StartDosingTest");
            SODXService read = uds.createService("ReadDosingTestStatus");
            // Programming mode is entered in the same module task, right before the start service
            // is sent.
            assertTrue(onModule(uds, () -> {
                uds.startProgrammingMode();
                return start.execute();
            }).isPositive());
            // After a positive start, the read service finds the test running.
            SODXParameter status = onModule(uds, read::execute).findParameter("DosingTestStatus");
            assertEquals("Running", status.rawToDisplay(status.getValue()));

            // With DosingRate 150.0 the module answers negatively: execute returns null and the
            // error string names the NACK.
            start.getRequest().findParameter("DosingRate").setValue(150.0);
            SODXMessage refused = onModule(uds, start::execute);
            assertNull(refused);
            assertTrue(start.getErrorString(), start.getErrorString().contains("NACK"));
        }
    }

    @Test
    public void valueInHoursGoesBackToTheCountsItWasReadFrom() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            UDSModuleFeature uds = sim.engine.getFeature(UDSModuleFeature.class);
            // TripTimeSinceRegeneration (data identifier 0x66CD) counts 0.05 h
            INumericValidator<?, ?> hours = (INumericValidator<?, ?>) uds.getParameter(-0x66CD).getValueInfo().getValidator();
            // One count is 0.05 h, so 100 counts give 5 h, and valueToRaw turns 5 h back into 100.
            UnitValue value = hours.rawToValue(100.0);
            assertEquals(5.0, value.number, 1e-9);
            assertEquals(100.0, hours.valueToRaw(value).doubleValue(), 1e-9);
        }
    }
}
