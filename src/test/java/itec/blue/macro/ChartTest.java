package itec.blue.macro;

import static itec.blue.OnDisplay.await;
import static org.junit.Assert.assertEquals;

import itec.v.RangeValidator;
import itec.v.ValueInfo;
import itec.v.elec.SGlobalConstant;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

/**
 * A macro chart plots its signals over time, grouped by display unit.
 */
public class ChartTest {

    /** A count from 0 to 100: a signal with no unit. */
    private static SGlobalConstant count(int id, String name, long value) {
        ValueInfo count = new ValueInfo();
        count.setValidator(new RangeValidator<Long>(0, 100));
        return new SGlobalConstant(id, name, "A count", count, value);
    }

    /** A count, a signal with no unit, is plotted with its values among the signals without a unit. */
    @Test
    public void aSignalWithoutUnitIsPlottedInTheNoUnitDataset() throws Exception {
        Chart chart = new Chart(count(1, "Count", 7L));
        try {
            ChartPanel panel = chart.createPanel("Counts");
            XYSeries series = ((XYSeriesCollection) panel.getChart().getXYPlot().getDataset(0)).getSeries(0);
            assertEquals("Count", series.getKey());
            chart.start();
            await(() -> series.getItemCount() > 0, 8000);
            assertEquals(7.0, series.getY(0).doubleValue(), 0.0);
        } finally {
            chart.stop();
        }
    }

    /** A global the engine lacks reaches the chart as null; the chart plots the others. */
    @Test
    public void aMissingGlobalIsLeftOutOfTheChart() throws Exception {
        Chart chart = new Chart(count(1, "Count", 7L), null);
        try {
            ChartPanel panel = chart.createPanel("Counts");
            XYSeriesCollection dataset = (XYSeriesCollection) panel.getChart().getXYPlot().getDataset(0);
            assertEquals(1, dataset.getSeriesCount());
            assertEquals("Count", dataset.getSeriesKey(0));
        } finally {
            chart.stop();
        }
    }

    /** Signals that give the same name, as one signal listed twice, share one line of the chart. */
    @Test
    public void signalsOfOneNameShareOneSeries() throws Exception {
        SGlobalConstant signal = count(1, "Count", 7L);
        Chart chart = new Chart(signal, signal);
        try {
            ChartPanel panel = chart.createPanel("Counts");
            XYSeriesCollection dataset = (XYSeriesCollection) panel.getChart().getXYPlot().getDataset(0);
            assertEquals(1, dataset.getSeriesCount());
        } finally {
            chart.stop();
        }
    }

    /**
     * A chart printed while it samples and is reset draws without failing: a reset clears the
     * series on the timer thread, and a print that draws them meanwhile must not see a half
     * cleared series.
     */
    @Test
    public void aChartPrintedWhileItSamplesAndIsResetDraws() throws Exception {
        SGlobalConstant[] counts = new SGlobalConstant[80];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = count(i, "Count " + i, (long) i);
        }
        Chart chart = new Chart(counts);
        try {
            chart.start();
            ChartPanel panel = chart.createPanel("Counts");
            panel.setSize(1000, 600);
            BufferedImage image = new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB);
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                chart.reset();
                Graphics g = image.createGraphics();
                try {
                    panel.print(g);
                } finally {
                    g.dispose();
                }
            }
        } finally {
            chart.stop();
        }
    }
}
