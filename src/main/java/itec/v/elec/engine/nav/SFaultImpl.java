/*
 * Supplies shared behaviour for faults: a creation timestamp, a settable status, a module address
 * that defaults to -1, a decimal text form of the trouble code, and identity based on module
 * address, how and what. Subclasses provide the trouble code and the remaining fault data.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.elec.SFault;

import itec.v.elec.engine.HasDiagnosticTroubleCode;

public abstract class SFaultImpl implements SFault, HasDiagnosticTroubleCode {

	public SFaultImpl() {
	}

	/**
	 * Captured when the fault object is created and returned by getWhen.
	 */
	private long occurredAt = System.currentTimeMillis();
	@Override
	public int getId() {
		return -1;
	}

	@Override
	public String getMessage() {
		return null;
	}

	public SFault.FaultStatus faultStatus = null;

	public void setFaultStatus(final SFault.FaultStatus status) {
		faultStatus = status;
	}

	@Override
	public SFault.FaultStatus getFaultStatus() {
		return faultStatus;
	}

	private int moduleAddress = -1;

	@Override
	public int getModuleAddress() {
		return moduleAddress;
	}

	public void setModuleAddress(final int address) {
		moduleAddress = address;
	}

	@Override
	public boolean equals(final Object object) {
		if (object instanceof SFaultImpl) {
			final SFaultImpl that = (SFaultImpl) object;
			// Equality also requires the same status object and occurrence count, whereas
			// isSameType compares only module address, what and how.
			return (this.getModuleAddress() == that.getModuleAddress())
				&& (this.getHow() == that.getHow())
				&& (this.getWhat() == that.getWhat())
				&& (this.getFaultStatus() == that.getFaultStatus())
				&& (this.getOccurrenceCount() == that.getOccurrenceCount());
		}
		return false;

	}

	@Override
	public int hashCode() {
		// Uses only fields that equals also compares, so equal faults hash alike; faults that
		// differ only in status or count collide.
		return this.getModuleAddress() ^ this.getHow() ^ this.getWhat();
	}

	@Override
	public long getWhen() {
		return occurredAt;
	}


	@Override
	public String getDtcAsString() {
		return Integer.toString(getDtc());
	}

	@Override
	public abstract int getDtc();

	@Override
	public boolean isSameType(final SFault that) {
		return (this.getModuleAddress() == that.getModuleAddress()) &&
		(this.getWhat() == that.getWhat()) &&
		(this.getHow() == that.getHow());
	}

}
