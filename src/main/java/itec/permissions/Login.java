/*
 * Logs a user in against a web site and keeps per-user state in Java Preferences so that a later
 * login can still succeed offline. authenticate installs a BasicAuthenticator as the JVM default
 * and requests secure/acl relative to the site. On an XML reply it stores the name, a SHA-256
 * digest of the password and the ACL. When the server cannot be used, doOfflineLogin checks a
 * typed password against the stored digest instead. The digest also supplies the AES key and IV
 * for the stored ACL and extra settings, so those are readable only after setUserName has loaded
 * it.
 */
package itec.permissions;

import itec.swing.BasicAuthenticator;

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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JButton;

public class Login
{
	/**
	 * Response header checked in authenticate when the secure/acl reply is not XML; if it is
	 * absent the result is EXPIRED_PASSWORD.
	 */
	public final static String SUCCESS_HEADER = "um-authenticated";
	
	/**
	 * Connect and read timeout in milliseconds for every request, so 15 seconds each.
	 */
	private final static int TIMEOUT = 15000;
	
	/**
	 * Preference keys: UID holds the last user name in the package node, ACL holds the encrypted
	 * ACL inside each user's node, and USERS names the parent node with one child per user.
	 */
	private final static String UID = "uid";
	private final static String ACL = "acl";
	private final static String USERS = "users";
	
	public enum AuthenticationResult
	{
		AUTHENTICATED,
		AUTHENTICATION_DIALOG_CANCELED,
		EXPIRED_PASSWORD,
		OFFLINE_NO_USERS_IN_LOCALDB,
		AUTHENTICATION_FAILED,
		AUTHENTICATION_DISMISSED_WITH_ADDITIONAL_BUTTON,
		AUTHENTICATION_INVALID
	}
	
	private static final Logger logger = Logger.getLogger(Login.class.getName());
	
	private final URL site;
	
	/**
	 * Extra dialog buttons; pressing one is expected to call closeAuthenticatorDialog, which flags
	 * the dismissal.
	 */
	private Collection<JButton> additionalButtons = null;
	
	private PermissionSet permissions;
	private BasicAuthenticator authenticator;
	private Authenticator baseAuthenticator;
	/**
	 * Plain ACL bytes, either from the server or decrypted from preferences; null means no roles.
	 */
	private byte[] acl = null;
	private String username = null;
	private Image icon = null;
	
	public String getUserName()
	{
		// When no name is known yet, this asks whichever authenticator was the default before this
		// class installed its own, calling its protected getPasswordAuthentication reflectively.
		// setAuth then stores the name and password digest and loads that user's ACL. A null
		// answer makes setAuth throw, which is logged like any other failure and leaves the name
		// null.
		if (username == null)
		{
			if (getBaseAuthenticator() == null)
			{logger.warning("baseAuthenticator is null.");}
			else
			{
				try
				{
					Method m = Authenticator.class.getDeclaredMethod("getPasswordAuthentication");
					m.setAccessible(true);
				
					PasswordAuthentication pw = (PasswordAuthentication) m.invoke(getBaseAuthenticator());
					setAuth(pw);
				}
				catch (Exception e)
				{
					logger.log(Level.WARNING, "Failed to get user name from base authenticator.", e);
				}
			}
			
		}
		
		return username;
	}
	/**
	 * SHA-256 digest of the current password, 32 bytes: getCipher uses the first 16 as the AES key
	 * and the last 16 as the IV. It is empty when the user has nothing stored.
	 */
	private byte[] pass = null;
	/**
	 * Set by closeAuthenticatorDialog while a dialog is open and cleared before each prompt, so
	 * the prompting code can tell a button dismissal from a cancel.
	 */
	private boolean additionalButtonDismiss = false;
	
	public void setExtraButtons(Collection<JButton> buttons)
	{
		this.additionalButtons = buttons;
		// Dropping the authenticator makes the next authenticate build a new one that carries
		// these buttons.
		this.authenticator = null;
	}
	
	protected void closeAuthenticatorDialog()
	{
		if (authenticator!=null)
		{
			authenticator.closeDialog();
			additionalButtonDismiss = true;
		}
	} 
	
	public PermissionSet getLoginPermissions()
	{
		if (permissions == null)
		{
			permissions = new PermissionSet();
			permissions.loadACL(acl);
		}
		return permissions;
	}
	
	public URL getSite()
	{ return site;	}
	
	public Login(Image icon, URL site)
	{
		this( site);
		this.icon = icon;
	}
	
	public Login(URL site)
	{
		this(new PermissionSet(), site);
	}
		
	public Login(Image icon, PermissionSet permissions, URL site)
	{
		this(permissions, site);
		this.icon = icon;
	}
	
