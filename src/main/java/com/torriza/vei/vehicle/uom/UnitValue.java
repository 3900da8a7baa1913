package com.torriza.vei.vehicle.uom;

/**
 * A measured value with an associated Unit of measure and convenient methods for converting
 * to other Units in the same Measure (for example, if you've got a KILOMETERs distance, you can get a MILEs
 * from it by asking it for the distance value "as" a MILE.)
 */
public class UnitValue implements Comparable<UnitValue> {
    /**
     * Public final fields. The constructor accepts any unit, including null.
     */
    public final double number;
    public final IUnit unit;

    /**
     * Thrown when a UnitValue cannot be converted to the requested unit.
     */
    public static class ConversionException extends RuntimeException {
        public ConversionException(String s) {
            super(s);
        }
    }

    public UnitValue(double number, IUnit unit) {
        this.number = number;
        this.unit = unit;
    }

    /**
     * Add a UnitValue to this UnitValue.
     */
    public UnitValue add(UnitValue b) {
        // The result keeps this value's unit; b is converted first and throws ConversionException
        // if the measures differ.
        return new UnitValue(this.number + b.as(unit), unit);
    }

    /**
     * Subtract a UnitValue from this UnitValue.
     */
    public UnitValue minus(UnitValue b) {
        return new UnitValue(this.number - b.as(unit), unit);
    }

    @Override
    public int compareTo(UnitValue b) {
        // Compares after converting b into this unit, so incompatible measures throw instead of
        // returning.
        double bNumber = b.as(unit);
        return number > bNumber ? 1 : number < bNumber ? -1 : 0;
    }

    public String toString() {
        return "" + number + " " + unit.getName();
    }

    public UnitValue toDisplay() {
        // If the display unit is null, as() throws ConversionException.
        IUnit displayUnit = unit.getDisplayUnit();
        return new UnitValue(as(displayUnit), displayUnit);
    }

    /**
     * If you need to get this value as a specific unit, use this method.
     */
    public double as(IUnit target) {
        double result;
        if (target == null) {
            throw new ConversionException("Null Unit");
        }
            // Equal units return the number as is, without needing a measure.
            if (target.equals(unit)) {
            result = number;
        } else if (unit.getMeasure() == null || target.getMeasure() == null) {
            throw new ConversionException("Null Measure");
        } else if (!target.getMeasure().getName().equals(unit.getMeasure().getName())) {
            // Measures are matched by name, not by identity.
            throw new ConversionException("Invalid Measure conversion from " + target.getMeasure().getName() + " to " + unit.getMeasure().getName());
        } else {
            // Example: through the standard unit, 1000 in a unit of scale 1000 becomes 1 in a unit
            // of scale 1 if scaling multiplies.
            result = target.scaleFromStandard(this.unit.scaleToStandard(number));
        }
        return result;
    }
}
