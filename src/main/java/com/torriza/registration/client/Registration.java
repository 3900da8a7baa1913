/*
 * Decides at startup whether a licensed application may run, and provides the registration menu
 * actions used afterwards. ensureActivation tries several routes in turn: a direct registration
 * when the machine is on a specific domain, then the locally stored product key and lease dates,
 * then an authenticated online activation loop, and finally an offline grace period checked
 * against the stored lease date. Local state is read and written through a LocalPersistenceIF,
 * server calls go through an optional authenticated link that the constructor builds once, and
 * every prompt goes through UserDialogIF. The static mode that activation sets is read when
 * createRegistrationMenuItems builds the menu, so the menu should be built after ensureActivation.
 * Removing a machine or a product key ends by firing the close listener, or by exiting the JVM
 * when no listener is set.
 */
package com.torriza.registration.client;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.torriza.auth.AuthConfig;
import com.torriza.auth.OLogin;
import com.torriza.auth.OpenID;
import com.torriza.auth.UrlManager;
import com.torriza.auth.UserData;
import com.torriza.info.UserNotification;
import com.torriza.registration.client.resources.Resources;
import com.torriza.registration.client.support.Encryption;
import com.torriza.registration.client.support.MachineID;
import com.torriza.registration.service.LicenseInfo;
import com.torriza.registration.service.SeatsRemainingResponse;
import com.torriza.registration.service.exception.ProductKeyException;
import com.torriza.registration.service.exception.UserException;
import com.torriza.registration.service.user.UserCredential;
import com.torriza.registration.service.user.UserInfo;

import itec.permissions.Login;
import itec.util.BluePackage;
import itec.util.Messages;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;

public class Registration implements RegistrationIF {
    /**
     * ONLINE is set after a successful server registration, OFFLINE when startup relies on the
     * stored lease, and DISABLED otherwise; it is read when menu items are enabled and when
     * registration details are shown.
     */
    public static enum RegistrationMode {ONLINE, OFFLINE, DISABLED};
    /**
     * Static, so it is shared by every instance; it stays DISABLED until some ensureActivation
     * call changes it, which keeps the admin-only menu items disabled until then.
     */
    private static RegistrationMode mode = RegistrationMode.DISABLED;
    /**
     * Used in onlineActivate: the password dialog appears once the stored expiration date minus 27
     * days is in the past, for example when the password expires in 20 days.
     */
    private static final int DAYS_UNTIL_PASSWORD_EXPIRE = 27;
    /**
     * With a 30-day allowance, a lease date more than 31 days ahead during online start is treated
     * as a clock paradox, and offline days used are estimated as 30 minus the days left.
     */
    private static final int DAYS_OFFLINE_ALLOWED = 30;
    /**
     * The offline notice appears once fewer than 30 - 7 = 23 days of the lease remain.
     */
    private static final int DAYS_OFFLINE_UNTIL_NOTIFICATION = 7;
    private static Logger logger = Logger.getLogger(Registration.class);
    private static final Messages msg = Messages.getMessages(Resources.class);
    /**
     * Empty when the constructor's attempt to build the link threw a WebServiceException; the link
     * is not rebuilt later.
     */
    private final Optional<RegistrationServerAuthLinkIF> serverAuthLink;
    private final Image icon;
    private final String softwareVersion;
    private BluePackage application;
    private LocalPersistenceIF localPersistence;
    private OLogin login;
    private String machineId;

    /**
     * Variant taking a close listener, which the removal actions call instead of System.exit(0).
     */
    public static RegistrationIF getInstance(String softwareVersion,
            Image icon, BluePackage bp, OLogin login, ActionListener al, boolean internal)
            throws Exception {
        RegistrationIF instance = new Registration(softwareVersion, icon, bp, login, al,
        		internal);
        return instance;
    }

    /**
     * Without a close listener, a successful machine or product-key removal exits the JVM.
     */
    public static RegistrationIF getInstance(String softwareVersion,
            Image icon, BluePackage bp, OLogin login,
            boolean internal) throws Exception {
        RegistrationIF instance = new Registration(softwareVersion, icon, bp, login,
        		internal);
        return instance;
    }

    public Optional<RegistrationServerAuthLinkIF> getAuthenticatedServerConnection() {
        return serverAuthLink;
    }

    /**
     * Read straight from local storage, so it reflects the last key stored, not a server check.
     */
    public Optional<String> getProductKey() {
        return localPersistence.getProductKey();
    }

    /**
     * Upper bound passed to getUser for authentication rounds that end neither in success, cancel,
     * nor a declined password change.
     */
    private final int MAX_TRIES_FOR_USER_ENTRY = 3;
    /**
     * notifyOfRemainingDays warns when the summed days at the active key's level fall below this.
     */
    private final int THRESHOLD_OF_DAYS_REMAINING = 30;
    /**
     * notifyOfRemainingDays shows the password-expiration dialog when the current user's password
     * expires in fewer than this many days.
     */
    private final int PASSWORD_DAYS_REMAINING = 14;
    private UserDialogIF userDialog;
    /**
     * Stays null unless the factory that takes a listener was used.
     */
    private ActionListener closeListener = null;
	private boolean internal;

    /**
     * Every step except the server link may throw and abort construction; only a
     * WebServiceException from the link is absorbed, leaving the link empty.
     */
    private Registration(String softwareVersion,
            Image icon, BluePackage application, OLogin login,  boolean internal)  throws Exception {
        this.softwareVersion = softwareVersion;
        this.icon = icon;
        this.internal = internal;

        //Initialize the product
        this.application = application;

        //initialize the machine identification
        this.machineId = MachineID.getUniqueId();

        //initialize the authentication
        this.login = login;

        //initialize the local storage
        this.localPersistence = LocalPersistenceFileSystem.getInstance(application);

        //initialize access to the user dialogs
        this.userDialog = UserDialog.getInstance(internal, this.icon);

        // A local variable is needed because serverAuthLink is final and must be assigned exactly
        // once, after the try/catch has chosen a value.
        Optional<RegistrationServerAuthLinkIF> al;
        try {
            al = Optional.of(RegistrationServerAuthLink.getInstance(login, UrlManager.Address.REGAUTH));
        } catch (WebServiceException e) {
            logger.error("Could not connect to Registration Server: " + e.getMessage(), e);
            al = Optional.empty();
        }
        serverAuthLink = al;
    }

    private Registration(String softwareVersion,
            Image icon, BluePackage application, OLogin login, ActionListener closeListener, boolean internal)  throws Exception {
        this(softwareVersion, icon, application, login, internal);
        // The common constructor runs first, so the listener is set only after all other fields
        // are initialized.
        this.closeListener = closeListener;
    }

    @Override
    public List<JMenuItem> createRegistrationMenuItems() {
        // Enabled states are computed now from isAccountAdmin and the current mode, so a later
        // mode change is not reflected in items already built.
        List<JMenuItem> menuItems = new LinkedList<>();

        // Null parents mean the dialogs opened from these items have no owner window.
        menuItems.add(createViewRegistrationItem(null));

        // The upgrade item is omitted when isNonExpiring finds more than 3650 days left.
        if (!isNonExpiring()) {
            menuItems.add(createUpgradeRegistrationItem());
        }

        menuItems.add(createUserRequestRegistrationItem(null));
        menuItems.add(createRemoveMachineRegistrationItem(null));
        menuItems.add(createRemoveProductKeyRegistrationItem(null));
        // The password expiration item is added only when login.isTorriza() is true. It is also
        // hidden for users who are not expirable.
        if (login.isTorriza()) {
            menuItems.add(createViewPasswordExpirationDateItem(null));
        }
        menuItems.add(createEditAdminItem(null));
        menuItems.add(createResetNotificationsItem(null));
        return menuItems;
    }

