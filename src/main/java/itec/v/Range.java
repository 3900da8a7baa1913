/*
 * Mutable pair of double bounds, minimum and maximum, with no check that the minimum is not above
 * the maximum; the no-argument constructor leaves both at 0.0.
 */
package itec.v;

@Deprecated
public class Range implements Cloneable {

	private double minValue;

	private double maxValue;

	public Range() {
		super();
	}

	public Range(double min, double max) {
		super();
		minValue = min;
		maxValue = max;
	}

	@Override
	public Range clone() {
		try {
			// Object.clone is enough here because both fields are primitives.
			return (Range) super.clone();
		} catch (CloneNotSupportedException cnse) {
			// Should never happen
			throw new RuntimeException(
					"Encountered an unexpected exception cloning " + this, cnse);
		}
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMaxValue(double aMaxValue) {
		maxValue = aMaxValue;
	}

	public void setMinValue(double aMinValue) {
		minValue = aMinValue;
	}


}
