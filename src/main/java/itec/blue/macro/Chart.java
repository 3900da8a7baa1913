package itec.blue.macro;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.HashMapK;
import itec.util.MapK;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * Implements a simple chart that plots signals over time.  Once started,
 * the signal values are sampled every 200 ms; panels can be created from
 * the recorded data.
 */
public class Chart {
    private static final Logger LOG = Logger.getLogger(Chart.class);

    /**
     * @param gs watched signals
     */
    public Chart(SGlobal... gs) {
        // Series are keyed by getName(g), so two signals that yield the same name share one map
        // entry and the later series replaces the earlier one.
        for (SGlobal g : gs) {
            // A missing global, which JSChart passes on as null, is left out of the chart.
            if (g == null) {
                continue;
            }
            signals.add(g);
            String name = getName(g);
            XYSeries xySeries = new XYSeries(name);
            seriesByName.put(name, xySeries);
            // Only SSignal instances get the watched flag, and stop() clears it the same way;
            // other globals are sampled without it.
            if (g instanceof SSignal) {
                ((SSignal) g).setWatched(this, true);
            }
        }
    }

    private final List<SGlobal> signals = new ArrayList<SGlobal>();
    private final MapK<String, XYSeries> seriesByName = new HashMapK<>();
    /**
     * This is a daemon timer, so it never keeps the JVM alive. Sampling and reset() tasks share
     * its single thread, so a clear never runs in the middle of a sample.
     */
    private final Timer timer = new Timer(Chart.class.getName(), true);
    private TimerTask task;
    /**
     * X values are milliseconds since this instant, or since the last reset().
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Each call schedules one more 200 ms sampler on the same timer. Once stop() has cancelled the
     * timer, Timer rejects new tasks with IllegalStateException.
     */
    public void start() {
        this.task = new TimerTask() {
            @Override
            public void run() {
                // For example, a sample taken 400 ms after startTime is plotted at x = 400.
                long now = System.currentTimeMillis() - startTime;
                for (SGlobal g : signals) {
                    // The Throwable is caught per signal, so one failing signal does not skip the
                    // rest. An uncaught exception would also terminate the Timer thread.
                    try {
                        IValueInfo vi = g.getValueInfo();
                        IUnit unit = vi.getDisplayUnit();
                        Object raw = g.getValue();
                        // The name must match the constructor's key exactly; a null series here
                        // ends up in the warning below.
                        XYSeries series = seriesByName.getK(getName(g));
                        // A null raw value is stored as a null y value, not skipped, so the sample
                        // time is kept. A signal without a display unit is plotted as its number.
                        // The series only changes under the lock its panels draw under.
                        synchronized (Chart.this) {
                            series.add(
                                    now,
                                    raw == null ? null : unit == null ? vi.rawToUnitValue(
                                            (Number) raw).number : vi.rawToUnitValue(
                                            (Number) raw).as(unit));
                        }
                    } catch (Throwable t) {
                        LOG.warn("Unexpected failure calculating value of "
                                + (g == null ? null : (g.getName() + "("
                                        + g.getId() + ")")), t);
                    }
                }

            }
        };
        // The first sample is taken immediately, then one every 200 ms.
        this.timer.schedule(task, 0L, 200L);
    }

    /**
     * The time origin moves at once on the caller's thread. Clearing is queued on the timer thread
     * so it cannot overlap a sample.
     */
    public void reset() {
        startTime = System.currentTimeMillis();
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (Chart.this) {
                    for (XYSeries s : seriesByName.values()) {
                        s.clear();
                    }
                }
            }
        }, 0L);
    }

    public void stop() {
        this.timer.cancel();
        for (SGlobal g : signals) {
            if (g instanceof SSignal) {
                ((SSignal) g).setWatched(this, false);
            }
        }
    }

    /**
     * Groups signals by display unit: each distinct unit gets its own dataset, range axis and
     * renderer at the same index. The series are sampled on the timer thread, so the panel is built
     * and drawn under the same lock as they change.
     */
    public synchronized ChartPanel createPanel(String title) {
        MapK<String, XYSeriesCollection> datasets = new HashMapK<>();
        int datasetIndex = 1;

        XYSeriesCollection noUnitDataset = new XYSeriesCollection();
        JFreeChart chart = ChartFactory.createXYLineChart(title, "ms", null,
                noUnitDataset, PlotOrientation.VERTICAL, true, false, false);
        chart.getLegend().setPosition(RectangleEdge.BOTTOM);
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.WHITE);

        // Index 0 holds the dataset created by ChartFactory. Signals without a unit, or whose unit
        // formats as "", are added to it through the "" key.
        addRangeAxis(plot, 0, 0, "");
        datasets.put("", noUnitDataset);

        for (SGlobal g : signals) {
            IUnit unit = g.getValueInfo().getDisplayUnit();
            String displayUnit = unit == null ? "" : unit.format();
            XYSeriesCollection dataset = datasets.getK(displayUnit);
            if (dataset == null) {
                dataset = new XYSeriesCollection();
                plot.setDataset(datasetIndex, dataset);
                // Both arguments get the same value before the counter advances, so axis index
                // always equals dataset index.
                addRangeAxis(plot, datasetIndex, datasetIndex++, displayUnit);
                datasets.put(displayUnit, dataset);
            }
            // Signals that share a name share one series, which joins its dataset once.
            XYSeries series = seriesByName.getK(getName(g));
            if (dataset.indexOf(series) < 0) {
                dataset.addSeries(series);
            }
        }
        return new ChartPanel(chart) {
            @Override
            public void paintComponent(Graphics g) {
                synchronized (Chart.this) {
                    super.paintComponent(g);
                }
            }
        };
    }

    private void addRangeAxis(XYPlot plot, int rangeAxisIndex,
            int datasetIndex, String displayUnit) {
        NumberAxis rangeAxis = new NumberAxis(displayUnit);
        rangeAxis.setLowerMargin(0.02);
        rangeAxis.setUpperMargin(0.02);
        // This is the initial range before any data. Auto-range then follows the data, with a span
        // of at least 0.1 so a constant signal still shows.
        rangeAxis.setRange(0, 1);
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setAutoRangeStickyZero(false);
        rangeAxis.setAutoRange(true);
        rangeAxis.setAutoRangeMinimumSize(0.1);
        plot.mapDatasetToRangeAxis(datasetIndex, rangeAxisIndex);
        plot.setRangeAxis(rangeAxisIndex, rangeAxis);
        plot.setRangeAxisLocation(rangeAxisIndex, AxisLocation.TOP_OR_LEFT);

        StandardXYItemRenderer rend = new StandardXYItemRenderer(
                StandardXYItemRenderer.LINES,
                new StandardXYToolTipGenerator(), null);
        rend.setBaseStroke(new BasicStroke(5.0f));
        // With auto-populate off, the 5.0 base stroke applies to every series in this dataset.
        rend.setAutoPopulateSeriesStroke(false);
        plot.setRenderer(datasetIndex, rend);
    }

    /**
     * Gives the series key and legend text; for example abbreviation "ECT" with unit "°F" gives
     * "ECT (°F)". The result must stay the same between construction and sampling.
     */
    private String getName(SGlobal g) {
        String name = g.getAbbreviation();
        if (name == null || name.isEmpty()) {
            name = g.getName();
        }
        IUnit displayUnit = g.getValueInfo().getDisplayUnit();
        if (displayUnit != null && !displayUnit.format().isEmpty()) {
            name += " (" + displayUnit.format() + ")";
        }
        return name;
    }
}
