/*
 * Authenticates the application's user, either by forwarding every call to an MSLogin when the
 * configured provider is MS_SSO, or on its own through a dialog installed as the process-wide
 * java.net.Authenticator. In the second mode the dialog's answer is held in tempUserName and
 * plainPass. authenticate then either fetches the ACL with Basic credentials, or drives a hidden
 * JavaFX WebView through the provider's sign-in pages to capture an id_token, checks its nonce,
 * schedules refreshes and fetches the ACL with a Bearer header. When the server cannot be reached,
 * doOfflineLogin checks the password against a SHA-256 digest and an ACL kept in java.util.prefs.
 * addHeader and getHeader later attach whichever credential was obtained to outgoing HTTP and
 * JAX-WS requests, so they only carry something after authenticate has succeeded.
 */
package com.torriza.auth;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.torriza.auth.OpenID.Result;
import com.torriza.auth.UrlManager.Address;
import com.torriza.info.UserNotification;
import com.torriza.registration.client.resources.Resources;

import itec.permissions.Login.AuthenticationResult;
import itec.permissions.PermissionSet;
import itec.util.BluePackage;
import itec.util.Messages;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

import netscape.javascript.JSException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLInputElement;

/**
 * Every public override first checks ssoLogin; when it is present the call is forwarded unchanged
 * and none of this class's own credential state is touched.
 */
public class OLogin extends SSOLogin {
    /**
     * Response header the default login path requires on a successful non-XML response; its
     * absence is reported as EXPIRED_PASSWORD.
     */
    public static final String SUCCESS_HEADER = "um-authenticated";
    /**
     * Milliseconds, used as connect timeout, read timeout and the wait for the browser token, so a
     * stalled sign-in gives up after one minute per stage.
     */
    private static final int TIMEOUT = 60000;
    /**
     * Preferences key at the package node holding the last verified user name.
     */
    private static final String UID = "uid";
    /**
     * Child node of the package preferences whose child names are the accounts known to offline
     * login.
     */
    private static final String USERS = "users";
    /**
     * Location prefixes of the Loves sign-in page; either one routes the browser listener to
     * fillOutLovesFields.
     */
    private static final String LOVES_LOGIN_PAGE_B = "https://customer-preview.example";
    private static final String LOVES_LOGIN_PAGE = "https://sso.customer.example/";
    /**
     * Element ids looked up on the Loves sign-in page; the second password id is the fallback used
     * when the first is absent, and choosing it also triggers the click on the Verify input.
     */
    private static final String LOVES_USERNAME_FIELD_ID = "okta-signin-username";
    private static final String LOVES_PASS_FIELD_ID = "okta-signin-password";
    private static final String LOVES_PASS_FIELD_ID_2 = "input6";
    private static final String LOVES_SUBMIT_BTN_ID = "okta-signin-submit";
    
    /**
     * A browser location starting with PROVIDER_SELECT_PAGE also starts with LOGIN_365_NAV, so the
     * listener must test the longer prefix first.
     */
    private static final String PROVIDER_SELECT_PAGE = "https://login365.vendor.example/adfs/oauth2/authorize";
    private static final String LOGIN_365_NAV = "https://login365.vendor.example";
    /**
     * Element ids of the forms sign-in page; the presence of NAV_LOGIN_PAGE_ID is what selects
     * form filling over provider selection.
     */
    private static final String NAV_USERNAME_FIELD_ID = "userNameInput";
    private static final String NAV_PASS_FIELD_ID = "passwordInput";
    private static final String NAV_LOGIN_PAGE_ID = "formsAuthenticationArea";
    
    private static final Log logger = LogFactory.getLog(OLogin.class);
    /**
     * Resolved through UrlManager, together with the current provider, into the URL returned by
     * getSite.
     */
    private final UrlManager.Address siteAddr;
    /**
     * Passed into each BasicAuthenticator built here; changing it rebuilds the dialog through
     * setExtraButtons.
     */
    private Collection<JButton> additionalButtons = null;
    /**
     * The dialog installed as the JVM default Authenticator; every challenged HttpURLConnection
     * calls into it, and its isCanceled flag ends authenticate early.
     */
    private BasicAuthenticator authenticator;
    /**
     * The earlier default Authenticator, read reflectively and cached on first success;
     * initialAuth invokes it to obtain a user name before any connection is made.
     */
    private Authenticator baseAuthenticator;
    /**
     * Set only through setUserName, after the server or the offline digest accepted a login; Basic
     * headers send this name.
     */
    private String verifiedUsername = null;
    private Image icon = null;
    private BluePackage pkg = null;
    private OpenID.Environment env = null;
    private JFXPanel jfxPanel = null;
    private JFrame frame = null;

    /**
     * Overwritten in the constructor from the system property auth.debug; when true the browser
     * frame is shown and user names and tokens are logged.
     */
    private boolean debug = true;
    private static final Messages msg = Messages.getMessages(Resources.class);

    /**
     * Non-empty only when the configured provider is MS_SSO; this object is then a thin forwarder.
     */
    private Optional<SSOLogin> ssoLogin = Optional.empty();
    
    @Override
    public String getRawUserName() {
        return ssoLogin.map(sso -> sso.getRawUserName())
                .orElseGet(() -> {
                    if (tempUserName == null) {
                        initialAuth();
                    }
                    int i = tempUserName == null ? -1 : tempUserName.lastIndexOf('\\');
                    if (i > 0) {
                        tempUserName = tempUserName.substring(i + 1);
                    }
                    return tempUserName;
                });
    }

    @Override
    public String getUserName() {
        // Maps the raw name through the provider matched for it in env; null when
        // OpenID.Provider.getProvider finds no provider for that name.
        return ssoLogin.map(sso -> sso.getUserName())
                .orElseGet(() -> { 
                    String sn = getRawUserName();
                    return OpenID.Provider.getProvider(sn, env).map(p -> p.getTorrizaUsername(sn)).orElse(null);
                });
    }
    
