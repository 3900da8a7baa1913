package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PROT-STACKS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PROT-STACKS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PROT-STACK" type="{}PROT-STACK" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PROT-STACKS", propOrder = {
    "protstack"
})
public class PROTSTACKS {

    // The schema requires at least one PROT-STACK. The list stays null until unmarshalling or the
    // getter creates it.
    @XmlElement(name = "PROT-STACK", required = true)
    protected List<PROTSTACK> protstack;

    /**
     * Gets the value of the protstack property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the protstack property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPROTSTACK().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PROTSTACK }
     * 
     * 
     */
    public List<PROTSTACK> getPROTSTACK() {
        // Lazy creation means callers always get a list back. An empty one writes no PROT-STACK
        // element, below the schema minimum.
        if (protstack == null) {
            protstack = new ArrayList<PROTSTACK>();
        }
        return this.protstack;
    }

}
