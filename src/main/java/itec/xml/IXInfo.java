package itec.xml;

/**
 * the IXInfo interface is used to provide additional info to the XML Binder
 * when binding an object to XML. 
 * It can be used to complement the info form the annotations or
 * provide it when none is present.
 * <p>
 */

public interface IXInfo {
	/**
	 * indicates the property is extended info as opposed to part of the
	 * basic XML binding. The {@link ObjectReader} is free to skip extended
	 * information attributes
	 */
	public final static int EXTENDED=0x1;
	/**
	 * indicates the property has no representation in the XML
	 */
	public final static int TRANSIENT=0x2;
	/**
	 * indicates the property is a child property even though its
	 * base type is a basic type. This is typically needed on String properties
	 * that represent a pointer to another element by ID or set of keys
	 * where a child element would otherwise be used
	 */
	public final static int CHILD=0x4;
	/**
	 * indicates the property returns the parent object
	 */
	public final static int PARENT=0x8;
	/**
	 * stop all further inheritance of properties
	 */
	public final static int STOP=0x10;
	
	/**
	 * don't trim whitespace from strings for this property when it is
	 * unmarshaled
	 */
	public final static int FORMATTED=0x20;

	/**
	 * modifiersFor will return a mask of flags (defined above) representing
	 * behaviour that must be applied when binding "o.attr" to XML.
	 * 
	 * @param o
	 * @param attr
	 * @return
	 */
	public int modifiersFor(Object o, String attr);

	/**
	 * constructorArguments will return a a list of attributes and elements
	 * that need to be present at the time of construction an object of this type
	 * @param o
	 * @return
	 */
	public String[] constructorArgumentsFor(Object o);
	
}
