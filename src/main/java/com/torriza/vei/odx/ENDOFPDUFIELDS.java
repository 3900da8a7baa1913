package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated END-OF-PDU-FIELD element; JAXB fills the field directly on unmarshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "END-OF-PDU-FIELDS", propOrder = {
    "endofpdufield"
})
public class ENDOFPDUFIELDS {

    // Null when no END-OF-PDU-FIELD children were read, since required is checked only with a
    // schema.
    @XmlElement(name = "END-OF-PDU-FIELD", required = true)
    protected List<ENDOFPDUFIELD> endofpdufield;

    /**
     * Gets the value of the endofpdufield property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the endofpdufield property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getENDOFPDUFIELD().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ENDOFPDUFIELD }
     * 
     * 
     */
    public List<ENDOFPDUFIELD> getENDOFPDUFIELD() {
        // Lazy creation keeps the getter non-null. An empty list writes no END-OF-PDU-FIELD
        // children.
        if (endofpdufield == null) {
            endofpdufield = new ArrayList<ENDOFPDUFIELD>();
        }
        return this.endofpdufield;
    }

}
