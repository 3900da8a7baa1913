/*
 * Copies an iterator's elements into an ArrayList in one pass while it is being made; after that
 * the list does not depend on the iterator and can be changed like any ArrayList.
 */
package itec.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list holding what an iterator returns, in its order. The iterator is read to its end when
 * the collection is made.
 *
 * @param <T> element type
 */
public class IteratorCollection<T> extends ArrayList<T> {
    private static final long serialVersionUID = 1L;

    public IteratorCollection(Iterator<? extends T> it) {
        while (it.hasNext()) add(it.next());
    }
}
