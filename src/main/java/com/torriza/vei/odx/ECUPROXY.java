/*
 * Binds the ECU-PROXY XML type, adding nothing to what it inherits from INFOCOMPONENT.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-PROXY")
public class ECUPROXY
    extends INFOCOMPONENT
{


}
