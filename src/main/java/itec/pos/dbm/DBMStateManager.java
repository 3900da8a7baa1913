/*
 * Acts as the JDO state manager for one stored object, identified by a Long id, and moves its
 * fields between the enhanced instance and a byte stream. readState asks the persistence manager
 * for a stream, reads an int class code, then has the instance pull every field through the
 * replacingXxxField callbacks. writeState writes the class code and pushes every field out through
 * the providedXxxField callbacks. Outside those two passes, the single data field carries one
 * value between setObjectField or getField and the same callbacks. Collections and maps that are
 * read back are inner subclasses that mark the owner dirty when changed.
 */
package itec.pos.dbm;

import itec.pos.ModificationCallbacks;
import itec.pos.Pos;
import itec.util.HashMapK;
import itec.util.MapK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.jdo.InstanceCallbacks;
import javax.jdo.JDODataStoreException;
import javax.jdo.PersistenceManager;
import javax.jdo.spi.Detachable;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * All per-object flags live here; the field-number, name and type caches are static, shared by
 * every instance and keyed by class.
 */
public final class DBMStateManager implements StateManager {
    private static final Log logger = LogFactory.getLog(DBMStateManager.class);
    /**
     * Type tags written as the first byte of each object value by writeObject and matched by
     * readObject; a zero tag means null. In the version 0 layout the same numbers appear negated,
     * which is why -7 (minus PC, the largest tag) is the boundary below which a value counts as a
     * serialized length.
     */
    private static final int PC = 7;
    private static final int SERIALIZED = 6;
    private static final int MAP = 5;
    private static final int DATE = 4;
    private static final int ARRAY = 3;
    private static final int LIST = 2;
    private static final int SET = 1;
    private static final int MAX_TYPE = PC;
    /**
     * Record id in the persistence manager; it is also returned as both the object id and the
     * transactional id.
     */
    final Long id;
    private PersistenceCapable object;
    /**
     * Integer class code from the persistence manager; readState overwrites it with the code found
     * at the start of the stored record, and writeState writes it first.
     */
    private int cls;
    /**
     * Per-class identity arrays 0..n-1 of absolute field numbers, built once by getFields.
     */
    private static final MapK<Class, int[]> fields = new HashMapK<Class, int[]>();
    private static final MapK<Class, String[]> fieldNames = new HashMapK<Class, String[]>();
    private static final MapK<Class, Class[]> fieldTypes = new HashMapK<Class, Class[]>();
    /**
     * Set by the first makeDirty after a load or write and cleared by readState and writeState;
     * writeState does nothing while it is false.
     */
    private boolean isDirty;
    private boolean isNew = false;
    private boolean isDeleted;
    /**
     * True once the instance holds its state, either because it was handed in at construction or
     * because readState succeeded; the replacingXxxField methods use it to choose between the
     * stream and data.
     */
    private boolean isRead;
    /**
     * Gates every call to the instance's jdoPostLoad, jdoPreStore and jdoPreModify callbacks.
     */
    private boolean completeJdo;
    private DBMPersistenceManager persistenceManager;
    /**
     * Non-null only while readState is filling fields; it doubles as a flag that blocks a nested
     * readState.
     */
    private DataInputStream dis;
    /**
     * Non-null only inside writeState's jdoProvideFields call, so providedXxxField writes to a
     * stream only then.
     */
    private DataOutputStream dos;
    /**
     * Reused buffer for Java-serialized values, created on demand and dropped at the end of each
     * writeState.
     */
    private Serializer serializer;
    /**
     * Holds the one field value in transit: set by each providedXxxField and by setObjectField,
     * and returned by the replacingXxxField methods once isRead is true.
     */
    private Object data;

    /**
     * Used for an object being made persistent: the Class is turned into the persistence manager's
     * int code, and the record is marked new.
     */
    DBMStateManager(DBMPersistenceManager persistenceManager, final Long id, final PersistenceCapable pc, final Class cls, final boolean completeJdo) {
        this(persistenceManager, id, pc, persistenceManager.getClass(cls), completeJdo);
        isNew = true;
    }

