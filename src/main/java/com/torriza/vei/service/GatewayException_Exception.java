package com.torriza.vei.service;

import javax.xml.ws.WebFault;

/**
 * Web service fault carrying a {@link GatewayException} as its fault info.
 */
@WebFault(name = "GatewayException", targetNamespace = "http://service.vei.torriza.com/")
public class GatewayException_Exception extends Exception {
  /**
   * The Java class that maps to element GatewayException.
   */
  private GatewayException faultInfo;

  /**
   * @param message The exception error message.
   * @param faultInfo The exception fault info.
   */
  public GatewayException_Exception(String message, GatewayException faultInfo) {
    // The message goes to the Throwable. The fault detail is kept apart in faultInfo and may be
    // null if the caller passes null.
    super(message);
    this.faultInfo = faultInfo;
  }

  /**
   * @param message The exception error message.
   * @param faultInfo The exception fault info.
   * @param cause The exception cause.
   */
  public GatewayException_Exception(String message, GatewayException faultInfo, Throwable cause) {
    super(message, cause);
    this.faultInfo = faultInfo;
  }

  /**
   * @return fault info.
   */
  public GatewayException getFaultInfo() {
    return faultInfo;
  }

}
