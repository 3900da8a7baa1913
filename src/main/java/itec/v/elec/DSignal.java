/*
 * A read-only signal description whose id, name, abbreviation and description bind as XML
 * attributes.
 */
package itec.v.elec;

import itec.v.ValueInfo;

import javax.xml.bind.annotation.XmlAttribute;

public interface DSignal {

	@XmlAttribute
	int getId();

	@XmlAttribute
	String getName();

	@XmlAttribute
	String getAbbreviation();
	
	@XmlAttribute
	String getDescription();

	ValueInfo getValueInfo();

}
