/*
 * Describes a feature that asynchronously fetches freeze-frame data for a fault and can clear it.
 * FreezeFrameInformation is a mutable holder: a required fault code plus header globals and
 * state-keyed global lists.
 */
package itec.v.elec.engine.feature;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.ListenableFuture;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.IFreezeFrameFault;

import java.util.List;
import java.util.Map;

public interface FreezeFrameFeature extends EngineFeature
{
	public static final class FreezeFrameInformation
    {
        private final String faultCode;
        /**
         * Getters return these live collections, so callers fill them in place.
         */
        private final List<SGlobal> headerInformation = Lists.newArrayList();
        private final Map<String, List< SGlobal >> stateInformation =
            Maps.newHashMap();

        public FreezeFrameInformation(final String faultCode)
        {
            // Guava's checkNotNull throws NullPointerException for a null code, so every instance
            // has a non-null fault code.
            this.faultCode = Preconditions.checkNotNull( faultCode );
        }

        public String getFaultCode()
        {
            return faultCode;
        }

        public List<SGlobal> getHeaderInformation()
        {
            return headerInformation;
        }

        public Map<String, List<SGlobal>> getStateInformation()
        {
            return stateInformation;
        }
    }

    /**
     * The result arrives as a ListenableFuture, so callers can attach listeners instead of
     * blocking.
     */
    public ListenableFuture<FreezeFrameFeature.FreezeFrameInformation> get(IFreezeFrameFault fault);

    public void clear();

}
