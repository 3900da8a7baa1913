package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			The diagnostic data dictionary (DDD) describes all  specific
 * 			 information of the ECU.
 * 			
 * 
 * <p>Java class for DIAG-DATA-DICTIONARY-SPEC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-DATA-DICTIONARY-SPEC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.asam.net/xml}ADMIN-DATA" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DTC-DOPS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}ENV-DATA-DESCS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DATA-OBJECT-PROPS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}STRUCTURES" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}STATIC-FIELDS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DYNAMIC-LENGTH-FIELDS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DYNAMIC-ENDMARKER-FIELDS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}END-OF-PDU-FIELDS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}MUXS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}ENV-DATAS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}UNIT-SPEC" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}TABLES" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}SDGS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-DATA-DICTIONARY-SPEC", propOrder = {
    "admindata",
    "dtcdops",
    "envdatadescs",
    "dataobjectprops",
    "structures",
    "staticfields",
    "dynamiclengthfields",
    "dynamicendmarkerfields",
    "endofpdufields",
    "muxs",
    "envdatas",
    "unitspec",
    "tables",
    "sdgs"
})
public class DIAGDATADICTIONARYSPEC {

    // All fourteen elements are optional, so every getter in this class may return null. The
    // output order comes from propOrder, not from field or method order. Renaming a field without
    // updating its propOrder string makes JAXB context creation fail.
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    // DTC-DOPS is written second, after ADMIN-DATA.
    @XmlElement(name = "DTC-DOPS")
    protected DTCDOPS dtcdops;
    @XmlElement(name = "ENV-DATA-DESCS")
    protected ENVDATADESCS envdatadescs;
    // DATA-OBJECT-PROPS follows ENV-DATA-DESCS and comes before STRUCTURES in the output.
    @XmlElement(name = "DATA-OBJECT-PROPS")
    protected DATAOBJECTPROPS dataobjectprops;
    @XmlElement(name = "STRUCTURES")
    protected STRUCTURES structures;
    @XmlElement(name = "STATIC-FIELDS")
    protected STATICFIELDS staticfields;
    // The three field-like groups, DYNAMIC-LENGTH-FIELDS, DYNAMIC-ENDMARKER-FIELDS and
    // END-OF-PDU-FIELDS, are written in that order, directly after STATIC-FIELDS.
    @XmlElement(name = "DYNAMIC-LENGTH-FIELDS")
    protected DYNAMICLENGTHFIELDS dynamiclengthfields;
    @XmlElement(name = "DYNAMIC-ENDMARKER-FIELDS")
    protected DYNAMICENDMARKERFIELDS dynamicendmarkerfields;
    @XmlElement(name = "END-OF-PDU-FIELDS")
    protected ENDOFPDUFIELDS endofpdufields;
    // MUXS sits between END-OF-PDU-FIELDS and ENV-DATAS in the schema sequence.
    @XmlElement(name = "MUXS")
    protected MUXS muxs;
    @XmlElement(name = "ENV-DATAS")
    protected ENVDATAS envdatas;
    @XmlElement(name = "UNIT-SPEC")
    protected UNITSPEC unitspec;
    @XmlElement(name = "TABLES")
    protected TABLES tables;
    // SDGS is always the last element in the output.
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;

    /**
     * @return
     *     possible object is
     *     {@link ADMINDATA }
     *     
     */
    public ADMINDATA getADMINDATA() {
        // The getters and setters are listed alphabetically, which has no effect on the XML order
        // fixed by propOrder. Null means the element was absent.
        return admindata;
    }

    /**
     * @return
     *     possible object is
     *     {@link DATAOBJECTPROPS }
     *     
     */
    public DATAOBJECTPROPS getDATAOBJECTPROPS() {
        return dataobjectprops;
    }

    /**
     * @return
     *     possible object is
     *     {@link DTCDOPS }
     *     
     */
    public DTCDOPS getDTCDOPS() {
        return dtcdops;
    }

