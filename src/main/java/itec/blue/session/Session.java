/*
 * Persists service sessions as DSession rows, whose text content is read into the SFSession
 * element tree and written back through ObjectReader. Loading renames legacy panel class names
 * throughout the tree of split, tear-off and panel elements. The main method is a command-line
 * tool. Its -dump mode walks each chosen session's tree by reflection and writes every LSString,
 * keyed by its getter path, to a properties file. Its -insert mode reads such a file back into
 * every session for one locale and saves them all in one transaction.
 */
package itec.blue.session;

import com.torriza.serviceframework.BlueSplit;
import com.torriza.serviceframework.BlueTearOff;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFPanel;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.util.LSString;

import itec.blue.BlueBusLogPanel;
import itec.blue.VehicleInformationPanel;
import itec.util.ReflectionHelper;
import itec.v.ChangeLog;
import itec.v.data.BlueData;
import itec.v.data.BlueDataAccess;
import itec.v.elec.DSession;
import itec.xml.IXInfo;
import itec.xml.IXSimpleInfo;
import itec.xml.ObjectReader;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.SAXException;

public class Session extends SFSession
{
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(Session.class);


    /**
     * Drops a trailing ".session" (8 characters) first, so "cab.session" and "cab" find the same
     * row; a null result or a NoResultException from the lookup both count as absent.
     */
    public static boolean sessionExists(String name)
    {
        logger.debug("getting stream for " + name);

        if (name.endsWith(".session"))
            name = name.substring(0,name.length()-8);

        try
        {
            final DSession dSession = DSession.find(BlueData.getDataAccess().getEntityManager(), name);
            return (dSession != null);
        }
        catch(javax.persistence.NoResultException e)
        {
            return false;
        }
    }

    /**
     * Strips the same suffix, then wraps the stored text in a StringReader; returns null when no
     * row exists or its content is null.
     */
    public static Reader getReaderForSession(String name)
    {
        logger.debug("getting stream for " + name);

        if (name.endsWith(".session"))
            name = name.substring(0,name.length()-8);

        final DSession dSession = DSession.find(BlueData.getDataAccess().getEntityManager(), name);
        if (dSession != null && dSession.getContent() != null)
        {
            return new StringReader(dSession.getContent());
        }

        return null;
    }

    public Session(String n)
    {
        this();
        // Passes the reader to load, so the legacy panel renames are applied here as well.
        load(getReaderForSession(n));
    }

    public Session()
    {

    }

    /**
     * Walks the tree depth-first: split elements recurse into both halves and tear-offs into every
     * panel. A panel whose getPanel() value equals oldClass is switched to newClass; other element
     * types are left alone.
     */
    private void replacePanel(final Element<?> element, final String oldClass, final String newClass)
    {
        if (element instanceof BlueSplit.SplitElement)
        {
            final BlueSplit.SplitElement e = (BlueSplit.SplitElement)element;
            replacePanel(e.getA(), oldClass, newClass);
            replacePanel(e.getB(), oldClass, newClass);
        }
        else if (element instanceof BlueTearOff.TearOffElement)
        {
            final BlueTearOff.TearOffElement e = (BlueTearOff.TearOffElement)element;
            for (final Element<?> f : e.getPanels())
            {
                replacePanel(f, oldClass, newClass);
            }
        }
        else if (element instanceof SFPanel)
        {
            if (oldClass.equals(((SFPanel<?>)element).getPanel()))
                ((SFPanel<?>)element).setPanel(newClass);
        }
    }

    /**
     * One log line: a description, the user taken from the user.name system property, and the
     * creation time; the no-argument constructor leaves all three null.
     */
    public static class SessionLogEntry
    {
        private String description;
        private String user;
        private Date date;

        public SessionLogEntry()
        {

        }

        public SessionLogEntry(final String desc)
        {
            this.description = desc;
            this.user = System.getProperty("user.name");
            this.date = new Date();
        }

        public String getDesc()
        {
            return description;
        }

        public void setDesc(final String desc)
        {
            this.description = desc;
        }

        public String getUser()
        {
            return user;
        }

        public void setUser(final String user)
        {
            this.user = user;
        }

