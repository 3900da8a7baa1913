/*
 * Runs the login against the server's ACL folder and turns the outcome into the access held by
 * BlueAccess. The constructor works out the ACL folder and its parent site before handing them to
 * the superclass. initAuthenticator starts each attempt, and authenticate then runs the superclass
 * login through initLogin. Failures arrive through loginFaliureAction, and only the first is kept.
 * authenticate reports it after clearing the access and choosing between no access and the
 * edition's level.
 */
package itec.biz.access;

import com.torriza.auth.OpenID;
import com.torriza.auth.UrlManager;
import com.torriza.registration.client.resources.Resources;
import com.torriza.vei.permission.Access.Family;

import itec.biz.dlb.AbstractConnectionCheck;
import itec.permissions.PermissionSet;
import itec.util.ApplicationPackage;
import itec.util.Messages;

import java.awt.Desktop;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Blue's login: the user logs in against the login server's ACL address (UrlManager's ACL, e.g.
 * .../usermanager/secure/acl), or offline as a user who logged in here before. A user logged in
 * has the levels of the roles in the ACL; with nobody logged in, the edition's access level
 * applies once setLoggedOutPermissions is called.
 */
public class BlueConnectionCheck extends AbstractConnectionCheck {

    private static final Log LOG = LogFactory.getLog(BlueConnectionCheck.class);
    private static final Messages msg = Messages.getMessages(Resources.class);

    private final BlueAccess access;
    private final ApplicationPackage applicationPackage;
    private boolean onlineMode = false;
    private boolean exitOnCancel = false;
    /** The first failure of the login in progress, or null. */
    private LoginFaliureModes failure;

    /**
     * @param access the access that the login fills
     * @param parent parent of the login dialogs
     * @param seleneSite the login server's site; used only when UrlManager has no ACL address
     * @param passwordSite where the user changes an expired password
     * @param applicationPackage the edition, whose access level applies with nobody logged in
     */
    public BlueConnectionCheck(BlueAccess access, Frame parent, URL seleneSite, URL passwordSite, ApplicationPackage applicationPackage) {
        // The superclass gets the ACL folder's parent as the site and the folder itself as the
        // last argument; both come from the same lookup, done twice.
        super(access, parent, site(secure(seleneSite)), passwordSite, secure(seleneSite));
        this.access = access;
        this.applicationPackage = applicationPackage;
    }

    /** The folder that holds the ACL: UrlManager's ACL address less its last part. */
    private static URL secure(URL seleneSite) {
        try {
            // Resolving "./" drops the last path segment, so an ACL address
            // .../usermanager/secure/acl gives .../usermanager/secure/.
            return new URL(UrlManager.lookupURL(UrlManager.Address.ACL, OpenID.Provider.DEFAULT), "./");
        } catch (RuntimeException | MalformedURLException e) {
            LOG.warn("No ACL address, using the site " + seleneSite, e);
            try {
                return seleneSite == null ? null : new URL(seleneSite, "secure/");
            } catch (MalformedURLException e2) {
                return null;
            }
        }
    }

