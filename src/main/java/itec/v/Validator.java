/*
 * Base entity for every validator stored in table VALIDATOR, and home of the bit-level number
 * codec used by the subclasses' marshalRaw and unmarshalRaw. readNumber and writeNumber share one
 * layout: BCD at whole bytes, a most-significant-first byte copy when asked and aligned, and
 * otherwise bit by bit from the least significant bit of the first byte. The class also implements
 * PersistenceCapable. Its own fields, description and id, have indices 0 and 1, subclasses number
 * theirs after pcGetManagedFieldCount, and every access goes through a state manager when one is
 * attached.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.util.BCD;

import java.util.Collections;
import java.util.List;

import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * Stored validator of a value (table VALIDATOR, one row per validator, the kind in its DTYPE
 * column): the common part of the range, list, string, hex and boolean validators that a
 * {@link ValueInfo} holds. It also reads and writes the raw numbers of the encodings
 * ({@link IValueInfo.ValueType}) at a bit offset.
 */
@Entity
@Table(name = "VALIDATOR")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DTYPE")
public abstract class Validator<RAW, DISPLAY> implements IValidator<RAW, DISPLAY>, PersistenceCapable {

    /**
     * The database assigns the id on insert. It is 0 before that, and clone resets it to 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * The description is free text that appendDisplayString appends when it is set.
     */
    private String description;

    public long getId() {
        return pcGetid(this);
    }

    @Override
    public String getDescription() {
        return pcGetdescription(this);
    }

    public void setDescription(String description) {
        pcSetdescription(this, description);
    }

