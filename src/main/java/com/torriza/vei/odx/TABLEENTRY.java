package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TABLE-ENTRY complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TABLE-ENTRY">
 *   &lt;complexContent>
 *     &lt;extension base="{}POSITIONABLE-PARAM">
 *       &lt;sequence>
 *         &lt;element ref="{}TARGET"/>
 *         &lt;element ref="{}TABLE-ROW-REF"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TABLE-ENTRY", propOrder = { "target", "tablerowref" })
public class TABLEENTRY extends POSITIONABLEPARAM {

	/**
	 * TARGET.
	 * 
	 */
	@XmlElement(name = "TARGET", required = true)
	protected ROWFRAGMENT target;

	/**
	 * TABLE-ROW-REF.
	 * 
	 */
	@XmlElement(name = "TABLE-ROW-REF", required = true)
	protected ODXLINK tablerowref;

	/**
	 * Gets the value of the tablerowref property.
	 * 
	 * @return possible object is {@link ODXLINK }
	 * 
	 */
	public ODXLINK getTABLEROWREF() {
		// TABLE-ROW-REF is required and is written after TARGET, as fixed by propOrder. The
		// inherited POSITIONABLE-PARAM content is written before both.
		return tablerowref;
	}

	/**
	 * Gets the value of the target property.
	 * 
	 * @return possible object is {@link ROWFRAGMENT }
	 * 
	 */
	public ROWFRAGMENT getTARGET() {
		return target;
	}

	/**
	 * Sets the value of the tablerowref property.
	 * 
	 * @param value
	 *            allowed object is {@link ODXLINK }
	 * 
	 */
	public void setTABLEROWREF(ODXLINK value) {
		this.tablerowref = value;
	}

	/**
	 * Sets the value of the target property.
	 * 
	 * @param value
	 *            allowed object is {@link ROWFRAGMENT }
	 * 
	 */
	public void setTARGET(ROWFRAGMENT value) {
		// TARGET is required, but a null is accepted here and leaves the element out of the
		// output.
		this.target = value;
	}

}