        /**
         * Exposes the date as epoch milliseconds, the form setTime takes back; null when no date
         * is set.
         */
        public Long getTime()
        {
            return (date != null ? date.getTime() : null);
        }

        public void setTime(final Long time)
        {
            this.date = new Date(time);
        }

        public void setDate(final Date date)
        {
            this.date = date;
        }

        @Override
        public String toString()
        {
            return date + ": " + user + " : " + description;
        }
    }

    /**
     * Holder kept under the session's "log" property. setList copies the given list, but the list
     * constructor keeps the caller's list itself, so later changes to that list show through
     * getList.
     */
    public static class SessionLog
    {
        private List<SessionLogEntry> entries = new ArrayList<SessionLogEntry>();

        public List<SessionLogEntry> getList()
        {
            return entries;
        }

        public void setList(final List<SessionLogEntry> list)
        {
            this.entries = new ArrayList<SessionLogEntry>(list);
        }

        public SessionLog()
        {
        }

        public SessionLog(final List<SessionLogEntry> list)
        {
            entries = list;
        }
    }

    @Override
    public void load(final Reader reader)
    {
        // The superclass must load first so that getElement returns the newly read tree before the
        // renames run.
        super.load(reader);

        final Element<?> e = this.getElement();
        // Maps three legacy panel class names onto current classes; each call walks the whole tree
        // again.
        replacePanel(e, "itec.blue.LogPanel", BlueBusLogPanel.class.getName());
        replacePanel(e, "com.torriza.serviceframework.panels.BusLogPanel", BlueBusLogPanel.class.getName());
        replacePanel(e, "itec.blue.VehicleInfomationPanel", VehicleInformationPanel.class.getName());
    }

    public List<SessionLogEntry> getLog()
    {
        // Fetches the "log" property, passing a new empty SessionLog as the second argument, and
        // returns that holder's own list rather than a copy.
        return getProperty("log", new SessionLog()).getList();
    }

    public void setLog(final List<SessionLogEntry> list)
    {
        // The new SessionLog keeps the caller's list without copying it.
        this.setProperty("log", new SessionLog(list));
    }

