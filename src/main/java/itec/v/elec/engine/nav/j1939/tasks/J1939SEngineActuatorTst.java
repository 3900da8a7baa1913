/*
 * Turns actuator id, control type, duty cycle, resolution and conversion into a test-data byte
 * array for the superclass at execute time. Every constructor records the actuator settings and
 * sets the duty cycle to 95; some also store a module address and a time limit. execute(boolean)
 * first refuses actuator 82 unless signal 190 reads "0". It then picks a payload, sleeps
 * timeOffset seconds and hands over to the superclass.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.vehicle.SResponse;

import itec.v.elec.engine.nav.tasks.TorrizaTestResponse;

import org.apache.log4j.Logger;

public class J1939SEngineActuatorTst extends J1939SEngineTstImpl {

  public static enum ControlType {
    ANALOG, DIGITAL, NONE, ONOFF
  }; 

  private static final Logger LOG = Logger.getLogger(J1939SEngineActuatorTst.class);

  private static final int DEFAULT_DUTY_CYCLE = 95;

  public static final int DEFAULT_ACTUATOR_DUTY_CYCLE = 95;

  public static final int ACTUATOR_STEP = 5;
  public static final int ACTUATOR_ENABLED = 0x01;
  public static final int ACTUATOR_DISABLED = 0x00;

  private int actuatorId;
  private int dutyCycle;
  private int timeOffset;
  private ControlType controlType;
  private int moduleAddress;
  private int timeLimit;
  /**
   * The duty cycle is divided by this to get the encoded value; the default of 1 encodes the duty
   * cycle itself.
   */
  private double resolution = 1;
  /**
   * Goes into byte 1 of every four-byte computed payload.
   */
  private int conversion = 0xFF;

  public int getConversion() {
    return conversion;
  }

  public void setConversion(int conversion) {
    this.conversion = conversion;
  }

  public double getResolution() {
    return resolution;
  }

  public void setResolution(double resolution) {
    this.resolution = resolution;
  }

  public J1939SEngineActuatorTst(int id, String name, String sessionName, int actuatorId, ControlType controlType) {
    super(id, name, sessionName);
    init(actuatorId, controlType);
  }

  public J1939SEngineActuatorTst(int id, String name, String sessionName, int actuatorId, ControlType controlType, int moduleAddress) {
    super(id, name, sessionName, moduleAddress);
    initDoser(actuatorId, controlType, moduleAddress);
  }

  public J1939SEngineActuatorTst(int id, String name, String sessionName, int actuatorId, ControlType controlType, int moduleAddress, int testLimit, int timeLimit) {
    super(id, name, sessionName, moduleAddress, testLimit, timeLimit);
    initTime(actuatorId, controlType, moduleAddress, timeLimit);
  }

  public J1939SEngineActuatorTst(int id, String name, String sessionName, ControlType controlType) {
    super(id, name, sessionName);
    // -1 marks that there is no actuator id, which makes execute() encode by control type alone.
    init(-1, controlType);
  }

  private void init(int actuatorId, ControlType controlType) {
    this.actuatorId = actuatorId;
    this.controlType = controlType;
    setDutyCycle(DEFAULT_DUTY_CYCLE);
  }

  private void initDoser(int actuatorId, ControlType controlType, int moduleAddress) {
    this.actuatorId = actuatorId;
    this.controlType = controlType;
    this.moduleAddress = moduleAddress;
    setDutyCycle(DEFAULT_DUTY_CYCLE);
  }

  private void initTime(int actuatorId, ControlType controlType, int moduleAddress, int timeLimit) {
    this.actuatorId = actuatorId;
    this.controlType = controlType;
    this.moduleAddress = moduleAddress;
    setDutyCycle(DEFAULT_DUTY_CYCLE);
    this.timeLimit = timeLimit;
  }
  
  public int getActuatorId() {
    return actuatorId;
  }

  /**
   * Stays 0 unless the constructor that takes a time limit was used.
   */
  @Override
  public int getTimeLimit() {
    return timeLimit;
  }
  /**
   * Accepts 0 to 100 inclusive and throws IllegalArgumentException otherwise; the constructors and
   * resetDutyCycle() set 95.
   */
  public void setDutyCycle(int dutyCycle) {
    if (dutyCycle < 0 || dutyCycle > 100) {
      throw new IllegalArgumentException("Duty cycle must be between 0 and 100 inclusive");
    }
    this.dutyCycle = dutyCycle;
  }
  public int getDutyCycle() {
    return dutyCycle;
  }
  public void setTimeOffset(int timeOffset) {
    if (timeOffset < 0 || timeOffset > 100) {
      throw new IllegalArgumentException("Time Offset must be between 0 and 300 inclusive");
    }
    this.timeOffset = timeOffset;
  }
  public int getTimeOffset() {
    return timeOffset;
  }
  @Override
  public SResponse execute() {
  return execute(true);
  }
  
  public SResponse execute(boolean showCompletionDialog) {

    // The string value must equal "0" exactly; otherwise the test returns -3 with a null message
    // and shows the completion dialog.
    if (getActuatorId() == 82 && !((getEngine().getSSignalById(190).getValue()).toString()).equals("0")) {
      LOG.info("Test not run, engne running" + getActuatorId());
      setShowCompletionDialog(true);
      setReturnCode(-3);
      return new TorrizaTestResponse(-3, null);
    }

    // For module 61 with actuator 127, one of two fixed payloads is used, chosen only by whether
    // the duty cycle is exactly 95.
    if (moduleAddress == 61 && getActuatorId() == 127) {
      if (getDutyCycle() == 95) {
        setTestData(new byte[] { (byte) getActuatorId(), (byte) 0x01, (byte) 0x1C, (byte) 0x25 });
      } else {
        setTestData(new byte[] { (byte) getActuatorId(), (byte) 0x01, (byte) 0xF4, (byte) 0x01 });
      }
    }

    else if (getActuatorId() == -1) {
      // The value is truncated and written low byte first; e.g. duty 95 with resolution 0.25 gives
      // 380 (0x17C), written as 0x7C then 0x01.
      int value = (int) (this.getDutyCycle() / resolution);
      // With DIGITAL or NONE, the test data is left unchanged.
      if (getControlType() == ControlType.ONOFF) {
        setTestData(new byte[] { (byte) value });
      } else if (getControlType() == ControlType.ANALOG) {
        setTestData(new byte[] { 0x00, (byte) conversion, (byte) value, (byte) (value >> 8) });
      }
    } else {
      int value = (int) (this.getDutyCycle() / resolution);
      setTestData(new byte[] { (byte) getActuatorId(), (byte) conversion, (byte) value, (byte) (value >> 8) });
    }
    setShowCompletionDialog(showCompletionDialog);
    try {
      // setTimeOffset limits the offset to 0 to 100, so the delay before the superclass runs is at
      // most 100 seconds.
      Thread.sleep(getTimeOffset() * 1000);
    } catch (InterruptedException e) {
    }
    return super.execute();
  }
  public void resetDutyCycle() {
    setDutyCycle(DEFAULT_DUTY_CYCLE);
  }
  public ControlType getControlType() {
    return controlType;
  }
  @Override
  public String toString() {
    return getName() + ":" + getId() + ":" + getActuatorId();
  }
}
