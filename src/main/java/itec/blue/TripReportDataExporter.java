/*
 * An action that exports the trip report of Blue's current engine to an SLK spreadsheet. On the
 * event thread, it asks for a file named after the VIN. A worker thread then collects the trip and
 * lifetime groups through getGroups, loads all their values in one TripReport.load call with a
 * progress monitor, and writes the vehicle info followed by one block per group. Cancelling in the
 * monitor stops before the file is created. Any exception is logged and shown in an error dialog.
 */
package itec.blue;

import com.torriza.serviceframework.ServiceFramework;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.blue.tripreport.TripReport;
import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.elec.SGlobals;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.TotalTripReportFeature;
import itec.v.elec.engine.feature.TripReportFeature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Exports the trip report of the connected engine to a spreadsheet file (SLK): the vehicle
 * information, then each group of trip (and life) figures with their values and units.
 */
public class TripReportDataExporter implements ActionListener {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(TripReportDataExporter.class);
    /**
     * The timeout handed to TripReport.load for reading the values.
     */
    private static final int TIMEOUT = 10000;

    private final Blue blue;

    public TripReportDataExporter(Blue blue) {
        this.blue = blue;
    }

    /**
     * @return the groups of the engine's trip report, by title
     */
    static Map<String, List<SGlobal>> getGroups(SEngine engine) {
        // LinkedHashMap keeps insertion order, so trip groups come before total groups, in the
        // order listed. A missing feature adds no groups, and an engine with neither feature gives
        // an empty map. Groups whose titles are equal would replace each other.
        Map<String, List<SGlobal>> groups = new LinkedHashMap<String, List<SGlobal>>();
        TripReportFeature trip = engine.getFeature(TripReportFeature.class);
        if (trip != null) {
            groups.put(messages.msg("TripReport.trip_distance"), trip.getDistanceSGlobals());
            groups.put(messages.msg("TripReport.trip_driving"), trip.getDrivingSGlobals());
            groups.put(messages.msg("TripReport.trip_idle"), trip.getIdleSGlobals());
            groups.put(messages.msg("TripReport.trip_events"), trip.getEventSGlobals());
            groups.put(messages.msg("TripReport.trip_pto"), trip.getPtoSGlobals());
            groups.put(messages.msg("TripReport.trip_regen"), trip.getRegenSGlobals());
            groups.put(messages.msg("TripReport.trip_def"), trip.getDefUsedGlobals());
        }
        TotalTripReportFeature total = engine.getFeature(TotalTripReportFeature.class);
        if (total != null) {
            groups.put(messages.msg("TripReport.total_distance"), total.getDistanceSGlobals());
            groups.put(messages.msg("TripReport.total_driving"), total.getDrivingSGlobals());
            groups.put(messages.msg("TripReport.total_idle"), total.getIdleSGlobals());
            groups.put(messages.msg("TripReport.total_events"), total.getEventSGlobals());
            groups.put(messages.msg("TripReport.total_pto"), total.getPtoSGlobals());
            groups.put(messages.msg("TripReport.total_regen"), total.getRegenSGlobals());
            groups.put(messages.msg("TripReport.total_def"), total.getDefUsedGlobals());
        }
        return groups;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final SEngine engine = blue.getEngine();
        // No connected engine means the action does nothing.
        if (engine == null) {
            return;
        }
        String vin = engine.getVin();
        // The suggested name is the VIN plus "-trip", or "trip" when the VIN is null; a null file
        // means the user cancelled.
        final File file = VehicleReportDataExporter.chooseSlkFile(vin == null ? "trip" : vin + "-trip");
        if (file == null) {
            return;
        }
        // Loading and writing run off the event thread, so the window stays responsive while
        // values are read.
        new Thread(TripReportDataExporter.class.getName()) {
            @Override
            public void run() {
                ProgressListenerMonitor pm = new ProgressListenerMonitor(ServiceFramework.getWindow(), messages.msg("Blue.Trip_Report"));
                try {
                    Map<String, List<SGlobal>> groups = getGroups(engine);
                    List<SGlobal> all = new ArrayList<SGlobal>();
                    for (List<SGlobal> l : groups.values()) {
                        all.addAll(l);
                    }
                    // Every global of every group is loaded in one call, reporting progress to pm.
                    TripReport.load(engine, all, TIMEOUT, pm);
                    if (pm.isCanceled()) {
                        // Returning here skips writing entirely; the finally block still closes
                        // the monitor.
                        return;
                    }
                    SLKStream slk = new SLKStream(new FileOutputStream(file));
                    // Vehicle info is written from row 1, and the groups start one row below the
                    // row writeVehicleInfo returns.
                    int row = VehicleReportDataExporter.writeVehicleInfo(slk, engine, 1) + 1;
                    for (Map.Entry<String, List<SGlobal>> group : groups.entrySet()) {
                        // Each group's title is bold on its own row, in column 1.
                        slk.format(1, row, new SLKStream.SLKFormat().bold());
                        slk.print(1, row++, group.getKey());
                        for (SGlobal g : group.getValue()) {
                            // For a group starting at row 10 with two globals, the title is on row
                            // 10 and the globals on rows 11 and 12 (name in column 1, value in
                            // column 3, unit in column 4). Row 13 stays blank, and the next title
                            // goes on row 14.
                            slk.print(1, row, g.getName());
                            slk.print(3, row, GlobalRenderer.getDisplayString(g));
                            slk.print(4, row++, SGlobals.getDisplayUnit(g));
                        }
                        row++;
                    }
                    slk.close();
                    pm.close();
                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.export_done"), messages.msg("Blue.export_done"), JOptionPane.INFORMATION_MESSAGE);
                } catch (Exception ex) {
                    LOG.error("Failed to export the trip report.", ex);
                    pm.close();
                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), ex.getMessage(), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
                } finally {
                    // Runs on every path, including the cancel return, so the monitor never stays
                    // open.
                    pm.close();
                }
            }
        }.start();
    }
}
