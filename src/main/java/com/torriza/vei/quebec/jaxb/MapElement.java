/*
 * One map entry as JAXB writes it: an element with key and value attributes.
 */
package com.torriza.vei.quebec.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One key and value of a map written by {@link MapAdapter}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MapElement {
	/**
	 * A null key or value is left out of the written element, because JAXB writes no attribute for
	 * null.
	 */
	@XmlAttribute
	private String key;
	@XmlAttribute
	private String value;

	/** For JAXB. */
	public MapElement() {
	}

	/**
	 * Used when writing; reading uses the no-argument constructor and sets the private fields
	 * directly, because access is FIELD.
	 */
	public MapElement(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