    /**
     * Command-line entry point whose mode is chosen by args[0]; any other argument shape prints
     * usage and exits with status 1, and finishing either mode exits with 0.
     */
    public static void main(final String[] args) throws Exception
    {
        {
            Properties map = null;
            Locale lsLocale = null;

            if (args.length >= 2 && "-dump".equals(args[0]))
            {
                final BlueDataAccess dataAccess = new BlueDataAccess(new File("./"));

                final List<DSession> list;

                // With only an output path every session is exported; otherwise only those whose
                // engineeringName appears among args[2] onward.
                if(args.length == 2)
                    list = dataAccess.getAll(DSession.class);
                else
                {
                    final javax.persistence.criteria.CriteriaQuery<DSession> criteria = dataAccess.getEntityManager().getCriteriaBuilder().createQuery(DSession.class);
                    final javax.persistence.criteria.Root<DSession> session = criteria.from(DSession.class);
                    // Builds an IN query from the remaining arguments, so "-dump out.properties A
                    // B" selects sessions A and B.
                    criteria.select(session).where(session.get("engineeringName").in((Object[])Arrays.copyOfRange(args, 2, args.length)));
                    list = dataAccess.getEntityManager().createQuery(criteria).getResultList();
                }

                try (java.io.Writer fw = java.nio.file.Files.newBufferedWriter(java.nio.file.Paths.get(args[1]), StandardCharsets.UTF_8))
                {
                    // Overrides keys() to enumerate the keys in natural sorted order through a
                    // TreeSet.
                    map = new Properties()
                    {
                        @Override
                        public synchronized Enumeration<Object> keys()
                        {
                            return Collections.enumeration(new java.util.TreeSet<Object>(super.keySet()));
                        }
                    };

                    for (DSession data : list)
                    {
                        try
                        {
                            // Each session's keys start with its engineering name, so differently
                            // named sessions never overwrite each other's entries.
                            map.putAll(exportSessionSymbols(data));
                        }
                        catch (Throwable t)
                        {
                            System.err.println("Encountered an error processing session '" + data.getEngineeringName() + "':");
                            t.printStackTrace();
                            // A failure in any one session stops the whole dump with status 1
                            // before the file is stored.
                            System.exit(1);
                        }
                    }

                    map.store(fw, null);
                }
            }
            else if (args.length == 4 && "-insert".equals(args[0]))
            {
                // The -insert mode takes a locale, a properties file decoded as ISO-8859-1, and a
                // connection URL for an embedded Derby database opened through OpenJPA.
                lsLocale = new Locale(args[1]);
                map = new Properties();
                try (java.io.Reader fr = java.nio.file.Files.newBufferedReader(java.nio.file.Paths.get(args[2]), StandardCharsets.ISO_8859_1))
                {
                    map.load(fr);
                }

                ChangeLog.enabled = false;

                final Map<String,String> properties = new HashMap<String,String>();

                properties.put("openjpa.ConnectionURL", "" + args[3]);
                properties.put("openjpa.ConnectionDriverName", "org.apache.derby.jdbc.EmbeddedDriver");
                properties.put("openjpa.DynamicEnhancementAgent", "false");
                final javax.persistence.EntityManagerFactory entityManagerFactory = org.apache.openjpa.persistence.OpenJPAPersistence.createEntityManagerFactory("denim", null, properties);
                final javax.persistence.EntityManager entityManager = entityManagerFactory.createEntityManager(null);

                // Every session is rewritten inside one transaction, committed only after the loop
                // ends.
                entityManager.getTransaction().begin();

                for (DSession data : BlueDataAccess.getAll(entityManager, DSession.class))
                {
                    try
                    {
                        final StringWriter fw = new StringWriter();
                        importSessionSymbols(data, map, lsLocale).store(fw);
                        data.setContent(fw.toString());
                        entityManager.persist(data);
                    }
                    catch (Throwable t)
                    {
                        // A failing session is reported and keeps its old content, and the loop
                        // carries on, whereas -dump aborts.
                        System.err.println("Encountered an error processing session '" + data.getEngineeringName() + "':");
                        t.printStackTrace();
                    }
                }

                entityManager.getTransaction().commit();

                entityManager.close();
                entityManagerFactory.close();
            }
            else
            {
                System.err.println("Usage: (-dump file.properties|-insert LOCALE file.properties denim) sessionfiles");
                System.exit(1);
            }
        }

        System.exit(0);
    }

    /**
     * Export the symbols for this element tree
     *
     * @param  data DSession to be dumped
     */
    private static Properties exportSessionSymbols(final DSession data) throws Exception
    {
        final Session session = new Session();

        // Loading through load also applies the legacy panel renames before the symbols are read.
        session.load(new StringReader(data.getContent()));

        // A null map selects export mode in symbols, and the default locale decides which LSString
        // value is read.
        return symbols(session.getElement(), data.getEngineeringName(), Locale.getDefault(), null, Locale.getDefault());
    }

    /**
     * Import the symbols for this element tree
     *
     * @param  data DSession to be written
     */
    private static Session importSessionSymbols(final DSession data, final Properties map, final Locale lsLocale) throws Exception
    {
        final Session session = new Session();

        session.load(new StringReader(data.getContent()));

        // Passing the map switches symbols to write mode: it fills each LSString for lsLocale in
        // place, and its returned Properties is ignored.
        symbols(session.getElement(), data.getEngineeringName(), Locale.getDefault(), map, lsLocale);

        return session;
    }

