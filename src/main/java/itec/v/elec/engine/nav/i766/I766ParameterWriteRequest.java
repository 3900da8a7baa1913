/*
 * Turns the dirty parameters into one programming session per block. It takes the first session
 * the superclass builds and regroups its parameters by block number. A LinkedHashMap keeps the
 * blocks in the order they are first met.
 */
package itec.v.elec.engine.nav.i766;

import itec.util.ProgressListener;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.TorrizaParameterWriteRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the i766's dirty parameters one programming session per block, since each block of the
 * i766 is programmed in a session of its own. The blocks keep the engine's order.
 */
public class I766ParameterWriteRequest extends TorrizaParameterWriteRequest {

	public I766ParameterWriteRequest(final ProgressListener progressListener, final I766Engine engine) {
		super(progressListener, engine);
	}

	@Override
	protected List<List<TorrizaParameter>> getPPProgSessions(final List<TorrizaParameter> params) {
		final List<List<TorrizaParameter>> ordered = super.getPPProgSessions(params);
		// With no session there is nothing to regroup.
		if (ordered.isEmpty()) {
			return Collections.emptyList();
		}
		final Map<Integer, List<TorrizaParameter>> byBlock = new LinkedHashMap<Integer, List<TorrizaParameter>>();
		// Only the first session of the superclass's result is read. For example, parameters in
		// blocks 3, 1, 3 give two sessions: [3, 3] and then [1].
		for (final TorrizaParameter p : ordered.get(0)) {
			List<TorrizaParameter> session = byBlock.get(p.getBlock());
			if (session == null) {
				byBlock.put(p.getBlock(), session = new ArrayList<TorrizaParameter>());
			}
			session.add(p);
		}
		return new ArrayList<List<TorrizaParameter>>(byBlock.values());
	}
}
