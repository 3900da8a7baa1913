/*
 * Runs the DOC cleaning as a background task. execute checks the base task, the feature and the
 * coolant temperature, then saves and programs the feature's parameters, starts a thread that runs
 * clean, and returns at once. clean reads the exhaust temperature every STEP ms and feeds it to
 * the feature's PID, which drives the pedal until the time runs out or the task goes inactive. It
 * then releases the pedal, writes back the saved values and sets the return code. The saved map is
 * filled before the thread starts and is only read after that.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.control.PIDControlElement;
import itec.v.elec.engine.control.RpmControl;
import itec.v.elec.engine.feature.DOCCleaningTestProcedureFeature;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.j1939.RemotePedalRpmControl;
import itec.v.elec.engine.nav.tasks.STaskImpl;
import itec.v.elec.engine.nav.tasks.TorrizaTestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Cleans the diesel oxidation catalyst: with the engine warm, the remote pedal parameters are set as
 * the engine's {@link DOCCleaningTestProcedureFeature} says, then the pedal is driven to hold the
 * exhaust temperature at the feature's target for the feature's time, and the parameters are put
 * back. Stopping the test ends it early, still putting them back.
 */
public class J1939CleanDOCProcedure extends STaskImpl {

	private static final Logger logger = Logger.getLogger(J1939CleanDOCProcedure.class);

	private static final Messages messages = Messages.getMessages(Resources.class);

	private static final int SPN_COOLANT_TEMPERATURE = 110;
	private static final int SPN_EXHAUST_TEMPERATURE = 173;
	/**
	 * The loop period in milliseconds, which is also the PID's time step, so the pacing and the
	 * controller's step stay the same.
	 */
	private static final long STEP = 100;

	public J1939CleanDOCProcedure(final int id, final String name, final String sessionName, final String caution) {
		// An empty caution is passed on as null.
		super(id, name, sessionName, null, caution == null || caution.isEmpty() ? null : caution);
	}

	/**
	 * The settings of the cleaning; the engine's feature.
	 */
	protected DOCCleaningTestProcedureFeature getCleaningFeature() {
		return getEngine().getFeature(DOCCleaningTestProcedureFeature.class);
	}

	/**
	 * The value in the given unit's measure, or NaN when the signal has no numeric value.
	 */
	private static double value(final SSignal signal, final UnitValue like) {
		// A missing signal gives NaN, like a non-numeric value.
		final Object raw = signal == null ? null : signal.getValue();
		if (!(raw instanceof Number) || !(signal.getValueInfo().getValidator() instanceof INumericValidator)) {
			return Double.NaN;
		}
		final UnitValue v = ((INumericValidator<?, ?>) signal.getValueInfo().getValidator()).rawToValue((Number) raw);
		// Converted to the unit of like, so it can be compared with entry.number or given to the
		// PID in the feature's own unit.
		return v.as(like.unit);
	}

	@Override
	public SResponse execute() {
		final SResponse response = super.execute();
		if (!response.isSuccess()) {
			return response;
		}
		// With no engine, the task also reports not supported.
		final DOCCleaningTestProcedureFeature feature = getEngine() == null ? null : getCleaningFeature();
		if (feature == null) {
			return new TorrizaTestResponse(-1, messages.msg("J1939CleanDOCProcedure.not_supported"));
		}
		final SSignal coolant = getEngine().getSSignalById(SPN_COOLANT_TEMPERATURE);
		final SSignal exhaust = getEngine().getSSignalById(SPN_EXHAUST_TEMPERATURE);
		final UnitValue entry = feature.getEngineTemperatureEntryCondition();
		final double coolantValue = value(coolant, entry);
		// A NaN coolant reading fails this check. For example, coolant at 60 with an entry
		// condition of 70 in the same unit is refused.
		if (exhaust == null || Double.isNaN(coolantValue) || coolantValue < entry.number) {
			return new TorrizaTestResponse(-1, messages.msg("J1939CleanDOCProcedure.engine_not_warm", entry));
		}
		final Map<SParameter, Object> saved = new HashMap<SParameter, Object>();
		final List<SParameter> changed = new ArrayList<SParameter>();
		// Each fresh value is saved before its new value is set. All parameters are then
		// programmed in one call.
		for (final Map.Entry<SParameter, Object> e : feature.getMapOfSParametersAndRawValuesToBeProgrammed().entrySet()) {
			saved.put(e.getKey(), e.getKey().getFreshValue());
			e.getKey().setValue(e.getValue());
			changed.add(e.getKey());
		}
		// Any failed response makes it write back every saved value, including those that may have
		// been programmed.
		if (!programmed(getEngine().programParameters(null, changed))) {
			if (!restored(saved)) {
				logger.warn("Failed to restore the parameters after DOC cleaning programming failed");
			}
			return new TorrizaTestResponse(-1, messages.msg("J1939CleanDOCProcedure.programming_failed"));
		}
		// The task is made active before the thread starts, so the loop in clean does not exit at
		// once.
		init();
		setActive(true);
		new Thread(J1939CleanDOCProcedure.class.getName()) {
			@Override
			public void run() {
				clean(feature, exhaust, saved);
			}
		}.start();
		// Success here only means the cleaning started; the outcome comes later through
		// setReturnCode.
		return new TorrizaTestResponse(0, messages.msg("Global.success"));
	}

