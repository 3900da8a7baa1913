package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the fields directly, not the getters and setters; propOrder puts
 * APIKey before VHR in the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "apiKey",
    "vhr"
})
@XmlRootElement(name = "SubmitVHR")
public class SubmitVHR {

    // Element names are case-sensitive and must match the WSDL exactly; a null field is left out
    // of the message.
    @XmlElement(name = "APIKey")
    protected String apiKey;
    @XmlElement(name = "VHR")
    protected String vhr;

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
     * Gets the value of the vhr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVHR() {
        return vhr;
    }

    /**
     * Sets the value of the vhr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVHR(String value) {
        this.vhr = value;
    }

}
