/*
 * Feeds INIFile text from memory, both through its constructor and through main on a swapped
 * standard input, and checks how sections, keys and comma lists are read.
 */
package itec.util.win32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class INIFileTest {
    private static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** The job: main reads an INI file from standard input and prints section.key: values. */
    @Test
    public void mainPrintsKeys() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(text("[Vendor]\nName=Link\nDevices=1,2\n"));
            System.setOut(new PrintStream(buf, true));
            INIFile.main(new String[0]);
        } finally {
            // Standard streams are global, so they are put back even when main throws.
            System.setIn(in);
            System.setOut(out);
        }
        // A comma list splits into items, and Devices prints before Name although it came second.
        assertEquals("Vendor.Devices: [1, 2]\nVendor.Name: [Link]\n", buf.toString().replace("\r", ""));
    }

    /** Lexing: comments, blanks, CRLF, '=' inside values, empty values and entries, key case. */
    @Test
    public void lexingRules() throws IOException {
        INIFile ini = new INIFile(text("top = 1\r\n; comment\n# other\n[ Main ]\n"
            + "Url = http://h/?a=b\nList= a ,, b c ,\nEmpty=\nName=x;y\n"));
        // A key before any section belongs to section "", and section and key lookups ignore case.
        assertEquals(Arrays.asList("1"), ini.get("", "top"));
        assertEquals("http://h/?a=b", ini.getOne("main", "URL"));
        // Items are trimmed and empty ones dropped, while the blank inside "b c" stays; a key with
        // no value gives null, and a ';' inside a value is kept.
        assertEquals(Arrays.asList("a", "b c"), ini.get("Main", "List"));
        assertNull(ini.get("Main", "Empty"));
        assertEquals("x;y", ini.getOne("Main", "Name"));
    }

    @Test(expected = IOException.class)
    public void unclosedSectionIsAnError() throws IOException {
        new INIFile(text("[Main\nk=v\n"));
    }
}
