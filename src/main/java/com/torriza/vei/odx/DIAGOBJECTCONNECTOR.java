package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * 			Connects diagnostic objects: function diag-comms, table rows,
 * 			 environment data and DTCs.
 * 			
 * 
 * <p>Java class for DIAG-OBJECT-CONNECTOR complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-OBJECT-CONNECTOR">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.asam.net/xml}SHORT-NAME"/>
 *         &lt;element ref="{http://www.asam.net/xml}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DESC" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}FUNCTION-DIAG-COMM-CONNECTORS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}TABLE-ROW-CONNECTORS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}ENV-DATA-CONNECTORS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DTC-CONNECTORS" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute ref="{http://www.asam.net/xml}ID use="required""/>
 *       &lt;attribute ref="{http://www.asam.net/xml}OID"/>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-OBJECT-CONNECTOR", propOrder = {
    "shortname",
    "longname",
    "desc",
    "functiondiagcommconnectors",
    "tablerowconnectors",
    "envdataconnectors",
    "dtcconnectors"
})
public class DIAGOBJECTCONNECTOR {

    // SHORT-NAME is required in documents, but the setter accepts null, so instances built in code
    // may hold none.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // The four connector groups are each optional and are written in this fixed order: function
    // diag-comms, table rows, environment data, DTCs.
    @XmlElement(name = "FUNCTION-DIAG-COMM-CONNECTORS")
    protected FUNCTIONDIAGCOMMCONNECTORS functiondiagcommconnectors;
    @XmlElement(name = "TABLE-ROW-CONNECTORS")
    protected TABLEROWCONNECTORS tablerowconnectors;
    @XmlElement(name = "ENV-DATA-CONNECTORS")
    protected ENVDATACONNECTORS envdataconnectors;
    // DTC-CONNECTORS is the last element in the output.
    @XmlElement(name = "DTC-CONNECTORS")
    protected DTCCONNECTORS dtcconnectors;
    // On unmarshalling the ID is trimmed and inner whitespace runs become single spaces, so "  X
    // Y" becomes "X Y". As the XmlID property it can be the target of XmlIDREF properties, and it
    // must be unique within a document.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID is optional and kept exactly as read.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * Gets the value of the desc property.
     * 
     * @return
     *     possible object is
     *     {@link DESCRIPTION }
     *     
     */
    public DESCRIPTION getDESC() {
        // The getters in this class return null for any element or attribute that was absent.
        return desc;
    }

    /**
     * @return
     *     possible object is
     *     {@link DTCCONNECTORS }
     *     
     */
    public DTCCONNECTORS getDTCCONNECTORS() {
        // Null means no DTC connectors were given.
        return dtcconnectors;
    }

    /**
     * @return
     *     possible object is
     *     {@link ENVDATACONNECTORS }
     *     
     */
    public ENVDATACONNECTORS getENVDATACONNECTORS() {
        return envdataconnectors;
    }

    /**
     * @return
     *     possible object is
     *     {@link FUNCTIONDIAGCOMMCONNECTORS }
     *     
     */
    public FUNCTIONDIAGCOMMCONNECTORS getFUNCTIONDIAGCOMMCONNECTORS() {
        return functiondiagcommconnectors;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getID() {
        // This returns the collapsed form of the ID after unmarshalling.
        return id;
    }

    /**
     * Gets the value of the longname property.
     * 
     * @return
     *     possible object is
     *     {@link LONGNAME }
     *     
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOID() {
        return oid;
    }

    /**
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAME() {
        // This may be null on an instance built in code.
        return shortname;
    }

    /**
     * @return
     *     possible object is
     *     {@link TABLEROWCONNECTORS }
     *     
     */
    public TABLEROWCONNECTORS getTABLEROWCONNECTORS() {
        return tablerowconnectors;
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
     * @param value
     *     allowed object is
     *     {@link DTCCONNECTORS }
     *     
     */
    public void setDTCCONNECTORS(DTCCONNECTORS value) {
        this.dtcconnectors = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link ENVDATACONNECTORS }
     *     
     */
    public void setENVDATACONNECTORS(ENVDATACONNECTORS value) {
        this.envdataconnectors = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link FUNCTIONDIAGCOMMCONNECTORS }
     *     
     */
    public void setFUNCTIONDIAGCOMMCONNECTORS(FUNCTIONDIAGCOMMCONNECTORS value) {
        this.functiondiagcommconnectors = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setID(String value) {
        // The value is stored unchanged, with no collapsing or uniqueness check, and marshalling
        // writes it as given.
        this.id = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *     allowed object is
     *     {@link LONGNAME }
     *     
     */
    public void setLONGNAME(LONGNAME value) {
        this.longname = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOID(String value) {
        this.oid = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        // A null value leaves out a required element on output.
        this.shortname = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link TABLEROWCONNECTORS }
     *     
     */
    public void setTABLEROWCONNECTORS(TABLEROWCONNECTORS value) {
        this.tablerowconnectors = value;
    }

}
