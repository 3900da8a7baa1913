/*
 * Carries the text content of a DATA element, with no attributes or child elements.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The data of a data record (variant coding), as text in the record's DATAFORMAT.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DATA", propOrder = {
    "value"
})
public class DATA {

    // @XmlValue binds the element's text to this field. No adapter is applied, so the whitespace
    // in the text is kept exactly.
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
