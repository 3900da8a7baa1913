/*
 * Base for cancelable tasks that keeps a task's id, name, active flag, return code and result
 * text, and tells registered listeners about changes. Each notification is delivered on a fresh
 * thread that iterates a copy of the listener set. Switching a task to inactive sends completed
 * and may show a completion dialog. It then delivers resultsGathered either at once or after every
 * result global resolved from the configured ids has reported an update. The ids are resolved
 * against the engine's parameters or the test results, so the engine must be set before any result
 * values can be collected. Bus traffic goes through the engine's bus, and subclasses own the bus
 * thread that stop() ends.
 */
package itec.v.elec.engine.nav.tasks;

import com.google.common.collect.Lists;
import com.torriza.serviceframework.ServiceFramework;
import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;
import itec.v.data.BlueData;
import itec.v.elec.CancelableTask;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * STaskImpl - abstract class that implements the STask interface.
 */
public abstract class STaskImpl implements CancelableTask
{
	private static final Messages messages = Messages.getMessages( Resources.class );

	/* Users can set the engine, this will help find global values etc. */
	@Override
	public void setEngine( SEngine engine )
	{
		// Runs only on a real engine change. The globals are cleared and resolved again because
		// parameter lookups go through the engine. When the new engine is null or has no bus, any
		// running bus thread is ended.
		if ( this.engine != engine )
		{
			this.engine = engine;
			if ( getResultGlobals() != null )
			{
				getResultGlobals().clear();
			}
			updateResultsGlobals();

			if ( getBus() == null )
				stop();
		}
	}

	@Override
	public SEngine getEngine( )
	{
		return this.engine;
	}

	/**
	 * Writes the fields directly, so unlike setReturnCode and setActive it sends no change or
	 * completion notifications.
	 */
	protected void init( )
	{
		this.returnCode = -1;
		this.active = false;
	}

	private static final Logger log = Logger.getLogger( STaskImpl.class );
	private final int taskId;
	private String taskName;
	private boolean active;
	/**
	 * -1 until a code is set. SEngineTstImpl maps -1 to its unknown-failure text.
	 */
	private int returnCode = -1;
	private SEngine engine;
	private String sessionName;
	private Integer[] resultGlobalIds;
	/**
	 * Never replaced, only cleared and refilled. addResultGlobal keeps it free of duplicates.
	 */
	private final List<SGlobal> resultGlobals = new ArrayList<>();
	/**
	 * When non-null, execute() asks the user to confirm with this text before reporting success.
	 */
	private String preTestMessage;

	@Override
	public String getResult( )
	{
		// Null until setResult is called. SEngineTstImpl treats null as "derive the text from the
		// return code".
		return this.result;
	}

	public void setResult( String result )
	{
		this.result = result;
	}

	/**
	 * Leaves name, session and result ids null. Until setName is called, equals would dereference
	 * a null name.
	 */
	public STaskImpl( int id )
	{
		this.taskId = id;
	}

	public STaskImpl( int id, String name, String sessionName )
	{
		this( id, name, sessionName, null );
	}

	public STaskImpl( int id, String name, String sessionName, Integer[] resultGlobalIds )
	{
		this( id, name, sessionName, resultGlobalIds, null );
	}

	/**
	 * Initialize the Test.
	 */
	public STaskImpl( int id, String name, String sessionName, Integer[] resultGlobalIds, String preTestMessage )
	{
		this( id );
		setName( name );
		this.sessionName = sessionName;
		// No engine is set yet during construction, so this resolves nothing. The ids are resolved
		// once setEngine supplies an engine.
		setResultGlobalIds( resultGlobalIds );
		this.preTestMessage = preTestMessage;
	}

	public void setPreTestMessage( String preTestMessage )
	{
		this.preTestMessage = preTestMessage;
	}

	/**
	 * A HashSet, so adding the same listener twice registers it once. Notifier threads read a copy
	 * of the set rather than the set itself.
	 */
	private final Set< STask.Listener > listeners = new HashSet< STask.Listener >();
	private String result;
	private BusThread busThread;

	@Override
	public void addListener( STask.Listener listener )
	{
		this.listeners.add( listener );
	}

	@Override
	public void removeListener( STask.Listener listener )
	{
		this.listeners.remove( listener );
	}

	protected void sendChangeNotify( )
	{
		// Each call starts its own thread, so update calls never run on the caller's thread, and
		// two quick notifications may reach a listener in either order. Null entries in the copy
		// are skipped.
		new Thread( STaskImpl.class.getName() + " Change Notifier" )
		{
			@Override
			public void run( )
			{
				for ( STask.Listener l : Lists.newArrayList( STaskImpl.this.listeners ) )
				{
					if ( l != null )
						l.update( STaskImpl.this );
				}
			}
		}.start();
	}

