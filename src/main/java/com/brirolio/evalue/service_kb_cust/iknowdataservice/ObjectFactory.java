package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB finds this registry through XmlSeeAlso on the service interface; each create method returns
 * a new empty object.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Name of the top-level "string" element in the service namespace, used by createString.
     */
    private final static QName _String_QNAME = new QName("http://portal.example/service_kb_cust/iKNowDataService/", "string");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.brirolio.evalue.service_kb_cust.iknowdataservice
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SubmitWACResponse }
     * 
     */
    public SubmitWACResponse createSubmitWACResponse() {
        return new SubmitWACResponse();
    }

    /**
     * Create an instance of {@link SubmitVHR }
     * 
     */
    public SubmitVHR createSubmitVHR() {
        return new SubmitVHR();
    }

    /**
     * Create an instance of {@link SubmitVHRResponse }
     * 
     */
    public SubmitVHRResponse createSubmitVHRResponse() {
        return new SubmitVHRResponse();
    }

    /**
     * Create an instance of {@link SubmitWAC }
     * 
     */
    public SubmitWAC createSubmitWAC() {
        return new SubmitWAC();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://portal.example/service_kb_cust/iKNowDataService/", name = "string")
    public JAXBElement<String> createString(String value) {
        // A null scope means global scope, matching the declaration above.
        return new JAXBElement<String>(_String_QNAME, String.class, null, value);
    }

}
