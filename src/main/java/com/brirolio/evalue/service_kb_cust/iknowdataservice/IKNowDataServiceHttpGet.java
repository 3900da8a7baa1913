/*
 * Declares the HTTP GET port of the iKNow data service as a JAX-WS interface. Each method is one
 * operation that sends the API key and one text payload as separate bare parts, and returns the
 * reply text as a single string.
 */
package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The HTTP GET port: the same operations as the SOAP port, with the parameters as plain
 * values and the result as the global "string" element.
 */
@WebService(name = "iKNowDataServiceHttpGet", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Listing ObjectFactory adds the package's JAXB-bound classes to the binding context used for
    // this port.
    ObjectFactory.class
})
public interface IKNowDataServiceHttpGet {

    // Maps to the SubmitWAC operation, with the WAC part carrying the payload text.
    @WebMethod(operationName = "SubmitWAC")
    @WebResult(name = "string", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/", partName = "Body")
    public String submitWAC(
        @WebParam(name = "APIKey", targetNamespace = "", partName = "APIKey")
        String apiKey,
        @WebParam(name = "WAC", targetNamespace = "", partName = "WAC")
        String wac);

    // Same shape as submitWAC, except that the payload goes under the part name VHR.
    @WebMethod(operationName = "SubmitVHR")
    @WebResult(name = "string", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/", partName = "Body")
    public String submitVHR(
        @WebParam(name = "APIKey", targetNamespace = "", partName = "APIKey")
        String apiKey,
        @WebParam(name = "VHR", targetNamespace = "", partName = "VHR")
        String vhr);

}
