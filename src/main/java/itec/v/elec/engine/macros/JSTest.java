/*
 * Exposes one STask to scripts as a read-only test object plus a start function. While the task is
 * active, the results getter and the return-code getter each block the calling script thread. Each
 * waits on its own listener until the task reports results gathered or completed, respectively.
 * start runs the task; for a cancelable task it hides the completion dialog during the run and
 * puts the previous setting back once results are gathered.
 */
package itec.v.elec.engine.macros;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.util.Mapping;
import itec.v.elec.CancelableTask;
import itec.v.elec.STask;

import java.util.Collection;

import org.mozilla.javascript.annotations.JSFunction;
import org.mozilla.javascript.annotations.JSGetter;

public class JSTest extends JSObject {

  private final STask task;

  public JSTest(STask task) {
    super("test");
    this.task = task;
  }

  @JSGetter
  public String getName() {
    return task.getName();
  }

  @JSGetter
  public int getId() {
    return task.getId();
  }

  @JSGetter
  public String getResult() {
    return task.getResult();
  }

  /**
   * Adds nothing to JSGlobal; it is a distinct type used only for result globals.
   */
  public static class JSResult extends JSGlobal {
    public JSResult(SGlobal g) {
      super(g);
    }
  }

  @JSGetter
  public Collection<JSResult> getResults() {
    // resultsGathered is synchronized on the listener itself, the same monitor that the wait below
    // holds and releases.
    STask.Listener listener = new STask.Listener() {
      public void update(STask test) {
      }

      public void completed(STask test) {
      }

      @Override
      public synchronized void resultsGathered(STask test) {
        notify();
      }
    };
    task.addListener(listener);
    // When the task is already inactive, the results are returned at once; an interrupt ends the
    // wait, and the current result globals are returned.
    synchronized (listener) {
      if (isActive()) {
        try {
          listener.wait();
        } catch (InterruptedException e) {
        }
      }
      // Mapping wraps each SGlobal of the task's results as a JSResult.
      return new Mapping<SGlobal, JSResult>((Collection<SGlobal>) task.getResultGlobals()) {

        @Override
        protected JSResult map(SGlobal from) {
          return new JSResult(from);
        }
      };
    }
  }

  @JSGetter
  public int getReturnCode() {
    // Same waiting pattern as getResults, but released by completed rather than resultsGathered,
    // so the return code is read after the task finishes.
    STask.Listener listener = new STask.Listener() {
      public void update(STask test) {
      }

      public synchronized void completed(STask test) {
        notify();
      }

      @Override
      public void resultsGathered(STask test) {
      }
    };
    task.addListener(listener);
    synchronized (listener) {
      if (isActive()) {
        try {
          listener.wait();
        } catch (InterruptedException e) {
        }
      }
      return task.getReturnCode();
    }
  }

  @JSGetter
  public boolean isActive() {
    return task.isActive();
  }

  @JSFunction
  public void start() {
    STask t = task;
    // The dialog flag is captured before it is switched off, so the listener can restore it once
    // results are gathered; the task executes after that listener is added.
    if (t instanceof CancelableTask) {
      final CancelableTask ct = (CancelableTask) t;
      final boolean showCompletionDialog = ct.isShowCompletionDialog();
      t.addListener(new STask.Listener() {
        public void update(STask test) {
        }

        public void completed(STask test) {
        }

        @Override
        public void resultsGathered(STask test) {
          ct.setShowCompletionDialog(showCompletionDialog);
        }
      });
      ct.setShowCompletionDialog(false);
    }
    t.execute();
  }

}
