package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SUB-COMPONENT-PATTERN complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SUB-COMPONENT-PATTERN"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="MATCHING-PARAMETERS" type="{}MATCHING-PARAMETERS"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SUB-COMPONENT-PATTERN", propOrder = "matchingparameters")
public class SUBCOMPONENTPATTERN {

    /**
     * There is exactly one MATCHING-PARAMETERS, required by the schema. The field stays null until
     * set or read, and null leaves the element out.
     */
    @XmlElement(name = "MATCHING-PARAMETERS", required = true)
    protected MATCHINGPARAMETERS matchingparameters;

    /**
     * Gets the value of the matchingparameters property.
     * 
     * @return possible object is {@link MATCHINGPARAMETERS }
     * 
     */
    public MATCHINGPARAMETERS getMATCHINGPARAMETERS() {
        return matchingparameters;
    }

    /**
     * Sets the value of the matchingparameters property.
     * 
     * @param value
     *            allowed object is {@link MATCHINGPARAMETERS }
     * 
     */
    public void setMATCHINGPARAMETERS(final MATCHINGPARAMETERS value) {
        // The setter accepts null without complaint.
        matchingparameters = value;
    }

}
