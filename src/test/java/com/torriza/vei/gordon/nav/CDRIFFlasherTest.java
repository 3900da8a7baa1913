package com.torriza.vei.gordon.nav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.gordon.Flasher.ProgrammingException;
import com.torriza.vei.gordon.upgradeRules.UpgradeRules;

import itec.util.ProgressListener;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketBus;
import itec.util.adapter.PacketImpl;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.feature.CDRIFFlashFeature;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A campaign flash, from the engine's flash feature to the module's answers.
 */
public class CDRIFFlasherTest {

    /** 20 bytes at 0x010000 and 4 at 0x010014, so one block of 24 bytes. */
    private static final String IMAGE = "S0030000FC\n"
            + "S2180100000102030405060708090A0B0C0D0E0F101112131414\n"
            + "S2080100141516171888\n"
            + "S804000000FB\n";

    /**
     * A module at address 0 answering the tool's ISO 15765 requests with single frames: a zero seed,
     * six-byte transfer blocks, and a refusal (0x35) of the service set in refuse.
     */
    private static final class Module extends Thread {
        private final PacketBus bus;
        private final ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
        private volatile int refuse = -1;
        private volatile boolean running = true;
        private ByteArrayOutputStream pending;
        private int pendingSize;

        Module(PacketBus bus) {
            this.bus = bus;
            bus.setRunning(true);
        }

        @Override
        public void run() {
            while (running) {
                final Packet p = bus.read(20);
                if (p == null || (p.getId() & 0xFF00) != 0xDA00 || p.getSourceAddress() != 0xF9 || p.getDestinationAddress() != 0) {
                    continue;
                }
                final int kind = p.get8(0) >> 4;
                if (kind == 1) {
                    // First frame: take its six bytes, allow the rest without further flow control.
                    pending = new ByteArrayOutputStream();
                    pendingSize = p.get16BigEndian(0) & 0xFFF;
                    pending.write(p.getData(2, 6), 0, 6);
                    send(new byte[]{0x30, 0, 0, 0, 0, 0, 0, 0});
                    continue;
                }
                if (kind == 2) {
                    pending.write(p.getData(1, 7), 0, Math.min(7, pendingSize - pending.size()));
                    if (pending.size() < pendingSize) {
                        continue;
                    }
                }
                final byte[] request = kind == 2 ? pending.toByteArray() : p.getData(1, p.get8(0));
                final int sid = request[0] & 0xFF;
                final byte[] answer;
                if (sid == refuse) {
                    answer = new byte[]{0x7F, (byte) sid, 0x35};
                } else if (sid == 0x27) {
                    answer = new byte[]{0x67, request[1], 0, 0, 0, 0};
                } else if (sid == 0x34) {
                    answer = new byte[]{0x74, 7};
                } else {
                    if (sid == 0x36) {
                        downloaded.write(request, 1, request.length - 1);
                    }
                    answer = new byte[]{(byte) (sid | 0x40)};
                }
                final byte[] frame = new byte[8];
                frame[0] = (byte) answer.length;
                System.arraycopy(answer, 0, frame, 1, answer.length);
                send(frame);
            }
        }

        private void send(byte[] frame) {
            bus.send(PacketImpl.newJ1939(false, 0xDA00 | 0xF9, 0x00, 0xF9, 6, 0, frame));
        }
    }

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

    private final PacketBus bus = PacketBus.newInstance();
    private Module module;

    @Before
    public void startModule() {
        module = new Module(bus.clone());
        module.start();
    }

    @After
    public void stopModule() throws InterruptedException {
        module.running = false;
        module.join();
    }

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Flashes the calibration CAL00002 (the image) through the flash feature of an engine whose
     * only part used is its bus.
     */
    private void program() throws Exception {
        UpgradeRules.setStore(folder.getRoot());
        UpgradeRules.getCalibrationFile("CAL00002").getParentFile().mkdirs();
        Files.write(UpgradeRules.getCalibrationFile("CAL00002").toPath(), IMAGE.getBytes(StandardCharsets.US_ASCII));
        final ITorrizaEngine engine = (ITorrizaEngine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ITorrizaEngine.class},
                (proxy, method, args) -> "getBus".equals(method.getName()) ? bus : null);
        new CDRIFFlashFeature(engine, ModuleType.EDC17).flash(force -> { }, QUIET, Collections.singletonMap(ModuleType.EDC17, "CAL00002"));
    }

    @Test
    public void flashDownloadsTheMemoryFileInTheModulesBlocks() throws Exception {
        program();
        final byte[] expected = new byte[24];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) (i + 1);
        }
        assertArrayEquals(expected, module.downloaded.toByteArray());
    }

    @Test
    public void refusalStopsTheFlashWithTheModulesCode() throws Exception {
        module.refuse = 0x31;
        try {
            program();
            fail();
        } catch (ProgrammingException e) {
            assertEquals(0x35, e.getCode());
        }
        assertEquals(0, module.downloaded.size());
    }
}
