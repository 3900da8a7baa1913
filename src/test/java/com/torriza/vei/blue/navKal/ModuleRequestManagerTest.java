package com.torriza.vei.blue.navKal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.Operation;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.RequestStatus;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gordon.DEngine.ModuleType;

import itec.v.elec.engine.Engines;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModuleRequestManagerTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static Component component() {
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
    public void requestIsStoredInTheModuleHistoryAndReadBack() throws Exception {
        final File moduleHistory = new File(folder.getRoot(), "Module History");
        new ModuleRequestManager(moduleHistory).saveModuleRequest(new ModuleRequest(Engines.i766, "CASE1",
                Collections.singletonMap(ModuleType.EIM07, "SN100"), Operation.BlankModuleFlashing, RequestStatus.PendingRequest, component()));

        final File[] files = moduleHistory.listFiles();
        assertEquals(1, files.length);
        assertFalse(new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1).contains("1HTMMAAL57H123456"));

        final List<ModuleRequest> read = new ArrayList<>();
        new ModuleRequestManager(moduleHistory).addListener(read::addAll);
        assertEquals(1, read.size());
        final ModuleRequest request = read.get(0);
        assertEquals(Operation.BlankModuleFlashing, request.getOperation());
        assertEquals(RequestStatus.PendingRequest, request.getRequestStatus());
        assertEquals("CASE1", request.getCaseFile());
        assertEquals("SN100", request.getModuleSerialNumbers().get(ModuleType.EIM07));
        assertEquals("1HTMMAAL57H123456", request.getComponent().getParentId());
        assertEquals(true, request.getComponent().getModules().iterator().next().isBlank());
    }

    @Test
    public void gatewayComponentsMustCarryAValidSignature() {
        final com.torriza.vei.service.Component sent = ModuleRequestManager.convertToGateway(component());
        assertEquals("SN100", ModuleRequestManager.convertFromGateway(sent).getModules().iterator().next().getSerialNumber());

        sent.getModule().get(0).setSerialNumber("SN999");
        try {
            ModuleRequestManager.convertFromGateway(sent);
            fail();
        } catch (Error | RuntimeException expected) {
            // refused
        }
    }
}
