/*
 * Builds the dosing test's four-byte data once, in the constructor: the mode code, 0x00, then
 * delayTime's low byte and high byte. For example, a delay of 300 (0x12C) gives 0x2C then 0x01.
 * toString on each mode returns its localized label rather than the constant name.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

public class J1939SEngineDosingSystemTst extends J1939SEngineTstImpl {

  private static final Messages messages = Messages.getMessages(Resources.class);
  
  public static enum TestMode {
    SYSTEM_TEST (0x01, messages.msg("DosingTstPanel.system_test")),
    INJECTOR_TEST (0x07, messages.msg("DosingTstPanel.injector_test")),
    SHUTOFF_VALVE_TEST (0x08, messages.msg("DosingTstPanel.shutoff_valve_test"));
    
    private String name;
    private int val;
    
    private TestMode(int val, String name) {
      this.name = name;
      this.val = val;
    }
    
    public int getValue() {
      return val;
    }
    
    @Override
    public String toString() {
      return this.name;
    }
  }
  
  public J1939SEngineDosingSystemTst(int id, String name, String sessionName, TestMode testMode, int delayTime) {
    super(id, name, sessionName, new byte[] { (byte) testMode.getValue(), (byte) 0x00, (byte) delayTime, (byte) (delayTime >> 8) });
 }
}
