/*
 * JAXB binding for the GLOBAL-NEG-RESPONSE XML type, adding nothing beyond what RESPONSE binds.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GLOBAL-NEG-RESPONSE")
public class GLOBALNEGRESPONSE
    extends RESPONSE
{


}
