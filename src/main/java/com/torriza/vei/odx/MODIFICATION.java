/*
 * Binds one CHANGE and REASON pair as plain strings; JAXB fills the fields directly.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One change of a document revision and why it was made.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MODIFICATION", propOrder = {
    "change",
    "reason"
})
public class MODIFICATION {

    @XmlElement(name = "CHANGE", required = true)
    protected String change;
    // Optional: null when the REASON element is absent. CHANGE is marked required, but that is not
    // checked when reading without schema validation.
    @XmlElement(name = "REASON")
    protected String reason;

    public String getCHANGE() {
        return change;
    }

    public String getREASON() {
        return reason;
    }

    public void setCHANGE(String value) {
        this.change = value;
    }

    public void setREASON(String value) {
        this.reason = value;
    }

}
