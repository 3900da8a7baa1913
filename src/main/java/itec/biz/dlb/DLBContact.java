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

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JAXB root element. Most getters read this class's own fields, which stay null until the setters
 * or updateFromLDAP fill them.
 */
@XmlRootElement(name = "DLBContact")
public class DLBContact extends Contact {
    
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
	
	public DLBContact(){}

	public DLBContact(String userId) {
		super(userId);
	}

	@Override
	@XmlElement(name = "userId")
	public String getName() {
		return super.getName();
	}
	
	@Override @XmlElement
	public String getDisplayName() {
		return this.displayName;
	}


	@Override @XmlElement(name = "firstname")
	public String getGivenName() {
		return this.givenName;
	}

	@Override @XmlTransient
	public String getInitials() {
		return initials;
	}

	@Override @XmlTransient
	public String getLocation() {
		return location;
	}

	@Override @XmlElement(name = "email")
	public String getMail() {
		return mail;
	}

	@Override @XmlElement(name = "lastname")
	public String getSurname() {
		return surname;
	}
	
	@XmlElement
	public String getCompany() {
		return company;
	}

	@Override @XmlElement
	public String getTelephoneNumber() {
		return telephoneNumber;
	}
	
	@XmlTransient
	public Date getExpirationDate() {
		return expirationDate;
	}
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}
	
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	/**
	 * The overridden getters return only the local fields, so this copies the superclass values
	 * across via super. Street, city, state, zip, country and company are not copied.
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
		String[] pdg = getMemberOf();
		if (pdg != null) {
			for (String g : pdg) {
				// Case-insensitive prefix test of PD_GROUP's length, so "cn=pd_dmdlogicbldr,OU=x"
				// matches. A DN shorter than PD_GROUP never matches.
				if (g.regionMatches(true, 0, PD_GROUP, 0, PD_GROUP.length())) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Tries the stored contact keyed by the lowercased id first, then falls back to
	 * Contact.findContact. userId must not be null.
	 */
	public static DLBContact getDLBContact(Pos pm, String userId) {
		DLBContact dlbContact = pm.findKey(DLBContact.class,
				"name", userId.toLowerCase());
		if (dlbContact == null) {
			dlbContact = (DLBContact) Contact.findContact(pm, userId, DLBContact.class);
		}
		return dlbContact;
	}
	
	/**
	 * Builds one OQL query with optional text, company and country groups joined by "and". Returns
	 * null when no group is built and no roles are given. An empty companies or countries array
	 * adds no group.
	 */
	public static Collection<DLBContact> search(Pos pm, String contact, 
			String[] roleNames, String[] companies, String[] countries) {
		String qs = null;
		if (contact != null && contact.length() > 0) {
			String first = null;
			String last = null;
			// Accept "last, first" or "first last"
			Pattern commaPattern = Pattern.compile("([^\\s]+)\\s*,\\s*([^\\s]+)");
			Matcher m = commaPattern.matcher(contact);
			if (m.find()) {
				last = m.group(1);
				first = m.group(2);
			} else {
				Pattern spacePattern = Pattern.compile("([^\\s]+)\\s+([^\\s]+)");
				m = spacePattern.matcher(contact);
				if (m.find()) {
					first = m.group(1);
					last = m.group(2);
				}
			}
			String text = literal(contact);
			// The parenthesis opened here is closed after the last alternative. This keeps the
			// "or" terms grouped when the company or country terms are added with "and".
			qs = "(user.name like<ic> \""+text+"*\"";
			qs = or(qs, "user.displayName like<ic> \""+text+"*\"");
			qs = or(qs, "user.location like<ic> \""+text+"*\"");
			qs = or(qs, "user.surname like<ic> \""+text+"*\"");
			qs = or(qs, "user.givenName like<ic> \""+text+"*\"");
			qs = or(qs, "user.mail like<ic> \""+text+"*\"");
			// first and last are always set together.
			if (first != null) {
				qs = or(qs, and("(user.surname like<ic> \""+literal(last)+"*\"", 
						"user.givenName like<ic> \""+literal(first)+"*\")"));
			}
			qs += ")";
		}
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
			// query is still null when the array is empty.
			if (query != null && query.length() > 0) {
				qs = and(qs, "("+query+")");
			}
		}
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
		Collection<DLBContact> contacts = (Collection<DLBContact>) 
				pm.newQuery("org.odmg.OQL", queryString).execute();
		
		return filterForRoles(pm, roleNames, contacts);
	}

	/**
	 * Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
	 * again. Example: a"b\ becomes a\"b\\.
	 */
	private static String literal(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String and(String q, String cond) {
		return q == null ? cond : q+" and "+cond;
	}
	private static String or(String q, String cond) {
		return q == null ? cond : q+" or "+cond;
	}

	/**
	 * Keeps contacts that hold every named role. "__none__" instead drops any contact that has a
	 * role. The loop walks the original collection and removes from the copy, so the collection
	 * being iterated is never changed.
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

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	@XmlTransient
	public String getEditedUserName() {
		return editedUserName;
	}

	public void setEditedUserName(String editedUserName) {
		this.editedUserName = editedUserName;
	}

	@XmlTransient
	public String getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(String modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
}
