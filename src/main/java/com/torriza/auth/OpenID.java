package com.torriza.auth;

import com.auth0.jwt.JWT;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Authentication using open ID.
 */
public class OpenID {
    private static final Log logger = LogFactory.getLog(OpenID.class);

    /**
     * Encapsulation of the result of the authentication request.
     */
    public static enum Result {
        SUCCESS, FAILURE, OFFLINE;

        private String tkn = null;
        private String nonce = null;
        private Date expires = null;

        public String getToken() {
            return tkn;
        }

        public String getNonce() {
            return nonce;
        }

        public Date getExpires() {
            return expires;
        }

        /**
         * Factory method to create a result and decode the token to determine
         * other values.
         * 
         * @param tkn - The encoded JSON Web Token
         */
        public static Result create(String tkn) {
            // The fields are set on the shared enum constant, so each call replaces the token,
            // nonce and expiry that earlier holders of the same constant read.
            Result res = (tkn == null ? FAILURE : SUCCESS);
            res.tkn = tkn;
            if (tkn != null) {
                try {
                    // The stored expiry is one minute early; a token whose exp is T is reported as
                    // expiring at T minus 60 seconds.
                    DecodedJWT jwt = JWT.decode(tkn);
                    // Expire a minute before actual expiration
                    res.expires = new Date(jwt.getExpiresAt().getTime() - 60000);
                    res.nonce = ((Claim) jwt.getClaims().get("nonce")).asString();
                } catch (JWTDecodeException ex) {
                    logger.error("Failed to decode token.", ex);
                }
            }
            return res;
        }
    }

    /**
     * Enumeration of Azure environments
     */
    public static enum Environment {
        PROD("<PROD_CLIENT_ID>",
                "<TENANT_ID>",
                "<LOVES_PROD_CLIENT_ID>",
                "https://prod.vendor.example"),

        ENG("<PROD_CLIENT_ID>",
                "<TENANT_ID>",
                "<LOVES_PROD_CLIENT_ID>",
                "https://prod.vendor.example"),

        TEST("<TEST_CLIENT_ID>",
                "<TENANT_ID>",
                "<LOVES_TEST_CLIENT_ID>",
                "https://uat.vendor.example"),

        DEV("<TEST_CLIENT_ID>",
                "<TENANT_ID>",
                "<LOVES_DEV_CLIENT_ID>",
                "https://dev.vendor.example"),

        DEMO("<TEST_CLIENT_ID>",
                "<TENANT_ID>",
                "<LOVES_DEV_CLIENT_ID>",
                "https://dev.vendor.example"),

        OTHER("<TEST_CLIENT_ID>",
                "<TENANT_ID>",
                "<LOVES_DEV_CLIENT_ID>",
                "https://dev.vendor.example");

        private String clientId; // Used to distinguish our apps from other
                                 // peoples apps
        private String tenantId; // GUID for user authentication
        private String lovesClientId; // Ditto, used to distinguish from non
                                      // loves stuff
        private String urlRoot;

        private Environment(String clientId, String tenantId, String lovesClientId, String urlRoot) {
            this.clientId = clientId;
            this.tenantId = tenantId;
            this.lovesClientId = lovesClientId;
            this.urlRoot = urlRoot;
        }

        public String getClientId() {
            return clientId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public String getLovesClientId() {
            return lovesClientId;
        }

        public String getUrlRoot() {
            return urlRoot;
        }
    };

    /**
     * Identify type of user account. Since Provider is static, any method that
     * depends on identifying user information must be here (and not in
     * {@link UserData}).
     */
    public static enum Provider {
        //@formatter:off
        LOVES_PROD("HRD.selection('http://www.okta.com/<OKTA_PROD_IDP_ID>');",
                s -> s != null && s.matches("[0-9]+"),
                s -> "L"+s,
                s -> true,
                Environment.PROD, Environment.ENG),
        
        /**
         * Purely numeric names such as "12345" match and map to "L12345". Each LOVES provider is
         * limited to its listed environments.
         */
        LOVES_TEST("HRD.selection('http://www.okta.com/<OKTA_TEST_IDP_ID>');",
                s -> s != null && s.matches("[0-9]+"),
                s -> "L"+s,
                s -> true,
                Environment.DEV, Environment.TEST),
        
        /**
         * This matches every user name when the sso.nav property is true and none when it is
         * false, so that property decides whether TORRIZA shadows MS_SSO and DEFAULT.
         */
        TORRIZA("HRD.selection('AD AUTHORITY');",
                s -> navSSO,
                s -> s,
                s -> (s.toUpperCase().startsWith("DY")),
                new Environment[] {}),
        
        /**
         * This never matches a user name, so getProvider never returns MS_SSO; it is only reached
         * directly, as MSLogin does.
         */
        MS_SSO(null, 
                s -> false,
                s -> s,
                s -> (s.toUpperCase().startsWith("DY")),
                true, 
                new Environment[] {}),
        
        DEFAULT(null, 
                s -> true,
                s -> s,
                s -> (s.toUpperCase().startsWith("DY")),
                new Environment[] {}); 
        //@formatter:on

        private Predicate<String> userMatch; // Logical test to identify if a
                                             // user is a member of this
                                             // provider's group.
        private Predicate<Environment> envMatch; // A provider may or may not be
                                                 // for a certain environment
                                                 // (no environments means all)
        private Function<String, String> getNavUsername; // Maps the user name
                                                         // to the internal
                                                         // user name
        private Predicate<String> checkIfPartner; // used to determine if user
                                                  // is a warranty partner by
                                                  // how their name starts
        private String javascript; // Javascript to select
        private boolean browserBased;

