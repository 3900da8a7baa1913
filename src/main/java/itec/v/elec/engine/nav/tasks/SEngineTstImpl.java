/*
 * Turns an engine test's return code into a localized result text, and beeps when the buzz code is
 * set. getResult() reads the inherited return code and passes it to getResult(int). An explicitly
 * stored result text from the superclass wins over any code. Otherwise a switch picks a message
 * key. For some codes the choice also depends on the engine type, found through Engines.find on
 * the current engine's data engine, or on this task's id.
 */
package itec.v.elec.engine.nav.tasks;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.Engines;

import java.awt.Toolkit;

/**
 * Abstract definition that all Engine Tests should extend
 */
public abstract class SEngineTstImpl extends STaskImpl implements STask
{
	/**
	 * Message bundle shared by every instance and resolved through the Resources class. Each key
	 * below is looked up here when the text is built, not when the code is set.
	 */
	private static final Messages messages = Messages.getMessages( Resources.class );
	/**
	 * Task implementation
	 */
	public SEngineTstImpl( int id, String name, String sessionName, Integer[] resultGlobalIds, String msg )
	{
		// The last argument becomes the superclass's pre-test message, which execute() shows as an
		// OK/Cancel dialog before the test runs.
		super( id, name, sessionName, resultGlobalIds, msg );
	}

	/**
	 * Task implementation
	 */
	public SEngineTstImpl( int id, String name, String sessionName, Integer[] resultGlobalIds )
	{
		super( id, name, sessionName, resultGlobalIds );
	}

	public SEngineTstImpl( int id, String name, String sessionName )
	{
		// No result global ids and no pre-test message, so execute() succeeds without asking and
		// no result values are fetched after completion.
		super( id, name, sessionName );
	}

	/**
	 * Only RTNCODE_BUZZ makes the beep. It has no case in getResult(int), so its text is the
	 * unknown_return_code message.
	 */
	@Override
	public void setReturnCode( int returnCode )
	{
		// The superclass stores the code and notifies listeners only when it differs from the
		// previous one, but the beep check below runs on every call. Setting the buzz code twice
		// in a row therefore beeps twice.
		super.setReturnCode( returnCode );

		if ( returnCode == RTNCODE_BUZZ )
			Toolkit.getDefaultToolkit().beep();
	}
	/**
	 * Results that could be valuable
	 * @return String containing result
	 */
	@Override
	public String getResult( )
	{
		// Dispatches to the overload, so a subclass overriding getResult(int) also changes the
		// text shown in the completion dialog.
		return getResult( getReturnCode() );
	}

