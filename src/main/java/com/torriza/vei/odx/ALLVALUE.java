/*
 * Empty JAXB binding for the ALL-VALUE element, mapping no attributes or children.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ALL-VALUE")
public class ALLVALUE {


}
