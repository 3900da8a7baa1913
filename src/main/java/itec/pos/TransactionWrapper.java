/*
 * Adapts a JDO Transaction to PosTransaction by forwarding each call to the wrapped transaction,
 * and remembers the persistence manager it belongs to. It also keeps a list of transaction
 * listeners. A single fan-out listener passes each committed, failed or rolled-back event on to
 * every registered listener.
 */
package itec.pos;

import java.util.ArrayList;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;
import javax.transaction.Synchronization;

public class TransactionWrapper implements PosTransaction
{
	/**
	 * Protected, so subclasses can reach the wrapped transaction directly.
	 */
	protected Transaction		transaction;
	private PersistenceManager	persistenceManager;

	/**
	 * Package-private, so only classes in this package create wrappers.
	 */
	TransactionWrapper ( PersistenceManager persistenceManager , Transaction transaction )
	{
		this.transaction = transaction;
		this.persistenceManager = persistenceManager;
	}

	/* Methods of PosTransaction */

	public void begin ()
	{
		transaction.begin ();
	}

	public void commit ()
	{
		transaction.commit ();
	}

	public void rollback ()
	{
		transaction.rollback ();
	}

	public boolean isActive ()
	{
		return transaction.isActive ();
	}

	public void setNontransactionalRead ( boolean nontransactionalRead )
	{
		transaction.setNontransactionalRead ( nontransactionalRead );
	}

	public boolean getNontransactionalRead ()
	{
		return transaction.getNontransactionalRead ();
	}

	public void setNontransactionalWrite ( boolean nontransactionalWrite )
	{
		transaction.setNontransactionalWrite ( nontransactionalWrite );
	}

	public boolean getNontransactionalWrite ()
	{
		return transaction.getNontransactionalWrite ();
	}

	public void setRetainValues ( boolean retainValues )
	{
		transaction.setRetainValues ( retainValues );
	}

	public boolean getRetainValues ()
	{
		return transaction.getRetainValues ();
	}

	public void setRestoreValues ( boolean restoreValues )
	{
		transaction.setRestoreValues ( restoreValues );
	}

	public boolean getRestoreValues ()
	{
		return transaction.getRestoreValues ();
	}

	public void setOptimistic ( boolean optimistic )
	{
		transaction.setOptimistic ( optimistic );
	}

	public boolean getOptimistic ()
	{
		return transaction.getOptimistic ();
	}

	public void setSynchronization ( Synchronization sync )
	{
		transaction.setSynchronization ( sync );
	}

	public Synchronization getSynchronization ()
	{
		return transaction.getSynchronization ();
	}

	public PersistenceManager getPersistenceManager ()
	{
		return this.persistenceManager;
	}

	/**
	 * Keeps registration order, and the same listener can be added more than once; removing it
	 * drops only its first occurrence.
	 */
	private List < Listener > listeners = new ArrayList <Listener> ();

	public void addTransactionListener ( Listener l )
	{
		listeners.add ( l );
	}

	public void removeTransactionListener ( Listener l )
	{
		listeners.remove ( l );
	}

	/**
	 * Each event is delivered over a copy of the list, so a listener may add or remove listeners
	 * while it is being notified without disturbing the loop. A listener added during notification
	 * only receives later events.
	 */
	private Listener listener = new Listener ()
	{
		public void committed ( PosTransaction t )
		{
			for ( Listener l : new ArrayList < Listener > ( listeners ))
				l.committed ( t );
		}

		public void failed ( PosTransaction t )
		{
			for ( Listener l : new ArrayList < Listener > ( listeners ))
				l.failed ( t );
		}

		public void rolledback ( PosTransaction t )
		{
			for ( Listener l : new ArrayList < Listener > ( listeners ))
				l.rolledback ( t );
		}
	};

	/**
	 * Hands out the one fan-out listener, so whatever reports transaction outcomes can notify
	 * every registered listener through it.
	 */
	public Listener getPosTransactionListener ()
	{
		return listener;
	}

	/* Members of the later JDO API, forwarded likewise. */

	public boolean getRollbackOnly ()
	{
		return transaction.getRollbackOnly ();
	}

	public void setRollbackOnly ()
	{
		transaction.setRollbackOnly ();
	}

	public String getIsolationLevel ()
	{
		return transaction.getIsolationLevel ();
	}

	public void setIsolationLevel ( String level )
	{
		transaction.setIsolationLevel ( level );
	}

	public void setSerializeRead ( Boolean serialize )
	{
		transaction.setSerializeRead ( serialize );
	}

	public Boolean getSerializeRead ()
	{
		return transaction.getSerializeRead ();
	}
}
