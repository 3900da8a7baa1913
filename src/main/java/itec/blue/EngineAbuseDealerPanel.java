/*
 * Shows the trip events of the current engine in a scrollable column. InnerPanel registers for the
 * engine and rebuilds its rows on the event thread whenever the engine changes. It remembers the
 * figures it placed so that waitForLoad can read them through TripReport. The outer panel only
 * wraps the inner one, made by createInnerPanel, in a scroll pane.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.blue.tripreport.SubPanel;
import itec.blue.tripreport.TripReport;
import itec.swing.IPanel;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.EngineAbuseFeature;
import itec.v.elec.engine.feature.TripReportFeature;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The engine abuse report (system monitor) for dealers: the events of the engine's trip
 * (overspeed, hard braking and the like) on engines that keep them.
 */
@SuppressWarnings("serial")
public class EngineAbuseDealerPanel extends IPanel {
    protected static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * The report of the current engine.
     */
    public static class InnerPanel extends IPanel implements SEngineConsumer {
        private SEngine engine;
        /**
         * Holds the figures shown by the last build; build and waitForLoad use it under the
         * panel's lock.
         */
        private final List<SGlobal> globals = new ArrayList<SGlobal>();

        public InnerPanel() {
            super(new GridBagLayout());
            BlueConsumerManager.registerBlueConsumer(this);
        }

        @Override
        public synchronized void setEngine(SEngine e) {
            // The build is queued on the event thread, so components change only there; it reads
            // the engine field under the same lock.
            engine = e;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    build();
                }
            });
        }

        /**
         * @return the boxes of the report: a title and the globals under it
         */
        protected List<Object[]> getSections(SEngine e) {
            // Each section pairs a title String with a List of SGlobal, the types that build casts
            // to.
            List<Object[]> sections = new ArrayList<Object[]>();
            TripReportFeature trip = e.getFeature(TripReportFeature.class);
            if (trip != null) {
                sections.add(new Object[] {messages.msg("TripReport.trip_events"), trip.getEventSGlobals()});
            }
            return sections;
        }

        private synchronized void build() {
            removeAll();
            globals.clear();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;
            SEngine e = engine;
            if (e == null) {
                add(new JLabel(messages.msg("TripReport.detecting")), gbc);
            } else if (e.getFeature(EngineAbuseFeature.class) == null) {
                add(new JLabel(messages.msg("EngineAbuseDealerPanel.not_supported", e.getDataEngine().getDescription())), gbc);
            } else {
                for (Object[] section : getSections(e)) {
                    @SuppressWarnings("unchecked")
                    List<SGlobal> list = (List<SGlobal>) section[1];
                    // A section with no figures gets neither a title nor rows.
                    if (list != null && !list.isEmpty()) {
                        add(new JLabel((String) section[0]), gbc);
                        add(new SubPanel(list), gbc);
                        globals.addAll(list);
                    }
                }
            }
            // A last empty label takes all the vertical weight and fills the space below, keeping
            // the rows at the top.
            gbc.weighty = 1;
            add(new JLabel(), gbc);
            revalidate();
            repaint();
        }

        /**
         * Reads every figure of the report, each within the timeout, telling the progress.
         */
        public void waitForLoad(int timeout, ProgressListener progress) {
            List<SGlobal> list;
            synchronized (this) {
                // A copy is taken under the lock, so a rebuild during loading cannot change the
                // list being read. Before the first build the list is empty.
                list = new ArrayList<SGlobal>(globals);
            }
            TripReport.load(engine, list, timeout, progress);
        }
    }

    public EngineAbuseDealerPanel() {
        super(new BorderLayout());
        add(new JScrollPane(createInnerPanel()), BorderLayout.CENTER);
    }

    protected InnerPanel createInnerPanel() {
        return new InnerPanel();
    }
}
