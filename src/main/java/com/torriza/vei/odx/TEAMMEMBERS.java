package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TEAM-MEMBERS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TEAM-MEMBERS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}TEAM-MEMBER" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEAM-MEMBERS", propOrder = {
    "teammember"
})
public class TEAMMEMBERS {

    // The schema requires one or more TEAM-MEMBER elements. The field stays null until the getter
    // runs or unmarshalling fills it. With FIELD access, JAXB reads and writes this field directly
    // and never calls the getter.
    @XmlElement(name = "TEAM-MEMBER", required = true)
    protected List<TEAMMEMBER> teammember;

    /**
     * Gets the value of the teammember property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the teammember property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTEAMMEMBER().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link TEAMMEMBER }
     * 
     * 
     */
    public List<TEAMMEMBER> getTEAMMEMBER() {
        // Created on first access, so callers never see null. An empty list marshals to no
        // TEAM-MEMBER elements at all.
        if (teammember == null) {
            teammember = new ArrayList<TEAMMEMBER>();
        }
        return this.teammember;
    }

}
