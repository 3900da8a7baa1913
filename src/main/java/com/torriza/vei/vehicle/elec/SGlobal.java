package com.torriza.vei.vehicle.elec;

/**
 * This interface covers signals and parameters.
 */
public interface SGlobal extends IGlobal
{
    /**
     * When isReadError is true, the reason is in getReadErrorMessage.
     */
    boolean isReadError();

    String getReadErrorMessage();

    /**
     * Update listeners are kept apart from the change listeners of IGlobal.
     */
    void addUpdateListener(Listener updateListener);

    void removeUpdateListener(Listener updateListener);
}
