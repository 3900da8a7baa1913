/*
 * Shows the result globals of an engine's tasks in the table inherited from SGlobalPanel.
 * setEngine moves one shared STask.Listener from the old engine's tasks to the new engine's. When
 * a task completes with results, the listener titles the print output after the task and appends
 * its globals, marking the numeric ones as watched.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.INumericValidator;

import itec.util.Messages;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;

import java.util.Collection;
import java.util.List;

public class SEngineTstResultsPanel extends SGlobalPanel
{
  private final static Messages messages = Messages.getMessages(Resources.class);


   /**
    * No engine-level listener; updates arrive only through the task listener.
    */
   @Override
   protected SEngine.Listener getEngineListener()
   {
      return null;
   }

   /**
    * Empties the model's list in place and fires a full data change so the view redraws empty.
    */
   private void Refresh ()
   {

	      getGlobalTableModel().getGlobals().clear();
	      getGlobalTableModel().fireTableDataChanged();
	      revalidate();
	      repaint();
   }

   private STask.Listener testListener ;

   protected STask.Listener getTestListener()
   {
      if (testListener == null)
      {
         testListener = new STask.Listener()
         {
            public void completed(final STask test)
            {
               final List<? extends SGlobal> globals = test.getResultGlobals();
               if (globals != null)
               {
              	 // When I783InjectorChoiceDisablePanel's flag is set, the table is cleared first
              	 // and the flag reset; otherwise new results are appended to the old ones.
              	 if (I783InjectorChoiceDisablePanel.getManPanel())
	               {
	               	Refresh ();
	               	I783InjectorChoiceDisablePanel.setManPanel(false);
	               }

            	  SEngineTstResultsPanel.super.setPrintTitle(test.getName() + " " + messages.msg ("SEngineTstResultsPanel.results"));
                  setTestResultGlobals(globals);
               }
            }

            @Override
            public void resultsGathered(final STask test)
            {
               final List<? extends SGlobal> globals = test.getResultGlobals();
               // The status label is hidden only for a non-empty result list.
               if (globals != null && globals.size() > 0)
               {
                  setStatusLabelVisible(false, null);
               }
            }

            @Override
            public void update(final STask test)
            {
            }
         };
      }
      return testListener;
   }

   /**
    * A non-empty list is appended with permissions cleared, a null list clears the model, and an
    * empty list changes nothing.
    */
   private void setTestResultGlobals(final Collection<? extends SGlobal> globals)
   {
      if (globals != null && globals.size() > 0)
      {
         setStatusLabelVisible(true, messages.msg ("SEngineTstResultsPanel.reading_results"));
         super.getGlobalTableModel().setPermissions(null);

         super.getGlobalTableModel().addGlobals(globals);
         for (SGlobal global: globals)
         {
            globalList.add(global);
            // Only globals with a numeric validator are watched.
            super.getGlobalTableModel().setWatched(global, global.getValueInfo().getValidator() instanceof INumericValidator);
         }
      } else if (globals == null)
      {
         getGlobalTableModel().setGlobals(null);
      }
   }

   /**
    * The cached listener is the same instance each time, so removeListener finds what addListener
    * registered; passing the current engine again does nothing.
    */
   public void setEngine(final SEngine e)
   {
      if (getEngine() != e)
      {
         if (getEngine() != null)
         {
            final Collection<? extends STask> tests = getEngine().getTasks();
            if (tests != null)
            {
               for (final STask test : tests)
               {
                  if (test != null) test.removeListener(getTestListener());
               }
            }
         }
         super.setEngine(e);
         if (getEngine() != null)
         {
            final Collection<? extends STask> tests = getEngine().getTasks();
            if (tests != null)
            {
               for (final STask test : tests)
               {
                  if (test != null) test.addListener(getTestListener());
               }
            }
         }
      }
   }

   /**
    * Left empty, so access permissions never change this panel.
    */
   @Override
   public void setAccess(Access permissions)
   {
   }
}
