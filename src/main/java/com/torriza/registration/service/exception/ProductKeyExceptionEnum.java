/*
 * Error codes for product-key failures, each paired with a string value so a code sent as text can
 * be mapped back to a constant.
 */
package com.torriza.registration.service.exception;

public enum ProductKeyExceptionEnum {
	NON_RENEWAL_REQUIRED("NON_RENEWAL_REQUIRED"),
	NON_EXISTANT("NON_EXISTANT"),
	NON_EXISTANT_PRIOR_KEY("NON_EXISTANT_PRIOR_KEY"),
	ALREADY_ACTIVE_PRIOR_KEY("ALREADY_ACTIVE_PRIOR_KEY"),
	/**
	 * This shares its value with UNSUPPORTED_APPLICATION and is declared first, so
	 * fromValue("unsupported_application") returns APPLICATION_MISMATCH.
	 */
	APPLICATION_MISMATCH("UNSUPPORTED_APPLICATION"),
	UNSUPPORTED_APPLICATION("UNSUPPORTED_APPLICATION"),
	UNSUPPORTED_VALUE("UNSUPPORTED_VALUE"),
	EXPIRED("EXPIRED"),
	PRODUCTKEY_TERMINATED("PRODUCTKEY_TERMINATED"),
	PRIORPRODUCTKEY_TERMINATED("PRIORPRODUCTKEY_TERMINATED"),
	MAX_MACHINECOUNT_EXCEEDED("MAX_MACHINECOUNT_EXCEEDED"),
	PRODUCTKEY_CREATION("PRODUCTKEY_CREATION"),
	ROLE_ADDITION("ROLE_ADDITION"),
	ROLE_REMOVAL("ROLE_REMOVAL"),
	FAMILY_MISMATCH("FAMILY_MISMATCH"),
	FAMILY_PRIORITY("FAMILY_PRIORITY"),
	PRIORPRODUCTKEY_INACTIVE("PRIORPRODUCTKEY_INACTIVE"),
	ROOTPRODUCTKEY_MISMATCH("ROOTPRODUCTKEY_MISMATCH"),
	NON_EXISTANT_GROUP("NON_EXISTANT_GROUP"),
	CLIENT_VERSION_MISSING("CLIENT_VERSION_MISSING"),
	UNKNOWN("UNKNOWN"),
	INACTIVE("INACTIVE");
	
	private final String value;

    ProductKeyExceptionEnum(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Compares against each constant's value, not its name, ignoring case, and scans in
     * declaration order so the first match wins.
     */
    public static ProductKeyExceptionEnum fromValue(String v) {
    	for(ProductKeyExceptionEnum d : ProductKeyExceptionEnum.values()){
    		if(d.value.equalsIgnoreCase(v)){
    			return d;
    		}
    	}
    	// Reached for unmatched text and for null, since equalsIgnoreCase(null) is false, so
    	// callers never get null or an exception.
    	return ProductKeyExceptionEnum.UNKNOWN;
    }
}
