package com.torriza.vei.vehicle.uom;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A validator for numeric values that carry a unit.
 *
 * @param <RAW>
 * @param <DISPLAY>
 */
public interface INumericValidator<RAW extends Number, DISPLAY> extends IValidator<RAW, DISPLAY> {

    UnitValue rawToValue(Number raw);

    RAW valueToRaw(UnitValue value);

    /**
     * Transient, so it is not written to or read from XML.
     */
    @XmlTransient
    String getRawUnitString();

    /**
     * @return the raw unit, referenced by ID in XML.
     */
    @XmlAttribute
    @XmlIDREF
    IUnit getRawUnit();

    /**
     * @return the display unit, referenced by ID in XML.
     */
    @XmlAttribute
    @XmlIDREF
    IUnit getDisplayUnit();
}
