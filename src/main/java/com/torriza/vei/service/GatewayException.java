/*
 * JAXB binding of the detail a gateway fault carries: a flag telling whether the request itself
 * was rejected, and a message text. Both fields are written in the order badRequest, then message.
 */
package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GatewayException complex type: the detail of a gateway fault. A bad request is
 * one the gateway will never accept; other faults may pass when tried again.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatewayException", propOrder = { "badRequest", "message" })
public class GatewayException {

  // A primitive, so a missing element reads as false, which makes the fault count as worth
  // retrying.
  protected boolean badRequest;
  protected String message;

  public boolean isBadRequest() {
    return badRequest;
  }

  public void setBadRequest(boolean value) {
    this.badRequest = value;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String value) {
    this.message = value;
  }

}
