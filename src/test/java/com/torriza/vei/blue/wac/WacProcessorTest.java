/*
 * Queues one WAC through a WacProcessor rooted in a fresh temporary folder, then lists it back and
 * checks its stored fields and the checksum suffix of its generated id. The folder is new for
 * every test, so the single queued file is the only entry getWacs can return.
 */
package com.torriza.vei.blue.wac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WacProcessorTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void queuedWacIsWrittenAndReadBack() throws Exception {
        // The third value from the supplier comes back as the dealer account checked below.
        final WacProcessor processor = new WacProcessor(folder.getRoot(), () -> new WacDataFile.User("tech", "ABC", "000042"), "Blue");
        final Calendar start = Calendar.getInstance();
        final File file = processor.queueWac("1HTMMAAL57H123456", "ESN1", 1234, Arrays.asList(
                new WacDataFile.KeyStroke(WacDataFile.KeyStroke.KeyStrokeType.Off),
                new WacDataFile.KeyStroke(WacDataFile.KeyStroke.KeyStrokeType.On)), start, Calendar.getInstance());

        assertTrue(file.getPath(), file.getParentFile().getName().equals("Pending"));
        final List<WacProcessor.Entry> wacs = processor.getWacs();
        assertEquals(1, wacs.size());
        assertFalse(wacs.get(0).isSubmitted());
        final WacDataFile wac = wacs.get(0).getWacDataFile();
        assertEquals(WacDataFile.EventType.DOCREP, wac.getEventType());
        // The chassis expected is the last eight characters of the first argument to queueWac.
        assertEquals("7H123456", wac.getVehicle().getChassis());
        assertEquals(1234, wac.getVehicle().getMileage());
        assertEquals("000042", wac.getUser().getDealerAccount());
        assertEquals(WacDataFile.KeyStroke.KeyStrokeType.On, wac.getKeyStrokes().get(1).getKeyStrokeType());

        // The id ends with the sum of the characters before it, modulo 256.
        final String id = wac.getWac();
        int sum = 0;
        // The last three characters are left out of the sum because they are the check digits
        // themselves.
        for (char c : id.substring(0, id.length() - 3).toCharArray()) {
            sum += c;
        }
        // %03d pads to three digits, and the remainder is at most 255; a sum of 1300, for
        // instance, gives 1300 - 5 * 256 = 20 and the suffix 020.
        assertEquals(String.format("%03d", sum % 256), id.substring(id.length() - 3));
        assertTrue(id.startsWith("7H123456_"));
    }
}