	public static Window getWindow( )
	{
		// Takes the first window the toolkit reports. With no window created yet, indexing element
		// 0 throws.
		return Window.getWindows()[ 0 ];
	}

	private void showDialogCompleted( )
	{
		// getResult() is dispatched dynamically, so for engine tests the dialog shows the
		// return-code text.
		SafeOptionPane.showMessageDialog( getWindow(), messages.msg( "STaskImpl.test_complete", getName(), getResult() ), messages.msg( "STaskImpl.diag_test_complete" ), JOptionPane.INFORMATION_MESSAGE, null );
	}

	protected void sendCompleteNotifyCommError( )
	{
		// Runs on the caller's thread and notifies no listeners. It only shows a dialog with the
		// task name.
		SafeOptionPane.showMessageDialog( getWindow(), messages.msg( "STaskImpl.test_complete_ish", getName() ), messages.msg( "STaskImpl.diag_test_complete" ), JOptionPane.INFORMATION_MESSAGE, null );
	}

	protected void sendCompleteNotify( )
	{
		// Order on the notifier thread: completed to every listener, then the optional dialog,
		// then result collection. If the dialog blocks, results are gathered only after it
		// returns.
		new Thread( STaskImpl.class.getName() + " Complete Notifier" )
		{
			@Override
			public void run( )
			{
				for ( STask.Listener l : Lists.newArrayList( STaskImpl.this.listeners ) )
					l.completed( STaskImpl.this );
				if ( isShowCompletionDialog() )
					showDialogCompleted();
				// With no result globals, resultsGathered follows straight away.
				if ( getResultGlobals() == null || getResultGlobals().isEmpty() )
					sendResultsAvailableNotify();
				else
				{
					new Thread( STaskImpl.class.getName() + " Test Result Value Getter" )
					{
						@Override
						public void run( )
						{
							// Each global is removed from this copy on its first update. The
							// remove call returns false for repeat updates, so resultsGathered
							// fires once, when the last pending global reports.
							final List< SGlobal > callbackList = Lists.newArrayList( STaskImpl.this.resultGlobals );
							for ( SGlobal global : STaskImpl.this.resultGlobals )
							{
								global.addUpdateListener( new IGlobal.Listener()
								{

									@Override
									public void update( IGlobal global )
									{
										global.removeChangeListener( this );
										if ( callbackList.remove( global ) && callbackList.size() == 0 )
											sendResultsAvailableNotify();
									}
								} );
							}

							/*
							 * Request fresh values; the update listeners above
							 * report once every result global has been updated.
							 */
							for ( SGlobal global : STaskImpl.this.resultGlobals )
							{
								// Parameters are asked for a fresh value and signals for their
								// value. A global of any other type is not queried here, so its
								// listener waits for an update triggered elsewhere.
								if ( global instanceof SParameter )
									( ( SParameter )global ).getFreshValue();
								else if ( global instanceof SSignal )
									( ( SSignal )global ).getValue();
							}
						}
					}.start();
				}
			}
		}.start();
	}

	private void sendResultsAvailableNotify( )
	{
		new Thread( STaskImpl.class.getName() + " Results Available Notifier" )
		{
			@Override
			public void run( )
			{
				// Like the other notifiers, this runs on its own thread and calls every listener
				// in a copy of the set.
				for ( STask.Listener l : Lists.newArrayList( STaskImpl.this.listeners ) )
					l.resultsGathered( STaskImpl.this );
			}
		}.start();
	}

	@Override
	public int getId( )
	{
		return this.taskId;
	}

	public void setName( String name )
	{
		this.taskName = name;
	}

	@Override
	public String getName( )
	{
		return this.taskName;
	}

	@Override
	public void setActive( boolean active )
	{
		// Acts only on a real change. Going from true to false logs, sends a change notice and
		// then starts completion. Going from false to false does nothing.
		if ( this.active != active )
		{
			log.info( "Test " + getId() + " is " + ( active ? "" : "not " ) + "active" );
			this.active = active;
			sendChangeNotify();
			if ( !this.active )
				sendCompleteNotify();
		}
	}

	@Override
	public boolean isActive( )
	{
		return this.active;
	}

	/**
	 * Set the return code
	 */
	@Override
	public void setReturnCode( int returnCode )
	{
		// Notifies only when the value changes, so setting the same code twice sends one
		// notification.
		if ( this.returnCode != returnCode )
		{
			this.returnCode = returnCode;
			sendChangeNotify();
		}
	}

	@Override
	public int getReturnCode( )
	{
		return this.returnCode;
	}

