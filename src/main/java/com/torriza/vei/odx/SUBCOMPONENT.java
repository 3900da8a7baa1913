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
 * <p>
 * Java class for SUB-COMPONENT complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SUB-COMPONENT"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SHORT-NAME" type="{}SHORT-NAME-TYPE"/&gt;
 *         &lt;element name="LONG-NAME" type="{}LONG-NAME-TYPE" minOccurs="0"/&gt;
 *         &lt;element name="DESC" type="{}DESCRIPTION-TYPE" minOccurs="0"/&gt;
 *         &lt;element name="SUB-COMPONENT-PATTERNS" type="{}SUB-COMPONENT-PATTERNS" minOccurs="0"/&gt;
 *         &lt;element name="SUB-COMPONENT-PARAM-CONNECTORS" type="{}SUB-COMPONENT-PARAM-CONNECTORS" minOccurs="0"/&gt;
 *         &lt;element name="TABLE-ROW-CONNECTORS" type="{}TABLE-ROW-CONNECTORS" minOccurs="0"/&gt;
 *         &lt;element name="ENV-DATA-CONNECTORS" type="{}ENV-DATA-CONNECTORS" minOccurs="0"/&gt;
 *         &lt;element name="DTC-CONNECTORS" type="{}DTC-CONNECTORS" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" /&gt;
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="SEMANTIC" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SUB-COMPONENT", propOrder = {"shortname", "longname", "desc", "subcomponentpatterns", "subcomponentparamconnectors", "tablerowconnectors", "envdataconnectors",
        "dtcconnectors"})
public class SUBCOMPONENT {

    // SHORT-NAME is required by the schema, but the setter accepts null. A null value leaves the
    // element out when marshalled.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    // Every optional child element below stays null when absent from the input. Callers must check
    // for null before using it.
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // Elements are written in the order given by propOrder on the class, not in field order.
    // Renaming a field means updating propOrder to match.
    @XmlElement(name = "SUB-COMPONENT-PATTERNS")
    protected SUBCOMPONENTPATTERNS subcomponentpatterns;
    @XmlElement(name = "SUB-COMPONENT-PARAM-CONNECTORS")
    protected SUBCOMPONENTPARAMCONNECTORS subcomponentparamconnectors;
    @XmlElement(name = "TABLE-ROW-CONNECTORS")
    protected TABLEROWCONNECTORS tablerowconnectors;
    @XmlElement(name = "ENV-DATA-CONNECTORS")
    protected ENVDATACONNECTORS envdataconnectors;
    @XmlElement(name = "DTC-CONNECTORS")
    protected DTCCONNECTORS dtcconnectors;
    // XmlID makes this the value other elements use to refer to this one, so it must be unique
    // within the document. On unmarshal, CollapsedStringAdapter trims the ends and collapses inner
    // whitespace runs to one space, so " A  B " becomes "A B".
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID and SEMANTIC are optional free strings with no format enforced here. Null leaves the
    // attribute out.
    @XmlAttribute(name = "OID")
    protected String oid;
    @XmlAttribute(name = "SEMANTIC")
    protected String semantic;

    /**
     * Gets the value of the desc property.
     * 
     * @return possible object is {@link DESCRIPTION }
     * 
     */
    public DESCRIPTION getDESC() {
        return desc;
    }

    /**
     * Gets the value of the dtcconnectors property.
     * 
     * @return possible object is {@link DTCCONNECTORS }
     * 
     */
    public DTCCONNECTORS getDTCCONNECTORS() {
        return dtcconnectors;
    }

    /**
     * Gets the value of the envdataconnectors property.
     * 
     * @return possible object is {@link ENVDATACONNECTORS }
     * 
     */
    public ENVDATACONNECTORS getENVDATACONNECTORS() {
        return envdataconnectors;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getID() {
        // Returns the collapsed form read from the document, or the exact string last passed to
        // setID.
        return id;
    }

    /**
     * Gets the value of the longname property.
     * 
     * @return possible object is {@link LONGNAME }
     * 
     */
    public LONGNAME getLONGNAME() {
        return longname;
    }

    /**
     * Gets the value of the oid property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the value of the semantic property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSEMANTIC() {
        return semantic;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSHORTNAME() {
        return shortname;
    }

    /**
     * Gets the value of the subcomponentparamconnectors property.
     * 
     * @return possible object is {@link SUBCOMPONENTPARAMCONNECTORS }
     * 
     */
    public SUBCOMPONENTPARAMCONNECTORS getSUBCOMPONENTPARAMCONNECTORS() {
        return subcomponentparamconnectors;
    }

    /**
     * Gets the value of the subcomponentpatterns property.
     * 
     * @return possible object is {@link SUBCOMPONENTPATTERNS }
     * 
     */
    public SUBCOMPONENTPATTERNS getSUBCOMPONENTPATTERNS() {
        return subcomponentpatterns;
    }

    /**
     * Gets the value of the tablerowconnectors property.
     * 
     * @return possible object is {@link TABLEROWCONNECTORS }
     * 
     */
    public TABLEROWCONNECTORS getTABLEROWCONNECTORS() {
        return tablerowconnectors;
    }

    /**
     * Sets the value of the desc property.
     * 
     * @param value
     *            allowed object is {@link DESCRIPTION }
     * 
     */
    public void setDESC(final DESCRIPTION value) {
        desc = value;
    }

    /**
     * Sets the value of the dtcconnectors property.
     * 
     * @param value
     *            allowed object is {@link DTCCONNECTORS }
     * 
     */
    public void setDTCCONNECTORS(final DTCCONNECTORS value) {
        dtcconnectors = value;
    }

    /**
     * Sets the value of the envdataconnectors property.
     * 
     * @param value
     *            allowed object is {@link ENVDATACONNECTORS }
     * 
     */
    public void setENVDATACONNECTORS(final ENVDATACONNECTORS value) {
        envdataconnectors = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setID(final String value) {
        // Changing the ID affects anything that points at this element by it. Keep the new value
        // unique and free of whitespace the adapter would alter.
        id = value;
    }

    /**
     * Sets the value of the longname property.
     * 
     * @param value
     *            allowed object is {@link LONGNAME }
     * 
     */
    public void setLONGNAME(final LONGNAME value) {
        longname = value;
    }

    /**
     * Sets the value of the oid property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOID(final String value) {
        oid = value;
    }

    /**
     * Sets the value of the semantic property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSEMANTIC(final String value) {
        semantic = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSHORTNAME(final String value) {
        // No null or blank check is made, even though SHORT-NAME is required.
        shortname = value;
    }

    /**
     * Sets the value of the subcomponentparamconnectors property.
     * 
     * @param value
     *            allowed object is {@link SUBCOMPONENTPARAMCONNECTORS }
     * 
     */
    public void setSUBCOMPONENTPARAMCONNECTORS(final SUBCOMPONENTPARAMCONNECTORS value) {
        subcomponentparamconnectors = value;
    }

    /**
     * Sets the value of the subcomponentpatterns property.
     * 
     * @param value
     *            allowed object is {@link SUBCOMPONENTPATTERNS }
     * 
     */
    public void setSUBCOMPONENTPATTERNS(final SUBCOMPONENTPATTERNS value) {
        subcomponentpatterns = value;
    }

    /**
     * Sets the value of the tablerowconnectors property.
     * 
     * @param value
     *            allowed object is {@link TABLEROWCONNECTORS }
     * 
     */
    public void setTABLEROWCONNECTORS(final TABLEROWCONNECTORS value) {
        tablerowconnectors = value;
    }

}
