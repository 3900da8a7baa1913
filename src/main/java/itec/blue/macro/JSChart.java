/*
 * Wraps a Chart for scripts. The constructor maps each script global to its signal, starts
 * sampling at once, and registers stop to run at macro shutdown. reset, stop and start pass
 * straight to the chart. getPrintable builds a new panel over the chart's series each time it is
 * called.
 */
package itec.blue.macro;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.swing.print.ComponentPrintable;
import itec.v.elec.engine.macros.JSGlobal;
import itec.v.elec.engine.macros.Macros;

import java.awt.Dimension;
import java.awt.print.Printable;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartPanel;
import org.mozilla.javascript.annotations.JSFunction;

/**
 * Represents a chart wrapper around JFreeChart.
 */
public class JSChart {
    private static final Logger LOG = Logger.getLogger(JSChart.class);
    private final Chart chart;

    public JSChart(JSGlobal[] jsglobals) {
        SGlobal[] sglobals = new SGlobal[jsglobals.length];
        for (int i = 0; i < jsglobals.length; i++) {
            // A missing global leaves a null slot, which Chart skips, so the remaining globals are
            // still charted.
            if (jsglobals[i] == null) {
                LOG.warn("Missing chart global " + i + ".");
            } else {
                sglobals[i] = jsglobals[i].getGlobal();
            }
        }
        this.chart = new Chart(sglobals);
        chart.start();
        Macros.getInstance().registerShutdown(new Runnable() {
            public void run() {
                stop();
            }
        });
    }

    @JSFunction
    public void reset() {
        chart.reset();
    }

    @JSFunction
    public void stop() {
        chart.stop();
    }

    @JSFunction
    public void start() {
        chart.start();
    }

    public Printable getPrintable(String title) {
        ChartPanel panel = chart.createPanel(title);
        panel.setPreferredSize(new Dimension(1000, 600));
        ComponentPrintable p = new ComponentPrintable(panel);
        p.setFixedRotation(true);
        p.setScaleDown(true);
        return p;
    }
}
