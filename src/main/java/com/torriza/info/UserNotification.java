/*
 * Keeps an in-memory map of user notifications keyed by id, filled once when the class loads and
 * extended by addCustomNotifications. Each acknowledged flag is persisted in user Preferences
 * under the notifications node, keyed by the same id, so the flag read at construction survives
 * restarts. acknowledge, setAcknowledged and reset write the flag back to Preferences. Callers get
 * what still needs showing from getOpenNotifications.
 */
package com.torriza.info;

import com.torriza.auth.AuthConfig;
import com.torriza.auth.OpenID;
import com.torriza.registration.client.resources.Resources;

import itec.util.BluePackage;
import itec.util.Messages;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class UserNotification {

	private static final Messages msg = Messages.getMessages(Resources.class);

	private static Logger logger = Logger.getLogger(UserNotification.class);
	
	private static String NOTIFICATIONS = "notifications";


	
	String id;
	
	String title;
	
	String message;

	boolean acknowledged;
	

	private static Map<String, UserNotification> notifications = loadNotifications();

	private static Preferences getPreferences() {
		return Preferences.userNodeForPackage(UserNotification.class).node(NOTIFICATIONS);
	}
	

	private static Map<String, UserNotification> loadNotifications() {

		Map<String, UserNotification> notes = new HashMap<>();
		// orElseGet(() -> null) turns an absent provider into null, which MS_SSO never equals, so
		// the SSO introduction with id 0 is added only when that provider is configured.
		if (OpenID.Provider.MS_SSO.equals(AuthConfig.getInstance().getProvider().orElseGet(()-> null))) {
			UserNotification n = new UserNotification("0",
					msg.msg("Registration.notification.sso_intro_title"),
					msg.msg("Registration.notification.sso_intro"));

			notes.put(n.getId(), n);
		}
		
		
		return notes;
	}
	
	public static void addCustomNotifications(List<UserNotification> customNotifications) {
		// An entry whose id is already present replaces the earlier one after a warning.
		customNotifications.forEach(n -> {
			if (notifications.get(n.getId()) != null) {
				logger.warn("'" + n.getId() + "' notification already exists! Overwriting.");
			}
			notifications.put(n.getId(), n);
		});
		
	}

	
	/**
	 * The stored id is the app name, a hyphen and the given id, so equal ids from different apps
	 * stay apart in the map and in Preferences.
	 */
	public UserNotification(String id, String title, String message, BluePackage app) {
		 this(app.name() + "-" + id, title, message);
	}
	
	private UserNotification(String id, String title, String message) {
		// Reads the persisted flag for the final id, defaulting to false when none was stored.
		this(id, title, message, getPreferences().getBoolean(id, false));
	}
	
	private UserNotification(String id, String title, String message, boolean acknowledged) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.acknowledged = acknowledged;
	}

	public static List<UserNotification> getOpenNotifications() {
		return notifications.values().stream().filter(n -> ! n.isAcknowledged()).collect(Collectors.toList());
	}
	
	public static List<UserNotification> getAllNotifications() {
		// Returns a new list, so changing it leaves the map alone, but the notification objects in
		// it are shared.
		return notifications.values().stream().collect(Collectors.toList());
	}
	
	public static void reset() {
		getAllNotifications().forEach(n -> n.setAcknowledged(false));
	}
	
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}


	public String getMessage() {
		return message;
	}


	public boolean isAcknowledged() {
		return acknowledged;
	}


	public void acknowledge() {
		getPreferences().putBoolean(id, true);
		acknowledged = true;
	}


	public void setAcknowledged(boolean ack) {
		getPreferences().putBoolean(id,ack);
		acknowledged = ack;
	}




	

}