    /**
     * Used for an existing record; a null pc leaves the instance to be allocated by getObject on
     * first use.
     */
    DBMStateManager(final DBMPersistenceManager persistenceManager, final Long id, final PersistenceCapable pc,
                    final int cls, final boolean completeJdo) {
        this.id = id;
        this.persistenceManager = persistenceManager;
        this.completeJdo = completeJdo;
        setObject(pc);
        this.cls = cls;
        // A supplied instance already holds its fields, so it is taken as read and never reloaded
        // from the stream; without one the state stays unread until readState runs.
        isRead = pc != null;
    }

    /**
     * Counts persistent fields across the PersistenceCapable superclass chain, ending when
     * JDOImplHelper reports no such superclass. For B with 3 fields extending A with 2, the result
     * is 3 + 2 + 0 = 5.
     */
    private static int fieldCount(final Class c) {
        if (c == null) return 0;
        final JDOImplHelper jdoih = JDOImplHelper.getInstance();
        return jdoih.getFieldNames(c).length + fieldCount(jdoih.getPersistenceCapableSuperclass(c));
    }

    /**
     * Loads the state into the instance from getObject, allocating that instance first if needed.
     */
    public void readState() {
        readState(getObject());
    }

    /**
     * Returns the cached array {0, 1, ..., n-1}, so jdoReplaceFields and jdoProvideFields visit
     * every field in ascending order; for the example in fieldCount that is {0,1,2,3,4}. The same
     * array is shared by all callers and must not be changed.
     */
    private static int[] getFields(final Class cls) {
        int[] f = fields.getK(cls);
        if (f == null) {
            f = new int[fieldCount(cls)];
            for (int i = 0; i < f.length; i++) f[i] = i;
            fields.put(cls, f);
        }
        return f;
    }

    /**
     * Builds the names in absolute field order, superclass fields first, so index i matches the
     * field number used by the callbacks; in the example above A's two names come first and B's
     * three follow. A class that is not PersistenceCapable, including the superclass where the
     * recursion stops, contributes none.
     */
    public static String[] getFieldNames(final Class cls) {
        if (!PersistenceCapable.class.isAssignableFrom(cls)) return new String[0];
        String[] f = fieldNames.getK(cls);
        if (f == null) {
            final List<String> l = new ArrayList<String>();
            l.addAll(Arrays.asList(getFieldNames(cls.getSuperclass())));
            l.addAll(Arrays.asList(JDOImplHelper.getInstance().getFieldNames(cls)));
            f = l.toArray(new String[l.size()]);
            fieldNames.put(cls, f);
        }
        return f;
    }

    /**
     * Same layout and caching as getFieldNames, giving the declared type for each absolute field
     * number.
     */
    public static Class[] getFieldTypes(final Class cls) {
        if (!PersistenceCapable.class.isAssignableFrom(cls)) return new Class[0];
        Class[] f = fieldTypes.getK(cls);
        if (f == null) {
            final List<Class> l = new ArrayList<Class>();
            l.addAll(Arrays.asList(getFieldTypes(cls.getSuperclass())));
            l.addAll(Arrays.asList(JDOImplHelper.getInstance().getFieldTypes(cls)));
            f = l.toArray(new Class[l.size()]);
            fieldTypes.put(cls, f);
        }
        return f;
    }