	public Login(PermissionSet permissions, URL site)
	{
		// Links the permission set back to this login so it can reach the login object.
		this.permissions = permissions;
		this.site = site;
		this.permissions.setLoginObject(this);
	}
	
	public boolean isServerAvailable()
	{
		HttpURLConnection conn = null;
		int resp = -1;
		try
		{
			conn = (HttpURLConnection) getSite().openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			
			conn.setRequestMethod("HEAD");
			// A HEAD request only checks reachability: any 2xx or 3xx status counts as available,
			// and an IOException becomes -1 and thus false.
			resp = conn.getResponseCode();
			
			conn.disconnect();
		}
		catch (IOException ioe)
		{
			logger.log(Level.WARNING, "Failed to login.", ioe);
			resp = -1;
		}
		
		
		return resp < 400 && resp >= 200;
	}
	
	public Date getServerDateTime()
	{
		HttpURLConnection conn = null;
		int resp = -1;
		long serverTime = 0;
		try
		{
			conn = (HttpURLConnection) getSite().openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			
			conn.setRequestMethod("HEAD");
			resp = conn.getResponseCode();
			// A missing Date header yields 0, so a reachable server without one gives the epoch
			// rather than null.
			serverTime = conn.getHeaderFieldDate("Date", 0);
			
			conn.disconnect();
		}
		catch (IOException ioe)
		{
			logger.log(Level.WARNING, "Failed to login.", ioe);
			resp = -1;
		}
		
		
		return resp < 400 && resp >= 200 ? new Date(serverTime) : null;
	}
	
	public AuthenticationResult authenticate()
	{
		HttpURLConnection conn = null;
		
		//make sure we have some authenticator set
		getBaseAuthenticator();
		// The call above captures the previous default authenticator before setDefault below
		// replaces it; it is cached once non-null, so later calls keep that earlier one.
		if (authenticator == null)
		{
			authenticator = new BasicAuthenticator(null, "OK", "Cancel", additionalButtons);
			authenticator.setIcon(this.icon);
			Authenticator.setDefault(authenticator);
		}		
		
		int resp = -1;
		try 
		{
			// Resolved against the site: for a site ending in a slash the request goes to
			// secure/acl beneath it, otherwise the site's last path segment is replaced.
			URL url = new URL(getSite(), "./secure/acl");
			logger.warning("Connecting to:" + url.toExternalForm());
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setAllowUserInteraction(true);
			
			try
			{
				//a non-null response means the users credentials are valid as passed back from the authenticator
				
				additionalButtonDismiss = false;
				
				// getResponseCode sends the request, and on an authentication challenge the
				// default authenticator's dialog runs inside this call; that is where
				// additionalButtonDismiss and the cancel flag get set.
				resp = conn.getResponseCode();
				if (additionalButtonDismiss) return AuthenticationResult.AUTHENTICATION_DISMISSED_WITH_ADDITIONAL_BUTTON;
				if (resp != HttpURLConnection.HTTP_OK)
				{
					if (authenticator.isCanceled())
					{
						return AuthenticationResult.AUTHENTICATION_DIALOG_CANCELED;
					}
					// Any non-200 status that was not a cancel falls back to the locally stored
					// accounts.
					return doOfflineLogin();
				}
			}
			catch (IOException ioe)
			{
				logger.log(Level.WARNING, "Failed to login.", ioe);
				return doOfflineLogin();
			}
			
			logger.warning("Response from server:" + resp);
			
			if (resp < 400 && resp >= 200)
			{
				// Only an XML body counts as a login. The dialog's credentials are saved first
				// because setUserName loads the user's node and setPassword stores the digest that
				// setACL then needs for its cipher.
				if (conn.getContentType().equalsIgnoreCase("text/xml"))
				{
					if (authenticator.getResponse() != null)
					{setAuth(authenticator.getResponse());}					
					setACL(streamToBytes(conn.getInputStream()));
					conn.disconnect();
					return AuthenticationResult.AUTHENTICATED;
				}
				else if (conn.getHeaderField(SUCCESS_HEADER) == null)
				{
					logger.warning("Missing required headers for authentication");
					// A non-XML reply without SUCCESS_HEADER maps to EXPIRED_PASSWORD; with the
					// header present it falls through to AUTHENTICATION_INVALID.
					return AuthenticationResult.EXPIRED_PASSWORD;
				}				
			}
			

			conn.disconnect();
			return AuthenticationResult.AUTHENTICATION_INVALID;
		}
		catch (UnknownHostException UHE)
		{			
			return doOfflineLogin();
		}
		catch (IOException e)
		{
			resp = -1;
			logger.log(Level.WARNING, "failure getting ACL.", e);
			return AuthenticationResult.AUTHENTICATION_FAILED;
		}		
	}
	
