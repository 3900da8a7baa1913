/*
 * Represents a directory user account, keyed by its lowercased account name, whose contact details
 * and account flags are loaded lazily from Active Directory through a pooled LDAP connection.
 * Getters call resolve, which runs one account-name search. The static searchContacts overloads
 * instead parse free text into a filter, run it, and fill each hit directly with resolveWith,
 * sharing instances through findContact when a Pos is given. Each returned contact gets a
 * MembersRole whose permissions mirror its memberOf groups, and hasPermission checks all held
 * roles. Roles persist through JDO field mediation; directory data, program ids and the US-person
 * flag are transient caches.
 */
package itec.biz;

import com.torriza.userinfowsclient.ItarClient;

import itec.pos.Pos;
import itec.xml.IXAware;
import itec.xml.IXDefaultInfo;
import itec.xml.IXInfo;
import itec.xml.JDOResolver;
import itec.xml.ObjectMissingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ReferralException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@XmlTransient
public class Contact extends Hat implements Comparable<Contact>, IXAware {

    private static final long serialVersionUID = -5370228469446088174L;

    private static Log logger = LogFactory.getLog(Contact.class);

    /**
     * Bit masks tested against the numeric userAccountControl and
     * msDS-User-Account-Control-Computed values; a flag counts as set only when every bit of the
     * mask is present.
     */
    private static final long ACCOUNT_DISABLED = 0x2;
    private static final long ACCOUNT_LOCKED_OUT = 0x10;
    private static final long NORMAL_ACCOUNT = 0x200;
    private static final long PASSWORD_EXPIRED = 0x800000;

    private transient boolean accountDisabled = false;
    private transient boolean accountLockedOut = false;

    private transient String description;

    private transient String displayName;
    private transient String givenName;
    private transient String initials;

    /**
     * True only when the entry has an msExchUserAccountControl value and the normal-account bit.
     */
    private transient boolean isInternal = false;

    private transient String location;
    private transient String mail;
    private transient String[] memberOf;
    private transient boolean passwordExpired = false;

    /**
     * resolved is set before a lookup starts, so it also stops repeat lookups after a failure;
     * resolvable becomes true only when directory attributes were actually applied.
     */
    protected transient boolean resolved = false;
    private transient boolean resolvable = false;

    private transient String surname;
    private transient String telephoneNumber;
    
    /**
     * Lazy caches for the remote lookups; null means not fetched yet.
     */
    private transient String[] productPrgId = null;
    private transient Boolean usPerson = null;

    /**
     * The only persistent field of this class, read and written through jdoGetroles and
     * jdoSetroles so the JDO state manager can load and track it.
     */
    @XmlTransient
    private List<Role> roles;

    /**
     * Per-instance MembersRole, created by getMemberRole on first use.
     */
    private transient MembersRole membersRole;


    public Contact() {
        super();
    }

    public Contact(String name) {
        super();
        setName(name);
    }

    /**
     * Shared search settings: subtree scope, at most 250 entries, a 5000 ms time limit, and only
     * the listed attributes returned. Reaching the 250 limit raises SizeLimitExceededException,
     * which reallySearchContacts treats as a normal partial result.
     */
    private static SearchControls adControls =
        new SearchControls(SearchControls.SUBTREE_SCOPE, 250,
                                    5000,
                                    new String[] {
                                      "givenName", "l", "telephoneNumber", "sn", "mail",
                                      "initials", "displayName", "description", "msExchUserAccountControl",
                                      "memberOf", "sAMAccountName", "userAccountControl",
                                      "msDS-User-Account-Control-Computed"
                                 },
                                 true, true);

    /**
     * Logs and swallows any close failure so it cannot replace an exception already leaving a
     * finally block.
     */
    private static void closeEnumeration(NamingEnumeration<SearchResult> ne) {
        if (ne != null) {
            try {
                ne.close();
            } catch (Throwable t) {
                logger.debug("Error closing connection", t);
            }
        }
    }

    /**
     * Returns the first value of the attribute as a string, or null when the attribute is absent
     * or reading it throws NamingException; multi-valued attributes such as memberOf need their
     * own loop.
     */
    static public String get(Attributes attrs, String attrName) {
        try {
            Attribute attribute = attrs.get(attrName);
            return attribute == null ? null : attribute.get().toString();
        } catch (NamingException ne) {
            return null;
        }
    }

