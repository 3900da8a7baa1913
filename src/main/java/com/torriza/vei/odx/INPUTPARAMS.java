package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for INPUT-PARAMS complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="INPUT-PARAMS">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="INPUT-PARAM" type="{}INPUT-PARAM" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "INPUT-PARAMS", propOrder = {
    "inputparam"
})
public class INPUTPARAMS {

    @XmlElement(name = "INPUT-PARAM", required = true)
    protected List<INPUTPARAM> inputparam;

    /**
     * Gets the value of the inputparam property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the inputparam property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getINPUTPARAM().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link INPUTPARAM }
     * 
     * 
     */
    public List<INPUTPARAM> getINPUTPARAM() {
        if (inputparam == null) {
            inputparam = new ArrayList<INPUTPARAM>();
        }
        return this.inputparam;
    }

}
