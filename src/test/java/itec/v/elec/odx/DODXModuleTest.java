package itec.v.elec.odx;

import org.junit.Test;

/**
 * An ODX document (a UDS module's description) read into the ODX model.
 */
public class DODXModuleTest {

    @Test(expected = IllegalArgumentException.class)
    public void refusesDocumentWithoutContainer() {
        DODXModule.read("<ODX MODEL-VERSION=\"2.2.0\"/>");
    }
}
