/*
 * Shows a status label above a sortable table of globals, tied to the current engine and the
 * user's access. setEngine moves the panel's engine listener from the old engine to the new one
 * and calls refresh. refresh captures the engine and posts a task to the event thread. That task
 * pushes the access and the subclass's getGlobals result into the model, then calls
 * globalsChanged. The label, model and table are built lazily, so factory methods a subclass
 * overrides can run from this constructor before the subclass fields exist.
 */
package itec.blue;

import com.torriza.serviceframework.AccessConsumer;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.session.TableElement;
import itec.blue.session.TablePanelElement;
import itec.swing.SortedTable;
import itec.util.Messages;
import itec.v.GlobalEditor;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.SEngineListenerImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A table of the signals or parameters of the current engine. Subclasses choose the globals
 * (getGlobals) and the table model (createGlobalTableModel); the table is filled again when the
 * engine, its state or the user's access changes. Panels that fill the table themselves return a
 * null engine listener and list no engine globals.
 */
@SuppressWarnings("serial")
public class SGlobalPanel extends JPanel implements SEngineConsumer, AccessConsumer, Element.Provider<SGlobalPanel> {
    protected static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * Session element: the panel class and the settings of its table.
     */
    public static class SGPElement extends TablePanelElement<SGlobalPanel> {
        public SGPElement() {
        }

        public SGPElement(SGlobalPanel p) {
            super(p);
        }

        @Override
        protected SortedTable getTable(SGlobalPanel p) {
            // The session element saves and restores the settings of this table.
            return p.getGlobalTable();
        }
    }

    /** The globals a subclass has shown in the table. */
    protected final List<SGlobal> globalList = new ArrayList<SGlobal>();

    private SEngine engine;
    /**
     * Built once by getEngineListener and reused, so removeListener always gets the same object
     * that addListener got.
     */
    private SEngine.Listener engineListener;
    /**
     * Null until setAccess runs; while it is null, the model adds globals without a permission
     * check.
     */
    private Access access;
    private String sessionName;
    private String printTitle;
    private SGlobalTableModel globalTableModel;
    private SortedTable globalTable;
    private JLabel statusLabel;

    /**
     * getStatusLabel and getGlobalTable run here and reach createGlobalTableModel, so a subclass
     * override runs before that subclass's own field initializers.
     */
    public SGlobalPanel() {
        super(new BorderLayout());
        add(getStatusLabel(), BorderLayout.NORTH);
        add(new JScrollPane(getGlobalTable()), BorderLayout.CENTER);
        BlueConsumerManager.registerBlueConsumer(this);
    }

    private JLabel getStatusLabel() {
        if (statusLabel == null) {
            statusLabel = new JLabel();
            statusLabel.setForeground(Color.BLUE);
            statusLabel.setVisible(false);
        }
        return statusLabel;
    }