    /**
     * Verify that client has data on a product key on the system or make the
     * user enter one in order to continue.
     *
     * @return true if product key information is present.
     */
    @Override
    public boolean ensureActivation(Component window) {
        // Used only by the offline path's getUser call.
        int loginTries = MAX_TRIES_FOR_USER_ENTRY;

        //check the state of the product key stored data
        Optional<String> productKey = localPersistence.getProductKey();
        // The containsKey test comes first so that get cannot return null; the value is compared,
        // ignoring case, with a fixed domain name.
        boolean onDomain = MachineID.getMachineMap().containsKey("Domain")
                && MachineID.getMachineMap().get("Domain").equalsIgnoreCase("ad.corp.example");
        // Boolean.getBoolean reads the system property OFFDOMAIN, so starting with
        // -DOFFDOMAIN=true skips the domain shortcut even on that domain.
        boolean forceOffDomain = Boolean.getBoolean("OFFDOMAIN");
        // Applications that need no license return here, before any login or server contact.
        if (!application.getRequiresLicense()) {
            return true;
        }
        // The domain shortcut needs a reachable service and a login that authenticates; any
        // failure inside it falls through to the stored-data checks below.
        if (onDomain && !forceOffDomain && checkServiceConnection()) {
            Login.AuthenticationResult authResult = login.authenticate();
            if (authResult == Login.AuthenticationResult.AUTHENTICATED) {
                try {
                    // A null key is sent when none is stored, leaving the choice of key to the
                    // server's reply.
                    String pk = productKey != null && productKey.isPresent() ? productKey.get() : null;
                    // Called with running app name
                    String appName = this.application.getName();
                    LicenseInfo licenseInfo = this.serverAuthLink.get().registerMachineWithUserId(pk, this.machineId, appName, softwareVersion);
                    // The license is stored before the seat query, so a failing seat query does
                    // not lose it.
                    this.localPersistence.setLicenseInfo(licenseInfo);
                    try {
                        // Seats are queried for the server's active key, which may differ from the
                        // key stored locally.
                        pk = licenseInfo.getActiveProductKey();
                        SeatsRemainingResponse r = serverAuthLink.get().getSeatsRemaining(pk, machineId);
                        int seatTotal = r.getTotalSeats();
                        int seatRemaining = r.getTotalSeatsRemaining();
                        ProductKeySeats seats = new ProductKeySeats(seatTotal, seatRemaining);
                        localPersistence.setProductKeySeats(seats);
                        // ONLINE is set here only after the seat counts have been stored.
                        mode = RegistrationMode.ONLINE;
                    } catch (Exception e) {
                        // Do nothing if fails
                        logger.error("Failed to get seats remaining from server", e);
                    }
                    // A non-null license ends activation with success; an exception anywhere in
                    // the outer try skips this and continues below.
                    if (licenseInfo != null) {
                        return true;
                    }
                } catch (Exception e) {
                    logger.error("Failed verify license", e);
                }
            }
        }
        // A stored key counts only when it is present and non-empty; the lease only needs an
        // expiration date to be stored.
        boolean pkExists = productKey != null && productKey.isPresent() && !"".equals(productKey.get());
        // Both expired flags start true and become false only through the date checks below, so a
        // missing key or missing license info keeps pkExpired true.
        boolean pkExpired = true;
        Optional<RegistrationInfo> regInfo = localPersistence.getLicenseInfo();
        boolean lkExists = localPersistence.getLicenseExpirationDate().isPresent();
        boolean lkExpired = true;
        //application family name, shown in the dialogs
        String family = this.application.getFamily().getName();

        //is no registration data available, ask for a new user
        boolean userHasLogin = pkExists || lkExists;
        // With neither a key nor a lease date, the user is asked whether they are an existing
        // user; an empty or positive answer continues to the online path.
        if (!userHasLogin) {
            String app_family = this.application.getFamily().getName();
            String supportPage = this.application.getSupportPage();
            Optional<Boolean> result = this.userDialog.checkExistingUser(window);
            if (result.isPresent() && !result.get()) {
                //request the useage key.
                productKey = getProductKeyForNewUserRegistration(window, productKey, pkExists, pkExpired, family, supportPage);
                if (productKey.isPresent()) {
                    try {
                        // The seat check runs before the user is asked for details, so no form
                        // appears when no more users are allowed.
                        if (SubmitNewUserUnauthenticated.canCreateUser(productKey.get())) {
                            // A null result means the user cancelled the details form, and nothing
                            // is submitted.
                            UserInfo ui = this.userDialog.checkUserInfo(window, null);
                            if (ui != null) {
                                try {
                                    UserCredential uc = SubmitNewUserUnauthenticated.registerNewUser(productKey.get(), ui);
                                    logger.info("Obtained username: " + uc.getUserId());
                                    this.userDialog.notifyOfUserCredentials(window, uc, this.application);
                                } catch (NullPointerException e) {
                                    logger.info("Failed to obtain credentials");
                                }
                            }
                        } else {
                            this.userDialog.notifyUsersPerLicenseExceeded(window);
                        }
                    } catch (JsonSyntaxException | ProductKeyException
                            | UserException | IOException e) {

                        e.printStackTrace();
                        logger.error("Failed license notification", e);
                        // Only the NON_EXISTANT reason gets its own dialog; other product-key
                        // reasons are only logged, and the remaining exception types show the
                        // unknown-error dialog.
                        if (e instanceof ProductKeyException) {
                            ProductKeyException e1 = (ProductKeyException) e;
                            switch (e1.getReason()) {
                                case NON_EXISTANT:
                                    this.userDialog.notifyProductKeyNonExistent(window, family, supportPage);
                                    break;
                            }
                        } else {
                            this.userDialog.notifyUnknownError(window, app_family, supportPage);
                        }
                    }
                }
                // The new-user branch returns false whatever the outcome, so the application does
                // not start in this run.
                return false;
            }
        }

        //check to see if the product key has expired, if so, allow the user to replace the product key
        if (pkExists && regInfo.isPresent()) {
            // Check if overall expiration has occurred. If so, product key has
            // expired and a new one should be requested
            Calendar overallExpiration = regInfo.get().getExpirationDateAsCalendar();
            // A license with no overall expiration date counts as not expired; a date earlier than
            // now counts as expired.
            if (overallExpiration != null) {
                if (overallExpiration.before(Calendar.getInstance())) {
                    pkExpired = true;
                } else {
                    pkExpired = false;
                }
            } else {
                pkExpired = false;
            }
        }

        //check to see if the user's lease has expired, if so, allow the user to replace the product key
        if (lkExists) {
            // A past lease date, or an unreadable one, clears lkExists, which blocks the offline
            // start further down.
            Optional<Calendar> date = localPersistence.getLicenseExpirationDate();
            if (date.isPresent()) {
                // Check if overall expiration has occurred. If so, product key has
                // expired and a new one should be requested
                if (date.get().before(this.getToday())) {
                    // For example, a lease date two days ago marks the lease expired.
                    lkExpired = true;
                    lkExists = false;
                } else {
                    lkExpired = false;
                }
            } else {
                lkExpired = true;
                lkExists = false;
            }
        }
        if (lkExpired) {
            logger.info("Existing License Key is expired");
        }
        boolean startup = false;
        // The connection is probed again here, because the domain shortcut may have been skipped
        // or may have failed.
        boolean connectedToServer = checkServiceConnection();

        //check the user credential
        if (connectedToServer) {
            //attempt to login (if the login is expired, they will be asked to change the password)
            Login.AuthenticationResult authResult = this.login.authenticate();
            if (authResult == Login.AuthenticationResult.AUTHENTICATED) {
                try {
                    //check if the user's product key has expired, if so, reload a new product key
                    startup = onlineActivate(window, pkExists, pkExpired, productKey, userHasLogin, Optional.ofNullable(getApplicationUserName()));
                    // This overwrites any mode set earlier: ONLINE only when onlineActivate
                    // succeeds, otherwise DISABLED.
                    mode = (startup ? RegistrationMode.ONLINE : RegistrationMode.DISABLED);
                    if (startup) {
                        Optional<Calendar> leaseExpirationDateCal = localPersistence.getLeaseExpirationDate();
                        if (leaseExpirationDateCal.isPresent()) {
                            // If the server grants at most 30 days, a lease more than 31 days
                            // ahead can only come from a clock set back; for example, 40 days
                            // ahead refuses startup.
                            Long daysRemaining = daysUntil(leaseExpirationDateCal.get().getTime());
                            if (daysRemaining > (DAYS_OFFLINE_ALLOWED + 1)) {
                                userDialog.notifyOfTimeParadox(window);
                                return false;
                            }
                            // Records this launch so that the next offline start can detect a
                            // clock set back.
                            localPersistence.updateLastViewedDate();
                        }
                    }
                } catch (IllegalStateException e) {
                    //it was determined that the Service Connection could not be
                    //made unexpectedly. Allow code to drop down to the case of
                    //no active connection
                    connectedToServer = false;
                    logger.error("Failed to connect to server", e);
                }
            } else {
                //can continue from same outcome
                connectedToServer = false;
                // A failed or cancelled authentication is handled like an unreachable server, so
                // the offline checks below run.
                logger.error("Failed to authenticate: " + authResult);
            }
        } else {
            //can continue from same outcome
            logger.warn("Not connected to server.");
        }

        if (!connectedToServer) {
            // Null on a first launch, in which case the time check is skipped.
            Calendar priorLaunch = localPersistence.getLastViewedDate();
            Calendar currentLaunch = Calendar.getInstance();
            //tolerance of one hour and ten minutes before the clock counts as set back
            currentLaunch.add(Calendar.HOUR, 1);
            currentLaunch.add(Calendar.MINUTE, 10);

            // For example, a prior launch at 10:00 with the clock now at 9:00 gives 10:10, which
            // passes; with the clock at 8:30 it gives 9:40, and the prior launch is later, so
            // startup is refused.
            if ((priorLaunch != null) && priorLaunch.after(currentLaunch)) {
                userDialog.notifyOfTimeParadox(window);
                return false;
            }
            // The launch time is updated before the key checks, so even a refused offline start
            // moves the stored date forward.
            localPersistence.updateLastViewedDate();
            // An offline start needs both a stored key and a lease that survived the date check
            // above.
            if (pkExists && lkExists) {
                if (!lkExpired) {

                    // A null provider selects the default address below and the generic
                    // failed-login dialog.
                    OpenID.Provider provider = AuthConfig.getInstance().getProvider().orElse(null);

                    //obtain a user name (even if in offline mode)
                    Optional<String> userNameResult = getUser(connectedToServer, window, loginTries);

                    //a login has failed, abort the system
                    if (!userNameResult.isPresent()) {
                        // MS_SSO logins get an offline-specific failed-login message.
                        if (OpenID.Provider.MS_SSO.equals(provider)) {
                            userDialog.notifyOfFailedOfflineLogin(window, application);
                        } else {
                            userDialog.notifyOfFailedLogin(window, application);
                        }
                        logger.info("Could not start the application due to user failing login in offline mode");
                    } else {
                        Optional<Calendar> expirationDateCal = localPersistence.getLeaseExpirationDate();
                        if (expirationDateCal.isPresent()) {
                            // daysUntil truncates toward zero, so a lease ending 36 hours from now
                            // counts as 1 day.
                            Long daysRemaining = daysUntil(expirationDateCal.get().getTime());
                            if (daysRemaining < 0) {
                                startup = false;
                                userDialog.notifyExpiredLK(window);
                            } else if (daysRemaining < (DAYS_OFFLINE_ALLOWED - DAYS_OFFLINE_UNTIL_NOTIFICATION)) {
                                // Only the host part of the looked-up address is shown to the
                                // user.
                                String url = UrlManager.lookupURL(UrlManager.Address.REGAUTH, provider == null ? OpenID.Provider.DEFAULT : provider).getHost();
                                userDialog.notifyOfflineActive(window, family, daysRemaining, url);
                                logger.info("Application started in offline mode");
                                mode = (RegistrationMode.OFFLINE);
                                startup = true;
                            } else {
                                logger.warn("User has been offline for " + (DAYS_OFFLINE_ALLOWED - daysRemaining) + " day(s).");
                                mode = (RegistrationMode.OFFLINE);
                                startup = true;
                            }
                        } else {
                            // A missing lease date still allows an offline start; it is only
                            // logged.
                            logger.error("Application missing stored expiration date");
                            mode = (RegistrationMode.OFFLINE);
                            startup = true;
                        }
                    }
                } else {
                    //the invalid user may only run if the lk is still valid
                    userDialog.notifyExpiredLK(window);
                    logger.info("Could not start the application due to no connection and an expired license key");
                }
            } else {
                //if there are no keys then the user may not run
                userDialog.notifyOfflineExpiredNokeys(window);
                logger.info("Could not start the application due to no connection to the server and no keys available on the system");
            }
        }
        // Stays false unless the online activation or an offline branch set it to true.
        return startup;
    }

