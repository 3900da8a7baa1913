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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddUserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Roles loaded from XML into a new store; AddUser stores the user once and joins it to each role once. */
    @Test
    public void addsTheUserToEveryRole() throws Throwable {
        File xml = tmp.newFile("roles.xml");
        Files.write(xml.toPath(), ("<root xmlns:ixb='urn:torriza.com:ixb'><Role ixb:pkg='itec.biz' name='admin'/>"
            + "<Role ixb:pkg='itec.biz' name='programmer'/></root>").getBytes(StandardCharsets.UTF_8));
        String url = "dbm:" + new File(tmp.getRoot(), "vData");
        Loader.main(new String[] { "--database", url, xml.getPath() });

        assertEquals("Adding user: alice|Adding user to admin role|Adding user to programmer role|", addUser(url));
        assertEquals("User already exists: alice|Adding user to admin role|Adding user to programmer role|", addUser(url));

        Pos pm = Pos.getPos(PosFactory.getPersistenceManagerFactory(url).getPersistenceManager());
        pm.currentTransaction().begin();
        for (Role r : pm.findList(Role.class)) assertEquals("[alice]", r.getContacts().toString());
        assertEquals("[admin, programmer]", DLBContact.getDLBContact(pm, "Alice").getRoles().toString());
        pm.currentTransaction().rollback();
        pm.close();
    }

    private static String addUser(String url) {
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            AddUser.main(new String[] { url, "alice" });
        } finally {
            System.setOut(out);
        }
        return b.toString().replace(System.lineSeparator(), "|");
    }
}
