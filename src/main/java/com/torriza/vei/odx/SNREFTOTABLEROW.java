/*
 * Holds the two short-name references that together pick one row of one table. JAXB fills
 * tablesnref and rowsnref from the TABLE-SNREF and ROW-SNREF child elements and writes them back
 * in that order, as propOrder fixes.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A row of a table, both by short name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SNREF-TO-TABLEROW", propOrder = {
    "tablesnref",
    "rowsnref"
})
public class SNREFTOTABLEROW {

    // The schema requires both elements, but nothing here checks that, so an object built in code
    // can hold null in either field.
    @XmlElement(name = "TABLE-SNREF", required = true)
    protected SNREF tablesnref;
    @XmlElement(name = "ROW-SNREF", required = true)
    protected SNREF rowsnref;

    public SNREF getROWSNREF() {
        return rowsnref;
    }

    public SNREF getTABLESNREF() {
        return tablesnref;
    }

    public void setROWSNREF(SNREF value) {
        this.rowsnref = value;
    }

    public void setTABLESNREF(SNREF value) {
        this.tablesnref = value;
    }

}