	private void updateResultsGlobals( )
	{
		// Each id is tried first as an engine parameter and then as a test result. An id found by
		// neither is skipped silently. Without ids or an engine, nothing is added.
		if ( this.resultGlobalIds != null && getEngine() != null )
		{
			for ( Integer i : this.resultGlobalIds )
			{
				SParameter p = getEngine().getSParameterById( i );
				if ( p != null )
					addResultGlobal( p );
				else
				{
					SGlobal result = BlueData.getTestResultById( i );
					if ( result != null )
						addResultGlobal( result );
				}
			}
		}
	}

	@Override
	public String getSessionName( )
	{
		return this.sessionName;
	}

	public Bus getBus( )
	{
		// Null whenever no engine is set. setEngine uses this null to decide to stop the bus
		// thread.
		return ( getEngine() == null ) ? null : getEngine().getBus();
	}

	/**
	 * Subclasses create their bus thread here and should store it with setBusThread so that stop()
	 * can end it.
	 */
	protected abstract void startBusThread( );

	protected BusThread getBusThread( )
	{
		return this.busThread;
	}

	protected void setBusThread( final BusThread busThread )
	{
		this.busThread = busThread;
	}

	protected void stop( )
	{
		// Clearing the field makes a second stop() call do nothing.
		if ( busThread != null )
		{
			busThread.end();
			busThread = null;
		}
	}

	protected Packet sendAndWait( final Packet packet, final Bus.Filter filter, final int timeout, final int tries )
	{
		// Returns null both when no bus exists and when any Throwable is thrown, logging at fatal
		// level in each case. Callers must treat null as a failed exchange.
		Packet ret = null;
		try
		{
			final Bus bus = getBus();
			if ( bus != null )
				ret = bus.sendAndWait( packet, filter, timeout, tries );
			else
				log.fatal( "Bus Error: " + this + " not connected." );
		}
		catch ( Throwable e )
		{
			log.fatal( "Bus Error: " + this + " " + e.getMessage() );
		}
		return ret;
	}

	public Protocol getProtocol( )
	{
		// The default task has no protocol, and callers receive null unless a subclass overrides
		// this.
		return null;
	}

	public void setResultGlobalIds( final Integer[] ids )
	{
		// Replaces the ids and rebuilds the list. Passing null leaves the list empty.
		this.resultGlobalIds = ids;
		getResultGlobals().clear();
		updateResultsGlobals();
	}

	@Override
	public List< SGlobal > getResultGlobals( )
	{
		return this.resultGlobals;
	}

	private void addResultGlobal( final SGlobal global )
	{
		// The membership test uses the globals' equals, so an id resolving to an already listed
		// global adds nothing.
		if ( !getResultGlobals().contains( global ) )
			this.resultGlobals.add( global );
	}

	@Override
	public SResponse execute( )
	{
		// A one-element array holds the dialog outcome that the anonymous response reads later.
		final boolean[] okPressed = {
				true
		};
		// Without a pre-test message the response is success with code 0. Any answer other than
		// OK_OPTION, including closing the dialog, gives failure with code 1.
		if ( preTestMessage != null )
			okPressed[ 0 ] = SafeOptionPane.showConfirmDialog( ServiceFramework.getWindow(), preTestMessage, messages.msg( "STaskImpl.test_information_title" ), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE ) == JOptionPane.OK_OPTION;

		return new SResponse()
		{
			@Override
			public boolean isSuccess( )
			{
				return okPressed[ 0 ];
			}

			@Override
			public String getMessage( )
			{
				return okPressed[ 0 ] ? messages.msg( "Global.success" ) : messages.msg( "Global.failure" );
			}

			@Override
			public int getCode( )
			{
				return okPressed[ 0 ] ? 0 : 1;
			}
		};
	}

	/**
	 * Defaults to true, so the completion dialog appears unless a caller turns it off.
	 */
	private boolean showCompletionDialog = true;

	@Override
	public void setShowCompletionDialog( boolean show )
	{
		this.showCompletionDialog = show;
	}

	@Override
	public boolean isShowCompletionDialog( )
	{
		return this.showCompletionDialog;
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( obj instanceof STaskImpl )
		{
			final STaskImpl task = ( ( STaskImpl )obj );
			// Compares only id and name, so two tasks with id 34 and the same name are equal even
			// if they are different subclasses or use different engines.
			return this.getId() == task.getId() && this.getName().equals( task.getName() );
		}
		return false;
	}

	@Override
	public String toString( )
	{
		// Same name:id format as SEngineTstImpl, used in the bus error log lines of sendAndWait.
		return getName() + ":" + getId();
	}
}
