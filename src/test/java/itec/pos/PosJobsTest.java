/*
 * Drives the object store's entry points against dbm stores in a temporary folder. Loader fills a
 * store from XML, Admin lists it and backs it up, DecryptDB restores an encrypted backup, DBMCopy
 * copies an extent, and the two servlet filters run against container objects built from dynamic
 * proxies. Each test reads a store back through names(), which opens its own persistence manager
 * and leaves the store unchanged.
 */
package itec.pos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import itec.pos.dbm.DBMCopy;
import itec.pos.dbm.Part;
import itec.xml.Loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tools and servlet filters of the object store, each from its own entry point.
 */
public class PosJobsTest {
    /**
     * A new folder for each test, deleted afterwards, so every store starts empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A store URL is "dbm:" followed by a file path in the temporary folder.
     */
    private String store(String name) {
        return "dbm:" + new File(tmp.getRoot(), name);
    }

    /**
     * Lists each Part by its name, followed by "<" and its owner's name when it has one; a valve
     * owned by head gives "valve<head".
     */
    private static List<String> names(String url) {
        Pos pos = (Pos) PosFactory.getPersistenceManagerFactory(url).getPersistenceManager();
        pos.currentTransaction().begin();
        List<String> l = new ArrayList<String>();
        for (Part p : pos.findList(Part.class)) {
            l.add(p.getName() + (p.getOwner() == null ? "" : "<" + p.getOwner().getName()));
        }
        // The transaction only reads, so it is rolled back and the manager closed, leaving nothing
        // open on the store for the next step.
        pos.currentTransaction().rollback();
        pos.close();
        return l;
    }

    /**
     * Writes three parts to parts.xml (valve, with head nested as its owner, and piston), loads
     * them with Loader into the store vData, and returns that store's URL.
     */
    private String load() throws Throwable {
        File xml = tmp.newFile("parts.xml");
        Files.write(xml.toPath(), ("<root xmlns:ixb='urn:torriza.com:ixb'>"
                + "<Part ixb:pkg='itec.pos.dbm' name='valve' size='2'>"
                + "<owner><Part ixb:pkg='itec.pos.dbm' name='head' size='4'/></owner></Part>"
                + "<Part ixb:pkg='itec.pos.dbm' name='piston' size='3'/></root>").getBytes("UTF-8"));
        String url = store("vData");
        Loader.main(new String[] { "--database", url, xml.getPath() });
        return url;
    }

    @Test
    public void loaderLoadsXmlObjects() throws Throwable {
        // The nested owner becomes a Part of its own in the extent and is listed after the parts
        // at top level, three objects in all.
        assertEquals("[valve<head, piston, head]", names(load()).toString());
    }

