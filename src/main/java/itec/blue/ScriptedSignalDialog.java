/*
 * A modal dialog that edits a working copy of Blue's scripted signal definitions, shown in a
 * three-column table of name, script and unit. Add asks for a definition through promptDef and
 * appends it. Remove deletes the selected row. Both refresh the table model, which reads straight
 * from the copy. Only OK hands the copy back through setScriptedSignalDefs, so Cancel or closing
 * the window leaves Blue's list as it was.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Edits the scripted signals of the engine: signals computed by a script (JavaScript over the
 * engine's signals) with a unit. OK gives the list to Blue, which puts it on the engine and in the
 * session.
 */
@SuppressWarnings("serial")
public class ScriptedSignalDialog extends JDialog {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * Working copy that the model reads on every call; any change to it must be followed by a
     * fireTableDataChanged call, or the table shows stale rows.
     */
    private final List<Blue.ScriptedSignalDef> defs;
    /**
     * AbstractTableModel cells are not editable by default, so rows change only through the Add
     * and Remove buttons.
     */
    private final AbstractTableModel model = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            return defs.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int column) {
            // Column 0 is the name and column 1 the script; any other index, here only 2, is the
            // unit.
            return messages.msg(column == 0 ? "Global.name" : column == 1 ? "ScriptedSignalDialog.script" : "Global.units");
        }

        @Override
        public Object getValueAt(int row, int column) {
            Blue.ScriptedSignalDef d = defs.get(row);
            return column == 0 ? d.getName() : column == 1 ? d.getScript() : d.getUnit();
        }
    };

    public ScriptedSignalDialog(final Blue blue, SEngine engine) {
        // A null engine gives the title an empty description instead of throwing.
        super(blue, messages.msg("ScriptedSignalDialog.title", engine == null ? "" : engine.getDataEngine().getDescription()), true);
        // Copied into a new list so that edits made before Cancel never reach Blue's own list.
        defs = new ArrayList<Blue.ScriptedSignalDef>(blue.getScriptedSignalDefs());
        final JTable table = new JTable(model);
        // Single selection, so Remove deletes exactly one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton add = new JButton(messages.msg("ScriptedSignalDialog.add"));
        add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Blue.ScriptedSignalDef d = promptDef();
                if (d != null) {
                    defs.add(d);
                    model.fireTableDataChanged();
                }
            }
        });
        JButton remove = new JButton(messages.msg("ScriptedSignalDialog.remove"));
        remove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow returns -1 when nothing is selected, and then nothing is removed.
                int row = table.getSelectedRow();
                if (row >= 0) {
                    defs.remove(row);
                    model.fireTableDataChanged();
                }
            }
        });
        JButton ok = new JButton(messages.msg("Global.OK"));
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hands over the dialog's own list object; the dialog no longer changes it after
                // dispose.
                blue.setScriptedSignalDefs(defs);
                dispose();
            }
        });
        JButton cancel = new JButton(messages.msg("Global.cancel"));
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(add);
        buttons.add(remove);
        buttons.add(ok);
        buttons.add(cancel);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(600, 300);
        setLocationRelativeTo(blue);
    }

    /**
     * Asks for the name, script and unit of a new scripted signal.
     *
     * @return the signal, or null when cancelled or left without name or script
     */
    private Blue.ScriptedSignalDef promptDef() {
        JTextField name = new JTextField(20);
        JTextField script = new JTextField(40);
        // A TreeSet sorts the unit names and drops duplicates, so each name appears once, in
        // alphabetical order.
        TreeSet<String> units = new TreeSet<String>();
        for (Unit u : DataAccess.getInstance().getAll(Unit.class)) {
            units.add(u.getName());
        }
        // With no units, the combo is empty and getSelectedItem returns null, so the definition's
        // unit is null.
        JComboBox<String> unit = new JComboBox<String>(units.toArray(new String[0]));
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.add(new JLabel(messages.msg("Global.name")));
        p.add(name);
        p.add(new JLabel(messages.msg("ScriptedSignalDialog.script")));
        p.add(script);
        p.add(new JLabel(messages.msg("Global.units")));
        p.add(unit);
        // Not OK (including closing the window), or a name or script that is blank after trimming,
        // gives null. For example, a name of only spaces adds nothing.
        if (JOptionPane.showConfirmDialog(this, p, messages.msg("ScriptedSignalDialog.add"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION
                || name.getText().trim().isEmpty() || script.getText().trim().isEmpty()) {
            return null;
        }
        // Name and script are stored trimmed, matching the blank test above.
        return new Blue.ScriptedSignalDef(name.getText().trim(), script.getText().trim(), (String) unit.getSelectedItem());
    }
}
