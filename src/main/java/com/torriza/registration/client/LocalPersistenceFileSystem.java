/*
 * Stores registration data as one file per attribute in a licensing folder. The older fixed folder
 * is used when it exists; otherwise the folder under the PROGRAMDATA environment variable is used.
 * Each attribute maps to a file name, and attributes flagged as encrypted pass through Encryption
 * with a key taken from the machine UUID. The typed getters all go through getRegistrationInfo,
 * which rereads and parses the license file on every call. The setters rebuild the whole record
 * and rewrite that file, and a read of the license file can also migrate an older product-key text
 * file when no current file exists.
 */
package com.torriza.registration.client;

import com.torriza.registration.client.support.Encryption;
import com.torriza.registration.client.support.MachineID;
import com.torriza.registration.service.LicenseInfo;

import itec.util.BluePackage;
import itec.util.MD5Hash;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

/**
 * 
 * Implements File System approach for persisting license to disk.
 * 
 * Key files include (these are all stored by default in c:\ProgramData\Navistar\Licensing):
 * 
 * 		LICENSE_INFO_PREF -> family.name .lic
 * 		PRODUCT_KEY_PREF -> productKey .lic
 * 		USER_REQUEST_PREF -> usernameRequest .lic
 * 		ADMIN_TEST -> adminTest .lic
 * 
 *
 */
public class LocalPersistenceFileSystem implements LocalPersistenceIF {

	private static Logger logger = Logger.getLogger(LocalPersistenceFileSystem.class);
	
	/**
	 * Derived once in the constructor from the UUID entry of the machine map via stringToKey, so
	 * files are encrypted with a per-machine key; it is null when that entry is absent.
	 */
	private final String ENCRYPTION_KEY;
	private final String ENCRYPTION_INIT_VECTOR = "andgetthejobdone";
	
	private final String BASE_STORAGE_PATH_OLD = "C:/ProgramData/Torriza/Licensing/";
	public final static String BASE_STORAGE_PATH_NEW = System.getenv("PROGRAMDATA")+"/Torriza/Licensing/";
	/**
	 * Every file path is this prefix plus a file base name plus the extension, so the prefix must
	 * end with a slash; the constructor reassigns it.
	 */
	private String BASE_STORAGE_PATH = BASE_STORAGE_PATH_NEW;
	
	private final String BASE_STORAGE_EXT = ".lic";
	
	private BluePackage application;

	public LocalPersistenceFileSystem(BluePackage application) {
		this.application = application;
		
		Map<String,String> machineId = MachineID.getMachineMap();
		ENCRYPTION_KEY = stringToKey(machineId.get("UUID"));
		
		// When the older fixed folder exists, all reads and writes go there; otherwise the newer
		// folder is created if needed and used.
		File folder = new File(BASE_STORAGE_PATH_OLD);
		if(folder.exists()){
			BASE_STORAGE_PATH = BASE_STORAGE_PATH_OLD;
		} else if (!folder.exists()) {	
			folder = new File(BASE_STORAGE_PATH_NEW);
			if(!folder.exists()){
				folder.mkdir();
			}
			BASE_STORAGE_PATH = BASE_STORAGE_PATH_NEW;
		}
	}
	
	/**
	 * Generate key for encryption
	 */
	private String stringToKey(String str) {
		String hash;
		try {
		    if (str == null) {
		        return null;
		    }
	        // Hashes the UTF-8 bytes with MD5 and renders the 16-byte digest as a hex number, of
	        // which the first 16 characters become the key.
	        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
	        
	        // Sign argument 1 makes the digest a positive number, so toString(16) yields no minus
	        // sign.
	        BigInteger bigInt = new BigInteger(1, digest);
	        hash = bigInt.toString(16);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e)  {
			logger.error("Error occurred while determining encryption", e);
			// If MD5 or UTF-8 is unavailable, the hex character form from MD5Hash is used instead
			// and is still cut to 16 characters below.
			hash = new String(MD5Hash.toHexCharArray(str));
		}
        return hash.substring(0,16);
	}

	/**
	 * Maps an attribute to its file base name, and the license file is named after the application
	 * family, so each family gets its own file. Attributes without a case here, such as
	 * TOKEN_PREF, log an error and yield empty: set then returns false, and get and delete do
	 * nothing.
	 */
	private Optional<String> attributeToValue(LPAttributeEnum attribute){
		switch(attribute){
			case ADMIN_TEST: return Optional.of("adminTest");
			case LICENSE_INFO_PREF: return Optional.of(application.getFamily().getName());
			case USER_REQUEST_PREF: return Optional.of("usernameRequest");
			case PRODUCT_KEY_PREF: return Optional.of("productKey");
			default: {
				logger.error("Tried to decode unknown attribute from file system persistence.");
				return Optional.empty();
			}
		}
	}
	
	
	private String encrypt(String string){
		return (string != null) ? Encryption.encrypt(ENCRYPTION_KEY, ENCRYPTION_INIT_VECTOR, string) : null;
	}
	
