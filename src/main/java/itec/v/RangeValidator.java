/*
 * Converts a numeric value between its stored integer count, its physical value with a unit, the
 * text shown to the user and its bits in a message, and persists that scaling as a row of the
 * validator table through OpenJPA. rawToValue and valueToRaw do the scaling. displayToRaw and
 * rawToDisplay wrap that scaling with parsing, unit conversion and rounding. marshalRaw and
 * unmarshalRaw pass the count to the bit helpers of Validator together with the byte-order flag.
 * Every getter and setter goes through the static pc helpers, so an attached state manager sees
 * each read and write of a managed field.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.denim.Unit;
import itec.util.PrecisionRounder;

import java.text.ParseException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

/**
 * Validator of a number: the raw value is an integer count, the physical value is
 * {@code raw * resolution + offset} in the raw unit, and it is shown converted into the display
 * unit. Raw values from min to max are valid.
 *
 * @param <T> the type its callers name it with (as {@code RangeValidator<?>}); the raw value is a Long
 */
@Entity
public class RangeValidator<T> extends Validator<Long, String> implements INumericValidator<Long, String> {

    /**
     * Default for the number of fraction digits shown: worked out from the resolution.
     */
    public static final int AUTO_ROUNDING = -1;

    @Column(name = "DEFAULT_VALUE")
    private long defaultValue;

    /**
     * The min and max bounds are both inclusive. With min 0 and the default max of Long.MAX_VALUE,
     * a validator made by the no-argument constructor accepts every non-negative count.
     */
    @Column(name = "MIN_VALUE")
    private long min;

    @Column(name = "MAX_VALUE")
    private long max = Long.MAX_VALUE;

    @Column(name = "RAW_OFFSET")
    private double offset;

    /**
     * valueToRaw divides by this value. rawToDisplay also uses its absolute value as the display
     * step.
     */
    private double resolution = 1.0;

    /**
     * Any negative value, the default included, makes rawToDisplay derive the digits. Any value of
     * 0 or more fixes the digits, and 0 means none.
     */
    private int roundingMagnitude = AUTO_ROUNDING;

    /**
     * Multi-byte values are little-endian (J1939) unless this is set.
     */
    private boolean reverseEndian;

    /**
     * The field is typed by the interface, so targetEntity names the entity class JPA maps it to.
     * rawToValue returns its values in this unit.
     */
    @ManyToOne(targetEntity = Unit.class)
    private IUnit rawUnit;

    /**
     * When this is null, getDisplayUnit falls back to the raw unit.
     */
    @ManyToOne(targetEntity = Unit.class)
    private IUnit displayUnit;

    public RangeValidator() {
    }

