/*
 * Builds a trigger condition with one criterion, shows it in a SortedTable through
 * ConditionTableModel, and reads the operators that OperatorEditor's combo box offers for the
 * operator cell.
 */
package itec.blue.trigger;

import static org.junit.Assert.assertEquals;

import itec.swing.SortedTable;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.j1939.specific.Simulation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The conditions of a trigger (Tools > Trigger setup); its firing is RecurringTriggerTest's.
 */
public class TriggerTest {

    /**
     * The criterion compares the given signal against limit, kept as a string; operatorsOffered
     * passes null for op and limit and looks only at the signal.
     */
    private static Condition condition(SEngine engine, int signal, Criterion.Operator op, String limit) {
        Criterion c = new Criterion(engine);
        c.setSignalId(signal);
        c.setOperator(op);
        c.setRight(limit);
        Condition condition = new Condition();
        condition.addCriterion(c);
        return condition;
    }

    private static List<Criterion.Operator> operatorsOffered(SEngine engine, int signal) {
        SortedTable table = new SortedTable();
        // The editor component is then asked for row 0 of the operator column, the row of the
        // single criterion.
        table.setModel(new ConditionTableModel(condition(engine, signal, null, null)));
        @SuppressWarnings("unchecked")
        JComboBox<Criterion.Operator> box = (JComboBox<Criterion.Operator>) new OperatorEditor().getTableCellEditorComponent(table, null,
                false, 0, ConditionTableModel.Columns.OP_COL.ordinal());
        // The combo box items are copied in display order.
        List<Criterion.Operator> offered = new ArrayList<Criterion.Operator>();
        for (int i = 0; i < box.getItemCount(); i++) {
            offered.add(box.getItemAt(i));
        }
        return offered;
    }

    /** The condition table offers every operator for a measured signal. */
    @Test
    public void theConditionTableOffersTheOperatorsThatFitTheSignal() throws Exception {
        Simulation.openStore();
        // assertEquals on lists also checks order, so every operator must be offered in its
        // declared order.
        assertEquals(Arrays.asList(Criterion.Operator.values()), operatorsOffered(Engines.i783.newInstance(), 190));
    }
}
