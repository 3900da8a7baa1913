/*
 * Formats each log record as one line: the time, the level padded to 7 characters, the thread name
 * and the caller's file:line, then the message. A thrown exception's stack trace follows the line.
 * A full date line comes first whenever the day of year differs from the previous record's. The
 * last day, the reusable Date and Calendar and the prefix width carry over between calls, and
 * format is synchronized so that concurrent records do not interleave updates to them.
 */
package itec.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class ITraceFormatter extends Formatter {

    private static final String lineEnd = System.getProperty("line.separator");
    /**
     * Starts at 0, which no DAY_OF_YEAR value equals (1 to 366), so the first record always gets a
     * date line.
     */
    private int last_day_of_year;
    private DateFormat dateFormat, timeFormat;
    /**
     * Required by the DateFormat.format overload that appends to a StringBuffer; its result is
     * never read.
     */
    private FieldPosition dummy = new FieldPosition(0);
    private Date tmpDate = new Date();
    private Calendar tmpCal = Calendar.getInstance();
    /**
     * Width of the previous record's prefix. Each prefix is padded to at least this, so the width
     * only grows and messages stay aligned.
     */
    private int prefixWidth = 0;

    public ITraceFormatter() {
        this(true);
    }

    /**
     * Constructor
     *
     * @param millis Whether to include milliseconds in the generated output
     */
    public ITraceFormatter(boolean millis) {
        dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
        timeFormat = new SimpleDateFormat(millis ? "HH.mm.ss.SSSS" : "HH.mm.ss");
    }

    /**
     * Walks from the outermost frame inward and stops at the first frame from a logging package,
     * then returns the frame just outside it. Example: for [this method, format, …, Logger.log,
     * Foo.bar, main], stack[i] ends as Foo.bar, the code that called the logger.
     */
    private StackTraceElement findStackTraceElement() {
        StackTraceElement[] stack;

        stack = new Throwable().getStackTrace();

        int i = stack.length;
        if (i == 0) {
            return null;
        }
        for (; i > 0; i--) {
            String nm = stack[i - 1].getClassName();
            if (nm.startsWith("java.util.logging.") ||
                nm.startsWith("itec.util.logging") ||
                nm.startsWith("org.apache.commons.logging."))
            {
                break;
            }
        }

        return stack[i];
    }

    /**
     * Overrides <code>Formatter.format</code>.
     *
     * @param record the logging event as a LogRecord
     *
     * @return A formatted String.
     */
    @Override
    synchronized public String format(LogRecord record) {

        StringBuffer sb = new StringBuffer();

        long millis = record.getMillis();
        tmpCal.setTimeInMillis(millis);
        tmpDate.setTime(millis);

        int day_of_year = tmpCal.get(Calendar.DAY_OF_YEAR);

        if (day_of_year != last_day_of_year) {
            last_day_of_year = day_of_year;
            dateFormat.format(tmpDate, sb, dummy);
            sb.append(lineEnd);
        }

        timeFormat.format(tmpDate, sb, dummy);
        sb.append(' ');
        String levelName = record.getLevel().getName();
        sb.append(levelName);
        // Post-increment appends 7 minus the name length spaces: "INFO" gets 3 and "WARNING" gets
        // none.
        for (int l = levelName.length(); l++ < 7;) {
            sb.append(' ');
        }
        sb.append(" [");
        sb.append(Thread.currentThread().getName());
        sb.append("] ");
        StackTraceElement caller = findStackTraceElement();
        if (caller != null) {
            sb.append(caller.getFileName());
            sb.append(":");
            sb.append(caller.getLineNumber());
        }
        while (sb.length() < prefixWidth) {
            sb.append(' ');
        }
        // Measured from the last newline, so a date header line on the same record does not count
        // toward the width.
        prefixWidth = sb.length() - sb.lastIndexOf("\n") - 1;
        sb.append(" - ");
        sb.append(formatMessage(record));

        sb.append(lineEnd);

        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            } catch (Throwable ex) {
            }
        }
        return sb.toString();
    }
}
