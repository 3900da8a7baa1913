package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RELATED-DOC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RELATED-DOC"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="XDOC" type="{}XDOC"/&gt;
 *         &lt;element name="DESC" type="{}DESCRIPTION" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RELATED-DOC", propOrder = {
    "xdoc",
    "desc"
})
public class RELATEDDOC {

    // propOrder fixes XDOC before DESC. XDOC is required and DESC is optional; a null DESC writes
    // no DESC element.
    @XmlElement(name = "XDOC", required = true)
    protected XDOC xdoc;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;

    /**
     * Gets the value of the desc property.
     * 
     * @return
     *     possible object is
     *     {@link DESCRIPTION }
     *     
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the xdoc property.
     * 
     * @return
     *     possible object is
     *     {@link XDOC }
     *     
     */
    public XDOC getXDOC() {
        // This may return null when the input lacked XDOC or it was never set, even though the
        // schema requires it.
        return xdoc;
    }

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *     allowed object is
     *     {@link DESCRIPTION }
     *     
     */
    public void setDESC(DESCRIPTION value) {
        this.desc = value;
    }

    /**
     * Sets the value of the xdoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link XDOC }
     *     
     */
    public void setXDOC(XDOC value) {
        this.xdoc = value;
    }

}
