/*
 * Holds one measure read from XML through JAXB: its name, its description, the units that belong
 * to it and which of those units are the standard ones. The XML id is the name behind a fixed
 * prefix, and setId strips that prefix back off, so units can point to their measure by IDREF.
 * setUnits points each unit back at this measure, and the unit then calls addUnit, which keeps
 * both sides in step. The main method marshals the measure of every unit in the loaded unit map.
 */
package itec.uom;

import com.torriza.vei.vehicle.uom.IMeasure;

import itec.util.Mapping;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB Class - Defines a measure (Ex: length, pressure, time)
 */
@XmlType(name = "xmlMeasure")
public class XMLMeasure implements IMeasure {
	/**
	 * The prefix keeps measure ids apart from unit ids, which are bare unit names, within the same
	 * XML document.
	 */
	private static final String MEASURE_ID_KEY = "Measure:";

	/**
	 * XMLUnit does not override equals, so this set holds units by identity, and the addUnit
	 * callback made during setUnits adds nothing twice.
	 */
	private Set<XMLUnit> units = new HashSet<XMLUnit>();
	private String description;
	private String name;
	private XMLUnit standardIntegerUnit;
	private XMLUnit standardUnit;

	@Override
	public Collection<XMLUnit> getUnits() {
		return units;
	}

	@XmlID
	@XmlAttribute
	public String getId() {
		// For example, the name "length" gives the id "Measure:length".
		return MEASURE_ID_KEY + name;
	}

	public void setId(String id) {
		// Drops as many characters as the prefix has without checking them, so "Measure:length"
		// gives "length", and an id shorter than the prefix throws.
		setName(id.substring(MEASURE_ID_KEY.length()));
	}

	@Override
	@XmlAttribute
	public String getName() {
		return name;
	}

	@Override
	@XmlAttribute
	public String getDescription() {
		return description;
	}

	@Override
	@XmlAttribute
	@XmlIDREF
	public XMLUnit getStandardUnit() {
		return standardUnit;
	}

	@XmlIDREF
	@XmlAttribute
	public XMLUnit getStandardIntegerUnit() {
		return standardIntegerUnit;
	}

	public void setUnits(Collection<XMLUnit> units) {
		this.units.clear();
		this.units.addAll(units);
		// Each unit whose measure differs calls addUnit back, and that finds the unit already in
		// the set.
		for (XMLUnit u : units)
			u.setMeasure(this);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStandardIntegerUnit(XMLUnit standardIntegerUnit) {
		this.standardIntegerUnit = standardIntegerUnit;
	}

	public void setStandardUnit(XMLUnit standardUnit) {
		this.standardUnit = standardUnit;
	}

	/**
	 * The value is accepted so the XML attribute can be read, then dropped.
	 */
	public void setLstChng(String lstChng) {
		// Ignore this.
	}

	public void setLstChngBy(String lstChngBy) {
		// Ignore this.
	}

	public void addUnit(XMLUnit xmlUnit) {
		units.add(xmlUnit);
	}

	//For debug: marshals all known measures to standard output.
	public static void main(String[] args) {
		@XmlRootElement
		class Root {
			/**
			 * Each loaded unit is mapped to its measure, and the HashSet folds the many units of
			 * one measure into a single entry.
			 */
			public Collection<XMLMeasure> measures = new HashSet<XMLMeasure>(new Mapping<XMLUnit, XMLMeasure>(XMLUnit.getUnitMap()
					.values()) {
				@Override
				protected XMLMeasure map(XMLUnit from) {
					return from.getMeasure();
				}
			});
		}
		JAXB.marshal(new Root(), java.lang.System.out);
	}
}
