package itec.util;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This magic allows the use of the for-each syntax with the non
 * standard nodelist iterator
 * @param <T> must be a type that extends Node
 */
public class NodeListIterator<T extends Node> implements Iterable<T> {
	private NodeList nl;

	public NodeListIterator(NodeList nl) {
		this.nl = nl;
	}

	public Iterator<T> iterator() {
		return new Iterator<T>() {
			// The length is read once, so nodes added to a live NodeList afterwards are not
			// visited.
			int max = nl.getLength(), i = 0;

			public boolean hasNext() {
				return i < max;
			}

			public T next() {
				// The cast is unchecked. A node of another type only fails where the caller uses
				// it as T.
				return (T) nl.item(i++);
			}

			public void remove() {
			}
		};
	}
}
