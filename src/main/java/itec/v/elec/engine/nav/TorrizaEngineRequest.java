/*
 * Base for engine requests: a subclass does its work in execute and reports by calling
 * notifyListeners, which hands the list of responses to each registered listener. Each request
 * records its creation time.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.SResponse;

import itec.v.elec.engine.EngineRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TorrizaEngineRequest implements EngineRequest {

	public static interface RequestCompleteListener<T extends SResponse>{
		void requestComplete(List<T> responses,TorrizaEngineRequest request);
	}

	/**
	 * Synchronized so listeners can be added and removed from other threads; addListener skips a
	 * listener that is already present.
	 */
	private final List<RequestCompleteListener<TorrizaResponse>> listeners = Collections.synchronizedList(new ArrayList<RequestCompleteListener<TorrizaResponse>>());

	public void addListener(RequestCompleteListener<TorrizaResponse> listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	public void removeListener(RequestCompleteListener<TorrizaResponse> listener){
		listeners.remove(listener);
	}

	public List<RequestCompleteListener<TorrizaResponse>> getListeners(){
		return listeners;
	}

	public void notifyListeners(List<TorrizaResponse> responses){
		// Loops over a copy, so a listener may remove itself or others during the callback without
		// breaking the iteration.
		for (RequestCompleteListener<TorrizaResponse> listener: new ArrayList<RequestCompleteListener<TorrizaResponse>>(getListeners())) {
			listener.requestComplete(responses, this);
		}
	}

	abstract public void execute();

	private final long timeStamp = System.currentTimeMillis();

	@Override
	public String debugString() {
		return getClass().getName();
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
