/*
 * Formats numbers to a fixed count of significant digits by working on their plain decimal text
 * rather than on the double. A per-thread DecimalFormat with US symbols and many optional fraction
 * digits writes the number without an exponent. The private char-array format then copies the
 * leading significant digits, rounds half up on the next digit and rebuilds the text with the
 * decimal point in place. The Format override uses six digits and sends non-numbers through the
 * same routine as their toString text.
 */
package itec.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Locale;

/**
 * This class formats a given Double to a string with a given number of
 * significant digits. 
 */
public class SignificantDigitsFormatter extends Format
{    
    /**
     * Parses via Double(source)
     * {@inheritDoc}
     */
    public Object parseObject(String source, ParsePosition pos)
    {
        // Parses everything from the current index to the end and marks all of it consumed; bad
        // text throws NumberFormatException instead of setting an error index.
        Double result = new Double(source.substring(pos.getIndex()));
        pos.setIndex(source.length());
        return result;
    }

    /*
     * Formats the string form of obj to 6 significant digits.
     */
    public StringBuffer format(Object obj, StringBuffer toAppendTo, 
            FieldPosition pos)
    {
        String text = obj instanceof Number ? getFormat().format(obj) : obj.toString();
        format(text.toCharArray(), 6, toAppendTo);
        return toAppendTo;
    }
    
    private static ThreadLocal nFormat;
    /**
     * DecimalFormat is not synchronized, so each thread gets its own; the many optional fraction
     * digits keep small values from being cut short before their significant digits are counted.
     */
    private static DecimalFormat getFormat()
    {
        if (nFormat == null)
            nFormat = new ThreadLocal()
            {
               protected synchronized Object initialValue() 
               { 
                   return new DecimalFormat("#0.#########################################",
                           new DecimalFormatSymbols(Locale.US)); 
               }
            };
        return (DecimalFormat) nFormat.get();
    }
    
    /**
     * Formats a number.
     * 
     * @param n The value to format.
     * @param significantDigits How many significant digits, assuming nonzero input.
     * @return n as a string.
     */
    public static String format(double n, int significantDigits)
    {
        StringBuffer sb = new StringBuffer(); 
        format(getFormat().format(n).toCharArray(), significantDigits, sb);
        return sb.toString();
    }
    
    /**
     * Formats a number.
     * 
     * @param n The value to format.
     * @param significantDigits How many significant digits, assuming nonzero input.
     * @param output The buffer into which to append.
     */
    public static void format(double n, int significantDigits, StringBuffer output)
    {
        format(getFormat().format(n).toCharArray(), significantDigits, output);
    }
    
    /**
     * Appends the decimal text in inputBuffer, rounded to the given number of
     * significant digits, to sb.
     */
    private static void format(char[] inputBuffer, int significantDigits, StringBuffer sb)
    {
        // The output starts as all zeros, so input with fewer digits than requested is padded, and
        // the zeros are trimmed later.
        char[] outputBuffer = new char[significantDigits];
        Arrays.fill(outputBuffer, '0');
        boolean negative = inputBuffer[0] == '-';
        int pointInput = -1;
        int lastInput = -1;
        int outputIndex = 0;
        int inputIndex = negative ? 1 : 0;
        int offset;
        // Skip leading zeros and the decimal point up to the first significant digit
        leading: for (offset = negative ? 1 : 0; offset < inputBuffer.length; offset++)
        {
            switch (inputBuffer[offset])
            {
                // A point met before the first significant digit is recorded, then falls through
                // to be skipped like a zero; offset ends on the first nonzero character.
                case '.':
                    pointInput = offset;
                case '0':
                    continue;
                default:
                    break leading;
            }
        }
        inputIndex = offset;
        // Copies up to significantDigits digits and keeps scanning past them only to find the
        // decimal point, or the end of the text when there is none.
        while (outputIndex < significantDigits || pointInput < 0)
        {
            if (inputIndex < inputBuffer.length)
            {
                switch (inputBuffer[inputIndex])
                {
                    case '.':
                        pointInput = negative ? inputIndex - 1 : inputIndex;
                        inputIndex++;
                        continue;
                }
                if (outputIndex < outputBuffer.length)
                {
                    outputBuffer[outputIndex++] = inputBuffer[inputIndex];
                    lastInput = inputIndex;
                }
                inputIndex++;
            }
            else
            {
                if (pointInput < 0)
                    pointInput = negative ? inputIndex - 1 : inputIndex;
                break;
            }
        }
        // Moves lastInput to the first digit that was not copied, stepping over the point:
        // 1234.5678 at three digits looks at the 4 and keeps 123 without rounding.
        lastInput++;
        if (lastInput < inputBuffer.length && inputBuffer[lastInput] == '.')
            lastInput++;
        if (lastInput < inputBuffer.length && inputBuffer[lastInput] >= '5')
        {
            // The carry runs from the last digit back; overflow out of the first digit leaves 1
            // followed by zeros and moves the point one place right, so 9.996 at three digits
            // becomes 100 with the point after two digits.
            for (int i = outputBuffer.length - 1; i >= 0; i--)
            {
                outputBuffer[i]++;
                if (outputBuffer[i] <= '9')
                    break;
                if (i == 0)
                {
                    outputBuffer[0] = '1';
                    pointInput++;
                }
                else
                    outputBuffer[i] = '0';
            }
        }
        // Position of the point relative to the first significant digit; zero or negative for
        // values below one.
        int pointOutput = pointInput - offset;
        int l = Math.min((negative ? 1 : 0) + pointOutput, outputBuffer.length);
        // All-zero input, or a value with more than ten zeros after the point, prints as 0.
        if (offset == inputBuffer.length || 
                (l <= 0 && pointOutput < -10))
            sb.append('0');
        else
        {
            if (negative)
                sb.append('-');
            if (l <= 0)
            {
                // negative exponent
                sb.append("0.");
                // One zero per place between the point and the first significant digit: 0.0012345
                // at three digits has pointOutput -3, so two zeros, then 123, giving 0.00123.
                while (pointOutput++ < -1)
                    sb.append("0");
                int lastOutput = outputBuffer.length - 1;
                while (outputBuffer[lastOutput] == '0')
                    lastOutput--;
                sb.append(outputBuffer, 0, lastOutput + 1);
            }
            else
            {
                // positive exponent
                sb.append(outputBuffer, negative ? offset - 1 : offset, l);
                // Trailing zeros are trimmed before deciding whether a fraction remains; if none
                // does, zeros are added up to the point, so 1234.5678 prints 1230 and 9.996 prints
                // 10.
                int lastOutput = outputBuffer.length - 1;
                while (outputBuffer[lastOutput] == '0')
                    lastOutput--;
                // For negative input this shift matches the offset - 1 start used for the integer
                // digits just above.
                if (negative)
                    pointOutput++;
                if (lastOutput + 1 - pointOutput > 0)
                    sb.append('.').append(outputBuffer, pointOutput, 
                            lastOutput - pointOutput + 1);
                else
                    while (pointOutput-- > outputBuffer.length)
                        sb.append('0');
            }
        }
    }
}
