/*
 * Keeps results across the steps of a multi-step cylinder test. Each wrapper registers a
 * completion listener on its wrapped test. On completion, the engine's result set for that test id
 * is appended to a process-wide list, numeric values are added into per-id running sums, and the
 * average list is rebuilt. All of this state is static and shared by every instance, so
 * clearResults must run before a new series, or earlier steps stay in the lists and in the
 * averages.
 */
package itec.v.elec.engine.nav.tasks;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.elec.SGlobalConstant;
import itec.v.elec.SResult;
import itec.v.elec.STask;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.nav.Resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One step of the I783 multi-cylinder cut-out test: the wrapped test disables the cylinders its
 * data selects. When a step ends, the results the engine reported for the test are kept, so the
 * panels show every step's results and, per result, their average over the steps so far.
 */
public class I783InjectorDisableTst extends TaskDecorator {

	private static final Messages messages = Messages.getMessages(Resources.class);

	private static final List<SGlobal> resultMultiGlobals = Collections.synchronizedList(new ArrayList<SGlobal>());
	private static final List<SGlobal> resultStatsGlobals = Collections.synchronizedList(new ArrayList<SGlobal>());
	/**
	 * Per result id, element 0 is the sum of its numeric values and element 1 is how many were
	 * added; only record and clearResults touch it, both under the class lock.
	 */
	private static final Map<Integer, double[]> sums = new LinkedHashMap<Integer, double[]>();

	public I783InjectorDisableTst(final STask task) {
		super(task);
		task.addListener(new STask.Listener() {
			@Override
			public void update(final STask t) {
			}

			@Override
			public void completed(final STask t) {
				record(t);
			}

			@Override
			public void resultsGathered(final STask t) {
			}
		});
	}

	/**
	 * Every step's results, in the order of the steps; null before the first step ends.
	 */
	public static List<? extends SGlobal> getResultMultiGlobals() {
		synchronized (resultMultiGlobals) {
			return resultMultiGlobals.isEmpty() ? null : new ArrayList<SGlobal>(resultMultiGlobals);
		}
	}

	/**
	 * Per result, the average of its numeric values over the steps; null before the first step
	 * ends.
	 */
	public static List<? extends SGlobal> getResultStatsGlobals() {
		synchronized (resultStatsGlobals) {
			return resultStatsGlobals.isEmpty() ? null : new ArrayList<SGlobal>(resultStatsGlobals);
		}
	}

	/**
	 * Forgets the results of earlier steps.
	 */
	public static synchronized void clearResults() {
		resultMultiGlobals.clear();
		resultStatsGlobals.clear();
		sums.clear();
	}

	/**
	 * Worked example: if id 7 reports 10 in the first step and 13 in the second, sums holds {23,
	 * 2} for it and the average is Math.round(11.5) = 12. Non-numeric values are listed in the
	 * step list but never averaged.
	 */
	private static synchronized void record(final STask task) {
		final EngineTestData data = EngineTestData.getInstance();
		final Collection<SResult> results = data == null ? null : data.getResultSetByTestId(task.getId());
		if (results == null) {
			return;
		}
		for (final SResult r : results) {
			final Object value = r.getValue();
			resultMultiGlobals.add(new SGlobalConstant(r.getId(), task.getName() + ": " + r.getName(),
					r.getDescription(), r.getValueInfo(), value));
			if (value instanceof Number) {
				double[] sum = sums.get(r.getId());
				if (sum == null) {
					sums.put(r.getId(), sum = new double[2]);
				}
				sum[0] += ((Number) value).doubleValue();
				sum[1]++;
			}
		}
		// The average list is rebuilt from the ids in this step's results only, so an id the
		// current step doesn't report drops out of it while its sum is kept.
		resultStatsGlobals.clear();
		for (final SResult r : results) {
			final double[] sum = sums.get(r.getId());
			if (sum != null && sum[1] > 0) {
				resultStatsGlobals.add(new SGlobalConstant(r.getId(),
						messages.msg("I783InjectorDisableTst.average", r.getName()), r.getDescription(), r.getValueInfo(),
						Math.round(sum[0] / sum[1])));
			}
		}
	}
}
