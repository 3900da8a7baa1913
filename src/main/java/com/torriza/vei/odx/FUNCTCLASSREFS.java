package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FUNCT-CLASS-REFS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FUNCT-CLASS-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}FUNCT-CLASS-REF" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCT-CLASS-REFS", propOrder = {"functclassref"})
public class FUNCTCLASSREFS {

    // The schema asks for at least one FUNCT-CLASS-REF, but JAXB does not check this. An empty
    // list produces no child elements.
    @XmlElement(name = "FUNCT-CLASS-REF", required = true)
    protected List<ODXLINK> functclassref;

    /**
     * Gets the value of the functclassref property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the functclassref property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFUNCTCLASSREF().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ODXLINK }
     *
     *
     */
    public List<ODXLINK> getFUNCTCLASSREF() {
        // The list is created lazily so this getter never returns null. Field access lets the
        // unmarshaller fill the list without going through here.
        if (functclassref == null) {
            functclassref = new ArrayList<ODXLINK>();
        }
        return this.functclassref;
    }

}
