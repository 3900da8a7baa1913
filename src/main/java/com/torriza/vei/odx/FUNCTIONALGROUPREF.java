/*
 * JAXB binding for the FUNCTIONAL-GROUP-REF XML type; all its content comes from PARENTREF.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTIONAL-GROUP-REF")
public class FUNCTIONALGROUPREF
    extends PARENTREF {


}
