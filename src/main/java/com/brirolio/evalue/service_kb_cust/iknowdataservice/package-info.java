/**
 * Places this package's JAXB classes in the service namespace and qualifies their local elements.
 */
@XmlSchema(namespace = "http://portal.example/service_kb_cust/iKNowDataService/", elementFormDefault = XmlNsForm.QUALIFIED)
package com.brirolio.evalue.service_kb_cust.iknowdataservice;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
