package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EXPECTED-IDENTS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="EXPECTED-IDENTS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}EXPECTED-IDENT" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EXPECTED-IDENTS", propOrder = {"expectedident"})
public class EXPECTEDIDENTS {

    // The schema asks for one or more EXPECTED-IDENT, but an empty list is accepted here and
    // produces no child elements on output.
    @XmlElement(name = "EXPECTED-IDENT", required = true)
    protected List<EXPECTEDIDENT> expectedident;

    /**
     * Gets the value of the expectedident property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the expectedident property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getEXPECTEDIDENT().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link EXPECTEDIDENT
     * }
     *
     *
     */
    public List<EXPECTEDIDENT> getEXPECTEDIDENT() {
        // The list is created on first call so the result is never null. JAXB fills the field
        // directly during unmarshal and does not call this method.
        if (expectedident == null) {
            expectedident = new ArrayList<EXPECTEDIDENT>();
        }
        return this.expectedident;
    }

}
