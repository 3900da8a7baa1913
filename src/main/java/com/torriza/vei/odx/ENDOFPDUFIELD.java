/*
 * Extends FIELD with optional lower and upper bounds on the item count. On marshal JAXB writes
 * FIELD's elements first, then the maximum, then the minimum.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * A field whose structure repeats up to the end of the message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "END-OF-PDU-FIELD", propOrder = {
    "maxnumberofitems",
    "minnumberofitems"
})
public class ENDOFPDUFIELD extends FIELD {

    // A Long holds the full unsignedInt range. Null means the XML gave no bound.
    @XmlElement(name = "MAX-NUMBER-OF-ITEMS")
    @XmlSchemaType(name = "unsignedInt")
    protected Long maxnumberofitems;
    // Independent of the maximum. Nothing here checks that the minimum is at most the maximum, so
    // a minimum of 5 with a maximum of 2 is stored as given.
    @XmlElement(name = "MIN-NUMBER-OF-ITEMS")
    @XmlSchemaType(name = "unsignedInt")
    protected Long minnumberofitems;

    public Long getMAXNUMBEROFITEMS() {
        return maxnumberofitems;
    }

    public Long getMINNUMBEROFITEMS() {
        return minnumberofitems;
    }

    public void setMAXNUMBEROFITEMS(Long value) {
        this.maxnumberofitems = value;
    }

    public void setMINNUMBEROFITEMS(Long value) {
        this.minnumberofitems = value;
    }

}
