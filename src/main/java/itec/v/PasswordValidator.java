/*
 * Persistence-capable validator entity whose type is PASSWORD and which declares no persistent
 * fields of its own. Its static block registers its metadata, its empty field arrays and a
 * prototype instance with OpenJPA's PCRegistry. Each field operation takes an absolute index and
 * subtracts the count inherited from StringValidator. A negative result goes up to the superclass;
 * a non-negative one has no field here and throws IllegalArgumentException.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.IValidator;

import javax.persistence.Entity;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

@Entity
public class PasswordValidator extends StringValidator implements
        org.apache.openjpa.enhance.PersistenceCapable {

    @Override
    public IValidator.Type getType() {
        return IValidator.Type.PASSWORD;
    }
    /**
     * Offset between absolute field indexes and this class's own indexes, which start at zero.
     */
    private static int pcInheritedFieldCount =
        StringValidator.pcGetManagedFieldCount ();
    private static String[] pcFieldNames =
        new String[] {};
    private static Class[] pcFieldTypes =
        new Class[] {};
    private static byte[] pcFieldFlags =
        new byte[] {};
    private static Class pcPCSuperclass = class$("itec.v.StringValidator");
static { 
        PCRegistry.register (class$ ("itec.v.PasswordValidator"),
            pcFieldNames, pcFieldTypes, pcFieldFlags,
            pcPCSuperclass, "PasswordValidator", new PasswordValidator ());
    }
    public int pcGetEnhancementContractVersion() { return 1461751; }
    /**
     * Turns a missing class into an error, since the static setup cannot continue without it.
     */
    static Class class$(String name) { try { return Class.forName(name); } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }  }
    protected void pcClearFields() { super.pcClearFields (); }
    /**
     * Builds a new instance bound to the given state manager, optionally clears it, and fills its
     * key fields from the object id.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        PasswordValidator result = new PasswordValidator ();
        if (clear) { result.pcClearFields(); }
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId (oid);
        return result;
    }
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        PasswordValidator result = new PasswordValidator ();
        if (clear) { result.pcClearFields(); }
        result.pcStateManager = sm;
        return result;
    }
    protected static int pcGetManagedFieldCount() {
        // Adds zero own fields to the inherited count.
        return 0 + StringValidator.pcGetManagedFieldCount ();
    }
    public void pcReplaceField(int index) {
        // Example: if StringValidator manages 3 fields, index 2 gives -1 and goes to the
        // superclass, while index 3 gives 0 and throws.
        int i = index - pcInheritedFieldCount;
        if (i < 0) { super.pcReplaceField (index); return; }
        switch (i) {
            default: 
                throw new IllegalArgumentException ();
        }
    }
    public void pcReplaceFields(int[] fields) {
        for (int i=0; i<fields.length; i++) {
            pcReplaceField (fields[i]);
        }
    }
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) { super.pcProvideField (index); return; }
        switch (i) {
            default: 
                throw new IllegalArgumentException ();
        }
    }
    public void pcProvideFields(int[] fields) {
        for (int i=0; i<fields.length; i++) {
            pcProvideField (fields[i]);
        }
    }
    protected void pcCopyField(PasswordValidator from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) { super.pcCopyField (from, index); return; }
        switch (i) {
            default: 
                throw new IllegalArgumentException ();
        }
    }
    public void pcCopyFields(Object from, int[] fields) {
        PasswordValidator f = (PasswordValidator) from;
        // Copying is only allowed between instances under the same state manager, and that manager
        // must not be null.
        if (f.pcStateManager != pcStateManager) { throw new IllegalArgumentException(); }
        if (pcStateManager == null) { throw new IllegalStateException(); }
        for (int i=0; i<fields.length; i++) {
            pcCopyField (f, fields[i]);
        }
    }
}
