/*
 * Adds EDC7 and HICM handling to the inherited EIM07 flash feature: it reads current calibrations
 * and serial numbers, proposes upgrades, programs calibrations, and saves and restores module
 * parameters. Each module is reached through a flasher built on first use from the engine's bus
 * and then reused. flash programs whichever of EDC7, HICM and EIM07 the map names, in that order,
 * with a key cycle after each. readEngineState returns a list of NavParameter that
 * writeEngineState takes back to restore values after programming.
 */
package itec.v.elec.engine.nav.i766;

import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gateway.data.object.Parameter;
import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.EngineFlasher;
import com.torriza.vei.gordon.Flasher;
import com.torriza.vei.gordon.nav.EDC7Flasher;
import com.torriza.vei.gordon.nav.EIMFlasher;
import com.torriza.vei.gordon.nav.HICMFlasher;
import com.torriza.vei.gordon.nav.NavParameter;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules;
import com.torriza.vei.util.mem.MemoryFileReader;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.util.ProgressListener;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.feature.CDRIFFlashFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class I766FlashFeature extends CDRIFFlashFeature {

	private HICMFlasher hicmFlasher;
	private EIMFlasher eimFlasher;
	private EDC7Flasher edc7Flasher;


	public I766FlashFeature(I766Engine engine) {
		super(engine, DEngine.ModuleType.EIM07);
	}

	/**
	 * Built once and reused, like the EIM07 and EDC7 flashers, so it stays bound to the bus the
	 * engine had on the first call.
	 */
	private HICMFlasher getHICMFlasher() {
		if (hicmFlasher == null) {
			hicmFlasher = (HICMFlasher) EngineFlasher.newInstance(getEngine()
					.getBus(), DEngine.ModuleType.HICM);
		}
		return hicmFlasher;
	}

	private EIMFlasher getEIM07Flasher() {
		if (eimFlasher == null) {
			eimFlasher = (EIMFlasher) EngineFlasher.newInstance(getEngine()
					.getBus(), DEngine.ModuleType.EIM07);
		}
		return eimFlasher;
	}

	@Override
	public Map<DEngine.ModuleType, String> getCurrentCalibration() {
		Map<DEngine.ModuleType, String> currentCalibration = new HashMap<DEngine.ModuleType, String>(
				super.getCurrentCalibration());

		String ecmCal[] = getEIM07Flasher().getSoftwareIDs(null);
		if (ecmCal != null && ecmCal.length > 0) {
			currentCalibration.put(DEngine.ModuleType.EIM07, ecmCal[0]);
			if (ecmCal.length > 1) {
				currentCalibration.put(DEngine.ModuleType.EDC7, ecmCal[1]);
			}
		}
		return Collections.unmodifiableMap(currentCalibration);
	}

	private EDC7Flasher getEDC7Flasher() {
		if (edc7Flasher == null) {
			edc7Flasher = (EDC7Flasher) EngineFlasher.newInstance(getEngine()
					.getBus(), DEngine.ModuleType.EDC7);
		}
		return edc7Flasher;
	}

	@Override
	public Map<DEngine.ModuleType, String> getCalibrationUpdateProposed(
			String engineSerialNumber,
			Map<DEngine.ModuleType, String> currentCalibration) {

		Map<DEngine.ModuleType, String> calibrationMap = new TreeMap<DEngine.ModuleType, String>();

		if (currentCalibration.containsKey(DEngine.ModuleType.EIM07)) {
			String eim07CalibrationUpgrade = UpgradeRules.getDefault().findNewCal(
					engineSerialNumber, currentCalibration.get(DEngine.ModuleType.EIM07));
			if (eim07CalibrationUpgrade != null) {
				calibrationMap.put(DEngine.ModuleType.EIM07,
						eim07CalibrationUpgrade);
			}
		}
		if (currentCalibration.containsKey(DEngine.ModuleType.EDC7)) {
			String ecmCalibrationUpgrade = UpgradeRules.getDefault().findNewCal(currentCalibration
					.get(DEngine.ModuleType.EDC7));
			if (ecmCalibrationUpgrade != null) {
				calibrationMap.put(DEngine.ModuleType.EDC7,
						ecmCalibrationUpgrade);
			}
		}

		return Collections.unmodifiableMap(calibrationMap);
	}

	@Override
	public void programHistory(KeyCycleMonitorFeature.CanCycleKey canCycleKey,
			ProgressListener progressListener, List<SParameter> parameters)
			throws InterruptedException, ExecutionException {
		I766ParameterWriteRequest writeRequest = new I766ParameterWriteRequest(
				progressListener, (I766Engine) engine);
		runCommandToExecuteTorrizaParameterWriteRequest(
				canCycleKey, parameters, writeRequest);
	}

	@Override
	public void flash(KeyCycleMonitorFeature.CanCycleKey canCycleKey, ProgressListener pl,
			Map<DEngine.ModuleType, String> calMap)
			throws Flasher.ProgrammingException {

		// Modules are programmed in the fixed order EDC7, HICM, EIM07, and a failure stops the
		// later ones. Example: a map with EIM07 and EDC7 programs EDC7, cycles the key, programs
		// EIM07 and cycles again, adding 30 seconds of waits to the 5 here.
		Uninterruptibles.sleepUninterruptibly(5, TimeUnit.SECONDS);

		if (calMap == null || calMap.size() == 0)
			throw new Flasher.ProgrammingException("No new calibration to program.");
		try {
			if (calMap.containsKey(DEngine.ModuleType.EDC7)) {
				String edc7CalibrationUpgrade = calMap.get(DEngine.ModuleType.EDC7);
				// An empty name throws IllegalArgumentException, which the catches below do not
				// turn into a ProgrammingException.
				if (edc7CalibrationUpgrade.equals("")) {
					throw new IllegalArgumentException("Bad in calibration map.");
				}
				else {
					pl.setProgress("ECM: " + edc7CalibrationUpgrade, 0.0);
					// The calibration is fetched by name through UpgradeRules; an IOException
					// there or in programming becomes a ProgrammingException.
					getEDC7Flasher().program(pl,
							new MemoryFileReader(
									UpgradeRules.getDefault().getStreamForCal(edc7CalibrationUpgrade)));
					keyCycleWithExtraTimeouts(canCycleKey);
				}
			}

			if (calMap.containsKey(DEngine.ModuleType.HICM)) {
				String hicmCalibrationUpgrade = calMap.get(DEngine.ModuleType.HICM);
				if (hicmCalibrationUpgrade.equals("")) {
					throw new IllegalArgumentException("Bad in calibration map.");
				}
				else {
					pl.setProgress("HICM: " + hicmCalibrationUpgrade, 0.0);
					getHICMFlasher().program(pl,
							new MemoryFileReader(
									UpgradeRules.getDefault().getStreamForCal(hicmCalibrationUpgrade)));
					keyCycleWithExtraTimeouts(canCycleKey);
				}
			}

			if (calMap.containsKey(DEngine.ModuleType.EIM07)) {
				String eim07CalibrationUpgrade = calMap.get(DEngine.ModuleType.EIM07);
				if (eim07CalibrationUpgrade.equals("")) {
					throw new IllegalArgumentException("Bad in calibration map.");
				}
				else {
					pl.setProgress("EIM07: " + eim07CalibrationUpgrade, 0.0);
					getEIM07Flasher().program(pl,
							new MemoryFileReader(
									UpgradeRules.getDefault().getStreamForCal(eim07CalibrationUpgrade)));
					keyCycleWithExtraTimeouts(canCycleKey);
				}
			}
		}
		catch (IOException e) {
			throw new Flasher.ProgrammingException(e);
		}
		catch (KeyCycleMonitorFeature.KeyCycleMonitorFeatureException e) {
			throw new Flasher.ProgrammingException(e.getMessage(), e);
		}
	}

	/**
	 * Cycles the key with keyCycle(false) and then keyCycle(true), waiting
	 * after each step.
	 *
	 * @throws KeyCycleMonitorFeature.KeyCycleMonitorFeatureException
	 */
	private void keyCycleWithExtraTimeouts(KeyCycleMonitorFeature.CanCycleKey canCycleKey)
			throws KeyCycleMonitorFeature.KeyCycleMonitorFeatureException {
		canCycleKey.keyCycle(false);

		Uninterruptibles.sleepUninterruptibly(10, TimeUnit.SECONDS);

		canCycleKey.keyCycle(true);

		Uninterruptibles.sleepUninterruptibly(5, TimeUnit.SECONDS);
	}

	@Override
	public Object readEngineState(ProgressListener pl, Collection<DEngine.ModuleType> moduleTypes)
			throws Flasher.ProgrammingException {

		// EIM07 parameters come before EDC7 ones in the returned list, and HICM is not read even
		// if it is requested.
		Uninterruptibles.sleepUninterruptibly(3, TimeUnit.SECONDS);

		List<NavParameter> stateVariables = new ArrayList<NavParameter>();

		if (moduleTypes.contains(DEngine.ModuleType.EIM07)) {
			List<NavParameter> eimStateVariables = getEIM07Flasher().readState(pl);
			for (NavParameter var : eimStateVariables) {
				stateVariables.add(var);
			}
		}

		if (moduleTypes.contains(DEngine.ModuleType.EDC7)) {
			List<NavParameter> edc7StateVariables = getEDC7Flasher().readState(pl);
			for (NavParameter var : edc7StateVariables) {
				stateVariables.add(var);
			}
		}

		return stateVariables;
	}

	@Override
	public boolean writeEngineState(KeyCycleMonitorFeature.CanCycleKey canCycleKey,
			ProgressListener pl, Object state)
			throws Flasher.ProgrammingException {
		// Checks run in order: the state must be a List, the engine must exist, and an empty list
		// only fills the progress bar and returns false.
		if (!(state instanceof List<?>)) {
			throw new IllegalArgumentException("Passed state is not a List<?>");
		}

		if (getEngine() == null) {
			throw new Flasher.ProgrammingException("Invalid intermediate state,"
					+ " unable to restore parameters");
		}

		if (((List<?>) state).size() == 0) {
			pl.setRange(0.0, 1.0);
			pl.setProgress(null, 1.0);
			return false;
		}

		// Every element is checked before anything is written, so one element that is not a
		// NavParameter aborts the whole restore.
		for (Object o : (List<?>) state) {
			if (!(o instanceof NavParameter)) {
				throw new Flasher.ProgrammingException(
						"Invalid intermediate state,"
								+ " unable to restore parameters");
			}
		}

		// Parameters in the EDC7 block range go to the EDC7, the rest to the EIM.
		List<NavParameter> edc7RestoreState = new ArrayList<NavParameter>();
		List<NavParameter> eimRestoreState = new ArrayList<NavParameter>();

		for (NavParameter var : (List<NavParameter>) state) {
			// Both limits are inclusive, so a block equal to the EDC7 start or end goes to EDC7.
			if (var.getBlock() >= getEDC7Flasher().getParameterBlockStart() &&
					var.getBlock() <= getEDC7Flasher().getParameterBlockEnd()) {
				edc7RestoreState.add(var);
			} else {
				eimRestoreState.add(var);
			}
		}

		// EIM parameters are written first through the inherited upgrade-rules path that takes the
		// key-cycle control; EDC7 parameters go straight to the flasher.
		if (eimRestoreState.size() != 0) {

			Uninterruptibles.sleepUninterruptibly(3, TimeUnit.SECONDS);

			pl.setProgress("EIM PAR", 0.0);
			writeEngineStateWithParameterUpgradeRules(
				canCycleKey, pl, eimRestoreState, getEIM07Flasher());
		}
		if (edc7RestoreState.size() != 0) {

			Uninterruptibles.sleepUninterruptibly(3, TimeUnit.SECONDS);

			pl.setProgress("EDC7 PAR", 0.0);
			getEDC7Flasher().writeState(pl, edc7RestoreState);
		}
		return true;
	}

	/**
	 * A null read is not cached, so the next call reads the module again.
	 */
	private String eimSerialNumber = null;
	private String edcSerialNumber = null;

	@Override
	public Map<DEngine.ModuleType, String> getModuleSerialNumbers() {
		Map<DEngine.ModuleType, String> moduleSerialNumbers = new HashMap<DEngine.ModuleType, String>();
		moduleSerialNumbers.put(DEngine.ModuleType.EDC7, this.getEdcSerialNumber());
		moduleSerialNumbers.put(DEngine.ModuleType.EIM07, this.getEimSerialNumber());
		return Collections.unmodifiableMap(moduleSerialNumbers);
	}

	@Override
	public boolean checkModuleSerialNumbers(Map<DEngine.ModuleType, String> moduleSerialNumbers) {
		return (this.getEdcSerialNumber() != null &&
				this.getEimSerialNumber() != null &&
				this.getEimSerialNumber().equalsIgnoreCase(moduleSerialNumbers.get(DEngine.ModuleType.EIM07)) &&
				this.getEdcSerialNumber().equalsIgnoreCase(moduleSerialNumbers.get(DEngine.ModuleType.EDC7)));
	}

	/**
	 * Read the ECM Serial Number value from module
	 *
	 * @return the serial number
	 */
	public String getEdcSerialNumber() {
		if (edcSerialNumber == null) {
			edcSerialNumber = getEDC7Flasher().getSerialNumber();
		}

		return edcSerialNumber;
	}

	/**
	 * Read the EIM Serial Number value from module
	 *
	 * @return the serial number
	 */
	public String getEimSerialNumber() {
		if (eimSerialNumber == null) {
			// Needs to ensure this getEdcSerialNumber is before getEIM07Flasher().getSerialNumber()
			this.getEdcSerialNumber();
			eimSerialNumber = getEIM07Flasher().getSerialNumber();
		}

		return eimSerialNumber;
	}

	@Override
	public List<SParameter> getParameterList(Component component, boolean isBlankFlashing) {

		// Each id's first two characters give the block and the next two the level, read as
		// decimal, so "8201" is block 82, level 1. An id shorter than four characters or not
		// numeric throws.
		List<SParameter> parameters = super.getParameterList(component, isBlankFlashing);

		for (Module module : component.getModules()) {
			for (Parameter parameter : module.getParameters()) {
				int block = Integer.parseInt(parameter.getId().substring(0, 2));
				int level = Integer.parseInt(parameter.getId().substring(2, 4));

				// Rating
				if (block == 82 && level == 1) {
					ITorrizaParameter navParameter = engine.findSParameter(0x01, 0x11);
					if (navParameter.isDirty()) {
						parameters.remove(navParameter);
					}

					// The rating is the fourth character of the value
					String efrc = parameter.getValue();
					// A value "ABC7" sets the rating to 7; a shorter value or a non-digit there
					// throws.
					navParameter.setValue(Long.parseLong(efrc.substring(3, 4)));
					parameters.add(navParameter);
				}

				// Serial Number
				if (block == 88 && level == 0) {
					SParameter sParameter = engine.findSParameter(block, level);

					// The engine's block 88 level 0 value is copied into the parameter at 0x01,
					// 0x0e, which is removed when dirty and then added, as with the rating.
					ITorrizaParameter navParameter = engine.findSParameter(0x01, 0x0e);
					if (navParameter.isDirty()) {
						parameters.remove(navParameter);
					}
					navParameter.setValue(sParameter.getValue());
					parameters.add(navParameter);
				}

			}
		}
		return parameters;
	}

	@Override
	public List<Module> buildModuleListWithPopulatedParameters(ProgressListener progressListenerMonitor) {
		// Each getCurrentCalibration call reads the EIM07 software IDs again. The HICM entry gets
		// a calibration only if the inherited map has one, and its serial number is null because
		// getModuleSerialNumbers holds only EDC7 and EIM07.
		List<Module> moduleList = super.buildModuleListWithPopulatedParameters(progressListenerMonitor);

		Module edc7Module = new Module();
		edc7Module.setModuleType(DEngine.ModuleType.EDC7.name());
		edc7Module.setCalibrationName(getCurrentCalibration().get(DEngine.ModuleType.EDC7));
		edc7Module.setSerialNumber(getModuleSerialNumbers().get(DEngine.ModuleType.EDC7));
		moduleList.add(edc7Module);

		Module hicmModule = new Module();
		hicmModule.setModuleType(DEngine.ModuleType.HICM.name());
		hicmModule.setCalibrationName(getCurrentCalibration().get(DEngine.ModuleType.HICM));
		hicmModule.setSerialNumber(getModuleSerialNumbers().get(DEngine.ModuleType.HICM));
		moduleList.add(hicmModule);

		return moduleList;
	}

}
