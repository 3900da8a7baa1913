/*
 * Models a transaction record for a parent identifier: who made it, when, with which service tool
 * and for which engine, together with a set of modules kept in type order, all written to XML in a
 * fixed element order. Instances come either from JAXB, through the no-argument constructor and
 * setters, or from ComponentBuilder, whose build method checks identifier lengths before calling
 * the private constructor. Because the class extends WebServiceSignature, the XML form that
 * toString prints is also what createSignature digests. Every XML element therefore takes part in
 * the signature, while primaryEngineModule, being transient to JAXB, does not.
 */
package com.torriza.vei.gateway.data.object;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.Collection;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents the component element used by the web service and the
 * DOM model.
 */
@XmlRootElement(name = "component")
@XmlType(propOrder = { "date", "userId", "dealerAccountNumber", "parentId", "engineName", "engineSerialNumber",
		"transactionId", "transactionStatus", "transactionTypeCode", "serviceToolId", "serviceToolVersion", "modules" })
public class Component extends WebServiceSignature {

	// Collects values through chained calls; only parentId is required, and nothing is checked
	// until build.
	public static class ComponentBuilder {
		private Set<Module> modules;
		private Calendar date;
		private String userId;
		private String dealerAccountNumber;
		private String parentId;
		private String serviceToolId;
		private String serviceToolVersion;
		private String transactionId;
		private String transactionStatus;
		private String transactionTypeCode;
		private String engineSerialNumber;
		private String engineName;
		private String primaryEngineModule;

		public ComponentBuilder(String parentId) {
			this.parentId = parentId;
		}

		public ComponentBuilder date(Calendar date) {
			this.date = date;
			return this;
		}

		public ComponentBuilder userId(String userId) {
			this.userId = userId;
			return this;
		}

		public ComponentBuilder dealerAccountNumber(String dealerAccountNumber) {
			this.dealerAccountNumber = dealerAccountNumber;
			return this;
		}

		public ComponentBuilder serviceToolId(String serviceToolId) {
			this.serviceToolId = serviceToolId;
			return this;
		}

		public ComponentBuilder serviceToolVersion(String serviceToolVersion) {
			this.serviceToolVersion = serviceToolVersion;
			return this;
		}

		public ComponentBuilder transactionId(String transactionId) {
			this.transactionId = transactionId;
			return this;
		}

		public ComponentBuilder transactionStatus(String transactionStatus) {
			this.transactionStatus = transactionStatus;
			return this;
		}

		public ComponentBuilder transactionTypeCode(String transactionTypeCode) {
			this.transactionTypeCode = transactionTypeCode;
			return this;
		}

		public ComponentBuilder engineSerialNumber(String engineSerialNumber) {
			this.engineSerialNumber = engineSerialNumber;
			return this;
		}

		public ComponentBuilder engineName(String engineName) {
			this.engineName = engineName;
			return this;
		}

		public ComponentBuilder primaryEngineModule(String primaryEngineModule) {
			this.primaryEngineModule = primaryEngineModule;
			return this;
		}

		/**
		 * Copies the collection into a new TreeSet ordered by module type, so later changes to the
		 * caller's collection do not reach the builder; modules sharing a type count as duplicates
		 * and only the first one added is kept.
		 */
		public ComponentBuilder modules(Collection<Module> collection) {
			TreeSet<Module> moduleSet = new TreeSet<Module>(new Module.ModuleComparator());
			moduleSet.addAll(collection);
			this.modules = moduleSet;
			return this;
		}

		public Component build() {
			// && binds tighter than ||, so an 8- or 17-character parentId passes, a 10-character
			// one fails, and null fails before its length is read.
			if (parentId == null || parentId.length() != 8 && parentId.length() != 17) {
				throw new IllegalArgumentException("parentId is invalid. " + parentId);
			}
			// The remaining codes are optional: null passes, but a given value must be exactly
			// three characters, so "A1" or "ABCD" is rejected.
			if (serviceToolId != null && serviceToolId.length() != 3) {
				throw new IllegalArgumentException("serviceToolId is invalid.");
			}
			if (transactionId != null && transactionId.length() != 3) {
				throw new IllegalArgumentException("transactionId is invalid.");
			}
			if (transactionStatus != null && transactionStatus.length() != 3) {
				throw new IllegalArgumentException("transactionStatus is invalid.");
			}
			if (transactionTypeCode != null && transactionTypeCode.length() != 3) {
				throw new IllegalArgumentException("transactionTypeCode is invalid.");
			}
			return new Component(this);
		}
	}

