/*
 * Central table of service endpoints, each holding up to three URL variants chosen by
 * authentication type. init fills a static map for one environment and also installs a JVM-wide
 * proxy selector. lookup answers from system-property overrides first and from the map second, and
 * URLData then picks the variant that matches the login provider's authentication type. overwrite
 * sets those override properties at run time, so it affects every later lookup in the process.
 * init must run before lookup unless an override is set for the requested address.
 */
package com.torriza.auth;

import com.github.markusbernhardt.proxy.ProxySearch;

import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class UrlManager {

    private static final Logger logger = Logger.getLogger(UrlManager.class);

    /**
     * Null until the first init call, then replaced by a new map on every call.
     */
    public static Map<Address, URLData> props;

    /**
     * Keys of props; not every address is filled for every environment, so lookup can throw for
     * some of them.
     */
    public static enum Address {
        ACL, REGAUTH, @Deprecated USERMGR, PASSWORD, VEIGATEWAY, CDN, WS, WS_ENG, PHD, DLB_VERSION, NEW_USER
    }

    public enum Application {
        NED, NAVKAL, HERO, DLB, SDS
    }

    public enum AuthenticationType {
        BASIC, OPEN_ID, LOVES_OPEN_ID
    }

    /**
     * Holds three URLs per endpoint: url for OPEN_ID, lovesUrl for LOVES_OPEN_ID and basicUrl for
     * BASIC. basicUrl may be null, in which case BASIC falls back to url.
     */
    public static class URLData {
        private final URL url;
        private final URL lovesUrl;
        private final URL basicUrl;
        private final AuthenticationType requiredType;

        /**
         * Single address: url and lovesUrl share it and basicUrl is null, so every authentication
         * type resolves to the same URL.
         */
        private URLData(String url) {
            this(url, (String) null);
        }

        /**
         * Uses the same URL for every variant, but requiredType forces this authentication type
         * whatever the provider.
         */
        private URLData(String url, AuthenticationType type) {
            this(url, url, null, type);
        }

        /**
         * url doubles as lovesUrl, so only the BASIC variant can differ.
         */
        private URLData(String url, String basicUrl) {
            this(url, url, basicUrl, null);
        }

        /**
         * Argument order is loves, default, basic, which is the order used by the three-string
         * entries throughout init.
         */
        private URLData(String lovesUrl, String url, String basicUrl) {
            this(lovesUrl, url, basicUrl, null);
        }

        /**
         * A malformed string is logged and rethrown as an Error rather than as init's declared
         * checked exception. One bad literal or override therefore stops the caller outright.
         */
        private URLData(String lovesUrl, String url, String basicUrl, AuthenticationType type) {
            try {
                this.url = new URL(url);
                this.lovesUrl = new URL(lovesUrl);
                this.basicUrl = basicUrl == null ? null : new URL(basicUrl);
            } catch (MalformedURLException e) {
                logger.warn("Failed to create URL " + url, e);
                throw new Error("Failed to initialize.", e);
            }
            requiredType = type;
        }

        public URL getURL(OpenID.Provider provider) {
            return getURL(getAuthType(provider));
        }

        public URL getURL(AuthenticationType type) {
            // BASIC gets basicUrl, or url when basicUrl is null; LOVES_OPEN_ID always gets
            // lovesUrl; OPEN_ID gets url.
            return type == AuthenticationType.BASIC && basicUrl != null ? basicUrl : type == AuthenticationType.LOVES_OPEN_ID ? lovesUrl : url;
        }

        public AuthenticationType getAuthType(OpenID.Provider provider) {
            // A type fixed at construction takes precedence over the provider's default.
            return requiredType != null ? requiredType : UrlManager.getDefaultAuthType(provider);
        }
    }

    /**
     * Maps each login provider to the URL variant it needs, and any provider not listed gets
     * BASIC. A null provider makes the switch throw NullPointerException.
     */
    public static AuthenticationType getDefaultAuthType(OpenID.Provider provider) {
        switch (provider) {
            case LOVES_PROD:
            case LOVES_TEST:
                return AuthenticationType.LOVES_OPEN_ID;
            case TORRIZA:
            case MS_SSO:
                return AuthenticationType.OPEN_ID;
            default:
                return AuthenticationType.BASIC;
        }
    }

    public static void init(OpenID.Environment env, Application pkg) throws MalformedURLException {
        init(env, pkg, null);
    }


    /**
     * testAppVersion is only logged here and does not change which URLs are chosen.
     */
    public static void init(OpenID.Environment env, Application pkg, String testAppVersion) throws MalformedURLException {
        if (testAppVersion != null) {
            logger.info("URLManager App Version : " + testAppVersion);
        }
        // DEMO uses the DEV endpoint set.
        if (env == OpenID.Environment.DEMO) {
            env = OpenID.Environment.DEV;
        }
        // A fresh map means entries from an earlier init never carry over into the new
        // environment.
        props = new HashMap<>();

        // TEST and OTHER share one endpoint set.
        if (OpenID.Environment.TEST.equals(env) || OpenID.Environment.OTHER.equals(env)) {
            props.put(Address.ACL, new URLData("https://appserver1.example:62105/servicetools/usermanager/secure/acl", "https://gateway-uat.example/servicetools/usermanager/secure/acl", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/secure/acl"));
            props.put(Address.REGAUTH, new URLData("https://gateway-uat.example/servicetools/licensing/registrationauth?wsdl", "http://appserver1.example:62002/servicetools/licensing/service/", "http://appserver1.example:62002/servicetools/licensing/service/"));
            props.put(Address.USERMGR, new URLData("https://gateway-uat.example/Rest/servicetools/usermanager/", "https://gateway-uat.example/servicetools/usermanager/secure/", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/"));
            props.put(Address.VEIGATEWAY, new URLData("https://gateway.example/vei/loves/servicetools/ph/veigateway", "https://gateway.example/vei/ad/servicetools/ph/veigateway", "https://gateway.example/vei/ba/ad/servicetools/ph/veigateway"));
            // Single-URL entry: the same address is used for every authentication type.
            props.put(Address.DLB_VERSION, new URLData("http://appserver3.example:62003/engineeringtools/dlb/version"));
            props.put(Address.WS, new URLData("https://gateway-uat.example/engineeringtools/hyp/ws/", "https://gateway-uat.example/engineeringtools/hyp/ws/", "http://appserver3.example:62001/engineeringtools/hyp/ws/"));
            props.put(Address.PHD, new URLData("https://gateway.example/vei/loves/servicetools/ph", "https://gateway-uat.example/vei/ad/servicetools/ph/", "https://gateway-uat.example/vei/ba/ad/servicetools/ph/"));
        } else if (OpenID.Environment.ENG.equals(env)) {
            props.put(Address.ACL, new URLData("https://gateway.example/Rest/usermanager/secure/acl", "https://gateway.example/servicetools/usermanager/secure/acl", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/secure/acl"));
            props.put(Address.REGAUTH, new URLData("https://gateway.example/vei/loves/servicetools/ph/registration/service/", "https://gateway.example/vei/ad/servicetools/ph/registration/service/", "https://gateway.example/vei/ba/ad/servicetools/ph/registration/service/"));
            props.put(Address.USERMGR, new URLData("https://gateway.example/Rest/servicetools/usermanager/", "https://gateway.example/servicetools/usermanager/secure/", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/"));
            props.put(Address.VEIGATEWAY, new URLData("https://gateway.example/vei/loves/servicetools/ph/veigateway", "https://gateway.example/vei/ad/servicetools/ph/veigateway", "https://gateway.example/vei/ba/ad/servicetools/ph/veigateway"));
            props.put(Address.DLB_VERSION, new URLData("http://appserver2.example:62002/engineeringtools/dlb/version"));
            props.put(Address.WS, new URLData("https://gateway.example/Rest/engineeringhyperion/ws/", "https://gateway.example/engineeringtools/hyp/ws/", "https://gateway.example/vei/ba/ad/servicetools/ph/hyp/ws/"));
            props.put(Address.PHD, new URLData("https://gateway.example/vei/loves/servicetools/ph", "https://gateway.example/vei/ad/servicetools/ph/", "https://gateway.example/vei/ba/ad/servicetools/ph/"));

        } else if (OpenID.Environment.PROD.equals(env)) {
            // NEW_USER is configured only for PROD, and WS_ENG only for DEV; looking either up in
            // another environment throws IllegalArgumentException unless an override is set.
            props.put(Address.NEW_USER, new URLData("https://new-user.example/", "https://new-user.example/", "https://new-user.example/"));
            props.put(Address.ACL, new URLData("https://gateway.example/Rest/usermanager/secure/acl", "https://gateway.example/servicetools/usermanager/secure/acl", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/secure/acl"));
            props.put(Address.REGAUTH, new URLData("https://gateway.example/Rest/usermanager/forward/route/registration/service/", "https://gateway.example/vei/ad/servicetools/ph/registration/service/", "https://gateway.example/vei/ba/ad/servicetools/ph/registration/service/"));
            props.put(Address.USERMGR, new URLData("https://gateway.example/Rest/servicetools/usermanager/", "https://gateway.example/servicetools/usermanager/secure/", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/"));
            props.put(Address.VEIGATEWAY, new URLData("https://gateway.example/vei/loves/servicetools/ph/veigateway", "https://gateway.example/vei/ad/servicetools/ph/veigateway", "https://gateway.example/vei/ba/ad/servicetools/ph/veigateway"));
            // Two-argument form: the first URL serves both OPEN_ID and LOVES_OPEN_ID, and the
            // second is for BASIC.
            props.put(Address.DLB_VERSION, new URLData("https://s3.amazonaws.com/software.example/production/dlb/service/version", "https://s3.amazonaws.com/software.example/production/dlb/service/version"));
            props.put(Address.WS, new URLData("https://gateway.example/Rest/hyperion/ws/", "https://gateway.example/servicetools/hyp/ws/", "https://gateway.example/vei/ba/ad/servicetools/ph/hyp/ws/"));
            props.put(Address.PHD, new URLData("https://gateway.example/vei/loves/servicetools/ph", "https://gateway.example/vei/ad/servicetools/ph/", "https://gateway.example/vei/ba/ad/servicetools/ph/"));

        } else if (OpenID.Environment.DEV.equals(env)) {
            props.put(Address.ACL, new URLData("https://appserver1.example:62105/servicetools/usermanager/secure/acl", "https://gateway-uat.example/servicetools/usermanager/secure/acl", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/secure/acl"));
            props.put(Address.REGAUTH, new URLData("https://gateway-dev.example/servicetools/licensing/registrationauth?wsdl", "https://gateway-dev.example/SOAP/servicetools/licensing/registrationauth?wsdl", "https://gateway.example/vei/ba/ad/servicetools/ph/licensing/registrationauth?wsdl"));
            props.put(Address.USERMGR, new URLData("https://gateway-uat.example/Rest/servicetools/usermanager/", "https://gateway-uat.example/servicetools/usermanager/secure/", "https://gateway.example/vei/ba/ad/servicetools/ph/usermanager/"));
            props.put(Address.VEIGATEWAY, new URLData("https://gateway.example/vei/loves/servicetools/ph/veigateway", "https://gateway.example/vei/ad/servicetools/ph/veigateway", "https://gateway.example/vei/ba/ad/servicetools/ph/veigateway"));
            props.put(Address.WS, new URLData("https://gateway-dev.example/servicetools/hyp/ws/", "https://gateway-dev.example/servicetools/hyp/ws/", "https://gateway.example/vei/ba/ad/servicetools/ph/hyp/ws/"));
            props.put(Address.WS_ENG, new URLData("https://gateway-dev.example/engineeringtools/hyp", "https://gateway-dev.example/engineeringtools/hyp", "https://gateway.example/vei/ba/ad/servicetools/ph/hyp"));
            props.put(Address.DLB_VERSION, new URLData("https://portal-bt.example/engineeringtools/dlb/version"));
            props.put(Address.PHD, new URLData("https://gateway-uat.example/vei/loves/servicetools/ph", "https://gateway-uat.example/vei/ad/servicetools/ph", "https://gateway-uat.example/vei/ba/ad/servicetools/ph"));
        }

        // Added for every environment, including one that matches none of the branches above and
        // so ends up with only these two entries.
        props.put(Address.PASSWORD, new URLData("https://portal.example/success.html"));
        props.put(Address.CDN, new URLData("https://cdn.example"));

        // Detects the platform's proxy settings and makes them the JVM default for all later
        // connections. An exception is only logged and does not fail init.
        try {
            ProxySearch proxySearch = ProxySearch.getDefaultProxySearch();
            ProxySelector proxySelector = proxySearch.getProxySelector();
            ProxySelector.setDefault(proxySelector);
        } catch (Exception e) {
            logger.warn("Error with proxy setup", e);
        }
    }

    /**
     * Resolution order: a "url.<ADDRESS>.url" system property wins first. For example, url.ACL.url
     * set to X gives X for all three variants unless url.ACL.loves or url.ACL.basic is also set.
     * Next comes the map entry, and otherwise IllegalArgumentException is thrown.
     */
    public static URLData lookup(Address address) {
        if (props == null) {
            // Only logged; execution continues to the override check, so overrides still resolve
            // before init has run.
            logger.warn("Properties have not been initialized.");
        }
        String url = System.getProperty("url." + address.name() + ".url", null);
        if (url != null) {
            // A new URLData is built on every call with no required type, so the provider decides
            // which variant is returned.
            return new URLData(System.getProperty("url." + address.name() + ".loves", url), url, System.getProperty("url." + address.name() + ".basic", url));
        }
        if (props.get(address) != null) {
            return props.get(address);
        }
        throw new IllegalArgumentException(address.name() + " is not configured.");
    }

    public static URL lookupURL(Address address, OpenID.Provider provider) {
        return lookup(address).getURL(provider);
    }

    /**
     * Resolves the variant from the provider held by the login, cast to OpenID.Provider.
     */
    public static URL lookupURL(Address address, SSOLogin login) {
        return lookup(address).getURL((OpenID.Provider) login.getProvider().get());
    }

    /**
     * Process-wide: sets the property that lookup checks first, so it takes precedence over the
     * init map and replaces any value given at startup.
     */
    public static void overwrite(Address address, String value) {
        System.setProperty("url." + address.name() + ".url", value);
        logger.debug("Overwriting URL '" + address.name() + "' with " + value);
    }

}
