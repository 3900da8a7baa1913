/*
 * Holds one unit of measure read from uom.xml and converts values between it and its measure's
 * standard unit with a linear scale and offset. On first request all units are loaded into a
 * static map keyed by name, and a name-sorted set of their measures is later built from that map.
 * Each unit points to its measure, and setMeasure registers the unit in that measure's unit set,
 * which lets findBest search the sibling units. getDisplayUnit uses that search to pick the unit
 * in a given measurement system whose scale and offset are closest to this one's.
 */
package itec.uom;

import com.torriza.vei.vehicle.uom.IMeasure;
import com.torriza.vei.vehicle.uom.IUnit;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.xml.XMLObjectUpdater;

import java.util.Comparator;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB Class - Defines a unit (Ex: Meter)
 */
@XmlType(name = "xmlUnit")
public class XMLUnit implements IUnit {
	//Fields from XML
	private String description;
	private boolean isStandardIntegerUnit;
	private boolean isStandardUnit;
	/**
	 * Kept as the enum constant's name; getMeasurementSystem turns it back with valueOf.
	 */
	private String system;
	/**
	 * With the default scale of 1 and offset of 0, the unit converts values unchanged.
	 */
	private double scale = 1;
	private String sAEAbbreviation;
	private double offset;
	private String name;
	private XMLMeasure measure;

	@Override
	@XmlAttribute
	public String getDescription() {
		return description;
	}
	
	@Override
	@XmlTransient
	public XMLUnit getDisplayUnit() {
		return getDisplayUnit(IMeasure.Defaults.getUserSystem());
	}

	@Override
	public XMLUnit getDisplayUnit(IMeasure.System system) {
		// A null system means this unit itself. When no unit is found (no measure, or none in that
		// system), the UNIVERSAL system is tried, then this unit.
		XMLUnit u = system == null ? this : findBest(system);
		if (u == null) {
			u = findBest(IMeasure.System.UNIVERSAL);
			if (u == null)
				u = this;
		}
		return u;
	}

	/**
	 * @param system
	 *            The measurement system to search.
	 * @return The best unit fitting the criteria or null if no units exist for
	 *         the measure on this unit, this method searches the units, finds
	 *         all the units in the the given system, and finds the one with the
	 *         closest fit to this units offset and ratio.
	 */
	private XMLUnit findBest(IMeasure.System system) {
		XMLUnit bestFitUOM = null;
		if (getMeasure() != null) {

			// Starts at -1 because ratio never returns a negative number, so the first comparable
			// unit in the system replaces the null.
			double bestFitRatio = -1;
			double bestFitOffset = Double.MAX_VALUE;
			double testRatio = 0;
			double testOffset = 0;

			// This unit is among the candidates when it is in the system, and its own ratio is 1,
			// the highest possible. Example: with this scale 1000 and candidates of scale 1 and
			// 100, the ratios are 0.001 and 0.1, so scale 100 wins.
			for (XMLUnit testUOM : getMeasure().getUnits()) {
				if (testUOM.getMeasurementSystem() != system)
					continue;
				testRatio = ratio(testUOM.getScale(), getScale());
				testOffset = Math.abs(testUOM.getOffset() - getOffset());

				if (testRatio > bestFitRatio) {
					bestFitUOM = testUOM;
					bestFitRatio = testRatio;
					bestFitOffset = testOffset;
				} else if (testRatio == bestFitRatio
						&& testOffset < bestFitOffset) {
					bestFitUOM = testUOM;
					bestFitRatio = testRatio;
					bestFitOffset = testOffset;
				}
			}
		}
		return bestFitUOM;
	}

	private static double ratio(double s1, double s2) {
		// Folds the quotient into a value of at most 1, so a scale half as large and a scale twice
		// as large score alike: 500/1000 and 2000/1000 both give 0.5.
		double r = s1 / s2;
		if (r < 0)
			r = -r;
		if (r > 1)
			r = 1 / r;
		return r;
	}

	@XmlAttribute
	public boolean getIsStandardIntegerUnit() {
		return isStandardIntegerUnit;
	}

	@XmlAttribute
	public boolean getIsStandardUnit() {
		return isStandardUnit;
	}

	@Override
	@XmlIDREF
	@XmlAttribute
	public XMLMeasure getMeasure() {
		return measure;
	}

	@Override
	@XmlID
	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setMeasurementSystem(IMeasure.System system) {
		this.system = system == null ? null : system.name();
	}