	/** Writes back the saved values that differ from the present ones; false if that fails. */
	private boolean restored(final Map<SParameter, Object> saved) {
		final List<SParameter> restore = new ArrayList<SParameter>();
		for (final Map.Entry<SParameter, Object> e : saved.entrySet()) {
			// A parameter whose saved value was null is skipped and keeps its programmed value.
			if (e.getValue() != null && e.getKey().setValue(e.getValue())) {
				restore.add(e.getKey());
			}
		}
		// Nothing to write back counts as success.
		return restore.isEmpty() || programmed(getEngine().programParameters(null, restore));
	}

	/**
	 * An empty list counts as success.
	 */
	private static boolean programmed(final List<? extends SResponse> responses) {
		for (final SResponse r : responses) {
			if (!r.isSuccess()) {
				return false;
			}
		}
		return true;
	}

	private void clean(final DOCCleaningTestProcedureFeature feature, final SSignal exhaust,
			final Map<SParameter, Object> saved) {
		final RpmControl<?> control = getEngine().getFeature(RpmControl.class);
		final PIDControlElement pid = feature.getPIDControlElement();
		final UnitValue target = feature.getTargetTemperatureUnitValue();
		// The deadline is counted from when the thread starts: a 600000 ms duration ends ten
		// minutes later.
		final long end = System.currentTimeMillis() + feature.getDurationOfTestInMiliseconds();
		// The signal is watched only while the loop runs; the finally block releases it.
		exhaust.setWatched(this, true);
		int code = STask.RTNCODE_SUCCESS;
		try {
			while (isActive() && System.currentTimeMillis() < end) {
				final double temperature = value(exhaust, target);
				// A NaN reading sends nothing, and neither does a control that isn't a remote
				// pedal; the loop just waits.
				if (!Double.isNaN(temperature) && control instanceof RemotePedalRpmControl) {
					((RemotePedalRpmControl) control).sendPedalPostionPacket(pid.computeOutput(temperature, STEP));
				}
				Thread.sleep(STEP);
			}
			// If the task is inactive here, it was stopped before the time ran out. Running to the
			// end keeps success.
			if (!isActive()) {
				code = STask.RTNCODE_CANCELLED;
			}
		} catch (final InterruptedException e) {
			// Being interrupted aborts the cleaning, but the finally block still releases the
			// pedal and writes back the values.
			code = STask.RTNCODE_ABORTED;
		} finally {
			exhaust.setWatched(this, false);
			// The pedal goes to zero before the parameters are written back.
			if (control instanceof RemotePedalRpmControl) {
				((RemotePedalRpmControl) control).sendPedalPostionPacket(0);
			}
			if (!restored(saved)) {
				logger.warn("Failed to restore the parameters after DOC cleaning");
				// A failed write-back overrides any earlier code, even success.
				code = STask.RTNCODE_ABORTED;
			}
			setReturnCode(code);
			// The task is marked inactive last, after the return code is set.
			setActive(false);
		}
	}

	/**
	 * Does nothing here; the cleaning runs on the thread started in execute.
	 */
	@Override
	protected void startBusThread() {
	}
}
