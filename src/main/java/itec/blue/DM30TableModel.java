/*
 * A table model that holds a list of DM30Result rows and maps each column to one enum constant,
 * whose getValue reads that column's value from a row. The column index, header, class and stable
 * identifier all come from the constant at that ordinal, so the enum's declaration order is the
 * column order. setResults and clearResults replace the list and announce the change later on the
 * Swing event thread. The IGlobal listener repaints a row's value-dependent cells when that row's
 * global reports an update.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.IGlobal;

import itec.swing.ITECAbstractTableModel;
import itec.swing.LSTableModel;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.nav.j1939.IJ1939Engine.DM30Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

public class DM30TableModel extends ITECAbstractTableModel implements LSTableModel {

    private static final Messages messages  = Messages.getMessages(Resources.class);

    /**
     * Each constant carries a translated title, a column class that the table uses to choose a
     * renderer, and an untranslated key that getColumnId returns.
     */
    public static enum Columns {
        
        ID_COL (messages.msg("Global.id"),             Integer.class, "ID") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getId();
            }
        },
        SPN_COL (messages.msg("DM30TableModel.spn"),    Integer.class, "SPN") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getSpn();
            }
        },
        FMI_COL (messages.msg("Global.fmi"),           Integer.class, "FMI") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getFmi();
            }
        },
        SLOT_COL (messages.msg("Global.slot"),          Integer.class, "SLOT") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getSlot();
            }
        },
        MESSAGE_COL (messages.msg("Global.message"),       String.class, "Message") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getDescription();
            }
        },
        RAW_VALUE_COL (messages.msg("Global.raw_value"),       Number.class, "Raw Value") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getIntValue();
            }
        },
        VALUE_COL (messages.msg("Global.value"),           IGlobal.class, "Value") {
            @Override
            Object getValue(DM30Result thresholdResult) {
            	// Returns the row object itself rather than its value, which matches the IGlobal
            	// column class so that the table's IGlobal renderer can format it. Returns null
            	// when there is no value.
            	return thresholdResult.getValue() == null ? null : thresholdResult;
            }
        },
        MIN_COL (messages.msg("Global.min_value"),           String.class, "Min Value") {
            @Override
            Object getValue(DM30Result thresholdResult) {
            	// When the formatted minimum equals the not-available text, the cell shows the
            	// no-threshold message instead; otherwise it shows the formatted minimum.
            	if(GlobalRenderer.getDisplayValue(thresholdResult, thresholdResult.getMinimum()).equals(messages.msg("GlobalRenderer.not_available")))
                    return messages.msg("Gloabl.No_Threshold");
            	return GlobalRenderer.getDisplayValue(thresholdResult, thresholdResult.getMinimum());
            }
        },
        MAX_COL (messages.msg("Global.max_value"),           String.class, "Max Value") {
            @Override
            Object getValue(DM30Result thresholdResult) {
            	// Applies the same substitution to the maximum as the minimum column does.
            	if(GlobalRenderer.getDisplayValue(thresholdResult, thresholdResult.getMaximum()).equals(messages.msg("GlobalRenderer.not_available")))
                    return messages.msg("Gloabl.No_Threshold");
            	return GlobalRenderer.getDisplayValue(thresholdResult, thresholdResult.getMaximum());
            }
        },
        UOM_COL (messages.msg("Global.units"),               String.class, "Units") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                // Gives null when either the value info or its display unit is missing.
                return thresholdResult.getValueInfo()!=null && thresholdResult.getValueInfo().getDisplayUnit()!=null ?
                        thresholdResult.getValueInfo().getDisplayUnit().format() : null;
            }
        },
        INTERPRETATION (messages.msg("DM30TableModel.Test_Results"),       String.class, "Result Status") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getInterpretation();
            }
        },
        ADDRESS (messages.msg("Global.address"),       String.class, "Address") {
            @Override
            Object getValue(DM30Result thresholdResult) {
                return thresholdResult.getAddress();
            }
        };
        
        String title;
        String key;
        Class<?> type;
        Columns(String title, Class<?> type, String englishKey) {
            this.title = title;
            this.type = type;
            this.key = englishKey;
        }
        abstract Object getValue(DM30Result thresholdResult);
    }
    
    

    
    /**
     * Collections.synchronizedList makes each single get, add, clear or indexOf call synchronize
     * on the list.
     */
    private List<DM30Result> results = Collections.synchronizedList(new ArrayList<DM30Result>());
    
    public IGlobal.Listener getGlobalListener() {
        return globalListener;
    }

    /**
     * There are 12 constants, so valid indexes are 0 to 11; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private Columns getColumnByIndex(int columnIndex) {
        return Columns.values()[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return getColumnByIndex(columnIndex).type;
    }

    @Override
    public int getColumnCount() {
        return Columns.values().length;
    }

    @Override
    public int getRowCount() {
        return getResults()==null ? 0 : getResults().size();
    }
    public List<DM30Result> getResults() {
        return this.results;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DM30Result r;
        // Because change events are deferred, the table can ask for a row that no longer exists,
        // for example row 5 after the list was cleared to 0 entries. Such a row yields null for
        // every column instead of an exception.
        try {
            r = getResultAt(rowIndex);
        } catch(IndexOutOfBoundsException e) {
            return null;
        }
        return getColumnByIndex(columnIndex).getValue(r);
    }

    @Override
    public String getColumnName(int column) {
        return getColumnByIndex(column).title;
    }

    public void clearResults() {
        if (results != null) {
            results.clear();
            fireTableDataChanged();
        }
    }

    public void setResults(Collection<DM30Result> newResults) {
        // clearResults fires its own change event, so each call schedules two deferred events. The
        // rows are copied from the array that toArray returns. A null collection throws
        // NullPointerException after the table has already been cleared.
        clearResults();
        for(DM30Result result : newResults.toArray(new DM30Result[0])) {
            getResults().add(result);
        }
        fireTableDataChanged();
    }

    /**
     * Finds the updated global by equality in the row list, on the event thread; a global that is
     * not in the list gives index -1 and is ignored. Only the cells that depend on the live value
     * are repainted: raw value, value, max, min and interpretation. The ID, SPN, FMI, slot,
     * message, units and address cells stay as they were.
     */
    private IGlobal.Listener globalListener = new IGlobal.Listener() {
        public void update(final IGlobal global) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    int i = getIndexOf(global);
                    if (i >= 0) {
                        
                            fireTableCellUpdated(i, Columns.RAW_VALUE_COL.ordinal());
                            fireTableCellUpdated(i, Columns.VALUE_COL.ordinal());
                            fireTableCellUpdated(i, Columns.MAX_COL.ordinal());
                            fireTableCellUpdated(i, Columns.MIN_COL.ordinal());
                            fireTableCellUpdated(i, Columns.INTERPRETATION.ordinal());
                    }
                }
            });
        }
    };
    /**
     * Always passes the notification to invokeLater, even when it is already running on the event
     * thread, so table listeners see the change only after the current event has finished.
     */
    @Override
    public void fireTableDataChanged() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DM30TableModel.super.fireTableDataChanged();
            }
        });
    }
    
    private DM30Result getResultAt(int index) {
        return getResults().get(index);
    }
    private int getIndexOf(IGlobal global) {
        return getResults().indexOf(global);
    }

    /**
     * Returns the untranslated key, for example "SPN" for column 1, which does not change whatever
     * language the titles are in.
     */
    @Override
    public String getColumnId(int column) {
        return Columns.values()[column].key;
    }

}
