/*
 * Command-line tool and static API that copy the extents of chosen classes, subclasses included,
 * from a source JDO database into a target one. The URL entry opens a read-only source inside a
 * transaction that is rolled back afterwards. It then calls an overload that opens the target,
 * runs the object copy inside a target transaction and commits it. The innermost copy walks each
 * extent, drops excluded objects, records only the id and class of null-set objects, stores the
 * rest with put, and finally stamps the target's last-modified time.
 */
package itec.pos.dbm;

import itec.pos.Pos;
import itec.pos.PosFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.jdo.Extent;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tool to make a copy of a database that contains only the classes
 * that are passed as arguments, including their subclasses.
 * Instances of classes in the null set are not copied, but their
 * id's are still registered in the target database.
 * Instances of classes in the exclude set are skipped entirely.
 */
public final class DBMCopy {
    private static Log logger = LogFactory.getLog(DBMCopy.class);

    /**
     * Usage: DBMCopy sourceUrl targetUrl class+ [-null nullclasses+] [-exclude nullclasses+]
     * @param args The arguments.
     */
    public static void main(String[] args) throws Exception {
        // Needs the two URLs plus at least one more argument; otherwise usage is printed and the
        // JVM exits with status 1.
        if (args.length < 3) {
            System.err.println("Usage: DBMCopy sourceUrl targetUrl class+ [-null nullclasses+] [-exclude nullclasses+]");
            System.exit(1);
        }
        List<Class<?>> clist = new ArrayList<>();
        
        // Class names start at index 2 and run to the first argument beginning with a dash; for 'a
        // b x.A x.B -null x.C' this yields A and B and leaves i at 4.
        int i = 2;
        for (; i < args.length && !args[i].startsWith("-"); i++)
            clist.add(Class.forName(args[i]));

        Class<?>[] classes = clist.toArray(new Class[clist.size()]);
        // The same list is reused for each group, so it is emptied once each array is taken.
        clist.clear();

        // -null is only looked for before -exclude; an unrecognised dash argument here leaves both
        // extra lists empty.
        if (i < args.length && args[i].equals("-null")) {
            i++;
            for (; i < args.length && !args[i].startsWith("-"); i++)
                clist.add(Class.forName(args[i]));
        }

        Class<?>[] nullClasses = clist.toArray(new Class[clist.size()]);
        clist.clear();

        if (i < args.length && args[i].equals("-exclude")) {
            i++;
            // The exclude group takes every remaining argument, without stopping at dashes.
            for (; i < args.length; i++)
                clist.add(Class.forName(args[i]));
        }

        Class<?>[] exClasses = clist.toArray(new Class[clist.size()]);

        copy(args[0], args[1], classes, nullClasses, exClasses);
    }

    public static void copy(String fromUrl, String toUrl, Class<?>[] classes,
            final Class<?>[] nullClassesArray, final Class<?>[] excludeClassesArray)
            throws IOException {

        Properties properties = new Properties();
        properties.put("javax.jdo.option.ConnectionURL", fromUrl);
        // The source is only read, so its transaction is rolled back rather than committed.
        properties.put("fastobjects.transaction.readOnly", "true");
        PersistenceManager source = PosFactory.getPersistenceManagerFactory(
                 properties).getPersistenceManager();
        
        try {
            source.currentTransaction().begin();
            copy(source, toUrl, classes, nullClassesArray, excludeClassesArray);
            source.currentTransaction().rollback();
        } finally {
            // Close failures are logged, not thrown, so they cannot replace an exception from the
            // copy.
            try {
                source.close();
            } catch (Throwable t) {
                logger.warn("Failed to close db.", t);
            }
        }
    }

    /**
     * True when cls is a listed class or a subtype of one; an empty array gives false.
     */
    static boolean oneOf(Class<?>[] classes, Class<?> cls) {
        for (int i = 0; i < classes.length; i++)
            if (classes[i].isAssignableFrom(cls)) return true;
        return false;
    }

    public static void copy(PersistenceManager source, String toUrl,
            Class<?>[] classes, final Class<?>[] nullClassesArray,
            final Class<?>[] excludeClassesArray) throws IOException {
        // -1 means no timestamp was given, so the source's own last-modified time is used.
        copy(source, toUrl, classes, nullClassesArray, excludeClassesArray, -1);
    }

    /**
     * Copy objects of type classes out of source into the database at toUrl.
     * @param source The source PersistenceManager.
     * @param toUrl The connection URL of the destination database.
     * @param classes The classes to be copied.
     * @throws IOException
     */
    public static void copy(PersistenceManager source, String toUrl,
            Class<?>[] classes, final Class<?>[] nullClassesArray,
            final Class<?>[] excludeClassesArray, long lastModifiedTimestamp) throws IOException {

        Properties properties = new Properties();
        properties.put("javax.jdo.option.ConnectionURL", toUrl);
        // The manager is unwrapped through Pos to reach the DBMPersistenceManager, whose put,
        // putNull and setLastModified the copy needs.
        DBMPersistenceManager target =(DBMPersistenceManager) Pos.getPos(
                PosFactory.getPersistenceManagerFactory(properties)
                        .getPersistenceManager()).getRealPersistenceManager();
        
        try {
            target.currentTransaction().begin();
            copy(source, target, classes, nullClassesArray, excludeClassesArray, lastModifiedTimestamp);
            // Commit happens only if the copy returns; if it throws, the target is closed without
            // committing.
            target.currentTransaction().commit();
        } finally {
            target.close();
        }
    }

    public static void copy(PersistenceManager source,
            final DBMPersistenceManager target, Class<?>[] classes,
            final Class<?>[] nullClassesArray,
            final Class<?>[] excludeClassesArray, long lastModifiedTimestamp) throws IOException {

        Pos sourcePos = Pos.getPos(source);
        
        int count = 0;
        
        for (int i = 0; i < classes.length; i++) {
            logger.debug("copying " + classes[i].getName());
            // true pulls in subclass instances, so listing both a class and its subclass visits
            // the subclass objects once under each.
            Extent e = source.getExtent(classes[i], true);
            Iterator<?> iter = e.iterator();
            while (iter.hasNext()) {
                // Progress is logged before every thousandth object; count also includes skipped
                // and null-set objects.
                if (count % 1000 == 0)
                    logger.debug("copied " + count + " objects.");
                count++;
                Object o = iter.next();
                Class<?> cls = o.getClass();
                // Exclusion is checked first, so a class in both sets is skipped rather than
                // nulled.
                if (oneOf(excludeClassesArray, cls)) {
                    continue;
                }
                if (oneOf(nullClassesArray, cls)) {
                    // The source id's string form is parsed as a long, so this path expects
                    // numeric object ids.
                    target.putNull(Long.parseLong(sourcePos.objectIdToString(JDOHelper.getObjectId(o))), cls);
                    continue;
                }
                target.put(o);
            }
            e.close(iter);
        }
        // A positive timestamp argument wins; zero or negative falls back to the source's
        // last-modified time.
        target.setLastModified(lastModifiedTimestamp > 0 ? lastModifiedTimestamp : sourcePos.lastModified());
        logger.debug("DBMCopy count=" + count);
    }

}
