package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MULTIPLE-ECU-JOB-SPEC element declaration.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;element name="MULTIPLE-ECU-JOB-SPEC"&gt;
 *   &lt;complexType&gt;
 *     &lt;complexContent&gt;
 *       &lt;extension base="{}ODXCATEGORY"&gt;
 *         &lt;sequence&gt;
 *           &lt;element name="MULTIPLE-ECU-JOBS" type="{}MULTIPLE-ECU-JOBS" minOccurs="0"/&gt;
 *           &lt;element name="DIAG-DATA-DICTIONARY-SPEC" type="{}DIAG-DATA-DICTIONARY-SPEC" minOccurs="0"/&gt;
 *           &lt;element name="FUNCT-CLASSS" type="{}FUNCT-CLASSS" minOccurs="0"/&gt;
 *           &lt;element name="ADDITIONAL-AUDIENCES" type="{}ADDITIONAL-AUDIENCES" minOccurs="0"/&gt;
 *           &lt;element name="IMPORT-REFS" type="{}IMPORT-REFS" minOccurs="0"/&gt;
 *         &lt;/sequence&gt;
 *       &lt;/extension&gt;
 *     &lt;/complexContent&gt;
 *   &lt;/complexType&gt;
 * &lt;/element&gt;
 * 
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MULTIPLE-ECU-JOB-SPEC", propOrder = { "multipleecujobs", "diagdatadictionaryspec", "functclasss", "additionalaudiences", "importrefs" })
public class MULTIPLEECUJOBSPEC extends ODXCATEGORY {

	// Every child here is optional, so each field may be null after reading, and a null field
	// produces no element on writing. JAXB writes the inherited ODXCATEGORY content first, then
	// these fields in propOrder sequence. Renaming a field means updating propOrder to match.
	@XmlElement(name = "MULTIPLE-ECU-JOBS")
	protected MULTIPLEECUJOBS multipleecujobs;
	@XmlElement(name = "DIAG-DATA-DICTIONARY-SPEC")
	protected DIAGDATADICTIONARYSPEC diagdatadictionaryspec;
	@XmlElement(name = "FUNCT-CLASSS")
	protected FUNCTCLASSS functclasss;
	@XmlElement(name = "ADDITIONAL-AUDIENCES")
	protected ADDITIONALAUDIENCES additionalaudiences;
	@XmlElement(name = "IMPORT-REFS")
	protected IMPORTREFS importrefs;

	/**
	 * Gets the value of the additionalaudiences property.
	 * 
	 * @return
	 *     possible object is {@link ADDITIONALAUDIENCES }
	 *     
	 */
	public ADDITIONALAUDIENCES getADDITIONALAUDIENCES() {
		// Returns null when ADDITIONAL-AUDIENCES was absent, so callers must check before use.
		return additionalaudiences;
	}

	/**
	 * Gets the value of the diagdatadictionaryspec property.
	 * 
	 * @return
	 *     possible object is {@link DIAGDATADICTIONARYSPEC }
	 *     
	 */
	public DIAGDATADICTIONARYSPEC getDIAGDATADICTIONARYSPEC() {
		// Returns null when DIAG-DATA-DICTIONARY-SPEC was absent from the input.
		return diagdatadictionaryspec;
	}

	/**
	 * Gets the value of the functclasss property.
	 * 
	 * @return
	 *     possible object is {@link FUNCTCLASSS }
	 *     
	 */
	public FUNCTCLASSS getFUNCTCLASSS() {
		return functclasss;
	}

	/**
	 * Gets the value of the importrefs property.
	 * 
	 * @return
	 *     possible object is {@link IMPORTREFS }
	 *     
	 */
	public IMPORTREFS getIMPORTREFS() {
		return importrefs;
	}

	/**
	 * Gets the value of the multipleecujobs property.
	 * 
	 * @return
	 *     possible object is {@link MULTIPLEECUJOBS }
	 *     
	 */
	public MULTIPLEECUJOBS getMULTIPLEECUJOBS() {
		// Null when no MULTIPLE-ECU-JOBS element was read. When present, its getMULTIPLEECUJOB()
		// list is never null, though it may be empty.
		return multipleecujobs;
	}

	/**
	 * Sets the value of the additionalaudiences property.
	 * 
	 * @param value
	 *     allowed object is {@link ADDITIONALAUDIENCES }
	 *     
	 */
	public void setADDITIONALAUDIENCES(ADDITIONALAUDIENCES value) {
		this.additionalaudiences = value;
	}

	/**
	 * Sets the value of the diagdatadictionaryspec property.
	 * 
	 * @param value
	 *     allowed object is {@link DIAGDATADICTIONARYSPEC }
	 *     
	 */
	public void setDIAGDATADICTIONARYSPEC(DIAGDATADICTIONARYSPEC value) {
		this.diagdatadictionaryspec = value;
	}

	/**
	 * Sets the value of the functclasss property.
	 * 
	 * @param value
	 *     allowed object is {@link FUNCTCLASSS }
	 *     
	 */
	public void setFUNCTCLASSS(FUNCTCLASSS value) {
		this.functclasss = value;
	}

	/**
	 * Sets the value of the importrefs property.
	 * 
	 * @param value
	 *     allowed object is {@link IMPORTREFS }
	 *     
	 */
	public void setIMPORTREFS(IMPORTREFS value) {
		this.importrefs = value;
	}

	/**
	 * Sets the value of the multipleecujobs property.
	 * 
	 * @param value
	 *     allowed object is {@link MULTIPLEECUJOBS }
	 *     
	 */
	public void setMULTIPLEECUJOBS(MULTIPLEECUJOBS value) {
		this.multipleecujobs = value;
	}

}
