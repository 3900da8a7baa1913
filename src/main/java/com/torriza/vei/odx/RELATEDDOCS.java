package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RELATED-DOCS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RELATED-DOCS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}RELATED-DOC" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RELATED-DOCS", propOrder = {
    "relateddoc"
})
public class RELATEDDOCS {

    // The schema asks for at least one RELATED-DOC, but nothing here enforces that. An empty or
    // null list is written as no RELATED-DOC elements at all.
    @XmlElement(name = "RELATED-DOC", required = true)
    protected List<RELATEDDOC> relateddoc;

    /**
     * Gets the value of the relateddoc property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relateddoc property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRELATEDDOC().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RELATEDDOC }
     * 
     * 
     */
    public List<RELATEDDOC> getRELATEDDOC() {
        // JAXB sets the field directly while reading, so it stays null when no RELATED-DOC
        // appears. Creating the list on first access means callers never get null back.
        if (relateddoc == null) {
            relateddoc = new ArrayList<RELATEDDOC>();
        }
        return this.relateddoc;
    }

}
