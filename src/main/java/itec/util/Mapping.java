/*
 * Presents a source collection as a view whose elements pass through the subclass's map function
 * as they are iterated, with size and iterator removal handed to the source. Static helpers build
 * related views: flatten chains nested collections end to end, Range yields evenly spaced doubles,
 * and reduce groups key/value pairs into per-key lists.
 */
package itec.util;

import com.torriza.vei.util.Pair;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps from one collection to another through a (subclass specified) function.
 */
@Deprecated
public abstract class Mapping<FROM, TO> extends AbstractCollection<TO> {

    @SuppressWarnings("unchecked")
	public static <T, C extends Collection<T>> java.util.Collection<T> flatten(final java.util.Collection<C> f) {
    	return new java.util.AbstractCollection<T>() {    		
			@Override
			public Iterator<T> iterator() {
				return new Iterator<T>() {
					java.util.Iterator<C> base = f.iterator();
					// Starts on the first inner collection's iterator, or null when the outer
					// collection is empty, so hasNext reports false at once.
					java.util.Iterator<T> current = base.hasNext() ? base.next().iterator() : null;
					
					public boolean hasNext() {
						// Steps past exhausted or empty inner collections until one has an
						// element; for [[], [a]] it skips the first and returns true for a.
						while(current!=null) {
							if(current.hasNext())
								return true;
							current = base.hasNext() ? base.next().iterator() : null;
						}
						return false;
					}
					public T next() {
						return current.next();
					}
					public void remove() {
						current.remove();
					}
				};
			}
			
			// Recomputed on each call by summing the inner sizes, so it follows later changes to
			// them.
			public int size() {
				int sum = 0;
				for(Collection<T> c : f)
					sum += c.size();
				return sum;
			}
    	};
    }
    
    private Collection<FROM> src;

    public Mapping(FROM[] src) {
        this(Arrays.asList(src));
    }

    public Mapping(Collection<FROM> src) {
        this.src = src;
    }

    @Override
	public Iterator<TO> iterator() {
        final Iterator<FROM> i = src.iterator();
        return new Iterator<TO>() {
            public boolean hasNext() {
                return i.hasNext();
            }

            public TO next() {
                // Mapping is lazy, so iterating twice calls map twice per element and reflects the
                // source's current contents.
                return map(i.next());
            }

            public void remove() {
                i.remove();
            }
        };
    }

    protected abstract TO map(FROM from);

    @Override
	public int size() {
        return src.size();
    }

    /**
     * Mirrors a range from start to end (inclusive).
     * Using a non integer step is a dubious (rounding errors) use of the class.
     */
    public static class Range extends AbstractList<Double> {
        private double start;
        private double end;
        private double step;

        public Range(double start, double end, double step) {
            this.start = start;
            this.end = end;
            this.step = step;
        }

        @Override
		public Double get(int index) {
            return start + step * index;
        }

        @Override
		public int size() {
            // Adding one step makes the end inclusive: start 0, end 1, step 0.25 gives (1 + 0.25 -
            // 0) / 0.25 = 5 elements, 0 through 1. The cast truncates any fraction.
            return (int) ((end + step - start) / step);
        }
    }

    /**
     * Reduces a collection of pairs (by key) accumulating the values
     * in a Collection.
     * @param <K> key type
     * @param <V> value type
     */
    public static <K,V> Map<K,java.util.Collection<V>> reduce(java.util.Collection<Pair<K,V>> src) {
    	Map<K,java.util.Collection<V>> map = new HashMap<K, java.util.Collection<V>>();
    	java.util.Collection<V> list;
    	for(Pair<K,V> e : src) {
    		// The first pair with a key creates its list; later pairs append in source order, and
    		// duplicate values are kept.
    		list = map.get(e.left);
    		if(list == null) {
    			list = new ArrayList<V>();
    			map.put(e.left, list);
    		}
    		list.add(e.right);
    	}
    	return map;
    }
}
