package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * 
 * 			Abstract class for all {@link DIAGLAYER} variants.
 * 			
 * 
 * <p>Java class for DIAG-LAYER complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-LAYER">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.asam.net/xml}SHORT-NAME"/>
 *         &lt;element ref="{http://www.asam.net/xml}LONG-NAME" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DESC" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}ADMIN-DATA" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}COMPANY-DATAS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}FUNCT-CLASSS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DIAG-DATA-DICTIONARY-SPEC" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}DIAG-COMMS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}REQUESTS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}POS-RESPONSES" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}NEG-RESPONSES" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}GLOBAL-NEG-RESPONSES" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}IMPORT-REFS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}STATE-CHARTS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}ADDITIONAL-AUDIENCES" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}SUB-COMPONENTS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}LIBRARYS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}SDGS" minOccurs="0"/>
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
@XmlType(name = "DIAG-LAYER", propOrder = {
    "shortname",
    "longname",
    "desc",
    "admindata",
    "companydatas",
    "functclasss",
    "diagdatadictionaryspec",
    "diagcomms",
    "requests",
    "posresponses",
    "negresponses",
    "globalnegresponses",
    "importrefs",
    "statecharts",
    "additionalaudiences",
    "subcomponents",
    "librarys",
    "sdgs"
})
@XmlSeeAlso({
    // XmlSeeAlso registers the two concrete subclasses with any JAXBContext built from DIAGLAYER.
    // Because DIAGLAYER is abstract, the unmarshaller can only create these subclasses, and
    // without this list they would be unknown when only the base class is given.
    HIERARCHYELEMENT.class,
    ECUSHAREDDATA.class
})
public abstract class DIAGLAYER {

