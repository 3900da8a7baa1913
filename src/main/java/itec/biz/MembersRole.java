package itec.biz;

/**
 * A role that has its permission set in response to Contact demand. It
 * reflects the memberOf attributes of active directory, changing at every update.
 *  
 * @see Role
 *
 */
public class MembersRole extends Role {
    private MembersRole() {
        super();
    }

    public MembersRole(String name) {
        super();
        setName(name + " member of");
    }

    /**
     * Clears and refills, so groups the contact has left lose their permission. Reading memberOf
     * resolves the contact first.
     */
    void update(Contact contact) {
        if (getPermissions() != null) {
            getPermissions().clear();
        }
        for (String m : contact.getMemberOf()) {
            addPermission(new MembersOfPermission(m));
        }
    }
}
