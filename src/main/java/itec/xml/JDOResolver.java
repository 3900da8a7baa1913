/*
 * Resolves XML references to JDO objects through the held PersistenceManager. lookupObject first
 * tries an object id taken from the ixb oid attribute or the OID key; without one, it builds a
 * JDOQL filter from the other key attributes and returns the first match. conditionForKeys accepts
 * only key names that are dotted Java-identifier paths, and it quotes a value when the final
 * property is a String, otherwise allowing only a simple token. register persists new top-level
 * persistent objects and hands the manager to PersistenceAware ones.
 */
package itec.xml;

import itec.pos.PersistenceAware;
import itec.pos.Pos;
import itec.util.ReflectionHelper;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

import javax.jdo.JDODataStoreException;
import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.spi.PersistenceCapable;

import org.xml.sax.Attributes;

/**
 * JDOResolver is an {@link ReferenceResolver} implementation for JDO
 */

public class JDOResolver implements ReferenceResolver {

	private static ReflectionHelper rhelp = ReflectionHelper.getInstance();
	
	private PersistenceManager persistenceManager;
	
	public JDOResolver(PersistenceManager persistenceManager) {
		setPersistenceManager(persistenceManager);
	}

	/**
	 * @param persistenceManager The persistenceManager to set.
	 */
	public void setPersistenceManager(PersistenceManager persistenceManager) {
		this.persistenceManager = persistenceManager;
	}

	/**
	 * @return Returns the persistenceManager.
	 */
	public PersistenceManager getPersistenceManager() {
		return persistenceManager;
	}

	/**
	 * A class that is not PersistenceCapable yields null, not an exception.
	 */
	public Object lookupObject(Class<?> clss, Attributes attrs, Attributes keys) throws ObjectMissingException {
		if (!PersistenceCapable.class.isAssignableFrom(clss)) 
			return null;
    
		// The ixb oid attribute takes precedence over an OID key.
		String oid = XML.getIXBValue(attrs,"oid");
		if (oid == null && keys != null)
			oid = keys.getValue("OID");
      
		if (oid != null) {
			try {
				Object r = persistenceManager.getObjectById(persistenceManager.newObjectIdInstance(clss,oid),true);
				// The type is checked after loading, because the object found under the id can be
				// of another class.
				if ( !clss.isAssignableFrom(r.getClass())) {
					throw new ObjectMissingException("Couldn't find persistent object of class "+
						clss.getName()+" for oid = "+oid+". Found "+r.getClass().getName()+" instead.",this);
				}
				return r;
			} catch ( JDODataStoreException dse ) {
				throw new ObjectMissingException("Couldn't find persistent object of class "+
					clss.getName()+" for oid = "+oid+".",this);
			}
		} else if (keys != null && keys.getLength() > 0) {
			Query q = persistenceManager.newQuery(persistenceManager.getExtent(clss,true),
				conditionForKeys(clss,keys,"this"));
			Collection r = (Collection)q.execute();
			Iterator e = r.iterator();
			if (!e.hasNext()) {
				// The query is closed on both the empty path and the found path.
				q.close(r);
				throw new ObjectMissingException("No object of class "+clss.getName()+
					" was found for keys "+XML.toString(keys)+".",this);
			}
			// Only the first result is used, and further matches are ignored.
			Object o = e.next();
			q.close(r);
			return o;
		} else 
			return null;
	}
	
	/**
	 * With prefix "this", key name="x" on a String getter and owner.id="5" on an int getter, the
	 * result is this.name == "x" && this.owner.id == 5.
	 */
	protected String conditionForKeys(Class tclass, Attributes keys, String prefix) {
		if (prefix == null)
			prefix = "";
		else
			prefix += ".";
		int len = keys.getLength();
		String cond = "";
		int j = 0;
		for (int i=0; i< len; i++) {
			String nm = keys.getQName(i);
			// Object-id keys are skipped, and j counts only emitted terms, so " && " appears only
			// between conditions.
			if (nm.startsWith("ixb:") || nm.equals("OID"))
				continue;
			if (!isPropertyPath(nm))
				throw new IllegalArgumentException("Invalid key property name: "+nm);
			Class tc = tclass;
			if (j++>0)
				cond += " && ";
			int start = 0;
			int end;
			// follow dotted property paths to find the type of the final property
			while ( (end=nm.indexOf('.',start)) > 0 ) {
				String nmp = nm.substring(start,end);
				start = end + 1;
				Method m = rhelp.getterForProperty(tc,nmp);
				if ( m == null ) {
					// An unknown getter leaves the type unknown, so the value is checked as a
					// plain token.
					tc = null;
					break;
				}
				tc = m.getReturnType();
				if ( tc == null ) {
					break;
				}
			}
			cond += prefix+nm;
			Method m;
			if ( tc != null && (m = rhelp.getterForProperty(tc,nm.substring(start))) != null) {
				tc = m.getReturnType();				
			}
			if (tc != null && String.class.isAssignableFrom(tc))
				cond += " == "+stringLiteral(keys.getValue(i));
			else
				cond += " == "+valueLiteral(keys.getValue(i));
		}
		return cond;
	}

	private static boolean isPropertyPath(String nm) {
		// The -1 limit keeps empty parts, so "a." and "a..b" are rejected.
		for (String part : nm.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)))
				return false;
			for (int k = 1; k < part.length(); k++)
				if (!Character.isJavaIdentifierPart(part.charAt(k)))
					return false;
		}
		return true;
	}

	private static String stringLiteral(String v) {
		StringBuilder sb = new StringBuilder("\"");
		for (int k = 0; k < v.length(); k++) {
			char ch = v.charAt(k);
			// Backslashes and quotes are escaped, so the value cannot end the literal early.
			if (ch == '\\' || ch == '"')
				sb.append('\\');
			sb.append(ch);
		}
		return sb.append('"').toString();
	}

	private static String valueLiteral(String v) {
		// After trimming, only letters, digits and _.+- are allowed; "12" passes, while "1 ||
		// true" throws.
		String t = v == null ? "" : v.trim();
		if (t.length() == 0)
			throw new IllegalArgumentException("Invalid key value: "+v);
		for (int k = 0; k < t.length(); k++) {
			char ch = t.charAt(k);
			if (!Character.isLetterOrDigit(ch) && "_.+-".indexOf(ch) < 0)
				throw new IllegalArgumentException("Invalid key value: "+v);
		}
		return t;
	}

	/* (non-Javadoc)
	 * @see itec.xml.ReferenceResolver#delete(java.lang.Object)
	 */
	public void delete(Object o) {
		Pos.delete(o);
	}
	
	/* (non-Javadoc)
	 * @see itec.xml.ReferenceResolver#register(java.lang.Object, boolean, boolean, boolean)
	 */
	public Object register(Object o, boolean persist, boolean top, boolean isNew) {
		// Persists only when persist, top and isNew are all true; returns the object if it is
		// PersistenceCapable, else null.
		if ( o instanceof PersistenceCapable ) {
			if (persist && top && isNew)
				persistenceManager.makePersistent (o);
			return o;
		} else {
			if ( o instanceof PersistenceAware )
				((PersistenceAware)o).jdoSetPersistenceManager(persistenceManager);
			return null;
		}
	}
}
