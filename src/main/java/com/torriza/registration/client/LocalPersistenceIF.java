/*
 * Declares the operations of a registration store: reading and writing the license record and the
 * dates, keys and seat counts derived from it, the new-user flag, and raw attribute access keyed
 * by LPAttributeEnum, with LocalPersistenceFileSystem as a file-backed implementation.
 */
package com.torriza.registration.client;

import com.torriza.registration.service.LicenseInfo;

import itec.util.BluePackage;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Optional;

/**
 * 
 * This interface is implemented by different subsystems in which to persisting registration information.
 * 
 *
 */
public interface LocalPersistenceIF {

	/**
	 * Keys for raw attribute storage; the flag tells an implementation whether the stored value
	 * passes through encryption, and only USER_REQUEST_PREF is kept as plain text.
	 */
	public enum LPAttributeEnum {
		LICENSE_INFO_PREF(true), 
		PRODUCT_KEY_PREF(true),
		USER_REQUEST_PREF(false),
		USERNAME_EXPIRE_PREF(true), 
		ACL_PREF(true), 
		TOKEN_PREF(true), 
		ADMIN_TEST(true);
		
		private final boolean encrypted;
		
		LPAttributeEnum(boolean encrypted){
			this.encrypted = encrypted;		
		}

		public boolean isEncrypted() {
			return encrypted;
		}		
	}	
	
	/**
	 * Two overloads let callers pass either the service-side LicenseInfo or the local
	 * RegistrationInfo.
	 */
	public abstract void setLicenseInfo(RegistrationInfo registrationinfo);
	public abstract void setLicenseInfo(LicenseInfo licenseInfo);
	public abstract boolean isAdminNeeded();
	public abstract Optional<String> get(LPAttributeEnum attribute);
	public abstract void delete(LPAttributeEnum attribute);
	public abstract Optional<String> getLicense();
	public abstract Optional<Calendar> getLicenseExpirationDate();
	public abstract Optional<Calendar> getLeaseExpirationDate();
	public abstract Optional<RegistrationInfo> getLicenseInfo();
	public abstract Optional<Calendar> getOverallExpire();
	public abstract Optional<HashMap<String,Date>> getUserPasswordExpirations();
	public abstract Optional<String> getProductKey();
	public abstract Optional<String> getProductKey(boolean isNonDestructive);	
	public abstract boolean getForceCreateNewUser();
	public abstract void setForceCreateNewUser(boolean forceNewUserDialog);
	public abstract ProductKeySeats getProductKeySeats();
	public abstract void setProductKeySeats(ProductKeySeats seats);
	public abstract Optional<String> getMachineId();
	/**
	 * In the file implementation this removes the stored license record and reports success.
	 */
	public abstract boolean clear();
	public abstract Calendar getLastViewedDate();
	public abstract void updateLastViewedDate();
	public abstract BluePackage getBluePackage();
}
