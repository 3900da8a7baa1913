/*
 * Manages named scripted signals: it adds them with a result unit, removes them by name, lists and
 * resets them, and schedules a Runnable for a signal with a period.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.uom.IUnit;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.ScriptedSignal;

import java.util.List;

public interface ScriptedSignals extends EngineFeature
{
	public ScriptedSignal addScriptedSignal(String name, String description, IUnit resultUnit);
	public void removeScriptedSignal(String name);
	public List<ScriptedSignal> getScriptedSignals();
	public void reset();
	public void schedule(ScriptedSignal ss, int period, Runnable r);
}
