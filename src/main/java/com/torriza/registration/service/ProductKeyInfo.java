/*
 * Holds a product key string with the family id and family priority of its application, copied
 * once at construction; the setters change only this object.
 */
package com.torriza.registration.service;

public class ProductKeyInfo {
	/**
	 * The Product Key string
	 */
	private String productKey;
	/**
	 * The Product Familiy ID
	 */
	private Integer familyId;
	/**
	 * The Product Familiy Priority
	 */
	private Integer familyPriority;
	
	public ProductKeyInfo() {
		this.productKey = null;
		this.familyId = null;
		this.familyPriority = null;
	}
	
	/**
	 * The key must have an application, since both family values are read through it; the
	 * no-argument constructor leaves all three fields null.
	 */
	public ProductKeyInfo(ProductKey key) {
		this.productKey = key.getProductKey();
		this.familyId = key.getApplication().getFamily();
		this.familyPriority = key.getApplication().getFamilyPriority();
	}

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public Integer getFamilyId() {
		return familyId;
	}

	public void setFamilyId(Integer familyId) {
		this.familyId = familyId;
	}

	public Integer getFamilyPriority() {
		return familyPriority;
	}

	public void setFamilyPriority(Integer familyPriority) {
		this.familyPriority = familyPriority;
	}
	
	
}
