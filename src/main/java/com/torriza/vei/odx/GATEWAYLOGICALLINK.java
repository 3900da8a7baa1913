package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * SEMANTIC is written after all LOGICALLINK content, because JAXB orders superclass properties
 * first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GATEWAY-LOGICAL-LINK", propOrder = {
    "semantic"
})
public class GATEWAYLOGICALLINK
    extends LOGICALLINK {

    // Optional free text. It stays null when the element is absent.
    @XmlElement(name = "SEMANTIC")
    protected String semantic;

    /**
     * Gets the value of the semantic property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSEMANTIC() {
        return semantic;
    }

    /**
     * Sets the value of the semantic property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSEMANTIC(String value) {
        this.semantic = value;
    }

}
