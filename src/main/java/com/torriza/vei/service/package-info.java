/**
 * Places this package's JAXB-mapped types in the service's XML namespace.
 */
@XmlSchema(namespace = "http://service.vei.torriza.com/")
package com.torriza.vei.service;

import javax.xml.bind.annotation.XmlSchema;
