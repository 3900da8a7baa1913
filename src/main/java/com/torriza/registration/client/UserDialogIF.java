/*
 * Declares the callbacks the registration client uses to show errors and status, ask for
 * confirmation and gather input such as product keys and user info. Each callback takes an AWT
 * parent Component. Notify methods return nothing. The confirm and check methods return
 * Optional<Boolean>, where an empty result is a third answer apart from true and false, and
 * requestProductKey returns Optional<String>. Several methods also receive a LocalPersistenceIF, a
 * Registration or a BluePackage alongside the component, and the show methods take the
 * registration mode and license-mode flag.
 */
package com.torriza.registration.client;

import com.torriza.registration.service.user.UserCredential;
import com.torriza.registration.service.user.UserInfo;

import itec.util.BluePackage;

import java.awt.Component;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This is the interface for all user dialogs.
 */
public interface UserDialogIF
{
	/**
	 * Tells requestProductKey why a key is being asked for: a plain request, an expired key, an
	 * upgrade, an exceeded machine count or a prior key that does not exist.
	 */
	public static enum ProductKeyRequest
	{
		DEFAULT, EXPIRED, UPGRADE, MACHINES_EXCEEDED, NON_EXISTENT_PRIOR_KEY
	};

	/**
	 * Callers must handle three outcomes here, true, false or empty, so a plain boolean test on
	 * the result is not enough.
	 */
	Optional<Boolean> checkExistingUser(@Nonnull Component parentComponent);

	void notifyUnknownError(@Nonnull Component parentComponent, @Nonnull String title, @Nonnull String message);

	void notifyConnectionError(@Nonnull Component parentComponent, @Nonnull String title, @Nonnull String message);

	void notifyExpiredLK(@Nonnull Component parentComponent);

	void notifyOfflineExpiredNokeys(@Nonnull Component parentComponent);

	void notifyOfflineActive(@Nonnull Component parentComponent, @Nonnull String productKey, long diff, @Nonnull String systemBlueString);

	void notifyUsersPerLicenseExceeded(@Nonnull Component parentComponent);

	void notifyUserIdsDepleted(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String userId);

	void notifyProductKeyNonExistent(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String userId);

	void notifyAdminRequired(@Nonnull Component parentComponent);

	void notifyProductKeyTerminated(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String message);

	void notifyProductKeyApplicationMismatch(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String message);

	void notifyProductKeyExpired(@Nonnull Component parentComponent, @Nonnull String renewalKey, @Nonnull String userId);

	void notifyProductKeyMachineCountExceeded(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String userId);

	void notifyPriorProductKeyTerminated(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String userId);

	void notifyUnsupportedApplication(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String appcode);

	void notifyNonRenewalKeyRequired(@Nonnull Component parentComponent, @Nonnull String renewalKey, @Nonnull String userId);

	void notifyAlreadyActiveProductKey(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String message);

	void notifyUserOfRestart(@Nonnull Component parentComponent);

	Optional<Boolean> confirmLogoff(@Nonnull Component parentComponent);

	Optional<Boolean> confirmRemoveProductKey(@Nonnull Component parentComponent);

	/**
	 * diff is an int here, while notifyOfflineActive takes its diff as a long.
	 */
	void notifyOfDaysRemaining(@Nonnull Component parentComponent, final int diff);

	void notifyOfFailedLogin(@Nonnull Component parentComponent, @Nonnull final BluePackage systemBlue);

	void notifyOfFailedOfflineLogin(@Nonnull Component parentComponent, @Nonnull final BluePackage systemBlue);

	void notifyOfUserCredentials(@Nonnull Component parentComponent, @Nonnull UserCredential userCredential, @Nonnull final BluePackage systemBlue);

	/**
	 * maybeProductKey is not annotated and may hold a key or be empty. The returned Optional is
	 * empty when no key comes back, which callers must tell apart from an entered key.
	 */
	Optional<String> requestProductKey(@Nonnull Component parentComponent, @Nonnull ProductKeyRequest requestType, Optional<String> maybeProductKey,
			@Nonnull String message, @Nonnull String userId);

	Optional<Boolean> notifyOfUnregisterMachine(@Nonnull Component parentComponent);

	/**
	 * This takes a UserInfo and returns one, so callers should use the returned object rather than
	 * assume the argument was changed in place.
	 */
	UserInfo checkUserInfo(@Nonnull Component parentComponent, @Nonnull UserInfo uInfo);

	void showRegistrationInformation(@Nonnull Component parentComponent, @Nonnull String productKey, @Nonnull String info,
			@Nonnull String userId, @Nonnull LocalPersistenceIF persistence, @Nonnull Registration.RegistrationMode regMode,boolean isLicenseMode);

	void showViewPasswordExpirationDate(@Nonnull Component parentComponent, @Nonnull LocalPersistenceIF persistence, @Nonnull String machineProductKey,
			boolean checkForUpdates);

	boolean changeUserPassword(@Nonnull Component parentComponent);

	/**
	 * productKey is the only nullable argument here; the BluePackage, persistence and Registration
	 * must all be supplied.
	 */
	void showEditAdmin(@Nonnull Component parentComponent, @Nonnull BluePackage bluePackage, @Nonnull LocalPersistenceIF persistence, @Nonnull Registration reg,
			@Nullable String productKey);

	void notifyOfTimeParadox(@Nonnull Component parentComponent);

	void collectUserInfoEmail(@Nonnull Component parentComponent);
}
