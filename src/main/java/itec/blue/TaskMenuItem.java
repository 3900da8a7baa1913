/*
 * A menu entry that holds an EngineTask or an STask, along with a session name, submenu type, menu
 * category and minimum access level, which menu builders read through the getters. Every public
 * constructor feeds one private constructor that wires the action to choose. Choosing first loads
 * the named session, when Blue's setting allows it, the session is not already loaded, and the
 * session exists. Then, if runTask is set and an engine is connected, it binds the task to that
 * engine and runs it as an EngineRequest: on the engine's queue for an ITorrizaEngine, otherwise
 * on a new thread.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.blue.session.Session;
import itec.util.Messages;
import itec.v.data.BlueData.EngineTask;
import itec.v.elec.STask;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * An entry of the Tests or Procedures menu. Choosing it loads the task's session (unless the user
 * turned that off, or it is loaded already) and, for an entry that runs its task, starts the
 * engine's task.
 */
@SuppressWarnings("serial")
public class TaskMenuItem extends JMenuItem {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(TaskMenuItem.class);

    /** The menu an entry belongs to. */
    public enum TaskCategory {
        TEST, PROCEDURE
    }

    /** The submenu an entry belongs to: the engine state it needs. */
    public enum TaskType {
        ENGINE_OFF, ENGINE_RUNNING, KOEO_AFTERTREATMENT, KOER_AFTERTREATMENT;

        @Override
        public String toString() {
            // The label comes from the message key built from the constant's name, for example
            // TaskMenuItem.ENGINE_OFF.
            return messages.msg("TaskMenuItem." + name());
        }
    }

    private final EngineTask engineTask;
    private final STask task;
    private final TaskType type;
    private final TaskCategory category;
    private final String sessionName;
    /**
     * False for entries that only load their session; choose then never starts a task, even if one
     * is stored.
     */
    private final boolean runTask;
    /**
     * Zero when a constructor does not take it; choose itself does not check it.
     */
    private final int minAccessLevel;

    public TaskMenuItem(EngineTask engineTask, String label, TaskType type, TaskCategory category, String sessionName) {
        // Runs its task, with no tool tip and access level 0.
        this(engineTask, null, label, null, type, category, sessionName, true, 0);
    }

    /**
     * An entry that only loads its session.
     */
    public TaskMenuItem(String label, String toolTip, TaskType type, TaskCategory category, String sessionName) {
        // Has no task at all, so choosing it only loads the session.
        this(null, null, label, toolTip, type, category, sessionName, false, 0);
    }

    public TaskMenuItem(EngineTask engineTask, String label, String toolTip, TaskType type, TaskCategory category, String sessionName, boolean runTask) {
        this(engineTask, null, label, toolTip, type, category, sessionName, runTask, 0);
    }

    public TaskMenuItem(EngineTask engineTask, String label, String toolTip, TaskType type, TaskCategory category, String sessionName, boolean runTask, int minAccessLevel) {
        this(engineTask, null, label, toolTip, type, category, sessionName, runTask, minAccessLevel);
    }

    public TaskMenuItem(STask task, String label, String toolTip, TaskType type, TaskCategory category, String sessionName, boolean runTask) {
        this(null, task, label, toolTip, type, category, sessionName, runTask, 0);
    }

    public TaskMenuItem(STask task, String label, String toolTip, TaskType type, TaskCategory category, String sessionName, boolean runTask, int minAccessLevel) {
        this(null, task, label, toolTip, type, category, sessionName, runTask, minAccessLevel);
    }

    /**
     * The public constructors pass at most one of engineTask and task; getTask resolves which one
     * applies.
     */
    private TaskMenuItem(EngineTask engineTask, STask task, String label, String toolTip, TaskType type, TaskCategory category, String sessionName, boolean runTask, int minAccessLevel) {
        super(label);
        setToolTipText(toolTip);
        this.engineTask = engineTask;
        this.task = task;
        this.type = type;
        this.category = category;
        this.sessionName = sessionName;
        this.runTask = runTask;
        this.minAccessLevel = minAccessLevel;
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                choose();
            }
        });
    }

    public TaskType getType() {
        return type;
    }

    public TaskCategory getCategory() {
        return category;
    }

    public int getMinAccessLevel() {
        return minAccessLevel;
    }

    /**
     * @return the task this entry stands for, or null
     */
    public STask getTask() {
        // A directly given STask wins; otherwise the EngineTask's task is used, and null when
        // neither is set.
        return task != null ? task : engineTask == null ? null : engineTask.getTask();
    }

    private void choose() {
        final Blue blue = Blue.getInstance();
        // A null session name skips loading, and the load is requested before any task is started.
        if (sessionName != null && blue.getLoadTaskSession() && !blue.isSessionAlreadyLoaded(sessionName)
                && Session.sessionExists(sessionName)) {
            blue.loadSession(new Session(), Session.getReaderForSession(sessionName));
        }
        final SEngine engine = blue.getEngine();
        final STask t = runTask ? getTask() : null;
        if (t != null && engine != null) {
            // The task is bound to the engine connected at the moment of choosing, each time the
            // entry is chosen.
            t.setEngine(engine);
            EngineRequest request = new EngineRequest() {
                @Override
                public void execute() {
                    try {
                        t.execute();
                    } catch (RuntimeException e) {
                        LOG.error("Task " + t.getName() + " failed.", e);
                    }
                }

                @Override
                public String debugString() {
                    return TaskMenuItem.class.getName() + ": " + t.getName();
                }
            };
            // An ITorrizaEngine runs the request through its own queue; any other engine runs it
            // on a separate thread named after the task, off the event thread.
            if (engine instanceof ITorrizaEngine) {
                ((ITorrizaEngine) engine).enqueueRequest(request);
            } else {
                new Thread(request::execute, TaskMenuItem.class.getName() + " " + t.getName()).start();
            }
        }
    }
}
