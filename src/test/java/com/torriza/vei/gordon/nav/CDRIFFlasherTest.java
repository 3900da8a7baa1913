package com.torriza.vei.gordon.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.gordon.Flasher.ProgrammingException;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules;

import itec.blue.StandIn;
import itec.util.ProgressListener;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.RP1210A;
import itec.util.adapter.RP1210ADevice;
import itec.util.adapter.SAEString;
import itec.util.adapter.socketcan.SocketCAN;
import itec.util.adapter.socketcan.SocketCANDevice;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A campaign flash, from the i783's flash feature through the virtual adapter to the virtual
 * engine module of stubs/ecm; and the SocketCAN adapter on that module.
 */
public class CDRIFFlasherTest {

    private static final int PORT = 9814;

    /** The software identification "CAL00002*" at 0x000000, and 4 bytes at 0x010000. */
    private static final String IMAGE = "S0030000FC\n"
            + "S20D00000043414C30303030322A06\n"
            + "S20801000001020304EC\n"
            + "S804000000FB\n";

    /** 4 bytes at 0x200000, past the module's flash: a file for another module. */
    private static final String OTHER_MODULE = "S0030000FC\n"
            + "S20820000001020304CD\n"
            + "S804000000FB\n";

    private static final ProgressListener QUIET = new ProgressListener() {
        @Override
        public void setRange(double min, double max) {
        }

        @Override
        public void setProgress(String msg, double progress) {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    };

    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Made once in connect and released in disconnect, so every test uses the same module, adapter
     * and engine.
     */
    private static StandIn module;
    private static RP1210A adapter;
    private static SEngine engine;

    @BeforeClass
    public static void connect() throws Exception {
        // The module is started and the relay property is set before the adapter is created and
        // connected.
        module = new StandIn("ecm", "VirtualECM", PORT, folder.newFolder("ecm").getPath());
        System.setProperty("rp1210.relay", "localhost:" + PORT);
        PacketBus bus = PacketBus.newInstance();
        adapter = new RP1210A(RP1210ADevice.findDevice(Protocol.J1939, "VIRTUAL", 1), bus);
        adapter.connect(true);
        Simulation.openStore();
        engine = Engines.i783.newInstance();
        engine.setBus(bus.clone());
        // Calibration files are then resolved under the class's temporary folder, which is where
        // program writes them.
        UpgradeRules.setStore(folder.getRoot());
    }

    @AfterClass
    public static void disconnect() throws Exception {
        // Teardown runs in reverse order: the engine leaves the bus, the adapter disconnects, and
        // the relay property is cleared so later tests don't inherit it. The module closes last.
        engine.setBus(null);
        adapter.disconnect();
        System.clearProperty("rp1210.relay");
        module.close();
    }

    /** Flashes the calibration of that name, holding the S-records given. */
    private static EngineFlashFeature program(String calibration, String records) throws Exception {
        // getCalibrationFile maps the name to a file under the store; that file's folder may not
        // exist yet, so it is created first.
        UpgradeRules.getCalibrationFile(calibration).getParentFile().mkdirs();
        Files.write(UpgradeRules.getCalibrationFile(calibration).toPath(), records.getBytes(StandardCharsets.US_ASCII));
        EngineFlashFeature flash = engine.getFeature(EngineFlashFeature.class);
        // The first callback takes one value and ignores it; the map asks for this calibration on
        // the EDC17 module.
        flash.flash(force -> { }, QUIET, Collections.singletonMap(ModuleType.EDC17, calibration));
        return flash;
    }

    /** The module reports the flashed calibration after the reset that ends the flash. */
    @Test
    public void flashedCalibrationIsReportedByTheModule() throws Exception {
        EngineFlashFeature flash = program("CAL00002", IMAGE);
        // The name matches the software identification at 0x000000 in IMAGE, without its trailing
        // asterisk.
        assertEquals("CAL00002", flash.getCurrentCalibration().get(ModuleType.EDC17));
    }

    /** The module refuses to erase past its flash (0x31, out of range): the flash stops with that code. */
    @Test
    public void refusalStopsTheFlashWithTheModulesCode() throws Exception {
        try {
            program("CAL00003", OTHER_MODULE);
            fail();
        } catch (ProgrammingException e) {
            assertEquals(0x31, e.getCode());
        }
    }

    /** The SocketCAN adapter, as stubs/socketcan/SocketCANExample uses it: the module's software identification comes through it. */
    @Test
    public void theSoftwareIdComesThroughSocketCAN() throws Exception {
        PacketBus bus = PacketBus.newInstance(false);
        SocketCAN socketCAN = new SocketCAN(SocketCANDevice.getDefaultDevice(), bus);
        socketCAN.connect();
        // The request data DA FE 00 is PGN 0xFEDA with its least significant byte first; the
        // predicate accepts only that PGN from address 0x00.
        Packet reply = bus.sendAndWait(PacketImpl.newJ1939(true, 0xEA00, 0xF9, 0x00, 6, 0, new byte[] { (byte) 0xDA, (byte) 0xFE, 0x00 }),
                p -> p.getId() == 0xFEDA && p.getSourceAddress() == 0x00, 2000, 1);
        socketCAN.disconnect();
        // The first data byte of the reply is left out; after SAEString.filter, the rest must be
        // the engine's software id followed by an asterisk.
        assertEquals(((ITorrizaEngine) engine).getSoftwareID() + "*", SAEString.filter(new String(reply.getData(), 1, reply.getLength() - 1)));
    }
}
