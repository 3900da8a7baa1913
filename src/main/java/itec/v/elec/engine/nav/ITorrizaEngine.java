/*
 * Contract for an engine module that finds its parameters by block and level, runs or queues
 * engine requests, and switches forced programming on and off. It also holds the customer password
 * and tells registered listeners when a parameter write completes. The constants are fixed values
 * shared by every implementation.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.SEngine;

public interface ITorrizaEngine extends SEngine {

	static final int START_MODE = 0x30;

	static final int END_MODE = 0x31;
	
	/**
	 * getBytes() without a charset uses the platform default encoding to turn this text into
	 * bytes.
	 */
	static final byte[] TOOL_SN = "Blue".getBytes();
	static final int PARAMETER_READ_TIMEOUT = 2000;
	static final int PARAMETER_READ_TRIES = 3;

	static final int PP_PROG_MODE_REQ = 0x6D;
	static final int WRITE_PP_TT = 112;
	static final int READ_PP_VAL = 114;
	static final int READ_PP_TT = 116;
	static final int WRITE_PP_VAL = 119;

	String getSoftwareID();

	int getAddress();

	void setForceProgramming(boolean forceProgramming);

	ITorrizaParameter findSParameter(int block, int level);

	/**
	 * The signal of the given id that the module at sourceAddress sends; null when there is none.
	 */
	SSignal getSSignalById(int id, int sourceAddress);

	void requestAndWait(EngineRequest request, int timeout);

	void addWatchedOnRequestSSignal(SSignal watchedOnRequest);

	void removeWatchedOnRequestSSignal(SSignal watchedOnRequest);

	void setCustomerPassword(String password);
	boolean isForceProgramming();

	void enqueueRequest(EngineRequest request);

	/**
	 * Callback for each finished parameter write; it gets the parameter, the engine's response and
	 * the caller's user data.
	 */
	static interface TorrizaParameterWriteRequestListener{
		void requestComplete(ITorrizaParameter parameter, SResponse response,Object userData);
	}

	void addTorrizaParameterWriteRequestListener(TorrizaParameterWriteRequestListener listener);
	
	void removeTorrizaParameterWriteRequestListener(TorrizaParameterWriteRequestListener listener);
	
	byte[] getCustomerPassword();

}
