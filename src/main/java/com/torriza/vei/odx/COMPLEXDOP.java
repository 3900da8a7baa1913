package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A complex DOP is a DOP that has internal structure.
 * <p>
 * <p>Java class for COMPLEX-DOP complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPLEX-DOP">
 *   &lt;complexContent>
 *     &lt;extension base="{}DOP-BASE">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPLEX-DOP")
@XmlSeeAlso({
    // Lists the subclasses so a JAXB context built from COMPLEXDOP or its base also binds these
    // four; a new subclass has to be added here to be bound.
    BASICSTRUCTURE.class,
    MUX.class,
    FIELD.class,
    ENVDATADESC.class
})
public abstract class COMPLEXDOP
    extends DOPBASE
{


}
