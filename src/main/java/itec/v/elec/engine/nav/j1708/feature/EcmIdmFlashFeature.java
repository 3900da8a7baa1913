/*
 * Flashes engines that carry an NECM2 and an IDM2 module, adding the IDM2 to the parent's
 * single-module flow. Four software ids, read once through the engine flasher, feed both maps:
 * entries 0 and 1 are the product identification numbers and entries 2 and 3 the current
 * calibrations, for NECM2 and IDM2 in that order. Upgrade rules turn these into a proposed
 * calibration map. flash then programs NECM2 before IDM2 and cycles the key once. The IDM2
 * flasher, software ids and product map are kept in fields after first use.
 */
package itec.v.elec.engine.nav.j1708.feature;

import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.EngineFlasher;
import com.torriza.vei.gordon.Flasher;
import com.torriza.vei.gordon.nav.IDMFlasher;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules;
import com.torriza.vei.util.mem.MemoryFileReader;

import itec.util.ProgressListener;
import itec.v.elec.engine.feature.FlashFeatureProductIdentificationNumberSetter;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.TorrizaEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Flash feature for engines with ECM2 and IDM2 modules
 */
public class EcmIdmFlashFeature extends IF36FlashFeature implements FlashFeatureProductIdentificationNumberSetter {

	private IDMFlasher idmFlasher;
	private Map<DEngine.ModuleType, String> productIdentificationNumberMap;

	/**
	 * Constructor.
	 * 
	 * @param engine
	 */
	public EcmIdmFlashFeature(TorrizaEngine engine) {
		super(engine);
	}

	/**
	 * Getter for the IDMFlasher instance
	 * 
	 * @return
	 */
	private IDMFlasher getIDMFlasher() {
		if (idmFlasher == null) {
			// Created on first use from the engine's bus and cast to IDMFlasher for the IDM2
			// module type.
			idmFlasher = (IDMFlasher) EngineFlasher.newInstance(getEngine().getBus(),DEngine.ModuleType.IDM2);
		}
		return idmFlasher;
	}

	@Override
	public Map<DEngine.ModuleType, String> getCurrentCalibration() {
		
		TreeMap<DEngine.ModuleType, String> curCalibrationMap = new TreeMap<DEngine.ModuleType, String>();

		// get the software IDs from Gordon
		String[] curSwIds = this.getSoftwareIds();
		// Any answer that is null or not exactly four ids yields an empty map rather than partial
		// entries.
		if ((null != curSwIds) && (curSwIds.length == 4)) {
			curCalibrationMap.put(DEngine.ModuleType.NECM2, curSwIds[2]);
			curCalibrationMap.put(DEngine.ModuleType.IDM2, curSwIds[3]);
		}
		return Collections.unmodifiableMap(curCalibrationMap);		
	}

	@Override
	public Map<DEngine.ModuleType, String> getProductIdentificationNumberMap() {
		// Built once and reused unless setProductIdentificationNumberMap replaces it. An empty
		// result from missing ids is cached too.
		if (productIdentificationNumberMap == null) {
			TreeMap<DEngine.ModuleType, String> productIdMap = new TreeMap<DEngine.ModuleType, String>();

			// get the software IDs from Gordon
			String[] curSwIds = this.getSoftwareIds();
			if ((null != curSwIds) && (curSwIds.length == 4)) {
				productIdMap.put(DEngine.ModuleType.NECM2, curSwIds[0]);
				productIdMap.put(DEngine.ModuleType.IDM2, curSwIds[1]);
			}
			this.productIdentificationNumberMap = Collections.unmodifiableMap(productIdMap);
		}
		return productIdentificationNumberMap;
	}

	@Override
	public Map<DEngine.ModuleType, String> getCalibrationUpdateProposed(String engineSerialNumber,
			Map<DEngine.ModuleType, String> currentCalibration) {
		Map<DEngine.ModuleType, String> newCalibrationMap;
		ITorrizaEngine capturedEngine = getEngine();
		// A missing or timed-out engine gives an empty proposal without consulting the upgrade
		// rules.
		if (capturedEngine != null && !capturedEngine.isTimedOut()) {
			newCalibrationMap = UpgradeRules.getDefault().findEcmIdmUpgrade(
					engineSerialNumber,
					currentCalibration,
					getProductIdentificationNumberMap());
		} else {
			newCalibrationMap = new TreeMap<DEngine.ModuleType, String>();
		}
		return Collections.unmodifiableMap(newCalibrationMap);
	}

