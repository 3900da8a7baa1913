package itec.xml;

/**
 * An object that knows about XML binding info
 */

public interface IXAware {

	/**
	 * Binding info for this object, combined with the binder's own info.
	 */
	public IXInfo ixinfo();
}
