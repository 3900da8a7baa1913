/*
 * Error codes for user and license operations, each holding a string value equal to its own
 * constant name.
 */
package com.torriza.registration.service.exception;

public enum UserExceptionEnum {
	USERS_PER_LICENSE_EXCEEDED("USERS_PER_LICENSE_EXCEEDED"),
	NO_IDS_REMAINING("NO_IDS_REMAINING"),
	INVALID_INPUT_FILE_FORMAT("INVALID_INPUT_FILE_FORMAT"),
	PARTIAL_ADD_FAILURE("PARTIAL_ADD_FAILURE"),
	FILE_GENERATION_FAILURE("FILE_GENERATION_FAILURE"),
	ACTIVE_DIRECTORY_UPDATE_FAILURE("ACTIVE_DIRECTORY_UPDATE_FAILURE"),
	USER_MANAGER_FAILURE("USER_MANAGER_FAILURE"),
	USER_NOT_FOUND("USER_NOT_FOUND"),
	INVALID_LICENSE("INVALID_LICENSE"),
	UNKNOWN("UNKNOWN"),
	USER_NOT_ADMIN("USER_NOT_ADMIN");
	
	private final String value;

    UserExceptionEnum(String v){
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Since every value equals its name, this acts as a case-insensitive valueOf that returns
     * UNKNOWN for null or unknown text instead of throwing.
     */
    public static UserExceptionEnum fromValue(String v) {
    	for(UserExceptionEnum d : UserExceptionEnum.values()){
    		if(d.value.equalsIgnoreCase(v)){
    			return d;
    		}
    	}
    	return UserExceptionEnum.UNKNOWN;
    }

}
