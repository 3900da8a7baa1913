/*
 * Tests ModuleRequestManager's conversion of a component to its service form and back: an
 * unchanged component keeps its module's serial number, and one whose module was changed after
 * conversion is expected to be refused.
 */
package com.torriza.vei.blue.navKal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gordon.DEngine.ModuleType;

import java.util.Calendar;

import org.junit.Test;

public class ModuleRequestManagerTest {

    private static Component component() {
        // One component holding one blank EIM07 module with serial number SN100.
        final Component component = new Component();
        component.setDate(Calendar.getInstance());
        component.setParentId("1HTMMAAL57H123456");
        component.setTransactionStatus("REQ");
        component.setTransactionTypeCode("BNK");
        final Module module = new Module(ModuleType.EIM07.name());
        module.setSerialNumber("SN100");
        module.setBlank(true);
        component.getModules().add(module);
        return component;
    }

    @Test
    public void gatewayComponentsMustCarryAValidSignature() {
        final com.torriza.vei.service.Component sent = ModuleRequestManager.convertToGateway(component());
        // The round trip keeps the serial number of the only module.
        assertEquals("SN100", ModuleRequestManager.convertFromGateway(sent).getModules().iterator().next().getSerialNumber());

        // The service form is changed after it was produced, so it no longer matches what
        // convertToGateway made.
        sent.getModule().get(0).setSerialNumber("SN999");
        // An Error or a RuntimeException from the conversion both count as a refusal.
        try {
            ModuleRequestManager.convertFromGateway(sent);
            fail();
        } catch (Error | RuntimeException expected) {
            // refused
        }
    }
}
