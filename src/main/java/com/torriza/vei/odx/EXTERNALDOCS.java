package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EXTERNAL-DOCS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="EXTERNAL-DOCS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}EXTERNAL-DOC" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EXTERNAL-DOCS", propOrder = {"externaldoc"})
public class EXTERNALDOCS {

    // The schema needs at least one EXTERNAL-DOC, but JAXB does not enforce it. An empty list
    // marshals to an element with no children.
    @XmlElement(name = "EXTERNAL-DOC", required = true)
    protected List<EXTERNALDOC> externaldoc;

    /**
     * Gets the value of the externaldoc property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the externaldoc property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getEXTERNALDOC().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link EXTERNALDOC
     * }
     *
     *
     */
    public List<EXTERNALDOC> getEXTERNALDOC() {
        // The list is created on demand so this getter never yields null. Field access means JAXB
        // populates the list without calling this method.
        if (externaldoc == null) {
            externaldoc = new ArrayList<EXTERNALDOC>();
        }
        return this.externaldoc;
    }

}
