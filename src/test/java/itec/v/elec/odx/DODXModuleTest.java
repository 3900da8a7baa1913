/*
 * Reads small ODX documents with DODXModule.read, and with JAXB directly, and checks what lands in
 * the generated model. A document without a diagnostic layer container is refused. A
 * dynamic-length field keeps the ID reference that gives its item count. A base variant keeps its
 * matching pattern's expected value. A data connector without an uncompressed size reads it as
 * null and writes no such element back.
 */
package itec.v.elec.odx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.torriza.vei.odx.DIAGCOMMDATACONNECTOR;
import com.torriza.vei.odx.DIAGLAYERCONTAINER;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.Test;

/**
 * An ODX document (a UDS module's description) read into the ODX model.
 */
public class DODXModuleTest {

    @Test(expected = IllegalArgumentException.class)
    public void refusesDocumentWithoutContainer() {
        // The root carries only a model version, with no DIAG-LAYER-CONTAINER child, so the test
        // passes only if IllegalArgumentException is thrown.
        DODXModule.read("<ODX MODEL-VERSION=\"2.2.0\"/>");
    }

    @Test
    public void readsTheItemCountOfADynamicLengthField() {
        // COUNT names no object in this document, so the read must succeed without the reference
        // being defined.
        DIAGLAYERCONTAINER c = DODXModule.read("<ODX MODEL-VERSION=\"2.2.0\"><DIAG-LAYER-CONTAINER ID=\"C\">"
                + "<SHORT-NAME>C</SHORT-NAME><BASE-VARIANTS><BASE-VARIANT ID=\"BV\"><SHORT-NAME>BV</SHORT-NAME>"
                + "<DIAG-DATA-DICTIONARY-SPEC><DYNAMIC-LENGTH-FIELDS><DYNAMIC-LENGTH-FIELD ID=\"F\"><SHORT-NAME>F</SHORT-NAME>"
                + "<OFFSET>1</OFFSET><DETERMINE-NUMBER-OF-ITEMS><BYTE-POSITION>0</BYTE-POSITION>"
                + "<DATA-OBJECT-PROP-REF ID-REF=\"COUNT\"/></DETERMINE-NUMBER-OF-ITEMS></DYNAMIC-LENGTH-FIELD>"
                + "</DYNAMIC-LENGTH-FIELDS></DIAG-DATA-DICTIONARY-SPEC></BASE-VARIANT></BASE-VARIANTS>"
                + "</DIAG-LAYER-CONTAINER></ODX>");
        assertEquals("COUNT", c.getBASEVARIANTS().getBASEVARIANT().get(0).getDIAGDATADICTIONARYSPEC()
                .getDYNAMICLENGTHFIELDS().getDYNAMICLENGTHFIELD().get(0).getDETERMINENUMBEROFITEMS()
                .getDATAOBJECTPROPREF().getIDREF());
    }

    @Test
    public void readsTheBaseVariantPattern() {
        DIAGLAYERCONTAINER c = DODXModule.read("<ODX MODEL-VERSION=\"2.2.0\"><DIAG-LAYER-CONTAINER ID=\"C\">"
                + "<SHORT-NAME>C</SHORT-NAME><BASE-VARIANTS><BASE-VARIANT ID=\"BV\"><SHORT-NAME>BV</SHORT-NAME>"
                + "<BASE-VARIANT-PATTERN><MATCHING-BASE-VARIANT-PARAMETERS><MATCHING-BASE-VARIANT-PARAMETER>"
                + "<EXPECTED-VALUE>0815</EXPECTED-VALUE><DIAG-COMM-SNREF SHORT-NAME=\"ReadId\"/>"
                + "</MATCHING-BASE-VARIANT-PARAMETER></MATCHING-BASE-VARIANT-PARAMETERS></BASE-VARIANT-PATTERN>"
                + "</BASE-VARIANT></BASE-VARIANTS></DIAG-LAYER-CONTAINER></ODX>");
        assertEquals("0815", c.getBASEVARIANTS().getBASEVARIANT().get(0).getBASEVARIANTPATTERN()
                .getMATCHINGBASEVARIANTPARAMETERS().getMATCHINGBASEVARIANTPARAMETER().get(0).getEXPECTEDVALUE());
    }

    @Test
    public void keepsAnAbsentUncompressedSizeAbsent() {
        DIAGCOMMDATACONNECTOR connector = JAXB.unmarshal(new StringReader(
                "<DIAG-COMM-DATA-CONNECTOR><SOURCE-START-ADDRESS>1A2B</SOURCE-START-ADDRESS></DIAG-COMM-DATA-CONNECTOR>"),
                DIAGCOMMDATACONNECTOR.class);
        assertNull(connector.getUNCOMPRESSEDSIZE());
        StringWriter out = new StringWriter();
        // The JAXBElement supplies the root element name for writing, and the check is that the
        // size read as null stays out of the output.
        JAXB.marshal(new JAXBElement<>(new QName("DIAG-COMM-DATA-CONNECTOR"), DIAGCOMMDATACONNECTOR.class, connector), out);
        assertFalse(out.toString(), out.toString().contains("UNCOMPRESSED-SIZE"));
    }
}
