package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the fields directly, not the accessors; propOrder sends APIKey
 * before WAC.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "apiKey",
    "wac"
})
@XmlRootElement(name = "SubmitWAC")
public class SubmitWAC {

    // "APIKey" and "WAC" must match the WSDL element names exactly; a null field is not written.
    @XmlElement(name = "APIKey")
    protected String apiKey;
    @XmlElement(name = "WAC")
    protected String wac;

    /**
     * Gets the value of the apiKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAPIKey() {
        return apiKey;
    }

    /**
     * Sets the value of the apiKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAPIKey(String value) {
        this.apiKey = value;
    }

    /**
     * Gets the value of the wac property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWAC() {
        return wac;
    }

    /**
     * Sets the value of the wac property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWAC(String value) {
        this.wac = value;
    }

}
