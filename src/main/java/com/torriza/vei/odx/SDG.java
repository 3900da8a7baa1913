/*
 * Binds a special data group, extending SPECIALDATA, whose children form a recursive tree: each
 * list entry is either another SDG or an SD. The caption reference and the attributes are plain
 * optional fields.
 */
package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * A group of special data: company specific values (SD) and nested groups, in document order,
 * identified by their semantic information (SI) and an optional caption.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SDG", propOrder = {
    "sdgcaptionref",
    "sdgOrSD"
})
public class SDG extends SPECIALDATA {

    @XmlElement(name = "SDG-CAPTION-REF")
    protected ODXLINK sdgcaptionref;
    // XmlElements picks the class by element name and keeps both kinds together in one list in
    // document order. Callers must test each entry with instanceof, and deeper levels are reached
    // through getSDGOrSD of nested SDG entries.
    @XmlElements({
        @XmlElement(name = "SDG", type = SDG.class),
        @XmlElement(name = "SD", type = SD.class)
    })
    protected List<Object> sdgOrSD;
    @XmlAttribute(name = "GID")
    protected String gid;
    @XmlAttribute(name = "SI")
    protected String si;

    public String getGID() {
        return gid;
    }

    public String getSI() {
        return si;
    }

    public ODXLINK getSDGCAPTIONREF() {
        return sdgcaptionref;
    }

    /**
     * The live list of nested SDG and SD entries, in document order.
     */
    public List<Object> getSDGOrSD() {
        // Created lazily, so a group without children returns an empty list. What is in this list
        // is what gets written back.
        if (sdgOrSD == null) {
            sdgOrSD = new ArrayList<Object>();
        }
        return this.sdgOrSD;
    }

    public void setGID(String value) {
        this.gid = value;
    }

    public void setSDGCAPTIONREF(ODXLINK value) {
        this.sdgcaptionref = value;
    }

    public void setSI(String value) {
        this.si = value;
    }

}
