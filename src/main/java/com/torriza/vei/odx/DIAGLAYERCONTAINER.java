package com.torriza.vei.odx;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			A diagnostic layer container describes all possible diagnostic
 * 			 capabilities, and all communication parameters for a ECU family.
 * 			
 * 
 * <p>Java class for DIAG-LAYER-CONTAINER complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DIAG-LAYER-CONTAINER">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.asam.net/xml}ODXCATEGORY">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.asam.net/xml}PROTOCOLS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}FUNCTIONAL-GROUPS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}ECU-SHARED-DATAS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}BASE-VARIANTS" minOccurs="0"/>
 *         &lt;element ref="{http://www.asam.net/xml}ECU-VARIANTS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DIAG-LAYER-CONTAINER", propOrder = {
    "protocols",
    "functionalgroups",
    "ecushareddatas",
    "basevariants",
    "ecuvariants"
})
public class DIAGLAYERCONTAINER
    extends ODXCATEGORY
{

    // These five elements are written after all elements inherited from ODXCATEGORY, since JAXB
    // places superclass properties first. This propOrder covers only the subclass fields.
    @XmlElement(name = "PROTOCOLS")
    protected PROTOCOLS protocols;
    @XmlElement(name = "FUNCTIONAL-GROUPS")
    protected FUNCTIONALGROUPS functionalgroups;
    // ECU-SHARED-DATAS comes before both variant groups in the output order.
    @XmlElement(name = "ECU-SHARED-DATAS")
    protected ECUSHAREDDATAS ecushareddatas;
    // BASE-VARIANTS is always written before ECU-VARIANTS, whatever order the setters were called
    // in.
    @XmlElement(name = "BASE-VARIANTS")
    protected BASEVARIANTS basevariants;
    @XmlElement(name = "ECU-VARIANTS")
    protected ECUVARIANTS ecuvariants;

    /**
     * @return
     *     possible object is
     *     {@link BASEVARIANTS }
     *     
     */
    public BASEVARIANTS getBASEVARIANTS() {
        // All five groups are optional, so every getter here may return null.
        return basevariants;
    }

    /**
     * @return
     *     possible object is
     *     {@link ECUSHAREDDATAS }
     *     
     */
    public ECUSHAREDDATAS getECUSHAREDDATAS() {
        return ecushareddatas;
    }

    /**
     * @return
     *     possible object is
     *     {@link ECUVARIANTS }
     *     
     */
    public ECUVARIANTS getECUVARIANTS() {
        return ecuvariants;
    }

    /**
     * @return
     *     possible object is
     *     {@link FUNCTIONALGROUPS }
     *     
     */
    public FUNCTIONALGROUPS getFUNCTIONALGROUPS() {
        return functionalgroups;
    }

    /**
     * @return
     *     possible object is
     *     {@link PROTOCOLS }
     *     
     */
    public PROTOCOLS getPROTOCOLS() {
        return protocols;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link BASEVARIANTS }
     *     
     */
    public void setBASEVARIANTS(BASEVARIANTS value) {
        // Setting null drops the group from the marshalled output.
        this.basevariants = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link ECUSHAREDDATAS }
     *     
     */
    public void setECUSHAREDDATAS(ECUSHAREDDATAS value) {
        this.ecushareddatas = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link ECUVARIANTS }
     *     
     */
    public void setECUVARIANTS(ECUVARIANTS value) {
        this.ecuvariants = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link FUNCTIONALGROUPS }
     *     
     */
    public void setFUNCTIONALGROUPS(FUNCTIONALGROUPS value) {
        this.functionalgroups = value;
    }

    /**
     * @param value
     *     allowed object is
     *     {@link PROTOCOLS }
     *     
     */
    public void setPROTOCOLS(PROTOCOLS value) {
        this.protocols = value;
    }

}
