/*
 * Request wrapper that JAXB marshals with parentId first, then component, as propOrder fixes. Both
 * are plain strings that are neither checked nor required here.
 */
package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for getComponentVersionDates complex type: the request wrapper of the
 * getComponentVersionDates operation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getComponentVersionDates", propOrder = { "parentId", "component" })
public class GetComponentVersionDates {

  // Either field stays null when it is not set, and JAXB then leaves its element out.
  protected String parentId;
  protected String component;

  public String getParentId() {
    return parentId;
  }

  public void setParentId(String value) {
    this.parentId = value;
  }

  public String getComponent() {
    return component;
  }

  public void setComponent(String value) {
    this.component = value;
  }

}
