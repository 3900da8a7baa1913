/*
 * Stores a licence string that does not validate under the licenses node of MachineId's package
 * preferences, and checks that the application still gets SMX_LITE. The finally block removes the
 * entry, so the user's preferences are left as they were.
 */
package itec.util;

import static org.junit.Assert.assertEquals;

import java.util.prefs.Preferences;

import org.junit.Test;

public class AdvancedLicenseTest {

    @Test
    public void aStoredLicenceThatDoesNotValidateLeavesTheDefaultEdition() throws Exception {
        Preferences licenses = Preferences.userNodeForPackage(MachineId.class).node("licenses");
        String appId = "APP_ID_TEST";
        // claims brand 0, package 0 (the Pro edition)
        licenses.put(appId, "0000-0000-0000-ffff-0123-4567-89ab-cdef");
        try {
            assertEquals(BluePackage.SMX_LITE, AdvancedLicense.getLicenseKeyApplicationPackage(appId, null).bluePackage);
        } finally {
            licenses.remove(appId);
        }
    }
}
