package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for CHECKSUMS complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "CHECKSUMS", propOrder = {
    "checksum"
})
public class CHECKSUMS {

    // No setter exists for this field. The list is managed only through the getter.
    @javax.xml.bind.annotation.XmlElement(name = "CHECKSUM", required = true)
    protected List<CHECKSUM> checksum;

    /**
     * Gets the value of the checksum property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the checksum property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCHECKSUM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CHECKSUM }
     * 
     * 
     */
    public List<CHECKSUM> getCHECKSUM() {
        // The list is created on first access, so the getter never returns null. It returns an
        // empty list when no CHECKSUM was read.
        if (checksum == null) {
            checksum = new ArrayList<CHECKSUM>();
        }
        // The live list is returned, so additions or removals change this object.
        return this.checksum;
    }

}