	private String decrypt(String string){
		return (string != null) ? Encryption.decrypt(ENCRYPTION_KEY, ENCRYPTION_INIT_VECTOR, string) : null;
	}
	
	/**
	 * Replaces the attribute's file content; a null value deletes the file and counts as success.
	 * Returns false for an unmapped attribute or any exception, after logging.
	 */
	private boolean set(LPAttributeEnum attribute, String data) {
		
		if(data == null){
			delete(attribute);
			return true;
		}
		
		try {
			
			Optional<String> value = attributeToValue(attribute);
			if(!value.isPresent()) return false;
			File file = new File(BASE_STORAGE_PATH + value.get() + BASE_STORAGE_EXT);
			if(!file.exists()){
				file.createNewFile();
			}
			
			// Encrypted attributes are stored as the Encryption output text, which get decrypts
			// after reading the file back as UTF-8.
			Files.write(Paths.get(BASE_STORAGE_PATH + value.get() + BASE_STORAGE_EXT), (attribute.isEncrypted() ? encrypt(data) : data).getBytes());
			return true;
			
		} catch (Exception e) {
			logger.error("Failed to set \""+attribute+"\" in the file system.  Not persisted.", e);
		}
		return false;
	}
	
	/**
	 * Reads an attribute's file and decrypts it when the attribute is flagged; a missing file or
	 * an IOException yields empty.
	 */
	public Optional<String> get(LPAttributeEnum attribute, boolean isNonDestructive){
		Optional<String> result = Optional.empty();
		
	    try {
	    	
	    	Optional<String> value = attributeToValue(attribute);
	    	if(value.isPresent()){
		    	File file = new File(BASE_STORAGE_PATH + value.get() + BASE_STORAGE_EXT);
		    	if(file.exists() == false){
		    		result = Optional.empty();
		    	} else {
		    	
					String fileString = new String(Files.readAllBytes(Paths.get(BASE_STORAGE_PATH + value.get() + BASE_STORAGE_EXT)),StandardCharsets.UTF_8);
					result = Optional.of(attribute.isEncrypted() ? decrypt(fileString) : fileString);
		    	}
	    	}
			
		} catch (IOException e) {
			logger.info("File error for retrieving " + attribute+".", e);
			result = Optional.empty();
		}
	    
	    // Empty file content is treated like a missing file, so callers never receive an empty
	    // string.
	    if(result == null || (result.isPresent() && "".equals(result.get()))){
	    	result = Optional.empty();
	    } 
	    
	    //No registration record found, check for backwards compatibility
	    if (!result.isPresent() && attribute.equals(LPAttributeEnum.LICENSE_INFO_PREF)) {
			// Legacy migration runs only for the license attribute and only when no current value
			// was found; it looks for a family-named .productkey.txt file in the same folder.
			try {
					
					File oldProductKey = new File(BASE_STORAGE_PATH + application.getFamily().getName() + ".productkey.txt");
					if(oldProductKey.exists() == true){
						Path productKeyPath = Paths.get(BASE_STORAGE_PATH + application.getFamily().getName() + ".productkey.txt");
						String pkString = new String(Files.readAllBytes(productKeyPath),StandardCharsets.UTF_8);
					
						// Only the first 21 characters are kept, and a shorter file is ignored.
						// The characters at index 3 and 12 are replaced by dashes, so
						// ABCxDEFGHIJKyLMNOPQRS becomes ABC-DEFGHIJK-LMNOPQRS.
						pkString = pkString.substring(0,Math.min(21, pkString.length()));
						if(pkString.length() == 21){
							pkString = pkString.substring(0,3) + "-" + pkString.substring(4,12) + "-" + pkString.substring(13, 21);
							RegistrationInfo ri = new RegistrationInfo(pkString);
							result = Optional.of(RegistrationInfo.toProperty(ri));
							// The rebuilt registration text is written back under the current file
							// name, so later reads find it without the legacy file.
							result.ifPresent(r -> set(attribute, r));
						}
					} else {
						logger.info("File not found, reverting to backwards compatibility.");
					}
			} catch(IOException e){
				logger.info("File not found, reverting to backwards compatibility.",e);
			}
	    }
	    
	    
		return result;
	}
	
