package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IN-PARAM-IF-REFS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="IN-PARAM-IF-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="IN-PARAM-IF-SNREF" type="{}SNREF"/>
 *         &lt;element name="IN-PARAM-IF-SNPATHREF" type="{}SNPATHREF"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IN-PARAM-IF-REFS", propOrder = {
    "inparamifsnrefOrINPARAMIFSNPATHREF"
})
public class INPARAMIFREFS {

    // Both element kinds share one list, kept in document order. On writing, the element name is
    // chosen from each entry's class. Only SNREF and SNPATHREF instances can be marshalled.
    @XmlElements({
        // The two kinds are told apart only by class, so callers must check instanceof before
        // casting an entry.
        @XmlElement(name = "IN-PARAM-IF-SNPATHREF", type = SNPATHREF.class),
        @XmlElement(name = "IN-PARAM-IF-SNREF", type = SNREF.class)
    })
    protected List<Object> inparamifsnrefOrINPARAMIFSNPATHREF;

    /**
     * Gets the value of the inparamifsnrefOrINPARAMIFSNPATHREF property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inparamifsnrefOrINPARAMIFSNPATHREF property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINPARAMIFSNREFOrINPARAMIFSNPATHREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SNPATHREF }
     * {@link SNREF }
     * 
     * 
     */
    public List<Object> getINPARAMIFSNREFOrINPARAMIFSNPATHREF() {
        // The list is created on first access, so callers never get null. The choice is minOccurs
        // 0, so an empty list is a valid result.
        if (inparamifsnrefOrINPARAMIFSNPATHREF == null) {
            inparamifsnrefOrINPARAMIFSNPATHREF = new ArrayList<Object>();
        }
        return this.inparamifsnrefOrINPARAMIFSNPATHREF;
    }

}
