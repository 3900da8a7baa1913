package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for STRUCTURE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STRUCTURE"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}BASIC-STRUCTURE"&gt;
 *       &lt;attribute name="IS-VISIBLE" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STRUCTURE")
public class STRUCTURE extends BASICSTRUCTURE {

    /**
     * Boxed so that an absent attribute stays null and is left out when marshalled, rather than
     * being written as false.
     */
    @XmlAttribute(name = "IS-VISIBLE")
    protected Boolean isvisible;

    /**
     * Gets the value of the isvisible property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isISVISIBLE() {
        // A missing IS-VISIBLE counts as visible. Passing null to the setter brings back this
        // default.
        if (isvisible == null) {
            return true;
        } else {
            return isvisible;
        }
    }

    /**
     * Sets the value of the isvisible property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setISVISIBLE(final Boolean value) {
        isvisible = value;
    }

}
