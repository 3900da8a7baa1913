/*
 * Writes a spreadsheet report of the connected engine, made of its information, faults, signals
 * and parameters, each under a bold title. It also gives the printed report's column choice and
 * renderers for signals and parameters. The action asks for a file named after the vehicle's VIN.
 * Then, on its own thread, it loads and sorts the parameters behind a progress monitor, writes the
 * report through writeReport and shows the outcome. writeReport chains the section writers by the
 * row number each one returns, leaving one blank row between sections.
 */
package itec.blue;

import com.torriza.serviceframework.ServiceFramework;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.swing.FileExtensionFilter;
import itec.swing.ProgressListenerMonitor;
import itec.swing.print.TablePrintable;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.elec.SGlobals;
import itec.v.elec.engine.SEngine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Exports the vehicle report (vehicle information, faults, signals and parameters of the
 * connected engine) to a spreadsheet file (SLK), and gives the columns and renderers that the
 * printed vehicle report uses.
 */
public class VehicleReportDataExporter implements ActionListener {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(VehicleReportDataExporter.class);

    /** Prints a global's value as its display text. */
    static final class GlobalTextRenderer extends TablePrintable.TextRenderer {
        GlobalTextRenderer(int width) {
            super(width);
        }

        @Override
        protected String toString(Object value) {
            // A global prints as its display text; any other value falls back to the plain text
            // rendering.
            return value instanceof SGlobal ? GlobalRenderer.getDisplayString((SGlobal) value) : super.toString(value);
        }
    }

    private final Blue blue;

    public VehicleReportDataExporter(Blue blue) {
        this.blue = blue;
    }

    public int[] printSignalColumns() {
        // Model column indexes taken from the enum's order: id, name, value and unit; the renderer
        // array must keep the same length and order.
        return new int[] {SGlobalTableModel.Columns.ID_COL.ordinal(), SGlobalTableModel.Columns.NAME_COL.ordinal(),
                SGlobalTableModel.Columns.VALUE_COL.ordinal(), SGlobalTableModel.Columns.UOM_COL.ordinal()};
    }

    public TablePrintable.Renderer[] printSignalColumnsRenderer() {
        // The value column uses GlobalTextRenderer, so a global in it prints as its display text;
        // the widths are passed as they stand.
        return new TablePrintable.Renderer[] {new TablePrintable.TextRenderer(30), new TablePrintable.TextRenderer(-100),
                new GlobalTextRenderer(40), new TablePrintable.TextRenderer(25)};
    }

    public int[] printParameterColumns() {
        // Parameters print with the same columns and renderers as signals; each call returns new
        // arrays.
        return printSignalColumns();
    }

    public TablePrintable.Renderer[] printParameterColumnsRenderer() {
        return printSignalColumnsRenderer();
    }

    /**
     * Writes a title and the engine's information (name in column 1, value in column 3) from the
     * row given.
     *
     * @return the first row after the information
     */
    public static int writeVehicleInfo(SLKStream slk, SEngine engine, int row) {
        // Example: starting at row 1 with three information globals, the title goes in row 1, the
        // globals in rows 2 to 4, and 5 is returned.
        slk.format(1, row, new SLKStream.SLKFormat().bold());
        slk.print(1, row++, messages.msg("Blue.vehicle_information"));
        for (SGlobal g : engine.getInfoGlobals()) {
            slk.print(1, row, g.getName());
            slk.print(3, row++, GlobalRenderer.getDisplayStringWithUOM(g));
        }
        return row;
    }

