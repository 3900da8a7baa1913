/*
 * Registers four element declarations with JAXB, so a context built over this package can create
 * and recognise TABLE-REF, TABLE-ROW-REF, TABLE-SNREF and TABLE-ROW-SNREF. Each factory method
 * only wraps its value with the matching element name.
 */
package com.torriza.vei.odx;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Declares the ODX elements that are referred to as elements ({@link TABLEKEY} holds them as
 * JAXBElements, the element name telling which kind of reference each is), so that a JAXB
 * context of the model can read and write them.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The element names have no namespace, matching namespace = "" in the declarations. They are
     * built once and shared by every JAXBElement the methods return.
     */
    private static final QName TABLE_REF = new QName("", "TABLE-REF");
    private static final QName TABLE_ROW_REF = new QName("", "TABLE-ROW-REF");
    private static final QName TABLE_SNREF = new QName("", "TABLE-SNREF");
    private static final QName TABLE_ROW_SNREF = new QName("", "TABLE-ROW-SNREF");

    /**
     * JAXB instantiates the registry through this no-argument constructor.
     */
    public ObjectFactory() {
    }

    @XmlElementDecl(namespace = "", name = "TABLE-REF")
    public JAXBElement<ODXLINK> createTABLEREF(ODXLINK value) {
        // A null scope marks a global declaration. The value is wrapped as given, not copied.
        return new JAXBElement<ODXLINK>(TABLE_REF, ODXLINK.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "TABLE-ROW-REF")
    public JAXBElement<ODXLINK> createTABLEROWREF(ODXLINK value) {
        return new JAXBElement<ODXLINK>(TABLE_ROW_REF, ODXLINK.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "TABLE-SNREF")
    public JAXBElement<SNREF> createTABLESNREF(SNREF value) {
        return new JAXBElement<SNREF>(TABLE_SNREF, SNREF.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "TABLE-ROW-SNREF")
    public JAXBElement<SNREF> createTABLEROWSNREF(SNREF value) {
        return new JAXBElement<SNREF>(TABLE_ROW_SNREF, SNREF.class, null, value);
    }
}
