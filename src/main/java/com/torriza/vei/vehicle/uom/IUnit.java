package com.torriza.vei.vehicle.uom;

/**
 * IUnit objects represent measurement units (such as meters, feet, inches, etc).
 * Each IUnit object has a Measure owner (such as distance, in all its various units).
 */
public interface IUnit
{
    /**
     * @return the name.
     */
    String getName();
    /**
     * UnitValue converts through the standard unit, scaleToStandard then scaleFromStandard.
     */
    String getSAEAbbreviation();
    
    String format();

    double scaleFromStandard(double a_val);

    double scaleToStandard(double a_val);
    
    double scaleDeltaFromStandard(double a_val);

    double scaleDeltaToStandard(double a_val);

    double getOffset();

    /**
     * The scale is compared by IMeasure.Defaults.ratio to pick the closest display unit.
     */
    double getScale();

    IMeasure getMeasure();

    /**
     * @return a human readable description string.
     */
    String getDescription();

    IUnit getDisplayUnit();

    /**
     * The display unit for another measurement system.
     */
    IUnit getDisplayUnit(IMeasure.System a_to);

    IMeasure.System getMeasurementSystem();
}