    /**
     * Unlike getUserName, returns only a name that passed online or offline verification, or null
     * before that.
     */
    public String getVerifiedUserName() {
        return ssoLogin.map(sso -> sso.getUserName())
                .orElseGet(() -> verifiedUsername);
    }
    
    /**
     * getPasswordAuthentication is protected in Authenticator, hence the reflective call. Its
     * return value is discarded, so tempUserName changes only when the invoked authenticator is
     * this class's dialog, which stores its answer through setTemporaryCredentials. Any reflective
     * or dialog failure is logged and leaves the held name unchanged.
     */
    private void initialAuth() {
        if (getBaseAuthenticator() == null) {
            logger.warn("baseAuthenticator is null.");
        } else {
            try {
                Method m = Authenticator.class.getDeclaredMethod(
                        "getPasswordAuthentication");
                m.setAccessible(true);
                m.invoke(getBaseAuthenticator());
            } catch (Exception e) {
                logger.warn("Failed to get user name from base authenticator.", e);
            }
        }        
    }
    /**
     * SHA-256 digest from digestPW of the stored password, loaded by retreivePassword and compared
     * during offline login.
     */
    private byte[] pass = null;
    
    /**
     * Current id_token, replaced on each successful refresh; sent as a Bearer header when
     * isOpenIdLogin holds.
     */
    private String jwt = null;
    /**
     * Raised by closeAuthenticatorDialog; each login step clears it just before a blocking call
     * and checks it right after, so a dismissal by an extra button during that call is told apart
     * from a cancel.
     */
    private boolean additionalButtonDismiss = false;
    
    public BasicAuthenticator.UserAuthenticationDelegate delegate;
    
    @Override
    public void setExtraButtons(Collection<JButton> buttons) {
        additionalButtons = buttons;
        if (authenticator != null) {
            authenticator = null;
            initAuthenticator();
        }
    }

    @Override
    protected void closeAuthenticatorDialog() {
        if (authenticator != null) {
            authenticator.closeDialog();
            additionalButtonDismiss = true;
        }
    }

    @Override
    public PermissionSet getLoginPermissions() {
        return ssoLogin.map(sso -> sso.getLoginPermissions()).orElseGet(() -> super.getLoginPermissions());
    }
    
    
    /**
     * All constructors end in the four-argument one, which does the mode check and authenticator
     * setup; the shorter ones pass null for the package and permissions.
     */
    public OLogin(OpenID.Environment env, Image icon, Address siteAddr) {
        this(env, siteAddr);
        this.icon = icon;
    }

    public OLogin(OpenID.Environment env, Address siteAddr) {
        this(env, null, null, siteAddr);
        
    }

    public OLogin(OpenID.Environment env, Image icon, BluePackage pkg, PermissionSet permissions, Address siteAddr) {
        this(env, pkg, permissions, siteAddr);
        this.icon = icon;
        this.pkg = pkg;
    }

    public OLogin(OpenID.Environment env, BluePackage pkg, PermissionSet permissions, Address siteAddr) {
        // The super URL is looked up for the OPEN_ID authentication type whichever mode is chosen
        // below.
        super(permissions, UrlManager.lookup(siteAddr).getURL(UrlManager.AuthenticationType.OPEN_ID));
        // The mode is decided once per instance from AuthConfig; with MS_SSO every later override
        // forwards to the MSLogin built here.
        if (OpenID.Provider.MS_SSO.equals(AuthConfig.getInstance().getProvider().orElse(null))) {
            ssoLogin = Optional.of(new MSLogin(env, permissions, null, pkg));
        }
        this.pkg = pkg;
        this.siteAddr = siteAddr;
        this.env = env;
        debug = "true".equalsIgnoreCase(System.getProperty("auth.debug", "false"));
        if (debug) {
            logger.info("Running auth with debug.");
        }
        
        // getBaseAuthenticator runs before initAuthenticator replaces the JVM default, so a
        // successful lookup caches whatever default was in place before this object's dialog.
        if (!ssoLogin.isPresent()) {
           getBaseAuthenticator();
           initAuthenticator();
        }
        
    }

    @Override
    public URL getSite() {
        // Without MSLogin, Optional.get throws NoSuchElementException when getProvider finds no
        // provider for the held user name.
        return ssoLogin.map(sso -> sso.getSite())
                .orElseGet(() -> UrlManager.lookup(siteAddr).getURL(
        getProvider().get()));
    }

    /**
     * Builds the dialog only once but installs it as the process-wide default on every call, so
     * the most recently initialized OLogin receives all HTTP authentication challenges.
     */
    public void initAuthenticator() {
        if (ssoLogin.isPresent()) {
            return;
        }
        if (authenticator == null) {
            authenticator = new BasicAuthenticator(
                    null, "OK", "Cancel", additionalButtons) {
                // Keys already answered with the held credentials, one entry per thread and host.
                private List<String> keysCalled = new ArrayList<>();

                @Override
                public PasswordAuthentication getPasswordAuthentication() {
                    logger.info("PA HOST: " + getRequestingHost());
                    // Once cancelled, every challenge gets null, so the request carries no
                    // credentials and authenticate reports AUTHENTICATION_DIALOG_CANCELED.
                    if (isCanceled()) {
                        logger.warn("Login canceled, should exit.");
                        return null;
                    }
                    String message = null;
                    String key = Thread.currentThread().toString()
                            + ":" + getRequestingHost();
                    logger.info("Authenticator Key:" + key + " of " + keysCalled);
                    if (tempUserName != null) {
                        if (!keysCalled.contains(key)) {
                            keysCalled.add(key);
                            String sn = tempUserName;
                            return new PasswordAuthentication(sn, plainPass.toCharArray());
                        }
                        logger.warn("Invalid password detected! Host: " + key);
                        message = "Sign-In error.  "
                                + "Please try again or visit password.vendor.example to reset password.";
                                

                        keysCalled.remove(key);
                    }
                    delegate = OLogin.this.delegate;
                    URI link;
                    // The reset link shown in the dialog; on a syntax error the dialog is shown
                    // without it.
                    try {
                        link = new URI("https://password.vendor.example");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        link = null;
                    }

                    // Blocks until the user answers; a null answer leaves the previous credentials
                    // in place.
                    PasswordAuthentication pw = super.getPasswordAuthentication(link, message);
                    setTemporaryCredentials(pw);
                    return pw;
                }
            };
            authenticator.setIcon(icon);
        }

        Authenticator.setDefault(authenticator);
    }
    private WebView browser = null;

