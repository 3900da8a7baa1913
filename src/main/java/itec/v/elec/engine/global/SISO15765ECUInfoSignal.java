/*
 * Wraps one ECU info signal point so that it reports no periodic refresh rate and a programming
 * group ID in a range derived from its group's ECU info ID.
 */
package itec.v.elec.engine.global;

import itec.v.elec.kwp2k.DKWP2KSignalPoint;

public class SISO15765ECUInfoSignal extends SISO15765Signal {

    private SECUInfoSignalGroup signalGroup;

    public SISO15765ECUInfoSignal(SECUInfoSignalGroup signalGroup, DKWP2KSignalPoint databaseInfo) {
        super(databaseInfo);
        this.signalGroup = signalGroup;
    }

    @Override
    public int getRefreshRate() {
        return 0;
    }

    /**
     * With an ECU info ID of 5, this returns 20005.
     */
    @Override
    public int getProgrammingGroupID() {
        // Use an offset to prevent collisions w/ the LIDs.
        return 20000 + this.signalGroup.getECUID();
    }
}
