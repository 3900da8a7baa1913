package itec.xml;

/**
 * IXSimpleInfo simple-minded implementation of {@link IXInfo} 
 */

public class IXSimpleInfo extends IXDefaultInfo {
	
	/**
	 * Interns in place. The superclass keeps this same array, so the stored names become interned
	 * and identity matching works.
	 */
	private static final void intern(String[] strings) {
		for (int i = 0; i< strings.length; i++)
			if (strings[i] != null)
				strings[i] = strings[i].intern();
	}
	
	/**
	 * @param parent - parent IXInfo
	 * @param properties - array of property names, usually the same as the
	 * member fields
	 * @param modifiers - array of modifiers for each entry in properties.
	 */
	public IXSimpleInfo(IXInfo parent, String properties[], int[] modifiers) {
		super(parent,properties,modifiers);
		intern(properties);
	}
	
	/**
	 * @param properties - array of property names, usually the same as the
	 * member fields
	 * @param modifiers - array of modifiers for each entry in properties.
	 */
	public IXSimpleInfo(String properties[], int[] modifiers) {
		super(properties,modifiers);
		intern(properties);
	}

	public IXSimpleInfo(String property, int modifier) {
		this(new String[]{property},new int[]{modifier});
	}

	public IXSimpleInfo() {
		
	}	
	
	
	// cache the last IXAware/unaware object used
	private transient Object lastaware = null;
	/**
	 * One-entry identity cache of the last object seen. Transient, so it is not serialized.
	 */
	private transient Object lastunaware = null;
	
	/* (non-Javadoc)
	 * @see itec.xml.IXInfo#modifiersFor(java.lang.Object, java.lang.String)
	 */
	// remembers whether the most recently accessed object was IXAware or not,
	// as it is the most likely to be used again. 
	public int modifiersFor( Object o, String attr) {
		// STOP at this level also blocks the object's own IXAware info.
		int result = super.modifiersFor(o,attr);
		if ( (result & STOP) != 0 )
			return result;
		// Repeated calls for the same object skip the instanceof test.
		if ( o == lastunaware )
			return result;
		else if ( o == lastaware || o instanceof IXAware ) {
			lastaware = o;
			// The object's own flags are ORed onto the flags found by property name.
			return result | ((IXAware)o).ixinfo().modifiersFor(o, attr);
		} else {
			lastunaware = o;
			return result;
		}
	}

	/* (non-Javadoc)
	 * @see itec.xml.IXInfo#constructorArgumentsFor(java.lang.Object)
	 */
	public String[] constructorArgumentsFor(Object o) {
		// Constructor arguments come only from the object's own IXAware info; the arrays of this
		// class are not used.
		if ( o == lastunaware )
			return null;
		else if ( o == lastaware || o instanceof IXAware ) {
			lastaware = o;
			return ((IXAware)o).ixinfo().constructorArgumentsFor(o);
		} else {
			lastunaware = o;
			return null;
		}
	}

}
