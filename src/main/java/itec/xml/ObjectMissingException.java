package itec.xml;

/**
 * An {@link Exception} that can be thrown by a {@link ReferenceResolver} to indicate
 * a referenced object is missing 
 */

public class ObjectMissingException extends Exception {

	/**
	 * The resolver that reported the missing object, so callers can tell which lookup failed.
	 */
	private ReferenceResolver resolver;

	/**
	 * @param message
	 * @param resolver
	 */
	public ObjectMissingException(String message, ReferenceResolver resolver) {
		super(message);
		this.resolver = resolver;
	}

	/**
	 * @return Returns the resolver.
	 */
	public ReferenceResolver getResolver() {
		return resolver;
	}

}
