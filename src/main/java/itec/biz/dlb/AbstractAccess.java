/*
 * Keeps the logged-in user name and hands ACL bytes to the subclass through loadACL, by either of
 * two paths. processHttpResponse takes an online answer and, when a password is given, stores the
 * ACL in java.util.prefs under a node named after the user. setUsername later derives the same
 * bytes from the password to check and decrypt that stored copy. derive, cipher and store share
 * one layout: 48 PBKDF2 bytes split into a 32-byte check value and a 16-byte AES key, and stored
 * data made of the 16-byte IV followed by the ciphertext.
 */
package itec.biz.dlb;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The access of the user who logged in: the user's name and the access control list (ACL) that
 * the login server answered for that user. Each user that logged in online is kept on this
 * machine, with a check value of the password and the ACL encrypted under a key derived from the
 * password, so the same user can log in offline later. Subclasses read the ACL.
 */
public abstract class AbstractAccess implements Access
{
	private static final Log logger = LogFactory.getLog(AbstractAccess.class);

	/** Header in which the login server names the user it authenticated. */
	public static final String USER_HEADER = "um-authenticated";

	/**
	 * These are the preference keys: the node holding one child per user, and each child's entries
	 * for the check value and the encrypted ACL.
	 */
	private static final String USERS = "users";
	private static final String CHECK = "p";
	private static final String ACL = "acl";
	/**
	 * Changing the iteration count or the salt makes derive give other bytes, so every stored
	 * offline login would stop matching.
	 */
	private static final int ITERATIONS = 20000;
	private static final int IV_LENGTH = 16;

	private String username;

	/**
	 * @return the users that logged in online on this machine before, who may log in offline
	 */
	public static String[] allUsers()
	{
		try {
			return getUsers().childrenNames();
		} catch (BackingStoreException e) {
			logger.warn("Failed to gather usernames", e);
			return new String[0];
		}
	}

	/**
	 * @return the user logged in, or null
	 */
	public String getUsername()
	{
		return username;
	}

	/**
	 * Takes the server's answer to the authenticated request for the ACL: an XML document, with
	 * the user named in the {@link #USER_HEADER} header. The ACL becomes the user's access and,
	 * when the password is known, is kept for offline logins with it.
	 *
	 * @param conn the answered connection
	 * @param parent parent for dialogs
	 * @param password the password the user gave; null when the request went without asking
	 * @return false when the answer is no ACL of a named user
	 */
	public boolean processHttpResponse(HttpURLConnection conn, Frame parent, char[] password)
	{
		String user = conn.getHeaderField(USER_HEADER);
		String type = conn.getContentType();
		// The content type must start with text/xml, ignoring case, so "text/xml; charset=UTF-8"
		// passes; a missing or empty user header fails as well.
		if (user == null || user.isEmpty() || type == null || !type.toLowerCase().startsWith("text/xml")) {
			logger.warn("Login server answered no ACL (user " + user + ", content " + type + ")");
			return false;
		}
		byte[] acl;
		try (InputStream in = conn.getInputStream()) {
			acl = readAll(in);
		} catch (IOException e) {
			logger.warn("Failed to read the ACL", e);
			return false;
		}
		// The whole body is read before anything changes, so a failed read leaves the earlier user
		// and ACL in place.
		loadACL(acl);
		username = user;
		if (password != null) {
			// Without a password there is nothing to derive a key from. An online login made
			// without asking therefore stores nothing, and any earlier copy stays.
			store(user, password, acl);
		}
		return true;
	}

	/**
	 * Offline login: logs the user in with the ACL kept from the user's last online login, when the
	 * password is the one given then.
	 *
	 * @return true when the user is known here and the password matches
	 */
	public boolean setUsername(String user, char[] password)
	{
		if (user == null || password == null) {
			return false;
		}
		try {
			// Checked first because Preferences.node creates a missing node, which would add an
			// empty entry for an unknown user.
			if (!getUsers().nodeExists(user)) {
				return false;
			}
			Preferences node = getUsers().node(user);
			byte[] derived = derive(user, password);
			byte[] check = node.getByteArray(CHECK, null);
			byte[] stored = node.getByteArray(ACL, null);
			// The first 32 derived bytes must equal the stored check value. A wrong password gives
			// other bytes and fails here, before any decryption.
			if (check == null || stored == null || !MessageDigest.isEqual(check, Arrays.copyOf(derived, 32))) {
				return false;
			}
			// The stored bytes are split as store laid them out. A 100-byte ACL pads to 112 bytes
			// of ciphertext, so 128 bytes are stored; the first 16 are the IV, and bytes 16 to 127
			// are decrypted.
			byte[] acl = cipher(Cipher.DECRYPT_MODE, derived, Arrays.copyOf(stored, IV_LENGTH))
				.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
			loadACL(acl);
			username = user;
			return true;
		} catch (BackingStoreException | GeneralSecurityException | IllegalArgumentException e) {
			logger.warn("Offline login of " + user + " failed", e);
			return false;
		}
	}

	/**
	 * Logs the user out: no user and an empty ACL.
	 */
	public void clear()
	{
		username = null;
		loadACL(null);
	}

	/**
	 * @return whether the user logged in may use the application
	 */
	public abstract boolean hasPermission();

	/**
	 * Makes the ACL document the user's access; null for none.
	 */
	protected abstract void loadACL(byte[] acl);

	private static Preferences getUsers()
	{
		return Preferences.userNodeForPackage(AbstractAccess.class).node(USERS);
	}

	private static void store(String user, char[] password, byte[] acl)
	{
		try {
			byte[] derived = derive(user, password);
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, derived, iv).doFinal(acl);
			byte[] stored = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
			Preferences node = getUsers().node(user);
			node.putByteArray(CHECK, Arrays.copyOf(derived, 32));
			node.putByteArray(ACL, stored);
			// flush writes the node to the backing store at once, instead of whenever Preferences
			// would write it on its own.
			node.flush();
		} catch (GeneralSecurityException | BackingStoreException | IllegalArgumentException e) {
			logger.warn("Failed to keep the login of " + user + " for offline use", e);
		}
	}

	/**
	 * 48 bytes from the password: 32 of check value, then 16 of key.
	 */
	private static byte[] derive(String user, char[] password) throws GeneralSecurityException
	{
		// The salt joins the class name and the user name, so the same password gives different
		// bytes for different users.
		byte[] salt = (AbstractAccess.class.getName() + ":" + user).getBytes(StandardCharsets.UTF_8);
		KeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, 48 * 8);
		// 48 * 8 = 384 bits are requested, so getEncoded returns the 48 bytes that callers split
		// into check value and key.
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
	}

	private static Cipher cipher(int mode, byte[] derived, byte[] iv) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key is bytes 32 to 47 of the derived array, an AES-128 key that never overlaps the
		// check-value bytes.
		cipher.init(mode, new SecretKeySpec(derived, 32, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
