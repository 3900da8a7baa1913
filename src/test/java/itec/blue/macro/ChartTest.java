package itec.blue.macro;

import static itec.blue.OnDisplay.await;
import static org.junit.Assert.assertEquals;

import itec.v.RangeValidator;
import itec.v.ValueInfo;
import itec.v.elec.SGlobalConstant;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

/**
 * A macro chart plots its signals over time, grouped by display unit.
 */
public class ChartTest {

    /** A count, a signal with no unit, is plotted with its values among the signals without a unit. */
    @Test
    public void aSignalWithoutUnitIsPlottedInTheNoUnitDataset() throws Exception {
        ValueInfo count = new ValueInfo();
        count.setValidator(new RangeValidator<Long>(0, 100));
        Chart chart = new Chart(new SGlobalConstant(1, "Count", "A count", count, 7L));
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
}