	public void setSystem(IMeasure.System system) {
		setMeasurementSystem(system);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsStandardIntegerUnit(boolean isStandardIntegerUnit) {
		this.isStandardIntegerUnit = isStandardIntegerUnit;
	}

	public void setIsStandardUnit(boolean isStandardUnit) {
		this.isStandardUnit = isStandardUnit;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setSAEAbbreviation(String abbreviation) {
		sAEAbbreviation = abbreviation;
	}

	public void setOffset(double offset) {
		this.offset = offset;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMeasure(XMLMeasure measure) {
		// Adds this unit to the new measure's set before pointing at it. Passing the current
		// measure again does nothing.
		if (this.measure != measure) {
			measure.addUnit(this);
			this.measure = measure;
		}
	}

	@Override
	@XmlAttribute
	public double getOffset() {
		return offset;
	}

	@Override
	@XmlAttribute
	public String getSAEAbbreviation() {
		return sAEAbbreviation;
	}

	@Override
	@XmlAttribute
	public double getScale() {
		return scale;
	}

	@Override
	@XmlTransient
	public IMeasure.System getMeasurementSystem() {
		// valueOf throws IllegalArgumentException if the stored name is not a constant of the
		// enum.
		return system == null ? null : IMeasure.System.valueOf(system);
	}

	/**
	 * Exposes the system as the XML attribute "system", because getMeasurementSystem is transient.
	 */
	@XmlAttribute
	public IMeasure.System getSystem() {
		return getMeasurementSystem();
	}

	@Override
	public double scaleToStandard(double v) {
		// The unit value is standard × scale + offset. With scale 1.8 and offset 32, 212 gives
		// (212 − 32) / 1.8 = 100.
		return (v - offset) / scale;
	}

	@Override
	public double scaleDeltaToStandard(double v) {
		// A difference between two values cancels the offset, so only scale applies: with scale
		// 1.8, 18 gives 10.
		return v / scale;
	}

	@Override
	public double scaleFromStandard(double v) {
		// Inverse of scaleToStandard: with scale 1.8 and offset 32, 100 gives 212.
		return v * scale + offset;
	}

	@Override
	public double scaleDeltaFromStandard(double v) {
		return v * scale;
	}
	
	@Override
	public String toString(){
		
		return getName();
	}

	private static MapK<String, XMLUnit> uoms;

	/**
	 * Builds the map on the first call from the uom.xml resource beside this class and returns the
	 * same map afterwards. Units without a name are skipped. Any failure is rethrown as an Error,
	 * so callers catching Exception do not see it.
	 */
	public static MapK<String, XMLUnit> getUnitMap() {

		if (uoms == null) {
			uoms = new HashMapK<String, XMLUnit>();
			try {
				XMLObjectUpdater ou = new XMLObjectUpdater(true);
				// Registers the XML element names the updater maps to each class before it parses.
				ou.addClass("MeasurementSystem", IMeasure.System.class);
				ou.addClass("UOM", XMLUnit.class);
				ou.addClass("Measure", XMLMeasure.class);

				for (XMLUnit uom : ou.parseMultiple(
						XMLUnit.class.getResourceAsStream("uom.xml"),
						XMLUnit.class)) {
					if (uom.getName() != null)
						uoms.put(uom.getName(), uom);
				}

			} catch (Exception e) {
				throw new Error("Failed to load units of measure.", e);
			}
		}
		return uoms;
	}
	
	/**
	 * Names compare case-insensitively, so two measures whose names differ only in case count as
	 * one in a TreeSet, and the first one added is kept.
	 */
	private static final Comparator<XMLMeasure> measureComparator = new Comparator<XMLMeasure>(){

		@Override
		public int compare(XMLMeasure o1, XMLMeasure o2) {
			if(o1 == null || o2 == null) return -1;
			if(o1 == o2) return 0;
			return o1.getName().compareToIgnoreCase(o2.getName());
		}
		
	};

	private static NavigableSet<XMLMeasure> measures;
	/**
	 * Fills the cached set on the first call. Each call returns a new TreeSet with the same
	 * comparator, so callers can change the result without touching the cache.
	 */
	public static NavigableSet<XMLMeasure> getMeasureSortedSet() {
		if(measures == null){
			measures = new TreeSet<XMLMeasure>(measureComparator);
			for(XMLUnit unit:getUnitMap().values()){
				measures.add(unit.getMeasure());
			}
		}
		return new TreeSet<XMLMeasure>(measures);
	}
	
	@Override
	public String format(){
		// Text measures, and the No_Units unit of the number measure, display no unit label.
		if(getMeasure() == null || 
				"text".equals(getMeasure().getName()) || 
						("number".equals(getMeasure().getName()) && getName().equalsIgnoreCase("No_Units")))
			return "";
		
		return toString();
	}

	//For debug.
	public static void main(String[] args) {
		// Prints each loaded unit's name, system and measure name to standard error.
		for (XMLUnit u : getUnitMap().values())
			System.err.println(u.getName() + " "
					+ u.getMeasurementSystem() + " "
					+ (u.getMeasure() == null ? "null" : u.getMeasure().getName()));
	}

	/**
	 * These setters accept XML attributes whose values are not kept.
	 */
	public void setSimilarUnits(List<XMLUnit> similarUnits) {
		// Ignore this.
		
	}

	public void setChange(int change) {
		// Ignore this.
		
	}

	public void setLstChng(String lstChng) {
		// Ignore this.
		
	}

	public void setLstChngBy(String lstChngBy) {
		// Ignore this.
		
	}

	public void setSystemName(String systemName) {
		// Ignore this.
		
	}
}
