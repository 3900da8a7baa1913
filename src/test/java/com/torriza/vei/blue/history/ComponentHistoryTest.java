package com.torriza.vei.blue.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gateway.data.object.Parameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Map;

import javax.xml.bind.JAXB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComponentHistoryTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void historyIsKeptEncryptedAndUploadedSigned() throws Exception {
        final Component component = new Component();
        component.setParentId("1HTMMAAL57H123456");
        component.setTransactionTypeCode("HIS");
        component.setDate(Calendar.getInstance());
        final Module module = new Module("EDC17");
        final Parameter parameter = new Parameter();
        parameter.setId("75081");
        parameter.setValue("42");
        module.getParameters().add(parameter);
        component.getModules().add(module);

        final Path history = Files.createDirectories(folder.getRoot().toPath().resolve("History"));
        final Path file = history.resolve("1");
        ComponentHistory.saveEncrypted(component, file);
        assertFalse(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("1HTMMAAL57H123456"));

        final Map<Component, Path> loaded = ComponentHistory.loadEncrypted(Files.newDirectoryStream(history));
        final Component read = loaded.keySet().iterator().next();
        assertEquals(file, loaded.get(read));
        assertEquals("42", read.getModules().iterator().next().getParameters().iterator().next().getValue());

        // What is uploaded carries the signature that the gateway checks with its secret.
        final com.torriza.vei.service.Component uploaded = ComponentHistory.toServiceComponent(read);
        final ByteArrayOutputStream xml = new ByteArrayOutputStream();
        JAXB.marshal(uploaded, xml);
        final Component received = JAXB.unmarshal(new ByteArrayInputStream(xml.toByteArray()), Component.class);
        assertTrue(received.validateSignature("Gateway"));
        received.setParentId("1HTMMAAL57H000000");
        assertFalse(received.validateSignature("Gateway"));
    }
}
