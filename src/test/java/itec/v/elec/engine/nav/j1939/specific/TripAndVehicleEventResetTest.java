/*
 * Tests the trip and vehicle-event features of the i783 and b764 engines, partly through the
 * VETSPanel report over a Simulation and partly through raw data. Tests that need no bus only call
 * Simulation.openStore, so that engine instances can be made. The decoding tests hand built event
 * bytes to the first VETSType. The DM4 test puts its own BusThread on a bus instead of the
 * simulator and answers the engine's requests with a payload it lays out itself.
 */
package itec.v.elec.engine.nav.j1939.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import itec.blue.OnDisplay;
import itec.blue.VETSPanel;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.ResetVETSFeature;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.feature.VETSFeature;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Tools > Reset Trip Report and Tools > Reset Vehicle Events, with the engine's own features (the
 * trip's reset on the simulated i783: TripReportLoadTest).
 */
public class TripAndVehicleEventResetTest {

    /** The b764 of the store has no trip figures: its reset is no success. */
    @Test
    public void resettingAnEngineWithoutTripFiguresIsNoSuccess() throws Exception {
        Simulation.openStore();
        // The reset returns a response rather than throwing, and for this engine that response
        // must report no success.
        assertFalse(Engines.b764.newInstance().getFeature(TripAccumulatorFeature.class).resetTripAccumulators().isSuccess());
    }

    /**
     * The trip report's vehicle events of the simulated i783: its two (the first of 108.0 C, under
     * a column wide enough for its whole name, the next headed Duration), none after their reset.
     */
    @Test
    public void theSimulatedEngineDropsItsVehicleEventsOnTheirReset() throws Exception {
        try (Simulation sim = new Simulation(Engines.i783)) {
            VETSPanel.InnerPanel report = new VETSPanel.InnerPanel();
            report.setEngine(sim.engine);
            // oneUpdate fills the table from the engine once, and it is called again after the
            // reset to read the list anew.
            report.oneUpdate();
            JTable events = OnDisplay.find(report, JTable.class);
            assertEquals(2, events.getRowCount());
            assertEquals("108.0", String.valueOf(events.getValueAt(0, 1)));
            // The column's pixel width must exceed the width of the first event's name drawn in
            // the table's own font, so the name is shown whole.
            assertTrue(events.getColumnModel().getColumn(0).getWidth() > events.getFontMetrics(events.getFont()).stringWidth(String.valueOf(events.getValueAt(0, 0))));
            assertEquals("Duration", events.getColumnName(2));
            // resetVehicleEvents reports its outcome as a boolean, which must be true before the
            // report is refreshed.
            assertTrue(sim.engine.getFeature(ResetVETSFeature.class).resetVehicleEvents());
            report.oneUpdate();
            assertEquals(0, events.getRowCount());
        }
    }

    /**
     * A vehicle event of the i783 stamped in engine hours (byte 6 from 250): bytes 7-9 count
     * twentieths of an hour in base 250, low digit first, so 10, 0, 1 is 62510, 3125.50 hours.
     */
    @Test
    public void aVehicleEventInEngineHoursShowsItsHours() throws Exception {
        Simulation.openStore();
        VETSFeature.VETSType type = Engines.i783.newInstance().getFeature(VETSFeature.class).getVETSTypes().get(0);
        byte[] event = { 0, 0, 0, 0, 0, 0, (byte) 250, 10, 0, 1, 0, 0 };
        // The expectation is formatted with DecimalFormat in the default locale, just as the time
        // string would be, so the test also passes where the decimal mark is a comma.
        assertEquals(new DecimalFormat("0.00").format(3125.5), type.newResult(event, 0).getTime());
    }

    /** A vehicle event stamped at 40 seconds (byte 6 is 160 quarter seconds) keeps its minute. */
    @Test
    public void aVehicleEventAt40SecondsShowsThem() throws Exception {
        Simulation.openStore();
        VETSFeature.VETSType type = Engines.i783.newInstance().getFeature(VETSFeature.class).getVETSTypes().get(0);
        byte[] event = { 0, 0, 0, 0, 0, 0, (byte) 160, 30, 12, 20, 6, 39 };
        // The event is built in GMT but formatted in the JVM's default zone, so getTime is
        // expected to render the event's instant in local time. The milliseconds left over from
        // getInstance do not matter because the pattern stops at seconds.
        Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        expected.set(2024, Calendar.JUNE, 5, 12, 30, 40);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expected.getTime()), type.newResult(event, 0).getTime());
    }

    /**
     * A DM4 of two records of vehicle events of the i783 (SPN 110, FMI 11, type 0x19 in byte 12,
     * events from byte 115), the first of two events and the next of one: all three are read.
     */
    @Test
    public void theEventsOfEveryRecordOfDm4AreRead() throws Exception {
        Simulation.openStore();
        // The payload is a length byte and 141 bytes for the first record, then a length byte and
        // 129 bytes for the second. That makes 272 bytes, with the records starting at offsets 1
        // and 143.
        byte[] dm4 = new byte[1 + 141 + 1 + 129];
        dm4[0] = (byte) 141;
        dm4[142] = (byte) 129;
        for (int record : new int[] { 1, 143 }) {
            dm4[record] = 110;
            dm4[record + 2] = 11;
            dm4[record + 12] = 0x19;
        }
        // Events sit 12 bytes apart from offset 115 of a record. The first record holds two,
        // ending at offsets 127 and 139, both within its 141 bytes. The second holds one, ending
        // at 127 of its 129 bytes.
        for (int event : new int[] { 1 + 115, 1 + 127, 143 + 115 }) {
            System.arraycopy(new byte[] { 0x38, 0x04, 95, 0, 0, 0, 0, 30, 12, 20, 6, 39 }, 0, dm4, event, 12);
        }
        PacketBus bus = PacketBus.newInstance(false);
        BusThread module = new BusThread("DM4", bus.clone()) {
            @Override
            public void process(Packet p) {
                // The requested PGN is the first three bytes of a request's data, and -1 marks a
                // packet too short to carry one.
                int pgn = p.getLength() >= 3 ? p.get24(0) : -1;
                // Masking off the low byte of the id lets a request sent to any destination
                // address match.
                if ((p.getId() & 0xFF00) == 0xEA00 && pgn == 0xFECD) {
                    getBus().send(new PacketImpl(Protocol.J1939, pgn, 0x00, p.getSourceAddress(), 6, dm4));
                } else if ((p.getId() & 0xFF00) == 0xEA00) {
                    // other requests are refused at once
                    getBus().send(new PacketImpl(Protocol.J1939, 0xE800, 0x00, 0xFF, 6,
                            new byte[] { 1, -1, -1, -1, (byte) p.getSourceAddress(), (byte) pgn, (byte) (pgn >> 8), (byte) (pgn >> 16) }));
                }
            }
        };
        module.start();
        SEngine engine = Engines.i783.newInstance();
        engine.setBus(bus.clone());
        try {
            VETSFeature vets = engine.getFeature(VETSFeature.class);
            // All three events must be found: two from the first record and one from the second.
            assertEquals(3, vets.getVehicleEvents(vets.getVETSType(0x19, 110, 11)).get(5, TimeUnit.SECONDS).size());
        } finally {
            engine.setBus(null);
            // The engine is detached before the module thread ends, so nothing is left sending to
            // a stopped responder.
            module.end();
        }
    }
}
