/*
 * Base for enum-like constants registered per concrete class when constructed. The index and name
 * constructor records each instance in two static registries, a name map and an array kept sorted
 * by index, and rejects a repeated name or index with RuntimeException. valueOf finds a constant
 * by name through the map, or by index through a binary search of the array. equals and hashCode
 * use only the exact class and the index, and ixinfo lazily builds one shared IXInfo describing
 * the name property.
 */
package itec.util;

import itec.xml.IXAware;
import itec.xml.IXDefaultInfo;
import itec.xml.IXInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract  class EnumeratedType implements IXAware {
	private String name;

	protected int index;
	/**
	 * Per class, an array sorted ascending by index; each registration replaces it with a new
	 * array.
	 */
	private static MapK<Class<? extends EnumeratedType>, EnumeratedType[]> values = new HashMapK<Class<? extends EnumeratedType>, EnumeratedType[]>();
	private static MapK<Class<? extends EnumeratedType>,MapK<String,? extends EnumeratedType>> valueByName = new HashMapK<Class<? extends EnumeratedType>,MapK<String,? extends EnumeratedType>>();

	private static IXInfo info;
	public IXInfo ixinfo() {
		if (info==null) {
			info = new IXDefaultInfo(new String[] { "name" }, new int[] { IXInfo.TRANSIENT }, new String[] { "name" });
		}
		return info;
	}
	protected EnumeratedType() {
		
	}
	/**
	 * Registers nothing, so neither valueOf finds an instance built this way.
	 */
	protected EnumeratedType(String name) {
		this.name = name;
	}
	/**
	 * Lists the array held at call time; a class with no constants gives an empty list.
	 */
	public static <T extends EnumeratedType>List<T> valuesForClass(Class<T> c) {
		final T[] classValues = (T[]) values.getK(c);
		return classValues==null?new ArrayList<T>():Arrays.asList(classValues);
	}

	private static <T extends EnumeratedType>MapK<String,T> valuesForClassByName(Class<T> c) {
		MapK<String,T> classValues = (MapK<String, T>) valueByName.getK(c);
		if (classValues == null) {
			valueByName.put(c,classValues=new HashMapK<String,T>());
		}
		return classValues;
	}
	
	protected EnumeratedType(int index, String name) {
		this.index = index;
		this.name = name;
		Class<EnumeratedType> c = (Class<EnumeratedType>) getClass();
		if (this.valuesForClassByName(c).put(name, this)!=null) {
			throw new RuntimeException("Duplicate "+getClass().getName()+": "+name);
		}
		EnumeratedType[] values=EnumeratedType.values.getK(c);
		if (values!=null) {
			// Find insertion index, keeping values sorted by index
			int i=values.length;
			while (--i>=0) {
				int oi = values[i].index;
				if (oi==index) {
					throw new RuntimeException("Duplicate index "+index+" for "+c.getName()+": "+name);
				}
				if (oi<index) {
					// Insert right after this one
					break;
				}
			}
			// Example: indexes [1, 4, 7] plus 5 stop the scan at i = 1, place the new constant at
			// 2 and copy 7 to 3, giving [1, 4, 5, 7]; a smallest index leaves i at -1 and inserts
			// at 0.
			EnumeratedType[] newvalues = new EnumeratedType[values.length+1];
			newvalues[++i]=this;
			if (i>0) {
				System.arraycopy(values, 0, newvalues, 0, i);
			}
			if (values.length>i) {
				System.arraycopy(values, i, newvalues, i+1, values.length-i);
			}
			values = newvalues;
		} else {
			values = new EnumeratedType[] {this};
		}
		EnumeratedType.values.put(c, values);
	}
	public static <T extends EnumeratedType> Iterator<T> iteratorForClass(Class<T> c) {
		return valuesForClass(c).iterator();

	}

	protected static <T extends EnumeratedType> T valueOf(Class<T> c, String name) 
		throws IllegalArgumentException {
		T e = valuesForClassByName(c).getK(name);
        if (e == null) {
			throw new IllegalArgumentException("Enumerated constant "+name+" does not exist for enumerated class "+c.getName());
        }
        return e;
	}

	/**
	 * A negative index or an unregistered class gives null; a missing index throws.
	 */
	protected static <T extends EnumeratedType> T valueOf(Class<T> c, int index) 
		throws IllegalArgumentException {
		if (index<0) {
			return null;
		}
		final T[] classValues = (T[]) EnumeratedType.values.getK(c);
		if (classValues==null) return null;
		
		int low = 0;
		int high = classValues.length - 1;

		while (low <= high) {
		    // low + (high - low) / 2 cannot overflow the way (low + high) / 2 can.
		    int mid = low + (high - low)/2;
		    final T e = classValues[mid];
		    int ci = e.getIndex();
			if (ci == index) {
				return e;
		    } 
			if (ci < index) {
				low = mid + 1;
		    } else {
		    	high = mid - 1;
		    }
		}
		throw new IllegalArgumentException(
			"Enumerated constant index "
			+ index
			+ " does not exist for enumerated class "
			+ c.getName());
	}
	

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
	public int getIndex() {
		return index;
	}

	/**
	 * Maps null to -1, which valueOf(c, -1) maps back to null.
	 */
	public static int indexOf(EnumeratedType type) {
		return type==null?-1:type.getIndex();
	}
	public int hashCode() {
		return index;
	}
	public boolean equals(Object o) {
		// Requires the exact same class, so constants of different subclasses with equal indexes
		// are never equal.
		return o!=null&&getClass()==o.getClass()&&index==((EnumeratedType)o).getIndex();
	}
}
