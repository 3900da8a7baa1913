/*
 * Declares the remote operations of the gateway as a JAX-WS endpoint interface. Through it a
 * client reads a component by parent id, code and date, or in staged form. It also lists dates,
 * stores a component back and reads a calibration by name. Callers get an implementation as a
 * proxy from VEIGatewayService.getVEIGatewayPort. Each call travels as a wrapper element named
 * after the method in the service namespace, and the reply is unwrapped into the declared return
 * type. The dates returned by getComponentVersionDates have the same type as the date argument of
 * getComponent. Every operation declares GatewayException_Exception for faults the service
 * reports.
 */
package com.torriza.vei.service;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This namespace has to agree with the one in every RequestWrapper and ResponseWrapper and in the
 * QNames used by VEIGatewayService, because messages and the port are matched by qualified name.
 * Parameters and results declare an empty namespace, so they travel as unqualified child elements
 * inside the namespaced wrappers.
 */
@WebService(targetNamespace = "http://service.vei.torriza.com/", name = "VEIGateway")
@XmlSeeAlso({
    // Naming ObjectFactory makes JAXB include the types it creates when it builds the binding
    // context for this interface, so payload classes such as Component are bound as well.
    ObjectFactory.class
})
public interface VEIGateway {


    /**
     * 
     * @param component
     * @param isBlankModule
     * @return
     *     returns com.torriza.vei.service.Component
     * @throws GatewayException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getStagedComponent", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetStagedComponent")
    @ResponseWrapper(localName = "getStagedComponentResponse", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetStagedComponentResponse")
    public Component getStagedComponent(
        @WebParam(name = "component", targetNamespace = "")
        Component component,
        @WebParam(name = "isBlankModule", targetNamespace = "")
        boolean isBlankModule)
        throws GatewayException_Exception
    ;

    /**
     * 
     * @param component
     * @param parentId
     * @return
     *     returns java.util.List<XMLGregorianCalendar>
     * @throws GatewayException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getComponentVersionDates", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetComponentVersionDates")
    @ResponseWrapper(localName = "getComponentVersionDatesResponse", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetComponentVersionDatesResponse")
    public List<XMLGregorianCalendar> getComponentVersionDates(
        @WebParam(name = "parentId", targetNamespace = "")
        String parentId,
        @WebParam(name = "component", targetNamespace = "")
        String component)
        throws GatewayException_Exception
    ;

    /**
     * 
     * @param calibrationName
     * @return
     *     returns com.torriza.vei.service.Calibration
     * @throws GatewayException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getCalibrationFile", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetCalibrationFile")
    @ResponseWrapper(localName = "getCalibrationFileResponse", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetCalibrationFileResponse")
    public Calibration getCalibrationFile(
        @WebParam(name = "calibrationName", targetNamespace = "")
        String calibrationName)
        throws GatewayException_Exception
    ;

    /**
     * 
     * @param componentCode
     * @param parentId
     * @param date
     * @return
     *     returns com.torriza.vei.service.Component
     * @throws GatewayException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "getComponent", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetComponent")
    @ResponseWrapper(localName = "getComponentResponse", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.GetComponentResponse")
    public Component getComponent(
        @WebParam(name = "parentId", targetNamespace = "")
        String parentId,
        @WebParam(name = "componentCode", targetNamespace = "")
        String componentCode,
        @WebParam(name = "date", targetNamespace = "")
        XMLGregorianCalendar date)
        throws GatewayException_Exception
    ;

    /**
     * 
     * @param component
     * @return
     *     returns boolean
     * @throws GatewayException_Exception
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "putComponent", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.PutComponent")
    @ResponseWrapper(localName = "putComponentResponse", targetNamespace = "http://service.vei.torriza.com/", className = "com.torriza.vei.service.PutComponentResponse")
    public boolean putComponent(
        @WebParam(name = "component", targetNamespace = "")
        Component component)
        throws GatewayException_Exception
    ;

}
