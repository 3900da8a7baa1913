package com.torriza.vei.vehicle.uom;

import java.util.Collection;
import java.util.Locale;

/**
 * IMeasure
 * represents a class of physical quantity (i.e. - distance/length, temperature, mass, etc)
 * that may be described with one or more units of measure.
 * A measure always has one standard/base unit.
 */
public interface IMeasure {
    /**
     * Get a collection of units that represent measurement scales within this Measure.
     *
     * @return collection of allowed units
     */
    public Collection<? extends IUnit> getUnits();

    /**
     * @return the name of this measure. For example: "distance", "fuel efficiency", "fuel quantity" etc.
     */
    public String getName();

    /**
     * @return the standard/base unit of measure for this measurement.
     */
    public IUnit getStandardUnit();

    /**
     * @return a human readable description string.
     */
    public String getDescription();

    /**
     * Within IMeasure the name System means the nested enum, so java.lang.System must be written
     * in full here.
     */
    public static class Defaults {
        /**
         * Null means the system has not yet been derived from the default locale.
         */
        protected static transient System userSystem = null;

        public static System getUserSystem() {
            if (userSystem == null) {
                Locale locale = Locale.getDefault();
                // A US country code gives ENGLISH, any other country METRIC.
                userSystem = (locale == null || locale.getCountry().equals("US") ? System.ENGLISH : System.METRIC);
            }
            return userSystem;
        }

        /**
         * Passing null makes the next getUserSystem call derive the system from the locale again.
         */
        public static void setUserSystem(System system) {
            userSystem = system;
        }

        /**
         * The userSystem parameter hides the static field, so this method does not read it.
         */
        public static IUnit getDisplayUnit(IUnit unit, System userSystem) {
            IUnit result = null, universal = null, either = null;

            // if the unit is within the user system, don't change it.
            if (userSystem == unit.getMeasurementSystem()) {
                return unit;
            }

            // prefer the closest-scaled unit within the user system, then a universal one, then any other.
            for (IUnit i : unit.getMeasure().getUnits()) {
                // Preference order: a unit in the user system, then UNIVERSAL, then any other
                // non-null system. Strict ">" keeps the first unit found on a tie.
                if (i.getMeasurementSystem() == userSystem) {
                    if (result == null) {
                        result = i;
                    } else if (ratio(unit.getScale(), i.getScale()) > ratio(unit.getScale(), result.getScale())) {
                        result = i;
                    }
                } else if (i.getMeasurementSystem() == System.UNIVERSAL) {
                    if (universal == null) {
                        universal = i;
                    } else if (ratio(unit.getScale(), i.getScale()) > ratio(unit.getScale(), universal.getScale())) {
                        universal = i;
                    }
                } else if (i.getMeasurementSystem() != null && (either == null || ratio(unit.getScale(), i.getScale()) > ratio(unit.getScale(), either.getScale()))) {
                    either = i;
                }
            }

            // Falls back to the given unit when the measure offers nothing better.
            return (result == null ? (universal == null ? (either == null ? unit : either) : universal) : result);
        }

        /**
         * Folds a/b into [-1, 1], so values closer to 1 mean closer scales. Example: ratio(1000,
         * 1) = 0.001 and ratio(1, 0.3048) = 0.3048. A zero divisor gives infinity, which folds to
         * 0.
         */
        public static final double ratio(double a_lhs, double a_rhs) {
            double result = a_lhs / a_rhs;
            return ((result < -1.0 || result > 1.0) ? 1 / result : result);
        }
    }

    public static enum System {
        ENGLISH("English"), METRIC("Metric"), UNIVERSAL("Universal");

        private final String name;

        private System(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
