/*
 * Base class for the main window of a service tool, parameterised by the application's own type
 * and its consumer manager type. The constructor records the single window, routes closing to
 * exit, pushes an SFEventQueue and schedules start on the event thread. start checks for another
 * instance, configures logging, hands this frame and the bus to the consumer manager, logs in,
 * builds and shows the window, then calls init. The adapter is created on first use over a bus
 * clone, sessions load into and save from the main panel, and exit releases the adapter and
 * uploads logs before ending the JVM.
 */
package com.torriza.serviceframework;

import com.torriza.consumer.ConsumerManager;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFSession;

import itec.biz.dlb.AbstractConnectionCheck;
import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusException;
import itec.util.adapter.PacketBus;
import itec.util.adapter.Protocol;
import itec.util.adapter.RP1210A;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * The main window of a service tool. Constructing it installs the error-trapping event queue and
 * schedules the start on the event thread: the single-instance check, logging, login, the window
 * (initialize), then the application's own start (init). It owns the in-program packet bus, the
 * RP1210 adapter on that bus, the current session and the consumer manager that hands all of these
 * to the panels.
 *
 * @param <T> the application type.
 * @param <CM> the application's consumer manager type.
 */
public abstract class ServiceFramework<
		T extends ServiceFramework<T, CM>,
		CM extends SFConsumerManager<T, CM>
		> extends JFrame {

    private static final long serialVersionUID = 1L;
    private static final Logger LOG = Logger.getLogger(ServiceFramework.class);
    private static final Messages msg = Messages.getMessages(Resources.class);

    /** The one window of the application. */
    private static ServiceFramework<?, ?> window;

    /** Development mode; applications switch it off in their constructor. */
    protected boolean DEV_MODE = true;

    /** The in-program bus that the adapter and every consumer share. */
    private final Bus bus = PacketBus.newInstance();
    /**
     * Created on first use by getBusAdapter. exit reads it directly, and null there means no
     * adapter was ever made, so there is nothing to disconnect.
     */
    private RP1210A busAdapter;
    /**
     * null means no session is named, and the title then shows the application name alone.
     */
    private String sessionName;

    /**
     * Installs the event queue and schedules the start. The start waits for the class lock, which
     * the application's synchronized getInstance holds while it constructs, so the subclass
     * constructor has finished before any hook runs.
     */
    protected ServiceFramework() {
        super();
        // Written under the class lock because the static getWindow is synchronized on that same
        // lock.
        synchronized (ServiceFramework.class) {
            window = this;
        }
        // Closing does nothing by itself; the listener sends it to exit, so the adapter is
        // released and logs are sent before the JVM ends.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit(0);
            }
        });
        // Pushed before start is scheduled, so events dispatched from then on, including the start
        // itself, go through SFEventQueue.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new SFEventQueue(this));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Locks the runtime subclass's Class object, which a static synchronized method of
                // that subclass holds while it runs; the empty block only waits for that lock to
                // be released.
                synchronized (ServiceFramework.this.getClass()) {
                    // Nothing to do but wait for the lock.
                }
                start();
            }
        });
    }

    /**
     * The start sequence, on the event thread.
     */
    private void start() {
        // By default isAppActive returns false, so this branch only runs when a subclass overrides
        // it.
        if (isAppActive()) {
            JOptionPane.showMessageDialog(null, msg.msg("ServiceFramework.already_running", getAppName()),
                    msg.msg("ServiceFramework.already_running_title"), JOptionPane.ERROR_MESSAGE);
            exit(0);
            return;
        }
        configureLogging();
        // Wired before login and initialize, so anything they reach through the consumer manager
        // already has this frame and the bus.
        getConsumerManager().setServiceFramework(self());
        getConsumerManager().setBus(bus);
        // A failed login does not stop the start; the window still opens, and later code must cope
        // with no user.
        if (!login(true)) {
            LOG.info("Started without a logged in user.");
        }
        initialize();
        // A zero width or height means initialize left no size in effect; the maximum window
        // bounds then cover the screen apart from task bars.
        if (getWidth() == 0 || getHeight() == 0) {
            // Without a window manager the maximised state is not applied: take the screen.
            setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        }
        setVisible(true);
        // init follows setVisible. By default it passes the adapter's protocol to the consumers,
        // and that call creates the adapter if none exists yet.
        init();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Holds as long as each subclass names itself as T, as in App extends
        // ServiceFramework<App, AppManager>.
        return (T) this;
    }

    /**
     * @return the application's window, or null before it is constructed.
     */
    public static synchronized JFrame getWindow() {
        return window;
    }

    public JFrame getFrame() {
        return this;
    }

    /**
     * @return the consumer manager the application created.
     */
    @SuppressWarnings("unchecked")
    public CM getConsumerManager() {
        // The cast is unchecked and erased, so a manager of another type fails only where a caller
        // uses the result as its concrete type.
        return (CM) ConsumerManager.getInstance();
    }

    /**
     * Builds the window: its title.
     */
    protected void initialize() {
        setTitle(getAppName());
    }

    /**
     * The application's start once the window shows: the current protocol goes to the consumers.
     */
    protected void init() {
        getConsumerManager().setProtocol(getProtocol());
    }

    /**
     * @return true when another instance of the application is running.
     */
    public synchronized boolean isAppActive() {
        return false;
    }

    /**
     * Sets up the log files; by default log4j's configuration alone applies.
     */
    protected void configureLogging() {
    }

    /**
     * Sends the logs wherever the application keeps them; called on exit.
     */
    protected void uploadLogs() {
    }

    /**
     * Logs in.
     *
     * @param isStartup whether this is the login at start
     * @return true when a user is logged in
     */
    public abstract boolean login(boolean isStartup);

    public abstract AbstractConnectionCheck getConnectionCheck();

    /**
     * @return the name of the logged in user, or null.
     */
    public String getUserName() {
        AbstractConnectionCheck cc = getConnectionCheck();
        return cc == null || cc.getLevelAccess() == null ? null : cc.getLevelAccess().getUsername();
    }

    /**
     * @return the id that records of the logged in user carry.
     */
    public String getLogonUserId() {
        return getUserName();
    }

    public abstract URL getSite();

    public abstract URL getSeleneSite();

    public abstract URL getSeleneSecure();

    public abstract URL getSelenePasswordSite();

    protected abstract String getLicenseText();

    protected abstract String getAppId();

    public abstract String getAppName();

    /**
     * @return the news messages of the application, or null.
     */
    protected abstract InputStream getMessageStream();

    /**
     * @return the folder the application keeps its files in.
     */
    public File getStore() {
        return new File(System.getProperty("user.home"));
    }

    public Preferences getPreferences() {
        // The node follows the package of the runtime class, so each application gets its own
        // preferences.
        return Preferences.userNodeForPackage(getClass());
    }

    // ---- bus

    /**
     * @return the RP1210 adapter, which works on the framework's bus.
     */
    public synchronized RP1210A getBusAdapter() {
        // Created lazily under the instance lock so concurrent callers share one adapter; the
        // adapter works on its own clone of the bus rather than on the bus itself.
        if (busAdapter == null) {
            busAdapter = new RP1210A(bus.clone());
        }
        return busAdapter;
    }

    /**
     * @return a new view of the framework's bus, reading every packet from now on.
     */
    public Bus getBusClone() {
        return bus.clone();
    }

    /**
     * @return the protocol the adapter works with, or null before a device is chosen.
     */
    protected Protocol getProtocol() {
        return getBusAdapter().getProtocol();
    }

    /**
     * Switches the adapter to the protocol and tells the consumers.
     */
    protected void setProtocol(Protocol protocol) {
        try {
            // A rejected protocol is only logged; the consumers are still told the new protocol.
            getBusAdapter().setProtocol(protocol);
        } catch (BusException e) {
            logThrowable("Failed to set the protocol " + protocol + ".", e);
        }
        getConsumerManager().setProtocol(protocol);
    }

    /**
     * Connects or disconnects the adapter.
     */
    public synchronized void setComLinkConnection(boolean connect) {
        try {
            if (connect) {
                getBusAdapter().connect(false);
            } else {
                getBusAdapter().disconnect();
            }
        } catch (BusException e) {
            // Failures of connect and disconnect are logged, not thrown, so the caller gets no
            // sign of them.
            logThrowable(e);
        }
    }

    // ---- sessions and panels

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String name) {
        sessionName = name;
        // With application name Tool and session Truck A, the title becomes Tool - Truck A.
        setTitle(name == null ? getAppName() : getAppName() + " - " + name);
    }

    /**
     * @return the component that holds the session's panels.
     */
    public abstract Container getMainPanel();

    /**
     * Replaces the component that holds the session's panels.
     */
    public abstract void setMainPanel(Container c);

    /**
     * Adds a panel of the class to the main panel.
     */
    protected abstract <C extends Component> C addPanel(String panelTitle, Class<C> cls);

    /**
     * Reads the session and lays its panels out as the main panel.
     */
    public void loadSession(SFSession session, Reader reader) {
        session.load(reader);
        Element<Component> element = session.getElement();
        // A session without an element keeps the current main panel, but its name is still shown
        // and it still becomes the consumer manager's session.
        if (element != null) {
            Component c = element.allocate();
            setMainPanel((Container) c);
            getContentPane().validate();
            element.layout(c);
        }
        setSessionName(session.getName());
        getConsumerManager().setSession(session);
        repaint();
    }

    /**
     * Takes the layout of the main panel into the session and writes it.
     */
    public void saveSession(SFSession session, Writer writer) {
        // The main panel's current layout is read into the session before the name is set and the
        // whole is written.
        session.parse(getMainPanel());
        session.setName(getSessionName());
        session.store(writer);
    }

    /**
     * @return the first component of the class in the window, or null.
     */
    public <C extends Component> C findPanel(Class<C> cls) {
        List<C> found = new ArrayList<C>();
        // The search is depth-first, checks each container before its children, and stops at the
        // first match.
        find(getContentPane(), cls, found, true);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * @return every component of the class in the window.
     */
    public <C extends Component> Collection<C> findPanels(Class<C> cls) {
        List<C> found = new ArrayList<C>();
        find(getContentPane(), cls, found, false);
        return found;
    }

    /**
     * Returns true only when first is set and a match was found, which unwinds every level at
     * once. With first false it always returns false, and the children of a matching container are
     * still searched, so nested matches are all collected.
     */
    private static <C extends Component> boolean find(Component c, Class<C> cls, List<C> found, boolean first) {
        if (cls.isInstance(c)) {
            found.add(cls.cast(c));
            if (first) {
                return true;
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (find(child, cls, found, first)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts a launcher of the application, as it runs now (its Java, class path and main class), on
     * the user's desktop: a .desktop file, or a .bat file on Windows.
     */
    protected void createShellLinks() {
        File desktop = new File(System.getProperty("user.home"), "Desktop");
        String java = new File(System.getProperty("java.home"), "bin" + File.separator + "java").getPath();
        // Builds the launch line from the running JVM: java.home /opt/jdk, class path a.jar:b.jar
        // and class com.x.App give "/opt/jdk/bin/java" -cp "a.jar:b.jar" com.x.App.
        String command = "\"" + java + "\" -cp \"" + System.getProperty("java.class.path") + "\" " + getClass().getName();
        // Windows is recognised by the file separator being a backslash.
        boolean windows = File.separatorChar == '\\';
        File link = new File(desktop, getAppName() + (windows ? ".bat" : ".desktop"));
        // The empty quoted title keeps start from taking the quoted java path as the window title.
        String content = windows ? "@start \"\" " + command + "\r\n"
                : "[Desktop Entry]\nType=Application\nName=" + getAppName() + "\nExec=" + command + "\nTerminal=false\n";
        try {
            // The results of mkdirs and setExecutable are ignored; a missing folder still shows up
            // as an IOException from Files.write.
            desktop.mkdirs();
            Files.write(link.toPath(), content.getBytes(StandardCharsets.UTF_8));
            link.setExecutable(true);
            JOptionPane.showMessageDialog(this, msg.msg("ServiceFramework.shortcut_created", link), getAppName(), JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            logThrowable("Failed to create " + link + ".", e);
            JOptionPane.showMessageDialog(this, msg.msg("ServiceFramework.shortcut_failed", link), getAppName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    // ---- errors and exit

    protected static void logThrowable(Throwable t) {
        logThrowable(t.getMessage(), t);
    }

    protected static void logThrowable(String message, Throwable t) {
        LOG.error(message, t);
    }

    /**
     * Ends the application: the adapter is released and the logs sent.
     */
    public void exit(int status) {
        try {
            // Each step catches Throwable, so a failure in one still lets the next step run and
            // the process end.
            if (busAdapter != null && busAdapter.isConnected()) {
                busAdapter.disconnect();
            }
        } catch (Throwable t) {
            LOG.warn("Failed to disconnect on exit.", t);
        }
        try {
            uploadLogs();
        } catch (Throwable t) {
            LOG.warn("Failed to upload logs.", t);
        }
        dispose();
        System.exit(status);
    }
}
