package com.torriza.vei.vehicle.elec;

import com.torriza.vei.vehicle.SResponse;

import java.util.Collection;

/**
 * A module is any target for signal subscriptions.
 */
public interface SModule
{
    /**
     * A module is identified by its address and can also report its serial number and VIN.
     */
    int getAddress();

    String getSerialNumber();

    Collection<? extends SFault> getFaults();

    Collection<? extends SSignal> getSignals();

    Collection<? extends SParameter> getParameters();

    String getVin();

    /**
     * One listener is told about faults, signals and parameters, so implementers must handle all
     * three.
     */
    void addListener(Listener listener);

    void removeListener(Listener listener);

    /**
     * @return a {@link SResponse} indicating whether the faults were cleared successfully.
     */
    SResponse clearActiveFaults();

    /**
     * @return a {@link SResponse} indicating whether the faults were cleared successfully.
     */
    SResponse clearInactiveFaults();

    /**
     * @return true if the current module is ready for a diagnostic session.
     */
    boolean getDiagnosticReadiness();

    interface Listener
    {
        void faultsChanged(SModule module);

        void signalsChanged(SModule module);

        void parametersChanged(SModule module);
    }
}
