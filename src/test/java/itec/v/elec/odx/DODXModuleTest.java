package itec.v.elec.odx;

import static org.junit.Assert.assertEquals;

import com.torriza.vei.odx.DIAGLAYERCONTAINER;

import org.junit.Test;

/**
 * An ODX document (a UDS module's description) read into the ODX model.
 */
public class DODXModuleTest {

    @Test(expected = IllegalArgumentException.class)
    public void refusesDocumentWithoutContainer() {
        DODXModule.read("<ODX MODEL-VERSION=\"2.2.0\"/>");
    }

    @Test
    public void readsTheItemCountOfADynamicLengthField() {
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
}
