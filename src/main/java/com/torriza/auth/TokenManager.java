/*
 * Persists the MSAL token cache to a per-user file, encrypted with a key derived from the
 * machine's UUID, and exposes the claims of the current access token. MSAL calls beforeCacheAccess
 * to load the file into its cache, and afterCacheAccess to write it back when the serialized cache
 * differs from what was last read. Both callbacks run on the single shared instance from
 * getInstance. Each load or login builds a TokenContainer by decoding the payload of an access
 * token and reading name and email claims, which getUserData turns into a UserData. The file's
 * plaintext is a JSON Envelope that wraps the serialized cache with the system user name and the
 * save time.
 */
package com.torriza.auth;

import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.ITokenCacheAccessAspect;
import com.microsoft.aad.msal4j.ITokenCacheAccessContext;
import com.torriza.registration.client.LocalPersistenceFileSystem;
import com.torriza.registration.client.support.Encryption;
import com.torriza.registration.client.support.MachineID;

import itec.permissions.PermissionSet;
import itec.util.MD5Hash;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TokenManager implements ITokenCacheAccessAspect {
	
	private static final Log logger = LogFactory.getLog(TokenManager.class);
	private static final String DIRECTORY = LocalPersistenceFileSystem.BASE_STORAGE_PATH_NEW;
	private static final String FILE_EXT = ".envl";

	private static final String WINDOWS_USER = System.getProperty("user.name");
	/**
	 * One cache file per OS account: the user.name system property plus ".envl" inside the shared
	 * storage directory, so each account on the machine gets its own file.
	 */
	private static final File FILE = new File(DIRECTORY, WINDOWS_USER + FILE_EXT);

	public static class TokenContainer {
		/** Name of user that last logged in. */
		private String user;
		private String givenName;
		private String surName;
		private String email;
		private Date lastOnline;
		private String token;

		/**
		 * Serialized with Gson to form the file's plaintext; windowsId is filled when the envelope
		 * is created and compared on load by isValid, so a file written under another user name is
		 * rejected.
		 */
		private static class Envelope {
			/** Windows ID of user. */
			@SuppressWarnings("unused")
			private String windowsId = WINDOWS_USER;

			/** Time of last login. */
			@SuppressWarnings("unused")
			private long lastOnline;

			/** Token cache. */
			@SuppressWarnings("unused")
			private String token;

			/**
			 * Creates and populates the envelope used to store the cached tokens
			 * for offline use.
			 * 
			 * @param last  Timestamp of last login.
			 * @param token Cached tokens.
			 */
			public Envelope(Date last, String token) {
				this.lastOnline = last.getTime();
				this.token = token;
			}

			/**
			 * Checks that the envelope was written by the current Windows user.
			 * 
			 * @return True if this is valid, false otherwise.
			 */
			public boolean isValid() {
				return WINDOWS_USER.equals(this.windowsId);
			}

			public Long getLastOnline() {
				return this.lastOnline;
			}

			public String getToken() {
				return this.token;
			}

			public String getWindowId() {
				return this.windowsId;
			}

			@Override
			public String toString() {
				return new Gson().toJson(this);
			}
		}

		/**
		 * Builds the container from a deserialized MSAL cache. It takes the first entry of the
		 * AccessToken map, reads the JWT in its "secret" field, base64url-decodes the middle
		 * dot-separated section and reads the account, surname, given name and email claims. With
		 * an empty map the loop never runs and every field stays null. A missing claim makes
		 * payload.get return null, so the getAsString call throws.
		 */
		private TokenContainer(Date lastOnline, JsonObject jo) {
			Iterator<Map.Entry<String, JsonElement>> it = jo.get(CACHE_ACCESS_TOKEN_KEY).getAsJsonObject().entrySet().iterator();
			while (it.hasNext()) {
				JsonObject tkn = (JsonObject) it.next().getValue();
				this.token = tkn.get(TOKEN_KEY).getAsString();
				
				String[] sections = token.split("\\.");
				// Example: for a token "h.p.s" only "p" is decoded, giving the JSON claims object;
				// the header and signature sections are not used here.
				JsonObject payload = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(sections[1])), JsonObject.class);
				this.user = payload.get(ACCOUNT_KEY).getAsString();
				this.surName = payload.get(SUR_NAME_KEY).getAsString();
				this.givenName = payload.get(GIVEN_NAME_KEY).getAsString();
				this.email = payload.get(EMAIL_KEY).getAsString();
				this.lastOnline = lastOnline;
				logger.debug("TKN CONTAINER: " + lastOnline + this.user);

				// only the first cached access token is used
				break;
			}
		}
		
		/**
		 * Same claim extraction from a fresh login result, with lastOnline set to the current time
		 * instead of a saved timestamp.
		 */
		private TokenContainer(IAuthenticationResult result) {
			Date lastOnline = new Date();
			this.token = result.accessToken();
				
			String[] sections = token.split("\\.");
			JsonObject payload = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(sections[1])), JsonObject.class);
			this.user = payload.get(ACCOUNT_KEY).getAsString();
			this.surName = payload.get(SUR_NAME_KEY).getAsString();
			this.givenName = payload.get(GIVEN_NAME_KEY).getAsString();
			this.email = payload.get(EMAIL_KEY).getAsString();
			this.lastOnline = lastOnline;
		}

		public UserData getUserData() {
			// The display name is "surname, given name"; surname Doe and given name Jane give
			// "Doe, Jane".
			return new UserData(this.user, this.email, this.surName + ", " + this.givenName);
		}

		public String getUser() {
			return this.user;
		}

		public String getGivenName() {
			return this.givenName;
		}

		public String getSurName() {
			return this.surName;
		}

		public String getEmail() {
			return this.email;
		}

		public Date getLastOnline() {
			return this.lastOnline;
		}

		public String getToken() {
			return this.token;
		}
	}

	private PermissionSet permissions;
	private TokenContainer container;

	@SuppressWarnings("unused")
	private byte[] acl = null;

	private static final String USERS = "users";

	private static final String UID = "uid";
	
	/**
	 * Claim names read from the access-token payload, followed by the field names used inside
	 * MSAL's serialized cache JSON.
	 */
	private static final String ACCOUNT_KEY = "onpremisessamaccountname";
	private static final String GIVEN_NAME_KEY = "givenname";
	private static final String SUR_NAME_KEY = "surname";
	private static final String EMAIL_KEY = "preferred_username";
	private static final String TOKEN_KEY = "secret";
	private static final String CACHE_ACCESS_TOKEN_KEY = "AccessToken";
	
	private static File getFile() {
		return FILE;
	}


	// Singleton pattern
	private static TokenManager instance = null;

	/**
	 * Lazily creates the one shared instance on the first call; saveTokenContainer and the cache
	 * callbacks all work on it.
	 */
	public static TokenManager getInstance() {
		if (instance == null) {
			instance = new TokenManager();
		}
		return instance;
	}

	private TokenManager() {
		
	}

	/**
	 * Replaces the shared container after a login, independently of the cache file, so
	 * getContainer reflects the new account right away.
	 */
	public static void saveTokenContainer(IAuthenticationResult result)
	{
		getInstance().container = new TokenContainer(result);
	}
	
	public TokenContainer getContainer() {
		return this.container;
	}

	@Override
	public void afterCacheAccess(ITokenCacheAccessContext context) {
		// Compares the full serialized cache with the text last loaded in beforeCacheAccess. Only
		// a difference causes the file to be overwritten with a new encrypted Envelope stamped
		// with the current time.
		String data = context.tokenCache().serialize();
		if (!this.stored.equals(data)) {
			File file = getFile();
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				
				
				String encrypted = encrypt(new TokenContainer.Envelope(new Date(), data).toString());
				Files.write(encrypted.getBytes(), file);
			} catch (IOException e) {
				// A failed write is only logged, so the in-memory MSAL cache stays usable while
				// the file keeps its older contents.
				logger.error("Failed to store cache.", e);
			}
		}
	}

	// Last cache read from disk, used to skip rewriting unchanged data
	private String stored = "";

	@Override
	public void beforeCacheAccess(ITokenCacheAccessContext context) {
		// data stays empty when the file is missing or reading fails, so the guard below skips
		// deserializing and MSAL keeps its cache as it is.
		String data = "";
		Date last = null;
		try {
			if (getFile().exists()) {
				String decrypted = decrypt(new String(Files.toByteArray(getFile())));
				TokenContainer.Envelope envl = new Gson().fromJson(decrypted, TokenContainer.Envelope.class);
				// A file written under another user name is ignored without touching stored or the
				// container.
				if (!envl.isValid()) {
					logger.warn("Invalid envelope user: " + envl.getWindowId());
					return;
				}
				last = new Date(envl.getLastOnline());
				data = envl.getToken();
				// Remembered so afterCacheAccess can skip rewriting when MSAL leaves the cache
				// unchanged.
				this.stored = data;
			}
		} catch (Exception e) {
			logger.error("Failed to read cache.", e);
		}

		if (data != null && !data.isEmpty()) {
			// The container is rebuilt from the saved cache, with the saved time as lastOnline,
			// and then the same JSON is handed to MSAL.
			this.container = new TokenContainer(last, new Gson().fromJson(data, JsonObject.class));
			context.tokenCache().deserialize(data);
		}
	}

	/**
	 * Fixed initialization vector passed with the derived key to Encryption; encrypt and decrypt
	 * must use the same value to read back what was written.
	 */
	private final String ENCRYPTION_INIT_VECTOR = "andgetthejobdone";

	/**
	 * Derives the key text from the MD5 of the UTF-8 input, read as an unsigned hex number,
	 * keeping its first 16 characters. BigInteger.toString drops leading zeros, so a digest whose
	 * first byte is 0x0a yields hex starting with "a" rather than "0a". The hex string may
	 * therefore be shorter than 32 digits, but only the first 16 are used. A null input returns
	 * null.
	 */
	private String stringToKey(String str) {
		String hash;
		try {
			if (str == null) {
				return null;
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			BigInteger bigInt = new BigInteger(1, digest);
			hash = bigInt.toString(16);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			logger.error("Error occurred while determining encryption", e);
			hash = new String(MD5Hash.toHexCharArray(str));
		}
		return hash.substring(0, 16);
	}

	private String key = null;

	/**
	 * Computed once from the UUID entry of the machine map and then cached. A null UUID leaves key
	 * null, so the value is computed again on the next call.
	 */
	private String getKey() {
		if (this.key == null) {
			Map<String, String> machineId = MachineID.getMachineMap();
			this.key = this.stringToKey(machineId.get("UUID"));
		}
		return this.key;
	}

	/**
	 * A null input gives null without calling Encryption; the same holds for decrypt.
	 */
	private String encrypt(String string) {
		return string != null ? Encryption.encrypt(getKey(), ENCRYPTION_INIT_VECTOR, string) : null;
	}

	private String decrypt(String string) {
		return string != null ? Encryption.decrypt(getKey(), ENCRYPTION_INIT_VECTOR, string) : null;
	}

}
