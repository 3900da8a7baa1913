/*
 * Builds on the base DOC cleaning by asking for the cleaning time in a dialog once the engine's
 * settings are found. Only the duration is replaced; the PID element, the parameters and the
 * temperatures still come from the engine's feature. A cancel or an answer that isn't a number
 * returns null, which the base execute reports as not supported.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.serviceframework.ServiceFramework;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.Messages;
import itec.v.elec.engine.control.PIDControlElement;
import itec.v.elec.engine.feature.DOCCleaningTestProcedureFeature;
import itec.v.elec.engine.nav.Resources;

import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The DOC cleaning whose length the user sets before it starts, in minutes; the other settings are
 * the engine's.
 */
public class ConfigurableJ1939CleanDOCProcedure extends J1939CleanDOCProcedure {

	private static final Messages messages = Messages.getMessages(Resources.class);

	public ConfigurableJ1939CleanDOCProcedure(final int id, final String name, final String sessionName,
			final String caution) {
		super(id, name, sessionName, caution);
	}

	/**
	 * The engine's settings with the time the user enters; null when the user cancels.
	 */
	@Override
	protected DOCCleaningTestProcedureFeature getCleaningFeature() {
		final DOCCleaningTestProcedureFeature feature = super.getCleaningFeature();
		if (feature == null) {
			return null;
		}
		// The dialog starts with the engine's time in whole minutes, by integer division: 150000
		// ms shows 2.
		final String answer = JOptionPane.showInputDialog(ServiceFramework.getWindow(),
				messages.msg("ConfigurableJ1939CleanDOCProcedure.minutes"), feature.getDurationOfTestInMiliseconds() / 60000);
		if (answer == null) {
			return null;
		}
		final long duration;
		try {
			// Fractions are accepted and rounded to milliseconds: 1.5 gives 90000.
			duration = Math.round(Double.parseDouble(answer.trim()) * 60000);
		} catch (final NumberFormatException e) {
			return null;
		}
		// The duration is fixed when this object is made; the other getters ask the engine's
		// feature on every call.
		return new DOCCleaningTestProcedureFeature() {
			@Override
			public PIDControlElement getPIDControlElement() {
				return feature.getPIDControlElement();
			}

			@Override
			public Map<SParameter, Object> getMapOfSParametersAndRawValuesToBeProgrammed() {
				return feature.getMapOfSParametersAndRawValuesToBeProgrammed();
			}

			@Override
			public UnitValue getEngineTemperatureEntryCondition() {
				return feature.getEngineTemperatureEntryCondition();
			}

			@Override
			public UnitValue getTargetTemperatureUnitValue() {
				return feature.getTargetTemperatureUnitValue();
			}

			@Override
			public long getDurationOfTestInMiliseconds() {
				return duration;
			}
		};
	}
}
