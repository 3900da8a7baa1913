/*
 * Shows the results of an injector-disable test in the inherited globals table. One lazily built
 * task listener is attached to every task of the current engine and detached from the previous
 * engine's tasks when the engine changes. When a task completes, the result globals it reports are
 * added to the table, and the table is cleared first when the choice sequence is at or below -1.
 * When results are gathered, the status label is hidden.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Messages;
import itec.v.RangeValidator;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.nav.tasks.I783InjectorDisableTst;

import java.util.Collection;
import java.util.List;

public class I783InjectorChoiceDisableTstResultsPanel extends InjectorSGlobalPanel
{

  private static final Messages messages = Messages.getMessages(Resources.class);

  private STask.Listener testListener;

  /**
   * Returns no engine listener, so this panel's updates come only through the task listener.
   */
  @Override
  protected SEngine.Listener getEngineListener()
  {
    return null;
  }

  /**
   * @return the testListener
   */
  protected STask.Listener getTestListener()
  {
    // Built once and cached, so setEngine removes the very same instance it added to each task.
    if (testListener == null)
    {
      testListener = new STask.Listener()
      {

        @Override
        public void completed(STask test)
        {
          List<? extends SGlobal> globals = I783InjectorDisableTst.getResultMultiGlobals();
          if (globals != null)
          {
            // A sequence of -1 or lower clears the table before the new globals are added; any
            // other value appends to what is already shown.
            if(I783InjectorChoiceDisableTst.getSeq() <= -1)
              setTestResultGlobals(null);
            
            
            I783InjectorChoiceDisableTstResultsPanel.super.setPrintTitle(messages.msg("Global.mcct_test_complete"));
            setTestResultGlobals(globals);
          }
        }

        @Override
        public void update(STask test)
        {
        }

        @Override
        public void resultsGathered(STask test)
        {
          List<? extends SGlobal> globals = I783InjectorDisableTst.getResultMultiGlobals();
          if (globals != null && globals.size() > 0)
            setStatusLabelVisible(false, null);
        }

      };
    }
    return testListener;
  }

  private void setTestResultGlobals(Collection<? extends SGlobal> globals)
  {

    // A non-empty collection is appended, an empty one changes nothing, and only null clears the
    // table.
    if (globals != null && globals.size() > 0)
    {
      setStatusLabelVisible(true, messages.msg("SEngineTstResultsPanel.reading_results"));
      
      super.getGlobalTableModel().setPermissions(null);
      super.getGlobalTableModel().addGlobals(globals);

      for (SGlobal global : globals)
      {
        displayedGlobals.add(global);
        // A global is watched only when its validator is a RangeValidator.
        super.getGlobalTableModel().setWatched(global, global.getValueInfo().getValidator() instanceof RangeValidator);
        getGlobalTableModel().fireTableDataChanged();
      }
    }
    else if (globals == null)
    {
      getGlobalTableModel().getGlobals().clear(); // Clear the table.
      getGlobalTableModel().fireTableDataChanged();
    }
  }

  @Override
  public void setEngine(SEngine engine)
  {
    // Passing the current engine again does nothing, so the listener is never added twice to the
    // same tasks.
    if (getEngine() != engine)
    {

      if (getEngine() != null)
      {
        Collection<? extends STask> tests = getEngine().getTasks();

        if (tests != null)
        {
          for (STask test : tests)
          {

            if (test != null)
              test.removeListener(getTestListener());
          }
        }

      }

      // Listeners must be removed from the old engine's tasks before this call, since getEngine()
      // returns the new engine afterwards.
      super.setEngine(engine);
      if (getEngine() != null)
      {
        Collection<? extends STask> tests = getEngine().getTasks();

        if (tests != null)
        {
          for (STask test : tests)
          {
            if (test != null)
              test.addListener(getTestListener());
          }
        }
      }
    }
  }
  /**
   * Does not call the superclass, so inherited access handling never runs for this panel.
   */
  @Override
  public void setAccess(Access permissions)
  {
    // Blocks basic access changes.
  }
}