    /**
     * Method used to abstract getting a product key when creating a new user.
     *
     * @param window - Parent Window for displaying dialogs.
     * @param productKey - Product Key
     * @param pkExists - if the product key exists locally.
     * @param pkExpired - if the product key is expired.
     * @param family - passed to user dialogs for display
     * @param supportPage - passed to user dialogs for display
     * @return possibly returns a new user's product key.
     */
    private Optional<String> getProductKeyForNewUserRegistration(Component window,
            Optional<String> productKey, boolean pkExists, boolean pkExpired,
            String family, String supportPage) {
        // The EXPIRED prompt needs both a stored key and an expired flag; every other combination
        // uses DEFAULT.
        UserDialogIF.ProductKeyRequest dialogText;
        if (pkExists && pkExpired) {
            dialogText = UserDialogIF.ProductKeyRequest.EXPIRED;
        } else {
            dialogText = UserDialogIF.ProductKeyRequest.DEFAULT;
        }
        productKey = this.userDialog.requestProductKey(window, dialogText, productKey, family, supportPage);
        // An empty string entered by the user counts the same as a cancelled prompt.
        if (productKey.isPresent() && !productKey.get().equals("")) {
            return productKey;
        } else {
            logger.info("User failed to enter product key information");
            return Optional.empty();
        }
    }

    /**
     * Get the license key from the system
     *
     * @return license key
     */
    @Override
    public Optional<String> getLicenseKey() {
        // Read from local storage, not from the server.
        return localPersistence.getLicense();
    }

    @Override
    public String getApplicationUserName() {
        // Returns the raw name, unlike getRegistrationLogin, which strips any domain prefix.
        return login.getRawUserName();
    }

