package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for NOT-INHERITED-GLOBAL-NEG-RESPONSES complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NOT-INHERITED-GLOBAL-NEG-RESPONSES">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}NOT-INHERITED-GLOBAL-NEG-RESPONSE" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NOT-INHERITED-GLOBAL-NEG-RESPONSES", propOrder = {
    "notinheritedglobalnegresponse"
})
public class NOTINHERITEDGLOBALNEGRESPONSES {

    // The element name is matched exactly and follows the schema reference above.
    @XmlElement(name = "NOT-INHERITED-GLOBAL-NEG-RESPONSE", required = true)
    protected List<NOTINHERITEDGLOBALNEGRESPONSE> notinheritedglobalnegresponse;

    /**
     * Gets the value of the notinheritedglobalnegresponse property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the NOTINHERITEDGLOBALNEGRESPONSE property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNOTINHERITEDGLOBALNEGRESPONSE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NOTINHERITEDGLOBALNEGRESPONSE }
     * 
     * 
     */
    public List<NOTINHERITEDGLOBALNEGRESPONSE> getNOTINHERITEDGLOBALNEGRESPONSE() {
        // JAXB writes the field directly, and the list is created here only for callers. An object
        // built in code whose getter is never called therefore marshals with no entries.
        if (notinheritedglobalnegresponse == null) {
            notinheritedglobalnegresponse = new ArrayList<NOTINHERITEDGLOBALNEGRESPONSE>();
        }
        return this.notinheritedglobalnegresponse;
    }

}
