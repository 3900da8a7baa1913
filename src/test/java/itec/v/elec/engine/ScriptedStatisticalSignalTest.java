package itec.v.elec.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

public class ScriptedStatisticalSignalTest {

    private final ScriptableObject scope = Context.enter().initStandardObjects();

    {
        Context.exit();
    }

    @Test
    public void scriptResultIsTheValueInThousandths() {
        ScriptedSignal signal = new ScriptedSignal(1, "twice", "(function(){return 2 * 21.5})()", null);
        assertEquals(Long.valueOf(43000), signal.evaluate(scope));
        assertEquals("43.000", signal.getValueInfo().rawToDisplayString(signal.getValue()));
    }

    /** Minimum, maximum and average follow each evaluation; a failing script is not counted; reset forgets. */
    @Test
    public void statisticsOfTheScriptedSignal() {
        ScriptedSignal signal = new ScriptedSignal(2, "x", "(function(){return x})()", null);
        StatisticalSignal stats = signal;
        for (double x : new double[] { 4, 1, 7 }) {
            scope.put("x", scope, x);
            signal.evaluate(scope);
        }
        scope.put("x", scope, "not a number");
        assertNull(signal.evaluate(scope));
        assertTrue(signal.isReadError());

        assertEquals(1000, stats.getMinimum(), 0);
        assertEquals(7000, stats.getMaximum(), 0);
        assertEquals(4000, stats.getAverage(), 0);

        stats.reset();
        assertTrue(Double.isNaN(stats.getAverage()));
    }
}
