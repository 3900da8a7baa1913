/*
 * Runs the wrapped test and delivers its result globals through a future. Two events must both
 * happen: the test completes with the success code, and every result global fires an update after
 * the start. Listeners on the globals and on the test share the awaited set and the success flag,
 * so whichever event comes last sets the future. A daemon thread polls the progress listener for
 * cancellation; once the future is done, it detaches both listeners and marks progress complete.
 */
package itec.v.elec.engine.nav.tasks;

import com.google.common.util.concurrent.SettableFuture;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.ProgressListener;
import itec.v.elec.STask;
import itec.v.elec.engine.feature.RelativeCompressionTestFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The relative compression test: the wrapped test reports one result per cylinder. The engine
 * that has it offers it as its {@link RelativeCompressionTestFeature}.
 */
public class RelativeCompressionTst extends TaskDecorator implements RelativeCompressionTestFeature {

	/** How often a running test looks whether it was canceled, in ms. */
	private static final long CANCEL_CHECK = 250;

	public RelativeCompressionTst(final STask task) {
		super(task);
	}

	/**
	 * Starts the test; the results are the test's result globals once the test has succeeded and
	 * each of them has been updated since the start. The future fails when the test doesn't start
	 * or ends without success, and is canceled, with the test, when the progress listener is.
	 */
	@Override
	public Future<List<SGlobal>> execute(final ProgressListener progressMonitor) {
		final SettableFuture<List<SGlobal>> results = SettableFuture.create();
		final List<SGlobal> globals = new ArrayList<SGlobal>(getResultGlobals());
		// Synchronized because global updates and test callbacks can arrive on other threads; each
		// global leaves the set on its first update.
		final Set<IGlobal> awaited = Collections.synchronizedSet(new HashSet<IGlobal>(globals));
		final AtomicBoolean succeeded = new AtomicBoolean();
		final IGlobal.Listener updated = new IGlobal.Listener() {
			@Override
			public void update(final IGlobal global) {
				awaited.remove(global);
				if (succeeded.get() && awaited.isEmpty()) {
					// SettableFuture.set does nothing once the future is done, so whichever
					// trigger fires second leaves the first outcome in place.
					results.set(globals);
				}
			}
		};
		final STask.Listener listener = new STask.Listener() {
			@Override
			public void update(final STask t) {
			}

			@Override
			public void completed(final STask t) {
				if (t.getReturnCode() != STask.RTNCODE_SUCCESS) {
					results.setException(new IllegalStateException(t.getResult()));
				} else {
					succeeded.set(true);
					if (awaited.isEmpty()) {
						results.set(globals);
					}
				}
			}

			@Override
			public void resultsGathered(final STask t) {
				// Gathered results end the wait at once, even if the test hasn't succeeded or some
				// globals haven't updated.
				results.set(globals);
			}
		};
		for (final SGlobal global : globals) {
			global.addUpdateListener(updated);
		}
		// The listeners are attached before execute, so a fast test can't complete or update its
		// globals before anyone is listening.
		addListener(listener);
		progressMonitor.setRange(0, 1);
		progressMonitor.setProgress(getName(), 0);
		final SResponse response = execute();
		if (!response.isSuccess()) {
			results.setException(new IllegalStateException(response.getMessage()));
		}
		final Thread watcher = new Thread(RelativeCompressionTst.class.getName()) {
			@Override
			public void run() {
				try {
					while (!results.isDone()) {
						if (progressMonitor.isCanceled()) {
							if (getEngine() != null) {
								getEngine().stopTests(true);
							}
							// cancel(false) ends the future without interrupting; the loop then
							// sees it done and the finally block cleans up.
							results.cancel(false);
						}
						Thread.sleep(CANCEL_CHECK);
					}
				} catch (final InterruptedException e) {
					results.setException(e);
				} finally {
					removeListener(listener);
					for (final SGlobal global : globals) {
						global.removeUpdateListener(updated);
					}
					progressMonitor.setProgress(getName(), 1);
				}
			}
		};
		watcher.setDaemon(true);
		watcher.start();
		return results;
	}
}
