/*
 * Holds a persistent contact record that adds name, mail, address, company and expiry fields to
 * Contact, and exposes them to XML through JAXB annotations on its getters. Every getter and
 * setter goes through a static accessor pair. Each pair either reads and writes the field directly
 * or routes the access through the JDO StateManager, indexed by the field's position after the
 * inherited fields. That position must match the registerClass name list and the switch cases in
 * jdoProvideField and jdoReplaceField. Static helpers look a contact up by user id, or build an
 * OQL query from free text, company and country filters and then drop results that fail the role
 * filter.
 */
package itec.biz.dlb;

import itec.biz.Contact;
import itec.biz.Role;
import itec.pos.Pos;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Marshalled under the root name DLBContact; getters marked XmlTransient stay out of the XML, and
 * several getters map to element names that differ from the Java names, such as firstname,
 * lastname and email.
 */
@XmlRootElement(name = "DLBContact")
public class DLBContact extends Contact {
    
	/**
	 * The sixteen fields from here to expirationDate are the managed fields, and their order is
	 * the offset 0 to 15 used by every accessor below.
	 */
	private String displayName;
	
	private String mail;
	
	private String surname;
	
	private String givenName;
	
	private String editedUserName;
	
	private String modifiedTime;
	
	private String company;
	
	private String telephoneNumber;
	
	private String initials;
	
	private String location;
	
	private String street;
	
	private String city;
	
	private String state;
	
	private String zip;
	
	private String country;
	
	private Date expirationDate;
	
	private static final String PD_GROUP = "CN=PD_DmdLogicBldr";
	
	/**
	 * A no-argument constructor is required by JAXB, and is also used by jdoNewInstance and for
	 * the prototype passed to registerClass.
	 */
	public DLBContact(){}

	public DLBContact(String userId) {
		super(userId);
	}

	/**
	 * Overridden only to attach the XML element name userId to the inherited name.
	 */
	@Override
	@XmlElement(name = "userId")
	public String getName() {
		return super.getName();
	}
	
	@Override @XmlElement
	public String getDisplayName() {
		// Like the other getters here, this reads through the static accessor, so a field that is
		// not yet loaded is fetched by the state manager instead of being returned raw.
		return jdoGetdisplayName(this);
	}


	@Override @XmlElement(name = "firstname")
	public String getGivenName() {
		return jdoGetgivenName(this);
	}

	@Override @XmlTransient
	public String getInitials() {
		return jdoGetinitials(this);
	}

	@Override @XmlTransient
	public String getLocation() {
		return jdoGetlocation(this);
	}

	@Override @XmlElement(name = "email")
	public String getMail() {
		return jdoGetmail(this);
	}

	@Override @XmlElement(name = "lastname")
	public String getSurname() {
		return jdoGetsurname(this);
	}
	
	@XmlElement
	public String getCompany() {
		return jdoGetcompany(this);
	}

	@Override @XmlElement
	public String getTelephoneNumber() {
		return jdoGettelephoneNumber(this);
	}
	
	@XmlTransient
	public Date getExpirationDate() {
		return jdoGetexpirationDate(this);
	}
	
	/**
	 * Setters go through the static accessors so that a managed instance reports the change to its
	 * state manager; assigning the field directly would bypass that tracking.
	 */
	public void setDisplayName(String displayName) {
		jdoSetdisplayName(this, displayName);
	}

	public void setGivenName(String givenName) {
		jdoSetgivenName(this, givenName);
	}

	public void setInitials(String initials) {
		jdoSetinitials(this, initials);
	}

	public void setLocation(String location) {
		jdoSetlocation(this, location);
	}

	public void setMail(String mail) {
		jdoSetmail(this, mail);
	}

	public void setSurname(String surname) {
		jdoSetsurname(this, surname);
	}

	public void setCompany(String company) {
		jdoSetcompany(this, company);
	}
	
	public void setTelephoneNumber(String telephoneNumber) {
		jdoSettelephoneNumber(this, telephoneNumber);
	}
	
	public void setExpirationDate(Date expirationDate) {
		jdoSetexpirationDate(this, expirationDate);
	}

	/**
	 * Copies the values that the Contact superclass returns into this object's persisted fields.
	 * The super. calls are required because this class overrides those getters to read the very
	 * fields being written. Company, address, country and expiration date are not touched.
	 */
	public void updateFromLDAP() {
		this.setGivenName(super.getGivenName());
		this.setDisplayName(super.getDisplayName());
		this.setInitials(super.getInitials());
		this.setSurname(super.getSurname());
		this.setTelephoneNumber(super.getTelephoneNumber());
		this.setMail(super.getMail());
		this.setLocation(super.getLocation());
	}
	
