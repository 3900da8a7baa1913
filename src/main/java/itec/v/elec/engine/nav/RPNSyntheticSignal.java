/*
 * Defines a synthetic signal whose value is computed from other signals by a postfix (reverse
 * Polish) expression. The constructor checks that the expression leaves exactly one value on the
 * stack and collects the distinct signals it pushes. getValue returns null while any of those
 * signals has a null value; otherwise calcValue evaluates the expression in each operand's
 * standard unit, caches the double result for updateInterval milliseconds and returns it scaled to
 * a raw long. getValueInfo describes that raw long as a U32 with the configured precision, and
 * getDescription renders the same expression as infix text built from the operand names.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.util.OrderedSet;
import itec.v.RangeValidator;
import itec.v.ValueInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.apache.log4j.Logger;

public class RPNSyntheticSignal extends SGlobalImpl {
    private static final Logger log = Logger.getLogger(RPNSyntheticSignal.class);
    /**
     * Holds a list of the operators contained in this signal.
     */
    private final List<SGlobal> operators = new ArrayList<SGlobal>();

    private final String name;
    private final String uom;
    private final int id;
    /**
     * Number of decimal digits kept when scaling to the raw value; it also sets the resolution of
     * 10 to the power of minus precision in getValueInfo, so 2 gives 0.01.
     */
    private final int precision;
    private final PolishOperation[] operations;
    /**
     * Built lazily on the first getValueInfo call and reused afterwards.
     */
    private ValueInfo valueInfo;
    /**
     * Minimum age, in milliseconds, of the cached result before calcValue evaluates the expression
     * again.
     */
    private int updateInterval = 1000;
    /**
     * Starts one interval plus a millisecond in the past so that needUpdate is true at once; this
     * relies on updateInterval being initialised on the line above.
     */
    private long lastCalcTime = System.currentTimeMillis() - (updateInterval + 1);

    private String description;
    /**
     * Set by setDescription so that an explicit description, even null, suppresses the generated
     * one.
     */
    private boolean descriptionSet = false;

    /**
     * 
     * @param name
     * @param id
     * @param uom
     * @param precision This is the number of significant decimal places that will be shown.
     * @param operations
     */
    public RPNSyntheticSignal(final String name, final int id, final String uom, final int precision, PolishOperation... operations) {
        // A null read level makes the inherited hasReadAccess false for every permission.
        super(null, AccessLevels.UNAVAILABLE);
        final Set<SGlobal> distinctOperators = new OrderedSet<SGlobal>();
        // Tracks the stack depth the expression would reach: each PUSH adds one entry and every
        // other operation counts as one net removal, since a binary operator pops two and pushes
        // one.
        int stackDepthCheck = 0;
        for (final PolishOperation op : operations) {
            if (op.getOperand() == PolishOperation.PolishOperator.PUSH) {
                if (op.getOperator() == null) {
                    log.warn("Missing operator for synthetic signal " + name);
                    // An operand without a signal turns this into an empty expression. Setting the
                    // depth to 1 lets the check below pass, and the empty expression evaluates to
                    // an empty stack, so getValue returns null.
                    operations = new PolishOperation[0];
                    distinctOperators.clear();
                    stackDepthCheck = 1;
                    break;
                }
                distinctOperators.add(op.getOperator());
                // getStandardValue casts each operand's validator to RangeValidator, so any other
                // validator is rejected here rather than during evaluation.
                if (!(op.getOperator().getValueInfo().getValidator() instanceof RangeValidator)) {
                    throw new IllegalStateException("Illegal Validator in RPNsyntheticSignal");
                }
                stackDepthCheck++;
            } else {
                stackDepthCheck--;
            }
            // Depth zero means an operator found fewer than two entries; scanning stops and the
            // check below throws. For example, PUSH a, MINUS goes 1 then 0.
            if (stackDepthCheck == 0) {
                break;
            }
        }
        // Only a well-formed expression ends at depth 1: PUSH a, PUSH b, DIV goes 1, 2, 1 and is
        // accepted, while PUSH a, PUSH b ends at 2 and throws.
        if (stackDepthCheck != 1) {
            throw new IllegalStateException("Invalid RPN operation set");
        }
        this.precision = precision;
        this.uom = uom;
        this.operations = operations;
        this.name = name;
        // Only distinct operand signals are kept, so a signal pushed twice is checked for null
        // once in getValue.
        this.operators.addAll(distinctOperators);
        this.id = id;
    }

    public int getPrecision() {
        return precision;
    }

    /* (non-Javadoc)
     * @see com.torriza.vei.vehicle.elec.SGlobal#getName()
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        // The text is generated only while no description exists and none was set explicitly. If
        // the expression does not reduce to one entry, the description stays null and is rebuilt
        // on the next call.
        if ((description == null) && !descriptionSet) {
            final Stack<OperandEntry> mathStack = new Stack<OperandEntry>();
            for (final PolishOperation po : operations) {
                switch (po.getOperand()) {
                    case PUSH:
                        // Also reads the operand's current value through getStandardValue, so
                        // building the text can throw when the operand lacks a display unit.
                        mathStack.push(new OperandEntry(getStandardValue(po), po.getOperator().getName()));
                        break;
                    case DIV:
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            // Each binary operator wraps its operands in parentheses, so PUSH a,
                            // PUSH b, DIV yields " (a / b) " with the surrounding spaces kept.
                            mathStack.push(new OperandEntry(0.0, " (" + left.description + " / " + right.description + ") "));
                        }
                        break;
                    case MINUS:
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            mathStack.push(new OperandEntry(0.0, " (" + left.description + " - " + right.description + ") "));
                        }
                        break;
                    case MULT:
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            mathStack.push(new OperandEntry(0.0, " (" + left.description + " * " + right.description + ") "));
                        }
                        break;
                    case PLUS:
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            mathStack.push(new OperandEntry(0.0, " (" + left.description + " + " + right.description + ") "));
                        }
                        break;
                    default:
                        break;
                }
            }
            if (mathStack.size() == 1) {
                final OperandEntry top = mathStack.pop();
                description = top.description;
            }
        }
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {
        // Marks the description as explicit so that getDescription never replaces it, including
        // when null is passed.
        this.descriptionSet = true;
        this.description = description;
    }

    /* (non-Javadoc)
     * @see com.torriza.vei.vehicle.elec.SGlobal#getId()
     */
    public int getId() {
        return id;
    }

    public String getAbbreviation() {
        return null;
    }

    /**
     * @return the uom
     */
    public String getUom() {
        return uom;
    }

    /**
     * @return the updateInterval
     */
    public int getUpdateInterval() {
        return updateInterval;
    }

    /**
     * @param updateInterval the updateInterval to set
     */
    public void setUpdateInterval(final int updateInterval) {
        // Takes effect at the next needUpdate comparison; an existing cached result is not
        // discarded.
        this.updateInterval = updateInterval;
    }

    /* (non-Javadoc)
     * @see com.torriza.vei.vehicle.elec.SGlobal#getValueInfo()
     */
    public IValueInfo getValueInfo() {
        // Built once as a U32 raw value from 0 to 268435455 with no offset; the display unit and
        // the raw unit are the same unit, looked up by the uom string.
        if (valueInfo == null) {
            valueInfo = new ValueInfo();
            final RangeValidator rv = new RangeValidator();
            rv.setMax(268435455L);
            rv.setMin(0L);
            rv.setOffset(0.0);
            final IUnit unit = Unit.find(DataAccess.getInstance().getEntityManager(), getUom());
            rv.setDisplayUnit(unit);
            rv.setRawUnit(unit);
            // Resolution is 10 to the power of minus precision, which matches the scaling in
            // scaleToRaw; precision 2 gives 0.01.
            rv.setResolution(Math.pow(10, -getPrecision()));
            rv.setRoundingMagnitude(getPrecision());
            valueInfo.setValidator(rv);
            valueInfo.setConfigType(IValueInfo.ValueType.U32);
        }
        return valueInfo;
    }

    public Object getValue() {
        // Any operand without a value makes the whole result unknown: the cache is dropped and
        // null is returned without evaluating.
        for (final SGlobal operator : operators) {
            final Object value = operator.getValue();
            if (value == null) {
                clearCalcValue();
                return null;
            }
        }
        return calcValue();
    }

    private void clearCalcValue() {
        cachedValue = null;
    }

    /**
     * Stack entry used by both evaluators. For combined entries, calcValue fills only value and
     * leaves an empty description, while getDescription fills only description and leaves 0.0.
     */
    private class OperandEntry {
        public Double value;
        public String description;

        public OperandEntry(final Double value, final String description) {
            this.value = value;
            this.description = description;
        }
    }

    private Object calcValue() {
        // Evaluates when nothing is cached or the cache is older than updateInterval; otherwise
        // the previous double is rescaled and returned.
        if ((cachedValue == null) || needUpdate()) {
            final Stack<OperandEntry> mathStack = new Stack<OperandEntry>();
            for (final PolishOperation po : operations) {
                switch (po.getOperand()) {
                    case PUSH:
                        mathStack.push(new OperandEntry(getStandardValue(po), po.getOperator().getName()));
                        break;
                    case DIV:
                        // For the four listed operators, an accepted expression always has at
                        // least two entries here, because the constructor rejects any prefix that
                        // drops to depth zero.
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            Double result = 0.0;
                            // Division by zero yields NaN rather than an infinity, and the NaN
                            // flows through later steps on to scaleToRaw.
                            if (right.value == 0.0) {
                                result = Double.NaN;
                            } else {
                                result = left.value / right.value;
                            }
                            mathStack.push(new OperandEntry(result, ""));
                        }
                        break;
                    case MINUS:
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            final Double result = left.value - right.value;
                            mathStack.push(new OperandEntry(result, ""));
                        }
                        break;
                    case MULT:
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            Double result = 0.0;
                            // A zero factor gives exactly 0.0 even when the other factor is NaN or
                            // infinite, where plain multiplication would give NaN.
                            if (((right.value == 0.0) || (left.value == 0.0))) {
                                result = 0.0;
                            } else {
                                result = left.value * right.value;
                            }
                            mathStack.push(new OperandEntry(result, ""));
                        }
                        break;
                    case PLUS:
                        if (mathStack.size() >= 2) {
                            final OperandEntry right = mathStack.pop();
                            final OperandEntry left = mathStack.pop();
                            final Double result = left.value + right.value;
                            mathStack.push(new OperandEntry(result, ""));
                        }
                        break;
                    default:
                        break;
                }
            }
            // A single remaining entry is the result. With a = 10 and b = 4, PUSH a, PUSH b, MINUS
            // caches 6.0 and stamps the time.
            if (mathStack.size() == 1) {
                final OperandEntry top = mathStack.pop();
                this.cachedValue = top.value;
                lastCalcTime = System.currentTimeMillis();
            } else {
                // Any other stack size, such as the one from the empty expression, clears the
                // cache and backdates the timestamp so the next call evaluates again.
                lastCalcTime =
                        System.currentTimeMillis() - (updateInterval + 1);
                cachedValue = null;
            }
        }
        // Scales to the raw integer that getValueInfo describes by shifting the decimal point by
        // the precision, truncating toward zero. For example, 12.345 with precision 2 gives 1234.
        return (cachedValue == null) ? null : scaleToRaw(cachedValue);
    }

    /**
     * NaN and infinities cannot go through BigDecimal, so they use a plain cast: NaN becomes 0,
     * positive infinity becomes Long.MAX_VALUE and negative infinity becomes Long.MIN_VALUE.
     */
    private long scaleToRaw(final double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return (long) (value / Math.pow(10.0, -getPrecision()));
        }
        // BigDecimal.valueOf works from the shortest decimal text of the double, so 0.29 with
        // precision 2 gives 29 rather than the 28 that a binary multiply and truncation would
        // give. longValue truncates toward zero, so -1.239 gives -123.
        return BigDecimal.valueOf(value).movePointRight(getPrecision()).longValue();
    }

    private boolean needUpdate() {
        // The comparison is strictly greater, so with the default 1000 ms a result computed
        // exactly 1000 ms ago is still reused.
        return (System.currentTimeMillis() - lastCalcTime) > updateInterval;
    }

    /**
     * Converts one operand's current raw value to its standard unit. The RangeValidator maps the
     * raw Long to a unit value, which is then converted to the operation's standard unit.
     */
    private Double getStandardValue(final PolishOperation po) {
        final SGlobal sg = po.getOperator();
        final IUnit unit = sg.getValueInfo().getDisplayUnit();
        // An operand without a display unit stops evaluation with an exception instead of yielding
        // NaN.
        if (unit == null) {
            throw new IllegalStateException("Unit not found");
        }
        final RangeValidator rv = (RangeValidator) sg.getValueInfo().getValidator();
        // The operand's value must be a Long here; any other type fails the cast with a
        // ClassCastException.
        final UnitValue unitValue = rv.rawToValue((Long) sg.getValue());
        Double standardValue;
        try {
            // A missing value or a failed conversion becomes NaN, which carries through PLUS,
            // MINUS and DIV to the result.
            standardValue = (sg.getValue() == null) ? Double.NaN : unitValue.as(po.getStandardUnit());
        } catch (final UnitValue.ConversionException ex) {
            standardValue = Double.NaN;
            ex.printStackTrace();
        }
        return standardValue;
    }

    public AccessLevel getWriteAccessLevel() {
        return null;
    }

    /**
     * Last evaluated result in double form before scaling. Null means there is no valid result,
     * and both getValue and calcValue clear it.
     */
    private Double cachedValue = null;

}
