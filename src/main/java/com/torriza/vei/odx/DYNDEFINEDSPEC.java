package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DYN-DEFINED-SPEC", propOrder = {
    "dyniddefmodeinfos"
})
public class DYNDEFINEDSPEC {

    // Optional. It stays null when the element is absent and is then left out on output, so
    // callers must null-check getDYNIDDEFMODEINFOS.
    @XmlElement(name = "DYN-ID-DEF-MODE-INFOS")
    protected DYNIDDEFMODEINFOS dyniddefmodeinfos;

    /**
     * Gets the value of the dyniddefmodeinfos property.
     * 
     * @return
     *     possible object is
     *     {@link DYNIDDEFMODEINFOS }
     *     
     */
    public DYNIDDEFMODEINFOS getDYNIDDEFMODEINFOS() {
        return dyniddefmodeinfos;
    }

    /**
     * Sets the value of the dyniddefmodeinfos property.
     * 
     * @param value
     *     allowed object is
     *     {@link DYNIDDEFMODEINFOS }
     *     
     */
    public void setDYNIDDEFMODEINFOS(DYNIDDEFMODEINFOS value) {
        this.dyniddefmodeinfos = value;
    }

}