    /**
     * Parses the decimal control value and tests the mask. Example: userAccountControl "514" is
     * 0x202, so both the 0x2 disabled mask and the 0x200 normal-account mask match. Null gives
     * false; a non-numeric value logs a warning and gives false.
     */
    private static boolean checkAccountProperty(String control, long property) {
        try {
            return (control != null) && ((Integer.parseInt(control) & property) == property);
        } catch (NumberFormatException e) {
            logger.warn("Invalid user control format \"" + control + "\"");
            return false;
        }
    }

    /**
     * Copies one directory entry into the fields and marks the contact resolved and resolvable;
     * used by resolve's own search and by searchContacts, which already holds the attributes.
     */
    protected void resolveWith(Attributes attrs) {
        isInternal =
            (get(attrs,"msExchUserAccountControl") != null) &&
            checkAccountProperty(get(attrs,"userAccountControl"), NORMAL_ACCOUNT);

        accountDisabled = checkAccountProperty(get(attrs,"userAccountControl"), ACCOUNT_DISABLED);
        accountLockedOut = checkAccountProperty(get(attrs,"msDS-User-Account-Control-Computed"), ACCOUNT_LOCKED_OUT);

        passwordExpired = checkAccountProperty(get(attrs,"msDS-User-Account-Control-Computed"), PASSWORD_EXPIRED);

        displayName = get(attrs,"displayName");
        telephoneNumber = get(attrs,"telephoneNumber");
        mail = get(attrs,"mail");
        surname = get(attrs,"sn");
        initials = get(attrs,"initials");
        location = get(attrs,"l");
        givenName = get(attrs,"givenName");
        description = get(attrs,"description");

        // memberOf is multi-valued, so every value is copied; an absent attribute or a read error
        // leaves an empty array rather than null.
        try {
            Attribute attribute = attrs.get("memberOf");
            if (attribute == null) {
                memberOf = new String[0];
            } else {
                int cnt = attribute.size();
                memberOf = new String[cnt];
                for (int i=0; i<cnt; i++) {
                    memberOf[i] = (String) (attribute.get(i));
                }
            }
        } catch (NamingException ne) {
            memberOf = new String[0];
        }
        resolved = true;
        resolvable = true;
    }

    /**
     * Runs the directory lookup at most once per instance. The flag is set first, so a lookup that
     * finds nothing or fails twice is not repeated and the fields keep their defaults. One
     * NamingException earns a single retry.
     */
    private void resolve() {
        if (!resolved) {
            resolved = true;
            try {
                reallyResolve();
            } catch (NamingException ne) {
                logger.debug("Resolve failed, trying again", ne);
                try {
                    reallyResolve();
                } catch (NamingException ne2) {
                    logger.debug("Resolve failed", ne2);
                }
            }
        }
    }

    private void reallyResolve() throws NamingException {
        // Searches by exact account name and applies only the first hit. With no pooled connection
        // it returns quietly, leaving the contact unresolved though marked resolved.
        ADPool pool = ADPool.getInstance();
        DirContext ad = pool.getConnection();
        if (ad != null) {
            NamingEnumeration<SearchResult> e = null;
                try {
                    // The account name is bound as filter argument {0} rather than pasted into the
                    // filter text, so JNDI escapes any filter metacharacters in it.
                    e = ad.search("", "(&(sAMAccountName={0})(objectcategory=person)(objectclass=user))", new String[] { getName() }, adControls);
                    if (e.hasMore()) {
                        resolveWith(e.next().getAttributes());
                    }
                } catch (ReferralException ref) {
                    // A referral ends the lookup with nothing applied; the pool gets the referral
                    // and the same query to clean up.
                    pool.cleanupReferrals(ref, "", "(&(sAMAccountName={0})(objectcategory=person)(objectclass=user))", new String[] { getName() }, adControls);
                } catch (NamingException ne) {
                    // The failing connection is evicted before the exception reaches resolve,
                    // whose retry then asks the pool for a connection again.
                    logger.debug("Error searching, evicting connection", ne);
                    pool.evict(ad);
                    throw ne;
                } finally {
                    // The enumeration is closed before the connection goes back to the pool.
                    closeEnumeration(e);
                    pool.close(ad);
                }
        }
    }

    public static Iterator<Contact> searchContacts(String contact, Pos pm) throws NamingException {
        return searchContacts(contact, pm, Contact.class);
    }

    public static Iterator<Contact> searchContacts(String contact) throws NamingException {
        return searchContacts(contact, null, Contact.class);
    }

