package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VALID-BASE-VARIANTS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VALID-BASE-VARIANTS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}VALID-BASE-VARIANT" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VALID-BASE-VARIANTS", propOrder = {
    "validbasevariant"
})
public class VALIDBASEVARIANTS {

    // The schema requires one or more VALID-BASE-VARIANT entries. The field is null until the
    // getter runs or unmarshalling fills it.
    @XmlElement(name = "VALID-BASE-VARIANT", required = true)
    protected List<VALIDBASEVARIANT> validbasevariant;

    /**
     * Gets the value of the validbasevariant property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the validbasevariant property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVALIDBASEVARIANT().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VALIDBASEVARIANT }
     * 
     * 
     */
    public List<VALIDBASEVARIANT> getVALIDBASEVARIANT() {
        // Created on first access, so the getter never returns null. An empty list writes no
        // VALID-BASE-VARIANT elements, though the schema asks for at least one.
        if (validbasevariant == null) {
            validbasevariant = new ArrayList<VALIDBASEVARIANT>();
        }
        return this.validbasevariant;
    }

}
