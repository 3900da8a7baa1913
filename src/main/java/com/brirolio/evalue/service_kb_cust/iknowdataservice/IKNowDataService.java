package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "iKNowDataService", targetNamespace = "http://portal.example/service_kb_cust/iKNowDataService/", wsdlLocation = "https://portal.example/service_kb_cust/iKNowDataService/iKNowDataService.asmx?wsdl")
public class IKNowDataService
    extends Service
{

    /**
     * WSDL URL used by the no-argument constructor; null when it could not be built.
     */
    private final static URL IKNOWDATASERVICE_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.brirolio.evalue.service_kb_cust.iknowdataservice.IKNowDataService.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            // An absolute spec overrides the base, so a null result from getResource is accepted
            // by the URL constructor.
            baseUrl = com.brirolio.evalue.service_kb_cust.iknowdataservice.IKNowDataService.class.getResource(".");
            url = new URL(baseUrl, "https://portal.example/service_kb_cust/iKNowDataService/iKNowDataService.asmx?wsdl");
        } catch (MalformedURLException e) {
            logger.warning("Failed to create URL for the wsdl Location: 'https://portal.example/service_kb_cust/iKNowDataService/iKNowDataService.asmx?wsdl', retrying as a local file");
            logger.warning(e.getMessage());
        }
        // Stays null when the URL could not be built.
        IKNOWDATASERVICE_WSDL_LOCATION = url;
    }

    /**
     * Lets a caller give another WSDL location; serviceName must name a service in that WSDL.
     */
    public IKNowDataService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public IKNowDataService() {
        // The namespace, including its trailing '/', and the local name must match the service
        // element of the WSDL exactly.
        super(IKNOWDATASERVICE_WSDL_LOCATION, new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataService"));
    }

    /**
     * 
     * @return
     *     returns IKNowDataServiceSoap
     */
    @WebEndpoint(name = "iKNowDataServiceSoap")
    public IKNowDataServiceSoap getIKNowDataServiceSoap() {
        // Port QNames must match port names in the WSDL; getPort fails for a name it cannot find
        // there.
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceSoap"), IKNowDataServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IKNowDataServiceSoap
     */
    @WebEndpoint(name = "iKNowDataServiceSoap")
    public IKNowDataServiceSoap getIKNowDataServiceSoap(WebServiceFeature... features) {
        // The features given here apply only to the proxy returned by this call.
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceSoap"), IKNowDataServiceSoap.class, features);
    }

    /**
     * 
     * @return
     *     returns IKNowDataServiceSoap
     */
    @WebEndpoint(name = "iKNowDataServiceSoap12")
    public IKNowDataServiceSoap getIKNowDataServiceSoap12() {
        // Same Java interface as the plain SOAP port; only the port name, and with it the binding,
        // differs.
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceSoap12"), IKNowDataServiceSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IKNowDataServiceSoap
     */
    @WebEndpoint(name = "iKNowDataServiceSoap12")
    public IKNowDataServiceSoap getIKNowDataServiceSoap12(WebServiceFeature... features) {
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceSoap12"), IKNowDataServiceSoap.class, features);
    }

    /**
     * 
     * @return
     *     returns IKNowDataServiceHttpGet
     */
    @WebEndpoint(name = "iKNowDataServiceHttpGet")
    public IKNowDataServiceHttpGet getIKNowDataServiceHttpGet() {
        // The HTTP GET and POST ports each have their own interface.
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceHttpGet"), IKNowDataServiceHttpGet.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IKNowDataServiceHttpGet
     */
    @WebEndpoint(name = "iKNowDataServiceHttpGet")
    public IKNowDataServiceHttpGet getIKNowDataServiceHttpGet(WebServiceFeature... features) {
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceHttpGet"), IKNowDataServiceHttpGet.class, features);
    }

    /**
     * 
     * @return
     *     returns IKNowDataServiceHttpPost
     */
    @WebEndpoint(name = "iKNowDataServiceHttpPost")
    public IKNowDataServiceHttpPost getIKNowDataServiceHttpPost() {
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceHttpPost"), IKNowDataServiceHttpPost.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns IKNowDataServiceHttpPost
     */
    @WebEndpoint(name = "iKNowDataServiceHttpPost")
    public IKNowDataServiceHttpPost getIKNowDataServiceHttpPost(WebServiceFeature... features) {
        return super.getPort(new QName("http://portal.example/service_kb_cust/iKNowDataService/", "iKNowDataServiceHttpPost"), IKNowDataServiceHttpPost.class, features);
    }

}
