package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the field directly; it stays null when the reply lacks a SubmitWACResult
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "submitWACResult"
})
@XmlRootElement(name = "SubmitWACResponse")
public class SubmitWACResponse {

    // Must match the reply element name exactly, including case.
    @XmlElement(name = "SubmitWACResult")
    protected String submitWACResult;

    /**
     * Gets the value of the submitWACResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubmitWACResult() {
        return submitWACResult;
    }

    /**
     * Sets the value of the submitWACResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubmitWACResult(String value) {
        this.submitWACResult = value;
    }

}
