/*
 * Binds the ECU-SHARED-DATA-REF XML type, adding nothing to what it inherits from PARENTREF.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-SHARED-DATA-REF")
public class ECUSHAREDDATAREF
    extends PARENTREF
{


}
