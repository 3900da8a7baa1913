/*
 * Static helpers that select the elements of a collection or iterator that a Filter accepts;
 * filterList and filterSet fill a new list or set through filter, and a null input yields an empty
 * result.
 */
package itec.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Collections {
	private Collections() {
	}

	public static <T> List<T> filterList(Collection<? extends T> c,
			Filter<T> filter) {
		if (c == null) {
			return new ArrayList<T>();
		}
		List<T> list = new ArrayList<T>(c.size());
		filter(c, filter, list);
		return list;
	}

	public static <T> Set<T> filterSet(Collection<? extends T> c,
			Filter<T> filter) {
		if (c == null) {
			return new HashSet<T>();
		}
		Set<T> set = new HashSet<T>(c.size());
		filter(c, filter, set);
		return set;
	}

	/**
	 * output is cleared first, so it receives only this call's matches.
	 */
	public static <T,S extends T> void filter(Collection<S> input, Filter<T> filter, Collection<T> output) {
		output.clear();
		if (input == null) return;
		for (Iterator<S> i = input.iterator(); i.hasNext();) {
			T o;
			if (filter.included(o = i.next())) {
				output.add(o);
			}
		}
	}

	/**
	 * The returned iterator fetches lazily: the initializer prefetches the first accepted element,
	 * next returns it and fetches the following one, and remove does nothing.
	 */
	public static <T> Iterator<T> filter(final Iterator<? extends T> input, final Filter<T> filter) {
		return new Iterator<T>() {
			T next = null;
			{
				next();
			}
			public void remove() {
			}
			public boolean hasNext() {
				return next!=null;
			}

			public T next() {
				T n = next;
				while (input.hasNext()) {
					next = input.next();
					if (filter.included(next)) {
						return n;
					}
				}
				next=null;
				return n;
			}
			
		};
	}

	/**
	 * Returns the first accepted element in iteration order, or null.
	 */
	public static <T,S extends T> T any(Collection<S> input,Filter<T> filter) {
		if (input == null || input.size() == 0) return null;
		for (Iterator<S> i = input.iterator(); i.hasNext();) {
			T o;
			if (filter.included(o = i.next())) {
				return o;
			}
		}
		return null;

	}
}
