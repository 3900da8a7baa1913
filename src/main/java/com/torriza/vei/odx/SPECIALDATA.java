package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 							Base type of special data groups.
 * 
 * 
 * <p>Java class for SPECIAL-DATA complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SPECIAL-DATA">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SPECIAL-DATA")
@XmlSeeAlso({
    // Listing the subclass makes a JAXB context built from this abstract base also bind SDG. JAXB
    // cannot create the abstract base itself, so content must map to a concrete subtype.
    SDG.class
})
public abstract class SPECIALDATA {


}