    /**
     * Builds an instance reflectively, so every class passed to searchContacts or findContact
     * needs a public constructor taking the name; any reflection failure becomes an Error.
     */
    private static <T extends Contact> T create(String name, Class<T> cls) {
        try {
            return (cls.getConstructor(String.class).newInstance(name));
        } catch (Exception e) {
            throw new Error("Unable to allocate a " + cls.getName(), e);
        }
    }

    /**
     * Turns free text into first and last name parts. "Doe, Jane" splits at the comma into last
     * "Doe" and first "Jane"; "Jane Sample" splits at the first whitespace into first "Jane" and
     * last "Sample"; a single word becomes the last name with an empty first name. Null or blank
     * input returns null, not an empty iterator.
     */
    public static <T extends Contact> Iterator<T> searchContacts(String contact, Pos pm, Class<T> cls) throws NamingException {
        if (contact != null) {
            int bStart, bEnd;
            // Only the first '[' and first ']' count, and only when ']' comes later; "Jane Sample
            // [jsample]" becomes "jsample", otherwise the whole text is searched.
            if (((bStart = contact.indexOf('[')) > -1) && ((bEnd = contact.indexOf(']')) > bStart)) {
                contact = contact.substring(bStart + 1, bEnd);
                if (logger.isDebugEnabled()) { logger.debug("search for '" + contact + "' (ignored stuff outside of [])"); }
            } else {
                if (logger.isDebugEnabled()) { logger.debug("search for '" + contact + "'"); }
            }
            contact = contact.trim();
            int l = contact.length();
            if (l > 0) {
                int comma;
                if ((comma = contact.indexOf(',')) >= 0) {
                    return searchContacts(contact, contact.substring(comma + 1).trim(), contact.substring(0, comma).trim(), pm, cls);
                } else {
                    for (int i = 0; i < l; ++i) {
                        if (Character.isWhitespace(contact.charAt(i))) {
                            return searchContacts(contact, contact.substring(0, i).trim(), contact.substring(i + 1).trim(), pm, cls);
                        }
                    }
                    return searchContacts(contact, "", contact, pm, cls);

                }
            }
        }
        return null;
    }

    /**
     * Matches entries whose display name, account name, surname or given name starts with the
     * whole text {0}, or whose surname starts with {2} and given name with {1}. With an empty
     * first name, givenName=* matches any given name, so only the surname prefix matters in that
     * branch.
     */
    public static <T extends Contact> Iterator<T> searchContacts(String contact, String first, String last, Pos pm, Class<T> cls) throws NamingException {
        return searchContacts("(&(|(displayName={0}*)(sAMAccountName={0}*)(sn={0}*)(givenName={0}*)(&(sn={2}*)(givenName={1}*)))(objectcategory=person)(objectclass=user))",
                              new String[] { contact, first, last }, pm, cls);
    }

    public static Iterator<Contact> searchContacts(String qs, String[] args) throws NamingException {
        return searchContacts(qs, args, adControls, null, Contact.class);
    }

    public static <T extends Contact> Iterator<T> searchContacts(String qs, String[] args, Pos pm, Class<T> cls) throws NamingException {
        return searchContacts(qs, args, adControls, pm, cls);
    }

    /**
     * Makes one retry: after a NamingException the connection is evicted and another is fetched,
     * and a second failure propagates to the caller. The finally block returns whichever
     * connection was used last.
     */
    public static <T extends Contact> Iterator<T> searchContacts(String qs, String[] args, SearchControls c, Pos pm, Class<T> cls) throws NamingException {
        ADPool pool = ADPool.getInstance();
        DirContext ad = pool.getConnection();
        try {
            return reallySearchContacts(qs, args, c, pm, cls, ad);
        } catch (NamingException ne) {
            logger.debug("search failed, trying again", ne);
            pool.evict(ad);
            ad = pool.getConnection();
            return reallySearchContacts(qs, args, c, pm, cls, ad);
        } finally {
            pool.close(ad);
        }
    }