    @Test
    public void adminListsAndBacksUpEncryptedAndDecryptDBRestores() throws Throwable {
        String url = load();
        PrintStream out = System.out;
        ByteArrayOutputStream listing = new ByteArrayOutputStream();
        // Admin prints to System.out, so the listing is captured there, and the original stream is
        // put back even if Admin throws.
        System.setOut(new PrintStream(listing, true));
        try {
            Admin.main(new String[] { "--list", "--info", url });
        } finally {
            System.setOut(out);
        }
        // The listing must mention Part piston and count the 3 objects loaded.
        assertTrue(listing.toString(), listing.toString().contains("Part piston") && listing.toString().contains("3 objects"));

        File home = tmp.newFolder("home");
        // --keep names the folder that the backup goes under; with --encrypt and --password the
        // backup is written as backup/latest/db.zip.enc.
        Admin.main(new String[] { "--keep", home.getPath(), "--encrypt", "--password", "pw", url });
        File backup = new File(home, "backup/latest/db.zip.enc");
        File dest = tmp.newFolder("restored");
        // Decrypting with the same password must succeed and must restore vData byte for byte,
        // compared with the live store file.
        assertTrue(DecryptDB.decrypt(backup.getPath(), dest.getPath(), "pw", null));
        assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "vData").toPath()),
                Files.readAllBytes(new File(dest, "vData").toPath()));
    }

    /** A backup cut off while writing its time stamp leaves the file empty; later backups still run. */
    @Test
    public void adminBacksUpOverAnEmptyTimeStamp() throws Throwable {
        String url = load();
        File home = tmp.newFolder("home");
        Admin.main(new String[] { "--keep", home.getPath(), url });
        // Cuts the time stamp left by the first backup down to zero bytes before the second run.
        Files.write(new File(home, "backup/latest/timestamp").toPath(), new byte[0]);
        Admin.main(new String[] { "--keep", home.getPath(), url });
        assertTrue(new File(home, "backup/latest/db.zip").exists());
    }

    @Test
    public void dbmCopyCopiesAnExtent() throws Throwable {
        String from = load();
        String to = store("copy");
        // The last argument names the class whose extent is copied; the copy must list the same
        // parts in the same order.
        DBMCopy.main(new String[] { from, to, Part.class.getName() });
        assertEquals(names(from), names(to));
    }

    /**
     * A container stand-in: each interface method answers from the given values, attributes are
     * kept in a map, and anything else is null.
     */
    private static <T> T fake(Class<T> type, final Map<String, Object> values) {
        // Each proxy has its own attribute map, so attributes set on one fake are not seen by
        // another.
        final Map<Object, Object> attributes = new HashMap<Object, Object>();
        InvocationHandler h = (proxy, m, args) -> {
            switch (m.getName()) {
                case "getAttribute": return attributes.get(args[0]);
                case "setAttribute": attributes.put(args[0], args[1]); return null;
                case "removeAttribute": attributes.remove(args[0]); return null;
                case "getInitParameter": return values.get(args[0]);
                // Any other method returns the value stored under its own name, such as
                // "getSession" or "getFilterName"; a method with a primitive return type left
                // unset makes the proxy throw NullPointerException.
                default: return values.get(m.getName());
            }
        };
        // The proxy is defined in the interface's own class loader and implements only that
        // interface.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, h));
    }

    private static void request(javax.servlet.Filter filter, final String name, final boolean fail,
            Map<String, Object> context) throws Exception {
        // The fakes nest: the request's getSession gives a session fake, whose getServletContext
        // gives the context fake.
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("getServletContext", fake(ServletContext.class, context));
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("getSession", fake(HttpSession.class, session));
        FilterChain chain = new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse res) throws ServletException {
                // The chain stores a Part through the Pos that the filter under test provides for
                // this request, by the name "main" or through the servlet support, and throwing
                // after the store makes the filter see a failed request.
                Pos pos = filter instanceof PersistenceManagerFilter ? PersistenceManagerFilter.getPos("main", false)
                        : ServletSupportFilter.getServletSupport(false).getPos();
                pos.makePersistent(new Part(name, 1));
                if (fail) throw new ServletException("failed");
            }
        };
        try {
            filter.doFilter(fake(HttpServletRequest.class, request), null, chain);
        } catch (ServletException e) {
            assertTrue(fail);
        }
    }

    /**
     * Both filters commit what a request stored, and roll back a request that failed.
     */
    @Test
    public void servletFiltersCommitOrRollBackEachRequest() throws Exception {
        String filterStore = store("filter");
        Map<String, Object> config = new HashMap<String, Object>();
        // The init parameter names begin with the filter name main, and getPos in the chain asks
        // for that same name.
        config.put("getFilterName", "main");
        config.put("main-db-url", filterStore);
        config.put("main-db-factory", "itec.pos.dbm.DBMPersistenceManagerFactory");
        PersistenceManagerFilter pmFilter = new PersistenceManagerFilter();
        pmFilter.init(fake(FilterConfig.class, config));
        // The context is null here, because this filter takes its store from the filter config.
        request(pmFilter, "kept", false, null);
        request(pmFilter, "dropped", true, null);
        pmFilter.destroy();
        // Only the part from the request that completed is in the store; the one named "dropped"
        // was rolled back.
        assertEquals("[kept]", names(filterStore).toString());

        String supportStore = store("support");
        Map<String, Object> context = new HashMap<String, Object>();
        // ServletSupportFilter reads its store URL from the context, not from a filter config, and
        // is never initialized here.
        context.put("database-url", supportStore);
        ServletSupportFilter ssFilter = new ServletSupportFilter();
        request(ssFilter, "kept", false, context);
        request(ssFilter, "dropped", true, context);
        assertEquals("[kept]", names(supportStore).toString());
    }
}
