/*
 * Gives access to a module described by SODX types: its signals by DID, its parameters by PID or
 * module type, and named service creation. It also programs parameters with progress reporting and
 * opens and commits a programming mode. Both mode calls report problems as UDSFailure, a checked
 * exception that carries only a message.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.ProgressListener;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.nav.odx.SODXModule;
import itec.v.elec.engine.nav.odx.SODXSParameter;
import itec.v.elec.engine.nav.odx.SODXSSignal;
import itec.v.elec.engine.nav.odx.SODXService;

import java.util.Collection;
import java.util.List;

public interface UDSModuleFeature extends EngineFeature
{
	SODXModule getSODXModule();
	
	SODXService createService(String name);
	
	SODXSSignal getSignalByDid(int did);	
	Collection<SODXSSignal> getSignals();	

	SODXSParameter getParameter(int pid);
	/**
	 * The varargs argument accepts zero or more module types.
	 */
	Collection<SODXSParameter>	getParameters(DEngine.ModuleType... moduleTypes);

	boolean exists();
	
	public List<? extends SResponse> programParameters(ProgressListener pl, List<? extends SParameter> params);
	
	public void startProgrammingMode() throws UDSFailure;
	public void commitProgrammingMode() throws UDSFailure;
	
	@SuppressWarnings("serial")
	public static class UDSFailure extends Exception
	{
		public UDSFailure(String msg)
		{
			super(msg);
		}
	}
}