    /**
     * A validator that is one choice of a list (and the list itself) returns its choices; the
     * others have none.
     */
    @Override
    public List<? extends IValidator<Long, String>> getValidators() {
        // The result is the shared immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * Appends the description of the values this validator accepts.
     */
    @Override
    public StringBuffer appendDisplayString(IValueInfo info, StringBuffer out) {
        // A null description appends nothing, and the same buffer is returned in every case.
        return getDescription() == null ? out : out.append(getDescription());
    }

    @Override
    public String rawToDisplayString(RAW rawValue) {
        DISPLAY d = rawToDisplay(rawValue);
        return d == null ? null : d.toString();
    }

    /**
     * A copy that belongs to no store: it may be changed without touching the stored validator.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Validator<RAW, DISPLAY> clone() {
        try {
            // Object.clone makes a shallow copy, so referenced objects such as units stay shared
            // with the original.
            Validator<RAW, DISPLAY> copy = (Validator<RAW, DISPLAY>) super.clone();
            // Clearing the state manager and detached state leaves the copy unmanaged. The id of 0
            // makes persisting it insert a new row.
            copy.pcStateManager = null;
            copy.pcDetachedState = null;
            copy.id = 0;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    /**
     * Number of bits that an encoding takes (a BCD string or text takes its bytes).
     */
    protected static int bitWidth(IValueInfo.ValueType type) throws MarshalException {
        // A null encoding gives a MarshalException rather than a NullPointerException.
        if (type == null)
            throw new MarshalException("No encoding");
        return type.getBitWidth();
    }

    /**
     * Reads a number of the given encoding starting at bit {@code bitOffset} of {@code buf}. Bits
     * count from the least significant bit of the first byte; multi-byte values are little-endian
     * (J1939) unless {@code bigEndian} is set, which takes whole bytes most significant first.
     * Signed encodings are sign-extended, BCD encodings give their decimal value, F32 and F64 give
     * the raw IEEE bits. A J1939 value in the not-available or error range is refused.
     */
    protected static long readNumber(IValueInfo.ValueType type, byte[] buf, int bitOffset, boolean bigEndian)
            throws MarshalException {
        int width = bitWidth(type);
        // Widths round up to whole bytes. For example, 12 bits take 2 bytes.
        int bytes = (width + 7) / 8;
        // A 16-bit field at bit 8 needs 24 bits, so a 2-byte buffer is refused.
        if (bitOffset < 0 || bitOffset + width > buf.length * 8)
            throw new MarshalException("Data too short for " + type + " at bit " + bitOffset + ": " + buf.length + " bytes");
        long v;
        // BCD is read from the whole byte at bitOffset / 8 and returned at once, skipping the
        // not-available check and sign extension.
        if (type.isBcd()) {
            byte[] b = new byte[bytes];
            System.arraycopy(buf, bitOffset / 8, b, 0, bytes);
            return BCD.bcdToLong(b);
        } else if (bigEndian && width % 8 == 0 && bitOffset % 8 == 0) {
            v = 0;
            // Each byte shifts in below the previous ones. Bytes 01 02 give 0x0102, which is 258.
            for (int i = 0; i < bytes; i++)
                v = (v << 8) | (buf[bitOffset / 8 + i] & 0xFFL);
        } else {
            v = 0;
            // Bit i of the value comes from bit (bitOffset + i) % 8 of byte (bitOffset + i) / 8.
            // Aligned bytes 01 02 therefore give 0x0201, which is 513, and bitOffset 4 with width
            // 4 takes the high nibble of byte 0.
            for (int i = 0; i < width; i++) {
                int b = bitOffset + i;
                if ((buf[b / 8] & (1 << (b % 8))) != 0)
                    v |= 1L << i;
            }
        }
        // The check runs only without bigEndian and before sign extension, so it sees the unsigned
        // bits.
        if (!bigEndian && isNotAvailable(type, v))
            throw new MarshalException("Not available or error: " + v);
        // The top bit of the field is copied into the upper bits. Example: a 16-bit 0xFFFE becomes
        // -2. A 64-bit value needs no extension.
        if (type.isSigned() && type.isInteger() && width < 64 && (v & (1L << (width - 1))) != 0)
            v |= -1L << width;
        return v;
    }

    /**
     * J1939 reserves the top of an unsigned field: from 0xFB on (0xFB00 for two bytes, 0xFB000000
     * for four) it means error or not available; a two-bit state of 3 means not available.
     */
    private static boolean isNotAvailable(IValueInfo.ValueType type, long raw) {
        // Only unsigned integer encodings have the reserved range.
        if (type.isSigned() || !type.isInteger())
            return false;
        int width = type.getBitWidth();
        if (width == 2)
            return raw == 3;
        // The limit is 0xFB shifted to the top byte of the field. A 12-bit field is refused from
        // 0xFB0. Widths below 8, other than 2, are never refused.
        return width >= 8 && width < 64 && raw >= (0xFBL << (width - 8));
    }

    /**
     * Writes a number in the layout that {@link #readNumber} reads.
     */
    protected static void writeNumber(IValueInfo.ValueType type, long value, byte[] buf, int bitOffset, boolean bigEndian)
            throws MarshalException {
        int width = bitWidth(type);
        int bytes = (width + 7) / 8;
        if (bitOffset < 0 || bitOffset + width > buf.length * 8)
            throw new MarshalException("Buffer too short for " + type + " at bit " + bitOffset + ": " + buf.length + " bytes");
        if (type.isBcd()) {
            byte[] b = BCD.longToBCD(value);
            // BCD.longToBCD's bytes are right-aligned in the field and must not exceed its byte
            // count.
            if (b.length > bytes)
                throw new MarshalException(value + " does not fit " + type);
            for (int i = 0; i < bytes; i++)
                buf[bitOffset / 8 + i] = i < bytes - b.length ? 0 : b[i - (bytes - b.length)];
        } else if (bigEndian && width % 8 == 0 && bitOffset % 8 == 0) {
            // The last byte is filled first from the low 8 bits. The unsigned shift keeps sign
            // bits from refilling the value, and bits above the width are dropped.
            for (int i = bytes - 1; i >= 0; i--, value >>>= 8)
                buf[bitOffset / 8 + i] = (byte) value;
        } else {
            // Each bit is set or cleared on its own, so other bits sharing these bytes keep their
            // values and neighbouring fields survive. Value bits above the width are ignored.
            for (int i = 0; i < width; i++) {
                int b = bitOffset + i;
                if ((value & (1L << i)) != 0)
                    buf[b / 8] |= 1 << (b % 8);
                else
                    buf[b / 8] &= ~(1 << (b % 8));
            }
        }
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "description", "id" };
    /**
     * The types follow the order of pcFieldNames, description first and then id.
     */
    private static Class<?>[] pcFieldTypes = { String.class, long.class };
    private static byte[] pcFieldFlags = { 26, 26 };
    /**
     * A null superclass makes this the root of the numbering, so pcInheritedFieldCount stays 0
     * here.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * The manager is null while the object is unmanaged, and every pc method checks for that
     * first. Being transient, it is not serialized.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // The prototype is null because this abstract class cannot be instantiated.
        PCRegistry.register(Validator.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Validator", null);
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // The count is 2, for description and id. Subclasses add their own counts to this one.
        return 2;
    }

    protected void pcClearFields() {
        description = null;
        id = 0;
    }

    public void pcReplaceField(int index) {
        // With pcInheritedFieldCount at 0, a negative index is the only one rejected before the
        // switch.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            id = pcStateManager.replaceLongField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, description);
            return;
        case 1:
            pcStateManager.providedLongField(this, index, id);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(Validator from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            description = from.description;
            return;
        case 1:
            id = from.id;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        Validator from = (Validator) other;
        // Both instances must share the same state manager. An unmanaged pair fails the null check
        // that follows.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        // Without a state manager, this method and the status queries below answer null or false.
        return pcStateManager == null ? null : pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        return pcStateManager == null ? null : pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        return pcStateManager == null ? false : pcStateManager.isDeleted();
    }

    public boolean pcIsNew() {
        return pcStateManager == null ? false : pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        return pcStateManager == null ? false : pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        return pcStateManager == null ? false : pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        return pcStateManager == null ? false : pcStateManager.serializing();
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetVersion() {
        return pcStateManager == null ? null : pcStateManager.getVersion();
    }

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }

    public boolean pcIsDirty() {
        if (pcStateManager == null)
            return false;
        StateManager sm = pcStateManager;
        // The helper's dirty check runs before the manager is asked, since the answer comes from
        // the manager alone.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // When a manager is already attached, it decides which manager the object ends up with.
        if (pcStateManager != null)
            pcStateManager = pcStateManager.replaceStateManager(sm);
        else
            pcStateManager = sm;
    }

    /**
     * TRUE or FALSE when a state manager decides, TRUE for a detached state other than
     * DESERIALIZED, else null (unknown).
     */
    public Boolean pcIsDetached() {
        if (pcStateManager != null)
            return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
        // A DESERIALIZED marker alone does not count as detached, so the answer stays unknown.
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return Boolean.TRUE;
        return null;
    }

    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // The id is stored under its absolute index, pcInheritedFieldCount + 1, which is 1.
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        // oid must be a LongId. The id is set directly, without notifying a state manager.
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The key here is the id in string form.
        return new LongId(Validator.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // The current id is read from the field directly, not through pcGetid.
        return new LongId(Validator.class, id);
    }

    /**
     * Unmanaged instances read the field directly. Managed ones first report the access at index
     * 0.
     */
    private static final String pcGetdescription(Validator that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.description;
    }

    /**
     * Under a state manager, the manager receives the old and new description and writes the field
     * itself.
     */
    private static final void pcSetdescription(Validator that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.description, value, 0);
    }

    /**
     * id has index 1, matching case 1 in the switches above.
     */
    private static final long pcGetid(Validator that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    private static final void pcSetid(Validator that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

}