	/**
	 * Get the result based on the return code
	 * @param returnCode
	 * @return String describing result
	 */
	public String getResult( int returnCode )
	{
		// A text set through setResult takes priority over every return code. It stays in force
		// until it is set back to null.
		if ( super.getResult() != null )
			return super.getResult();

		switch ( returnCode )
		{
		// Java rejects duplicate case labels, so these two constants necessarily differ from -1
		// and from 0 to 47.
		case ENGINE_RUNNING_TEST_ABORTED:
			return messages.msg( "SEngineTstImpl.test_request_aborted" );
		case TEST_LIMIT:
			return messages.msg( "SEngineTstImpl.test_limit" );
		case -1:
			// -1 is also the initial return code in STaskImpl, so a task that never reported a
			// code shows this text.
			return messages.msg( "SEngineTstImpl.test_failed_unknown" );
		case 0:
			return messages.msg( "SEngineTstImpl.return_code_meaning_0" );
		case 1:
			return messages.msg( "SEngineTstImpl.return_code_meaning_1" );
		case 2:
			return messages.msg( "SEngineTstImpl.return_code_meaning_2" );
		case 3:
			return messages.msg( "SEngineTstImpl.return_code_meaning_3" );
		case 4:
			return messages.msg( "SEngineTstImpl.return_code_meaning_4" );
		case 5:
			return messages.msg( "SEngineTstImpl.return_code_meaning_5" );
		case 6:
			return messages.msg( "SEngineTstImpl.return_code_meaning_6" );
		case 7:
			// Code 7 means different things per engine family. Engines outside the three groups
			// get the unexpected-result text with the code filled in. For example, code 7 on v179
			// picks the v152_v179 key.
			switch( Engines.find( getEngine().getDataEngine() ))
			{
				case b718:
				case i770:
				case i783:
				case b745:
				case b764:
					return messages.msg( "SEngineTstImpl.return_code_meaning_7_i770_i783_b718" );
				case v152:
				case v179:
					return messages.msg( "SEngineTstImpl.return_code_meaning_7_v152_v179" );
				case i326:
				case i334:
				case i367:
				case i746:
					return messages.msg( "SEngineTstImpl.return_code_meaning_7_i326_i334_i367_i746" );
				default:
					return messages.msg( "SEngineTstImpl.unexpected_result", returnCode );
			}
		case 8:
			return messages.msg( "SEngineTstImpl.return_code_meaning_8" );
		case 9:
			return messages.msg( "SEngineTstImpl.return_code_meaning_9" );
		case 10:
			return messages.msg( "SEngineTstImpl.return_code_meaning_10" );
		case 11:
			return messages.msg( "SEngineTstImpl.return_code_meaning_11" );
		case 12:
			return messages.msg( "SEngineTstImpl.return_code_meaning_12" );
		case 13:
			return messages.msg( "SEngineTstImpl.return_code_meaning_13" );
		case 14:
			return messages.msg( "SEngineTstImpl.return_code_meaning_14" );
		case 15:
			return messages.msg( "SEngineTstImpl.return_code_meaning_15" );
		case 16:
			return messages.msg( "SEngineTstImpl.return_code_meaning_16" );
		case 17:
			return messages.msg( "SEngineTstImpl.return_code_meaning_17" );
		case 18:
			return messages.msg( "SEngineTstImpl.return_code_meaning_18" );
		case 19:
			return messages.msg( "SEngineTstImpl.return_code_meaning_19" );
		case 20:
			return messages.msg( "SEngineTstImpl.return_code_meaning_20" );
		case 21:
			return messages.msg( "SEngineTstImpl.return_code_meaning_21" );
		case 22:
			return messages.msg( "SEngineTstImpl.return_code_meaning_22" );
		case 23:
			return messages.msg( "SEngineTstImpl.return_code_meaning_23" );
		case 24:
			return messages.msg( "SEngineTstImpl.return_code_meaning_24" );
		case 25:
			return messages.msg( "SEngineTstImpl.return_code_meaning_25" );
		case 26:
			return messages.msg( "SEngineTstImpl.return_code_meaning_26" );
		case 27:
			return messages.msg( "SEngineTstImpl.return_code_meaning_27" );
		case 28:
			return messages.msg( "SEngineTstImpl.return_code_meaning_28" );
		case 29:
			return messages.msg( "SEngineTstImpl.return_code_meaning_29" );
		case 30:
		{ // message depends on which test reported the code
			// Starts from the generic text. Some task ids replace it (8, 34, 36, 43, 52), while
			// ids 37 to 42 append to it. For example, task 40 reporting 30 yields the
			// condition-not-fulfilled text followed by the inlet-air-temperature text, and any
			// unlisted id keeps only the generic text.
			String msg = messages.msg( "SEngineTstImpl.test_failed_condition_not_fulfilled" ); 
			switch ( getId() )
			{
				case 8:
					msg = messages.msg( "SEngineTstImpl.air_management_test_failed_condition_not_fulfilled" );
					break;
				case 34:
					msg = messages.msg( "SEngineTstImpl.test_finished_time_limit_reached" );
					break;
				case 36:
					msg = messages.msg( "SEngineTstImpl.test_failed_engine_run_up_test" );
					break;
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
				case 42:
					msg += messages.msg( "SEngineTstImpl.test_failed_inlet_air_temp" );
					break;
				case 43:
				case 52:
					msg = messages.msg( "SEngineTstImpl.test_failed_high_pressure_pump_test" );
					break;
			}
			return msg;
		}
		case 31:
		{ // message depends on which test reported the code
			// The base text is always kept and only ids 34, 36, 43 and 52 add a detail, so code 31
			// from task 8 gives just the wrong-application text.
			String msg = messages.msg( "SEngineTstImpl.test_failed_application_wrong" );
			switch ( getId() )
			{
				case 34:
					msg += messages.msg( "SEngineTstImpl.test_failed_id_not_supported" );
					break;
				case 36:
					msg += messages.msg( "SEngineTstImpl.test_failed_cylinder_fuelpressure_out_of_range" );
					break;
				case 43:
				case 52:
					msg += messages.msg( "SEngineTstImpl.test_failed_not_active_enabled" );
					break;
			}
			return msg;
		}
		case 32:
			return messages.msg( "SEngineTstImpl.return_code_meaning_32" );
		case 33:
			return messages.msg( "SEngineTstImpl.return_code_meaning_33" );
		case 34:
			return messages.msg( "SEngineTstImpl.return_code_meaning_34" );
		case 35:
			// Unlike codes 7 and 37 to 39, codes 35 and 36 never fall back to the
			// unexpected-result text: every other engine gets the all_others key.
			switch( Engines.find( getEngine().getDataEngine() ) )
			{
				case b718:
				case b745:
				case b764:
				case i770:
				case i783:
					return messages.msg( "SEngineTstImpl.return_code_meaning_35_i770_i783_b718" );
				default:
					return messages.msg( "SEngineTstImpl.return_code_meaning_35_all_others" );
			}
		case 36:
			switch( Engines.find( getEngine().getDataEngine() ) )
			{
				case b718:
				case b745:
				case b764:
				case i770:
				case i783:
					return messages.msg( "SEngineTstImpl.return_code_meaning_36_i770_i783_b718" );
				default:
					return messages.msg( "SEngineTstImpl.return_code_meaning_36_all_others" );
			}
		case 37:
			// Code 7 also lists i326, but codes 37 to 39 do not. An i326 engine reaching any of
			// these three codes gets the unexpected-result text.
			switch( Engines.find( getEngine().getDataEngine() ) )
			{
				case i334:
				case i367:
				case i746:
					return messages.msg( "SEngineTstImpl.return_code_meaning_37_i334_i367_i746" );
				case i770:
				case i783:
				case b718:
				case b745:
				case b764:
					return messages.msg( "SEngineTstImpl.return_code_meaning_37_i770_i783_b718" );
				default:
					return messages.msg( "SEngineTstImpl.unexpected_result", returnCode );
			}
		case 38:
			switch( Engines.find( getEngine().getDataEngine() ) )
			{
				case i334:
				case i367:
				case i746:
					return messages.msg( "SEngineTstImpl.return_code_meaning_38_i334_i367_i746" );
				case i770:
				case i783:
				case b718:
				case b745:
				case b764:
					return messages.msg( "SEngineTstImpl.return_code_meaning_38_i770_i783_b718" );
				default:
					return messages.msg( "SEngineTstImpl.unexpected_result", returnCode );
			}
		case 39:
			switch( Engines.find( getEngine().getDataEngine() ) )
			{
				case i334:
				case i367:
				case i746:
					return messages.msg( "SEngineTstImpl.return_code_meaning_39_i334_i367_i746" );
				case i770:
				case i783:
				case b718:
				case b745:
				case b764:
					return messages.msg( "SEngineTstImpl.return_code_meaning_39_i770_i783_b718" );
				default:
					return messages.msg( "SEngineTstImpl.unexpected_result", returnCode );
			}
		case 40:
			return messages.msg( "SEngineTstImpl.return_code_meaning_40" );
		case 41:
			return messages.msg( "SEngineTstImpl.return_code_meaning_41" );
		case 42:
			return messages.msg( "SEngineTstImpl.return_code_meaning_42" );
		case 43:
			return messages.msg( "SEngineTstImpl.return_code_meaning_43" );
		case 44:
			return messages.msg( "SEngineTstImpl.return_code_meaning_44" );
		case 45:
			return messages.msg( "SEngineTstImpl.return_code_meaning_45" );
		case 46:
			return messages.msg( "SEngineTstImpl.return_code_meaning_46" );
		case 47:
			return messages.msg( "SEngineTstImpl.return_code_meaning_47" );
		default:
			// Any code not listed, such as 48 or -2, lands here without the code in the text.
			return messages.msg( "SEngineTstImpl.unknown_return_code" );
		}
	}

	@Override
	public String toString()
	{
		// Produces name and id joined by a colon, for example a task named Idle with id 34 prints
		// as Idle:34.
		return getName() + ":" + getId();
	}
}
