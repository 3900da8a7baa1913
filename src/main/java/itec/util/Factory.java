/*
 * Creates T values; Delegators.enhanced calls newObject for each handler.
 */
package itec.util;

public interface Factory<T> {
	public T newObject();
}
