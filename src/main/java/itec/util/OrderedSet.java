/*
 * Keeps a set's elements in first-insertion order by holding each element twice. A list supplies
 * order and indexed iteration. A hash set supplies membership tests and rejects duplicates. Every
 * mutator updates both structures so that they hold the same elements.
 */
package itec.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public class OrderedSet<T> implements Set<T> {

	private List<T> ordered;
	private Set<T> single;
	
	public OrderedSet() {
		ordered = new ArrayList<T>();
		single = new HashSet<T>();
	}
	
	public OrderedSet(int size) {
		ordered = new ArrayList<T>(size);
		single = new HashSet<T>(size);
	}
	
	public boolean add(T o) {
		// The hash set decides whether the element is new, so re-adding an element leaves it at
		// its original position.
		if(single.add(o)) {
			ordered.add(o);
			return true;
		}
		return false;
	}
	
	public boolean remove(Object o) {
		// List removal is a linear scan; the returned result comes from the hash set.
		ordered.remove(o);
		return single.remove(o);
	}
	
	public void clear() {
		ordered.clear();
		single.clear();
	}
	
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			int i;
			public void remove() {
				throw new UnsupportedOperationException();
			}
			public boolean hasNext() {
				return i < ordered.size();
			}
			public T next() {
				if(i < ordered.size())
					return ordered.get(i++);
				throw new NoSuchElementException();
			}
		};
	}

	public int size() {
		return ordered.size();
	}

	public boolean isEmpty() {
		return ordered.isEmpty();
	}

	public Object[] toArray() {
		return ordered.toArray();
	}

	public boolean contains(Object o) {
		return single.contains(o);
	}

	public boolean addAll(Collection<? extends T> c) {
		boolean r = false;
		for(T o : c)
			r |= add(o);
		return r;
	}

	public boolean containsAll(Collection c) {
		return single.containsAll(c);
	}

	public boolean removeAll(Collection c) {
		boolean r = single.removeAll(c);
		// The list is only touched when the set changed, which is enough because both structures
		// hold the same elements.
		if(r)
			ordered.removeAll(c);
		return r;
	}

	public boolean retainAll(Collection c) {
		boolean r = single.retainAll(c);
		if(r)
			ordered.retainAll(c);
		return r;
	}

	public <E> E[] toArray(E[] a) {
		return ordered.toArray(a);
	}


}
