/*
 * Extends the JDO transaction with listeners that are told when it commits, fails or rolls back.
 */
package itec.pos;

import javax.jdo.Transaction;

public interface PosTransaction extends Transaction {

	void addTransactionListener(Listener listener);

	void removeTransactionListener(Listener listener);

	public interface Listener {

		void committed(PosTransaction transaction);

		void failed(PosTransaction transaction);

		void rolledback(PosTransaction transaction);

	}

}
