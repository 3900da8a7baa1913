/*
 * Wraps a UnitValue for scripts, offering its number, string forms, locale-formatted text, a
 * display copy and conversion to other units of the same measure. Numeric use yields the value in
 * the measure's standard unit, while string use yields the number and the unit name. The as
 * property returns a helper object whose property names are unit names; each lookup converts the
 * wrapped value into that unit.
 */
package itec.v.elec.engine.macros;

import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.UnitValue;

import java.text.NumberFormat;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.annotations.JSFunction;
import org.mozilla.javascript.annotations.JSGetter;

public class JSUnitValue extends JSObject {

  private final UnitValue unitValue;

  public JSUnitValue(UnitValue v) {
    super("unitvalue");
    this.unitValue = v;
  }

  @JSGetter("display")
  public JSUnitValue getDisplay() {
     return new JSUnitValue(unitValue.toDisplay());
  }

  /**
   * Uses the default locale's number format with a cap on fraction digits; e.g. 1234.5678 with 2
   * digits gives "1,234.57" in an English locale. The unit's format text follows after a space
   * when a unit is set.
   */
  @JSFunction("format")
  public String format(Number digits) {
    NumberFormat formatter = NumberFormat.getNumberInstance();
    formatter.setMaximumFractionDigits(digits.intValue());
    return unitValue.unit == null ? formatter.format(unitValue.number) :
    formatter.format(unitValue.number) + ' ' + unitValue.unit.format();
  }
  
  /**
   * String conversion in scripts goes through toString; other hints fall back to the base
   * behaviour.
   */
  @Override
  public Object getDefaultValue(Class<?> hint) {
    if (hint == String.class) {
      return toString();
    } else {
      return super.getDefaultValue(hint);
    }
  }

  @JSGetter("string")
  public String getString() {
    return toString();
  }

  public String toString() {
    return unitValue.unit == null ? String.valueOf(unitValue.number) :
    unitValue.number + " " + unitValue.unit.getName();
  }

  /**
   * Marked as the default, so numeric use gives the value in the measure's standard unit; a
   * unitless value returns its raw number.
   */
  @JSDefault
  @JSGetter("number")
  public double doubleValue() {
    return unitValue.unit == null ? unitValue.number : unitValue.as(unitValue.unit.getMeasure().getStandardUnit());
  }

  public UnitValue getUnitValue() {
    return unitValue;
  }

  @JSGetter("as")
  public ScriptableObject getAs() {
    // The helper's default value mirrors the wrapper: toString for a string hint, the
    // standard-unit number otherwise.
    return new ScriptableObject(this, null) {

      @Override
      public Object getDefaultValue(Class<?> typeHint) {
        if (typeHint == String.class) {
          return JSUnitValue.this.toString();
        } else {
          return doubleValue();
        }
      }

      // Every property read on the helper is treated as a unit name and matched by exact name
      // among the units of the value's measure. A unitless value or an unknown name throws
      // IllegalStateException instead of returning undefined.
      @Override
      public Object get(String name, Scriptable start) {
      	IUnit unit = null;
        if (unitValue.unit != null) {
          for (Object candidate : unitValue.unit.getMeasure().getUnits()) {
            IUnit u = (IUnit) candidate;
            if (name.equals(u.getName())) {
              unit = u;
              break;
            }
          }
        }
        if (unit == null) {
          throw new IllegalStateException("Conversion of " + unitValue.unit + " to " + name + " undefined.");
        } else {
          // The result is a fresh wrapper holding the converted number tagged with the unit that
          // was found.
          return new JSUnitValue(new UnitValue(unitValue.as(unit), unit));
        }
      }

      @Override
      public String getClassName() {
        return "UnitValueAs";
      }

    };
  }

}
