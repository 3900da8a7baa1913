package itec.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;

import itec.swing.CSVSupport;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.SEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

/**
 * The jobs of Blue that need no window: the engine panels fill, the parameters export to CSV, a
 * recording plays back.
 */
public class BlueJobsTest {

    private static SEngine engine(List<SSignal> signals, List<SParameter> parameters, List<SFault> faults) {
        SGlobal vin = Fakes.global(SGlobal.class, 237, "VIN", "1ABC", null);
        return Fakes.fake(SEngine.class, Fakes.answers("getSignals", signals, "getParameters", parameters, "getFaults", faults,
                "getInfoGlobals", Fakes.list(vin)), null);
    }

    @Test
    public void enginePanelsFillWhenTheEngineIsSet() throws Exception {
        List<SSignal> signals = Fakes.list(Fakes.global(SSignal.class, 190, "Engine Speed", 1500.0, null),
                Fakes.global(SSignal.class, 110, "Coolant Temperature", 80.0, null));
        List<SFault> faults = Fakes.list(Fakes.fake(SFault.class, Fakes.answers("getWhat", 100, "getHow", 1, "getMessage", "Oil pressure low"), null));
        SFaultTableModel faultModel = new SFaultTableModel();
        SSignalPanel signalPanel = new SSignalPanel();
        BlueConsumerManager.instance().setEngine(engine(signals, new ArrayList<SParameter>(), faults));
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(1, faultModel.getRowCount());
        assertEquals("Oil pressure low", faultModel.getValueAt(0, SFaultTableModel.Columns.MESSAGE_COL.ordinal()));
        SGlobalTableModel signalModel = signalPanel.getGlobalTableModel();
        assertEquals(2, signalModel.getRowCount());
        assertEquals(110, signalModel.getValueAt(0, SGlobalTableModel.Columns.ID_COL.ordinal()));
        BlueConsumerManager.instance().setEngine(null);
    }

    @Test
    public void exportedParametersAreTheReadableOnesSortedById() throws Exception {
        SParameter writeOnly = Fakes.fake(SParameter.class, Fakes.answers("getId", 5, "getName", "Password", "isWriteOnly", true), null);
        List<SParameter> parameters = Fakes.list(Fakes.global(SParameter.class, 3075, "Max Engine Speed", 2100L, null), writeOnly,
                Fakes.global(SParameter.class, 100, "Idle Speed", 650L, null));
        List<SParameter> exported = Blue.populateAndSortParameters(null, parameters, null, engine(null, parameters, null));
        SParameterTableModel model = new SParameterTableModel();
        model.setParameters(null, exported);
        int[] columns = {SParameterTableModel.Columns.ID_COL.ordinal(), SParameterTableModel.Columns.NAME_COL.ordinal(),
                SParameterTableModel.Columns.VALUE_COL.ordinal()};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CSVSupport(model, columns, new CSVSupport.Renderer[] {CSVSupport.stringRenderer, CSVSupport.stringRenderer, new GlobalRenderer()}).toStream(out);

        String[] rows = out.toString("UTF-8").split("\\R");
        assertEquals(3, rows.length);
        assertEquals("\"100\",\"Idle Speed\",\"650\"", rows[1]);
        assertEquals("\"3075\",\"Max Engine Speed\",\"2100\"", rows[2]);
    }

    @Test
    public void aRecordingPlaysBack() throws Exception {
        File file = File.createTempFile("recording", ".slk");
        file.deleteOnExit();
        SLKStream slk = new SLKStream(new FileOutputStream(file));
        slk.printComment(SSignalRecorder.INDICATOR_PREFIX + SSignalRecorder.HEADER_LABEL + " 1");
        int row = VehicleReportDataExporter.writeVehicleInfo(slk, engine(null, null, null), 1) + 1;
        slk.print(1, row, "Time in seconds");
        slk.print(2, row, "Engine Speed" + SSignalRecorder.UNIT_SEPARATOR + " (RPM)");
        for (int i = 0; i < 3; i++) {
            slk.print(1, row + 1 + i, i * 0.5);
            slk.print(2, row + 1 + i, 1000.0 + i);
        }
        slk.close();

        SSignalPlaybackPanel panel = new SSignalPlaybackPanel(file, false);
        TableModel signals = panel.getSignalTable().getModel();
        assertEquals(1, signals.getRowCount());
        assertEquals("Engine Speed", signals.getValueAt(0, 0));
        assertEquals("RPM", signals.getValueAt(0, 2));
        assertTrue(signals.getValueAt(0, 1).toString().startsWith("1000"));
    }
}
