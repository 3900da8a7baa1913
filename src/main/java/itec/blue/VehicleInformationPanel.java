/*
 * Lists the connected engine's information globals as name and value pairs, one per row, and gives
 * the same list as a two-column table for printing. setEngine copies the engine's globals under
 * the panel's lock and then posts a rebuild of the rows to the Swing event thread. build and
 * getPrintable take the same lock, so they always see an engine together with its own globals.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.swing.print.TablePrintable;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.SGlobalRendererLabel;
import itec.v.elec.engine.SEngine;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The identification of the connected vehicle and engine (VIN, serial numbers, software): the
 * engine's information globals with their values.
 */
@SuppressWarnings("serial")
public class VehicleInformationPanel extends JPanel implements SEngineConsumer {
    private static final Messages messages = Messages.getMessages(Resources.class);

    private SEngine engine;
    private List<SGlobal> globals = new ArrayList<SGlobal>();

    public VehicleInformationPanel() {
        super(new GridBagLayout());
        BlueConsumerManager.registerBlueConsumer(this);
    }

    @Override
    public void setEngine(SEngine e) {
        synchronized (this) {
            engine = e;
            // A copy, so later changes to the engine's own collection do not show here until the
            // next setEngine; no engine leaves an empty list.
            globals = e == null ? new ArrayList<SGlobal>() : new ArrayList<SGlobal>(e.getInfoGlobals());
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                build();
            }
        });
    }

    private synchronized void build() {
        removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 6, 2, 6);
        gbc.anchor = GridBagConstraints.WEST;
        // Until an engine is set, the panel shows only the detecting message.
        if (engine == null) {
            add(new JLabel(messages.msg("TripReport.detecting")), gbc);
        } else {
            gbc.gridy = 0;
            for (SGlobal g : globals) {
                // Each global takes one row: its name with a colon in column 0 and its value in
                // column 1.
                gbc.gridx = 0;
                add(new JLabel(g.getName() + ":"), gbc);
                gbc.gridx = 1;
                add(new SGlobalRendererLabel(g, true), gbc);
                gbc.gridy++;
            }
        }
        revalidate();
        repaint();
    }

    /**
     * @return the information, two columns (name, value), for printing
     */
    public synchronized TablePrintable getPrintable() {
        // The print model works on its own snapshot of the list, so an engine change while
        // printing does not alter the rows; the values themselves are read only when each cell is
        // asked for.
        final List<SGlobal> rows = new ArrayList<SGlobal>(globals);
        AbstractTableModel model = new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int column) {
                return messages.msg(column == 0 ? "Global.name" : "Global.value");
            }

            @Override
            public Object getValueAt(int row, int column) {
                SGlobal g = rows.get(row);
                return column == 0 ? g.getName() : GlobalRenderer.getDisplayStringWithUOM(g);
            }
        };
        // Model columns 0 and 1 are printed in that order, each with its own text renderer; the
        // widths are passed as they stand.
        return new TablePrintable(model, new int[] {0, 1}, new TablePrintable.Renderer[] {new TablePrintable.TextRenderer(40), new TablePrintable.TextRenderer(-100)});
    }
}
