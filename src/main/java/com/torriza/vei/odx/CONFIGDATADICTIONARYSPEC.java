package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Datenmodelltemplate fuer Namen von Diagnosedaten.
 * 
 * 
 * <p>Java class for CONFIG-DATA-DICTIONARY-SPEC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CONFIG-DATA-DICTIONARY-SPEC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DATA-OBJECT-PROPS" type="{}DATA-OBJECT-PROPS" minOccurs="0"/>
 *         &lt;element name="UNIT-SPEC" type="{}UNIT-SPEC" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CONFIG-DATA-DICTIONARY-SPEC", propOrder = {
        "dataobjectprops",
        "unitspec"
})
public class CONFIGDATADICTIONARYSPEC {

    // Both children are optional and independent. Either getter may return null, including on an
    // object read from a document that had neither element.
    @XmlElement(name = "DATA-OBJECT-PROPS")
    protected DATAOBJECTPROPS dataobjectprops;
    // propOrder writes DATA-OBJECT-PROPS before UNIT-SPEC. Reversing that list would produce
    // elements out of schema order.
    @XmlElement(name = "UNIT-SPEC")
    protected UNITSPEC unitspec;

    /**
     * Gets the value of the dATAOBJECTPROPS property.
     * 
     * @return
     *     possible object is
     *     {@link DATAOBJECTPROPS }
     *     
     */
    public DATAOBJECTPROPS getDATAOBJECTPROPS() {
        return dataobjectprops;
    }

    /**
     * Gets the value of the uNITSPEC property.
     * 
     * @return
     *     possible object is
     *     {@link UNITSPEC }
     *     
     */
    public UNITSPEC getUNITSPEC() {
        return unitspec;
    }

    /**
     * Sets the value of the dATAOBJECTPROPS property.
     * 
     * @param value
     *     allowed object is
     *     {@link DATAOBJECTPROPS }
     *     
     */
    public void setDATAOBJECTPROPS(DATAOBJECTPROPS value) {
        this.dataobjectprops = value;
    }

    /**
     * Sets the value of the uNITSPEC property.
     * 
     * @param value
     *     allowed object is
     *     {@link UNITSPEC }
     *     
     */
    public void setUNITSPEC(UNITSPEC value) {
        this.unitspec = value;
    }

}
