package itec.blue;

import static itec.blue.OnDisplay.answer;
import static itec.blue.OnDisplay.await;
import static itec.blue.OnDisplay.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torriza.serviceframework.ModuleTableModel;
import com.torriza.vei.blue.history.ITorrizaEngineHistoryService;
import com.torriza.vei.blue.navKal.ModuleRequestManager;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.Operation;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest.RequestStatus;
import com.torriza.vei.gateway.data.object.Component;
import com.torriza.vei.gateway.data.object.Module;
import com.torriza.vei.gordon.DEngine.ModuleType;
import com.torriza.vei.blue.Resources;

import itec.util.ApplicationPackage;
import itec.util.BluePackage;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.data.BlueData;
import itec.v.elec.STask;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.SimulatedEngineFeature;
import itec.v.elec.engine.macros.Macros;
import itec.v.elec.engine.nav.TorrizaParameter;
import itec.v.elec.engine.nav.j1939.J1939EngineImpl;
import itec.v.elec.engine.nav.j1939.specific.J1939EngineSimulator;
import itec.v.elec.engine.nav.j1939.tasks.J1939SEngineTstImpl;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The jobs of Blue's window, in the full edition (as a validated key gives it) with an engineer
 * logged in at the sign-in stand-in, and a simulated i783 module on the program's bus that the
 * engine prober finds.
 */
@RunWith(OnDisplay.class)
public class BlueJobsTest {

    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final File home = new File(System.getProperty("user.home"));
    private static Blue blue;

    @BeforeClass
    public static void start() throws Exception {
        new File(home, "Desktop").mkdirs();
        new StandIn("signin", "SignInServer", 9810);
        System.setProperty("url.ACL.url", "http://localhost:9810/usermanager/secure/acl");
        new StandIn("gateway", "VEIGatewayStub", 9811, new File(home, "gateway").getPath());
        System.setProperty("url.VEIGATEWAY.url", "http://localhost:9811/servicetools/veigateway");
        new StandIn("iknow", "IKNowStub", 9812, new File(home, "iknow").getPath());
        System.setProperty(ModuleRequestManager.IKNOW_URL_PROPERTY, "http://localhost:9812/service_kb_cust/iKNowDataService/iKNowDataService.asmx");
        blue = OnDisplay.startBlue(BluePackage.SMX_PRO);
        OnDisplay.logIn("engineer", "engineer-pw");
        Simulation.openStore();
        // the program's start reads the default session from the store: wait for its panels
        await(() -> blue.isShowing() && find(blue, SFaultPanel.class) != null, 60000);
        // Tools > Simulate engine's simulator on the program's bus, acting as an i783 module
        SimulatedEngineFeature simulator = Engines.j1939SIM.newInstance().getFeature(SimulatedEngineFeature.class);
        simulator.run(blue.getBusClone());
        ((J1939EngineSimulator) simulator).emulate((J1939EngineImpl) Engines.i783.newInstance());
    }

    private static SEngine engine() throws Exception {
        await(() -> blue.getEngine() != null, 60000);
        return blue.getEngine();
    }

    /** Chooses the menu item once the program enables it. */
    private static void click(String text) throws Exception {
        JMenuItem[] item = new JMenuItem[1];
        await(() -> (item[0] = OnDisplay.menuItem(blue.getJMenuBar(), text)) != null && item[0].isEnabled(), 10000);
        SwingUtilities.invokeAndWait(item[0]::doClick);
    }