        private Provider(String javascript, Predicate<String> userMatch, Function<String, String> getNavUsername,
                Predicate<String> checkIfPartner, Environment... envs) {
            this(javascript, userMatch, getNavUsername, checkIfPartner, false, envs);
        }

        private Provider(String javascript, Predicate<String> userMatch, Function<String, String> getNavUsername,
                Predicate<String> checkIfPartner, boolean browserBased, Environment... envs) {
            this.userMatch = userMatch;
            // An empty environment list means the provider applies in every environment.
            this.envMatch = e -> (Arrays.asList(envs).isEmpty() || Arrays.asList(envs).contains(e));
            this.getNavUsername = getNavUsername;
            this.checkIfPartner = checkIfPartner;
            this.javascript = javascript;
            this.browserBased = browserBased;
        }

        /**
         * @return A JavaScript command to automatically direct you to a the
         *         right sign in, OR, null if this isn't a web-based login.
         */
        public String getSelectionJavascript() {
            return javascript;
        }

        public String getTorrizaUsername(String sn) {
            return getNavUsername.apply(sn);
        }

        public boolean isWarrantyPartnerAccount(String sn) {
            // A null name is never a partner; otherwise the check ignores case, so "dy123" and
            // "DY123" both count.
            return sn == null ? false : checkIfPartner.test(sn);
        }

        /**
         * @return Indicates if this is a sign in with the company's own
         *         accounts
         */
        public boolean isTorriza() {
            // DEFAULT counts as the company's own sign-in along with TORRIZA.
            return TORRIZA.equals(this) || DEFAULT.equals(this);
        }

        /**
         * Determines which user group a userName belongs to: the first provider
         * whose user test matches and that is available for the environment.
         * 
         * @return The identified user group.
         */
        public static Optional<Provider> getProvider(String username, Environment env) {
            // Declaration order decides the result, because the first match wins. DEFAULT matches
            // every user name, so providers placed after it could never be chosen.
            for (Provider p : Provider.values()) {
                if (p.userMatch.test(username) && p.envMatch.test(env)) {
                    return Optional.of(p);
                }
            }
            return Optional.empty();
        }

        public boolean isBrowserBased() {
            return browserBased;
        }
    };

    //
    // Common values
    //
    private String baseUrl = "https://sso.vendor.example/adfs/oauth2/authorize";
    private static String responseType = "id_token";
    private static String redirectUri = "http://localhost";
    private static String responseMode = "form_post";
    private static String scope = "openid";
    private static boolean debug = "true".equalsIgnoreCase(System.getProperty("auth.debug", "false")); // Debugging
                                                                                                      // only
    private static boolean navSSO = "true".equalsIgnoreCase(System.getProperty("sso.nav", "false"));

    private String nonce;
    private String url;

    /**
     * Creates the nonce and constructs the URL that we should use when trying
     * to authenticate.
     * 
     * @param env - the environment
     */
    public OpenID(Environment env) {
        this(env, false, null);
    }

    /**
     * Creates the nonce and constructs the URL that we should use when trying
     * to authenticate.
     * 
     * @param env - the environment
     * @param silent - true for prompt=none
     */
    public OpenID(Environment env, boolean silent) {
        this(env, silent, null);
    }

    /**
     * Creates the nonce and constructs the URL that we should use when trying
     * to authenticate.
     * 
     * @param env - the environment
     * @param root - root URL for authentication server
     */
    public OpenID(Environment env, String root) {
        this(env, false, root);
    }

    /**
     * Creates the nonce and constructs the URL that we should use when trying
     * to authenticate.
     * 
     * @param env the environment
     * @param silent true for prompt=none
     * @param root the root authentication URL, uses the default if null
     */
    public OpenID(Environment env, boolean silent, String root) {
        // The root must be replaced before the URL is assembled below, because the URL is built
        // only once, here.
        if (root != null) {
            baseUrl = root;
        }
        nonce = nonce();
        if (debug) {
            logger.info("nonce: " + nonce);
        }

        StringBuilder sb = new StringBuilder(
                "?client_id=" + env.getLovesClientId() + "&response_type=" + responseType + "&response_mode="
                        + responseMode + "&redirect_uri=" + redirectUri + "&nonce=" + nonce + "&scope=" + scope);
        if (silent) {
            sb.append("&prompt=none");
        }
        url = baseUrl + sb.toString();
    }

    /**
     * Check if our nonce matches.
     * 
     * @param other - nonce return value from the authentication request
     * @return true if the nonce matches
     */
    public boolean verifyNonce(String other) {
        // A null reply never matches, because the generated nonce is never null.
        if (!nonce.equals(other)) {
            logger.error("Nonce doesn't match! Received: " + other + " Generated: " + nonce);
            return false;
        }
        return true;
    }

    /**
     * Retrieves the URL that should be used to login with.
     * 
     * @return URL
     */
    public String getURL() {
        return url;
    }

    private static String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Generate the nonce to match with the token on the return.
     */
    private static String nonce() {
        // Ten random bytes give a ten-character nonce drawn from the 62 characters above.
        byte[] bytes = new byte[10];
        String str = "";
        new SecureRandom().nextBytes(bytes);
        for (byte b : bytes) {
            // Negating a negative byte gives a value from 0 to 128; negating -128 as an int gives
            // 128.
            int v = (b < 0 ? b * -1 : b);
            // This is v modulo 62; for example v = 100 gives 100 - 62 = 38, which is 'M'.
            str = str + chars.charAt(v - (v / chars.length()) * chars.length());
        }
        if (debug) {
            logger.info("Generated nonce: " + new String(str));
        }
        return new String(str);
    }
}
