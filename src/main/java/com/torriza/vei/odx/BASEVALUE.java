/*
 * Abstract, field-less JAXB type for the BASE-VALUE schema type, serving only as a shared
 * supertype.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for BASE-VALUE complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "BASE-VALUE")
@javax.xml.bind.annotation.XmlSeeAlso({
    // Listing the subclass here lets a JAXB context built from BASEVALUE also bind COMPLEXVALUE.
    COMPLEXVALUE.class
})
public abstract class BASEVALUE {


}
