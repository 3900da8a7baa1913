package com.torriza.vei.service;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>This object contains factory methods for each Java content interface and Java element interface generated in the com.torriza.vei.service
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation
 * of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element
 * declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Every element name lives in the same service namespace, which must match the namespace of the
   * WSDL. A mismatch leaves elements unrecognised when unmarshalling.
   */
  private final static QName _PutComponentResponse_QNAME = new QName("http://service.vei.torriza.com/", "putComponentResponse");
  private final static QName _GetCalibrationFile_QNAME = new QName("http://service.vei.torriza.com/", "getCalibrationFile");
  private final static QName _GetComponentVersionDates_QNAME = new QName("http://service.vei.torriza.com/", "getComponentVersionDates");
  private final static QName _GetComponentVersionDatesResponse_QNAME = new QName("http://service.vei.torriza.com/",
        "getComponentVersionDatesResponse");
  private final static QName _PutComponent_QNAME = new QName("http://service.vei.torriza.com/", "putComponent");
  private final static QName _Calibration_QNAME = new QName("http://service.vei.torriza.com/", "calibration");
  private final static QName _GetCalibrationFileResponse_QNAME = new QName("http://service.vei.torriza.com/", "getCalibrationFileResponse");
  private final static QName _Component_QNAME = new QName("http://service.vei.torriza.com/", "component");
  private final static QName _GetComponent_QNAME = new QName("http://service.vei.torriza.com/", "getComponent");
  private final static QName _GatewayException_QNAME = new QName("http://service.vei.torriza.com/", "GatewayException");
  private final static QName _GetComponentResponse_QNAME = new QName("http://service.vei.torriza.com/", "getComponentResponse");
  private final static QName _GetStagedComponent_QNAME = new QName("http://service.vei.torriza.com/", "getStagedComponent");
  private final static QName _GetStagedComponentResponse_QNAME = new QName("http://service.vei.torriza.com/", "getStagedComponentResponse");

  /**
   * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.torriza.vei.service
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link GetComponentVersionDatesResponse }
   * 
   */
  public GetComponentVersionDatesResponse createGetComponentVersionDatesResponse() {
    // The no-argument create methods give JAXB, which finds this class through @XmlRegistry, a way
    // to build each bound type.
    return new GetComponentVersionDatesResponse();
  }

  /**
   * Create an instance of {@link GetComponent }
   * 
   */
  public GetComponent createGetComponent() {
    return new GetComponent();
  }

  /**
   * Create an instance of {@link GetCalibrationFile }
   * 
   */
  public GetCalibrationFile createGetCalibrationFile() {
    return new GetCalibrationFile();
  }

  /**
   * Create an instance of {@link Module }
   * 
   */
  public Module createModule() {
    return new Module();
  }

  /**
   * Create an instance of {@link GetStagedComponentResponse }
   * 
   */
  public GetStagedComponentResponse createGetStagedComponentResponse() {
    return new GetStagedComponentResponse();
  }

  /**
   * Create an instance of {@link WebServiceSignature }
   * 
   */
  public WebServiceSignature createWebServiceSignature() {
    return new WebServiceSignature();
  }

  /**
   * Create an instance of {@link PutComponentResponse }
   * 
   */
  public PutComponentResponse createPutComponentResponse() {
    return new PutComponentResponse();
  }

  /**
   * Create an instance of {@link PutComponent }
   * 
   */
  public PutComponent createPutComponent() {
    return new PutComponent();
  }

  /**
   * Create an instance of {@link GetComponentResponse }
   * 
   */
  public GetComponentResponse createGetComponentResponse() {
    return new GetComponentResponse();
  }

  /**
   * Create an instance of {@link GetStagedComponent }
   * 
   */
  public GetStagedComponent createGetStagedComponent() {
    return new GetStagedComponent();
  }

  /**
   * Create an instance of {@link GatewayException }
   * 
   */
  public GatewayException createGatewayException() {
    return new GatewayException();
  }

  /**
   * Create an instance of {@link Calibration }
   * 
   */
  public Calibration createCalibration() {
    return new Calibration();
  }

  /**
   * Create an instance of {@link Parameter }
   * 
   */
  public Parameter createParameter() {
    return new Parameter();
  }

  /**
   * Create an instance of {@link GetCalibrationFileResponse }
   * 
   */
  public GetCalibrationFileResponse createGetCalibrationFileResponse() {
    return new GetCalibrationFileResponse();
  }

  /**
   * Create an instance of {@link GetComponentVersionDates }
   * 
   */
  public GetComponentVersionDates createGetComponentVersionDates() {
    return new GetComponentVersionDates();
  }

  /**
   * Create an instance of {@link Component }
   * 
   */
  public Component createComponent() {
    return new Component();
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link PutComponentResponse }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "putComponentResponse")
  public JAXBElement<PutComponentResponse> createPutComponentResponse(PutComponentResponse value) {
    // These types carry no root-element annotation, so a value must be wrapped in a JAXBElement
    // with its QName before it can be marshalled as a top-level element.
    return new JAXBElement<PutComponentResponse>(_PutComponentResponse_QNAME, PutComponentResponse.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetCalibrationFile }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getCalibrationFile")
  public JAXBElement<GetCalibrationFile> createGetCalibrationFile(GetCalibrationFile value) {
    // The QName used here must equal the one in @XmlElementDecl, or the element read back will not
    // map to this method's type.
    return new JAXBElement<GetCalibrationFile>(_GetCalibrationFile_QNAME, GetCalibrationFile.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetComponentVersionDates }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getComponentVersionDates")
  public JAXBElement<GetComponentVersionDates> createGetComponentVersionDates(GetComponentVersionDates value) {
    return new JAXBElement<GetComponentVersionDates>(_GetComponentVersionDates_QNAME,
                                                     GetComponentVersionDates.class,
                                                     null,
                                                     value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetComponentVersionDatesResponse }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getComponentVersionDatesResponse")
  public JAXBElement<GetComponentVersionDatesResponse> createGetComponentVersionDatesResponse(GetComponentVersionDatesResponse value) {
    return new JAXBElement<GetComponentVersionDatesResponse>(_GetComponentVersionDatesResponse_QNAME,
                                                             GetComponentVersionDatesResponse.class,
                                                             null,
                                                             value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link PutComponent }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "putComponent")
  public JAXBElement<PutComponent> createPutComponent(PutComponent value) {
    return new JAXBElement<PutComponent>(_PutComponent_QNAME, PutComponent.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Calibration }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "calibration")
  public JAXBElement<Calibration> createCalibration(Calibration value) {
    return new JAXBElement<Calibration>(_Calibration_QNAME, Calibration.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetCalibrationFileResponse }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getCalibrationFileResponse")
  public JAXBElement<GetCalibrationFileResponse> createGetCalibrationFileResponse(GetCalibrationFileResponse value) {
    return new JAXBElement<GetCalibrationFileResponse>(_GetCalibrationFileResponse_QNAME,
                                                       GetCalibrationFileResponse.class,
                                                       null,
                                                       value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link Component }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "component")
  public JAXBElement<Component> createComponent(Component value) {
    return new JAXBElement<Component>(_Component_QNAME, Component.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetComponent }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getComponent")
  public JAXBElement<GetComponent> createGetComponent(GetComponent value) {
    return new JAXBElement<GetComponent>(_GetComponent_QNAME, GetComponent.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GatewayException }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "GatewayException")
  public JAXBElement<GatewayException> createGatewayException(GatewayException value) {
    // The fault detail element is declared globally, so it can be unmarshalled from a SOAP fault's
    // detail block by name.
    return new JAXBElement<GatewayException>(_GatewayException_QNAME, GatewayException.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetComponentResponse }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getComponentResponse")
  public JAXBElement<GetComponentResponse> createGetComponentResponse(GetComponentResponse value) {
    return new JAXBElement<GetComponentResponse>(_GetComponentResponse_QNAME, GetComponentResponse.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetStagedComponent }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getStagedComponent")
  public JAXBElement<GetStagedComponent> createGetStagedComponent(GetStagedComponent value) {
    return new JAXBElement<GetStagedComponent>(_GetStagedComponent_QNAME, GetStagedComponent.class, null, value);
  }

  /**
   * Create an instance of {@link JAXBElement }{@code <}{@link GetStagedComponentResponse }{@code >}}
   * 
   */
  @XmlElementDecl(namespace = "http://service.vei.torriza.com/", name = "getStagedComponentResponse")
  public JAXBElement<GetStagedComponentResponse> createGetStagedComponentResponse(GetStagedComponentResponse value) {
    // Multi-line forms are equivalent to the single-line ones: the same QName, the declared class,
    // a null scope, and the value.
    return new JAXBElement<GetStagedComponentResponse>(_GetStagedComponentResponse_QNAME,
                                                       GetStagedComponentResponse.class,
                                                       null,
                                                       value);
  }

}