    @Override
    public Optional<Calendar> getOverallExpire() {
        return localPersistence.getOverallExpire();
    }
    /**
     * Static, so after any instance authenticates, every later getUser call in the JVM returns the
     * current raw user name without prompting.
     */
    private static boolean isAuth = false;

    /**
     * Get the user from the system, ask user for credentials as needed.
     */
    public Optional<String> getUser(boolean connectedToServer, Component window,
            int loginTries) {
        String username = login.getRawUserName();
        if (isAuth) {
            return Optional.of(username);
        }
        // The do-while authenticates at least once and counts down loginTries; with 3, up to three
        // rounds are made for results that do not return early.
        do {
            Login.AuthenticationResult authResult = this.login.authenticate();
            switch (authResult) {
                case AUTHENTICATED: {
                    // An authenticated login without a raw user name is reported as an empty
                    // result, like a failed login.
                    if (login.getRawUserName() != null) {
                        isAuth = true;
                        return Optional.of(login.getRawUserName());
                    } else {
                        Optional.empty();
                        return Optional.empty();
                    }
                }
                case AUTHENTICATION_DIALOG_CANCELED:
                    return Optional.empty();
                // After a successful password change, the loop authenticates again, which uses up
                // one of the tries.
                case EXPIRED_PASSWORD:
                    if (!this.userDialog.changeUserPassword(window)) {
                        return Optional.empty();
                    }
                    break;
                default:
                    break;
            }

        } while (--loginTries != 0);
        return Optional.empty();
    }

    public String getRegistrationLogin() {
        String username = login.getUserName();
        int i = username.lastIndexOf('\\');
        if (i > 0) {
            username = username.substring(i + 1);
        }
        return username;
    }

    @Override
    public boolean isAccountAdmin() {
        // The stripped login name is compared, ignoring case, with each administrator in the
        // stored license; the result is false when there is no license info or no administrator
        // list.
        boolean isAdmin = false;
        Optional<RegistrationInfo> info = localPersistence.getLicenseInfo();
        String username = getRegistrationLogin();
        if (info.isPresent()) {
            List<String> admins = info.get().getAdministrators();
            if (admins != null) {
                for (String admin : admins) {
                    if (admin.equalsIgnoreCase(username)) {
                        return true;
                    }
                }
            }
        }
        return isAdmin;
    }

    /**
     * Used to check if a user has a password that is expirable. This check is
     * only done locally.
     *
     * @param username - the user to be checked
     * @return true if the named user's password is expirable.
     */
    public boolean isUserExpirable(String username) {
        // The user name is looked up exactly, with case counted. A user with no entry counts as
        // expirable. An entry whose date plus 9 years is already past counts as not expirable; for
        // example, a date 10 years ago plus 9 years is still past, so the result is false.
        Optional<Boolean> isNonExpiring = localPersistence.getUserPasswordExpirations().map(userMap -> {
            Date exp = userMap.get(username);
            if (exp != null) {
                Calendar expC = Calendar.getInstance();
                expC.setTime(exp);
                expC.add(Calendar.YEAR, 9);
                if (expC.before(Calendar.getInstance())) {
                    return false;
                }
            }
            return true;
        });
        // Requires a stored password-expiration map; when there is none, Optional.get throws
        // NoSuchElementException.
        return isNonExpiring.get();
    }