    /**
     * Generic implementation of symbols
     *
     * @param  o Object to collect symbols for
     * @param  name Base name to prepend to symbols
     */
    private static Properties symbols(Object o, final String name, final Locale keyLocale, final Properties map, final Locale targetLocale)
            throws Exception
    {
        // In export mode (map null) this returns a key-to-text map; in import mode it returns an
        // empty one. Keys grow as the walk descends: a getter adds "." plus its method name, and a
        // collection element adds "[index]". So element 0 of getter getNames under session S1
        // gives "S1.getNames[0]".
        if (o == null)
            return new Properties();

        final Properties properties = new Properties();

        // Object arrays become lists so that the Collection branch can index them; primitive
        // arrays match no branch and add nothing.
        if (o.getClass().isArray())
        {
            if ( ! o.getClass().getComponentType().isPrimitive() )
                o = Arrays.asList( (Object[]) o );
        }

        // Strings end the walk with no keys, as does any object that is not an Element, Collection
        // or LSString.
        if (o instanceof String)
            ;
        else if (o instanceof Element)
        {
            final ReflectionHelper rh = ReflectionHelper.getInstance();

            // Recurses into the value of every getter that ReflectionHelper reports for the
            // element's class.
            for (final Method m : rh.gettersForClass(o.getClass()))
            {
                properties.putAll( symbols(m.invoke(o), name + "." + m.getName(), keyLocale, map, targetLocale) );
            }
        }
        else if (o instanceof Collection)
        {
            int i = 0;
            for (final Object element : (Collection<?>)o)
            {
                // Indexes follow the collection's iteration order, so the keys depend on that
                // order.
                properties.putAll( symbols(element, name + "[" + (i++) + "]", keyLocale, map, targetLocale) );
            }
        }
        else if (o instanceof LSString)
        {
            final LSString lsString = (LSString)o;

            if (map == null)
            {
                properties.put(name, lsString.getValue(keyLocale));
            }
            else
            {
                final Object targetValue = map.get(name);

                // A key absent from the file is reported on stderr, and the LSString keeps its old
                // value.
                if (targetValue == null)
                {
                    System.err.println("missing key: " + name);
                }
                else
                {
                    lsString.setValue(targetLocale, (CharSequence)map.get(name));
                }
            }
        }

        return properties;
    }

    public <T extends Element<?>> Collection<T> findElements(final String name, final Class<T> cls)
    {
        // A null name or cls matches anything, so findElements(null, null) returns every element
        // reachable through splits and tear-offs, with parents before children.
        return findElements(name, cls, null, getElement());
    }

    private static <T extends Element<?>> Collection<T> findElements(final String name, final Class<T> cls, final String elementName, final Element<?> element)
    {
        final List<T> rtn = new ArrayList<T>();

        // Only tear-off children carry a name, their tab title read in Locale.US. The root and
        // split halves get null, so a non-null name can only match a direct tear-off panel.
        if ((cls == null || cls.isInstance(element))
            &&
            (name == null || name.equals(elementName)))
        {
            rtn.add((T)element);
        }

        if (element instanceof BlueSplit.SplitElement)
        {
            final BlueSplit.SplitElement e = (BlueSplit.SplitElement)element;

            rtn.addAll(findElements(name, cls, null, e.getA()));
            rtn.addAll(findElements(name, cls, null, e.getB()));
        }
        else if (element instanceof BlueTearOff.TearOffElement)
        {
            final BlueTearOff.TearOffElement e = (BlueTearOff.TearOffElement)element;

            // Names and panels are paired by index: the loop runs over the size of the names list
            // and reads panels at the same position.
            for (int i = 0, len = e.getNames().size(); i < len; i++)
            {
                rtn.addAll(findElements(name, cls, e.getNames().get(i).getValue(Locale.US), e.getPanels().get(i)));
            }
        }

        return rtn;
    }

    @Override
    public void store(final Writer writer)
    {
        try
        {
            // Serializes this session through ObjectReader with an IXSimpleInfo marking "log" as
            // IXInfo.TRANSIENT; a SAXException is rethrown unchecked.
            new ObjectReader(null, new IXSimpleInfo("log", IXInfo.TRANSIENT), false).serialize(writer, this, true);
        }
        catch (SAXException e)
        {
            throw new RuntimeException(e);
        }
    }


    /**
     * Getter for scripted macros
     *
     * @return Collection( Blue.ScriptedSignalDef )
     */
    public Collection<itec.blue.Blue.ScriptedSignalDef> getMacros() {
        // Backed by the Blue singleton rather than by a field, so every Session instance reads the
        // same definitions.
        return itec.blue.Blue.getInstance().getScriptedSignalDefs();
    }

    /**
     * Setter for scripted macros
     *
     * @param macros Collection( Blue.ScriptedSignalDef )
     */
    public void setMacros(Collection<itec.blue.Blue.ScriptedSignalDef> macros)
    {
        // Replaces the definitions on the Blue singleton, which every Session shares.
        itec.blue.Blue.getInstance().setScriptedSignalDefs(macros);
    }

}
