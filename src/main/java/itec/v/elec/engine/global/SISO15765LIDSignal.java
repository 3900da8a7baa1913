package itec.v.elec.engine.global;

import itec.v.elec.kwp2k.DKWP2KSignalPoint;

/**
 * I am a signal that is read as part of a LID group.
 */
public class SISO15765LIDSignal extends SISO15765Signal {
	
	/**
	 * Create me!
	 * @param signalGroup my group
	 * @param databaseInfo from where I came from.
	 */
	public SISO15765LIDSignal(final SLIDSignalGroup signalGroup, final DKWP2KSignalPoint databaseInfo) {
		super(databaseInfo);
		this.signalGroup = signalGroup;
	}

	/**
	 * My group
	 */
	private final SLIDSignalGroup signalGroup;

    /**
     * How often am I handled.
     */
    @Override
    public int getRefreshRate() {
    	// All signals of a group share its rate. Their programming group id is the LID plus 10000,
    	// so LID 32 gives 10032, apart from ECU info ids while LIDs stay below 10000.
    	return this.signalGroup.getRequestFrequency();
    }

    /**
     * Return an identifier that correlates with a logical group there is a 5 digit convention in which programmers
     * can map logical blocks of comm to engine.
     */
    @Override
    public int getProgrammingGroupID() {
    	// Use an offset to prevent collisions w/ the ECUInfos.
    	return 10000 + this.signalGroup.getLID();
    }
}
