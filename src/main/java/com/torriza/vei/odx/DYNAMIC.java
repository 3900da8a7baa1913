/*
 * Binds the XML type DYNAMIC to a subclass that adds nothing to POSITIONABLEPARAM.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYNAMIC")
public class DYNAMIC
    extends POSITIONABLEPARAM
{


}
