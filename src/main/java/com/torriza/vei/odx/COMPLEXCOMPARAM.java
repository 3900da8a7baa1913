package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPLEX-COMPARAM complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPLEX-COMPARAM">
 *   &lt;complexContent>
 *     &lt;extension base="{}BASECOMPARAM">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{}COMPARAM"/>
 *           &lt;element name="COMPLEX-COMPARAM" type="{}COMPLEX-COMPARAM"/>
 *         &lt;/choice>
 *         &lt;element name="COMPLEX-PHYSICAL-DEFAULT-VALUE" type="{}COMPLEX-PHYSICAL-DEFAULT-VALUE" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="ALLOW-MULTIPLE-VALUES" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPLEX-COMPARAM", propOrder = {
    "comparamOrCOMPLEXCOMPARAM",
    "complexphysicaldefaultvalue"
})
public class COMPLEXCOMPARAM
    extends BASECOMPARAM
{

    // One list keeps both kinds in document order; on output the runtime class of each entry picks
    // its element name.
    @XmlElements({
        // Only COMPARAM and COMPLEXCOMPARAM instances map to an element name here, even though the
        // list type accepts any BASECOMPARAM. A COMPLEX-COMPARAM entry can nest further ones to
        // any depth.
        @XmlElement(name = "COMPARAM", type = COMPARAM.class),
        @XmlElement(name = "COMPLEX-COMPARAM", type = COMPLEXCOMPARAM.class)
    })
    protected List<BASECOMPARAM> comparamOrCOMPLEXCOMPARAM;
    // The XML name is COMPLEX-PHYSICAL-DEFAULT-VALUE and must match
    // the input exactly. On output it comes after all list entries.
    @XmlElement(name = "COMPLEX-PHYSICAL-DEFAULT-VALUE")
    protected COMPLEXPHYSICALDEFAULTVALUE complexphysicaldefaultvalue;
    // Boxed so an absent attribute stays null and is left out on output, rather than being written
    // as false.
    @XmlAttribute(name = "ALLOW-MULTIPLE-VALUES")
    protected Boolean allowmultiplevalues;

    /**
     * Gets the value of the comparamOrCOMPLEXCOMPARAM property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the comparamOrCOMPLEXCOMPARAM property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPARAMOrCOMPLEXCOMPARAM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMPARAM }
     * {@link COMPLEXCOMPARAM }
     * 
     * 
     */
    public List<BASECOMPARAM> getCOMPARAMOrCOMPLEXCOMPARAM() {
        if (comparamOrCOMPLEXCOMPARAM == null) {
            comparamOrCOMPLEXCOMPARAM = new ArrayList<BASECOMPARAM>();
        }
        return this.comparamOrCOMPLEXCOMPARAM;
    }

    /**
     * Gets the value of the complexphysicaldefaultvalue property.
     * 
     * @return
     *     possible object is
     *     {@link COMPLEXPHYSICALDEFAULTVALUE }
     *     
     */
    public COMPLEXPHYSICALDEFAULTVALUE getCOMPLEXPHYSICALDEFAULTVALUE() {
        return complexphysicaldefaultvalue;
    }

    /**
     * Gets the value of the allowmultiplevalues property, false when it is not set.
     * 
     * @return
     *     the property value, or false if absent
     *     
     */
    public boolean isALLOWMULTIPLEVALUES() {
        // An absent attribute reads as false, so this getter cannot tell a missing attribute from
        // an explicit false; only the field can.
        if (allowmultiplevalues == null) {
            return false;
        } else {
            return allowmultiplevalues;
        }
    }

    /**
     * Sets the value of the allowmultiplevalues property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setALLOWMULTIPLEVALUES(Boolean value) {
        // Passing null removes the attribute from the output, and isALLOWMULTIPLEVALUES then
        // returns false.
        this.allowmultiplevalues = value;
    }

    /**
     * Sets the value of the complexphysicaldefaultvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPLEXPHYSICALDEFAULTVALUE }
     *     
     */
    public void setCOMPLEXPHYSICALDEFAULTVALUE(COMPLEXPHYSICALDEFAULTVALUE value) {
        this.complexphysicaldefaultvalue = value;
    }

}
