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
 * Java class for SUB-COMPONENT-PARAM-CONNECTOR complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SUB-COMPONENT-PARAM-CONNECTOR"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SHORT-NAME" type="{}SHORT-NAME-TYPE"/&gt;
 *         &lt;element name="LONG-NAME" type="{}LONG-NAME-TYPE" minOccurs="0"/&gt;
 *         &lt;element name="DESC" type="{}DESCRIPTION-TYPE" minOccurs="0"/&gt;
 *         &lt;element name="DIAG-COMM-SNREF" type="{}SNREF"/&gt;
 *         &lt;element name="OUT-PARAM-IF-REFS" type="{}OUT-PARAM-IF-REFS" minOccurs="0"/&gt;
 *         &lt;element name="IN-PARAM-IF-REFS" type="{}IN-PARAM-IF-REFS" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="ID" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" /&gt;
 *       &lt;attribute name="OID" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SUB-COMPONENT-PARAM-CONNECTOR", propOrder = {"shortname", "longname", "desc", "diagcommsnref", "outparamifrefs", "inparamifrefs"})
public class SUBCOMPONENTPARAMCONNECTOR {

    // SHORT-NAME is required by the schema, but the setter accepts null. A null value leaves the
    // element out when marshalled.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    // This is the only required child besides SHORT-NAME. Both ref lists below are optional and
    // stay null when absent.
    @XmlElement(name = "DIAG-COMM-SNREF", required = true)
    protected SNREF diagcommsnref;
    // propOrder writes OUT-PARAM-IF-REFS before IN-PARAM-IF-REFS, matching the schema sequence.
    // Keep that order if propOrder is edited.
    @XmlElement(name = "OUT-PARAM-IF-REFS")
    protected OUTPARAMIFREFS outparamifrefs;
    @XmlElement(name = "IN-PARAM-IF-REFS")
    protected INPARAMIFREFS inparamifrefs;
    // XmlID makes this the value other elements use to refer to this one, so it must be unique
    // within the document. CollapsedStringAdapter trims the ends and collapses inner whitespace on
    // unmarshal.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    @XmlAttribute(name = "OID")
    protected String oid;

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
     * Gets the value of the diagcommsnref property.
     * 
     * @return possible object is {@link SNREF }
     * 
     */
    public SNREF getDIAGCOMMSNREF() {
        // Returns null until either the setter runs or unmarshalling fills the field.
        return diagcommsnref;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getID() {
        return id;
    }

    /**
     * Gets the value of the inparamifrefs property.
     * 
     * @return possible object is {@link INPARAMIFREFS }
     * 
     */
    public INPARAMIFREFS getINPARAMIFREFS() {
        return inparamifrefs;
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
     * Gets the value of the outparamifrefs property.
     * 
     * @return possible object is {@link OUTPARAMIFREFS }
     * 
     */
    public OUTPARAMIFREFS getOUTPARAMIFREFS() {
        return outparamifrefs;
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
     * Sets the value of the diagcommsnref property.
     * 
     * @param value
     *            allowed object is {@link SNREF }
     * 
     */
    public void setDIAGCOMMSNREF(final SNREF value) {
        // Accepts null, which drops this required element from the output.
        diagcommsnref = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setID(final String value) {
        id = value;
    }

    /**
     * Sets the value of the inparamifrefs property.
     * 
     * @param value
     *            allowed object is {@link INPARAMIFREFS }
     * 
     */
    public void setINPARAMIFREFS(final INPARAMIFREFS value) {
        inparamifrefs = value;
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
     * Sets the value of the outparamifrefs property.
     * 
     * @param value
     *            allowed object is {@link OUTPARAMIFREFS }
     * 
     */
    public void setOUTPARAMIFREFS(final OUTPARAMIFREFS value) {
        outparamifrefs = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSHORTNAME(final String value) {
        shortname = value;
    }

}
