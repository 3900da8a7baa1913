/*
 * Checked exception for user-management failures, carrying a UserExceptionEnum reason whose
 * constant name is embedded in the message.
 */
package com.torriza.registration.service.exception;

public class UserException extends Exception {

	private static final long serialVersionUID = 5402709176569622778L;
	private UserExceptionEnum reason;
	
	public UserException(UserExceptionEnum reason) {
		super("User exception. (Error Code: " + reason.toString() + ")");
		this.reason = reason;
	}
	
	public UserException(UserExceptionEnum reason, Throwable cause) {
		super("User exception. (Error Code: " + reason.toString() + ")",cause);
		this.reason = reason;
	}
	
	
	public UserExceptionEnum getReason() {
		return reason;
	}
	public void setReason(UserExceptionEnum reason) {
		this.reason = reason;
	}
	
	
}
