package itec.v.elec.engine.global;

/**
 * Something containing global resources for this package.
 */
public final class Resources {
	
	/**
	 * No instances.
	 */
	private Resources(){};

}