    /** Chooses the menu item, and the file in the file dialog it shows. */
    private static void choose(String menuItem, File file) throws Exception {
        new Thread(() -> {
            try {
                click(menuItem);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        answer(null, JFileChooser.class, c -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
    }

    /** Exports with the menu item to the file, and closes the message that the export is done. */
    private static String export(String menuItem, File file) throws Exception {
        choose(menuItem, file);
        answer(messages.msg("Blue.export_done"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theProberFindsTheSimulatedEngine() throws Exception {
        assertEquals(Engines.i783, Engines.find(engine().getDataEngine()));
    }

    /** The status bar shows the prober's status and its details: the engine is found. */
    @Test
    public void theStatusBarShowsTheProbersStatus() throws Exception {
        engine();
        EngineProber.ProbeStatus detected = EngineProber.ProbeStatus.PROBE_NOT_NEEDED;
        await(() -> find(blue, JLabel.class, l -> l.isShowing() && (detected + ": " + detected.getDetails()).equals(l.getText())) != null, 10000);
    }

    /** A second and a third start of the program (with its temporary folder) while it runs are both refused. */
    @Test
    public void aSecondAndAThirdStartAreRefused() throws Exception {
        for (int start = 2; start <= 3; start++) {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
                    "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), Refused.class.getName()).inheritIO().start();
            boolean ended = p.waitFor(2, TimeUnit.MINUTES);
            p.destroyForcibly();
            assertTrue("start " + start + " refused", ended && p.exitValue() == 0);
        }
    }

    /** File > Exit in a process of its own (its own install, home and temporary folder): it ends with status 0 and leaves no lock file. */
    @Test
    public void fileExitEndsTheProgram() throws Exception {
        File dir = new File("target/run-Exit").getAbsoluteFile();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.io.tmpdir=" + dir + "/tmp", "-Duser.home=" + dir + "/home",
                "-cp", OnDisplay.install(dir.toPath()), Exit.class.getName()).inheritIO().start();
        boolean ended = p.waitFor(2, TimeUnit.MINUTES);
        p.destroyForcibly();
        assertTrue(ended && p.exitValue() == 0);
        assertEquals(0, new File(dir, "tmp").list((d, n) -> n.endsWith(".lock")).length);
    }

    /** Starts the program and chooses File > Exit in its window. */
    public static class Exit {
        public static void main(String[] args) throws Exception {
            Blue.main(args);
            blue = Blue.getInstance();
            await(blue::isShowing, 60000);
            click(messages.msg("Blue.exit"));
        }
    }

    /** Starts the program and answers its message that it is already running; ends with 1 when the message does not come. */
    public static class Refused {
        public static void main(String[] args) throws Exception {
            Blue.main(args);
            try {
                answer(Messages.getMessages(com.torriza.serviceframework.Resources.class).msg("ServiceFramework.already_running_title"),
                        JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
            } catch (AssertionError e) {
                System.exit(1);
            }
        }
    }

    /** The toolbar's Default session button (a test of the Tests menu opens its own session). */
    private static void defaultSession() throws Exception {
        AbstractButton[] button = new AbstractButton[1];
        await(() -> (button[0] = find(blue, AbstractButton.class, b -> b.getAction() != null && messages.msg("Blue.default").equals(b.getAction().getValue(Action.NAME)))) != null && button[0].isEnabled(), 10000);
        SwingUtilities.invokeAndWait(button[0]::doClick);
        await(() -> find(blue, SFaultPanel.class) != null && find(blue, SSignalPanel.class) != null, 10000);
    }

    /** File > Create Template: the text typed and saved reads back from the file. */
    @Test
    public void aTemplateIsSavedToItsFile() throws Exception {
        File file = new File(home, "report.txt");
        click(messages.msg("Blue.create_template"));
        answer(messages.msg("Blue.create_template"), JTextArea.class, t -> {
            t.setText("Oil pressure: low");
            SwingUtilities.invokeLater(find(t.getTopLevelAncestor(), JButton.class, b -> messages.msg("TemplateEditor.save").equals(b.getText()))::doClick);
        });
        answer(null, JFileChooser.class, c -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
        await(() -> file.isFile() && Files.readString(file.toPath()).equals("Oil pressure: low"), 10000);
    }

    /** The default session's panels show the engine's faults (the permanent one among them) and signals. */
    @Test
    public void thePanelsShowTheEnginesFaultsAndSignals() throws Exception {
        engine();
        defaultSession();
        TableModel faults = find(blue, SFaultPanel.class).getFaultTable().getModel();
        await(() -> faults.getRowCount() == 3, 10000);
        assertEquals("Engine oil pressure out of range", faults.getValueAt(0, SFaultTableModel.Columns.MESSAGE_COL.ordinal()));
        TableModel signals = find(blue, SSignalPanel.class).getGlobalTableModel();
        await(() -> row(signals, 190) >= 0 && row(signals, 110) >= 0, 10000);
    }

    /** The row of the signal with the id, or -1. */
    private static int row(TableModel signals, int id) {
        for (int row = 0; row < signals.getRowCount(); row++) {
            if (Integer.valueOf(id).equals(signals.getValueAt(row, SGlobalTableModel.Columns.ID_COL.ordinal()))) {
                return row;
            }
        }
        return -1;
    }

    /** File > Export parameters: the version and software lines, then the readable parameters. */
    @Test
    public void parametersExportToCsv() throws Exception {
        engine();
        String[] lines = export(messages.msg("Blue.export_parameters"), new File(home, "parameters.csv")).split("\\R");
        assertEquals(messages.msg("Blue.application_version") + "," + blue.getTitleVersionInfo(), lines[0]);
        assertEquals(messages.msg("Blue.engine_software_id") + ",OD10AM01", lines[1]);
        assertEquals("", lines[2]);
        assertEquals(5, lines[3].split(",").length);
        assertTrue(Arrays.toString(lines), Arrays.asList(lines).stream().anyMatch(
                l -> l.matches("\"3075\",\"Maximum Engine Speed\",\"Max RPM\",\"2.?100.0\",\"RPM\"")));
    }

    /** Tools > Start recording (an edition with data logging) of a watched signal, then File > Open recorded signal file. */
    @Test
    public void aRecordingPlaysBack() throws Exception {
        assertTrue(new ApplicationPackage(BluePackage.SMX_PRO).hasDataLogging);
        engine();
        defaultSession();
        TableModel signals = find(blue, SSignalPanel.class).getGlobalTableModel();
        await(() -> row(signals, 190) >= 0, 10000);
        SwingUtilities.invokeAndWait(() -> signals.setValueAt(true, row(signals, 190), SGlobalTableModel.Columns.WATCHED_COL.ordinal()));
        click(messages.msg("Blue.start_recording"));
        Thread.sleep(1500);
        click(messages.msg("Blue.stop_recording"));
        answer(messages.msg("SSignalRecorder.recording_saved"), JOptionPane.class, p -> p.setValue(JOptionPane.CLOSED_OPTION));
        File[] zips = SSignalRecorder.getSnapshotsPath().listFiles((d, n) -> n.endsWith("-slk.zip"));
        assertEquals(1, zips.length);

        choose(messages.msg("Blue.open_recorded_signal_file"), zips[0]);
        TableModel[] played = new TableModel[1];
        answer(null, SSignalPlaybackPanel.class, p -> played[0] = p.getSignalTable().getModel());
        assertEquals(1, played[0].getRowCount());
        assertEquals("Engine Speed", played[0].getValueAt(0, 0));
    }

    /**
     * Tools > Start recording while its SnapShots folder is missing: the failure to open the file
     * is told, and the recording ends (Tools shows Start recording again).
     */
    @Test
    public void aRecordingWhoseFileCannotBeOpenedEnds() throws Exception {
        engine();
        File dir = SSignalRecorder.getSnapshotsPath();
        itec.util.Files.recursiveDelete(dir);
        try {
            click(messages.msg("Blue.start_recording"));
            answer(messages.msg("Global.failure"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
            await(() -> !SSignalRecorder.getInstance().isRecording() && OnDisplay.menuItem(blue.getJMenuBar(), messages.msg("Blue.start_recording")) != null, 10000);
            // the recording's end tells that nothing was saved
            answer(messages.msg("Global.failure"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        } finally {
            dir.mkdir();
        }
    }

    /** File > Print > Export vehicle data: vehicle information, faults, signals and parameters. */
    @Test
    public void vehicleDataExports() throws Exception {
        engine();
        await(() -> blue.getEngine().getVin() != null, 10000);
        String slk = export(messages.msg("Global.export_vehicle_data"), new File(home, "vehicle.slk"));
        for (String s : new String[] { "1SIMULATED0000001", "Engine oil pressure out of range", "Engine Coolant Temperature", "Maximum Engine Speed" }) {
            assertTrue(s, slk.contains("K\"" + s + "\""));
        }
    }

    /**
     * File > Print > Export Trip Data: the trip report's figures, each with its value, read from the
     * engine and its UDS module (the export waits 10 s for each figure that has none).
     */
    @Test
    public void tripDataExports() throws Exception {
        engine();
        String slk = export("Export Trip Data", new File(home, "trip.slk"));
        assertTrue(slk, slk.contains("K\"" + messages.msg("TripReport.trip_distance") + "\""));
        assertTrue("a figure without its value: " + slk, !slk.contains("C;X3;K\"\""));
    }

    /** View > Modules on the bus: the simulated engine's module and its packets. */
    @Test
    public void theBusMonitorCountsTheEnginesPackets() throws Exception {
        engine();
        click(messages.msg("Blue.sniffer"));
        ModuleTableModel modules = find(blue, SModulePanel.class).getModuleTableModel();
        await(() -> {
            for (int row = 0; row < modules.getRowCount(); row++) {
                if (Integer.valueOf(0).equals(modules.getValueAt(row, ModuleTableModel.Columns.ADDRESS_COL.ordinal()))
                        && ((Long) modules.getValueAt(row, ModuleTableModel.Columns.COUNT_COL.ordinal())) > 10) {
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    /** A macro reads a signal and the faults of the engine. */
    @Test
    public void aMacroReadsASignalAndTheFaults() throws Exception {
        engine();
        await(() -> blue.getEngine().getFaults().size() == 3, 10000);
        assertEquals("true Engine oil pressure out of range", Macros.getInstance().evaluate("test",
                "(engine.signals.Engine_Speed.raw > 0) + ' ' + engine.faults[100][0].message").toString());
    }

    /** File > Save engine file, then File > Open engine file (an edition with probing, level 40 and up): the saved values go back to the engine. */
    @Test
    public void anEngineFileIsSavedAndOpened() throws Exception {
        assertTrue(new ApplicationPackage(BluePackage.SMX_PRO).hasProbing);
        TorrizaParameter maxSpeed = (TorrizaParameter) engine().getSParameterById(3075);
        assertEquals(16800L, maxSpeed.getSyncValue(3000));
        File file = new File(home, "i783.engine");
        export(messages.msg("Blue.save_engine_file"), file);
        maxSpeed.setValue(17600L);

        choose(messages.msg("Blue.engine_file_open"), file);
        answer(messages.msg("Blue.read_engine_file"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        answer(messages.msg("Global.success"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        assertEquals(16800L, maxSpeed.getValue());
    }

    /** File > Engine File Editor: a value that is no number is refused with the editor's message, and the value stays. */
    @Test
    public void theEngineFileEditorRefusesAValueThatIsNoNumber() throws Exception {
        engine();
        File file = new File(home, "edited.engine");
        export(messages.msg("Blue.save_engine_file"), file);
        click(messages.msg("Blue.engine_file_editor"));
        Window[] editor = new Window[1];
        await(() -> (editor[0] = Arrays.stream(Window.getWindows()).filter(w -> w instanceof EngineFileEditor && w.isShowing()).findFirst().orElse(null)) != null, 10000);
        SwingUtilities.invokeLater(find(editor[0], JButton.class, b -> messages.msg("EngineFileEditor.open").equals(b.getText()))::doClick);
        answer(null, JFileChooser.class, c -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
        TableModel values = find(editor[0], JTable.class).getModel();
        await(() -> values.getRowCount() > 0, 10000);
        int row = IntStream.range(0, values.getRowCount()).filter(r -> Integer.valueOf(3075).equals(values.getValueAt(r, 0))).findFirst().getAsInt();
        Object value = values.getValueAt(row, 2);
        SwingUtilities.invokeLater(() -> values.setValueAt("abc", row, 2));
        answer(messages.msg("Global.failure"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        assertEquals(value, values.getValueAt(row, 2));
    }

    /** Tests > a test of the engine: it runs on the engine until the engine reports it done. */
    @Test
    public void aTestOfTheTestsMenuRuns() throws Exception {
        engine();
        TaskMenuItem[] item = new TaskMenuItem[1];
        await(() -> (item[0] = taskMenuItem(blue.getJMenuBar())) != null, 10000);
        STask test = item[0].getTask();
        CountDownLatch completed = new CountDownLatch(1);
        test.addListener(new STask.Listener() {
            public void update(STask t) {
            }

            public void completed(STask t) {
                completed.countDown();
            }

            public void resultsGathered(STask t) {
            }
        });
        SwingUtilities.invokeAndWait(item[0]::doClick);
        answer(messages.msg("STaskImpl.diag_test_complete"), JOptionPane.class,
                p -> p.setValue(JOptionPane.OK_OPTION));
        assertTrue(completed.await(10, TimeUnit.SECONDS));
        assertEquals(STask.RTNCODE_SUCCESS, test.getReturnCode());
    }

    /** Tests > Inlet air heater test loads its session, whose test panel starts the test; the engine reports it done. */
    @Test
    public void theInletAirHeaterSessionStartsItsTest() throws Exception {
        engine();
        click(messages.msg("TorrizaData.inlet_air_heater_test"));
        await(() -> find(blue, InletAirHeaterTstPanel.class) != null, 10000);
        JButton start = find(find(blue, InletAirHeaterTstPanel.class), JButton.class);
        await(start::isEnabled, 10000);
        SwingUtilities.invokeAndWait(start::doClick);
        answer(messages.msg("STaskImpl.diag_test_complete"), JOptionPane.class, p -> p.setValue(JOptionPane.OK_OPTION));
        assertEquals(STask.RTNCODE_SUCCESS, BlueData.EngineTask.INLET_AIR_HEATER_TEST.getTask().getReturnCode());
    }

    private static TaskMenuItem taskMenuItem(MenuElement menu) {
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof TaskMenuItem && ((TaskMenuItem) e).getTask() instanceof J1939SEngineTstImpl) {
                return (TaskMenuItem) e;
            }
            TaskMenuItem found = taskMenuItem(e);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An edition that allows offline use keeps the history of the engine's parameters, and uploads it at the next start while logged in. */
    @Test
    public void theParameterHistoryIsUploadedToTheGateway() throws Exception {
        assertTrue(new ApplicationPackage(BluePackage.SMX_PRO).allowsOffline);
        ((TorrizaParameter) engine().getSParameterById(3075)).getSyncValue(3000);
        File history = new File(blue.getStore(), "History");
        await(() -> history.list().length > 0, 10000);
        Thread.sleep(1500);
        new ITorrizaEngineHistoryService(null, blue.getStore().toPath());
        File uploaded = new File(home, "gateway/components/1SIMULATED0000001");
        await(() -> uploaded.list() != null && uploaded.list().length > 0, 20000);
    }

    /** Module programming (the campaign edition): a finished request's WAC goes to iKNow and its history to the gateway. */
    @Test
    public void aFinishedModuleRequestIsReportedToIKnowAndTheGateway() throws Exception {
        assertTrue(new ApplicationPackage(BluePackage.SMX_FLASH).isCampaign);
        Component component = new Component();
        component.setParentId("1HTMMAAL57H123456");
        component.setDate(Calendar.getInstance());
        component.getModules().add(new Module(ModuleType.CDRIF.name()));
        ModuleRequest request = new ModuleRequest(Engines.i783, "CASE1", Collections.singletonMap(ModuleType.CDRIF, "SN100"),
                Operation.CalibrationUpdate, RequestStatus.PendingPVC, component);
        request.setFlashingStarted(Calendar.getInstance());
        request.setFlashingEnded(Calendar.getInstance());
        request.setFromCalibration(Collections.singletonMap(ModuleType.CDRIF, "CAL1"));
        request.setToCalibration(Collections.singletonMap(ModuleType.CDRIF, "CAL2"));
        ModuleRequestManager manager = new ModuleRequestManager(new File(blue.getStore(), "Module History"));
        manager.saveModuleRequest(request);
        manager.synchronize(quiet);

        List<ModuleRequest> requests = new ArrayList<>();
        manager.addListener(requests::addAll);
        assertEquals(RequestStatus.PVCAvailable, requests.get(0).getRequestStatus());
        assertEquals(1, new File(home, "iknow/wac").list().length);
        assertEquals(1, new File(home, "gateway/components/1HTMMAAL57H123456").list().length);
    }

    private static final ProgressListener quiet = new ProgressListener() {
        public void setRange(double min, double max) {
        }

        public void setProgress(String message, double progress) {
        }

        public boolean isCanceled() {
            return false;
        }
    };
}
