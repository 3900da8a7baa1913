/*
 * Starts the program through Blue.main with a -k license key that is refused, then checks the
 * license package of the running instance.
 */
package itec.license;

import static org.junit.Assert.assertEquals;

import itec.blue.Blue;
import itec.blue.OnDisplay;
import itec.util.BluePackage;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnDisplay.class)
public class LicenseCODECTest {

    /** Blue -k with a key that LicenseCODEC does not validate (it claims brand 0, package 0: Pro): the program starts as the default edition. */
    @Test
    public void aMadeUpKeyIsRefusedAndTheDefaultEditionStays() {
        Blue.main(new String[] { "-k", "0000-0100-0000-ffff-0123-4567-89ab-cdef" });
        assertEquals(BluePackage.SMX_LITE, Blue.getInstance().getLicenseApplicationPackage().bluePackage);
    }
}