    /**
     * Runs on the JavaFX thread, the only one allowed to touch WebEngine's DOM. Setting an input's
     * value from Java fires no page events, so a bubbling change event is dispatched through
     * script after each field so the page's own code picks up the values.
     */
    private void fillOutLovesFields(WebEngine engine) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                var doc = engine.getDocument();
                var user = (HTMLInputElement) doc.getElementById(LOVES_USERNAME_FIELD_ID);
                if (user != null) {
                    user.focus();
                    user.setValue(tempUserName);
                    engine.executeScript("document.getElementById('" + LOVES_USERNAME_FIELD_ID + "').dispatchEvent(new Event('change',{'bubbles': true}));");
                }
                // Falls back to the second password id for the other form layout; passId follows
                // the choice so the dispatched event targets the element actually filled.
                String passId = LOVES_PASS_FIELD_ID;
                var pw = (HTMLInputElement) doc.getElementById(passId);
                if (pw == null) {
                    pw = (HTMLInputElement) doc.getElementById(LOVES_PASS_FIELD_ID_2);
                    passId = LOVES_PASS_FIELD_ID_2;
                }
                if (pw != null) {
                    pw.focus();
                    pw.setValue(plainPass);
                    engine.executeScript("document.getElementById('" + passId + "').dispatchEvent(new Event('change',{'bubbles': true}));");
                    // With the fallback field, the first input whose value attribute is Verify is
                    // clicked; the submit id is still clicked afterwards if it exists.
                    if (passId.equals(LOVES_PASS_FIELD_ID_2)) {
                        NodeList inputs = doc.getElementsByTagName("INPUT");
                        String tkn = null;
                        for (int i = 0; i < inputs.getLength(); i++) {
                            var n = inputs.item(i);
                            Node val = n.getAttributes().getNamedItem("value");
                            if (val != null && "Verify".equals(val.getNodeValue())) {
                                ((HTMLInputElement)n).click();
                                break;
                            }
                        }                        
                    }
                }
                // The page may be between states; a missing submit button is only logged, and the
                // body listener fills again when the DOM changes.
                var submit = (HTMLInputElement) doc.getElementById(LOVES_SUBMIT_BTN_ID);
                if (submit == null) {
                    logger.info("NO SUBMIT BTN!");
                } else {
                    submit.click();
                }
            }
        });
    }

    /**
     * Returns at once with a future completed later from the JavaFX thread: a verified Result,
     * null on a nonce mismatch, Result.OFFLINE when the provider page fails to load, or
     * Result.create(null) when the sign-in page shows an error box. If none of these occurs the
     * future stays open and the caller's timed get gives up.
     */
    private Future<OpenID.Result> retrieveToken() {
        CompletableFuture<OpenID.Result> future = new CompletableFuture<>();
        String sn = tempUserName;

        OpenID authUrl = new OpenID(env);
        if (debug) {
            OLogin.logger.info("SN: " + sn);
        }
        // Optional.get throws NoSuchElementException when no provider matches the held user name,
        // before any browser work starts.
        OpenID.Provider provider = OpenID.Provider.getProvider(sn, env).get();
        // Daemon threads keep this background task from holding the JVM open.
        Executors.newCachedThreadPool(new ThreadFactoryBuilder()
                .setDaemon(true)
                .build())
                .submit(() -> {
                    if (debug) {
                        OLogin.logger.info("Opening login window...");
                    }

                    // Constructing the first JFXPanel starts the JavaFX runtime that
                    // Platform.runLater needs; the panel and frame are reused for later sign-ins
                    // and made visible only in debug mode.
                    if (jfxPanel == null) {

                        jfxPanel = new JFXPanel();
                        frame = new JFrame();
                        frame.add(jfxPanel);
                        frame.setSize(500, 600);
                        if (debug) {
                            frame.setVisible(true);
                        }
                    }

                    Platform.runLater(() -> {
                        // A fresh WebView per attempt, so listeners left on an earlier engine do
                        // not react to this load; setTokenAndScheduleTokenRefresh later reuses
                        // this field's engine.
                        browser = null;
                        browser = new WebView();
                        jfxPanel.setScene(new Scene(browser));
                        WebEngine engine = browser.getEngine();

                        engine.getLoadWorker().stateProperty().addListener(
                                new ChangeListener<Worker.State>() {
                            private int lovesLoginCount = 0;

                            // Detaches this listener; used once the future is completed through
                            // the error-box path.
                            protected void stop() {
                                engine.getLoadWorker().stateProperty().removeListener(this);
                            }
                            // Makes the provider selection script run once per attempt rather than
                            // on every later load under the same host.
                            private boolean selected = false;

                            @Override
                            public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) {
                                String loc = engine.getLocation();
                                if (debug) {
                                    OLogin.logger.info(" State: " + newState.toString() + " Location: " + loc);
                                }
                                // Tested outside the SUCCEEDED branch so a provider page that
                                // cannot load is reported as OFFLINE instead of being waited on
                                // until the timeout.
                                if (loc.startsWith(PROVIDER_SELECT_PAGE) 
                                        && newState == Worker.State.FAILED) {
                                    future.complete(OpenID.Result.OFFLINE);
                                    engine.getLoadWorker().stateProperty().removeListener(this);
                                }

                                if (Worker.State.SUCCEEDED == newState) {
                                    // Checked before the LOGIN_365_NAV branch because the provider
                                    // page also matches that prefix; only a page containing the
                                    // forms area is filled in, the user name prefixed with a fixed
                                    // backslash-separated qualifier, and submitted through the
                                    // page's own script.
                                    if (loc.startsWith(PROVIDER_SELECT_PAGE) 
                                            && engine.getDocument().getElementById(NAV_LOGIN_PAGE_ID) != null) {
                                        logger.info("Using vendor AD form login.");
                                        var doc = engine.getDocument();
                                        ((HTMLInputElement)doc.getElementById(NAV_USERNAME_FIELD_ID))
                                                .setValue("vendor\\" + tempUserName);
                                        ((HTMLInputElement)doc.getElementById(NAV_PASS_FIELD_ID)).setValue(plainPass);
                                        engine.executeScript("Login.submitLoginRequest();");
                                    } else if (loc.startsWith(LOGIN_365_NAV)) {
                                        var doc = engine.getDocument();

                                        // The provider posts the token back through a hidden input
                                        // named id_token; if several exist, the last one wins.
                                        NodeList inputs = doc.getElementsByTagName("INPUT");
                                        String tkn = null;
                                        for (int i = 0; i < inputs.getLength(); i++) {
                                            var n = inputs.item(i);
                                            Node name = n.getAttributes().getNamedItem("name");
                                            if (name != null && "id_token".equals(name.getNodeValue())) {
                                                tkn = n.getAttributes().getNamedItem("value").getNodeValue();
                                            }
                                        }
                                        //If we match the nonce, we're good.  If not, we have a useless JWT, e.g. big failure.
                                        if (tkn != null) {
                                            // The nonce carried in the token must pass verifyNonce
                                            // on the same OpenID instance whose URL was loaded;
                                            // otherwise the future gets null, which the caller
                                            // neither retries nor treats as offline.
                                            Result result = Result.create(tkn);
                                            boolean nonceOk = authUrl.verifyNonce(result.getNonce());
                                            future.complete(nonceOk ? result : null);
                                            engine.getLoadWorker().stateProperty().removeListener(this);
                                        } else if (!selected) {                                        
                                            OLogin.logger.info("Selecting provider... (" + provider + ")");                                            
                                            String js = provider.getSelectionJavascript();
                                            try {
                                                engine.executeScript(js);
                                                selected = true;
                                            } catch (JSException ex) {
                                                OLogin.logger.error("Failed to select identity provider, likely navigated to error page.", ex);
                                            }
                                        }
                                    } else if (loc.startsWith(env.getUrlRoot())) {
                                        // Reaching the application's own root is only logged and
                                        // completes nothing.
                                        OLogin.logger.info("reached user manager!");
                                    } else if (loc.startsWith(LOVES_LOGIN_PAGE) || loc.startsWith(LOVES_LOGIN_PAGE_B)) {
                                        var doc = engine.getDocument();
                                        // Both flags seed the body listener so it fills again only
                                        // when a field missing at load time appears later.
                                        boolean loaded = doc.getElementById(LOVES_USERNAME_FIELD_ID) != null;                            
                                        boolean pwLoaded = doc.getElementById(LOVES_PASS_FIELD_ID) != null;
                                        if (!loaded) {
                                            OLogin.logger.info("Username field missing, wait for it to load.");
                                        } else {
                                            OLogin.logger.info("Username field present, fill out fields.");
                                            fillOutLovesFields(engine);
                                        }
                                        var body = doc.getElementsByTagName("BODY").item(0);
                                        // Page scripts build the form after the load finishes, so
                                        // each DOM change is checked: a newly appeared user or
                                        // password field triggers another fill; otherwise an
                                        // element of class infobox-error completes the future with
                                        // Result.create(null) and removes both listeners.
                                        EventListener el = new EventListener() {
                                            boolean fieldsLoaded = false;
                                            boolean userFieldLoaded = loaded;
                                            boolean pwFieldLoaded = pwLoaded;
                                            @Override
                                            public void handleEvent(Event ev) {
                                                // Once both fields have been seen, fieldsLoaded
                                                // stays true and every later change goes straight to
                                                // the error check.
                                                fieldsLoaded = userFieldLoaded && pwFieldLoaded;
                                                var user = (HTMLInputElement) engine.getDocument().getElementById(LOVES_USERNAME_FIELD_ID);
                                                var pw = (HTMLInputElement) engine.getDocument().getElementById(LOVES_PASS_FIELD_ID);
                                                var pw2 = (HTMLInputElement) engine.getDocument().getElementById(LOVES_PASS_FIELD_ID_2);
                                                if (!fieldsLoaded && (user != null && !userFieldLoaded
                                                        || (pw != null || pw2 != null) && !pwFieldLoaded)) {
                                                    if (user != null) {
                                                        OLogin.logger.info("Username field loaded.");
                                                        userFieldLoaded = true;
                                                    }
                                                    if (pw != null || pw2 != null) {
                                                        OLogin.logger.info("Password field loaded.");
                                                        pwFieldLoaded = true;
                                                    }
                                                    fillOutLovesFields(engine);
                                                } else {
                                                    Integer errBox = (Integer)engine.executeScript("document.getElementsByClassName('infobox-error').length");
                                                    if (errBox > 0) {
                                                        logger.info("ERROR DETECTED! ");
                                                        ((EventTarget)body).removeEventListener("DOMSubtreeModified", this, false);
                                                        future.complete(Result.create(null));
                                                        stop();
                                                    }
                                                }
                                            }
                                        };
                                        ((EventTarget)body).addEventListener("DOMSubtreeModified", el, false);
                                    }
                                }
                            }
                        });
                        // Loading starts only after the listener is attached, so no early state
                        // change is missed.
                        String url = authUrl.getURL();
                        if (debug) {
                            OLogin.logger.info("URL: " + url);
                        }
                        engine.load(url);

                    });
                    ((Stage) (Object) jfxPanel.getScene().getWindow()).close();
                    return;
                });

        return future;
    }
    
    /**
     * Serializes a DOM to indented UTF-8 XML with the declaration kept; any transformer failure is
     * rethrown unchecked.
     */
    private static String printDoc(Document doc) {
            try {
                java.io.StringWriter sw = new java.io.StringWriter();
                javax.xml.transform.TransformerFactory tf = javax.xml.transform.TransformerFactory.newInstance();
                javax.xml.transform.Transformer transformer = tf.newTransformer();
                transformer.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "no");
                transformer.setOutputProperty(javax.xml.transform.OutputKeys.METHOD, "xml");
                transformer.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(javax.xml.transform.OutputKeys.ENCODING, "UTF-8");

                transformer.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(sw));
                return sw.toString();
            } catch (Exception ex) {
                throw new RuntimeException("Error converting to String", ex);
            }
        }

    @Override
    public BindingProvider getHeader(BindingProvider bp) {
        // Without MSLogin, isOpenIdLogin picks the Bearer or Basic form at each call.
        return ssoLogin.map(sso -> sso.getHeader(bp))
                .orElseGet(() -> isOpenIdLogin() ? getOpenIdHeader(bp) : getBasicHeader(bp));
    }

    /**
     * Replaces the whole HTTP_REQUEST_HEADERS entry of the request context with a single
     * Authorization header; with no token the context is left untouched.
     */
    private BindingProvider getOpenIdHeader(BindingProvider bp) {
        if (jwt != null) {
            Map<String, Object> map = bp.getRequestContext();
            Map<String, List<String>> headers = new HashMap<>();
            headers.put("Authorization", Collections.singletonList("Bearer " + jwt));
            map.put(MessageContext.HTTP_REQUEST_HEADERS, headers);
        }
        return bp;
    }

    private BindingProvider getBasicHeader(BindingProvider bp) {
        // The guard calls getRawUserName, which may show the dialog when no name is held, while
        // the encoded pair uses verifiedUsername. For example, jsmith with password pw gives Basic
        // anNtaXRoOnB3; bytes come from the platform default charset.
        if (getRawUserName() != null && plainPass != null) {
            Map<String, Object> map = bp.getRequestContext();
            Map<String, List<String>> headers = new HashMap<>();            
            String userpass = verifiedUsername + ":" + plainPass;
            String basicAuth = "Basic " + new String(Base64.getEncoder().encode(userpass.getBytes()));
            headers.put("Authorization", Collections.singletonList(basicAuth));
            map.put(MessageContext.HTTP_REQUEST_HEADERS, headers);
            
        }
        return bp;
    }

    @Override
    public String getAuthToken() {
        return ssoLogin.map(sso -> sso.getAuthToken()).orElseGet(() -> jwt);
    }

    /**
     * Only a result identical to Result.SUCCESS stores the token and arms a refresh; null or
     * anything else is logged, and since no timer is set the refresh chain ends there.
     */
    private void setTokenAndScheduleTokenRefresh(Result result) {
        if (Result.SUCCESS != result) {
            OLogin.logger.error("No token! " + result);
        } else {
            if (debug) {
                OLogin.logger.info("TKN: " + result.getToken());
            }

            OLogin.logger.info("Expires: " + result.getExpires().toString());
            jwt = result.getToken();
            Date expires = result.getExpires();
            // The refresh fires at the token's expiry or fifteen minutes from now, whichever is
            // sooner: a token valid for an hour is refreshed after 15 minutes, one valid for 5
            // minutes after 5.
            Date inFifteen = new Date(new Date().getTime() + 15 * 60 * 1000); //15 mins max.
            if (expires.after(inFifteen)) {
                expires = inFifteen;
            }
            // Reuses the WebView from retrieveToken, so the provider session of that sign-in
            // applies to the refresh; browser must already be set.
            WebEngine engine = browser.getEngine();

            // One daemon timer per token, so a pending refresh never keeps the JVM alive.
            Timer timer = new java.util.Timer("Token Timer", true);

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A new OpenID instance per refresh, so the returned nonce is checked against
                    // this request only.
                    OpenID refreshAuthUrl = new OpenID(env, true);
                    Platform.runLater(() -> {
                        engine.getLoadWorker().stateProperty().addListener(new ChangeListener<Worker.State>() {

                            @Override
                            public void changed(ObservableValue<? extends Worker.State> observable, Worker.State oldState, Worker.State newState) {

                                String loc = engine.getLocation();
                                // Same id_token scrape as retrieveToken; a verified token recurses
                                // into this method, which stores it and arms the next timer.
                                if (newState == Worker.State.SUCCEEDED && loc.startsWith(LOGIN_365_NAV)) {
                                    var doc = engine.getDocument();
                                    NodeList inputs = doc.getElementsByTagName("INPUT");
                                    String tkn = null;
                                    for (int i = 0; i < inputs.getLength(); i++) {
                                        var n = inputs.item(i);
                                        Node name = n.getAttributes().getNamedItem("name");
                                        if (name != null && "id_token".equals(name.getNodeValue())) {
                                            tkn = n.getAttributes().getNamedItem("value").getNodeValue();
                                        }
                                    }
                                    if (tkn != null) {
                                        logger.info("GOT REFRESH TOKEN!");
                                        Result result = Result.create(tkn);
                                        boolean nonceOk = refreshAuthUrl.verifyNonce(result.getNonce());

                                        setTokenAndScheduleTokenRefresh(nonceOk ? result : null);
                                        engine.getLoadWorker().stateProperty().removeListener(this);
                                    }
                                } else if (newState == Worker.State.FAILED && loc.startsWith(LOGIN_365_NAV)) {
                                    logger.error("Failed to refresh token.");
                                    setTokenAndScheduleTokenRefresh(null);
                                    engine.getLoadWorker().stateProperty().removeListener(this);
                                }
                            }

                        });
                        String url = refreshAuthUrl.getURL();
                        if (debug) {
                            OLogin.logger.info("refresh URL: " + url);
                        }
                        
                        browser.getEngine().load(url);
                    });
                }}, expires);            

        }
    }

    /**
     * Runs synchronously and returns an already completed future. The probe of the provider page
     * makes the installed dialog collect credentials when challenged; only a 200 moves on to the
     * browser sign-in and the ACL request.
     */
    private Future<AuthenticationResult> openIDAuthenticate() {
        
        
        CompletableFuture<AuthenticationResult> future = new CompletableFuture<>();
        URL url = null;
        try {            
            url = new URL(PROVIDER_SELECT_PAGE);
        } catch (final MalformedURLException ignored) {

        }
        // A malformed URL yields AUTHENTICATION_FAILED without any network use.
        if (url == null) {
            return CompletableFuture.completedFuture(AuthenticationResult.AUTHENTICATION_FAILED);
        }
        OLogin.logger.warn("Connecting to:" + url.toExternalForm());

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException ex) {
            OLogin.logger.error("Failed to connect!", ex);
        }
        if (conn == null) {
            //TODO: Throw Exception or return something we can understand...
            return CompletableFuture.completedFuture(AuthenticationResult.AUTHENTICATION_FAILED);
        }

        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setAllowUserInteraction(true);

        int resp = -1;
        try {
            // Cleared here because the dialog can only be dismissed while getResponseCode is
            // waiting.
            additionalButtonDismiss = false;
            resp = conn.getResponseCode();
            if (additionalButtonDismiss) {
                future.complete(AuthenticationResult.AUTHENTICATION_DISMISSED_WITH_ADDITIONAL_BUTTON);
                return future;
            }
            // A non-200 after a cancel is reported as cancelled; any other non-200, and any I/O
            // error, falls back to offline login.
            if (resp != HttpsURLConnection.HTTP_OK) {
                if (authenticator.isCanceled()) {
                    future.complete(AuthenticationResult.AUTHENTICATION_DIALOG_CANCELED);
                    return future;
                } else {
                    AuthenticationResult res = doOfflineLogin();
                    future.complete(res);
                    return future;
                }
            }

        } catch (IOException ioe) {
            logger.warn("Failed to login, attempt offline.", ioe);
            AuthenticationResult res = doOfflineLogin();
            future.complete(res);
            return future;
        }

        try {
            // Each attempt waits at most TIMEOUT; on FAILURE the held credentials are dropped,
            // initialAuth prompts again, and one more attempt is made before giving up.
            Result result = retrieveToken().get(TIMEOUT, TimeUnit.MILLISECONDS);
            if (result == Result.FAILURE) {
                logger.info("Try again...");
                clearTemporaryCredentials();
                verifiedUsername = null;
                initialAuth();                
                result = retrieveToken().get(TIMEOUT, TimeUnit.MILLISECONDS);
            }
            // A null result, from a nonce mismatch, matches neither case and goes on to
            // setTokenAndScheduleTokenRefresh, which only logs it.
            if (result == Result.OFFLINE) {
                future.complete(doOfflineLogin());
                return future;
            } else if (result == Result.FAILURE) {
                future.complete(AuthenticationResult.AUTHENTICATION_FAILED);
                return future;
            }
            setTokenAndScheduleTokenRefresh(result);
            //Now that we have a token, do the acl retrieval
            HttpsURLConnection connOid = null;
            try {
                // Resolved for the provider of the held user name, after the token is stored so
                // addOpenIdHeader can send it.
                URL urlOid = UrlManager.lookup(UrlManager.Address.ACL).getURL(getProvider().get());

                logger.info("SITE: " + urlOid);

                connOid = (HttpsURLConnection) urlOid.openConnection();

                addOpenIdHeader(connOid);
                connOid.setRequestMethod("GET");
                connOid.setDoInput(true);
                connOid.setConnectTimeout(TIMEOUT);
                connOid.setReadTimeout(TIMEOUT);
                resp = -1;
                try {
                    // A failure here leaves resp at -1, which takes the failed branch below.
                    resp = connOid.getResponseCode();
                } catch (Exception ex) {
                    OLogin.logger.error("Failed to connect!", ex);
                }
                logger.info("RESP: " + resp + " " + connOid.getResponseMessage());

                if (resp == HttpsURLConnection.HTTP_OK) {
                    // On success the held name and password are persisted for offline use, then
                    // the ACL body is stored.
                    setAuth(new PasswordAuthentication(tempUserName, plainPass.toCharArray()));
                    setACL(streamToBytes(connOid.getInputStream()));
                    future.complete(AuthenticationResult.AUTHENTICATED);
                } else {
                    future.complete(AuthenticationResult.AUTHENTICATION_FAILED);
                }

            } catch (IOException e) {
                logger.error("Failed to retreive permissions.", e);
                future.complete(AuthenticationResult.AUTHENTICATION_FAILED);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            logger.error("Failed to login.", e);
            future.complete(AuthenticationResult.AUTHENTICATION_FAILED);
        }

        return future;
    }

    @Override
    public HttpURLConnection addHeader(HttpURLConnection conn) {
        // Same mode choice as getHeader, applied to one connection's Authorization property.
        return ssoLogin.map(sso -> sso.addHeader(conn))
                .orElseGet(() -> isOpenIdLogin() ? addOpenIdHeader(conn) : addBasicHeader(conn));
    }

    private HttpURLConnection addOpenIdHeader(HttpURLConnection conn) {
        if (jwt != null) {
            conn.setRequestProperty("Authorization", "Bearer " + jwt);
        }
        return conn;
    }
    
    private HttpURLConnection addBasicHeader(HttpURLConnection conn) {
        // Like getBasicHeader, guards on the raw name but sends verifiedUsername.
        if (getRawUserName() != null && plainPass != null) {
            
            String userpass = verifiedUsername + ":" + plainPass;
            String basicAuth = "Basic " + new String(Base64.getEncoder().encode(userpass.getBytes()));

            conn.setRequestProperty("Authorization", basicAuth);
        }
        return conn;
    }

    @Override
    public Optional<OpenID.Provider> getProvider() {
        // Derived from the held user name on each call, so it changes whenever the dialog returns
        // a different name.
        return ssoLogin.map(sso -> sso.getProvider())
                .orElseGet(() -> OpenID.Provider.getProvider(tempUserName, env));
    }

    @Override
    public AuthenticationResult authenticate() {
        
        // Calls getRawUserName first so a name is collected, and a cancelled dialog detected,
        // before isOpenIdLogin chooses the path.
        if (ssoLogin.isPresent()) {
            return ssoLogin.get().authenticate();
        }
        
        HttpURLConnection conn = null;
        getRawUserName();
        if (authenticator.isCanceled()) {
            return AuthenticationResult.AUTHENTICATION_DIALOG_CANCELED;
        }
        if (isOpenIdLogin()) {
            OLogin.logger.info("CUSTOMER OPEN ID LOGIN! " + tempUserName);
            try {
                // openIDAuthenticate has already completed its future, so get returns at once; any
                // exception there counts as AUTHENTICATION_INVALID.
                AuthenticationResult result = openIDAuthenticate().get();
                logger.info("OPEN ID result: " + result);
                return result;
            } catch (Exception ex) {
                logger.error("Failed to authenticate with OpenID.", ex);
                return AuthenticationResult.AUTHENTICATION_INVALID;
            }
        }
        OLogin.logger.info("Default login! " + tempUserName);

        int resp = -1;
        try {
            // The default path asks for the ACL directly; the JVM default Authenticator supplies
            // Basic credentials when the server challenges.
            URL url = UrlManager.lookupURL(UrlManager.Address.ACL, OpenID.Provider.DEFAULT);
            logger.warn("Connecting to:" + url.toExternalForm());

            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setAllowUserInteraction(true);

            try {
                additionalButtonDismiss = false;
                resp = conn.getResponseCode();
                if (additionalButtonDismiss) {
                    return AuthenticationResult.AUTHENTICATION_DISMISSED_WITH_ADDITIONAL_BUTTON;
                }
                if (resp != HttpsURLConnection.HTTP_OK) {
                    if (authenticator.isCanceled()) {
                        return AuthenticationResult.AUTHENTICATION_DIALOG_CANCELED;
                    } else {
                        return doOfflineLogin();
                    }
                }

            } catch (IOException ioe) {
                logger.warn("Failed to login, attempt offline.", ioe);
                return doOfflineLogin();

            }

            logger.warn("Response from server:" + resp);
            // An XML body is the ACL: the dialog's last answer, if any, is persisted and the ACL
            // stored. A non-XML success without SUCCESS_HEADER is read as an expired password; one
            // with it still counts as invalid.
            if (resp < HttpsURLConnection.HTTP_BAD_REQUEST && resp >= HttpsURLConnection.HTTP_OK) {
                if (conn.getContentType().equalsIgnoreCase("text/xml")) {
                    if (authenticator.getResponse() != null) {
                        setAuth(authenticator.getResponse());
                    }
                    setACL(streamToBytes(conn.getInputStream()));
                    conn.disconnect();
                    return AuthenticationResult.AUTHENTICATED;
                }
                if (conn.getHeaderField(SUCCESS_HEADER) == null) {
                    OLogin.logger.warn("Missing required headers for authentication");
                    return AuthenticationResult.EXPIRED_PASSWORD;
                }
            }
            conn.disconnect();
            return AuthenticationResult.AUTHENTICATION_INVALID;
        } catch (java.net.UnknownHostException UHE) {
            return doOfflineLogin();
        } catch (IOException ioe) {
            resp = -1;
            OLogin.logger.warn("failure getting ACL.", ioe);
            return AuthenticationResult.AUTHENTICATION_FAILED;
        }
    }
    
    /**
     * Reads the private static field set by Authenticator.setDefault; if reflection is refused the
     * warning is logged, null is returned, and the lookup is retried on the next call.
     */
    private Authenticator getBaseAuthenticator() {
        if (baseAuthenticator == null) {
            try {
                Field authField = Authenticator.class.getDeclaredField("theAuthenticator");
                authField.setAccessible(true);
                baseAuthenticator = (Authenticator) authField.get(null);
            } catch (Exception e) {
                logger.warn("Failed to get baseAuthenticator.", e);
            }
            
        }
        return baseAuthenticator;
    }

    /**
     * Credentials from the latest dialog answer, kept in plain form so they can be replayed to
     * later challenges and the browser forms; cleared before a retry in openIDAuthenticate.
     */
    private String plainPass = null;
    private String tempUserName = null;
    private PasswordAuthentication pwAuth = null;
    
    /**
     * A null answer, from a cancelled dialog, keeps the earlier values rather than clearing them.
     */
    private void setTemporaryCredentials(PasswordAuthentication response) {
        if (response != null) {
            if (debug) {
                logger.info("Setting temp credentials: " + response.getUserName());
            }
            tempUserName = response.getUserName();
            plainPass = new String(response.getPassword());
            pwAuth = response;
        } else {
            logger.info("Can't set temp credentials!");
        }
    }
    
    private void clearTemporaryCredentials() {
        tempUserName = null;
        plainPass = null;
        pwAuth = null;
    }
    
    /**
     * The answer object last stored by setTemporaryCredentials, or null.
     */
    public PasswordAuthentication getPasswordAuthentication() {
        return pwAuth;
    }
    
    /**
     * Persists the user name, which also loads that user's stored digest and ACL, then overwrites
     * the digest with one of the new password.
     */
    private void setAuth(PasswordAuthentication response) {
        setUserName(response.getUserName());
        setPassword(new String(response.getPassword()));
    }

    /**
     * Offline login treats these names as known accounts; a preferences failure reads as no users.
     */
    private static String[] allUsers() {
        try {
            return Preferences
                    .userNodeForPackage(OLogin.class)
                    .node(USERS)
                    .childrenNames();
        } catch (BackingStoreException e) {
            logger.warn("Failed to gather usernames");
            return new String[0];
        }
    }
    /**
     * Three outcomes: no known users; an ACL is held and the held password matches the stored
     * digest, which loads it without a prompt; otherwise a dialog listing the known users. The
     * loop runs while tries++ <= 1, so tries 0, 1 and 2 give three attempts before
     * AUTHENTICATION_FAILED.
     */
    private AuthenticationResult doOfflineLogin() {
        if (allUsers().length == 0) {
            return AuthenticationResult.OFFLINE_NO_USERS_IN_LOCALDB;
        } else if (getACL() != null && plainPass != null
                && Arrays.equals(pass, digestPW(plainPass.getBytes()))) {
            getPermissions().loadACL(getACL());
            return AuthenticationResult.AUTHENTICATED;
        } else {
            // Replaces the field, so later isCanceled checks refer to this offline dialog; it is
            // not installed as the default Authenticator.
            authenticator = new BasicAuthenticator(
                    null, "OK", "Cancel", allUsers(), additionalButtons);
            int tries = 0;

            // Log the user into any existing account, allowing up to three
            // attempts.
            do {
                additionalButtonDismiss = false;
                authenticator.getPasswordAuthentication(null, "Unable to go online.  Log into existing account.");
                if (additionalButtonDismiss) {
                    return AuthenticationResult.AUTHENTICATION_DISMISSED_WITH_ADDITIONAL_BUTTON;
                }
                if (authenticator.getResponse() == null) {
                    ///user dismissed dialog, return with user msg.
                    return AuthenticationResult.AUTHENTICATION_DIALOG_CANCELED;
                }
                // Choosing the user also loads that user's digest and ACL, so the comparison below
                // uses the stored values for that name.
                setUserName(authenticator.getResponse().getUserName());

                if (Arrays.equals(pass, digestPW(new String(authenticator.getResponse().getPassword()).getBytes()))) {
                    return AuthenticationResult.AUTHENTICATED;
                }
                // After a wrong password the ACL loaded for the chosen user is cleared before the
                // next attempt.
                setACL(null);
            } while (tries++ <= 1);
            return AuthenticationResult.AUTHENTICATION_FAILED;
        }
    }

    /**
     * Null removes the stored UID; a name is stored and its digest and ACL reloaded, so those
     * fields always follow the current user.
     */
    private void setUserName(String userName) {
        verifiedUsername = userName;
        if (verifiedUsername == null) {
            Preferences.userNodeForPackage(OLogin.class).remove(UID);
        } else {
            Preferences.userNodeForPackage(OLogin.class).put(UID, verifiedUsername);
            retreivePassword();
            retreiveACL();
        }
    }

    /**
     * Keeps the digest in memory and under key p of getPreferences(); the plain password is not
     * written.
     */
    private void setPassword(String password) {
        byte[] pass = digestPW(password.getBytes());
        this.pass = pass;
        getPreferences().putByteArray("p", pass);
    }

    /**
     * A missing entry reads as an empty array, which never equals a 32-byte SHA-256 digest, so
     * offline login fails for that user.
     */
    private void retreivePassword() {
        pass = getPreferences().getByteArray("p", new byte[0]);
    }

    /**
     * Hashes the password text followed by the fully qualified class name, in the platform default
     * charset: pw becomes the SHA-256 of pwcom.torriza.auth.OLogin. Every Java platform must
     * provide SHA-256, so the empty-array fallback is not expected.
     */
    private byte[] digestPW(byte[] passwd) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(
                    (new String(passwd) + OLogin.class.getName()).getBytes());
        } catch (NoSuchAlgorithmException e) {
            logger.error("Failed to encrypt password.", e);
            return new byte[0];
        }
    }
    

    @Override
    public UserData getUserData() {
        // Without MSLogin the provider-mapped user name fills both name fields and the third is
        // unknown.
        return ssoLogin.map(sso -> sso.getUserData())
                .orElseGet(() -> new UserData(getUserName(), getUserName(), "unknown"));
    }
    
    @Override
    public void logout(boolean logoutFromBrowser) {
        // Only the MSLogin mode has a logout; otherwise no held credential or token is cleared.
        ssoLogin.ifPresent(sso -> sso.logout(logoutFromBrowser));
    }    
    
    public void showNotifications(Component parentComponent, 
            Icon icon, 
            String applicationName) {
        // Shows one modal error dialog per open notification, message above a hide checkbox with
        // 20 pixels of internal vertical padding; the notification is acknowledged only when the
        // box was ticked.
        UserNotification.getOpenNotifications().forEach(ntf -> {
            JCheckBox jcb = new JCheckBox(msg.msg("Registration.education.hide"));
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            JLabel message = new JLabel(ntf.getMessage());
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 0;
            c.gridy = 0;
            c.ipady = 20;
            panel.add(message, c);
            c.gridy = 1;
            panel.add(jcb, c);
            JOptionPane.showMessageDialog(parentComponent,
                    panel,
                    ntf.getTitle(),
                    JOptionPane.ERROR_MESSAGE, icon);
            if (jcb.isSelected()) {
                ntf.acknowledge();
            }
        });
    }
    
    public void performSsoEducation(Component parentComponent,
            Icon icon,
            String applicationName) {
        // Registers a notification with id education, its title and body from the message bundle
        // with the application name filled in, then runs showNotifications over every open
        // notification, not only this one.
        UserNotification education = new UserNotification("education",
                    msg.msg("Registration.education.title"),
                    msg.msg("Registration.education.body", applicationName), pkg);
        UserNotification.addCustomNotifications(Arrays.asList(education));
        showNotifications(parentComponent, icon, applicationName);
    }
}
