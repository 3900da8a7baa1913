/*
 * Fetches freeze-frame data once, on first demand, and caches it as a FreezeFrameInformation per
 * fault until clear() is called. Subclasses supply the request through requestFreezeFrame(). get()
 * starts that request at most once per cache cycle and shares the pending future among callers.
 * The success callback converts the whole result multimap into the cache and answers each caller
 * from it. Both fields are read and written under the instance monitor, and a failed request
 * clears state so the next get() tries again.
 */
package itec.v.elec.engine.nav.feature;

import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.elec.SGlobalConstant;
import itec.v.elec.SGlobals;
import itec.v.elec.SResult;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.j1939.J1939Fault;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class TorrizaFreezeFrameFeature implements FreezeFrameFeature {
	private static final Logger logger = Logger
			.getLogger(TorrizaFreezeFrameFeature.class);

	private static final Messages messages = Messages
			.getMessages(Resources.class);

	/**
	 * Null until a successful response has been converted; once set, get() answers straight from
	 * it with no new request.
	 */
	private Map<IFreezeFrameFault, FreezeFrameFeature.FreezeFrameInformation> freezeFrames;
	/**
	 * In-flight request shared by every get() made before the reply arrives, so they all attach
	 * callbacks to one request instead of each issuing its own.
	 */
	private ListenableFuture<ListMultimap<IFreezeFrameFault, SResult>> pendingFrames;

	@Override
	public synchronized ListenableFuture<FreezeFrameInformation> get(
			IFreezeFrameFault fault) {
		final SettableFuture<FreezeFrameInformation> future = SettableFuture
				.create();
		if (freezeFrames != null) {
			// A fault with no cached entry yields a future completed with null rather than with an
			// exception.
			future.set(freezeFrames.get(fault));
		} else {
			if (pendingFrames == null) {
				pendingFrames = requestFreezeFrame();
			}
			// With the direct executor, the callback runs on the thread that completes the
			// request, or right here inside get() (still holding the lock) if the future is
			// already done.
			Futures.addCallback(pendingFrames,
					new FutureCallback<ListMultimap<IFreezeFrameFault, SResult>>() {
						@Override
						public void onFailure(Throwable t) {
							logger.warn(
									"An error occured while requesting freeze frame data.",
									t);
							// Clearing after the failure drops the failed future, so the next
							// get() issues a fresh request.
							future.setException(t);
							clear();
						}

						@Override
						public void onSuccess(
								ListMultimap<IFreezeFrameFault, SResult> freezeFrameResults) {
							synchronized (TorrizaFreezeFrameFeature.this) {
								// Only the first callback to run builds the cache; callbacks from
								// other waiting get() calls find it set and only look up their
								// fault.
								if (freezeFrames == null) {
									// Also resets pendingFrames, since the completed request is no
									// longer needed once the cache exists.
									clear();
									freezeFrames = Maps.newHashMap();
									FreezeFrameFeature.FreezeFrameInformation f;
									SGlobalConstant g;
									List<SGlobal> header;
									for (Map.Entry<IFreezeFrameFault, Collection<SResult>> freezeFrame : freezeFrameResults
											.asMap().entrySet()) {
										// The cast requires every key in the result to be a
										// J1939Fault.
										J1939Fault fault = (J1939Fault) freezeFrame
												.getKey();

										// process freeze frame headers
										header = Lists.newArrayList();

										// First header row pairs the fault status name (empty when
										// the status is null) with the fault message.
										g = new SGlobalConstant(
												0,
												fault.getFaultStatus() == null ? ""
														: fault.getFaultStatus()
																.name(), null,
												SGlobals.getStringValueInfo(),
												fault.getMessage());
										header.add(g);

										// Second header row uses SPN:FMI form for both label and
										// value, so SPN 100 with FMI 1 gives the value "100:1".
										g = new SGlobalConstant(
												0,
												messages.msg("Global.SPN")
														+ ":"
														+ messages
																.msg("SFreezeFramePanel.FMI"),
												null,
												SGlobals.getStringValueInfo(),
												fault.getSpn() + ":"
														+ fault.getFmi());
										header.add(g);

										g = new SGlobalConstant(
												0,
												messages.msg("SFaultTableModel.count"),
												null,
												SGlobals.getStringValueInfo(),
												String.valueOf(fault
														.getOccurrenceCount()));
										header.add(g);

										// Last header row is a timestamp derived from this fault's
										// own results.
										header.add(FreezeFrameTimestampSignal
												.fromFreezeFrame(freezeFrame
														.getValue()));

										// add freeze frame to the map
										f = new FreezeFrameInformation(
												fault.getSpn() + "-"
														+ fault.getFmi());

										// All results go under a single null state key, copied
										// into a new list.
										f.getStateInformation()
												.put((String) null,
														Lists.newArrayList(freezeFrame
																.getValue()));

										f.getHeaderInformation().addAll(header);

										freezeFrames.put(fault, f);
									}
								}
								// Here fault is the method parameter, not the loop variable, so
								// each caller gets the entry for its own fault.
								future.set(freezeFrames.get(fault));
							}
						}
					}, MoreExecutors.directExecutor());
		}
		return future;
	}

	@Override
	public synchronized void clear() {
		freezeFrames = null;
		pendingFrames = null;
	}

	public abstract ListenableFuture<ListMultimap<IFreezeFrameFault, SResult>> requestFreezeFrame();
}
