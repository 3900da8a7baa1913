package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for CODED-CONST complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "CODED-CONST", propOrder = {
    "codedvalue",
    "diagcodedtype"
})
public class CODEDCONST
    extends POSITIONABLEPARAM
{

    // The coded value is kept as the text read. No conversion by diagcodedtype happens in this
    // class. Inherited POSITIONABLEPARAM properties are written before it.
    @javax.xml.bind.annotation.XmlElement(name = "CODED-VALUE", required = true)
    protected String codedvalue;
    // Required by the type, but it can still be null after incomplete input or a null set.
    @javax.xml.bind.annotation.XmlElement(name = "DIAG-CODED-TYPE", required = true)
    protected DIAGCODEDTYPE diagcodedtype;

    /**
     * Gets the value of the codedvalue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCODEDVALUE() {
        return codedvalue;
    }

    /**
     * Gets the value of the diagcodedtype property.
     * 
     * @return
     *     possible object is
     *     {@link DIAGCODEDTYPE }
     *     
     */
    public DIAGCODEDTYPE getDIAGCODEDTYPE() {
        return diagcodedtype;
    }

    /**
     * Sets the value of the codedvalue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCODEDVALUE(String value) {
        // Stored as given. Nothing checks that it fits diagcodedtype.
        this.codedvalue = value;
    }

    /**
     * Sets the value of the diagcodedtype property.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGCODEDTYPE }
     *     
     */
    public void setDIAGCODEDTYPE(DIAGCODEDTYPE value) {
        this.diagcodedtype = value;
    }

}
