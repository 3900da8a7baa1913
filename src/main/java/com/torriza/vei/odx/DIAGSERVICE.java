/*
 * Maps the DIAG-SERVICE XML element onto a subclass of DIAGCOMM. It adds references to
 * communication parameters, the request and the positive and negative responses, plus four
 * optional attributes. The getters for those attributes substitute defaults when an attribute is
 * absent. Each setter accepts null, which makes the matching getter report its default again.
 */
package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly rather than going through the accessors, so the getter defaults
 * never reach marshalled output. An attribute left null stays absent from the written XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-SERVICE", propOrder = {
	    "comparamrefs",
	    "requestref",
	    "posresponserefs",
	    "negresponserefs",
	    "posresponsesuppressable"
})
public class DIAGSERVICE extends DIAGCOMM {

	    @XmlElement(name = "COMPARAM-REFS")
	    protected COMPARAMREFS comparamrefs;
	    @XmlElement(name = "REQUEST-REF")
	    protected ODXLINK requestref;
	    @XmlElement(name = "POS-RESPONSE-REFS")
	    protected POSRESPONSEREFS posresponserefs;
	    @XmlElement(name = "NEG-RESPONSE-REFS")
	    protected NEGRESPONSEREFS negresponserefs;
	    @XmlElement(name = "POS-RESPONSE-SUPPRESSABLE")
	    protected POSRESPONSESUPPRESSABLE posresponsesuppressable;
	    @XmlAttribute(name = "IS-CYCLIC")
	    protected Boolean iscyclic;
	    @XmlAttribute(name = "IS-MULTIPLE")
	    protected Boolean ismultiple;
	    @XmlAttribute(name = "ADDRESSING")
	    protected ADDRESSING addressing;
	    @XmlAttribute(name = "TRANSMISSIONMODE")
	    protected TRANSMODE transmissionmode;

	    // When the attribute is absent this answers PHYSICAL, but the field stays null. Reading a
	    // service that has no ADDRESSING attribute and writing it back therefore still omits the
	    // attribute.
	    public ADDRESSING getADDRESSING() {
	        if (addressing == null) {
	            return ADDRESSING.PHYSICAL;
	        } else {
	            return addressing;
	        }
	    }

	    public COMPARAMREFS getCOMPARAMREFS() {
	        return comparamrefs;
	    }

	    public NEGRESPONSEREFS getNEGRESPONSEREFS() {
	        return negresponserefs;
	    }

	    public POSRESPONSEREFS getPOSRESPONSEREFS() {
	        return posresponserefs;
	    }

	    public POSRESPONSESUPPRESSABLE getPOSRESPONSESUPPRESSABLE() {
	        return posresponsesuppressable;
	    }

	    public ODXLINK getREQUESTREF() {
	        return requestref;
	    }

	    // Falls back to SEND_AND_RECEIVE when no TRANSMISSIONMODE attribute was read or set.
	    public TRANSMODE getTRANSMISSIONMODE() {
	        if (transmissionmode == null) {
	            return TRANSMODE.SEND_AND_RECEIVE;
	        } else {
	            return transmissionmode;
	        }
	    }

	    // The null check keeps a missing attribute from failing on unboxing and answers false
	    // instead.
	    public boolean isISCYCLIC() {
	        if (iscyclic == null) {
	            return false;
	        } else {
	            return iscyclic;
	        }
	    }

	    public boolean isISMULTIPLE() {
	        if (ismultiple == null) {
	            return false;
	        } else {
	            return ismultiple;
	        }
	    }

	    public void setADDRESSING(ADDRESSING value) {
	        this.addressing = value;
	    }

	    public void setCOMPARAMREFS(COMPARAMREFS value) {
	        this.comparamrefs = value;
	    }

	    // Passing null clears the attribute, so isISCYCLIC answers false again.
	    public void setISCYCLIC(Boolean value) {
	        this.iscyclic = value;
	    }

	    public void setISMULTIPLE(Boolean value) {
	        this.ismultiple = value;
	    }

	    public void setNEGRESPONSEREFS(NEGRESPONSEREFS value) {
	        this.negresponserefs = value;
	    }

	    public void setPOSRESPONSEREFS(POSRESPONSEREFS value) {
	        this.posresponserefs = value;
	    }

	    public void setPOSRESPONSESUPPRESSABLE(POSRESPONSESUPPRESSABLE value) {
	        this.posresponsesuppressable = value;
	    }

	    public void setREQUESTREF(ODXLINK value) {
	        this.requestref = value;
	    }

	    public void setTRANSMISSIONMODE(TRANSMODE value) {
	        this.transmissionmode = value;
	    }
}
