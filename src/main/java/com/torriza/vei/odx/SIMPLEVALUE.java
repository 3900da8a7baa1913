/*
 * Binds an element whose whole text content is one string, with no child elements.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A simple value of a communication parameter, as text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SIMPLE-VALUE", propOrder = {
    "value"
})
public class SIMPLEVALUE {

    // XmlValue maps the element's text content as is, with no adapter to trim it.
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
