/*
 * Builds a fresh store for each test by writing two Role elements to an XML file and loading it
 * with Loader.main. It then runs AddUser or Roles with standard output captured as one string. The
 * AddUser test also opens the store through Pos, in a transaction it rolls back, to read the
 * roles' contacts and the user's roles.
 */
package itec.biz.dlb;

import static org.junit.Assert.assertEquals;

import itec.biz.Role;
import itec.pos.Pos;
import itec.pos.PosFactory;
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

/** The command-line tools of the roles store, AddUser and Roles, on roles loaded from XML into a new store. */
public class AddUserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("target"));

    /** A new store holding the roles admin and programmer; its url. */
    private String store() throws Throwable {
        File xml = tmp.newFile("roles.xml");
        Files.write(xml.toPath(), ("<root xmlns:ixb='urn:torriza.com:ixb'><Role ixb:pkg='itec.biz' name='admin'/>"
            + "<Role ixb:pkg='itec.biz' name='programmer'/></root>").getBytes(StandardCharsets.UTF_8));
        // The url is dbm: followed by a folder inside this test's temporary folder, so each test
        // starts from an empty store.
        String url = "dbm:" + new File(tmp.getRoot(), "vData");
        Loader.main(new String[] { "--database", url, xml.getPath() });
        return url;
    }

    /** AddUser stores the user once and joins it to each role once. */
    @Test
    public void addsTheUserToEveryRole() throws Throwable {
        String url = store();
        assertEquals("Adding user: alice|Adding user to admin role|Adding user to programmer role|", printed(() -> AddUser.main(new String[] { url, "alice" })));
        // A second run reports that the user exists but still adds it to both roles; the checks
        // below show that no second alice ends up in either role.
        assertEquals("User already exists: alice|Adding user to admin role|Adding user to programmer role|", printed(() -> AddUser.main(new String[] { url, "alice" })));

        Pos pm = Pos.getPos(PosFactory.getPersistenceManagerFactory(url).getPersistenceManager());
        pm.currentTransaction().begin();
        for (Role r : pm.findList(Role.class)) assertEquals("[alice]", r.getContacts().toString());
        // The lookup is given Alice, while the user was added as alice.
        assertEquals("[admin, programmer]", DLBContact.getDLBContact(pm, "Alice").getRoles().toString());
        // Rolled back, so the reads leave the store as it was.
        pm.currentTransaction().rollback();
        pm.close();
    }

    /** Roles lists the roles of the store that db.url names. */
    @Test
    public void rolesListsTheRolesOfTheStore() throws Throwable {
        System.setProperty("db.url", store());
        try {
            // Compared as sets because the test does not fix the order in which Roles prints;
            // split drops the empty string after the last |.
            assertEquals(new TreeSet<>(Arrays.asList("admin", "programmer")), new TreeSet<>(Arrays.asList(printed(() -> Roles.main(new String[0])).split("\\|"))));
        } finally {
            System.clearProperty("db.url");
        }
    }

    /** What the tool prints, each line ended by |. */
    private static String printed(Runnable tool) {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            tool.run();
        } finally {
            System.setOut(out);
        }
        // Replacing the platform's line separator makes the expected strings the same on every
        // system.
        return b.toString().replace(System.lineSeparator(), "|");
    }
}
