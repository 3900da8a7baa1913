package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for READ-PARAM-VALUES complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="READ-PARAM-VALUES"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="READ-PARAM-VALUE" type="{}READ-PARAM-VALUE" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "READ-PARAM-VALUES", propOrder = {
    "readparamvalue"
})
public class READPARAMVALUES {

    // The schema requires at least one READ-PARAM-VALUE. The field stays null until unmarshalling
    // or the first getter call.
    @XmlElement(name = "READ-PARAM-VALUE", required = true)
    protected List<READPARAMVALUE> readparamvalue;

    /**
     * Gets the value of the readparamvalue property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the readparamvalue property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getREADPARAMVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link READPARAMVALUE }
     * 
     * 
     */
    public List<READPARAMVALUE> getREADPARAMVALUE() {
        // This creates the list on demand, so it never returns null. A list left empty writes no
        // READ-PARAM-VALUE element, which falls short of the schema minimum.
        if (readparamvalue == null) {
            readparamvalue = new ArrayList<READPARAMVALUE>();
        }
        return this.readparamvalue;
    }

}
