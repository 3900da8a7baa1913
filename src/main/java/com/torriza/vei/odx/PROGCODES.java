package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PROG-CODES complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PROG-CODES"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PROG-CODE" type="{}PROG-CODE" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PROG-CODES", propOrder = {
    "progcode"
})
public class PROGCODES {

    // The schema requires at least one PROG-CODE. The field is null until unmarshalling or the
    // getter creates the list.
    @XmlElement(name = "PROG-CODE", required = true)
    protected List<PROGCODE> progcode;

    /**
     * Gets the value of the progcode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the progcode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPROGCODE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PROGCODE }
     * 
     * 
     */
    public List<PROGCODE> getPROGCODE() {
        // Lazy creation guarantees a non-null list. If it stays empty, no PROG-CODE elements are
        // written, which breaks the schema minimum of one.
        if (progcode == null) {
            progcode = new ArrayList<PROGCODE>();
        }
        return this.progcode;
    }

}
