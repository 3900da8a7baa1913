/*
 * An immutable per-SPN support entry holding an id, a length and three support flags, all fixed at
 * construction.
 */
package itec.v.elec.engine.nav.j1939;

public class DM24SPNSupport {

    private final int length;
    private final boolean freezeFrameSupported;
    private final boolean dataStreamSupported;
    private final boolean scaledTestResultsSupported;
    private final int id;

    /**
     * @return true if supported
     */
    public boolean isSupportedExpandedFreezeFrameSupport() {
        return freezeFrameSupported;
    }
    /**
     * @return true if supported
     */
    public boolean isSupportedDataStream() {
        return dataStreamSupported;
    }
    /**
     * @return true if supported
     */
    public boolean isSupportedScaledTestResults() {
        return scaledTestResultsSupported;
    }

    /**
     * The boolean arguments come in the order scaled, data stream, freeze frame, which differs
     * from the field order, so swapping two of them still compiles.
     */
    public DM24SPNSupport(int id, boolean isScaled, boolean isDataStream, boolean isFF, int length){
        this.id =id;
        this.scaledTestResultsSupported = isScaled;
        this.freezeFrameSupported = isFF;
        this.dataStreamSupported = isDataStream;
        this.length = length;
    }

    public int getId(){
        return id;
    }
    public int getLength(){
        return length;
    }
}