	// Enabled when the contact belongs to a group whose DN starts with PD_GROUP
	public boolean isExternallyEnabled() {
		// A null membership list counts as no groups, so the contact is not enabled.
		String[] pdg = getMemberOf();
		if (pdg != null) {
			for (String g : pdg) {
				// With ignoreCase set to true, only the first PD_GROUP.length() characters are
				// compared, so a DN that continues after the prefix still matches, while a shorter
				// string fails.
				if (g.regionMatches(true, 0, PD_GROUP, 0, PD_GROUP.length())) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Looks the contact up first by its lower-cased name through the key index, and only on a miss
	 * falls back to Contact.findContact with the user id as given. A null userId fails on
	 * toLowerCase before either lookup runs.
	 */
	public static DLBContact getDLBContact(Pos pm, String userId) {
		DLBContact dlbContact = pm.findKey(DLBContact.class,
				"name", userId.toLowerCase());
		if (dlbContact == null) {
			dlbContact = Contact.findContact(pm, userId, DLBContact.class);
		}
		return dlbContact;
	}
	
	/**
	 * Builds one OQL where clause from up to three parts joined with and: a text clause, a company
	 * clause and a country clause. Each part is wrapped in parentheses so its or terms don't bind
	 * with the and. Returns null when no part is built and no role names are given; with role
	 * names only, every contact is selected by name order and then filtered.
	 */
	public static Collection<DLBContact> search(Pos pm, String contact, 
			String[] roleNames, String[] companies, String[] countries) {
		String qs = null;
		// A null or empty contact string adds no text clause.
		if (contact != null && contact.length() > 0) {
			String first = null;
			String last = null;
			// Accept "last, first" or "first last"
			Pattern commaPattern = Pattern.compile("([^\\s]+)\\s*,\\s*([^\\s]+)");
			Matcher m = commaPattern.matcher(contact);
			// find() matches anywhere in the input, so "x, y z" gives last x and first y; only the
			// words directly around the comma are used.
			if (m.find()) {
				last = m.group(1);
				first = m.group(2);
			} else {
				// Without a comma, the first two whitespace-separated words become first and then
				// last, so "x y" gives first x and last y. A single word leaves both null, and
				// only the six prefix terms below are used.
				Pattern spacePattern = Pattern.compile("([^\\s]+)\\s+([^\\s]+)");
				m = spacePattern.matcher(contact);
				if (m.find()) {
					first = m.group(1);
					last = m.group(2);
				}
			}
			// The whole input, escaped, is matched case-insensitively as a prefix of six
			// attributes; for example, "x y" produces user.name like<ic> "x y*" and the same term
			// for the other five.
			String text = literal(contact);
			qs = "(user.name like<ic> \""+text+"*\"";
			qs = or(qs, "user.displayName like<ic> \""+text+"*\"");
			qs = or(qs, "user.location like<ic> \""+text+"*\"");
			qs = or(qs, "user.surname like<ic> \""+text+"*\"");
			qs = or(qs, "user.givenName like<ic> \""+text+"*\"");
			qs = or(qs, "user.mail like<ic> \""+text+"*\"");
			// first and last are always set together, so testing first is enough. This adds one
			// term that needs both the surname and the given name to start with the split words,
			// wrapped in its own parentheses.
			if (first != null) {
				qs = or(qs, and("(user.surname like<ic> \""+literal(last)+"*\"", 
						"user.givenName like<ic> \""+literal(first)+"*\")"));
			}
			// Closes the parenthesis opened before user.name, so the whole text clause forms one
			// group before the company and country clauses are anded on.
			qs += ")";
		}
		// Each company name becomes an equality term, and the terms are joined with or; for
		// example, {"__no__", "X"} gives (user.company == null or user.company == "" or
		// user.company == "X"). An empty array adds nothing.
		if (companies != null) {
			String query = null;
			for (String cname : companies) {
				// "__no__" matches contacts without a company
				if (cname.equalsIgnoreCase("__no__")) {
					query = or(query, "user.company == null");
					query = or(query, "user.company == \"\"");
				} else {
					query = or(query, "user.company == \""+literal(cname)+"\"");
				}
			}
			if (query != null && query.length() > 0) {
				qs = and(qs, "("+query+")");
			}
		}
		// Uses the same scheme as the company filter, applied to country, including the "__no__"
		// marker for a null or empty value.
		if (countries != null) {
			String query = null;
			for (String cname : countries) {
				if (cname.equalsIgnoreCase("__no__")) {
					query = or(query, "user.country == null");
					query = or(query, "user.country == \"\"");
				} else {
					query = or(query, "user.country == \""+literal(cname)+"\"");
				}
			}
			if (query != null && query.length() > 0) {
				qs = and(qs, "("+query+")");
			}
		}
		if (qs == null && (roleNames == null || roleNames.length == 0))
			return null;
		String queryString = "select user from itec\\.biz\\.dlb\\.DLBContactExtent as user";
		if (qs != null)
			queryString += " where "+qs;
		queryString += " order by user.name";
		// The unchecked cast assumes the query executes to a collection of DLBContact.
		Collection<DLBContact> contacts = (Collection<DLBContact>) 
				pm.newQuery("org.odmg.OQL", queryString).execute();
		
		return filterForRoles(pm, roleNames, contacts);
	}

	/**
	 * Escapes a value for a double-quoted OQL literal. Backslashes are doubled first, because
	 * escaping quotes first would then double the backslash just added; for example, a"b\c becomes
	 * a\"b\\c.
	 */
	private static String literal(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Both helpers start a new expression when the running one is null, so the first term needs no
	 * special case. They add no parentheses, so callers must group terms themselves.
	 */
	private static String and(String q, String cond) {
		return q == null ? cond : q+" and "+cond;
	}
	private static String or(String q, String cond) {
		return q == null ? cond : q+" or "+cond;
	}

	/**
	 * Returns the input unchanged when there are no role names or no contacts. Otherwise a contact
	 * is kept only if it holds every named role and, when "__none__" (matched case-insensitively)
	 * is among the names, also has no roles at all.
	 */
	private static Collection<DLBContact> filterForRoles(Pos pm,
			String[] roleNames, Collection<DLBContact> contacts) {
		if (roleNames == null || roleNames.length == 0 || contacts == null)
			return contacts;
		boolean nullRole = false;
		List<Role> roles = new ArrayList<Role>();
		for (String roleName : roleNames) {
			if (roleName.equalsIgnoreCase("__none__"))
				nullRole = true;
			else
				roles.add(Role.findRole(pm, roleName));
		}
		// Removals go to a copy while the original collection is iterated, which avoids a
		// ConcurrentModificationException. remove uses equals and drops only the first matching
		// entry.
		List<DLBContact> filteredContacts = new ArrayList<DLBContact>(contacts);
		for (DLBContact c : contacts) {
			if (nullRole && !c.getRoles().isEmpty()) {
				filteredContacts.remove(c);
			} else {
				List<Role> contactRoles = c.getRoles();
				for (Role r : roles) {
					if (!contactRoles.contains(r)) {
						filteredContacts.remove(c);
						break;
					}
				}
			}
		}
		
		return filteredContacts;
	}

	/**
	 * The address accessors carry no JAXB annotation, but they go through the same state-manager
	 * accessors as the other fields.
	 */
	public String getStreet() {
		return jdoGetstreet(this);
	}

	public void setStreet(String street) {
		jdoSetstreet(this, street);
	}

	public String getCity() {
		return jdoGetcity(this);
	}

	public void setCity(String city) {
		jdoSetcity(this, city);
	}

	public String getState() {
		return jdoGetstate(this);
	}

	public void setState(String state) {
		jdoSetstate(this, state);
	}

	public String getZip() {
		return jdoGetzip(this);
	}

	public void setZip(String zip) {
		jdoSetzip(this, zip);
	}

	public void setCountry(String country) {
		jdoSetcountry(this, country);
	}

	public String getCountry() {
		return jdoGetcountry(this);
	}

	/**
	 * XmlTransient keeps the edit metadata out of the XML.
	 */
	@XmlTransient
	public String getEditedUserName() {
		return jdoGeteditedUserName(this);
	}

	public void setEditedUserName(String editedUserName) {
		jdoSeteditedUserName(this, editedUserName);
	}

	@XmlTransient
	public String getModifiedTime() {
		return jdoGetmodifiedTime(this);
	}

	public void setModifiedTime(String modifiedTime) {
		jdoSetmodifiedTime(this, modifiedTime);
	}

	// ---- JDO PersistenceCapable contract (enhancer output form, as itec.pos.dbm drives it) ----

	private static final int jdoInheritedFieldCount = Contact.jdoGetManagedFieldCount();

	/** Field flags: 21 = CHECK_READ | CHECK_WRITE | SERIALIZABLE, 26 = MEDIATE_READ | MEDIATE_WRITE | SERIALIZABLE. */
	static {
		// Registers the sixteen managed field names, types and flags with the JDO helper, names
		// Contact as the persistent superclass, and passes a prototype from which the helper
		// creates instances through jdoNewInstance. The three arrays are parallel, and their order
		// fixes the offsets 0 to 15.
		JDOImplHelper.registerClass(DLBContact.class,
				new String[] { "displayName", "mail", "surname", "givenName", "editedUserName",
						"modifiedTime", "company", "telephoneNumber", "initials", "location", "street",
						"city", "state", "zip", "country", "expirationDate" },
				new Class[] { String.class, String.class, String.class, String.class, String.class,
						String.class, String.class, String.class, String.class, String.class, String.class,
						String.class, String.class, String.class, String.class, Date.class },
				new byte[] { 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21 },
				Contact.class, new DLBContact());
	}

	/**
	 * Returns the inherited count plus the sixteen fields registered above. For example, if
	 * Contact manages 10 fields, this returns 26 and displayName has absolute index 10.
	 */
	protected static int jdoGetManagedFieldCount() {
		return jdoInheritedFieldCount + 16;
	}

	/**
	 * Goes to the state manager only when the instance is managed (flags above zero and a state
	 * manager attached) and the field is not loaded yet; otherwise it returns the stored field.
	 * Every other jdoGet accessor follows this pattern with its own offset.
	 */
	private static String jdoGetdisplayName(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 0))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 0, x.displayName);
		return x.displayName;
	}

	/**
	 * When the flags are non-zero and a state manager is attached, the old and new values go to
	 * setStringField so the change is recorded; otherwise the field is written directly. Every
	 * other jdoSet accessor works the same way.
	 */
	private static void jdoSetdisplayName(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 0, x.displayName, v);
		else
			x.displayName = v;
	}

