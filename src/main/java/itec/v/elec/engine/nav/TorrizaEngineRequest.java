package itec.v.elec.engine.nav;

import itec.v.elec.engine.EngineRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TorrizaEngineRequest implements EngineRequest {

	public static interface RequestCompleteListener{
		void requestComplete(List<TorrizaResponse> responses,TorrizaEngineRequest request);
	}

	/**
	 * Listeners are kept without duplicates. The list is synchronized so add and remove may be
	 * called from other threads.
	 */
	private final List<RequestCompleteListener> listeners = Collections.synchronizedList(new ArrayList<RequestCompleteListener>());

	public void addListener(RequestCompleteListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	public void removeListener(RequestCompleteListener listener){
		listeners.remove(listener);
	}

	public List<RequestCompleteListener> getListeners(){
		return listeners;
	}

	public void notifyListeners(List<TorrizaResponse> responses){
		// Iterates over a copy, so a listener can add or remove listeners during its callback
		// without breaking the loop.
		for (RequestCompleteListener listener: new ArrayList<RequestCompleteListener>(getListeners())) {
			listener.requestComplete(responses, this);
		}
	}

	abstract public void execute();

	/**
	 * Set once, when the request object is constructed.
	 */
	private final long timeStamp = System.currentTimeMillis();

	@Override
	public String debugString() {
		return getClass().getName();
	}

	public long getTimeStamp() {
		return timeStamp;
	}
}
