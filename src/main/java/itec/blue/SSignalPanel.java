/*
 * Lists the engine's signals in a table above a line chart and charts each watched numeric signal
 * as a series, with one dataset and range axis per display unit. A Swing timer samples the charted
 * display values every half second while any series exists. Signals to watch are kept as pending
 * ids and matched against each engine's signals in globalsChanged. A table listener rebuilds the
 * chart when the watched set changes, and showing or hiding the panel registers or drops the table
 * as the signals' watcher.
 */
package itec.blue;

import com.torriza.serviceframework.ServiceFramework;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IMeasure;
import com.torriza.vei.vehicle.uom.INumericValidator;

import itec.blue.session.TablePanelElement;
import itec.swing.SortedTable;
import itec.v.GlobalRenderer;
import itec.v.elec.SGlobals;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * The live signals of the engine: a table of all signals, in which signals are marked watched
 * (kept fresh by the engine, and recorded by the recorder), and a chart of the watched numeric
 * signals, one range axis per unit.
 */
@SuppressWarnings("serial")
public class SSignalPanel extends SGlobalPanel {

    /** Chart samples kept per signal (ten minutes at the sampling rate). */
    private static final int CHART_ITEMS = 1200;
    /**
     * Period of the sample timer; each tick adds at most one point to each charted series.
     */
    private static final int SAMPLE_MILLIS = 500;

    /**
     * Session element: the table settings and the watched signals.
     */
    public static class SSPElement extends TablePanelElement<SSignalPanel> {
        /**
         * A watched signal as the session stores it.
         */
        public static class SignalId extends itec.blue.SignalId {
            public SignalId() {
            }

            public SignalId(int id, int subId) {
                super(id, subId);
            }
        }

        private List<SignalId> watchedSignalList = new ArrayList<SignalId>();

        public SSPElement() {
        }

        /**
         * Stores the signals watched in the table, then the pending ids that no signal of the
         * current engine matches, so a signal watched for another engine survives a saved session.
         */
        public SSPElement(SSignalPanel p) {
            super(p);
            for (SGlobal g : p.getGlobalTableModel().getWatchedGlobals()) {
                if (g instanceof SSignal) {
                    watchedSignalList.add(new SignalId(g.getId(), ((SSignal) g).getSubId()));
                }
            }
            for (itec.blue.SignalId id : p.getPendingWatched()) {
                boolean inEngine = false;
                for (SGlobal g : p.getGlobalTableModel().getGlobals()) {
                    if (g instanceof SSignal && id.matches((SSignal) g)) {
                        inEngine = true;
                    }
                }
                if (!inEngine && !watchedSignalList.contains(id)) {
                    watchedSignalList.add(new SignalId(id.getId(), id.getSubId()));
                }
            }
        }

        @Override
        protected SortedTable getTable(SSignalPanel p) {
            return p.getGlobalTable();
        }

        public List<SignalId> getWatchedSignalList() {
            return watchedSignalList;
        }

        public void setWatchedSignalList(List<SignalId> watchedSignalList) {
            this.watchedSignalList = watchedSignalList;
        }

        @Override
        public void layout(SSignalPanel p) {
            // Table settings are applied only when the session held them; the watched list is
            // always handed on, replacing the panel's pending ids.
            if (getTableElement() != null) {
                super.layout(p);
            }
            p.setWatchedSignals(watchedSignalList);
        }
    }

    /*
     * Built on first use: the table is filled on the event thread, which may happen before this
     * constructor has run when the panel is made on another thread.
     */
    /** Signals to watch once the engine that has them is set. */
    private List<itec.blue.SignalId> pendingWatched;
    /**
     * One series per charted signal. A series outlives chart rebuilds so its history stays, and it
     * is dropped when its signal is unwatched or the measurement system changes.
     */
    private Map<SGlobal, XYSeries> chartSeries;
    /**
     * Time the sample timer was first built; chart x values are seconds since then.
     */
    private long startTime;
    private JFreeChart chart;
    private Timer sampleTimer;
    /** The watched signals the chart was last built for. */
    private Set<SGlobal> chartedWatched = new HashSet<SGlobal>();
    /** The measurement system the chart's series hold their values in. */
    private IMeasure.System chartedSystem;

