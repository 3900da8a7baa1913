/*
 * Describes one fault reported by a module: id, message, module address and name, occurrence
 * count, what, how and when values, and a FaultStatus; isSameType compares two faults.
 */
package com.torriza.vei.vehicle.elec;

public interface SFault
{
    public int getId();

    public String getMessage();

    public int getModuleAddress();

    String getModuleName();

    public int getOccurrenceCount();

    public int getWhat();

    public int getHow();

    public long getWhen();

    FaultStatus getFaultStatus();

    public boolean isSameType(SFault other);

    enum FaultStatus
    {
        PENDING,
        ACTIVE,
        HEALING,
        PREVIOUSLY_ACTIVE,
        INACTIVE,
        PERMANENT_ERASED,
        PENDING_PREVIOUSLY_ACTIVE
    }
}
