package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Config Item for identification and coding
 * 
 * 
 * <p>Java class for CONFIG-ID-ITEM complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CONFIG-ID-ITEM">
 *   &lt;complexContent>
 *     &lt;extension base="{}CONFIG-ITEM">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CONFIG-ID-ITEM")
public class CONFIGIDITEM
        extends CONFIGITEM
{


}
