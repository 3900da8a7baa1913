/*
 * Flashes a calibration to one engine module and saves, upgrades and restores that module's
 * parameter state around the flash. A single lazily built CDRIFFlasher handles flashing, state
 * reads, state writes and serial-number reads. A typical flow reads state with readEngineState,
 * which also caches the serial number, flashes with flash, and passes the saved list to
 * writeEngineState, which applies UpgradeRules policies before writing. History programming is
 * queued on the engine through runCommand and waited on. Engine parameters are also converted to
 * and from gateway Module/Parameter objects using a five-digit id made of block, level and a type
 * digit.
 */
package itec.v.elec.engine.nav.feature;

import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.DataType;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gateway.data.object.Parameter;
import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.gordon.EngineFlasher;
import com.torriza.vei.gordon.Flasher.ProgrammingException;
import com.torriza.vei.gordon.nav.CDRIFFlasher;
import com.torriza.vei.gordon.nav.EDC17Flasher;
import com.torriza.vei.gordon.nav.NavParameter;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules.ParAfc;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules.ParCfc;
import com.torriza.vei.util.mem.MemoryFileReader;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.MarshalException;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.ListValidator;
import itec.v.RangeValidator;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.SEngine.GlobalLoadException;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.feature.FlashFeatureForHistoryOperations;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature.CanCycleKey;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature.KeyCycleMonitorFeatureException;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.TorrizaEngine;
import itec.v.elec.engine.nav.TorrizaEngineRequest;
import itec.v.elec.engine.nav.TorrizaEngineRequest.RequestCompleteListener;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.TorrizaParameterWriteRequest;
import itec.v.elec.engine.nav.TorrizaResponse;
import itec.v.elec.engine.nav.Resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * A feature for implements generic flashing.
 * 
 */