	@Override
	public void flash(KeyCycleMonitorFeature.CanCycleKey canCycleKey, ProgressListener progressListener,
			Map<DEngine.ModuleType, String> calibrationMap) throws Flasher.ProgrammingException {
		if (calibrationMap == null || calibrationMap.size() == 0)
			throw new Flasher.ProgrammingException("No new calibration to program.");
		// An empty value for either module raises IllegalArgumentException, which is not wrapped.
		// I/O and key-cycle failures become ProgrammingException. If NECM2 programming throws,
		// IDM2 is not attempted and no key cycle happens.
		try {
			
			if (calibrationMap.containsKey(DEngine.ModuleType.NECM2)) {
				// get the upgrade ECM calibration
				String ecm2CalibrationUpgrade = calibrationMap.get(DEngine.ModuleType.NECM2);
				if (ecm2CalibrationUpgrade.equals(""))
					throw new IllegalArgumentException("Null upgradeCalibration in calibration map.");
				// stuff in the progress listener
				progressListener.setProgress("ECM2: " + ecm2CalibrationUpgrade, 0.0);
				// get the bits from the upgrade rules
				InputStream streamForCal = UpgradeRules.getDefault().getStreamForCal(ecm2CalibrationUpgrade);

				getEngineFlasher().program(progressListener, new MemoryFileReader(streamForCal));
			}
			
			if (calibrationMap.containsKey(DEngine.ModuleType.IDM2)) {
				// get the upgrade IDM calibration
				String idmCalibrationUpgrade = calibrationMap.get(DEngine.ModuleType.IDM2);
				if (idmCalibrationUpgrade.equals(""))
					throw new IllegalArgumentException("Null upgradeCalibration in calibration map.");
				// stuff in the progress listener
				progressListener.setProgress("IDM2: " + idmCalibrationUpgrade, 0.0);
				// get the bits from the upgrade rules
				getIDMFlasher().program(
						progressListener,
						new MemoryFileReader(UpgradeRules.getDefault().getStreamForCal(idmCalibrationUpgrade)));
			}
				
			// True whenever either module was programmed above. A map holding only other module
			// types programs nothing and skips the key cycle.
			boolean needsToReset = calibrationMap.containsKey(DEngine.ModuleType.NECM2)
					|| calibrationMap.containsKey(DEngine.ModuleType.IDM2);

			if (needsToReset) {
				keyCycleWithExtraTimeouts(canCycleKey);
			}
		} catch (IOException e) {
			throw new Flasher.ProgrammingException(e);
		} catch (KeyCycleMonitorFeature.KeyCycleMonitorFeatureException e) {
			throw new Flasher.ProgrammingException(e.getMessage(), e);
		}

	}

	private void keyCycleWithExtraTimeouts(KeyCycleMonitorFeature.CanCycleKey canCycleKey)
			throws KeyCycleMonitorFeature.KeyCycleMonitorFeatureException {
		// Key off, wait three seconds, key on, wait three more, so a reset takes at least six
		// seconds. Guava's sleepUninterruptibly keeps sleeping through interrupts and re-sets the
		// interrupt flag afterwards.
		canCycleKey.keyCycle(false);
		// Extra delay after key off
		Uninterruptibles.sleepUninterruptibly(3, TimeUnit.SECONDS);
		canCycleKey.keyCycle(true);
		// Extra delay after key on
		Uninterruptibles.sleepUninterruptibly(3, TimeUnit.SECONDS);
	}

	// cached results from the gordon call
	private String[] softwareIds = null;

	/**
	 * Getter for the SW IDs.
	 * 
	 * @return
	 */
	private String[] getSoftwareIds() {
		// The ids are queried under the NECM2 name only. A null answer is not cached, so the next
		// call queries again.
		if (softwareIds == null) {
			softwareIds = getEngineFlasher().getSoftwareIDs(DEngine.ModuleType.NECM2.name());
		}
		return softwareIds;
	}

	@Override
	public Map<DEngine.ModuleType, String> getModuleSerialNumbers() {
		TreeMap<DEngine.ModuleType, String> moduleSnoMap = new TreeMap<DEngine.ModuleType, String>();
		// Both serial numbers are read from the flashers on every call, without caching.
		moduleSnoMap.put(DEngine.ModuleType.NECM2, getEngineFlasher().getSerialNumber());
		moduleSnoMap.put(DEngine.ModuleType.IDM2, getIDMFlasher().getSerialNumber());
		return Collections.unmodifiableMap(moduleSnoMap);
	}

	@Override
	public void setProductIdentificationNumberMap(Map<DEngine.ModuleType, String> productIdentificationNumberMap) {
		// Collections.unmodifiableMap gives a read-only view of the given map, so later changes by
		// the caller show through; a null argument throws NullPointerException.
		this.productIdentificationNumberMap = Collections.unmodifiableMap(productIdentificationNumberMap);
	}
	
	@Override
    public List<Module> buildModuleListWithPopulatedParameters(ProgressListener progressListenerMonitor) {
        // Appends an IDM2 entry to the parent's list. Its calibration and serial come from the
        // maps above, so the calibration is null when there were not four software ids.
        List<Module> moduleList = super.buildModuleListWithPopulatedParameters(progressListenerMonitor);
        
        Module idm2Module = new Module();
        idm2Module.setModuleType(DEngine.ModuleType.IDM2.name());
        idm2Module.setCalibrationName(this.getCurrentCalibration().get(DEngine.ModuleType.IDM2));
        idm2Module.setSerialNumber(this.getModuleSerialNumbers().get(DEngine.ModuleType.IDM2));
        moduleList.add(idm2Module);
        
        return moduleList;
    }

}