    /**
     * Loads all fields from the stored record into pc. The unsynchronized isRead check skips the
     * lock on the common path; the second check under the lock also stops a call made while this
     * manager is already reading (dis set) and a call with no instance.
     */
    public void readState(final PersistenceCapable pc) {
        if (isRead) return;
        synchronized (this) {
            if (isRead || dis != null || pc == null) return;
            try {
                // A null stream leaves the state unread and only logs a warning, so a later call
                // tries again.
                dis = persistenceManager.getDataInputStream(id);
                if (dis != null) {
                    // The record begins with the class code; the field values follow in field
                    // number order.
                    cls = dis.readInt();
                    // Each jdoReplaceField call comes back to a replacingXxxField method, which
                    // reads the next value from dis because isRead is still false here.
                    pc.jdoReplaceFields(getFields(persistenceManager.getClass(cls)));
                    isDirty = false;
                    if (completeJdo && pc instanceof InstanceCallbacks) {
                        ((InstanceCallbacks) pc).jdoPostLoad();
                    }
                    // Set only after every field has been read; from now on the replacingXxxField
                    // methods return data instead of reading.
                    isRead = true;
                } else logger.warn("Failed to read state:" + id);
            } catch (IOException e) {
                logger.warn("Failed to read", e);
            } finally {
                // The stream is closed and cleared on every path, including a failed read.
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        logger.warn("Failed to close.", e);
                    }
                }
                dis = null;
            }
        }
    }

    /**
     * Appends this object's record to dos in the layout readState reads back: the int class code,
     * then each field. A clean object writes no bytes at all.
     */
    public void writeState(final DataOutputStream dos) {
        if (!isDirty) return;
        final PersistenceCapable pc = getObject();
        // If the state was never read, this loads it before the fields are written, so the record
        // is built from stored values rather than the instance's defaults.
        readState(pc);
        if (completeJdo && pc instanceof InstanceCallbacks) {
            ((InstanceCallbacks) pc).jdoPreStore();
        }
        try {
            // A failure writing the class code is only logged; the field writes below still run.
            dos.writeInt(cls);
        } catch (IOException e) {
            logger.warn(e);
        }
        if (pc != null) {
            // Fields go out in order 0..n-1, the same order readState replaces them in. The
            // providedXxxField callbacks write to whatever dos holds, so it is set only for this call.
            this.dos = dos;
            try {
                // Builds the field list from the runtime class of the instance, whereas readState
                // uses the class named by the stored code.
                pc.jdoProvideFields(getFields(getObject().getClass()));
            } finally {
                this.dos = null;
            }
        }
        // Drops the serialization buffer so it is not kept between writes.
        serializer = null;
        isDirty = false;
    }

    public byte replacingFlags(final PersistenceCapable pc) {
        throw new DBMRuntimeException("replacingFlags");
    }

    /**
     * Called when the instance is given a different state manager; the id is then removed from the
     * persistence manager, and the new manager is accepted either way by returning it.
     */
    public StateManager replacingStateManager(final PersistenceCapable pc, final StateManager sm) {
        if (sm != this) persistenceManager.removeId(id);
        return sm;
    }

    public boolean isDirty(final PersistenceCapable pc) {
        return isDirty;
    }

    /**
     * Every managed object is reported as transactional, and below as persistent, whatever its
     * other flags.
     */
    public boolean isTransactional(final PersistenceCapable pc) {
        return true;
    }

    public boolean isPersistent(final PersistenceCapable pc) {
        return true;
    }

    public boolean isNew(final PersistenceCapable pc) {
        return isNew;
    }

    public boolean isDeleted(final PersistenceCapable pc) {
        return isDeleted;
    }

    /**
     * Marks the object deleted and updates the persistence manager's last-modified time only on
     * the first call; repeated calls change nothing.
     */
    public void makeDeleted() {
        if (!isDeleted) {
            persistenceManager.setLastModified(System.currentTimeMillis());
            isDeleted = true;
        }
    }

    public PersistenceManager getPersistenceManager(final PersistenceCapable pc) {
        return persistenceManager;
    }

    /**
     * The field name is ignored; any change marks the whole object dirty.
     */
    public void makeDirty(final PersistenceCapable pc, final String fieldName) {
        makeDirty(pc);
    }

    /**
     * Only the change from clean to dirty runs jdoPreModify, updates the last-modified time and
     * flags the persistence manager dirty; every call records pc as the managed instance.
     */
    public synchronized void makeDirty(final PersistenceCapable pc) {
        if (!isDirty) {
            if (completeJdo && pc instanceof ModificationCallbacks) {
                ((ModificationCallbacks) pc).jdoPreModify();
            }
            persistenceManager.setLastModified(System.currentTimeMillis());
            isDirty = true;
            persistenceManager.setDirty(true);
        }
        setObject(pc);
    }

    public Object getObjectId(final PersistenceCapable pc) {
        return id;
    }

    public Object getTransactionalObjectId(final PersistenceCapable pc) {
        return id;
    }

    /**
     * Objects carry no version.
     */
    public Object getVersion(final PersistenceCapable pc) {
        return null;
    }

    public Object[] replacingDetachedState(final Detachable pc, final Object[] state) {
        throw new DBMRuntimeException("replacingDetachedState");
    }

    /**
     * Loads the whole object on the first check, then reports every field as loaded, so field
     * reads never need a per-field fetch.
     */
    public boolean isLoaded(final PersistenceCapable pc, final int field) {
        readState(pc);
        return true;
    }

    /**
     * Loads the state before the instance is serialized, so it is written with its stored values.
     */
    public void preSerialize(final PersistenceCapable pc) {
        readState(pc);
    }

    /**
     * Reads are never intercepted: the getters return the value already in the instance, which
     * isLoaded has filled.
     */
    public boolean getBooleanField(final PersistenceCapable pc, final int field, final boolean currentValue) {
        return currentValue;
    }

    public char getCharField(final PersistenceCapable pc, final int field, final char currentValue) {
        return currentValue;
    }

    public byte getByteField(final PersistenceCapable pc, final int field, final byte currentValue) {
        return currentValue;
    }

    public short getShortField(final PersistenceCapable pc, final int field, final short currentValue) {
        return currentValue;
    }

    public int getIntField(final PersistenceCapable pc, final int field, final int currentValue) {
        return currentValue;
    }

    public long getLongField(final PersistenceCapable pc, final int field, final long currentValue) {
        return currentValue;
    }

    public float getFloatField(final PersistenceCapable pc, final int field, final float currentValue) {
        return currentValue;
    }

    public double getDoubleField(final PersistenceCapable pc, final int field, final double currentValue) {
        return currentValue;
    }

    public String getStringField(final PersistenceCapable pc, final int field, final String currentValue) {
        return currentValue;
    }

    public Object getObjectField(final PersistenceCapable pc, final int field, final Object currentValue) {
        return currentValue;
    }

    public void setBooleanField(final PersistenceCapable pc, final int field, final boolean currentValue, final boolean newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setCharField(final PersistenceCapable pc, final int field, final char currentValue, final char newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setByteField(final PersistenceCapable pc, final int field, final byte currentValue, final byte newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setShortField(final PersistenceCapable pc, final int field, final short currentValue, final short newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setIntField(final PersistenceCapable pc, final int field, final int currentValue, final int newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setLongField(final PersistenceCapable pc, final int field, final long currentValue, final long newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setFloatField(final PersistenceCapable pc, final int field, final float currentValue, final float newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setDoubleField(final PersistenceCapable pc, final int field, final double currentValue, final double newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    public void setStringField(final PersistenceCapable pc, final int field, final String currentValue, final String newValue) {
        setObjectField(pc, field, currentValue, newValue);
    }

    /**
     * All typed setters end here, so primitive values arrive boxed. The state is loaded before the
     * dirty mark. The new value then goes back through jdoReplaceField, which reads it from data.
     * Indexes on the field drop the object under its old value and take it under the new one.
     */
    public void setObjectField(final PersistenceCapable pc, final int field, final Object currentValue, final Object newValue) {
        readState(pc);
        makeDirty(pc);
        persistenceManager.updateIndexes(this, field, false);
        data = newValue;
        // jdoReplaceField calls the matching replacingXxxField, which returns data because
        // readState has set isRead; the boxed value must fit the field's type for the cast there
        // to work.
        pc.jdoReplaceField(field);
        persistenceManager.updateIndexes(this, field, true);
    }

    /**
     * Every providedXxxField first stores the value in data, which is how getField gets its
     * result; the stream write happens only during writeState, when dos is set. An IOException
     * there becomes a DBMRuntimeException, which stops the record.
     */
    public void providedBooleanField(final PersistenceCapable pc, final int field, final boolean currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeBoolean(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedCharField(final PersistenceCapable pc, final int field, final char currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeChar(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedByteField(final PersistenceCapable pc, final int field, final byte currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeByte(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedShortField(final PersistenceCapable pc, final int field, final short currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeShort(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedIntField(final PersistenceCapable pc, final int field, final int currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeInt(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedLongField(final PersistenceCapable pc, final int field, final long currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeLong(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedFloatField(final PersistenceCapable pc, final int field, final float currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeFloat(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedDoubleField(final PersistenceCapable pc, final int field, final double currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
        	dos.writeDouble(currentValue);
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    public void providedStringField(final PersistenceCapable pc, final int field, final String currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
            // Null is written as length -1, which replacingStringField reads back as null; "abc"
            // becomes int 3 followed by its three bytes.
            if (currentValue == null) dos.writeInt(-1);
            else {
                // the reader expects the length in bytes, not characters
                final byte[] bytes = currentValue.getBytes();
                dos.writeInt(bytes.length);
                dos.write(bytes);
            }
        } catch (IOException e) {
        	throw new DBMRuntimeException("Unable to store field to stream.", e);
        }
    }

    /**
     * Object values use the tagged layout of writeObject.
     */
    public void providedObjectField(final PersistenceCapable pc, final int field, final Object currentValue) {
        data = currentValue;
        if (dos == null) return;
        try {
            writeObject(currentValue);
        } catch (IOException e) {
            throw new DBMRuntimeException("Failed to write state.", e);
        }
    }

    /**
     * Strips every array level, so Foo[][] gives Foo; writeObject uses it to detect arrays of
     * persistent objects at any depth.
     */
    private Class baseType(Class c) {
        while (c.isArray()) c = c.getComponentType();
        return c;
    }

    /**
     * Writes one value as a tag byte followed by its body, recursing into elements. The checks run
     * in a fixed order: a value that is both a Map and a List is written as a map, one that is
     * both a List and a Set as a list, and anything else that is not persistent falls through to
     * Java serialization. The list [new Date(5), null] becomes byte 2, int 2, byte 4, long 5, byte
     * 0.
     */
    private synchronized void writeObject(final Object currentValue) throws IOException {
        if (currentValue == null) {
            dos.writeByte(0);
            return;
        }
        // Only arrays whose base type is persistent get the ARRAY form with their component type
        // name; arrays of other types, primitive arrays included, are serialized whole.
        if (currentValue.getClass().isArray() && PersistenceCapable.class.isAssignableFrom(baseType(currentValue.getClass()))) {
            dos.writeByte(ARRAY);
            dos.writeUTF(currentValue.getClass().getComponentType().getName());
            // The cast works because an array whose base type is a class is an Object[], even when
            // nested.
            final Object c[] = (Object[]) currentValue;
            final int l = c.length;
            dos.writeInt(l);
            for (int i = 0; i < l; i++) writeObject(c[i]);
            return;
        }
        if (currentValue instanceof Map) {
            dos.writeByte(MAP);
            final Map m = (Map) currentValue;
            // Writes exactly size entries from the entry iterator, each key followed by its value.
            int l = m.size();
            dos.writeInt(l);
            final Iterator vi = m.entrySet().iterator();
            for (int i = 0; i < l; i++) {
                final Map.Entry e = (Map.Entry) vi.next();
                writeObject(e.getKey());
                writeObject(e.getValue());
            }
            return;
        }
        if (currentValue instanceof List) {
            dos.writeByte(LIST);
            final List list = (List) currentValue;
            final int l = list.size();
            dos.writeInt(l);
            for (int i = 0; i < l; i++) {
                writeObject(list.get(i));
            }
            return;
        }
        if (currentValue instanceof Set) {
            dos.writeByte(SET);
            final Set s = (Set) currentValue;
            final int l = s.size();
            dos.writeInt(l);
            final Iterator vi = s.iterator();
            for (int i = 0; i < l; i++) writeObject(vi.next());
            return;
        }
        if (currentValue instanceof Date) {
            dos.writeByte(DATE);
            dos.writeLong(((Date) currentValue).getTime());
            return;
        }
        if (currentValue instanceof PersistenceCapable) {
            final PersistenceCapable pcv = (PersistenceCapable) currentValue;
            // A persistent value with no persistence manager is made persistent here first, so it
            // has an id to write.
            if (pcv.jdoGetPersistenceManager() == null) {
                persistenceManager.makePersistent(pcv);
            }
            final long id;
            if (pcv.jdoGetPersistenceManager() == persistenceManager) {
                id = (Long) pcv.jdoGetObjectId();
            } else {
                // An object owned by another persistence manager is written by that manager's id
                // string parsed as a long; the string must be numeric or parseLong throws.
                id = Long.parseLong(Pos.getPos(pcv.jdoGetPersistenceManager()).objectIdToString(pcv.jdoGetObjectId()));
            }
            dos.writeByte(PC);
            // Only the id is stored; readObject resolves it back to an instance through the
            // persistence manager.
            dos.writeLong(id);
        } else {
            // The bytes are serialized before anything is written so their length can precede
            // them: tag 6, int length, then the bytes.
            final Serializer serializer = getSerializer();
            serializer.serialize(currentValue);
            final int l = serializer.getCount();
            dos.writeByte(SERIALIZED);
            dos.writeInt(l);
            dos.write(serializer.getBuf(), 0, l);
        }
    }

    /**
     * Each replacingXxxField reads the next value from dis while a load is in progress, and
     * otherwise returns data, set by setObjectField, unboxed to the field's type.
     */
    public synchronized boolean replacingBooleanField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Boolean) data;
        try {
            return dis.readBoolean();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    public synchronized char replacingCharField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Character) data;
        try {
            return dis.readChar();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    public synchronized byte replacingByteField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Byte) data;
        try {
            return dis.readByte();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    public synchronized short replacingShortField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Short) data;
        try {
            return dis.readShort();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    public synchronized int replacingIntField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Integer) data;
        try {
            return dis.readInt();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    public synchronized long replacingLongField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Long) data;
        try {
            return dis.readLong();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    public synchronized float replacingFloatField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Float) data;
        try {
            return dis.readFloat();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    public synchronized double replacingDoubleField(final PersistenceCapable pc, final int field) {
        if (isRead) return (Double) data;
        try {
            return dis.readDouble();
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    /**
     * Reads the layout written by providedStringField: an int byte count, with -1 for null. Any
     * other negative count is rejected as corrupt; a count above 4096 only logs a warning and is
     * still read.
     */
    public synchronized String replacingStringField(final PersistenceCapable pc, final int field) {
        if (isRead) return (String) data;
        try {
            final int l = dis.readInt();
            final String s;
            if (l < 0) {
                if (l < -1) {
                    throw new DBMRuntimeException("negative string, " + l + " characters for field " + pc.getClass().getName()
                            + "(" + pc.jdoGetObjectId() + ")." + getFieldNames(pc.getClass())[field]);
                }
                s = null;
            } else {
                if (l > 4096) logger.warn("String length > 4096");
                final byte[] buf = new byte[l];
                dis.readFully(buf);
                // Decodes with the platform default charset, as providedStringField encodes, so a
                // string comes back unchanged only when both sides share that default.
                s = new String(buf);
            }
            return s;
        } catch (IOException e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    /**
     * Any failure, including a missing class for a serialized value, is wrapped in a
     * DBMRuntimeException naming the class and field.
     */
    public synchronized Object replacingObjectField(final PersistenceCapable pc, final int field) {
        if (isRead) return data;
        try {
            return readObject();
        } catch (Exception e) {
            throw new DBMRuntimeException("Unable to read object data: " + pc.getClass().getName() + " field " + field, e);
        }
    }

    /**
     * Reads one value in the layout of writeObject, recursing for elements. Stores with a version
     * above 0 use a tag byte; version 0 used a single long, decoded below.
     */
    private synchronized Object readObject() throws Exception {
        final Object o;
        final int objType;
        long id = -1;
        int len = 0;
        if (persistenceManager.getVersion() > 0) objType = dis.readByte();
        else {
            // version 0 stores one long: an object id, a negated type, or a negated serialized length
            long packed = dis.readLong();
            // As -7 is minus PC, the largest tag, anything lower is a serialized length, so -120
            // gives 120 bytes. From -7 to -1 the negated value is the tag, so -5 means MAP; a
            // value of 0 or more is a persistent object's id, so 42 refers to object 42.
            if (packed < -7) {
                len = -(int) packed;
                objType = SERIALIZED;
            } else if (packed < 0) objType = -(int) packed;
            else {
                id = packed;
                objType = PC;
            }
        }
        switch (objType) {
            case SERIALIZED:
                // The byte count comes from an int in the current layout and from the packed long
                // in version 0.
                final byte[] buf = new byte[persistenceManager.getVersion() > 0 ? dis.readInt() : len];
                dis.readFully(buf);
                final ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buf));
                o = ois.readObject();
                ois.close();
                break;
            case LIST:
            case SET:
                final int size = dis.readInt();
                // Lists and sets come back as the inner tracking types whatever concrete type was
                // stored; addDBM fills them without marking the object dirty.
                final DBMCollection c = objType == SET ? new DBMHashSet() : new DBMArrayList(size);
                for (int i = 0; i < size; i++) {
                    c.addDBM(readObject());
                }
                o = c;
                break;
            case ARRAY:
                final String type = dis.readUTF();
                final int s = dis.readInt();
                // Builds an array of the stored component type name, which must be loadable by
                // Class.forName.
                final Object[] a = (Object[]) Array.newInstance(Class.forName(type), s);
                for (int i = 0; i < s; i++) {
                    a[i] = readObject();
                }
                o = a;
                break;
            case DATE:
                o = new Date(dis.readLong());
                break;
            case MAP:
                final int size1 = dis.readInt();
                // Maps likewise become a DBMMap filled through putDBM, so loading does not mark
                // the object dirty.
                final DBMMap m = new DBMMap();
                for (int i = 0; i < size1; i++) {
                    // The key is read before the value because Java evaluates arguments left to
                    // right, which matches writeObject's order.
                    m.putDBM(readObject(), readObject());
                }
                o = m;
                break;
            case PC:
                // Resolves the id through the persistence manager; version 0 reuses the id decoded
                // from the packed long.
                o = persistenceManager.getObjectByIdInternal(new Long(persistenceManager.getVersion() > 0 ? dis.readLong() : id), false);
                break;
            case 0:
                o = null;
                break;
            // Any other tag means the stream is out of step with this layout.
            default:
                throw new DBMRuntimeException("Corrupt database: " + objType);
        }
        return o;
    }

    /**
     * Creates the buffer on first use; writeState clears it to null after each record.
     */
    private Serializer getSerializer() {
        if (serializer == null) serializer = new Serializer();
        return serializer;
    }

    /**
     * Exposes the internal buffer and count of ByteArrayOutputStream so the serialized bytes can
     * be written to dos without an extra array copy.
     */
    private static class Serializer extends ByteArrayOutputStream {
        public byte[] getBuf() {
            return buf;
        }

        public int getCount() {
            return count;
        }

        /**
         * Each call resets the buffer, so only the latest object's bytes are held; getBuf may be
         * longer than getCount, which is why callers write only count bytes. On failure the buffer
         * is reset before the exception is thrown.
         */
        public void serialize(Object o) {
            try {
                reset();
                ObjectOutputStream oos = new ObjectOutputStream(this);
                oos.writeObject(o);
                oos.close();
            } catch (IOException e) {
                reset();
                throw new JDODataStoreException("Unable to serialize a " + o.getClass().getName() + ".");
            }
        }
    }

    /**
     * Linear search over getFieldNames, so the index is the absolute field number; in the earlier
     * example, the first name declared in B gives 2. Throws if the name is absent.
     */
    public static int getFieldIndex(final Class cls, final String s) {
        final String[] f = getFieldNames(cls);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals(s)) return i;
        }
        throw new DBMRuntimeException("Field " + s + " not found in " + cls.getName() + ".");
    }

    /**
     * Looks the name up by the runtime class of the instance.
     */
    public synchronized Object getField(final String s) {
        return getField(getFieldIndex(getObject().getClass(), s));
    }

    /**
     * Loads the state, then has the instance hand the field to providedXxxField, which leaves it
     * in data; dos is null outside writeState, so nothing is written. Primitives come back boxed.
     */
    public synchronized Object getField(final int field) {
        readState();
        getObject().jdoProvideField(field);
        return data;
    }

    /**
     * Used by the collection subclasses, which have no instance reference of their own.
     */
    private void makeDirty() {
        makeDirty(getObject());
    }

    private void setObject(final PersistenceCapable pc) {
        object = pc;
    }

    /**
     * Allocates the instance from the persistence manager on first use, with a second null check
     * under the lock so two threads do not both allocate it.
     */
    PersistenceCapable getObject() {
        if (object == null) {
            synchronized (this) {
                if (object == null) {
                    object = persistenceManager.allocateForId(id, this);
                }
            }
        }
        return object;
    }

    int getCls() {
        return cls;
    }

    /**
     * Set returned by readObject and tied to the enclosing state manager; add and clear mark the
     * owning object dirty only when they change something, while remove marks it on every call.
     */
    private class DBMHashSet extends HashSet<Object> implements DBMCollection {
        DBMHashSet() {
            super();
        }

        public boolean addDBM(final Object o) {
            return super.add(o);
        }

        @Override
        public boolean add(final Object o) {
            if (super.add(o)) {
                makeDirty();
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            if (size() > 0) makeDirty();
            super.clear();
        }

        @Override
        public boolean remove(final Object o) {
            makeDirty();
            return super.remove(o);
        }
    }

    /**
     * List returned by readObject; each overridden mutator marks the owner dirty before changing
     * it, except remove(Object), which does so only if an element was removed, and clear, which
     * does so only when the list is not empty.
     */
    private class DBMArrayList extends ArrayList<Object> implements DBMCollection {
        DBMArrayList(final int s) {
            super(s);
        }

        @Override
        public void clear() {
            if (size() > 0) makeDirty();
            super.clear();
        }

        @Override
        public Object remove(final int i) {
            makeDirty();
            return super.remove(i);
        }

        @Override
        public boolean remove(final Object o) {
            final boolean b = super.remove(o);
            if (b) makeDirty();
            return b;
        }

        @Override
        public void removeRange(final int i, final int o) {
            makeDirty();
            super.removeRange(i, o);
        }

        public boolean addDBM(final Object o) {
            return super.add(o);
        }

        @Override
        public boolean add(final Object o) {
            makeDirty();
            return super.add(o);
        }

        @Override
        public void add(final int i, final Object o) {
            makeDirty();
            super.add(i, o);
        }

        @Override
        public boolean addAll(final Collection<? extends Object> o) {
            makeDirty();
            return super.addAll(o);
        }

        @Override
        public boolean addAll(final int i, final Collection<? extends Object> o) {
            makeDirty();
            return super.addAll(i, o);
        }

        @Override
        public Object set(final int i, final Object o) {
            makeDirty();
            return super.set(i, o);
        }
    }

    /**
     * Map returned by readObject; TreeMap matches keys with IdentityComparator.comparator in place
     * of equals and hashCode. put, putAll and remove mark the owner dirty on every call, and clear
     * only when the map is not empty.
     */
    private class DBMMap extends TreeMap<Object, Object> {
        DBMMap() {
            super(IdentityComparator.comparator);
        }

        @Override
        public void clear() {
            if (size() > 0) makeDirty();
            super.clear();
        }

        public void putDBM(final Object key, final Object value) {
            super.put(key, value);
        }

        @Override
        public Object put(final Object key, final Object value) {
            makeDirty();
            return super.put(key, value);
        }

        @Override
        public void putAll(final Map<? extends Object, ? extends Object> map) {
            makeDirty();
            super.putAll(map);
        }

        @Override
        public Object remove(final Object o) {
            makeDirty();
            return super.remove(o);
        }
    }

    /**
     * Adds addDBM, the insert that readObject uses to fill a collection without marking the owner
     * dirty.
     */
    private interface DBMCollection extends Collection<Object> {
        boolean addDBM(Object o);
    }
}
