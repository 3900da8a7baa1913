/*
 * Holds one module: its type, calibration name, blank flag and a set of parameters kept in
 * ParameterComparator order. Components sort their modules by type through ModuleComparator.
 */
package com.torriza.vei.gateway.data.object;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class represents the module element in the DOM and the web service.
 */
public class Module {

	private String serialNumber;
	private String moduleType;
	private String calibrationName;
	/**
	 * There is no setter, so JAXB and callers add parameters to this live set; parameters with
	 * equal ids count as duplicates and only the first one is kept.
	 */
	private Set<Parameter> parameters = new TreeSet<Parameter>(new Parameter.ParameterComparator());
	private boolean isBlank = false;

	public Module() {
	}

	public Module(String moduleType) {
		this.moduleType = moduleType;
	}

	@XmlElement(name = "moduleType")
	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	@XmlElement(name = "parameter")
	public Set<Parameter> getParameters() {
		return parameters;
	}

	@XmlElement(name = "calibrationName")
	public String getCalibrationName() {
		return calibrationName;
	}

	public void setCalibrationName(String calibrationName) {
		this.calibrationName = calibrationName;
	}

	@Override
	public String toString() {
		// The text leaves out serialNumber and the blank flag.
		return "Module [moduleType=" + moduleType + ", calibrationName=" + calibrationName + ", parameters=" + parameters + "]";
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@XmlElement(name = "isBlank")
	public boolean isBlank() {
		return isBlank;
	}

	public void setBlank(boolean isBlank) {
		this.isBlank = isBlank;
	}

	public static class ModuleComparator implements Comparator<Module> {
		@Override
		public int compare(Module o1, Module o2) {
			// Orders by moduleType text alone, so two modules of the same type compare as 0 and a
			// TreeSet keeps only one of them.
			return o1.moduleType.compareTo(o2.moduleType);
		}

	}
}