	private Authenticator getBaseAuthenticator()
	{
		if (baseAuthenticator == null)
		{
			try
			{
				// Reads the JVM-wide default authenticator from Authenticator's private static
				// field. A failure is logged and leaves null, so the next call tries again.
				Field authField = Authenticator.class.getDeclaredField("theAuthenticator");
				authField.setAccessible(true);
				baseAuthenticator = (Authenticator) authField.get(null);
			}
			catch (Exception e)
			{
				logger.log(Level.WARNING, "Failed to get baseAuthenticator.", e);
			}
		}
		return baseAuthenticator;
	}
	
	private void setAuth(PasswordAuthentication response)
	{
		// setUserName must run first because it loads that user's stored digest and ACL;
		// setPassword then overwrites the digest in that user's node.
		setUserName(response.getUserName());
		setPassword(new String(response.getPassword()));		
	}
	
	public void saveExtraSetting(String settingName, Object setting)
	{
		// The ACL key is reserved for setACL and is silently ignored here and in readExtraSetting.
		if (ACL.equals(settingName)) return;
		
		if (getUserName() == null)
		{
			logger.log(Level.WARNING, "Failed to save extra setting for null user");
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2000);
		try
		{
			// No cipher exists while the password digest is missing or shorter than 16 bytes, so
			// nothing is saved before a login.
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
			if (cipher == null)
			{
				logger.log(Level.WARNING, "Failed to save extra setting for null cipher");
				return;
			}
			// The setting is serialized, then gzipped, then AES-encrypted. Closing the outer
			// stream writes the gzip trailer and the cipher's final padded block before the bytes
			// are taken.
			ObjectOutputStream os = new ObjectOutputStream(new GZIPOutputStream(new CipherOutputStream(baos, cipher)));
			os.writeObject(setting);
			os.close();
			getPreferences().putByteArray(settingName, baos.toByteArray());
		}
		catch (IOException ioe)
		{
			logger.log(Level.WARNING, "Failed to save extra setting " + setting, ioe);
		}
	}
	
	
	
	private Preferences getPreferences()
	{
		// One node per user name under users; creating it here is what makes the name appear in
		// allUsers.
		return Preferences.userNodeForPackage(Login.class).node(USERS).node(getUserName());
	}
	
	public Object readExtraSetting(String settingName)
	{
		if (ACL.equals(settingName)) return null;
		if (getUserName() == null)
		{
			logger.log(Level.WARNING, "Failed to read extra setting for null user");
			return null;
		}
		
		byte[] extraSetting =  getPreferences().getByteArray(settingName, null);
		Object ret = null;
		if (extraSetting != null)
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(extraSetting);
			ObjectInputStream objectInputStream = null;
			
			try
			{
				Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
				if (cipher == null)
				{
					logger.log(Level.WARNING, "Failed to save extra setting for null cipher");
					return null;
				}
				objectInputStream = new ObjectInputStream(new GZIPInputStream(new CipherInputStream(bais, cipher)));
				
				// Any failure, such as a wrong key, corrupt data or an unknown class, yields null
				// rather than an exception.
				ret = objectInputStream.readObject();								
			}
			catch (Exception ioe)
			{
				ret =  null;
			}
			finally
			{
				if (objectInputStream != null)
				{ 
					try 
					{objectInputStream.close();	} 
					catch (IOException e) 
					{logger.log(Level.WARNING, "Failed to close stream.", e);}
				}
			}
		}
		
