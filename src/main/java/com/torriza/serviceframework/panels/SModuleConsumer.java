package com.torriza.serviceframework.panels;

import com.torriza.consumer.IConsumer;
import com.torriza.vei.vehicle.elec.SModule;

/**
 * A consumer that is handed the SModule it works on.
 */
public interface SModuleConsumer extends IConsumer{
	/**
	 * Sets the SModule that will be consumed. 
	 * @param smodule SModule to consume. 
	 */
	public void setSModule(SModule smodule);
}
