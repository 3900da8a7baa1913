/*
 * Keeps a calibration folder and answers questions from the rules file in it. getDefault reparses
 * that file only when its modification time changes, and every lookup goes through it, so an
 * edited file takes effect at the next query. Calibration lookups filter the from-rules by PIN and
 * engine serial regex. Skip and repeat lookups pack block and level into ids, and AFC and CFC
 * lookups return the matching parameter rules. refreshFiles fills the folder from a remote listing
 * and only ever adds files it does not hold yet.
 */
package com.torriza.vei.gordon.upgradeRules;

import com.torriza.vei.gordon.DEngine.ModuleType;

import itec.util.ErrorListener;
import itec.util.Files;
import itec.util.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.log4j.Logger;

/**
 * The calibration store and the upgrade rules kept in it. Calibration files live in
 * {@code <store>/Calibrations}; the rules are the file {@value #RULES_FILE_NAME} there, read again
 * whenever it changes:
 *
 * <pre>
 * &lt;upgradeRules&gt;
 *   &lt;calibration from="CAL00001" to="CAL00002" engineSerial="regex" pin="PIN"/&gt;
 *   &lt;skip calibration="CAL00002" block="66" level="1"/&gt;
 *   &lt;repeat calibration="CAL00002" block="83" level="2"/&gt;
 *   &lt;parAfc serialNumber="regex" block="75" level="8" data="0A0B"/&gt;
 *   &lt;parCfc calibration="CAL00002" block="75" level="9" data="01"/&gt;
 *   &lt;parCfc serialNumber="SN100" block="75" level="9" data="02"/&gt;
 * &lt;/upgradeRules&gt;
 * </pre>
 *
 * A calibration rule upgrades a module on {@code from} to {@code to}; its optional engine serial
 * pattern and product identification number restrict it, and a rule with a matching serial
 * pattern wins over one without. Skip parameters are never written back after an upgrade to the
 * calibration, repeat parameters are written again after a key cycle; AFC parameters are set on
 * engines whose serial matches, CFC parameters on modules with the calibration (as the flash
 * features ask) or with the serial number (as the upgrade rules service asks, by the primary
 * module's serial number).
 */
public class UpgradeRules {

    private static final Logger LOG = Logger.getLogger(UpgradeRules.class);
    public static final String RULES_FILE_NAME = "UpgradeRules.xml";
    private static final String CALIBRATION_DIRECTORY = "Calibrations";

    /**
     * The store starts as a folder relative to the working directory until setStore moves it.
     */
    private static File calibrationDirectory = new File(CALIBRATION_DIRECTORY);
    private static UpgradeRules defaultRules = new UpgradeRules();
    /**
     * -1 never equals a value from File.lastModified, so the first getDefault call always reads
     * the file.
     */
    private static long defaultRulesModified = -1;

    /**
     * A parameter set by block and level.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ParameterRule {
        /**
         * XML attributes are read as decimal: block="66" is 0x42, so block 66 level 1 gives id
         * 0x4201.
         */
        @XmlAttribute
        private int block;
        @XmlAttribute
        private int level;
        @XmlAttribute
        @XmlJavaTypeAdapter(HexBinaryAdapter.class)
        private byte[] data;

        public int getBlock() {
            return block;
        }