    /**
     * Shows or hides the status line above the table.
     */
    public void setStatusLabelVisible(final boolean visible, final String text) {
        // Posted to the event thread so any thread may call this; a null text keeps the current
        // text.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    getStatusLabel().setText(text);
                }
                getStatusLabel().setVisible(visible);
            }
        });
    }

    public SGlobalTableModel getGlobalTableModel() {
        if (globalTableModel == null) {
            globalTableModel = createGlobalTableModel();
        }
        return globalTableModel;
    }

    /**
     * @return the model of the table; built once
     */
    protected SGlobalTableModel createGlobalTableModel() {
        // Called only once, from getGlobalTableModel, and possibly during this class's
        // constructor.
        return new SGlobalTableModel();
    }

    public SortedTable getGlobalTable() {
        if (globalTable == null) {
            globalTable = new SortedTable();
            globalTable.setBasePreferences(new TableElement());
            globalTable.setName(getClass(), "Globals");
            // Column positions come from the model enum's ordinals, so they follow its column
            // order.
            globalTable.setToolTipColumn(SGlobalTableModel.Columns.NAME_COL.ordinal());
            globalTable.setModel(getGlobalTableModel());
            globalTable.setCancelEditOnChange(false);
            globalTable.setDefaultRenderer(SGlobal.class, new GlobalRenderer());
            globalTable.setDefaultEditor(SGlobal.class, new GlobalEditor());
            // The group column and both raw columns are removed from the table by model index.
            globalTable.removeModelColumns(new int[] {SGlobalTableModel.Columns.GROUP_COL.ordinal(),
                    SGlobalTableModel.Columns.RAW_VALUE_COL.ordinal(), SGlobalTableModel.Columns.RAW_UOM_COL.ordinal()});
            globalTable.setPreferredCharWidth(SGlobalTableModel.Columns.ID_COL.ordinal(), 5);
            globalTable.setPreferredCharWidth(SGlobalTableModel.Columns.NAME_COL.ordinal(), 30);
            globalTable.setPreferredCharWidth(SGlobalTableModel.Columns.ABBR_COL.ordinal(), 10);
            globalTable.setPreferredCharWidth(SGlobalTableModel.Columns.VALUE_COL.ordinal(), 12);
            globalTable.setPreferredCharWidth(SGlobalTableModel.Columns.UOM_COL.ordinal(), 6);
            globalTable.setPreferredCharWidth(SGlobalTableModel.Columns.WATCHED_COL.ordinal(), 4);
        }
        return globalTable;
    }

    /**
     * @return the listener put on the engine; it fills the table again when the engine state is
     *         refreshed. Null puts none.
     */
    protected SEngine.Listener getEngineListener() {
        // A subclass that returns null here turns off both the engine listener and refresh.
        if (engineListener == null) {
            engineListener = new SEngineListenerImpl() {
                @Override
                public void stateRefreshed() {
                    refresh();
                }

                @Override
                public void parameterRemoved(SParameter parameter) {
                    refresh();
                }
            };
        }
        return engineListener;
    }

    /**
     * @return the globals of the engine that the table lists; none by default
     */
    protected Collection<? extends SGlobal> getGlobals(SEngine e) {
        return Collections.emptyList();
    }

    public SEngine getEngine() {
        return engine;
    }

    @Override
    public void setEngine(SEngine e) {
        if (engine == e) {
            return;
        }
        SEngine.Listener l = getEngineListener();
        // l is null for panels that fill the table themselves; for them the engine is only
        // recorded.
        if (engine != null && l != null) {
            engine.removeListener(l);
        }
        engine = e;
        if (engine != null && l != null) {
            engine.addListener(l);
        }
        // A null engine leads to setGlobals(null), which empties the table.
        refresh();
    }

    @Override
    public void setAccess(Access permissions) {
        access = permissions;
        // The model checks read access only when globals are added, so the table is filled again
        // with the new access.
        refresh();
    }

    public Access getAccess() {
        return access;
    }

    /**
     * Fills the table with the engine's globals, on the event thread.
     */
    protected void refresh() {
        // The engine is captured now, but access is read when the posted task runs, so the task
        // uses the latest access.
        final SEngine e = engine;
        // Returning early keeps refresh from clearing a table that a subclass fills itself.
        if (getEngineListener() == null) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getGlobalTableModel().setPermissions(access);
                // A null engine empties the table. Otherwise the result of getGlobals, called here
                // on the event thread, is copied into a fresh list.
                getGlobalTableModel().setGlobals(e == null ? null : new ArrayList<SGlobal>(getGlobals(e)));
                globalsChanged();
            }
        });
    }

    /**
     * Called on the event thread after the table was filled.
     */
    protected void globalsChanged() {
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getPrintTitle() {
        // Falls back to the component name when no title has been set.
        return printTitle == null ? getName() : printTitle;
    }

    public void setPrintTitle(String printTitle) {
        this.printTitle = printTitle;
    }

    @Override
    public Element<SGlobalPanel> getElement() {
        // Returns a new element on each call, built from the panel as it is now.
        return new SGPElement(this);
    }
}