public class CDRIFFlashFeature implements EngineFlashFeature,
		FlashFeatureForHistoryOperations {

	private static final Logger logger = Logger
			.getLogger(CDRIFFlashFeature.class);

	private static final Messages messages = Messages
			.getMessages(Resources.class);

	protected final ITorrizaEngine engine;

	private final ModuleType moduleType;

	/**
	 * Created on first use by getEngineFlasher and reused afterwards, so every operation talks to
	 * the same flasher instance.
	 */
	private CDRIFFlasher engineFlasher = null;

	public CDRIFFlashFeature(ITorrizaEngine engine, ModuleType moduleType) {
		this.engine = engine;
		this.moduleType = moduleType;
	}

	/**
	 * Only the entry keyed by this feature's module type is flashed and other entries are ignored;
	 * a non-empty map without that key returns without programming anything.
	 */
	public void flash(CanCycleKey canCycleKey, ProgressListener pl,
			Map<ModuleType, String> calibrationMap)
			throws ProgrammingException {
		if (calibrationMap == null || calibrationMap.size() == 0) {
			throw new ProgrammingException(
					messages.msg("CDRIFFlashFeature.no_new_calibration"));
		}

		try {
			if (calibrationMap.containsKey(moduleType)) {
				String calibrationUpgrade = calibrationMap.get(moduleType);
				if (calibrationUpgrade.equals(""))
					throw new IllegalArgumentException(
							"Null upgradeCalibration in calibration map.");

				pl.setProgress("ECM: " + calibrationUpgrade, 0.0);

				// UpgradeRules resolves the calibration name to a stream, which is wrapped in a
				// MemoryFileReader; an IOException from the lookup or from programming is rethrown
				// as a ProgrammingException carrying only its message.
				getEngineFlasher().program(
						pl,
						new MemoryFileReader(UpgradeRules.getDefault()
								.getStreamForCal(calibrationUpgrade)));
			}
		} catch (IOException e) {
			throw new ProgrammingException(e.getMessage());
		}
	}

	/**
	 * Builds the flasher from the engine bus and module type; the result is cast to CDRIFFlasher,
	 * so any other flasher type raises ClassCastException here.
	 */
	protected CDRIFFlasher getEngineFlasher() {
		if (engineFlasher == null) {
			engineFlasher = (CDRIFFlasher) EngineFlasher.newInstance(
					engine.getBus(), moduleType);
		}
		return engineFlasher;
	}

	private SGlobal batteryVoltageGlobal = null;

	@Override
	public SGlobal getBatteryVoltageGlobal() {
		// Re-reads the signal on each call while an engine is set; the field keeps only the last
		// result, which is returned unchanged when engine is null.
		if (engine != null) {
			batteryVoltageGlobal = engine.getSSignalById(158);
		}
		return batteryVoltageGlobal;
	}

	public Map<ModuleType, String> getCurrentCalibration() {

		final String softwareId = engine.getSoftwareID();
		// Trims surrounding whitespace from the software ID; a null ID becomes a null value in the
		// one-entry map rather than a missing key.
		return Collections.singletonMap(moduleType,
				softwareId == null ? null : softwareId.trim());
	}

	@Override
	public Map<ModuleType, String> getCalibrationUpdateProposed(
			String engineSerialNumber,
			Map<ModuleType, String> currentCalibration) {
		// Gives an empty map when there is no current entry for this module type or when
		// UpgradeRules finds no newer calibration for that serial number and calibration;
		// otherwise gives a one-entry map with the proposed calibration.
		if (currentCalibration.containsKey(moduleType)) {
			String newCal = UpgradeRules.getDefault().findNewCal(
					engineSerialNumber, currentCalibration.get(moduleType));

			if (newCal != null) {
				return Collections.singletonMap(moduleType, newCal);
			}
		}
		return Collections.emptyMap();
	}

	@Override
	public Object readEngineState(ProgressListener pl,
			Collection<ModuleType> moduleTypes) throws ProgrammingException {

		List<NavParameter> stateVariables = getEngineFlasher().readState(pl);

		if (stateVariables != null) {
			// Handle special cases here
			for (NavParameter pp : stateVariables) {
				// Besides returning the list, the first parameter at block 0x42 level 1 sets the
				// cached serial number that checkModuleSerialNumbers later compares; the loop
				// stops there.
				if (pp.getBlock() == 0x42 && pp.getLevel() == 1) {
					if (getEngineFlasher() instanceof EDC17Flasher) {
						byte[] data = pp.getData();
						StringBuffer sb = new StringBuffer(data.length * 2);

						// Each byte yields its high nibble and then its low nibble as decimal
						// text, so byte 0x25 gives "25" and data {0x12, 0x34} gives "1234".
						for (int i = 0; i < data.length; i++) {
							sb.append(Integer.toString((data[i] >>> 4) & 0x0F));
							sb.append(Integer.toString(data[i] & 0x0F));
						}
						serialNumber = sb.toString().trim();
					} else {
						// Other flashers keep the serial as bytes, which are turned into a String
						// with the platform default charset and then trimmed.
						serialNumber = new String(pp.getData()).trim();
					}
					break;
				}
			}
		}
		return stateVariables;
	}

	@Override
	public boolean writeEngineState(CanCycleKey canCycleKey,
			ProgressListener pl, Object state) throws ProgrammingException {

		if ((state instanceof List) == false) {
			throw new IllegalArgumentException(
					"Passed state is not a List<?>");
		}

		if (engine == null || !(state instanceof List<?>)) {
			throw new ProgrammingException(
					messages.msg("CDRIFFlashFeature.bad_state_unable_to_restore"));
		}

		// An empty list writes nothing, marks progress complete on a 0 to 1 range and returns
		// false; true is returned only after a non-empty state was written.
		if (((List<?>) state).size() == 0) {
			pl.setRange(0.0, 1.0);
			pl.setProgress(null, 1.0);
			return false;
		}

		// Every element is checked before anything is written, so a list containing any
		// non-NavParameter fails without touching the module.
		for (Object o : (List<?>) state) {
			if ((o instanceof NavParameter) == false) {
				throw new ProgrammingException(
						messages.msg("CDRIFFlashFeature.bad_state_unable_to_restore"));
			}
		}

		Uninterruptibles.sleepUninterruptibly(500, TimeUnit.MILLISECONDS);

		@SuppressWarnings("unchecked")
		List<NavParameter> restoreState = (List<NavParameter>) state;
		writeEngineStateWithParameterUpgradeRules(canCycleKey, pl,
				restoreState, getEngineFlasher());

		return true;
	}

	@Override
	public <T> Future<T> runCommand(final Callable<T> sequence) {
		// The engine's request queue runs the FutureTask when it reaches the request, and the same
		// task is returned as the Future, so get() blocks until the queue has run it and rethrows
		// any failure of the callable wrapped in ExecutionException.
		final FutureTask<T> task = new FutureTask<>(sequence);
		final EngineRequest engineFlashRequest = new EngineRequest() {
			@Override
			public String debugString() {
				return getClass().getName();
			}

			@Override
			public void execute() {
				task.run();
			}
		};
		engine.enqueueRequest(engineFlashRequest);
		return task;
	}

	private String serialNumber = null;

	@Override
	public boolean checkModuleSerialNumbers(Map<ModuleType, String> moduleIdMap) {
		// Uses the cached serial number, taken from readEngineState or from a first flasher read,
		// and compares it case-insensitively with the map entry for the primary module type; a
		// null serial or a missing entry gives false.
		final String moduleSerialNumber = getModuleSerialNumber();
		return moduleSerialNumber != null
				&& moduleSerialNumber.equalsIgnoreCase(moduleIdMap
						.get(getPrimaryModuleType()));
	}

	@Override
	public Map<ModuleType, String> getModuleSerialNumbers() {
		// Unlike getModuleSerialNumber, this asks the flasher on every call and leaves the cached
		// field alone.
		return Collections.singletonMap(this.moduleType,
				getEngineFlasher().getSerialNumber());
	}

	private String getModuleSerialNumber() {
		if (serialNumber == null) {
			serialNumber = getEngineFlasher().getSerialNumber();
		}
		return serialNumber;
	}

	@Override
	public ModuleType getPrimaryModuleType() {
		return moduleType;
	}

	protected ITorrizaEngine getEngine() {
		return engine;
	}

	/**
	 * Returns the first 14 characters of the data of the block 0x58 level 0 parameter, or a fixed
	 * fallback string when the list has no such parameter.
	 */
	private String getEngineSerialNoFromParameter(List<NavParameter> parameterList) {
		for (final NavParameter parm : parameterList) {
			if ((parm.getBlock() == 0x58) && (parm.getLevel() == 0)) {
				return new String(parm.getData()).substring(0, 14);
			}
		}
		return "0000000";
	}

	protected void writeEngineStateWithParameterUpgradeRules(
			CanCycleKey canCycleKey, ProgressListener pl,
			List<NavParameter> curState, CDRIFFlasher flasher)
			throws ProgrammingException {
		final String curCalibration;
		{
			final String tempCurCalibration = flasher.getSoftwareID();
			// Only the first eight characters of the software ID serve as the calibration key for
			// the CFC, skip and repeat lookups, so a ten-character ID "ABCDEFGHIJ" becomes
			// "ABCDEFGH"; null or shorter IDs pass through unchanged.
			curCalibration = tempCurCalibration == null
					|| tempCurCalibration.length() <= 8 ? tempCurCalibration
					: tempCurCalibration.substring(0, 8);
		}

		// Keyed by parameter id so that rules can replace or add parameters by block and level;
		// when curState holds duplicate ids, only the last one is kept.
		final MapK<Integer, NavParameter> parmMap = new HashMapK<Integer, NavParameter>();

		// Create a map of parameter ID vs. parameter
		for (final NavParameter p : curState) {
			parmMap.put(p.getId(), p);
		}

		// Apply parameter configuration policy
		final List<ParAfc> parAfcs = UpgradeRules.getDefault()
				.findParameterAFC(
						engine.getEngineSerialNumber() == null ? getEngineSerialNoFromParameter(curState)
								: engine.getEngineSerialNumber());
		// AFC rules are chosen by the engine serial number, falling back to the one stored in the
		// saved state when the engine reports none; each rule overwrites the data of a matching
		// parameter or adds a new one built with a two-byte zero array as its last argument.
		if ((parAfcs != null) && (parAfcs.size() > 0)) {
			for (final ParAfc parAfc : parAfcs) {
				NavParameter parm = parmMap
						.getK(NavParameter.generateId(parAfc.getBlock(),
								parAfc.getLevel()));
				if (parm == null) {
					parm = new NavParameter(parAfc.getBlock(),
							parAfc.getLevel(), parAfc.getData(), new byte[] {
									(byte) 0x00, (byte) 0x00 });
					parmMap.put(parm.getId(), parm);
				} else {
					parm.setData(parAfc.getData());
				}
			}
		}

		// CFC rules, chosen by the truncated calibration, run after the AFC rules, so when both
		// target the same block and level the CFC data is what gets written.
		final List<ParCfc> parCfcs = UpgradeRules.getDefault()
				.findParameterCFC(curCalibration);
		if ((parCfcs != null) && (parCfcs.size() > 0)) {
			for (final ParCfc parCfc : parCfcs) {
				NavParameter parm = parmMap
						.getK(NavParameter.generateId(parCfc.getBlock(),
								parCfc.getLevel()));
				if (parm == null) {
					parm = new NavParameter(parCfc.getBlock(),
							parCfc.getLevel(), parCfc.getData(), new byte[] {
									(byte) 0x00, (byte) 0x00 });
					parmMap.put(parm.getId(), parm);
				} else {
					parm.setData(parCfc.getData());
				}
			}
		}

		// Remove skip parameters
		UpgradeRules.getDefault();
		// Skip ids are removed after both rule passes, so a skipped parameter is not written even
		// if a rule added or changed it.
		final int[] skipParms = UpgradeRules.getDefault().findSkipParameters(
				curCalibration);
		if (skipParms != null) {
			for (final int parmId : skipParms) {
				parmMap.removeK(parmId);
			}
		}

		// Program the state
		flasher.writeState(pl, new ArrayList<NavParameter>(parmMap.values()));

		// Key cycle and program repeat params
		final int[] repeatProgramParameters = UpgradeRules.getDefault()
				.findRepeatParameters(curCalibration);
		// Repeat parameters are written a second time after a key cycle, but only those still in
		// the map after skips are removed; if none remain, no key cycle happens.
		if ((repeatProgramParameters != null)
				&& (repeatProgramParameters.length > 0)) {

			final List<NavParameter> repParms = new ArrayList<NavParameter>();

			for (final int repParmId : repeatProgramParameters) {
				final NavParameter repParm = parmMap.getK(repParmId);
				if (repParm != null) {
					repParms.add(repParm);
				}
			}

			if (repParms.size() > 0) {
				try {
					// A key-cycle failure becomes a ProgrammingException that keeps the original
					// as its cause, and the repeat write is not attempted.
					keyCycleWithExtraTimeouts(canCycleKey);
				} catch (KeyCycleMonitorFeatureException e) {
					throw new ProgrammingException(e.getMessage(), e);
				}
				flasher.writeState(pl, repParms);
			}
		}
	}

	private void keyCycleWithExtraTimeouts(CanCycleKey canCycleKey)
			throws KeyCycleMonitorFeatureException {
		// Turns the key off and back on, then waits half a second without responding to interrupts
		// before the caller writes again.
		canCycleKey.keyCycle(false);
		canCycleKey.keyCycle(true);
		Uninterruptibles.sleepUninterruptibly(500, TimeUnit.MILLISECONDS);
	}

	@Override
	public List<SParameter> getParameterList(Component component,
			boolean isBlankFlashing) {
		final List<SParameter> parameters = new ArrayList<SParameter>();

		for (final Module module : component.getModules()) {

			logger.info(module.getModuleType() + "\t size "
					+ module.getParameters());

			for (final Parameter parameter : module.getParameters()) {
				logger.info("Parsing " + parameter.getId() + "\t"
						+ parameter.getName() + "\t" + parameter.getValue());
				// Ids are parsed as two block digits, two level digits and one type digit, the
				// layout built by buildModuleListWithPopulatedParameters; "05021" gives block 5,
				// level 2, type 1. Types 0 and 3 are skipped, so entries exported as read-only
				// with digit 0 are never programmed.
				final int block = Integer.parseInt(parameter.getId()
						.substring(0, 2));

				final int level = Integer.parseInt(parameter.getId()
						.substring(2, 4));

				final int parameterType = Integer.parseInt(parameter.getId()
						.substring(4, 5));

				final SParameter sParameter = engine.findSParameter(block,
						level);

				if (sParameter != null && parameterType != 3
						&& parameterType != 0) {
					Object setValue;

					// Numeric values are parsed directly as a raw long; all others go through
					// displayToRaw, and a null result or a read-only parameter drops the entry.
					if (DataType.NUMERIC.equals(parameter.getDataType())) {
						setValue = Long.parseLong(parameter.getValue());
					} else {
						setValue = sParameter.getValueInfo().displayToRaw(
								parameter.getValue());
					}

					if (setValue != null && sParameter != null
							&& !sParameter.isReadOnly()) {
						// The value is set on the parameter object the engine returned, and that
						// same object is added to the list.
						sParameter.setValue(setValue);
						parameters.add(sParameter);

						logger.info("Adding Parameter to be programmed "
								+ sParameter.getName() + " "
								+ sParameter.getValue());

					}

				}

			}
		}

		// For blank flashing, vinParameter gets the component's parent id and is added at the end;
		// when it is dirty it is first removed from the list and then re-added.
		if (isBlankFlashing && engine instanceof ITorrizaEngine) {
			final ITorrizaParameter vinParameter = engine
					.findSParameter(0x55, 0x00);
			if (vinParameter.isDirty()) {
				parameters.remove(vinParameter);
			}

			vinParameter.setValue(component.getParentId());
			parameters.add(vinParameter);
		}

		return parameters;
	}

	@Override
	public void programHistory(final CanCycleKey canCycleKey,
			final ProgressListener progressListener,
			final List<SParameter> parameters) throws InterruptedException,
			ExecutionException {
		// The cast requires the engine to be a TorrizaEngine; the write runs on the engine queue
		// through runCommand, and this method blocks until it finishes.
		final TorrizaParameterWriteRequest writeRequest = new TorrizaParameterWriteRequest(
				progressListener, (TorrizaEngine) engine, parameters);
		runCommandToExecuteTorrizaParameterWriteRequest(canCycleKey,
				parameters, writeRequest);

	}

	protected void runCommandToExecuteTorrizaParameterWriteRequest(
			final CanCycleKey canCycleKey, final List<SParameter> parameters,
			final TorrizaParameterWriteRequest writeRequest)
			throws InterruptedException, ExecutionException {
		// The queued task checks marshalling, cycles the key on, runs the write while a listener
		// collects responses, cycles the key again, then raises all errors together in one
		// ProgrammingException, which reaches the caller wrapped in ExecutionException by
		// future.get(). An empty parameter list skips all of this, including the key cycles.
		final Future<Void> future = runCommand(new Callable<Void>() {
			public Void writeParameters() throws Exception {

				if (!parameters.isEmpty()) {
					final List<SResponse> sResponses = new ArrayList<SResponse>();
					writeRequest
							.addListener(new RequestCompleteListener<TorrizaResponse>() {
								@Override
								public void requestComplete(
										List<TorrizaResponse> responses,
										TorrizaEngineRequest request) {
									sResponses.addAll(responses);
								}
							});

					final List<String> errors = new ArrayList<String>();

					// Stop at the first value that cannot be marshalled.
					for (final SParameter sp : parameters) {
						// A marshalling failure records a single error message and does not stop
						// the write; the message is reported afterwards together with any failed
						// responses.
						if (sp instanceof TorrizaParameter) {
							try {
								((TorrizaParameter) sp).getValueAsBytes();
							} catch (MarshalException e) {
								errors.add(messages
										.msg("TorrizaParameterWriteRequest.problem_data_contact_technical_services"));
								break;
							}
						}
					}

					canCycleKey.keyCycle(true); // special key cycle

					writeRequest.execute();

					for (final SResponse response : sResponses) {
						logger.info(response);
						if (!response.isSuccess()) {

							// Response codes 0xa and 0xb are not reported
							switch (response.getCode()) {
							case 0xa:
								break;
							case 0xb:
								break;
							default:
								errors.add(response.getMessage());
							}
						}
					}

					canCycleKey.keyCycle(true); // special key cycle

					if (!errors.isEmpty()) {
						throw new ProgrammingException(
								messages.msg(
										"CDRIFFlashFeature.history_failed",
										"\n" + Joiner.on('\n').join(errors)));
					}
				}

				return null;
			}

			@Override
			public Void call() throws Exception {
				return writeParameters();
			}
		});
		future.get();
	}

	@Override
	public List<Module> buildModuleListWithPopulatedParameters(
			ProgressListener progressListenerMonitor) {

		final Module module = new Module();
		// The module type comes from the Engines lookup of the data engine and then keys the
		// calibration and serial-number lookups below.
		final ModuleType primaryModuleType = Engines.find(
				engine.getDataEngine()).getPrimaryModuleType();
		module.setModuleType(primaryModuleType.name());

		// Works on a copy of the engine's parameter list with write-only parameters removed; this
		// one list is both loaded and exported.
		final List<SParameter> parameters = FluentIterable
				.from(new ArrayList<SParameter>(engine.getParameters()))
				.filter(new Predicate<SParameter>() {
					@Override
					public boolean apply(SParameter parameter) {
						return !parameter.isWriteOnly();
					}
				}).toList();

		module.setCalibrationName(getCurrentCalibration().get(
				primaryModuleType));
		module.setSerialNumber(getModuleSerialNumbers()
				.get(primaryModuleType));

		try {
			// A GlobalLoadException is swallowed, so the module is still built from whatever
			// values are present; parameters with a null value or a read error are left out below.
			engine.ensureGlobalListLoaded(progressListenerMonitor, parameters);
		} catch (final SEngine.GlobalLoadException e1) {
			// TODO Log
		}

		for (final SParameter parameter : parameters) {
			if (parameter instanceof ITorrizaParameter) {
				final ITorrizaParameter torrizaParameter = (ITorrizaParameter) parameter;
				if (torrizaParameter.getEngine() != null
						&& torrizaParameter.getValue() != null
						&& !torrizaParameter.isReadError()) {
					final Parameter moduleParameter = new Parameter();
					final IValidator<?, ?> validator = torrizaParameter
							.getValueInfo().getValidator();
					final String valueOf;
					// Numeric and list validators export the raw value through String.valueOf;
					// every other validator exports the display string from rawToDisplayString.
					if (validator instanceof INumericValidator
							|| validator instanceof ListValidator) {
						valueOf = String.valueOf(torrizaParameter.getValue());
					} else {
						valueOf = torrizaParameter.getValueInfo()
								.rawToDisplayString(
										torrizaParameter.getValue());
					}
					moduleParameter.setValue(valueOf);
					// The id is block and level as two-digit decimals followed by 0 for read-only
					// or 1 for writable, so block 83, level 2, writable gives "83021", matching
					// the parsing in getParameterList.
					final int writableDigit = (torrizaParameter.isReadOnly()) ? 0 : 1;
					moduleParameter.setId(String.format("%02d%02d%d",
							torrizaParameter.getBlock(),
							torrizaParameter.getLevel(), writableDigit));

					module.getParameters().add(moduleParameter);
				}
			}
		}

		return Lists.newArrayList(module);
	}

	/**
	 * Reads the miles register and returns its value as a unit value, or null when it can't be read.
	 */
	public UnitValue getUnitValueOfMileage(
			ProgressListener progressListenerMonitor) {
		final int MILES_BLOCK = 0x53;
		final int MILES_LEVEL = 0x02;
		final ITorrizaParameter milesParameter = engine.findSParameter(
				MILES_BLOCK, MILES_LEVEL);
		try {
			final List<ITorrizaParameter> asList = Arrays.asList(milesParameter);
			engine.ensureGlobalListLoaded(progressListenerMonitor, asList );
		} catch (GlobalLoadException e) {
			return null;
		}
		// The validator is cast to RangeValidator and the value to Long, so the miles parameter
		// must carry a range validator and a long raw value; rawToValue turns that raw value into
		// a UnitValue.
		final RangeValidator validate = (RangeValidator) milesParameter.getValueInfo().getValidator();
		final Long value = (Long) milesParameter.getValue();
		return validate.rawToValue(value);
	}
}
