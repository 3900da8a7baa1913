/*
 * Checked exception tagged with a ProductKeyExceptionEnum reason, which callers read back through
 * getReason to tell failure causes apart.
 */
package com.torriza.registration.service.exception;

public class ProductKeyException extends Exception {

	
	private static final long serialVersionUID = 5402709176569622778L;

	private ProductKeyExceptionEnum reason;
	
	public ProductKeyException(ProductKeyExceptionEnum reason) {
		// The message uses toString(), the constant's name, not getValue(); a null reason throws
		// NullPointerException while the message is built.
		super("The provided product key has an issue. (Error Code: " + reason.toString() + ")");
		this.reason = reason;
	}
	
	public ProductKeyException(ProductKeyExceptionEnum reason, Throwable cause) {
		super("The provided product key has an issue. (Error Code: " + reason.toString() + ")",cause);
		this.reason = reason;
	}
	public ProductKeyExceptionEnum getReason() {
		return reason;
	}
	public void setReason(ProductKeyExceptionEnum reason) {
		this.reason = reason;
	}
	
}
