/*
 * Adapts a DKWP2KFault record to the fault interfaces, exposing its spn as getWhat, its fmi as
 * getHow, its code string as the DTC string and its description as the message. The status is
 * fixed at construction and defaults to ACTIVE, while freeze-frame data can be attached
 * afterwards. Numeric id, DTC, module address and time always read as 0, and the occurrence count
 * as 1. Equality and hashing use only the code string, spn and fmi.
 */
package itec.v.elec.engine.global;

import com.torriza.vei.vehicle.elec.SFault;

import itec.v.elec.engine.HasDiagnosticTroubleCode;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.kwp2k.DKWP2KFault;

/**
 * A servicable fault
 */
public class SISO15765Fault implements HasDiagnosticTroubleCode, IFreezeFrameFault {

    private final DKWP2KFault faultData;
    private final SFault.FaultStatus faultStatus;
    /**
     * Not final, so it stays null until setFreezeFrameInformation is called.
     */
    private FreezeFrameFeature.FreezeFrameInformation freezeFrameInfo;

    public SISO15765Fault(DKWP2KFault faultData, SFault.FaultStatus status) {
        this.faultData = faultData;
        this.faultStatus = status;
    }

    public SISO15765Fault(DKWP2KFault faultData) {
        this(faultData, SFault.FaultStatus.ACTIVE);
    }

    @Override
    public SFault.FaultStatus getFaultStatus() {
        return this.faultStatus;
    }

    @Override
    public int getHow() {
        return this.faultData.getFmi();
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getMessage() {
        return this.faultData.getDescription();
    }

    @Override
    public int getModuleAddress() {
        return 0;
    }

    @Override
    public String getModuleName() {
        return null;
    }

    @Override
    public int getOccurrenceCount() {
        return 1;
    }

    @Override
    public int getWhat() {
        return this.faultData.getSpn();
    }

    @Override
    public long getWhen() {
        return 0;
    }

    @Override
    public boolean isSameType(SFault fault) {
        if (!SISO15765Fault.class.isInstance(fault))
            return false;
        // Unlike equals, this delegates to the record's own equals, so the result depends on how
        // DKWP2KFault defines equality rather than on the code, spn and fmi directly.
        return ((SISO15765Fault) fault).faultData.equals(this.faultData);
    }

    @Override
    public int getDtc() {
        return 0;
    }

    @Override
    public String getDtcAsString() {
        return this.faultData.getCode();
    }

    /**
     * Set the freeze frame information for this fault.
     */
    public void setFreezeFrameInformation(final FreezeFrameFeature.FreezeFrameInformation ffi) {
        this.freezeFrameInfo = ffi;
    }

    /**
     * Get freeze frame information for this fault.
     */
    public FreezeFrameFeature.FreezeFrameInformation getFaultFreezeFrameInformation() {
        return this.freezeFrameInfo;
    }
    
    
    /*
     * Compares the DTC, spn and fmi.
     */
    @Override
    public boolean equals(Object object) {
	// Status and freeze-frame data are ignored here, so an ACTIVE fault and a fault with another
	// status but the same code, spn and fmi compare equal.
	if (object instanceof SISO15765Fault) {
	    SISO15765Fault otherFault = (SISO15765Fault) object;
	    return otherFault.getDtcAsString().equals(getDtcAsString()) && otherFault.getWhat() == getWhat()
		    && otherFault.getHow() == getHow();
	} else
	    return false;
    }

    /*
     * Hashes the DTC, spn and fmi.
     */
    @Override
    public int hashCode() {
	// Uses the same three fields as equals, so equal faults hash alike; XOR makes spn 3 with fmi 5
	// and spn 5 with fmi 3 collide, which only shares buckets.
	return this.getDtcAsString().hashCode() ^ this.getWhat() ^ this.getHow();
    }

}
