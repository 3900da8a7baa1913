package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements inherited from ODXCATEGORY come first on output, then the three listed here in that
 * order. propOrder names fields, so renaming a field means changing it here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-CONFIG", propOrder = {
    "configdatas",
    "additionalaudiences",
    "configdatadictionaryspec"
})
public class ECUCONFIG
    extends ODXCATEGORY
{

    // required is not enforced when reading without a schema, so getCONFIGDATAS can return null.
    @XmlElement(name = "CONFIG-DATAS", required = true)
    protected CONFIGDATAS configdatas;
    // Optional; while null, no ADDITIONAL-AUDIENCES element is written.
    @XmlElement(name = "ADDITIONAL-AUDIENCES")
    protected ADDITIONALAUDIENCES additionalaudiences;
    // Optional like ADDITIONAL-AUDIENCES: null when absent and omitted on output.
    @XmlElement(name = "CONFIG-DATA-DICTIONARY-SPEC")
    protected CONFIGDATADICTIONARYSPEC configdatadictionaryspec;

    /**
     * Gets the value of the additionalaudiences property.
     * 
     * @return
     *     possible object is
     *     {@link ADDITIONALAUDIENCES }
     *     
     */
    public ADDITIONALAUDIENCES getADDITIONALAUDIENCES() {
        return additionalaudiences;
    }

    /**
     * Gets the value of the configdatadictionaryspec property.
     * 
     * @return
     *     possible object is
     *     {@link CONFIGDATADICTIONARYSPEC }
     *     
     */
    public CONFIGDATADICTIONARYSPEC getCONFIGDATADICTIONARYSPEC() {
        return configdatadictionaryspec;
    }

    /**
     * Gets the value of the configdatas property.
     * 
     * @return
     *     possible object is
     *     {@link CONFIGDATAS }
     *     
     */
    public CONFIGDATAS getCONFIGDATAS() {
        return configdatas;
    }

    /**
     * Sets the value of the additionalaudiences property.
     * 
     * @param value
     *     allowed object is
     *     {@link ADDITIONALAUDIENCES }
     *     
     */
    public void setADDITIONALAUDIENCES(ADDITIONALAUDIENCES value) {
        this.additionalaudiences = value;
    }

    /**
     * Sets the value of the configdatadictionaryspec property.
     * 
     * @param value
     *     allowed object is
     *     {@link CONFIGDATADICTIONARYSPEC }
     *     
     */
    public void setCONFIGDATADICTIONARYSPEC(CONFIGDATADICTIONARYSPEC value) {
        this.configdatadictionaryspec = value;
    }

    /**
     * Sets the value of the configdatas property.
     * 
     * @param value
     *     allowed object is
     *     {@link CONFIGDATAS }
     *     
     */
    public void setCONFIGDATAS(CONFIGDATAS value) {
        this.configdatas = value;
    }

}
