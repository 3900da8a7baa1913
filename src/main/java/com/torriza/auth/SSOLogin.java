/*
 * Implements the shared half of a single sign-on login: subclasses supply the user name, auth
 * token, provider and request headers, while this class builds connections to configured
 * addresses, probes the server, and stores per-user data. The ACL and any extra settings are
 * written to the per-user Preferences node encrypted with an AES cipher. That cipher's key and IV
 * come from a hash of the machine's UUID, so stored data can only be read back on the same
 * machine. Loading the ACL always ends by handing the result to the PermissionSet, when there is
 * one.
 */
package com.torriza.auth;

import com.torriza.auth.OpenID.Environment;
import com.torriza.auth.UrlManager.Address;
import com.torriza.auth.UrlManager.AuthenticationType;
import com.torriza.auth.UrlManager.URLData;
import com.torriza.registration.client.resources.Resources;
import com.torriza.registration.client.support.MachineID;

import itec.permissions.Login;
import itec.permissions.PermissionSet;
import itec.util.MD5Hash;
import itec.util.Messages;

import java.awt.Component;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.xml.ws.BindingProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses must supply a provider through getProvider before any address-based method is used,
 * because those methods call get() on the Optional, which throws NoSuchElementException when it is
 * empty.
 */
public abstract class SSOLogin extends Login {
	// Util
	static final String URL_SEPARATOR = "/";
	private static final Messages msg = Messages.getMessages(Resources.class);

	/**
	 * Constructor that takes the important settings.
	 * @param icon an Image icon image for the login banner.
	 * @param permissions a PermissionSet to use with the login.
	 * @param authenticationURL a URL to an authentication server.
	 */
	public SSOLogin(Image icon, /*NOTNULL*/PermissionSet permissions, /*NULLABLE*/URL authenticationURL) {
		// The permission set is kept here as well as passed up, so setACL and retreiveACL can
		// reload it; registering this object as its login lets the set call back into this
		// instance.
		super(icon, permissions, authenticationURL);
		this.permissions = permissions;
		this.permissions.setLoginObject(this);
	}

	/**
	 * Constructor that takes the important settings.
	 * @param permissions a PermissionSet to use with the login.
	 * @param authenticationURL a URL to an authentication server.
	 */
	public SSOLogin(/*NOTNULL*/PermissionSet permissions, /*NULLABLE*/URL authenticationURL) {
		super(permissions, authenticationURL);
		this.permissions = permissions;
		this.permissions.setLoginObject(this);
	}

	/**
	 * Constructor that just takes a URL.
	 * @param authenticationURL a URL to an authentication server.
	 */
	public SSOLogin(/*NOTNULL*/URL authenticationURL) {
		// This constructor leaves permissions null, so setACL and retreiveACL skip the loadACL
		// step.
		super(authenticationURL);
	}

	private static final Log logger = LogFactory.getLog(SSOLogin.class);

	// Common decls
	public static final String SUCCESS_HEADER = "um-authenticated";
	/**
	 * Used for both the connect and the read timeout, in milliseconds, so each probe can wait up
	 * to 60 seconds per phase.
	 */
	protected static final int TIMEOUT = 60000;
	protected static final String UID = "uid";
	protected static final String ACL = "acl";
	protected static final String USERS = "users";
	/**
	 * Passed to the provider lookup in getUserName and returned by getEnvironment.
	 */
	private OpenID.Environment env = null;
	

	/** {@inheritDoc} */
	public AuthenticationType getAuthenticationType() {return null;}
	
	/** 
	 * {@inheritDoc} 
	 */
	@Override
	public String getUserName() {
		// Returns null when no provider matches the raw name; otherwise that provider translates
		// the raw name.
		String sn = getRawUserName();
		return OpenID.Provider.getProvider(sn, env)
			.map(p -> p.getTorrizaUsername(sn)).orElse(null);
	}
	
	/** {@inheritDoc} */
	public abstract UserData getUserData();
  
	
	/**
	 * @return the unformatted username 
	 */
	protected abstract String getRawUserName ();
	
  /**
   * @return the token used for authentication by the specific class type 
   */
  protected abstract String getAuthToken ();
  
  /**
   * Logout of the application and destroy stored context.
   */
  public abstract void logout(boolean quit);
  
