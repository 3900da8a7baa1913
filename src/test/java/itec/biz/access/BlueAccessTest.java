package itec.biz.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.Access.Family;

import itec.blue.OnDisplay;
import itec.blue.StandIn;
import itec.util.ApplicationPackage;
import itec.util.BluePackage;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The login at start: online at the sign-in stand-in, then, with no server, offline as the user
 * who logged in online before.
 */
@RunWith(OnDisplay.class)
public class BlueAccessTest {

    private static BlueAccess logIn(String... userAndPasswords) throws Exception {
        BlueAccess access = new BlueAccess();
        BlueConnectionCheck check = new BlueConnectionCheck(access, null, null, null, new ApplicationPackage(BluePackage.SMX_LITE));
        Thread login = new Thread(() -> check.authenticate(false));
        login.start();
        for (int i = 0; i < userAndPasswords.length; i += 2) {
            OnDisplay.logIn(userAndPasswords[i], userAndPasswords[i + 1]);
        }
        login.join(30000);
        return access;
    }

    @Test
    public void loginSetsTheAccessLevelAndAllowsTheSameUserOffline() throws Exception {
        System.setProperty("url.ACL.url", "http://localhost:9813/usermanager/secure/acl");
        try (StandIn signIn = new StandIn("signin", "SignInServer", 9813)) {
            BlueAccess online = logIn("dealer", "dealer-pw");
            assertEquals("dealer", online.getUsername());
            assertEquals(Access.DEALER, online.getLevel(Family.ENGINE));
            assertTrue(online.hasPermission());
        }
        // a wrong password is asked again
        BlueAccess offline = logIn("dealer", "wrong", "dealer", "dealer-pw");
        assertEquals("dealer", offline.getUsername());
        assertEquals(Access.DEALER, offline.getLevel(Family.ENGINE));
    }
}
