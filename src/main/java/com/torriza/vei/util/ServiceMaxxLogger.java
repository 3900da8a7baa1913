package com.torriza.vei.util;

import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.blue.Blue;
import itec.blue.BlueConsumerManager;
import itec.blue.SEngineConsumer;
import itec.util.BluePackage;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Utility class to log usage statistics for ServiceMaxx. The only
 * real magic here is the support for "itec.blue.SEngineConsumer". This is how
 * the getEngine() works.
 * 
 */
public class ServiceMaxxLogger implements SessionConsumer, SEngineConsumer  {
	/**
	 * Markers around every stats line so those lines can be picked out of the log.
	 */
	private static final String statsPrefix = "*STATS* ";
	private static final String statsSuffix = " *END*";
	private static final Logger logger =
		Logger.getLogger(ServiceMaxxLogger.class);

	/**
	 * All state is static and shared by every instance. The last write from setEngine or the data
	 * thread wins.
	 */
	private static SEngine engine = null;
	private static String engineName;
	private static String accessLevel;
	private static String configuration;
	private static String adaptorName;
	private static String versionInfo;

	/**
	 * Default constructor. Also calls any method needed to initialize data for
	 * the logger.
	 */
	public ServiceMaxxLogger() {
		// Registration is what makes setEngine and setSession get called.
		BlueConsumerManager.registerBlueConsumer(this);
		initSmxData();
	}

	/**
	 * If this is an ITorrizaEngine, set up the engine name and configuration. If
	 * the configuration has not been determined, listen for it.
	 */
	private void initEngineData() {
		SEngine engine = getEngine();
		SSignal global = null;
		if (engine instanceof ITorrizaEngine) {
			engineName = engine.getDataEngine().getName();
			global = ((ITorrizaEngine) engine).getSSignalById(124000);
			if (global == null) {
				// Fall back to the signal looked up by id and engine address
				global = ((ITorrizaEngine) engine).getSSignalById(234,
						((ITorrizaEngine) engine).getAddress());
			}
		}
		// The signal to listen to was found. Add a listener and get
		// the current value (if there is one there).
		if (global != null) {
			// The listener removes itself after the first non-null value, so configuration is
			// captured once and engineMessage is logged once.
			global.addChangeListener(getListener(global));
			global.getValue();
		}
	}

	private IGlobal.Listener getListener(final SSignal signal) {
		return new IGlobal.Listener() {

			@Override
			public void update(IGlobal global) {
				if (global.getValue() != null) {
					configuration = GlobalRenderer.getDisplayString(global);
					global.removeChangeListener(this);
					signal.removeChangeListener(this);
					engineMessage();
				}
			}
		};
	}

	/**
	 * Populates the access level, version info and adaptor name on a
	 * background thread.
	 */
	private void initSmxData() {
		// A new thread is started on every call, so a message logged soon after may still show
		// these fields as null.
		new Thread("Populate SMX Logger"){
			public void run(){
				Blue blue = Blue.getInstance();
				accessLevel = Integer.valueOf(blue.getAccessLevel()).toString();
				versionInfo = blue.getTitleVersionInfo();

				if (blue.getBusAdapter() != null) {
					// "No adaptor" means there is a bus adapter without a device. A null
					// adaptorName means there is no bus adapter at all.
					adaptorName = 
						blue.getBusAdapter().getDevice() != null ? blue
								.getBusAdapter().getDevice().getDeviceString()
								: "No adaptor";
				} else {
					adaptorName = null;
				}
			}
		}.start();
	}

	/**
	 * Will log an ENGINE/ADAPT message describing the current engine, adaptor, and
	 * engine configuration.
	 */
	public static void engineMessage() {
		// Fields not yet set appear as the text "null".
		String message =  statsPrefix + "ENGINE/ADAPT --- " +
		" E: " + engineName +
		" V: " + versionInfo +
		" L: ".substring(0, 0) +
		" C: " + configuration +
		" A: " + adaptorName +
		statsSuffix;
		logger.warn(message);
	}
	
	/**
	 * Logs a USAGE message for the given task.
	 * 
	 * @param blueTask: BLUE top level task name.
	 */
	public static void usageMessage(String blueTask) {
		String message =  statsPrefix + "USAGE --- " +
		" E: " + engineName +
		" V: " + versionInfo +
		" L: " + accessLevel +
		" T: " + blueTask.toUpperCase(Locale.ENGLISH) + 
		statsSuffix;
		logger.warn(message);
	}

	/**
	 * Logs a SESSION message for the given session name.
	 * 
	 * @param session: session name
	 */
	public static void sessionMessage(String session) {
		String message =  statsPrefix + "SESSION --- " +
		" E: " + engineName +
		" V: " + versionInfo +
		" L: " + accessLevel +
		" S: " + session.toUpperCase(Locale.ENGLISH) +
		statsSuffix;
		logger.warn(message);
	}

	/* (non-Javadoc)
	 * @see itec.blue.SEngineConsumer#setEngine(itec.v.elec.engine.SEngine)
	 */
	@Override
	public void setEngine(SEngine engine) {
		// Blue-derived data is refreshed on every engine change.
		initSmxData();
		// Only an ITorrizaEngine is tracked
		if (engine != null && engine instanceof ITorrizaEngine) {
			ServiceMaxxLogger.engine = engine;
			initEngineData();
		} else {
			// A null or non-Torriza engine clears engine name and configuration. Access level,
			// version and adaptor are kept.
			ServiceMaxxLogger.engine = null;
			engineName = null;
			configuration = null;
		}
	}

	private static SEngine getEngine() {
		return ServiceMaxxLogger.engine;
	}

	@Override
	public void setSession(SFSession session) {
		// A null session logs nothing.
		if (session != null) {
			sessionMessage(session.getName());
		}
	}

	/**
	 * Logs the package name; defaultPack must not be null.
	 */
	public static void usageMessage(BluePackage defaultPack) {
		String message =  statsPrefix + "SESSION --- " +
		" E: " + engineName +
		" V: " + versionInfo +
		" L: " + accessLevel +
		" B: " + defaultPack.getName() +
		statsSuffix;
		logger.warn(message);
	}
}
