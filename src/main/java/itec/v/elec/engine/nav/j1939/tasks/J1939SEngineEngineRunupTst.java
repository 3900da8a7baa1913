/*
 * Runs a runup test with fixed data and result ids, recording which injector is inactive; -1 is
 * the default. execute() always turns the completion dialog off before delegating, so a caller's
 * earlier setting has no effect.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.vehicle.SResponse;

public class J1939SEngineEngineRunupTst extends J1939SEngineTstImpl{

  private int inactiveInjector = -1;
  
  public J1939SEngineEngineRunupTst(int id, String name, String sessionName, byte[] testData, Integer[] resultGlobalIds, String preTestMessage, int injector) {
    super(id, name, sessionName, testData, resultGlobalIds, preTestMessage);
    this.inactiveInjector = injector;
  }

  public J1939SEngineEngineRunupTst(int id, String name, String sessionName, byte[] testData, Integer[] resultGlobalIds, int injector) {
    super(id, name, sessionName, testData, resultGlobalIds, null);
    this.inactiveInjector = injector;
  }
  
  public int getInactiveInjector() {
    return inactiveInjector;
  }
  @Override
  public SResponse execute() {
    setShowCompletionDialog(false);
    return super.execute();
  }
}
