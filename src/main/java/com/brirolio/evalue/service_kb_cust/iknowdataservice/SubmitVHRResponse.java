package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the field directly; it stays null when the reply has no SubmitVHRResult
 * element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "submitVHRResult"
})
@XmlRootElement(name = "SubmitVHRResponse")
public class SubmitVHRResponse {

    // Must match the reply element name exactly, including case.
    @XmlElement(name = "SubmitVHRResult")
    protected String submitVHRResult;

    /**
     * Gets the value of the submitVHRResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubmitVHRResult() {
        return submitVHRResult;
    }

    /**
     * Sets the value of the submitVHRResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubmitVHRResult(String value) {
        this.submitVHRResult = value;
    }

}
