package com.torriza.auth;

import com.google.gson.Gson;
import com.microsoft.aad.msal4j.IAccount;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.InteractiveRequestParameters;
import com.microsoft.aad.msal4j.MsalClientException;
import com.microsoft.aad.msal4j.MsalInteractionRequiredException;
import com.microsoft.aad.msal4j.Prompt;
import com.microsoft.aad.msal4j.PublicClientApplication;
import com.microsoft.aad.msal4j.SilentParameters;
import com.microsoft.aad.msal4j.SystemBrowserOptions;
import com.microsoft.aad.msal4j.UserNamePasswordParameters;
import com.torriza.registration.client.resources.Resources;

import itec.permissions.Login;
import itec.permissions.PermissionSet;
import itec.util.BluePackage;
import itec.util.Messages;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs users in using microsoft sso credentials.
 */
public class MSLogin extends SSOLogin {
    private static final String LOGOUT_URL = "https://login.microsoftonline.com/logout.srf";
    /**
     * This is only private because we initialize values that are determined at
     * runtime. (We can't make them all static.) Call the other constructor to
     * use this class.
     */
    private MSLogin(OpenID.Environment env, PermissionSet permissions, URL site) {
        super(permissions, site);
        ENV = env;

        // The authority is built from the environment's tenant id, so each environment signs in
        // against its own tenant.
        String authority = "https://login.microsoftonline.com/" + env.getTenantId() + "/oauth2/v2.0/authorize";
        try {

            // Build the 'app' object
            PublicClientApplication.Builder builder = PublicClientApplication.builder(ENV.getClientId())
                    .authority(authority);

            // Set up a token cache for app
            builder.setTokenCacheAccessAspect(TokenManager.getInstance());

            // If building the app fails, the error is only logged and app stays null; logout
            // checks for that case.
            app = builder.build();

            app.tokenCache();
            // This waits for the account cache to load, so the first authenticate sees any cached
            // accounts.
            app.getAccounts().get();
        } catch (MalformedURLException | InterruptedException | ExecutionException e) {
            logger.error("Failed to initialize login!", e);
        }
    }

    /**
     * @param env - the environment to authenticate against
     * @param permissions
     * @param site
     * @param pkg - package whose family name is used for branding, may be null
     */
    public MSLogin(OpenID.Environment env, PermissionSet permissions, URL site, BluePackage pkg) {
        // Field initializers run inside this() before the body below, so a package name replaces
        // the default application name.
        this(env, permissions, site);

        if (pkg != null) {
            appName = pkg.getFamily().getName();
        }
    }

