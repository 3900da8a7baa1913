/*
 * Declares the SOAP port with two operations, submitWAC and submitVHR, each sending an API key
 * plus one string payload and returning one string. JAX-WS packs the two arguments into the
 * SubmitWAC or SubmitVHR request bean and takes the answer from the SubmitWACResult or
 * SubmitVHRResult field of the matching response bean named in the wrapper annotations. The
 * parameter order, APIKey first, matches the propOrder of those beans. Callers get a proxy of this
 * type from IKNowDataService, whose Soap and Soap12 getters both return it.
 */
package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * The name and namespace identify the WSDL port type, and every action, element and wrapper below
 * uses this same namespace.
 */
@WebService(name = "iKNowDataServiceSoap", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
@XmlSeeAlso({
    // Listing ObjectFactory makes the JAXB context also load the wrapper beans and the "string"
    // element it declares.
    ObjectFactory.class
})
public interface IKNowDataServiceSoap {


    /**
     * 
     * @param wac
     * @param apiKey
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "SubmitWAC", action = "http://portal.example/service_kb_cust/iKNowDataService/SubmitWAC")
    @WebResult(name = "SubmitWACResult", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
    @RequestWrapper(localName = "SubmitWAC", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/", className = "com.brirolio.evalue.service_kb_cust.iknowdataservice.SubmitWAC")
    @ResponseWrapper(localName = "SubmitWACResponse", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/", className = "com.brirolio.evalue.service_kb_cust.iknowdataservice.SubmitWACResponse")
    public String submitWAC(
        @WebParam(name = "APIKey", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
        String apiKey,
        @WebParam(name = "WAC", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
        String wac);

    /**
     * 
     * @param vhr
     * @param apiKey
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "SubmitVHR", action = "http://portal.example/service_kb_cust/iKNowDataService/SubmitVHR")
    @WebResult(name = "SubmitVHRResult", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
    @RequestWrapper(localName = "SubmitVHR", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/", className = "com.brirolio.evalue.service_kb_cust.iknowdataservice.SubmitVHR")
    @ResponseWrapper(localName = "SubmitVHRResponse", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/", className = "com.brirolio.evalue.service_kb_cust.iknowdataservice.SubmitVHRResponse")
    public String submitVHR(
        @WebParam(name = "APIKey", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
        String apiKey,
        @WebParam(name = "VHR", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
        String vhr);

}
