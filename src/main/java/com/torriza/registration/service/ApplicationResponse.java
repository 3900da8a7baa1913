/*
 * Flattens an Application into a plain response object. It copies the id, names, appId, roles and
 * brand and package numbers, and lifts the name and support page out of the application's
 * ApplicationFamily. Fields such as active, fleet and productKeyPrefix are not carried over.
 */
package com.torriza.registration.service;

import java.util.HashSet;
import java.util.Set;

public class ApplicationResponse {
	private int uniqueId;
	private String bluePackageName;
	private String name;
	private String appId;
	private Set<String> roles;
	private Integer brandNum;
	private Integer packageNum;
	private String familyName;
	private String familySupportPage;

	public ApplicationResponse(Application application) {
		// This empty set is replaced a few lines later by the application's own roles set, which
		// the response then shares with the entity.
		this.roles = new HashSet<String>();
		this.uniqueId = application.getUniqueId();
		this.name = application.getName();
		this.bluePackageName = application.getBluePackageName();
		this.appId = application.getAppId();
		this.roles = application.getRoles();
		this.brandNum = application.getBrandNum();
		this.packageNum = application.getPackageNum();
		// Requires the application to have a family: a null association throws
		// NullPointerException here, before the support page is read.
		this.familyName = application.getApplicationFamily().getName();
		this.familySupportPage = application.getApplicationFamily().getSupportPage();
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getBluePackageName() {
		return bluePackageName;
	}

	public void setBluePackageName(String bluePackageName) {
		this.bluePackageName = bluePackageName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	public Integer getBrandNum() {
		return brandNum;
	}

	public void setBrandNum(Integer brandNum) {
		this.brandNum = brandNum;
	}
	
	public Integer getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(Integer packageNum) {
		this.packageNum = packageNum;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getFamilySupportPage() {
		return familySupportPage;
	}

	public void setFamilySupportPage(String familySupportPage) {
		this.familySupportPage = familySupportPage;
	}

}
