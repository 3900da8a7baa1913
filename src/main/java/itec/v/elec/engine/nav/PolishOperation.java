/*
 * Models one step of a Polish-notation expression: either a PUSH that carries an SGlobal value
 * source and the IUnit it is measured in, or an arithmetic step (MINUS, PLUS, MULT, DIV) that
 * carries neither. The constructor is private, so steps are built through the static factories:
 * makePush wraps an existing global, makeConsant wraps a fixed number, and makeOperand builds an
 * arithmetic step. Both value factories look the unit up by name through the shared DataAccess
 * entity manager and fail at once if it is missing.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.v.RangeValidator;
import itec.v.ValueInfo;

public class PolishOperation {

    public enum PolishOperator {

        PUSH, MINUS, PLUS, MULT, DIV
    }

    /**
     * The step kind (PUSH or an arithmetic operator); the pushed global itself is kept in the
     * operator field.
     */
    private final PolishOperator operand;
    /**
     * Value source of a PUSH step; null for steps built by makeOperand.
     */
    private final SGlobal operator;
    /**
     * Unit resolved by name for PUSH steps; null for steps built by makeOperand.
     */
    private final IUnit standardUnit;

    private PolishOperation(final PolishOperator operand, final SGlobal operator, final IUnit standardUnit) {

        this.operand = operand;
        this.operator = operator;
        this.standardUnit = standardUnit;
    }

    public static PolishOperation makePush(final SGlobal operator, final String unitName) {

        // Resolves unitName through the persistence layer; a missing unit throws
        // IllegalStateException rather than producing a step with a null unit.
        final IUnit iunit = Unit.find(DataAccess.getInstance().getEntityManager(), unitName);
        if (iunit == null) {
            throw new IllegalStateException("Unit not found");
        }
        return new PolishOperation(PolishOperator.PUSH, operator, iunit);
    }

    /**
     * Builds a step with no global and no unit, so getOperator and getStandardUnit return null on
     * it.
     */
    public static PolishOperation makeOperand(final PolishOperator op) {

        return new PolishOperation(op, null, null);
    }

    public static PolishOperation makeConsant(final Double value, final String unitName) {

        final IUnit iunit = Unit.find(DataAccess.getInstance().getEntityManager(), unitName);
        if (iunit == null) {
            throw new IllegalStateException("Unit not found");
        }
        // Wraps the constant in an anonymous signal so it can be pushed like any other global: id
        // 0, name equal to value.toString(), and a fresh U32 ValueInfo on each getValueInfo call
        // whose raw and display units are both the looked-up unit, with resolution 1 and offset 0.
        final SGlobal constant = new SSignalImpl(null, AccessLevels.UNAVAILABLE) {

            public IValueInfo getValueInfo() {
                final ValueInfo vi = new ValueInfo();
                final RangeValidator rv = new RangeValidator();
                rv.setMax(268435455L);
                rv.setMin(0L);
                rv.setOffset(0.0);
                rv.setDisplayUnit(iunit);
                rv.setRawUnit(iunit);
                rv.setResolution(1.0);
                rv.setRoundingMagnitude(0);
                vi.setValidator(rv);
                vi.setConfigType(IValueInfo.ValueType.U32);
                return vi;
            }

            public String getName() {
                return value.toString();
            }

            public int getId() {
                return 0;
            }

            public String getDescription() {
                return null;
            }

            public String getAbbreviation() {
                return null;
            }

            public boolean isTimedout() {
                return false;
            }

            public int getRefreshRate() {
                return 0;
            }

            // Returns the value truncated to a long, so a constant of 2.7 yields 2 while getName
            // still reports "2.7".
            public Object getValue() {
                return value.longValue();
            }
        };
        return new PolishOperation(PolishOperator.PUSH, constant, iunit);
    }

    public PolishOperator getOperand() {
        return operand;
    }

    public SGlobal getOperator() {
        return operator;
    }

    public IUnit getStandardUnit() {
        return standardUnit;
    }
}
