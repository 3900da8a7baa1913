package itec.v.elec.engine.nav.j1939.specific;

import itec.util.adapter.Packet;
import itec.v.elec.SResult;
import itec.v.elec.STask;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.CustomerPasswordFeature;
import itec.v.elec.engine.feature.DPFFeature;
import itec.v.elec.engine.feature.EDRFeature;
import itec.v.elec.engine.feature.TotalTripReportFeature;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.nav.feature.J1939TorrizaCustomerPasswordFeature;
import itec.v.elec.engine.nav.feature.TorrizaDPFFeature;
import itec.v.elec.engine.nav.feature.TorrizaEDRFeature;
import itec.v.elec.engine.nav.feature.TorrizaTotalTripReportFeature;
import itec.v.elec.engine.nav.feature.TorrizaTripAccumulatorFeature;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.J1939SendPacketRequest;

import java.util.Collection;

/**
 * The big-bore EDC17 engines (i783 and the engines built on it): customer password, event data
 * recorder, trip accumulators with their total report, and the DPF service data. The results of
 * their tests come as extended test data, asked for when a test reports that it is done.
 */
public class I783Engine extends FreezeFrame2013Engine {

    /** The test status (DM8): test id in byte 0, return code in byte 2. */
    private static final int TEST_STATUS_PGN = 0xFED0;

    /** Extended test data: asked for, and answered, with the test id in byte 0. */
    private static final int ENGINE_DATA_PGN = 0xFF94;

    public I783Engine(final EngineType type) {
        super(type);
    }

    /**
     * A test done (return code 18) gets its extended test data asked for; the data sets the
     * results of that test.
     */
    @Override
    public void processPacket(final Packet packet) {
        if (packet.getSourceAddress() == getAddress() && packet.getLength() > 2) {
            if (packet.getId() == TEST_STATUS_PGN && packet.get8(2) == STask.RTNCODE_SUCCESS) {
                enqueueRequest(new J1939SendPacketRequest(new J1939EngineImpl.EnginePacket(ENGINE_DATA_PGN, packet.get8(0), -1), this));
            } else if (packet.getId() == ENGINE_DATA_PGN && EngineTestData.getInstance() != null) {
                final Collection<SResult> results = EngineTestData.getInstance().getResultSetByTestId(packet.get8(0));
                if (results != null) {
                    SResult.updateResults(results, packet.getData());
                }
            }
        }
        super.processPacket(packet);
    }

    @Override
    public <T extends EngineFeature> T getFeature(final Class<T> cls) {
        if (cls == CustomerPasswordFeature.class) {
            return cls.cast(new J1939TorrizaCustomerPasswordFeature(this, false));
        } else if (cls == EDRFeature.class) {
            return cls.cast(new TorrizaEDRFeature(this));
        } else if (cls == TripAccumulatorFeature.class) {
            return cls.cast(new TorrizaTripAccumulatorFeature(this, findSParameter(0x42, 9)));
        } else if (cls == TotalTripReportFeature.class) {
            return cls.cast(new TorrizaTotalTripReportFeature(this));
        } else if (cls == DPFFeature.class) {
            return cls.cast(new TorrizaDPFFeature(this));
        }
        return super.getFeature(cls);
    }
}
