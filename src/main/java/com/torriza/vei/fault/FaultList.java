/*
 * Serves as the JAXB root of faults.xml, holding the array of J1939DataFault entries that
 * SAEFaultDecoder loads.
 */
package com.torriza.vei.fault;

public class FaultList {
	private J1939DataFault[]	fault;

	public J1939DataFault[] getFault() {
		return fault;
	}

	public void setFault(J1939DataFault[] fault) {
		this.fault = fault;
	}
}
