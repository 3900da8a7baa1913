/*
 * Adapts a java.util.TreeMap to the MapK interface through WrapK, so entries stay sorted by key,
 * either in natural order or by a supplied Comparator.
 */
package itec.util;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * A map with key type K and value type V that is an instance of a TreeMap.
 *
 * @param <K>	The type of the key.
 * @param <V>	The type of the value.
 */
public class TreeMapK<K, V> extends WrapK<K, V> implements MapK<K,V>
{
  /**
   * Constructor.  Creates an instance based upon the natural ordering of the
   * keys.
   * <p>
   * The keys must be Comparable and may not be null.
   */
  public TreeMapK()
  {
    super(new TreeMap<K, V>());
  }

  
  /**
   * Constructor.  Creates an instance with the specified Comparator.
   * 
   * @param c	The specified Comparator.
   */
  public TreeMapK(Comparator<K> c)
  {
    // A null comparator falls back to natural key order, as TreeMap does.
    super(new TreeMap<K, V>(c));
  }
}
