/*
 * Lists reset options that each pair a numeric code with a localized label, which toString returns
 * in place of the constant name. A reset test holds the options it offers. Without an explicit
 * array it holds an empty one, not null, so callers can iterate getValues() right away.
 * getValues() returns the stored array itself, so changes to it are seen by the test.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

public class J1939SEngineResetTst extends J1939SEngineTstImpl {

  private static final Messages messages = Messages.getMessages(Resources.class);
  
  public static enum ResetOption {
    RESET_ALL(0x00, messages.msg("ResetParameters.reset_all")),
    RESET_FACEPLUGGING(0x01, messages.msg("ResetParameters.reset_faceplugging")),
    RESET_ASH_LOAD(0x02, messages.msg("ResetParameters.reset_ash_load")),
    RESET_DOSER(0x03, messages.msg("ResetParameters.reset_doser")),
    CATALYST_REPLACED(0x05, messages.msg("ResetParameters.catalyst_replaced")),
    DOSING_SYSTEM_REPLACED(0x06, messages.msg("ResetParameters.dosing_system_replaced")),
    SYSTEM_OUT_NOX_REPLACED(0x07, messages.msg("ResetParameters.system_out_nox_replaced")),
    ENGINE_OUT_NOX_REPLACED(0x08, messages.msg("ResetParameters.engine_out_nox_replaced"));

    private String name;
    private int val;
    
    private ResetOption(int val, String name) {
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

  /**
   * An empty array rather than null, so that the three-argument constructor still yields iterable
   * values.
   */
  private ResetOption[] resetOptions = new ResetOption[0];
  
  public J1939SEngineResetTst(int id, String name, String sessionName) {
    super(id, name, sessionName);
  }

  public J1939SEngineResetTst(int id, String name, String sessionName, ResetOption[] values) {
    super(id, name, sessionName);
    this.resetOptions = values;
  }

  public ResetOption[] getValues() {
    return resetOptions;
  }
}
