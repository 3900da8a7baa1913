package com.torriza.vei.vehicle.elec;

public interface SSignal extends SGlobal
{
    /**
     * A signal carries a sub id and a source address besides the global id.
     */
    int getSubId();

    int getSourceAddress();

    /**
     * @return Number of milliseconds between updates of this signal or 0
     *         to indicate the signal is not currently being updated.
     */
    int getRefreshRate();

    /**
     * Register that there is someone out there interested in receiving updates on
     * this signal.
     *
     * @param watcher the party interested in updates.
     * @param register whether you want to sign up or withdraw.
     */
    void setWatched(final Object watcher, final boolean register);

    /**
     * @return true if someone is listening otherwise false.
     */
    boolean isWatched();

    /**
     * @return true if updates for this signal have timed out.
     */
    boolean isTimedout();
}
