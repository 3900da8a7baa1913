package itec.v.elec.odx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import itec.v.elec.engine.nav.odx.SODXMessage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * An ODX document (a UDS module's description) read into the ODX model and into the stored
 * module, its services and their messages.
 */
public class DODXModuleTest {

    private static String odx() throws IOException {
        try (InputStream in = DODXModuleTest.class.getResourceAsStream("engine.odx")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The job: a read service of the document builds its request and decodes its response. */
    @Test
    public void readsServiceAndDecodesResponse() throws IOException {
        DODXModule module = new DODXModule("engine", odx());
        assertEquals(2, module.getServices().size());
        DODXService read = module.getServices().get(0);

        SODXMessage request = new SODXMessage(read.getRequest());
        assertArrayEquals(new byte[] { 0x22, (byte) 0xF0, 0x0C }, request.createBuffer());

        SODXMessage positive = new SODXMessage(read.getResponses().get(0));
        SODXMessage negative = new SODXMessage(read.getResponses().get(1));
        byte[] data = { 0x62, (byte) 0xF0, 0x0C, 0x1F, 0x40 };
        assertTrue(positive.matches(data));
        assertFalse(negative.matches(data));
        assertTrue(positive.isPositive());
        assertFalse(negative.isPositive());
        positive.unmarshal(data);
        Object raw = positive.findParameter("EngineSpeed").getValue();
        assertEquals(8000.0, raw);
        assertEquals(2000.0, positive.findParameter("EngineSpeed").rawToDisplay(raw));
    }

    @Test
    public void tableValueOfWriteService() throws IOException {
        DODXModule module = new DODXModule("engine", odx());
        DODXParameter sw = module.getServices().get(1).getRequest().getParameters().get(2);
        DODXParameter.Enhanced<?> e = sw.getEnhanced();
        assertFalse(e.isConstant());
        assertFalse(e.isNumber());
        assertEquals(2, e.getValidators().size());
        assertEquals("On", e.rawToDisplay(1L));
        assertEquals(1L, e.displayToRaw("On"));
        assertNull(e.displayToRaw("Maybe"));
        assertEquals(0L, e.getDefaultValue());
        SODXMessage request = new SODXMessage(module.getServices().get(1).getRequest());
        request.findParameter("Switch").setValue(1L);
        assertArrayEquals(new byte[] { 0x2E, 0x01, 0x00, 0x01 }, request.createBuffer());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesDocumentWithoutContainer() {
        DODXModule.read("<ODX MODEL-VERSION=\"2.2.0\"/>");
    }
}
