package itec.biz.dlb;

import static org.junit.Assert.assertEquals;

import itec.xml.Loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RolesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("target"));

    /** Roles lists the roles of the store that db.url names. */
    @Test
    public void listsTheRolesOfTheStore() throws Throwable {
        File xml = tmp.newFile("roles.xml");
        Files.write(xml.toPath(), ("<root xmlns:ixb='urn:torriza.com:ixb'><Role ixb:pkg='itec.biz' name='admin'/>"
            + "<Role ixb:pkg='itec.biz' name='programmer'/></root>").getBytes(StandardCharsets.UTF_8));
        String url = "dbm:" + new File(tmp.getRoot(), "vData");
        Loader.main(new String[] { "--database", url, xml.getPath() });

        PrintStream out = System.out;
        ByteArrayOutputStream listed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(listed, true));
        System.setProperty("db.url", url);
        try {
            Roles.main(new String[0]);
        } finally {
            System.setOut(out);
            System.clearProperty("db.url");
        }
        assertEquals(new TreeSet<>(Arrays.asList("admin", "programmer")), new TreeSet<>(Arrays.asList(listed.toString().trim().split("\\R"))));
    }
}
