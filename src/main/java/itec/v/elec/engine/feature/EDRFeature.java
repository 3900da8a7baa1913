/*
 * Defines a feature whose execute call reports a Result to a Callback, plus
 * getHardBreakThresholdParameter. A Result carries pre and post rows of EDRSignal, a freeze-frame
 * list and accumulated error text. Each EDRSignal looks up its unit by name through the shared
 * DataAccess entity manager and, when read, converts numeric values into the display unit for the
 * current unit system.
 */
package itec.v.elec.engine.feature;

import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.v.RangeValidator;
import itec.v.ValueInfo;
import itec.v.elec.engine.EngineFeature;

import java.util.ArrayList;
import java.util.List;

public interface EDRFeature extends EngineFeature
{
	public SParameter getHardBreakThresholdParameter();
	public void execute(Callback callback);
	
	public static interface Callback
	{
		void result(Result result);
	}
	
	public static class EDRSignal
	{
		public final String name;
		private final Object value;
		private final IUnit unit;
		/**
		 * This field is not final and is set only by the raw-value constructor. When it is
		 * non-null, getDisplayValue formats through the validator instead of using unit scaling.
		 */
		private ValueInfo vi;
		private final Object graphableValue;
	
		public EDRSignal(final String name, final Object value, final String uom)
		{
			this.name = name;
			unit = Unit.find(DataAccess.getInstance().getEntityManager(), uom);
			this.value = value;
			// With one value supplied, display and graph both read the same object.
			this.graphableValue = value;
			this.vi = null;
		}
		
		// Constructs a full value representation based on a value-info
		public EDRSignal(final String name, final long value, final long offset, final double resolution, final String uom)
		{
			this.name = name;
			unit = Unit.find(DataAccess.getInstance().getEntityManager(), uom);
			// The long is boxed to a Long. Display formatting goes through vi, while
			// getGraphableValue still applies unit scaling to the raw number.
			this.value = value;  // raw value
			this.graphableValue = value;
			vi = new ValueInfo();
			RangeValidator rv = new RangeValidator();
			rv.setMax(0xfffffffL);
			rv.setMin(0L);
			rv.setOffset(offset);
			rv.setResolution(resolution);
			// Uses the same lookup as the unit field and sets the result as both the raw unit and
			// the display unit of the validator.
			IUnit unit = Unit.find(DataAccess.getInstance().getEntityManager(), uom);
			rv.setDisplayUnit(unit);
			rv.setRawUnit(unit);
			rv.setRoundingMagnitude(2);
			vi.setValidator(rv);
			vi.setConfigType(IValueInfo.ValueType.U32);
		}
		
		// Separate value used for graphing
		public EDRSignal(final String name, final Object value, final Object graphable, final String uom)
		{
			this.name = name;
			unit = Unit.find(DataAccess.getInstance().getEntityManager(), uom);
			this.value = value;
			this.graphableValue = graphable;
		}
		
		public String getDisplayUnitString()
		{
			// Returns the display unit for the current unit system, or an empty string when no
			// unit was found.
			return (unit == null ? "" : unit.getDisplayUnit(Unit.getUomSystem()).toString());
		}
	
		public Object getDisplayValue()
		{	
			if (vi != null)
			{
				return vi.rawToDisplayString(value);  // Provide *fully* display-ready string
			}
			IUnit displayUnit = (unit == null ? null : unit.getDisplayUnit(Unit.getUomSystem()));
			// Converts only when a unit exists, the current system maps it to a different unit
			// object (compared by reference), and the value is numeric. The value is scaled from
			// the raw unit to standard, then from standard to the display unit.
			if (unit != null && (displayUnit != unit) && value instanceof Number)
			{
				return displayUnit.scaleFromStandard(unit.scaleToStandard(((Number)value).doubleValue()));
			}
			return value;
		}
		
		public Object getGraphableValue()
		{
			IUnit displayUnit = (unit == null ? null : unit.getDisplayUnit(Unit.getUomSystem()));
			// Applies the same scaling as getDisplayValue but ignores vi, so raw-value signals
			// graph as numbers rather than formatted strings.
			if (unit != null && (displayUnit != unit) && graphableValue instanceof Number)
			{
				return displayUnit.scaleFromStandard(unit.scaleToStandard(((Number)graphableValue).doubleValue()));
			}
			return graphableValue;
		}
	}
	
	public static class EDRNASignal extends EDRSignal
	{
		public EDRNASignal(final String name, final Object value, final String unit)
		{
			// Always stores the string NA as both value and graphable value, passing null as the
			// unit name.
			super(name, "NA", null);
		}
	}
	
	public static class Result
	{
		public final int pgn;
		public String name;
		/**
		 * Each inner list holds one group of signals. Both outer lists start empty and stay
		 * mutable through the public final reference.
		 */
		public final List<List<EDRSignal>> pre = new ArrayList<List<EDRSignal>>();
		public final List<List<EDRSignal>> post = new ArrayList<List<EDRSignal>>();
		/**
		 * Error text is appended here, so an empty buffer means no error text was added.
		 */
		public final StringBuffer error = new StringBuffer();
		public final List<EDRSignal> freezeframe = new ArrayList<EDRSignal>();
		
		public Result(final String name, final int pgn)
		{
			this.name = name;
			this.pgn = pgn;
		}		
	}
}
