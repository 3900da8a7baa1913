package itec.blue;

import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.v.elec.engine.SEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Clears the listeners left on the signals of a previous engine
 * when the engine or the session changes.
 *
 */
public class GarbageWatchDog {

	/**
	 * Weak references, so this list does not keep an old engine's signals alive. Entries already
	 * cleared are skipped.
	 */
	List<WeakReference<SSignal>> signalRefs = null;
	
	public void cleanOldEngine(SEngine e){
		
		// A null engine clears listeners but keeps engineName, so a later call with that same
		// engine does not collect its signals again.
		if(e==null){
			clearGarbage();
			return;
		}
		
		String toString = e.toString();
		// Engines are told apart only by their toString value.
		if(!toString.equals(engineName)){
			clearGarbage();
			engineName=toString;
			signalRefs = new ArrayList<WeakReference<SSignal>>();
			for(SSignal s : e.getSignals()){
				if(s!=null){
					this.signalRefs.add(new WeakReference<SSignal>(s));
				}
			}
		}
	}
	
	String sessionName = null;
	String engineName = null;
	public void cleanOldSession(SFSession s) {
		
		//Get session name or null
		String sessionName = s==null?null:s.getName();
		
		//Do nothing if the Session Name Remains the Same
		if(sessionName==null || !sessionName.equals(this.sessionName)){
			clearGarbage();
			
			//Refresh the Session Name
			if(sessionName!=null){
				this.sessionName=sessionName;
			}
		}
	}

	private void clearGarbage(){
		clearListenersAndWatchers();
		clearTearOffs();
	}
	
	private void clearTearOffs() {
	}

	private void clearListenersAndWatchers() {
		
		//Clear the listeners on each signal
		if (signalRefs != null) {
			for (WeakReference<SSignal> ws : signalRefs) {
				SSignal s = ws.get();
				if (s != null) {

					// Use this method to clear out the listeners on the signal
					s.clearListeners();
				}
			}
		}
	}
}
