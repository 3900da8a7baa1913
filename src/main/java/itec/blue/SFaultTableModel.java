/*
 * Lists an engine's faults, one per row, sorted by module address, then by getWhat, then by
 * getHow. A listener on the current engine calls refresh whenever the faults change or the engine
 * state is refreshed. refresh builds and sorts a new list on the calling thread and swaps it in on
 * the event thread, so rows are replaced only there. Subclasses choose which faults are listed
 * through getFaults(SEngine). The last column holds a Runnable when a freeze frame can be read;
 * running it fetches the freeze frame on its own thread and shows it in a dialog.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.swing.LSTableModel;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.HasDiagnosticTroubleCode;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.FreezeFrameFeature;
import itec.v.elec.engine.nav.SEngineListenerImpl;
import itec.v.elec.engine.nav.j1939.J1939Fault;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * The faults of the current engine. The DM columns tell which J1939 diagnostic message reports a
 * fault; the last column opens the fault's freeze frame where the engine keeps one.
 */
@SuppressWarnings("serial")
public class SFaultTableModel extends AbstractTableModel implements LSTableModel, SEngineConsumer {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(SFaultTableModel.class);

    /** The PGNs of the diagnostic messages. */
    private static final int DM1 = 65226, DM2 = 65227, DM6 = 65231, DM12 = 65236, DM23 = 64949, DM27 = 64898;

    /**
     * The columns; a constant's ordinal is its column index.
     */
    public enum Columns {
        /**
         * getValueAt, getColumnName and getColumnClass all index values() by column, so reordering
         * the constants reorders the table. Renaming a constant changes its column id, because
         * getColumnId returns name().
         */
        ID_COL("SFaultTableModel.id", Integer.class),
        DTC_COL("SFaultTableModel.dtc", DtcIdRenderer.DtcId.class),
        WHAT_COL("SFaultTableModel.spn", Integer.class),
        HOW_COL("SFaultTableModel.fmi", Integer.class),
        TYPE_COL("SFaultTableModel.type", String.class),
        OC_COL("SFaultTableModel.count", String.class),
        ADDRESS_COL("SFaultTableModel.address", Integer.class),
        DM1_COL("SFaultTableModel.dm1", Boolean.class),
        DM2_COL("SFaultTableModel.dm2", Boolean.class),
        DM6_COL("SFaultTableModel.dm6", Boolean.class),
        DM12_COL("SFaultTableModel.dm12", Boolean.class),
        DM23_COL("SFaultTableModel.dm23", Boolean.class),
        DM27_COL("SFaultTableModel.dm27", Boolean.class),
        MESSAGE_COL("SFaultTableModel.message", String.class),
        MODULE_COL("SFaultTableModel.module", String.class),
        /**
         * The last constant; getValueAt reaches it through the default branch.
         */
        FREEZE_FRAME_COL("SFaultTableModel.freeze_frame", Runnable.class);

        private final String key;
        private final Class<?> type;

        Columns(String key, Class<?> type) {
            this.key = key;
            this.type = type;
        }
    }

    private SEngine engine;
    /**
     * Starts empty rather than null, so getRowCount works before the first refresh. It is replaced
     * as a whole, and only on the event thread, and never changed in place.
     */
    private List<SFault> faults = Collections.emptyList();

    /**
     * Both callbacks ignore their arguments and rebuild the whole list.
     */
    private final SEngine.Listener engineListener = new SEngineListenerImpl() {
        @Override
        public void updateFaults(Collection<? extends SFault> changed) {
            refresh();
        }

        @Override
        public void stateRefreshed() {
            refresh();
        }
    };

    public SFaultTableModel() {
        BlueConsumerManager.registerBlueConsumer(this);
    }

    @Override
    public void setEngine(SEngine e) {
        // Setting the same engine again changes nothing. Otherwise the listener moves from the old
        // engine to the new one, so only the current engine notifies this model.
        if (engine == e) {
            return;
        }
        if (engine != null) {
            engine.removeListener(engineListener);
        }
        engine = e;
        if (engine != null) {
            engine.addListener(engineListener);
        }
        // Also runs for a null engine, which posts an empty list.
        refresh();
    }

    public SEngine getEngine() {
        return engine;
    }

    /**
     * @return the faults of the engine that the table lists
     */
    protected Collection<? extends SFault> getFaults(SEngine e) {
        // An override may return null; refresh treats null as no faults.
        return e.getFaults();
    }

