package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SYSTEM-ITEM complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SYSTEM-ITEM"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}CONFIG-ITEM"&gt;
 *       &lt;attribute name="SYSPARAM" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SYSTEM-ITEM")
public class SYSTEMITEM extends CONFIGITEM {

    /**
     * SYSPARAM is required by the schema, but the setter accepts null. A null value leaves the
     * attribute out, and the inherited CONFIGITEM properties are still written.
     */
    @XmlAttribute(name = "SYSPARAM", required = true)
    protected String sysparam;

    /**
     * Gets the value of the sysparam property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSYSPARAM() {
        return sysparam;
    }

    /**
     * Sets the value of the sysparam property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSYSPARAM(final String value) {
        sysparam = value;
    }

}
