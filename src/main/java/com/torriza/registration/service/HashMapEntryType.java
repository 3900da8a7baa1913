/*
 * One XML map entry: the key becomes an attribute and the date becomes the element's text. JAXB
 * uses the no-argument constructor.
 */
package com.torriza.registration.service;

import java.util.Date;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

public class HashMapEntryType {
	@XmlAttribute
    public String key = null;
    @XmlValue
    public Date value = null;
    public HashMapEntryType() {
    }
    public HashMapEntryType(Map.Entry<String, Date> e) {
        this.key = e.getKey();
        this.value = e.getValue();
    }
}
