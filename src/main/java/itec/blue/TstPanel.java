/*
 * Shows a label with the current task's name and a start button, and offers a popup menu item for
 * picking another task from the engine. The panel registers itself as an engine consumer, so
 * setEngine stores the engine and can disable the button. setSTask rebuilds the panel with a fresh
 * button that is enabled only when the engine lists the task. Pressing the button disables it,
 * then a new thread attaches the shared listener and queues a request that runs the task on the
 * engine. The listener's completed callback enables the button again and detaches itself.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class TstPanel
extends JPanel
implements SEngineConsumer
{
    //*********************************************************************
    // Private Members
    //*********************************************************************
    /** The task to run */
    private STask task;

    /** Messages */
    private static Messages messages = Messages.getMessages(Resources.class);

    /**
     * Null until setEngine supplies one; while it is null the popup item does nothing and setSTask
     * disables the start button.
     */
    private SEngine engine;
    /**
     * Created lazily by getListener and shared by every run started from this panel.
     */
    private STask.Listener listener;   // Test Listener

    //*********************************************************************
    // Constructors
    //*********************************************************************

    /**
     * Constructor
     */
    public TstPanel() {
        BlueConsumerManager.registerBlueConsumer(this);
        // With no task yet, the label and the button use the TstPanel.Set_Test message in place of
        // a task name.
        buildPanel();
        setComponentPopupMenu(getPopupMenu());
    }
    
/**
 * Find the specified task in the Engine's list of currently available tasks.
 * 
 * @param name Name of STask to find
 * @return The STask specified by name or null if the engine does not offer it.
 */
    protected STask findSTaskOnEngine( String name )
    {
        if ( engine == null )
        {
            return null;
        }
        // Linear search that returns the first task whose name equals the argument; a null name
        // matches nothing, since equals(null) is false.
        for ( final STask t: engine.getTasks() )
        {
            if ( t.getName().equals( name ) )
            {
                return t;
            }
        }
        return null;
    }

    private JPopupMenu getPopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem setTest = new JMenuItem("SetTask");  //NON-NLS
        setTest.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Without an engine there are no tasks to choose from.
                if ( engine == null )
                {
                    return;
                }
                // The engine's tasks become the choices of the dialog, with the first one
                // preselected; a cancelled dialog returns null and nothing changes.
                Object[] array = engine.getTasks().toArray();
                STask test = (STask)JOptionPane.showInputDialog(null, 
                                messages.msg("TstPanel.Select_Engine_Task"), //NON-NLS
                                messages.msg("TstPanel.Select_Engine_Task"), //NON-NLS
                                JOptionPane.QUESTION_MESSAGE, null, array, array[0]
                                );
                if ( test != null )
                {
                    setSTask(test);
                }
            }
        });
        popup.add(setTest);
        return popup;
    }

    private STask.Listener getListener() {
        if (listener == null) {
            listener = new STask.Listener() {
                @Override
                public void update(STask task) {}

                @Override
                public void resultsGathered(STask task) {}

                // Enables the button again and detaches this listener from the panel's task field,
                // so the next start attaches it anew.
                @Override
                public void completed(STask task) {
                    getStartButton().setEnabled(true);
                    TstPanel.this.task.removeListener( this );
                }
            };
        }
        return listener;
    }
    
    protected void setSTask( STask t )
    {
        task = t;
        // The button is dropped before rebuilding so that getStartButton makes a new one labelled
        // with the new task's name; reusing the old one would keep the old label.
        startButton = null;
        removeAll();
        buildPanel();
        // Enabled only when the current engine lists this exact task; with no engine, or a task
        // the engine does not offer, the button is disabled.
        if ( (engine != null) && engine.getTasks().contains(t) ) {
            getStartButton().setEnabled(true);
        } else { 
            getStartButton().setEnabled(false);
        }
    }

    private JButton startButton = null;
    private JButton getStartButton()
    {
        if (startButton == null) {
            String name = task != null ? task.getName() : messages.msg("TstPanel.Set_Test"); //NON-NLS
            startButton = new JButton(messages.msg("TstPanel.start_test", name)); //NON-NLS
            startButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Disabled at once so a second press cannot start another run before completed
                    // fires.
                    startButton.setEnabled(false);
                    // The listener is attached and the request queued off the event thread.
                    new Thread( "Execute Thread" ) {
                        @Override
                        public void run() {
                            task.addListener( getListener() );
                            // The engine is read when the thread runs, and it is cast because the
                            // request is queued through ITorrizaEngine's enqueueRequest.
                            final SEngine engine = TstPanel.this.engine;
                            ( (ITorrizaEngine) engine ).enqueueRequest( new EngineRequest()
                            {

                                @Override
                                public void execute()
                                {
                                    task.execute();
                                }
                                @Override
                                public String debugString()
                                {
                                    // name is the task name captured when this button was created,
                                    // or the Set_Test text if there was no task then.
                                    return ( getClass().getName() + ": " + name );
                                }
                           } );
                        }
                    }.start();
                }
            });
        }
        return startButton;
    }

    private void buildPanel()
    {
        setLayout( new FlowLayout( FlowLayout.CENTER, 5, 5 ) );
        String name = task != null ? task.getName() : messages.msg("TstPanel.Set_Test"); //NON-NLS
        JLabel l = new JLabel( name );
        add(l);
        add(getStartButton());
    }

    /* (non-Javadoc)
     * @see itec.blue.SEngineConsumer#setEngine(itec.v.elec.engine.SEngine)
     */
    @Override
    public void setEngine(SEngine engine) {
        // Only ever disables the button: a null engine, or one that does not list the task, turns
        // it off, while an engine that lists the task leaves the current state alone.
        this.engine = engine;
        if ( (engine == null) || !engine.getTasks().contains(task) ) {
            getStartButton().setEnabled(false);
        }
    }
    
}
