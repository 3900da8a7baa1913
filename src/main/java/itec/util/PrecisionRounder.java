package itec.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * The class includes static methods and fields that when used together enable
 * Strings representing floating point numbers to be rounded apropriately based being
 * represented in IEEE 754 floating point notation.
 */
public class PrecisionRounder {

	/**
	 * Indexed by bit width, 0 to 64.
	 */
	private final static double[] acceptableErrorBand = new double[65];
	private static final int minMagnitude = -9, floatMantissaWidth, doubleMantissaWidth;

	static {
		// Acceptable error per bit width, from a polynomial fitted by
		// empirical testing (see main method for the test harness).

		acceptableErrorBand[0] = 0;

		for(int bits = 1; bits <= 64; bits++) {
			// Fitted estimate of significant bits. At 64 bits it is about 51.7, giving a band of
			// 2^(64 - 51.7), roughly 5.2e3.
			double numberOfBitsWeCareAbout = -0.00012250726491503 * Math.pow(bits, 3)
					+ 0.00930097864720569 * Math.pow(bits, 2)
					+ 0.703134070096494 * bits + 0.682197270397775;

			acceptableErrorBand[bits] = Math.pow(2, bits - numberOfBitsWeCareAbout);
		}
		
		// These evaluate to 23 and 52.
		floatMantissaWidth = (int) (32 - Math.ceil(Math.log(253) / Math.log(2))) - 1;
		doubleMantissaWidth = (int) (64 - Math.ceil(Math.log(2045) / Math.log(2))) - 1;
	}
	
	/** rounds a number based on its magnitude and the given maximum fractional digits */
	public static String roundByWeight(double number, int maxFractionalDigits) {
		// Fraction digits are 1 - max((int)(log10(number) - 0.941), maxFractionalDigits). The int
		// cast truncates toward zero, so 0.001 with -5 gives 1 - max(-3, -5) = 4.
		int fractionalDigits = -Math.max(
				(int) (Math.log10(number) - 0.941), maxFractionalDigits) + 1;
		NumberFormat f = NumberFormat.getNumberInstance();
		f.setMaximumFractionDigits(fractionalDigits);
		return f.format(number);
	}
	
	/** rounds a value represented as a float */
	public static String roundFloatAsFormattedString(double scale, double value, int maxFractionalDigits) {
		return roundIntegerValueAsFormattedString(scale, floatMantissaWidth, value, maxFractionalDigits);
	}

	/** rounds a value represented as a double */
	public static String roundDoubleAsFormattedString(double scale, double value, int maxFractionalDigits) {
		return roundIntegerValueAsFormattedString(scale, doubleMantissaWidth, value, maxFractionalDigits);
	}

	/** rounds doubles to their apropriate magnitudes, then adding 1/2 that magnitude,
	 * and finally truncating off any unwanted trailing digits. */
	public static String roundIntegerValueAsFormattedString(double scale, int bitWidth, double value, int maxFractionalDigits) {
		if(Double.isNaN(value) || Double.isInfinite(value))
			return Double.toString(value);
		
		int magnitude = calculateIntegerRoundingMagnitude(scale, bitWidth, value, maxFractionalDigits);
		NumberFormat f = NumberFormat.getNumberInstance();
		
		// A positive magnitude makes this negative, and NumberFormat treats a negative digit count
		// as 0. Setting both min and max pads with trailing zeros.
		int fractionalDigits = Math.min(maxFractionalDigits, -magnitude);
		
		f.setMaximumFractionDigits(fractionalDigits);
		f.setMinimumFractionDigits(fractionalDigits);
		double minimumStep = Math.pow(10, magnitude);

		// Adds half a step away from zero, then subtracts the remainder, which keeps the sign of
		// value. This rounds half away from zero: 1.26 with step 0.1 becomes 1.31, then 1.3.
		value += Math.signum(value) * (minimumStep/2);
		return f.format(value - (value % minimumStep));
	}

	public static int calculateFloatRoundingMagnitude(double scale, double value, int maxFractionalDigits) {
		return calculateIntegerRoundingMagnitude(scale, floatMantissaWidth, value, maxFractionalDigits);
	}
	
