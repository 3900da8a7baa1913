package itec.util;

import itec.license.LicenseCODEC;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extended MachineID class that will automatically 
 * return the Application Package for SMX.  This is used
 * to limit the number of features.
 */
public class AdvancedLicense extends MachineId {
	
	private static final Log log = LogFactory.getLog(AdvancedLicense.class);
	
	/**
	 * Decodes the license stored for the given application id.
	 * @return
	 *          The decoded license, or null if none is stored
	 */
	private static LicenseCODEC getLicense(String appId){
		
		return(decodeLicense(getPass(appId)));
	}
	
	private static LicenseCODEC decodeLicense(String newLicense){
		
		LicenseCODEC codec = new LicenseCODEC();
		
		// A null license string yields a null codec rather than an empty one.
		if(newLicense != null)
		    codec.decodeLicense(newLicense, SECRET_KEY);
		else
			codec = null;
		
		return(codec);
	}
	
	public static ApplicationPackage getLicenseKeyApplicationPackage(String appId, BluePackage dp){
		
		// Brand and package come from the default, SMX_LITE when dp is null. A valid license
		// replaces both.
		BluePackage defaultPackage = dp == null? BluePackage.SMX_LITE : dp;
		int packageNumber = defaultPackage.getPackageNum();
		int brandNumber = defaultPackage.getBrandNum();
		LicenseCODEC license = getLicense(appId);
		
		if(license != null && license.isValidLicense()){
			
			packageNumber = license.getPackage();
			brandNumber = license.getBrand();
		}
		
		BluePackage pack = BluePackage.findPackage(brandNumber, packageNumber);
		
		// An unknown brand/package pair falls back to the default package and is logged only at
		// trace level.
		if(pack == null){
			
			log.trace("Application Pacakge Error.  Bad license.  Defaulting to limited version.  Brand value = " + brandNumber + " Package value = " + packageNumber);
			pack = defaultPackage;
		}
		
	    ApplicationPackage applicationPackage = new ApplicationPackage(pack);
	
	    return(applicationPackage);
	}
}
