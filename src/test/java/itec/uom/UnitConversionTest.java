/*
 * Checks UnitValue conversions between units looked up by name in XMLUnit's unit map: temperature
 * with an offset, plain ratios and a prefix. It also checks that converting across measures is
 * refused and which display unit each measurement system picks.
 */
package itec.uom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torriza.vei.vehicle.uom.IMeasure;
import com.torriza.vei.vehicle.uom.UnitValue;

import org.junit.Test;

/**
 * Signal values converted between SI (metric) and English units with the units of uom.xml.
 */
public class UnitConversionTest {

    private static XMLUnit unit(String name) {
        return XMLUnit.getUnitMap().getK(name);
    }

    @Test
    public void convertsBothWays() {
        // Temperature needs an offset as well as a factor: 100 × 9/5 + 32 = 212 F, and back again.
        assertEquals(212.0, new UnitValue(100, unit("C")).as(unit("F")), 1e-9);
        assertEquals(100.0, new UnitValue(212, unit("F")).as(unit("C")), 1e-9);
        // Ratio only: 100 / 1.609344 ≈ 62.137 mph; the reverse uses more digits to reach 100
        // within 1e-6.
        assertEquals(62.137, new UnitValue(100, unit("km/h")).as(unit("mph")), 1e-3);
        assertEquals(100.0, new UnitValue(62.1371192, unit("mph")).as(unit("km/h")), 1e-6);
        // 100 kPa is about 14.504 psi, a plain ratio.
        assertEquals(14.504, new UnitValue(100, unit("kPa")).as(unit("psi")), 1e-3);
        assertEquals(1.0, new UnitValue(0.001, unit("km")).as(unit("m")), 1e-12);
    }

    @Test(expected = UnitValue.ConversionException.class)
    public void refusesOtherMeasure() {
        // Length to time crosses measures, so as throws ConversionException.
        new UnitValue(1, unit("km")).as(unit("s"));
    }

    @Test
    public void displayUnitOfUserSystem() {
        assertSame(unit("F"), unit("C").getDisplayUnit(IMeasure.System.ENGLISH));
        // A scaled unit shows as its base unit C in metric; s has no English counterpart and stays
        // s.
        assertSame(unit("C"), unit("C/10").getDisplayUnit(IMeasure.System.METRIC));
        assertSame(unit("s"), unit("s").getDisplayUnit(IMeasure.System.ENGLISH));
    }
}