    /**
     * The other fields keep their initial values: resolution 1, offset 0, default 0 and no units.
     * A count therefore equals its physical value.
     */
    public RangeValidator(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public RangeValidator(long defaultValue, long min, long max, IUnit rawUnit, IUnit displayUnit) {
        this(min, max);
        this.defaultValue = defaultValue;
        this.rawUnit = rawUnit;
        this.displayUnit = displayUnit;
    }

    /**
     * The accessors go through the pc helpers rather than the fields, so a managed instance
     * reports each access to its state manager. Reading a field directly would skip OpenJPA's
     * loading and change tracking.
     */
    public long getMin() {
        return pcGetmin(this);
    }

    public void setMin(long min) {
        pcSetmin(this, min);
    }

    public long getMax() {
        return pcGetmax(this);
    }

    public void setMax(long max) {
        pcSetmax(this, max);
    }

    public double getOffset() {
        return pcGetoffset(this);
    }

    public void setOffset(double offset) {
        pcSetoffset(this, offset);
    }

    public double getResolution() {
        return pcGetresolution(this);
    }

    public void setResolution(double resolution) {
        pcSetresolution(this, resolution);
    }

    /**
     * Number of fraction digits shown, or {@link #AUTO_ROUNDING}.
     */
    public int getRoundingMagnitude() {
        return pcGetroundingMagnitude(this);
    }

    public void setRoundingMagnitude(int roundingMagnitude) {
        pcSetroundingMagnitude(this, roundingMagnitude);
    }

    public boolean isReverseEndian() {
        return pcGetreverseEndian(this);
    }

    public void setReverseEndian(boolean reverseEndian) {
        pcSetreverseEndian(this, reverseEndian);
    }

    @Override
    public IUnit getRawUnit() {
        return pcGetrawUnit(this);
    }

    public void setRawUnit(IUnit rawUnit) {
        pcSetrawUnit(this, rawUnit);
    }

    /**
     * The unit values are shown in (the raw unit when none is set), in the user's measurement
     * system.
     */
    @Override
    public IUnit getDisplayUnit() {
        IUnit u = pcGetdisplayUnit(this);
        u = u == null ? getRawUnit() : u;
        // If both units are null the result is null. rawToDisplay and displayToRaw then pass
        // numbers through unconverted.
        return u == null ? null : u.getDisplayUnit();
    }

    public void setDisplayUnit(IUnit displayUnit) {
        pcSetdisplayUnit(this, displayUnit);
    }

    @Override
    public String getRawUnitString() {
        return getRawUnit() == null ? "" : getRawUnit().getName();
    }

    @Override
    public Long getDefaultValue() {
        return pcGetdefaultValue(this);
    }

    public void setDefaultValue(long defaultValue) {
        pcSetdefaultValue(this, defaultValue);
    }

    /**
     * The physical value of a raw count in the raw unit; null for null.
     */
    @Override
    public UnitValue rawToValue(Number raw) {
        // Example: with resolution 0.5 and offset -40, count 120 gives 120 × 0.5 − 40 = 20 in the
        // raw unit.
        return raw == null ? null : new UnitValue(raw.doubleValue() * getResolution() + getOffset(), getRawUnit());
    }

    @Override
    public Long valueToRaw(UnitValue value) {
        // The value is first converted to the raw unit. Without a raw unit its number is taken as
        // it stands, whatever unit it carries.
        double phys = getRawUnit() == null ? value.number : value.as(getRawUnit());
        // This is the inverse of rawToValue, rounded to the nearest count. With resolution 0.5 and
        // offset -40, 20 gives (20 + 40) / 0.5 = 120, and 20.1 gives 120.2, which rounds to 120.
        return Math.round((phys - getOffset()) / getResolution());
    }

    /**
     * The raw count of a displayed number (grouping separators allowed), or null when the text is
     * no number.
     */
    @Override
    public Long displayToRaw(String display) {
        if (display == null)
            return null;
        double d;
        try {
            d = PrecisionRounder.parse(display.trim()).doubleValue();
        } catch (ParseException e) {
            // Text that is not a number gives null instead of an exception, so isValidDisplayValue
            // reports it as invalid.
            return null;
        }
        // The typed number is taken to be in the display unit, the same unit rawToDisplay shows;
        // valueToRaw converts it back to the raw unit.
        return valueToRaw(new UnitValue(d, getDisplayUnit()));
    }

    /**
     * The value in the display unit, rounded to the digits the resolution gives (or to
     * {@link #getRoundingMagnitude()} digits when set).
     */
    @Override
    public String rawToDisplay(Long rawValue) {
        if (rawValue == null)
            return null;
        // The physical value is converted into the display unit before it is rounded.
        double d = toDisplayUnit(rawToValue(rawValue));
        // A magnitude of 0 or more bypasses the automatic step logic below, including 0 for whole
        // numbers.
        if (getRoundingMagnitude() >= 0)
            return PrecisionRounder.roundValueAsFormattedStringWithFixedPrecision(d, getRoundingMagnitude());
        // The step is the size of one count. It feeds the automatic rounding and starts in the raw
        // unit.
        double step = Math.abs(getResolution());
        if (getRawUnit() != null && getDisplayUnit() != null && !getRawUnit().equals(getDisplayUnit()))
            step = Math.abs(getDisplayUnit().scaleDeltaFromStandard(getRawUnit().scaleDeltaToStandard(step)));
        // This is the bit length of the range, at least 1. For min 0 and max 250 it is 8. For max
        // equal to min it is 1. For min 0 and max Long.MAX_VALUE it is 63.
        int bits = 64 - Long.numberOfLeadingZeros(Math.max(1L, getMax() - getMin()));
        return PrecisionRounder.roundIntegerValueAsFormattedString(step, bits, d, 6);
    }

    private double toDisplayUnit(UnitValue v) {
        IUnit display = getDisplayUnit();
        // There is no conversion when there is no display unit or the value has no unit.
        return display == null || v.unit == null ? v.number : v.as(display);
    }

    @Override
    public boolean isValidDisplayValue(String value) {
        Long raw = displayToRaw(value);
        // The range check is on the raw count and is inclusive. With min 0, max 250 and the
        // default scaling, "250" passes, "251" fails and "abc" fails.
        return raw != null && raw >= getMin() && raw <= getMax();
    }

    @Override
    public int marshalLength(Long rawValue, IValueInfo.ValueType type) throws MarshalException {
        // The size in bits depends only on the encoding, so the value itself is not read.
        return bitWidth(type);
    }

    @Override
    public void marshalRaw(Long rawValue, IValueInfo.ValueType type, byte[] dest, int offset) throws MarshalException {
        // A null count cannot be written and is refused before any byte changes.
        if (rawValue == null)
            throw new MarshalException("No value");
        long bits = rawValue;
        // For F32 the count becomes a float. Its IEEE bits are masked to the low 32 so that a
        // negative float's sign does not spread into the upper bits of the long.
        if (type == IValueInfo.ValueType.F32)
            bits = Float.floatToIntBits(rawValue) & 0xFFFFFFFFL;
        else if (type == IValueInfo.ValueType.F64)
            bits = Double.doubleToLongBits(rawValue);
        // When reverseEndian is set, byte-aligned whole-byte fields are written most significant
        // byte first; otherwise the J1939 bit order is used.
        writeNumber(type, bits, dest, offset, isReverseEndian());
    }

    /**
     * Reads the raw count; the float encodings give their value rounded to a whole count.
     */
    @Override
    public Long unmarshalRaw(IValueInfo.ValueType type, byte[] val, int offset) throws MarshalException {
        // readNumber refuses J1939 not-available values only when reverseEndian is false.
        long bits = readNumber(type, val, offset, isReverseEndian());
        if (type == IValueInfo.ValueType.F32)
            return Math.round((double) Float.intBitsToFloat((int) bits));
        if (type == IValueInfo.ValueType.F64)
            return Math.round(Double.longBitsToDouble(bits));
        // Integer encodings return the count as read, already sign-extended for signed types.
        return bits;
    }

    @Override
    public StringBuffer appendDisplayString(IValueInfo info, StringBuffer out) {
        // The text takes the form "<min> .. <max> <unit>". Both ends go through rawToDisplay, so
        // they get the same rounding as any shown value, and the unit part is left out when there
        // is no unit.
        return out.append(rawToDisplay(getMin())).append(" .. ").append(rawToDisplay(getMax()))
                .append(getDisplayUnit() == null ? "" : " " + getDisplayUnit().format());
    }

    @Override
    public Type getType() {
        return Type.TEXT;
    }

    @Override
    public Class<Long> getRawType() {
        return Long.class;
    }

    @Override
    public Class<String> getDisplayType() {
        return String.class;
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "defaultValue", "displayUnit", "max", "min", "offset", "rawUnit", "resolution", "reverseEndian", "roundingMagnitude" };
    /**
     * The types follow the order of pcFieldNames, one per managed field.
     */
    private static Class<?>[] pcFieldTypes = { long.class, IUnit.class, long.class, long.class, double.class, IUnit.class, double.class, boolean.class, int.class };
    private static byte[] pcFieldFlags = { 26, 10, 26, 26, 26, 10, 26, 26, 26 };
    /**
     * Validator's managed fields are numbered first, and this class's fields follow them.
     */
    private static Class<?> pcPCSuperclass = Validator.class;

    static {
        // Static initializers run in text order, so the arrays above are set before this line.
        // Validator has 2 managed fields, so defaultValue gets absolute index 2 and
        // roundingMagnitude gets 10.
        pcInheritedFieldCount = Validator.pcGetManagedFieldCount();
        // The metadata is registered with a prototype built by the no-argument constructor.
        // OpenJPA can call pcNewInstance on that prototype to create managed instances.
        PCRegistry.register(RangeValidator.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "RangeValidator", new RangeValidator());
    }

    protected static int pcGetManagedFieldCount() {
        // The 9 must equal the length of pcFieldNames. Subclasses would number their fields after
        // this total.
        return 9 + Validator.pcGetManagedFieldCount();
    }

    /**
     * Every field is reset to zero, false or null, not to its initial value. A cleared instance
     * therefore has max 0 and resolution 0.
     */
    protected void pcClearFields() {
        super.pcClearFields();
        defaultValue = 0;
        displayUnit = null;
        max = 0;
        min = 0;
        offset = 0;
        rawUnit = null;
        resolution = 0;
        reverseEndian = false;
        roundingMagnitude = 0;
    }

    /**
     * oid must be a LongId, because pcCopyKeyFieldsFromObjectId casts it to take the id.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        RangeValidator result = new RangeValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        RangeValidator result = new RangeValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Indices below pcInheritedFieldCount belong to Validator. Example: index 5 minus 2 gives case
     * 3, the min field.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcReplaceField(index);
            return;
        }
        // The case numbers must follow the order of pcFieldNames. Reordering either one alone
        // would load values into the wrong fields.
        switch (i) {
        case 0:
            defaultValue = pcStateManager.replaceLongField(this, index);
            return;
        case 1:
            displayUnit = (IUnit) pcStateManager.replaceObjectField(this, index);
            return;
        case 2:
            max = pcStateManager.replaceLongField(this, index);
            return;
        case 3:
            min = pcStateManager.replaceLongField(this, index);
            return;
        case 4:
            offset = pcStateManager.replaceDoubleField(this, index);
            return;
        case 5:
            rawUnit = (IUnit) pcStateManager.replaceObjectField(this, index);
            return;
        case 6:
            resolution = pcStateManager.replaceDoubleField(this, index);
            return;
        case 7:
            reverseEndian = pcStateManager.replaceBooleanField(this, index);
            return;
        case 8:
            roundingMagnitude = pcStateManager.replaceIntField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * The indices are replaced one by one in array order.
     */
    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    /**
     * This is the opposite direction to pcReplaceField: the field's current value goes to the
     * state manager.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcProvideField(index);
            return;
        }
        switch (i) {
        case 0:
            pcStateManager.providedLongField(this, index, defaultValue);
            return;
        case 1:
            pcStateManager.providedObjectField(this, index, displayUnit);
            return;
        case 2:
            pcStateManager.providedLongField(this, index, max);
            return;
        case 3:
            pcStateManager.providedLongField(this, index, min);
            return;
        case 4:
            pcStateManager.providedDoubleField(this, index, offset);
            return;
        case 5:
            pcStateManager.providedObjectField(this, index, rawUnit);
            return;
        case 6:
            pcStateManager.providedDoubleField(this, index, resolution);
            return;
        case 7:
            pcStateManager.providedBooleanField(this, index, reverseEndian);
            return;
        case 8:
            pcStateManager.providedIntField(this, index, roundingMagnitude);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    /**
     * Fields are copied directly from another instance, without any access notification.
     */
    protected void pcCopyField(RangeValidator from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcCopyField(from, index);
            return;
        }
        switch (i) {
        case 0:
            defaultValue = from.defaultValue;
            return;
        case 1:
            displayUnit = from.displayUnit;
            return;
        case 2:
            max = from.max;
            return;
        case 3:
            min = from.min;
            return;
        case 4:
            offset = from.offset;
            return;
        case 5:
            rawUnit = from.rawUnit;
            return;
        case 6:
            resolution = from.resolution;
            return;
        case 7:
            reverseEndian = from.reverseEndian;
            return;
        case 8:
            roundingMagnitude = from.roundingMagnitude;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must share the same state manager. A mismatch gives IllegalArgumentException,
     * and if both are unmanaged the second check gives IllegalStateException.
     */
    public void pcCopyFields(Object other, int[] indices) {
        RangeValidator from = (RangeValidator) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * Unmanaged instances read the field directly. Managed ones first report the access at
     * absolute index pcInheritedFieldCount + 0.
     */
    private static final long pcGetdefaultValue(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.defaultValue;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.defaultValue;
    }

    /**
     * A managed instance does not write the field here. The manager gets the old and new values
     * and does the write itself.
     */
    private static final void pcSetdefaultValue(RangeValidator that, long value) {
        if (that.pcStateManager == null)
            that.defaultValue = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 0, that.defaultValue, value, 0);
    }

    private static final IUnit pcGetdisplayUnit(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.displayUnit;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.displayUnit;
    }

    private static final void pcSetdisplayUnit(RangeValidator that, IUnit value) {
        if (that.pcStateManager == null)
            that.displayUnit = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 1, that.displayUnit, value, 0);
    }

    /**
     * max is position 2 in pcFieldNames, matching case 2 in the switches above.
     */
    private static final long pcGetmax(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.max;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.max;
    }

    private static final void pcSetmax(RangeValidator that, long value) {
        if (that.pcStateManager == null)
            that.max = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 2, that.max, value, 0);
    }

