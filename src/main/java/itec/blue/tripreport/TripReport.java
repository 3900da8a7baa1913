/*
 * Shows the trip report of the current engine in a scrolling panel, and offers loading its figures
 * and resetting the trip. The inner panel is an engine consumer: each setEngine rebuilds it on the
 * event thread from the engine's trip and total trip features. The globals of the sections built
 * are kept, so waitForLoad can read them all through load and then rebuild. load asks each
 * global's source on the engine for a fresh value and waits for the answer. The reset action
 * confirms first, runs on its own thread and reports back on the event thread.
 */
package itec.blue.tripreport;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.Blue;
import itec.blue.BlueConsumerManager;
import itec.blue.SEngineConsumer;
import itec.swing.IPanel;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.TotalTripReportFeature;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.feature.TripReportFeature;
import itec.v.elec.engine.nav.TorrizaParameter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The trip report of the engine: vehicle information, then distance, driving, idle, events, PTO,
 * regeneration and DEF figures of the trip and, where the engine keeps them, of its life, each
 * in a box. The driver panel adds the trip's own fields (driver, vehicle) to the report printed.
 */
@SuppressWarnings("serial")
public class TripReport extends IPanel {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * A line of the report that is not a global: its label, the value shown and a unit.
     */
    public static class Field {
        final String label;
        final String unit;
        /**
         * A label, so the shown value can be changed through getValue after the report is built.
         */
        private final JLabel value;

        public Field(String label, String value, String unit) {
            this.label = label;
            this.value = new JLabel(value);
            // A null unit becomes empty text.
            this.unit = unit == null ? "" : unit;
        }

        public JLabel getValue() {
            return value;
        }
    }

    /**
     * The report itself, filled from the current engine's trip report features.
     */
    public static class InnerPanel extends IPanel implements SEngineConsumer {
        private SEngine engine;
        /**
         * The globals of the sections currently shown, refilled by build and copied by
         * waitForLoad; guarded by this panel's lock.
         */
        private final List<SGlobal> globals = new ArrayList<SGlobal>();
        private Field[] fields;

        public InnerPanel() {
            super(new GridBagLayout());
            BlueConsumerManager.registerBlueConsumer(this);
        }

