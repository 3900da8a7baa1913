package itec.util.incident;

/**
 * For propagating object changes.
 *
 * name = property
 * witness = object
 */
public class ObjectEvent extends Bullet {

	/**
	 * @param perp
	 * @param object
	 */
	public ObjectEvent(Object perp, Object object) {
		super(perp, object);
	}

	/**
	 * @param perp
	 * @param object
	 * @param property
	 */
	public ObjectEvent(Object perp, Object object, String property) {
		super(perp, object, property);
	}

	/**
	 * name holds the changed property, which is null with the two-argument constructor. witness
	 * holds the changed object.
	 */
	public Object getObject() {
		return witness;
	}

	public Object getProperty() {
		return name;
	}

	public void fire(Object victim) {
		((ObjectListener) victim).objectChanged(this);
	}
}
