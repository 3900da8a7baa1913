/*
 * Points the ACL address at a port with no server and runs the online login of the SMX_LITE
 * package. The login is expected to fall back to offline mode, not logged in, at the package's own
 * engine level.
 */
package itec.biz.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torriza.vei.permission.Access.Family;

import itec.util.ApplicationPackage;
import itec.util.BluePackage;

import org.junit.After;
import org.junit.Test;

public class BlueConnectionCheckTest {

    @After
    public void forgetAddress() {
        // Cleared after each test so that the unreachable address does not reach later tests in
        // the same JVM.
        System.clearProperty("url.ACL.url");
    }

    @Test
    public void withNoServerTheLimitedEditionRunsAtItsOwnLevel() {
        System.setProperty("url.ACL.url", "http://localhost:1/usermanager/secure/acl");
        ApplicationPackage lite = new ApplicationPackage(BluePackage.SMX_LITE);
        BlueConnectionCheck cc = new BlueConnectionCheck(new BlueAccess(), null, null, null, lite);
        cc.setOnlineMode(true);
        cc.setExitOnCancel(true);
        cc.initAuthenticator();
        cc.authenticate(false);

        assertFalse(cc.isLoggedIn());
        assertFalse(cc.getOnlineMode());
        assertEquals(lite.accessLevel.getLevel(), cc.getPermissions().getLevel(Family.ENGINE));
    }
}
