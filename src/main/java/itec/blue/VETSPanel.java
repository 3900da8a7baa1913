/*
 * Shows, in a read-only table, the events the current engine has tracked, and offers a confirmed
 * reset of them. The inner panel registers as an engine consumer and receives its engine through
 * setEngine. Pressing refresh starts a thread that calls oneUpdate. oneUpdate reads each event
 * type's events from the engine's feature, waiting up to ten seconds per type, and then fills the
 * table on the Swing event thread. The reset action uses whichever engine the application holds
 * when it is pressed, asks first, runs the reset on its own thread and reports back on the event
 * thread.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.swing.IPanel;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.ResetVETSFeature;
import itec.v.elec.engine.feature.VETSFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * The vehicle events the engine has tracked (VETS): for each event type, its events with their
 * two figures and time.
 */
@SuppressWarnings("serial")
public class VETSPanel extends IPanel {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(VETSPanel.class);
    /**
     * Seconds oneUpdate waits for each event type's answer; a type that takes longer is logged and
     * left out, while the other types are still shown.
     */
    private static final int TIMEOUT_SECONDS = 10;

    /**
     * The table of events of the current engine.
     */
    public static class InnerPanel extends IPanel implements SEngineConsumer {
        private SEngine engine;
        /**
         * Four columns (event type name, the two figures and the time), in the same order in which
         * oneUpdate builds each row; the table starts with no rows.
         */
        private final DefaultTableModel model = new DefaultTableModel(new Object[] {messages.msg("VETSPanel.event"),
                messages.msg("VETSPanel.data1"), messages.msg("VETSPanel.data2"), messages.msg("VETSPanel.time")}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // No cell can be edited; the table only shows what was read.
                return false;
            }
        };
        private final JTable table = new JTable(model);

        public InnerPanel() {
            super(new BorderLayout());
            setBorder(createBorder());
            // The header is added by hand because the table sits directly in this panel rather
            // than in a scroll pane's viewport, which is where a table would place its header
            // itself.
            add(table.getTableHeader(), BorderLayout.NORTH);
            add(table, BorderLayout.CENTER);
            // Registered as an engine consumer, so that it receives the engine through setEngine.
            BlueConsumerManager.registerBlueConsumer(this);
        }

        @Override
        public void setEngine(SEngine e) {
            engine = e;
        }

        /**
         * Reads all events of the engine once, afresh (not those the feature kept from an earlier
         * read), and shows them; returns when done.
         */
        public void oneUpdate() {
            // The field is read once into a local, so a change of engine during the reads cannot
            // mix two engines; with no engine or no feature, the rows list stays empty and the
            // table is just cleared.
            SEngine e = engine;
            VETSFeature f = e == null ? null : e.getFeature(VETSFeature.class);
            final List<Object[]> rows = new ArrayList<Object[]>();
            if (f != null) {
                // Dropping what the feature holds makes every type be read from the engine again.
                f.clear();
                for (VETSFeature.VETSType type : f.getVETSTypes()) {
                    try {
                        // get blocks the calling thread for up to the timeout, which is why
                        // refresh calls this method off the event thread.
                        for (VETSFeature.VETSResult r : f.getVehicleEvents(type).get(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                            rows.add(new Object[] {type.getName(), r.getData1(), r.getData2(), r.getTime()});
                        }
                    } catch (Exception ex) {
                        // Any failure, a timeout included, loses only this type's rows.
                        LOG.warn("Failed to read the events " + type.getName(), ex);
                    }
                }
            }
            Runnable fill = new Runnable() {
                @Override
                public void run() {
                    model.setRowCount(0);
                    for (Object[] row : rows) {
                        model.addRow(row);
                    }
                    // Each column as wide as its widest text, so that the printed page (laid out without a window,
                    // so the table never sizes its columns itself) holds it whole.
                    for (int c = 0; c < table.getColumnCount(); c++) {
                        TableColumn column = table.getColumnModel().getColumn(c);
                        int width = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
                        for (int r = 0; r < table.getRowCount(); r++) {
                            width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
                        }
                        // Example: a header 40 pixels wide, a widest cell of 70 and an intercell
                        // spacing of 1 give 70 + 2 + 4 = 76.
                        width += 2 * table.getIntercellSpacing().width + 4;
                        column.setPreferredWidth(width);
                        column.setWidth(width);
                    }
                }
            };
            // On the event thread the table is filled directly, since invokeAndWait cannot be
            // called from it; from any other thread, invokeAndWait makes this method return only
            // once the rows are shown.
            if (SwingUtilities.isEventDispatchThread()) {
                fill.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(fill);
                } catch (Exception ex) {
                    LOG.warn("Failed to show the events.", ex);
                }
            }
        }
    }

    /**
     * @return the action that clears the engine's tracked events, after the user confirms
     */
    public static Action getVETSResetAction(final Window window) {
        return new AbstractAction(messages.msg("VETSPanel.reset")) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                SEngine e = Blue.getInstance().getEngine();
                final ResetVETSFeature f = e == null ? null : e.getFeature(ResetVETSFeature.class);
                // No engine, or an engine without the reset feature, gets a warning instead of the
                // question.
                if (f == null) {
                    JOptionPane.showMessageDialog(window, messages.msg("VETSPanel.not_supported"), messages.msg("VETSPanel.reset"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                if (JOptionPane.showConfirmDialog(window, messages.msg("VETSPanel.11"), messages.msg("VETSPanel.reset"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    return;
                }
                // The reset runs on its own thread so the event thread is not held while it works;
                // the result dialog is posted back with invokeLater because Swing dialogs belong
                // on the event thread.
                new Thread(VETSPanel.class.getName() + " reset") {
                    @Override
                    public void run() {
                        final boolean ok = f.resetVehicleEvents();
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                JOptionPane.showMessageDialog(window, messages.msg(ok ? "VETSPanel.reset_done" : "VETSPanel.reset_failed"), messages.msg("VETSPanel.reset"),
                                        ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
                            }
                        });
                    }
                }.start();
            }
        };
    }

    /**
     * @return the border of a box of events
     */
    public static Border createBorder() {
        // Five pixels of space outside a black line, and five more between the line and the
        // content.
        return BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    }

    private final InnerPanel inner = new InnerPanel();

    public VETSPanel() {
        super(new BorderLayout());
        // Only the inner panel scrolls; the button row below it stays in view.
        add(new JScrollPane(inner), BorderLayout.CENTER);
        JButton refresh = new JButton(messages.msg("VETSPanel.refresh"));
        refresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each press gets a new thread, because oneUpdate waits on the engine and must
                // stay off the event thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        inner.oneUpdate();
                    }
                }, VETSPanel.class.getName() + " refresh").start();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(refresh);
        add(buttons, BorderLayout.SOUTH);
    }
}
