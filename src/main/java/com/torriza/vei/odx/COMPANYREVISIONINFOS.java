package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPANY-REVISION-INFOS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPANY-REVISION-INFOS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="COMPANY-REVISION-INFO" type="{}COMPANY-REVISION-INFO" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPANY-REVISION-INFOS", propOrder = {
    "companyrevisioninfo"
})
public class COMPANYREVISIONINFOS {

    // The XML name is COMPANY-REVISION-INFO; input
    // spelled another way is not bound to this list. A null or empty list marshals no elements.
    @XmlElement(name = "COMPANY-REVISION-INFO", required = true)
    protected List<COMPANYREVISIONINFO> companyrevisioninfo;

    /**
     * Gets the value of the companyrevisioninfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the companyrevisioninfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCOMPANYREVISIONINFO().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.torriza.vei.odx.COMPANYREVISIONINFO }
     * 
     * 
     */
    public List<COMPANYREVISIONINFO> getCOMPANYREVISIONINFO() {
        // Lazily creates the list so the getter never returns null and additions go into this
        // object.
        if (companyrevisioninfo == null) {
            companyrevisioninfo = new ArrayList<COMPANYREVISIONINFO>();
        }
        return this.companyrevisioninfo;
    }

}