    /**
     * Collects every hit into a list first, so the returned iterator stays usable after the
     * enumeration is closed. Without a Pos, or for an entry lacking an account name, each hit is a
     * new instance; otherwise findContact supplies the stored or shared one.
     */
    private static <T extends Contact> Iterator<T> reallySearchContacts(String qs, String[] args, SearchControls c, Pos pm, Class<T> cls, DirContext ad) throws NamingException {
        NamingEnumeration<SearchResult> e = null;
        List<T> result = new ArrayList<T>();
        try {
            e = ad.search("", qs, args, c);
            while (e.hasMore()) {
                Attributes a = e.next().getAttributes();
                String name = get(a, "sAMAccountName");
                T user = (pm == null || name == null) ? create(name, cls) : findContact(pm, name, cls);
                // Instances already resolved keep their data; only fresh ones take this entry's
                // attributes.
                if (!user.resolved) {
                    user.resolveWith(a);
                }
                // Attaching the member role on each hit also refreshes its group permissions from
                // memberOf.
                user.addRole(user.getMemberRole());
                result.add(user);
            }
        } catch (SizeLimitExceededException sle) {
            // Reaching the 250-entry limit is not an error: the hits collected so far are
            // returned.
            logger.debug("Size limit exceeded is OK", sle);
        } catch (ReferralException ref) {
            // A referral stops reading; hits already collected are still returned.
            ADPool.getInstance().cleanupReferrals(ref, "", qs, args, c);
        } finally {
            closeEnumeration(e);
        }

        return result.iterator();
    }

    /**
     * Reuses an element of the roles list equal to a new MembersRole named "<name> member of", if
     * there is one, instead of adding a second role. Every call then clears and refills its
     * permissions from getMemberOf, which may trigger resolve.
     */
    protected Role getMemberRole() {
        if (membersRole == null) {
            MembersRole mr = new MembersRole(getName());
            int index = getRoles() == null ? -1 : getRoles().indexOf(mr);
            membersRole = index == -1 ? mr : (MembersRole) (getRoles().get(index));
        }
        membersRole.update(this);
        return membersRole;
    }

    public void setName(String name) {
        // Names are stored lowercased, and findContact lowercases before its key lookup, so
        // "User001" and "user001" are the same contact.
        super.setName(name == null ? null : name.toLowerCase());
    }


    public boolean implied(Hat other) {
        // A contact implies only itself, by identity.
        return (other == this);
    }

