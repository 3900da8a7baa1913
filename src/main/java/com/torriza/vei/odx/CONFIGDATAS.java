package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *  List of alternative datas
 * 
 * 
 * <p>Java class for CONFIG-DATAS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CONFIG-DATAS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CONFIG-DATA" type="{}CONFIG-DATA" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CONFIG-DATAS", propOrder = {
        "configdata"
})
public class CONFIGDATAS {

    // Items keep document order and are set through the field during unmarshalling. The field
    // stays null if no CONFIG-DATA element was read.
    @XmlElement(name = "CONFIG-DATA", required = true)
    protected List<CONFIGDATA> configdata;

    /**
     * Gets the value of the configdata property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the configdata property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCONFIGDATA().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CONFIGDATA }
     * 
     * 
     */
    public List<CONFIGDATA> getCONFIGDATA() {
        // The list is created on first access, so the getter never returns null. An empty list
        // marshals no CONFIG-DATA, although the schema needs at least one.
        if (configdata == null) {
            configdata = new ArrayList<CONFIGDATA>();
        }
        return this.configdata;
    }

}
