/*
 * Pos wrapper around a DBM persistence manager that adds lookups through the manager's field
 * indexes, numeric object ids and access to the store file. Each DBM-specific method casts the
 * real persistence manager to DBMPersistenceManager, so the wrapper works only over that class.
 */
package itec.pos.dbm;

import itec.pos.Pos;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.jdo.PersistenceManager;

final class DBMPos extends Pos {
	public DBMPos(PersistenceManager persistenceManager) {
		super(persistenceManager);
		// Called before the next line, which registers the listener of the inherited transaction
		// with the DBM manager.
		currentTransaction();
		((DBMPersistenceManager) getRealPersistenceManager()).addTransactionListener(transaction.getPosTransactionListener());
	}
	public <T> T findKey(Class<T> extent, String field, Object key) {
		return (T) ((DBMPersistenceManager) getRealPersistenceManager()).getIndex(extent, field, true).getOne(key);
	}
	/**
	 * Finds an object matching every field and key pair by intersecting index hits. Candidates
	 * start as the matches for field[0], and each further field keeps only the candidates also
	 * found under its key, stopping early once none remain. With fields {a, b} and keys {1, 2},
	 * the result is an object with a = 1 and b = 2, or null. When several objects match, the first
	 * in identity order is returned. key needs at least as many entries as field.
	 */
	public <T> T findKey(Class<T> extent, String[] field, Object[] key) {
		DBMPersistenceManager pm = ((DBMPersistenceManager) getRealPersistenceManager());
		Iterator it = pm.getIndex(extent, field[0], true).get(key[0]);
		Set candidates = new TreeSet(IdentityComparator.comparator);
		for (; it.hasNext();)
			candidates.add(it.next());
		Set narrowed;
		for (int i = 1; i < field.length && candidates.size() > 0; i++, candidates = narrowed) {
			narrowed = new TreeSet(IdentityComparator.comparator);
			it = pm.getIndex(extent, field[i], true).get(key[i]);
			for (; it.hasNext();) {
				Object o = it.next();
				if (candidates.contains(o))
					narrowed.add(o);
			}
		}
		return candidates.size() > 0 ? (T) candidates.iterator().next() : null;
	}
	@Override
	public boolean validate(Object o) {
		// Any failure surfaces as an exception from retrieve(); a normal return reports the object
		// valid.
		retrieve(o);
		return true;
	}
	public String objectIdToString(Object oid) {
		return oid.toString();
	}
	public Object newObjectIdInstance(Class pcClass, Object oid) {
		// The id's text must parse as a long, so "42" gives 42L and other text throws
		// NumberFormatException; pcClass is not used.
		return new Long(Long.parseLong(oid.toString()));
	}
	public long lastModified() {
		return ((DBMPersistenceManager) getRealPersistenceManager()).getLastModified();
	}
	/**
	 * The store's file, which backups copy; none for a store kept only in memory.
	 */
	public File[] getMainDatabaseFiles() {
		File f = ((DBMPersistenceManager) getRealPersistenceManager()).getDBM().getFile();
		return f == null ? new File[0] : new File[] { f };
	}
}
