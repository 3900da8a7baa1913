package com.torriza.vei.odx;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SUB-COMPONENT-PARAM-CONNECTORS complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SUB-COMPONENT-PARAM-CONNECTORS"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="SUB-COMPONENT-PARAM-CONNECTOR" type="{}SUB-COMPONENT-PARAM-CONNECTOR" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SUB-COMPONENT-PARAM-CONNECTORS", propOrder = "subcomponentparamconnector")
public class SUBCOMPONENTPARAMCONNECTORS {

    /**
     * The element name is SUB-COMPONENT-PARAM-CONNECTOR, like the type name. It must match the
     * documents exactly, or those elements are
     * not bound into this list.
     */
    @XmlElement(name = "SUB-COMPONENT-PARAM-CONNECTOR", required = true)
    protected List<SUBCOMPONENTPARAMCONNECTOR> subcomponentparamconnector;

    /**
     * Gets the value of the subcomponentparamconnector property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the subcomponentparamconnector property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getSUBCOMPONENTPARAMCONNECTOR().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link SUBCOMPONENTPARAMCONNECTOR }
     * 
     * 
     */
    public List<SUBCOMPONENTPARAMCONNECTOR> getSUBCOMPONENTPARAMCONNECTOR() {
        // Creating the list on demand means callers never get null. The schema requires at least
        // one item, so add one before marshalling.
        if (subcomponentparamconnector == null) {
            subcomponentparamconnector = new ArrayList<SUBCOMPONENTPARAMCONNECTOR>();
        }
        return subcomponentparamconnector;
    }

}
