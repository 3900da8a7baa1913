/*
 * Supplies shared default ValueInfo objects for string and numeric values, plus helpers that
 * format a global's display unit and sort globals by id. Each default is built on its first
 * request and then cached in a static field. Later calls return that same instance. Building the
 * numeric default looks up its units through the DataAccess entity manager.
 */
package itec.v.elec;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.v.RangeValidator;
import itec.v.StringValidator;
import itec.v.ValueInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SGlobals {

    /**
     * Callers share this one cached instance, so a change made through one reference is seen by
     * all of them.
     */
    private static ValueInfo stringVI;
    private static ValueInfo numVI;

    private SGlobals() {
        throw new IllegalStateException("This class should not be instantiated.");
    }

    /**
     * Produces a default ValueInfo for string-type information.
     * 
     * @return the ValueInfo
     */
    public static ValueInfo getStringValueInfo() {
        if (stringVI == null) {
            stringVI = new ValueInfo();
            StringValidator sv = new StringValidator();
            sv.setLength(0);
            stringVI.setValidator(sv);
            stringVI.setConfigType(IValueInfo.ValueType.CHAR);
        }
        return stringVI;
    }

    /**
     * Produces a default ValueInfo for numeric information.
     * 
     * @return the ValueInfo
     */
    public static ValueInfo getNumberValueInfo() {
        if (numVI == null) {
            numVI = new ValueInfo();
            RangeValidator rv = new RangeValidator();
            rv.setResolution(1.0);
            rv.setOffset(0.0);
            // The display unit and the raw unit are looked up separately under the same name, each
            // lookup going through the entity manager.
            rv.setDisplayUnit(Unit.find(DataAccess.getInstance().getEntityManager(), "No_Units"));
            rv.setRawUnit(Unit.find(DataAccess.getInstance().getEntityManager(), "No_Units"));
            numVI.setValidator(rv);
            numVI.setConfigType(IValueInfo.ValueType.S64);
        }
        return numVI;
    }

    public static String getDisplayUnit(SGlobal global) {
        // Returns an empty string when the global has no ValueInfo or its ValueInfo has no display
        // unit.
        return global.getValueInfo() != null && global.getValueInfo().getDisplayUnit() != null ? global.getValueInfo()
                .getDisplayUnit().format() : "";
    }

    /**
     * Sorts the caller's list in place. Collections.sort is stable, so globals with equal ids keep
     * their relative order.
     */
    public static void sortById(List<? extends SGlobal> globals) {
        Collections.sort(globals, new Comparator<SGlobal>() {
            @Override
            public int compare(SGlobal global1, SGlobal global2) {
                // A null element sorts before a non-null one.
                if (global1 == null) {
                    return -1;
                }
                if (global2 == null) {
                    return 1;
                }
                return Double.compare(global1.getId(), global2.getId());
            }
        });
    }
}
