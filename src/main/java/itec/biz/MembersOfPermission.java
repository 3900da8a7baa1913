/*
 * A permission whose only state is a directory group distinguished name; implies holds only for
 * another MembersOfPermission with an equal group string. MembersRole builds one per memberOf
 * value, so Role.hasPermission can test group membership against the package constants below.
 */
package itec.biz;

/**
 * A permission naming a directory group. A Contact holds it when
 * {@link MembersRole#update(Contact)} found the contact to be a member of that group.
 * 
 * @see MembersRole#update(Contact)
 * 
 */
public class MembersOfPermission implements com.torriza.vei.permission.Permission {
    
    /**
     * Package-private constants naming fixed groups by distinguished name, for use as targets of
     * hasPermission.
     */
    static MembersOfPermission ENGINEERING = new MembersOfPermission("CN=PD_ntc-dlb-eng,OU=Non-Admins,OU=Groups,OU=Dealers,OU=Corporate,DC=ad,DC=corp,DC=example");
    static MembersOfPermission CONTRACTORS = new MembersOfPermission("CN=PD_IntlConsultants,OU=Non-Admins,OU=Groups,OU=Dealers,OU=Corporate,DC=ad,DC=corp,DC=example");
    static MembersOfPermission EMPLOYEES   = new MembersOfPermission("CN=PD_IntlEmployees,OU=Non-Admins,OU=Groups,OU=Dealers,OU=Corporate,DC=ad,DC=corp,DC=example");
    static MembersOfPermission DEALERS     = new MembersOfPermission("CN=PD_Sales-Dlr,OU=UserIDProv,OU=Groups - Special,DC=ad,DC=corp,DC=example");
    private String group;

    public MembersOfPermission() {
        super();
    }

    public MembersOfPermission(String group) {
        super();
        setGroup(group);
    }

    public boolean implies(com.torriza.vei.permission.Permission other) {
        // Comparison is String.equals, so any case or spacing difference in the name makes it
        // fail.
        return (other instanceof MembersOfPermission) && ((MembersOfPermission)other).group.equals(group);
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
