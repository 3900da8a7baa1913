/*
 * Lists the engine tasks that the current engine offers and runs the selected one, showing its
 * result when it completes. The engine arrives through setEngine from the consumer manager, which
 * the constructor registers with. setEngine picks the tasks through getEngineTasks and updates the
 * widgets on the event thread. start hands the task to the engine's request queue or to a new
 * thread, and the shared listener restores the start button once the task completes.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.vei.blue.Resources;

import itec.blue.session.Panel;
import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.EngineTestData;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.EngineTasksFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Runs one of the actuator tests of the engine: the test is chosen from a list and started; its
 * result is shown when it completes. An engine without actuator tests is named as not supported.
 * A session may name another feature of the engine whose tests the panel offers instead (the
 * coolant or de-aeration tests, for example).
 */
@SuppressWarnings("serial")
public class ActuatorTstPanel extends JPanel implements SEngineConsumer, Element.Provider<ActuatorTstPanel> {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * Session element: the panel class and the engine feature whose tests it offers.
     */
    public static class ATElement extends Panel<ActuatorTstPanel> {
        /**
         * Kept here only so it is saved with the session and put back on the panel by allocate.
         */
        private String feature;

        public ATElement() {
        }

        public ATElement(ActuatorTstPanel panel) {
            super(panel);
            feature = panel.feature;
        }

        @Override
        public ActuatorTstPanel allocate() {
            // Any list built before feature was set holds the actuator tests. Calling setEngine
            // again with the panel's own engine rebuilds the list for the restored feature.
            ActuatorTstPanel panel = super.allocate();
            panel.feature = feature;
            panel.setEngine(panel.engine);
            return panel;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }
    }

    private SEngine engine;
    /** The class name of the engine feature whose tests are offered; null for the actuator tests. */
    private String feature;
    private final JComboBox<STask> testBox = new JComboBox<STask>();
    private final JButton startButton = new JButton(messages.msg("ActuatorTstPanel.start_test"));
    private final JLabel statusLabel = new JLabel(" ");

    private final STask.Listener listener = new STask.Listener() {
        @Override
        public void update(STask t) {
        }

        @Override
        public void resultsGathered(STask t) {
        }

        @Override
        public void completed(final STask t) {
            // The listener is removed first so it fires once per run. The widgets change on the
            // event thread because the task runs on the engine's queue or its own thread.
            t.removeListener(this);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    statusLabel.setText(messages.msg("ActuatorTstPanel.result", t.getName(), t.getResult()));
                    startButton.setEnabled(true);
                }
            });
        }
    };

    public ActuatorTstPanel() {
        super(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(testBox);
        top.add(startButton);
        add(top, BorderLayout.NORTH);
        add(statusLabel, BorderLayout.CENTER);
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        // Registration delivers the current engine at once, so setEngine can run before feature is
        // set.
        BlueConsumerManager.registerBlueConsumer(this);
    }

    /**
     * @return the actuator tests the panel offers for the current engine, or null
     */
    protected STask[] getEngineTasks() {
        if (engine == null) {
            return null;
        } else if (feature == null) {
            return EngineTestData.getInstance().getActuatorTests(engine.getDataEngine());
        }
        try {
            // feature is loaded by class name as an EngineTasksFeature subclass. An unknown class
            // or an engine without that feature gives null, which the panel shows as not
            // supported.
            EngineTasksFeature f = engine.getFeature(Class.forName(feature).asSubclass(EngineTasksFeature.class));
            return f == null ? null : f.getEngineTasks();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public Element<ActuatorTstPanel> getElement() {
        return new ATElement(this);
    }

    protected SEngine getEngine() {
        return engine;
    }

    @Override
    public void setEngine(SEngine e) {
        engine = e;
        // The tasks are gathered on the calling thread, and only the widget updates are queued for
        // the event thread; a null list becomes an empty model.
        final STask[] tasks = e == null ? null : getEngineTasks();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                testBox.setModel(new DefaultComboBoxModel<STask>(tasks == null ? new STask[0] : tasks));
                boolean supported = tasks != null && tasks.length > 0;
                startButton.setEnabled(supported);
                // With no engine, the status says the engine was not detected. An engine with no
                // tasks is named by its description. Otherwise the label is blanked to a single
                // space.
                if (engine == null) {
                    statusLabel.setText(messages.msg("ActuatorTstPanel.non_supported_engine", messages.msg("ActuatorTstPanel.engine_not_detected")));
                } else if (!supported) {
                    statusLabel.setText(messages.msg("ActuatorTstPanel.non_supported_engine", engine.getDataEngine().getDescription()));
                } else {
                    statusLabel.setText(" ");
                }
            }
        });
    }

    private void start() {
        final STask task = (STask) testBox.getSelectedItem();
        // The engine is read once, so the task runs against the engine seen at the click even if
        // setEngine changes it meanwhile.
        final SEngine e = engine;
        if (task == null || e == null) {
            return;
        }
        // Stays disabled until the listener's completed enables it again, so this panel starts one
        // test at a time.
        startButton.setEnabled(false);
        statusLabel.setText(messages.msg("Blue.active_test", task.getName()));
        task.addListener(listener);
        task.setEngine(e);
        EngineRequest request = new EngineRequest() {
            @Override
            public void execute() {
                task.execute();
            }

            @Override
            public String debugString() {
                return ActuatorTstPanel.class.getName() + ": " + task.getName();
            }
        };
        // Engines that take queued requests run the test in their queue. Any other engine runs it
        // on a new thread named after this class, so the event thread never waits for the test.
        if (e instanceof ITorrizaEngine) {
            ((ITorrizaEngine) e).enqueueRequest(request);
        } else {
            new Thread(request::execute, ActuatorTstPanel.class.getName()).start();
        }
    }
}
