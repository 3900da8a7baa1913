/*
 * Lets an object travel through SAX parse methods that accept only an InputSource; the public
 * field holds the object.
 */
package itec.xml;

import org.xml.sax.InputSource;

/**
 * An input source that holds an object, for an {@link ObjectReader} to write as XML events.
 */
public class ObjectSource extends InputSource {
    /** The object to read. */
    public Object object;

    public ObjectSource(Object object) {
        this.object = object;
    }
}
