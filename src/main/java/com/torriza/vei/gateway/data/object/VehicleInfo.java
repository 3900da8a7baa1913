/*
 * Holds values taken from a vehicle identification number plus build details, in final fields set
 * once by the constructor; getVin joins vin9 and chassis back together.
 */
package com.torriza.vei.gateway.data.object;

import com.torriza.vei.gateway.exception.GatewayException;

import java.util.Date;

/**
 * This class represents the information found in a vehicle identification
 * number (VIN).
 */
public class VehicleInfo {

	private final String vin9;
	private final String chassis;
	private final String assemblyLine;
	private final String plantCode;
	private final Date buildDate;

	public VehicleInfo(String vin9, String chassis, String assemblyLine, String plantCode, Date buildDate)
			throws GatewayException {
		this.vin9 = vin9;
		this.chassis = chassis;
		this.assemblyLine = assemblyLine;
		this.plantCode = plantCode;
		this.buildDate = buildDate;
	}

	public String getVin() {
		// Plain concatenation with no checks: vin9 "ABCDEFGHJ" and chassis "123456" give
		// "ABCDEFGHJ123456", and a null part appears as the text "null".
		return vin9 + chassis;
	}

	public String getVin9() {
		return vin9;
	}

	public String getChassis() {
		return chassis;
	}

	public String getAssemblyLine() {
		return assemblyLine;
	}

	public String getPlantCode() {
		return plantCode;
	}

	/**
	 * Returns the stored Date itself, so a caller that modifies it also changes this object.
	 */
	public Date getBuildDate() {
		return buildDate;
	}

	@Override
	public String toString() {
		return "VehicleInfo [vin9=" + vin9 + ", chassis=" + chassis + ", assemblyLine=" + assemblyLine + ", plantCode="
				+ plantCode + ", buildDate=" + buildDate + "]";
	}

}
