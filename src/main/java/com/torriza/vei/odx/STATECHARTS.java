package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 							Collection of state charts.
 * 
 * 
 * <p>Java class for STATE-CHARTS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="STATE-CHARTS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="STATE-CHART" type="{}STATE-CHART" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "STATE-CHARTS", propOrder = {
    "statechart"
})
public class STATECHARTS {

    // At least one STATE-CHART is required by the schema; an empty list marshals to none. Entries
    // keep document order.
    @XmlElement(name = "STATE-CHART", required = true)
    protected List<STATECHART> statechart;

    /**
     * Gets the value of the statechart property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the statechart property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSTATECHART().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link STATECHART }
     * 
     * 
     */
    public List<STATECHART> getSTATECHART() {
        // Created on first access, so this never returns null. The returned list is the stored
        // one; there is no setter, so edits go through it.
        if (statechart == null) {
            statechart = new ArrayList<STATECHART>();
        }
        return this.statechart;
    }

}
