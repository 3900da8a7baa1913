/*
 * Adds the job-specific children to DIAGCOMM. JAXB handles the inherited members first, then
 * PROG-CODES and the three parameter containers in propOrder sequence.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A job that runs on one ECU: its program code and its input, output and negative output
 * parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SINGLE-ECU-JOB", propOrder = {
    "progcodes",
    "inputparams",
    "outputparams",
    "negoutputparams"
})
public class SINGLEECUJOB extends DIAGCOMM {

    // Required in the schema but not checked on plain unmarshalling, so progcodes can be null.
    @XmlElement(name = "PROG-CODES", required = true)
    protected PROGCODES progcodes;
    // Each parameter container is null when its element is absent; an empty element yields an
    // object.
    @XmlElement(name = "INPUT-PARAMS")
    protected INPUTPARAMS inputparams;
    @XmlElement(name = "OUTPUT-PARAMS")
    protected OUTPUTPARAMS outputparams;
    @XmlElement(name = "NEG-OUTPUT-PARAMS")
    protected NEGOUTPUTPARAMS negoutputparams;

    public INPUTPARAMS getINPUTPARAMS() {
        return inputparams;
    }

    public NEGOUTPUTPARAMS getNEGOUTPUTPARAMS() {
        return negoutputparams;
    }

    public OUTPUTPARAMS getOUTPUTPARAMS() {
        return outputparams;
    }

    public PROGCODES getPROGCODES() {
        return progcodes;
    }

    public void setINPUTPARAMS(INPUTPARAMS value) {
        this.inputparams = value;
    }

    public void setNEGOUTPUTPARAMS(NEGOUTPUTPARAMS value) {
        this.negoutputparams = value;
    }

    public void setOUTPUTPARAMS(OUTPUTPARAMS value) {
        this.outputparams = value;
    }

    public void setPROGCODES(PROGCODES value) {
        this.progcodes = value;
    }

}
