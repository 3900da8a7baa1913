/*
 * Creates JAX-WS client proxies for the gateway. The class extends Service and is bound to a fixed
 * WSDL location and service name, and getVEIGatewayPort returns a VEIGateway whose calls go to
 * that service. The WSDL URL is resolved once in the static initializer and shared by every
 * instance made with the no-argument constructor. The two-argument constructor lets a caller
 * supply a different WSDL and service name instead.
 */
package com.torriza.vei.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "VEIGatewayService", targetNamespace = "http://service.vei.torriza.com/", wsdlLocation = "file:/C:/jenkins/workspace/VEIGateway.build/build/wsdl/VEIGatewayService.wsdl")
public class VEIGatewayService
    extends Service
{

    private final static URL VEIGATEWAYSERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.torriza.vei.service.VEIGatewayService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            baseUrl = com.torriza.vei.service.VEIGatewayService.class.getResource(".");
            // The spec carries its own file scheme, so it replaces baseUrl rather than being
            // resolved against it, and a null baseUrl from getResource does not matter.
            url = new URL(baseUrl, "file:/C:/jenkins/workspace/VEIGateway.build/build/wsdl/VEIGatewayService.wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'file:/C:/jenkins/workspace/VEIGateway.build/build/wsdl/VEIGatewayService.wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // If building the URL failed, only the warnings are logged, and the location stays null
        // for the no-argument constructor to pass on.
        VEIGATEWAYSERVICE_WSDL_LOCATION = url;
    }

    public VEIGatewayService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public VEIGatewayService() {
        super(VEIGATEWAYSERVICE_WSDL_LOCATION, new QName("http://service.vei.torriza.com/", "VEIGatewayService"));
    }

    /**
     * 
     * @return
     *     returns VEIGateway
     */
    @WebEndpoint(name = "VEIGatewayPort")
    public VEIGateway getVEIGatewayPort() {
        // The port QName has to name a port of this service in the WSDL.
        return super.getPort(new QName("http://service.vei.torriza.com/", "VEIGatewayPort"), VEIGateway.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns VEIGateway
     */
    @WebEndpoint(name = "VEIGatewayPort")
    public VEIGateway getVEIGatewayPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://service.vei.torriza.com/", "VEIGatewayPort"), VEIGateway.class, features);
    }

}
