package itec.v.elec.engine.global;

import itec.util.adapter.Packet;
import itec.v.elec.engine.global.kw2k.KWP2KEngine;
import itec.v.elec.kwp2k.DECUInfoGroup;
import itec.v.elec.kwp2k.DKWP2KSignalPoint;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A Elec engine signal group describing an ECU info block.
 */
public class SECUInfoSignalGroup implements SISO15765SignalGroup {

    private DECUInfoGroup ecuInfoGroup;
    private Collection<SISO15765Signal> signals;

    public boolean isWatched() {
	// Always true for ECU info groups.
	return true;
    }

    public SECUInfoSignalGroup(DECUInfoGroup ecuInfoGroup) {
	this.ecuInfoGroup = ecuInfoGroup;
	this.signals = new ArrayList<SISO15765Signal>();
	for (DKWP2KSignalPoint signalPoint : ecuInfoGroup.getSignals()) {
	    SISO15765Signal signal = new SISO15765ECUInfoSignal(this, signalPoint);
	    this.signals.add(signal);
	}
    }

    /**
     * Obtain the ECU info ID.
     */
    public int getECUID() {
	return this.ecuInfoGroup.getECUInfoID();
    }

    /**
     * Extract the signals from this record.
     */
    public Collection<SISO15765Signal> getSignals() {
	return this.signals;
    }

    /**
     * Fire the request and populate the signals from the response, if success.
     */
    public void request(KWP2KEngine engine) {
	// A null response leaves every signal's value and error state unchanged.
	Packet response = getGroupPacket(engine);
	if (response != null) {
	    // Errors are reset before parsing, so a good read clears a previous failure.
	    if (engine.getEcuInfoGroupHelper().validateResponseForECUInfoRead(response.getData(), getECUID())) {
		byte[] dataBlob = engine.getEcuInfoGroupHelper().stripHeadersFromECUInfoReadResponse(response.getData());
		for (SISO15765Signal sig : this.signals) {
		    sig.resetReadError();
		    sig.readDataFromDataBlob(dataBlob);
		}
	    } else if (response.get8(0) == 0x7f) {
		// Error code is in the third byte.
		for (SISO15765Signal sig : this.signals) {
		    // Any other invalid response leaves the signals unchanged.
		    sig.setReadError(response.get8(2));
		}
	    }
	}
    }

    @Override
    public Packet getGroupPacket(KWP2KEngine engine) {
	// Have the signal group send a request using the engine.
	return engine.smartMsgSendAndWait(engine.getEcuInfoGroupHelper().assembleMessageForECUInfoRead(getECUID()));
    }

}
