package itec.blue.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.blue.Fakes;
import itec.swing.SortedTable;
import itec.v.elec.engine.SEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * A trigger fires when, armed, all criteria of a condition become true.
 */
public class TriggerTest {
    private final List<IGlobal.Listener> listeners = new ArrayList<IGlobal.Listener>();
    private final Map<String, Object> speed = Fakes.answers("getId", 190, "getValue", 600L);
    private final List<Long> fired = new ArrayList<Long>();

    private Trigger trigger(String limit) {
        IValueInfo raw = (IValueInfo) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {IValueInfo.class},
                (p, m, a) -> m.getName().equals("displayToRaw") ? Long.valueOf(a[0].toString()) : null);
        speed.put("getValueInfo", raw);
        SSignal signal = Fakes.fake(SSignal.class, speed, listeners);
        SEngine engine = Fakes.fake(SEngine.class, Fakes.answers("getSSignalById", signal), null);
        Criterion c = new Criterion(engine);
        c.setSignalId(190);
        c.setOperator(Criterion.Operator.GREATER_THAN);
        c.setRight(limit);
        Condition condition = new Condition();
        condition.addCriterion(c);
        Trigger t = new Trigger();
        t.addCondition(condition);
        t.addListener(new Trigger.TriggerListener() {
            public void triggerFired(long time) { fired.add(time); }
            public void preTriggerTimeChanged() { }
        });
        return t;
    }

    private void speed(long rpm) {
        speed.put("getValue", rpm);
        for (IGlobal.Listener l : new ArrayList<IGlobal.Listener>(listeners)) {
            l.update(null);
        }
    }

    @Test
    public void firesOnceWhenTheConditionBecomesTrueWhileArmed() {
        Trigger t = trigger("2000");
        speed(2500);
        assertEquals("not armed", 0, fired.size());
        speed(1000);
        t.setArmed(true);
        speed(2500);
        speed(2600);
        assertEquals(1, fired.size());
        speed(1000);
        speed(2100);
        assertEquals(2, fired.size());
    }

    @Test
    public void theConditionTableOffersTheOperatorsOfARowWithASignal() {
        trigger("2000");
        Criterion c = new Criterion(Fakes.fake(SEngine.class, Fakes.answers("getSSignalById", Fakes.fake(SSignal.class, speed, listeners)), null));
        c.setSignalId(190);
        Condition condition = new Condition();
        condition.addCriterion(c);
        SortedTable table = new SortedTable();
        table.setModel(new ConditionTableModel(condition));
        assertNotNull(new OperatorEditor().getTableCellEditorComponent(table, null, false, 0, ConditionTableModel.Columns.OP_COL.ordinal()));
    }
}
