package itec.biz;

import itec.pos.Pos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

    /**
     * True only if other holds every permission of this role. A role whose list is empty is
     * implied by any hat. A role with no list, or a null other, is implied by none.
     */
    @Override
    public boolean implied(Hat other) {
        if (permissions != null && other != null) {
            int l = permissions.size();
            for (int i = 0; i < l; ++i) {
                if (!other.hasPermission(permissions.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPermission(com.torriza.vei.permission.Permission p) {
        if (permissions != null) {
            int l = permissions.size();
            for (int i = 0; i < l; ++i) {
                if (permissions.get(i).implies(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Merged through Pos with the current list rather than replacing it.
     */
    public void setContacts(Collection<Contact> contacts) {
        if (this.contacts == null) {
            this.contacts = new ArrayList<Contact>();
        }
        this.contacts = (List<Contact>)Pos.mergeList(this.contacts, contacts, false, this, "role", true);
    }

    public void addContact(Contact contact) {
        if (contacts == null) {
            contacts = new ArrayList<Contact>();
        }
        // The list may be swapped for the one Pos returns, so callers should not keep the old
        // reference.
        contacts = (List<Contact>)Pos.addToList(contacts, contact, this, "role", true);
    }

    public void removeContact(Contact contact) {
        if (contacts != null && contact != null) {
            contacts.remove(contact);
        }
    }

    public List<com.torriza.vei.permission.Permission> getPermissions() {
        return permissions;
    }

    /**
     * Adds to the current permissions rather than replacing them; a null collection throws.
     */
    public void setPermissions(Collection<com.torriza.vei.permission.Permission> permissions) {
        if (this.permissions == null) {
            this.permissions = new ArrayList<com.torriza.vei.permission.Permission>();
        }
        this.permissions.addAll(permissions);
    }

    public void addPermission(com.torriza.vei.permission.Permission permission) {
        if (permissions == null) {
            permissions = new ArrayList<com.torriza.vei.permission.Permission>();
        }
        permissions.add(permission);
    }

    public void removePermission(com.torriza.vei.permission.Permission permission) {
        if (permissions != null && permission != null) {
            permissions.remove(permission);
        }
    }

    public static Role findRole(Pos pm, String roleName){
        return pm.findKey(Role.class, "name", roleName);
    }
}
