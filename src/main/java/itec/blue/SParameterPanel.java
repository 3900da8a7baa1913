/*
 * Shows the engine's parameters in the table of SGlobalPanel, leaving out write-only ones and
 * sorting by id, with buttons below to show only watched rows, program the edits or throw them
 * away. Edits live as dirty parameters in SParameterTableModel. Programming hands that dirty set
 * to SParameters on a worker thread, then redraws the table on the event thread.
 */
package itec.blue;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.SGlobals;
import itec.v.elec.SParameters;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The parameters of the engine; a parameter the user may write is programmed by editing its value.
 */
@SuppressWarnings("serial")
public class SParameterPanel extends SGlobalPanel {

    public SParameterPanel() {
        super();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JCheckBox onlyWatched = new JCheckBox(messages.msg("SParameterPanel.only_watched"));
        onlyWatched.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getParameterTableModel().setOnlyShowWatched(onlyWatched.isSelected());
            }
        });
        buttons.add(onlyWatched);
        JButton program = new JButton(messages.msg("SParameterPanel.program"));
        program.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                program();
            }
        });
        buttons.add(program);
        JButton reset = new JButton(messages.msg("SParameterPanel.undo_changes"));
        reset.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Undo clears the dirty mark of each edited parameter, then redraws every row,
                // since several rows may change at once.
                for (SParameter p : getParameterTableModel().getDirtyParameters()) {
                    p.resetDirty();
                }
                getParameterTableModel().fireTableDataChanged();
            }
        });
        buttons.add(reset);
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Programs the edited parameters into the engine, off the event thread.
     */
    private void program() {
        final SEngine engine = getEngine();
        // The dirty list is gathered on the event thread before the worker starts, so edits made
        // after the click are not part of this run.
        final List<SParameter> dirty = getParameterTableModel().getDirtyParameters();
        // With no engine or nothing edited, no thread is started.
        if (engine == null || dirty.isEmpty()) {
            return;
        }
        new Thread(SParameterPanel.class.getName() + " program") {
            @Override
            public void run() {
                SParameters.programParametersLoop(engine, dirty, SParameterPanel.this, true);
                // The table model is a Swing object, so its refresh after programming goes back to
                // the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        getParameterTableModel().fireTableDataChanged();
                    }
                });
            }
        }.start();
    }

    @Override
    protected SGlobalTableModel createGlobalTableModel() {
        return new SParameterTableModel();
    }

    public SParameterTableModel getParameterTableModel() {
        return (SParameterTableModel) getGlobalTableModel();
    }

    @Override
    protected Collection<? extends SGlobal> getGlobals(SEngine e) {
        List<SParameter> list = new ArrayList<SParameter>();
        for (SParameter p : e.getParameters()) {
            if (!p.isWriteOnly()) {
                list.add(p);
            }
        }
        SGlobals.sortById(list);
        return list;
    }
}
