package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OWN-IDENTS", propOrder = {
    "ownident"
})
public class OWNIDENTS {

    // Each OWN-IDENT child becomes one list entry, in document order. An empty list writes no
    // elements.
    @XmlElement(name = "OWN-IDENT", required = true)
    protected List<OWNIDENT> ownident;

    /**
     * Gets the value of the ownident property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the ownident property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOWNIDENT().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OWNIDENT }
     *
     *
     */
    public List<OWNIDENT> getOWNIDENT() {
        // Created on first access so callers never get null, even when the document had no
        // OWN-IDENT children.
        if (ownident == null) {
            ownident = new ArrayList<OWNIDENT>();
        }
        return this.ownident;
    }

}