        @Override
        public synchronized void setEngine(SEngine e) {
            engine = e;
            // The rebuild is posted to the event thread, since callers such as waitForLoad run on
            // other threads.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    build();
                }
            });
        }

        /**
         * The trip's own fields, shown in a box of their own at the top.
         */
        public synchronized void setFields(Field[] f) {
            fields = f;
            // Unlike setEngine, this rebuilds at once on the calling thread.
            build();
        }

        private synchronized void build() {
            removeAll();
            // Cleared first, so that after the build the list holds exactly the globals of the
            // sections shown.
            globals.clear();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.weightx = 1;
            JLabel title = new JLabel(Blue.getInstance().getLicenseApplicationPackage().tripReportTitle);
            // Bold, and half again the size of the label's default font.
            title.setFont(title.getFont().deriveFont(Font.BOLD, title.getFont().getSize2D() * 1.5f));
            add(title, gbc);
            // The trip's fields get their own box only when there is at least one.
            if (fields != null && fields.length > 0) {
                add(new SubPanel(fields), gbc);
            }
            SEngine e = engine;
            TripReportFeature trip = e == null ? null : e.getFeature(TripReportFeature.class);
            if (trip == null) {
                // No engine yet shows the detecting message; an engine without the trip feature
                // shows the not-supported message with the engine's description.
                add(new JLabel(e == null ? messages.msg("TripReport.detecting") : messages.msg("TripReport.not_supported", e.getDataEngine().getDescription())), gbc);
            } else {
                section(messages.msg("TripReport.vehicle_information"), trip.getVehicleInfoSGlobals(), gbc);
                section(messages.msg("TripReport.trip_distance"), trip.getDistanceSGlobals(), gbc);
                section(messages.msg("TripReport.trip_driving"), trip.getDrivingSGlobals(), gbc);
                section(messages.msg("TripReport.trip_idle"), trip.getIdleSGlobals(), gbc);
                section(messages.msg("TripReport.trip_events"), trip.getEventSGlobals(), gbc);
                section(messages.msg("TripReport.trip_pto"), trip.getPtoSGlobals(), gbc);
                section(messages.msg("TripReport.trip_regen"), trip.getRegenSGlobals(), gbc);
                section(messages.msg("TripReport.trip_def"), trip.getDefUsedGlobals(), gbc);
                // Life totals are added only when the engine has the total trip feature.
                TotalTripReportFeature total = e.getFeature(TotalTripReportFeature.class);
                if (total != null) {
                    section(messages.msg("TripReport.total_distance"), total.getDistanceSGlobals(), gbc);
                    section(messages.msg("TripReport.total_driving"), total.getDrivingSGlobals(), gbc);
                    section(messages.msg("TripReport.total_idle"), total.getIdleSGlobals(), gbc);
                    section(messages.msg("TripReport.total_events"), total.getEventSGlobals(), gbc);
                    section(messages.msg("TripReport.total_pto"), total.getPtoSGlobals(), gbc);
                    section(messages.msg("TripReport.total_regen"), total.getRegenSGlobals(), gbc);
                    section(messages.msg("TripReport.total_def"), total.getDefUsedGlobals(), gbc);
                }
            }
            gbc.weighty = 1;
            // An empty label that takes all the spare height, so the sections stay packed at the
            // top.
            add(new JLabel(), gbc);
            revalidate();
            repaint();
        }

        /**
         * Adds nothing when the list is null or held only nulls; otherwise adds the title and the
         * box, and records the globals for loading.
         */
        private void section(String title, List<SGlobal> list, GridBagConstraints gbc) {
            if (list != null) {
                // a signal the engine doesn't have comes as a null row
                list.removeIf(g -> g == null);
            }
            if (list == null || list.isEmpty()) {
                return;
            }
            add(new JLabel(title), gbc);
            add(new SubPanel(list), gbc);
            globals.addAll(list);
        }

        /**
         * Reads every figure of the report, each within the timeout, telling the progress, then
         * builds the report again so that it shows the figures just read.
         */
        public void waitForLoad(int timeout, ProgressListener progress) {
            List<SGlobal> list;
            synchronized (this) {
                // Copied under the lock and read outside it, so the long reads do not hold off
                // build and setEngine.
                list = new ArrayList<SGlobal>(globals);
            }
            load(engine, list, timeout, progress);
            // Calling setEngine with the same engine posts a rebuild, which shows the values just
            // read.
            setEngine(engine);
        }
    }

    /**
     * Reads the globals one by one, fresh from the engine: a global that stands for one of the
     * engine's parameters or signals (under the report's name) is asked of the engine again and
     * waited for until the engine answers; any other (a figure worked out from them) until it has a
     * value. Each wait ends at a read error or when the timeout passes; all stop when the progress
     * is cancelled.
     */
    public static void load(SEngine engine, Collection<? extends SGlobal> globals, int timeout, ProgressListener progress) {
        // The range counts the globals; progress is set before each one is read, so the bar shows
        // how many are finished.
        progress.setRange(0, globals.size());
        int count = 0;
        for (SGlobal g : globals) {
            progress.setProgress(messages.msg("TripReport.Loading") + g.getName(), count++);
            // Checked after the progress update, so a cancel stops before the next global is asked
            // for.
            if (progress.isCanceled()) {
                return;
            }
            // Null for a figure the engine does not serve under this id; such a figure is only
            // waited for, not requested.
            SGlobal source = source(engine, g);
            // answered when the source has a value again, so listened to before its value is dropped
            AtomicBoolean answered = new AtomicBoolean();
            // Once true it stays true: compareAndSet only moves it from false, and only an update
            // bringing a non-null value sets it.
            IGlobal.Listener listener = x -> answered.compareAndSet(false, x.getCachedValue() != null);
            if (source != null) {
                source.addUpdateListener(listener);
                if (source instanceof TorrizaParameter) {
                    // the engine reads only a parameter without a value, here even one read a moment ago
                    TorrizaParameter p = (TorrizaParameter) source;
                    p.setValue(null);
                    p.resetDirty();
                    p.getEngine().requestParameterValue(p);
                } else if (source instanceof SParameter) {
                    ((SParameter) source).getFreshValue();
                } else {
                    source.getValue();
                }
            }
            // The timeout is in milliseconds; for example, 5000 allows about a hundred 50 ms polls
            // for this global before moving on.
            long end = System.currentTimeMillis() + timeout;
            try {
                // With a source, the wait ends on the listener's answer; without one, when the
                // global itself has a value. A read error, the timeout or a cancel also end it.
                while ((source == null ? g.getValue() == null : !answered.get()) && !g.isReadError() && System.currentTimeMillis() < end
                        && !progress.isCanceled()) {
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                // An interrupt keeps the thread's flag set and stops the whole load, not only this
                // global.
                Thread.currentThread().interrupt();
                return;
            } finally {
                if (source != null) {
                    // Removed in every case, so no listener from a finished read stays on the
                    // source.
                    source.removeUpdateListener(listener);
                }
            }
        }
    }

    /**
     * @return the engine's parameter or signal that the global stands for, or null
     */
    private static SGlobal source(SEngine engine, SGlobal global) {
        // No engine gives no candidates, and so null.
        SGlobal[] candidates = engine == null ? new SGlobal[0]
                : new SGlobal[] { engine.getSParameterById(global.getId()), engine.getSSignalById(global.getId()) };
        for (SGlobal g : candidates) {
            // A candidate counts only if it equals the global, not just if it shares the id; the
            // parameter is tried first, so it wins when both match.
            if (g != null && global.equals(g)) {
                return g;
            }
        }
        return null;
    }

    /**
     * @return the action that resets the trip figures of the current engine, after the user
     *         confirms
     */
    public static Action getAction(final Window window) {
        return new AbstractAction(messages.msg("Blue.reset_trip_report")) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                final SEngine e = Blue.getInstance().getEngine();
                final TripAccumulatorFeature f = e == null ? null : e.getFeature(TripAccumulatorFeature.class);
                // Without an engine or the trip accumulator feature the action does nothing and
                // shows no message; otherwise it goes on only when the user chooses OK.
                if (f == null || JOptionPane.showConfirmDialog(window, messages.msg("TripReport.reset_confirm"), messages.msg("Blue.reset_trip_report"),
                        JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                    return;
                }
                // The reset runs on its own thread, and its result dialog is posted back to the
                // event thread.
                new Thread(TripReport.class.getName() + " reset") {
                    @Override
                    public void run() {
                        SResponse r = f.resetTripAccumulators();
                        // A null response counts as a failure.
                        final boolean ok = r != null && r.isSuccess();
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                JOptionPane.showMessageDialog(window, messages.msg(ok ? "TripReport.reset_done" : "TripReport.reset_failed"),
                                        messages.msg("Blue.reset_trip_report"), ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
                            }
                        });
                    }
                }.start();
            }
        };
    }

    private final InnerPanel inner = new InnerPanel();

    public TripReport() {
        super(new BorderLayout());
        JScrollPane sp = new JScrollPane(inner);
        // Each scroll unit moves ten pixels.
        sp.getVerticalScrollBar().setUnitIncrement(10);
        add(sp, BorderLayout.CENTER);
    }
}
