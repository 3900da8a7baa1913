/*
 * Wraps a list of DLBContact objects for JAXB, marshalled as a DLBContacts root with one Contact
 * element per entry.
 */
package itec.biz.dlb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "DLBContacts")
@XmlAccessorType(XmlAccessType.FIELD)
public class DLBContacts {

	@XmlElement(name = "Contact")
	List<DLBContact> contacts;

	public DLBContacts() {
		contacts = new ArrayList<DLBContact>();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and replaces null with an empty list so
	 * that neither constructor leaves the field null.
	 */
	public DLBContacts(List<DLBContact> contacts) {
		if (contacts != null) {
			this.contacts = contacts;
		} else {
			this.contacts = new ArrayList<DLBContact>();
		}
	}

	public List<DLBContact> getContacts() {
		return contacts;
	}
}