	@Override
	public Optional<String> get(LPAttributeEnum attribute){
		return get(attribute,false);
	}

	public String get(LPAttributeEnum attribute, String defaultValue) {
		return get(attribute,defaultValue, false);
	}
	
	/**
	 * Returns defaultValue when the attribute is missing, empty or unreadable.
	 */
	public String get(LPAttributeEnum attribute, String defaultValue, boolean isNonDestructive) {
		return get(attribute, isNonDestructive).orElse(defaultValue);     
	}	

	/**
	 * Removes the attribute's file if present; unmapped attributes are ignored.
	 */
	@Override
	public void delete(LPAttributeEnum attribute) {
		Optional<String> attributeValue = attributeToValue(attribute);
		attributeValue.ifPresent(value -> {
			
			File file = new File(BASE_STORAGE_PATH+value+BASE_STORAGE_EXT);
			if(file.exists()){
				file.delete();
			}
			
		});
	}

	/**
	 * Persists user information.  Establish for per application.
	 * 
	 * @param info User information object.
	 * @return Returns true if persisted, false otherwise
	 */
	private boolean setRegistrationInfo(RegistrationInfo info) {
		// A null info becomes null data, which makes set delete the license file; clear relies on
		// this path.
		try {
			return set(LPAttributeEnum.LICENSE_INFO_PREF, info == null ? null : RegistrationInfo.toProperty(info));
		} catch(IOException e){
			logger.info("Failed to set the registration info.",e);
			return false;
		}
	}

	/**
	 *  Retrieves location specific user application details
	 *  
	 *  @return Location specific user application details
	 */
	private Optional<RegistrationInfo> getRegistrationInfo() {
		try {
			// If reading or parsing throws, the license file is deleted below, so a corrupt file
			// stops failing every later call.
			Optional<RegistrationInfo> info = get(LPAttributeEnum.LICENSE_INFO_PREF).flatMap(a->RegistrationInfo.fromProperty(a));
			return info;
		} catch (Exception e) {
			logger.warn("Failed to retrieve license info from registry.", e);
		}
		delete(LPAttributeEnum.LICENSE_INFO_PREF);
		return Optional.empty();
	}

	@Override
	public boolean getForceCreateNewUser() {
		// A missing flag reads as false, and the comparison ignores case, so a stored TRUE also
		// counts.
		return "true".equals(get(LPAttributeEnum.USER_REQUEST_PREF, "false").toLowerCase());
	}

	@Override
	public void setForceCreateNewUser(boolean forceNewUserDialog) {
		try {
			set(LPAttributeEnum.USER_REQUEST_PREF, ""+forceNewUserDialog);
		} catch (Exception e) {
			logger.error("Failed to set force new user flag in registry.  Not persisted.", e);
		}			
	}
	
	/**
	 * Determines if admin tasks are needed.
	 * 
	 * @param isNonDestructive no changes are preformed when true
	 * @return true if admin is needed
	 */
	public boolean isAdminNeeded(boolean isNonDestructive) {
		// An existing license file answers true at once, without the write probe below.
		if (get(LPAttributeEnum.LICENSE_INFO_PREF, isNonDestructive).isPresent()) {
			return true;
		}
		
		// Probes the folder by writing, reading back and removing an adminTest file, and returns
		// true only when the read returns the value just written. A failed write makes set return
		// false, and get then falls back to false.
		try {
			set(LPAttributeEnum.ADMIN_TEST, "true");           
			String exists = get(LPAttributeEnum.ADMIN_TEST, "false");
            attributeToValue(LPAttributeEnum.ADMIN_TEST).ifPresent(value -> {
            	File file = new File(BASE_STORAGE_PATH+value+BASE_STORAGE_EXT);
            	if(file.exists()){ file.delete(); }
            });
			return exists.equals("true");
		} catch (Exception e) {
			logger.info("Error occurred while determining admin neccessity.",e);
		}  
		return false;
	}	
	
	@Override
	public boolean isAdminNeeded() {
		return this.isAdminNeeded(false);
	}
	
	public static LocalPersistenceIF getInstance(BluePackage application) {
		return new LocalPersistenceFileSystem(application);
	}	

	@Override
	public Optional<String> getLicense() {
		// This and the getters below reread and reparse the license file through getLicenseInfo,
		// so nothing is cached between calls.
		return getLicenseInfo().map(e -> e.getActiveLicenseKey());
	}
	
