/*
 * Runs a guarded procedure that snapshots two engine parameters to an encrypted temp file, forces
 * them to fixed values and programs them. It then broadcasts a J1939 packet every 100 ms until the
 * task is stopped. It starts only once the engine-speed signal is being received and reads at most
 * 300. After the stop, it waits for the engine to read at most 300 again and for the signal to
 * return, then programs the saved values back. execute() drives every step on the caller's thread
 * while a Timer thread sends the packets. stop() links the two by cancelling the timer and setting
 * the flag that the main loop polls.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vehicle.elec.VEngine;
import com.torriza.vehicle.elec.VParameter;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.blue.Blue;
import itec.blue.ProcessListener;
import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.RangeValidator;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.nav.ITorrizaParameter;
import itec.v.elec.engine.nav.tasks.TorrizaTestResponse;
import itec.v.elec.engine.nav.tasks.STaskImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

public class J1939InhibitRegenProcedure extends STaskImpl {

  private static Messages messages = Messages.getMessages(Resources.class);
  private static final Logger LOG = Logger.getLogger(J1939InhibitRegenProcedure.class);

  /**
   * Fills every data byte of the switch packet except the one at index 5.
   */
  private static byte FILL_BYTE = (byte) 0xFF;
  /**
   * Interval used by every wait in execute(), so each poll of a signal or flag costs one second.
   */
  private static final long PAUSE_MILLIS = 1000L;
  /**
   * Reset to false at the start of each run and set to true only by stop(); the loop after
   * startMessageTimer() ends only when this flag flips.
   */
  private boolean stopped = false;

  public J1939InhibitRegenProcedure(int id, String name) {
    super(id, name, null, null, null);
  }

  @Override
  public TorrizaTestResponse execute() {
    // A non-null timer means an earlier run is still sending packets; stopMessageTimer() clears
    // the field, so a new run can start only after stop().
    if (messageTimer != null) {
      // already running!
      return new TorrizaTestResponse(-1, messages.msg("J1939InhibitRegenProcedure.test_already_running"));
    }
    stopped = false;
    // The superclass checks run first, and a failed response is passed back before any prompt,
    // parameter change or timer.
    SResponse superResponse = super.execute();
    if (!superResponse.isSuccess()) {
      return new TorrizaTestResponse(superResponse);
    }

    init();
    LOG.info("Inhibit Regen Started");
    setActive(true);
    // This is the default result while the run is in progress; every exit through escape()
    // overwrites it.
    setResult(messages.msg("J1939InhibitRegenProcedure.user_cancelled"));

    // Signal 190 is read as engine speed for all threshold checks; if it is missing, the run ends
    // before anything on the engine is changed.
    SSignal engineSpeed = getEngine().getSSignalById(190);
    if (engineSpeed == null) {
      return escape(-1, messages.msg("J1939InhibitRegenProcedure.unable_to_find_speed"));
    }

    SSignal inhibited = getEngine().getSSignalById(3702);
    if (inhibited == null) {
      return escape(-1, messages.msg("J1939InhibitRegenProcedure.unable_to_find_inhibited"));
    }
    System.err.println("PRE Inhibited Status " + inhibited.getValue());

    // Waits until the engineSpeed signal is received again. A cancel from informUser ends the
    // run as cancelled.
    while (engineSpeed.isTimedout()) {
      if (JOptionPane.CANCEL_OPTION == ProcessListener.getInstance().informUser(messages.msg("Global.turn_key_on_engine_off"),
          "Global.engine.not.communicating", true)) {
        return escape(-1, messages.msg("J1939InhibitRegenProcedure.user_cancelled_test"));
      }
    }
    pause();
    // Loops only while the reading is above 300 in display units; a null value (compare returns 0)
    // or a lost signal also ends the loop.
    while (compareToDisplayValue(engineSpeed, 300) > 0 && !engineSpeed.isTimedout()) {
      if (JOptionPane.CANCEL_OPTION == ProcessListener.getInstance().informUser(messages.msg("Global.turn_engine_off_key_on"),
          messages.msg("Global.engine_running"), true)) {
        return escape(-1, messages.msg("J1939InhibitRegenProcedure.user_cancelled_test"));
      }
    }

    // The snapshot must exist before anything is changed so that restoreParameters() has the
    // original values; if setting fails, that snapshot is programmed back before returning.
    if (!saveParameters()) {
      return escape(-1, messages.msg("J1939InhibitRegenProcedure.unable_save_parameters"));
    }

    if (!setParameters()) {
      restoreParameters();
      return escape(-1, messages.msg("J1939InhibitRegenProcedure.unable_set_parameters"));
    }

    // Packets start only after the new values were programmed successfully.
    startMessageTimer();

    // This thread only sleeps and logs here, so stop() must be called from another thread,
    // directly or through setActive(false), to end this phase.
    while (!stopped) {
      pause();
      System.err.println("Inhibited Status " + inhibited.getValue());
    }

    // After the stop, restoring waits until the engine reads at most 300 and the speed signal is
    // received again; cancelling at either prompt returns without restoring.
    while (compareToDisplayValue(engineSpeed, 300) > 0 && !engineSpeed.isTimedout()) {
      if (JOptionPane.CANCEL_OPTION == ProcessListener.getInstance().informUser(messages.msg("Global.turn_engine_off"),
          messages.msg("Global.stop_engine"), true)) {
        return escape(-1, messages.msg("J1939InhibitRegenProcedure.user_cancelled_test"));
      }
      pause();
    }

    while (engineSpeed.isTimedout()) {
      if (JOptionPane.CANCEL_OPTION == ProcessListener.getInstance().informUser(messages.msg("Global.turn_key_on_engine_off"),
          messages.msg("Global.key_on"), true)) {
        return escape(-1, messages.msg("J1939InhibitRegenProcedure.user_cancelled_test"));
      }
      pause();
    }

    if (!restoreParameters()) {
      return escape(-1, messages.msg("J1939InhibitRegenProcedure.unable_restore_parameters"));
    }
    System.err.println("POST Inhibited Status " + inhibited.getValue());
    LOG.info("Inhibit Regen Ended");
    return escape(0, messages.msg("J1939InhibitRegenProcedure.regen_uninhibited"));
  }

  /**
   * Returns the signal minus number, expressed in the signal's display unit. Number is converted
   * from display to raw unit as an absolute value, offset included, and subtracted from the raw
   * reading. The raw difference is then scaled back as a delta, scale only. With identical units,
   * a reading of 650 against 300 gives 350; a null value gives 0. The value must be a Number and
   * the validator a RangeValidator, or the casts throw.
   */
  public static double compareToDisplayValue(SGlobal g, double number) {
    double doubleValue;
    if (g.getValue() != null) {
      doubleValue = ((Number) g.getValue()).doubleValue();
      double convertedDisplay = scaleFromDisplayToConfig(g.getValueInfo(), number);
      return scaleDeltaFromConfigToDisplay(g.getValueInfo(), doubleValue - convertedDisplay);
    }
    return 0;
  }

  /**
   * A difference has no zero point, so only the unit scale is applied, both to the standard unit
   * and from it.
   */
  private static double scaleDeltaFromConfigToDisplay(IValueInfo valueInfo, double d) {
    RangeValidator rv = (RangeValidator) valueInfo.getValidator();
    return rv.getDisplayUnit().scaleDeltaFromStandard(rv.getRawUnit().scaleDeltaToStandard(d));
  }

  /**
   * An absolute threshold is converted with the full unit conversion, display to standard to raw,
   * unlike the delta above.
   */
  private static double scaleFromDisplayToConfig(IValueInfo valueInfo, double d) {
    RangeValidator rv = (RangeValidator) valueInfo.getValidator();
    return rv.getRawUnit().scaleFromStandard(rv.getDisplayUnit().scaleToStandard(d));
  }

  private void pause() {
    try {
      Thread.sleep(PAUSE_MILLIS);
    } catch (InterruptedException e) {
    }
  }

  /**
   * Reverses saveParameters(): it decrypts, then gunzips, then reads the XML into a VEngine. Each
   * saved id is matched to a live parameter; unknown ids are logged and skipped, and read-only
   * ones are left alone. The engine is programmed only when at least one setValue leaves a
   * parameter dirty. Any Throwable while reading or setting returns false without programming.
   */
  private boolean restoreParameters() {
    boolean parameterChanged = false;
    try {
      InputStream in = new GZIPInputStream(new CipherInputStream(new FileInputStream(getEngineFile()), Blue.getEngineFileCipher(Cipher.DECRYPT_MODE)));
      VEngine vEngine = JAXB.unmarshal(in, VEngine.class);
      in.close();
      if (vEngine == null) {
        LOG.fatal("No engine data found in file");
        return false;
      }
      for (VParameter vParameter : vEngine.getParameters()) {
        SParameter sParameter = getEngine().getSParameterById(vParameter.getId());
        if (sParameter == null) {
          LOG.info("Parameter not found id:" + vParameter.getId() + " value:" + vParameter.getValue());
        } else {
          if (!sParameter.isReadOnly()) {
            sParameter.getValue();
            sParameter.setValue(vParameter.getValue());
            parameterChanged |= sParameter.isDirty();
          }
        }
      }
    } catch (Throwable t) {
      LOG.fatal(t.getMessage(), t);
      return false;
    }
    if (parameterChanged) {
      return programParameters();
    }
    return true;
  }

  /**
   * Only ids 75001 and 75041 are handled. Bit 0 of 75001 is set and its other bits kept, so 6
   * becomes 7 while 7 is left as is. 75041 is forced to 1. If both already match, nothing is
   * programmed and true is returned.
   */
  private boolean setParameters() {
    boolean parameterChanged = false;

    for (SParameter p : getParametersOfInterest()) {
      switch (p.getId()) {
      case 75001:
        int value = ((Number) p.getValue()).intValue();
        if ((value & 0x01) != 1) {
          p.setValue(value | 1);
          parameterChanged = true;
        }
        break;
      case 75041:
        value = ((Number) p.getValue()).intValue();
        if (value != 1) {
          p.setValue(1);
          parameterChanged = true;
        }
        break;
      }
    }

    if (parameterChanged) {
      return programParameters();
    }

    return true;
  }

  /**
   * Success means the first response reports success; a null or empty list counts as failure. The
   * monitor is closed in finally so the progress display ends even if programming throws.
   */
  private boolean programParameters() {
    ProgressListenerMonitor pl = new ProgressListenerMonitor(null, "Programming Parameters");
    try {
      List<? extends SResponse> responses = getEngine().programParameters(pl);
      return responses != null && responses.size() != 0 ? responses.get(0).isSuccess() : false;
    } finally {
      pl.close();
    }
  }

  /**
   * The same ids as the cases in setParameters(); a parameter with any other id is never saved,
   * changed or restored here.
   */
  private static List<Integer> paramIdsOfInterest = Arrays.asList(new Integer[] { 75001, 75041 });
  private Collection<SParameter> parametersOfInterest;
  private File engineFile;
  private Timer messageTimer;

  /**
   * Built on first use and then cached. It keeps only ITorrizaParameter instances whose id is in
   * paramIdsOfInterest.
   */
  private Collection<SParameter> getParametersOfInterest() {
    if (parametersOfInterest == null) {
      parametersOfInterest = new ArrayList<SParameter>();
      for (SParameter p : getEngine().getParameters()) {
        if (p instanceof ITorrizaParameter) {
          if (paramIdsOfInterest.contains(((ITorrizaParameter) p).getId()))
            parametersOfInterest.add(p);
        }
      }
    }
    return parametersOfInterest;
  }

  /**
   * Writes a snapshot holding engine type, serial number, VIN and each writable parameter of
   * interest that has a non-null value. It is written as XML, gzip-compressed and then encrypted;
   * restoreParameters() unwraps these layers in reverse order. Closing the stream writes the gzip
   * trailer and the cipher's final block, so the file is complete only after close().
   */
  private boolean saveParameters() {
    VEngine vEngine = new VEngine();
    vEngine.setEngineType(Engines.find(getEngine().getDataEngine()));
    vEngine.setSerialNumber(getEngine().getEngineSerialNumber());
    vEngine.setVin(getEngine().getVin());
    Collection<VParameter> vParameters = new ArrayList<VParameter>();

    for (SParameter sParameter : getParametersOfInterest()) {
      if (sParameter.isReadOnly())
        continue;
      Object value = sParameter.getValue();
      if (value == null)
        continue;
      vParameters.add(new VParameter(sParameter));
    }
    vEngine.setParameters(vParameters);
    try {
      OutputStream out = new GZIPOutputStream(new CipherOutputStream(new FileOutputStream(getEngineFile()), Blue.getEngineFileCipher(Cipher.ENCRYPT_MODE)));
      JAXB.marshal(vEngine, out);
      out.close();
      return true;
    } catch (Exception e) {
      LOG.fatal("Failed to write Engine File.", e);
      return false;
    }
  }

  /**
   * The temp file is created once per task instance and reused, so restoreParameters() reads
   * exactly what saveParameters() wrote; a failed creation is logged and leaves the field null.
   */
  private File getEngineFile() {
    if (engineFile == null) {
      try {
        engineFile = File.createTempFile("smx", ".engine");
      } catch (IOException e) {
        LOG.fatal("Unable to create engine file", e);
      }
    }
    return engineFile;
  }

  @Override
  protected void startBusThread() {
    // intentionally does nothing
  }

  /**
   * Records the code and message, then setActive(false) runs stop(), so every exit after init also
   * cancels the packet timer and sets the stopped flag.
   */
  private TorrizaTestResponse escape(int code, String message) {
    setResult(message);
    setReturnCode(code);
    setActive(false);
    return new TorrizaTestResponse(code, message);
  }

  @Override
  protected void stop() {
    // The timer is cancelled before the flag is set, so no further packet is scheduled once the
    // main loop sees stopped.
    super.stop();
    stopMessageTimer();
    stopped = true;
  }

  /**
   * The first packet is sent at once, then every 100 ms on the timer's own thread; the null check
   * keeps this to one timer per run.
   */
  private void startMessageTimer() {
    if (messageTimer == null) {
      messageTimer = new Timer(getClass() + " Message Timer");
      messageTimer.schedule(new TimerTask() {

        @Override
        public void run() {
          sendSwitchMessage();
        }
      }, 0, 100);
    }
  }

  /**
   * Deactivating always triggers stop(), which is how escape() and outside callers end a run.
   */
  @Override
  public void setActive(boolean active) {
    super.setActive(active);
    if (!active) {
      stop();
    }
  }

  private void stopMessageTimer() {
    if (messageTimer != null) {
      messageTimer.cancel();
      messageTimer = null;
    }
  }

  /**
   * Passes the fixed protocol and header values as they stand, with an 8-byte payload in which
   * only index 5 differs from FILL_BYTE.
   */
  private void sendSwitchMessage() {
    send(PacketImpl.newPacket(Protocol.J1939, 0xFEF0, 0x21, 0x00, 6,
        new byte[] { FILL_BYTE, FILL_BYTE, FILL_BYTE, FILL_BYTE, FILL_BYTE, (byte) 0xDF, FILL_BYTE, FILL_BYTE }));
  }

  private void send(Packet packet) {
    getBus().send(packet);
  }
}
