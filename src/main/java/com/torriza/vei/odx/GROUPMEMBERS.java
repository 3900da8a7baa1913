package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GROUP-MEMBERS", propOrder = {
    "groupmember"
})
public class GROUPMEMBERS {

    // Wrapper holding only the repeated GROUP-MEMBER element. required = true is not enforced when
    // reading without a schema.
    @XmlElement(name = "GROUP-MEMBER", required = true)
    protected List<GROUPMEMBER> groupmember;

    /**
     * Gets the value of the groupmember property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the groupmember property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGROUPMEMBER().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GROUPMEMBER }
     * 
     * 
     */
    public List<GROUPMEMBER> getGROUPMEMBER() {
        // Created on first access, so the result is never null. Changes to it are live.
        if (groupmember == null) {
            groupmember = new ArrayList<GROUPMEMBER>();
        }
        return this.groupmember;
    }

}