    public boolean hasPermission(com.torriza.vei.permission.Permission p) {
        // True when any held role grants the permission; with no roles list nothing is granted.
        if (jdoGetroles(this) != null) {
            int l = jdoGetroles(this).size();
            for (int i = 0; i < l; ++i) {
                if (jdoGetroles(this).get(i).hasPermission(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getDescription() {
        // Each getter triggers resolve, so the first call on an unresolved instance performs a
        // directory search.
        resolve();
        return description;
    }

    public String getDisplayName() {
        resolve();
        return displayName;
    }

    public String getGivenName() {
        resolve();
        return givenName;
    }

    public String getInitials() {
        resolve();
        return initials;
    }

    public String getLocation() {
        resolve();
        return location;
    }

    public String getMail() {
        resolve();
        return mail;
    }

    public String[] getMemberOf() {
        resolve();
        return memberOf;
    }

    public String getSurname() {
        resolve();
        return surname;
    }

    public String getTelephoneNumber() {
        resolve();
        return telephoneNumber;
    }

    public boolean isAccountDisabled() {
        resolve();
        return accountDisabled;
    }

    public boolean isAccountLockedOut() {
        resolve();
        return accountLockedOut;
    }

    public boolean isInternal() {
        resolve();
        return isInternal;
    }

    public boolean isPasswordExpired() {
        resolve();
        return passwordExpired;
    }

    public boolean isResolvable() {
        // True only if a directory entry was applied; calling it forces the lookup.
        resolve();
        return resolvable;
    }

    public List<Role> getRoles() {
        return jdoGetroles(this);
    }

    public void setRoles(Collection<Role> roles) {
        // Merges the given roles into the current list through Pos.mergeList instead of replacing
        // the reference.
        jdoSetroles(this, Pos.mergeList(jdoGetroles(this), roles, false, this, "contact", true));
    }

    public void addRole(Role role) {
        // The list is created first because Pos.addToList works on the current list; its result is
        // written back through jdoSetroles so the state manager sees the change.
        if (jdoGetroles(this) == null) {
            jdoSetroles(this, new ArrayList<Role>());
        }
        jdoSetroles(this, Pos.addToList(jdoGetroles(this), role, this, "contact", true));
    }

    public void removeRole(Role role) {
        if (jdoGetroles(this) != null && role != null) {
            jdoGetroles(this).remove(role);
        }
    }

    public static Contact findContact(Pos pm) {
        // Uses the account name of the current thread's user.
        return findContact(pm, Application.getThreadUser());
    }

    public static Contact findContact(Pos pm, String name) {
        return findContact(pm, name, Contact.class);
    }

    public static <T extends Contact> T findContact(Pos pm, String name, Class<T> cls) {
        // Throws IllegalStateException without a Pos; the name must be non-null since it is
        // lowercased. A stored Hat with that name wins; otherwise the instance kept in the
        // transaction attributes is used or created.
        if (pm == null) {
            throw new IllegalStateException("No database given to look for contact, " + name + ".");
        }

        name = name.toLowerCase();
		T c;
        if ((c = (T) Pos.getPos(pm).findKey(Hat.class, "name", name)) == null) {
            // not stored yet: share one transient instance per name within the transaction
            synchronized (Contact.class) {
                T n = (T) Pos.getPos(pm).getTransactionAttribute(name);
                if (n == null) {
                    Pos.getPos(pm).putTransactionAttribute(name, n = create(name, cls));
                }
                c = n;
            }
        }
        return c;
    }

    public static Contact objectMissing(ObjectMissingException ome, org.xml.sax.Attributes attrs, org.xml.sax.Attributes keys) {
        // XML-binding callback for an unresolved reference: the key attribute "name" selects the
        // contact through the resolver's persistence manager.
        return findContact(Pos.getPos(((JDOResolver)ome.getResolver()).getPersistenceManager()), keys.getValue("name"));
    }

    public String debugString() {
        // Every getter it calls forces resolve, so this performs a lookup on unresolved contacts.
        return
            "Contact\n" +
            "  id: " + getName() + "\n" +
            "  displayName: " + getDisplayName() + "\n" +
            "  telephoneNumber: " + getTelephoneNumber() + "\n" +
            "  mail: " + getMail() + "\n" +
            "  surname: " + getSurname() + "\n" +
            "  initials: " + getInitials() + "\n" +
            "  location: " + getLocation() + "\n" +
            "  givenName: " + getGivenName() + "\n" +
            "  internal: " + isInternal() + "\n" +
            "  disabled: " + isAccountDisabled() + "\n" +
            "  lockedout: " + isAccountLockedOut() + "\n" +
            "  expired: " + isPasswordExpired();
    }

    public static void main(String[] args) throws Exception {
        // Manual check against the live directory: runs searches, then single-account resolves,
        // printing timings and details to standard error.
        testSearch("user002");
        testSearch("user002");
        testSearch("user001");
        testSearch("Jane Sample");
        testSearch("Doe");
        testSearch("Roe");
        testContact("user001");
        testContact("user002");
        testContact("user003");
        testContact("user004");
    }

    private static void testSearch(String contact) throws NamingException, InterruptedException {
        // Times only the call that builds the iterator, then prints each hit; the 500 ms sleep
        // spaces out the queries.
        long s = System.currentTimeMillis();
        Iterator<Contact> i = searchContacts(contact);
        System.err.println("Searching for " + contact + " time:" + (System.currentTimeMillis() - s));
        while (i.hasNext()) {
            System.err.println(i.next().debugString());
        }
        Thread.sleep(500);
    }

    private static void testContact(String nm) throws Exception {
        long s = System.currentTimeMillis();
        // A new instance without a Pos, so stored data is never touched.
        Contact c = new Contact(nm);
        c.resolve();
        System.err.println("Searching for " + nm + " time:" + (System.currentTimeMillis() - s));
        System.err.println(c.debugString());
        Thread.sleep(500);
    }

    public int compareTo(Contact c) {
        // Orders by display name, then surname, given name and account name, with null values
        // first. A null argument gives -1, placing this contact before it. Each getter may trigger
        // a directory lookup on either side.
        int result = -1;
        if(c != null) {
            result =
                compareStrings(getDisplayName(), c.getDisplayName());
            if(result == 0) {
                result = compareStrings(getSurname(), c.getSurname());
            }
            if(result == 0) {
                result = compareStrings(getGivenName(), c.getGivenName());
            }
            if(result == 0) {
                result = compareStrings(getName(), c.getName());
            }
        }
        return result;
    }

    private int compareStrings(String first, String second) {
        // Null sorts before any string and two nulls are equal; non-null values use
        // String.compareTo, which is case-sensitive.
        if(first == null) {
            if(second == null) {
                return 0;
            } else {
                return -1;
            }
        } else if(second == null) {
            return 1;
        } else {
            return first.compareTo(second);
        }
    }

    /**
     * @return  <code>String</code> array of the product programs to which the user has access.
     * Returns empty array if the user has no access.
     */
    @XmlTransient
    public synchronized String[] getProductProgramId() {
    	// Fetched once by getMilitaryProgramIds and cached; on any failure the error is logged and
    	// an empty array is cached, so later calls do not retry.
    	if(productPrgId == null) {
	    	try{
	    		productPrgId = ItarClient.getMilitaryProgramIds(getName());
	    	}catch (Exception e) {
	    		logger.error("Unable to get Product Program for the user " +getName(),e );
	    		productPrgId = new String[0];
			}
    	}
        return productPrgId;
    }

    public void setProductProgramId(String[] productPrgId) {
    	// Sets the cache directly; passing null makes the next getProductProgramId call fetch
    	// again.
    	this.productPrgId = productPrgId;
    }

	public void setUsPerson(boolean usPerson) {
		// Presets the cached flag so isUsPerson skips the remote check.
		this.usPerson = usPerson;
	}
	
	/**
	 * @return <constant> true - user is US person; false otherwise
	 */
	@XmlTransient
	public boolean getUsPerson() {
		return isUsPerson();
	}

	@XmlTransient
	public synchronized boolean isUsPerson() {
		// A failed check throws an Error and leaves the cache null, so the next call tries again.
		if(this.usPerson == null) {
			try{
				this.usPerson = new Boolean(ItarClient.isUSPerson(getName()));
			}catch (Exception e) {
				throw new Error("Unable to verify the user " +getName()+" is US Person", e);
			}
		}
		return this.usPerson;
	}

    /**
     * Lazily built descriptor shared by all contacts.
     */
    static private IXInfo info;

    @Override
    public IXInfo ixinfo() {
    	if (info == null) {
	        // Marks usPerson and productProgramId as transient to the XML layer.
	        info = new IXDefaultInfo(new String[] {"usPerson", "productProgramId"}, new int[] {IXInfo.TRANSIENT, IXInfo.TRANSIENT});
        }
        return info;
    }

    // ---- JDO PersistenceCapable contract (enhancer output form, as itec.pos.dbm drives it) ----

    private static final int jdoInheritedFieldCount = Hat.jdoGetManagedFieldCount();

    /** Field flags: 21 = CHECK_READ | CHECK_WRITE | SERIALIZABLE, 26 = MEDIATE_READ | MEDIATE_WRITE | SERIALIZABLE. */
    static {
        // Registers the single managed field, roles, with Hat as persistent superclass; the
        // prototype instance is what JDOImplHelper uses to make new instances.
        JDOImplHelper.registerClass(Contact.class,
                new String[] { "roles" },
                new Class[] { List.class },
                new byte[] { 26 },
                Hat.class, new Contact());
    }

    protected static int jdoGetManagedFieldCount() {
        // Hat's managed fields come first and roles takes the next absolute number, so a new
        // managed field here means raising this count and extending every switch below.
        return jdoInheritedFieldCount + 1;
    }

    private static List<Role> jdoGetroles(Contact x) {
        // With a state manager attached and roles not loaded, the state manager supplies the
        // value; otherwise the raw field is read.
        if (x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 0))
            return (List<Role>) x.jdoStateManager.getObjectField(x, jdoInheritedFieldCount + 0, x.roles);
        return x.roles;
    }

    private static void jdoSetroles(Contact x, List<Role> v) {
        // With a state manager the write goes through it so the change is tracked; an unmanaged
        // instance just assigns the field.
        if (x.jdoStateManager != null)
            x.jdoStateManager.setObjectField(x, jdoInheritedFieldCount + 0, x.roles, v);
        else
            x.roles = v;
    }

    public void jdoProvideField(int f) {
        // Absolute field numbers are shifted by the inherited count: relative 0 is roles, anything
        // else belongs to a superclass.
        switch (f - jdoInheritedFieldCount) {
            case 0: jdoStateManager.providedObjectField(this, f, roles); break;
            default: super.jdoProvideField(f);
        }
    }

    @SuppressWarnings("unchecked")
    public void jdoReplaceField(int f) {
        switch (f - jdoInheritedFieldCount) {
            case 0: roles = (List<Role>) jdoStateManager.replacingObjectField(this, f); break;
            default: super.jdoReplaceField(f);
        }
    }

    public PersistenceCapable jdoNewInstance(StateManager sm) {
        // A fresh instance bound to the given state manager and marked LOAD_REQUIRED.
        Contact pc = new Contact();
        pc.jdoFlags = LOAD_REQUIRED;
        pc.jdoStateManager = sm;
        return pc;
    }

    public PersistenceCapable jdoNewInstance(StateManager sm, Object oid) {
        // The object id is ignored; no key fields are copied from it.
        return jdoNewInstance(sm);
    }
}
