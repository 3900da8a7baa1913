package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-DTC-SNREFS complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-DTC-SNREFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NOT-INHERITED-DTC-SNREF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-DTC-SNREFS", propOrder = {
    "notinheriteddtcsnref"
})
public class NOTINHERITEDDTCSNREFS {

    // Each entry is a bare SNREF. The element name is all that marks it as a DTC reference, so
    // renaming it would stop existing files from binding into this list.
    @XmlElement(name = "NOT-INHERITED-DTC-SNREF", required = true)
    protected List<SNREF> notinheriteddtcsnref;

    /**
     * Gets the value of the notinheriteddtcsnref property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the NOTINHERITEDDTCSNREF property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNOTINHERITEDDTCSNREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SNREF }
     * 
     * 
     */
    public List<SNREF> getNOTINHERITEDDTCSNREF() {
        // The list is created lazily. A field that is still null and an empty list both marshal to
        // no child elements at all.
        if (notinheriteddtcsnref == null) {
            notinheriteddtcsnref = new ArrayList<SNREF>();
        }
        return this.notinheriteddtcsnref;
    }

}