    private static URL site(URL secure) {
        try {
            // Gives the parent folder: .../usermanager/secure/ gives .../usermanager/, and null
            // stays null.
            return secure == null ? null : new URL(secure, "../");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** Starts a new login attempt. */
    public void initAuthenticator() {
        // failure is reset only here, so calling authenticate again without this reports the first
        // failure of an earlier attempt.
        failure = null;
    }

    /**
     * Logs in: online when the login server answers, else offline as a known user. When that
     * fails, nobody is logged in and, unless the login is required or a cancelled dialog ends the
     * program, the edition's access level applies.
     *
     * @param required whether failing to log in leaves no access at all
     */
    public void authenticate(boolean required) {
        initLogin();
        // A user name without permission to use the application counts as not logged in.
        boolean loggedIn = access.getUsername() != null && access.hasPermission();
        if (!loggedIn) {
            if (access.getUsername() != null) {
                // Goes through fail, so it is recorded only when nothing failed earlier in this
                // attempt.
                fail(LoginFaliureModes.NO_PERMISSIONS);
            }
            access.clear();
            // The access starts from DISABLED and stays there when the login is required or a
            // cancel ends the program. For example, required false, exitOnCancel true and a closed
            // dialog leave DISABLED, and report shows nothing for CLOSED_DIALOG.
            access.setLoggedOutLevel(BlueAccess.DISABLED);
            boolean cancelEnds = failure == LoginFaliureModes.CLOSED_DIALOG && exitOnCancel;
            if (!required && !cancelEnds) {
                setLoggedOutPermissions();
            }
            report(required);
        }
        // Online mode stays on only when it was already on, the user is logged in, and the
        // superclass reports being online; a failed login always turns it off.
        onlineMode = onlineMode && loggedIn && isOnline();
        LOG.info("Login: user " + access.getUsername() + (isOnline() ? " online" : " offline") + ", engine level "
                + access.getLevel(Family.ENGINE));
    }

    /** Nobody logged in: the edition's access level applies. */
    public void setLoggedOutPermissions() {
        access.clear();
        access.setLoggedOutLevel(applicationPackage.accessLevel.getLevel());
    }

    /** Logs the user out; the edition's access level applies. */
    public void logout() {
        // The user name and ACL are cleared and the edition's level applies, not DISABLED.
        setLoggedOutPermissions();
    }

    public boolean isLoggedIn() {
        return access.getUsername() != null;
    }

    public String getUserName() {
        return access.getUsername();
    }

    public BlueAccess getPermissions() {
        return access;
    }

    public PermissionSet getLoginPermissions() {
        return access.getPermissionSet();
    }

    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    /** @return whether the user is logged in online */
    public boolean getOnlineMode() {
        return onlineMode;
    }

    /** Whether cancelling the login dialog leaves no access, so the program ends. */
    public void setExitOnCancel(boolean exitOnCancel) {
        this.exitOnCancel = exitOnCancel;
    }

    @Override
    protected void showDocument(URL document) {
        try {
            // Any failure, including a platform without desktop browsing, is only logged.
            Desktop.getDesktop().browse(document.toURI());
        } catch (Exception e) {
            LOG.warn("Failed to show " + document, e);
        }
    }

    @Override
    protected void loginFaliureAction(LoginFaliureModes mode) {
        LOG.info("Login failure: " + mode);
        fail(mode);
    }

    private void fail(LoginFaliureModes mode) {
        if (failure == null) {
            failure = mode;
        }
    }

    /** Tells the user why the login failed, where the user needs to know. */
    private void report(boolean required) {
        if (failure == null) {
            return;
        }
        String text;
        switch (failure) {
            case EXPIRED_PASSWORD:
                text = msg.msg("BlueConnectionCheck.expired_password", getPasswordSite());
                break;
            case NO_PERMISSIONS:
                text = msg.msg("BlueConnectionCheck.no_permissions");
                break;
            case OFFLINE_TOO_MANY_LOGIN_ATTEMPTS:
                text = msg.msg("BlueConnectionCheck.too_many_attempts");
                break;
            case NOT_ONLINE:
            case OFFLINE_NO_USERS_IN_LOCALDB:
                // Not being online, or having no known user on this machine, is shown only for a
                // required login; otherwise the edition's level applies and no message is needed.
                text = required ? msg.msg("BlueConnectionCheck.not_online") : null;
                break;
            default:
                text = null;
        }
        if (text != null) {
            JOptionPane.showMessageDialog(getDialogParent(), text, msg.msg("BlueConnectionCheck.title"), JOptionPane.WARNING_MESSAGE);
            // showMessageDialog is modal, so the password page opens only after the warning is
            // dismissed.
            if (failure == LoginFaliureModes.EXPIRED_PASSWORD && getPasswordSite() != null) {
                showDocument(getPasswordSite());
            }
        }
    }
}
