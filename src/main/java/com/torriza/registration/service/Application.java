/*
 * JPA entity describing one application: its name, package names, roles, family placement and
 * product key prefix. The public constructor marks a new application active. update copies an
 * edited application's values onto this managed instance but keeps its own id, appId, family
 * association and brand and package numbers.
 */
package com.torriza.registration.service;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The Application object form the basis of the registration, product key and
 * subscription functions. Detailing the various properties of a given
 * application/process in order for products to be assembled.
 * 
 * 
 */
@Entity
public class Application {
	/**
	 * Assigned by the caller through the constructor or setter, not generated.
	 */
	@Id
	private int uniqueId;
	/**
	 * Unique column, so two applications cannot share a name.
	 */
	@Column(unique = true)
	private String name;
	private Boolean active;
	private String bluePackageName;

	private String appId;

	/**
	 * A plain family number, set by the constructor and update, separate from the
	 * applicationFamily association below.
	 */
	private Integer family;
	/**
	 * Eagerly fetched because ApplicationResponse dereferences it. Removal is not carried
	 * through to the family, which other applications may share.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH,
			CascadeType.DETACH }, optional = true, fetch = FetchType.EAGER)
	private ApplicationFamily applicationFamily;
	private Integer familyPriority;
	private String productKeyPrefix;
	/**
	 * Roles are stored in a separate collection table and loaded together with the application.
	 */
	@ElementCollection(fetch=FetchType.EAGER,targetClass = String.class)
	private Set<String> roles;
	private Boolean fleet;
	
	private Integer brandNum;
	private Integer packageNum;

	/**
	 * No-argument constructor for JPA. It still creates the roles set, so update can clear and
	 * refill it.
	 */
	private Application() {
		super();
		this.roles = new HashSet<String>();
	}

	public Application(int uniqueID, String name, String bluePackageName, String[] roles, int family, int familyPriority,
			String productKeyPrefix, Boolean fleet) {
		super();
		this.uniqueId = uniqueID;
		this.name = name;
		this.bluePackageName = bluePackageName;
		this.roles = new HashSet<String>();
		// Copies the array into a new set, which drops duplicate roles. A null array throws
		// NullPointerException.
		this.roles.addAll(Arrays.asList(roles));
		this.family = family;
		this.familyPriority = familyPriority;
		this.productKeyPrefix = productKeyPrefix;
		this.fleet = fleet;
		this.active = true;
	}

	public void update(Application app) {
		this.name = app.name;
		this.bluePackageName = app.bluePackageName;
		// Clears and refills the existing set rather than replacing it, so the collection instance
		// this entity owns stays the same.
		this.roles.clear();
		this.roles.addAll(app.roles);
		this.family = app.family;
		this.familyPriority = app.familyPriority;
		this.productKeyPrefix = app.productKeyPrefix;
		this.fleet = app.fleet;
		this.active = app.active;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBluePackageName() {
		return bluePackageName;
	}

	public void setBluePackageName(String bluePackageName) {
		this.bluePackageName = bluePackageName;
	}

	public Set<String> getRoles() {
		return roles;
	}

	/**
	 * Stores the given set itself, and getRoles returns the live set, so callers share it with the
	 * entity.
	 */
	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public Integer getFamily() {
		return family;
	}

	public void setFamily(Integer family) {
		this.family = family;
	}

	public ApplicationFamily getApplicationFamily() {
		return applicationFamily;
	}

	public void setApplicationFamily(ApplicationFamily applicationFamily) {
		this.applicationFamily = applicationFamily;
	}

	public Integer getFamilyPriority() {
		return familyPriority;
	}

	public void setFamilyPriority(Integer familyPriority) {
		this.familyPriority = familyPriority;
	}

	public String getProductKeyPrefix() {
		return productKeyPrefix;
	}

	public void setProductKeyPrefix(String productKeyPrefix) {
		this.productKeyPrefix = productKeyPrefix;
	}

	public Boolean getFleet() {
		return fleet;
	}

	public void setFleet(Boolean fleet) {
		this.fleet = fleet;
	}

	public Integer getBrandNum() {
		return this.brandNum;
	}

	public void setBrandNum(Integer brandNum) {
		this.brandNum = brandNum;
	}
	
	public Integer getPackageNum() {
		return this.packageNum;
	}

	public void setPackageNum(Integer packageNum) {
		this.packageNum = packageNum;
	}
	
}
