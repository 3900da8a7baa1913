/*
 * Drives the start-up login against a sign-in StandIn: BlueConnectionCheck.authenticate runs on a
 * thread of its own while the test thread types users and passwords into the dialogs through
 * OnDisplay. One test logs in online, then logs in again with the server closed and expects the
 * same user and level offline. The other test sends late focus events to the closed sign-in dialog
 * and checks that the refusal stays the only window.
 */
package itec.biz.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.Access.Family;

import itec.blue.OnDisplay;
import itec.blue.StandIn;
import itec.util.ApplicationPackage;
import itec.util.BluePackage;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The login at start: online at the sign-in stand-in, then, with no server, offline as the user
 * who logged in online before; a user without permission is told so.
 */
@RunWith(OnDisplay.class)
public class BlueAccessTest {

    /**
     * authenticate blocks until its dialogs are answered, so it runs on its own thread. Each pair
     * of arguments answers one sign-in dialog, and an odd count would read past the array. The
     * join waits up to 30 s and does not check that the login ended.
     */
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
        // Set before the login so that the check asks the StandIn opened on the next line.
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

    /**
     * A user without permission is refused, and the refusal shows alone: the closed sign-in dialog,
     * told only then that it lost the focus to the refusal (as the display may tell it late), does
     * not come back. OK ends the login.
     */
    @Test
    public void aUserWithoutPermissionIsRefusedAlone() throws Exception {
        System.setProperty("url.ACL.url", "http://localhost:9813/usermanager/secure/acl");
        try (StandIn signIn = new StandIn("signin", "SignInServer", 9813)) {
            BlueConnectionCheck check = new BlueConnectionCheck(new BlueAccess(), null, null, null, new ApplicationPackage(BluePackage.SMX_LITE));
            Thread login = new Thread(() -> check.authenticate(false));
            login.start();
            OnDisplay.logIn("nobody", "nobody-pw");
            // For every window no longer showing, each of its focus listeners is sent, later on
            // the event thread, a lost-focus event whose other window is the refusal's.
            OnDisplay.answer(null, JOptionPane.class, p -> {
                for (Window w : Window.getWindows()) {
                    for (WindowFocusListener l : w.getWindowFocusListeners()) {
                        if (!w.isShowing()) {
                            SwingUtilities.invokeLater(() -> l.windowLostFocus(new WindowEvent(w, WindowEvent.WINDOW_LOST_FOCUS, SwingUtilities.getWindowAncestor(p))));
                        }
                    }
                }
            });
            OnDisplay.answer(null, JOptionPane.class, p -> {
                // Two showing windows would mean the sign-in dialog came back.
                assertEquals(1, Stream.of(Window.getWindows()).filter(Window::isShowing).count());
                p.setValue(JOptionPane.OK_OPTION);
            });
            login.join(30000);
            assertFalse(login.isAlive());
        }
    }
}
