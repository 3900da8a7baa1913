/*
 * A named, persistent set of permissions linked to contacts. hasPermission grants when any held
 * permission implies the requested one, and implied reverses the check, asking whether another
 * holder has every permission of this role. The contacts, permissions and description fields are
 * JDO-managed, each read and written through its jdoGet or jdoSet helper so a state manager can
 * load lazily and track changes.
 */
package itec.biz;

import itec.pos.Pos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public class Role extends Hat implements Serializable {

    static final long serialVersionUID = 4935812468422487347L;

    private List<Contact> contacts;

    private List<com.torriza.vei.permission.Permission> permissions;

    private String description;

    public Role() {
        super();
    }

    public Role(String name) {
        super();
        setName(name);
    }

    @Override
    public boolean implied(Hat other) {
        // An empty permission list is implied by anyone; a null list or null other gives false.
        // Example: a role with permissions A and B is implied by a contact whose roles grant both
        // A and B, and not by one granting only A.
        if (jdoGetpermissions(this) != null && other != null) {
            int l = jdoGetpermissions(this).size();
            for (int i = 0; i < l; ++i) {
                if (!other.hasPermission(jdoGetpermissions(this).get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPermission(com.torriza.vei.permission.Permission p) {
        // Stops at the first held permission that implies p; no list means no grant.
        if (jdoGetpermissions(this) != null) {
            int l = jdoGetpermissions(this).size();
            for (int i = 0; i < l; ++i) {
                if (jdoGetpermissions(this).get(i).implies(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescription() {
        return jdoGetdescription(this);
    }

    public void setDescription(String description) {
        jdoSetdescription(this, description);
    }

    public List<Contact> getContacts() {
        return jdoGetcontacts(this);
    }

    public void setContacts(Collection<Contact> contacts) {
        if (jdoGetcontacts(this) == null) {
            jdoSetcontacts(this, new ArrayList<Contact>());
        }
        // Merges through Pos.mergeList instead of replacing the list reference.
        jdoSetcontacts(this, Pos.mergeList(jdoGetcontacts(this), contacts, false, this, "role", true));
    }

    public void addContact(Contact contact) {
        if (jdoGetcontacts(this) == null) {
            jdoSetcontacts(this, new ArrayList<Contact>());
        }
        jdoSetcontacts(this, Pos.addToList(jdoGetcontacts(this), contact, this, "role", true));
    }

    public void removeContact(Contact contact) {
        if (jdoGetcontacts(this) != null && contact != null) {
            jdoGetcontacts(this).remove(contact);
        }
    }

    public List<com.torriza.vei.permission.Permission> getPermissions() {
        return jdoGetpermissions(this);
    }

    public void setPermissions(Collection<com.torriza.vei.permission.Permission> permissions) {
        // Appends to the current list rather than replacing it, so existing permissions stay.
        if (jdoGetpermissions(this) == null) {
            jdoSetpermissions(this, new ArrayList<com.torriza.vei.permission.Permission>());
        }
        jdoGetpermissions(this).addAll(permissions);
    }

    public void addPermission(com.torriza.vei.permission.Permission permission) {
        if (jdoGetpermissions(this) == null) {
            jdoSetpermissions(this, new ArrayList<com.torriza.vei.permission.Permission>());
        }
        jdoGetpermissions(this).add(permission);
    }

    public void removePermission(com.torriza.vei.permission.Permission permission) {
        if (jdoGetpermissions(this) != null && permission != null) {
            jdoGetpermissions(this).remove(permission);
        }
    }

    public static Role findRole(Pos pm, String roleName){
        // Looks up by the name exactly as given.
        return pm.findKey(Role.class, "name", roleName);
    }

    // ---- JDO PersistenceCapable contract (enhancer output form, as itec.pos.dbm drives it) ----

    private static final int jdoInheritedFieldCount = Hat.jdoGetManagedFieldCount();

    /** Field flags: 21 = CHECK_READ | CHECK_WRITE | SERIALIZABLE, 26 = MEDIATE_READ | MEDIATE_WRITE | SERIALIZABLE. */
    static {
        // Registers the three managed fields with types and flags in the order of the relative
        // numbers used below; the prototype Role is what JDOImplHelper uses to make new instances.
        JDOImplHelper.registerClass(Role.class,
                new String[] { "contacts", "permissions", "description" },
                new Class[] { List.class, List.class, String.class },
                new byte[] { 26, 26, 21 },
                Hat.class, new Role());
    }

    protected static int jdoGetManagedFieldCount() {
        // Three managed fields follow Hat's: contacts, permissions and description, at relative
        // numbers 0, 1 and 2.
        return jdoInheritedFieldCount + 3;
    }

    private static List<Contact> jdoGetcontacts(Role x) {
        // Loads through the state manager when one is attached and the field is not loaded yet.
        if (x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 0))
            return (List<Contact>) x.jdoStateManager.getObjectField(x, jdoInheritedFieldCount + 0, x.contacts);
        return x.contacts;
    }

    private static void jdoSetcontacts(Role x, List<Contact> v) {
        if (x.jdoStateManager != null)
            x.jdoStateManager.setObjectField(x, jdoInheritedFieldCount + 0, x.contacts, v);
        else
            x.contacts = v;
    }

    private static List<com.torriza.vei.permission.Permission> jdoGetpermissions(Role x) {
        if (x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 1))
            return (List<com.torriza.vei.permission.Permission>) x.jdoStateManager.getObjectField(x, jdoInheritedFieldCount + 1, x.permissions);
        return x.permissions;
    }

    private static void jdoSetpermissions(Role x, List<com.torriza.vei.permission.Permission> v) {
        if (x.jdoStateManager != null)
            x.jdoStateManager.setObjectField(x, jdoInheritedFieldCount + 1, x.permissions, v);
        else
            x.permissions = v;
    }

    private static String jdoGetdescription(Role x) {
        // The description is a checked field: it consults the state manager only while jdoFlags is
        // positive, that is LOAD_REQUIRED; under READ_OK or READ_WRITE_OK the raw field is read.
        if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 2))
            return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 2, x.description);
        return x.description;
    }

    private static void jdoSetdescription(Role x, String v) {
        // Writes are mediated unless jdoFlags is zero, READ_WRITE_OK, when the field is assigned
        // directly.
        if (x.jdoFlags != 0 && x.jdoStateManager != null)
            x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 2, x.description, v);
        else
            x.description = v;
    }

    public void jdoProvideField(int f) {
        // Relative numbers 0 to 2 match the registration order; others go to the superclass.
        switch (f - jdoInheritedFieldCount) {
            case 0: jdoStateManager.providedObjectField(this, f, contacts); break;
            case 1: jdoStateManager.providedObjectField(this, f, permissions); break;
            case 2: jdoStateManager.providedStringField(this, f, description); break;
            default: super.jdoProvideField(f);
        }
    }

    @SuppressWarnings("unchecked")
    public void jdoReplaceField(int f) {
        switch (f - jdoInheritedFieldCount) {
            case 0: contacts = (List<Contact>) jdoStateManager.replacingObjectField(this, f); break;
            case 1: permissions = (List<com.torriza.vei.permission.Permission>) jdoStateManager.replacingObjectField(this, f); break;
            case 2: description = jdoStateManager.replacingStringField(this, f); break;
            default: super.jdoReplaceField(f);
        }
    }

    public PersistenceCapable jdoNewInstance(StateManager sm) {
        // New instances start LOAD_REQUIRED, so the first description read goes through the state
        // manager.
        Role pc = new Role();
        pc.jdoFlags = LOAD_REQUIRED;
        pc.jdoStateManager = sm;
        return pc;
    }

    public PersistenceCapable jdoNewInstance(StateManager sm, Object oid) {
        // Ignores the object id and delegates.
        return jdoNewInstance(sm);
    }
}
