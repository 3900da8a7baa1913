/*
 * JPA entity for one physical computer: its serial number, model, name, creation and shipped
 * dates, and the application groups, subscriptions and product keys tied to it. Both constructors
 * stamp the creation date with the current time and start with empty subscription and product key
 * sets. The id is left to the database.
 */
package com.torriza.registration.service;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

/**
 * EZTech objects form a core component to the registration model. It provides means for storing
 * basic properties that identify a computer, in addition to the subscriptions, product key, creation
 * and shipped date of the EZTech (physical computer).
 * 
 *
 */
@Entity
public class EZTech {

	/**
	 * Generated by the database identity column on insert, so it reads 0 on a new, unsaved object.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int uniqueId;

	/**
	 * Unique column: no two computers may share a serial number.
	 */
	@Column(unique = true)
	private String serialNumber;
	private String computerModel;
	private String computerName;
	private Calendar creationDate;
	private Calendar shippedDate;
	/**
	 * Persisting a computer also persists new application groups in this set. Removal and merge
	 * are not cascaded.
	 */
	@ManyToMany(cascade={CascadeType.PERSIST})
	private Set<ApplicationGroup> applicationGroups;
	/**
	 * Subscriptions and product keys are stored as element collections in their own tables, which
	 * JPA loads lazily by default.
	 */
	@ElementCollection(targetClass = SubscriptionLink.class)
	private Set<SubscriptionLink> subscriptions;
	@ElementCollection(targetClass = ProductKey.class)
	private Set<ProductKey> productKeys;

	/**
	 * No-argument constructor, also used by JPA. It sets the shipped date to now and all strings
	 * to empty, so no object field starts null.
	 */
	public EZTech() {
		super();
		this.creationDate = Calendar.getInstance();
		this.shippedDate = Calendar.getInstance();
		this.serialNumber = "";
		this.applicationGroups = new HashSet<ApplicationGroup>();
		this.productKeys = new HashSet<ProductKey>();
		this.computerName = "";
		this.computerModel = "";
		this.subscriptions = new HashSet<SubscriptionLink>();
	}

	/**
	 * Keeps the given applicationGroups set itself rather than copying it, and stamps creationDate
	 * with the current time whatever shippedDate is.
	 */
	public EZTech(String computerName, String computerModel,
			String serialNumber, Calendar shippedDate, Set<ApplicationGroup> applicationGroups) {
		super();
		this.creationDate = Calendar.getInstance();
		this.shippedDate = shippedDate;
		this.serialNumber = serialNumber;
		this.applicationGroups = applicationGroups;
		this.productKeys = new HashSet<ProductKey>();
		this.computerName = computerName;
		this.computerModel = computerModel;
		this.subscriptions = new HashSet<SubscriptionLink>();
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public Calendar getShippedDate() {
		return shippedDate;
	}

	public void setShippedDate(Calendar shippedDate) {
		this.shippedDate = shippedDate;
	}

	public Calendar getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Calendar creationDate) {
		this.creationDate = creationDate;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public Set<ApplicationGroup> getApplicationGroups() {
		return applicationGroups;
	}

	public void setApplicationGroups(Set<ApplicationGroup> applicationGroups) {
		this.applicationGroups = applicationGroups;
	}

	public Set<ProductKey> getProductKeys() {
		return productKeys;
	}

	public void setProductKeys(Set<ProductKey> productKeys) {
		this.productKeys = productKeys;
	}

	public String getComputerModel() {
		return this.computerModel;
	}

	public void setComputerModel(String computerModel) {
		this.computerModel = computerModel;
	}

	public Set<SubscriptionLink> getSubscriptions() {
		return subscriptions;
	}

	public void setSubscriptions(Set<SubscriptionLink> subscriptions) {
		this.subscriptions = subscriptions;
	}
}
