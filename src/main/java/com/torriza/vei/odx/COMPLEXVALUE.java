package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COMPLEX-VALUE complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="COMPLEX-VALUE">
 *   &lt;complexContent>
 *     &lt;extension base="{}BASEVALUE">
 *       &lt;sequence>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element name="SIMPLE-VALUE" type="{}SIMPLE-VALUE"/>
 *           &lt;element name="COMPLEX-VALUE" type="{}COMPLEX-VALUE"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COMPLEX-VALUE", propOrder = {
    "simplevalueOrCOMPLEXVALUE"
})
public class COMPLEXVALUE
    extends BASEVALUE
{

    // Simple and complex values share one list in document order, so their position keeps the
    // sequence. Nested COMPLEX-VALUE entries may recurse to any depth.
    @XmlElements({
        // The list is typed Object, so the compiler allows anything in it, yet only SIMPLEVALUE
        // and COMPLEXVALUE instances have an element name here.
        @XmlElement(name = "SIMPLE-VALUE", type = SIMPLEVALUE.class),
        @XmlElement(name = "COMPLEX-VALUE", type = COMPLEXVALUE.class)
    })
    protected List<Object> simplevalueOrCOMPLEXVALUE;

    /**
     * Gets the value of the simplevalueOrCOMPLEXVALUE property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the simplevalueOrCOMPLEXVALUE property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSIMPLEVALUEOrCOMPLEXVALUE().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SIMPLEVALUE }
     * {@link COMPLEXVALUE }
     * 
     * 
     */
    public List<Object> getSIMPLEVALUEOrCOMPLEXVALUE() {
        // Created on first call; the getter never returns null.
        if (simplevalueOrCOMPLEXVALUE == null) {
            simplevalueOrCOMPLEXVALUE = new ArrayList<Object>();
        }
        return this.simplevalueOrCOMPLEXVALUE;
    }

}
