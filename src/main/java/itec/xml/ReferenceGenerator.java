package itec.xml;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Tells the {@link ObjectReader} which objects are kept elsewhere (for example in a database),
 * and how to write a reference to them instead of their content.
 */
public interface ReferenceGenerator {

    /** True if the generator manages the object. */
    boolean isPersistent(Object o);

    /**
     * Adds the attributes that identify the object: on the element itself (attrs) or on its
     * ixb:key child (keyAttrs). False when the object can't be identified, so it is written in
     * full.
     */
    boolean keyAttributesFor(Object o, AttributesImpl attrs, AttributesImpl keyAttrs);
}
