package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for OUT-PARAM-IF-REFS complex type.
 * 
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OUT-PARAM-IF-REFS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{}OUT-PARAM-IF-SNREF"/>
 *           &lt;element ref="{}OUT-PARAM-IF-SNPATHREF"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OUT-PARAM-IF-REFS", propOrder = {
    "outparamifsnrefOrOUTPARAMIFSNPATHREF"
})
public class OUTPARAMIFREFS {

    // The choice becomes one mixed list kept in document order. On read, each entry is an SNREF or
    // an SNPATHREF according to its element name. On write, the element name is picked from the
    // entry's class, so only those two types may be added.
    @XmlElements({
        @XmlElement(name = "OUT-PARAM-IF-SNREF", type = SNREF.class),
        @XmlElement(name = "OUT-PARAM-IF-SNPATHREF", type = SNPATHREF.class)
    })
    protected List<Object> outparamifsnrefOrOUTPARAMIFSNPATHREF;

    /**
     * Gets the value of the outparamifsnrefOrOUTPARAMIFSNPATHREF property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outparamifsnrefOrOUTPARAMIFSNPATHREF property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOUTPARAMIFSNREFOrOUTPARAMIFSNPATHREF().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SNREF }
     * {@link SNPATHREF }
     * 
     * 
     */
    public List<Object> getOUTPARAMIFSNREFOrOUTPARAMIFSNPATHREF() {
        // The list is created empty here when no entries were read. Callers must test each entry
        // with instanceof before casting.
        if (outparamifsnrefOrOUTPARAMIFSNPATHREF == null) {
            outparamifsnrefOrOUTPARAMIFSNPATHREF = new ArrayList<Object>();
        }
        return this.outparamifsnrefOrOUTPARAMIFSNPATHREF;
    }

}
