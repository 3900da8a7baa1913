package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding only the repeated FUNCTION-NODE-GROUP element. Each group can contain further
 * instances of this wrapper.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FUNCTION-NODE-GROUPS", propOrder = {
    "functionnodegroup"
})
public class FUNCTIONNODEGROUPS {

    @XmlElement(name = "FUNCTION-NODE-GROUP", required = true)
    protected List<FUNCTIONNODEGROUP> functionnodegroup;

    /**
     * Gets the value of the functionnodegroup property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the functionnodegroup property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFUNCTIONNODEGROUP().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FUNCTIONNODEGROUP }
     * 
     * 
     */
    public List<FUNCTIONNODEGROUP> getFUNCTIONNODEGROUP() {
        // The getter never returns null. A missing element yields an empty, modifiable list stored
        // on this object.
        if (functionnodegroup == null) {
            functionnodegroup = new ArrayList<FUNCTIONNODEGROUP>();
        }
        return this.functionnodegroup;
    }

}
