/*
 * Holds one in-memory value for a global described by an IValueInfo, together with read and write
 * access levels checked in the ENGINE family. setValue is the single write path. It converts a
 * UnitValue to raw form, stores the value only when it differs, notifies change listeners only on
 * a real change, and notifies update listeners on every call. The constructor also goes through
 * setValue, so an initial UnitValue is converted too, before any listener can be registered.
 */
package itec.v.elec;

import com.google.common.base.Preconditions;
import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.UnitValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A global whose value is held as a constant.
 */
public class SGlobalConstant implements SGlobal {

    private static final Access.Family accessFamily = Access.Family.ENGINE;
    private final int id;
    private final String name;
    private final String abbreviation;
    private final String description;
    private final String group;
    private final IValueInfo valueInfo;
    /**
     * Synchronized hash sets: registering the same listener twice keeps one entry, and
     * notification order is unspecified.
     */
    private final Set<IGlobal.Listener> changeListeners = Collections.synchronizedSet(new HashSet<IGlobal.Listener>());
    private final Set<IGlobal.Listener> updateListeners = Collections.synchronizedSet(new HashSet<IGlobal.Listener>());
    private final AccessLevel readAccessLevel;
    private final AccessLevel writeAccessLevel;
    /**
     * Starts false and changes only through setReadError; getReadErrorMessage stays null either
     * way.
     */
    private boolean readError = false;
    private Object rawValue;

    public SGlobalConstant(int id, String name, String abbreviation, String description, String group,
            IValueInfo valueInfo, AccessLevel readAccessLevel, AccessLevel writeAccessLevel, Object rawValue) {
        this.id = id;
        this.name = name;
        this.abbreviation = abbreviation;
        this.description = description;
        this.group = group;
        // Checked before setValue at the end of the constructor, because setValue uses valueInfo
        // to convert a UnitValue. A null value throws NullPointerException with this message.
        this.valueInfo = Preconditions.checkNotNull(valueInfo, "ValueInfo is required");
        this.readAccessLevel = readAccessLevel;
        this.writeAccessLevel = writeAccessLevel;
        setValue(rawValue);
    }

    /**
     * @see #SGlobalConstant(int, String, String, String, String, com.torriza.vei.vehicle.uom.IValueInfo,
     *  com.torriza.vei.permission.AccessLevel, com.torriza.vei.permission.AccessLevel, Object)
     */
    public SGlobalConstant(int id, String name, String description, IValueInfo valueInfo, Object rawValue) {
        // Uses name as the abbreviation, no group, LIMITED read access and UNAVAILABLE write
        // access.
        this(id, name, name, description, null, valueInfo, AccessLevels.LIMITED, AccessLevels.UNAVAILABLE, rawValue);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public String getReadErrorMessage() {
        return null;
    }

    @Override
    public boolean isReadError() {
        return readError;
    }

    public void setReadError(boolean readError) {
        this.readError = readError;
    }

    @Override
    public IValueInfo getValueInfo() {
        return valueInfo;
    }

    @Override
    public Object getCachedValue() {
        // Returns the same object as getValue, since the value is held locally.
        return getValue();
    }

    @Override
    public Object getValue() {
        return rawValue;
    }

    public boolean setValue(Object rawValue) {
        if (rawValue instanceof UnitValue) {
            // A UnitValue of another measure throws RuntimeException before anything is stored or
            // notified.
            if (!valueInfo.getRawUnit().getMeasure().equals(((UnitValue) rawValue).unit.getMeasure()))
                throw new RuntimeException("Measure mismatch.");
            // The amount is expressed in the display unit, rendered as a decimal string and parsed
            // back through displayToRaw, so what is stored is the raw form.
            rawValue = valueInfo.displayToRaw(Double.toString(((UnitValue) rawValue).as(valueInfo.getDisplayUnit())));
        }
        // Compared with equal below. For example, Double.NaN against Double.NaN gives long values
        // 0 and 0 and a Double.compare of 0, so it counts as unchanged and no change notification
        // is sent.
        boolean valueChanged = !equal(this.rawValue, rawValue);
        if (valueChanged) {
            this.rawValue = rawValue;
            sendChangeNotify();
        }
        // Sent whether or not the value changed.
        sendUpdateNotify();
        return valueChanged;
    }

    /**
     * Because numbers compare by their long and double values, Integer 3 equals Long 3L, but 2.1
     * and 2.7 differ, so such a change is stored and sends a change notification.
     */
    private static boolean equal(final Object a, final Object b) {
        // Identity also covers the case where both values are null.
        if (a == b)
            return true;
        if (a == null || b == null)
            return false;
        // Numbers are compared by their long and double values
        if ((a instanceof Number) && (b instanceof Number))
            return ((Number) a).longValue() == ((Number) b).longValue()
                    && Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) == 0;
        // Arrays compare by content because array equals is identity.
        if ((a instanceof byte[]) && (b instanceof byte[]))
            return Arrays.equals((byte[]) a, (byte[]) b);
        return a.equals(b);
    }

    @Override
    public void addChangeListener(IGlobal.Listener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void removeChangeListener(IGlobal.Listener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public void addUpdateListener(IGlobal.Listener listener) {
        updateListeners.add(listener);
    }

    @Override
    public void removeUpdateListener(IGlobal.Listener listener) {
        updateListeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        updateListeners.clear();
        changeListeners.clear();
    }

    private void sendChangeNotify() {
        // Iterating a synchronized set requires holding its lock. Listeners therefore run on the
        // caller's thread while the lock is held, and adds or removes from other threads wait
        // until the loop ends.
        synchronized (changeListeners) {
            for (IGlobal.Listener listener : changeListeners)
                listener.update(this);
        }
    }

    private void sendUpdateNotify() {
        synchronized (updateListeners) {
            for (IGlobal.Listener listener : updateListeners)
                listener.update(this);
        }
    }

    @Override
    public boolean hasReadAccess(Access permission) {
        // A null permission or a missing level denies access. Otherwise the permission must reach
        // the level in the ENGINE family.
        if (permission == null || readAccessLevel == null)
            return false;
        else
            return permission.hasLevel(readAccessLevel.getLevel(), accessFamily);
    }

    @Override
    public boolean hasWriteAccess(Access permission) {
        if (permission == null || writeAccessLevel == null)
            return false;
        else
            return permission.hasLevel(writeAccessLevel.getLevel(), accessFamily);
    }
}
