package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for DOC-REVISIONS. It wraps the revision list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DOC-REVISIONS", propOrder = {
    "docrevision"
})
public class DOCREVISIONS {

    // The list order follows the document order of DOC-REVISION elements. required is a schema
    // rule only, so the list may be empty.
    @XmlElement(name = "DOC-REVISION", required = true)
    protected List<DOCREVISION> docrevision;

    /**
     * Gets the value of the DOCREVISION property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the DOCREVISION property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDOCREVISION().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DOCREVISION }
     * 
     * 
     */
    public List<DOCREVISION> getDOCREVISION() {
        // The list is created lazily, so this never returns null. Changes to the returned list are
        // kept.
        if (docrevision == null) {
            docrevision = new ArrayList<DOCREVISION>();
        }
        return this.docrevision;
    }

}