    /**
     * Writes the whole report of the engine.
     */
    static void writeReport(SLKStream slk, SEngine engine, List<SParameter> parameters) {
        // The added 1 leaves an empty row, so in the example above the faults title lands in row
        // 6.
        int row = writeVehicleInfo(slk, engine, 1) + 1;
        slk.format(1, row, new SLKStream.SLKFormat().bold());
        slk.print(1, row++, messages.msg("Global.diagnostic_trouble_codes"));
        for (SFault f : engine.getFaults()) {
            slk.print(1, row, f.getWhat());
            slk.print(2, row, f.getHow());
            slk.print(3, row, f.getMessage());
            // Each fault row holds what, how, the message and the status text, in columns 1 to 4.
            slk.print(4, row++, SFaultTableModel.getStatusText(f.getFaultStatus()));
        }
        // The signals are copied before being sorted by id, so the engine's own collection keeps
        // its order; the parameters are written in the order the caller gives them.
        List<SSignal> signals = new ArrayList<SSignal>(engine.getSignals());
        SGlobals.sortById(signals);
        row = writeGlobals(slk, row + 1, messages.msg("Blue.signals"), signals);
        writeGlobals(slk, row + 1, messages.msg("Blue.parameters"), parameters);
    }

    /**
     * Returns the first row after the section, which the caller uses to place the next section.
     */
    private static int writeGlobals(SLKStream slk, int row, String title, Collection<? extends SGlobal> globals) {
        slk.format(1, row, new SLKStream.SLKFormat().bold());
        slk.print(1, row++, title);
        for (SGlobal g : globals) {
            slk.print(1, row, g.getId());
            slk.print(2, row, g.getName());
            slk.print(3, row, GlobalRenderer.getDisplayString(g));
            slk.print(4, row++, SGlobals.getDisplayUnit(g));
        }
        return row;
    }

    /**
     * Asks where to save a spreadsheet (SLK) file, in the snapshots folder, proposing name; null
     * when the user cancels. The extension is added when the chosen name lacks it.
     */
    static File chooseSlkFile(String name) {
        JFileChooser fc = new JFileChooser(SSignalRecorder.getSnapshotsPath());
        fc.setFileFilter(new FileExtensionFilter(messages.msg("Blue.symbolic_link_files"), Blue.SLK_EXTENSION));
        // The proposed name carries the extension; for example, the name ABC is offered as ABC
        // followed by the SLK extension.
        fc.setSelectedFile(new File(name + Blue.SLK_EXTENSION));
        if (fc.showSaveDialog(ServiceFramework.getWindow()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = fc.getSelectedFile();
        // If the user types report without the extension, report with the extension appended is
        // returned; a name that already ends with it is kept as chosen.
        return file.getName().endsWith(Blue.SLK_EXTENSION) ? file : new File(file.getPath() + Blue.SLK_EXTENSION);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final SEngine engine = blue.getEngine();
        // Without a connected engine the action does nothing.
        if (engine == null) {
            return;
        }
        String vin = engine.getVin();
        // A missing VIN falls back to the name vehicle.
        final File file = chooseSlkFile(vin == null ? "vehicle" : vin);
        if (file == null) {
            return;
        }
        new Thread(VehicleReportDataExporter.class.getName()) {
            @Override
            public void run() {
                ProgressListenerMonitor pm = new ProgressListenerMonitor(ServiceFramework.getWindow(), messages.msg("Global.export_vehicle_data"));
                try {
                    // The parameter list is a copy of the engine's, filled and sorted by Blue
                    // against the user's permissions while the monitor shows progress.
                    List<SParameter> parameters = Blue.populateAndSortParameters(pm, new ArrayList<SParameter>(engine.getParameters()), blue.getPermissions(), engine);
                    // A cancel during loading ends the export before any file is created.
                    if (pm.isCanceled()) {
                        return;
                    }
                    SLKStream slk = new SLKStream(new FileOutputStream(file));
                    writeReport(slk, engine, parameters);
                    slk.close();
                    pm.close();
                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.export_done"), messages.msg("Blue.export_done"), JOptionPane.INFORMATION_MESSAGE);
                } catch (Exception ex) {
                    LOG.error("Failed to export the vehicle data.", ex);
                    pm.close();
                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), ex.getMessage(), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
                } finally {
                    pm.close();
                }
            }
        }.start();
    }
}
