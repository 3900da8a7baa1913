package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;

/**
 * <p>Java class for BASE-VARIANT-REF complex type.
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "BASE-VARIANT-REF")
public class BASEVARIANTREF
    extends PARENTREF
{


}
