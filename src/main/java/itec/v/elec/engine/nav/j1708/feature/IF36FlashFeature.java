/*
 * Flashes the single primary module of an engine. Engines.find derives that module's type from the
 * engine's data engine, both at construction and again in each flash. Programming streams the
 * upgrade-rule calibration through the inherited engine flasher, then cycles the key with six
 * seconds of extra waiting.
 */
package itec.v.elec.engine.nav.j1708.feature;

import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.Flasher;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules;
import com.torriza.vei.util.MemoryNavFileReader;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.ProgressListener;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.TorrizaEngine;
import itec.v.elec.engine.nav.feature.CDRIFFlashFeature;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class IF36FlashFeature extends CDRIFFlashFeature {

	private TorrizaEngine torrizaEngine;
	/**
	 * Constructor.
	 * @param engine
	 */
	public IF36FlashFeature(TorrizaEngine engine) {
		// The engine must be non-null, because its data engine is read to compute the
		// super-constructor argument. It is also kept in torrizaEngine for the module-type lookup
		// in flash.
		super(engine,Engines.find(engine.getDataEngine()).getPrimaryModuleType());
		this.torrizaEngine = engine;
	}

	// Cache global reference between calls.
	private SGlobal batteryVoltageGlobal = null;
	@Override
	public SGlobal getBatteryVoltageGlobal() {
		// The engine is queried each time; the cached signal is returned when no engine is available.
		ITorrizaEngine capturedEngine = getEngine();
		if (capturedEngine != null) {
			// A null result from the engine also overwrites the cached signal.
			batteryVoltageGlobal = capturedEngine.getSSignalById(116800);
		}
		return batteryVoltageGlobal;
	}
	
	@Override
    public void flash(KeyCycleMonitorFeature.CanCycleKey canCycleKey, ProgressListener progressListener,
            Map<DEngine.ModuleType, String> calibrationMap) throws Flasher.ProgrammingException {
        if (calibrationMap == null || calibrationMap.size() == 0) {
            throw new Flasher.ProgrammingException("No new calibration to program.");
        }
		try {
			DEngine.ModuleType moduleType = Engines.find(torrizaEngine.getDataEngine()).getPrimaryModuleType();
			// Without an entry for the primary type, nothing is programmed and the key is not
			// cycled. An empty value raises an unwrapped IllegalArgumentException, while I/O and
			// key-cycle failures become ProgrammingException.
			if (calibrationMap.containsKey(moduleType)) {
				// get the upgrade calibration
				String calibrationUpgrade = calibrationMap.get(moduleType);
				
				if (calibrationUpgrade.equals("")) {
					throw new IllegalArgumentException("Null upgradeCalibration in calibration map.");
				}
				
				progressListener.setProgress("ECM: " + calibrationUpgrade, 0.0);
								
				getEngineFlasher().program(progressListener, 
						new MemoryNavFileReader(UpgradeRules.getDefault().getStreamForCal(calibrationUpgrade)));
				keyCycleWithExtraTimeouts(canCycleKey);
			} //else no upgrade needed, no flash needed
	        
        } catch (IOException e) {
            throw new Flasher.ProgrammingException(e);
        } catch (KeyCycleMonitorFeature.KeyCycleMonitorFeatureException e) {
            throw new Flasher.ProgrammingException(e.getMessage(), e);
        }

    }

	private void keyCycleWithExtraTimeouts(KeyCycleMonitorFeature.CanCycleKey canCycleKey)
			throws KeyCycleMonitorFeature.KeyCycleMonitorFeatureException {
		// Off, then on, each followed by a three-second sleep that Guava keeps up through
		// interrupts.
		canCycleKey.keyCycle(false);
		Uninterruptibles.sleepUninterruptibly(3, TimeUnit.SECONDS); // Extra delay after key off
		canCycleKey.keyCycle(true);
		Uninterruptibles.sleepUninterruptibly(3, TimeUnit.SECONDS); // Extra delay after key on
	}
	
}
