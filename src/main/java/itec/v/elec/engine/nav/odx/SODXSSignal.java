/*
 * A global that also reports its source module address and refresh rate and tracks who is watching
 * it; its refresh rate is the same transmission rate that update uses as its timeout.
 */
package itec.v.elec.engine.nav.odx;

import com.torriza.vei.vehicle.elec.SSignal;

import itec.v.elec.engine.feature.UDSModuleFeature;

import java.util.Collection;
import java.util.HashSet;

public class SODXSSignal extends SODXSGlobal implements SSignal {

	public SODXSSignal(UDSModuleFeature udsModule, String name, SODXService sodxService) {
		super(udsModule, name, sodxService);
	}

	@Override
	public int getSourceAddress() {
		return getReadService().getSModule().getModuleAddress();
	}

	@Override
	public int getRefreshRate() {
		return getReadService().getDODXService().getTransmissionRate();
	}

	/**
	 * Watched while any watcher is registered; the HashSet counts a repeated registration once.
	 */
	private Collection<Object> watchers = new HashSet<>();
	@Override
	public void setWatched(Object watcher, boolean watched) {
		if (watched)
			watchers.add(watcher);
		else
			watchers.remove(watcher);
	}

	@Override
	public int getSubId() {
		return 0;
	}

	@Override
	public boolean isWatched() {
		return !watchers.isEmpty();
	}
}
