/*
 * Describes one named parameter value with an id and a data type, plus fields such as edit level,
 * unit and change date that stay in memory but are excluded from XML. The comparator orders
 * parameters inside a Module's set, and the builder requires a name before it creates an instance.
 */
package com.torriza.vei.gateway.data.object;

import java.util.Comparator;
import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents the parameter element in the DOM and the web service.
 */
@XmlType(propOrder = { "name", "id", "value", "dataType" })
public class Parameter {

	// Sorts by id where ids exist; parameters without an id come first and are ordered among
	// themselves by name.
	public static class ParameterComparator implements Comparator<Parameter> {

		@Override
		public int compare(Parameter param1, Parameter param2) {
			// When both ids are null, names are compared and a null name counts as smallest, so
			// (null, "B") gives -1 and (null, null) gives 0.
			if (param1.id == null && param2.id == null) {
				if (param1.name == null || param2.name == null) { return param1.name == null ? (param2.name == null ? 0 : -1) : 1; }
				return param1.name.compareTo(param2.name);
			}
			// When exactly one id is null, that parameter sorts first.
			if (param1.id == null) { return -1; }
			if (param2.id == null) { return 1; }
			// Ids compare as text, not as numbers, so "10" sorts before "9"; equal ids give 0 even
			// when the names differ.
			return param1.id.compareTo(param2.id);
		}
	}

	public static class ParameterBuilder {

		private String name;
		private String value;
		private String id;
		private String editLevel;
		private String typeCode;
		private String unitCode;
		private Date changeDate;
		private String componentSerial;

		public ParameterBuilder(String name) {
			this.name = name;
		}

		public ParameterBuilder value(String value) {
			this.value = value;
			return this;
		}

		public ParameterBuilder id(String id) {
			this.id = id;
			return this;
		}

		public ParameterBuilder editLevel(String editLevel) {
			this.editLevel = editLevel;
			return this;
		}

		public ParameterBuilder typeCode(String typeCode) {
			this.typeCode = typeCode;
			return this;
		}

		public ParameterBuilder unitCode(String unitCode) {
			this.unitCode = unitCode;
			return this;
		}

		public ParameterBuilder changeDate(Date changeDate) {
			this.changeDate = changeDate;
			return this;
		}

		public ParameterBuilder componentSerial(String componentSerial) {
			this.componentSerial = componentSerial;
			return this;
		}

		/**
		 * Only the name is checked; the builder never sets dataType, which stays null, and updated
		 * stays false.
		 */
		public Parameter build() {
			if (name == null) { throw new IllegalArgumentException("Name cannot be null."); }
			return new Parameter(this);
		}
	}

	private String name;
	private String value;
	private String id;
	private DataType dataType;
	// Kept only in memory; isUpdated is transient to JAXB, so the flag never appears in XML.
	private boolean updated = false;
	private String editLevel;
	private String typeCode;
	private String unitCode;
	private Date changeDate;
	private String componentSerial;

	public Parameter() {
	}

	private Parameter(ParameterBuilder builder) {
		this.name = builder.name;
		this.value = builder.value;
		this.id = builder.id;
		this.editLevel = builder.editLevel;
		this.typeCode = builder.typeCode;
		this.unitCode = builder.unitCode;
		this.changeDate = builder.changeDate;
		this.componentSerial = builder.componentSerial;
	}

	@XmlElement
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlElement
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@XmlElement
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@XmlTransient
	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	// This and the later transient properties are left out of XML, so changing them leaves a
	// component's signature unchanged.
	@XmlTransient
	public String getEditLevel() {
		return editLevel;
	}

	public void setEditLevel(String editLevel) {
		this.editLevel = editLevel;
	}

	@XmlTransient
	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	@XmlTransient
	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	@XmlTransient
	public Date getChangeDate() {
		return changeDate;
	}

	public void setChangeDate(Date changeDate) {
		this.changeDate = changeDate;
	}

	@XmlTransient
	public String getComponentSerial() {
		return componentSerial;
	}

	public void setComponentSerial(String componentSerial) {
		this.componentSerial = componentSerial;
	}

	// Written after name, id and value, as propOrder requires; it stays null unless setDataType is
	// called.
	@XmlElement
	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	@Override
	public String toString() {
		return "Parameter [name=" + name + ", value=" + value + ", id=" + id + ", dataType=" + dataType + ", updated=" + updated
				+ ", editLevel=" + editLevel + ", typeCode=" + typeCode + ", unitCode=" + unitCode + ", changeDate=" + changeDate
				+ ", componentSerial=" + componentSerial + "]";
	}
}