    /*
     * Compare the number of days remaining to the total days allowed at the
     * level of the active product key (as opposed to configured keys).
     * Keys are created in a family/priority scheme.
     * This method will show a dialog if the number of days remaining drops below 30.
     */
    @Override
    public int notifyOfRemainingDays(Component window) {
        // Every stored user whose name matches the current user, ignoring case, is checked; a
        // password expiring in 10 days opens the expiration dialog, because 10 is below 14.
        localPersistence.getUserPasswordExpirations().ifPresent(m -> {
            String user = getApplicationUserName();
            if (user != null) {
                m.keySet().forEach(k -> {
                    if (user.equalsIgnoreCase(k)) {
                        Date expires = m.get(k);
                        if (expires != null) {
                            if (daysUntil(expires) < PASSWORD_DAYS_REMAINING) {
                                createViewPasswordExpirationDateItemAction(window);
                            }
                        }
                    }
                });
            }
        });
        // The active key contributes the days until the license's overall expiration date, and
        // every other duration at the same family priority adds its full total days. For example,
        // 20 days left plus another 365-day key at that priority gives 385, so no warning is
        // shown. Without license info the total is 0, and the warning shows 0 days.
        int daysRemainingAtLevel = 0;
        Optional<RegistrationInfo> regInfo = localPersistence.getLicenseInfo();
        if (regInfo.isPresent()) {
            String activePK = regInfo.get().getActiveProductKey();
            // Stays 0 when the active key is missing from the durations, so durations with
            // priority 0 are then added.
            int familyPriority = 0;
            for (RegistrationInfo.Duration duration : regInfo.get().getDurations()) {
                if (duration.getProductKey().equals(activePK)) {
                    familyPriority = duration.getFamilyPriority();
                }
            }
            // The expiration date string must be in MM/dd/yyyy form; a parse failure is logged and
            // adds nothing to the total.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            for (RegistrationInfo.Duration duration : regInfo.get().getDurations()) {
                if (activePK.equals(duration.getProductKey())) {
                    try {
                        Date expDate = dateFormat.parse(regInfo.get().getExpirationDate());
                        daysRemainingAtLevel += daysUntil(expDate);
                    } catch (ParseException e) {
                        logger.warn("Failed to parse expiration date", e);
                    }
                } else if (duration.getFamilyPriority() == familyPriority) {
                    daysRemainingAtLevel += duration.getTotalDurationDays();
                }
            }
        }
        // For example, a total of 25 days is below the 30-day threshold and shows the
        // days-remaining dialog.
        if (daysRemainingAtLevel < THRESHOLD_OF_DAYS_REMAINING) {
            this.userDialog.notifyOfDaysRemaining(window, daysRemainingAtLevel);
        }
        return daysRemainingAtLevel;
    }

    /**
     * Check the connection to the Authentication Service.
     * 
     * @return false if connection was not established. 
     */
    private boolean checkServiceConnection() {
        try {
            // The default Authenticator is cleared for this probe and reinstalled in the finally
            // block by initAuthenticator, whether the probe succeeds or fails.
            Authenticator.setDefault(null);
            // Any HTTP response code, error codes included, counts as connected; only an
            // IOException counts as unreachable.
            this.login.getConnection(UrlManager.Address.REGAUTH).getResponseCode();
        } catch (IOException e) {
            return false;
        } finally {
            this.login.initAuthenticator();
        }
        return true;
    }

    private JMenuItem createRemoveMachineRegistrationItem(Component parent) {
        JMenuItem removeMachineRegistrationItem = 
                new JMenuItem(msg.msg("Blue.menuItem.removeMachine"));
        removeMachineRegistrationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createRemoveMachineRegistrationItemAction(parent);
            }
        });
        // Enabled only for account administrators in ONLINE mode, evaluated when the menu is
        // built.
        removeMachineRegistrationItem.setEnabled(isAccountAdmin() && mode == RegistrationMode.ONLINE);
        return removeMachineRegistrationItem;
    }

    public void createRemoveMachineRegistrationItemAction(Component parent) {
        try {
            if (this.serverAuthLink.isPresent()) {
                // The flag starts true, so if unregisterMachine throws one of the listed
                // exceptions the application still closes.
                boolean unregistered = true;
                try {
                    // The last argument is true here and false in the product-key removal; it is
                    // the only difference between the two server calls.
                    unregistered = this.serverAuthLink.get().unregisterMachine(parent, userDialog, localPersistence, machineId, true);
                } catch (JsonSyntaxException | JsonIOException | UnsupportedEncodingException | UserException e) {
                    logger.error("Failed to unregister", e);
                }
                if (unregistered) {
                    // A registered close listener lets the host application handle shutdown
                    // itself; without one, the JVM exits with status 0.
                    if (closeListener != null) {
                        this.closeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "RegistrationCloseEvent"));
                    } else {
                        logger.info("UnregisterMachine signaled application exit");
                        System.exit(0);
                    }
                }
            } else {
                logger.warn("Server Link is down.  Could not remove machine registration");
            }
        } catch (ProductKeyException pke) {
            logger.error("Failed to unregister machine: " + pke.getMessage(), pke);
        } catch (MalformedURLException e1) {
            logger.fatal("Failed to reach registration service for unregistering machine", e1);
        }
    }

    private JMenuItem createRemoveProductKeyRegistrationItem(Component parent) {
        JMenuItem removeProductKeyRegistrationItem = 
                new JMenuItem(msg.msg("Blue.menuItem.removeProductKey"));
        removeProductKeyRegistrationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createRemoveProductKeyRegistrationItemAction(parent);
            }
        });
        removeProductKeyRegistrationItem.setEnabled(isAccountAdmin() && mode == RegistrationMode.ONLINE);
        return removeProductKeyRegistrationItem;
    }

    public void createRemoveProductKeyRegistrationItemAction(Component parent) {
       // An empty confirmation counts as declined.
       Optional<Boolean> actionConfirm = userDialog.confirmRemoveProductKey(parent);
       try {
            // A declined confirmation also reaches the else branch and logs the server-link-down
            // warning.
            if (actionConfirm.orElse(false) && this.serverAuthLink.isPresent()) {
                boolean unregistered = true;
                try {
                    unregistered = this.serverAuthLink.get().unregisterMachine(parent, userDialog, localPersistence, machineId, false);
                } catch (JsonSyntaxException | JsonIOException | UnsupportedEncodingException | UserException e) {
                    logger.error("Failed to unregister", e);
                }
                if (unregistered) {
                    logger.info("User removed product key via menu selection");
                    // Local registration data is cleared only after the server call reports that
                    // the machine was unregistered.
                    localPersistence.clear();
                    if (closeListener != null) {
                        this.closeListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "RegistrationCloseEvent"));
                    } else {
                        logger.info("UnregisterMachine signaled application exit");
                        System.exit(0);
                    }
                }
            } else {
                logger.warn("Server Link is down.  Could not remove machine registration");
            }
        } catch (ProductKeyException pke) {
            logger.error("Failed to unregister machine: " + pke.getMessage(), pke);
        } catch (MalformedURLException e1) {
            logger.fatal("Failed to reach registration service for unregistering machine", e1);
        }
    }

    private JMenuItem createUpgradeRegistrationItem() {
        JMenuItem upgradeRegistrationItem = new JMenuItem(msg.msg("Blue.menuItem.extend"));
        upgradeRegistrationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The upgrade dialogs open with a null parent window.
                createUpgradeRegistrationItemAction(null);
            }
        });
        upgradeRegistrationItem.setEnabled(isAccountAdmin() && mode == RegistrationMode.ONLINE);
        return upgradeRegistrationItem;
    }

    public void createUpgradeRegistrationItemAction(Component window) {
        try {
            // The result of upgrade is not used here; upgrade shows its own success and failure
            // dialogs.
            String userId = getApplicationUserName();
            upgrade(window, userId);
        } catch (MalformedURLException m) {
            logger.fatal("Failed to reach registration service for upgrade", m);
        }
    }

    private JMenuItem createUserRequestRegistrationItem(Component parent) {
        JMenuItem userRequestRegistrationItem = new JMenuItem(msg.msg("Blue.menuItem.userRequest"));
        userRequestRegistrationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createUserRequestRegistrationItemAction(parent);
            }
        });
        userRequestRegistrationItem.setEnabled(isAccountAdmin() && mode == RegistrationMode.ONLINE);
        return userRequestRegistrationItem;
    }

    public void createUserRequestRegistrationItemAction(Component parent) {
        try {
            // Nothing happens when no product key is stored.
            Optional<String> productKey = this.localPersistence.getProductKey();
            if (productKey.isPresent()) {
                userRequest(parent, productKey.get());
            }
        } catch (MalformedURLException m) {
            logger.fatal("Failed to reach registration service for new user request", m);
        }
    }

    private JMenuItem createViewRegistrationItem(Component parent) {
        JMenuItem registrationItem = new JMenuItem(msg.msg("Blue.menuItem.viewRegistration"));
        registrationItem.addActionListener(viewRegistrationItemAction(parent));
        return registrationItem;
    }

    /**
     * Public, so other menus can attach the same view action.
     */
    public ActionListener viewRegistrationItemAction(Component parent) {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                viewRegistrationAction(parent);
            }
        };
    }

    public void viewRegistrationAction(Component parent) {
        Map<String, String> map = MachineID.getMachineMap();
        // Null when the machine map has no "SerialNumber" entry.
        String SerialNumber = map.get("SerialNumber");
        UserData data = this.login.getUserData();
        this.userDialog.showRegistrationInformation(parent, SerialNumber, data.getUser(),
                data.getEmail(), localPersistence, mode, isAccountAdmin());
    }

    private boolean isNonExpiring() {
        // 3650 days is about ten years.
        int dayThresholdForNonExpiring = 3650;
        Optional<RegistrationInfo> info = this.localPersistence.getLicenseInfo();
        // An empty string stands in for the active key when no license info is stored, so no
        // duration matches it.
        String activePK = info.map(i->i.getActiveProductKey()).orElse("");
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        if (info.isPresent()) {
            // The loop returns on its first pass, so the result depends only on the first listed
            // duration: for the active key, the days until the overall expiration date; otherwise,
            // that duration's total days. No license info, or no durations, gives false.
            for (RegistrationInfo.Duration d : info.get().getDurations()) {
                long daysLeft = 0;
                if (activePK.equals(d.getProductKey())) {
                    try {
                        Date expDate;
                        expDate = dateFormat.parse(info.get().getExpirationDate());
                        daysLeft = daysUntil(expDate);
                    } catch (ParseException e) {
                        logger.fatal("Failed to parse date format of expiration date", e);
                    }
                } else {
                    daysLeft = d.getTotalDurationDays();
                }
                if (daysLeft > dayThresholdForNonExpiring) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private JMenuItem createViewPasswordExpirationDateItem(Component parent) {
        JMenuItem registrationItem = new JMenuItem(msg.msg("Blue.menuItem.viewPasswordExpiration"));
        registrationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createViewPasswordExpirationDateItemAction(parent);
            }
        });
        // Hidden, not just disabled, when isUserExpirable reports that the current user's password
        // does not expire.
        registrationItem.setVisible(isUserExpirable(this.login.getRawUserName()));
        return registrationItem;
    }

    public void createViewPasswordExpirationDateItemAction(Component parent) {
    	userDialog.showViewPasswordExpirationDate(parent, localPersistence, this.login.getRawUserName(), false);
    }

    private JMenuItem createEditAdminItem(Component parent) {
        JMenuItem registrationItem =
                new JMenuItem(msg.msg("Blue.menuItem.editAdmin"));
        // Captured here because `this` inside the anonymous listener would refer to the listener,
        // not to the registration.
        Registration reglink = this;
        registrationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createEditAdminItemAction(reglink, parent);
            }
        });
        registrationItem.setEnabled(isAccountAdmin() && mode == RegistrationMode.ONLINE);
        return registrationItem;
    }

    public void createEditAdminItemAction(Registration reglink, Component parent) {
        this.userDialog.showEditAdmin(parent, this.application, this.localPersistence, reglink, this.login.getRawUserName());
    }

    private JMenuItem createResetNotificationsItem(Component parent) {
        JMenuItem registrationItem =
                new JMenuItem(msg.msg("Blue.menuItem.resetNotifications"));
        registrationItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createResetNotificationsItemAction(parent);
            }
        });
        // Always enabled, whatever the mode or admin rights, unlike the admin items.
        registrationItem.setEnabled(true);
        return registrationItem;
    }

    public void createResetNotificationsItemAction(Component parent) {
    	// UserNotification.reset is followed by a plain confirmation message.
    	UserNotification.reset();
    	JOptionPane.showMessageDialog(parent, "All notifications have been reset to unacknowledged.");
    }

    private long daysUntil(Date endDate) {
        // Whole days from now to endDate, truncated toward zero by toDays; 47 hours ahead gives 1,
        // and 47 hours ago gives -1.
        return TimeUnit.MILLISECONDS.toDays(endDate.getTime() - Calendar.getInstance().getTime().getTime());
    }

    private Calendar getToday() {
        // Returns the current moment, not midnight, so lease dates are compared to the exact time.
        return Calendar.getInstance();
    }

    /**
     * Activate the registration process via the network.
     *
     * @return true if successful
     */
    private boolean onlineActivate(Component window, boolean pkExists,
            boolean pkExpired, Optional<String> productKey, boolean userHasLogin, Optional<String> userName)
            throws IllegalStateException {
        //This is set from the caller side and should push back the
        //product key dialog before sending notification to the user.
        boolean replacePK = !pkExists || pkExpired;

        // When isAdminNeeded() returns false, activation stops with the admin-required dialog
        // before any key prompt or login.
        if (!localPersistence.isAdminNeeded()) {
            userDialog.notifyAdminRequired(window);
            return false;
        }

        //application family name, shown in the dialogs
        String family = this.application.getFamily().getName();
        String supportPage = this.application.getSupportPage();

        //services availability status
        boolean connectedToServer = true;
        // Passed to getUser as the cap on authentication rounds.
        int loginTries = MAX_TRIES_FOR_USER_ENTRY;
        //Prior Product Key Status. This may have been assigned a
        //value from the product key request
        boolean replacePPK = false;

        logger.info("Begin online activation");

        // This text can later be changed to MACHINES_EXCEEDED by a server rejection, and that text
        // is then used by later prompts.
        UserDialogIF.ProductKeyRequest dialogText;
        if (pkExists && pkExpired) {
            dialogText = UserDialogIF.ProductKeyRequest.EXPIRED;
        } else {
            dialogText = UserDialogIF.ProductKeyRequest.DEFAULT;
        }

        // Holds the stored key, or "" when there is none; it is sent as the prior key only when
        // the user's current key differs from it.
        String priorPK = "";

        if (pkExists) {
            priorPK = productKey.get();
        }

        // Each pass may prompt for a key and a prior key, makes sure a user is logged in, then
        // registers the machine. Server rejections change replacePK or replacePPK and start a new
        // pass; the loop ends only by a return or a thrown exception.
        PRODUCT_KEY:
        while (true) {
            // The user is asked for a key when none is stored, when it has expired, or after the
            // server rejected the previous one; cancelling ends activation with false.
            if (replacePK) {
                 //failed to obtain product key prompt user option to cancel
                productKey = userDialog.requestProductKey(window, dialogText, productKey, family, supportPage);

                if (!productKey.isPresent()) {
                    logger.info("User failed to enter product key information");
                    return false;
                }
            }

            // If the user cancels the prior-key prompt, replacePPK stays true and the prompt
            // returns on the next pass; entering a prior key also forces a new main-key prompt.
            if (replacePPK) {
                Optional<String> priorProductKey = this.userDialog.requestProductKey(window, UserDialogIF.ProductKeyRequest.NON_EXISTENT_PRIOR_KEY, productKey, family, supportPage);
                if (priorProductKey.isPresent()) {
                    replacePPK = false;
                    replacePK = true;
                    priorPK = priorProductKey.get();
                }
            }

            // Without a key, the pass restarts rather than calling the server.
            if (!productKey.isPresent()) {
                continue;
            }
            if (!userName.isPresent()) {
                // The forced new-user flow repeats until the user has a login, or until a new user
                // is not allowed.
                if (localPersistence.getForceCreateNewUser()) {
                    do {
                        boolean allowNewUser = false;
                        try {
                            if (serverAuthLink.isPresent()) {
                                try {
                                    allowNewUser = serverAuthLink.get().canCreateUser(productKey.isPresent()?productKey.get():"");
                                } catch (JsonSyntaxException | UserException | IOException e) {
                                    logger.error("failed to can create user", e);
                                }
                            } else {
                                logger.error("Could not connect to registration server.");
                            }

                            logger.info("New user " + (allowNewUser ? "Permitted" : "Not Permitted"));

                        } catch (ProductKeyException e) {
                            // Only NON_EXISTANT restarts the outer loop with a key prompt; other
                            // reasons leave allowNewUser false, and the inner loop breaks.
                            switch (e.getReason()) {
                                case NON_EXISTANT:
                                    //failed to obtain product key prompt user option to cancel
                                    this.userDialog.notifyProductKeyNonExistent(window, family, supportPage);
                                    replacePK = true;
                                    //error types may be retrofit later as added
                                    continue PRODUCT_KEY;
                            }
                        }
                        if (allowNewUser) {
                            Optional<Boolean> result = this.userDialog.checkExistingUser(window);
                            // An answer of false means the user chose to be a new user; true, or
                            // no answer, means an existing user.
                            if (result.isPresent() && !result.get()) {
                                logger.info("User selected new user");
                                try {
                                    // userRequest shows the new credentials itself; if it fails,
                                    // userHasLogin stays false and the existing-user question is
                                    // asked again.
                                    if (userRequest(window, productKey.get())) {
                                        //the userRequest method will take care of
                                        //displaying the user name and password to the user
                                        userHasLogin = true;
                                    } else {
                                        //failure
                                        logger.error("Failed to contact the server for 'userRequest'");
                                    }
                                } catch (MalformedURLException e) {
                                    //failure
                                    logger.error("Failed to contact the server for 'userRequest'", e);
                                }
                            } else {
                                userHasLogin = true;
                                logger.info("User selected existing user");
                            }
                        } else {
                            break;
                        }
                    } while (!userHasLogin);
                }

                // Returns at once if a previous getUser call succeeded anywhere in the JVM.
                Optional<String> userNameResult = getUser(connectedToServer, window, loginTries);

                //logout user, cancel out of dialog
                if (!userNameResult.isPresent()) {
                    logger.info("User failed to login");
                    return false;
                }

                userName = userNameResult;

                // The force flag is cleared only after a successful login, so an abandoned sign-up
                // runs again on the next launch.
                if (localPersistence.getForceCreateNewUser()) {
                    localPersistence.setForceCreateNewUser(false);
                }

                String usernameRaw = userName.get();
                logger.info("User logged in as:" + usernameRaw);
            }

            // ********************************************************************
            // **********************[Retrieve License] ***************************
            // ********************************************************************
            try {
                logger.info("Getting new License Key");
                LicenseInfo licenseInfo = null;

                if (!serverAuthLink.isPresent()) {
                    userDialog.notifyConnectionError(window, family, supportPage);
                    return false;
                }

                //the prior product key if valid was already sent. so only
                //send when prior product key is not the current active
                //product key
                String ppk = (productKey.get().equals(priorPK)) ? "" : priorPK;

                String usernameRaw = userName.get();
                String usernameStr = usernameRaw.trim();
                // six-digit user ids get an "L" prefix
                if (usernameStr.matches("^[0-9]{6}$")) {
                    // For example, " 123456 " is trimmed and becomes "L123456", while "1234567" is
                    // sent unchanged.
                    usernameStr = "L" + usernameStr;
                }
                // The server receives the trimmed and possibly prefixed name, while local password
                // lookups below use the raw name.
                licenseInfo = serverAuthLink.get().registerMachineWithUserId(usernameStr,
                        productKey.get(), ppk, machineId, application.getName(), softwareVersion);

                // A null reply restarts the pass with the same flags, so the user is asked again
                // only if a prompt was already due.
                if (licenseInfo == null) {
                    logger.error("Server returned null from registerMachineWithUserId()");
                    continue;
                }

                // The license is stored before the seat query, so a failing seat query does not
                // undo activation.
                this.localPersistence.setLicenseInfo(licenseInfo);
                try {
                    SeatsRemainingResponse r = this.serverAuthLink.get().getSeatsRemaining(productKey.get(), machineId);
                    int seatTotal = r.getTotalSeats();
                    int seatRemaining = r.getTotalSeatsRemaining();
                    ProductKeySeats seats = new ProductKeySeats(seatTotal, seatRemaining);
                    localPersistence.setProductKeySeats(seats);
                } catch (Exception e) {
                    // Do nothing if fails
                    logger.error("Failed to get seats remaining from server", e);
                }

                // For example, a password expiring in 20 days gives a date 7 days in the past
                // after subtracting 27, so the dialog is shown; one expiring in 40 days gives a
                // date 13 days ahead, so it is not.
                localPersistence.getUserPasswordExpirations().map(ue->ue.get(usernameRaw)).ifPresent(expDate -> {
                    Calendar expC = Calendar.getInstance();
                    expC.setTime(expDate);
                    expC.add(Calendar.DAY_OF_MONTH, -DAYS_UNTIL_PASSWORD_EXPIRE);
                    if (expC.before(Calendar.getInstance())) {
                    	// A dialog instance is obtained from UserDialog.getInstance here instead
                    	// of using the userDialog field.
                    	UserDialog.getInstance(internal, icon).showViewPasswordExpirationDate(window, localPersistence, usernameRaw, true);
                    }
                });
                
                return true;
            } catch (ProductKeyException e) {
                logger.info(e.getMessage());
                //failure, possibly due to the product key
                switch (e.getReason()) {
                    case NON_EXISTANT:
                        this.userDialog.notifyProductKeyNonExistent(window, family, supportPage);
                        //failed to obtain product key prompt user option to cancel
                        replacePK = true;
                        //error types may be retrofit later as added
                        continue;
                    case NON_EXISTANT_PRIOR_KEY:
                        //prior product key is not in the system
                        replacePPK = true;
                        replacePK = false;
                        continue;
                    case PRODUCTKEY_TERMINATED:
                        this.userDialog.notifyProductKeyTerminated(window, family, supportPage);
                        //failed to obtain product key prompt user option to cancel
                        replacePK = true;
                        //error types may be retrofit later as added
                        continue;
                    case APPLICATION_MISMATCH:
                        this.userDialog.notifyProductKeyApplicationMismatch(window, family, supportPage);
                        //failed to obtain product key prompt user option to cancel
                        replacePK = true;
                        //error types may be retrofit later as added
                        continue;
                    case EXPIRED:
                        this.userDialog.notifyProductKeyExpired(window, family, supportPage);
                        //failed to obtain product key prompt user option to cancel
                        replacePK = true;
                        //error types may be retrofit later as added
                        continue;
                    case MAX_MACHINECOUNT_EXCEEDED:
                        // No separate dialog is shown here; the next key prompt uses the
                        // MACHINES_EXCEEDED text instead.
                        replacePK = true;
                        dialogText = UserDialogIF.ProductKeyRequest.MACHINES_EXCEEDED;
                        continue;
                    case PRIORPRODUCTKEY_TERMINATED:
                        this.userDialog.notifyPriorProductKeyTerminated(window, family, supportPage);
                        //failed to obtain product key prompt user option to cancel
                        replacePPK = true;
                        //error types may be retrofit later as added
                        continue;
                    case UNSUPPORTED_APPLICATION:
                        this.userDialog.notifyUnsupportedApplication(window, family, supportPage);
                        //failed to obtain product key prompt user option to cancel
                        replacePK = true;
                        //error types may be retrofit later as added
                        continue;
                    case NON_RENEWAL_REQUIRED:
                        this.userDialog.notifyNonRenewalKeyRequired(window, family, supportPage);
                        replacePK = true;
                        //error types may be retrofit later as added
                        continue;
                    default:
                        //failed to obtain user information prompt user option to cancel
                        logger.error("Unknown error", e);
                        this.userDialog.notifyUnknownError(window, family, supportPage);
                        return false;
                }
            } catch (MalformedURLException e) {
                // A malformed service address ends activation with false instead of retrying.
                this.userDialog.notifyConnectionError(window, family, supportPage);
                return false;
            } catch (Exception e) {
                // Any other exception is wrapped in an IllegalStateException, which
                // ensureActivation catches before falling back to the offline checks.
                throw new IllegalStateException(e.getCause());
            }
        }
    }

    /**
     * Tells you the number of days (as a long) between one date and another.
     *
     * @param startDate - Starting date used for calculations.
     * @param endDate - Ending date used for calculations.
     * @return the number of days between the start date and end date.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        long end = endDate.getTimeInMillis();
        long start = startDate.getTimeInMillis();
        // Math.abs makes the order of the two dates irrelevant; two moments 60 hours apart give 2
        // days.
        return TimeUnit.MILLISECONDS.toDays(Math.abs(end - start));
    }

    /*
     * Support for upgrading the product key.
     * 
     * This method loops until the user cancels or a successful upgrade has occurred.
     *
     * @param window
     * 
     * @param userId - the user id used as a parameter to the upgrade service.
     */
    private boolean upgrade(Component window, String userId) throws MalformedURLException {
        String appName = this.application.getName();
        String family = this.application.getFamily().getName();
        String supportPage = this.application.getSupportPage();

        boolean isSuccess = false;
        Optional<String> productKey = Optional.empty();
        //This loop is only left through a 'break'; it loops until the user cancels or a successful upgrade has occurred.
        while (true) {
            // The last entry is passed back, so after a rejection the prompt can show what was
            // typed before.
            productKey = this.userDialog.requestProductKey(window, UserDialogIF.ProductKeyRequest.UPGRADE, productKey, family, supportPage);
            if (productKey.isPresent()) {
                // Requires a stored product key, which is sent as the prior key; Optional.get
                // throws when none is stored.
                String priorProductKey = this.localPersistence.getProductKey().get();

                try {
                    LicenseInfo licenseInfo = null;

                    // Without a server link, licenseInfo stays null, which shows the unknown-error
                    // dialog and prompts again.
                    if (this.serverAuthLink.isPresent()) {
                        licenseInfo = this.serverAuthLink.get().registerMachineWithUserId(userId, productKey.get(), priorProductKey, this.machineId, appName, this.softwareVersion);
                    } else {
                        logger.error("Could not connect to registration server.");
                    }

                    if (licenseInfo != null) {
                        // Only this path sets isSuccess and leaves the loop by the break that
                        // follows.
                        this.localPersistence.setLicenseInfo(licenseInfo);
                        isSuccess = true;
                    } else {
                        this.userDialog.notifyUnknownError(window, family, supportPage);
                        logger.error("Failed to retrieve license info for an unknown reason");
                        continue;
                    }
                    break;
                } catch (ProductKeyException e) {
                    logger.error("Failed to retrieve license info due to " + e.getReason(), e);
                    // Every reason, the default included, shows a dialog and returns to the key
                    // prompt, so only a cancel or a success ends the loop.
                    switch (e.getReason()) {
                        case NON_EXISTANT:
                            this.userDialog.notifyProductKeyNonExistent(window, family, supportPage);
                            continue;
                        case PRODUCTKEY_TERMINATED:
                            this.userDialog.notifyProductKeyTerminated(window, family, supportPage);
                            continue;
                        case APPLICATION_MISMATCH:
                            this.userDialog.notifyProductKeyApplicationMismatch(window, family, supportPage);
                            continue;
                        case EXPIRED:
                            this.userDialog.notifyProductKeyExpired(window, family, supportPage);
                            continue;
                        case MAX_MACHINECOUNT_EXCEEDED:
                            this.userDialog.notifyProductKeyMachineCountExceeded(window, family, supportPage);
                            continue;
                        case PRIORPRODUCTKEY_TERMINATED:
                            this.userDialog.notifyPriorProductKeyTerminated(window, family, supportPage);
                            continue;
                        case UNSUPPORTED_APPLICATION:
                            this.userDialog.notifyUnsupportedApplication(window, family, supportPage);
                            continue;
                        case NON_RENEWAL_REQUIRED:
                            this.userDialog.notifyNonRenewalKeyRequired(window, family, supportPage);
                            continue;
                        case ALREADY_ACTIVE_PRIOR_KEY:
                            this.userDialog.notifyAlreadyActiveProductKey(window, family, supportPage);
                            continue;
                        //failed to obtain user information
                        default:
                            //failed to obtain user information (may be caused by any number of things)
                            this.userDialog.notifyConnectionError(window, family, supportPage);
                            logger.error("Failed to retrieve license info due to " + e.getReason(), e);
                            isSuccess = false;
                            continue;
                    }
                } catch (Exception e) {
                    //failed to obtain user information (may be caused by any number of things)
                    this.userDialog.notifyUnknownError(window, family, supportPage);
                    logger.error("Failed to retrieve license info due to: " + e.getMessage(), e);
                    isSuccess = false;
                    break;
                }
            } else {
                // Cancelling the key prompt ends the loop, leaving isSuccess false.
                break;
            }
        }

        if (isSuccess) {
            // Upgrade server's information is different than currently held information so
            // the user needs to be informed that the application needs to restart.
            this.userDialog.notifyUserOfRestart(window);
        }
        return isSuccess;
    }

    /**
     * Request a new user.
     */
    private boolean userRequest(Component window, String productKey) throws MalformedURLException {
        boolean isSuccess = false;
        boolean canCreateUser = false;
        String family = this.application.getFamily().getName();
        String supportPage = this.application.getSupportPage();

        try {
            try {
                // A failed call also leaves canCreateUser false, so the users-per-license dialog
                // appears for errors too.
                canCreateUser = this.serverAuthLink.get().canCreateUser(productKey);
            } catch (JsonSyntaxException | JsonIOException | UserException | IOException e) {
                logger.error("Failed can create user", e);
            }
            if (!canCreateUser) {
                this.userDialog.notifyUsersPerLicenseExceeded(window);
            }
        } catch (ProductKeyException e) {
            logger.error("Failed license notification", e);
            // Only the NON_EXISTANT reason shows a dialog; other reasons are only logged.
            switch (e.getReason()) {
                case NON_EXISTANT:
                    this.userDialog.notifyProductKeyNonExistent(window, family, supportPage);
                    break;
            }
        }

        if (canCreateUser) {
            // The same object is passed back to the dialog on each pass, and the dialog's reply
            // replaces it.
            UserInfo info = new UserInfo();

            USER_INFO:
            //this loop will only terminate through a break statement. This will be either when you cancel out of the user registration dialog or when you have successfully registered a new user.
            while (true) {
                info = this.userDialog.checkUserInfo(window, info);
                // A null reply from the dialog means it was cancelled, which ends the loop.
                if (info == null) {
                    //user dialog was canceled
                    isSuccess = false;
                    logger.info("User info dialog was canceled");
                    break;
                }
                try {
                    UserCredential result = null;
                    // Without a server link, result stays null, which shows the unknown-error
                    // dialog and stops.
                    if (this.serverAuthLink.isPresent()) {
                        result = this.serverAuthLink.get().registerNewUser(productKey, info);
                    } else {
                        logger.error("Could not connect to registration server.");
                    }
                    if (result != null) {
                        this.userDialog.notifyOfUserCredentials(window, result, this.application);
                        isSuccess = true;
                        break;
                    } else {
                        this.userDialog.notifyUnknownError(window, family, supportPage);
                        logger.error("New user creation failed for an unknown reason");
                        isSuccess = false;
                        break;
                    }
                } catch (ProductKeyException e) {
                    // No break or continue follows, so the loop runs again and the details form
                    // reappears after the error.
                    this.userDialog.notifyUnknownError(window, family, supportPage);
                    logger.error("New user creation failed for an unknown reason", e);
                    //failed to obtain user information
                } catch (UserException e) {
                    // A user exception with a reason brings back the details form; one without a
                    // reason ends the loop.
                    if (e.getReason() != null) {
                        logger.error("New user creation failed due to: " + e.getReason(), e);
                        switch (e.getReason()) {
                            case USERS_PER_LICENSE_EXCEEDED:
                                this.userDialog.notifyUsersPerLicenseExceeded(window);
                                isSuccess = false;
                                continue USER_INFO;
                            case NO_IDS_REMAINING:
                                this.userDialog.notifyUserIdsDepleted(window, family, supportPage);
                                isSuccess = false;
                                continue USER_INFO;
                            default:
                                this.userDialog.notifyUnknownError(window, family, supportPage);
                                isSuccess = false;
                                continue USER_INFO;
                        }
                    } else {
                        logger.error("New user creation failed for an unknown reason", e);
                        this.userDialog.notifyUnknownError(window, family, supportPage);
                        isSuccess = false;
                        break;
                    }
                } catch (Exception e) {
                    // Any other exception ends the loop with the connection-error dialog.
                    logger.error("New user creation failed for an unknown reason", e);
                    //failed to obtain user information (may be caused by any number of things)
                    isSuccess = false;
                    this.userDialog.notifyConnectionError(window, family, supportPage);
                    break;
                }
            }
        }

        return isSuccess;
    }

    @Override
    public String generateMachineCode()
            throws Exception {
        // A fresh id is computed here instead of using the stored machineId field, then encrypted
        // with two fixed string arguments.
        String machineId = MachineID.getUniqueId();
        machineId = Encryption.encrypt("PLACEHOLDER_KEY1", "PLACEHOLDER_IV01", machineId);
        return machineId;
    }

    @Override
    public BluePackage getBluePackage() {
        // Comes from local storage, not from the application package passed to the constructor.
        BluePackage bluePackage = localPersistence.getBluePackage();
        return bluePackage;
    }
}
