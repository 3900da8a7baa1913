package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPANY-DOC-INFOS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPANY-DOC-INFOS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPANY-DOC-INFO" type="{}COMPANY-DOC-INFO" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPANY-DOC-INFOS", propOrder = {
    "companydocinfo"
})
public class COMPANYDOCINFOS {

    // Marked required, yet a null or empty list marshals no COMPANY-DOC-INFO element at all. With
    // field access JAXB reads this field directly, so the getter's lazy creation never runs during
    // marshalling.
    @XmlElement(name = "COMPANY-DOC-INFO", required = true)
    protected List<COMPANYDOCINFO> companydocinfo;

    /**
     * Gets the value of the companydocinfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the companydocinfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPANYDOCINFO().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link COMPANYDOCINFO }
     * 
     * 
     */
    public List<COMPANYDOCINFO> getCOMPANYDOCINFO() {
        // Creates the list on first call so the getter never returns null. Callers add items to
        // this same list, so edits land in this object.
        if (companydocinfo == null) {
            companydocinfo = new ArrayList<COMPANYDOCINFO>();
        }
        return this.companydocinfo;
    }

}
