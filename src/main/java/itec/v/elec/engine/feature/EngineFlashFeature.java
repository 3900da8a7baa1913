/*
 * Contract for reprogramming engine modules. It reads and writes engine state as an opaque Object,
 * flashes selected module strings with a key-cycle handle, and reports calibration and serial maps
 * keyed by module type. runCommand hands back a Future for a Callable the implementation runs.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.Flasher;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.ProgressListener;
import itec.v.elec.engine.EngineFeature;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface EngineFlashFeature extends EngineFeature 
{
	/**
	 * The filter restricts which module types are read. Programming failures surface as
	 * Flasher.ProgrammingException.
	 */
	public Object readEngineState(ProgressListener progress, Collection<DEngine.ModuleType> filter) throws Flasher.ProgrammingException;
	public boolean writeEngineState(KeyCycleMonitorFeature.CanCycleKey key, ProgressListener progress, Object state) throws Flasher.ProgrammingException;
	/**
	 * selected maps each module type to its chosen string. Through the CanCycleKey argument the
	 * implementation can call keyCycle during flashing.
	 */
	public void flash(KeyCycleMonitorFeature.CanCycleKey key, ProgressListener p, final Map<DEngine.ModuleType, String> selected)
			throws Flasher.ProgrammingException;
	public Map<DEngine.ModuleType, String> getCalibrationUpdateProposed(final String ecms, final Map<DEngine.ModuleType, String> currentCalibrationMap);
	public Map<DEngine.ModuleType, String> getCurrentCalibration();
	public Map<DEngine.ModuleType, String> getModuleSerialNumbers();
	public DEngine.ModuleType getPrimaryModuleType();
	boolean checkModuleSerialNumbers(Map<DEngine.ModuleType, String> oldSerialNumbers);
	SGlobal getBatteryVoltageGlobal();
	public <T> Future<T> runCommand(Callable<T> command);
}
