package itec.xml;

/**
 * IXDefaultInfo default implementation of {@link IXInfo} 
 */

public class IXDefaultInfo implements IXInfo {
	
	private IXInfo parent;
	/**
	 * properties and modifiers are parallel arrays of the same length. A null property name
	 * matches every attribute.
	 */
	private String[] properties;
	private int[] modifiers;
	private String[] constructorArguments;
	
	/**
	 * @param parent - parent IXInfo
	 * @param properties - array of property names, usually the same as the
	 * member fields
	 * @param modifiers - array of modifiers for each entry in properties.
	 */
	public IXDefaultInfo(IXInfo parent, String properties[], int[] modifiers) {
		this(properties,modifiers);
		this.parent = parent;
	}
	
	/**
	 * @param properties - array of property names, usually the same as the
	 * member fields
	 * @param modifiers - array of modifiers for each entry in properties.
	 */
	public IXDefaultInfo(String properties[], int[] modifiers) {
		// The arrays are kept by reference, not copied, so later changes by the caller show
		// through.
		if (properties.length != modifiers.length)
			throw new IllegalArgumentException("Must have same number of "+
				"properties and modifiers in IXDefaultInfo");
		this.properties = properties;
		this.modifiers = modifiers;
	}

	/**
	 * @param parent - parent IXInfo
	 * @param properties - array of property names, usually the same as the
	 * member fields
	 * @param modifiers - array of modifiers for each entry in properties.
	 * @param constructorArguments - names of the properties that need to be bound
	 * at the time when an object is created.
	 */
	public IXDefaultInfo(IXInfo parent, String[] properties,
			int[] modifiers, String[] constructorArguments) {
		this(parent,properties,modifiers);
		this.constructorArguments = constructorArguments;
	}

	/**
	 * @param properties - array of property names, usually the same as the
	 * member fields
	 * @param modifiers - array of modifiers for each entry in properties.
	 * @param constructorArguments - names of the properties that need to be bound
	 * at the time when an object is created.
	 */

	public IXDefaultInfo(String[] properties, int[] modifiers,
			String[] constructorArguments) {
		this(properties,modifiers);
		this.constructorArguments = constructorArguments;
	}

	/**
	 * With no properties, modifiersFor returns only what the parent gives.
	 */
	public IXDefaultInfo(String[] constructorArguments) {
		this.constructorArguments = constructorArguments;
	}

	public IXDefaultInfo() {
		
	}
	
	/**
	 * Add a new modifier to the properties - this may OR with
	 * an existing modifier for the same property, or added a new
	 * entry for a new property
	 * @param property
	 * @param mod
	 */
	public void addModifier( String property, int mod ) {
		// Names are compared by identity below, so both this name and the stored names must be
		// interned for a match.
		if ( property != null )
			property = property.intern();
		if ( properties == null ) {
			properties = new String[]{property};
			modifiers = new int[]{mod};
		} else {
			int count = properties.length;
			for ( int i = 0; i< count; i++ ) {
				if ( property == properties[i] ) {
					modifiers[i] |= mod;
					return;
				}
			}
			// The arrays grow by one slot on each new property, keeping them parallel.
			String[] newproperties = new String[count+1];
			System.arraycopy(properties,0,newproperties,0,count);
			properties = newproperties;
			properties[count] = property;
			
			int[] newmodifiers = new int[count+1];
			System.arraycopy(modifiers,0,newmodifiers,0,count);
			modifiers = newmodifiers;
			modifiers[count] = mod;
		}
	}
	
	/**
	 * Add modifier to a set of properties
	 * @param properties
	 * @param mod
	 */
	public void addModifier( String[] properties, int mod ) {
		if ( properties != null )
			for ( int i = 0; i < properties.length; i++ )
				addModifier(properties[i],mod);
	}
	
	/* (non-Javadoc)
	 * @see itec.xml.IXInfo#modifiersFor(java.lang.Object, java.lang.String)
	 */
	public int modifiersFor(Object o, String attr) {
		int result = 0;
		if ( properties != null ) {
			int count = properties.length;
			for (int i=0; i<count; i++) { 
				// The first matching entry wins, whether exact or the null wildcard. Later entries
				// for the same name are ignored.
				if (properties[i]==null || properties[i].equals(attr)) {
					result = modifiers[i];
					break;
				}
			}
		}
		// The parent's flags are ORed in unless this level set STOP. For example, own TRANSIENT
		// plus parent EXTENDED gives 0x3.
		if ( (result & STOP) == 0 && parent != null )
			result |= parent.modifiersFor(o, attr);
		return result;
	}

	/* (non-Javadoc)
	 * @see itec.xml.IXInfo#constructorArgumentsFor(java.lang.Object)
	 */
	public String[] constructorArgumentsFor(Object o) {
		// Ignores o and never consults the parent.
		return constructorArguments;
	}

}
