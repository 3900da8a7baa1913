/*
 * Lets the value column of a writable parameter be edited. An edit is stored in the parameter
 * itself, and getDirtyParameters later collects the parameters that are marked dirty so they can
 * be programmed together.
 */
package itec.blue;

import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.engine.SEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Table of the parameters of an engine. The value of a parameter the user may write is edited in
 * place; the edited parameters are programmed together.
 */
@SuppressWarnings("serial")
public class SParameterTableModel extends SGlobalTableModel {
    private static final Logger LOG = Logger.getLogger(SParameterTableModel.class);

    /**
     * Lists the parameters, which belong to the engine.
     */
    public void setParameters(SEngine engine, Collection<? extends SParameter> parameters) {
        setGlobals(parameters);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // A null permission set allows writing any parameter that is not read-only; other columns
        // follow the superclass.
        if (Columns.values()[column] == Columns.VALUE_COL) {
            SGlobal g = getGlobal(row);
            return g instanceof SParameter && !((SParameter) g).isReadOnly()
                    && (getPermissions() == null || g.hasWriteAccess(getPermissions()));
        }
        return super.isCellEditable(row, column);
    }

    /**
     * An edited value is kept in the parameter (marked dirty) until the parameters are programmed.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (Columns.values()[column] == Columns.VALUE_COL) {
            SParameter p = (SParameter) getGlobal(row);
            // A rejected value is only logged; the row is still redrawn so the cell shows the
            // value the parameter actually holds.
            if (!p.setValue(value)) {
                LOG.warn("Rejected value for " + p.getName() + ": " + value);
            }
            fireTableRowsUpdated(row, row);
        } else {
            super.setValueAt(value, row, column);
        }
    }

    /**
     * @return the listed parameters with edited values not yet programmed
     */
    public List<SParameter> getDirtyParameters() {
        List<SParameter> list = new ArrayList<SParameter>();
        for (SGlobal g : getGlobals()) {
            // Every listed global is cast to SParameter, so this model must be given parameters
            // only, as setParameters does.
            if (((SParameter) g).isDirty()) {
                list.add((SParameter) g);
            }
        }
        return list;
    }
}
