package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ECU-GROUPS", propOrder = {
    "ecugroup"
})
public class ECUGROUPS {

    @XmlElement(name = "ECU-GROUP", required = true)
    protected List<ECUGROUP> ecugroup;

    /**
     * Gets the value of the ecugroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ecugroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getECUGROUP().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ECUGROUP }
     * 
     * 
     */
    public List<ECUGROUP> getECUGROUP() {
        if (ecugroup == null) {
            ecugroup = new ArrayList<ECUGROUP>();
        }
        return this.ecugroup;
    }

}
