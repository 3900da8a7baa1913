/*
 * Keeps WACs as XML files in two folders under the store and sends the queued ones to a remote
 * data service. queueWac builds a DOC-replacement record and marshals it with JAXB into the
 * Pending folder. submitPending sends each pending file and moves the ones that were accepted into
 * Submitted. getWacs reads both folders back for display. All three methods are synchronized on
 * the one shared instance, so a queue, a listing and a submit never overlap.
 */
package com.torriza.vei.blue.wac;

import com.brirolio.evalue.service_kb_cust.iknowdataservice.IKNowDataServiceSoap;
import com.torriza.vei.blue.navKal.ModuleRequestManager;

import itec.blue.Blue;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

/**
 * Queues the warranty activity records (WACs) of service procedures as files, and submits the
 * queued ones to iKNow. A queued WAC is kept in {@code <store>/WAC/Pending} until iKNow accepts
 * it, then in {@code <store>/WAC/Submitted}.
 */
public class WacProcessor {

    private static final Logger LOG = Logger.getLogger(WacProcessor.class);
    /**
     * Only a reply exactly equal to this text counts as acceptance; any other reply leaves the
     * file pending.
     */
    private static final String SUCCESS = "Success";
    /**
     * The instance is created lazily the first time getInstance() is called, under the class lock.
     */
    private static WacProcessor instance;

    /**
     * A queued WAC and whether iKNow has accepted it.
     */
    public static final class Entry {
        private final WacDataFile wacDataFile;
        private final boolean submitted;

        Entry(WacDataFile wacDataFile, boolean submitted) {
            this.wacDataFile = wacDataFile;
            this.submitted = submitted;
        }

        public WacDataFile getWacDataFile() {
            return wacDataFile;
        }

        public boolean isSubmitted() {
            return submitted;
        }
    }

    private final File pendingDirectory;
    private final File submittedDirectory;
    private final Callable<WacDataFile.User> user;
    private final String toolId;

    /**
     * @param user gives the user and dealer the WAC is recorded for
     * @param toolId the application the WAC is recorded by
     */
    WacProcessor(File directory, Callable<WacDataFile.User> user, String toolId) {
        this.pendingDirectory = new File(directory, "Pending");
        this.submittedDirectory = new File(directory, "Submitted");
        this.user = user;
        this.toolId = toolId;
    }

    public static synchronized WacProcessor getInstance() {
        if (instance == null) {
            // The user callable runs again on each queueWac, so a WAC records whoever is logged on
            // and the dealer settings at that moment, not those at start-up.
            instance = new WacProcessor(new File(Blue.getInstance().getStore(), "WAC"), new Callable<WacDataFile.User>() {
                @Override
                public WacDataFile.User call() {
                    return new WacDataFile.User(Blue.getInstance().getLogonUserId(), DealerInformationDialog.getDealerLocation(),
                            DealerInformationDialog.getDealerAccount());
                }
            }, Blue.getInstance().getAppName());
        }
        return instance;
    }

    /**
     * Queues the WAC of a DOC replacement done on the vehicle between start and end.
     *
     * @return the file the WAC is queued in
     */
    public synchronized File queueWac(String vin, String engineSerialNumber, long mileage, List<WacDataFile.KeyStroke> keyStrokes,
            Calendar start, Calendar end) throws IOException {
        final WacDataFile.User wacUser;
        try {
            wacUser = user.call();
        } catch (Exception e) {
            // A failure in the user lookup is rethrown as an IOException, so the caller sees only
            // one kind of failure.
            throw new IOException(e);
        }
        // The short VIN field is the last eight characters of the VIN, or the whole VIN if it is
        // shorter. A 17-character VIN gives characters 9 to 16.
        final WacDataFile.Vehicle vehicle = new WacDataFile.Vehicle(vin, vin.substring(Math.max(0, vin.length() - 8)), engineSerialNumber, mileage);
        final WacDataFile wac = new WacDataFile(start, WacDataFile.EventType.DOCREP, wacUser, vehicle,
                new WacDataFile.UpdateInfo(toolId, start, end));
        for (WacDataFile.KeyStroke keyStroke : keyStrokes) {
            wac.add(keyStroke);
        }
        // The folder is created on first use; mkdirs does nothing if it already exists.
        pendingDirectory.mkdirs();
        // Every character outside letters, digits and underscore becomes '_', so "AB-12.3" is
        // written as AB_12_3.xml. Two WAC ids that differ only in such characters get the same
        // file name.
        final File file = new File(pendingDirectory, wac.getWac().replaceAll("[^A-Za-z0-9_]", "_") + ".xml");
        JAXB.marshal(wac, file);
        LOG.info("Queued WAC " + wac.getWac());
        return file;
    }

    /**
     * The queued WACs, pending ones first. A file that cannot be read is left out.
     */
    public synchronized List<Entry> getWacs() {
        final List<Entry> entries = new ArrayList<>();
        for (File file : listFiles(pendingDirectory)) {
            // Pending entries are added first, so the table lists them above the submitted ones.
            entries.add(new Entry(JAXB.unmarshal(file, WacDataFile.class), false));
        }
        for (File file : listFiles(submittedDirectory)) {
            entries.add(new Entry(JAXB.unmarshal(file, WacDataFile.class), true));
        }
        return entries;
    }

    /**
     * Returns the XML files of the folder sorted by name. If the folder is missing or not a
     * folder, listFiles gives null and an empty list is returned instead.
     */
    private static List<File> listFiles(File directory) {
        final File[] files = directory.listFiles((dir, name) -> name.endsWith(".xml"));
        if (files == null) {
            return new ArrayList<>();
        }
        // Sorting makes the order of the list and of the submits stable, since listFiles gives no
        // set order.
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    /**
     * Submits every pending WAC to iKNow. The accepted ones move to the submitted folder; the
     * others stay pending and are reported together.
     */
    public synchronized void submitPending() throws IOException {
        final List<String> errors = new ArrayList<>();
        // The service is looked up only once a pending file exists, so an empty queue never
        // contacts it.
        IKNowDataServiceSoap iknow = null;
        for (File file : listFiles(pendingDirectory)) {
            if (iknow == null) {
                iknow = ModuleRequestManager.getIKNowDataService();
            }
            final StringWriter writer = new StringWriter();
            // Each file is read back into a WacDataFile and written out as an XML string, which is
            // the form submitWAC takes.
            JAXB.marshal(JAXB.unmarshal(file, WacDataFile.class), writer);
            final String response = iknow.submitWAC(ModuleRequestManager.wacSubmitterId, writer.toString());
            if (SUCCESS.equals(response)) {
                submittedDirectory.mkdirs();
                // Files.move keeps the same file name, so a WAC's file name stays the same in both
                // folders.
                Files.move(file.toPath(), new File(submittedDirectory, file.getName()).toPath());
            } else {
                LOG.warn("iKNow refused " + file.getName() + ": " + response);
                // A refused file stays in Pending, so the next submit sends it again.
                errors.add(file.getName() + ": " + response);
            }
        }
        if (!errors.isEmpty()) {
            // The exception is thrown only after every file has been tried. Its message has one
            // "file: reply" line for each refused WAC.
            throw new IOException(String.join("\n", errors));
        }
    }
}