	/**
	 * Return a connection to a given resource with headers set up. 
	 * @param address an Address.
	 * @param filename a String representing the corresponding filename for the Address. If it's null
	 * it uses what's in the UrlManager for default values.
	 * @return an HttpURLconnection with headers set up
	 */
	public HttpURLConnection getConnection(Address address, String filename) throws MalformedURLException {
		URLData data = UrlManager.lookup(address);
		URL url = data.getURL(getProvider().get());
		if (filename != null) {
			String newUrl = url.toExternalForm();
			if (newUrl.endsWith(URL_SEPARATOR))
				;
			else
				newUrl += URL_SEPARATOR;
			newUrl += filename;
			url = new URL(newUrl);
		}
		// The auth type is looked up for the same provider as the URL, though header setup is left
		// to the subclass's addHeader.
		AuthenticationType type = data.getAuthType(getProvider().get());
		return getConnection(url, type);
	}
	
	/**
	 * Return a connection to a given resource with headers set up.
	 * @param address an Address for the connection. 
	 * @return an HttpURLconnection with headers set up
	 */
	public HttpURLConnection getConnection(Address address) throws MalformedURLException {
		return getConnection(address, null);
	}
	
	/**
	 * Return a connection to a given resource with headers set up. 
	 * @param url a URL for the connection.
	 * @param type an AuthenticationType for the connection.
	 * @return an HttpURLconnection with headers set up or null.
	 */
	public HttpURLConnection getConnection(URL url, AuthenticationType type) {
		// Returns null when opening the connection throws IOException, so callers must check the
		// result before using it.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			addHeader(conn);
		} catch (IOException e) {
			logger.warn("Failed to open connect!", e);
		}
		return conn;
	}
	
	 /**
   * Adds header for access to a service
   * @param conn HttpURLConnection
   * @return HttpURLConnection
   */
  public abstract HttpURLConnection addHeader(HttpURLConnection conn);
  
  
  /**
   * Adds header for access to a service
   * @param prov BindingProvider
   * @return BindingProvider
   */
  public abstract BindingProvider getHeader(BindingProvider prov);
  
	/**
	 * This method tries to determine if the server is available.
	 * @return true if the server is available and we are logged in, false otherwise.
	 */
	@Override
	public boolean isServerAvailable() {
		// The ACL address is probed with a GET; -1 marks a failure to connect, so only 2xx and 3xx
		// codes count as available.
		int resp = -1;
		HttpURLConnection conn = null;
		try {
			URLData data = UrlManager.lookup(Address.ACL);
			URL url = data.getURL(getProvider().get());
			AuthenticationType type = data.getAuthType(getProvider().get());
			conn = getConnection(url, type);

			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setAllowUserInteraction(true);
			conn.setRequestMethod("GET");
			resp = conn.getResponseCode();
			conn.disconnect();
		} catch (IOException ioe) {
			logger.warn("Failed to login.", ioe);
			resp = -1;
		}
	
		// Redirects (3xx) count as available because the range check admits everything from 200 to
		// 399.
		return (resp < 400 && resp >= 200);
	}
	
	/**
	 * This method tries to get the server's date/time. 
	 * @return Date if the server date/time is available and we are logged in, null otherwise.
	 */
	@Override
	public Date getServerDateTime() {
		int resp = -1;
		long serverTime = 0;
		HttpURLConnection conn = null;
		try {
			URLData data = UrlManager.lookup(Address.ACL);
			URL url = data.getURL(getProvider().get());
			AuthenticationType type = data.getAuthType(getProvider().get());
			conn = getConnection(url, type);

			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setAllowUserInteraction(true);
			conn.setRequestMethod("GET");
			resp = conn.getResponseCode();
			// If the response has no Date header, 0 is used, so a successful probe without that
			// header yields a Date at the epoch.
			serverTime = conn.getHeaderFieldDate("Date", 0);
			conn.disconnect();
		} catch (IOException ioe) {
			logger.warn("Failed to login.", ioe);
			resp = -1;
		}
	
		// Returns null for any code outside 200–399, including the -1 set on IOException.
		return ((resp < 400 && resp >= 200) ? new Date(serverTime) : null);
	}
	
	/**
	 * @return the login environment
	 */
	public Environment getEnvironment() {
		return env;
	}
	
	/**
	 * Returns the server url
	 * @param addr an Address.
	 * @return the URL for the given Address
	 */
	public URL getURL(Address addr) {
		URLData data = UrlManager.lookup(addr);
		URL url = data.getURL(getProvider().get());
		return url;
	}
	
	public boolean isOpenIdLogin() {
	  // True for any provider other than DEFAULT; false when no provider is set.
	  return getProvider().isPresent() && getProvider().get() != OpenID.Provider.DEFAULT;
	}
	
	public boolean isLovesLogin() {
	  return getProvider().isPresent() && (getProvider().get() == OpenID.Provider.LOVES_PROD || getProvider().get() == OpenID.Provider.LOVES_TEST);
	}
	
	public boolean isTorriza() {
	  // With no provider, DEFAULT's answer is used.
	  return getProvider().orElse(OpenID.Provider.DEFAULT).isTorriza();
	}
	
	public boolean isWarrantyPartner() {
	  // Asks the provider about the translated user name from getUserName, not the raw one; false
	  // when no provider is set.
	  return getProvider().map(p -> p.isWarrantyPartnerAccount(getUserName())).orElse(false);
	}
	
	/**
	 * 
	 * @return the OpenID provider in use
	 */
	protected abstract Optional<OpenID.Provider> getProvider();
	
	
	/**
	 * Gets the preferences for the specified username. The object will 
	 * be created if it does not yet exist.
	 * @return Preferences
	 */
	protected Preferences getPreferences() {
		// Each user gets a node at users/<raw name> under this package's user node; Preferences
		// creates missing nodes. The raw name must be non-null, which the extra-setting methods
		// check first.
		return Preferences.userNodeForPackage(SSOLogin.class).node(USERS).node(getRawUserName());
	}
	
	// Members
	private byte[] acl = null;
	private PermissionSet permissions;
		
	/**
	 * Sets the application ACL and calls PermissionSet.loadACL
	 * @param acl a byte[] to be loaded by the ACL
	 */
	protected void setACL(byte[] acl) {
		// The raw bytes are kept in memory even if encryption fails, so the current session still
		// gets the ACL.
		this.acl = acl;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2000);

		if (acl != null) {
			try {
				Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
				if (cipher != null) {
					// The bytes are compressed first and then encrypted; close() is what writes
					// the gzip trailer and the final padded cipher block, so baos is complete only
					// after it.
					OutputStream os = new GZIPOutputStream(new CipherOutputStream(baos, cipher));
					os.write(acl);
					os.close();
					// A null acl writes nothing here, so any earlier stored ACL stays in
					// preferences.
					getPreferences().putByteArray(ACL, baos.toByteArray());
				} else {
					logger.warn("null cipher");
				}
			} catch (IOException ioe) {
				logger.warn("Failed to store credentials.", ioe);
			}
		}

		if (permissions != null)
			permissions.loadACL(this.acl);
	}

	protected PermissionSet getPermissions() {
		return permissions;
	}

	/**
	 * Gets the ACL.
	 * @return a byte[] to be loaded by the ACL
	 */
	protected byte[] getACL() {
		return acl;
	}
	
	/**
	 * Retrieves ACL information from storage
	 */
	protected void retreiveACL() {
		// Reverses setACL: the stored bytes are decrypted and then decompressed.
		byte[] encodedACL = getPreferences().getByteArray(ACL, null);
		if (encodedACL != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(encodedACL);

			// get the inflater stream
			try {
				Cipher c = getCipher(Cipher.DECRYPT_MODE);
				if (c == null) {
					acl = null;
				} else {
					// Read back through streamToBytes, so the ACL returns as text lines each
					// ending in "\n".
					byte[] temp = streamToBytes(new GZIPInputStream(new CipherInputStream(bais, c)));

					acl = temp;
				}
			} catch (IOException ioe) {
			}
		} else
			acl = null;

		// On an IOException, such as data stored on another machine that no longer decrypts, acl
		// keeps its previous value and that value is loaded.
		if (permissions != null)
			permissions.loadACL(acl);
	}
	
	/**
	 * The ACL key is reserved, so a setting named "acl" is silently ignored and cannot overwrite
	 * the stored ACL.
	 */
	@Override
	public void saveExtraSetting(String settingName, Object setting) {
		// Exceptions for reserved names
		if (ACL.equals(settingName))
			return;
		
		// Test for getRawUserName()
		if (getRawUserName() == null) {
			logger.warn("Failed to save extra setting for null user");
			return;
		}
		
		// Settings are Java-serialized, compressed and then encrypted, the same layering that
		// readExtraSetting undoes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2000);
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			if (cipher == null) {
				logger.warn("Failed to save extra setting for null cipher");
				return;
			}
			ObjectOutputStream os = new ObjectOutputStream(new GZIPOutputStream(new CipherOutputStream(baos, cipher)));
			os.writeObject(setting);
			os.close();
			getPreferences().putByteArray(settingName, baos.toByteArray());
		} catch (IOException ioe) {
			logger.warn("Failed to save extra setting " + setting, ioe);
		}
	}

	/**
	 * Returns null for the reserved ACL name, a null user, a missing entry, a missing cipher, or
	 * any failure while decrypting or deserializing.
	 */
	@Override
	public Object readExtraSetting(String settingName) {
		// Exceptions for reserved names
		if (ACL.equals(settingName))
			return null;

		// Test for getRawUserName()
		if (getRawUserName() == null) {
			logger.warn("Failed to read extra setting for null user");
			return null;
		}

		byte[] extraSetting = getPreferences().getByteArray(settingName, null);
		Object ret = null;

		if (extraSetting != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(extraSetting);
			ObjectInputStream objectInputStream = null;
			try {
				Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
				if (cipher == null) {
					logger.warn("Failed to save extra setting for null cipher");
					return null;
				}
				objectInputStream = new ObjectInputStream(new GZIPInputStream(new CipherInputStream(bais, cipher)));
				ret = objectInputStream.readObject();
			} catch (Exception ioe) {
				// Just return the null return object;
			} finally {
				if (objectInputStream != null)
					try {
						objectInputStream.close();
					} catch (IOException e) {
						logger.warn("Failed to close stream.", e);
					}
			}
		}

		return ret;
	}
	
	/**
	 * True only for providers that report being browser based; false when no provider is set.
	 */
	public boolean isMS() {
		return getProvider().map(p -> p.isBrowserBased()).orElse(false);
	}
	
	public void performSignoutDialog(Component parentComponent, Icon icon) {
		if (isMS()) {
			// The option array puts quit at index 0 and sign out at index 1, and 1 is the default
			// choice.
			int result = JOptionPane.showOptionDialog(parentComponent,
					msg.msg("Registration.signout.message", 7, MSLogin.OFFLINE_LOGIN_TIMEOUT_UNIT.name().toLowerCase()),
					msg.msg("Registration.signout.title"),
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.INFORMATION_MESSAGE, 
					icon, 
					new String[] {msg.msg("Registration.signout.quit"), msg.msg("Registration.signout.sign_out")}, 
					1);
			// Only sign out calls logout(true); quit (0) and closing the dialog (-1) do nothing
			// here.
			switch (result) {
			case 1: // "sign out" option
				logout(true);
				break;
			default:
				break;
			}
		}
	}
	

	// -----------------------------------------------------------------------------
	//
	// Inner utility methods 
	//
	// -----------------------------------------------------------------------------
	private String key = null;
	/**
	 * The derived key is cached after the first success; if the machine map has no UUID it stays
	 * null and is looked up again on every call.
	 */
	private String getKey() {
		if(key == null) {
			Map<String,String> machineId = MachineID.getMachineMap();
			key = stringToKey(machineId.get("UUID"));
		}
		return key;
	}

	private final String ENCRYPTION_INIT_VECTOR = "andgetthejobdone";

	/**
	 * The digest is zero-padded to 32 lowercase hex characters by %032x, so a hash with leading
	 * zero bytes still has full length; null input gives a null key.
	 */
	private String stringToKey(String input) {
		String hash = null;
		try {
			if (input == null)
				return null;

			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] digestBytes = digest.digest(input.getBytes("UTF-8"));
			BigInteger bigInt = new BigInteger(1, digestBytes);
			hash = String.format("%032x", bigInt);

		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			logger.error("Error occurred while determining encryption", e);
			// fallback to internal MD5 hash
			hash = new String(MD5Hash.toHexCharArray(input));
		}

		// Shorter results, for example from the fallback hash, yield null, and getCipher then
		// returns no cipher.
		if (hash.length() < 32)
			return null;

		return hash.substring(0, 32);

	}
		
	/**
	 * Returns null when no key can be derived; callers treat that as "do not store or read".
	 * Security provider failures are rethrown as an Error.
	 */
	protected Cipher getCipher(int encryptMode) {
		try {
			String text = getKey();
			if (text == null)
				return null;

			Key key;
			try {
				// Of the 32 hex characters, the first 16 bytes of their encoding form the AES-128
				// key.
				key = new SecretKeySpec(text.getBytes(), 0, 16, "AES");
			} catch (IllegalArgumentException e) {
				return null;
			}
			// The IV is taken from bytes 16 to 31 of the same string, so encrypt and decrypt on
			// one machine always agree.
			IvParameterSpec iv = new IvParameterSpec(getKey().getBytes(), 16, 16);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(encryptMode, key, iv);
			return cipher;
		} catch (GeneralSecurityException e) {
			throw new Error("Failed to cipher.", e);
		}
	}
	
	/**
	 * Reads the stream as text in the platform charset, one line at a time, ending each line with
	 * "\n", so "ab\r\ncd" becomes "ab\ncd\n". A read error is logged and whatever was read so far
	 * is returned.
	 */
	protected byte[] streamToBytes(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			logger.error("Failed to convert.", e);
		}
		return sb.toString().getBytes();
	}
}
