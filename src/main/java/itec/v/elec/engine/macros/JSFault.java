/*
 * Wraps one SFault for scripts as a set of read-only properties; each getter reads from the fault
 * when it is accessed. The empty JSGetter values mean JSObject names the properties after the bean
 * names, so getHow becomes how and getModuleAddress becomes moduleAddress.
 */
package itec.v.elec.engine.macros;

import com.torriza.vei.vehicle.elec.SFault;

import org.mozilla.javascript.annotations.JSGetter;

/**
 * Script view of a single engine fault.
 */
public class JSFault extends JSObject {

	private final SFault fault;

	public JSFault(SFault fault) {
		super("fault");
		this.fault = fault;
	}

	@JSGetter
	public SFault.FaultStatus getFaultStatus() {
		return fault.getFaultStatus();
	}

	@JSGetter
	public int getHow() {
		return fault.getHow();
	}

	@JSGetter
	public int getId() {
		return fault.getId();
	}

	@JSGetter
	public String getMessage() {
		return fault.getMessage();
	}

	@JSGetter
	public int getModuleAddress() {
		return fault.getModuleAddress();
	}

	@JSGetter
	public String getModuleName() {
		return fault.getModuleName();
	}

	@JSGetter
	public int getOccurrenceCount() {
		return fault.getOccurrenceCount();
	}

	@JSGetter
	public int getWhat() {
		return fault.getWhat();
	}

}
