package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FIELD complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="FIELD">
 *   &lt;complexContent>
 *     &lt;extension base="{}COMPLEX-DOP">
 *       &lt;sequence>
 *         &lt;element ref="{}BASIC-STRUCTURE-REF" minOccurs="0"/>
 *         &lt;element ref="{}BASIC-STRUCTURE-SNREF" minOccurs="0"/>
 *         &lt;element ref="{}ENV-DATA-DESC-REF" minOccurs="0"/>
 *         &lt;element ref="{}ENV-DATA-DESC-SNREF" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="IS-VISIBLE" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FIELD", propOrder = {"basicstructureref", "basicstructuresnref", "envdatadescref", "envdatadescsnref"})
@XmlSeeAlso({
    // These subclasses are listed so a JAXB context built from FIELD also knows them. A new
    // concrete subclass must be added here, or it cannot be read or written.
    ENDOFPDUFIELD.class,
    DYNAMICENDMARKERFIELD.class,
    STATICFIELD.class,
    DYNAMICLENGTHFIELD.class
})
public abstract class FIELD
        extends COMPLEXDOP {

    // The link and short-name reference to the basic structure are stored independently; setting
    // one does not clear the other.
    @XmlElement(name = "BASIC-STRUCTURE-REF")
    protected ODXLINK basicstructureref;
    @XmlElement(name = "BASIC-STRUCTURE-SNREF")
    protected SNREF basicstructuresnref;
    // The ENV-DATA-DESC link and short-name reference are likewise independent fields; each is
    // omitted from output when null.
    @XmlElement(name = "ENV-DATA-DESC-REF")
    protected ODXLINK envdatadescref;
    @XmlElement(name = "ENV-DATA-DESC-SNREF")
    protected SNREF envdatadescsnref;
    // This is a boxed Boolean so that null can mean the attribute is absent. With field access,
    // null is left out of the output rather than written as true.
    @XmlAttribute(name = "IS-VISIBLE")
    protected Boolean isvisible;

    /**
     * Gets the value of the basicstructureref property.
     *
     * @return possible object is {@link ODXLINK }
     *
     */
    public ODXLINK getBASICSTRUCTUREREF() {
        return basicstructureref;
    }

    /**
     * Gets the value of the basicstructuresnref property.
     *
     * @return possible object is {@link SNREF }
     *
     */
    public SNREF getBASICSTRUCTURESNREF() {
        return basicstructuresnref;
    }

    /**
     * Gets the value of the envdatadescref property.
     *
     * @return possible object is {@link ODXLINK }
     *
     */
    public ODXLINK getENVDATADESCREF() {
        return envdatadescref;
    }

    /**
     * Gets the value of the envdatadescsnref property.
     *
     * @return possible object is {@link SNREF }
     *
     */
    public SNREF getENVDATADESCSNREF() {
        return envdatadescsnref;
    }

    /**
     * Gets the value of the isvisible property.
     *
     * @return the value, {@code true} when the attribute is absent
     *
     */
    public boolean isISVISIBLE() {
        // An absent attribute takes the schema default of true, so only an explicit false makes
        // this return false.
        if (isvisible == null) {
            return true;
        } else {
            return isvisible;
        }
    }

    /**
     * Sets the value of the basicstructureref property.
     *
     * @param value allowed object is {@link ODXLINK }
     *
     */
    public void setBASICSTRUCTUREREF(ODXLINK value) {
        this.basicstructureref = value;
    }

    /**
     * Sets the value of the basicstructuresnref property.
     *
     * @param value allowed object is {@link SNREF }
     *
     */
    public void setBASICSTRUCTURESNREF(SNREF value) {
        this.basicstructuresnref = value;
    }

    /**
     * Sets the value of the envdatadescref property.
     *
     * @param value allowed object is {@link ODXLINK }
     *
     */
    public void setENVDATADESCREF(ODXLINK value) {
        this.envdatadescref = value;
    }

    /**
     * Sets the value of the envdatadescsnref property.
     *
     * @param value allowed object is {@link SNREF }
     *
     */
    public void setENVDATADESCSNREF(SNREF value) {
        this.envdatadescsnref = value;
    }

    /**
     * Sets the value of the isvisible property.
     *
     * @param value allowed object is {@link Boolean }
     *
     */
    public void setISVISIBLE(Boolean value) {
        // Passing null restores the default and drops the attribute. Boolean.TRUE writes
        // IS-VISIBLE="true" explicitly.
        this.isvisible = value;
    }

}
