/*
 * Declares the client-side calls to the registration service that act for a known user or product
 * key: managing admins and machine groups on a key, querying remaining seats, registering or
 * unregistering a machine, and creating users. Most methods take a product key, often with a user
 * ID and password, and return a service response type. Failures surface as UserException or
 * ProductKeyException, alongside URL and encoding errors. The canCreateUser and registerNewUser
 * signatures match the static methods of SubmitNewUserUnauthenticated, which need no user login.
 */
package com.torriza.registration.client;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.torriza.registration.service.EZTechResponse;
import com.torriza.registration.service.LicenseInfo;
import com.torriza.registration.service.SeatsRemainingResponse;
import com.torriza.registration.service.exception.ProductKeyException;
import com.torriza.registration.service.exception.UserException;
import com.torriza.registration.service.user.UserCredential;
import com.torriza.registration.service.user.UserInfo;

import java.awt.Component;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface RegistrationServerAuthLinkIF
{
	/**
	 * Only newExpireDate is nullable here, so callers may leave out the expiry date but must
	 * always pass a group list, which may be empty.
	 */
	public EZTechResponse addGroupsToSerial(@Nonnull String productKey, @Nonnull String userId, @Nonnull String password, @Nullable Calendar newExpireDate,
			@Nonnull List<String> newMachineGroups) throws MalformedURLException, UserException, ProductKeyException, UnsupportedEncodingException;

	public List<String> removeAdminFromAccount(@Nonnull String productKey, @Nonnull String adminUserId)
			throws MalformedURLException, UserException, ProductKeyException, UnsupportedEncodingException;

	public List<String> addAdminToAccount(@Nonnull String productKey, @Nonnull String adminUserId)
			throws MalformedURLException, UserException, ProductKeyException, UnsupportedEncodingException;

	public List<String> getAdmins(@Nonnull String productKey) throws MalformedURLException, UserException, ProductKeyException, UnsupportedEncodingException;

	public SeatsRemainingResponse getSeatsRemaining(@Nonnull String productKey, @Nonnull String userId)
			throws MalformedURLException, UserException, ProductKeyException, UnsupportedEncodingException;

	/**
	 * The product key and machine ID are both marked nullable; only the user ID and password are
	 * required by this overload.
	 */
	public LicenseInfo registerMachineWithUserId(@Nullable String productKey, @Nonnull String userId, @Nonnull String password, @Nullable String machineId)
			throws MalformedURLException, UserException, ProductKeyException, UnsupportedEncodingException;

	public EZTechResponse ezTechUpdate(@Nonnull String productKey) throws ProductKeyException;

	/**
	 * This overload adds the nullable ccode and appcode. It also declares Gson's
	 * JsonSyntaxException and JsonIOException, so callers should expect malformed server JSON to
	 * reach them as these unchecked exceptions.
	 */
	public LicenseInfo registerMachineWithUserId(@Nullable String productKey, @Nonnull String userId, @Nonnull String password, @Nullable String machineId,
			@Nullable String ccode, @Nullable String appcode) throws MalformedURLException, ProductKeyException, UnsupportedEncodingException, JsonSyntaxException,
			JsonIOException, UserException;

	public UserCredential registerNewUser(@Nonnull String productKey, @Nonnull UserInfo userInfo)
			throws MalformedURLException, ProductKeyException, UserException, UnsupportedEncodingException;

	/**
	 * Unlike the other methods this takes an AWT parent component and a dialog marked
	 * CheckForNull, so implementations must handle a null dialog. The persistence and product key
	 * may also be null.
	 */
	public boolean unregisterMachine(@Nonnull Component parentComponent, @CheckForNull UserDialogIF userDialog, @Nullable LocalPersistenceIF persistence,
			@Nullable String machineProductKey, boolean offline) throws MalformedURLException, ProductKeyException, UnsupportedEncodingException, JsonSyntaxException,
			JsonIOException, UserException;

	/**
	 * This also declares plain IOException, so callers need a broader catch here than for
	 * registerNewUser.
	 */
	public boolean canCreateUser(@Nonnull String productKey) throws MalformedURLException, ProductKeyException, JsonSyntaxException, UserException, IOException;
}
