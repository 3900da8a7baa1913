/*
 * Checks which BluePackage values require a licence: SMX_LITE does, SMX_MILI does not.
 */
package itec.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BluePackageTest {

    @Test
    public void theDefaultEditionMustBeActivatedAndTheMilitaryOneNeedNot() {
        assertTrue(BluePackage.SMX_LITE.getRequiresLicense());
        assertFalse(BluePackage.SMX_MILI.getRequiresLicense());
    }
}
