package itec.blue;

import com.torriza.vei.vehicle.elec.SSignal;

import java.util.Collection;

/**
 * Table of signals; marking a signal watched registers this table as a watcher of the signal,
 * which makes the engine keep it fresh and the recorder record it.
 */
@SuppressWarnings("serial")
public class SSignalTableModel extends SGlobalTableModel {

    public void setSignals(Collection<? extends SSignal> signals) {
        setGlobals(signals);
    }

    @Override
    public void setWatched(com.torriza.vei.vehicle.elec.SGlobal global, boolean watch) {
        if (global instanceof SSignal) {
            ((SSignal) global).setWatched(this, watch);
        }
        super.setWatched(global, watch);
    }
}