	public static int calculateDoubleRoundingMagnitude(double scale, double value, int maxFractionalDigits) {
		return calculateIntegerRoundingMagnitude(scale, doubleMantissaWidth, value, maxFractionalDigits);
	}

	/** finds the largest power-of-ten magnitude whose rounding error, for a value
	 * in the provided scale and bit width, stays within the acceptable error band */
	public static int calculateIntegerRoundingMagnitude(double scale, int bitWidth, double value, int maxFractionalDigits) {
		if(Double.isNaN(value) || Double.isInfinite(value))
			return Integer.MAX_VALUE;

		// Allowed error expressed in the units of value.
		double maxAllowableError = scale * acceptableErrorBand[bitWidth];
		double maxValue = Math.pow(2d, bitWidth);
		int magnitude;

		// Starts at ceil(log10(scale)), e.g. 0 for scale 0.5, and stops at minMagnitude if no step
		// passes.
		for (magnitude = (int) Math.ceil(Math.log10(scale)); magnitude > minMagnitude; magnitude--) {
			
			double stepSize = Math.pow(10, magnitude);
			
			// The distance of scale from the nearest multiple of the step, times 2^bitWidth, is
			// the worst error over the raw range. It is capped at one step.
			double remainder = scale % stepSize;
			
			if(remainder > stepSize / 2)
				remainder = stepSize - remainder;
				
			double maxError = maxValue * remainder;
			maxError = Math.min(maxError, stepSize);
						
			if (maxError <= maxAllowableError)
				break;
		}
		// NaN and infinity return Integer.MAX_VALUE above. The rounding methods have already
		// returned for those values before calling here.
		return Math.max(magnitude, -maxFractionalDigits);
	}

	/** rounds any value to the given number of fractional digits */
	public static String roundValueAsFormattedStringWithFixedPrecision(double value, int fractionalDigits) {
		if(Double.isNaN(value) || Double.isInfinite(value))
			return Double.toString(value);
		
		NumberFormat f = NumberFormat.getNumberInstance();
		f.setMaximumFractionDigits(fractionalDigits);
		f.setMinimumFractionDigits(fractionalDigits);

		double minimumStep = Math.pow(10, -fractionalDigits);
		value += Math.signum(value) * (minimumStep/2);
		return f.format(value - (value % minimumStep));
	}

	/** parses numbers formatted for the US */
	public static Number parse(String s) throws ParseException {
		// Always uses Locale.US. The rounding methods format in the default locale, so their
		// output parses back here only when that locale formats like US.
		return NumberFormat.getInstance(Locale.US).parse(s);
	}

	public static void main(String[] args) throws ParseException {
		System.err.println(doubleMantissaWidth);
		NumberFormat format = NumberFormat.getInstance(Locale.US);
		for (int bitWidth = 64; bitWidth <= 64; bitWidth += 1) {
			double biggestError = bitWidth;
			double smallerErrors = 0;
			String biggestErrorMessage = ""; 
			
			// The counter resets on each new worst case, so the run ends after 5,000,000 draws
			// with no new worst.
			while (smallerErrors < 5000000) {
				smallerErrors += 1;
				double magnitude = Math.random() / Math.random();
								
				double scale = Math.random() * magnitude;
				double value = (scale * Math.random()) * Math.pow(2d, bitWidth);

				
				int mag = calculateIntegerRoundingMagnitude(scale, bitWidth, value, Integer.MAX_VALUE);
				
				String roundedString = roundIntegerValueAsFormattedString(scale, bitWidth, value, Integer.MAX_VALUE);
				double roundedValue = format.parse(roundedString).doubleValue();
				double error = Math.abs(value - roundedValue);
				
				double errorAsBits = (error / scale);

				errorAsBits = bitWidth - errorAsBits ;

				if (errorAsBits < biggestError) {
					biggestError = errorAsBits;
					smallerErrors = 0;
					biggestErrorMessage=bitWidth + "bit Error:" + errorAsBits + 
						" Scale:" + scale + 
						" Value:" + value + 
						" RoundedValue:" + roundedString+
						" Magnitude:"+mag;
					System.err.println(biggestErrorMessage);
				}
			}
			System.err.println(biggestErrorMessage);
		}
	}
}
