package itec.v.elec.engine.global;

import com.torriza.vei.vehicle.SResponse;

/**
 * A response with a code and a message; code 0 means success.
 */
public class GlobalResponse implements SResponse {
	private final int code;
	private final String message;
	
	public GlobalResponse(final int code, final String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public int getCode() {
		return this.code;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	@Override
	public boolean isSuccess() {
		// Only a code of exactly 0 is success. Any other value, negative included, is a failure.
		return this.code == 0;
	}

}
