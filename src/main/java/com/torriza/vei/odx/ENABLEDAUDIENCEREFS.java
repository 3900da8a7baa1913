/*
 * Wraps the list of enabled audience links. The list is created on first access, so the getter
 * never returns null.
 */
package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * References to the additional audiences that are enabled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENABLED-AUDIENCE-REFS", propOrder = {
    "enabledaudienceref"
})
public class ENABLEDAUDIENCEREFS {

    @XmlElement(name = "ENABLED-AUDIENCE-REF", required = true)
    protected List<ODXLINK> enabledaudienceref;

    // The list is created on first call, so this never returns null. There is no setter: callers
    // add to or remove from the returned live list. JAXB fills the field directly on unmarshal. An
    // empty list is written as no child elements, even though the element is marked required.
    public List<ODXLINK> getENABLEDAUDIENCEREF() {
        if (enabledaudienceref == null) {
            enabledaudienceref = new ArrayList<ODXLINK>();
        }
        return this.enabledaudienceref;
    }

}
