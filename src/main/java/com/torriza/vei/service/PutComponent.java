/*
 * Request wrapper of putComponent that holds one Component, marshalled by JAXB with field access.
 */
package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for putComponent complex type: the request wrapper of the putComponent operation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "putComponent", propOrder = { "component" })
public class PutComponent {

  // Null until set, and JAXB then writes no component element.
  protected Component component;

  public Component getComponent() {
    return component;
  }

  public void setComponent(Component value) {
    this.component = value;
  }

}
