/*
 * Runs a manual command-line check of sign-on and header-based access. main prints the OpenID URL
 * for the DEMO environment, then builds an MSAL public client and gets a token interactively; that
 * step blocks until the user finishes signing in. After replacing the default HTTPS socket
 * factory, it makes three rounds of requests. Each round sends the ID token as a Bearer header to
 * two servers and sends an iv-user header to one of them. Each request prints its status and
 * headers, and on 200 prints the body length to stderr.
 */
package com.torriza.auth;

import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.InteractiveRequestParameters;
import com.microsoft.aad.msal4j.PublicClientApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TestAuth 
{
	/**
	 * The single scope requested for the interactive token.
	 */
	private static final Set<String> SCOPE = Collections.singleton("api://YOUR_APP_ID/User_read");
	
	public static void main(String[] args) throws Exception
	{
	  OpenID.Environment env = OpenID.Environment.DEMO;
	  String root = "https://login.microsoftonline.com/YOUR_TENANT_ID/v2.0/authorize";
	  var oid = new com.torriza.auth.OpenID(env, root);
	  System.out.println("ID: " + env.getClientId());
    System.out.println("URL:  " + oid.getURL());
    
    String PUBLIC_CLIENT_ID = env.getClientId();
    String AUTHORITY = "https://login.microsoftonline.com/YOUR_OTHER_TENANT_ID/oauth2/v2.0/token";
    
    // The client ID comes from the DEMO environment, while the authority is a separate token
    // endpoint URL.
    var app = PublicClientApplication.builder(PUBLIC_CLIENT_ID).authority(AUTHORITY).build();
    
    System.out.println("validate: " + app.validateAuthority());
    
    // Uses a localhost redirect URI, where MSAL receives the sign-in reply after the browser step.
    InteractiveRequestParameters parameters = InteractiveRequestParameters.builder(
        new URI("http://localhost")).scopes(SCOPE).build();

    // join() waits until interactive sign-in completes or fails; a failure surfaces here as an
    // exception and ends main.
    IAuthenticationResult result = app.acquireToken(parameters).join();
    
    // Must run before the test requests, because the new default factory only applies to HTTPS
    // connections created afterwards.
    disableCertificateValidation();
    // Each pass repeats the same three requests, so the output shows whether results stay the same
    // over several calls.
    for (int i = 0; i < 3; i++) {
      TestUrlWithToken(new URL("https://devserver.example/engineeringtools/hyp/TestIvUserToken"), result);
      TestUrlWithToken(new URL("https://testserver.example:62101/engineeringtools/hyp/TestIvUserToken"), result);
      TestUrlWithUser(new URL("https://testserver.example:62101/engineeringtools/hyp/TestIvUserToken"), "testuser1");
	}
    
	}
	
	/**
	 * getResponseCode sends the request; any exception, including the NullPointerException from a
	 * null connection, is reduced to a single "Failed" line.
	 */
	public static void TestUrlWithUser(URL url, String user) {
	  try {
      HttpURLConnection conn = getIvUserConnection(url, user);
      System.out.println(url + ": " + conn.getResponseCode());
      System.out.println("Headers:");
      // The map from HttpURLConnection includes the status line under a null key, so one printed
      // entry shows "null" as its name.
      Map<String, List<String>> headers = conn.getHeaderFields();
      for (String header : headers.keySet()) {
        System.out.println("\t" + header + ": " + headers.get(header));
      }
      if (conn.getResponseCode() == 200) {
        StringBuilder textBuilder = new StringBuilder();
        try (Reader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),
            Charset.forName(StandardCharsets.UTF_8.name())))) {
          int c = 0;
          while ((c = reader.read()) != -1) {
              textBuilder.append((char) c);
          }
        }
        // Only the number of characters read is printed, not the body itself.
        System.err.println(textBuilder.toString().length());
      }
    } catch (Exception e) {
      System.out.println("Failed: " + url);
    }
	}
	
	public static void TestUrlWithToken(URL url, IAuthenticationResult result) {
    try {
      // Sends the ID token from the result rather than an access token.
      HttpURLConnection conn = getTokenConnection(url, result.idToken());
      System.out.println(url + ": " + conn.getResponseCode());
      System.out.println("Headers:");
      Map<String, List<String>> headers = conn.getHeaderFields();
      for (String header : headers.keySet()) {
        System.out.println("\t" + header + ": " + headers.get(header));
      }
      if (conn.getResponseCode() == 200) {
        StringBuilder textBuilder = new StringBuilder();
        try (Reader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(),
            Charset.forName(StandardCharsets.UTF_8.name())))) {
          int c = 0;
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
	 * Joins account name, home account ID, environment, scopes and expiry into a newline-separated
	 * summary.
	 */
	public static String resultToString(IAuthenticationResult res) {
	  String s = "";
	  s += "USER: " + res.account().username();
	  s += "\nHome ID: " + res.account().homeAccountId();
	  s += "\nENV: " + res.environment();
	  s += "\nSCOPE: " + res.scopes();
	  s += "\nEXPIRES: " + res.expiresOnDate();
	  return s;
	}
	
	private static HttpURLConnection getTokenConnection(URL url, String token) {
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) url.openConnection();
      // Adds the token as a Bearer credential; the extra TestApplication header marks which kind
      // of test request this was.
      conn.setRequestProperty("Authorization", "Bearer " + token);
      conn.setRequestProperty("TestApplication", "Token");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return conn;
  }
	
	private static HttpURLConnection getIvUserConnection(URL url, String user) {
	  HttpURLConnection conn = null;
	  try {
      conn = (HttpURLConnection) url.openConnection();
      // Passes the user name directly in the iv-user header instead of a token.
      conn.setRequestProperty("iv-user", user);
      conn.setRequestProperty("TestApplication", "iv-user");
    } catch (IOException e) {
      e.printStackTrace();
    }
	  return conn;
  }

  public static void disableCertificateValidation() {
    // Install a socket factory backed by the platform's default trust managers;
    // host names are checked by the platform's default hostname verifier.
    try {
      // Any exception is swallowed, leaving the previous default socket factory in place.
      SSLContext sc = SSLContext.getInstance("SSL");
      sc.init(null, null, new java.security.SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    } catch (Exception e) {
    }
  }
}
