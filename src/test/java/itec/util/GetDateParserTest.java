/*
 * Tests GetDateParser.parseDate on absolute dates in several written forms and on time zones given
 * by name and by offset. It also covers relative phrases counted from now or from a given date,
 * and text it must reject with ParseException. Results are compared as local-time strings.
 */
package itec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class GetDateParserTest {
    /**
     * Formats the Date in the JVM's default zone, so the expected strings are local wall-clock
     * times.
     */
    private static String local(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(GetDateParser.parseDate(text));
    }

    @Test
    public void absoluteDatesAndTimes() throws ParseException {
        // A date with no time gives midnight.
        assertEquals("2010-01-05 00:00:00", local("2010-01-05"));
        // pm adds 12 hours: 2:30 pm is 14:30.
        assertEquals("2010-01-05 14:30:00", local("1/5/2010 2:30 pm"));
        assertEquals("2010-01-05 09:00:00", local("Jan 5th, 2010 at 9 am"));
        assertEquals("2010-01-05 12:15:30", local("5 January 2010 12:15:30"));
    }

    @Test
    public void timeZones() throws ParseException {
        Date est = GetDateParser.parseDate("2010-01-05 10:00 EST");
        // One instant: 10:00 at -5 hours is 15:00 GMT and 16:00 at +0100.
        assertEquals(GetDateParser.parseDate("2010-01-05 15:00 GMT"), est);
        assertEquals(GetDateParser.parseDate("2010-01-05 10:00 -0500"), est);
        assertEquals(GetDateParser.parseDate("2010-01-05 16:00 +0100"), est);
    }

    @Test
    public void relativeDates() throws ParseException {
        Calendar c = Calendar.getInstance();
        // Local midnight of the next day, which "tomorrow" must give.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, 1);
        assertEquals(c.getTime(), GetDateParser.parseDate("tomorrow"));
        assertEquals("2010-01-12 00:00:00", local("1 week after 2010-01-05"));
        // Two hours before midnight on the 5th is 22:00 on the 4th.
        assertEquals("2010-01-04 22:00:00", local("two hours before 2010-01-05"));
        long ago = System.currentTimeMillis() - GetDateParser.parseDate("3 days ago").getTime();
        // 3 days is 259200 s; up to an hour plus 5 s off is allowed for a daylight saving change
        // and the gap between the two clock reads.
        assertEquals(3 * 86400, ago / 1000, 3600 + 5);
        Calendar friday = Calendar.getInstance();
        friday.setTime(GetDateParser.parseDate("next friday"));
        assertEquals(Calendar.FRIDAY, friday.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void badTextIsAParseException() {
        // Month 13 and 13 pm are out of range, and the empty string must fail too.
        for (String s : new String[] { "garbage", "2010-13-01", "13:00 pm", "" }) {
            try {
                GetDateParser.parseDate(s);
                fail(s);
            } catch (ParseException e) {
                // expected
            }
        }
    }
}
