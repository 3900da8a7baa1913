package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * List of Config Records
 * 
 * 
 * <p>Java class for CONFIG-RECORDS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CONFIG-RECORDS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CONFIG-RECORD" type="{}CONFIG-RECORD" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CONFIG-RECORDS", propOrder = {
        "configrecord"
})
public class CONFIGRECORDS {

    @XmlElement(name = "CONFIG-RECORD", required = true)
    protected List<CONFIGRECORD> configrecord;

    /**
     * Gets the value of the configrecord property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the configrecord property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCONFIGRECORD().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CONFIGRECORD }
     * 
     * 
     */
    public List<CONFIGRECORD> getCONFIGRECORD() {
        if (configrecord == null) {
            configrecord = new ArrayList<CONFIGRECORD>();
        }
        return this.configrecord;
    }

}
