package itec.v.elec.engine.global;

/**
 * An engine mode.
 */
public interface EngineMode {
	/**
	 * Obtain the id of this mode.
	 */
	public int getID();

	public int getSecurityReq();
}
