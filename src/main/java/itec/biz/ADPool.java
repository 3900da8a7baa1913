/*
 * Hands out LDAP directory contexts from a process-wide singleton and keeps returned ones on an
 * idle stack for reuse. A caller gets a context with getConnection, gives it back with close when
 * done, or calls evict if it failed. Settings come from system properties each time a new
 * connection is made. Searches are set to throw on referrals instead of following them, and
 * cleanupReferrals only logs them.
 */
package itec.biz;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ReferralException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A pool of connections to the directory (LDAP) that contacts are looked up in. The directory is
 * named by the system properties itec.biz.ADPool.url (e.g. ldap://host:389/DC=corp,DC=example),
 * .user and .password; without a url there is no directory and getConnection gives null.
 */
public class ADPool {

    private static final Log logger = LogFactory.getLog(ADPool.class);

    /**
     * The class's full name followed by a dot, to which url, user and password are appended.
     */
    private static final String PREFIX = ADPool.class.getName() + ".";

    /**
     * Created lazily and guarded by the class lock that getInstance holds.
     */
    private static ADPool instance;

    /**
     * Used as a LIFO stack, so the most recently returned context is reused first. All access
     * synchronizes on the deque itself.
     */
    private final Deque<DirContext> idle = new ArrayDeque<DirContext>();

    public static synchronized ADPool getInstance() {
        if (instance == null) {
            instance = new ADPool();
        }
        return instance;
    }

    /**
     * @return an idle connection, or a new one; null when no directory is configured
     * @throws NamingException when the directory cannot be reached
     */
    public DirContext getConnection() throws NamingException {
        // The lock is held only for the pop, so the slow connect below runs outside it and does
        // not hold up other threads.
        synchronized (idle) {
            if (!idle.isEmpty()) {
                return idle.pop();
            }
        }
        // Read anew for every new connection, so a changed property applies to new contexts but
        // not to pooled ones.
        String url = System.getProperty(PREFIX + "url");
        if (url == null) {
            logger.debug("No directory configured (" + PREFIX + "url)");
            return null;
        }
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        // Makes searches raise ReferralException instead of contacting other servers.
        env.put(Context.REFERRAL, "throw");
        String user = System.getProperty(PREFIX + "user");
        // Without a user no security settings are made, so the bind uses the provider's default
        // authentication.
        if (user != null) {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, System.getProperty(PREFIX + "password", ""));
        }
        // Connects now, so an unreachable directory surfaces here as a NamingException.
        return new InitialDirContext(env);
    }

    /** Gives a connection back for reuse. */
    public void close(DirContext ctx) {
        if (ctx != null) {
            synchronized (idle) {
                // Skipping a context already in the stack keeps it from being handed to two
                // callers at once. contains uses equals and scans the whole stack.
                if (!idle.contains(ctx)) {
                    idle.push(ctx);
                }
            }
        }
    }

    /** Drops a connection that failed, so it is not handed out again. */
    public void evict(DirContext ctx) {
        if (ctx != null) {
            synchronized (idle) {
                // Removed first, so no other thread can take it from the stack while it is being
                // closed. A failure to close is only logged.
                idle.remove(ctx);
            }
            try {
                ctx.close();
            } catch (NamingException e) {
                logger.debug("Error closing connection", e);
            }
        }
    }

    /**
     * Drops the referrals a search ran into: the pool does not follow them to other directories.
     */
    public void cleanupReferrals(ReferralException ref, String base, String filter, Object[] args, SearchControls controls) {
        // Nothing is retried or followed; the caller's search simply ends with what it already
        // has.
        logger.debug("Not following referral " + ref.getReferralInfo() + " of search " + filter + " under \"" + base + "\"");
    }
}