    /**
     * Reads the faults of the engine again and redraws the table on the event thread.
     */
    public void refresh() {
        // Read once, so a concurrent setEngine cannot switch engines halfway through the read.
        final SEngine e = engine;
        final List<SFault> list = new ArrayList<SFault>();
        if (e != null) {
            Collection<? extends SFault> f = getFaults(e);
            if (f != null) {
                list.addAll(f);
            }
        }
        // Integer.compare avoids the overflow that subtraction could cause. For example, faults
        // (address 0, what 100, how 2), (0, 100, 1) and (0, 91, 3) sort as (0, 91, 3), (0, 100,
        // 1), (0, 100, 2).
        Collections.sort(list, new Comparator<SFault>() {
            @Override
            public int compare(SFault a, SFault b) {
                int c = Integer.compare(a.getModuleAddress(), b.getModuleAddress());
                if (c == 0) {
                    c = Integer.compare(a.getWhat(), b.getWhat());
                }
                return c == 0 ? Integer.compare(a.getHow(), b.getHow()) : c;
            }
        });
        // The list is complete before it is posted, so getValueAt never sees a half-filled list.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                faults = list;
                fireTableDataChanged();
            }
        });
    }

    /**
     * Returns the same list the rows are built from, not a copy.
     */
    public List<SFault> getFaults() {
        return faults;
    }

    @Override
    public int getRowCount() {
        return faults.size();
    }

    @Override
    public int getColumnCount() {
        return Columns.values().length;
    }

    @Override
    public String getColumnName(int column) {
        // The header text comes from the resources; getColumnId instead gives the constant name,
        // which does not depend on the language.
        return messages.msg(Columns.values()[column].key);
    }

    @Override
    public String getColumnId(int column) {
        return Columns.values()[column].name();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return Columns.values()[column].type;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only freeze-frame cells that have an opener are editable; every other cell, and a fault
        // without a freeze frame, stays read-only.
        return Columns.values()[column] == Columns.FREEZE_FRAME_COL && getValueAt(row, column) != null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Guards against a row index the table still holds after a refresh has shrunk the list.
        if (row >= faults.size()) {
            return null;
        }
        final SFault f = faults.get(row);
        switch (Columns.values()[column]) {
        case ID_COL:
            return f.getId();
        case DTC_COL:
            // Faults without a diagnostic trouble code leave this cell null.
            return f instanceof HasDiagnosticTroubleCode ? new DtcIdRenderer.DtcId(((HasDiagnosticTroubleCode) f).getDtcAsString(), f.getWhat()) : null;
        case WHAT_COL:
            return f.getWhat();
        case HOW_COL:
            return f.getHow();
        case TYPE_COL:
            return getStatusText(f.getFaultStatus());
        case OC_COL:
            // A negative count shows as the NA text; for example -1 gives NA, and 3 gives "3".
            return f.getOccurrenceCount() < 0 ? messages.msg("Global.NA") : Integer.toString(f.getOccurrenceCount());
        case ADDRESS_COL:
            return f.getModuleAddress();
        case DM1_COL:
            return hasDm(f, DM1);
        case DM2_COL:
            return hasDm(f, DM2);
        case DM6_COL:
            return hasDm(f, DM6);
        case DM12_COL:
            return hasDm(f, DM12);
        case DM23_COL:
            return hasDm(f, DM23);
        case DM27_COL:
            return hasDm(f, DM27);
        case MESSAGE_COL:
            return f.getMessage();
        case MODULE_COL:
            return f.getModuleName();
        default:
            // Only FREEZE_FRAME_COL reaches the default branch; it yields null or a Runnable.
            return getFreezeFrameOpener(f);
        }
    }

    private static boolean hasDm(SFault f, int pgn) {
        // Faults that are not J1939 faults show false in every DM column.
        return f instanceof J1939Fault && ((J1939Fault) f).hasDm(pgn);
    }

    static String getStatusText(SFault.FaultStatus status) {
        // The key is built from the status name in lower case, so each FaultStatus constant needs
        // a matching "SFaultTableModel.<name>" resource. A null status gives an empty cell.
        return status == null ? "" : messages.msg("SFaultTableModel." + status.name().toLowerCase());
    }

    /**
     * @return what shows the fault's freeze frame, or null when the engine keeps none for it
     */
    private Runnable getFreezeFrameOpener(final SFault f) {
        // The engine is read each time the cell is read. The returned Runnable keeps the feature
        // of that engine even if the engine changes later.
        final SEngine e = engine;
        if (!(f instanceof IFreezeFrameFault) || e == null) {
            return null;
        }
        final FreezeFrameFeature feature = e.getFeature(FreezeFrameFeature.class);
        if (feature == null) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, so the blocking get() never holds up the event thread;
                // every run starts another thread.
                new Thread(SFaultTableModel.class.getName() + " freeze frame") {
                    @Override
                    public void run() {
                        try {
                            // Every failure ends in the warning dialog, including a null result.
                            showFreezeFrame(feature.get((IFreezeFrameFault) f).get());
                        } catch (Exception ex) {
                            LOG.warn("Failed to read the freeze frame.", ex);
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    JOptionPane.showMessageDialog(Blue.getWindow(), messages.msg("SFaultTableModel.no_freeze_frame"),
                                            messages.msg("SFaultTableModel.freeze_frame"), JOptionPane.WARNING_MESSAGE);
                                }
                            });
                        }
                    }
                }.start();
            }
        };
    }

    /**
     * Builds the text off the event thread. Header globals come first as "name: value" lines. Each
     * state then adds a blank line, its key (empty when the key is null) and indented "name:
     * value" lines. Only the dialog is created on the event thread.
     */
    private static void showFreezeFrame(final FreezeFrameFeature.FreezeFrameInformation info) {
        final StringBuilder sb = new StringBuilder();
        for (SGlobal g : info.getHeaderInformation()) {
            sb.append(g.getName()).append(": ").append(GlobalRenderer.getDisplayStringWithUOM(g)).append('\n');
        }
        for (Map.Entry<String, List<SGlobal>> state : info.getStateInformation().entrySet()) {
            sb.append('\n').append(state.getKey() == null ? "" : state.getKey()).append('\n');
            for (SGlobal g : state.getValue()) {
                sb.append("  ").append(g.getName()).append(": ").append(GlobalRenderer.getDisplayStringWithUOM(g)).append('\n');
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JDialog d = new JDialog(Blue.getWindow(), messages.msg("SFaultTableModel.freeze_frame_of", info.getFaultCode()));
                JTextArea text = new JTextArea(sb.toString());
                text.setEditable(false);
                d.add(new JScrollPane(text), BorderLayout.CENTER);
                // Fixed size of 500 by 400 pixels. Each run opens a new dialog without modality,
                // which is not disposed here.
                d.setSize(500, 400);
                d.setLocationRelativeTo(Blue.getWindow());
                d.setVisible(true);
            }
        });
    }
}
