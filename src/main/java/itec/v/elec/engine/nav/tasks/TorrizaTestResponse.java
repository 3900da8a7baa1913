/*
 * Response of engine tests, built from a return code and message or from an existing response; all
 * its behaviour comes from TorrizaResponse.
 */
package itec.v.elec.engine.nav.tasks;

import com.torriza.vei.vehicle.SResponse;

import itec.v.elec.engine.nav.TorrizaResponse;

/**
 * The response of an engine test or procedure: a return code (0 is success) and its message.
 */
public class TorrizaTestResponse extends TorrizaResponse {

	public TorrizaTestResponse(final int code, final String message) {
		super(code, message);
	}

	public TorrizaTestResponse(final SResponse response) {
		super(response);
	}
}