        public int getLevel() {
            return level;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * A parameter value set on engines whose serial number matches.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ParAfc extends ParameterRule {
        /**
         * A regular expression, matched against the whole engine serial number in
         * findParameterAFC.
         */
        @XmlAttribute
        private String serialNumber;
    }

    /**
     * A parameter value set on modules with the calibration, or on the module with the serial number.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ParCfc extends ParameterRule {
        @XmlAttribute
        private String calibration;
        /**
         * Matched by plain equality, unlike the regex of ParAfc; the same lookup string is
         * compared with both calibration and serialNumber.
         */
        @XmlAttribute
        private String serialNumber;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    static class CalibrationRule {
        @XmlAttribute
        String from;
        @XmlAttribute
        String to;
        /**
         * Optional regex against the whole engine serial number. A rule that has one is skipped
         * when no serial number is given.
         */
        @XmlAttribute
        String engineSerial;
        /**
         * Optional. A rule that has one matches only the same PIN, which only findEcmIdmUpgrade
         * supplies.
         */
        @XmlAttribute
        String pin;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    static class ParameterIdRule extends ParameterRule {
        @XmlAttribute
        String calibration;
    }

    @XmlRootElement(name = "upgradeRules")
    @XmlAccessorType(XmlAccessType.FIELD)
    static class Rules {
        @XmlElement(name = "calibration")
        List<CalibrationRule> calibrations = new ArrayList<>();
        @XmlElement(name = "skip")
        List<ParameterIdRule> skips = new ArrayList<>();
        @XmlElement(name = "repeat")
        List<ParameterIdRule> repeats = new ArrayList<>();
        @XmlElement(name = "parAfc")
        List<ParAfc> parAfcs = new ArrayList<>();
        @XmlElement(name = "parCfc")
        List<ParCfc> parCfcs = new ArrayList<>();
    }

    /**
     * The parsed file; its lists are only read after parsing.
     */
    private final Rules rules;

    protected UpgradeRules() {
        this(new Rules());
    }

    private UpgradeRules(Rules rules) {
        this.rules = rules;
    }

    /**
     * Puts the calibration store under the given folder.
     */
    public static synchronized void setStore(File store) {
        calibrationDirectory = new File(store, CALIBRATION_DIRECTORY);
        // Resetting the timestamp forces the next getDefault call to read the rules file in the
        // new folder.
        defaultRulesModified = -1;
    }

    public static File getCalibrationFile(String calibrationName) {
        return new File(calibrationDirectory, calibrationName);
    }

    /**
     * The rules of the store, read again when the rules file has changed. Without a rules file
     * there are no rules.
     */
    public static synchronized UpgradeRules getDefault() {
        final File file = getCalibrationFile(RULES_FILE_NAME);
        // File.lastModified returns 0 for a missing file. Without a rules file, empty rules are
        // cached until a file appears and changes the timestamp.
        final long modified = file.lastModified();
        if (modified != defaultRulesModified) {
            defaultRulesModified = modified;
            defaultRules = file.isFile() ? new UpgradeRules(JAXB.unmarshal(file, Rules.class)) : new UpgradeRules();
        }
        return defaultRules;
    }

    public static InputStream getStreamForCal(String calibrationName) throws IOException {
        return new FileInputStream(getCalibrationFile(calibrationName));
    }

    /**
     * The calibration that replaces the module's current one, or null.
     */
    public static String findNewCal(String calibration) {
        // No serial number and no PIN are passed, so rules that carry either never match through
        // this overload.
        return findNewCal(null, null, calibration);
    }

    /**
     * The calibration that replaces the module's current one on the engine with this serial
     * number, or null.
     */
    public static String findNewCal(String engineSerialNumber, String calibration) {
        return findNewCal(engineSerialNumber, null, calibration);
    }

    private static String findNewCal(String engineSerialNumber, String pin, String calibration) {
        if (calibration == null) {
            return null;
        }
        CalibrationRule found = null;
        for (CalibrationRule rule : getDefault().rules.calibrations) {
            // Only the module's calibration is trimmed. rule.from must equal it exactly, and the
            // serial regex must match the whole serial number.
            if (!calibration.trim().equals(rule.from)
                    || (rule.pin != null && !rule.pin.equals(pin))
                    || (rule.engineSerial != null && (engineSerialNumber == null || !engineSerialNumber.matches(rule.engineSerial)))) {
                continue;
            }
            // A rule with a serial pattern replaces an earlier rule without one; otherwise the
            // first matching rule in the file stays. With X→Y (no pattern) and X→Z (pattern
            // "12.*"), serial 1234 gives Z and serial 99 gives Y.
            if (found == null || (found.engineSerial == null && rule.engineSerial != null)) {
                found = rule;
            }
        }
        return found == null ? null : found.to;
    }

    /**
     * The new calibration of each module that has one; the primary module's rules may depend on
     * the serial number.
     */
    public static Map<ModuleType, String> getCalibrationUpdateProposed(String serialNumber, ModuleType primaryModuleType,
            Map<ModuleType, String> moduleCalibrations) {
        // A TreeMap, so the result is ordered by module type and contains only the modules that
        // have an upgrade.
        final Map<ModuleType, String> proposed = new TreeMap<>();
        for (Map.Entry<ModuleType, String> entry : moduleCalibrations.entrySet()) {
            // Only the primary module is matched with the serial number, so serial-restricted
            // rules never apply to the other modules.
            final String newCal = entry.getKey() == primaryModuleType
                    ? findNewCal(serialNumber, entry.getValue()) : findNewCal(entry.getValue());
            if (newCal != null) {
                proposed.put(entry.getKey(), newCal);
            }
        }
        return proposed;
    }

    /**
     * As {@link #getCalibrationUpdateProposed}, for engines whose modules' rules also depend on the
     * modules' product identification numbers.
     */
    public static Map<ModuleType, String> findEcmIdmUpgrade(String engineSerialNumber, Map<ModuleType, String> currentCalibrations,
            Map<ModuleType, String> productIdentificationNumbers) {
        final Map<ModuleType, String> proposed = new TreeMap<>();
        for (Map.Entry<ModuleType, String> entry : currentCalibrations.entrySet()) {
            // Without a PIN map, or for a module missing from it, rules that require a PIN are
            // skipped for that module.
            final String pin = productIdentificationNumbers == null ? null : productIdentificationNumbers.get(entry.getKey());
            final String newCal = findNewCal(engineSerialNumber, pin, entry.getValue());
            if (newCal != null) {
                proposed.put(entry.getKey(), newCal);
            }
        }
        return proposed;
    }

    public static int[] findSkipParameters(String calibration) {
        return findParameterIds(getDefault().rules.skips, calibration);
    }

    public static int[] findRepeatParameters(String calibration) {
        return findParameterIds(getDefault().rules.repeats, calibration);
    }

    /**
     * The ids (block in the high byte, level in the low byte) of the rules for the calibration, or
     * null when there are none.
     */
    private static int[] findParameterIds(List<ParameterIdRule> rules, String calibration) {
        final List<Integer> ids = new ArrayList<>();
        for (ParameterIdRule rule : rules) {
            if (rule.calibration != null && rule.calibration.equals(calibration)) {
                // Same packing as NavParameter.generateId, so the ids compare directly with
                // parameter ids. Duplicate rules give duplicate ids.
                ids.add((rule.getBlock() & 0xFF) << 8 | (rule.getLevel() & 0xFF));
            }
        }
        if (ids.isEmpty()) {
            // Callers get null, not an empty array, when the calibration has no such rules.
            return null;
        }
        final int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    public static List<ParAfc> findParameterAFC(String serialNumber) {
        final List<ParAfc> found = new ArrayList<>();
        for (ParAfc rule : getDefault().rules.parAfcs) {
            // Rules without a serial pattern, or a null serial number, never match. The result is
            // empty rather than null.
            if (serialNumber != null && rule.serialNumber != null && serialNumber.matches(rule.serialNumber)) {
                found.add(rule);
            }
        }
        return found;
    }

    /**
     * The CFC rules of the calibration or of the module serial number.
     */
    public static List<ParCfc> findParameterCFC(String calibrationOrSerialNumber) {
        final List<ParCfc> found = new ArrayList<>();
        for (ParCfc rule : getDefault().rules.parCfcs) {
            if (calibrationOrSerialNumber != null
                    && (calibrationOrSerialNumber.equals(rule.calibration) || calibrationOrSerialNumber.equals(rule.serialNumber))) {
                found.add(rule);
            }
        }
        return found;
    }

    /**
     * Downloads into the store every file named in the listing at the folder URL (each match of
     * the name pattern in it) that the store does not hold yet. Returns whether any file was
     * downloaded.
     */
    public static boolean refreshFiles(URL folderUrl, String nameRegex, ProgressListener pl, ErrorListener el) {
        try {
            final ByteArrayOutputStream listing = new ByteArrayOutputStream();
            // The whole listing is read into memory and scanned as UTF-8 text, whatever its
            // format.
            try (InputStream in = folderUrl.openStream()) {
                Files.copy(in, listing);
            }
            // The set drops repeated matches and keeps first-seen order: a listing that names
            // CAL00001 twice yields one download.
            final Set<String> names = new LinkedHashSet<>();
            final Matcher matcher = Pattern.compile(nameRegex).matcher(new String(listing.toByteArray(), StandardCharsets.UTF_8));
            while (matcher.find()) {
                names.add(matcher.group());
            }
            // The folder is created if missing before any file is stored; progress counts names,
            // not bytes.
            calibrationDirectory.mkdirs();
            pl.setRange(0, names.size());
            boolean downloaded = false;
            int done = 0;
            for (String name : names) {
                if (pl.isCanceled()) {
                    break;
                }
                pl.setProgress(name, done++);
                final File file = getCalibrationFile(name);
                // A name that resolves to a different file name (for example one containing a path
                // separator) or that starts with '.' is reported as a warning and skipped.
                if (!file.getName().equals(name) || name.startsWith(".")) {
                    el.warning(new IOException("Invalid calibration name: " + name));
                    continue;
                }
                // Existing files are never downloaded again, even if the remote copy differs.
                if (file.exists()) {
                    continue;
                }
                // Data goes to a ".part" file first, so a failed download never leaves a partial
                // file under the calibration's name; FileOutputStream overwrites any part file
                // left by an earlier run.
                final File part = new File(calibrationDirectory, name + ".part");
                // The name is resolved against the folder URL, so a folder URL ending in '/' gets
                // the name appended, while one without it has its last segment replaced.
                try (InputStream in = new URL(folderUrl, name).openStream(); OutputStream out = new FileOutputStream(part)) {
                    Files.copy(in, out);
                }
                if (!part.renameTo(file)) {
                    throw new IOException("Unable to store " + file);
                }
                LOG.info("Downloaded calibration " + name);
                downloaded = true;
            }
            pl.setProgress(null, names.size());
            return downloaded;
        } catch (IOException | RuntimeException e) {
            // Any failure stops the run and returns false, even if earlier files in this run were
            // already stored.
            el.error(e);
            return false;
        }
    }
}