	// Starts as an empty set with the same moduleType ordering, so an object made by JAXB, or by a
	// builder that never got modules, still returns a set that can be added to.
	private Set<Module> modules = new TreeSet<Module>(new Module.ModuleComparator());
	private Calendar date;
	private String userId;
	private String dealerAccountNumber;
	private String parentId;
	private String serviceToolId;
	private String serviceToolVersion;
	private String transactionId;
	private String transactionStatus;
	private String transactionTypeCode;
	private String engineSerialNumber;
	private String engineName;
	private String primaryEngineModule;

	private Component(ComponentBuilder builder) {
		this.date = builder.date;
		this.userId = builder.userId;
		this.dealerAccountNumber = builder.dealerAccountNumber;
		this.parentId = builder.parentId;
		this.serviceToolId = builder.serviceToolId;
		this.serviceToolVersion = builder.serviceToolVersion;
		this.transactionId = builder.transactionId;
		this.transactionStatus = builder.transactionStatus;
		this.transactionTypeCode = builder.transactionTypeCode;
		this.engineSerialNumber = builder.engineSerialNumber;
		this.engineName = builder.engineName;
		this.primaryEngineModule = builder.primaryEngineModule;
		// Keeps the default set when the builder has no modules; otherwise the component shares
		// the builder's set, so a builder that is built twice hands the same set to both
		// components.
		if (builder.modules != null) {
			this.modules = builder.modules;
		}
	}

	public Component() {
		super();
	}

	@XmlElement(name = "engineName")
	public String getEngineName() {
		return engineName;
	}

	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}

	@XmlElement(name = "date")
	public Calendar getDate() {
		// Changes the stored Calendar itself to UTC on every read; the instant stays the same, but
		// the XML output, and so the signature, always shows the UTC form.
		if (date != null) {
			date.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	@XmlElement(name = "userId")
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@XmlElement(name = "dealerAccountNumber")
	public String getDealerAccountNumber() {
		return dealerAccountNumber;
	}

	public void setDealerAccountNumber(String dealerAccountNumber) {
		this.dealerAccountNumber = dealerAccountNumber;
	}

	@XmlElement(name = "parentId")
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	// propOrder refers to this property as transactionTypeCode, but it is written as the element
	// "transactionCode".
	@XmlElement(name = "transactionCode")
	public String getTransactionTypeCode() {
		return transactionTypeCode;
	}

	public void setTransactionTypeCode(String transactionTypeCode) {
		this.transactionTypeCode = transactionTypeCode;
	}

	@XmlElement(name = "serviceToolId")
	public String getServiceToolId() {
		return serviceToolId;
	}

	public void setServiceToolId(String serviceToolId) {
		this.serviceToolId = serviceToolId;
	}

	// Returns the live set without a copy; with no setter, JAXB and callers add modules to this
	// set directly, and entries keep moduleType order.
	@XmlElement(name = "module")
	public Set<Module> getModules() {
		return modules;
	}

	@XmlElement(name = "transactionId")
	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	@XmlElement(name = "serviceToolVersion")
	public String getServiceToolVersion() {
		return serviceToolVersion;
	}

	public void setServiceToolVersion(String serviceToolVersion) {
		this.serviceToolVersion = serviceToolVersion;
	}

	@XmlElement(name = "transactionStatus")
	public String getTransactionStatus() {
		return transactionStatus;
	}

	public void setTransactionStatus(String transactionStatus) {
		this.transactionStatus = transactionStatus;
	}

	@Override
	public String toString() {
		// Prints the full XML under a heading line, so the output includes the signature element
		// once one has been set.
		StringWriter writer = new StringWriter();
		writer.append("\r\nComponent:\r\n");
		JAXB.marshal(this, writer);
		writer.append("\r\n");
		return writer.toString();
	}

	@XmlElement(name = "engineSerialNumber")
	public String getEngineSerialNumber() {
		return engineSerialNumber;
	}

	public void setEngineSerialNumber(String engineSerialNumber) {
		this.engineSerialNumber = engineSerialNumber;
	}

	// Transient to JAXB, so this value is absent from the XML output and from the signature
	// digest.
	@XmlTransient
	public String getPrimaryEngineModule() {
		return primaryEngineModule;
	}

	public void setPrimaryEngineModule(String value) {
		this.primaryEngineModule = value;
	}
}
