/*
 * Swing panel listing a ModuleRequestManager's requests in a sortable table, with buttons to
 * delete the selected request and to synchronize. It registers as the manager's listener; each
 * notification copies the list and swaps it in on the event thread, and the table model reads only
 * that snapshot. Synchronizing runs on its own thread, feeds the progress bar through invokeLater
 * and re-enables its button when done or failed. Deleting only calls the manager; the table
 * changes only through moduleRequestsChanged.
 */
package com.torriza.vei.blue.navKal;

import com.google.common.eventbus.Subscribe;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest;

import itec.util.Messages;
import itec.util.ProgressListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Lists the saved module requests with their state, and processes the pending ones with the
 * gateway and iKNow on demand.
 */
public class ModuleRequestHistoryPanel extends JPanel implements ModuleRequestManager.Listener {

    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger logger = Logger.getLogger(ModuleRequestHistoryPanel.class);

    private final ModuleRequestManager manager;
    private final JProgressBar progressBar = new JProgressBar();
    /**
     * Replaced as a whole and never changed in place. volatile makes a new list visible to any
     * thread, and the empty start gives zero rows before the first notification.
     */
    private volatile List<ModuleRequest> requests = Collections.emptyList();

    private final AbstractTableModel tableModel = new AbstractTableModel() {
        private final String[] columns = {
                messages.msg("ModuleRequestHistoryPanel.vin"),
                messages.msg("ModuleRequestHistoryPanel.operation"),
                messages.msg("ModuleRequestHistoryPanel.case_file"),
                messages.msg("ModuleRequestHistoryPanel.status"),
                messages.msg("ModuleRequestHistoryPanel.last_changed"),
                messages.msg("ModuleRequestHistoryPanel.error")};

        @Override
        public int getRowCount() {
            return requests.size();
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
            // Declaring column 4 as Date lets the row sorter compare its values and the default
            // renderer show them as dates, so case 4 must return a Date.
            return column == 4 ? Date.class : Object.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            final ModuleRequest request = requests.get(row);
            switch (column) {
                case 0:
                    // Column 0 is filled from the request's toString rather than a dedicated
                    // getter.
                    return request.toString();
                case 1:
                    return request.getOperation();
                case 2:
                    return request.getCaseFile();
                case 3:
                    return request.getRequestStatus();
                case 4:
                    return request.getLastChanged().getTime();
                default:
                    return request.getErrorDescription();
            }
        }
    };

    private final JTable table = new JTable(tableModel);

    private final Action synchronizeAction = new AbstractAction(messages.msg("ModuleRequestHistoryPanel.synchronize")) {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Disabled at once so a second click cannot start a parallel synchronize; the finally
            // block re-enables it on the event thread.
            setEnabled(false);
            new Thread("Module Request Synchronize") {
                @Override
                public void run() {
                    try {
                        manager.synchronize(new ProgressListener() {
                            @Override
                            public boolean isCanceled() {
                                // Always false, so a running synchronize cannot be cancelled from
                                // here.
                                return false;
                            }

                            @Override
                            public void setProgress(final String message, final double value) {
                                // Called on the worker thread, so the update is posted to the
                                // event thread. The value is truncated to int, so 42.9 shows as
                                // 42.
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setString(message);
                                        progressBar.setValue((int) value);
                                    }
                                });
                            }

                            @Override
                            public void setRange(final double min, final double max) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The range is truncated the same way, so 0.0 to 99.5
                                        // gives 0 to 99.
                                        progressBar.setMinimum((int) min);
                                        progressBar.setMaximum((int) max);
                                    }
                                });
                            }
                        });
                    } catch (final Exception ex) {
                        // The failure is logged on the worker thread, then shown in a dialog
                        // posted to the event thread with the exception's message.
                        logger.warn("Synchronizing module requests failed.", ex);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                JOptionPane.showMessageDialog(ModuleRequestHistoryPanel.this,
                                        messages.msg("ModuleRequestHistoryPanel.synchronize_error", ex.getMessage()),
                                        messages.msg("ModuleRequestHistoryPanel.synchronize_error_title"), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                    } finally {
                        // Runs after success or failure: the bar returns to its minimum with no
                        // text and the button is enabled again.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setValue(progressBar.getMinimum());
                                progressBar.setString("");
                                synchronizeAction.setEnabled(true);
                            }
                        });
                    }
                }
            }.start();
        }
    };

    private final Action deleteAction = new AbstractAction(messages.msg("ModuleRequestHistoryPanel.delete")) {
        @Override
        public void actionPerformed(ActionEvent e) {
            final int row = table.getSelectedRow();
            if (row < 0) {
                return;
            }
            // The selected row is a view index; with the row sorter it is converted to the model
            // index before the lookup, since after sorting view row 0 may be model row 3.
            final ModuleRequest request = requests.get(table.convertRowIndexToModel(row));
            if (JOptionPane.showConfirmDialog(ModuleRequestHistoryPanel.this, messages.msg("ModuleRequestHistoryPanel.delete_confirm", request),
                    messages.msg("ModuleRequestHistoryPanel.delete"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The panel removes no row itself; its table changes only when the manager next
                // calls moduleRequestsChanged.
                manager.deleteModuleRequest(request);
            }
        }
    };

    public ModuleRequestHistoryPanel(ModuleRequestManager manager) {
        super(new BorderLayout());
        this.manager = manager;
        table.setAutoCreateRowSorter(true);
        progressBar.setStringPainted(true);
        progressBar.setString("");
        final JPanel controls = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        controls.add(progressBar);
        controls.add(new JButton(deleteAction));
        controls.add(new JButton(synchronizeAction));
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(controls, BorderLayout.SOUTH);
        // Registered in the constructor; the panel never removes itself as a listener.
        manager.addListener(this);
    }

    @Override
    @Subscribe
    public void moduleRequestsChanged(final List<ModuleRequest> moduleRequests) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The copy keeps later changes to the caller's list out of the table; firing data
                // changed afterwards makes the table reread every row.
                requests = new ArrayList<>(moduleRequests);
                tableModel.fireTableDataChanged();
            }
        });
    }
}