		return ret;
	}
	
	private void setACL(byte[] acl)
	{
		// The field always takes the new value, so null clears the in-memory ACL and the
		// permission set, while the copy in preferences stays.
		this.acl = acl;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(2000);
		
		//a null acl leaves the stored one untouched
		if (acl != null) {
			try {
				Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
				if (cipher != null) {
					// Same compress-then-encrypt layout that retreiveACL reverses.
					OutputStream os = new GZIPOutputStream(new CipherOutputStream(baos,
							cipher));
					os.write(acl);
					os.close();
					getPreferences().putByteArray(ACL, baos.toByteArray());			
				} else {
					logger.warning("null cipher");
				}
			} catch (IOException ioe) {
				logger.log(Level.WARNING, "Failed to store credentials.", ioe);
			}
		} 
		if (this.permissions != null) {
			permissions.loadACL(this.acl);
		}
	}
	
	private void retreiveACL()
	{
		byte[] encodedACL =  getPreferences().getByteArray(ACL, null);
		
		if (encodedACL != null)
		{
			ByteArrayInputStream bais = new ByteArrayInputStream(encodedACL);
			try
			{
				Cipher c = getCipher(Cipher.DECRYPT_MODE);
				if (c == null)
				{acl = null;}
				else
				{
					// On an IOException, such as a padding failure with a different digest, acl
					// keeps its previous value.
					acl = streamToBytes(new GZIPInputStream(new CipherInputStream(bais, c)));
				}
			}
			catch (IOException e){}
		}
		else
		{ acl = null;}
		
		if (this.permissions != null)
		{	this.permissions.loadACL(acl); }
	}
	
	private static String[] allUsers()
	{
		try
		{ return Preferences.userNodeForPackage(Login.class).node(USERS).childrenNames(); }
		catch (BackingStoreException e)
		{
			logger.warning("Failed to gather usernames");
			return new String[]{};
		}
	}
	private AuthenticationResult doOfflineLogin()
	{
		
		// With no local accounts there is nothing to check against, so no dialog is shown.
		if (allUsers().length == 0)
		{return AuthenticationResult.OFFLINE_NO_USERS_IN_LOCALDB; }
		
		// This authenticator lists the known user names and replaces the field, so later dialogs
		// use it too.
		authenticator = new BasicAuthenticator(null, "OK", "Cancel", allUsers(), additionalButtons);
		
		int tries = 0;//up to three attempts against the locally stored user name/password
		
		// The post-increment test passes for tries 0 and 1 and fails at 2, so the body runs three
		// times before AUTHENTICATION_FAILED.
		do
		{
			additionalButtonDismiss = false;
			
			authenticator.getPasswordAuthentication("Unable to go online.  Log into existing account.");
			if (additionalButtonDismiss) return AuthenticationResult.AUTHENTICATION_DISMISSED_WITH_ADDITIONAL_BUTTON;			
			if (authenticator.getResponse() == null)
			{return AuthenticationResult.AUTHENTICATION_DIALOG_CANCELED;}
			
			// Switching the user loads that user's stored digest and ACL, so the comparison below
			// uses the chosen account and a match leaves its ACL already in place.
			setUserName(authenticator.getResponse().getUserName());
			
			if (Arrays.equals(this.pass, digestPW(new String(authenticator.getResponse().getPassword()).getBytes())))
			{
				return AuthenticationResult.AUTHENTICATED;
			}
			else
			setACL(null);//clear acl for that user
		}
		while(tries++ <= 1);
		
		return AuthenticationResult.AUTHENTICATION_FAILED;
	}
	
	
	private void setUserName(String userName)
	{
		this.username = userName;
		if (this.username == null)
		{Preferences.userNodeForPackage(Login.class).remove(UID);}
		else
		{
			Preferences.userNodeForPackage(Login.class).put(UID, this.username);
			retreivePassword();
			retreiveACL();
		}
	}
	
	private void setPassword(String password)
	{
		// Only the digest is kept, both in memory and in the user's node under key p.
		byte[] pass = digestPW(password.getBytes());
		this.pass  = pass;
		getPreferences().putByteArray("p", this.pass);
	}
	
	private void retreivePassword()
	{ 
		// A user with nothing stored gets an empty array, which never matches a 32-byte digest and
		// makes getCipher return null.
		this.pass = getPreferences().getByteArray("p", new byte[]{});
	}
		
	/**
	 * Hashes given password.
	 * 
	 * @param passwd to hash.
	 * @return hashed password.
	 */
	private byte[] digestPW(byte[] passwd)
	{
		try
		{
			// Hashes the password text followed by this class's name, both in the platform default
			// charset, giving 32 bytes.
			MessageDigest digester = MessageDigest.getInstance("SHA-256");
			return digester.digest((new String(passwd) + Login.class.getName()).getBytes());
		}
		catch (NoSuchAlgorithmException e)
		{
			logger.log(Level.SEVERE, "Failed to encrypt password.", e);
			return new byte[]{};
		}
	}
	
	private Cipher getCipher(int mode)
	{
		try
		{
			Key key;
			// A digest under 16 bytes, such as the empty array from retreivePassword, makes
			// SecretKeySpec throw; that is reported as no cipher.
			try
			{key = new SecretKeySpec(pass, 0, 16, "AES");}
			catch (IllegalArgumentException e)
			{return null;}
			IvParameterSpec iv = new IvParameterSpec(this.pass, 16, 16);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, key, iv);

			return cipher;

		} 
		catch (GeneralSecurityException e)
		{
			// Algorithm or init failures are raised as an Error instead of returning null.
			throw new Error("Failed to cipher.", e);
		}
	}
		
	
	private byte[] streamToBytes(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try
	    {
	    	// Reads text line by line and ends each line with a newline, so CRLF endings become LF
	    	// and the default charset is used both ways; an empty stream gives an empty, non-null
	    	// array.
	    	while ((line = reader.readLine()) != null) 
	    	{sb.append(line + "\n");}
	    }
	    catch (IOException e)
	    {logger.log(Level.SEVERE, "Failed to convert.", e);}
	    return sb.toString().getBytes();
	}
}