    public SSignalPanel() {
        super();
        // Clears what the superclass added so the table sits in the upper part of a split pane
        // with the chart below, taking 60% of any extra height.
        removeAll();
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new javax.swing.JScrollPane(getGlobalTable()), new ChartPanel(getChart()));
        split.setResizeWeight(0.6);
        add(split, BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);
        getGlobalTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Watching a signal in the table puts it in the chart.
                if (!new HashSet<SGlobal>(getGlobalTableModel().getWatchedGlobals()).equals(chartedWatched)) {
                    // Table events also come from value refreshes; comparing with chartedWatched
                    // keeps those from rebuilding the chart.
                    updateChartSeries();
                }
            }
        });
    }

    private synchronized List<itec.blue.SignalId> getPendingWatched() {
        if (pendingWatched == null) {
            pendingWatched = new ArrayList<itec.blue.SignalId>();
        }
        return pendingWatched;
    }

    private synchronized Map<SGlobal, XYSeries> getChartSeries() {
        if (chartSeries == null) {
            chartSeries = new HashMap<SGlobal, XYSeries>();
        }
        return chartSeries;
    }

    private synchronized Timer getSampleTimer() {
        if (sampleTimer == null) {
            // The time origin is set once, when the timer is first needed, and is not reset on
            // restart; a Swing Timer fires on the event thread, so sample() runs there.
            startTime = System.currentTimeMillis();
            sampleTimer = new Timer(SAMPLE_MILLIS, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    sample();
                }
            });
        }
        return sampleTimer;
    }

    @Override
    protected SGlobalTableModel createGlobalTableModel() {
        return new SSignalTableModel();
    }

    @Override
    protected Collection<? extends SGlobal> getGlobals(SEngine e) {
        // All signals of the engine are listed, sorted by id; watching decides which are charted.
        List<SGlobal> list = new ArrayList<SGlobal>(e.getSignals());
        SGlobals.sortById(list);
        return list;
    }

    private JPanel getButtonPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JCheckBox onlyWatched = new JCheckBox(messages.msg("SSignalPanel.only_watched"));
        onlyWatched.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getGlobalTableModel().setOnlyShowWatched(onlyWatched.isSelected());
            }
        });
        p.add(onlyWatched);
        JButton add = new JButton(messages.msg("SSignalPanel.add_signal"));
        add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseSignal();
            }
        });
        p.add(add);
        JButton range = new JButton(messages.msg("SetRangeDialog.set_range"));
        range.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SetRangeDialog d = new SetRangeDialog(ServiceFramework.getWindow(), getChart());
                d.setLocationRelativeTo(SSignalPanel.this);
                d.setVisible(true);
            }
        });
        p.add(range);
        return p;
    }

    /**
     * Lets the user pick a signal of the engine and watches it.
     */
    private void chooseSignal() {
        if (getEngine() == null) {
            return;
        }
        ChooseSignalDialog d = new ChooseSignalDialog(javax.swing.SwingUtilities.getWindowAncestor(this));
        d.clearAvailableGlobals();
        // Only signals in the table that are not yet watched are offered.
        List<SSignal> available = new ArrayList<SSignal>();
        for (SGlobal g : getGlobalTableModel().getGlobals()) {
            if (g instanceof SSignal && !getGlobalTableModel().isWatched(g)) {
                available.add((SSignal) g);
            }
        }
        d.addAvailableSignals(available);
        d.setLocationRelativeTo(this);
        d.setVisible(true);
        // A null value changes nothing; a chosen signal is watched and the chart is rebuilt at
        // once.
        if (d.getValue() != null) {
            getGlobalTableModel().setWatched(d.getValue(), true);
            updateChartSeries();
        }
    }

    /**
     * The signals to watch; those the current engine lacks are watched when an engine has them.
     */
    public void setWatchedSignals(List<? extends itec.blue.SignalId> ids) {
        // The list is replaced, not merged. Ids stay pending after they match, so a later engine
        // with the same signals gets them watched too.
        getPendingWatched().clear();
        getPendingWatched().addAll(ids);
        globalsChanged();
    }

    @Override
    protected void globalsChanged() {
        // Marks each signal matched by a pending id as watched; nothing here unwatches a signal.
        for (SGlobal g : getGlobalTableModel().getGlobals()) {
            if (g instanceof SSignal) {
                for (itec.blue.SignalId id : getPendingWatched()) {
                    if (id.matches((SSignal) g)) {
                        getGlobalTableModel().setWatched(g, true);
                    }
                }
            }
        }
        updateChartSeries();
    }

    public JFreeChart getChart() {
        if (chart == null) {
            // Built on first use without a dataset or range label; updateChartSeries adds datasets
            // and axes per unit.
            chart = ChartFactory.createXYLineChart(null, messages.msg("Global.time"), null, null, PlotOrientation.VERTICAL, true, true, false);
            chart.getLegend().setPosition(RectangleEdge.RIGHT);
            chart.getXYPlot().setBackgroundPaint(Color.WHITE);
        }
        return chart;
    }

    /**
     * Puts one series per watched numeric signal in the chart, one dataset and range axis per unit.
     */
    private void updateChartSeries() {
        List<SGlobal> watched = getGlobalTableModel().getWatchedGlobals();
        chartedWatched = new HashSet<SGlobal>(watched);
        // Series of unwatched signals are dropped, and all series are dropped when the user's
        // measurement system changed, since their points are in the old units.
        getChartSeries().keySet().retainAll(watched);
        if (chartedSystem != IMeasure.Defaults.getUserSystem()) {
            getChartSeries().clear();
            chartedSystem = IMeasure.Defaults.getUserSystem();
        }
        XYPlot plot = getChart().getXYPlot();
        // Every dataset and every range axis but axis 0 is removed, so the plot is rebuilt from
        // the watched list alone.
        for (int i = plot.getDatasetCount() - 1; i >= 0; i--) {
            plot.setDataset(i, null);
        }
        for (int i = plot.getRangeAxisCount() - 1; i > 0; i--) {
            plot.setRangeAxis(i, null);
        }
        Map<String, Integer> datasetByUnit = new HashMap<String, Integer>();
        WebSafeColorGenerator colors = new WebSafeColorGenerator();
        // Units get dataset indices in the order first met. With A and C in V and B in A, A and C
        // go in dataset 0 on a V axis and B goes in dataset 1 on an A axis.
        for (SGlobal g : watched) {
            if (!(g instanceof SSignal) || g.getValueInfo() == null || !(g.getValueInfo().getValidator() instanceof INumericValidator)) {
                // Only SSignals with a numeric validator can be plotted.
                continue;
            }
            String unit = SGlobals.getDisplayUnit(g);
            Integer index = datasetByUnit.get(unit);
            if (index == null) {
                index = datasetByUnit.size();
                datasetByUnit.put(unit, index);
                plot.setDataset(index, new XYSeriesCollection());
                plot.setRangeAxis(index, new NumberAxis(unit));
                plot.mapDatasetToRangeAxis(index, index);
                plot.setRenderer(index, new XYLineAndShapeRenderer(true, false));
            }
            XYSeries series = getChartSeries().get(g);
            if (series == null) {
                // The series name carries the unit unless it is empty; points are kept sorted by
                // x, duplicate x values are allowed, and points beyond CHART_ITEMS drop the
                // oldest.
                series = new XYSeries(g.getName() + (unit.isEmpty() ? "" : " (" + unit + ")"), true, true);
                series.setMaximumItemCount(CHART_ITEMS);
                getChartSeries().put(g, series);
            }
            XYSeriesCollection dataset = (XYSeriesCollection) plot.getDataset(index);
            dataset.addSeries(series);
            // The colour comes from the signal id, so a signal keeps its colour across rebuilds;
            // the index is that of the series just added.
            plot.getRenderer(index).setSeriesPaint(dataset.getSeriesCount() - 1, colors.getWebSafeColorByIndex(g.getId()));
        }
        // The timer runs only while some series exists.
        if (getChartSeries().isEmpty()) {
            getSampleTimer().stop();
        } else if (!getSampleTimer().isRunning()) {
            getSampleTimer().start();
        }
    }

    private void sample() {
        // A change of measurement system since the last build rebuilds the chart first, so new
        // points are in the new units.
        if (chartedSystem != IMeasure.Defaults.getUserSystem()) {
            updateChartSeries();
        }
        // For example, 1500 ms after the timer was built gives x = 1.5; display values that are
        // not numbers add no point.
        double seconds = (System.currentTimeMillis() - startTime) / 1000.0;
        for (Map.Entry<SGlobal, XYSeries> e : getChartSeries().entrySet()) {
            Object v = GlobalRenderer.getDisplayValue(e.getKey());
            if (v instanceof Number) {
                e.getValue().add(seconds, ((Number) v).doubleValue());
            }
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // On being shown, the table registers again as watcher of each watched signal, which the
        // cast assumes is an SSignal, and the chart is rebuilt.
        for (SGlobal g : getGlobalTableModel().getWatchedGlobals()) {
            ((SSignal) g).setWatched(getGlobalTableModel(), true);
        }
        updateChartSeries();
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // On being hidden, sampling stops and the table stops watching, while the watched marks
        // stay in the table for the next addNotify.
        getSampleTimer().stop();
        for (SGlobal g : getGlobalTableModel().getWatchedGlobals()) {
            ((SSignal) g).setWatched(getGlobalTableModel(), false);
        }
    }

    @Override
    public Element<SGlobalPanel> getElement() {
        // SSPElement is an element of SSignalPanel, so a raw cast is needed to return it as an
        // element of SGlobalPanel.
        @SuppressWarnings({"unchecked", "rawtypes"})
        Element<SGlobalPanel> e = (Element) new SSPElement(this);
        return e;
    }
}