    // SHORT-NAME is required by the schema, but nothing here rejects null. An object built in code
    // may hold null until it is set.
    @XmlElement(name = "SHORT-NAME", required = true)
    protected String shortname;
    @XmlElement(name = "LONG-NAME")
    protected LONGNAME longname;
    @XmlElement(name = "DESC")
    protected DESCRIPTION desc;
    @XmlElement(name = "ADMIN-DATA")
    protected ADMINDATA admindata;
    @XmlElement(name = "COMPANY-DATAS")
    protected COMPANYDATAS companydatas;
    @XmlElement(name = "FUNCT-CLASSS")
    protected FUNCTCLASSS functclasss;
    @XmlElement(name = "DIAG-DATA-DICTIONARY-SPEC")
    protected DIAGDATADICTIONARYSPEC diagdatadictionaryspec;
    // DIAG-COMMS may mix full services, single ECU jobs and plain references, so its entries need
    // a type check.
    @XmlElement(name = "DIAG-COMMS")
    protected DIAGCOMMS diagcomms;
    @XmlElement(name = "REQUESTS")
    protected REQUESTS requests;
    @XmlElement(name = "POS-RESPONSES")
    protected POSRESPONSES posresponses;
    @XmlElement(name = "NEG-RESPONSES")
    protected NEGRESPONSES negresponses;
    // GLOBAL-NEG-RESPONSES holds references to NEG-RESPONSE objects, not the responses themselves.
    @XmlElement(name = "GLOBAL-NEG-RESPONSES")
    protected GLOBALNEGRESPONSES globalnegresponses;
    // IMPORT-REFS only records links to other layers. Nothing in this class resolves or merges
    // them.
    @XmlElement(name = "IMPORT-REFS")
    protected IMPORTREFS importrefs;
    @XmlElement(name = "STATE-CHARTS")
    protected STATECHARTS statecharts;
    @XmlElement(name = "ADDITIONAL-AUDIENCES")
    protected ADDITIONALAUDIENCES additionalaudiences;
    @XmlElement(name = "SUB-COMPONENTS")
    protected SUBCOMPONENTS subcomponents;
    @XmlElement(name = "LIBRARYS")
    protected LIBRARYS librarys;
    @XmlElement(name = "SDGS")
    protected SDGS sdgs;
    // On unmarshalling, CollapsedStringAdapter trims the value and turns inner whitespace runs
    // into one space, so "  A   B " becomes "A B". On marshalling the value is written as given.
    // XmlID makes this the identifier property that XmlIDREF properties can target, and XML ID
    // rules require it to be unique within a document.
    @XmlAttribute(name = "ID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String id;
    // OID has no adapter, so its text is kept exactly as read, whitespace included.
    @XmlAttribute(name = "OID")
    protected String oid;

    /**
     * A collection of all audiences for which different views shall be
     * 							generated.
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
     * Specifies administrative information.
     * 
     * @return
     *     possible object is
     *     {@link ADMINDATA }
     *     
     */
    public ADMINDATA getADMINDATA() {
        return admindata;
    }

    /**
     * A collection of all companies related to this data.
     * 
     * @return
     *     possible object is
     *     {@link COMPANYDATAS }
     *     
     */
    public COMPANYDATAS getCOMPANYDATAS() {
        return companydatas;
    }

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
     * Collection of diagnostic services of the {@link DIAGLAYER}.
     * 
     * @return
     *     possible object is
     *     {@link DIAGCOMMS }
     *     
     */
    public DIAGCOMMS getDIAGCOMMS() {
        // This may return null. When present, entries can be ODXLINK, DIAGSERVICE or SINGLEECUJOB.
        return diagcomms;
    }

    /**
     * Specifies the data dictionary specification.
     * 
     * @return
     *     possible object is
     *     {@link DIAGDATADICTIONARYSPEC }
     *     
     */
    public DIAGDATADICTIONARYSPEC getDIAGDATADICTIONARYSPEC() {
        return diagdatadictionaryspec;
    }

    /**
     * Specifies the function classes implemented by this {@link DIAGLAYER}.
     * 
     * @return
     *     possible object is
     *     {@link FUNCTCLASSS }
     *     
     */
    public FUNCTCLASSS getFUNCTCLASSS() {
        return functclasss;
    }

    /**
     * Collection of references to NEG-RESPONSE objects which shall be
     * 			applied for all diagnostic services of the corresponding
     * 			diagnostic layer. 
     * 
     * @return
     *     possible object is
     *     {@link GLOBALNEGRESPONSES }
     *     
     */
    public GLOBALNEGRESPONSES getGLOBALNEGRESPONSES() {
        return globalnegresponses;
    }

    /**
     * A Collection of all references to other {@link DIAGLAYER}s which
     * 							should be imported to this {@link DIAGLAYER}.
     * 							
     * 
     * @return
     *     possible object is
     *     {@link IMPORTREFS }
     *     
     */
    public IMPORTREFS getIMPORTREFS() {
        return importrefs;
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
        // After unmarshalling this holds the collapsed form of the attribute, not the raw text.
        return id;
    }

    /**
     * 			
     * 							This collection contains libraries which can be
     * 							referenced by all key-words (for example, {@link DOP}s
     * 							) inside the diagnostic layer.
     * 						
     * 
     * @return
     *     possible object is
     *     {@link LIBRARYS }
     *     
     */
    public LIBRARYS getLIBRARYS() {
        return librarys;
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
     * Collection of NEG-RESPONSE objects which are common to several
     * 			diagnostic services of the corresponding diagnostic layer.
     * 
     * @return
     *     possible object is
     *     {@link NEGRESPONSES }
     *     
     */
    public NEGRESPONSES getNEGRESPONSES() {
        return negresponses;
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
     * Collection of POS-RESPONSE objects which are common to several
     * 			diagnostic services of the corresponding diagnostic layer.
     * 
     * @return
     *     possible object is
     *     {@link POSRESPONSES }
     *     
     */
    public POSRESPONSES getPOSRESPONSES() {
        return posresponses;
    }

    /**
     * Collection of requests which are common to several diagnostic
     * 			services of the corresponding diagnostic layer.
     * 
     * @return
     *     possible object is
     *     {@link REQUESTS }
     *     
     */
    public REQUESTS getREQUESTS() {
        return requests;
    }

    /**
     * General container for storing {@link SDG} entries.
     * 			
     * 
     * @return
     *     possible object is
     *     {@link SDGS }
     *     
     */
    public SDGS getSDGS() {
        return sdgs;
    }

    /**
     * Gets the value of the shortname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSHORTNAME() {
        // This may be null on an instance built in code, even though the element is required in
        // documents.
        return shortname;
    }

    /**
     * Collection of all state charts defined in this diagnostic layer.
     * 
     * @return
     *     possible object is
     *     {@link STATECHARTS }
     *     
     */
    public STATECHARTS getSTATECHARTS() {
        return statecharts;
    }

    /**
     * Gets the value of the subcomponents property.
     * 
     * @return
     *     possible object is
     *     {@link SUBCOMPONENTS }
     *     
     */
    public SUBCOMPONENTS getSUBCOMPONENTS() {
        return subcomponents;
    }

    /**
     * A collection of all audiences for which different views shall be
     * 							generated.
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
     * Specifies administrative information.
     * 
     * @param value
     *     allowed object is
     *     {@link ADMINDATA }
     *     
     */
    public void setADMINDATA(ADMINDATA value) {
        this.admindata = value;
    }

    /**
     * A collection of all companies related to this data.
     * 
     * @param value
     *     allowed object is
     *     {@link COMPANYDATAS }
     *     
     */
    public void setCOMPANYDATAS(COMPANYDATAS value) {
        this.companydatas = value;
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
     * Collection of diagnostic services of the {@link DIAGLAYER}.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGCOMMS }
     *     
     */
    public void setDIAGCOMMS(DIAGCOMMS value) {
        this.diagcomms = value;
    }

    /**
     * Specifies the data dictionary specification.
     * 
     * @param value
     *     allowed object is
     *     {@link DIAGDATADICTIONARYSPEC }
     *     
     */
    public void setDIAGDATADICTIONARYSPEC(DIAGDATADICTIONARYSPEC value) {
        this.diagdatadictionaryspec = value;
    }

    /**
     * Specifies the function classes implemented by this {@link DIAGLAYER}.
     * 
     * @param value
     *     allowed object is
     *     {@link FUNCTCLASSS }
     *     
     */
    public void setFUNCTCLASSS(FUNCTCLASSS value) {
        this.functclasss = value;
    }

    /**
     * Collection of references to NEG-RESPONSE objects which shall be
     * 			applied for all diagnostic services of the corresponding
     * 			diagnostic layer. 
     * 
     * @param value
     *     allowed object is
     *     {@link GLOBALNEGRESPONSES }
     *     
     */
    public void setGLOBALNEGRESPONSES(GLOBALNEGRESPONSES value) {
        this.globalnegresponses = value;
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
        // The value is stored as given. No whitespace collapsing, ID syntax check or uniqueness
        // check happens here.
        this.id = value;
    }

    /**
     * A Collection of all references to other {@link DIAGLAYER}s which
     * 							should be imported to this {@link DIAGLAYER}.
     * 							
     * 
     * @param value
     *     allowed object is
     *     {@link IMPORTREFS }
     *     
     */
    public void setIMPORTREFS(IMPORTREFS value) {
        this.importrefs = value;
    }

    /**
     * 			
     * 							This collection contains libraries which can be
     * 							referenced by all key-words (for example, {@link DOP}s
     * 							) inside the diagnostic layer.
     * 						
     * 
     * @param value
     *     allowed object is
     *     {@link LIBRARYS }
     *     
     */
    public void setLIBRARYS(LIBRARYS value) {
        this.librarys = value;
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
     * Collection of NEG-RESPONSE objects which are common to several
     * 			diagnostic services of the corresponding diagnostic layer.
     * 
     * @param value
     *     allowed object is
     *     {@link NEGRESPONSES }
     *     
     */
    public void setNEGRESPONSES(NEGRESPONSES value) {
        this.negresponses = value;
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
        // OID is optional, so null simply leaves the attribute out of the output.
        this.oid = value;
    }

    /**
     * Collection of POS-RESPONSE objects which are common to several
     * 			diagnostic services of the corresponding diagnostic layer.
     * 
     * @param value
     *     allowed object is
     *     {@link POSRESPONSES }
     *     
     */
    public void setPOSRESPONSES(POSRESPONSES value) {
        this.posresponses = value;
    }

    /**
     * Collection of requests which are common to several diagnostic
     * 			services of the corresponding diagnostic layer.
     * 
     * @param value
     *     allowed object is
     *     {@link REQUESTS }
     *     
     */
    public void setREQUESTS(REQUESTS value) {
        this.requests = value;
    }

    /**
     * General container for storing {@link SDG} entries.
     * 			
     * 
     * @param value
     *     allowed object is
     *     {@link SDGS }
     *     
     */
    public void setSDGS(SDGS value) {
        this.sdgs = value;
    }

    /**
     * Sets the value of the shortname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSHORTNAME(String value) {
        // A null name is accepted here, but the marshalled document would then lack a required
        // element.
        this.shortname = value;
    }

    /**
     * Collection of all state charts defined in this diagnostic layer.
     * 
     * @param value
     *     allowed object is
     *     {@link STATECHARTS }
     *     
     */
    public void setSTATECHARTS(STATECHARTS value) {
        this.statecharts = value;
    }

    /**
     * Sets the value of the subcomponents property.
     * 
     * @param value
     *     allowed object is
     *     {@link SUBCOMPONENTS }
     *     
     */
    public void setSUBCOMPONENTS(SUBCOMPONENTS value) {
        this.subcomponents = value;
    }

}
