package itec.xml;

import org.xml.sax.Attributes;

/**
 * Finds the objects that an XML document names instead of creating them (for example persistent
 * objects by object id or key), and takes the objects that the document creates.
 */
public interface ReferenceResolver {

    /**
     * The existing object of the class that the element's attributes and key attributes name, or
     * null when this resolver doesn't handle the class or the element names no object.
     *
     * @param clss the class of the element
     * @param attrs the attributes of the element
     * @param keys the attributes of its ixb:key child, or null
     * @throws ObjectMissingException when the element names an object that doesn't exist
     */
    Object lookupObject(Class<?> clss, Attributes attrs, Attributes keys) throws ObjectMissingException;

    /**
     * Hands a read object to the resolver.
     *
     * @param o the object
     * @param persist whether new objects are to be stored
     * @param top whether the object is a top-level element of the document
     * @param isNew whether the object was created from the document rather than looked up
     * @return the object that stands for it, or null when this resolver doesn't handle it
     */
    Object register(Object o, boolean persist, boolean top, boolean isNew);

    /** Deletes an object that the document marks as deleted. */
    void delete(Object o);
}
