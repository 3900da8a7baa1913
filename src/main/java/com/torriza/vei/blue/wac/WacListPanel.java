/*
 * Shows every queued WAC in a sortable table and offers two buttons, Refresh and Submit. refresh()
 * replaces the entries list with a new snapshot from WacProcessor and tells the table model, which
 * reads its rows straight from that list. Submit calls WacProcessor.submitPending() on a
 * background thread. It reports any failure in an error dialog, then re-enables itself and
 * refreshes the table, both on the Swing event thread.
 */
package com.torriza.vei.blue.wac;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Lists the queued WAC requests and submits the pending ones to iKNow.
 */
public class WacListPanel extends JPanel {

    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(WacListPanel.class);

    /**
     * The list starts empty so the table model can answer before the first refresh. refresh()
     * swaps in a whole new list and never edits the current one in place.
     */
    private List<WacProcessor.Entry> entries = Collections.emptyList();

    private final AbstractTableModel tableModel = new AbstractTableModel() {
        // The order of these headers must match the case numbers in getValueAt, with index 6 as
        // the status column.
        private final String[] columns = {
                messages.msg("WacListPanel.wac"),
                messages.msg("WacListPanel.event"),
                messages.msg("WacListPanel.vin"),
                messages.msg("WacListPanel.mileage"),
                messages.msg("WacListPanel.start"),
                messages.msg("WacListPanel.end"),
                messages.msg("WacListPanel.status")};

        @Override
        public int getRowCount() {
            return entries.size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // These classes tell the row sorter and the renderers how to treat each column. Dates
            // sort by time, and mileage sorts by number, so 900 comes before 10000 instead of
            // after it as text would.
            return column == 4 || column == 5 ? Date.class : column == 3 ? Long.class : Object.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            final WacProcessor.Entry entry = entries.get(row);
            final WacDataFile wac = entry.getWacDataFile();
            switch (column) {
                case 0:
                    return wac.getWac();
                case 1:
                    return wac.getEventType();
                case 2:
                    return wac.getVehicle().getVin();
                case 3:
                    return wac.getVehicle().getMileage();
                case 4:
                    // Calendar.getTime() gives a Date, which matches the Date class declared for
                    // columns 4 and 5.
                    return wac.getUpdateInfo().getStart().getTime();
                case 5:
                    return wac.getUpdateInfo().getEnd().getTime();
                default:
                    // Column 6, and any index outside the table, shows the localized submitted or
                    // pending label.
                    return entry.isSubmitted() ? messages.msg("WacListPanel.submitted") : messages.msg("WacListPanel.pending");
            }
        }
    };

    private final Action submitAction = new AbstractAction(messages.msg("WacListPanel.submit")) {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Disabling the action first stops a second click from starting another submit thread
            // while this one runs.
            setEnabled(false);
            new Thread("WAC Submit") {
                @Override
                public void run() {
                    try {
                        // This runs off the event thread so that the network calls do not freeze
                        // the user interface.
                        WacProcessor.getInstance().submitPending();
                    } catch (final Exception ex) {
                        LOG.warn("Submitting WACs failed.", ex);
                        // The error dialog is shown on the event thread, because Swing components
                        // must only be used there.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                JOptionPane.showMessageDialog(WacListPanel.this, messages.msg("WacListPanel.submit_error", ex.getMessage()),
                                        messages.msg("WacListPanel.submit_error_title"), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                    } finally {
                        // The finally block queues the re-enable and the refresh whether the
                        // submit succeeded or failed. Files that were accepted before an error
                        // still move to the submitted list.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                submitAction.setEnabled(true);
                                refresh();
                            }
                        });
                    }
                }
            }.start();
        }
    };

    public WacListPanel() {
        super(new BorderLayout());
        final JTable table = new JTable(tableModel);
        table.setAutoCreateRowSorter(true);
        final JPanel controls = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        controls.add(new JButton(new AbstractAction(messages.msg("WacListPanel.refresh")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        }));
        controls.add(new JButton(submitAction));
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(controls, BorderLayout.SOUTH);
        // The first load reads the WAC files synchronously on the thread that builds the panel.
        refresh();
    }

    private void refresh() {
        entries = WacProcessor.getInstance().getWacs();
        // Rows have been added, removed and changed all at once, so the model reports that all of
        // its data changed.
        tableModel.fireTableDataChanged();
    }
}
