/*
 * Runs a manual sign-in and connectivity check. main fixes the environment to PROD and the package
 * to HEALTH_REPORT, sets up local storage and the URL manager, then authenticates through MSLogin.
 * On success it opens a window with the user's name, email and token. A background thread then
 * probes endpoints with the login's auth header and appends one status line per URL to the text
 * area and a list. It also asks the registration link for seat counts and admins. The other static
 * methods support this: HTTPS defaults, a bearer-token probe, and mapping a package to its
 * application.
 */
package com.torriza.auth;

import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.torriza.registration.client.LocalPersistenceFileSystem;
import com.torriza.registration.client.RegistrationServerAuthLink;
import com.torriza.registration.client.RegistrationServerAuthLinkIF;
import com.torriza.registration.client.support.MachineID;
import com.torriza.registration.service.SeatsRemainingResponse;

import itec.permissions.Login;
import itec.permissions.PermissionSet;
import itec.util.BluePackage;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class AuthDemoLC {
    private static final Logger logger = Logger.getLogger(AuthDemoLC.class);
    /**
     * Set at the start of main; the probe thread reads env to choose the host subdomain.
     */
    private static OpenID.Environment env;
    private static BluePackage startUpBluePackage;
    private static boolean performUpdate;
    
    private static boolean quebecFlag = false;
    
    public static void main(String[] args) {
        env = OpenID.Environment.PROD;
        startUpBluePackage = BluePackage.HEALTH_REPORT;
        performUpdate = false;
        // initialize local persistence file system
        new LocalPersistenceFileSystem(BluePackage.NED);
        
        // Runs before the login is built so UrlManager has its addresses; a MalformedURLException
        // is only logged and the run continues.
        try {
            UrlManager.init(env, getS3App(startUpBluePackage));
        } catch (MalformedURLException e3) {
            logger.error("Failed to set up URLs.", e3);
        }
        
        // Prints only when a provider is configured, and prints true only when it is MS_SSO.
        AuthConfig.getInstance().getProvider().ifPresent(p -> System.out.println("Use SSO: " + OpenID.Provider.MS_SSO.equals(p)));
        
        // The configured provider above is only printed; an MSLogin is built whatever it says.
        SSOLogin login = new MSLogin(env, new PermissionSet(), null, startUpBluePackage);
        
        // Replaces the JVM-wide HTTPS defaults before authenticating, so the login and every later
        // HttpsURLConnection, including the probes, use them.
        disableCertificateValidation();
        Login.AuthenticationResult result = login.authenticate();
        
        UrlManager.Address[] addresses = new UrlManager.Address[] {
                UrlManager.Address.REGAUTH,
                UrlManager.Address.VEIGATEWAY,
                UrlManager.Address.ACL,
                UrlManager.Address.WS,
                UrlManager.Address.WS_ENG
        };
        
        // Only the probe thread adds to this list, one line per probed URL.
        List<String> results = new ArrayList<>();

        if(result == Login.AuthenticationResult.AUTHENTICATED) {
            System.out.println("\\n\\nTOKEN:" + login.getAuthToken());
            final JFrame frame = new JFrame(startUpBluePackage.getName()); 
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(1000, 500);

            final JPanel panel = new JPanel();
            panel.setLayout(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0; c.gridy = 0;
            JLabel lbl = new JLabel("LOGGED IN AS: " + login.getUserName());
            panel.add(lbl, c);
            c.gridy++;
            // The cast holds because login was constructed as an MSLogin above.
            panel.add(new JLabel("NAME: " + ((MSLogin) login).getUserData().getName()), c);
            c.gridy++;
            panel.add(new JLabel("EMAIL: " + login.getUserData().getEmail()), c);
            c.gridy++;
            panel.add(new JLabel("CONNECTED: "), c);
            final JTextArea textArea = new JTextArea();
            // The text area starts with the token and a blank line; the probe thread appends each
            // result line after it.
            textArea.setText(login.getAuthToken() + "\n\n");
            c.gridy++;
            panel.add(textArea, c);
            
            // Probes run off the main thread so the window can be shown without waiting for them;
            // the text area is updated directly from this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String SUBDOMAIN = "xg";
                    
                    // Chooses the host subdomain: TEST gives xguat, DEV gives xgdev1, PROD and any
                    // other value give xg. With env fixed to PROD in main, this yields xg.
                    switch (env) {
                        case TEST:
                            SUBDOMAIN = "xguat";
                            break;
                        case DEV:
                            SUBDOMAIN = "xgdev1";
                            break;
                        case PROD:
                        default:
                            SUBDOMAIN = "xg";
                            break;
                    }
                    // Empty as written, so the loop below does no requests.
                    String[] soapUrls = new String[] {
                        };
                    
                        // BEGIN SOAP TESTS
                    for(String url : soapUrls) {
                        // Stays -1 if an exception comes before a response code is read, so
                        // failure lines show -1.
                        int connection = -1;
                        try {
                            URL url2 = new URL(url);
                            
                            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                            login.addHeader(conn);
                            conn.setRequestMethod("GET");
                            
                            //Get connection details
                            System.out.println(conn.getURL());
                            System.out.println("Properties: " + conn.getRequestProperties().size());
                            System.out.println("AUTH: " + conn.getRequestProperties().get("Authorization"));
                            // Prints only the first value of each request header.
                            conn.getRequestProperties().forEach((k, l) -> System.out.println(k + ":" + l.get(0).toString()));
                            
                            // Sends the request and blocks until the status line arrives; network
                            // errors surface here and go to the catch.
                            connection = conn.getResponseCode();
                    
                            String res = conn.getURL().toString() + "   :   " + connection + "[" + conn.getResponseMessage() + "]";
                            results.add(res);
                            textArea.setText(textArea.getText() + "\n" + res);
                            System.out.println(res);
                        } catch (Exception e) {
                            String res = url + "   :   " + connection + "[FAILURE]";
                            results.add(res);
                            textArea.setText(textArea.getText() + "\n" + res);
                            System.out.println(res);
                            e.printStackTrace();
                        }
                    }
                    String urlSoap = "https://" + SUBDOMAIN + ".fleetportal.example/SOAP/servicetools/licensing/registrationauth?wsdl";
                    
                    try {
                        System.out.println("SOAP REQ REGISTRATION");
                        // Builds the registration link from this login for the REGAUTH address.
                        // Any exception here is printed and the thread goes on to the URL probes.
                        RegistrationServerAuthLinkIF regLink = RegistrationServerAuthLink.getInstance(login, UrlManager.Address.REGAUTH);
                        String license = "<LICENSE_KEY>";
                        String mid = MachineID.getUniqueId();
                        
                        System.out.println("SEATS:");
                        SeatsRemainingResponse resp = regLink.getSeatsRemaining(license, mid);
                        
                        // Prints remaining over total seats, e.g. 3 remaining of 10 gives "3/10".
                        System.out.println(resp.getTotalSeatsRemaining() + "/" + resp.getTotalSeats());
                        
                        System.out.println("ADMINS: ");
                        regLink.getAdmins(license).forEach(s -> System.out.println(s));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                            
                    // END SOAP TESTS
                    
                    String[] urls = new String[] {
                            // SOAP URlS
                            "https://" + SUBDOMAIN + ".fleetportal.example/SOAP/servicetools/licensing/registrationauth?wsdl",
                            
                            
                            // EW 4 URLs
                            "https://" + SUBDOMAIN + ".fleetportal.example/servicetools/usermanager/secure/acl",
                            "https://" + SUBDOMAIN + ".fleetportal.example/engineeringtools/hyp/ws/getdb?schema=50&forcesnapshot=false&id=4670-EF2B&mirror=true&client-modified=1661475236000",
                            "https://" + SUBDOMAIN + ".fleetportal.example/servicetools/hyp/refobjects.jsp?class=Feature&attr=name&attr=description&attr=masterFeatureId"
                            };
                    // Each URL is tried on its own: a failure is recorded and the loop moves to
                    // the next one. The loop does what the one above does, on a list that is not
                    // empty.
                    for(String url : urls) {
                        int connection = -1;
                        try {
                            URL url2 = new URL(url);
                            
                            HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
                            login.addHeader(conn);
                            conn.setRequestMethod("GET");
                            
                            //Get connection details
                            System.out.println(conn.getURL());
                            System.out.println("Properties: " + conn.getRequestProperties().size());
                            System.out.println("AUTH: " + conn.getRequestProperties().get("Authorization"));
                            conn.getRequestProperties().forEach((k, l) -> System.out.println(k + ":" + l.get(0).toString()));
                            
                            connection = conn.getResponseCode();
                    
                            String res = conn.getURL().toString() + "   :   " + connection + "[" + conn.getResponseMessage() + "]";
                            results.add(res);
                            textArea.setText(textArea.getText() + "\n" + res);
                            System.out.println(res);
                        } catch (Exception e) {
                            // Uses the input string because the connection may never have been
                            // created.
                            String res = url + "   :   " + connection + "[FAILURE]";
                            results.add(res);
                            textArea.setText(textArea.getText() + "\n" + res);
                            System.out.println(res);
                            e.printStackTrace();
                            
                            
                        }
                    }
                }
                
            }).start();
                    
            // An empty label that takes a grid row; nothing sets its text later.
            JLabel lblAll = new JLabel("");
            c.gridy++;
            panel.add(lblAll, c);
            
            // Logs out, then sends a closing event; with EXIT_ON_CLOSE this ends the JVM,
            // including the probe thread.
            Action logoutAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                        login.logout(false);
                        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                }
            };
            
            JButton logoutBtn = new JButton(logoutAction);
            logoutBtn.setText("Logout & Exit");
            c.gridy++;
            panel.add(logoutBtn, c);
            
            // Closes the window without logging out, which also exits through EXIT_ON_CLOSE.
            JButton exitBtn = new JButton(new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                }
            });
            exitBtn.setText("Exit");
            c.gridy++;
            panel.add(exitBtn, c);
            
            frame.add(panel);

            // Showing the frame is queued on the event dispatch thread; the probe thread may
            // already be writing to the text area by then.
            EventQueue.invokeLater(() -> {
                frame.setVisible(true);
                frame.toFront();
                frame.repaint();
            });
        } else {
            System.out.println("AUTHENTICATION FAILED!");
        }
    }

    /**
     * Probes a URL with the result's ID token sent as a bearer token. It prints the status code
     * and every response header. On 200 it reads the whole body but prints only its length, to
     * stderr. If getTokenConnection returned null, the first use throws inside the try. Any
     * exception prints just "Failed:" and the URL. The second getResponseCode call returns the
     * code already read and does not send another request.
     */
    public static void TestUrlWithToken(URL url, IAuthenticationResult result) {
        try {
            HttpURLConnection conn = getTokenConnection(url, result.idToken());
            System.out.println(url + ": " + conn.getResponseCode());
            System.out.println("Headers:");
            Map<String, List<String>> headers = conn.getHeaderFields();
            for(String header : headers.keySet()) {
                System.out.println("\t" + header + ": " + headers.get(header));
            }
            
            if(conn.getResponseCode() == 200) {
                StringBuilder textBuilder = new StringBuilder();
                // Charset.forName on the UTF-8 name gives the same charset as
                // StandardCharsets.UTF_8; the body is decoded as UTF-8 whatever the server
                // declares.
                try (Reader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.forName(StandardCharsets.UTF_8.name())))) {
                    int c = 0;
                    // Reads one char at a time; the BufferedReader keeps this from reaching the
                    // stream on every char.
                    while ((c = reader.read()) != -1) {
                        textBuilder.append((char) c);
                    }
                }
                System.err.println(textBuilder.toString().length());
            }
        } catch (Exception e) {
            System.out.println("Failed: " + url);
        }
    }
    
    /**
     * Replaces the JVM-wide default HTTPS socket factory and hostname verifier. Server certificate
     * chains are still checked, by the platform default trust manager looked up again on each
     * check. Hostnames are checked by the verifier that was the default before this call. Any
     * setup exception is swallowed, leaving the previous defaults in place.
     */
    public static void disableCertificateValidation() {
        // cert Manager backed by the default trust store
        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {             
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            public void checkClientTrusted(X509Certificate[] certs, String authType) { }
            public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                defaultTrustManager().checkServerTrusted(certs, authType);
            }}
        };

        // verifier deferring to the default verifier
        final HostnameVerifier defaultHv = HttpsURLConnection.getDefaultHostnameVerifier();
        // defaultHv was read before setDefaultHostnameVerifier below, so this wrapper calls the
        // earlier verifier and not itself.
        HostnameVerifier hv = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) { return defaultHv.verify(hostname, session); }
        };

        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(hv);
        } catch(Exception e) {}
    }
    
    /**
     * Initialising the factory with a null KeyStore gives the JDK default trust store. The first
     * X509TrustManager found is returned. Setup errors, or having no such manager, become a
     * CertificateException, so the server check fails and does not pass silently.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
    
    /**
     * Only opens the connection and sets the headers; no request is sent until the caller reads a
     * response. On IOException it prints the trace and returns null.
     */
    private static HttpURLConnection getTokenConnection(URL url, String token) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setRequestProperty("TestApplication", "Token");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return conn;
    }
    
    /**
     * Maps a package to the application UrlManager.init expects: both SMX_FLASH variants share
     * NAVKAL, and HEALTH_REPORT, the one main uses, gives HERO. Any other package logs a warning
     * and returns null, which main passes to UrlManager.init unchanged.
     */
    private static UrlManager.Application getS3App(BluePackage pkg) {
        switch(pkg) {
            case DLB:
                return UrlManager.Application.DLB;
            case NED:
                return UrlManager.Application.NED;
            case SMX_FLASH:
            case SMX_FLASH_CE:
                return UrlManager.Application.NAVKAL;
            case HEALTH_REPORT:
                return UrlManager.Application.HERO;
            default:
                logger.warn("No S3 Application found for " + pkg);
                return null;
        }
    }
}
