package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PROTOCOL complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PROTOCOL"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}HIERARCHY-ELEMENT"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="COMPARAM-SPEC-REF" type="{}ODX-LINK"/&gt;
 *         &lt;element name="PROT-STACK-SNREF" type="{}SNREF" minOccurs="0"/&gt;
 *         &lt;element name="PARENT-REFS" type="{}PARENT-REFS" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PROTOCOL", propOrder = {
    "comparamspecref",
    "protstacksnref",
    "parentrefs"
})
public class PROTOCOL
    extends HIERARCHYELEMENT
{

    // Content inherited from HIERARCHYELEMENT is written first, and these three elements follow in
    // propOrder. COMPARAM-SPEC-REF is the only one of them the schema requires, yet its setter
    // still accepts null.
    @XmlElement(name = "COMPARAM-SPEC-REF", required = true)
    protected ODXLINK comparamspecref;
    // PROT-STACK-SNREF is optional. A null value writes no element.
    @XmlElement(name = "PROT-STACK-SNREF")
    protected SNREF protstacksnref;
    // PARENT-REFS is optional. A null value means no PARENT-REFS element appears in the output.
    @XmlElement(name = "PARENT-REFS")
    protected PARENTREFS parentrefs;

    /**
     * Gets the value of the comparamspecref property.
     * 
     * @return
     *     possible object is
     *     {@link ODXLINK }
     *     
     */
    public ODXLINK getCOMPARAMSPECREF() {
        return comparamspecref;
    }

    /**
     * Gets the value of the parentrefs property.
     * 
     * @return
     *     possible object is
     *     {@link PARENTREFS }
     *     
     */
    public PARENTREFS getPARENTREFS() {
        return parentrefs;
    }

    /**
     * Gets the value of the protstacksnref property.
     * 
     * @return
     *     possible object is
     *     {@link SNREF }
     *     
     */
    public SNREF getPROTSTACKSNREF() {
        return protstacksnref;
    }

    /**
     * Sets the value of the comparamspecref property.
     * 
     * @param value
     *     allowed object is
     *     {@link ODXLINK }
     *     
     */
    public void setCOMPARAMSPECREF(ODXLINK value) {
        this.comparamspecref = value;
    }

    /**
     * Sets the value of the parentrefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link PARENTREFS }
     *     
     */
    public void setPARENTREFS(PARENTREFS value) {
        this.parentrefs = value;
    }

    /**
     * Sets the value of the protstacksnref property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNREF }
     *     
     */
    public void setPROTSTACKSNREF(SNREF value) {
        this.protstacksnref = value;
    }

}