    /**
     * min is position 3 in pcFieldNames, matching case 3.
     */
    private static final long pcGetmin(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.min;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.min;
    }

    private static final void pcSetmin(RangeValidator that, long value) {
        if (that.pcStateManager == null)
            that.min = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 3, that.min, value, 0);
    }

    private static final double pcGetoffset(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.offset;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.offset;
    }

    private static final void pcSetoffset(RangeValidator that, double value) {
        if (that.pcStateManager == null)
            that.offset = value;
        else
            that.pcStateManager.settingDoubleField(that, pcInheritedFieldCount + 4, that.offset, value, 0);
    }

    /**
     * rawUnit is position 5 in pcFieldNames, matching case 5.
     */
    private static final IUnit pcGetrawUnit(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.rawUnit;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.rawUnit;
    }

    private static final void pcSetrawUnit(RangeValidator that, IUnit value) {
        if (that.pcStateManager == null)
            that.rawUnit = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 5, that.rawUnit, value, 0);
    }

    private static final double pcGetresolution(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.resolution;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return that.resolution;
    }

    private static final void pcSetresolution(RangeValidator that, double value) {
        if (that.pcStateManager == null)
            that.resolution = value;
        else
            that.pcStateManager.settingDoubleField(that, pcInheritedFieldCount + 6, that.resolution, value, 0);
    }

    /**
     * reverseEndian is position 7 in pcFieldNames, matching case 7.
     */
    private static final boolean pcGetreverseEndian(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.reverseEndian;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return that.reverseEndian;
    }

    private static final void pcSetreverseEndian(RangeValidator that, boolean value) {
        if (that.pcStateManager == null)
            that.reverseEndian = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 7, that.reverseEndian, value, 0);
    }

    /**
     * roundingMagnitude is position 8, the last one, so its absolute index is
     * pcInheritedFieldCount + 8.
     */
    private static final int pcGetroundingMagnitude(RangeValidator that) {
        if (that.pcStateManager == null)
            return that.roundingMagnitude;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 8);
        return that.roundingMagnitude;
    }

    private static final void pcSetroundingMagnitude(RangeValidator that, int value) {
        if (that.pcStateManager == null)
            that.roundingMagnitude = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 8, that.roundingMagnitude, value, 0);
    }

}