    /**
     * @return
     *     possible object is
     *     {@link DYNAMICENDMARKERFIELDS }
     *     
     */
    public DYNAMICENDMARKERFIELDS getDYNAMICENDMARKERFIELDS() {
        return dynamicendmarkerfields;
    }

    /**
     * @return
     *     possible object is
     *     {@link DYNAMICLENGTHFIELDS }
     *     
     */
    public DYNAMICLENGTHFIELDS getDYNAMICLENGTHFIELDS() {
        return dynamiclengthfields;
    }

    /**
     * @return
     *     possible object is
     *     {@link ENDOFPDUFIELDS }
     *     
     */
    public ENDOFPDUFIELDS getENDOFPDUFIELDS() {
        return endofpdufields;
    }

    /**
     * @return
     *     possible object is
     *     {@link ENVDATADESCS }
     *     
     */
    public ENVDATADESCS getENVDATADESCS() {
        return envdatadescs;
    }

    /**
     * @return
     *     possible object is
     *     {@link ENVDATAS }
     *     
     */
    public ENVDATAS getENVDATAS() {
        return envdatas;
    }

    /**
     * @return
     *     possible object is
     *     {@link MUXS }
     *     
     */
    public MUXS getMUXS() {
        return muxs;
    }

    /**
     * @return
     *     possible object is
     *     {@link SDGS }
     *     
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * @return
     *     possible object is
     *     {@link STATICFIELDS }
     *     
     */
    public STATICFIELDS getSTATICFIELDS() {
        return staticfields;
    }

    /**
     * @return
     *     possible object is
     *     {@link STRUCTURES }
     *     
     */
    public STRUCTURES getSTRUCTURES() {
        return structures;
    }

    /**
     * @return
     *     possible object is
     *     {@link TABLES }
     *     
     */
    public TABLES getTABLES() {
        return tables;
    }

    /**
     * @return
     *     possible object is
     *     {@link UNITSPEC }
     *     
     */
    public UNITSPEC getUNITSPEC() {
        return unitspec;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link ADMINDATA }
     *     
     */
    public void setADMINDATA(ADMINDATA value) {
        // Passing null to any setter here removes that element from the next marshalled output.
        this.admindata = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link DATAOBJECTPROPS }
     *     
     */
    public void setDATAOBJECTPROPS(DATAOBJECTPROPS value) {
        this.dataobjectprops = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link DTCDOPS }
     *     
     */
    public void setDTCDOPS(DTCDOPS value) {
        this.dtcdops = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link DYNAMICENDMARKERFIELDS }
     *     
     */
    public void setDYNAMICENDMARKERFIELDS(DYNAMICENDMARKERFIELDS value) {
        this.dynamicendmarkerfields = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link DYNAMICLENGTHFIELDS }
     *     
     */
    public void setDYNAMICLENGTHFIELDS(DYNAMICLENGTHFIELDS value) {
        this.dynamiclengthfields = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link ENDOFPDUFIELDS }
     *     
     */
    public void setENDOFPDUFIELDS(ENDOFPDUFIELDS value) {
        this.endofpdufields = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link ENVDATADESCS }
     *     
     */
    public void setENVDATADESCS(ENVDATADESCS value) {
        this.envdatadescs = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link ENVDATAS }
     *     
     */
    public void setENVDATAS(ENVDATAS value) {
        this.envdatas = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link MUXS }
     *     
     */
    public void setMUXS(MUXS value) {
        this.muxs = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link STATICFIELDS }
     *     
     */
    public void setSTATICFIELDS(STATICFIELDS value) {
        this.staticfields = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link STRUCTURES }
     *     
     */
    public void setSTRUCTURES(STRUCTURES value) {
        this.structures = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link TABLES }
     *     
     */
    public void setTABLES(TABLES value) {
        this.tables = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link UNITSPEC }
     *     
     */
    public void setUNITSPEC(UNITSPEC value) {
        this.unitspec = value;
    }

}
