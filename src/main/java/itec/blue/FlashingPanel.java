/*
 * Lets an engineer read each module's current calibration from the connected engine and program
 * new ones. setEngine() resets the table and enables the buttons only when the engine offers the
 * flash feature. read() and program() run the feature's commands on worker threads, wait for the
 * results and hand the changes back to the event thread. The table model and those threads share
 * three collections: modules gives the row order, current holds the calibrations read, and wanted
 * holds the typed ones. program() flashes only the rows whose typed value differs from the current
 * one, then reads again.
 */
package itec.blue;

import com.torriza.vei.gordon.DEngine.ModuleType;

import itec.swing.ProgressListenerMonitor;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.EngineFlashFeature;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Engineering programming of the engine's modules: for each module its current calibration and the
 * calibration to program, typed in; Program flashes the modules whose calibration changes. Its
 * text is English only.
 */
@SuppressWarnings("serial")
public class FlashingPanel extends JPanel implements SEngineConsumer {
    private static final Logger LOG = Logger.getLogger(FlashingPanel.class);

    /**
     * Set through setEngine() and read by worker threads through getFeature().
     */
    private SEngine engine;
    private final List<ModuleType> modules = new ArrayList<ModuleType>();
    /**
     * Filled only by read(); program() compares wanted against it to skip unchanged modules.
     */
    private final Map<ModuleType, String> current = new LinkedHashMap<ModuleType, String>();
    /**
     * Kept across reads, so typed calibrations survive a refresh; cleared only when the engine
     * changes.
     */
    private final Map<ModuleType, String> wanted = new LinkedHashMap<ModuleType, String>();
    private final JLabel status = new JLabel(" ");
    private final JButton readButton = new JButton("Read calibrations");
    private final JButton programButton = new JButton("Program");

    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return modules.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            return new String[] {"Module", "Current calibration", "Calibration to program"}[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            ModuleType m = modules.get(row);
            return column == 0 ? m : column == 1 ? current.get(m) : wanted.get(m);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 2;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Input is trimmed, so a value typed with surrounding blanks still matches the current
            // calibration and is skipped by program().
            wanted.put(modules.get(row), value == null ? null : value.toString().trim());
        }
    };

    /** Asks the user to cycle the key when the flashing needs it. */
    private final KeyCycleMonitorFeature.CanCycleKey keyCycle = new KeyCycleMonitorFeature.CanCycleKey() {
        @Override
        public void keyCycle(boolean force) throws KeyCycleMonitorFeature.KeyCycleMonitorFeatureException {
            // The flash waits on this call. Any answer but OK throws, which makes the flash fail
            // with the cancel message.
            if (ProcessListener.getInstance().informUser("Turn the key off, wait 15 seconds, turn the key on, then press OK.", "Key cycle", true) != JOptionPane.OK_OPTION) {
                throw new KeyCycleMonitorFeature.KeyCycleMonitorFeatureException("The key cycle was cancelled.");
            }
        }
    };

    public FlashingPanel() {
        super(new BorderLayout());
        readButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                read();
            }
        });
        programButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                program();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(readButton);
        buttons.add(programButton);
        buttons.add(status);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        BlueConsumerManager.registerBlueConsumer(this);
    }

    private EngineFlashFeature getFeature() {
        SEngine e = engine;
        // The field is read once into a local, so a concurrent setEngine() cannot make it null
        // between the check and the call.
        return e == null ? null : e.getFeature(EngineFlashFeature.class);
    }

    @Override
    public void setEngine(SEngine e) {
        engine = e;
        // Worked out on the calling thread, before the table reset is queued for the event thread.
        final boolean supported = getFeature() != null;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Calibrations from the previous engine are discarded, typed ones included, so
                // they are never flashed into another engine.
                modules.clear();
                current.clear();
                wanted.clear();
                model.fireTableDataChanged();
                readButton.setEnabled(supported);
                programButton.setEnabled(supported);
                status.setText(engine == null ? "No engine." : supported ? " " : "The engine cannot be programmed.");
            }
        });
    }

    private void read() {
        final EngineFlashFeature f = getFeature();
        if (f == null) {
            return;
        }
        status.setText("Reading...");
        new Thread(FlashingPanel.class.getName() + " read") {
            @Override
            public void run() {
                try {
                    // get() blocks this worker thread, not the event thread, until the command has
                    // run; a failure there reaches fail(), which shows its cause.
                    final Map<ModuleType, String> calibrations = f.runCommand(new Callable<Map<ModuleType, String>>() {
                        @Override
                        public Map<ModuleType, String> call() {
                            return f.getCurrentCalibration();
                        }
                    }).get();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            modules.clear();
                            current.clear();
                            // The module order of the result becomes the row order.
                            modules.addAll(calibrations.keySet());
                            current.putAll(calibrations);
                            model.fireTableDataChanged();
                            status.setText(" ");
                        }
                    });
                } catch (Exception ex) {
                    fail("Reading the calibrations failed", ex);
                }
            }
        }.start();
    }

    private void program() {
        final EngineFlashFeature f = getFeature();
        final Map<ModuleType, String> selected = new LinkedHashMap<ModuleType, String>();
        for (Map.Entry<ModuleType, String> w : wanted.entrySet()) {
            // E.g. with a current calibration of A1, a typed A1 or a blank cell is skipped and a
            // typed B2 is selected.
            if (w.getValue() != null && !w.getValue().isEmpty() && !w.getValue().equals(current.get(w.getKey()))) {
                selected.put(w.getKey(), w.getValue());
            }
        }
        // Nothing happens without the feature, when no module changed, or when the user does not
        // confirm the listed modules and calibrations.
        if (f == null || selected.isEmpty()
                || JOptionPane.showConfirmDialog(this, "Program " + selected + "?", "Program", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        // Disabled for the whole run so a second program cannot start; the finally block enables
        // it again.
        programButton.setEnabled(false);
        new Thread(FlashingPanel.class.getName() + " program") {
            @Override
            public void run() {
                final ProgressListenerMonitor pm = new ProgressListenerMonitor(FlashingPanel.this, "Programming");
                try {
                    f.runCommand(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Flashes all the selected modules in one command, reporting progress
                            // to pm and asking for key cycles through keyCycle.
                            f.flash(keyCycle, pm, selected);
                            return null;
                        }
                    }).get();
                    pm.close();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            status.setText("Programmed.");
                        }
                    });
                    // Reads again so the current column shows what the modules now hold.
                    read();
                } catch (Exception ex) {
                    fail("Programming failed", ex);
                } finally {
                    pm.close();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Enabled again only if the engine still offers the feature, since the
                            // engine may have changed during the run.
                            programButton.setEnabled(getFeature() != null);
                        }
                    });
                }
            }
        }.start();
    }

    private void fail(final String what, Exception ex) {
        LOG.error(what, ex);
        // Uses the cause when there is one, so the user sees the command's own message rather than
        // the wrapper's.
        final Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                status.setText(what + ".");
                JOptionPane.showMessageDialog(FlashingPanel.this, what + ": " + cause.getMessage(), "Programming", JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
