/*
 * Before each test, writes a small upgrade-rules file and one calibration into a fresh store. The
 * tests then ask the rules, through LocalUpgradeRulesService and the static UpgradeRules methods,
 * which calibrations and parameter changes apply. setStore must come first, since every lookup and
 * write resolves against that store. The last test refreshes the store from a folder addressed by
 * a file: URL.
 */
package com.torriza.vei.gordon.upgradeRules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.gordon.nav.NavParameter;

import itec.util.ErrorListener;
import itec.util.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpgradeRulesTest {

    /**
     * Calibration rules map one calibration to another, some only for an engine serial matching a
     * pattern or for a pin. Skip and repeat name a parameter by block and level. parAfc and parCfc
     * give hex data for a block and level by serial number.
     */
    private static final String RULES = "<upgradeRules>"
            + "<calibration from='CAL00001' to='CAL00002'/>"
            + "<calibration from='CAL00001' to='CAL00003' engineSerial='ESN9.*'/>"
            + "<calibration from='IDM00001' to='IDM00002' pin='PIN7'/>"
            + "<skip calibration='CAL00002' block='66' level='1'/>"
            + "<repeat calibration='CAL00002' block='83' level='2'/>"
            + "<parAfc serialNumber='SN1.*' block='75' level='8' data='0A0B'/>"
            + "<parCfc serialNumber='SN100' block='75' level='8' data='01'/>"
            + "</upgradeRules>";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private File calibrations;

    @Before
    public void store() throws IOException {
        UpgradeRules.setStore(folder.getRoot());
        calibrations = new File(folder.getRoot(), "Calibrations");
        calibrations.mkdirs();
        Files.write(new File(calibrations, UpgradeRules.RULES_FILE_NAME).toPath(), RULES.getBytes(StandardCharsets.UTF_8));
        // The contents of CAL00002, which the local service returns as the calibration upgrade.
        Files.write(new File(calibrations, "CAL00002").toPath(), new byte[]{1, 2, 3});
    }

    @Test
    public void localServiceBuildsTheUpgradeFromTheRules() {
        final VehicleUpgradeInformation upgrade = new LocalUpgradeRulesService().getUpgradeInformation(new VehicleInformation(
                Collections.singletonMap(ModuleType.EDC17, "CAL00001"), Collections.singletonMap(ModuleType.EDC17, "SN100"), ModuleType.EDC17));

        assertArrayEquals(new byte[]{1, 2, 3}, upgrade.getCalibrationUpgrades().get(ModuleType.EDC17));
        // SN100 matches both parAfc (SN1.*, data 0A0B) and parCfc (SN100, data 01) for block 75
        // level 8; the expected {1} is the parCfc data.
        assertArrayEquals(new byte[]{1}, upgrade.getParameterUpgrades().get(NavParameter.generateId(75, 8)));
        assertArrayEquals(new int[]{NavParameter.generateId(66, 1)}, upgrade.getSkipParameters());
        assertArrayEquals(new int[]{NavParameter.generateId(83, 2)}, upgrade.getRepeatParameters());
    }

    @Test
    public void rulesChooseTheCalibration() {
        // ESN100 doesn't match ESN9.*, so the plain rule gives CAL00002. ESN900 matches and gets
        // CAL00003 instead of the plain rule's target. No rule starts from CAL00002, so that
        // lookup gives null.
        assertEquals("CAL00002", UpgradeRules.findNewCal("ESN100", "CAL00001"));
        assertEquals("CAL00003", UpgradeRules.findNewCal("ESN900", "CAL00001"));
        assertNull(UpgradeRules.findNewCal("CAL00002"));

        final Map<ModuleType, String> current = new HashMap<>();
        current.put(ModuleType.NECM2, "CAL00001");
        current.put(ModuleType.IDM2, "IDM00001");
        // With pin PIN6, the IDM rule, which needs PIN7, is passed over and only the engine module
        // is upgraded; with PIN7 the IDM2 entry appears as well.
        assertEquals(Collections.singletonMap(ModuleType.NECM2, "CAL00002"),
                UpgradeRules.findEcmIdmUpgrade("ESN100", current, Collections.singletonMap(ModuleType.IDM2, "PIN6")));
        assertEquals("IDM00002",
                UpgradeRules.findEcmIdmUpgrade("ESN100", current, Collections.singletonMap(ModuleType.IDM2, "PIN7")).get(ModuleType.IDM2));
    }

    @Test
    public void refreshDownloadsTheMissingCalibrationsOnce() throws IOException {
        // The server holds a new CAL00004, a CAL00002 whose bytes differ from the local one, and a
        // file the pattern doesn't match.
        final File server = folder.newFolder("server");
        Files.write(new File(server, "CAL00004").toPath(), new byte[]{4});
        Files.write(new File(server, "CAL00002").toPath(), new byte[]{9});
        Files.write(new File(server, "notes.txt").toPath(), new byte[]{0});
        final ProgressListener pl = new ProgressListener() {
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
        // Any error or warning reported during the refresh fails the test.
        final ErrorListener el = new ErrorListener() {
            @Override
            public void error(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void fatalError(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void warning(Throwable t) {
                throw new AssertionError(t);
            }
        };

        // CAL00004 is fetched, the local CAL00002 keeps its bytes, and notes.txt is not copied; a
        // second refresh returns false because nothing is left to fetch.
        assertTrue(UpgradeRules.refreshFiles(server.toURI().toURL(), "CAL[0-9]+", pl, el));
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(UpgradeRules.getCalibrationFile("CAL00004").toPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(UpgradeRules.getCalibrationFile("CAL00002").toPath()));
        assertFalse(UpgradeRules.getCalibrationFile("notes.txt").exists());
        assertFalse(UpgradeRules.refreshFiles(server.toURI().toURL(), "CAL[0-9]+", pl, el));
    }
}
