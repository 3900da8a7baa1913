package itec.pos;

import javax.jdo.PersistenceManager;

/**
 * Transaction/Commit warning listener.
 */
public interface WarningListener
{
	/**
	 * Reports a warning about an object of the transaction.
	 * @param persistenceManager
	 * @param instance The problem object.
	 * @param message and its message.
	 */
	void warning ( PersistenceManager persistenceManager , Object instance , String message );
}
