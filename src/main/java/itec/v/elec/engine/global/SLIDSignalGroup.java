/*
 * Polls one local identifier group of signals on an adaptive schedule and hands the response to
 * every signal in it. The constructor builds one LID signal per signal point. request checks
 * whether the group is due and sends a read for the LID. It then either passes the error code from
 * a reply starting with 0x7F to all signals, or strips headers so that each signal clears its
 * error and decodes from the shared blob.
 */
package itec.v.elec.engine.global;

import itec.util.adapter.Packet;
import itec.v.elec.engine.global.kw2k.KWP2KEngine;
import itec.v.elec.kwp2k.DKWP2KSignalPoint;
import itec.v.elec.kwp2k.DLIDGroup;

import java.util.ArrayList;
import java.util.Collection;

public class SLIDSignalGroup implements SISO15765SignalGroup {
    private final DLIDGroup             lidGroup;
    protected Collection<SISO15765Signal> signals;

    public SLIDSignalGroup(DLIDGroup lidGroup) {
        this.lidGroup = lidGroup;

        signals = new ArrayList<SISO15765Signal>();
        for (DKWP2KSignalPoint signalPoint : lidGroup.getSignals()) signals.add(new SISO15765LIDSignal(this, signalPoint));
    }

    public int getRequestFrequency() {
        return lidGroup.getRequestFrequency();
    }

    public int getLID() {
        return lidGroup.getLid();
    }

    public Collection<SISO15765Signal> getSignals() {
        return signals;
    }

    @Override public Packet getGroupPacket(KWP2KEngine engine) {
        return engine.smartMsgSendAndWait(engine.getLidGroupHelper().assembleMessageForLIDRead(getLID()));
    }


    long nextRequestTime = 0;

    private boolean isNeedingRequested() {
        // The first due time is randomized: with frequency 500 and a draw of 0.2, nextRequestTime
        // is now + 1000 - 100 - 500 = now + 400, so an active group is first due at now + 900.
        if (nextRequestTime == 0) nextRequestTime = (long) (System.currentTimeMillis() + Math.random() * 5000 - 100 - getRequestFrequency());

        boolean isActive = false;
        for (SISO15765Signal sig : getSignals())
            if (sig.isActivelyBeingRequested() || sig.getCachedValue() == null) isActive = true;

        long modifiedRequestFrequency = getRequestFrequency();
        // When no signal was read through getValue in the last two seconds and every signal has a
        // value, the group polls 15 times less often, e.g. every 7500 ms instead of 500.
        if (!isActive) modifiedRequestFrequency *= 15;

        if (System.currentTimeMillis() >= nextRequestTime + modifiedRequestFrequency) return true;
        return false;
    }

    public void request(KWP2KEngine engine) {
        if (!isNeedingRequested()) return;
        // Recorded before sending, so a null or rejected response still waits a full interval
        // before the next attempt.
        nextRequestTime = System.currentTimeMillis();
        Packet response = getGroupPacket(engine);
        if (response != null) {
            // An invalid response leaves all values unchanged; only a reply whose first byte is
            // 0x7F marks each signal with the code in its third byte.
            if (!engine.getLidGroupHelper().validateResponseForLIDRead(response.getData(), getLID())) {
                if (response.get8(0) == 0x7F) for (SISO15765Signal sig : signals)
                    sig.setReadError(response.get8(2));
                return;
            }
            byte[] dataBlob = engine.getLidGroupHelper().stripHeadersFromLIDReadResponse(response.getData());
            for (SISO15765Signal sig : signals) {
                sig.resetReadError();
                sig.readDataFromDataBlob(dataBlob);
            }
        }
    }
}