    /**
     * Installs a default SSL context that uses the platform's default
     * certificate validation; host names are checked by the platform's
     * default hostname verifier.
     */
    @SuppressWarnings("unused")
    public static void disableCertificateValidation() {
        // Install an SSL context backed by the platform's default trust managers
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key and trust managers make SSLContext.init use the platform defaults, so
            // certificates are still checked the normal way.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

    private static final Log logger = LogFactory.getLog(MSLogin.class);
    private static final Messages msg = Messages.getMessages(Resources.class);

    private final OpenID.Environment ENV;
    private static final Set<String> SCOPE = Collections.singleton("api://<TEST_CLIENT_ID>/User_read");
    private static final String REDIRECT_URI = "http://localhost";

    /** Offline login expires in 7 days */
    protected static final int OFFLINE_LOGIN_TIMEOUT = 7;
    protected static final TimeUnit OFFLINE_LOGIN_TIMEOUT_UNIT = TimeUnit.DAYS;

    /** How long to wait before refreshing MS Tokens */
    private static final int REFRESH_TIMEOUT = 30;
    private static final TimeUnit REFRESH_TIMEOUT_UNIT = TimeUnit.MINUTES;

    /** How long to wait for authentication to complete in the browser */
    private static final int WAIT_FOR_AUTH_TIMEOUT = 15;
    private static final TimeUnit WAIT_FOR_AUTH_TIMEOUT_UNIT = TimeUnit.MINUTES;

    private String appName = "desktop application";
    private PublicClientApplication app;
    private IAccount account;
    private boolean authenticated = false;

    public String getUser() {
        // An absent token container makes this and the other envelope getters return null rather
        // than throw.
        return getEnvelope().map(e -> e.getUser()).orElse(null);
    }

    private String getJWT() {
        return getEnvelope().map(e -> e.getToken()).orElse(null);
    }

    private Optional<TokenManager.TokenContainer> getEnvelope() {
        return Optional.ofNullable(TokenManager.getInstance().getContainer());
    }

    @Override
    public URL getURL(UrlManager.Address addr) {
        UrlManager.URLData data = UrlManager.lookup(addr);
        return data.getURL(UrlManager.AuthenticationType.OPEN_ID);
    }

    @Override
    public HttpURLConnection addHeader(HttpURLConnection conn) {
        // Without a token the connection is returned unchanged, and the request goes out with no
        // Authorization header.
        if (getJWT() != null) {
            String auth = "Bearer " + getJWT();
            logger.info("Adding bearer token to request.");
            conn.setRequestProperty("Authorization", auth);
        }
        return conn;
    }

    @Override
    @SuppressWarnings("unchecked")
    public BindingProvider getHeader(BindingProvider bp) {
        if (getJWT() != null) {
            Map<String, Object> map = bp.getRequestContext();
            Map<String, List<String>> headers = new HashMap<>();
            headers.put("Authorization", Collections.singletonList("Bearer " + getJWT()));
            // This puts in a new header map, which replaces any HTTP headers already set on this
            // request context.
            map.put(MessageContext.HTTP_REQUEST_HEADERS, headers);
        }
        return bp;
    }

    private UserNamePasswordParameters getUserNamePasswordParams(String user, String pw) {
        return UserNamePasswordParameters.builder(SCOPE, user, pw.toCharArray()).build();
    }

    /**
     * @param account - the actual account object you get from an existing
     *            result or from PublicClientApplication.getAccounts().
     */
    private SilentParameters getSilentParams(IAccount account) {
        return getSilentParams(account, false);
    }

    /**
     * @param account - the actual account object you get from an existing
     *            result or from PublicClientApplication.getAccounts().
     * @param refresh - true to ignore the built-in caching and force reach out
     *            to the network
     */
    private SilentParameters getSilentParams(IAccount account, boolean refresh) {
        return SilentParameters.builder(SCOPE, account).forceRefresh(refresh).build();
    }

    private InteractiveRequestParameters getInteractiveParams() throws URISyntaxException {
        // Prompt.LOGIN makes the user enter credentials even if the browser already has a session.
        // The polling timeout is 15 minutes, or 900 seconds.
        return InteractiveRequestParameters.builder(new URI(REDIRECT_URI)).scopes(SCOPE).prompt(Prompt.LOGIN)
                .httpPollingTimeoutInSeconds((int) WAIT_FOR_AUTH_TIMEOUT_UNIT.toSeconds(WAIT_FOR_AUTH_TIMEOUT))
                .systemBrowserOptions(getBrowserOpts()).build();
    }

    /**
     * Get branding for windows spawned from MSAL4J
     */
    private SystemBrowserOptions getBrowserOpts() {
        return SystemBrowserOptions.builder().htmlMessageSuccess(msg.msg("Registration.sso.success", getAppTitle(appName)))
                .htmlMessageError(msg.msg("Registration.sso.failure", getAppTitle(appName))).build();
    }

    /**
     * Names that already start with the prefix are kept as they are, other names get the prefix
     * added, and null or empty names fall back to the fixed default title.
     */
    private static String getAppTitle(String appName) {
        if (appName != null && !appName.isEmpty()) {
            return appName.startsWith("Acme") ? appName : ("Acme " + appName);
        }
        return "Acme App";
    }

    /* Used to periodically refresh tokens */
    Timer refreshTimer = null;

    /**
     * Start a background timer that updates tokens periodically. Errors are
     * logged and refreshing continues.
     * 
     * @param account
     * @param initialExpiration
     */
    private void startRefreshTimer(IAccount account, Date initialExpiration) {
        /* Cancel any previous refresh timer */
        if (refreshTimer != null) {
            // Only one refresh timer may run at a time, so a second successful login stops the
            // first timer before starting its own.
            refreshTimer.cancel();
        }

        /* Wait quicker on the first refresh if necessary */
        long initialRefreshWait = REFRESH_TIMEOUT_UNIT.toMillis(REFRESH_TIMEOUT);

        /* Don't wait past the expiration of the current token */
        long timeUntilExp = initialExpiration.getTime() - new Date().getTime();
        // The first refresh happens at whichever comes sooner, 30 minutes or the token's expiry; a
        // token expiring in 10 minutes is refreshed after 10 minutes and then every 30. A token
        // already past expiry gives a negative delay, which Timer.schedule rejects with
        // IllegalArgumentException.
        initialRefreshWait = timeUntilExp < initialRefreshWait ? timeUntilExp : initialRefreshWait;

        /* Schedule regular refresh timer */
        refreshTimer = new Timer("Token Refresh Timer", true);
        // The timer thread is a daemon, so it does not keep the JVM alive. The refresh is
        // asynchronous: a new token replaces the saved container, a failure is only logged, and
        // the schedule keeps running either way.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    logger.info("Refresh token.");
                    app.acquireTokenSilently(getSilentParams(account)).whenComplete((result, ex) -> {
                        if (result != null) {
                            TokenManager.saveTokenContainer(result);
                        }

                        if (ex != null) {
                            logger.warn("Failed to refresh token.", ex);
                        }
                    });
                } catch (MalformedURLException e) {
                    // Unlikely
                }
            }
        }, initialRefreshWait, REFRESH_TIMEOUT_UNIT.toMillis(REFRESH_TIMEOUT));
    }

    private HttpURLConnection connect(UrlManager.Address addr) throws ProtocolException, MalformedURLException {
        HttpURLConnection conn = getConnection(addr);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        // A 60 second connect and read timeout limits how long the offline probe can block.
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);
        return conn;
    }

    /**
     * Trigger authentication.
     * 
     * @return AUTHENTICATED - User can login, AUTHENTICATION_FAILED - User
     *         cannot login under any conditions, OFFLINE_NO_USERS_IN_LOCALDB -
     *         Not authenticated but can attempt local service locations.
     */
    @Override
    public Login.AuthenticationResult authenticate() {
        // Once logged in, later calls return at once without touching the network or showing any
        // UI.
        if (authenticated) {
            return Login.AuthenticationResult.AUTHENTICATED;
        }

        try {
            IAuthenticationResult result = null;
            Set<IAccount> accounts = null;

            // Purposefully doing a GET to see if the network is available
            try {
                // Any failure of this probe, including a timeout, sends the login down the offline
                // path instead of MSAL.
                connect(UrlManager.Address.REGAUTH).getResponseCode();
            } catch (Exception ex) {
                logger.error("Failed to connect. Assume offline.");
                return doOfflineLogin();
            }

            /* Attempt silent login first */
            try {
                accounts = app.getAccounts().get();
            } catch (Exception e) {
                // User isn't authenticated.
            }

            /*
             * If the user has a cached account try silently logging in using
             * that account
             */
            if (accounts != null && !accounts.isEmpty()) {
                // Only the first cached account is tried; the set's iteration order decides which
                // one that is.
                account = accounts.iterator().next();
                try {
                    logger.info("Attempt silent login.");
                    // A silent failure leaves result null, so the code falls through to the
                    // interactive browser login.
                    result = app.acquireTokenSilently(getSilentParams(account)).join();
                } catch (CompletionException ex) {
                    if (ex.getCause() instanceof MsalInteractionRequiredException) {
                        logger.info("Cannot login silently.");
                    } else {
                        logger.info("Silent auth failed.", ex);
                    }
                }
            }

            // If there are no cached users or silent auth failed,
            // request the user to log in
            if (result == null) {
                logger.info("Request user log in.");

                /*
                 * Wait for either the user to complete authentication in the
                 * browser or for the user to answer the dialog. The first
                 * returned object is either an IAuthenticationResult if the
                 * user logged in, or a Boolean from the dialog (true to try
                 * again, false to quit).
                 */

                CompletableFuture<IAuthenticationResult> authFuture = app.acquireToken(getInteractiveParams());

                CompletableFuture<Boolean> restartFuture = getRestartAuthenticationFuture(msg.msg("Registration.login.try_again"),
                        msg.msg("Registration.login.quit"), msg.msg("Registration.login.complete_in_browser"));

                // Whichever future finishes first decides the path: an IAuthenticationResult means
                // the browser sign-in finished, a Boolean is the dialog answer, and the other
                // future is left running.
                Object obj = CompletableFuture.anyOf(authFuture, restartFuture).join();

                /*
                 * If the user completed authentication we should get an
                 * IAuthenticationResult back here
                 */
                if (!(obj instanceof IAuthenticationResult)) {
                    /*
                     * Otherwise it is the dialog's answer: true if the user
                     * wants to try again.
                     */
                    if ((obj instanceof Boolean) && ((Boolean) obj)) {
                        authFuture.cancel(true);
                        // Each retry calls authenticate again on the same stack, so every attempt
                        // adds one level of nesting until one of them returns.
                        return authenticate();
                    }
                    // The process ends here when the user picks quit or closes the dialog, so the
                    // return below is never reached on this path.
                    System.exit(0); // User gave up
                    return Login.AuthenticationResult.AUTHENTICATION_FAILED;
                }

                /*
                 * User completed authentication. Close the window if it's still
                 * open
                 */
                cancelRestartAuthenticationFuture();
                result = (IAuthenticationResult) obj; // If the user logs in
                                                      // correctly

                /* Remember the account the user signed in with. */
                account = result.account();
            }
            // The token is saved before the ACL request because getJWT reads it back from
            // TokenManager, and the request needs the new token.
            TokenManager.saveTokenContainer(result);

            // Verify that it works
            HttpURLConnection conn = connect(UrlManager.Address.ACL);
            // The -1 stays in place when the request throws, so a connection failure here returns
            // AUTHENTICATION_FAILED without showing the retry prompt.
            int resp = -1;
            try {
                resp = conn.getResponseCode();
            } catch (Exception ex) {
                logger.error("Failed to connect!", ex);
            }
            // Only a 200 response loads the ACL, starts refreshing and marks the user as logged
            // in; any other status falls through to AUTHENTICATION_FAILED.
            if (resp == 200) {
                setACL(streamToBytes(conn.getInputStream()));
                startRefreshTimer(account, result.expiresOnDate());
                authenticated = true;
                return Login.AuthenticationResult.AUTHENTICATED;
            }
        } catch (Exception ex) {
            // This closes the "complete in browser" dialog on every failure path, so it is not
            // left open over the retry prompt.
            cancelRestartAuthenticationFuture(); // Ensure window closes if open

            // An MsalClientException cause is treated as a browser wait timeout and gets its own
            // wording; every other failure gets the generic retry prompt. Answering yes starts
            // authenticate over again.
            if (ex.getCause() instanceof MsalClientException) {
                logger.error("Failed to authenticate, likely due to timeout. [MsalClientException: " + ex.getMessage() + "]");

                int result = JOptionPane.showConfirmDialog(null,
                        "Authentication failed, likely due to timeout while waiting for login to happen in browser. Retry is suggested.\nRetry?", "Registration",
                        JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.YES_OPTION) {
                    return authenticate();
                }
            } else {
                logger.error("Failed to authenticate.", ex);
                int result = JOptionPane.showConfirmDialog(null, "Authentication failed.\nRetry?", "Registration", JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.YES_OPTION) {
                    return authenticate();
                }
            }
        }
        return Login.AuthenticationResult.AUTHENTICATION_FAILED;
    }

    /* Dialog for user to click acknowledging that MSAL sign in had finished */
    private JDialog restartDialog = null;

    /* Future for user clicking acknowledging MSAL sign in had finished */
    private CompletableFuture<Boolean> restartFuture = null;

    /**
     * Shows a dialog while the user signs in through the browser, letting
     * them try again or quit.
     * 
     * @param tryAgain - Label of the try again option
     * @param quit - Label of the quit option
     * @param message - Message to ask user
     * @return - A future with true if they would like to try again.
     */
    protected CompletableFuture<Boolean> getRestartAuthenticationFuture(String tryAgain, String quit, String message) {
        JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new String[] { tryAgain, quit });

        // The loop runs on a pool thread while the dialog is built on the Swing event thread, so
        // the wait does not block Swing.
        return CompletableFuture.supplyAsync(() -> {
            /* Display the dialog */
            SwingUtilities.invokeLater(() -> {
                restartDialog = pane.createDialog(null, "Registration");
                restartDialog.toFront();
                restartDialog.setVisible(true);
            });

            /* Wait for the dialog to close */
            while (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                try {
                    // The loop checks the pane every 100 ms; an interrupt is swallowed and the
                    // wait goes on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }

            // Closing the dialog without choosing leaves the value null, which counts as quit.
            return tryAgain.equals(pane.getValue()); // True if user chose to
                                                     // try again
        });
    }

    /**
     * Close the authentication future if it's still open
     */
    protected void cancelRestartAuthenticationFuture() {
        /*
         * If the user had to restart, close the dialog and cancel the future
         */
        if (restartFuture != null)
            restartFuture.cancel(true);
        if (restartDialog != null)
            restartDialog.dispose();
    }

    /***
     * If we can't reach the servers we attempt to do an offline login. This
     * means that the user can continue to use locally cached data.
     * 
     * For this not to raise an error the User must have already successfully
     * logged in at least once, otherwise we return
     * OFFLINE_NO_USERS_IN_LOCALDB.
     * 
     * @return - OFFLINE_NO_USERS_IN_LOCALDB - User hasn't ever logged in
     *         before or the offline login expired, - AUTHENTICATED - User's
     *         authorized to use local services
     */
    private Login.AuthenticationResult doOfflineLogin() {
        logger.info("Attempting offline login.");
        try {
            Set<IAccount> accounts = app.getAccounts().get();

            /* No cached users so no users have ever logged in. */
            if (accounts.isEmpty()) {
                // An empty account cache means nobody has signed in on this machine, so there is
                // nothing to reuse offline.
                return Login.AuthenticationResult.OFFLINE_NO_USERS_IN_LOCALDB;
            }

            /* Check if the offline authentication is expired. */
            account = accounts.iterator().next();
            TokenManager.TokenContainer container = TokenManager.getInstance().getContainer();
            // With no saved container, the last-online time falls back to the epoch, so offline
            // login always counts as expired.
            Date lastOnline = container != null ? container.getLastOnline() : new Date(0);
            // This is seven days in milliseconds (604,800,000). A last online time 6 days ago is
            // accepted; 8 days ago returns OFFLINE_NO_USERS_IN_LOCALDB.
            Long offlineLoginExpires = lastOnline.getTime() + OFFLINE_LOGIN_TIMEOUT_UNIT.toMillis(OFFLINE_LOGIN_TIMEOUT);
            if (new Date().getTime() > offlineLoginExpires) {
                return Login.AuthenticationResult.OFFLINE_NO_USERS_IN_LOCALDB;
            }
        } catch (InterruptedException | ExecutionException e) {
            return Login.AuthenticationResult.AUTHENTICATION_FAILED;
        }

        // The ACL is reached only after the account and expiry checks pass; a failure while
        // reading the cache returns AUTHENTICATION_FAILED first.
        retreiveACL();
        authenticated = true;
        return Login.AuthenticationResult.AUTHENTICATED;
    }

    private static String resultToString(IAuthenticationResult res) {
        String s = "";
        s += ("USER: " + res.account().username() + "\n");
        s += ("Home ID: " + res.account().homeAccountId() + "\n");
        s += ("ENV: " + res.environment() + "\n");
        s += ("SCOPE: " + res.scopes() + "\n");
        s += ("EXPIRES: " + res.expiresOnDate());
        Gson gson = new Gson();
        String json = gson.toJson(res);
        s += "\n\n" + json;
        return s;
    }

    /**
     * Logout the user from the SSO. Use {@link #isAuthenticated()} to check if
     * they are logged out.
     */
    @Override
    public void logout(boolean logoutFromBrowser) {
        if (app == null) {
            logger.warn("Cannot logout before authentication.");
            return;
        }

        try {
            // The flag is cleared first, so the user counts as logged out even if removing the
            // account or opening the browser fails.
            authenticated = false;
            app.removeAccount(account).get();
            if (logoutFromBrowser) {
                // This uses rundll32, which exists only on Windows, to open the sign-out page in
                // the default browser.
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + LOGOUT_URL);
            }
        } catch (InterruptedException | ExecutionException e) {
            logger.error("Failed to remove account!", e);
        } catch (IOException e) {
            logger.error("Failed to open browser to logout.", e);
        }
    }

    @Override
    protected String getRawUserName() {
        return getUser();
    }

    @Override
    public UserData getUserData() {
        return getEnvelope().map(e -> e.getUserData()).orElse(null);
    }

    /**
     * No matter what kind of login you do, check this.
     * 
     * @return If the user is properly logged into the webservices
     */
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    protected Optional<OpenID.Provider> getProvider() {
        return Optional.of(OpenID.Provider.MS_SSO);
    }

    @Override
    protected String getAuthToken() {
        return getEnvelope().map(e -> e.getToken()).orElse(null);
    }
}
