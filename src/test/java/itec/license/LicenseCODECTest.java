package itec.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import itec.util.BluePackage;
import itec.util.MachineId;

import org.junit.Test;

public class LicenseCODECTest {

    /** What Blue's -k does with the key it is given. */
    private static BluePackage edition(String key) {
        LicenseCODEC codec = new LicenseCODEC();
        codec.decodeLicense(key, MachineId.SECRET_KEY);
        assertFalse(key, codec.isValidLicense());
        return BluePackage.findPackage(codec.getBrand(), codec.getPackage());
    }

    @Test
    public void aMadeUpKeyIsRefusedAndTheDefaultEditionStays() {
        assertEquals(BluePackage.SMX_LITE, edition("0000-0100-0000-ffff-0123-4567-89ab-cdef"));
    }

    @Test
    public void malformedAndTamperedKeysAreRefused() {
        String[] keys = { null, "", "not a licence", "0000-0100-0000-ffff", "0000-0100-0000-ffff-0123-4567-89ab-cdef-0000",
            "0000-0100-0000-ffff-0123-4567-89ab-cdee", "0001-0000-0000-ffff-0123-4567-89ab-cdef" };
        for (String key : keys) {
            assertEquals(BluePackage.SMX_LITE, edition(key));
        }
        assertEquals("0a1b-2c3d", MachineId.hyphenate("0a1b2c3d"));
        assertEquals(null, MachineId.hyphenate("0a1b2c3"));
        assertEquals(null, MachineId.hyphenate("0a1b2c3g"));
    }
}
