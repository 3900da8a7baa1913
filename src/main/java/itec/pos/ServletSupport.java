/*
 * Gives servlets JDO persistence managers (Pos) for a database URL and, through the request-scoped
 * factory methods, for one HTTP request. getURL resolves the URL, getFactory finds or builds a
 * PersistenceManagerFactory, and newPos opens a manager from it with the configured user and
 * password. Within a request, getServletSupport keeps one instance per URL and rollbackOnly flag
 * as a request attribute. It also lists every instance under a shared attribute and begins an
 * optimistic transaction when it creates one. Calling commit or rollback, on one instance or for
 * the whole request, ends the transaction, then closes and unregisters that instance.
 */
package itec.pos;

import itec.util.servlet.Servers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Transaction;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public final class ServletSupport implements WarningListener
{
	/**
	 * Request attribute key for the list of all instances created during that request; the static
	 * commit and rollback walk this list.
	 */
	private static final String	SERVLET_SUPPORTS	= "$itec.pos.ServletSupport_list$";

	private ServletRequest	request;
	private String			databaseURL;
	private Pos				pos;
	private Transaction		transaction;
	/**
	 * When true, commit rolls back instead, and begin turns off locking.
	 */
	private boolean			rollbackOnly;

	/**
	 * Static, so every request shares it once it is set.
	 */
	private static PersistenceManagerFactory	defaultFactory;
	private static String						defaultDatabaseURL;

	/**
	 * Request attribute that warning messages are appended to; null turns warning collection off.
	 */
	private String			warningAttribute;

	/**
	 * A non-null database is normalized on every call. A null one falls back to the context
	 * parameter database-url, which is resolved once and then reused from defaultDatabaseURL.
	 */
	public static String getURL ( ServletContext context , String database )
	{
		if ( database != null )
			return fixDatabaseURL ( database );

		if ( defaultDatabaseURL == null )
			defaultDatabaseURL = fixDatabaseURL ( Servers.getParameter ( context , "database-url" ));

		return defaultDatabaseURL;
	}

	private static Pos newPos ( ServletContext context , String databaseURL )
	{
		PersistenceManagerFactory factory = getFactory ( context , databaseURL );

		String user = Servers.getParameter ( context , "database-user" );
		String password = Servers.getParameter ( context , "database-password" );

		// Without a configured user, the factory's own connection settings apply. The manager is
		// cast to Pos, so the factory must hand out Pos instances.
		return ( Pos ) ( user == null ? factory.getPersistenceManager () : factory.getPersistenceManager ( user , password ));
	}

	/**
	 * The default URL shares one static factory. Other URLs are looked up in the servlet context
	 * under the URL string; on a miss a factory is built and stored back under the same key, so
	 * later calls reuse it.
	 */
	public static PersistenceManagerFactory getFactory ( ServletContext context , String databaseURL )
	{
		Properties factoryProperties = new Properties ();

		String user = Servers.getParameter ( context , "database-user" );
		String password = Servers.getParameter ( context , "database-password" );

		if ( user != null )
			factoryProperties.put ( "javax.jdo.option.ConnectionUserName" , user );
		if ( password != null )
			factoryProperties.put ( "javax.jdo.option.ConnectionPassword" , password );

		factoryProperties.put ( "javax.jdo.option.ConnectionURL" , databaseURL );

		PersistenceManagerFactory factory;
		if ( databaseURL == defaultDatabaseURL || databaseURL.equals ( defaultDatabaseURL ))
		{
			if ( defaultFactory == null )
				defaultFactory = PosFactory.getPersistenceManagerFactory ( factoryProperties , false );
			factory = defaultFactory;
		}
		else factory = ( PersistenceManagerFactory ) context.getAttribute ( databaseURL );

		if ( factory == null )
		{
			factoryProperties.put ( "javax.jdo.option.ConnectionURL" , databaseURL == null ? defaultDatabaseURL : databaseURL );
			factory = PosFactory.getPersistenceManagerFactory ( factoryProperties , false );
		}

		context.setAttribute ( databaseURL , factory );

		return factory;
	}

	public static Pos createPos ( ServletContext context , String database )
	{
		return newPos ( context , getURL ( context , database ));
	}

	public static Pos createPos ( ServletContext context )
	{
		return newPos ( context , getURL ( context , null ));
	}

	public static String fixDatabaseURL ( String database )
	{
		if ( database == null )
			database = "poet://localhost/vData";

		int local = database.indexOf ( "//localhost" );
		if ( local >= 0 )
		{
			try
			{
				database = database.substring ( 0 , local + 2 ) + InetAddress.getLocalHost ().getHostName () + database.substring ( local + 11 );
			}
			catch ( UnknownHostException uhe ) { uhe.printStackTrace (); }
		}

		return database;
	}

	/**
	 * Opens a manager that isn't tied to a request, so it is not in any request list; begin must
	 * be called before commit or rollback have a transaction to end.
	 */
	public ServletSupport ( ServletContext context , String database , boolean rollbackOnly )
	{
		this.rollbackOnly = rollbackOnly;
		databaseURL = getURL ( context , database );
		pos = newPos ( context , databaseURL );
	}

	public ServletSupport ( ServletContext context , String database )
	{
		this ( context , database , false );
	}

	/**
	 * Registers itself under url + rollbackOnly (the URL followed by true or false) before opening
	 * the manager, so getServletSupport finds it on later calls in the same request.
	 */
	private ServletSupport ( ServletContext context , ServletRequest request , String url , boolean rollbackOnly , String warningAttribute )
	{
		this.rollbackOnly = rollbackOnly;
		this.request = request;
		this.warningAttribute = warningAttribute;
		request.setAttribute ( url + rollbackOnly , this );

		databaseURL = url;
		pos = newPos ( context , url );

		List < ServletSupport > l = (List <ServletSupport>) request.getAttribute ( SERVLET_SUPPORTS );

		if ( l == null )
		{
			l = new ArrayList < ServletSupport > ( 1 );
			request.setAttribute ( SERVLET_SUPPORTS , l );
		}

		l.add ( this );

		// Listens for transaction warnings only when there is an attribute to collect them in.
		if ( warningAttribute != null )
			pos.addTransactionWarningListener ( this );
	}

	public static ServletSupport getServletSupport ( ServletRequest request , String database )
	{
		return getServletSupport ( request , database , false , null );
	}

	public static ServletSupport getServletSupport ( ServletRequest request , boolean rollbackOnly )
	{
		return getServletSupport ( request , null , rollbackOnly , null );
	}

	public static ServletSupport getServletSupport ( ServletRequest request , String database , boolean rollbackOnly )
	{
		return getServletSupport ( request , database , rollbackOnly , null );
	}

	/**
	 * Returns the existing instance for this URL and flag, or creates one and begins its
	 * transaction; warningAttribute only counts when an instance is created. The request must be
	 * an HttpServletRequest, and getSession creates a session if there is none.
	 */
	public static ServletSupport getServletSupport ( ServletRequest request , String database , boolean rollbackOnly , String warningAttribute )
	{
		ServletContext context = (( HttpServletRequest ) request ).getSession ().getServletContext ();
		String url = getURL ( context , database );
		ServletSupport support = ( ServletSupport ) request.getAttribute ( url + rollbackOnly );
		if ( support == null )
		{
			support = new ServletSupport ( context , request , url , rollbackOnly , warningAttribute );
			support.begin ();
		}

		return support;
	}

	public static Pos getPos ( ServletRequest request , String database )
	{
		return getPos ( request , database , false );
	}

	public static Pos getPos ( ServletRequest request , String database , boolean rollbackOnly )
	{
		return getServletSupport ( request , database , rollbackOnly ).getPos ();
	}

	public static Pos getPos ( ServletRequest request , boolean rollbackOnly )
	{
		return getPos ( request , null , rollbackOnly );
	}

	public static Pos getPos ( ServletRequest request )
	{
		return getPos ( request , null , false );
	}

	public static ServletSupport getServletSupport ( ServletRequest request )
	{
		return getServletSupport ( request , null );
	}

	public Pos getPos ()
	{
		return pos;
	}

	/**
	 * Undoes the registration in the request and closes the manager. Errors from close are
	 * printed, not thrown, so commit and rollback still finish. Afterwards getPos returns null.
	 */
	private void remove ()
	{
		if ( request != null )
		{
			List supports = (List) request.getAttribute ( SERVLET_SUPPORTS );
			if ( supports != null )
				supports.remove ( this );

			request.removeAttribute ( databaseURL + rollbackOnly );
		}

		if ( pos != null )
		{
			try
			{
				pos.close ();
			}
			catch ( Throwable t ) { t.printStackTrace (); }
			pos = null;
		}
		transaction = null;
	}

	/**
	 * Returns true only on the first call, and later calls leave the transaction as it is. A
	 * transaction already active on the manager is joined without changing its settings.
	 */
	public boolean begin ()
	{
		if ( transaction == null )
		{
			transaction = pos.currentTransaction ();
			if ( !transaction.isActive () )
			{
				if ( rollbackOnly )
					pos.setNoLocks ();
				transaction.setOptimistic ( true );
				transaction.begin ();
			}
			return true;
		}
		return false;
	}

	/**
	 * A rollbackOnly instance is rolled back instead; in both cases remove runs even when commit
	 * throws.
	 */
	public void commit ()
	{
		if ( rollbackOnly )
		{
			rollback ();
			return;
		}

		try
		{
			if ( transaction != null && transaction.isActive () )
				transaction.commit ();
		}
		finally
		{
			remove ();
		}
	}

	public void rollback ()
	{
		try
		{
			if ( transaction != null && transaction.isActive () )
				transaction.rollback ();
		}
		finally
		{
			remove ();
		}
	}

	/**
	 * Walks the list backwards because each commit removes its own instance from this same list.
	 */
	public static void commit ( ServletRequest request )
	{
		List supports = (List) request.getAttribute ( SERVLET_SUPPORTS );
		if ( supports != null )
			for ( int i = supports.size () - 1 ; i >= 0 ; i-- )
				(( ServletSupport ) supports.get ( i )).commit ();
	}

	public static void rollback ( ServletRequest request )
	{
		List supports = (List) request.getAttribute ( SERVLET_SUPPORTS );
		if ( supports != null )
			for ( int i = supports.size () - 1 ; i >= 0 ; i-- )
				(( ServletSupport ) supports.get ( i )).rollback ();
	}

	/**
	 * Makes a later commit roll back instead; the locking already set up by begin stays as it is.
	 */
	public void setRollbackOnly ()
	{
		rollbackOnly = true;
	}

	/* WarningListener methods */

	@Override
	public void warning ( PersistenceManager persistenceManager , Object offender , String message )
	{
		// Appends each message to the request attribute, one per line, and the first message
		// starts the attribute.
		if ( request != null && warningAttribute != null )
		{
			String warning = ( String ) request.getAttribute ( warningAttribute );
			if ( warning == null )
				request.setAttribute ( warningAttribute , message );
			else request.setAttribute ( warningAttribute , warning + "\n" + message );
		}
	}
}
