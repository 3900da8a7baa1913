/*
 * Lets a script drive the engine's RPM control feature. start initialises it with one global, a
 * set point and three gains, then starts it. update re-initialises a running control with new
 * values, and stop halts it and forgets it. Separately, store saves the feature's parameter state
 * under a progress dialog, and restore writes that saved state back once. The rpmControl field
 * serves as the running flag, so start must come before update, and each start needs a stop before
 * the next one.
 */
package itec.v.elec.engine.macros;

import com.google.common.base.Preconditions;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.v.elec.Resources;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.control.RpmControl;

import java.awt.Window;

import org.apache.log4j.Logger;
import org.mozilla.javascript.annotations.JSFunction;

public class JSRpmControl {
  private static Messages msg = Messages.getMessages(Resources.class);
  private static final Logger logger = Logger.getLogger(JSRpmControl.class);

  /**
   * Only the id is kept; start looks the global up again in the current engine, first among
   * signals, then among parameters.
   */
  private final int globalId;
  private final UnitValue setPoint;
  private final double kp;
  private final double ki;
  private final double kd;
  private final Window window;
  private final JSEngine jsengine;
  /**
   * Parameter state saved by store; null when nothing has been saved or after restore has used it.
   */
  private RpmControl.State state;
  /**
   * Non-null only between start and stop; update and a second start check it to enforce that
   * order.
   */
  private RpmControl<RpmControl.State> rpmControl;

  public JSRpmControl(Window window, JSEngine jsengine, JSGlobal jsglobal, UnitValue setPoint, double kp, double ki, double kd) {
    this.window = Preconditions.checkNotNull(window);
    this.jsengine = jsengine;
    this.globalId = jsglobal.getGlobal().getId();
    this.setPoint = setPoint;
    this.kp = kp;
    this.ki = ki;
    this.kd = kd;
  }

  /**
   * Replaces any earlier saved state. The progress monitor is closed even when storing throws, and
   * in that case state keeps its previous value.
   */
  @JSFunction("store")
  public void store() {
    logger.info("RPM control store");
    ProgressListenerMonitor progressListener =
        new ProgressListenerMonitor(window,
            msg.msg("JSRpmControl.programmingParameters"));
    try {
      state = getRpmControl().store(progressListener);
    } finally {
      progressListener.close();
    }
  }

  private RpmControl<RpmControl.State> getRpmControl() {
    return jsengine.getEngine().getFeature(RpmControl.class);
  }

  /**
   * Arguments are cast to JSGlobal and JSUnitValue, so other object types fail with
   * ClassCastException before the running check is reached.
   */
  public void update(Object global, Object setPoint, Number kp, Number ki, Number kd) {
    SGlobal g = ((JSGlobal) global).getGlobal();
    UnitValue target = ((JSUnitValue) setPoint).getUnitValue();
    logger.info("RPM control update " + g.getName() + " to " + target);
    if(rpmControl == null){
      throw new IllegalStateException("May only update RPM Control for control that has been started.");
    }
    rpmControl.init(g, target, kp.doubleValue(), ki.doubleValue(), kd.doubleValue());
  }

  /**
   * Returns false without touching the engine when nothing is stored; otherwise it returns the
   * feature's result. state is cleared in the finally block, so a stored state is written back at
   * most once, even if restoring throws.
   */
  @JSFunction("restore")
  public boolean restore() {
    logger.info("RPM control restore:" + state);
    if (state != null) {
      ProgressListenerMonitor progressListener =
          new ProgressListenerMonitor(window, msg.msg("JSRpmControl.programmingParameters"));
      try {
        return getRpmControl().restore(progressListener, state);
      } finally {
        state = null;
        progressListener.close();
      }
    } else {
      return false;
    }
  }

  @JSFunction("start")
  public void start() {
    logger.info("RPM control start");
    if (rpmControl != null) {
      throw new IllegalStateException(
          "Failed to start rpm control that is already running.");
    }
    rpmControl = getRpmControl();
    SEngine engine = jsengine.getEngine();
    // A global id may name either a signal or a parameter, so the signal lookup comes first and
    // the parameter lookup runs only when it finds nothing.
    SGlobal global = engine.getSSignalById(globalId);
    if (global == null) {
      global = engine.getSParameterById(globalId);
    }
    rpmControl.init(global, setPoint, kp, ki, kd);
    rpmControl.start();
  }

  @JSFunction("stop")
  public void stop() {
    logger.info("RPM control stop.");
    // Stopping a control that was never started does nothing; clearing the field allows a later
    // start.
    if (rpmControl != null) {
      rpmControl.stop();
      rpmControl = null;
    } 
  }
  
}