	@Override
	public Optional<Calendar> getLicenseExpirationDate() {
		try {
			//get license from info, if it is there so will the expiration date
			return getLicense().map(license -> 
	    		{
	    			// The license info is read a second time here. A null expiration makes map
	    			// produce an empty Optional rather than a null value.
	    			Date expirationDate = getLicenseInfo().map(e -> e.getExpirationDateAsCalendar()).map(c -> c.getTime()).orElse(null);
	    			if (expirationDate == null) {
	    				return null;
	    			}
	    			// A new Calendar is built from the Date, so the caller gets its own instance.
	    			Calendar expDate = Calendar.getInstance();
	    			expDate.setTime(expirationDate);
	    			return expDate;
	    		});
		} catch (Throwable e) {
			logger.warn("Failed to get license expiration date from registry.", e);
		}
		return Optional.empty();
	}	
	
	@Override
	public Optional<RegistrationInfo> getLicenseInfo() {
		return getRegistrationInfo();
	}

	@Override
	public Optional<Calendar> getOverallExpire() {
		return getLicenseInfo().map(e -> e.getExpirationDateAsCalendar());
	}	

	@Override
	public Optional<String> getProductKey() {
		return getProductKey(false);
	}
	
	@Override
	public Optional<String> getProductKey(boolean isNonDestructive) {
		if(isNonDestructive){
			return getLicenseInfo().map(e -> e.getActiveProductKey());
		}
		return getLicenseInfo().map(e -> e.getActiveProductKey());
	}
	
	@Override
	public void setLicenseInfo(LicenseInfo licenseInfo){
		// Converts the service-side LicenseInfo into a local RegistrationInfo before persisting;
		// the write result is discarded.
		setRegistrationInfo(new RegistrationInfo(licenseInfo));
	}
	
	@Override
	public void setLicenseInfo(RegistrationInfo registrationinfo){
		setRegistrationInfo(registrationinfo);
	}
	
	@Override
	public Optional<HashMap<String, Date>> getUserPasswordExpirations() {
		return getLicenseInfo().map(e -> e.getUserPasswordExpirations());
	}	
	
	@Override
	public boolean clear() {
		// Deletes the license file through the null path of setRegistrationInfo, and reports true
		// even when no file existed.
		return  setRegistrationInfo(null);
	}	
	
	@Override
	public Optional<String> getMachineId(){
		return Optional.ofNullable(MachineID.getUniqueId());
	}

	@Override
	public Calendar getLastViewedDate() {
		return  getLicenseInfo().map(li -> li.getLastViewedDate()).orElse(null);
	}

	@Override
	public void updateLastViewedDate() {
		 // Read, modify, rewrite: the last viewed date is bumped on the parsed record and the
		 // whole license file is written again. Nothing happens when no license is stored.
		 RegistrationInfo info = getLicenseInfo().orElse(null);
		if (info != null) {
			info.updateLastViewedDate();
			setRegistrationInfo(info);
		}
		
	}

	@Override
	public Optional<Calendar> getLeaseExpirationDate() {
		try {
			//get license from info, if it is there so will the expiration date
			return getLicense().map(license -> 
	    		{
	    			// Same steps as getLicenseExpirationDate, but for the lease date; the result
	    			// is empty when there is no license or no lease date.
	    			Date expirationDate = getLicenseInfo().map(e -> e.getLeaseExpirationDateAsCalendar()).map(c -> c.getTime()).orElse(null);
	    			if (expirationDate == null) {
	    				return null;
	    			}
	    			Calendar expDate = Calendar.getInstance();
	    			expDate.setTime(expirationDate);
	    			return expDate;
	    		});
		} catch (Throwable e) {
			logger.warn("Failed to get license expiration date from registry.", e);
		}
		return Optional.empty();
	
	}
	
	@Override
	public BluePackage getBluePackage() {
		BluePackage bluePackage = getLicenseInfo().map(e -> e.getApplicationBluePackage()).orElse(null);
		return bluePackage;
	
	}

	@Override
	public ProductKeySeats getProductKeySeats() {
		return  getLicenseInfo().map(li -> li.getActiveProductKeySeats()).orElse(null);
	}

	@Override
	public void setProductKeySeats(ProductKeySeats seats) {
		// Requires stored license info, since get throws NoSuchElementException when none exists;
		// the seats are then saved by rewriting the whole license file.
		RegistrationInfo info = (RegistrationInfo)getLicenseInfo().get();
		info.setActiveProductKeySeats(seats);
		setLicenseInfo(info);
	}

}
