/*
 * Presents the SignalRecord list of SSignalPlaybackPanel as a table whose columns, in order and
 * type, come from the Columns enum. Rows are recomputed on each call, so row indices always match
 * the current filter. The list passed to setSignals is held as given, so editing CHARTED writes
 * straight into the caller's records.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.swing.LSTableModel;
import itec.util.Messages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The signals of a played back recording: name, value at the current time, unit, whether the
 * signal is charted, and its colour in the chart. Charting can be switched per row; the rows
 * can be limited to the charted signals.
 */
@SuppressWarnings("serial")
public class SSignalPlaybackTableModel extends AbstractTableModel implements LSTableModel {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /** Column order: the panel replots when the CHARTED column (index 3) changes. */
    enum Columns {
        NAME("SSignalPlaybackTableModel.name", String.class),
        VALUE("SSignalPlaybackTableModel.value", String.class),
        UNIT("SSignalPlaybackTableModel.unit", String.class),
        CHARTED("SSignalPlaybackTableModel.charted", Boolean.class),
        COLOR("SSignalPlaybackTableModel.color", Color.class);

        final String key;
        final Class<?> type;

        Columns(String key, Class<?> type) {
            this.key = key;
            this.type = type;
        }
    }

    private List<SSignalPlaybackPanel.SignalRecord> signals = new ArrayList<SSignalPlaybackPanel.SignalRecord>();
    private boolean onlyShowCharted;

    /**
     * @param onlyShowCharted whether only the charted signals are listed at first
     */
    public SSignalPlaybackTableModel(boolean onlyShowCharted) {
        this.onlyShowCharted = onlyShowCharted;
    }

    public void setSignals(List<SSignalPlaybackPanel.SignalRecord> signals) {
        this.signals = signals;
        fireTableDataChanged();
    }

    public boolean getOnlyShowCharted() {
        return onlyShowCharted;
    }

    public void setOnlyShowCharted(boolean onlyShowCharted) {
        this.onlyShowCharted = onlyShowCharted;
        fireTableDataChanged();
    }

    /**
     * With records a (charted), b and c (charted) and the filter on, row 0 is a and row 1 is c.
     */
    private List<SSignalPlaybackPanel.SignalRecord> getRows() {
        if (!onlyShowCharted) {
            return signals;
        }
        List<SSignalPlaybackPanel.SignalRecord> rows = new ArrayList<SSignalPlaybackPanel.SignalRecord>();
        for (SSignalPlaybackPanel.SignalRecord r : signals) {
            if (r.charted) {
                rows.add(r);
            }
        }
        return rows;
    }

    @Override
    public int getRowCount() {
        return getRows().size();
    }

    @Override
    public int getColumnCount() {
        return Columns.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return messages.msg(Columns.values()[column].key);
    }

    /**
     * Ids are the enum constant names, not the translated headers.
     */
    @Override
    public String getColumnId(int column) {
        return Columns.values()[column].name();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return Columns.values()[column].type;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the CHARTED column can be edited.
        return Columns.values()[column] == Columns.CHARTED;
    }

    @Override
    public Object getValueAt(int row, int column) {
        SSignalPlaybackPanel.SignalRecord r = getRows().get(row);
        switch (Columns.values()[column]) {
        case NAME:
            return r.name;
        case VALUE:
            return r.value;
        case UNIT:
            return r.unit;
        case CHARTED:
            return r.charted;
        // The default branch is the COLOR column; an uncharted signal shows no colour.
        default:
            return r.charted ? r.color : null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (Columns.values()[column] == Columns.CHARTED) {
            // Any value other than Boolean.TRUE, null included, uncharts the signal; with the
            // filter on, that row then leaves the table.
            getRows().get(row).charted = Boolean.TRUE.equals(value);
            // The event covers rows 0 to Integer.MAX_VALUE in the CHARTED column only, so a
            // listener can tell a charting change from a full data change.
            fireTableChanged(new javax.swing.event.TableModelEvent(this, 0, Integer.MAX_VALUE, column));
        }
    }
}