	private static String jdoGetmail(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 1))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 1, x.mail);
		return x.mail;
	}

	private static void jdoSetmail(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 1, x.mail, v);
		else
			x.mail = v;
	}

	private static String jdoGetsurname(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 2))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 2, x.surname);
		return x.surname;
	}

	private static void jdoSetsurname(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 2, x.surname, v);
		else
			x.surname = v;
	}

	private static String jdoGetgivenName(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 3))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 3, x.givenName);
		return x.givenName;
	}

	private static void jdoSetgivenName(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 3, x.givenName, v);
		else
			x.givenName = v;
	}

	private static String jdoGeteditedUserName(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 4))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 4, x.editedUserName);
		return x.editedUserName;
	}

	private static void jdoSeteditedUserName(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 4, x.editedUserName, v);
		else
			x.editedUserName = v;
	}

	private static String jdoGetmodifiedTime(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 5))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 5, x.modifiedTime);
		return x.modifiedTime;
	}

	private static void jdoSetmodifiedTime(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 5, x.modifiedTime, v);
		else
			x.modifiedTime = v;
	}

	private static String jdoGetcompany(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 6))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 6, x.company);
		return x.company;
	}

	private static void jdoSetcompany(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 6, x.company, v);
		else
			x.company = v;
	}

	private static String jdoGettelephoneNumber(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 7))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 7, x.telephoneNumber);
		return x.telephoneNumber;
	}

	private static void jdoSettelephoneNumber(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 7, x.telephoneNumber, v);
		else
			x.telephoneNumber = v;
	}

	private static String jdoGetinitials(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 8))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 8, x.initials);
		return x.initials;
	}

	private static void jdoSetinitials(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 8, x.initials, v);
		else
			x.initials = v;
	}

	private static String jdoGetlocation(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 9))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 9, x.location);
		return x.location;
	}

	private static void jdoSetlocation(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 9, x.location, v);
		else
			x.location = v;
	}

	private static String jdoGetstreet(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 10))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 10, x.street);
		return x.street;
	}

	private static void jdoSetstreet(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 10, x.street, v);
		else
			x.street = v;
	}

	private static String jdoGetcity(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 11))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 11, x.city);
		return x.city;
	}

	private static void jdoSetcity(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 11, x.city, v);
		else
			x.city = v;
	}

	private static String jdoGetstate(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 12))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 12, x.state);
		return x.state;
	}

	private static void jdoSetstate(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 12, x.state, v);
		else
			x.state = v;
	}

	private static String jdoGetzip(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 13))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 13, x.zip);
		return x.zip;
	}

	private static void jdoSetzip(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 13, x.zip, v);
		else
			x.zip = v;
	}

	private static String jdoGetcountry(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 14))
			return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 14, x.country);
		return x.country;
	}

	private static void jdoSetcountry(DLBContact x, String v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 14, x.country, v);
		else
			x.country = v;
	}

	/**
	 * expirationDate is the only managed field that is not a String, so it uses the Object
	 * variants of the state-manager calls and casts the result back to Date.
	 */
	private static Date jdoGetexpirationDate(DLBContact x) {
		if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 15))
			return (Date) x.jdoStateManager.getObjectField(x, jdoInheritedFieldCount + 15, x.expirationDate);
		return x.expirationDate;
	}

	private static void jdoSetexpirationDate(DLBContact x, Date v) {
		if (x.jdoFlags != 0 && x.jdoStateManager != null)
			x.jdoStateManager.setObjectField(x, jdoInheritedFieldCount + 15, x.expirationDate, v);
		else
			x.expirationDate = v;
	}

	/**
	 * Called by the state manager to read field f. The offset f minus the inherited count selects
	 * one of the sixteen local fields, and any other index, such as an inherited one below the
	 * offset, goes to Contact.
	 */
	public void jdoProvideField(int f) {
		switch (f - jdoInheritedFieldCount) {
			case 0: jdoStateManager.providedStringField(this, f, displayName); break;
			case 1: jdoStateManager.providedStringField(this, f, mail); break;
			case 2: jdoStateManager.providedStringField(this, f, surname); break;
			case 3: jdoStateManager.providedStringField(this, f, givenName); break;
			case 4: jdoStateManager.providedStringField(this, f, editedUserName); break;
			case 5: jdoStateManager.providedStringField(this, f, modifiedTime); break;
			case 6: jdoStateManager.providedStringField(this, f, company); break;
			case 7: jdoStateManager.providedStringField(this, f, telephoneNumber); break;
			case 8: jdoStateManager.providedStringField(this, f, initials); break;
			case 9: jdoStateManager.providedStringField(this, f, location); break;
			case 10: jdoStateManager.providedStringField(this, f, street); break;
			case 11: jdoStateManager.providedStringField(this, f, city); break;
			case 12: jdoStateManager.providedStringField(this, f, state); break;
			case 13: jdoStateManager.providedStringField(this, f, zip); break;
			case 14: jdoStateManager.providedStringField(this, f, country); break;
			case 15: jdoStateManager.providedObjectField(this, f, expirationDate); break;
			default: super.jdoProvideField(f);
		}
	}

	/**
	 * Mirrors jdoProvideField: the state manager supplies the value for field f, and it is stored
	 * straight into the field without going through the accessors.
	 */
	public void jdoReplaceField(int f) {
		switch (f - jdoInheritedFieldCount) {
			case 0: displayName = jdoStateManager.replacingStringField(this, f); break;
			case 1: mail = jdoStateManager.replacingStringField(this, f); break;
			case 2: surname = jdoStateManager.replacingStringField(this, f); break;
			case 3: givenName = jdoStateManager.replacingStringField(this, f); break;
			case 4: editedUserName = jdoStateManager.replacingStringField(this, f); break;
			case 5: modifiedTime = jdoStateManager.replacingStringField(this, f); break;
			case 6: company = jdoStateManager.replacingStringField(this, f); break;
			case 7: telephoneNumber = jdoStateManager.replacingStringField(this, f); break;
			case 8: initials = jdoStateManager.replacingStringField(this, f); break;
			case 9: location = jdoStateManager.replacingStringField(this, f); break;
			case 10: street = jdoStateManager.replacingStringField(this, f); break;
			case 11: city = jdoStateManager.replacingStringField(this, f); break;
			case 12: state = jdoStateManager.replacingStringField(this, f); break;
			case 13: zip = jdoStateManager.replacingStringField(this, f); break;
			case 14: country = jdoStateManager.replacingStringField(this, f); break;
			case 15: expirationDate = (Date) jdoStateManager.replacingObjectField(this, f); break;
			default: super.jdoReplaceField(f);
		}
	}

	/**
	 * Builds a fresh instance bound to sm with LOAD_REQUIRED set; that positive flag makes the
	 * getters ask the state manager for any field that is not loaded.
	 */
	public PersistenceCapable jdoNewInstance(StateManager sm) {
		DLBContact pc = new DLBContact();
		pc.jdoFlags = LOAD_REQUIRED;
		pc.jdoStateManager = sm;
		return pc;
	}

	/**
	 * The object id is not used, and the instance is built exactly as in the one-argument form.
	 */
	public PersistenceCapable jdoNewInstance(StateManager sm, Object oid) {
		return jdoNewInstance(sm);
	}
}
